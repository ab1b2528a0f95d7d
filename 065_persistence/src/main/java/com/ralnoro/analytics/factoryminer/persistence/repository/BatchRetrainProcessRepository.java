package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainProcessEntity;

/** Stores and finds {@link BatchRetrainProcessEntity} rows. */
public interface BatchRetrainProcessRepository extends BaseRepository<BatchRetrainProcessEntity, String> {
}
