package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;

/**
 * A helper interface for creating and persisting profiles.
 *
 */
public interface ProfileHelper {

    /**
     * Creates the profile with the specified name and persists it for the specified project.
     *
     * @param profileName
     * @param projectId
     * @return
     * @throws FactoryMinerException
     */
    String createAndPersistProfile(String profileName, String projectId) throws FactoryMinerException;
}
