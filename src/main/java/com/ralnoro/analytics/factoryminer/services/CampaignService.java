package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.domain.Campaign;

/**
 * A data service interface for campaigns.
 *
 */
public interface CampaignService extends ServicesInterface<Campaign> {

}
