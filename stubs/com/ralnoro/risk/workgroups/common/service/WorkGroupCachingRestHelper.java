package com.ralnoro.risk.workgroups.common.service;

import com.ralnoro.risk.workgroups.api.UserDetails;

import java.util.Map;

/** Stand-in for the platform's work-group client that keeps the answers in a cache (outside code). */
public class WorkGroupCachingRestHelper extends WorkGroupRestHelper {

    public WorkGroupCachingRestHelper(ServiceTemplateWrapper wrapper) {
        super(wrapper);
    }

    @Override
    @SuppressWarnings("unchecked")
    public UserDetails getUserDetails(String query) throws Exception {
        Map cache = getRWGCache();
        UserDetails details = (UserDetails) cache.get(query);
        if (details == null) {
            details = super.getUserDetails(query);
            cache.put(query, details);
        }
        return details;
    }
}
