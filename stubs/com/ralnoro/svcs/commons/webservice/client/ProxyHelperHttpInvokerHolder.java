// Stand-in for the platform's HTTP-invoker client factory
// (com.ralnoro.svcs.commons.webservice.client.ProxyHelperHttpInvokerHolder): one holder per
// application and registry URL; it can reach no remote bean, so getBean fails.
package com.ralnoro.svcs.commons.webservice.client;

import java.util.HashMap;
import java.util.Map;

public class ProxyHelperHttpInvokerHolder {
    private static final Map<String, ProxyHelperHttpInvokerHolder> HOLDERS = new HashMap<String, ProxyHelperHttpInvokerHolder>();
    private final String application;
    private final String registryURL;

    private ProxyHelperHttpInvokerHolder(String application, String registryURL) {
        this.application = application;
        this.registryURL = registryURL;
    }

    public static synchronized ProxyHelperHttpInvokerHolder getInstance(String application, String registryURL, Object processor) {
        String key = application + "|" + registryURL;
        ProxyHelperHttpInvokerHolder h = HOLDERS.get(key);
        if (h == null) HOLDERS.put(key, h = new ProxyHelperHttpInvokerHolder(application, registryURL));
        return h;
    }

    public Object getBean(String name) {
        throw new IllegalStateException("no remote service '" + name + "' of " + application + " at " + registryURL);
    }
}
