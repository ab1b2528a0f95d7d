package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;
import java.util.Map;

/**
 * Treatment Campaign Set service interface
 */
public interface TreatmentCampaignSet
{
	/**
	 * Creates a new Treatment Campaign Set for the given session; unlike load, it takes no id.
	 */
	TreatmentCampaignSetDO create(SID sid) throws ApplicationException;

	/**
	 * Loads the TreatmentCampaignSet specified by <code>id</code>. If
	 * <code>forEdit</code> is true, then the TreatmentCampaignSet is locked for edit by the current user.
	 * 
	 * @throws ApplicationException
	 */
	TreatmentCampaignSetDO load(SID sid, String id, boolean forEdit, boolean createInstance) throws ApplicationException;

	/**
	 * Loads only the header information for the TreatmentCampaignSet object specified by <code>id</code>.
	 * 
	 * @throws ApplicationException
	 */
	TreatmentCampaignSetConciseInfoDO loadConcise(SID sid, String id) throws ApplicationException;

	/**
	 * Returns true if the Treatment Campaign Set specified by id exists.
	 * 
	 * @throws ApplicationException
	 */
	boolean exists(SID sid, String id) throws ApplicationException;

	/**
	 * Deletes the Treatment Campaign Set specified by <code>id</code>.
	 * 
	 * @throws ApplicationException
	 */
	void delete(SID sid, String id) throws ApplicationException;

	/**
	 * Saves the given set. The overload below adds postUpdateEvent, so callers can choose whether
	 * the save also posts an update event.
	 */
	void save(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException;

	void save(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, boolean postUpdateEvent)
			throws ApplicationException;

	/**
	 * Save <code>TreatmentCampaignSet</code> with new name.
	 * 
	 * @param sid
	 *            session ID
	 * @param treatmentCampaignSet
	 *            the set to copy
	 * @param name
	 *            the name of the new set
	 * @return <code>TreatmentCampaignSet</code> with new name
	 * @exception ApplicationException
	 *                a problem occurred during server processing.
	 */
	TreatmentCampaignSetDO saveAs(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, String name)
			throws ApplicationException;

	/**
	 * Releases the lock of <code>TreatmentCampaignSet</code>
	 * 
	 * @param sid
	 *            session ID
	 * @param name
	 *            the name of the TreatmentCampaignSet to release
	 * @exception ApplicationException
	 *                a problem occurred during server processing.
	 */
	void release(SID sid, String name) throws ApplicationException;

	/**
	 * Get a list of CampaignConciseInfoDO object that are the current members
	 * of the treatment campaign set.
	 * 
	 * @return List of CampaignConciseInfoDO objects that are the current
	 *         members of the set.
	 * @throws ApplicationException
	 */
	List<CampaignConciseInfoDO> getMemberCampaigns(SID sid, TreatmentCampaignSetDO treatmentCampaignSet)
			throws ApplicationException;

	/**
	 * Returns the member campaigns as flow headers rather than as CampaignConciseInfoDO objects.
	 */
	List<FlowConciseInfoDO> getMemberCampaignFlows(SID sid, TreatmentCampaignSetDO treatmentCampaignSet)
			throws ApplicationException;

	/**
	 * Returns the problems found among the set's members as one ProblemReport.
	 */
	ProblemReport getMembersProblemReport(SID sid, TreatmentCampaignSetDO treatmentCampaignSet)
			throws ApplicationException;

	/**
	 * Get a list of CampaignConciseInfoDO objects that are not members of the
	 * current set but are available to add to it.
	 * 
	 * @exception ApplicationException
	 */
	List<CampaignConciseInfoDO> getPotentialMembers(SID sid, TreatmentCampaignSetDO treatmentCampaignSet)
			throws ApplicationException;

	/**
	 * Returns a list of TreatmentCampaignSetConciseInfoDO objects.
	 * 
	 * @throws ApplicationException
	 */
	List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID sid) throws ApplicationException;

	/**
	 * Overload that lists the sets for the given business context.
	 */
	List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID sid, BusinessContextDO bc)
			throws ApplicationException;

	/**
	 * Overload that lists the sets for the given folder.
	 */
	List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID sid, FolderDO folder)
			throws ApplicationException;

	/**
	 * Gets list of objects that reference the given object.
	 */
	List<BaseDO> getReferencingObjectsConciseDOs(SID sid, TreatmentCampaignSetDO tcs) throws ApplicationException;

	/**
	 * Deploys the Treatment Campaign Sets named in <code>treatmentSets</code>.
	 * 
	 * @throws ApplicationException
	 */
	ProblemReport deploy(SID sid, List<String> treatmentSets) throws ApplicationException;

	/**
	 * Checks whether the set can be deployed. The outcome comes back as a ProblemReport, so read
	 * it before calling deploy.
	 */
	ProblemReport checkDeployAvailable(SID sid, TreatmentCampaignSetDO treatmentCampaignSet)
			throws ApplicationException;

	/**
	 * Takes only the session, so the name does not depend on any one set.
	 */
	String getDeployedDSFlowName(SID sid) throws ApplicationException;

	/**
	 * Deploys a single set given as a DO, while the list overload above takes set names.
	 */
	ProblemReport deploy(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException;

	/**
	 * Takes the set by id together with a container folder, not a loaded DO.
	 */
	void repair(SID sid, String treatmentCampaignSetId, FolderDO container) throws ApplicationException;

	/**
	 * Get name and type of input variables of a Treatment Campaign Set. This
	 * corresponds to getting the list of input variables of the accumulated
	 * campaign flows for the tcs.
	 * 
	 * @param treatmentCampaignSet
	 *            TreatmentCampaignSetDO model.
	 * @param variables
	 *            Map of all system variables & location to use to avoid
	 *            querying the repository.
	 * @return List of IBVariableDO
	 * @throws ApplicationException
	 */
	List<IBVariableDO> getInputVariables(SID sid, TreatmentCampaignSetDO treatmentCampaignSet,
			Map<String, List<IBVariableDO>> variables) throws ApplicationException;

	/**
	 * Pairs with listDecisionServicesAssets below, which returns the set's assets as a list of
	 * strings.
	 */
	void purgeDecisionServicesAssets(SID sid, TreatmentCampaignSetDO treatmentCampaignSet)
			throws ApplicationException;

	List<String> listDecisionServicesAssets(SID sid, TreatmentCampaignSetDO treatmentCampaignSet)
			throws ApplicationException;

}
