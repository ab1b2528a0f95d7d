package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.ProgressReporter;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.MOMAInputDataForCoreDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportOptimizationData;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.ma.client.LibraryConciseDO;
import com.ralnoro.analytics.crm.ma.client.OptimizationDataHistoryDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.moma.MOMABridgeServiceUtil;
import com.ralnoro.analytics.crm.persistence.IOOptimizationManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CommunicationNodePersistenceManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds the export objects and data tables that serve as optimization input for a campaign group.
 * When MO signalling is needed it also hands the data to MO for validation.
 */
public class OptimizationHelper implements OptimizationInterface {

    /**
     * Per-run state gathered while building the customer export and used by the later export and
     * MO steps.
     */
    private class CustomerExportData {
        ExportDO exportDO;
        ExportCccInfo exportCustomerControlCccInfo;
        ExportCccInfo exportChannelCccInfo;
        ExportCccInfo workingCopyOfChannelCccInfo;
        Map<String, List<CalculatedItemDO>> calcItemsPerFlowID = new HashMap<>();
        Map<String, String> prioColumnByCellKey = null;
        String [] customerIdColumnNames = null;
        Set<String> usedColumnNames = new TreeSet<String>();
    }
    
    /**
     * The constraints export object together with the CCC info that shows whether any constraint
     * rows were produced.
     */
    private class ConstraintsExportData{
        ExportDO exportDO;
        ExportCccInfo exportConstraintsCccInfo;
    }
    
    /**
     * User-defined fields of communications and campaigns, keyed by name and filled while the
     * communication and campaign exports are built.
     */
    private class CampCommUDFData {
        Map<String, FieldInfoDO> commUdfsByName = new HashMap<>();
        Map<String, FieldInfoDO> campUdfsByName = new HashMap<>();
    }
    
    /**
     * Checks locks, builds the export objects and clears previous optimization. It then exports
     * the optimized campaigns first and appends the remaining members in a second pass. After that
     * it calls MO when needed and saves counts and history on the group. On any failure a failure
     * history entry is saved and an ApplicationException is thrown.
     */
    public void createOptimizationInputData(SID sid, final String libref, String campaignGroupId, final List<String> customerAttributeIds, final String libraryMetadataId, final int horizonDays, final int contactHistoryDays, final String refreshStatus, String libstmt, Date horizonStartDate, List<String> campsToOptimize, boolean isForCreateAndOptimize, boolean isExecutingFromScheduler) throws ApplicationException{
        CampaignGroupServiceBean cgsl = null;
        String refreshStat = refreshStatus;
        // A null status is treated as "New", which later calls MO createInputData with
        // refresh=false.
        if(null == refreshStat)
            refreshStat = "New";
        
        cgsl = WebAppContext.getCampaignGroupServiceBean();
        CampaignGroupDO campaignGroup = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false);
        
        if(campsToOptimize == null){
            // Calculate the campaigns which are in the horizon and use those as our default campaigns to optimize
            campsToOptimize = CampaignGroupHelper.getCampaignsInHorizon(campaignGroup, horizonStartDate, campaignGroup.getOptimizationData().getHorizonDays());
            // A null campsToOptimize means "use the horizon". An empty horizon is a user error,
            // not an empty run.
            if(campsToOptimize == null || campsToOptimize.size() == 0)
                throw new UserException(ErrorCode.MAMO_NO_CAMPS_IN_HORIZON);
        }
        
        List<String> subjectIdList = campaignGroup.getAllSubjectIdList();
        String subjectId = "";
        // Only the first subject id is used. An empty list leaves subjectId blank, which the
        // parameter check rejects.
        if(subjectIdList.size() > 0)
            subjectId = subjectIdList.get(0);
        
        getLog(sid).debug("createOptimizationInputData() called: libref="+libref+", campsToOptimize="+campsToOptimize+", libraryMetadataId="+libraryMetadataId+", subjectId="+subjectId+ ", groupName=" + 
                campaignGroup.getName()+", refreshStatus="+refreshStat+", horizonDays="+horizonDays+", contactHistoryDays="+contactHistoryDays+", libstmt="+libstmt);
        
        // Operator precedence matters here: && binds tighter than ||, so a missing
        // libraryMetadataId fails only when libstmt is also null. A caller-supplied LIBNAME
        // statement replaces the metadata id. libref and subjectId are always required.
        if(null == libref || libref.equals("") || (null == libraryMetadataId || libraryMetadataId.equals("")) && null == libstmt ||
                null == subjectId || subjectId.equals("")) {
            throw new CodingException("OptimizationHelper:createOptimizationInputData has invalid parameters libref="+libref+", genCampIds="+
                    campsToOptimize+", libraryMetaId="+libraryMetadataId+", subjectId="+subjectId+", libstmt="+libstmt);
        }
        
        int numContactHistoryDays = contactHistoryDays;
        // Only -1 disables contact history. Any other value, including 0, requests it.
        boolean isContactHistoryNeeded = -1 == contactHistoryDays ? false : true;
        
        Map<String, String> tableNamesByNodeID = null;
        
        boolean isMOSignallingNeeded = campaignGroup.isMOSignallingNeeded();
        
        /* Without MO signalling (priority only optimization) the optimization
         * is executed inline since no MO run is required
         */
        boolean executeOptimizationInline = !isMOSignallingNeeded;
        
        String campaignGroupDescription = campaignGroup.getDescription();

        MASessionInterface maSession = null;
        
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        CampaignGroupPersistenceManager campGroupPersistor = new CampaignGroupPersistenceManager(psdo);
        ProgressReporter progRptr = new ProgressReporter(sid, "ProgressObjectCampaignGroup", campaignGroupId);
        
        try {
            List<ExportDO> exportDOList = new ArrayList<ExportDO>();
            
            maSession = MASessionHelper.getMASession(sid);
            
            // clear any footprints in our session objects
            maSession.removeAttribute("FlowExportPostProcessorCounts");
            maSession.removeAttribute("FlowExportMATableNames");
            
            // Check for campaign locks unless MA is doing a lights out refresh in which case
            // campaigns will not be locked yet.
            if (!refreshStat.equals("LightsOutRefresh"))
            {
                boolean isCampLocked = false;
                boolean isCampGrpLocked = false;
                try {
                    // Proceed when the group is either not checked out or checked out by the
                    // current user. A group held by someone else sets isCampGrpLocked and skips
                    // the per-campaign checks.
                    if (!campGroupPersistor.isObjectOutForUpdate( campaignGroupId )
                            || campGroupPersistor.isObjectOutForUpdateByUser( campaignGroupId )) {
                        for (int i = 0; i < campsToOptimize.size(); ++i) {
                            String campId = campsToOptimize.get(i);
                            if (campPersistor.isObjectOutForUpdate(campId)
                                    && !campPersistor.isObjectOutForUpdateByUser(campId)) {
                                isCampLocked = true;
                                break;
                            }
                        }
                    } else {
                        isCampGrpLocked = true;
                    }
                } catch (Exception e) {
                    throw new UserException( ErrorCode.NO_PERMISSION);
                }
                
                if(isCampLocked || isCampGrpLocked) {
                    throw new UserException( ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED );
                }
            }
            
            // Callers may pass a ready LIBNAME statement; otherwise it is built from the library
            // metadata id.
            if(null == libstmt){
                IOOptimizationManager optPersistor = new IOOptimizationManager(psdo);

                // obtain the SAS LIBNAME Statement for the entity
                libstmt = optPersistor.generateLibstmt(libraryMetadataId);
            }
            
            
            progRptr.sendProgressMessage("MOMA.Progress.Begin.FastLoadMemberCampaigns.txt", null, "MOMA.Progress.Phase.BuildGenTaskSequence.txt", 20);
            
            // Fast load the campaign and communication data of the campaign group
            //
            List<BaseDO> campaignData = fastLoadCampaignData(sid, campaignGroup, 2);
            progRptr.sendProgressMessage("MOMA.Progress.End.FastLoadMemberCampaigns.txt", null, "MOMA.Progress.Phase.BuildGenTaskSequence.txt",30);
            
            /*
             * Get the communication concise info objects for the campaigns we're going to generate so we can
             * do special processing on them
             */
            getLog(sid).debug("in createOptimizationInputData() getting comm concise info objects.");
            CommunicationNodePersistenceManager commPersistor = new CommunicationNodePersistenceManager(psdo);
            List<CommunicationConciseInfoDO> commData = commPersistor.getFilteredConciseInfoList(campsToOptimize);
            // commData covers only the campaigns being optimized, while allCommData covers every
            // group member.
            List<CommunicationConciseInfoDO> allCommData = commPersistor.getFilteredConciseInfoList(campaignGroup.getMembers());
            
            CampCommUDFData campCommUDFData = new CampCommUDFData();

            progRptr.sendProgressMessage("MOMA.Progress.Begin.BuildExportDOs.txt", null,"MOMA.Progress.Phase.BuildGenTaskSequence.txt",null);
            
            // build the customer control data export object
            getLog(sid).debug("in createOptimizationInputData() calling buildCustomerControlExportDO");
            ExportDO customerControlExportDO = buildCustomerControlExportDO(libref, libstmt, campaignGroup.isTreatmentOptimization());
            
            // build the channel data export object
            getLog(sid).debug("in createOptimizationInputData() calling buildChannelExportDO");
            ExportDO channelExportDO = buildChannelExportDO(libref, libstmt);
            
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(sid);
            
            // make sure all channels used on campaigns being optimized have the correct channel codes on
            // their CommunicationConciseInfoDO objects.
            updateChannelCodes(allChannels, commData);
            
            // make sure all channels used on all campaigns of the group have the correct channel codes on
            // their CommunicationConciseInfoDO objects.
            updateChannelCodes(allChannels, allCommData);
            
            getLog(sid).debug("in createOptimizationInputData() calling buildConstraintsExportDO");
            // Constraints and contact policy are built only for the campaigns being optimized.
            ConstraintsExportData constraintsExportData = buildConstraintsExportDO(sid, libref, libstmt, campaignGroup, campaignGroup.getOptimizationData().getCampaignList(campsToOptimize), allChannels);
            ExportDO constraintsExportDO = constraintsExportData.exportDO;
            
            // build the communication export object
            getLog(sid).debug("in createOptimizationInputData() calling buildCommunicationExportDO");
            ExportDO communicationExportDO = buildCommunicationExportDO(sid, libref, libstmt, campaignData, campaignGroup,  horizonStartDate, campCommUDFData );
            
            // build the campaign export object
            getLog(sid).debug("in createOptimizationInputData() calling buildCampaignExportDO");
            ExportDO campaignExportDO = buildCampaignExportDO(sid, libref, libstmt, campaignData, campaignGroup, campCommUDFData);
            
            // build the customer export object
            getLog(sid).debug("in createOptimizationInputData() calling buildCustomerExportDO");
            CustomerExportData customerExportData = buildCustomerExportDO(sid, campaignGroup, commData, allCommData, libref, libstmt, customerAttributeIds, campsToOptimize, allChannels);
            ExportDO customerExportDO = customerExportData.exportDO;
            
            getLog(sid).debug("in createOptimizationInputData() calling buildContactPolicyExportDO");
            ExportDataForMomaTable exportDataForContactPolicyTable = buildContactPolicyExportDO(sid, libref, libstmt, campaignGroup, campaignGroup.getOptimizationData().getCampaignList(campsToOptimize));
            
            
            // exportCccList must stay index-aligned with exportDOList, one entry per export
            // object. exportDOList2 and exportCccList2 hold only the communication and campaign
            // exports for the second pass.
            List<ExportCccInfo> exportCccList = new ArrayList<ExportCccInfo>();
            List<ExportCccInfo> exportCccList2 = new ArrayList<ExportCccInfo>();
            List<ExportDO> exportDOList2 = new ArrayList<ExportDO>();
            /* add the node export objects to the list of flow exports to include in
             * the current set of exports.
             */
            exportDOList.add(customerControlExportDO);
            exportCccList.add(customerExportData.exportCustomerControlCccInfo);
            exportDOList.add(channelExportDO);
            exportCccList.add(customerExportData.exportChannelCccInfo);
            
            // only add constraints exports if they were generated.
            if (constraintsExportData.exportConstraintsCccInfo.getCccIdMax().intValue() != -1) {
                exportDOList.add(constraintsExportDO);
                exportCccList.add(constraintsExportData.exportConstraintsCccInfo);
            }
            
            if (exportDataForContactPolicyTable.getCccInfo().getCccIdMax().intValue() != -1) {
                exportDOList.add(exportDataForContactPolicyTable.getExportDO());
                exportCccList.add(exportDataForContactPolicyTable.getCccInfo());
            }
            exportDOList.add(communicationExportDO);
            // A null entry means this export has no CCC info, but it keeps the two lists aligned.
            exportCccList.add(null);
            exportDOList2.add(communicationExportDO);
            exportCccList2.add(null);
            exportDOList.add(campaignExportDO);
            exportCccList.add(null);
            exportDOList2.add(campaignExportDO);
            exportCccList2.add(null);
            exportDOList.add(customerExportDO);
            exportCccList.add(null);
            
            progRptr.sendProgressMessage("MOMA.Progress.End.BuildExportDOs.txt", null, "MOMA.Progress.Phase.BuildGenTaskSequence.txt", 40);
            
            // get a reference to the export manager bean
            ExportManagerBean eml = WebAppContext.getExportManagerBean();

            // clear out optimization data so we can export campaigns
            CampaignGroupDO cg = null;
            cgsl = WebAppContext.getCampaignGroupServiceBean();
            try {
                cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
                if (isForCreateAndOptimize) {
                    cg.clearOptimization();
                } else {
                    cg.unOptimizeCampaigns(campsToOptimize);
                }
                cgsl.saveCampaignGroup( sid, cg );
            } finally {
                // The group is released whenever the load succeeded, even if clearing or saving
                // fails.
                if (cg != null) {
                    cgsl.releaseCampaignGroup(sid, cg.getId());
                }
            }
            
            getLog(sid).debug("in createOptimizationInputData() calling exportCampaignList");

            /*
             * export the campaigns in the campaign group which are to be optimized
             */
            List<String> otherCampIds = new ArrayList<String>(cg.getMembers());
            otherCampIds.removeAll(campsToOptimize);
            ExportOptimizationData expOptData = new ExportOptimizationData(subjectId, customerExportData.prioColumnByCellKey, isContactHistoryNeeded, campCommUDFData.commUdfsByName, campCommUDFData.campUdfsByName, numContactHistoryDays, campaignGroup.getOptimizationData().getMaxNumContacts(), executeOptimizationInline, libref, libstmt, campaignGroup.getOptimizationData(), cg.getId(),otherCampIds.size() == 0);
            eml.exportCampaignList(sid, false, exportDOList, exportCccList, campsToOptimize, true, customerExportData.calcItemsPerFlowID, expOptData,horizonStartDate);
            
            // get the export post processor counts from the session
            Map<String, Long> countsByCellID = (Map<String, Long>)maSession.getAttribute("FlowExportPostProcessorCounts");
            // The counts are taken out of the session right after the export that produced them,
            // so later runs start clean.
            maSession.removeAttribute("FlowExportPostProcessorCounts");
            
            progRptr.sendProgressMessage("MOMA.Progress.Begin.SecondPassGen.txt", null, "MOMA.Progress.Phase.SecondPassHorizonGen.txt",0);

            /*
             * If there are any campaigns which are in the campaign group
             * but not being optimized then we generate them separately,
             * appending to the communication and campaign files.
             */
            if(otherCampIds.size() != 0){
                // The second pass appends to the communication and campaign files written by the
                // first pass instead of overwriting them. Contact history is not requested for
                // these non-optimized campaigns.
                communicationExportDO.setAppendToFile(true);
                campaignExportDO.setAppendToFile(true);
                expOptData = new ExportOptimizationData(subjectId, customerExportData.prioColumnByCellKey, false, campCommUDFData.commUdfsByName, campCommUDFData.campUdfsByName, numContactHistoryDays, campaignGroup.getOptimizationData().getMaxNumContacts(), executeOptimizationInline, libref, libstmt, campaignGroup.getOptimizationData(), cg.getId(),true);
                eml.exportCampaignList(sid, false, exportDOList2, exportCccList2, otherCampIds, false, customerExportData.calcItemsPerFlowID, expOptData, horizonStartDate);
            }
            progRptr.sendProgressMessage("MOMA.Progress.End.SecondPassGen.txt", null, "MOMA.Progress.Phase.SecondPassHorizonGen.txt", 100);
            // build the data structure supplied to MOMA
            MOMAInputData momaInputData = new MOMAInputData();
            
            if(!executeOptimizationInline){
            
                // put the customer column names into a delimited list to pass into MOMA
                StringBuffer delimKeysBuf = new StringBuffer();
                // Multiple key columns are joined with "*" for MO, for example {"ID","HH"} gives
                // "ID*HH". A single key gives just its name.
                for(int i=0;i < customerExportData.customerIdColumnNames.length;i++)
                {
                    delimKeysBuf.append(customerExportData.customerIdColumnNames[i]);
                    if(i < customerExportData.customerIdColumnNames.length-1){ // NOT the last key
                        delimKeysBuf.append("*"); // "*" delimits multiple key fields
                    }
                }
                
                momaInputData.setLibraryMetadataId(libraryMetadataId);
                momaInputData.setCampaignGroupId(campaignGroupId);
                momaInputData.setCampaignGroupDescription(campaignGroupDescription);
                momaInputData.setPriorityOptimization(campaignGroup.isPriorityOptimization());
                if(isContactHistoryNeeded){
                    momaInputData.setIncludesContactHistory(true);
                    momaInputData.setCommunicationHistoryTableName("historic_communications");
                    momaInputData.setContactHistoryTableName("historic_contacts");
                }
                if(campaignGroup.getOptimizationData().isIncludeAgentTable()){
                    momaInputData.setIncludesAgentsTable(true);
                    OptimizeSummaryDO optSumDO = campaignGroup.getOptimizationData();
                    momaInputData.setAgentsTableName("agents");
                    momaInputData.setAgentIdColumnName(optSumDO.getSelectedAgentIDColumn().getName());
                }
                
                if (constraintsExportData.exportConstraintsCccInfo.getCccIdMax().intValue() == -1) {
                    momaInputData.setConstraintsTableName("");
                }
                
                ExportCccInfo exportContactPolicyCccInfo = exportDataForContactPolicyTable.getCccInfo();
                // A contact policy table is declared to MO only when CCC info exists and at least
                // one id was generated.
                if (exportContactPolicyCccInfo != null && exportContactPolicyCccInfo.getCccIdMax().intValue() > -1) {
                    momaInputData.setContactPolicyTableName("contactpolicy");
                    momaInputData.setContainsContactPolicyTable(true);
                }
                
                momaInputData.setSid(sid.asString());
                momaInputData.setCustomerIdColumnName(delimKeysBuf.toString());
                
                // send the data to MOMA for validation
                ProblemReport moProblems = null;
                // MO creates and validates input only for "New" and "Refresh". Other statuses,
                // such as "LightsOutRefresh", leave moProblems null, so nothing is reported.
                if (refreshStat.equals("New") || refreshStat.equals("Refresh"))
                {
                    // "New" sends refresh=false and "Refresh" sends refresh=true.
                    boolean refresh = refreshStat.equals("Refresh");
                    getLog(sid).debug("in createOptimizationInputData() calling MOMA createInputData with:, campaignGroupId="+momaInputData.getCampaignGroupId()+
                            ", constraintsTableName="+momaInputData.getConstraintsTableName()+
                            ", contactPolicyTableName="+momaInputData.getContactPolicyTableName()+
                            ", customerIdColumnName="+momaInputData.getCustomerIdColumnName());
                    
                    CampaignGroupDO cgDO = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
    
                    try {
                        WebAppContext.getMomaBridgeService();
                        progRptr.sendProgressMessage("MOMA.Progress.Begin.MoCreateInputData.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                        moProblems = MOMABridgeServiceUtil.callMOMABridgeCreateInputdata(cgDO, momaInputData, LocaleHolder.getLocale(), refresh);
                        progRptr.sendProgressMessage("MOMA.Progress.End.MoCreateInputData.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", 100);
                    } catch (CIException cie) {
                        getLog(sid).error( "Unable to createInputData via MOMABridgeServiceInterface", cie);
                        throw new ApplicationException( cie );
                    }
                }
                
                getLog(sid).debug("createOptimizationInputData(): MO validation has returned -- hasProblems="+(moProblems == null ? false : moProblems.hasProblems()));
    
                if (moProblems != null && moProblems.hasProblems()) {
                	
                	// This instance is built only to log the localized problem text. The exception
                	// thrown carries the same report.
                	UserException moProbEx = new UserException(moProblems);
                    getLog(sid).debug("createOptimizationInputData() : MO validation returned with problems -- "+moProbEx.getLocalErrorString()); // NON-NLS

                    throw new UserException(moProblems);
                }   
            }
            else{
                progRptr.sendProgressMessage("MOMA.Progress.End.PriorityOnlyOptimization.txt", null, "MOMA.Progress.Phase.Optimization.txt", 100);
            }
            
            // The group is updated with counts, history and library only when the export left
            // counts in the session. Without them, only the early clear-and-save has touched the
            // group.
            if(null != countsByCellID){
                StringBuilder builder = new StringBuilder(128);
                for (Map.Entry<String,Long> entry : countsByCellID.entrySet()) {
                    builder.setLength(0);
                    builder.append("Count for ID: ");
                    builder.append(entry.getKey());
                    builder.append(", ");
                    builder.append(entry.getValue());
                    getLog(sid).debug(builder.toString());
                }
                
                // Reset so that the finally block releases only a group that this block actually
                // loaded.
                cg = null;
                try {
                    progRptr.sendProgressMessage("MOMA.Progress.Begin.ReloadGroup.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                    cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
                    progRptr.sendProgressMessage("MOMA.Progress.End.ReloadGroup.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                    OptimizeSummaryDO optSumDO = cg.getOptimizationData();
                    optSumDO.setLatestOptimizationMethodUsedByMO(optSumDO.getOptimizationMethod());
                    updateLatestInputDataCounts(countsByCellID, cg.getOptimizationData());

                    // For priority-only runs null is passed in place of the unused MO input
                    // object.
                    if(executeOptimizationInline) {
                        momaInputData = null;
                    }
                    MOMAInputDataForCoreDO momaInputDataForCoreDO = 
                            updateMomaInputDataForCore(new MOMAInputDataForCoreDO(), momaInputData);
                    cg.setLastMomaInputDataForMO(momaInputDataForCoreDO);
                    
                    // Only MO runs mark the input data as existing, record a successful generation
                    // in history and attach the library.
                    if(!executeOptimizationInline) {
                        optSumDO.setOptimizationDataExists(true);
                        String momaTableGenStatus = "generationStatusValid";
                        String genType = "manualGeneration";
                        if (isExecutingFromScheduler) {
                            genType = "scheduledGeneration";
                        }
                        String genBy = MASessionHelper.getMAUser(sid).getDisplayableUserName();
                        boolean manualSchedule = false;
                        if( cg.getSchedule() != null )
                            manualSchedule = cg.getSchedule().isManualSchedule();
                        else
                            manualSchedule = true;
                        
                        // With a manual schedule, or no schedule at all, the history entry records
                        // no start date and a horizon of -1.
                        Date historyStartDate = manualSchedule ? null : horizonStartDate;
                        int historyHorizon = manualSchedule ? -1 : horizonDays; 
                        OptimizationDataHistoryDO histDO = new OptimizationDataHistoryDO(momaTableGenStatus, genType, genBy, optSumDO.getOptimizationMethod(), historyStartDate, historyHorizon);
                        optSumDO.getOptimizationDataHistory().add(histDO);
                        optSumDO.setInputGenerationDate(new Date());
                        optSumDO.setOutOfSync(false);
                        
                        progRptr.sendProgressMessage("MOMA.Progress.Begin.LocateLibrary.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                        LibraryConciseDO libDO = maConfig.getLibraryFromMetadataId(sid, libraryMetadataId);
                        progRptr.sendProgressMessage("MOMA.Progress.End.LocateLibrary.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                        // A missing library aborts the save. The catch block then records a
                        // failure entry for the group.
                        if (libDO == null) {
                            getLog(sid).error( "createMomaTableLibrary(): Unable to get locate SASLibrary associated with metadata ID: " + libraryMetadataId );
                            throw new ApplicationException( ErrorCode.MAMO_UNABLE_TO_LOCATE_LIBRARY, new Serializable[] { cg.getName() } );
                        }
                        optSumDO.setMomaLibrary(libDO);
                    }
                    
                    progRptr.sendProgressMessage("MOMA.Progress.Begin.SaveGroup.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                    // The generated campaign list is stored on both the MO and the priority-only
                    // paths.
                    optSumDO.setInputGenerationCampaignList(campsToOptimize);
                    cgsl.saveCampaignGroup( sid, cg );
                    progRptr.sendProgressMessage("MOMA.Progress.End.SaveGroup.txt", null, "MOMA.Progress.Phase.MoCreateInputData.txt", -1);
                } finally {
                    if ( cg != null ) {
                        cgsl.releaseCampaignGroup( sid, cg.getId() );
                    }
                }
            }
            
            getLog(sid).debug("leaving createOptimizationInputData() : libref="+libref+"  genCampIds="+campsToOptimize);
        } catch(Throwable e) {
            getLog(sid).error("Exception occurred in createOptimizationInputData() - errorMsg=\""+e.getMessage()+"\"", e);
            /*
             * create an optimization history record that indicates the refresh has failed.
             */
            {
                CampaignGroupDO cg = null;

                cgsl = WebAppContext.getCampaignGroupServiceBean();
                try {
                    cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
                    OptimizeSummaryDO optSumDO = cg.getOptimizationData();
                    
                    String momaTableGenStatus;
                    
                    // The status depends on whether earlier input data exists. With previous data
                    // the run counts as a failed refresh, otherwise the data is invalid.
                    if(optSumDO.getOptimizationDataExists())
                        momaTableGenStatus = "generationStatusRefreshFailed";
                    else
                        momaTableGenStatus = "generationStatusInvalid";
                    
                    String genType = "manualGeneration";
                    if (isExecutingFromScheduler) {
                        genType = "scheduledGeneration";
                    }
                    String genBy = MASessionHelper.getMAUser(sid).getDisplayableUserName();
                    boolean manualSchedule = false;
                    if( cg.getSchedule() != null )
                        manualSchedule = cg.getSchedule().isManualSchedule();
                    else
                        manualSchedule = true;
                    
                    Date historyStartDate = manualSchedule ? null : horizonStartDate;
                    int historyHorizon = manualSchedule ? -1 : horizonDays; 
                    OptimizationDataHistoryDO histDO = new OptimizationDataHistoryDO(momaTableGenStatus, genType, genBy, optSumDO.getOptimizationMethod(), historyStartDate, historyHorizon);
                    optSumDO.getOptimizationDataHistory().add(histDO);
                    
                    // The library is looked up again only for MO runs, matching the success path.
                    if(!executeOptimizationInline) {
                        progRptr.sendProgressMessage("MOMA.Progress.Begin.LocateLibrary.txt", null, null, null);
                        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                        LibraryConciseDO libDO = maConfig.getLibraryFromMetadataId(sid, libraryMetadataId);
                        progRptr.sendProgressMessage("MOMA.Progress.End.LocateLibrary.txt", null, null, null);
                        if (libDO == null) {
                            getLog(sid).error( "createOptimizationInputData(): Unable to get locate SASLibrary associated with metadata ID: " + libraryMetadataId );
                            throw new ApplicationException( ErrorCode.MAMO_UNABLE_TO_LOCATE_LIBRARY, new Serializable[] { cg.getName() } );
                        }
                        optSumDO.setMomaLibrary(libDO);
                    }
                    
                    progRptr.sendProgressMessage("MOMA.Progress.Begin.SaveGroup.txt", null, null, null);
                    cgsl.saveCampaignGroup( sid, cg );
                    progRptr.sendProgressMessage("MOMA.Progress.End.SaveGroup.txt", null, null, null);
                } catch(Throwable e1){}
                finally {
                    if ( cg != null ) {
                        cgsl.releaseCampaignGroup( sid, cg.getId() );
                    }
                }
            }
            
            // ApplicationExceptions pass through unchanged. Every other Throwable is wrapped, so
            // callers only ever see ApplicationException.
            if (e instanceof ApplicationException)
                throw (ApplicationException) e;
            throw new ApplicationException(e);
        }
    }
}
