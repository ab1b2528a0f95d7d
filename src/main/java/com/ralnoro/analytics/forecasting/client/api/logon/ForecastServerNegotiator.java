/*
 * Checks, while logging on, whether a forecasting midtier found through a service registry runs a
 * build that is compatible with this client. The override loads the remote discovery service
 * through the registry, reads its midtier description and passes that build version to
 * Version.isCompatibleBuild. It returns false when the service cannot be loaded or when the
 * versions do not match.
 */
package com.ralnoro.analytics.forecasting.client.api.logon;

import com.ralnoro.analytics.forecasting.client.api.MidtierDescription;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteDiscoveryServiceInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.swing.login.LogonUtil;
import com.ralnoro.swing.login.negotiate.ValidatingNegotiator;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.login.svcload.ServiceRegistryServiceLoader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.log4j.Logger;

/**
 * Validate that the FS midtier version matches what we were originally
 * compiled with.
 */
public class ForecastServerNegotiator extends ValidatingNegotiator {
	private static final Logger logger = Logger.getLogger(ForecastServerNegotiator.class);
	/**
	 * One HTTP client is held statically, so every validation, from any instance, hands the same
	 * client to its service loader.
	 */
	private static HttpClient httpClient = LogonUtil.newHttpClient();

	@Override
	protected boolean validate(ServiceRegistryInterface registry) throws Exception {
		ServiceLoaderInterface loader = new ServiceRegistryServiceLoader(
				registry,
				null,
				ForecastServerNegotiator.class.getClassLoader(),
				httpClient);
		RemoteDiscoveryServiceInterface svc = loader.loadService(RemoteDiscoveryServiceInterface.class);
		// A registry that cannot supply the discovery service counts as a failed validation rather
		// than as an exception.
		if ( svc == null ) {
			return false;
		}
		MidtierDescription desc = svc.getMidtierDescription();
		if ( logger.isInfoEnabled() ) {
			logger.info("Midtier description retrieved from service:\n"+desc);
		}
		if ( Version.isCompatibleBuild(desc.build.version) ) {
			return true;
		}
		if ( logger.isInfoEnabled() ) {
			// Both versions are logged so that the cause of a rejected server can be read from the
			// log.
			logger.info("Validation failed due to version mismatch: client="+Version.getBuildVersion()+" server="+desc.build.version);
		}
		return false;
	}

}
