package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectVariableMetadataEntity;

/** Stores and finds {@link ProjectVariableMetadataEntity} rows. */
public interface ProjectVariableMetadataRepository extends BaseRepository<ProjectVariableMetadataEntity, String> {
}
