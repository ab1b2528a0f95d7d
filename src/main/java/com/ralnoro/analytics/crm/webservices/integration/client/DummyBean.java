/*
 * Keeps a static handle to the first constructed instance, so code outside Spring can reach the
 * injected application context through getInstance(). The first construction also switches the
 * authentication client holder to its thread-local strategy. Later instances change neither.
 */
package com.ralnoro.analytics.crm.webservices.integration.client;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import edu.umd.cs.findbugs.annotations.NonNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class DummyBean {

    // singleton
    private static DummyBean instance = null;

    public DummyBean() {
        if (null == instance) {
            instance = this;
            // allows client to be thread safe
            AuthenticationClientHolder.setStrategyName("MODE_THREADLOCAL");
        }
    }

    private ApplicationContext context = null;

    // injected by Spring
    @Autowired
    public void setApplicationContext(@NonNull ApplicationContext context) {
        this.context = context;
    }

    public ApplicationContext getApplicationContext() {
        return context;
    }

    /**
     * Returns null until an instance is built. The context stays null until Spring calls the
     * setter.
     */
    public static DummyBean getInstance() {
        return instance;
    }

}
