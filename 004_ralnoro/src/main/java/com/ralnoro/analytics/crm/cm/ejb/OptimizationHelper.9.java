package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.ejb.BusinessContextBean;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.ChannelCodesNodeHelper;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.IOUserPreferencesManager;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements OptimizationInterface by loading data through DataPatternManager and WebAppContext
 * beans. ApplicationExceptions are logged at debug level and rethrown wrapped with the method
 * name.
 */
public class OptimizationHelper implements OptimizationInterface
{

	/**
	 * Returns the subject's optimization variables. Each entry's name is mapped with
	 * ExportHelper.mapNameToMOMAFieldName by calling setName on the objects taken from the subject
	 * metadata.
	 */
	@Override
	public List<VarInfoDO> getCustomerAttributes(SID sid, String subjectId) throws ApplicationException
	{
		try
		{
			SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);
			List<VarInfoDO> optimizationVarList = data.getOptimizationVarList();
			
			// The names are rewritten in place, so the returned entries carry the mapped names,
			// not the original ones.
			Iterator<VarInfoDO> it = optimizationVarList.iterator();
			while (it.hasNext())
			{
				VarInfoDO item = it.next();
				String oldName = item.getName();
				item.setName(ExportHelper.mapNameToMOMAFieldName(oldName));
			}			
			return optimizationVarList;
		}
		catch (ApplicationException ae)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getCustomerAttributes: " + ae.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getCustomerAttributes", ae);
		}
	}

	/**
	 * Like the two-argument overload, but drops variables that the campaign group already uses as
	 * scores. Only the remaining entries get their names mapped.
	 */
	@Override
	public List<VarInfoDO> getCustomerAttributes(SID sid, String subjectId, String campaignGroupId) throws ApplicationException
	{
		CampaignGroupServiceBean cgsl = null;
		try
		{
			cgsl = WebAppContext.getCampaignGroupServiceBean();
			
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
			List<VarRefDO> scores = null;
			// Treatment optimization takes its scores from the group's optimization data.
			// Otherwise all of the group's scores are used.
			if(cg.isTreatmentOptimization())
				scores = cg.getOptimizationData().getAllTreatmentScores();
			else
				scores = cg.getAllScores();
						
			SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(sid, subjectId);
			List<VarInfoDO> optimizationVarList = data.getOptimizationVarList();
			
			Iterator<VarInfoDO> it = optimizationVarList.iterator();
			while (it.hasNext())
			{
				VarInfoDO item = it.next();
				
				//Remove previously selected score from the list
				boolean found = false;
				// An attribute is treated as a score when its id equals a score's var info id.
				// Null score entries are skipped.
				Iterator<VarRefDO> jt = scores.iterator();
				while (jt.hasNext())
				{
					VarRefDO scorevar = jt.next();
					if (scorevar != null && item.getId().equals(scorevar.getVarInfoId()))
					{
						found = true;
						break;
					}
				}
				// Removal goes through the iterator so the list can shrink during the loop.
				// Removed entries keep their original names.
				if (found)
					it.remove();
				else
				{
					String oldName = item.getName();
					item.setName(ExportHelper.mapNameToMOMAFieldName(oldName));
				}
			}			
			return optimizationVarList;
		}
		catch (ApplicationException ae)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getCustomerAttributes: " + ae.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getCustomerAttributes", ae);
		}
	}

	@Override
	public boolean isPriorityOptimization(SID sid, String campaignGroupId) throws ApplicationException
	{
		CampaignGroupServiceBean cgsl = null;
		try
		{
			cgsl = WebAppContext.getCampaignGroupServiceBean();
			
			// Uses the same load flags as the scores lookup in getCustomerAttributes.
			CampaignGroupDO cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
			
			return cg.isPriorityOptimization();
		}
		catch (ApplicationException ae)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:isPriorityOptimization: " + ae.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:isPriorityOptimization", ae);
		}
	}

    public SubjectDO getDefaultSubject(SID sid) throws ApplicationException
    {
        try
        {
            return DataPatternManager.getInstance().getDefaultSubject(sid);
        }
        catch (ApplicationException ae)
        {
            getLog(sid).debug("ApplicationException in OptimizationHelper:getDefaultSubject" + ae.getLocalErrorString());
            throw new ApplicationException("ApplicationException exception in OptimizationHelper:getDefaultSubject", ae);
        }

    }

    public List<SubjectDO> getSubjects(SID sid) throws ApplicationException
    {
        try
        {
            return DataPatternManager.getInstance().getSubjects(sid);
        }
        catch (ApplicationException ae)
        {
            getLog(sid).debug("ApplicationException in OptimizationHelper:getSubjects" + ae.getLocalErrorString());
            throw new ApplicationException("ApplicationException exception in OptimizationHelper:getSubjects", ae);
        }
    }
    
	/**
	 * Returns the business context named in the user's preferences. Returns null when that
	 * preference is null or empty.
	 */
	public BusinessContextDO getSystemDefaultBusinessContext(SID sid) throws ApplicationException
	{
		try
		{
			
			Log log=getLog(sid);
			if (log.isDebugEnabled()) {
				log.debug("In OptimizationHelper:getSystemDefaultBusinessContext, sid = "+sid.asString());
			}
			
	        PersistenceSessionDO psdo=MASessionHelper.getMASession(sid).getPersistenceSessionDO();

	        
	        IOUserPreferencesManager persistor=new IOUserPreferencesManager(psdo);
	        BusinessContextBean bcLocal=WebAppContext.getBusinessContextBean();
	        
	        //get the name of the preferred business context
	        String preferredBCName=persistor.getPreferredBusinessContext();
	        BusinessContextDO bctx=null;
	        
	        // A non-empty name is required for the lookup. Otherwise bctx stays null and null is
	        // returned.
	        if (null!=preferredBCName && !preferredBCName.equalsIgnoreCase(""))
	        {
	        	bctx= bcLocal.getBusinessContext(sid, preferredBCName);
	        }
	        else
	        {
		    	bcLocal.populateNotifications(bctx);
	        }
	        return bctx;
		}
		catch (ApplicationException ae)
		{
			getLog(sid).debug("ApplicationException in OptimizationHelper:getSystemDefaultBusinessContext" + ae.getLocalErrorString());
			throw new ApplicationException("ApplicationException exception in OptimizationHelper:getSystemDefaultBusinessContext", ae);
		}
	}

    /**
     * Merges the current campaign, communication, flow and cell data into the campaign's entry in
     * summary. If summary has no entry for campaignID, nothing is done and allCampAndCommDOs is
     * left unchanged.
     */
    public void mergeOptimizeSummaryDataForCampaign(SID sid, List<BaseDO> campaignData, List<BaseDO> allCampAndCommDOs, boolean mergeCampData,
        Map<String, CommOptimizeSummaryDO> commOptDoMap, Map<String, CellOptimizeSummaryDO> cellOptDoMap, OptimizeSummaryDO summary, 
        String campaignID, String campaignCode, boolean isUpgradeOfCalcItemsNeeded, boolean treatmentOptimization, List<ChannelDefinitionDO> allChannels)throws ApplicationException
    {
        CampaignOptimizeSummaryDO campOptDO = summary.getCampaignSummaryDO(campaignID);

        if (campOptDO != null)
        {

            // run through the campaign data objects -
            // merge the campaign Data (this is current data so we can overwrite summary information)
            // Create a Communication or Cell Optimize summary DO and add it to the campaign
            // Run through the communications DOs and merge Cell Data for each of the Communications
            ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(allChannels);
            
            Iterator<BaseDO> iter = campaignData.iterator();
            while (iter.hasNext())
            {
                BaseDO obj = iter.next();
                if (obj instanceof CommunicationDO)
                {

                    CommunicationDO commDO = (CommunicationDO) obj;
                    // allCampAndCommDOs is optional. When given, it collects every campaign and
                    // communication object, whether or not mergeCampData is set.
                    if (allCampAndCommDOs != null)
                    {
                        allCampAndCommDOs.add(commDO);
                    }

                    // make sure that the channel codes have been migrated.
                    if (!commDO.isChannelCodesUpdated())
                    {
                        ccnh.migrateChannelCodes(commDO);
                    }

                    if (mergeCampData)
                    {
                        CommOptimizeSummaryDO existingCommOptDO = commOptDoMap.get(commDO.getId());
                        CommOptimizeSummaryDO commOptDO;
                        // Create or Reuse existing Communication Optimize Summary Data Object
                         if (existingCommOptDO == null)
                        {
                            commOptDO = new CommOptimizeSummaryDO();
                            commOptDO.setCommunicationId(commDO.getId());
                            commOptDO.setCommunicationName(commDO.getName());
                            commOptDO.setCommunicationCode(commDO.getCode());
                            commOptDO.setCampCode(campaignCode);
                            commOptDO.setChannelName(commDO.getChannelName());
                            commOptDO.setChannelCode(commDO.getChannelCd());
                            commOptDO.setMinNumOffers(commDO.getMinNumOffers());
                            commOptDO.setMinBudget(commDO.getMinBudget());
                            commOptDO.setMaxNumOffers(commDO.getMaxNumOffers());
                            commOptDO.setMaxBudget(commDO.getMaxBudget());
                            // Under treatment optimization a communication has no single unit cost
                            // or usage, so -1.0 is stored in both instead.
                            if (treatmentOptimization == false)
                            {
                                commOptDO.setUnitCost(commDO.getUnitCost());
                                commOptDO.setUnitUsage(commDO.getUnitUsage());
                            }
                            else
                            {
                                commOptDO.setUnitCost(-1.0);
                                commOptDO.setUnitUsage(-1.0);
                            }
                            commOptDO.setOfferGroup(commDO.getOfferGroup());
                            commOptDO.setOfferSubGroup(commDO.getOfferSubGroup());

                            commOptDO.setStaging(commDO.isStaging());
                            // The optimized count is set only when the whole chain of optimize
                            // data, results and count is non-null. Otherwise the new summary keeps
                            // its default.
                            if (null != commDO.getOptimizeData() && null != commDO.getOptimizeData().getOptimizedResults()
                                && null != commDO.getOptimizeData().getOptimizedResults().getCount())
                            {
                                commOptDO.setOptimizedCount(commDO.getOptimizeData().getOptimizedResults().getCount());
                            }
                            commOptDO.setExportDates(commDO.getAllExecutionAttemptsDateList());
                            commOptDO.setSubjectId(commDO.getSubjectID());
                        }
                        else
                        {
                            commOptDO = existingCommOptDO;

                            // If this communication has no optimized data, reset its
                            // optimized count and the campaign's last optimization date.
                            if (!commDO.hasOptimizedData())
                            {
                                // -1 marks the count as unknown. Clearing the campaign's last
                                // optimization date keeps it from implying results this
                                // communication no longer has.
                                commOptDO.setOptimizedCount(-1L);
                                campOptDO.setLastOptimizationDate(null);
                            }

                            commOptDO.setCommunicationName(commDO.getName());
                            commOptDO.setCommunicationCode(commDO.getCode());
                            commOptDO.setCampCode(campaignCode);
                            commOptDO.setChannelName(commDO.getChannelName());
                            commOptDO.setChannelCode(commDO.getChannelCd());
                            commOptDO.setExportDates(commDO.getAllExecutionAttemptsDateList());
                            commOptDO.setSubjectId(commDO.getSubjectID());

                            // The cell list is emptied before mergeCells runs, so cells from an
                            // earlier merge are not carried over.
                            commOptDO.setCellList(new ArrayList<CellOptimizeSummaryDO>());
                        }

                        // Set State and Description, and add it to the Campaign Object
                        commOptDO.setNodeState(commDO.getNodeState());
                        commOptDO.setCommunicationDescription(commDO.getNodeDescription());
                        // New and reused summaries are both added to the campaign summary before
                        // their cells are merged.
                        campOptDO.addCommunication(commOptDO);
                        
                        mergeCells(sid, commOptDO, commDO, cellOptDoMap, isUpgradeOfCalcItemsNeeded, treatmentOptimization);
                    }

                }
                else if (obj instanceof CampaignDO)
                {
                    CampaignDO campaignDO = (CampaignDO) obj;
                    if (allCampAndCommDOs != null)
                    {
                        allCampAndCommDOs.add(campaignDO);
                    }

                    if (mergeCampData)
                    {
                        // Set the Current Campaign Status
                        campOptDO.setCurrentCampaignStatus(campaignDO.getCurrentCampaignStatus());
                        campOptDO.setCurrentOptimizationStatus(campaignDO.getOptimizeStatus());
                        
                        campOptDO.setTempScheduleMD5Sum(campaignDO.getTempScheduleMD5Sum());
                        campOptDO.setScheduleUUID(campaignDO.getScheduleUUID());
                        // With no campaign schedule, an empty ScheduleOffsetDO replaces whatever
                        // schedule was stored.
                        if (campaignDO.getSchedule() == null) {
                            campOptDO.setScheduleInfo(new ScheduleOffsetDO());
                        }
                        else {
                            ScheduleInfoInterface oldSchedule = campOptDO.getScheduleInfo();
                            ScheduleInfoInterface newSchedule = campaignDO.getSchedule();
                            // A schedule of type "comm" is not taken as the campaign schedule. A
                            // fresh ScheduleOffsetDO is used in its place.
                            if (newSchedule == null || "comm".equals(newSchedule.getScheduleType())) {
                                newSchedule = new ScheduleOffsetDO();
                            }
                            // The stored schedule is replaced only when the new one has a campaign
                            // last-modified date that is strictly later than the stored date, or
                            // when nothing is stored to compare against. Equal dates keep the
                            // stored schedule.
                            if (newSchedule.getDateScheduleLastModifiedInCampaign() != null && //Moving to independentOfGroup requires lastmodifieddate in the campaign schedule.
                                (oldSchedule == null || oldSchedule.getDateScheduleLastModifiedInCampaign() == null || newSchedule.getDateScheduleLastModifiedInCampaign().after(oldSchedule.getDateScheduleLastModifiedInCampaign()))) {
                                // The type is overwritten on the object taken from the campaign
                                // before it is stored in the summary.
                                newSchedule.setScheduleType("independentOfGroup");
                                campOptDO.setScheduleInfo(newSchedule);
                            }
                        }

                        // Update the Execution History
                        campOptDO.setCampExeHistoryDO(campaignDO.getCampaignExecutionHistoryDO());
                    }

                }
                else if (obj instanceof FlowDO)
                {
                    if (mergeCampData)
                    {

                        FlowDO flowDO = (FlowDO) obj;

                        // Stores the flow's enabled "Optimization"/"OptimizeNow" notification as
                        // returned by NotificationHelper.findEnabledNotification.
                        campOptDO.setOptimizeNowNotification(NotificationHelper.findEnabledNotification(flowDO.getConfiguredNotifications(), "Optimization", "OptimizeNow"));
                    }

                }
                else if (obj instanceof MarketingCellNodeDataDO)
                {
                    if (mergeCampData)
                    {
                        NodeDataDO nodeDataDO = (NodeDataDO) obj;
                        // Cell node data updates the existing cell summaries through every value
                        // in cellOptDoMap, not through one entry looked up by key.
                        updateCellSummaryInfoDO(nodeDataDO, cellOptDoMap.values());
                    }
                }
            }

        }
    }
}
