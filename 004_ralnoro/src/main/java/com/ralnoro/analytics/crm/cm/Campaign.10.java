package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResponseMap;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleInfoInterface;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Campaign implements CampaignInterface {

    CampaignDO _campaignDO = null;
    CampaignOptimizeSummaryDO _campaignOptSumDO = null;
    
    private ProblemReport syncParentGroupDataOutbound (ProblemReport pr,
            boolean diagramMigrationInProgress) throws ApplicationException
    {
        WebAppContext.getCampaignGroupServiceBean();
        CampaignGroupDO cgDO = null;
        
        // check association
        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID())
                      .getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);

        // A campaign with no group association goes straight to the non-member branch, where group
        // membership is looked up through the concise info.
        AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(getId());
        boolean isMemberOfGroup = false;

        if (parentGrpAssoc != null) {
            String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
            String campaignGroupName = parentGrpAssoc.getDefiningObjectName();
            try {
                CampaignGroupPersistenceManager persistor = new
                        CampaignGroupPersistenceManager(psdo);
                cgDO = persistor.fastLoadCampaignGroup(getSID(), campaignGroupId);

                // check and maybe sync with group optimize summary
                OptimizeSummaryDO newOptSummary = cgDO.getOptimizationData();
                CampaignOptimizeSummaryDO campOptDO = newOptSummary.getCampaignSummaryDO(getId());
                if (campOptDO != null) {
                    // The last saved date falls back to the modification date when the campaign
                    // has never recorded a save.
                    Date campLastSavedDate =
                            (getCampaignDO().getLastSavedDate() == null?getDateModified()
                            :getCampaignDO().getLastSavedDate());
                    Date campMergedDate = campOptDO.getDateMergedToGroup();

                    // re-merge when the campaign was saved after its last merge into the group
                    if (campLastSavedDate != null && campMergedDate != null &&
                        campLastSavedDate.after(campMergedDate)) {
                        // create commOptDO and cellOptDO Map
                        Map<String, CommOptimizeSummaryDO> commOptDoMap =
                                new HashMap<String, CommOptimizeSummaryDO>();
                        // Cells are keyed by the combined communication and cell ID, so equal cell
                        // IDs under different communications do not overwrite each other. A
                        // repeated communication ID keeps only the last summary.
                        Map<String, CellOptimizeSummaryDO> cellOptDoMap =
                                new HashMap<String, CellOptimizeSummaryDO>();

                        // make sure the campaign summary has schedule info
                        if (campOptDO.getScheduleInfo() == null) {
                            // Schedule info is never left null on the summary before it is merged.
                            ScheduleOffsetDO schedOffsetDO = new ScheduleOffsetDO();
                            campOptDO.setScheduleInfo(schedOffsetDO);
                        }

                        List<CommOptimizeSummaryDO> commOptDoList = campOptDO.getCommunicationList();
                        Iterator<CommOptimizeSummaryDO> commOptDoListIter = commOptDoList.iterator();
                        while (commOptDoListIter.hasNext()) {
                            CommOptimizeSummaryDO commOptDO = commOptDoListIter.next();
                            String commId = commOptDO.getCommunicationId();
                            commOptDoMap.put(commId, commOptDO);
                            List<CellOptimizeSummaryDO> cellOptDoList = commOptDO.getCellList();
                            Iterator<CellOptimizeSummaryDO> cellOptDoListIter = cellOptDoList.iterator();
                            while (cellOptDoListIter.hasNext()) {
                                CellOptimizeSummaryDO cellOptDO = cellOptDoListIter.next();
                                String cellId = cellOptDO.getCellId();
                                cellOptDoMap.put(OptimizationHelper.getCommCellID(commId, cellId), cellOptDO);
                            }
                        }

                        // The merge input lists the campaign DO first, then the flow DO, then all
                        // communications, then the flow nodes returned for 99.
                        List<BaseDO> campaignData = new ArrayList<BaseDO>();
                        campaignData.add(getCampaignDO());
                        campaignData.add(getCIFlow().getFlowDO());
                        campaignData.addAll(getAllCommunications());
                        campaignData.addAll(getCIFlow().getNodeList(99));

                        campOptDO.setCampaignName(getName());
                        campOptDO.setCampaignCode(getCode());
                        campOptDO.setFolder(getCampaignDO().getFolder());
                        campOptDO.setOwner(getOwner());
                        campOptDO.setFlowType(getFlowType());
                        // The communication list is emptied before the merge. The existing
                        // summaries stay reachable only through the two maps built above, which
                        // are passed to the merge.
                        campOptDO.setCommunicationList(new ArrayList<CommOptimizeSummaryDO>());
                        MAConfigBean config = WebAppContext.getMAConfigBean();
                        List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());

                        List<MACommunicationNode> commNodeList = new ArrayList<MACommunicationNode>();

                        OptimizationHelper optHelper = new OptimizationHelper();
                        // merge data
                        optHelper.mergeOptimizeSummaryDataForCampaign(getSID(),
                                                                      campaignData,
                                                                      null,
                                                                      true,
                                                                      commOptDoMap,
                                                                      cellOptDoMap,
                                                                      newOptSummary,
                                                                      getId(),
                                                                      getCampaignCode(),
                                                                      cgDO.isUpgradeOfCalcItemsNeeded(),
                                                                      cgDO.isTreatmentOptimization(),
                                                                      allChannels);
                    }
                }

            }
            catch (ApplicationException e) {
                // When the group cannot be loaded, a problem naming the group is added and logged,
                // and the method returns. No owner, schedule or optimization sync happens in that
                // case.
                String campaignName = getName();
                String campaignId = getId();
                String args[] = { campaignGroupName };
                MAProblem prob = new MAProblem("userException",
                                               ErrorCode.MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED,
                                               campaignId, campaignName, args);
                pr = ProblemReport.addProblem(prob, pr);

                getLog().error(ErrorCodeHelper.getErrorMessage(prob.getErrorCode(), args));
                return pr;
            }

            // is this campaign actually a member of the campaign group?
            // even with an association defined the group may no longer list the campaign
            if (!cgDO.getMembers().contains(getId())) {
                String campaignName = getName();
                String campaignId = getId();
                String args[] = { campaignName, campaignGroupName};
                MAProblem prob = new MAProblem("userException",
                                               ErrorCode.MAMO_CAMPAIGN_LOST_MEMBERBERSHIP,
                                               campaignId, campaignName, args);
                pr = ProblemReport.addProblem(prob, pr);
                getLog().warn("In method syncParentGroupDataOutbound(), there is an Association indicating " +
                		  "that this campaign (" + campaignName + ") is a member of campaign group " + campaignGroupName 
                                + ", but the group does not have it as a member.");
                // remove optimization info from the campaign and pretend that the
                // association was not found
                clearOptimization();

                return pr;
            }

            isMemberOfGroup = true;
        }

        // Optimization is editable by default. Only the optimize-group member path and the
        // concise-info group path below set it read-only again.
        setOptimizationReadOnly(false);

        if (isMemberOfGroup) {

            // make sure owner group data is current
            CampaignGroupHelper.setOwnerGroupInfo(_campaignDO, cgDO);

            FlowDO flowDO = getCIFlow().getFlowDO();
            if (flowDO != null)
                CampaignGroupHelper.setOwnerGroupInfo(flowDO, cgDO);

            // check to see if schedules need to be updated
            String campId = getId();

            Date lastSchedSyncDate = getCampaignDO().getGroupScheduleSyncDate();
            Date campSchedOffsetModDate = cgDO.getOptimizationData().getScheduleOffsetModifiedDate(campId);
            Date groupSchedModDate = cgDO.getScheduleModifiedDate();

            // Schedules are re-synced when the campaign has never been synced, or when the group
            // schedule or this campaign's offset in the group changed after the last sync. If all
            // three dates are equal, no re-sync happens, because before() is strict.
            if (lastSchedSyncDate == null ||
                (groupSchedModDate != null && lastSchedSyncDate.before(groupSchedModDate)) ||
                (campSchedOffsetModDate != null && lastSchedSyncDate.before(campSchedOffsetModDate))) {

                  ScheduleDO groupSchedDO = cgDO.getSchedule();
                  ScheduleInfoInterface campScheduleInfo = cgDO.getCampaignScheduleInfo(campId);

                  // This defaults to the group schedule. An offset entry derives a new schedule
                  // from the group schedule, and a full ScheduleDO entry replaces it outright.
                  // With no campaign entry, the group schedule is applied with its own type, and
                  // no type mapping or date list is computed.
                  ScheduleDO newSchedDO  =  groupSchedDO;
                  if (campScheduleInfo !=null){
                       if (campScheduleInfo instanceof ScheduleOffsetDO){
                           ScheduleOffsetDO campSchedOffsetDO = (ScheduleOffsetDO) campScheduleInfo;
                           newSchedDO = new ScheduleDO(groupSchedDO,
                                                                           campSchedOffsetDO);
                       }
                       else if (campScheduleInfo instanceof ScheduleDO){
                           newSchedDO = (ScheduleDO)campScheduleInfo;
                       }
                               
                       // Only a "groupManual" group schedule maps to "manual". Every other group
                       // type, including null, makes the campaign schedule "campaign".
                       if ("groupManual".equals(groupSchedDO.getScheduleType()))
                       {
                           newSchedDO.setScheduleType("manual");
                       }
                       else
                       {
                           newSchedDO.setScheduleType("campaign");
                       }
                       
                       // The list of execution dates is filled in only for terminating schedules.
                       if (newSchedDO.isTerminating()){
                           newSchedDO.setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(newSchedDO));
                       }
                  }
                  
                  setCampaignAndCommunicationSchedule(newSchedDO);
                  // The sync date is stamped after the schedule is applied, so later calls skip
                  // this block until the group schedule or the campaign offset changes again.
                  getCampaignDO().setGroupScheduleSyncDate(new Date());
                   
                }

            // get optimize report
            OptimizeSummaryDO campaignGroupOptimization = (OptimizeSummaryDO) cgDO.getOptimizationData();
            CampaignOptimizeSummaryDO campaignOptimization = findCampaignOptimization(
                campaignGroupOptimization.getCampaignList(), getId());
            // This keeps the group's summary for this campaign on the instance.
            _campaignOptSumDO = campaignOptimization;

            // The parent schedule flow, schedule UUID and submitted schedule are taken from the
            // group for every member, optimizing or not.
            _campaignDO.setParentScheduleFlowId(cgDO.getScheduleFlowId());
            _campaignDO.setScheduleUUID(cgDO.getScheduleUUID());
            _campaignDO.setSubmittedScheduleManagerScheduleDO(campaignOptimization.getSubmittedScheduleManagerScheduleDO());

            // check and maybe sync with group optimize summary
            if (_campaignDO.isMemberOfOptimizeGroup()) {
                // Campaigns in an optimize group get read-only optimization settings, because the
                // values below come from the group.
                setOptimizationReadOnly(true);

                // update optimization method
                campaignOptimization.setOptimizationMethod(
                    campaignGroupOptimization.getOptimizationMethod());

                mergeOptimizeSummary(campaignOptimization);

                List communicationNodeList = getMAFlow().getAllCommunicationReferences();

                // read all channels
                MAConfigBean config =    WebAppContext.getMAConfigBean();
                List<ChannelDefinitionDO> allChannels = config.getAllChannelDefinitions(getSID());

                // Only communication nodes with a matching summary in the group are updated. Other
                // nodes keep their current optimization and channel values.
                for (Iterator iterator = communicationNodeList.iterator(); iterator.hasNext(); ) {
                    MACommunicationNode communicationNode = (MACommunicationNode) iterator.next();
                    CommOptimizeSummaryDO communicationOptimization = findCommunicationOptimization(
                        campaignOptimization.getCommunicationList(), communicationNode.getNodeID());
                    if (communicationOptimization != null) {
                        communicationNode.mergeOptimizeSummary(communicationOptimization);
                        // set the channel code to the one configured at campaign group level,
                        // otherwise leave it unassigned
                       String channelCode = null;
                       // The channel code is kept only when the group has a channel constraint for
                       // it. An unknown or null code leaves the communication without a channel.
                       if(communicationOptimization.getChannelCode() !=null ){
                            ChannelConstraintsDO channelConstraintsDO = campaignGroupOptimization.getChannelConstraintByCode(communicationOptimization.getChannelCode());
                            if(channelConstraintsDO == null){
                                getLog().warn("In method syncParentGroupDataOutbound(), there is an unrecognizable Channel Code (" + communicationOptimization.getChannelCode() +
                                        ") in Comm node: " + communicationOptimization.getCommunicationName() + ", of Campaign: " + campaignOptimization.getCampaignName() + ".");
                            } else {
                                channelCode = channelConstraintsDO.getChannelCode();
                            }
                       }
                       //When channelCode is null,it would be unassigned for current Comm.
                       communicationNode.getCommunicationDO().setChannelCd(channelCode);
                       
                       // The channel label is set only when a definition matches the code.
                       // Otherwise the communication keeps its previous label.
                       ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels,channelCode);
                       if (cdDO != null) {
                           communicationNode.getCommunicationDO().setChannel(cdDO.getLabel());
                       }
                       communicationNode.getCommunicationDO().setIncludeAgentTable(campaignGroupOptimization.isIncludeAgentTable());
                       communicationNode.getCommunicationDO().setSelectedAgentIDColumn(campaignGroupOptimization.getSelectedAgentIDColumn());
                    }
                }

                Date campModDate = getDateModified();
                Date cgConsumeOptDate = cgDO.getScenarioRunDate();
                // Group results are imported only when the group scenario ran after the campaign's
                // last modification and the group reports this campaign as optimized. Results
                // older than the campaign's own edits are never applied.
                if (cgConsumeOptDate != null && campModDate != null && cgDO.isOptimized(getId()) &&
                        cgConsumeOptDate.after(campModDate)) {
                    
                    // import the optimization results from the campaign group
                    OptimizationResponseMap responseMap = populateOptimizationResults(campaignOptimization);
                    
                    getMAFlow().updateOptimizationData(getSID(), responseMap);
                    
                    _campaignDO.setOptimizeStatus("optimizeComplete");
                    
                    // A read-only campaign gets the imported results and status in memory, but
                    // they are not saved here.
                    if (!getIsReadOnly())
                        saveCampaign();
                }
                
                // This runs even after a successful import above, so the group's optimized flag
                // for this campaign decides the final status.
                if (!cgDO.isOptimized(getId())) {
                    _campaignDO.setOptimizeStatus("optimizeNotReady");
                    if (isOptimizedData())
                        unoptimizeComms();

                }

            }

        } else {

            CampaignConciseInfoDO cciDO = null;
            // During diagram migration the concise info is not loaded. cciDO stays null, so the
            // campaign falls through to clearOptimization.
            if (!diagramMigrationInProgress) {
                CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
                try {
                    cciDO = campMgr.loadCampaignConciseInfoDO(getSID(), getId(), true);
                }
                catch (UserException ue) {
                    // A campaign that does not exist yet is treated as having no group. Any other
                    // user error is rethrown.
                    if (!ue.getErrorCode().equals(ErrorCode.OBJECT_DOES_NOT_EXIST))
                        throw ue;
                }
            }
            
            String grpName = null;
            if (cciDO != null)
                grpName = cciDO.getParentGroupName();

            // A null or empty parent group name both count as not being a member of a group.
            if (grpName != null && !grpName.equals("")) {
                // still a member of a campaign group
                _campaignDO.setParentGroupName(grpName);
                _campaignDO.setParentGroupFolder(cciDO.getParentGroupFolder());
                // A group name found only through the concise info still marks the campaign as an
                // optimize-group member and makes optimization read-only.
                _campaignDO.setMemberOfOptimizeGroup(true);
                _campaignDO.setParentGroupId(cciDO.getId());
                
                FlowDO flow = getCIFlow().getFlowDO();
                flow.setParentGroupName(grpName);
                flow.setParentGroupFolder(cciDO.getParentGroupFolder());
                flow.setParentGroupId(cciDO.getId());

                setOptimizationReadOnly(true);
            }
            else {
                // not a member of a campaign group: remove group and optimize data
                clearOptimization();
            }

        }
        return pr;
    }
    
    /**
     * A parent group that no longer holds this campaign, or none at all, clears the group info and
     * makes optimization editable again. Only a completed optimization is downgraded and has its
     * communications marked dirty. Other statuses are left as they are.
     */
    private void clearOptimization() throws ApplicationException {
        clearParentGroupInfo();
        setOptimizationReadOnly(false);

        if (getOptimizeStatus().equals("optimizeComplete"))
        {
            setOptimizeStatus("optimizeNotReady");
            unoptimizeComms();
        }
    }
    
    /**
     * Every communication node is marked dirty, whatever its current optimization data. Nothing
     * else is changed here.
     */
    private void unoptimizeComms() throws ApplicationException {
        Iterator iter = getMAFlow().getAllCommunicationReferences().iterator();
        while (iter.hasNext())
        {
            MACommunicationNode comm = (MACommunicationNode) iter.next();
            comm.markDirty();
        }

    }
    
    /*
     * Builds the optimization response from the campaign's optimize summary:
     * communication counts, cell counts, holdouts and AB test cells.
     */
    private OptimizationResponseMap populateOptimizationResults(CampaignOptimizeSummaryDO campOptSumDO)
            throws ApplicationException {
        // An empty map is returned when the summary has no communication list.
        OptimizationResponseMap responseMap = new OptimizationResponseMap();

        String campCode = campOptSumDO.getCampaignCode();

        List<CommOptimizeSummaryDO> commOptSumList = campOptSumDO.getCommunicationList();
        if (commOptSumList == null) {
            return responseMap;
        }

        // Entries are stored under the campaign code and communication code. A communication with
        // a null cell list is still added, with an empty cell list.
        for (CommOptimizeSummaryDO commOptSumDO : commOptSumList) {
            String commCode = commOptSumDO.getCommunicationCode();
            OptimizationResultDO optResDO = new OptimizationResultDO();
            responseMap.put(campCode, commCode, optResDO);

            optResDO.setCampaignCode(campCode);
            optResDO.setCommunicationCode(commCode);
            optResDO.setCount(commOptSumDO.getOptimizedCount());
            optResDO.setCommPreOptimizedCount(commOptSumDO.getLatestInputDataCount());

            // Now set the cell values
            List<OptimizedCellDO> optCellDOs = new ArrayList<OptimizedCellDO>();
            optResDO.setCellList(optCellDOs);

            List<CellOptimizeSummaryDO> cellOptSumDOs =	commOptSumDO.getCellList();
            if (cellOptSumDOs == null)
                continue;

            for (CellOptimizeSummaryDO cellOptSumDO : cellOptSumDOs)
            {
                OptimizedCellDO cellOptDO = new OptimizedCellDO();
                optCellDOs.add(cellOptDO);

                cellOptDO.setCampaignCode(campCode);
                cellOptDO.setCommunicationCode(commCode);
                cellOptDO.setCellCode(cellOptSumDO.getCellCode());
                cellOptDO.setInitialCount(cellOptSumDO.getInitialCount());
                cellOptDO.setCount(cellOptSumDO.getOptimizedCount());
                cellOptDO.setMemberTable(cellOptSumDO.getMemberTable());

                // The holdout count, table and type are copied only when the cell has holdouts.
                // The holdout flag is always set.
                cellOptDO.setHoldout(cellOptSumDO.hasHoldouts());
                if(cellOptSumDO.hasHoldouts()){
                    cellOptDO.setHoldoutCount(cellOptSumDO.getHoldOutCount());
                    cellOptDO.setHoldoutMemberTable(cellOptSumDO.getHoldOutTableDO());
                    cellOptDO.setHoldoutType(cellOptSumDO.getHoldoutType());
                }


                // Check for AB tests
                List<CellOptimizeSummaryDO> abCellOptSumDOs = cellOptSumDO.getAbTestCellSummaryList();
                // The AB test list is set only when it has entries. AB cells carry counts and
                // member tables but no holdout data.
                if(abCellOptSumDOs != null && ! abCellOptSumDOs.isEmpty()){
                    List<OptimizedCellDO>abTestOptimizedCellList = new ArrayList<OptimizedCellDO>();
                    cellOptDO.setAbTestOptimizedCellList(abTestOptimizedCellList);
                    for (CellOptimizeSummaryDO abCellOptSummDO : abCellOptSumDOs) {
                        OptimizedCellDO abCellOptDO = new OptimizedCellDO();
                        abCellOptDO.setCampaignCode(campCode);
                        abCellOptDO.setCommunicationCode(commCode);
                        abCellOptDO.setCellCode(abCellOptSummDO.getCellCode());
                        abCellOptDO.setInitialCount(abCellOptSummDO.getInitialCount());
                        abCellOptDO.setCount(abCellOptSummDO.getOptimizedCount());
                        abCellOptDO.setMemberTable(abCellOptSummDO.getMemberTable());
                        abTestOptimizedCellList.add(abCellOptDO);
                    }

                    // The AB test dump is built whenever AB cells exist, whatever the log level.
                    // It reads each AB cell's member table name.
                    StringBuilder sb = new StringBuilder("populateOptimizationResults - found AB test optimization cells:");
                    for (CellOptimizeSummaryDO abOptSumDO : cellOptSumDO.getAbTestCellSummaryList()) {
                        sb.append("\n         ");
                        sb.append("........................................\n");
                        sb.append("\n         ");
                        sb.append("AB   [code|name|type] : [");
                        sb.append(abOptSumDO.getCellCode()).append("|");
                        sb.append(abOptSumDO.getCellName()).append("|");
                        sb.append(abOptSumDO.getAbCellType()).append("]");
                        sb.append("\n         ");
                        sb.append("     input count      : ").append(abOptSumDO.getInitialCount());
                        sb.append("\n         ");
                        sb.append(" optimized count      : ").append(abOptSumDO.getOptimizedCount());
                        sb.append("\n         ");
                        sb.append("    member table      : ").append(abOptSumDO.getMemberTable().getTableName());
                    }
                    getLog().debug(sb.toString());
                }
            }
        }

        return responseMap;
    }

    /**
     * The group is loaded read-only. If the load fails, the group is released before the exception
     * is rethrown.
     */
    private void syncParentGroupDataInbound() throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID())
                .getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(getId());
        // Any association counts as membership here. Unlike the outbound sync, the group's member
        // list is not checked.
        boolean isMemberOfGroup = parentGrpAssoc != null;
        setOptimizationReadOnly(false);
        if (isMemberOfGroup) {
            String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
            CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
                CampaignGroupDO cgDO = null;
                // true sets the Campaign group to readonly
                boolean loadGroupReadOnly = true;
                try {
                    cgDO = cgsl.loadCampaignGroup(getSID(), campaignGroupId, null, loadGroupReadOnly);
                }
                catch (ApplicationException e) {
                    cgsl.releaseCampaignGroup(getSID(), campaignGroupId);
                    throw e;
                }
                CampaignGroupHelper.setOwnerGroupInfo(_campaignDO, cgDO);
                FlowDO flowDO = getCIFlow().getFlowDO();
                if (flowDO != null)
                    CampaignGroupHelper.setOwnerGroupInfo(flowDO, cgDO);

                // Only the owner info and the schedule UUID are taken from the group on this path.
                // Schedules and optimization data are left untouched.
                _campaignDO.setScheduleUUID(cgDO.getScheduleUUID());

                // a group loaded with a lock has to be released
                if (!loadGroupReadOnly)
                    cgsl.releaseCampaignGroup(getSID(), cgDO.getId());


        } else {
            clearParentGroupInfo();
        }
    }
    
    /**
     * This copies the group's budget, offer, contact, method and date bounds onto the campaign. A
     * null CampaignDO is only logged, and the values are still passed to the setters.
     */
    private void mergeOptimizeSummary(CampaignOptimizeSummaryDO campaignOptimization) {

        if (getCampaignDO() == null) {
            getLog().debug("CampaignDO is null in a campaign so optimization values from campaign group will be ignored.");
        }

        setMinBudget(campaignOptimization.getMinBudget());
        setMinNumOffers(campaignOptimization.getMinNumOffers());
        setMaxBudget(campaignOptimization.getMaxBudget());
        setMaxNumOffers(campaignOptimization.getMaxNumOffers());
        setOptimizationMethod(campaignOptimization.getOptimizationMethod());
        setMaxNumContacts(campaignOptimization.getMaxNumContacts());
        setLastOptimizationDate(campaignOptimization.getLastOptimizationDate());
    }

}
