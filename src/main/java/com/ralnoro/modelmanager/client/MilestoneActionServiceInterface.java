/*
 * Declares remote calls for a milestone action node, adding to MMFolderServiceInterface the
 * approver list, completion approvals, numeric dependencies on other nodes and read-only schedule
 * and status fields. Each call is keyed by a nodeId string and declares RemoteException, and every
 * call that changes approvals or dependencies also declares ServiceException.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.Approver;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public interface MilestoneActionServiceInterface extends MMFolderServiceInterface {

	List<String> getLifecycleParticipants(String nodeId) throws RemoteException;

	String getLifecycleParticipant(String nodeId, String participant) throws RemoteException;

	List<Approver> getRequiredApprovers(String nodeId) throws RemoteException;

	/**
	 * Approvers are added with an identity string and a required flag, but removed by identity
	 * alone.
	 */
	void addApprover(String nodeId, String identity, boolean approvallRequired)
			throws RemoteException, ServiceException;

	void removeApprover(String nodeId, String identity) throws RemoteException,
			ServiceException;

	boolean isAbleToApprove(String nodeId, String userId) throws RemoteException;

	boolean hasApproved(String nodeId, String userId) throws RemoteException;

	/**
	 * approveCompletion and unapproveCompletion take the node and a user id, the same pair that
	 * isAbleToApprove and hasApproved query.
	 */
	void approveCompletion(String nodeId, String userId) throws RemoteException,
			ServiceException;

	void unapproveCompletion(String nodeId, String userId) throws RemoteException,
			ServiceException;

	/**
	 * Dependencies are Integer ids, a different form from the String nodeId used to address this
	 * node.
	 */
	List<Integer> getDependencies(String nodeId) throws RemoteException;

	void addDependencies(String currentNodeId, List<Integer> dependencyNodeIds)
			throws RemoteException, ServiceException;

	void removeDependencies(String currentNodeId, List<Integer> dependencyNodeIds)
			throws RemoteException, ServiceException;

	/**
	 * Besides remote and service failures, this check can throw DependencyException, which callers
	 * handle separately from a false result.
	 */
	boolean haveDependenciesBeenCompleted(String nodeId) throws RemoteException,
			ServiceException, DependencyException;

	List<Approver> getApprovers(String nodeId) throws RemoteException;

	String getApprovedBy(String nodeId) throws RemoteException;

	Date getApprovedDate(String nodeId) throws RemoteException;

	List<String> getAssignees(String nodeId) throws RemoteException;

	String getCompletedBy(String nodeId) throws RemoteException;

	Date getCompletedDate(String nodeId) throws RemoteException;

	Date getPlannedCompletionDate(String nodeId) throws RemoteException;

	/**
	 * Duration, task id and weight are boxed Integer returns, so each can be null and must be
	 * checked before unboxing.
	 */
	Integer getDuration(String nodeId) throws RemoteException;

	MilestoneActionType getMilestoneActionType(String nodeId) throws RemoteException;

	Status getStatus(String nodeId) throws RemoteException;

	Integer getTaskId(String nodeId) throws RemoteException;

	Integer getWeight(String nodeId) throws RemoteException;

}
