package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;

/** Stores and finds {@link ModelEntity} rows. */
public interface ModelRepository extends BaseRepository<ModelEntity, String> {
}
