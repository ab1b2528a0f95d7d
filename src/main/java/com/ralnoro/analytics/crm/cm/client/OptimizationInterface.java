package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Campaign-group operations for optimization. Every method takes the caller's SID first, and list
 * results are raw.
 */
public interface OptimizationInterface {

	/**
	 * Retrieves the list of campaigns who are ready for optimization.
	 *
	 * @param sid
	 * @param campaignGroupName
	 * @return List of campaigns ready for optimization
     * @throws RemoteException, ApplicationException
	 */
	public abstract List getCampaignsReadyForOptimization(SID sid, String campaignGroupName) throws RemoteException, ApplicationException;

	/**
	 * creates the Optimization Input Data for the requested campaigns.
	 *
	 * @param sid
	 * @param campaignGroupName
 	 * @param optimizationInstructionName
	 * @param resultName
	 * @param cellCodes
	 * @param contactHistoryState
	 * @param minScore
	 * @param maxScore
	 * @throws RemoteException, ApplicationException
	 */
	public abstract void createOptimizationInputData(SID sid, String campaignGroupName, String optimizationInstructionName, String resultName, List cellCodes, String contactHistoryState, int minScore, int maxScore ) throws RemoteException, ApplicationException;
	
	/**
	 * creates the Optimization Input Data for the requested campaigns.
	 *
	 * @param sid
	 * @param campaignGroupName
 	 * @param optimizationInstructionName
	 * @param resultName
	 * @param cellCodes
	 * @param contactHistoryState
	 * @param minScore
	 * @param maxScore
	 * @param libraryName
	 * @param tableName
	 * @throws RemoteException, ApplicationException
	 */
	public abstract void createOptimizationInputData(SID sid, String campaignGroupName, String optimizationInstructionName, String resultName, List cellCodes, String contactHistoryState, int minScore, int maxScore, String libraryName, String tableName ) throws RemoteException, ApplicationException;
	
	/**
	 * Same parameters as the eight-argument createOptimizationInputData. The overload that also
	 * accepts a library and table name has no refresh counterpart.
	 */
	public abstract void refreshOptimizationInputData(SID sid, String campaignGroupName, String optimizationInstructionName, String resultName, List cellCodes, String contactHistoryState, int minScore, int maxScore ) throws RemoteException, ApplicationException;
	public abstract void lightsOutRefreshOptimizationInputData(SID sid, String campaignGroupName, String optimizationInstructionName, String resultName, List cellCodes, String contactHistoryState, int minScore, int maxScore ) throws RemoteException, ApplicationException;
	
	/**
	 * The second overload adds a communication code and a priority flag.
	 */
	public abstract void consumeOptimization(SID sid, String campaignGroupName, String optimizationName, int offerCount) throws RemoteException, ApplicationException;
	public abstract void consumeOptimization(SID sid, String campaignGroupName, String optimizationName, String communicationCode, int offerCount, boolean priorityCampaign) throws RemoteException, ApplicationException;

	public abstract BusinessContextDO getSystemDefaultBusinessContext(SID sid) throws RemoteException, ApplicationException;

	public abstract List getSubjects(SID sid) throws RemoteException, ApplicationException;

	public abstract SubjectDO getDefaultSubject(SID sid) throws RemoteException, ApplicationException;

	/**
	 * Overloaded to take either an optimization context or an instruction and campaign group name.
	 */
	public abstract List getCustomerAttributes(SID sid, String optimizationContext) throws RemoteException, ApplicationException;

	public abstract List getCustomerAttributes(SID sid, String optimizationInstructionName, String campaignGroupName) throws RemoteException, ApplicationException;

	public abstract boolean isPriorityOptimization(SID sid, String campaignGroupName) throws RemoteException, ApplicationException ;

	/**
	 * startLightsOutMoma locks the group and its members for an unattended run (breaking other
	 * locks where asked); endLightsOutMoma releases them.
	 */
	public abstract void startLightsOutMoma(SID sid, String campaignGroupId, boolean breakLocks) throws RemoteException, ApplicationException; 

	public abstract void endLightsOutMoma(SID sid, String campaignGroupId) throws RemoteException, ApplicationException; 

	/**
	 * Paired with unlockCampaignGroupAndMembers, which takes only the group name.
	 */
	public abstract void lockCampaignGroupAndMembers(SID sid, String campaignGroupName, boolean priorityCampaign, String optimizationContext) throws RemoteException, ApplicationException;

	public abstract void unlockCampaignGroupAndMembers(SID sid, String campaignGroupName) throws RemoteException, ApplicationException;

	/**
	 * The list variant reports its outcome in a CampaignGroupLockingResultDO, while the
	 * single-group lock returns nothing. Omitting abstract makes no difference in an interface.
	 */
	public CampaignGroupLockingResultDO lockCampaignGroupListAndMembers(SID sid, List<String> campaignGroupNames,
			boolean priority) throws RemoteException, ApplicationException;

	public void unlockCampaignGroupListAndMembers(SID sid, List<String> campaignGroupNames)
			throws RemoteException, ApplicationException;
	
}
