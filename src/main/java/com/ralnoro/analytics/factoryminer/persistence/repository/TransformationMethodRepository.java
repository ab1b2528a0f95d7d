package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.TransformationMethodEntity;

/** Stores and finds {@link TransformationMethodEntity} rows. */
public interface TransformationMethodRepository extends BaseRepository<TransformationMethodEntity, String> {
}
