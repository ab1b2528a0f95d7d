/*
 * Exposes two operations for other services to invoke: a profile segment retrain that takes a
 * workspace service plus user and run-as identities, and a project update that returns a Project.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Project;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

/**
 * Allows transactions to be called from other services.
 */
public interface TransactionHelperOneService {

	public void processProfileSegmentRetrain(WorkspaceServiceInterface workspaceService, String userId, String runAsIdentity) throws FactoryMinerException;
	public Project updateProject(Project newProject) throws FactoryMinerException;

}
