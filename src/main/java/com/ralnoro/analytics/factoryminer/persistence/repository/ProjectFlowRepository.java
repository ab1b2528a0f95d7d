package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectFlowEntity;

/** Stores and finds {@link ProjectFlowEntity} rows. */
public interface ProjectFlowRepository extends BaseRepository<ProjectFlowEntity, String> {
}
