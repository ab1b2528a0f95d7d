package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.LevelEntity;

/** Stores and finds {@link LevelEntity} rows. */
public interface LevelRepository extends BaseRepository<LevelEntity, String> {
}
