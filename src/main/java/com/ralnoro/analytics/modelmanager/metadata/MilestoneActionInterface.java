package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface MilestoneActionInterface extends MMFolderInterface {

	public final static String MILESTONEACTION_TYPE = "MilestoneAction";

	public final static String KEY_STATUS = "Status";
	public final static String KEY_COMPLETED_BY = "CompletedBy";
	public final static String KEY_COMPLETED_DATE = "CompletedDate";
	public final static String KEY_APPROVED_BY = "ApprovedBy";
	public final static String KEY_APPROVED_DATE = "ApprovedDate";
	public final static String KEY_PROJECTED_DATE = "ProjectedDate";
	public final static String KEY_ASSIGNEES = "Assignees";
	public final static String KEY_APPROVERS = "Approvers";
	public final static String KEY_DURATION = "Duration";
	public final static String KEY_MILESTONE_ACTION_TYPE = "MilestoneActionType";
	public final static String KEY_ACTION_ID = "ActionId";
	public final static String KEY_WEIGHT = "Weight";

	public Map getProperties() throws RemoteException, ServiceException;

	public void setProperties(Map map) throws RemoteException, ServiceException;

	/**
	 * Gets a list of Strings that represents the milestone action's parent lifecycle's participants
	 * 
	 * @return a list of informal names
	 * @throws RemoteException
	 */
	public List getLifecycleParticipants() throws RemoteException;
	
	/**
	 * Gets the lifecycle participant with a specified role.
	 * @param role the role of a model control group that might be selected to be on the lifecycle as a 
	 * participant
	 * @return the login name of the assigned participant
	 * @throws RemoteException
	 */
	public String getLifecycleParticipant(String role) throws RemoteException;

	/**
	 * Retrieves a list of required approvers from the list of Approver objects
	 * 
	 * @throws RemoteException
	 */
	public List getRequiredApprovers() throws RemoteException;
	
	/**
	 * Adds a user to the list of users that can approve the completion of this milestone action
	 * @param loginName the login name of the user
	 * @param isRequired specifies whether the loginName is required to approve this action when marking it as complete
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void addApprover(String loginName, boolean isRequired) throws RemoteException, ServiceException;
	
	/**
	 * Removes the user from the list of users that can approve the completion of this mielstone action
	 * @param loginName the login name of the user
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void removeApprover(String loginName) throws RemoteException, ServiceException;
	
	/**
	 * Checks to see if the loginName is an approver
	 * @param loginName the login name of the user to test
	 * @return true if the login name is on the list of users who have the authority to approve the completion
	 * of the milestone action otherwise, false
	 * @throws RemoteException
	 */
	public boolean isAbleToApprove(String loginName) throws RemoteException;
	
	/**
	 * Indicates whether a user has previously approved this action as complete
	 * @param loginName the login name of the user to check
	 * @return true if the users has previously approved this action as complete otherwise, false
	 * @throws RemoteException
	 */
	public boolean hasApproved(String loginName) throws RemoteException;
	
	/**
	 * Marks the loginName as having approved the completion of this action.  If the user is not assigned
	 * then an abstraction of Approver will be created and added to the list of users that can approve 
	 * the completion of this action
	 * @param loginName the login name of the user who is to be marked as approving the completion of this action
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void approveCompletion(String loginName) throws RemoteException, ServiceException;
	
	/**
	 * Removes the indication that the specified loginName had approved the completion of this action 
	 * @param loginName the login name of the user whose approval is to be removed
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public void unapproveCompletion(String loginName) throws RemoteException, ServiceException;
	
	public List getDependencies() throws RemoteException ;
	
	public void addDependencies(List list) throws RemoteException, ServiceException;

	public void removeDependencies(List list) throws RemoteException, ServiceException ;
	
	/**
	 * Checks to determine if a milestone action's dependencies have been completed
	 * 
	 * @return true if the dependencies have been completed otherwise, false.
	 * @throws DependencyException
	 *             if there is a problem determining the status of the dependencies.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean haveDependenciesBeenCompleted() throws RemoteException, ServiceException, DependencyException;
	
	public List getApprovers() throws RemoteException;

	public String getApprovedBy() throws RemoteException;

	public Date getApprovedDate() throws RemoteException;

	public List getAssignees() throws RemoteException;
	
	public String getCompletedBy() throws RemoteException ;

	public Date getCompletedDate() throws RemoteException ;
	
	public Date getPlannedCompletionDate() throws RemoteException;
	
	public Integer getDuration() throws RemoteException;

	public MilestoneActionType getMilestoneActionType() throws RemoteException ;
	
	public Status getStatus() throws RemoteException ;
	
	public Integer getTaskId() throws RemoteException;
	
	public Integer getWeight() throws RemoteException;
}
