package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectVariableMetadataEntity;

import java.util.List;
import org.springframework.data.jpa.repository.Query;

/** Stores and finds {@link ProjectVariableMetadataEntity} rows. */
public interface ProjectVariableMetadataRepository extends BaseRepository<ProjectVariableMetadataEntity, String> {

    /** The ids of the project's variables that have the role. */
    @Query("select v.id from ProjectVariableMetadataEntity v where v.parentProject.id = ?1 and v.role.id = ?2")
    List<String> getVariablesWithRole(String projectId, String roleId);
}
