package com.ralnoro.ci.services.common.services;


import org.springframework.context.ApplicationContext;

/**
 * The SessionService: in the mid tier (local) the bean of the application context that implements it, elsewhere a
 * remote proxy of the mid tier's service.
 */
public class SessionServiceFactory extends CIServiceFactoryBase<SessionService> {
	private final ApplicationContext context;
	private final boolean local;

	public SessionServiceFactory(ApplicationContext context, boolean local) {
		super("SessionService", SessionService.class);
		this.context = context;
		this.local = local;
	}

	@Override
	public SessionService getServiceInstance() {
		return local ? context.getBean(SessionService.class) : super.getServiceInstance();
	}
}
