package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.RunAsEntity;

/** Stores and finds {@link RunAsEntity} rows. */
public interface RunAsRepository extends BaseRepository<RunAsEntity, String> {
}
