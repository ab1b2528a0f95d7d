package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.List;
import java.util.Map;

/**
 * The interface implemented for RMI calls on the client.
 */
public interface TreatmentCampaignSet
{
    /**
     * Creates a treatment campaign set.
     * 
     * @param sid the SID.
     * @return The new treatment campaign set.
     */
    public TreatmentCampaignSetDO create(SID sid) throws ApplicationException;

    /**
     * loads the whole structure.
     * 
     * @param sid SID.
     * @param TreatmentCampaignSetID Treatment Campaign Set ID.
     * @return the treatment campaign set DO.
     */
    public TreatmentCampaignSetDO load(SID sid, String TreatmentCampaignSetID, boolean reassembleRefs, boolean allowVersionMismatch) throws ApplicationException;

    /**
     * loads the concise information.
     * 
     * @param sid SID.
     * @param TreatmentCampaignSetID Treatment Campaign Set ID.
     * @return the TreatmentCampaignSetConciseInfoDO.
     */
    public TreatmentCampaignSetConciseInfoDO loadConcise(SID sid, String TreatmentCampaignSetID) throws ApplicationException;

    
    /**
     * Deletes a treatment campaign set.
     * 
     * @param sid the SID.
     * @param TreatmentCampaignSetID Treatment Campaign Set ID.
     */
    public void delete(SID sid, String TreatmentCampaignSetID) throws ApplicationException;
    
    /**
     * Persists a treatment campaign set.
     * 
     * @param sid the SID.
     * @param treatmentCampaignSet TreatmentCampaignSetDO to save.
     */    
    public void save(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException;
    
    /**
     * Persists a treatment campaign set.
	 * @param sid the SID
	 * @param treatmentCampaignSet TreatmentCampaignSetDO to save
	 * @param synchronize whether to synchronize update Date
	 */
    public void save(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, boolean synchronize) throws ApplicationException;


    /**
     * Persists a treatment campaign set under a new name.
     * 
     * @param sid the SID.
	 * @param treatmentCampaignSet TreatmentCampaignSetDO to save
     * @param name the name to use.
     * @return The newly named treatment campaign set DO.
     */
    public TreatmentCampaignSetDO saveAs(SID sid, TreatmentCampaignSetDO treatmentCampaignSet, String name) throws ApplicationException;
    
    /**
     * Cancels an outstanding edit of a TCS.
     *
     * @param sid the SID.
     * @param treatmentCampaignSetId The TCS in question
     */
    public void release(SID sid, String treatmentCampaignSetId) throws ApplicationException;
    
    
    /**
     * Cleans up references to Campaigns which no longer exist, that is campaigns for which the ID is 
     * not contained in the campaign catalog, updates treatment and control info with cel no.
     * @param sid
     * @param treatmentCampaignSet
     * @return
     * @throws ApplicationException
     */
    public TreatmentCampaignSetDO refreshParameters(SID sid, TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException;
    
    /**
     * Retrieves a list of the campaigns in the treatment campaign set.
     * @param sid the SID
     * @param tcs the treatment Campaign Set
     * @return List - a list of CampaignConciseInfoDO objects.
     */
    public List<CampaignConciseInfoDO> getMemberCampaigns(SID sid, TreatmentCampaignSetDO tcs) throws ApplicationException;

    /**
     * Retrieves the input variables of the member campaigns of the treatment campaign set; each
     * member's variables are put in idMap (when not null) under the campaign's id.
     */
    public List<IBVariableDO> getInputVariables(SID sid, TreatmentCampaignSetDO tcs, Map<String, List<IBVariableDO>> idMap) throws ApplicationException;

    /**
     * Tells whether the treatment campaign set with the given id is stored.
     */
    public boolean exists(SID sid, String id) throws ApplicationException;
    
    /**
     * Retrieves a problem report for the campaigns within a treatment campaign set following either
     * change or save.
     * 
     * @param sid the SID
     * @param tcs the treatment Campaign Set
     * @return ProblemReport List of AbstractProblem objects
     */
    public ProblemReport getMembersProblemReport(SID sid, TreatmentCampaignSetDO tcs) throws ApplicationException;

    /**
     * Retrieves a list of the campaigns with the same channel as the treatment campaign set.
     * @param sid the SID
     * @param tcs the treatment Campaign Set
     * @return List - a list of CampaignConciseInfoDO objects.
     */
    public List<CampaignConciseInfoDO> getPotentialMembers(SID sid, TreatmentCampaignSetDO tcs) throws ApplicationException;
    
    /**
     * Retrieves a list of TreatmentCampaignSetConciseInfoDO's for the current user.
     * 
     * @param sid the SID
     * @return List - a list of TreatmentCampaignSetConciseInfoDO objects.
     */
    public List<TreatmentCampaignSetConciseInfoDO>  getTreatmentCampaignSets(SID sid) throws ApplicationException;

    /**
     * Retrieves a list of TreatmentCampaignSetConciseInfoDO's for a specified business context.
     * 
     * @param sid the SID
     * @param bc the business context DO
     * @return List - a list of TreatmentCampaignSetConciseInfoDO objects.
     */
    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID sid, BusinessContextDO bc) throws ApplicationException;
    
    /**
     * Retrieves a list of TreatmentCampaignSetConciseInfoDO's for a specified folder.
     * 
     * @param sid the SID
     * @param folder the folder DO
     * @return List - a list of TreatmentCampaignSetConciseInfoDO objects.
     */
    public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID sid, FolderDO folder) throws ApplicationException;

    /**
     * Retrieves a list of BaseDO objects which reference the transferredTCS, either in part or
     * in its entirety.
     * 
     * @param sid the SID
     * @param transferredTCS
     * @return
     * @throws ApplicationException
     */
    public List<BaseDO> getReferencingObjectsConciseDOs(SID sid, TreatmentCampaignSetDO transferredTCS) throws ApplicationException;
    
    /**
     * For each supplied treatment campaign set id all business interfaces are called to deploy the campaign.
     * The campaign parameters are checked to see if deployment is possible. Any campaign that cannot be
     * deployed is recorded in the problem report.
     * @param sid
     * @param tcsIds
     * @return ProblemReport
     * @throws ApplicationException
     */
    public ProblemReport deploy(SID sid, List<String> tcsIds) throws ApplicationException;
    
    /**
     * Checks to see if the treatment campaign set can be deployed or not. All business interfaces are called
     * to deploy the campaign. The campaign parameters are checked to see if deployment is possible. Any
     * campaign that cannot be deployed is recorded in the problem report.
     * @param sid
     * @param newState - to deploy
     * @return ProblemReport
     * @throws ApplicationException
     */
    public ProblemReport checkDeployAvailable(SID sid, TreatmentCampaignSetDO newState) throws ApplicationException;
    
    /**
     * Deploys a treatment campaign set. All business interfaces are called to deploy the campaign. The campaign 
     * parameters are checked to see if deployment is possible. Any campaign that cannot be deployed is recorded
     * in the problem report.
     * @param sid
     * @param newState - to deploy
     * @return ProblemReport
     * @throws ApplicationException
     */
    public ProblemReport deploy(SID sid, TreatmentCampaignSetDO newState) throws ApplicationException;

    /**
     * Repair the treatment campaign set with tcsID
     * @param sid
     * @param tcsID
     * @param folder
     * @throws ApplicationException
     */
    public void repair(SID sid, String tcsID, FolderDO folder) throws ApplicationException;

    /** The name of the decision flow that deployed sets run in. */
    public String getDeployedDSFlowName(SID sid) throws ApplicationException;

    /** Publishes the set (with its member campaigns when asked); false when nothing was published. */
    public boolean publish(TreatmentCampaignSetDO treatmentCampaignSet, SID sid, boolean publishCampaigns, String reportingLibref) throws ApplicationException;
}
