package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;

/** Stores and finds {@link RunStatusEntity} rows. */
public interface RunStatusRepository extends BaseRepository<RunStatusEntity, String> {
}
