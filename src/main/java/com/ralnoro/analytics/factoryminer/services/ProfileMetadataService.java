package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileMetadata;

import java.util.List;

/**
 * A data service interface for profile metadata.
 *
 */
public interface ProfileMetadataService extends ServicesInterface<ProfileMetadata> {

    /**
     * Finds all the profiles for a project.
     *
     * @param projectId
     * @param flowId
     * @param options
     * @return
     * @throws FactoryMinerException
     */
    public List<ProfileMetadata> findAll(String projectId, String flowId, ListOptions options) throws FactoryMinerException;

}
