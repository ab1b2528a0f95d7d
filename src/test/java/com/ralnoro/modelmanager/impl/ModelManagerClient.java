/*
 * Points the service client factory at a started ModelManagerWebHost, then puts that factory's
 * remote model management and repository services into two static fields of RepositoryImpl by
 * reflection. Code that goes through RepositoryImpl then reaches the same host. connect reads the
 * host's port, so it must run after start.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Points the client's services, and those its api takes once a process (RepositoryImpl's), at a test's host. */
public final class ModelManagerClient {

    private ModelManagerClient() {
    }

    public static void connect(ModelManagerWebHost host) throws Exception {
        System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
        ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
        for (String field : new String[] { "mmApp", "repositoryService" }) {
            // Passing null as the target to Field.set works only because both fields are static. A
            // renamed field makes getDeclaredField throw NoSuchFieldException.
            java.lang.reflect.Field f = RepositoryImpl.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, field.equals("mmApp") ? ServiceClientFactory.getRemoteModelManagementService() : ServiceClientFactory.getMMRepositoryService());
        }
    }
}
