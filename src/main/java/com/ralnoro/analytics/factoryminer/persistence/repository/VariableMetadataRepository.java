package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.VariableMetadataEntity;

/** Stores and finds {@link VariableMetadataEntity} rows. */
public interface VariableMetadataRepository extends BaseRepository<VariableMetadataEntity, String> {
}
