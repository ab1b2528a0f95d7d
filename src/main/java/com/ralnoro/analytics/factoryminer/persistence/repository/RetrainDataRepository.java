package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainDataEntity;

/** Stores and finds {@link RetrainDataEntity} rows. */
public interface RetrainDataRepository extends BaseRepository<RetrainDataEntity, String> {
}
