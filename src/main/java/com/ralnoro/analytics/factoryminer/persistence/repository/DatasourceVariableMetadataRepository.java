package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.DatasourceVariableMetadataEntity;

/** Stores and finds {@link DatasourceVariableMetadataEntity} rows. */
public interface DatasourceVariableMetadataRepository extends BaseRepository<DatasourceVariableMetadataEntity, String> {
}
