package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;

/** Stores and finds {@link ProjectEntity} rows. */
public interface ProjectRepository extends BaseRepository<ProjectEntity, String> {
}
