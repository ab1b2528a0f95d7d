package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.CampaignEntity;

/** Stores and finds {@link CampaignEntity} rows. */
public interface CampaignRepository extends BaseRepository<CampaignEntity, String> {
}
