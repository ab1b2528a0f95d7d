package com.ralnoro.ci.services.common.services;

import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import org.springframework.context.ApplicationContext;

/**
 * The AsyncCommunicationService: in the mid tier (local) the bean of the application context that implements it, elsewhere a
 * remote proxy of the mid tier's service.
 */
public class AsyncCommunicationServiceFactory extends CIServiceFactoryBase<AsyncCommunicationService> {
	private final ApplicationContext context;
	private final boolean local;

	public AsyncCommunicationServiceFactory(ApplicationContext context, boolean local) {
		super("AsyncCommunicationService", AsyncCommunicationService.class);
		this.context = context;
		this.local = local;
	}

	@Override
	public AsyncCommunicationService getServiceInstance() {
		return local ? context.getBean(AsyncCommunicationService.class) : super.getServiceInstance();
	}
}
