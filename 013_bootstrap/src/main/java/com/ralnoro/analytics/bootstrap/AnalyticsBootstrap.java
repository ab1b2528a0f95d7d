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

    public synchronized boolean isDone() {
        return tenantMap.values().stream().allMatch(TenantBootstrap::isDone);
    }

}
