package com.ralnoro.analytics.mfg.warranty.app.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.HttpWarrantyInvokerProxyFactoryBean;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteConfigurationInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.appserver.WarrantyMidTierWebHost;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * The warranty client's log-on (as StartCommand makes it) against the mid tier's host: the registry answers over
 * HTTP invoker with the services hosted, the client's proxies reach them, and the log-on passes the application
 * service (the mid tier's version) and stops at the security service's fatal error check: the host ran the mid tier's
 * initializer, whose own sign-on was refused at the licence check.
 */
class WarrantyRegistryLookupTest {

    @Test
    void logonReachesTheHostedServicesAndStopsAtTheStartsFatalError(@TempDir File apHome) throws Exception {
        // the mid tier's site settings and the platform's: an empty app.config and server.config under ap.home give the defaults
        File appConfig = new File(apHome, "apps/SASWarrantyAnalysis/app.config");
        assertTrue(appConfig.getParentFile().mkdirs() && appConfig.createNewFile() && new File(apHome, "server.config").createNewFile());
        String previous = System.getProperty("ap.home");
        System.setProperty("ap.home", apHome.getPath());
        WarrantyMidTierWebHost host;
        try {
            host = new WarrantyMidTierWebHost().start(0);
        } finally {
            if (previous == null) System.clearProperty("ap.home"); else System.setProperty("ap.home", previous);
        }
        try {
            HttpInvokerProxyFactoryBean proxyFactory = new HttpInvokerProxyFactoryBean();
            proxyFactory.setServiceUrl(host.getRegistryUrl());
            proxyFactory.setServiceInterface(ServiceRegistryInterface.class);
            proxyFactory.afterPropertiesSet();
            SecurityContext sc = new SecurityContext("wtyuser", "wtyuser", null);
            Map<String, RegisteredService> services = ((ServiceRegistryInterface) proxyFactory.getObject()).getAllServices(sc);
            assertEquals(host.getMidTierUrl() + "/remoting/WarrantyConfigurationService",
                services.get("WarrantyConfigurationService").getUrl());

            HttpWarrantyInvokerProxyFactoryBean.setServiceRegistry(services, sc);
            try (ClassPathXmlApplicationContext appContext = new ClassPathXmlApplicationContext(
                    "com/ralnoro/analytics/mfg/warranty/coreapi/client/warranty_client.xml")) {
                RemoteConfigurationInterface configurations = (RemoteConfigurationInterface) appContext.getBean("WarrantyConfigurationService");
                assertEquals(10, configurations.getNumericValue(RemoteConfigurationInterface.MAX_INDIVIDUAL_POINTS_TO_ANALYZE_AS_SUBSET));

                WarrantyException e = assertThrows(WarrantyException.class,
                    () -> WarrantyAnalysisApplication.newInstance(appContext, sc, Locale.US, WarrantyAnalysisApplication.SECURITYLEVEL_DATA_ANALYST));
                assertEquals(ErrorCode.SERVER_FATAL_ERROR_OCCURRED, e.getErrorCode());
            }
        } finally {
            host.stop();
        }
    }
}
