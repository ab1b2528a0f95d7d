/*
 * With the system property MAConfigFactory set to test, checks that the diagnostics' init check
 * refuses and that the default environment reports no licence.
 */
package com.ralnoro.analytics.crm.diagnostics.ejb;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;

import org.junit.jupiter.api.Test;

/** The diagnostics' licence check with the test configuration of the core (MAConfigFactory=test): it refuses. */
class DiagnosticsBeanTest {

	@Test
	void theTestConfigurationPassesNoLicenceCheck() throws Exception {
		// The property is set before any configuration is read. It is cleared in finally so that
		// later tests in the same JVM do not see it.
		System.setProperty("MAConfigFactory", "test");
		try {
			assertFalse(new DiagnosticsBean().setInitCheck(new SID("no-such-session")));
			assertFalse(MAConfigLocalFactory.getMAConfig().getDefaultEnvironmentData().isMaLicensed());
		} finally {
			System.clearProperty("MAConfigFactory");
		}
	}
}
