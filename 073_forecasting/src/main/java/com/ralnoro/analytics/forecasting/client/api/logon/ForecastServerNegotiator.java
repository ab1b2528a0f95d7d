/*
 * Checks that the forecast server is usable by loading its remote discovery service through the
 * service registry and comparing the client build version with the server's midtier build version.
 * A missing service fails the check. A missing client version passes it. Differing versions are
 * logged and fail. Every call shares one static HTTP client.
 */
package com.ralnoro.analytics.forecasting.client.api.logon;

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
 * A sub-class of the standard negotiator which adds additional negotiation
 * to ensure that the client and server versions match.
 * 
 */
public class ForecastServerNegotiator extends ValidatingNegotiator {

    /** the logger */
    private static final Logger logger = Logger.getLogger(ForecastServerNegotiator.class);

    /** HTTP client created by LogonUtil */
    private static HttpClient httpClient = LogonUtil.newHttpClient();

    /**
     * Validate that the client and server versions match.
     */
    @Override
    protected boolean validate(ServiceRegistryInterface registry) throws Exception {
        
        // A fresh loader is built on each call over the given registry, using this class's class
        // loader and the shared HTTP client.
        ServiceLoaderInterface loader = new ServiceRegistryServiceLoader(registry, null, ForecastServerNegotiator.class.getClassLoader(), httpClient);
        RemoteDiscoveryServiceInterface svc = (RemoteDiscoveryServiceInterface)loader.loadService(RemoteDiscoveryServiceInterface.class);
        // No discovery service means the server cannot be checked, so negotiation is rejected.
        if(svc == null)
            return false;
        
        String ver = Version.getVersion();
        // With no client version to compare, the check is skipped and the server is accepted.
        if(ver == null)
            return true;
        
        String match = svc.getMidtierDescription().build.version;
        // ver is non-null here, so a null server version simply fails the match; client "1.2"
        // against server "1.3" also fails.
        if(ver.equals(match))
            return true;
        
        logger.info("Validation failed due to version mismatch: client=" + ver + " server=" + match);
        return false;
    }

}
