package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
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
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Optimization service stateless session helper bean.
 */
public class OptimizationHelper implements OptimizationInterface
{
    ExportCccInfo _exportCustomerControlCccInfo;
    ExportCccInfo _exportChannelCccInfo;
    ExportCccInfo _exportConstraintsCccInfo;
    String[] _customerIdColumnNames = null;

    private Map _calcItemsPerFlowID = new HashMap();

    private Map<String,String> _prioColumnByCellKey = null;

    private boolean _isContactHistoryNeeded = false;
    /**
     * The default of 30 is replaced by contactHistoryDays on every call.
     */
    private int _numContactHistoryDays = 30;
    private boolean _isMOSignallingNeeded = true;

    private Map<String, FieldInfoDO> _commUdfsByName =  new HashMap<String, FieldInfoDO>();
    private Map<String, FieldInfoDO> _campUdfsByName =  new HashMap<String, FieldInfoDO>();

    /**
     * Create Optimization input data for a list of campaigns of a campaign group.
     * @param sid is the session ID
     * @param libref is use to store the physical location of optimization input data
     * @param genCampIds is the set of campaign ids used to generate the optimization input
     * @param libraryMetaId is the optimization library id
     * @param subjectId is used to filter out all but one level of communications
     * @param refreshStatus is one of "New", "Refresh" or "LightsOutRefresh"; the lock check
     * is skipped for "LightsOutRefresh" and the MOMA input data is only created for "New" and "Refresh"
     * @param horizonStartDate is the first day in the optimization horizon
     * @exception RemoteException is thrown on RMI failures
     * @exception ApplicationException is thrown to indicate an error
     */
    private void createOptimizationInputData(SID sid, String libref, List<String> genCampIds,
                                             List customerAttributeIds, String libraryMetaId,
                                             String subjectId,
                                             CampaignGroupDO campaignGroup,
                                             int horizonDays, int contactHistoryDays,
                                             String refreshStatus,
                                             String libstmt,
                                             Date horizonStartDate,
                                             boolean isForCreateAndOptimize,
                                             boolean isExecutingFromScheduler)
        throws RemoteException, ApplicationException
    {
        getLog(sid).debug("createOptimizationInputData() called: " +
                          "libref=" + libref
                          + ", genCampIds=" + genCampIds
                          + ", libraryMetaId=" + libraryMetaId
                          + ", subjectId=" + subjectId
                          + ", groupName=" + campaignGroup.getName()
                          + ", refreshStatus=" + refreshStatus
                          + ", horizonDays=" + horizonDays
                          + ", contactHistoryDays=" + contactHistoryDays
                          + ", libstmt=" + libstmt);
  
        // libref and subjectId must be non-empty. libraryMetaId may be null or empty only when a
        // libstmt is passed in, because the libstmt is otherwise generated from it. This check
        // sits outside the try, so a bad call records no failed history entry on the group.
        if (null == libref || libref.equals("")
            || ((null == libraryMetaId || libraryMetaId.equals(""))
                    && (null == libstmt))
            || null == subjectId || subjectId.equals(""))
        {
            throw new CodingException("OptimizationHelper:createOptimizationInputData has invalid parameters "
                                      + "libref=" + libref
                                      + ", genCampIds=" + genCampIds
                                      + ", libraryMetaId=" + libraryMetaId
                                      + ", subjectId=" + subjectId
                                      + ", libstmt=" + libstmt);
        }
        boolean isCampLocked = false;
        boolean isCampGrpLocked = false;
        // These instance fields are overwritten on every call. They then feed the export and MOMA
        // steps of that same call.
        _numContactHistoryDays = contactHistoryDays;
        // A contactHistoryDays value of -1 means no contact history is exported or passed on to
        // MOMA.
        _isContactHistoryNeeded = (-1 != contactHistoryDays) ? true : false;
        _isMOSignallingNeeded = campaignGroup.isMOSignallingNeeded();
        // Without MO signalling the MOMA bridge step is skipped, and the optimization-data-exists
        // flag and the library are not set on success.
        boolean executeOptimizationInline = !_isMOSignallingNeeded;
        String campaignGroupId = campaignGroup.getId();
        String  campaignGroupDescription = campaignGroup.getDescription();

        CampaignGroupDO cgdo = null;

        //get db access objects..
        MASessionInterface maSession = null;
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        CampaignGroupPersistenceManager campGroupPersistor = new CampaignGroupPersistenceManager(psdo);

        ExportDataForMomaTable exportDataForContactPolicyTable = null;
        try
        {
            // This is thrown inside the try on purpose. An empty or null campaign list therefore
            // still goes through the failure handler below and is recorded in the group's history.
            if(genCampIds==null || genCampIds.size() == 0)
            {
                throw new ApplicationException(ErrorCode.MAMO_NO_CAMPS_IN_HORIZON);
            }
            List exportDOList = new ArrayList();
            maSession = MASessionHelper.getMASession(sid);

            //clear stored session data from prior flow execution (if any)
            maSession.removeAttribute("FlowExportPostProcessorCounts");

            //Unless this is a lights-out refresh, the campaign group and its campaigns
            //must not be locked by another user
            if(!refreshStatus.equals("LightsOutRefresh"))
            {
                //any failure while checking the locks is reported as NO_PERMISSION
					try
					{
						//first check to see whether or not the campaign group is locked by another user
						if (campGroupPersistor.isObjectOutForUpdate(campaignGroupId)
							&& !campGroupPersistor.isObjectOutForUpdateByUser(campaignGroupId))
						{
							// When the group is held by another user, the campaign checks are
							// skipped, since the group lock alone blocks the run.
							isCampGrpLocked = true;
						}
						else
						{
							//if campaign group not locked, then loop through campaign ids to check campaign locks
							for (int i = 0; i < genCampIds.size(); i++)
							{
								String campId = (String)genCampIds.get(i);
								if (campPersistor.isObjectOutForUpdate(campId)
									&& !campPersistor.isObjectOutForUpdateByUser(campId))
								{
									isCampLocked = true;
									break;
								}
							}
						}
					}
					catch (Exception e)
					{
						// Any exception from the lock checks is reported as NO_PERMISSION, and its
						// original cause is not kept.
						throw new UserException(ErrorCode.NO_PERMISSION);
					}
                if(isCampLocked || isCampGrpLocked)
                {
                    throw new UserException(ErrorCode.MAMO_CAMPAIGN_GROUP_LOCKED);
                }
            }

            //If no library statement was passed in then generate one from the library metadata id
            if(null == libstmt)
            {
                IOOptimizationManager optPersistor = new IOOptimizationManager(psdo);
                libstmt=optPersistor.generateLibstmt(libraryMetaId);
            }

            List<BaseDO> campaignData = fastLoadCampaignData(sid, campaignGroup, 2);

            /*
             * Build the export data object for each kind of table;
             * they are added to the list of export data objects being
             * sent to the export mechanism
             */
            getLog(sid).debug("in createOptimizationInputData() calling getCommunicationExportData");
            CommunicationNodePersistenceManager commPersistor = new CommunicationNodePersistenceManager(psdo);
            //get the communications of the selected campaigns and of all campaigns of the group
            List<CommunicationConciseInfoDO> commData = commPersistor.getFilteredConciseInfoList(genCampIds);
            // allCommData keeps every subject level of all group members, because it is not
            // filtered below. It is only passed to the group-based customer export.
            List<CommunicationConciseInfoDO> allCommData = commPersistor.getFilteredConciseInfoList(campaignGroup.getMembers());

            //if subjectId is known then may as well filter once now versus (potentially) many times later
            if (null != subjectId)
            {
                // The loop walks backwards so that remove(i) never shifts an entry not yet
                // visited. The subject match ignores case, and a communication with a null subject
                // id is dropped.
                for(int i=(commData.size() - 1);i>=0;i--)
                {
                    CommunicationConciseInfoDO ccdo = (CommunicationConciseInfoDO)commData.get(i);
                    String ccdoSubjectId = ccdo.getSubjectId();
                    if(!subjectId.equalsIgnoreCase(ccdoSubjectId))
                        commData.remove(i);
                }
            }
            getLog(sid).debug("in createOptimizationInputData() calling getCampaignConciseInfoList");
            List campData =  campPersistor.getFilteredConciseInfoList(genCampIds);
            cgdo=campaignGroup;

            getLog(sid).debug("in createOptimizationInputData() calling buildCustomerControlExportDO");
            ExportDO customerControlExportDO = buildCustomerControlExportDO(libref, libstmt, cgdo != null);
            getLog(sid).debug("in createOptimizationInputData() calling buildChannelExportDO");
            ExportDO channelExportDO = buildChannelExportDO(libref, libstmt);

            getLog(sid).debug("in createOptimizationInputData() calling buildConstraintsExportDO");
            ExportDO constraintsExportDO = null;
            if(cgdo != null)
            {
                constraintsExportDO = buildConstraintsExportDO( sid,
                                                               libref,
                                                               libstmt,
                                                               cgdo,
                                                               cgdo.getOptimizationData().getCampaignList(genCampIds));
            }
            else
            {
                constraintsExportDO = buildConstraintsExportDO( sid,
                                                               libref,
                                                               libstmt,
                                                               cgdo,
                                                               campData);
            }

            getLog(sid).debug("in createOptimizationInputData() calling buildCommunicationExportDO");
            ExportDO communicationExportDO = buildCommunicationExportDO(sid, libref, libstmt, campaignData, cgdo, horizonStartDate);
            getLog(sid).debug("in createOptimizationInputData() calling buildCampaignExportDO");
            ExportDO campaignExportDO = buildCampaignExportDO(sid, libref, libstmt, campaignData, cgdo);
            //mark the customer attribute names
            markCustomerAttributeIdNamesUsed(sid, customerAttributeIds);
            getLog(sid).debug("in createOptimizationInputData() calling buildCustomerExportDO");
            ExportDO customerExportDO = null;
            if(cgdo != null)
            {
                customerExportDO = buildCustomerExportDO( sid, cgdo, commData ,allCommData, libref, libstmt, customerAttributeIds, genCampIds);
            }
            else
            {
                customerExportDO = buildCustomerExportDO( sid, commData, libref, libstmt, customerAttributeIds);
            }

            getLog(sid).debug("in createOptimizationInputData() calling buildContactPolicyExportDO");
            exportDataForContactPolicyTable = buildContactPolicyExportDO(   sid, libref, libstmt, cgdo,
                                                                            cgdo.getOptimizationData().getCampaignList(genCampIds)  );

            //Collect the export data objects with their CCC info; the second lists hold
            //the tables that are appended for the group's other campaigns
            List exportCccList = new ArrayList();
            // The second lists hold only the communication and campaign tables, each with a null
            // CCC entry. They are exported for the group's other campaigns.
            List exportCccList2 = new ArrayList();
            List exportDOList2 = new ArrayList();

            exportDOList.add(customerControlExportDO);
            exportCccList.add(_exportCustomerControlCccInfo);

            exportDOList.add(channelExportDO);
            exportCccList.add(_exportChannelCccInfo);

            // A max CCC id of -1 marks an empty constraints table, which is then left out of the
            // export.
            if(_exportConstraintsCccInfo.getCccIdMax().intValue() != -1)
            {
                exportDOList.add(constraintsExportDO);
                exportCccList.add(_exportConstraintsCccInfo);
            }

            // The contact policy table is exported only when its CCC info has a max id other than
            // -1.
            if(exportDataForContactPolicyTable.getCccInfo().getCccIdMax().intValue() != -1 )
            {
                exportDOList.add(exportDataForContactPolicyTable.getExportDO());
                exportCccList.add(exportDataForContactPolicyTable.getCccInfo());
            }

            exportDOList.add(communicationExportDO);
            // Export objects and CCC infos are added in pairs, so index i of exportDOList matches
            // index i of exportCccList. Tables without CCC info take a null entry to keep the two
            // lists aligned.
            exportCccList.add(null);
            exportDOList2.add(communicationExportDO);
            exportCccList2.add(null);

            exportDOList.add(campaignExportDO);
            exportCccList.add(null);
            exportDOList2.add(campaignExportDO);
            exportCccList2.add(null);

            exportDOList.add(customerExportDO);
            exportCccList.add(null);

            /*
             * Send a list of export data objects list to Export Manager
             */
            ExportManagerBean eml = (ExportManagerBean)WebAppContext.getExportManagerBean();
            //lock camp group to update campIds here
            CampaignGroupDO cg = null;
            CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
            boolean isLoadedForEdit = false;
			// Loading for edit locks the group, and the release runs only when the load succeeded.
			// If the load throws, cg stays null and there is nothing to release.
			try
			{
	            //Get the latest ref of the campaign group, if exception is not thrown, then campaign group is locked
	            cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
	            isLoadedForEdit = true;
	            // Create-and-optimize clears all optimization results. Otherwise only the selected
	            // campaigns are unoptimized.
	            if(isForCreateAndOptimize)
	            {
	                cg.clearOptimization();
	            }
	            else
	            {
	                cg.unOptimizeCampaigns(genCampIds);
	            }
	            cgsl.saveCampaignGroup(sid, cg);
			}	
			finally
			{
				if (isLoadedForEdit)
				{
					cgsl.releaseCampaignGroup(sid, cg.getId());
				}
            }
            getLog(sid).debug("in createOptimizationInputData() calling exportCampaignList");
            // The members come from the group as just saved, not from the passed-in object. For
            // example, members A, B, C with genCampIds [A] gives otherCampIds [B, C]. An empty
            // result sets the last ExportOptimizationData flag to true on the first export.
            List otherCampIds = new ArrayList(cg.getMembers());
            otherCampIds.removeAll(genCampIds);
            ExportOptimizationData expOptData = new ExportOptimizationData(subjectId,_prioColumnByCellKey,
            																_isContactHistoryNeeded, 
            																_commUdfsByName,_campUdfsByName,
            																_numContactHistoryDays,
            																cgdo.getOptimizationData().getMaxNumContacts(),
            																executeOptimizationInline, libref,libstmt,
            																cgdo.getOptimizationData(),
            																otherCampIds.size() == 0);
            eml.exportCampaignList(sid, false, exportDOList,exportCccList,genCampIds,false,_calcItemsPerFlowID,expOptData,horizonStartDate);
            // The export stores per-cell counts in the session, and they are read right after the
            // first export only. The attribute is removed at once, so anything the second export
            // stores stays in the session until the next call clears it at the start.
            Map<String,Long> countsByCellID = (Map<String,Long>)maSession.getAttribute("FlowExportPostProcessorCounts");
            maSession.removeAttribute("FlowExportPostProcessorCounts");

            if(otherCampIds.size() != 0)
            {
                // These are the same objects held in exportDOList2. The flag is set after the
                // first export, so only the pass for the other campaigns appends to the
                // communication and campaign tables.
                communicationExportDO.setAppendToFile(true);
                campaignExportDO.setAppendToFile(true);
                
                //don't export contact history for the group's other campaigns
                expOptData = new ExportOptimizationData(subjectId,_prioColumnByCellKey,
                false, _commUdfsByName,_campUdfsByName,
                _numContactHistoryDays,
                cgdo.getOptimizationData().getMaxNumContacts(),
                executeOptimizationInline, libref, libstmt,
                cgdo.getOptimizationData(),true);

                eml.exportCampaignList(sid, false, exportDOList2,exportCccList2,otherCampIds,false,_calcItemsPerFlowID,expOptData,horizonStartDate);
            }
            

            /*
             * Invoke MO via the MOMA bridge interface.
             */
            //process only if MOSignalling flag turned on otherwise ignore MO process
            if(!executeOptimizationInline)
            {
                /*
                 * For now, at least, the customer id column names comprise a simple string
                 * containing the names of the customer id columns delimited with '*'.
                 * Finish up the string.
                 */
                StringBuffer delimKeysBuf = new StringBuffer();
                // A null column array yields an empty customer id column name.
                if(_customerIdColumnNames == null)
                {
                    _customerIdColumnNames = new String[0];
                }

                // The names are joined with '*' and no trailing delimiter. For example,
                // {"CUST_ID", "HH_ID"} becomes "CUST_ID*HH_ID", and a single name is used
                // unchanged.
                for(int i=0; i< _customerIdColumnNames.length ; i++)
                {
                    delimKeysBuf.append(_customerIdColumnNames[i]);
                    if(i < (_customerIdColumnNames.length - 1))
                    {
                        delimKeysBuf.append("*");
                    }
                }

                MOMAInputData momaInputData = new MOMAInputData();
                momaInputData.setLibraryMetadataId(libraryMetaId);
                momaInputData.setCampaignGroupId(campaignGroupId);
                momaInputData.setCampaignGroupDescription(campaignGroupDescription);
                momaInputData.setPriorityOptimization(campaignGroup.isPriorityOptimization());

                if(_isContactHistoryNeeded)
                {
                    momaInputData.setIncludesContactHistory(true);
                    momaInputData.setCommunicationHistoryTableName("historic_communications");
                    momaInputData.setContactHistoryTableName("historic_contacts");
                }
                if(campaignGroup.getOptimizationData().isIncludeAgentTable())
                {
                    momaInputData.setIncludesAgentsTable(true);
                    //get the agent id column
                    OptimizeSummaryDO optSumDO = campaignGroup.getOptimizationData();
                    momaInputData.setAgentsTableName("agents");
                    momaInputData.setAgentIdColumnName(optSumDO.getSelectedAgentIDColumn().getName());
                }

                //leave the constraints table name blank when locked or when there are no constraints
                if(null != _exportConstraintsCccInfo)
                {
                    if( isCampLocked || isCampGrpLocked
                    		|| _exportConstraintsCccInfo.getCccIdMax().intValue() == -1 )
                    {
                        // An empty name tells MOMA there is no constraints table to read.
                        momaInputData.setConstraintsTableName("");
                    }
                }
                if(exportDataForContactPolicyTable != null)
                {
                    ExportCccInfo exportContactPolicyCccInfo = exportDataForContactPolicyTable.getCccInfo();
                    // A contact policy table is named only when it holds at least one CCC id, that
                    // is when the max id is greater than -1.
                    if(exportContactPolicyCccInfo != null && exportContactPolicyCccInfo.getCccIdMax().intValue() > -1)
                    {
                    	//CampaignGroup Not Locked Whatsoever
                    	if ( !isCampLocked && !isCampGrpLocked )
                    	{
	                        momaInputData.setContactPolicyTableName("contactpolicy");
	                        momaInputData.setContainsContactPolicyTable(true);
                    	}
                    }
                }
                
                // MOMA receives the session id as a string, together with the delimited customer
                // id column names.
                momaInputData.setSid(sid.asString());
                momaInputData.setCustomerIdColumnName(delimKeysBuf.toString());

                ProblemReport moProblems = null;
                // Only "New" and "Refresh" call createInputData. For any other status moProblems
                // stays null and no MO validation takes place.
                if (refreshStatus.equals("New")||refreshStatus.equals("Refresh"))
                {
                    boolean refresh = refreshStatus.equals("Refresh")?true:false;
                    getLog(sid).debug("in createOptimizationInputData() calling MOMA createInputData with:" +
                                      ", campaignGroupId=" + momaInputData.getCampaignGroupId() +
                                      ", constraintsTableName=" + momaInputData.getConstraintsTableName() +
                                      ", contactPolicyTableName=" + momaInputData.getContactPolicyTableName() +
                                      ", customerIdColumnName=" + momaInputData.getCustomerIdColumnName());
                    CampaignGroupDO cgDO = cgsl.loadCampaignGroup(sid, campaignGroupId, null, true, false, true);
                    try
                    {
                        MOMABridgeServiceInterface momaBridgeService = WebAppContext.getMomaBridgeService();
                        moProblems = (ProblemReport)momaBridgeService.createInputData(cgDO, momaInputData, LocaleHolder.getLocale(),  refresh );
                    }
                    catch (CIException cie)
                    {
                        getLog(sid).error("Unable to createInputData via MOMABridgeServiceInterface", cie);
                        // The bridge exception is wrapped, so the failure handler below records it
                        // like any other error.
                        throw new ApplicationException(cie);
                    }
                }

                getLog(sid).debug("createOptimizationInputData(): MO validation has returned -- hasProblems="
                                  + (moProblems != null && moProblems.hasProblems()));
                if( moProblems != null && moProblems.hasProblems() )
                {
                    // This exception is built only to log its local error string. A new
                    // UserException carrying the same problems is thrown.
                    UserException moProbEx = new UserException(moProblems);
                    getLog(sid).debug("createOptimizationInputData() : MO validation returned with problems -- " +
                                      moProbEx.getLocalErrorString());
                    throw new UserException(moProblems);
                }
            }
            // The group's counts and history are updated only when the export left counts in the
            // session. Without counts the group is not touched after the export.
            if((null != maSession) && (null != countsByCellID))
            {
	            	StringBuilder builder = new StringBuilder(128);
	      
	                for(Map.Entry<String, Long> entry : countsByCellID.entrySet())
	                {
	                	// The builder is reset so that one buffer serves every log line.
	                	builder.setLength(0); //reset buffer
	                	builder.append("Count for ID: ").append(entry.getKey()).append(", ").append(entry.getValue());
	                	getLog(sid).debug(builder.toString());
	                }

                cg=null;
                isLoadedForEdit = false;
				try
				{
	                //Get the latest ref of the campaign group
	                cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
	                isLoadedForEdit = true;
	                OptimizeSummaryDO optSumDO = cg.getOptimizationData();
	                // This records which optimization method the current input data was generated
	                // for.
	                optSumDO.setLatestOptimizationMethodUsedByMO(optSumDO.getOptimizationMethod());
	                updateLatestInputDataCounts(countsByCellID,cg.getOptimizationData());
	                if(!executeOptimizationInline)
	                {
	                    // This flag is read by the failure path of later calls to choose between
	                    // the refresh-failed and invalid status.
	                    optSumDO.setOptimizationDataExists(true);
	                	String momaTableGenStatus = "generationStatusValid";
	                	String genType = "manualGeneration";
						if (isExecutingFromScheduler)
						{
	                		genType = "scheduledGeneration";
	                	}
	                	String genBy = MASessionHelper.getMAUser(sid).getDisplayableUserName();
	                	
	                	boolean manualSchedule = false;
	                	// A group with no schedule counts as manual. Manual runs record a null
	                	// start date and a horizon of -1 in the history.
	                	if(cg.getSchedule() != null)
	                	{
	                		manualSchedule = cg.getSchedule().isManualSchedule();
	                	}
	                	else
	                	{
	                		manualSchedule = true;
	                	}
	                	
	                	// Only scheduled runs keep the actual horizon start and length. For
	                	// example, a scheduled 14-day run records horizonStartDate and 14.
	                	Date historyStartDate = manualSchedule ? null: horizonStartDate;
	                	int historyHorizon = manualSchedule ? -1 : horizonDays;

                        OptimizationDataHistoryDO histDO = new OptimizationDataHistoryDO(momaTableGenStatus, genType, genBy, optSumDO.getOptimizationMethod(), historyStartDate, historyHorizon);
	                    optSumDO.getOptimizationDataHistory().add(histDO);
	                    optSumDO.setInputGenerationDate(new Date());
	                    optSumDO.setOutOfSync(false);
	                    MAConfigBean maConfig = WebAppContext.getMAConfigBean();
	                    LibraryConciseDO libDO = maConfig.getLibraryFromMetadataId(sid, libraryMetaId);
	                    // A missing library throws before the save below. The finally block still
	                    // releases the group, and the outer catch then records a failed history
	                    // entry instead.
	                    if(libDO == null)
	                    {
	                        getLog(sid).error("createMomaTableLibrary(): Unable to get locate SASLibrary associated with metadata ID: " + libraryMetaId);
	                        throw new ApplicationException(ErrorCode.MAMO_UNABLE_TO_LOCATE_LIBRARY,
	                                                      new Serializable[]{cg.getName()});
	                    }
	                    optSumDO.setMomaLibrary(libDO);
	                }
                    cgsl.saveCampaignGroup(sid, cg);
                }
                finally
                {
                	if (isLoadedForEdit)
                	{
                		cgsl.releaseCampaignGroup(sid, cg.getId());
                    }
                }
            }
            getLog(sid).debug("leaving createOptimizationInputData() : libref="+libref+"  genCampIds="+genCampIds);
        }
        catch (Throwable e)
        {
        	String errMsg = "Exception occurred in createOptimizationInputData() - errorMsg=\"" + e.getMessage() + "\"";
            getLog(sid).error(errMsg, e);
            
             //update OptimizationDataHistoryDO
              CampaignGroupDO cg = null;
              boolean isLoadedForEdit = false;
              CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
              try
              {
                  //Get the latest ref of the campaign group
                  cg = cgsl.loadCampaignGroup(sid, campaignGroupId, null, false, false, true);
                  isLoadedForEdit = true;
                  OptimizeSummaryDO optSumDO = cg.getOptimizationData();
                  String momaTableGenStatus;
                  // The failed status depends on whether an earlier run left input data. With
                  // existing data the refresh failed. With no data yet the generated input is
                  // invalid.
                  if(optSumDO.getOptimizationDataExists())
                  {
                      momaTableGenStatus = "generationStatusRefreshFailed";
                  }
                  else
                  {
                      momaTableGenStatus = "generationStatusInvalid";
                  }
                  String genType = "manualGeneration";
                  if (isExecutingFromScheduler)
                  {
                    genType = "scheduledGeneration";
                  }
                  String genBy = MASessionHelper.getMAUser(sid).getDisplayableUserName();

                  boolean manualSchedule = false;
                  if(cg.getSchedule() != null)
                  {
                      manualSchedule = cg.getSchedule().isManualSchedule();
                  }
                  else
                  {
                      manualSchedule = true;
                  }

                  Date historyStartDate = manualSchedule ? null: horizonStartDate;
                  int historyHorizon = manualSchedule ? -1 : horizonDays;

                  OptimizationDataHistoryDO histDO = new OptimizationDataHistoryDO(momaTableGenStatus, genType, genBy, optSumDO.getOptimizationMethod(), historyStartDate, historyHorizon);
                  optSumDO.getOptimizationDataHistory().add(histDO);

                  if(!executeOptimizationInline)
                  {
                    MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                    LibraryConciseDO libDO = maConfig.getLibraryFromMetadataId(sid, libraryMetaId);
                    if(libDO == null)
                    {
                        getLog(sid).error("createMomaTableLibrary(): Unable to get locate SASLibrary associated with metadata ID: " + libraryMetaId);
                        throw new ApplicationException(ErrorCode.MAMO_UNABLE_TO_LOCATE_LIBRARY,
                                                      new Serializable[]{cg.getName()});
                    }
                    optSumDO.setMomaLibrary(libDO);
                  }
                  cgsl.saveCampaignGroup(sid, cg);

              }
              catch (Throwable ee)
              {
              }
              finally
              {
                  if (isLoadedForEdit)
                  {
                      // cg is non-null whenever isLoadedForEdit is true, because the flag is set
                      // only after the load returns.
                      cgsl.releaseCampaignGroup(sid, cg.getId());
                  }
              }

            // ApplicationExceptions pass through unchanged, and any other Throwable is wrapped in
            // one.
            if (e instanceof ApplicationException)
            {
                throw (ApplicationException)e;
            }
            else
            {
                throw new ApplicationException(e);
            }
        }
    }//createOptimizationInputData
}//eof OptimizationHelper
