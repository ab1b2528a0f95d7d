package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.CommunicationExportPublishData;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.ma.client.TableConciseVO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The communication node builds the widening, export, upload, contact history and dynamic
 * treatment queries for its audiences into a task sequence. It returns the task names that
 * downstream audiences must wait on.
 */
public class MACommunicationNode extends MAExportBaseNode
    implements AudienceDOSurrogateKeys, MANodeCopyPaste, PastePostReconnectionUpdate, MarketingOutputNode {

  /**
   * Run the communication node.
   * 
   * @param userName
   *        The current user.
   * @param async
   *        The flag indicating the flow is/is not running asynchronously.
   * @param maTasks
   *        The list of tasks.
   * @param tryToProduceExports
   *        The flag indicating it is/is not okay to produce exports.
   * @param NoLongerUsedoccurrenceID
   *        Ignored selectedOccurrenceID
   * @param executionType
   *        The type of execution being done.
   * @param forceExecution
   *        This flag decides if the Widening Query must be built and executed irrespective of dirty flag
   * @param updateCounts
   *        True if it is being called from a Sync Update Counts request, false otherwise.  This basically indicates whether it is called as a result of an update counts
   *        request or as a result of an execution request.
   * @param refreshNodeDataDO
   *        If isRefreshUpdateCounts() is true, then this is the refresh node DO.
   * @param runContext
   *        The run context.
   *
   * @return The communication node's precedence list of task names.
   *
   * @throws ApplicationException
   *         when an application error occurs.
   */
  private List<String> run(
      String userName,
      boolean async,
      TaskSequence maTasks,
      boolean tryToProduceExports,
      String NoLongerUsedoccurrenceID,
      String executionType,
      boolean forceExecution,
      boolean updateCounts,
      NodeDataDO refreshNodeDataDO,
      NodeRunContext runContext) throws ApplicationException {

    String methodName = "run";

    // A refresh-update-counts run requires both updateCounts and a refresh DO. Otherwise it fails
    // here, before any node state is touched.
    if (isRefreshUpdateCounts()) {
      // These are checks made on syncUpdateCounts - although this method is
      // also used to run the communication, these should not be set for that case but will be set for sync update counts.
      if ((!updateCounts) || (refreshNodeDataDO == null)) {
        StringBuilder stb = new StringBuilder();
        stb.append("Node ")
            .append(getNodeName())
            .append(" in campaign ")
            .append(getFlowName())
            .append(" run method called for sync update counts but refreshNodeDataDO is null");
        getLog().error(stb);
        throw new ApplicationException(stb);
      }

      // Set the refresh node data
      setRefreshedNodeDataDO(refreshNodeDataDO);

      // Update the node state, set it in the refresh Node DO, and fall through to get widening query running
      // to update the counts.
      int curNodeState = updateNodeState();
      // The refreshed DO carries the state computed before the widening query runs, not the state
      // after it.
      refreshNodeDataDO.setNodeState(curNodeState);
    } // End if for sync update counts

    // Start preparing to build new NodeRunContext to hold downstream info for modifying upstream nodes
    NodeRunContext upstreamRunContext = new NodeRunContext(runContext);

    // Whether this is a plain normal re (or first) execution of the Communication or if it is a sync update counts is not
    // known by the simple parameters and must be determined from the runContext info passed in.
    if (tryToProduceExports && runContext.commNodeNeedsToRunCountsOnly()) {
      // Get the WidenNodeQuery to run which will update counts but no other processing.
      tryToProduceExports = false;

      // And because we are running it for update counts only we turn off the setting that the
      // downstream node is executing since it isn't.
      upstreamRunContext.setDownstreamNodeIsExecuting(false);
    }

    validateStateForUpdateCounts();

    // Hands the superclass the possibly switched-off tryToProduceExports and the adjusted copy,
    // not runContext. The superclass takes forceExecution before tryToProduceExports, the reverse
    // of this method's parameter order. Both are booleans, so a swap would still compile.
    List<String> commNodePrecedenceList = super.run(userName,
                                                    async,
                                                    maTasks,
                                                    forceExecution,
                                                    tryToProduceExports,
                                                    upstreamRunContext);

    // An async run whose tasks are already in the sequence stops after the superclass run. No
    // execution record, export query or control group work is done, and the member table's
    // precursor list is returned as is.
    if (async && isInTaskSequence()) {
      return (getMemberTableDO().getPrecursorTaskList());
    }

    // These are declared outside the try so the catch block can use them. executionNumber and
    // occurrenceID stay null unless exports are produced outside preview-table generation.
    CampaignDO campaignDO = null;
    List<ExportDO> exportData = null;
    Integer executionNumber = null;
    Integer occurrenceID = null;

    try {
      CommunicationDO commDO = (CommunicationDO) getNodeDataDO();
      CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();

      campaignDO = getCampaignDO();
      if (campaignDO == null) {
        StringBuffer err = new StringBuffer(80);

        err.append("Couldn't get CampaignDO for communication: ")
            .append(commDO.getName());

        getLog().error(err);
        throw new ApplicationException(err.toString());
      } // End if no CampaignDO

      String leaf = null;
      if (campaignDO.getFolder() != null) {
        leaf = campaignDO.getFolder().getLeaf();
      }

      if (tryToProduceExports) {
        // The report is built now but only acted on after the execution record is added below. A
        // report with errors still creates that record before the UserException is thrown.
        ProblemReport problemReport = validateNodeIsExportable(getCommunicationDO(), async, true);
        int clientType = getCIFlow().getMAUser().getClientType();
        // Client type 15 is replaced by the campaign's execution client type before it goes into
        // the occurrence record.
        if (15 == clientType) {
          clientType = campaignDO.getExecutionClientType();
        }

        // Preview-table generation creates no execution record, so executionNumber and
        // occurrenceID remain null for every query built below.
        if (!FlowContext.isGenPreviewExportTables()) {
          MAConfigBean maConfig = WebAppContext.getMAConfigBean();

          Integer occurrenceNbr = commDO.getAndSetOccurrenceNumber();
          // An existing dummy key for this occurrence number is reused, and a new communication
          // key is drawn only when there is none.
          Long occurrenceSK = commDO.getExistingDummySK(occurrenceNbr);

          if (occurrenceSK == null) {
            occurrenceSK = maConfig.getNextSK(FlowConst.SKCOMMUNICATION, getSID());
          }

          Date dt = new Date();
          String statusId = "_XX";
          String userName2 = getCampaign().getUserDisplayName();
          String subject = getSubjectName(getSubjectID());
          Integer recentExecNbr = commDO.getAndSetMostRecentExecutionNumber();

          OccurenceDO occurrence = new OccurenceDO(occurrenceNbr.intValue(), dt, statusId, userName2, clientType,
                                                   recentExecNbr.intValue(), subject, occurrenceSK);

          executionNumber = commDO.addExecutionRecord(occurrence);
          // The occurrence number is read back from the stored record, and later queries and
          // package keys use that value.
          occurrenceID = commDO.getOccurrenceNumberForExecutionRecord(executionNumber);

          updatePackageOccurrenceSKs(getSID(), occurrenceNbr, commDO.getAudienceList());
        }

        if (ProblemReport.containsAnErrorType(problemReport)) {
          throw new UserException(problemReport);
        }
      } // End if is export
      else {
        // Validate that the node can be executed
        ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(), async, true, null);
        // A non-export run fails on any problem, while the export path above fails only on
        // error-type problems. The node state is set to 2 before the throw so the caller sees it.
        if (ProblemReport.hasProblems(problemReport)) {
          setNodeState(2);
          throw new UserException(problemReport);
        }
      }

      // A sync caller may pass null, in which case a sync-refresh sequence is created to hold the
      // tasks.
      if (maTasks == null) {
        maTasks = createSyncRefreshTaskSequence();
      }

      // Async runs lock the flow before any of this node's tasks are added.
      if (async) {
        getMAFlow().lockFlow();
      }

      // The contact history table is allocated only when all five conditions hold. The same test
      // after the widening query creates it if it is still missing.
      if ((tryToProduceExports) && !FlowContext.isGenPreviewExportTables() && (commDO.isContactHistoryMapped()) && (commDO.isExecuteContactHistory()) && (!isStaging())) {
        setContactHistoryTableDO(getMAFlow().getNewMemberTableDO());
      } // Fi update contact history table

      String controlGroupColumnName = null;
      String solutionTable = null;
      Campaign camp = getCampaign();
      CampaignGroupDO campGrpDO = camp.getCampaignGroupDO();
      // When there is a campaign group, its id becomes the control group column. A solution table
      // is used only for treatment optimization with optimization data. Without a group, the
      // flow's column name is used.
      if (campGrpDO != null) {
        controlGroupColumnName = campGrpDO.getId();
        if (campGrpDO.getOptimizationData() != null) {
          if (campGrpDO.isTreatmentOptimization()) {
            solutionTable = campGrpDO.getOptimizationData().getMoSolutionTable();
          }
        }
      } else {
        controlGroupColumnName = getMAFlow().getControlGroupColumnName();
      }

      getLog().info(methodName + "() - CONTROLGROUPCOLUMNNAME(ControlGroupFlag)=" + controlGroupColumnName);
      ControlGroupExecutionTempInfo controlGroupExecutionInfo = null;
      // Java binds && tighter than ||, so optimized data alone takes this branch whatever the
      // dirty, refresh and update-counts flags say. Otherwise the node must be clean, not a
      // refresh-update-counts run, and not an update-counts call. For example, optimized data with
      // updateCounts true still reuses the existing control group tables.
      if (isOptimizedData() || (!isDirty()) && (!isRefreshUpdateCounts()) && (!updateCounts)) {
        // The audience has already been built, so only record the existing control group tables
        controlGroupExecutionInfo = new ControlGroupExecutionTempInfo();

        if (getAudienceList() != null) {
          for (AudienceDO audienceDO : getAudienceList()) {
            if (audienceDO.isControlGroupEnabled()) {
              if ("nonVisual".equals(audienceDO.getControlGroupType())) {
                // For a non-visual control group, an existing table is recorded. Otherwise an
                // empty table is created, and it is recorded only if creation succeeds. On failure
                // this audience gets no map entry.
                if (audienceDO.getControlGroupTableDO() != null) {

                    MANode maNode = (MANode) getMAFlow().getNodeReference(audienceDO.getNodeID());

                    // record CG table name
                    controlGroupExecutionInfo.getNodeIdToTableNameMap().put(maNode.getNodeID(),
                                                                            audienceDO.getControlGroupTableDO().getTableName());
                  } else {
                    String user = MASessionHelper.getMAUser(getSID()).getUserName();
                    MemberTableDO emptyMemberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog()));
                    // create an empty table
                    if (MAUtil.createEmptyTable(getSID(), emptyMemberTableDO.getTableName(), getSubjectID())) {
                      MANode maNode = (MANode) getMAFlow().getNodeReference(audienceDO.getNodeID());
                      controlGroupExecutionInfo.getNodeIdToTableNameMap().put(maNode.getNodeID(),
                                                                              emptyMemberTableDO.getTableName());
                    }
                  } // End if no control group table in the audience

              } // End if audience control group type is non visual
              else if ("parentProvided".equals(audienceDO.getControlGroupType())) {
                  // A parent-provided audience must reference a MarketingCellNode. A missing
                  // holdout or holdout table is a coding error naming which of the two was null.
                  MarketingCellNode marketingCellNode = (MarketingCellNode) getMAFlow().getNodeReference(audienceDO.getNodeID());
                  HoldOutControlGroupDO holdoutDO = marketingCellNode.getHoldoutControlGroupDO();

                  if((null != holdoutDO) && (null != holdoutDO.getControlGroupTableDO())) {
                    controlGroupExecutionInfo.getNodeIdToTableNameMap().put(marketingCellNode.getNodeID(),
                                                              holdoutDO.getControlGroupTableDO().getTableName());
                  } else {
                    StringBuilder log = new StringBuilder(512);
                    log.append("Unexpected null ");
                    if (null == holdoutDO) {
                      log.append("holdoutDO");
                    } else {
                      log.append("Control Group Table DO");
                    }

                    throw new CodingException(log.toString());
                  }
              } // End if audience control group type is parent provided

            } // End if for each audience with a control group enabled
          } // End for for each audience
        } // End if any audience list for the node
      } // FI node is already built
      else {

        // If the data is not optimized and the node is dirty, update counts was requested,
        // or this is a sync update, then build the control group tasks
        controlGroupExecutionInfo = FlowExportUtilities.buildControlGroups(getNodeID(),
                                                                           controlGroupColumnName, getMAFlow(), maTasks,
                                                                           true, forceExecution,
                                                                           tryToProduceExports, upstreamRunContext);
      }

      // The export branch is taken when the definition has export line items, or when exports are
      // produced for staging. Staging always uses the single staging export instead of the
      // definition's exports.
      if (((commDefDO != null) && (commDefDO.hasExportDefinitionLineItems())) || ((tryToProduceExports) && isStaging())) {
        if (isStaging()) {
          exportData = new ArrayList<ExportDO>(1);

          ExportDO stagingDO = getStagingExportDO(commDO);
          exportData.add(stagingDO);
        } else {
          exportData = commDefDO.getExportData();
        }

        // The widening query is built with the export data, the adjusted context and a final true
        // before the member table is allocated.
        List<FlowKeyValuePair> exportQueryInputDescriptorList = null;

        //Build Export Query and tasks for all connected audiences
        exportQueryInputDescriptorList = FlowExportUtilities.buildCommunicationNodeWideningQuery(getNodeID(),
                                                                                                 getMAFlow(), maTasks,
                                                                                                 exportData, async,
                                                                                                 forceExecution,
                                                                                                 tryToProduceExports,
                                                                                                 upstreamRunContext,
                                                                                                 true);
        // Create member table for widen query results
        setMemberTableDO(getMAFlow().getNewMemberTableDO());

        // If necessary, create contact history member table for widen query results
        if ((getContactHistoryTableDO() == null) && (tryToProduceExports) && !FlowContext.isGenPreviewExportTables() && (commDO.isContactHistoryMapped()) && (commDO.isExecuteContactHistory()) && (!isStaging())) {
          setContactHistoryTableDO(getMAFlow().getNewMemberTableDO());
        } // Fi update contact history table

        // Extract a list of the ids of the tasks that precede the Widen Query node -- these tasks are
        // making the source tables that are used in the widen query
        List<String> precedenceList = extractPrecedenceListFromWideningQueryReturn(exportQueryInputDescriptorList);

        // Add any prior required control group tasks to the precedence list
        if (controlGroupExecutionInfo != null) {
          // In this branch the control group tasks come after the widening-query precursors. The
          // branch below puts them first.
          if ((controlGroupExecutionInfo.getTaskIDList() != null) &&
              (!controlGroupExecutionInfo.getTaskIDList().isEmpty())) {
            if (precedenceList == null) {
              precedenceList = new ArrayList<String>();
            }

            precedenceList.addAll(controlGroupExecutionInfo.getTaskIDList());
          }
        }

        // Now build any export queries and tasks
        boolean isGeneratedTable = false;
        // The count is one-based and goes up before the skip below, so skipped exports still use a
        // number. The third export gets 3 even if the second was skipped.
        int loopCount = 0;
        MemberTableDO memberTableToCreate = null;
        MemberTableDO contactHistoryTableToCreate = null;
        // The preview list is replaced on every run that has export data, so it holds only this
        // run's tables.
        exportPreviewTables = new ArrayList<TableConciseVO>();
        for (Iterator<ExportDO> exportDefinitionIterator = exportData.iterator(); exportDefinitionIterator.hasNext();) {
          loopCount++;
          ExportCccInfo cccInfo = new ExportCccInfo(getSID());
          List<FlowKeyValuePair> cccIdMap = new ArrayList<FlowKeyValuePair>(1);

          ExportDO exportDO = exportDefinitionIterator.next();

          boolean ci360Export = false;
          if (tryToProduceExports && exportDO.getExportDefinitionDO() != null) {
            ExportDefinitionDO exportDefDO = exportDO.getExportDefinitionDO();
            if (exportDefDO != null) {
              // updateCI360Exports runs once for each type 9 export in the list. The flag is set
              // only when producing exports, so preview generation skips these exports only in
              // that case.
              if (exportDefDO.getOutputType() == 9) {
                // Update the CI360 exports
                updateCI360Exports(commDO);
                ci360Export = true;
              }
            }
          } // End if any export defs

          // Skip CI360 exports when only generating preview tables
          if (FlowContext.isGenPreviewExportTables() && ci360Export) {
            continue;
          }

          // When not producing exports, only the last export gets its date-time tags fixed, and
          // the same test below lets only that export build a query. A counts-only run therefore
          // yields one export query, built from the last entry.
          if ((tryToProduceExports) || (!exportDefinitionIterator.hasNext())) {
            fixUpDateTimeTagFields(campaignDO, exportDO);
          }
          // Populate cccInfo with table names for widen query results
          for (Iterator<String> inputNodeIterator = getInputNodeIDList().iterator(); inputNodeIterator.hasNext();) {
            String nodeID = (String) inputNodeIterator.next();
            CellExportInfo cellDescriptor = FlowExportUtilities.findCellDescriptor(nodeID, exportQueryInputDescriptorList);

            FlowExportUtilities.buildNodeExportCccData(exportDO, cccInfo, cccIdMap, this, cellDescriptor, occurrenceID,
                                                       FlowUtility.getListExportDelimiterValue(getSID()),
                                                       controlGroupExecutionInfo);
          }

          // When producing exports, only the first customer level export or the last export creates the
          // member and contact history tables
          if ((((!exportDO.isCustomerLevelExport()) && exportDefinitionIterator.hasNext()) || isGeneratedTable)
              && tryToProduceExports) {
            // When not producing exports, the test above is always false, so every export is
            // handed the tables, but only the last one reaches query building. When producing
            // exports, take A (not customer level), B and C (both customer level): B gets the
            // tables, and A and C get null. If none is customer level, the last export gets them.
            memberTableToCreate = null;
            contactHistoryTableToCreate = null;
          } else {
            memberTableToCreate = getMemberTableDO();
            contactHistoryTableToCreate = getContactHistoryTableDO();
            isGeneratedTable = true;
          }

          if (tryToProduceExports || ! exportDefinitionIterator.hasNext()) {
            SeedsDO sdo = getSeedsDO(exportDO);

            String currentReportingVersionNumber = null;
            // A reporting version below zero is passed as null.
            if (getCampaign().getCurrentReportingVersionNumber() > -1) {
              currentReportingVersionNumber = Integer.toString(getCampaign().getCurrentReportingVersionNumber());
            }
            
            getLog().debug("run: seed information " + SeedsDO.getSeedCounts(sdo));
            
            // Build export query and task
            MAQueryInterface maQuery = FlowExportUtilities.buildExportQueryAllParameters(getMAFlow().getSID(),
                                                                                 getMAFlow().getUser(),
                                                                                 (CommunicationDO) getNodeDataDO(),
                                                                                 exportDO, cccInfo, cccIdMap,
                                                                                 getMAFlow().getCampaignID(),
                                                                                 getMAFlow().getId(), getNodeID(),
                                                                                 !tryToProduceExports,
                                                                                 memberTableToCreate,
                                                                                 contactHistoryTableToCreate,
                                                                                 loopCount, executionNumber,
                                                                                 occurrenceID, sdo,
                                                                                 getNodeDataDO().getSubjectID(),
                                                                                 precedenceList,
                                                                                 controlGroupExecutionInfo,
                                                                                 controlGroupColumnName, getCampaignCode(), currentReportingVersionNumber, getCampaignName(), leaf, solutionTable);
            setQueryProperties(maQuery);

            // Only the export that creates the member table adds its query to precedenceList.
            // Export queries built after it then list that query among their precedences.
            if (memberTableToCreate != null) {
              if(precedenceList == null) {
                precedenceList = new ArrayList<String>();
              }
              precedenceList.add(maQuery.getName()); // now use add-on table as precedence for future tasks
            }

            List<MemberTableDO> tablesCreatedByTask = maQuery.getTablesCreatedByTask();
            String maTablesLibraryName = WebAppContext.getMAConfigBean().getMATablesLibref(getSID());
            for (MemberTableDO mtdo : tablesCreatedByTask) {
              String tableName = mtdo.getTableName();

              // Only tables whose names start with EXP_ become preview entries and are cached in
              // the table factory.
              if (null != tableName && tableName.startsWith("EXP_")) {
                TableConciseVO tcvo = new TableConciseVO();
                // For example, an export named Mail going to out.csv is listed as "Mail
                // (out.csv)".
                tcvo.name = exportDO.getName() + " (" + exportDO.getDestinationName() + ")";
                tcvo.libName = maTablesLibraryName;
                tcvo.physicalName = tableName;
                tcvo.description = exportDO.getName();
                exportPreviewTables.add(tcvo);

                // Update the table manager for this new table.
                getMAFlow().getTableFactory().cacheTableName(tableName);
              }
            }

            // The export query goes into the sequence before its upload query, and the upload
            // query is given this query's name.
            maTasks.add(maQuery);

            List<String> tablePrecursorList = new ArrayList<String>(1);
            tablePrecursorList.add(maQuery.getName());

            if (getMemberTableDO() != null) {
              // Each export query replaces the member table's precursor list, so it ends up naming
              // the last query built. A successful run replaces it again at the end of the method.
              getMemberTableDO().setPrecursorTaskList(tablePrecursorList);
            }

            markInTaskSequence(); // Set flag indicating that query and tasks are in
            // task manager task sequence. Subsequent nodes must
            // reset.

            // Save list of communication node precursors (this will be precursor list
            // for any audiences that subsequently try to widen this communication. This
            // will not include precedences for any contact history table
            if (commNodePrecedenceList == null) {
              commNodePrecedenceList = new ArrayList<String>(1);
            }

            // Export queries are added here, but the upload queries added below are not. Audiences
            // widening this communication therefore wait on the export queries only.
            commNodePrecedenceList.add(maQuery.getName());

            if (tryToProduceExports && exportDO.getExportDefinitionDO() != null) {
              ExportDefinitionDO exportDefDO = exportDO.getExportDefinitionDO();
              if (exportDefDO != null) {
                if (exportDefDO.getOutputType() == 9) {
                  // Create the new export upload query (to S3) used for further loading to CI360
                  MemberTableDO tableDO = new MemberTableDO(exportDO.getDestinationPath() + "/" + exportDO.getDestinationNameWithExtension());
                  MASessionInterface session = MASessionHelper.getMASession(getSID());
                  BusinessContextDO bcDO = session.getBusinessContext();
                  String businessContextName = bcDO.getName();

                  // Create upload query to S3
                  MAQueryInterface maQueryForS3Upload = generateMAQueryForS3Upload(tableDO, maQuery.getName(), bcDO,
                      businessContextName, campaignDO, getLastRunOn(), getNodeDataDO(), getNodeDO(), exportDO,
                      executionNumber);

                  maTasks.add(maQueryForS3Upload);
                }
              }
            } // End if normal execution

          }

        }
      } else {
        // If no export then connect all cells directly to the comm node

        ExportCccInfo cccInfo = new ExportCccInfo(getSID());
        List<FlowKeyValuePair> cccIdMap = new ArrayList<FlowKeyValuePair>(1);
        List<String> precursorTaskList = new ArrayList<String>(1);

        List<FlowKeyValuePair> exportQueryInputDescriptorList = null;
        // Unlike the export branch, this call passes no export data, a final false and runContext
        // itself.
        exportQueryInputDescriptorList = FlowExportUtilities.buildCommunicationNodeWideningQuery(getNodeID(),
                                                                                                 getMAFlow(), maTasks,
                                                                                                 null, async,
                                                                                                 forceExecution,
                                                                                                 tryToProduceExports,
                                                                                                 runContext, false);
        // Create member table for widen query results
        setMemberTableDO(getMAFlow().getNewMemberTableDO());

        // If necessary, create contact history member table for widen query results
        if ((getContactHistoryTableDO() == null) && (tryToProduceExports) && (!FlowContext.isGenPreviewExportTables()) && (commDO.isContactHistoryMapped()) && (commDO.isExecuteContactHistory()) && (!isStaging())) {
          setContactHistoryTableDO(getMAFlow().getNewMemberTableDO());
        } // Fi update contact history table

        if (exportQueryInputDescriptorList != null) {
          for (FlowKeyValuePair kvp : exportQueryInputDescriptorList) {
            CellExportInfo cellExportInfo = (CellExportInfo) kvp.getValue();
            MemberTableDescriptor tableDescriptor = cellExportInfo.getTableDescriptor();
            if (tableDescriptor != null) {
              List<String> precursorList = tableDescriptor.getPrecursorTaskList();

              if (precursorList != null) {
                precursorTaskList.addAll(precursorList);
              }
            } // Fi got a table descriptor
          } // For each cell descriptor object
        } // Fi any cell descriptors

        // Handle any precursor tasks in this process
        List<String> precedenceList = null;
        // Here the control group tasks start the precedence list, and each cell's precursors are
        // appended after them.
        if (controlGroupExecutionInfo != null) {
          if ((controlGroupExecutionInfo.getTaskIDList() != null) &&
              (!controlGroupExecutionInfo.getTaskIDList().isEmpty())) {
            precedenceList = new ArrayList<String>();
            precedenceList.addAll(controlGroupExecutionInfo.getTaskIDList());
          }
        }

        for (Iterator<String> inputNodeIterator = getInputNodeIDList().iterator(); inputNodeIterator.hasNext();) {
          String nodeID = inputNodeIterator.next();
          CellExportInfo cellDescriptor = FlowExportUtilities.findCellDescriptor(nodeID,
                                                                                 exportQueryInputDescriptorList);

          List<String> cellPrecedenceList = extratctPrecedenceListFromCellDescriptor(cellDescriptor);
          if (cellPrecedenceList != null) {
            if (precedenceList == null) {
              precedenceList = new ArrayList<String>();
            }

            precedenceList.addAll(cellPrecedenceList);
          }

          // Every input cell must have a table descriptor carrying a member table. Otherwise the
          // run fails and names the cell. The descriptor returned for each input node is used
          // without a null check.
          if ((cellDescriptor.getTableDescriptor() == null) ||
              (cellDescriptor.getTableDescriptor() == null) ||
              (cellDescriptor.getTableDescriptor().getMemberTableDO() == null)) {

            StringBuffer errMess = new StringBuffer(120);
            errMess.append("Null table name for input cell: ")
                .append(cellDescriptor.getCellName());

            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
          }

          // Get the occurrenceID of the latest execution which the audience is correlated to.
          int occurrence = 0;
          // In this case, there is no latest execution occurrence id so use 0
          if (occurrenceID != null) {
            occurrence = occurrenceID.intValue();
          }

          // Update the package occurrence SKs
          updatePackageOccurrenceSKs(getSID(), occurrence, commDO.getAudienceList());

          // Get the cell package surrogate key and tracking code and add it to the set of
          // data to be saved in the exports table.
          Long cellPackageSK = getCellPackageSk(cellDescriptor.getCellNodeID(), occurrence);
          String trackingCode = getTrackingCode(cellDescriptor.getCellNodeID(), occurrence);

          String packageHashValue = getPackageHashValue(cellDescriptor.getCellNodeID());
          // The cell's own entry has no ccc id, while a non-visual control group entry below uses
          // ccc id 1.
          ExportTableDescriptor td = new ExportTableDescriptor(cellDescriptor, null, null, cellPackageSK, trackingCode,
                                                               packageHashValue);

          // Associate any optimized member table with the cell
          Map<String, MemberTableDO> optTables = getOptimizedMemberDataByCellId();
          // An optimized member table, keyed by cell node id, is attached to the descriptor when
          // present.
          if (optTables != null) {
            MemberTableDO optimizedTableDO = optTables.get(cellDescriptor.getCellNodeID());
            if (optimizedTableDO != null) {
              td.setTableWithMOFlags(optimizedTableDO);
            }
          }

          FlowKeyValuePair kvp = new FlowKeyValuePair(null, td);
          cccInfo.getTableList().add(kvp);

          String cellNodeId = cellDescriptor.getCellNodeID();

          // If the audience corresponding to this cell has a non visual control group,
          // add its control group table as well
          if ((controlGroupExecutionInfo != null) && hasNonVisualControlGroup(cellNodeId)) {
            Integer cccID = new Integer(1);

            String cgTrackingCode = getControlGroupTrackingCode(cellNodeId, occurrence);
            ExportTableDescriptor tdForCG = new ExportTableDescriptor(cellDescriptor, cccID, null, cellPackageSK,
                                                                      cgTrackingCode, packageHashValue);
            // Mark it as a control group table
            tdForCG.setForNonVisualControlGroup(true);

            // Associate the control group table name with the cell
            if (cellNodeId != null) {
              String cgTableName = (String) controlGroupExecutionInfo.getNodeIdToTableNameMap().get(nodeID);
              tdForCG.setTableDO(new MemberTableDO(cgTableName));

              if (optTables != null) {
                MemberTableDO optimizedTableDO = optTables.get(cellNodeId);
                if (optimizedTableDO != null) {
                  tdForCG.setTableWithMOFlags(optimizedTableDO);
                }
              }
            }
            FlowKeyValuePair kvpForCG = new FlowKeyValuePair(cccID, tdForCG);
            cccInfo.getTableList().add(kvpForCG);
          }

          // If there is a treatment optimization solution table, set up the cell treatment export info
          if (solutionTable != null) {
            CellTreatmentExportInfo cellTreatmentExportInfo = null;
            // The ccc id is read after this cell's table entries have been added to cccInfo.
            Integer cccID = cccInfo.getCccIdMax();
            cellTreatmentExportInfo = new CellTreatmentExportInfo();

            String delimiter = FlowUtility.getTreatmentExportDelimiterValue(getMAFlow().getSID(), null);

            cellTreatmentExportInfo.initializeCellTreatmentExportData(cellDescriptor, this, cccID, occurrence,
                                                                      cellPackageSK, delimiter);

            // Add this to the list of exports to support
            cccInfo.getCellTrtExpInfo().add(cellTreatmentExportInfo);
          }
        } // End for each input node

        String currentReportingVersionNumber = null;
        if (getCampaign().getCurrentReportingVersionNumber() > -1) {
          currentReportingVersionNumber = Integer.toString(getCampaign().getCurrentReportingVersionNumber());
        }

        // Build the export query
        MAQueryInterface maQuery = FlowExportUtilities.buildExportQueryAllParameters(getMAFlow().getSID(),
                                                                                     getMAFlow().getUser(),
                                                                                     getCommunicationDO(),
                                                                                     null, cccInfo, cccIdMap,
                                                                                     getMAFlow().getCampaignID(),
                                                                                     getMAFlow().getId(), getNodeID(),
                                                                                     !tryToProduceExports,
                                                                                     getMemberTableDO(),
                                                                                     getContactHistoryTableDO(), 1,
                                                                                     executionNumber, occurrenceID,
                                                                                     null, getNodeDataDO()
                                                                                         .getSubjectID(),
                                                                                     precedenceList,
                                                                                     controlGroupExecutionInfo,
                                                                                     controlGroupColumnName, getCampaignCode(), currentReportingVersionNumber, getCampaignName(), leaf, solutionTable);

        setQueryProperties(maQuery);

        maTasks.add(maQuery);

        List<String> tablePrecursorList = new ArrayList<String>(1);
        tablePrecursorList.add(maQuery.getName());
        // The member table waits on just this one query until the end of the method replaces that
        // list.
        getMemberTableDO().setPrecursorTaskList(tablePrecursorList);

        markInTaskSequence(); // Set flag indicating that query and tasks are
                              // in task manager task sequence. Subsequent
                              // nodes must reset.

        // Save list of communication node precursors (this will be precursor
        // list for any audiences that subsequently try to widen this
        // communication. This will not include precedences for any
        // contact history table
        if (commNodePrecedenceList == null) {
          commNodePrecedenceList = new ArrayList<String>(1);
        }

        commNodePrecedenceList.add(maQuery.getName());
      } // End for no export defs

      if (tryToProduceExports && !FlowContext.isGenPreviewExportTables()) {

        // Only the exact value "true" suppresses publishing. An unset property or any other value
        // allows it.
        boolean suppress = System.getProperty("com.ralnoro.ci.suppressCommExportPublish", "false").equals("true");

        if (!suppress && getMAFlow().getMASession().getBusinessContext().isPublishAvailable()) {

          CommunicationDO communicationData = (CommunicationDO) getNodeDataDO();
          CommunicationExportPublishData commExpData = new CommunicationExportPublishData(communicationData,
                                                                                          occurrenceID);
          // Attach the publish data to the last query in the task sequence.
          int numTasks = maTasks.size();
          // Publish data goes on whatever task is last at this point, the last query added above.
          // Contact history and dynamic treatment queries are added after it.
          if (numTasks > 0) {
            Object lastTaskObject = (Object) maTasks.get(numTasks - 1);
            if (lastTaskObject instanceof MAQueryInterface) {
              MAQueryInterface maQuery = (MAQueryInterface) lastTaskObject;
              setQueryProperties(maQuery);
              Map props = maQuery.getProperties();
              props.put("CommunicationExportPublish", commExpData);
            } // if query object.
          }
        } // if publish available
      } // if tryToProduceExports

      if ((tryToProduceExports) && (!FlowContext.isGenPreviewExportTables())) {

        // The update gets the current precedence list so it follows the export queries. Its name
        // is then appended so the dynamic treatment update follows it too.
        if ((commDO.isContactHistoryMapped()) && (commDO.isExecuteContactHistory()) && (!isStaging())) {
          // Add Update Contact History, if necessary      
          MAQueryInterface updateCHQuery = updateContactHistory(getNodeID(), getNodeName(),
                                                                executionNumber, occurrenceID, "UPOP", "OLEXP",
                                                                commNodePrecedenceList, false, solutionTable);
          if (updateCHQuery != null) {
            setQueryProperties(updateCHQuery);    
            maTasks.add(updateCHQuery);

            if (commNodePrecedenceList == null) {
              commNodePrecedenceList = new ArrayList<String>(1);
            }

            commNodePrecedenceList.add(updateCHQuery.getName());
          }
        }

        // Add Update Dynamic Treatment Info, if necessary
        if (commDO.hasDynamicTreatment()) {
          BusinessContextDO context = getMAFlow().getMASession().getBusinessContext();
          // The dynamic treatment update needs publishing to be available in the business context,
          // but the suppress property does not affect it.
          if (context.isPublishAvailable()) {
            MAQueryInterface updateDTQuery = updateDynamicTreatmentTables(executionNumber, occurrenceID,
            														      commNodePrecedenceList, solutionTable);
            if( updateDTQuery != null ) {
              setQueryProperties( updateDTQuery );        	
              maTasks.add( updateDTQuery );

              if (commNodePrecedenceList == null) {
                commNodePrecedenceList = new ArrayList<String>(1);
              }
              commNodePrecedenceList.add(updateDTQuery.getName());
            }
          }
        } // end if commDO has dynamic treatment
      } // if (!FlowContext.isGenPreviewExportTables())

      // If a too small control group or challenger behavior applies and an audience has a non visual
      // or parent provided control group, pend all exports.
      boolean debugForce = false;
      // One audience with a non-visual or parent-provided control group is enough to pend every
      // export in the whole sequence, not just this node's. The search stops at the first match.
      if (((tryToProduceExports) && (!maTasks.isPendAllExports())) || (debugForce)) {
        CampaignBriefDO campBrief = getCampaignDO().getDefinition().getBriefData();
        if ((1 ==
             campBrief.getControlGroupTooSmallBehavior() ||
             1 == campBrief.getChallengerTooSmallBehavior()) ||
            (debugForce)) {
          if (getAudienceList() != null) {
            for (AudienceDO audience : getAudienceList()) {
              if (audience.isControlGroupEnabled()) {
                if (("nonVisual".equals(audience.getControlGroupType())) ||
                    ("parentProvided".equals(audience.getControlGroupType()))) {
                  maTasks.setPendAllExports();
                  break;
                }
              }
            }
          }
        }

      }

      if (!async) {
        // Collect the queries associated with this node and initialize their properties.
        List<MAQueryInterface> maQueries = new ArrayList<MAQueryInterface>();
        MAQueryInterface maQuery = null;
        // Every task in the sequence gets its properties set. Only queries whose node_id is this
        // node are kept and updated after execution.
        for (Iterator maQueryIterator = maTasks.iterator(); maQueryIterator.hasNext();) {
          maQuery = (MAQueryInterface) maQueryIterator.next();
          setQueryProperties(maQuery);
          Map queryProps = maQuery.getProperties();
          if(queryProps != null && getNodeID().equals(queryProps.get("node_id")))
          {
            maQueries.add(maQuery);
          }
        }
        // If sync run, execute communication tasks
        executeSyncRefreshTaskSequence(maTasks);

        Set<String> failedComms = null;

        // obtain the failure info from the run
        if (maTasks != null) {
          // The failed-communication set is read after execution and copied into each of this
          // node's query properties before the post-execution update.
          failedComms = (Set<String>) maTasks.getProperty("commNodeIDFailedList");
        }

        // Update the node after the sync execution
        for (MAQueryInterface maQueryInt : maQueries) {
          Map queryProps = maQueryInt.getProperties();
          if((queryProps != null) && (getNodeID().equals(queryProps.get("node_id")))) {
            if (failedComms != null) {
              queryProps.put("commNodeIDFailedList", failedComms);
            }
            postSyncExecutionUpdate(maQueryInt, getNodeDataDO());
          }
        }

      }
    } catch (ApplicationException ae) {
      // Only ApplicationException gets this cleanup. The node is marked dirty, runnable nodes are
      // reset, and the exception is rethrown after logging.
      getLog().error(ae);
      markDirty();
      resetNodesRunnable();
      if (getLog().isDebugEnabled()) {
        StringBuilder stb = new StringBuilder();
        stb.append("In MACommunicationNode#run() being told to cancel execution nbr ");
        stb.append(executionNumber);
        stb.append(" with current highest occurrence number being ");
        stb.append(" and most recent execution number of ");
        stb.append(getCommunicationDO().getMostRecentExecutionNumber());
        stb.append(" and next occurrence number is ");
        stb.append(getCommunicationDO().getNextUsableOccurrenceNumber());
        
        getLog().debug(stb);
      }

      // The execution is marked failed only under the same test that decides whether a record was
      // created.
      if ((tryToProduceExports) && (!FlowContext.isGenPreviewExportTables())) {
        // Just cancel the execution that we started with
        getCommunicationDO().markExecutionFailed(executionNumber, getCampaign().getUserDisplayName(),
                                                 getCIFlow().getCampaignDO());

        // Push the failed node list, if there is a task sequence
        if (maTasks != null) {
          Set<String> failedComms = (Set<String>) maTasks.getProperty("commNodeIDFailedList");
          if (failedComms == null) {
            // The set is created on the first failure in a sequence and stored on it, and each
            // failing node adds its id. The synchronized wrapper guards those adds.
            failedComms = Collections.synchronizedSet(new HashSet<String>());
            maTasks.addProperty("commNodeIDFailedList", failedComms);
          }

          failedComms.add(getNodeID());
        }
        if (getLog().isDebugEnabled()) {
          StringBuilder stb1 = new StringBuilder();
          stb1.append("After markExecutionFailed next execution number is ");
          stb1.append(getCommunicationDO().getNextUsableOccurrenceNumber());
          getLog().debug(stb1);
        }
        
      }

      StringBuffer errMess = new StringBuffer();
      errMess.append("Application Exception while building/executing comm node: ")
          .append(getNodeDO().getNodeName())
          .append(" Exception is: ")
          .append(ae.getLocalizedMessage());

      getLog().error(errMess);

      throw ae;
    }

    // Pass along the precedence list for communication to any audiences
    MemberTableDO memberTableDO = getMemberTableDO();
    // On success the member table waits on the full communication precedence list, including any
    // contact history and dynamic treatment updates. The same list is returned to the caller.
    if (memberTableDO != null) {
      memberTableDO.setPrecursorTaskList(commNodePrecedenceList);
    }
    return (commNodePrecedenceList);

  }    
    
}
