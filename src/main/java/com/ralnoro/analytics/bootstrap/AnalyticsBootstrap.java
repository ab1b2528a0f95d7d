package com.ralnoro.analytics.bootstrap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class AnalyticsBootstrap {

    /**
     * One status store per tenant. computeIfAbsent on a synchronized map runs under its lock.
     */
    private final Map<String, TenantBootstrap> tenantMap = Collections
            .synchronizedMap(new HashMap<>());

    public TenantBootstrap getTenantBootstrap(String tenantId) {
        return tenantMap.computeIfAbsent(tenantId, TenantBootstrap::new);
    }

    /** True once a bootstrap has run to its end for every tenant: none has run yet is not done. */
    public synchronized boolean isDone() {
        synchronized (tenantMap) {
            return !tenantMap.isEmpty() && tenantMap.values().stream().allMatch(TenantBootstrap::isDone);
        }
    }

}
