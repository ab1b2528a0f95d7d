package com.ralnoro.ci.services.common.services;


import org.springframework.context.ApplicationContext;

/**
 * The DebugService: in the mid tier (local) the bean of the application context that implements it, elsewhere a
 * remote proxy of the mid tier's service.
 */
public class DebugServiceFactory extends CIServiceFactoryBase<DebugService> {
	private final ApplicationContext context;
	private final boolean local;

	public DebugServiceFactory(ApplicationContext context, boolean local) {
		super("DebugService", DebugService.class);
		this.context = context;
		this.local = local;
	}

	@Override
	public DebugService getServiceInstance() {
		return local ? context.getBean(DebugService.class) : super.getServiceInstance();
	}
}
