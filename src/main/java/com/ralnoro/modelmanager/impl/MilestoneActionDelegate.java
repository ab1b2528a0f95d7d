/*
 * Serves the milestone action calls of the model manager's remote interface. Each instance method
 * resolves the string id to a repository object through action, then calls the method of the same
 * name on it and returns that result or exception unchanged. Nothing is cached between calls, so
 * each call does its own lookup in the repository that getMmRepository supplies. The static DTO
 * helper needs no instance and only copies an action's folder data into a DTO that the caller
 * passes in.
 */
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
 * The model manager's MilestoneActionServiceInterface: each member looks the milestone action up in the model
 * repository by its id and forwards to it.
 */
public class MilestoneActionDelegate extends MMFolderDelegate implements MilestoneActionServiceInterface {

	/**
	 * Fills the DTO with the milestone task's folder (ProjectDelegate.fillInDTO of an MMFolderInterface: its metadata
	 * and its properties, such as status, assignees, approvers and dates); callers add the names of its milestone,
	 * version and project.
	 */
	public static void fillInMilestoneActionDTO(com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface milestoneAction, com.ralnoro.modelmanager.domain.MilestoneActionDTO dto) throws ServiceException, RemoteException {
		// The cast passes the action on as a folder, so it works only when the action object also
		// implements MMFolderInterface. Otherwise a ClassCastException is thrown before anything
		// is written to the DTO.
		ProjectDelegate.fillInDTO((com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface) milestoneAction, dto);
	}

	public List<String> getLifecycleParticipants(String nodeId) throws RemoteException {
		return action(nodeId).getLifecycleParticipants();
	}

	public String getLifecycleParticipant(String nodeId, String participant) throws RemoteException {
		return action(nodeId).getLifecycleParticipant(participant);
	}

	public List<Approver> getRequiredApprovers(String nodeId) throws RemoteException {
		return action(nodeId).getRequiredApprovers();
	}

	/**
	 * The approvallRequired flag is passed to the action as given; this delegate applies no rule
	 * of its own about which approvers are required.
	 */
	public void addApprover(String nodeId, String identity, boolean approvallRequired) throws RemoteException, ServiceException {
		action(nodeId).addApprover(identity, approvallRequired);
	}

	public void removeApprover(String nodeId, String identity) throws RemoteException, ServiceException {
		action(nodeId).removeApprover(identity);
	}

	/**
	 * This answers only for the one user id given; any approval rules are applied by the action,
	 * not here.
	 */
	public boolean isAbleToApprove(String nodeId, String userId) throws RemoteException {
		return action(nodeId).isAbleToApprove(userId);
	}

	public boolean hasApproved(String nodeId, String userId) throws RemoteException {
		return action(nodeId).hasApproved(userId);
	}

	public void approveCompletion(String nodeId, String userId) throws RemoteException, ServiceException {
		action(nodeId).approveCompletion(userId);
	}

	public void unapproveCompletion(String nodeId, String userId) throws RemoteException, ServiceException {
		action(nodeId).unapproveCompletion(userId);
	}

	public List<Integer> getDependencies(String nodeId) throws RemoteException {
		return action(nodeId).getDependencies();
	}

	/**
	 * The current node is named by its string id, but the dependencies are Integer ids, the same
	 * form getDependencies returns. The list is handed to the action as is, with no copying or
	 * checking of duplicates.
	 */
	public void addDependencies(String currentNodeId, List<Integer> dependencyNodeIds) throws RemoteException, ServiceException {
		action(currentNodeId).addDependencies(dependencyNodeIds);
	}

	public void removeDependencies(String currentNodeId, List<Integer> dependencyNodeIds) throws RemoteException, ServiceException {
		action(currentNodeId).removeDependencies(dependencyNodeIds);
	}

	/**
	 * A DependencyException raised by the action is not caught here and reaches the caller along
	 * with the remote and service exceptions.
	 */
	public boolean haveDependenciesBeenCompleted(String nodeId) throws RemoteException, ServiceException, DependencyException {
		return action(nodeId).haveDependenciesBeenCompleted();
	}

	public List<Approver> getApprovers(String nodeId) throws RemoteException {
		return action(nodeId).getApprovers();
	}

	public String getApprovedBy(String nodeId) throws RemoteException {
		return action(nodeId).getApprovedBy();
	}

	public Date getApprovedDate(String nodeId) throws RemoteException {
		return action(nodeId).getApprovedDate();
	}

	public List<String> getAssignees(String nodeId) throws RemoteException {
		return action(nodeId).getAssignees();
	}

	public String getCompletedBy(String nodeId) throws RemoteException {
		return action(nodeId).getCompletedBy();
	}

	public Date getCompletedDate(String nodeId) throws RemoteException {
		return action(nodeId).getCompletedDate();
	}

	public Date getPlannedCompletionDate(String nodeId) throws RemoteException {
		return action(nodeId).getPlannedCompletionDate();
	}

	public Integer getDuration(String nodeId) throws RemoteException {
		return action(nodeId).getDuration();
	}

	public MilestoneActionType getMilestoneActionType(String nodeId) throws RemoteException {
		return action(nodeId).getMilestoneActionType();
	}

	public Status getStatus(String nodeId) throws RemoteException {
		return action(nodeId).getStatus();
	}

	public Integer getTaskId(String nodeId) throws RemoteException {
		return action(nodeId).getTaskId();
	}

	public Integer getWeight(String nodeId) throws RemoteException {
		return action(nodeId).getWeight();
	}

	/** The milestone action of the id (its path URL) in the model repository. */
	private com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface action(String id) throws RemoteException {
		// The lookup runs anew on each call. If the id names an object that is not a milestone
		// action, the cast throws ClassCastException, which none of the methods here catch.
		return (com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface) getMmRepository().getObject(id);
	}
}
