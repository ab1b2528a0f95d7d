package com.ralnoro.analytics.crm.integration.service;

import com.ralnoro.analytics.crm.integration.client.IntegrationConnectionType;

/**
 * Makes the integration service for the business context's connection type: through the API
 * gateway for a tenant id, else (a user name, or no type set) on the servers directly.
 */
public class IntegrationServiceFactory {

	private IntegrationServiceFactory() {
	}

	public static IntegrationService getInstance(IntegrationConnectionType connType) {
		if (IntegrationConnectionType.TENANT_ID.equals(connType)) {
			return new IntegrationServiceGatewayImpl();
		}
		return new IntegrationServiceImpl();
	}
}
