package com.ralnoro.ci.services.common.services;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class BootstrapServiceFactory {
	public BootstrapServiceFactory() {
	}

}
