package com.ralnoro.analytics.mfg.warranty.app.command;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.HttpWarrantyInvokerProxyFactoryBean;
import com.ralnoro.appserver.WarrantyMidTierWebHost;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * The warranty client's log-on lookup (as StartCommand makes it) against the mid tier's host: the registry answers
 * over HTTP invoker, and the client's bean definitions stop at the first service that the host does not serve.
 */
class WarrantyRegistryLookupTest {

    @Test
    void registryAnswersAndTheClientStopsAtTheFirstServiceNotHosted() throws Exception {
        WarrantyMidTierWebHost host = new WarrantyMidTierWebHost().start(0);
        try {
            HttpInvokerProxyFactoryBean proxyFactory = new HttpInvokerProxyFactoryBean();
            proxyFactory.setServiceUrl(host.getRegistryUrl());
            proxyFactory.setServiceInterface(ServiceRegistryInterface.class);
            proxyFactory.afterPropertiesSet();
            SecurityContext sc = new SecurityContext("wtyuser", "wtyuser", null);
            Map<String, RegisteredService> services = ((ServiceRegistryInterface) proxyFactory.getObject()).getAllServices(sc);
            assertTrue(services.isEmpty(), String.valueOf(services));

            HttpWarrantyInvokerProxyFactoryBean.setServiceRegistry(services, sc);
            BeanCreationException e = assertThrows(BeanCreationException.class, () -> new ClassPathXmlApplicationContext(
                new String[] { "com/ralnoro/analytics/mfg/warranty/coreapi/client/warranty_client.xml" }).close());
            assertTrue(e.getMessage().contains("Failed to find RegisteredService with name [WarrantyAnalysisManagerService]"), e.getMessage());
        } finally {
            host.stop();
        }
    }
}
