package com.ralnoro.analytics.crm.flow.inbound.assets.resource;

import com.ralnoro.analytics.crm.flow.inbound.assets.DecisionServicesStagingAsset;

/**
 * Adds only the DecisionServicesStagingAsset type; all behaviour is inherited unchanged.
 */
public class DecisionServicesStagedWebServiceResource extends DecisionServicesWebServiceResource implements DecisionServicesStagingAsset {
    // Nothing right here.  Need the staging function as a mix-in to the DecisionServicesWebServiceResource.
}
