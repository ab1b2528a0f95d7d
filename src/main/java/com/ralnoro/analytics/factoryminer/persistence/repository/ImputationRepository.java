package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ImputationEntity;

/** Stores and finds {@link ImputationEntity} rows. */
public interface ImputationRepository extends BaseRepository<ImputationEntity, String> {
}
