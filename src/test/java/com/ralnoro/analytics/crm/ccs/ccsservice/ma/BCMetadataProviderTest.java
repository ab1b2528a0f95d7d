/*
 * Checks that BCMetadataProvider, started with a null argument and then updated with the XML of
 * one business context, reports its health to HealthMonitor as started.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.ma;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;

import org.junit.jupiter.api.Test;

class BCMetadataProviderTest {

	@Test
	void anUpdateWithOneBusinessContextLeavesTheProviderStarted() throws Exception {
		// This is a JVM-wide system property, so it stays set for any later test in the same JVM.
		System.setProperty("StandAloneLog", "true");
		BCMetadataProvider.startBCMetadataProvider(null);
		BCMetadataProvider.getBCMetadataProvider().update(
				"<BC BCID=\"B1\" BCNAME=\"Retail\"><CCSCONNECT><LIBSTMT>L</LIBSTMT></CCSCONNECT></BC>");
		assertEquals(ServiceHealth.SERVICE_HEALTH_STARTED,
				HealthMonitor.getHealthMonitor().getServiceStatus(ServiceHealth.SERVICE_BCMETADATAPROVIDER));
	}
}
