package com.ralnoro.ci.services.common.services;

import org.springframework.context.ApplicationContext;

public class AsyncCommunicationServiceFactory {
	private Object serviceInstance;

	public AsyncCommunicationServiceFactory() {
	}

	public Object getServiceInstance() {
		return serviceInstance;
	}

}
