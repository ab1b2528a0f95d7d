package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowEntity;

/** Stores and finds {@link ModelFlowEntity} rows. */
public interface ModelFlowRepository extends BaseRepository<ModelFlowEntity, String> {
}
