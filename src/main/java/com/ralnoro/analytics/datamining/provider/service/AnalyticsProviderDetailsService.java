package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.gateway.representations.AnalyticsProviderDetails;

/**
 * Contract for describing this analytics provider to the Gateway service.
 */
public interface AnalyticsProviderDetailsService {

    /**
     * Gets the provider details for this analytics provider. Details includes necessary information needed by Gateway service
     * for this provider.
     *
     * @return the provider details
     */
    AnalyticsProviderDetails getProviderDetails();

}
