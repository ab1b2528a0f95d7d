package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainStatusEntity;

/** Stores and finds {@link RetrainStatusEntity} rows. */
public interface RetrainStatusRepository extends BaseRepository<RetrainStatusEntity, String> {
}
