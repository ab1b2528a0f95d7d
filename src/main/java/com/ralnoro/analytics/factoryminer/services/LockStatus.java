package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.services.common.ResourceLockedByDifferentUserException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;

/**
 * A service interface for managing project locks in a multi-user context.
 *
 */
public interface LockStatus {

    /**
     * Returns current userid
     * 
     * @return current userId
     */
    public String getCurrentUserid();

    /**
     * Verifies whether or not the project is locked by current user. If it is locked by a different user
     * ResourceLockedByDifferentUserException will be thrown.
     *
     * @param projectId is the Project Id to check lock status for
     * @return Project Entity
     * @throws ResourceNotFoundException         when Object with id not found in the repository
     * @throws ResourceLockedByDifferentUserException when the project is locked by a different user
     */
    public ProjectEntity verifyLockedByCurrentUser(String projectId) throws ResourceNotFoundException, ResourceLockedByDifferentUserException;

    /**
     * Verifies whether or not the project is locked by current user. If it is locked by a different user
     * ResourceLockedByDifferentUserException will be thrown.
     *
     * @param projectId is the Project Id to check lock status for
     * @param refresh   determine if to reload entity from DB
     * @return Project Entity
     * @throws ResourceNotFoundException         when Object with id not found in the repository
     * @throws ResourceLockedByDifferentUserException when the project is locked by a different user
     */
    public ProjectEntity verifyLockedByCurrentUser(String projectId, Boolean refresh) throws ResourceNotFoundException,
            ResourceLockedByDifferentUserException;

    /**
     * Verifies whether or not the project is locked by currently logged in user.
     *
     * @param project entity to check lock
     * @throws ResourceLockedByDifferentUserException when the project is locked by a different user
     */
    public void verifyLockedByCurrentUser(ProjectEntity project) throws ResourceLockedByDifferentUserException;

    /**
     * Verifies whether or not the project is locked by currently logged in user.
     *
     * @param project entity to check lock
     * @param refresh determine if to reload entity from DB
     * @throws ResourceLockedByDifferentUserException when the project is locked by a different user
     */
    public void verifyLockedByCurrentUser(ProjectEntity project, Boolean refresh) throws ResourceLockedByDifferentUserException;

    /**
     * Unlocks a specified project that was locked by a current user. If project is locked by a different user
     * ResourceLockedByDifferentUserException will be thrown
     *
     * @param projectId to unlock
     * @throws ResourceNotFoundException         when Object with id not found in the repository
     * @throws ResourceLockedByDifferentUserException when the project is locked by a different user
     */
    public void unLock(String projectId) throws ResourceNotFoundException, ResourceLockedByDifferentUserException;

    /**
     * Unlocks a specified project entity that was locked by a current user. If project is locked by a different user
     * ResourceLockedByDifferentUserException will be thrown
     *
     * @param project to unlock
     * @throws ResourceLockedByDifferentUserException when the project is locked by a different user
     */
    public void unLock(ProjectEntity project) throws ResourceLockedByDifferentUserException;

    /**
     * Boolean check to easily verify the Project is locked by currently logged in user
     *
     * @param currentProject to check if it is locked by currently logged in user
     * @return true when project is in locked state by the currently logged in user
     */
    public boolean currentUserHoldsTheLock(ProjectEntity currentProject);

}
