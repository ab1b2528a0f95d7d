package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.EnvironmentEntity;

/** Stores and finds {@link EnvironmentEntity} rows. */
public interface EnvironmentRepository extends BaseRepository<EnvironmentEntity, String> {
}
