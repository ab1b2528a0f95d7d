package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.Approver;
import com.ralnoro.modelmanager.client.MilestoneActionServiceInterface;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's MilestoneActionServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet; those that it inherits do the work.
 */
public class MilestoneActionDelegate extends MMFolderDelegate implements MilestoneActionServiceInterface {

	/**
	 * Fills the DTO with the milestone task's folder (ProjectDelegate.fillInDTO of an MMFolderInterface: its metadata
	 * and its properties, such as status, assignees, approvers and dates); callers add the names of its milestone,
	 * version and project.
	 */
	public static void fillInMilestoneActionDTO(com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface milestoneAction, com.ralnoro.modelmanager.domain.MilestoneActionDTO dto) throws ServiceException, RemoteException {
		ProjectDelegate.fillInDTO((com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface) milestoneAction, dto);
	}

	public List<String> getLifecycleParticipants(String nodeId) throws RemoteException {
		return new ArrayList<>();
	}

	public String getLifecycleParticipant(String nodeId, String participant) throws RemoteException {
		return null;
	}

	public List<Approver> getRequiredApprovers(String nodeId) throws RemoteException {
		return new ArrayList<>();
	}

	public void addApprover(String nodeId, String identity, boolean approvallRequired) throws RemoteException, ServiceException {
	}

	public void removeApprover(String nodeId, String identity) throws RemoteException, ServiceException {
	}

	public boolean isAbleToApprove(String nodeId, String userId) throws RemoteException {
		return false;
	}

	public boolean hasApproved(String nodeId, String userId) throws RemoteException {
		return false;
	}

	public void approveCompletion(String nodeId, String userId) throws RemoteException, ServiceException {
	}

	public void unapproveCompletion(String nodeId, String userId) throws RemoteException, ServiceException {
	}

	public List<Integer> getDependencies(String nodeId) throws RemoteException {
		return new ArrayList<>();
	}

	public void addDependencies(String currentNodeId, List<Integer> dependencyNodeIds) throws RemoteException, ServiceException {
	}

	public void removeDependencies(String currentNodeId, List<Integer> dependencyNodeIds) throws RemoteException, ServiceException {
	}

	public boolean haveDependenciesBeenCompleted(String nodeId) throws RemoteException, ServiceException, DependencyException {
		return false;
	}

	public List<Approver> getApprovers(String nodeId) throws RemoteException {
		return new ArrayList<>();
	}

	public String getApprovedBy(String nodeId) throws RemoteException {
		return null;
	}

	public Date getApprovedDate(String nodeId) throws RemoteException {
		return null;
	}

	public List<String> getAssignees(String nodeId) throws RemoteException {
		return new ArrayList<>();
	}

	public String getCompletedBy(String nodeId) throws RemoteException {
		return null;
	}

	public Date getCompletedDate(String nodeId) throws RemoteException {
		return null;
	}

	public Date getPlannedCompletionDate(String nodeId) throws RemoteException {
		return null;
	}

	public Integer getDuration(String nodeId) throws RemoteException {
		return null;
	}

	public MilestoneActionType getMilestoneActionType(String nodeId) throws RemoteException {
		return null;
	}

	public Status getStatus(String nodeId) throws RemoteException {
		return null;
	}

	public Integer getTaskId(String nodeId) throws RemoteException {
		return null;
	}

	public Integer getWeight(String nodeId) throws RemoteException {
		return null;
	}
}
