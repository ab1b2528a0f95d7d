package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.FlowStatusEntity;

/** Stores and finds {@link FlowStatusEntity} rows. */
public interface FlowStatusRepository extends BaseRepository<FlowStatusEntity, String> {
}
