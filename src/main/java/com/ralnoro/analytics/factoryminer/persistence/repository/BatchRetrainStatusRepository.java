package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainStatusEntity;

/** Stores and finds {@link BatchRetrainStatusEntity} rows. */
public interface BatchRetrainStatusRepository extends BaseRepository<BatchRetrainStatusEntity, String> {
}
