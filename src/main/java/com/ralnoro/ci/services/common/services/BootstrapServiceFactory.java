package com.ralnoro.ci.services.common.services;

import org.springframework.context.ApplicationContext;

/**
 * The bootstrap service of a client before it signs on: a remote proxy of the mid tier's service, whose
 * address the client's bootstrap context holds.
 */
public class BootstrapServiceFactory extends CIServiceFactoryBase<BootstrapService> {

	public BootstrapServiceFactory(ApplicationContext bootstrapContext) {
		super("BootstrapService", BootstrapService.class);
	}

	@Override
	public BootstrapService getServiceInstance() {
		return super.getServiceInstance();
	}
}
