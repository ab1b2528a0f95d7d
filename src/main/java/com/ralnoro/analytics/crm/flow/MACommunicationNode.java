package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.ExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.CommunicationExportPublishData;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.ma.client.TableConciseVO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldVO;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import java.util.Arrays;
import java.util.Locale;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.ejb.CHPopStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.DTStoredProcessData;
import com.ibm.icu.util.Calendar;
import com.ralnoro.analytics.crm.cm.CommunicationDOCoreHelper;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.prompts.PromptValuesInterface;
import java.util.ListIterator;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.integration.IntegrationUtil;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.MarketingCellVO;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.ejb.OptimizationHelper;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.custdata.ejb.ExportCSVResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAExportResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import java.util.Collection;
import com.ralnoro.analytics.crm.cm.CampaignDOCoreHelper;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import edu.umd.cs.findbugs.annotations.NonNull;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.ejb.MergeHoldOutStoredProcessData;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemVO;
import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.cm.client.HoldOutConfigVO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupVO;
import com.ralnoro.analytics.crm.export.client.ExportFolderVO;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;
import java.util.Properties;

/**
 *
 * MACommunicationNode is a node type that exports audience members.
 *
 */
public class MACommunicationNode extends MAExportBaseNode implements AudienceDOSurrogateKeys,
                MANodeCopyPaste, PastePostReconnectionUpdate, MarketingOutputNode {

        private static final long serialVersionUID = 1L;
        private static final String SUPPRESS_COMM_EXPORT_PUBLISH = "com.ralnoro.ci.suppressCommExportPublish";
        private static final String SET_OCCURRENCE_FAIL_ON_DT_FAIL = "com.ralnoro.ci.setOccurrenceFailOnDTFail";
        private static final String SET_OCCURRENCE_FAIL_ON_CH_FAIL = "com.ralnoro.ci.setOccurrenceFailOnCHFail";
        private static final int PERCENT_DIFFERENCE_CG = 50;
        private Map<String,String> _responseMap = new HashMap<String,String>();
        //helper for the audience DO surrogate keys
        private final AudienceDoSkHelper audienceDOSKHelper = new AudienceDoSkHelper();
        private boolean _startedSessionUnplanned = false;
        private boolean _optimizeExecution = false;

        public MACommunicationNode(MAFlow maFlow, String nodeID, String nodeDefID, String commCode) throws ApplicationException{
                super(101, maFlow, nodeID);
                initializeCommNode(nodeID, nodeDefID, commCode);
        }

        public MACommunicationNode(MAFlow maFlow, String nodeID, String nodeDefID) throws ApplicationException{
                this(maFlow, nodeID, nodeDefID, null);
        }


        private void initializeCommNode(String nodeID, String nodeDefID, String commCode) throws ApplicationException {
                /*
                 * Create a corresponding NodeData DO. This object is the delegate that stores
                 * all the data for the node.
                 */
                CommunicationDO commData = new CommunicationDO(this.getNodeID());
                // A null nodeID marks a new node; otherwise commData holds only the node ID and is
                // set without defaults.
                if (nodeID == null) {
                        //new node: initialize the communication data with defaults
                        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                        Long surrogateKeyNbr = this.getNextCommunicationSK();
                        commData.setSurrogateKeyNbr(surrogateKeyNbr);
                        commData.setScheduleAndOccurrences(CampaignHelper.createDefaultSchedule());
                        this.getMAFlow().getCampaignDO();
                        // Execution history stays null while the control groups are initialized
                        // and is replaced with an empty history afterwards.
                        commData.setExecutionHistoryDO(null);
                        // Without a node definition ID, the channel and channel code stay unset.
                        if (nodeDefID != null) {
                                NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO(this.getMAFlow().getMASession().getSessionId(),nodeDefID);
                                commData.setChannel(ndo.getLabel());
                                commData.setChannelCd(ndo.getId());
                        }
                        // set initial name in node data
                        commData.setNodeName(this.getNodeName());

                        // A generated code is used only when auto-generation is on and no code was
                        // passed; otherwise the passed code is stored, even when it is null.
                        if (commData.isCodeAutoGenerated() && commCode == null ) {
                                commData.setCode(maConfig.getNextCommunicationCode(getSID(), surrogateKeyNbr));
                        } else {
                                commData.setCode(commCode);
                        }

                        ControlGroupHelper.initializeCommunicationNodeControlGroups(getCIFlow().getBusinessContextDO(),
                                getCampaignDO(), commData, getCIFlow(), getSID(), null);
                        commData.setExecutionHistoryDO(new ExecutionHistoryDO());

                        // After this check the flag is always true for a new node.
                        if (!commData.isChannelCodesUpdated()) {
                                commData.setChannelCodesUpdated(true);
                        }


                }
                setNodeDataDO(commData);
                // The unplanned-session flag is taken from whether this is the initial node, for
                // both new and existing nodes.
                this.setStartedSessionUnplanned(isInitialNode());
        }


        /**
         * Resets the preview export tables so they are produced again
         * the next time they are requested.
         */
        public void resetPreviewExportTables() {
                // Clearing the tables makes the next request produce them again.
                this.exportPreviewTables = null;
        }

        /**
         * Override refresh node data UI call because CommunicationNode
         * allows for more thorough refresh of the node data.  Use the
         * the refresh of MAExportBaseNode but based on a run with the query.
         */
        @Override
        public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID, boolean updateCounts) throws ApplicationException {
                // Count refresh validates the configuration and runs the node's query
                // synchronously; without counts only the base refresh runs.
                if (updateCounts) {
                        //This node cannot be refreshed if there are errors in the configuration so test
                        ProblemReport problemReport = this.validateNodeIsExecutable(nodeData, false, true, null);
                        //Also add the validation check for control group holdout settings
                        problemReport = this.validateControlGroupHoldoutConfigs((CommunicationDO) nodeData, problemReport);
                        // Invalid configuration or control group holdout settings stop the refresh
                        // before any query runs.
                        if (ProblemReport.hasProblems(problemReport)) {
                                throw new UserException(problemReport);
                        }

                        //Run the query to generate the tables
                        boolean async = false;
                        boolean tryToProduceExports = false;
                        //Produce preview export tables when the flow context asks for them.
                        if (FlowContext.isGenPreviewExportTables()) {
                                tryToProduceExports = true;
                        }
                        //No MA Tasks because it represents a node refresh not a schedule execution
                        TaskSequence maTasks = null;
                        String occurrenceID = null;
                        String executionType = null;
                        boolean forceExecution = false;
                        // Runs without tasks, occurrence or execution type and without forcing,
                        // passing the node data to refresh.
                        this.run(userID, async, maTasks ,tryToProduceExports, occurrenceID, executionType, forceExecution, updateCounts, nodeData, new NodeRunContext());

                        // For a counts preview of optimized data the refreshed node data is
                        // cleared, and the nodeData passed in is returned unchanged rather than a
                        // UI copy.
                        if (FlowContext.isPreviewingWithCounts() && this.isOptimizedData()) {
                                //counts preview of optimized data: clear the refreshed node data
                                this.setRefreshedNodeDataDO(null);
                        } else {
                                nodeData = this.getNodeDataDOForUI();
                                nodeData = super.refreshNodeData(nodeData, userID, updateCounts);
                        }

                        //restore the node state from the saved node data
                        int origNodeState = this.simpleGetNodeDataDO().getNodeState();
                        this.getNodeDO().setNodeState(origNodeState);

                } else {
                        nodeData = super.refreshNodeData(nodeData, userID, updateCounts);

                }
                return nodeData;
        }

        @Override
        public NodeDataVO refreshNodeData(NodeDataVO nodeData, String refreshType, String refreshID, String userID) throws ApplicationException {
                getLog().debug("*** refreshNodeData - refresh type: "+refreshType+", refresh ID: "+refreshID);
                // Only the two AB test refresh types are handled; any other type returns the VO
                // untouched and never updates the node data DO.
                if (!"refreshABTestConfiguration".equals(refreshType) && !"refreshOptimizedABTest".equals(refreshType)) {
                        return nodeData;
                }
                // The incoming VO is applied to the node data for both handled refresh types,
                // before the optimization branch.
                NodeDataDO nddo = updateNodeDataDO(this.getSID(), nodeData);
                if ("refreshOptimizedABTest".equals(refreshType)) {
                        CommunicationDO commDO = (CommunicationDO) nddo;
                        if (this.hasABTestOptimization(commDO)) {
                                SID sid = getSID();
                                CampaignDO campaignDO = this.getCampaignDO();
                                String subjectID = this.getSubjectID();

                                ProblemReport problemReport = new ProblemReport();
                                // Missing optimization tables add a problem but do not stop here,
                                // so the settings check below can add its own problems and the
                                // user sees them all in one exception.
                                if (!this.isOptimizedData()) {
                                        Serializable[] args = {commDO.getNodeName()};
                                        //flow contains optimizable AB test but the needed tables were not found. log this and report to user.
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("*** refreshNodeData - Unable to refresh optimization AB test counts. The ");
                                        sb.append(commDO.getNodeName());
                                        sb.append(" comm node is missing required optimization table(s).");
                                        getLog().warn(sb.toString());
                                        problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_OPTIMIZATION_TABLE_NOT_FOUND, this.getNodeID(), this.getNodeName(), args), problemReport);
                                }
                                //ensure optimizable config settings exist before performing AB test optimization refresh
                                problemReport = this.validateABTestOptimizationSettings(commDO, problemReport);
                                if (ProblemReport.hasProblems(problemReport)) {
                                        throw new UserException(problemReport);
                                }
                                getLog().info("*** refreshNodeData - Refreshing AB test counts.");
                                this.refreshABTestOptimizationNodeData(sid, commDO, campaignDO, refreshID, subjectID, userID);
                        }
                }

                //let MAExportBaseNode do its refresh processing on the updated node data
                nddo = super.refreshNodeData(nddo, userID, true);
                NodeDataVO ndvo = toNodeDataVO(this.getSID(), nddo);
                return ndvo;

        }

        // run without occurrence and execution type
        @Override
        public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
                // This overload takes forceExecution before produceExports, while the overload it
                // calls takes tryToProduceExports before occurrenceID and forceExecution later, so
                // keep the arguments mapped by name when editing either signature.
                return run( userId,  async, maTasks, produceExports, null, null, forceExecution, runContext);
        }

        public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean tryToProduceExports, String occurrenceID, String executionType, boolean forceExecution, NodeRunContext runContext) throws ApplicationException{
                boolean updateCounts = false;
                NodeDataDO refreshNodeDataDO = null;
                // Plain runs never update counts and carry no node data to refresh.
                return run(userId, async, maTasks, tryToProduceExports, occurrenceID, executionType, forceExecution, updateCounts, refreshNodeDataDO, runContext);
        }

        public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean tryToProduceExports, String occurrenceID, String executionType, boolean forceExecution, boolean updateCounts, NodeRunContext runContext) throws ApplicationException{
                NodeDataDO refreshNodeDataDO = null;
                // Same as above but lets the caller choose whether counts are updated.
                return run(userId, async, maTasks, tryToProduceExports, occurrenceID, executionType, forceExecution, updateCounts, refreshNodeDataDO, runContext);
        }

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
            String nodeID = inputNodeIterator.next();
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
              String cgTableName = controlGroupExecutionInfo.getNodeIdToTableNameMap().get(nodeID);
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
              occurrenceID == null ? null : CampaignHelper.findOccurrence(communicationData.getOccurences(), occurrenceID.intValue()));
          // Attach the publish data to the last query in the task sequence.
          int numTasks = maTasks.size();
          // Publish data goes on whatever task is last at this point, the last query added above.
          // Contact history and dynamic treatment queries are added after it.
          if (numTasks > 0) {
            Object lastTaskObject = maTasks.get(numTasks - 1);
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


	/**
	 * Keeps the communication data name equal to the node name; if there is no node data, only the
	 * node is renamed.
	 */
	public void setNodeName(String newName) throws ApplicationException {
		CommunicationDO cndo = (CommunicationDO) getNodeDataDO();
		if ( cndo != null )
			cndo.setName(newName);
		super.setNodeName(newName);
	}

	/**
	 * Order matters: states 5 and 1 are returned unchanged, and export-path problems or unsized
	 * control groups force state 2 before the run-requested check can return 4.
	 */
	protected int updateNodeState() throws ApplicationException {
		int currentNodeState = getNodeDO().getNodeState();
		
		// in states 5 and 1 the node keeps its current state
		if ( currentNodeState == 5 || 
				currentNodeState == 1 ) {
			return currentNodeState;
		}
		
		if ( getExportDOList() != null) {
			// need to check export format before disabling the node
			ProblemReport pr = null;
			pr = validateExportPaths(getExportDOList(), pr);
			if (ProblemReport.hasProblems(pr)){
				return 2;
			}
		}

		List<AudienceDO> audienceList = getAudienceList();

		// Review all audiences to see if any are enabled
		// but have control groups without independently definable volumes.
		if (audienceList != null)
		{
			for(AudienceDO audienceDO : audienceList)
			{
				if(audienceDO.getAudienceControlGroupDO() != null)
				{
					AudienceControlGroupDO controlGroupDO=audienceDO.getAudienceControlGroupDO();
					// Control groups are checked only when enabled and the audience is an A/B cell
					// or has an auto control group.
					if(controlGroupDO.isEnabled() && (ControlGroupHelper.isAudienceNonABCell(audienceDO)==false || ControlGroupHelper.isAudienceAutoControlGroup(audienceDO)))
					{
						// A sizing type 1 group with count -1, or a sizing type 0 group with
						// percentage -1.0, makes the node state 2. Other sizing types are not
						// checked.
						if(controlGroupDO.getSizingType() == 1)
						{
							// Control group sizing target without fixed size
							if(controlGroupDO.getCount()== -1L)
							{
								return 2;
							}
						}
						else if(controlGroupDO.getSizingType() == 0)
						{
							if(controlGroupDO.getPercentage() == -1.0)
							{
								return 2;
							}
						}
					}
				}
			}
		}
		
		int ancestorsState = getWorstAncestorState();
		
		// if run requested, i.e. when run clicked and there is a flowchart exception it is marked as dirty
		// so if it is NOT dirty we can execute it
		if(isRunRequested() && !isDirty() && ancestorsState != 2 ) {
			return 4;
		}
		
		return super.updateNodeState();
	}

	/**
	 * Check that this node can be pointed to from the passed in node
	 * 
	 * @param nodeID the node to connect the communication node to
	 */
	public void addInputNode(String nodeID) throws ApplicationException {

		// A null reference passes this check; any other node that is not a cell or the root is
		// rejected with INVALID_LINK.
		CINode ciNode = getCIFlow().getNodeReference(nodeID);
		if ( (ciNode != null ) && 
			 ((ciNode instanceof MarketingCellNode == false) && 
			  (ciNode instanceof MARootNode == false)) ) {

			if ( getLog().isWarnEnabled() ) {
				StringBuffer errMess = new StringBuffer(80);

				errMess.append("Attempt to add non-cell input node to communication node ");
				errMess.append(getNodeName());
				errMess.append(" in campaign ");
				errMess.append(getCIFlow().getCampaignName());
				getLog().warn(errMess);
			}  

			throw new UserException(ErrorCode.INVALID_LINK);
		}
		CommunicationDO communicationDO=getCommunicationDO();
		List<AudienceDO> audienceList = communicationDO.getAudienceList();

		// Snapshot taken before the link and audience rebuild, so the comparison below can detect
		// any change they make.
		List oldList = BaseDO.deepCopy(audienceList);
		// add and the output node is allowed
		super.addInputNode(nodeID);
		// nodeID is the input cell id, if not the Root Node.
		// buildAudienceList needs the cell nodeID so that
		// the audience code can be set properly.
		if ( !nodeID.equals(getMAFlow().getHeadNodeID()) ) {			
			getNodeHelper().buildAudienceList(nodeID);
		}
		
		// Unpublished data (0) is raised to 1. If the audience list changed, the node and every
		// audience are set to 2.
		if (communicationDO.getPublishState()==0){
			communicationDO.setPublishState(1);
		}
		if (!BaseDO.areEqual(communicationDO,oldList,audienceList)){
		// If we have been dirtied then we need to publish everything attached to this node
			BaseDO.setDeepPublishState(communicationDO,audienceList,2);
		}
	}
	/**
	 * Remove the input node with the given ID
	 * 
	 * @param nodeID the ID of the node to remove
	 */
	public void removeInputNode(String nodeID) throws ApplicationException {
		List<AudienceDO> audienceList = getCommunicationDO().getAudienceList();
		// Both copies must be taken before removeFromAudienceList mutates the list. The untyped
		// one feeds areEqual and the typed one feeds deleted-package detection.
		List oldList = BaseDO.deepCopy(audienceList);
		List<AudienceDO> oldAudienceList = BaseDO.deepCopy(audienceList, AudienceDO.class);
		getNodeHelper().removeFromAudienceList(nodeID, audienceList);
		unOptimize();
		super.removeInputNode(nodeID);
		// Re-read so the comparisons use the list as it stands after removal and the super call.
		audienceList = getCommunicationDO().getAudienceList();
		// when the valid packages are removed we have to add those to deleted List
		List<DeletedPackageDO> deletedPackages = audienceDOSKHelper.getDeletedPackages(getCommunicationDO().getNextUsableOccurrenceNumber(), oldAudienceList, audienceList);
		getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);
		NodeDataDO nodeDataDO=getNodeDataDO();
		if (nodeDataDO.getPublishState()==0){
			nodeDataDO.setPublishState(1);
		}
		// if the audience list has changed we need to publish everything attached to this node
		if (!BaseDO.areEqual(nodeDataDO,oldList,audienceList)){
			BaseDO.setDeepPublishState(nodeDataDO,audienceList,2);
		}
	}

	public void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig) throws ApplicationException {
		List<AudienceDO> audienceList = getAudienceList();            
		ControlGroupHelper.applyDefaultToExistingControlGroups(audienceList, defaultConfig);    
		markDirty();
	}

	protected Set<String> propagateNameChange(Set<String> alreadyVisitedNodes, String nodeID, String nodeName)
	throws ApplicationException {
		// Stops the walk when this node was already visited, so cyclic paths end. The set is
		// returned unchanged.
		if(alreadyVisitedNodes.contains(getNodeID())) {
			return alreadyVisitedNodes;
		}

		Set<String> visitedNodes = super.propagateNameChange(alreadyVisitedNodes, nodeID, nodeName);

		List<AudienceDO> adoList = getCommunicationDO().getAudienceList();

		NodeDataDO nodeDataDO = getCIFlow().getNodeData(nodeID);
		// Only marketing cell data carries names to copy into the audiences; other node types
		// leave them untouched.
		if ( nodeDataDO instanceof MarketingCellNodeDataDO ) {
			getNodeHelper().updateAudienceCellNames(nodeID, (MarketingCellNodeDataDO)nodeDataDO, adoList, getCIFlow().getBusinessContextDO());
		}

		return visitedNodes;
	}

	protected void propagateCodeChange(String nodeID)
	throws ApplicationException {
		List<AudienceDO> adoList = getCommunicationDO().getAudienceList();

		NodeDataDO nodeDataDO = getCIFlow().getNodeData(nodeID);
		if ( nodeDataDO instanceof MarketingCellNodeDataDO ) {
			getNodeHelper().updateAudienceCellCodes(nodeID, (MarketingCellNodeDataDO)nodeDataDO, adoList, getCIFlow().getBusinessContextDO());
		}
	}

	/*
	 * Rebuilds the fields of exports whose export definition is of the CI360 output type
	 * and updates them for each unique treatment of the communication.
	 */
	private void updateCI360Exports(CommunicationDO commToUpdate) throws ApplicationException {
		// A null argument means the node's own communication data.
		CommunicationDO commDO = null;
		if (commToUpdate != null) {
			commDO = commToUpdate;
		} else {
			commDO = getCommunicationDO();
		}

		List<ExportDO> exportDOs = commDO.getExportDOList();
		if (exportDOs == null) {
			getLog().debug("**** updateCI360Exports - No exports to update. Returning." );
			return;
		}

		boolean containsCI360Export = false;
		for (ExportDO exportDO : exportDOs) {
			ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
			if (exportDefinitionDO != null && exportDefinitionDO.getOutputType() == 9 ) {
				containsCI360Export = true;
				break;
			}
		}

		if (containsCI360Export) {

			// use a Set of treatment keys to get the unique treatments.
			List<TreatmentDO> treatmentDOList = new ArrayList<TreatmentDO>();
			List<AudienceDO> cells = commDO.getAudienceList();
			// Treatments are deduplicated by TreatmentOptimizeSummaryDO key. The first occurrence,
			// in cell order, is kept.
			Set<String> treatmentKeys = new HashSet<String>();
			for (AudienceDO cell : cells) {
				List<TreatmentDO> treatments = cell.getTreatmentList();
				if (treatments != null && !treatments.isEmpty()) {
					for (TreatmentDO treatment : treatments) {
						String key = TreatmentOptimizeSummaryDO.getKey(treatment);
						if (!treatmentKeys.contains(key)) {
							treatmentKeys.add(key);
							treatmentDOList.add(treatment);
						}
					}
				}
			}

			if (getLog().isDebugEnabled()) {
				getLog().debug("**** updateCI360Exports.\ntreatments=" + treatmentDOList);
			}
			// we only need to create the helper once.
			Locale locale = getCIFlow().getMASession().getLocale();
			// One helper serves every CI360 export and every treatment below.
			ExportProxyHelper helper = getExportHelper(commDO, getSID(), locale, true, true, true);

			// update the export fields to account for the possible change of variables
			for (ExportDO exportDO : exportDOs) {
				ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
				if (exportDefinitionDO != null && exportDefinitionDO.getOutputType() == 9 ) {
					// for each CI360 type export
					List<ExportDefinitionLineItemDO> lineItems = exportDO.getLineItems();
					// remove the existing export fields
					lineItems.clear();

					// build a list of ExportFieldVOs containing the fields and properties that must be exported
					SID sid = getSID();
					String subjectID = getSubjectID();
					DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
					List<ExportFieldVO> requiredExportFields = new ArrayList<ExportFieldVO>();

					// subject variables - NOTE that this is all of them, not just the primary key
					List<VarInfoDO> varInfoDOs = dpml.getSubjectVariableList(sid, subjectID);
					StringBuilder sb = new StringBuilder("**** updateCI360Exports:  subject VarInfoDOs, ID:Name [ "); 
					for (VarInfoDO varInfoDO : varInfoDOs) {
						sb.append(varInfoDO.getId());
						sb.append(":");
						sb.append(varInfoDO.getName());
						sb.append(" ");
					}
					sb.append("]");
					getLog().debug(sb);
					requiredExportFields = helper.convert(varInfoDOs);

					// treatment code
					PropInfo propInfo = DOHelper.getPropInfo(TreatmentDO.class, "code", locale);
					ExportFieldVO treatmentCodeExportFieldVO = helper.convert(propInfo);
					treatmentCodeExportFieldVO.outputName = "TREATMENT_CD";
					requiredExportFields.add(treatmentCodeExportFieldVO);

					// cell node code and name
					List<String> cellFields = Arrays.asList("nodeCode", "nodeName");
					List<PropInfo> cellPropInfoFields = DOHelper.getPropInfoList(CellNodeDataDO.class, cellFields, locale);
					for (PropInfo cellPropInfo : cellPropInfoFields) {
						ExportFieldVO cellExportFieldVO = helper.convert(cellPropInfo, "Export.tree.cell.txt");
						requiredExportFields.add(cellExportFieldVO);
					}

					sb = new StringBuilder("**** updateCI360Exports: required export fields\n");
					for (ExportFieldVO expFieldVO : requiredExportFields) {
						ExportDefinitionLineItemDO lineItem = new ExportDefinitionLineItemDO();
						lineItem.updateExportDO(expFieldVO, helper.getKeyToFieldsMap());
						lineItems.add(lineItem);
						sb.append(lineItem.toString());
						sb.append("\n");
					}
					getLog().debug(sb);
				}
			}

			// update the CI360 export for each treatment.
			for (TreatmentDO treatmentDO: treatmentDOList) {
				// each unique treatment is passed as the new treatment, without an original one.
				handleTreatmentChangesInCI360Exports(treatmentDO, null, commDO, helper);
			}

		} else {
			getLog().debug("**** updateCI360Exports - No CI360 exports to update." );
		}
	}



	/**Updates this node from the given communication data.
	 * @param  userID the user updating the node
	 * @param  nodeData the new communication data
	 */
	public void updateNodeDataDO(String userID,
			NodeDataDO nodeData)
	throws ApplicationException {
		
		// Validation runs before any state changes, so a rejected update leaves the node as it
		// was.
		ProblemReport pr = validateExportFormats((CommunicationDO) nodeData);
		if (pr != null) {
			throw new UserException(pr);
		}

		CommunicationDO newCommDO = (CommunicationDO)nodeData;
		CommunicationDO oldCommDO = (CommunicationDO)getNodeDataDO();

		CommunicationDefinitionDO oldCommDef = ((CommunicationDO)getNodeDataDO()).getCommunicationDefinition();
		CommunicationDefinitionDO newCommDef = newCommDO.getCommunicationDefinition();

		// if a CI360 type export is present, rebuild its export fields,
		// since the variables being exported may have changed.
		updateCI360Exports(newCommDO);

		updateABTestOptimizedCounts(newCommDO, getCampaignCode());

		// Response nodes are deleted here, before the new definition's responses are applied
		// below.
		this.checkForCommDefChange(oldCommDef, newCommDef);

		if ( oldCommDef != null ) {
			if ( newCommDef != null ) {
				if ( oldCommDef.getId() == null ) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Communication Definition without an ID encountered. ");
					errMess.append(oldCommDef.getName());
					errMess.append(" in comm node ");
					errMess.append(getNodeName());
					getLog().error(errMess);
					throw new ApplicationException(errMess.toString());
				}

				if (!oldCommDef.getId().equals(newCommDef.getId()))
				{
					deleteAllResponseNodes();
				}
			} else {
				deleteAllResponseNodes();
			}
		}

		// Taken from the new definition now but applied only after the base update, as noted
		// below.
		List<ResponseListItemDO> newResponseList = null;
		if ( newCommDef != null ) {
			newResponseList = newCommDef.getResponseList();
		}

		if (newCommDef!= null && newCommDef.getChannelCd()!= null && newCommDef.getChannelCd().length() > 0)
		{
			updateFromChannelDefinition(newCommDef.getChannelCd());
		}

		// update audienceDOs to keep track of SKs to pass to contact history
		if (updateAudienceListSKs(newCommDO.getAudienceList(), oldCommDO.getAudienceList(), getSID())) {
			markDirty();
		}

		// If the control group changes - we need to dirty
		// so we recalculate the volumes this Communication node will see.
		if(CommunicationHelper.isAudienceControlGroupChanged(newCommDO.getAudienceList(), oldCommDO.getAudienceList(), getSID())) {
			// A control group change dirties the node only when there are no refreshed counts or
			// the total count is -1.
			NodeDataDO refreshDO = getRefreshedNodeDataDO();
			if (refreshDO == null || refreshDO.getTotalCount() == -1L) {
				markDirty();
			}
		}
		// Uses the old data's next occurrence number, since the packages being dropped belong to
		// the old audience list.
		List<DeletedPackageDO> deletedPackages = audienceDOSKHelper.getDeletedPackages(oldCommDO.getNextUsableOccurrenceNumber(), oldCommDO.getAudienceList(), newCommDO.getAudienceList());
		getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);

		// Migrate TreatmentExport sets
		Migrate51To52Helpers.migrateTreatmentExports(
				(CommunicationDO) nodeData, this.getCIFlow(), null, getLog());

		// NOTE:  update the responses after the simple existing properties are updated to avoid
		// dependencies on an object that we are not done with.
		super.updateNodeDataDO(userID, nodeData);
		if (newResponseList != null ) {
			updateResponses(newResponseList);
		}

		// Only turning contact history on dirties the node; turning it off does not.
		if ( oldCommDO.isExecuteContactHistory() == false 
				&& newCommDO.isExecuteContactHistory() ) {
			markDirty();
		}

		// Recomputed last so the state reflects every change made above.
		setNodeState(updateNodeState());

	}

	/**
	 * Same definition ID: only response nodes dropped from the list are deleted. Different ID or
	 * no new definition: all are deleted. No old definition: nothing is deleted. An old definition
	 * without an ID throws.
	 */
	private void checkForCommDefChange(CommunicationDefinitionDO oldCommDef,
			CommunicationDefinitionDO newCommDef) throws ApplicationException {
		if ( oldCommDef != null ) {
			if ( newCommDef != null ) {
				if ( oldCommDef.getId() == null ) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Communication Definition without an ID encountered. ");
					errMess.append(oldCommDef.getName());
					errMess.append(" in comm node ");
					errMess.append(getNodeName());
					getLog().error(errMess);
					throw new ApplicationException(errMess.toString());
				}

				if (!oldCommDef.getId().equals(newCommDef.getId()))
				{
					// comm def has changed - nuke all response nodes
					deleteAllResponseNodes();
				} else {
					deleteResponseNodesNoLongerInResponseList(oldCommDef.getResponseList(), newCommDef.getResponseList());
				}
			} else {
				deleteAllResponseNodes();
			}
		}		
	}


	/**
	 * Copies the pasted attributes onto the existing data. The existing treatments and audience
	 * list stay as they are.
	 */
	public void pasteNodeDataDO(NodeDataDO nodeData)
	throws ApplicationException {
		//		 we want to keep the treatments from the original.
		CommunicationDO pastedCommData = (CommunicationDO) nodeData;
		CommunicationDO existingCommData = (CommunicationDO) getNodeDataDO();

		String nodeName = pastedCommData.getNodeName();
		// ensure the name is unique within the repository.
		nodeName = getMAFlow().makeNameUnique(nodeName, 101);
		this.setNodeName(nodeName);

		existingCommData.setNodeDescription(pastedCommData.getNodeDescription());
		existingCommData.setOfferGroup(pastedCommData.getOfferGroup());
		existingCommData.setOfferSubGroup(pastedCommData.getOfferSubGroup());
		//		 copy the budget and offer count attributes
		existingCommData.setMinBudget(pastedCommData.getMinBudget());
		existingCommData.setMaxBudget(pastedCommData.getMaxBudget());
		existingCommData.setMinNumOffers(pastedCommData.getMinNumOffers());
		existingCommData.setMaxNumOffers(pastedCommData.getMaxNumOffers());
		existingCommData.setUnitCost(pastedCommData.getUnitCost());
		existingCommData.setExecuteContactHistory(pastedCommData.isExecuteContactHistory());

		if ( pastedCommData.getTreatmentsToDisplay() != null )
			existingCommData.setTreatmentsToDisplay(new ArrayList<TreatmentDO>(pastedCommData.getTreatmentsToDisplay()));

		CommunicationDefinitionDO commDef = pastedCommData.getCommunicationDefinition();
		if ( commDef != null ) {
			//cannot reuse the existing responseDOS.
			List<ResponseListItemDO> responseList = commDef.getResponseList();
			if ( responseList != null ) {
				for ( ResponseListItemDO responseDO : responseList ) {
					// Clearing the selected flags makes every response available again, so
					// response nodes are not carried over from the copy source.
					responseDO.setSelected(false);
				}
			}

			existingCommData.setCommunicationDefinition(commDef);
			updateUniqueValues(false);
		}
		existingCommData.setChannel(pastedCommData.getChannel());
		existingCommData.setChannelCd(pastedCommData.getChannelCd());
		existingCommData.setIconPath(pastedCommData.getIconPath());
		// Icon, label and tags are set on both the node data and the node DO so the two stay in
		// step.
		this.getNodeDO().setIconPath(pastedCommData.getIconPath());
		existingCommData.setExcludeIconPath(pastedCommData.getExcludeIconPath());
		this.getNodeDO().setExcludeIconPath(pastedCommData.getExcludeIconPath());
		existingCommData.setIconHtmlPath(pastedCommData.getIconHtmlPath());
		this.getNodeDO().setIconHtmlPath(pastedCommData.getIconHtmlPath());
		existingCommData.setLabel(pastedCommData.getLabel());
		this.getNodeDO().setLabel(pastedCommData.getLabel());
		existingCommData.setNodeTags(pastedCommData.getNodeTags());
		this.getNodeDO().setNodeTags(pastedCommData.getNodeTags());
	}

	private Map<String,String> getResponseMap() {
		return _responseMap;
	}

	private void setResponseMap(Map<String,String> responseMap) {
		_responseMap = responseMap;
	}

	/**
	 * Creates a response node in state 0 with a new member table and links it to this node. It
	 * returns the new node's ID.
	 */
	private String createResponseNode(ResponseListItemDO newResponseDO)
	throws ApplicationException
	{
		MANodeFactory manf = new MANodeFactory();
		MAResponseNode node = (MAResponseNode)manf.createMANode(
				12, this.getMAFlow());
		node.setNodeState(0);
		node.setMemberTableDO(getMAFlow().getNewMemberTableDO());
		ResponseNodeDataDO rnddo = (ResponseNodeDataDO)node.getNodeDataDO();
		rnddo.setResponseID(newResponseDO.getID());
		rnddo.setCommunicationName(((CommunicationDO)getNodeDataDO()).getName());
		try
		{
			// A clone is stored so the response node does not share the definition's response
			// item.
			rnddo.setResponseItem(
					(ResponseListItemDO) newResponseDO.clone());
		}
		catch (CloneNotSupportedException ce)
		{
			throw new CodingException("Clone not supported for ResponseListItemDO");
		}

		// Recorded before linking, so the response ID maps to this node from then on.
		getResponseMap().put(newResponseDO.getID(), node.getNodeID());
		node.addLinkToCommunicationNode(getNodeID(), newResponseDO.getID());
		this.addOutputNode(node.getNodeID());
		getMAFlow().addNode(node);
		return node.getNodeID();
	}
	/**
	 *
	 * @return the available responses for this communication instance
	 */

	protected List<ResponseListItemDO> getAvailableResponses() throws ApplicationException
	{
		List<ResponseListItemDO> availableResponses=null;
		CommunicationDO cdo = (CommunicationDO)getNodeDataDO();
		CommunicationDefinitionDO cddo=cdo.getCommunicationDefinition();
		if (cddo!=null && cddo.getResponseList()!=null)
		{
			availableResponses=new ArrayList<ResponseListItemDO>();
			for (ResponseListItemDO item:(List<ResponseListItemDO>) cddo.getResponseList())
				if ( item.isSelected() == false)
					availableResponses.add(item);
			return availableResponses;
		}
		return null;
	}

	public void setStartedSessionUnplanned(boolean b) {
		_startedSessionUnplanned = b;
	}

	public boolean didStartSessionUnplanned() {
		return _startedSessionUnplanned;
	}

	public void setOptimizeExecution(boolean optExecute) {
		this._optimizeExecution = optExecute;
	}

	public boolean isOptimizeExecution() {
		return _optimizeExecution;
	}

	/**
	 * Reset on every call, so the flag always reflects whether the node is currently initial.
	 */
	protected void checkInitialContactHistoryState() throws ApplicationException {
		// an initial node starts an unplanned contact history session,
		// otherwise it adds to the existing session.
		if ( isInitialNode() ) {
			setStartedSessionUnplanned(true);
		} else {
			setStartedSessionUnplanned(false);
		}
	}

	/**
	 * Shorthand for the full overload, passing false and null for its last two arguments.
	 */
	public MAQueryInterface updateContactHistory(String nodeID, String nodeName,
			Integer executionNumber, Integer occurrenceNbr, String actionCode,
			String updateCode, List<String> precedenceTaskList)
	throws ApplicationException {
		return updateContactHistory(nodeID, nodeName, executionNumber, occurrenceNbr,
				actionCode, updateCode, precedenceTaskList, false, null);
	}

    /**
     * Returns the MAQueryInterface EJB which may be used to perform an update
     * of the contact history data for the Communication.
     * 
     * @return MAQueryInterface object to perform update of contact history
     * @throws ApplicationException
     */
    public MAQueryInterface updateContactHistory(String nodeID, String nodeName, Integer executionNumber,
                                                 Integer occurrenceNbr, String actionCode,
                                                 String updateCode, List<String> precedenceTaskList,
                                                 boolean deleteOnly, String solutionTable)
    throws ApplicationException
    {
        if (getLog().isDebugEnabled())
        {
            StringBuffer stb = new StringBuffer();
            stb.append("updateContactHistory called with actionCode:");
            stb.append(actionCode);
            stb.append(", updateCode:");
            stb.append(updateCode);
            if (occurrenceNbr == null)
            {
                stb.append(", and a NULL occurrenceID");
            }
            else
            {
                stb.append(", and the following OccurrenceID: ");
                stb.append(occurrenceNbr);
            }
            getLog().debug(stb);
        }
        
        // With no contact history mapped for the input subject, no task is built and the caller
        // gets null.
        if (!ContactHistoryHelper.isContactHistoryMapped(getSID(), getInputSubjectID()))
        {
            final StringBuffer errMess = new StringBuffer(80);
            errMess.append("Attempted contact history update when executing campaign ");
            String campName = null;
            if (getCampaignDO() != null)
            {
                campName = getCampaignDO().getName();
            }
            errMess.append(campName);
            errMess.append(" but contact history not mapped for this subjectID.");
            getLog().warn(errMess);
            return null;
        }

        // Get business context
        final BusinessContextDO context = getMAFlow().getMASession().getBusinessContext();
        // Without a published reporting libref there is nowhere to write, so null is returned and
        // only an info message is logged.
        if (!context.isPublishAvailable()) {
            if (getLog().isInfoEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append("Communication ");
                stb.append(getNodeName());
                stb.append(" in campaign ");
                stb.append(getCampaignName());
                stb.append(" tried to update contact history but no reporting libref has been created");
                getLog().info(stb.toString());
            }
            return null;
        }

        final DataPatternManagerBean dpMgr =  WebAppContext.getDataPatternManagerBean();
        final SubjectMetaData subjMeta = dpMgr.getSubjectMetaData(getSID(), getInputSubjectID());
        // A subject with no contact history table falls through to the null return at the end.
        if (subjMeta.getContactHistoryTable() != null) {
            final CHPopStoredProcessData updatePopSPData = new CHPopStoredProcessData(getSID());
            final CommunicationDO commDO = (CommunicationDO) getNodeDataDO();

            updatePopSPData.setActionCode(actionCode);
            String campCode = getMAFlow().getCampaignCode();
            // An absent campaign code is sent as an empty string, never null.
            updatePopSPData.setCampaignCode((campCode != null) ? campCode : "");
            String idColName = getIDColName();
            updatePopSPData.setInputIDColName(idColName);
            updatePopSPData.setCHIDColName(idColName);

            String chLibAndTableName = subjMeta.getContactHistoryTable();
            String chTableName = null;
            if (chLibAndTableName != null) {
                // Keeps only the part after the first dot. For example, "LIB.TABLE" becomes
                // "TABLE", and a name with no dot is used whole.
                int dotPos = chLibAndTableName.indexOf(".");
                if (dotPos < 0) {
                    chTableName = chLibAndTableName;
                } else {
                    chTableName = chLibAndTableName.substring(dotPos+1);
                }
            }

            updatePopSPData.setCHTable(chTableName);
            updatePopSPData.setLibname(subjMeta.getContactHistoryTableLibname());
            updatePopSPData.setChSchema(subjMeta.getContactHistorySchema());
            updatePopSPData.setDbConnect(subjMeta.getContactHistoryConnectStatement());
            updatePopSPData.setEngine(subjMeta.getEngine());
            getLog().debug("Inside MACommunicationNode.updateContactHistory : Engine = '"+updatePopSPData.getEngine()+"'");
            Date startDate = commDO.getExecutionStartDate(executionNumber);
            Date exportDate = commDO.getExecutionExportDate(executionNumber);
            String statusID = commDO.getExecutionStatusID(executionNumber);
            updatePopSPData.setPlannedStartDate(startDate);
            updatePopSPData.setExecutionDate(exportDate);
            // The occurrence ID sent here is the execution number. occurrenceNbr is used only to
            // pick the communication and package surrogate keys and the response tracking codes.
            updatePopSPData.setOccurrenceID(Integer.toString(executionNumber.intValue()));
            updatePopSPData.setOccurrenceStatus(statusID);
            updatePopSPData.setCampaignID(this.getMAFlow().getCampaignID());
            String commCode = commDO.getCode();
            // An absent communication code is likewise sent as an empty string.
            updatePopSPData.setCommunicationCode((commCode != null) ? commCode : "");
            updatePopSPData.setCommunicationSK(commDO.getSurrogateKeyNbr(occurrenceNbr.intValue()).toString());
            updatePopSPData.setCommunicationID(getNodeID());
            MemberTableDO contactHistoryInputTableDO =  getContactHistoryTableDO();
            // Only a delete-only run may go ahead without a contact history input table, and then
            // a null input table is passed on.
            if (contactHistoryInputTableDO == null && !deleteOnly)
            {
                throw new ApplicationException("no contact history input table after execution of campaign");
            }
            updatePopSPData.setInputTable(contactHistoryInputTableDO);
            updatePopSPData.setUpdateCode(updateCode);
            updatePopSPData.setUpdateUserID(getMAFlow().getUser());
            updatePopSPData.setResponseTrackingCodeSet(getResponseTrackingCodeSet(occurrenceNbr));
            if (deleteOnly)
            {
                updatePopSPData.setPurpose("DELETE");
            }

            List<String> inputNodeIDList = getInputNodeIDList();
            Map<Long, String> cellStatusCodeMap = null;
            if (inputNodeIDList != null)
            {
                // Keyed by package surrogate key for this occurrence. A later put for the same key
                // overwrites an earlier one.
                cellStatusCodeMap = new HashMap<Long, String>(inputNodeIDList.size());
                for (String cellNodeID : inputNodeIDList)
                {
                    final AudienceDO ado = getAudienceDO(cellNodeID);
                    if (ado != null)
                    {
                        Long cellPkgSK = ado.getPackageSurrogateKeyNbr(occurrenceNbr.intValue());
                        // A nonzero mandatory opt-exclude contact policy marks the package "_13"
                        // for every update code except "OLUPDATE". For "OLUPDATE" the package
                        // takes the normal status path below.
                        if (ado.getPackageDO().getMandatoryOptExcludeContactPolicy() != 0 && !"OLUPDATE".equals(updateCode))
                        {
                            cellStatusCodeMap.put(cellPkgSK, "_13");
                        }
                        else
                        {
                            // A control-group marketing cell whose audience control group is
                            // enabled is recorded as "_20". Every other cell takes the execution's
                            // status ID.
                            boolean isOldStyleHoldout = false;
                            MANode upstreamNode = getMAFlow().getMANodeReference(cellNodeID);
                            if (upstreamNode!=null && upstreamNode instanceof MarketingCellNode)
                            {
                                MarketingCellNode mkCell = (MarketingCellNode) upstreamNode;
                                MarketingCellNodeDataDO mkCellDO = mkCell.getMarketingCellNodeDataDO();
                                if (mkCellDO!=null && mkCellDO.isControlGroup())
                                {
                                    if (ado.getAudienceControlGroupDO()!=null && ado.getAudienceControlGroupDO().isEnabled())
                                    {
                                        cellStatusCodeMap.put(cellPkgSK, "_20");
                                        isOldStyleHoldout = true;
                                    }
                                }
                            }
                            if (!isOldStyleHoldout)
                            {
                                cellStatusCodeMap.put(cellPkgSK, statusID);
                            }
                        }
                    }
                }
            }

            List<AudienceControlGroupDO> enabledControlGroups = getEnabledControlGroups();

            // Enabled control groups are applied after the cell loop, so for a shared package
            // surrogate key their "_20" replaces whatever status the loop stored.
            for (AudienceControlGroupDO controlGroup : enabledControlGroups)
            {
                Long cellPkgSK = controlGroup.getPackageSurrogateKeyNbr(occurrenceNbr);
                cellStatusCodeMap.put(cellPkgSK, "_20");
            }

            // A delete-only run never sends the cell package status map.
            if (!deleteOnly)
            {
                updatePopSPData.setCellPkgStatusMap(cellStatusCodeMap);
            }
            // If we are updating Solution data then we need to pass in the Solution Table name and the relationship map between Campaign DO's and Communication DO's
            if (solutionTable != null) {
                // Solution data and the solution table are attached only when a campaign is found.
                // Otherwise neither is passed.
                Campaign campaign = getCampaign();
                if (campaign != null) {
                CampaignDO campaignDO = campaign.getCampaignDO();
                Map<CampaignDO, List<CommunicationDO>> campCommMap = new HashMap<CampaignDO, List<CommunicationDO>>();
                List<CommunicationDO> commDOs = new ArrayList<CommunicationDO>();
                commDOs.add(commDO);
                campCommMap.put(campaignDO, commDOs); 
                updatePopSPData.setCampaignToCommMap(campCommMap);
                updatePopSPData.setSolutionTable(solutionTable);
                }
            }
            
            MAQueryInterface maQuery = dpMgr.createMAQuery(getSID());
            setQueryProperties(maQuery);
            Map propMap = maQuery.getProperties();
            propMap.put("query_type", "contact_history");
            propMap.put("node_id", nodeID);
            propMap.put("node_name", nodeName);
            propMap.put("occurrence_id",occurrenceNbr);
            propMap.put("execution_id",executionNumber);

            StoredProcessInterface spi = dpMgr.createStoredProcess(getSID(), updatePopSPData);
            maQuery.setStoredProcess(spi);
            
            // The precedence task list becomes the execution rule, so this task is ordered after
            // those tasks.
            maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

            // The task name is the unique task name plus "_CHE" and the execution number. For
            // example, "T1" with execution 3 gives "T1_CHE3".
            final StringBuilder stb = new StringBuilder(40);
            stb.append(getUniqueTaskName());
            stb.append("_CHE");
            stb.append(executionNumber);
            maQuery.setName(stb.toString());
            
            if (getLog().isDebugEnabled())
            {
                getLog().debug("Created task to update contact history for Communication "+getNodeName());
            }
            
            return maQuery;
        }
        return null;
    }
    
    /**
     * Constructs a MAQueryInterface EJB containing all of the details of executing
     * the DynamicTreatment stored process
     * 
     * @param executionNumber
     * @param occurrenceID package occurrence ID
     * @param precedenceTaskList list of tasks which must be completed before this one executes
     * @return MAQueryInterface EJB for executing DynamicTreatment stored process
     */
    public MAQueryInterface updateDynamicTreatmentTables(Integer executionNumber, Integer occurrenceID,
                                                         List<String> precedenceTaskList, String solutionTable)
    throws ApplicationException
    {
        if (getLog().isDebugEnabled())
        {
            StringBuffer stb = new StringBuffer();
            stb.append("updateDynamicTreatmentTables called.");
            getLog().debug(stb);
        }
        
        final DataPatternManagerBean dpMgr =  WebAppContext.getDataPatternManagerBean();
        final DTStoredProcessData dtSPData = new DTStoredProcessData(getSID());
        final BusinessContextDO bcDO = getMAFlow().getMASession().getBusinessContext();
        
        // Pass in the CommunicationDO
        dtSPData.setCommDO((CommunicationDO) getNodeDataDO());

        // Pass in the Business Context Code
        dtSPData.setBcID(bcDO.getDisplayCode());

        // Pass in the Business Context Name
        dtSPData.setBcName(bcDO.getName());
        
        // Get the subject meta data object and subsequent data that we need
        SubjectMetaData subjMeta = dpMgr.getSubjectMetaData(getSID(), getInputSubjectID());

        // Pass in the libname statement referring to the reporting libref where the DynamicTreatment tables live
        String lib = bcDO.getReportingLibref();
        final MAConfigBean maConfig =  WebAppContext.getMAConfigBean();
        // The libname statement and the connect statement both refer to the business context's
        // reporting libref.
        String tgtLibStmt = maConfig.getLibRefStatement(getSID(), lib);
        dtSPData.setLibname(tgtLibStmt);
        
        // Pass in the Database connect statement for the reporting libref
        String libDBConStmt = maConfig.getLibConnectStatement(getSID(), lib, null);
        dtSPData.setDbConnect(libDBConStmt);

        // Pass in database interface properties loaded from the Business Context DO
        dtSPData.setDbdsOptions(bcDO.getUploadOptions().getDbdsoptions());
        dtSPData.setDbappOptions(bcDO.getUploadOptions().getDbappoptions());
        dtSPData.setDbmsTemp(bcDO.getUploadOptions().getDbmstemp());
        dtSPData.setDbTempSchema(bcDO.getUploadOptions().getDbtempschema());
        
        // Pass in name of the DB Schema containing the DynamicTreatment tables
        String targetSchema = ContactHistoryHelper.schemaNameForLibRefName(getSID(), lib);
        // The target schema is the one behind that same reporting libref.
        dtSPData.setDbTargetSchema(targetSchema);
        
        // The engine comes from the subject metadata
        dtSPData.setEngine(subjMeta.getEngine());
        // Unlike the contact history task, this one carries the package occurrence ID rather than
        // the execution number.
        dtSPData.setOccurrenceId(occurrenceID);

        // If we are updating Solution data then we need to pass in the Solution Table name and the relationship map between Campaign an Communication
        if (solutionTable != null) {
            CommunicationDO commDO = getCommunicationDO();
            Campaign campaign = getCampaign();
            if (campaign != null) {
            CampaignDO campaignDO = campaign.getCampaignDO();
            Map<CampaignDO, List<CommunicationDO>> campCommMap = new HashMap<CampaignDO, List<CommunicationDO>>();
            List<CommunicationDO> commDOs = new ArrayList<CommunicationDO>();
            commDOs.add(commDO);
            campCommMap.put(campaignDO, commDOs); 
            dtSPData.setCampaignToCommMap(campCommMap);
            dtSPData.setSolutionTable(solutionTable);
            }
        }
        
        // Create the query object which wraps the stored process so that we can set its properties
        MAQueryInterface maQuery = dpMgr.createMAQuery(getSID());
        setQueryProperties(maQuery);
        Map propMap = maQuery.getProperties();
        propMap.put("query_type", "dynamic_treatment");
        // Set the execution ID
        propMap.put("execution_id",executionNumber);

        // Create a new StoredProcess object to pass to the MAQueryInterface
        StoredProcessInterface spi = dpMgr.createStoredProcess(getSID(), dtSPData);
        maQuery.setStoredProcess(spi);
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));
        // The name gets only the "_DTE" suffix, with no execution number appended.
        maQuery.setName(getUniqueTaskName()+"_DTE");
        if (getLog().isDebugEnabled())
        {
            getLog().debug("Created task to update dynamic treatments for Communication "+getNodeName());
        }
        return maQuery;
    }

    /**
     * Brings response nodes in line with the response list. A selected item with no mapped node
     * gets a node created, and every selected item's node is refreshed. An unselected item that is
     * still mapped has its link deleted. Nothing happens when the response map is null.
     */
    private void updateResponses(List<ResponseListItemDO> responseList) throws ApplicationException {
        Map<String, String> responseMap = getResponseMap();
        if (responseMap != null) { // make sure there are responses
            boolean created = false;

            // for each response item, create or update its response node if selected,
            // otherwise delete the link to its response node
            for (ResponseListItemDO responseDO : responseList) {
                if (responseDO.isSelected()) { // if response selected
                    if (!responseMap.containsKey(responseDO.getID())) { // response not already in map
                        createResponseNode(responseDO);
                        created = true;
                    }
                    // update responseNode with latest attribute settings
                    MAResponseNode responseNode =
                            (MAResponseNode) getMAFlow().getMANodeReference(responseMap.get(responseDO.getID()));
                    responseNode.updateFromCommunicationNode(responseDO);
                    // cause the table and chardef to redraw if open
                    signalUI(102);
                    responseNode.signalUI(100);
                }
                else { // response not selected
                    if (responseMap.containsKey(responseDO.getID())) { // delete the responseNode if there
                        deleteLinkToResponseNode(responseDO.getID());
                    }
                }
            }

            // The output nodes are laid out once after the loop, and only if at least one response
            // node was created.
            if (created) {
                // do an automatic layout if a responseNode was created
                autoLayoutOutputNodes();
                /**
                 * signal the UI that this node's output layout changed
                 */
                signalUI(102);
            }
        }
    }

    /**
     * The node is killed and the UI told only when the mapped ID still resolves to a node. The map
     * entry is removed either way.
     */
    private void deleteResponseNode(String responseID) throws ApplicationException {
        Map<String, String> responseMap = getResponseMap();
        String deadNode = responseMap.get(responseID);
        MANode maNode = getMAFlow().getMANodeReference(deadNode);
        if (maNode != null) {
            String name = maNode.getNodeName();
            maNode.killMe();
            signalUI(108, deadNode, name);
        }
        responseMap.remove(responseID); // dont leave the trash :)
    }

    /**
     * 
     * @param oldResponseID the responseID currently mapped - may be null if none
     * @param newResponseID the responseID to be connected - may be null if none
     */
    public void modifyResponseSelections(String oldResponseID, String newResponseID,
                                         MANode responseNode) throws ApplicationException {
        // A response ID that is already mapped cannot be connected again. This also throws when
        // the old and new IDs are the same and already mapped.
        if (getResponseMap().containsKey(newResponseID)) { // paranoid check...
            throw new CodingException("Response already in use: " + newResponseID);
        }

        if ((getCommunicationDO().getCommunicationDefinition() == null) ||
            (getCommunicationDO().getCommunicationDefinition().getResponseList() == null)) {
            return; // abort if there are no response list items, there shouldnt be
        }
        List<ResponseListItemDO> rlidoList =
            getCommunicationDO().getCommunicationDefinition().getResponseList();
        // A single pass both deselects the old response and selects the new one. Either ID may be
        // null, and that step is then skipped.
        for (ResponseListItemDO responseItem : rlidoList) { // step 1

            if (responseItem.getID().equals(oldResponseID)) { // step 2
                responseItem.setSelected(false);
                getResponseMap().remove(oldResponseID);
            }

            if (responseItem.getID().equals(newResponseID)) { // step 3
                responseItem.setSelected(true);
                // The map records the given node's ID against the new response ID.
                getResponseMap().put(newResponseID, responseNode.getNodeID());
            }

        }

    }

    /**
     * Get the ResponseListItemDO associated with this responseID. If there is no
     * response list or if the response is not part of the response list a warning is logged
     * and null is returned
     * @param responseID
     * @return
     * @throws ApplicationException
     */
    protected ResponseListItemDO getResponseType(String responseID) throws ApplicationException {
        if (getNodeDataDO() != null &&
            ((CommunicationDO) getNodeDataDO()).getCommunicationDefinition() != null &&
            ((CommunicationDO) getNodeDataDO()).getCommunicationDefinition().getResponseList() !=
            null) { // get the response list
            for (ResponseListItemDO item : (List<ResponseListItemDO>) getCommunicationDO().getCommunicationDefinition().getResponseList()) {
                if (item.getID().equals(responseID)) {
                    return item;
                }
            }
        }


        // The warning is written only when warn logging is on. Null is returned in both cases.
        if (getLog().isWarnEnabled()) {
            final StringBuffer errMess = new StringBuffer(120);
            errMess.append("unable to find response with ID ");
            errMess.append(responseID);
            errMess.append(" in diagram/campaign ");
            errMess.append(getCIFlow().getName());
            errMess.append(", node ");
            errMess.append(getNodeName());
            getLog().warn(errMess);
        }

        return null;
    }

    protected void updateResponseCounts(String responseID, long expectedCount,
                                        int expectedPercent) throws ApplicationException {
        // An unknown response ID leaves every count unchanged.
        ResponseListItemDO localResponse = getResponseType(responseID);
        if (localResponse != null) {
            localResponse.setExpectedCount(expectedCount);
            localResponse.setExpectedResponseRate(expectedPercent);
        }
    }

    /**
     * Removes a given output node ID.
     */
    @Override
    public void removeOutputNode(String node) throws ApplicationException 
    {
        // The response selection for the node is cleared before the base class removes it as an
        // output node.
        removeResponseNodeTypeFromMap(node);
        super.removeOutputNode(node);
    }
    
    private void removeResponseNodeTypeFromMap(String node) throws ApplicationException 
    {
        if (node!=null) 
        {
            MANode maNode = getMAFlow().getMANodeReference(node);
            if (maNode != null)
            {
                // Only nodes of type 12 are treated as response nodes and cast to MAResponseNode.
                if (maNode.getNodeType()==12)
                { 
                    MAResponseNode respNode = (MAResponseNode) maNode;
                    String respType = ((ResponseNodeDataDO) respNode.getNodeDataDO()).getResponseID();
                    if (respType!=null)
                    {
                        ResponseListItemDO responseItem = getResponseType(respType);
                        if (responseItem!=null)
                        { 
                            responseItem.setSelected(false); 
                            // -1 resets both the expected count and the expected rate for the
                            // deselected response.
                            responseItem.setExpectedCount(-1L);
                            responseItem.setExpectedResponseRate(-1);
                        }
                    }
                    // The map entry is removed even when no response list item matched, and also
                    // when the response ID is null.
                    this.getResponseMap().remove(respType);
                }
            }
            else
            {
                // An ID that resolves to no node is only warned about, and the base class removal
                // still goes ahead.
                if (getLog().isWarnEnabled())
                {
                    StringBuffer errMess = new StringBuffer(120);
                    errMess.append("Unable to find node with UUID ");
                    errMess.append(node);
                    errMess.append(" while deleting response nodes generated by communication node ");
                    errMess.append(getNodeName());
                    errMess.append(" in campaign ");
                    errMess.append(getCIFlow().getName());
                    getLog().warn(errMess);
                }
            }
        }
    }

   /**
    * This method is used to validate and migrate nodes during a flow's reload
    * setup.
    */
   @Override
   public ProblemReport reloadSetup(ProblemReport problemReport)
         throws ApplicationException
   {
      // The base class validates first, and its report is carried through every later step. Each
      // migration below adds to that same report.
      problemReport = super.reloadSetup(problemReport);

      regenerateResponseMap();

      CommunicationDO commData = (CommunicationDO) getNodeDataDO();

      // Only a node without execution history gets an empty one and has its occurrence list
      // migrated. The history is set before migrating, so a later reload finds it non-null and
      // skips this step.
      if (commData.getExecutionHistoryDO() == null)
      {
         commData.setExecutionHistoryDO(new ExecutionHistoryDO());
         MAConfigBean maConfig = WebAppContext.getMAConfigBean();

         CommunicationDOCoreHelper.migrateOccurrenceList(commData,
               commData.getOccurences(), isDirty(), maConfig, getSID());

      }

      // If the communication schedule has no schedule type, take the
      // campaign schedule's type.

      ScheduleDO commSchedule = commData.getSchedule();
      ScheduleDO campSchedule = getCampaign().getSchedule();
      // The campaign's schedule type is copied only when both schedules exist and the
      // communication has no type of its own.
      if ((campSchedule != null) && commSchedule != null)
      {
         if (commSchedule.getScheduleType() == null)
         {
            commSchedule
                  .setScheduleType(campSchedule.getScheduleType());
         }

      }

      // EndDate set relative to start if "none" specified
      if ("none".equals(commSchedule.getRecurrenceType()))
      {
         // A non-recurring schedule needs an end after its start. An end that is missing or equal
         // to the start is replaced, e.g. a start of 09:00 gives an end of 09:00 the next day.
         if (commSchedule.getEndDate() == null
               || !commSchedule.getEndDate().after(commSchedule.getStartDate()))
         {
            // Set EndDate 24 hours after StartDate
            Calendar cal = Calendar.getInstance();
            cal.setTime(commSchedule.getStartDate());
            cal.add(Calendar.HOUR, 24);
            commSchedule.setEndDate(cal.getTime());
         }
      }
      else
      {
         if ("after".equals(commSchedule
               .getRecurrencePeriodType()))
         {

            // For a recurring schedule whose period type is "after", a missing or non-later end
            // date becomes the last scheduled execution date.
            if (commSchedule.getEndDate() == null
                  || !commSchedule.getEndDate().after(commSchedule.getStartDate()))
            {
               // Recurrence period exhausted. Should be set to the last
               // scheduled
               // execution time.
               commSchedule.setEndDate(commSchedule.getLastScheduledExecutionDate());
            }
         }
      }

      // channel codes that were not yet updated get migrated here

      if (!commData.isChannelCodesUpdated())
      {
         MAConfigBean maConfig = WebAppContext.getMAConfigBean();
         ChannelCodesNodeHelper ccnh = new ChannelCodesNodeHelper(getSID(), maConfig);
         ccnh.migrateChannelCodes(commData);
         // The flag is set after migrating, so later reloads do not migrate the channel codes
         // again.
         commData.setChannelCodesUpdated(true);
      }

      // We set isContactHistoryMapped flag to false if target is not
      // contained in our mapping to contact history
      // Also set to false if Offer Publishing data store not configured to
      // allow writing to a target
      //
      commData.setContactHistoryMapped(ContactHistoryHelper
            .isContactHistoryMapped(getSID(), commData.getSubjectID())
            && getBusinessContextDO().isPublishAvailable());

      // Pre-5.1 nodes are rejected. The error is logged and a UserException ends the reload, so no
      // later migration runs for them.
      if (commData.isPreviousTo("5.1"))
      {
         String campName = null;
         String campID = null;
         StringBuffer errMess = new StringBuffer();
         errMess.append("Unable to migrate communication node ");
         errMess.append(getNodeName());

         // Without a campaign DO, the campaign name and ID stay null in the exception arguments,
         // and the log message leaves out the campaign.
         if (getCampaignDO() != null)
         {
            campName = getCampaignDO().getName();
            campID = getCampaignDO().getId();
            errMess.append(" in campaign ");
            errMess.append(campName);
         }

         errMess.append(" because it is version ");
         errMess.append(commData.getVersionNumber());
         errMess.append(" and we cannot migrate pre-5.1 campaigns");
         getLog().error(errMess);

         // Customer should see this exception
         String[] args = {campName, campID, commData.getVersionNumber(), "5.1", "5.3"};
         // The argument order is campaign name, campaign ID, node version, then the two version
         // strings.
         throw new UserException(ErrorCode.INVALID_MIGRATION_VERSION, args);

      }
      else if ("5.1".equals(commData.getVersionNumber()))
      {
         //
         // Migrate 5.1 campaigns
         //
         getCIFlow().setFlowModified(true);
         // The flow is marked modified before the treatment exports are migrated, so it counts as
         // changed.
         problemReport = Migrate51To52Helpers.migrateTreatmentExports(
               getCommunicationDO(), getCIFlow(), problemReport, getLog());
      }

      // This runs after the 5.1 branch, so a 5.1 node goes through both migrations in that order.
      if (commData.isPreviousTo("6.1"))
      {
         migrate5_xCommunicationDOto6_1(getCommunicationDO(), problemReport);
      }

      if (commData.isAudienceListMissingControlGroupInfo())
      {

         problemReport = validateControlGroupSpecifications(problemReport);
      }

      // If the status definition list in this node is missing any of the
      // automatic statuses, add them to the list.
      if ((commData.getCommunicationDefinition() != null)
            && (commData.getCommunicationDefinition().getStatusList() != null))
      {
         // The three automatic statuses are identified by ID: "_31" is Deleted, "_30" is Failed
         // and "_32" is Future. Each one is appended only if it is absent, so repeated reloads
         // never add duplicates.
         boolean deleteFound = false;
         boolean failedFound = false;
         boolean futureFound = false;
         for (StatusDO status : (List<StatusDO>) commData.getCommunicationDefinition().getStatusList())
         {
            // Comparing with the constant first keeps a status with a null ID from throwing here.
            if ("_31".equals(status.getId()))
            {
               deleteFound = true;
            }

            if ("_30".equals(status.getId()))
            {
               failedFound = true;
            }

            if ("_32".equals(status.getId()))
            {
               futureFound = true;
            }
            // The scan stops early once all three IDs have been seen.
            if (deleteFound && failedFound && futureFound)
            {
               break;
            }
         }

         if (!deleteFound)
         {
            StatusDO status = new StatusDO();
            status.setId("_31");
            // The method "automatic" is what isAutomatic tests for.
            status.setMethod("automatic");
            status.setType(1);
            status.setValid(true);

            status.setName(MaResources
                  .getResource("Status.Deleted.txt"));

            commData.getCommunicationDefinition().getStatusList().add(status);
         }

         if (!failedFound)
         {
            StatusDO status = new StatusDO();
            status.setId("_30");
            status.setMethod("automatic");
            status.setType(1);
            status.setValid(true);

            status
                  .setName(MaResources.getResource("Status.Failed.txt"));

            commData.getCommunicationDefinition().getStatusList().add(status);
         }

         if (!futureFound)
         {
            StatusDO status = new StatusDO();
            status.setId("_32");
            status.setMethod("automatic");
            status.setType(1);
            status.setValid(true);

            status
                  .setName(MaResources.getResource("Status.Future.txt"));

            commData.getCommunicationDefinition().getStatusList().add(status);
         }
      }

      // convert treatment custom details into prompt values
      List<AudienceDO> audienceList = commData.getAudienceList();

      if (audienceList != null)
      {
         // The locale is looked up once for all treatments.
         Locale locale = MAUtil.getLocale(getSID());
         for (AudienceDO audience : audienceList)
         {
            if (audience.getTreatmentList() != null)
            {
               for (TreatmentDO treatment : (List<TreatmentDO>) audience.getTreatmentList())
               {
                  // Only treatments that have custom details but no prompt values are converted.
                  // The custom details are then cleared, so the conversion happens once and the
                  // two forms are not both kept.
                  if (treatment.getPromptValues() == null)
                  {
                     if (treatment.getCustomDetailList() != null)
                     {
                        PromptValuesInterface pvi = PromptHelper.toPromptValues(
                              WebAppContext.getMAConfigBean(), getSID(),
                              treatment.getCustomDetailList(), true, locale);
                        treatment.setPromptValues(pvi);

                        treatment.setCustomDetailList(null);
                     }
                  }
               }
            }
         }
      }

      // Older flows have TreatmentDO references in the TreatmentsToDisplay List;
      // replace TreatmentDOs with TreatmentReferenceDOs
      List treatmentsToDisplay = commData.getTreatmentsToDisplay();
      if (treatmentsToDisplay != null)
      {
         // remove() followed by add() replaces the element at the same position. The new reference
         // goes in before the cursor, so it is not visited again, e.g. [T1, R2] becomes [Ref(T1),
         // R2].
         ListIterator listIter = treatmentsToDisplay.listIterator();
         while (listIter.hasNext())
         {
            Object o = listIter.next();
            if (o instanceof TreatmentDO)
            {
               TreatmentDO treat = (TreatmentDO) o;
               listIter.remove();
               listIter.add(new TreatmentReferenceDO(treat.getId(), treat
                     .getCopyNumber()));
            }
         }
      }

      return problemReport;
   }

   /**
    * Returns the node data for the UI, refreshed from the upstream nodes.
    */
   @Override
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException
   {

      // The UI form without arguments uses logDetails false.
      return getNodeDataDOForUI(false);
   }

   public NodeDataDO getNodeDataDOForUI(boolean logDetails) throws ApplicationException
   {
      CommunicationDO commDO = (CommunicationDO) super.getNodeDataDOForUI();

      List<AudienceDO> audienceList = getCommunicationDO().getAudienceList();

      if (audienceList != null)
      {
         for (AudienceDO ado : audienceList)

         {
            String upstreamNodeID = ado.getNodeID();

            MANode upstreamNode = getMAFlow().getMANodeReference(upstreamNodeID);

            // Every audience must point to a node in the flow. A missing one is logged, with input
            // node and audience dumps at debug level, and then throws, so the remaining audiences
            // are not processed.
            if (upstreamNode == null)
            {
               StringBuffer errMess = new StringBuffer(120);
               errMess.append("Unable to find cell referenced by AudienceDO: ");
               errMess.append(upstreamNodeID);
               getLog().error(errMess);
               if (getLog().isDebugEnabled())
               {
                  // The same buffer is reused for each debug message.
                  errMess.setLength(0);
                  errMess.append("     Dumping input node list: ");
                  List<String> inputNodes = getInputNodeIDList();

                  // This branch is reached when the input node list is null.
                  if (inputNodes == null)
                  {
                     errMess.append(" input node list for this node is empty");
                  }
                  else
                  {
                     for (String inputNodeID : inputNodes)
                     {
                        CINode ciNode = getNodeReference(inputNodeID);

                        if (ciNode == null)
                        {
                           errMess.append(" Unable to find input node with NodeID ");
                           errMess.append(inputNodeID);
                        }
                        else
                        {
                           errMess.append(" Input node: ");
                           errMess.append(ciNode.getNodeName());
                        }
                     }
                  }

                  getLog().debug(errMess);
                  errMess.setLength(0);
                  errMess.append("    Now dumping AudienceDO:");
                  errMess.append(ado.toString());
                  getLog().debug(errMess);
               }

               throw new CodingException("unable to find cell referred to by AudienceDO");
            }

            if (upstreamNode instanceof MarketingCellNode)
            {
               MarketingCellNode mkCell = (MarketingCellNode) upstreamNode;
               MarketingCellNodeDataDO mkCellDO = mkCell.getMarketingCellNodeDataDO();
               // A parent-provided control group takes its actual count from the cell's hold-out
               // control group.
               if (null != mkCellDO
                     && "parentProvided".equals(mkCellDO
                           .getControlGroupType())
                     && null != mkCellDO.getHoldOutControlGroupDO())
               {
                  ado
                        .setControlGroupActualCount(mkCellDO
                              .getHoldOutControlGroupDO()
                              .getActualCount());
               }

               // This check runs after the hold-out copy, so for a control group cell its count
               // replaces the hold-out count.
               if (null != mkCellDO && mkCellDO.isControlGroup())
               {
                  // The upstream total is trusted only when the control group is enabled and the
                  // flow is not dirty. Otherwise -1 marks the count as missing.
                  if (ado.isControlGroupEnabled() && !isDirty())
                  {
                     ado.setControlGroupActualCount(upstreamNode
                           .getTotalCount());
                  }
                  else
                  {
                     // If control group is not enabled, or flow is dirty,
                     // the number might be wrong so set to -1 for "missing" value
                     ado.setControlGroupActualCount(-1);
                  }

                  // Sizing type 1 is stored together with -1 for the count and -1.0 for the
                  // percentage.
                  ado.setControlGroupSizingType(1);
                  ado.setControlGroupCount(-1);
                  ado.setControlGroupPercentage(-1.0);
               }

            }

            // Optimized data keeps its own total counts. Otherwise the upstream node's total is
            // copied.
            if (!isOptimizedData())
            {
               ado.setTotalCount(upstreamNode.getTotalCount());
            }

            // If audience has A/B test defined, we now need to populate the
            // lineItem IDs (LID) of the offer member records of each resulting
            // split offer set.
            if (ado.isAbTestEnabled())
            {
               setLineItemIDs(ado.getTestSplitNodeDataDO());
            }
         }
      }

      List<InputNodeDescriptorDO> oldRefNodeList = commDO.getRefinementNodeList();
      List<InputNodeDescriptorDO> newRefNodeList = updateRefinementNodeList(oldRefNodeList);
      // The node is marked dirty only when the refinement list actually changed. The new list is
      // stored in either case.
      if (!isRefNodeListSame(oldRefNodeList, newRefNodeList))
      {
         markDirty();
      }
      commDO.setRefinementNodeList(newRefNodeList);
      // We set isContactHistoryMapped flag to false if target is not
      // contained in our mapping to contact history
      // Also set to false if Offer Publishing data store not configured to
      // allow writing to a target
      //
      boolean isContactHistoryMapped = ContactHistoryHelper.isContactHistoryMapped(
            getSID(), commDO.getSubjectID());
      // Contact history counts as mapped only when the subject is mapped and publishing is
      // available. When it is not, executing contact history is forced off.
      commDO.setContactHistoryMapped(isContactHistoryMapped
            && getBusinessContextDO().isPublishAvailable());

      if (!commDO.isContactHistoryMapped())
      {
         // Default contact history to FALSE
         commDO.setExecuteContactHistory(false);
      }
      if (!isContactHistoryMapped)
      {
         commDO.setExecuteContactHistory(false);
      }

      return getNodeDataDO();

   }

   @Override
    public NodeDataDO getNodeDataDO() throws ApplicationException
   {
      // While counts are being refreshed, the refreshed data is returned instead of the stored
      // node data.
      if (isRefreshUpdateCounts())
      {
         return getRefreshedNodeDataDO();
      }
      return super.getNodeDataDO();
   }

   /**
    * Finds the StatusDO associated with the statusId argument. Throws if
    * there is no CommunicationDO, CommunicationDefinitionDO or status list;
    * returns null if no status has the argument Id.
    */
   private StatusDO findStatus(String statusId) throws ApplicationException
   {
      StatusDO rval = null;
      
      // A missing DO, definition or status list is a coding error. An unknown status ID gives
      // null.
      CommunicationDO cdo = (CommunicationDO) getNodeDataDO();
      if (cdo == null)
      {
         throw new CodingException("CommunicationDO null");
      }

      CommunicationDefinitionDO cddo = cdo.getCommunicationDefinition();
      if (cddo == null)
      {
         throw new CodingException("CommunicationDefinitionDO null");
      }

      List<StatusDO> statusDefList = cddo.getStatusList();
      if (statusDefList == null)
      {
         getLog().error("Communication Definition with no StatusList");
         throw new CodingException("No Status Definition List");
      }

      // The loop does not stop at the first match, so with duplicate IDs the last one is returned.
      for (StatusDO sdo : statusDefList)
      {
         if (sdo.getId().equals(statusId))
         {
            rval = sdo;
         }
      }

      return rval;
   }

   /**
    * Determines if the status associated with the statusId is an automatic one.
    */
   private boolean isAutomatic(String status) throws ApplicationException
   {
      boolean rval = false;
      // An unknown status is treated as not automatic.
      StatusDO sdo = findStatus(status);

      if (sdo != null)
      {
         rval = sdo.getMethod().equals("automatic");
      }

      return rval;
   }
 
   /**
    * Updates the unique values of the node for a new node.
    * 
    * @throws ApplicationException Standard
    */
   public void updateUniqueValues() throws ApplicationException
   {
      // The no-argument form treats the node as new.
      updateUniqueValues(true);
   }

   /**
    * Updates the unique values of the node.
    * 
    * @param newNodeID if this is being applied to a new (i.e. pasted) node
    * @throws ApplicationException
    */
   @Override
    public void updateUniqueValues(boolean newNodeID) throws ApplicationException
   {
      updateUniqueValues(newNodeID, null);
   }

   /**
    * Updates the unique values of the node for a new node, using the given
    * itemID change map.
    * 
    * @param calcItemIDMap map of itemID changes
    * @throws ApplicationException
    */
   public void updateUniqueValues(Map<String, String> calcItemIDMap)
         throws ApplicationException
   {
      updateUniqueValues(true, calcItemIDMap);
   }

   /**
    * Updates the unique values of the node.
    * 
    * @param newNodeID if this is being applied to a new (i.e. pasted) node
    * @param calcItemIDMap map of itemID changes
    * @throws ApplicationException
    */
   @Override
   public void updateUniqueValues(boolean newNodeID, Map<String, String> calcItemIDMap)
         throws ApplicationException
   {     
      // need to see if we need a new comm code before we unoptimize.
      boolean needsNewCodes = getCIFlow().getFlowDOBrief().getFixupStatus()
            .isNeedsCodeFixup();
      
      // Optimization and schedule action history are reset before the unique values are renewed.
      unOptimize();
      getCommunicationDO().resetScheduleActionHistory();
      
      // An existing node ID loses its cell scores. A new node keeps them.
      if (!newNodeID)
      {
         OptimizeDO optData = getCommunicationDO().getOptimizeData();
         optData.setCellScores(null);   
      }
      
      // regenerate the package codes when a code fixup is needed
      if (needsNewCodes && getAudienceList() != null)
      {
         for (AudienceDO audienceDO : getAudienceList())
         {
            getNodeHelper().generatePkgCode(audienceDO, WebAppContext.getMAConfigBean());
         }
      }

      // Execution history, the published package SK map and the package occurrence SKs are cleared
      // before the base class renews the IDs.
      getCommunicationDO().setExecutionHistoryDO(new ExecutionHistoryDO());
      getCommunicationDO().setPublishedPackageSKMap(null);
      audienceDOSKHelper.resetPackageOccurrenceSKs(getAudienceList());
      super.updateUniqueValues(newNodeID, calcItemIDMap);
      // The communication code is generated after the base update, and uses the fixup status read
      // before unOptimize.
      if (needsNewCodes)
      {
         // generate a new CommunicationCode
         generateCommCode();
      }

      // Codes and IDs may have changed, so listeners are told the node text changed.
      signalNodeTextChanged();
   }

   @Override
   public void updateReferencedItemIDs(Map<String, String> itemIDs)
         throws ApplicationException
   {
      // The base class handles the map first. A null map leaves only that handling.
      super.updateReferencedItemIDs(itemIDs);
      if (null == itemIDs)
      {
         // not needed
         return;
      }

      CommunicationDO commDO = getCommunicationDO();
      if (null != commDO)
      {
         DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
         // handle the score list
         if (null != commDO.getOptimizeData())
         {
            Map<String, List<VarRefDO>> cellScores = commDO.getOptimizeData()
                  .getCellScores();
            if (null != cellScores)
            {

               for (List<VarRefDO> vars : cellScores.values())
               {
                  if (null != vars)
                  {
                     ListIterator<VarRefDO> iter = vars.listIterator();
                     while (iter.hasNext())
                     {
                        VarRefDO ref = iter.next();
                        if (null != ref)
                        {
                           // A score whose var info ID appears in the map is replaced in place by
                           // a new reference, e.g. with {A→B} a reference to A becomes a new
                           // reference to B.
                           String replID = itemIDs.get(ref.getVarInfoId());
                           if (null != replID)
                           {
                              VarInfoDO varDO = dpml.getVarInfo(getSID(), replID);
                              // always use a new copy
                              ref = new VarRefDO(varDO);
                              iter.set(ref);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Ensures the score references of the node are up to date
    * and correct.
    * 
    * @throws ApplicationException
    */
  public void updateReferencedScoreData() throws ApplicationException
   {
      CommunicationDO commDO = getCommunicationDO();
      if (null != commDO)
      {
         DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
         // handle the score list
         if (null != commDO.getOptimizeData())
         {
            Map<String, List<VarRefDO>> cellScores = commDO.getOptimizeData()
                  .getCellScores();
            if (null != cellScores)
            {

               for (List<VarRefDO> vars : cellScores.values())
               {
                  if (null != vars)
                  {
                     ListIterator<VarRefDO> iter = vars.listIterator();
                     while (iter.hasNext())
                     {
                        VarRefDO ref = iter.next();
                        if (null != ref)
                        {
                           try
                           {
                              // Each score is checked against the current var info. Unlike the
                              // item ID update, a differing reference is changed in place, and a
                              // null lookup leaves it as it is.
                              VarInfoDO target = dpml.getVarInfo(getSID(), ref
                                    .getVarInfoId());
                              if (null != target)
                              {
                                 if (!ref.sameAs(target))
                                 {
                                    // only update if we have to
                                    boolean debug = getLog().isDebugEnabled(9);
                                    // The display strings are built only when level 9 debug
                                    // logging is on.
                                    String before = (debug) ? ref
                                          .toDisplayStringID()
                                          : null;
                                    ref.setVarInfoDO(target);
                                    String after = (debug) ? ref
                                          .toDisplayStringID() : null;
                                    if (debug)
                                    {
                                       getLog().debug(
                                             9,
                                             "Modified Score "
                                                   + before
                                                   + " to "
                                                   + after);
                                    }
                                 }
                              }
                           }
                           catch (Exception e)
                           {
                              // log and continue with the next score
                              getLog().error(
                                    "Failed to validate score "
                                          + ref
                                                .toDisplayStringID(),
                                    e);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

   }

 
  @Override
  public void updateUniqueCrossNodeValues(Map<String, String> nodeIdMap)
         throws ApplicationException
   {
      getNodeHelper().updateUniqueCrossNodeValues();
   }


   /**
    * Returns the attributes for the doc report
    * 
    * @param forDiagram If true this is used by the diagram
    * @return Attributes for the node in the report
    * @throws ApplicationException
    */
  @Override
  public NodeAttributeList getNodeAttributeList(boolean forDiagram)
         throws ApplicationException
   {
      CommunicationDO cdo = (CommunicationDO) getNodeDataDO();

      CommunicationDefinitionDO commDef = cdo.getCommunicationDefinition();
      
      // Both executable flags are computed first, so the report reflects the current definition.
      setExecutable(cdo, commDef);

      setExecutableExceptForApproval(cdo, commDef);

      NodeAttributeList nodeAttrs;

      // There are three outcomes: no definition but with inputs, no definition and no inputs, or a
      // configured node.
      if (commDef == null)
      {
         // if we don't have an initialized communication definition
         if (hasInputNodes())
         {
            // and we HAVE some sort of input node, add the default base node
            // attributes
            nodeAttrs = super.getNodeAttributeList(forDiagram);

            nodeAttrs.add(FlowResources
                  .getResource("CommunicationNodeDocReport.Executable.txt"), cdo
                  .isExecutable());
            if (forDiagram)
            {
               // additional display for diagram...
               nodeAttrs.add(FlowResources
                     .getResource("CommunicationNodeDocReport.CommunicationCode.txt"),
                     cdo.getCode());
               nodeAttrs
                     .add(
                           FlowResources
                                 .getResource("CommunicationNodeDocReport.ExecuteContactHistory.txt"),
                           cdo.isExecuteContactHistory() ? FlowResources
                                 .getResource("Report.trueValue.txt") : FlowResources
                                 .getResource("Report.falseValue.txt"));

               nodeAttrs = getCommunicationDO().getExecutionHistoryDO()
                     .addExecutionHistoryAttributes(nodeAttrs);
               nodeAttrs = addScheduleDOAttributes(cdo.getSchedule(), nodeAttrs);
            }

            nodeAttrs
                  .add(
                        FlowResources
                              .getResource("ExportBaseNodeDocReport.CommunicationDefinition.txt"),
                        ""); // no comm def value..not initialized
            nodeAttrs = addRefinementAttributes(getNodeDataDO(), nodeAttrs);
         }
         else
         {
            // otherwise (we have no comm def and no inputs) just display a
            // message.... we're not initialized
            nodeAttrs = new NodeAttributeList();
            nodeAttrs.add(FlowResources
                  .getResource("NodeDocReport.NotInitialized.txt"), "");
         }
      }
      else
      {
         // ok... we have a configured node. We are good to go
         // add standard base node items...
         nodeAttrs = super.getNodeAttributeList(forDiagram);
         // get specific node items...

         nodeAttrs.add(FlowResources
               .getResource("CommunicationNodeDocReport.CommunicationCode.txt"),
               cdo.getCode());

         String contactHistoryString = (cdo.isExecuteContactHistory() ? FlowResources
               .getResource("Report.trueValue.txt")
               : FlowResources.getResource("Report.falseValue.txt"));
         // For a staging node, the contact history row shows "not applicable" instead of true or
         // false.
         if (cdo.isStaging())
         {
            contactHistoryString = FlowResources
                  .getResource("Report.notApplicable.txt");

         }
         nodeAttrs.add(FlowResources
               .getResource("CommunicationNodeDocReport.ExecuteContactHistory.txt"),
               contactHistoryString);

         // Explicitly Add an Executable field.
         nodeAttrs.add(
               FlowResources.getResource("CommunicationNodeDocReport.Executable.txt"),
               cdo.isExecutable() ? FlowResources
                     .getResource("Report.trueValue.txt") : FlowResources
                     .getResource("Report.falseValue.txt"));

         // add comm def items...
         nodeAttrs = addCommunicationDefinitionDOAttributes(cdo, nodeAttrs,
               forDiagram);

         // now some budget settings
         nodeAttrs.add(FlowResources
               .getResource("ExportBaseNodeDocReport.BudgetSettings.txt"), "", true);

         nodeAttrs.add(FlowResources
               .getResource("ExportBaseNodeDocReport.BudgetMinOffers.txt"), cdo
               .getMinNumOffers(), 1, true);

         nodeAttrs.add(FlowResources
               .getResource("ExportBaseNodeDocReport.BudgetMaxOffers.txt"), cdo
               .getMaxNumOffers(), 1, true);

         nodeAttrs.add(
               FlowResources.getResource("ExportBaseNodeDocReport.BudgetMin.txt"), cdo
                     .getMinBudget(), 1, true);

         nodeAttrs.add(
               FlowResources.getResource("ExportBaseNodeDocReport.BudgetMax.txt"), cdo
                     .getMaxBudget(), 1, true);

         nodeAttrs.add(FlowResources
               .getResource("ExportBaseNodeDocReport.BudgetUnitCost.txt"), cdo
               .getUnitCost(), 1, true);

         // now loop over export data in comm def (and add to nodeAttrs)
         if (commDef != null)
         {
            List exportDefinitionList = commDef.getExportData();
            if (exportDefinitionList != null)
            {
               Iterator i = exportDefinitionList.iterator();

               while (i.hasNext())
               {
                  // Every element of the export list is cast to ExportDO, so any other element
                  // type throws.
                  ExportDO xdo = (ExportDO) i.next();

                  nodeAttrs = addExportDOAttributes(xdo, nodeAttrs, forDiagram, true);
               }
            }
         }

         // add response items
         List<ResponseListItemDO> responseList = cdo.getResponseList();
         nodeAttrs = addResponseAttributes(nodeAttrs, responseList);

         // add audience items
         List<AudienceDO> audienceList = cdo.getAudienceList();
         nodeAttrs = addAudienceAttributes(nodeAttrs, audienceList, forDiagram);

         nodeAttrs = addRefinementAttributes(getNodeDataDO(), nodeAttrs);

         // additional display for diagram...
         if (forDiagram)
         {
            // Reporting on execution history DO
            nodeAttrs = getCommunicationDO().getExecutionHistoryDO()
                  .addExecutionHistoryAttributes(nodeAttrs);

            nodeAttrs = addScheduleDOAttributes(cdo.getSchedule(), nodeAttrs);

         }
      }
      return nodeAttrs;
   }

	/**
	 * Adds per-cell report rows (name, codes, counts, holdout and treatments) for each audience. A
	 * null list returns nodeAttrs unchanged. The returned list must be used, because
	 * addTreatmentAttributes may return a different instance.
	 */
	private NodeAttributeList addAudienceAttributes(NodeAttributeList nodeAttrs,
			List<AudienceDO> audienceList, boolean forDiagram) throws ApplicationException {

		if (audienceList != null) {
			for (AudienceDO audience : audienceList) {
				nodeAttrs.add(FlowResources
						.getResource("CommunicationNodeDocReport.CellName.txt"),
								audience.getNodeName(), true);

				nodeAttrs.add(
						FlowResources
						.getResource("CommunicationNodeDocReport.CellCode.txt"),
						audience.getCellCode(), 1, true);

				nodeAttrs.add(FlowResources
						.getResource("CommunicationNodeDocReport.PackageCode.txt"),
						audience.getPackageCode(), 1, true);

				// input/marketing/dropped counts
				String inputCountAsString = "";
				String marketingCountAsString = "";
				String droppedCountAsString = "";

				long inputCount = -1;
				Long marketingCount = null;

				inputCount = audience.getTotalCount();

				// A total count of -1 means no count is known; in that case all three count rows
				// are added with empty values.
				if (inputCount != -1) {
					inputCountAsString = Long.toString(inputCount);
					marketingCount = audience.getPackageActualCount();
					if (marketingCount != null && marketingCount.longValue() != -1) {
						marketingCountAsString = Long.toString(marketingCount.longValue());
						// The dropped count is shown only when it cannot go negative; for example
						// 1000 input and 950 marketing gives 50 dropped, while 1000 input and 1200
						// marketing leaves it blank.
						if( marketingCount <= inputCount ) {
							droppedCountAsString = Long.toString(inputCount - marketingCount
									.longValue());
						}
					}
				}

				nodeAttrs.add(
						FlowResources.getResource("CommunicationNodeDocReport.InputCount.txt"),
						inputCountAsString, 1, true);

				nodeAttrs.add(
						FlowResources.getResource("CommunicationNodeDocReport.MarketingCount.txt"),
						marketingCountAsString, 1, true);

				nodeAttrs.add(
						FlowResources.getResource("CommunicationNodeDocReport.DroppedCount.txt"),
						droppedCountAsString, 1, true);

				// is this a holdout?
				if( audience.isControlGroupEnabled() &&
						!"notSupported".equals(audience.getControlGroupType())) {
					nodeAttrs.add(FlowResources
							.getResource("CommunicationNodeDocReport.Holdout.txt"),
							audience.getControlGroupName(), 1, true);

					nodeAttrs.add(FlowResources
							.getResource("CommunicationNodeDocReport.HoldoutEnabled.txt"),
							audience.getControlGroupName(), 2, true);

					// Sizing type 0 sizes the holdout by percentage; any other value sizes it by
					// record count.
					if ( audience.getControlGroupSizingType() == 0) {
						// size by percentage of audience size
						if( audience.getControlGroupPercentage() >= 0 ) {
							nodeAttrs.add(FlowResources
									.getResource("CommunicationNodeDocReport.HoldoutSize.txt"),
									(audience.getControlGroupPercentage() + "%"), 2, true);
						} else {
							nodeAttrs.add(FlowResources
									.getResource("CommunicationNodeDocReport.HoldoutSize.txt"),
									audience.getControlGroupPercentage(), 2, true);
						}
					} else {
						// size by user-entered number of records
						nodeAttrs.add(FlowResources
								.getResource("CommunicationNodeDocReport.HoldoutSize.txt"),
								audience.getControlGroupCount(), 2, true);
					}
				}

				nodeAttrs = addTreatmentAttributes(nodeAttrs, audience, forDiagram);
			}
		}
		return nodeAttrs;
	}

	/**
	 * Adds a name row for each response with five detail rows under it at level 1. A null list
	 * returns nodeAttrs unchanged.
	 */
	private NodeAttributeList addResponseAttributes(NodeAttributeList nodeAttrs,
			List<ResponseListItemDO> responseList) throws ApplicationException {

		if (responseList != null) {
			for (ResponseListItemDO response : responseList) {
				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseName.txt"),
								response.getName(), true);

				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseCode.txt"),
								response.getCode(), 1, true);

				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseAddToDiagram.txt"),
								response.isSelected(), 1, true);

				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseRate.txt"),
								response.getExpectedResponseRate(), 1, true);

				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseCount.txt"),
								response.getExpectedCount(), 1, true);

				nodeAttrs
				.add(FlowResources
						.getResource("CommunicationNodeDocReport.ResponseType.txt"),
								response.getUserResponseTypeCode(), 1, true);
			}
		}
		return nodeAttrs;
	}

	/**
	 * Adds rows for each treatment of the audience. A null treatment gets no name, code, folder,
	 * description or reference rows, but it still gets a priority row.
	 */
	private NodeAttributeList addTreatmentAttributes(NodeAttributeList nodeAttrs,
			AudienceDO audience, boolean forDiagram) throws ApplicationException {

		List<TreatmentDO> treatments = audience.getTreatmentList();

		if (treatments != null) {
			// The business context is looked up once per audience and decides both whether the
			// folder row is shown and whether custom details are added.
			SID sid = getSID();
			BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();

			// add each treatment to the node attribute list
			int priority = 1;
			for (TreatmentDO treatment : treatments) {

				if (treatment != null) {
					nodeAttrs.add(FlowResources
							.getResource("CommunicationNodeDocReport.Treatments.txt"), treatment
							.getName(), 1,
							true);

					nodeAttrs.add(FlowResources
							.getResource("CommunicationNodeDocReport.Treatments.Code.txt"),
									treatment.getDisplayCode(), 2,	true);

					// the treatment folder is only shown for treatments
					// that don't come from an external treatment list
					if (!bctx.getUseExternalTreatmentList()) {
						nodeAttrs.add(
								FlowResources.getResource("CommunicationNodeDocReport.Treatments.Folder.txt"),
								treatment.getFolder(), 2, true);
					}

					nodeAttrs.add(FlowResources
							.getResource("CommunicationNodeDocReport.Treatments.Description.txt"),
									treatment.getDescription(), 2,	true);

					// for the diagram the link object is kept as is; otherwise its label (or link) is shown
					LinkDO assetLink = treatment.getAssetLink();
					// For the diagram, the link object is added unformatted even when it is null.
					if (forDiagram) {
						nodeAttrs.addUnformattedObject(
								FlowResources.getResource("CommunicationNodeDocReport.Treatments.Reference.txt"),
								assetLink, 2, true, false);
					} else if (assetLink != null) {
						String linkValue = assetLink.getLabel();
						// A blank or whitespace-only label falls back to the raw link.
						if( linkValue == null || linkValue.trim().length() == 0 ) {
							linkValue = assetLink.getLink();
						}

						nodeAttrs.add(
								FlowResources.getResource("CommunicationNodeDocReport.Treatments.Reference.txt"),
								linkValue, 2, true);
					} else {
						nodeAttrs.add(
								FlowResources.getResource("CommunicationNodeDocReport.Treatments.Reference.txt"),
								"", 2, true);
					}
				}

				// show ranked priority
				nodeAttrs.add(
						FlowResources.getResource("MANodeDocReport.Priority.txt"),
						priority,	2,	true);
				// Priority advances even for a null treatment, so it reflects list position; for
				// [A, null, B] treatment B is shown with priority 3.
				priority++;

				// find the user-defined fields associated with this treatment
				List<FieldInfoDO> customDetails = null;
				// customDetails stays null when the treatment is null or has no prompt values.
				if( treatment != null && treatment.getPromptValues() != null ) {
					customDetails =
							PromptHelper.
							getPromptBasedUserDefinedFields(treatment.getPromptValues(),null);
				}

				if (!bctx.getUseExternalTreatmentList()) {
					FlowUtility.setListDisplayAlwaysLabelFromNode(this,customDetails);
					FlowUtility.addCustomDetailsToNodeAttributeList(
							customDetails, getSID(),nodeAttrs,forDiagram,2);
				}

			}
		}

		return nodeAttrs;
	}

	/**
	 * A null SeedsDO is reported as seeds not included. When seeds are enabled, each seed list
	 * gets a name row at level 2 and folder and method rows at level 3.
	 */
	@Override
	public NodeAttributeList addSeedAttributes(NodeAttributeList nodeAttrs, ExportDO expDO)
			throws ApplicationException {

		SeedsDO seedsDO = getSeedsDO(expDO);
		if (seedsDO != null) {
			nodeAttrs.add(
					FlowResources.getResource("MANodeDocReport.IncludeSeeds.txt"),
					(seedsDO.isSeedsEnabled() ? 	FlowResources.getResource("Report.trueValue.txt")
													: FlowResources.getResource("Report.falseValue.txt")
					), 1);
			if (seedsDO.isSeedsEnabled()) {

				// seed folders are shown relative to the root data folder of the business context
				FolderDO rootDataFolder = getCIFlow().getMAUser().getBusinessContext().getRootDataFolder();

				for (SeedListDO sldo : seedsDO.getSeedLists()) {
					nodeAttrs.add(
							FlowResources.getResource("MANodeDocReport.Seed.txt"),	sldo.getName(), 	2);

					String folderAsString = FolderDO.chopPrefix(rootDataFolder.getFullPathName(),
							sldo.getFolder().getFullPathName());
					nodeAttrs.add(
							FlowResources.getResource("MANodeDocReport.SeedFolder.txt"), folderAsString, 	3);

					// Any method other than "exportAppend" is reported as random, and the same
					// method is repeated for every seed list.
					String seedMethod =
						"exportAppend".equals(seedsDO.getSeedsMethod()) ?
								FlowResources.getResource("MANodeDocReport.AppendSeedMethod.txt")
								: FlowResources.getResource("MANodeDocReport.RandomSeedMethod.txt");
					nodeAttrs.add(
							FlowResources.getResource("MANodeDocReport.SeedMethod.txt"),
							seedMethod,	3);

				}
			}
		} else {
			nodeAttrs.add(
					FlowResources.getResource("MANodeDocReport.IncludeSeeds.txt"),
					FlowResources.getResource("Report.falseValue.txt"),
					1);
		}
		return nodeAttrs;
	}

	/**
	 * Builds the execution report for this node. The task sequence is created before the checks,
	 * and it is unlocked on every path that returns normally.
	 */
	@Override
	public NodeExecutionAttributeList getNodeExecutionAttributeList() throws ApplicationException {
		NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();

		List<ExportDO> exportData = null;
		boolean hasCellCode = false;

		// create a task sequence for building the queries
		TaskSequence maTasks = new TaskSequence(getSID(),TaskType.TASK_TYPE_FLOW);

		// initialize the task sequence
		getMAFlow().setCampCode(maTasks);

		CommunicationDO commDO =  (CommunicationDO) getNodeDataDO();
		CommunicationDefinitionDO commDefDO = null;

		if( commDO != null) {
			commDefDO = commDO.getCommunicationDefinition();
			if( commDefDO != null) {
				exportData = commDefDO.getExportData();
			}

			// An empty code counts the same as a missing one.
			hasCellCode = commDO.getCode() != null && !commDO.getCode().isEmpty();
		}

		// The checks run in this order and only the first one that fails is reported, so a node
		// with neither a definition nor a code shows only the missing definition.
		if( commDefDO == null ) {
			nodeXAttrs.add( "", FlowResources.getResource("CommunicationNodeDocReport.NoCommDef.txt"));
		} else if( ! hasCellCode ) {
			nodeXAttrs.add( "", FlowResources.getResource("CommunicationNodeDocReport.NoCommCode.txt"));
		} else if( ( exportData == null) || ( exportData.size() == 0) ) {
			nodeXAttrs.add( "", FlowResources.getResource("CommunicationNodeDocReport.NoExportDefinitionsSelected.txt"));
		} else if ( getOnlyInputNode() ==  null ) {
			nodeXAttrs.add( "", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
		} else {

			if( doUpstreamNodesNeedExecuting() ) {
				nodeXAttrs.add( "", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
			} else {	// upstream nodes are ok

				// keep track of any query created
				initializeWideTableQueries();

				MAQueryInterface maQuery = null;	// a query

				// get an input descriptor list to figure out what the input node IDs are
				List<FlowKeyValuePair> exportQueryInputDescriptorList =
								FlowExportUtilities.buildCommunicationNodeWideningQuery(
									getNodeID(), 			// node ID
									getMAFlow(), 			// hierarchy flow
									maTasks, 				// task sequence
									exportData, 			// list of export definitions
									true,
									false,
									false,
									new NodeRunContext(),	// properties required by query-building routines
									true);

				// Both objects are shared by all definitions and input nodes and are filled in
				// place by each buildNodeExportCccData call, so they must be created before the
				// loop.
				ExportCccInfo cccInfo = new ExportCccInfo(getSID());
				List<FlowKeyValuePair> cccIdMap = new ArrayList<FlowKeyValuePair>(1);
				// One-based position of the current export definition; with three definitions the
				// query is built on the third pass with a loop count of 3.
				int loopCount = 0;

				// Loop over the export definitions
				for (Iterator<ExportDO> exportDefinitionIterator = exportData.iterator();
						exportDefinitionIterator.hasNext();) {

					loopCount++;

					ExportDO exportDO = exportDefinitionIterator.next();
					SeedsDO sdo = getSeedsDO(exportDO);

					// exports that are not at cell, customer or treatment package level
					// are built once for the node; the others once per input node
					if ( ! exportDO.isCellLevelExport() && ! exportDO.isCustomerLevelExport() &&
							! exportDO.isTreatmentPackageLevelExport()) {
						FlowExportUtilities.buildNodeExportCccData(
								exportDO, 							// export definition
								cccInfo, 							// export information (in and out)
								cccIdMap,							// map of ccc hash key to ccc ID (in and out)
								this,								// export node
								null,								// cell descriptor
								null,
								FlowUtility.getListExportDelimiterValue(getSID()));	// list export delimiter value
					} else {
						// iterate over input nodes and build CCCs
						for (String nodeID : getInputNodeIDList()) {

							// find the cell descriptor associated with this input node ID
							CellExportInfo cellDescriptor =
								FlowExportUtilities.findCellDescriptor(
									nodeID, 	// node ID.
									exportQueryInputDescriptorList); // cell descriptors

							FlowExportUtilities.buildNodeExportCccData(
									exportDO, 							// export definition
									cccInfo, 							// export information (in and out)
									cccIdMap,							// map of ccc hash key to ccc ID (in and out)
									this,								// export node
									cellDescriptor,						// cell descriptor
									null,
									FlowUtility.getListExportDelimiterValue(getSID()));	// list export delimiter value

						}	// iterate through list of input nodes
					}

					// The export query is built only after the last definition, so by then cccInfo
					// and cccIdMap hold the CCC data of every definition and input node; the seeds
					// of that last definition are the ones passed.
					if (!exportDefinitionIterator.hasNext()) {
						getLog().debug("getNodeExecutionAttributeList: seed information " + SeedsDO.getSeedCounts(sdo));

						maQuery = FlowExportUtilities.buildExportQuery(
								getMAFlow().getSID(), 					 	// who
								getMAFlow().getUser(), 				 		// who is running the flow
								(CommunicationDO) getNodeDataDO(),			// node DO
								exportDO,									// export definition
								cccInfo,									// CCC table and fieldname prefix
								cccIdMap,									// map of ccc hash key to ccc ID (in and out)
								getMAFlow().getCampaignID(), 			 	// campaign ID
								getMAFlow().getId(), 					 	// flow ID
								getNodeID(), 							 	// node ID
								false,
								null,
								null,
								loopCount,	 								// loop count
								null,
								sdo,										// seed list DO
								getNodeDataDO().getSubjectID(),				// subjectID
								null);

						// save query properties
						setQueryProperties(maQuery);
					}

					// add the wide table query attributes
					nodeXAttrs = FlowUtility.addWideTableQueryAttributes(getWideTableQueries(), nodeXAttrs);

					// For every definition but the last, maQuery is still null here, so each of
					// those iterations adds the nothing-to-display row; only the final iteration
					// adds the stored process description.
					if( maQuery != null ) {
						// Add storedprocess definition information
						nodeXAttrs.add(FlowUtility.getStoredProcessDescription(maQuery,true));
					} else {
						nodeXAttrs.add( "", FlowResources.getResource("AuditLogReport.NothingToDisplay.txt"));
					}
				}
			}
		}

		// unlock the tasks in the task sequence
		getMAFlow().unlockAllNodesInTaskSequence(maTasks);

		return nodeXAttrs;
	}

	/**
	 * Get a DataPatternBaseInterface for this flow node.
	 */
	@Override
	protected DataPatternBaseAndPrecedence createTS(String userID, boolean async,
			TaskSequence maTasks, boolean forceExecution, boolean produceExports,
			NodeRunContext runContext) throws ApplicationException {

		List<String> precedentTaskList = null;
		// The node is run only when it is dirty or has no member table yet. Otherwise the
		// precedent task list stays null and the existing member table is used.
		if( isDirty() || getMemberTableName() == null ) {
			precedentTaskList =	run(userID, async, maTasks, forceExecution, produceExports, runContext);
		}

		// create a table set
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		// This must follow the run above, because the run can set the member table name read here.
		MATableSetInterface ts =
				dpml.createTableSet(getSID(), getMemberTableName(), getNodeDataDO().getSubjectID());

		DataPatternBaseAndPrecedence dpip = new DataPatternBaseAndPrecedence();
		dpip.setDataPatternBaseInterface(ts);
		dpip.setPrecedentTaskList(precedentTaskList);

		return dpip;
	}

	/**
	 * Validates the node's current communication data.
	 */
	public ProblemReport validateNodeIsExportable(boolean async, boolean logExceptions) throws ApplicationException {
		return validateNodeIsExportable(getCommunicationDO(),async, logExceptions);
	}

	/**
	 * Returns null when no cell has an invalid package code, and also when the check is skipped.
	 * The check runs only when treatments are available, users can edit package codes, there is an
	 * audience list and the communication is not staging.
	 */
	public ProblemReport validatePackageCodes() throws ApplicationException {
		ProblemReport problemReport = null;
		// validate package codes only when treatments are available and users can edit package codes
		if( getCampaignDO().isTreatmentsAvailable() &&
			getMAFlow().getMASession().getBusinessContext().isUserCanEditPackageCodes()	&&
			getCommunicationDO().getAudienceList() != null &&
			!getCommunicationDO().isStaging() ) {

			StringBuffer cellsWithInvalidPackageCodes = new StringBuffer();

			for (AudienceDO audienceDO : getCommunicationDO().getAudienceList()) {

				// a cell is fine if it has an enabled old-style control group or a valid package code
				if ( ( !"oldStyle".equals(audienceDO.getControlGroupType()) ||
						!audienceDO.isControlGroupEnabled() ) &&
						!TreatmentDO.isCodeValid(audienceDO.getPackageCode()))
				{
					// Cell names are joined with newlines. The trailing newline is cut off before
					// reporting, so "A\nB\n" is reported as "A\nB".
					cellsWithInvalidPackageCodes.append(audienceDO.getNodeName());
					cellsWithInvalidPackageCodes.append('\n');
				}
			}


			// If any cell without a valid package code exists
			if (cellsWithInvalidPackageCodes.length() > 0) {
				// report the cell names without the trailing newline
				String[] args = {cellsWithInvalidPackageCodes.toString().
										substring(0,cellsWithInvalidPackageCodes.length() -1 )};
				problemReport =
						ProblemReport.addProblem(
								new MAProblem("userException", ErrorCode.VALID_PACKAGE_CODE_REQUIRED_FOR_EACH_CELL,
										getNodeID(),getNodeName(), args), problemReport);
			}
		}
		return problemReport;
	}

	/**
	 * Collects the problems for exporting nodeData into one report, which is null when there are
	 * none. Problems are logged at debug level only when logExceptions is set.
	 */
	public ProblemReport validateNodeIsExportable(CommunicationDO nodeData, boolean async, boolean logExceptions) throws ApplicationException {
		ProblemReport problemReport = null;
		// now do MACommunicationNode-specific checks
		try {
			CampaignDO camp = getMAFlow().getCampaignDO();

			// perform node-independent checks
			problemReport = validateNodeIsExecutableExceptForApproval(nodeData, async, logExceptions);

			// if the approval process is set, make sure the campaign is approved
			if (camp.isApprovalProcessUsed() && !camp.isApproved() && !FlowContext.isPreviewingWithCounts()) {
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.CAMPAIGN_NOT_APPROVED, getNodeID(), camp.getName()), problemReport);
			}

			// validate the selected refinement nodes
			List<InputNodeDescriptorDO> refinelist = getRefinementNodeList();
			if (refinelist != null) {
				for (InputNodeDescriptorDO inputNodeDescriptorDO : refinelist) {

					List<RefinementNodeDO> refinementNodeDOList = inputNodeDescriptorDO.getRefinementNodeList();
					if (refinementNodeDOList != null) {

						for (RefinementNodeDO refinementNodeDO : refinementNodeDOList) {
							if (refinementNodeDO != null && refinementNodeDO.isSelected()) {
								CINode refinementNode = getNodeReference(refinementNodeDO.getNodeID());
								// Only selected refinement nodes of type 10 are validated, and
								// their problems are added to the same report.
								if (refinementNode != null && refinementNode.getNodeType() == 10) {
									problemReport = refinementNode.validateNodeIsExecutable(
											refinementNode.getNodeDataDO(),async, logExceptions, problemReport);
								}
							}
						}
					}
				}
			}

			problemReport = validateCI360Exports(nodeData,problemReport);

			problemReport = validateABTestOptimizationSettings(nodeData,problemReport);

		} catch (ApplicationException ae) {
			String reason = ErrorCodeHelper.getErrorMessage(ae);
			problemReport = ProblemReport.addProblem(
					new MAProblem("userException", ErrorCode.COULD_NOT_VERIFY_COMM_NODE,
							getNodeID(),getNodeName(),new Serializable[] { reason } ), problemReport);
		}

		// output problems to the log
		if (ProblemReport.hasProblems(problemReport) && logExceptions) {
			FlowUtility.logProblems(problemReport, getLog(), "debug");
		}
		return problemReport;
	}
	
	private ProblemReport validateCI360Exports(CommunicationDO commDO, ProblemReport problemReport) throws ApplicationException {
		List<ExportDO> exportDOs = commDO.getExportDOList();
		if( exportDOs != null && ! exportDOs.isEmpty() ) {
			for (ExportDO exportDO : exportDOs) {
				ExportDefinitionDO exportDefDO = exportDO.getExportDefinitionDO();
				// Only exports whose definition has output type 9 get these checks. Each failing
				// rule adds its own problem, so one export can report several.
				if( exportDefDO != null && exportDefDO.getOutputType() == 9) {
					List<ExportDefinitionLineItemDO> lineItemDOs = exportDO.getLineItems();
					if( lineItemDOs != null && lineItemDOs.size() != 0) {
						problemReport = IntegrationUtil.validateCI360Export(getSID(), getSubjectID(),
								lineItemDOs, true, problemReport);						
					} else {
						// there are no line items
						problemReport = 
								ProblemReport.addProblem(
										new MAProblem("userException", ErrorCode.EXPORT_MISSING_LINE_ITEMS, getNodeID(),getNodeName() ), problemReport);
					}
					if( exportDO.isAppendToFile() || exportDefDO.isAppend() ) {
						Serializable[] args =  { exportDO.getName() };
						problemReport =
								ProblemReport.addProblem(
										new MAProblem("userException", ErrorCode.EXPORT_CI360_APPEND_NOT_SUPPORTED, getNodeID(),getNodeName(), args), problemReport);	
					}
					if( exportDO.getExportControlGroupBoolean() ) {
						Serializable[] args =  { exportDO.getName() };
						problemReport =
								ProblemReport.addProblem(
										new MAProblem("userException", ErrorCode.EXPORT_CI360_CONTROL_GROUP_NOT_SUPPORTED, getNodeID(),getNodeName(), args), problemReport);
					}

					List<AudienceDO> audiences = commDO.getAudienceList();
					// The multiple-treatments warning is added at most once per qualifying export,
					// since the break leaves only this audience loop. Two such exports give two
					// warnings.
					for (AudienceDO audience : audiences) {
						List<TreatmentDO> cellTrts = audience.getTreatmentList();
						if( cellTrts != null && cellTrts.size() > 1 ) {
							Serializable[] args =  { commDO.getName() };
							problemReport =
									ProblemReport.addProblem(
											new MAProblem("validationWarning", ErrorCode.EXPORT_CI360_MULTIPLE_TREATMENTS_ASSIGNED, 
													getNodeID(),getNodeName(), args ), problemReport);

							// we only need to report this once. Break out of the loop here.
							break;
						}
					}					
				}
			}
		}
		return problemReport;
	}

	/**
	 * A null or empty audience list counts as having no AB test.
	 */
	public boolean hasABTestOptimization(CommunicationDO commDO) throws ApplicationException {
		List<AudienceDO> audienceList = commDO.getAudienceList();
		if (null != audienceList ) {
			for (AudienceDO audienceDO : audienceList ) {
				if (audienceDO.isAbTestEnabled()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Problems are added to the passed report. Callers must keep the returned report.
	 */
	private ProblemReport validateABTestOptimizationSettings(CommunicationDO commDO, ProblemReport problemReport)
			throws ApplicationException {
		if (hasABTestOptimization(commDO) ) {
			getLog().info("*** validateABTestOptimizationSettings - validate AB test optimization data.");
			// an AB test NodeData has been set up
			// check the optimization to see if these are allowed
			Campaign camp = getCampaign();

			boolean optCampaign = camp.getCampaignDO().getDefinition().isOptimizationGroup();
			boolean treatmentOptimization =  "analytical_treatment_optimization".equals(camp.getOptimizationMethod());

			// Both problems can be raised at once when the campaign is not an optimization group
			// and also uses treatment optimization.
			if ((!optCampaign) || treatmentOptimization) {
				// lists used to report problematic cell names
				List<String> cellNames = new ArrayList<String>();

				List<AudienceDO> audienceList = commDO.getAudienceList();
				if (null != audienceList ) {
					for (AudienceDO audienceDO : audienceList ) {

						if (audienceDO.isAbTestEnabled()) {
							cellNames.add(audienceDO.getNodeName());
						}
					}
				}

				Serializable [] args = new Serializable[1];
				// All cell names go into one argument as a list string, for example "[A, B]",
				// shared by both problems below.
				args[0] = String.valueOf(cellNames);
				if (!optCampaign) {
					getLog().info("*** validateABTestOptimizationSettings - AB test optimization data in a non-opt campaign. cellNames: " + cellNames);
					problemReport =  ProblemReport.addProblem
					(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_IN_NON_OPIMIZATION_CAMPAIGN, getNodeID(), getNodeName(),
							args ), problemReport );
				}

				// AB test cells are not allowed in a treatment optimization campaign
				if (treatmentOptimization) {
					getLog().info("*** validateABTestOptimizationSettings - AB test optimization data in a treatment optimization campaign. cellNames: " + cellNames);
					problemReport =  ProblemReport.addProblem
					(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_IN_TRT_OPIMIZATION_CAMPAIGN, getNodeID(), getNodeName(),
							args ), problemReport );
				}
			}


			List<AudienceDO> audienceList = commDO.getAudienceList();
			if (null != audienceList ) {

				List<String> remainderProblemABTestCellNames = new ArrayList<String>();
				// iterate over the audience and make sure the testSplitNodeDO is available
				for (AudienceDO audienceDO : audienceList ) {
					// if ab test is enabled
					if (audienceDO.isAbTestEnabled()) {

						TestSplitNodeDataDO tsnd = audienceDO.getTestSplitNodeDataDO();
						if (null == tsnd) {
							getLog().info("*** validateABTestOptimizationSettings - AB test optimization data is missing for AB test enabled audience with name: " + audienceDO.getNodeName());
							Serializable [] args = new Serializable[1];
							args[0] = String.valueOf(audienceDO.getNodeName());
							// Missing node data is reported against the audience, not the
							// communication node.
							problemReport =  ProblemReport.addProblem
							(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_MISSING_NODE_DATA, audienceDO.getId(), audienceDO.getNodeName(),
									args ), problemReport );
						}
						else {
							List<TestSplitNodeLineItemDO> tsnliList = tsnd.getLineItemList();
							if (null == tsnliList || tsnliList.isEmpty()) {
								getLog().info("*** validateABTestOptimizationSettings - AB test optimization data is missing line items for AB test enabled audience with name: " + audienceDO.getNodeName());
								Serializable [] args = new Serializable[1];
								args[0] = String.valueOf(tsnd.getNodeName());
								problemReport =  ProblemReport.addProblem
								(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_MISSING_NODE_DATA, audienceDO.getId(), audienceDO.getNodeName(),
										args ), problemReport );
							}
							else {

								// For champion/challenger, whether a remainder is needed depends
								// only on the champion's limit. For other splits a remainder is
								// needed unless some challenger is unlimited. With no challengers
								// it stays required.
								boolean championChallengerSplit = "championChallenger".equals(tsnd.getTestType());
								boolean remainderRequired = true;
								boolean remainderFound = false;

								Set<String> lineItemCodes = new HashSet<String>();
								Set<String> lineItemDuplicateCodes = new HashSet<String>();
								// check for uniqueness of cell codes
								for (TestSplitNodeLineItemDO tsnli : tsnliList) {

									// collect codes that are duplicates
									boolean duplicateCode = !lineItemCodes.add(tsnli.getCellCode());
									// The set keeps each duplicated code once, however often it
									// repeats.
									if (duplicateCode) {
										lineItemDuplicateCodes.add(tsnli.getCellCode());
									}

									//if a champ/challenger split then remainder may not be required
									String splitCellType = tsnli.getTestSplitCellType();
									// A limit of -1 means the line item is unlimited.
									boolean limitAssigned = -1L != tsnli.getLimit();
									if (championChallengerSplit) {
										if ("champion".equals(splitCellType)) {
											// remainder is required only if the champion has a limit on it
											remainderRequired = limitAssigned;
										}
									} else {
										if ("challenger".equals(splitCellType)) {
											// a remainder is required only if every challenger is limited
											remainderRequired = remainderRequired && limitAssigned;
										}
									}

									remainderFound = "remainder".equals(splitCellType);
								}



								if (remainderRequired && !remainderFound) {
									remainderProblemABTestCellNames.add(audienceDO.getNodeName());
								}

								// check other validation on the node data DO
								MANodeFactory factory = new MANodeFactory();
								// The split node is built only to reuse its node data validation
								// on tsnd.
								MATestSplitNode tsn = (MATestSplitNode) factory.createMANode(19, getMAFlow());
								tsn.setNodeDataDO(tsnd);

								problemReport = tsn.validateNodeData(tsnd, problemReport);

								// report problems with duplicate codes
								if (!lineItemDuplicateCodes.isEmpty()) {
									Serializable [] args = new Serializable[1];
									args[0] = String.valueOf(lineItemDuplicateCodes);
									getLog().info("*** validateABTestOptimizationSettings - AB test optimization line items with duplicate codes. lineItemDuplicateCodes: " + lineItemDuplicateCodes);
									problemReport =  ProblemReport.addProblem
									(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_DUPLICATE_LINE_ITEM_CODES, this.getNodeID(), this.getNodeName(),
											audienceDO.getId(), audienceDO.getNodeName(),
											args ), problemReport );
								}

								// check codes for validity
								for (String  lineItemCode : lineItemCodes) {
									if  (!NodeDataVO.isCodeValid(lineItemCode)) {
										Serializable [] args = new Serializable[2];
										args[0] = String.valueOf(lineItemCode);
										args[1] = String.valueOf(audienceDO.getNodeName());
										getLog().info("*** validateABTestOptimizationSettings - AB test optimization line item with invalid code. lineItemCode: " + lineItemCode);
										problemReport =  ProblemReport.addProblem
										(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_INVALID_CELL_CODE, this.getNodeID(), this.getNodeName(),
												audienceDO.getId(), audienceDO.getNodeName(),
												args ), problemReport );
									}
								}
							}
						}
					}
				}

				// Missing remainders from all audiences are reported as a single problem that
				// lists their names.
				if (!remainderProblemABTestCellNames.isEmpty()) {
					Serializable [] args = new Serializable[1];
					args[0] = String.valueOf(remainderProblemABTestCellNames);
					getLog().info("*** validateABTestOptimizationSettings - AB test optimization missing remainder. remainderProblemABTestCellNames: " + remainderProblemABTestCellNames);
					problemReport =  ProblemReport.addProblem
					(new MAProblem("userException", ErrorCode.MAMO_COMM_ABTEST_MISSING_REMAINDER, this.getNodeID(), this.getNodeName(), args ), problemReport );
				}
			}
		}
		return problemReport;
	}

	private ProblemReport updateABTestOptimizationNodeData(CommunicationDO commDO, CommunicationVO commVO, ProblemReport pr)
			throws ApplicationException {
		// This is gated on the DO flags before they are synced from commVO. If no DO audience is
		// enabled yet, nothing here runs, not even the sync or the validation.
		if (hasABTestOptimization(commDO) ) {
			getLog().info("*** updateABTestOptimizationNodeData - update AB test optimization data.");
			List<AudienceDO> audienceList = commDO.getAudienceList();
			if (null != audienceList ) {

				Map<String, MarketingCellVO> marketingCellMap = new HashMap<String, MarketingCellVO>();
				List<MarketingCellVO> cellVOs = commVO.marketingCells;
				if (null != cellVOs) {
					for (MarketingCellVO cellVO : cellVOs) {
						marketingCellMap.put(cellVO.cellId, cellVO);
					}
				}
				for (AudienceDO audienceDO : audienceList) {

					MarketingCellVO cellVO = marketingCellMap.get(audienceDO.getNodeID());
					// check the ab test enabled flags on the UI cell and the DO cell
					// and make sure they are in synch
					boolean abTestEnabledOnMarketingCellVO = null == cellVO ? false : cellVO.abTestEnabled;
					// An audience with no matching marketing cell (matched by node ID to cellId)
					// ends up disabled.
					audienceDO.setAbTestEnabled(abTestEnabledOnMarketingCellVO);

					if (null != cellVO && cellVO.abTestEnabled) {
						// if this cell is ab test enabled then update ab test enabled audiencedos
						TestSplitNodeDataDO tsnd = audienceDO.getTestSplitNodeDataDO();
						TestSplitNodeDataDO origTsnd = tsnd;
						if (null == tsnd) {
							tsnd = new TestSplitNodeDataDO();
							// -1 marks the placeholder's total count as unknown.
							tsnd.setTotalCount(-1);
							// put the placeholder in to allow for updating setup from the ui
							audienceDO.setTestSplitNodeDataDO(tsnd);
							getLog().info("*** updateABTestOptimizationNodeData - null AB test data found for AB test enabled audience. Created a placeholder for audience: " + audienceDO.getNodeName());
						}
						tsnd.updateDataDO(cellVO.testSplitNodeDataVO, null);

						MANodeFactory factory = new MANodeFactory();
						MATestSplitNode tsn = (MATestSplitNode) factory.createMANode(19, getMAFlow());
						tsn.setNodeDataDO(tsnd);
						TestSplitNodeDataDO updatedTsnd = (TestSplitNodeDataDO) tsn.updateNodeDataDO(this.getSID(), cellVO.testSplitNodeDataVO);

						// if anything has changed in the tsnd fields then mark the parent dirty
						// including when the original tsnd was null and needed to be filled in
						boolean potentiallyDirty = ! updatedTsnd.isLikeOldNodeDataDO(tsnd);

						// The sanitized copy replaces tsnd and is set back on tsn, so the naming
						// and markDirty calls below act on the same object.
						tsnd = tsn.sanitizeNodeData(updatedTsnd, false);
						tsn.setNodeDataDO(tsnd);

						if (null == tsnd.getNodeId() || tsnd.getNodeId().trim().isEmpty()) {
							tsnd.setNodeId(getMAFlow().getUUID());
						}
						if (null == tsnd.getNodeName() || tsnd.getNodeName().trim().isEmpty()) {
							// A blank name becomes the audience name plus "_AB", for example
							// "Cell1" becomes "Cell1_AB".
							tsnd.setNodeName(audienceDO.getNodeName() + "_AB");
						}

						tsnd.setNodeDescription(cellVO.testSplitNodeDataVO.nodeDescription);

						// update the line items with the target ids, code, count
						List<TestSplitNodeLineItemDO> lineItemDOs = tsnd.getLineItemList();

						// track whether all line items have actual counts
						boolean allLineItemActualCountsAssigned = true;
						for (TestSplitNodeLineItemDO lineItemDO : lineItemDOs) {

							// get the business context to find out whether cell codes should be auto-generated
							BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();

							String cellCode = lineItemDO.getCellCode();
							String cellID = lineItemDO.getCellID();
							boolean noCellCode = (null == cellCode || cellCode.trim().isEmpty());
							boolean noCellID = (null == cellID || cellID.trim().isEmpty());

							// A CI node is created only when a code or ID is missing, and is used
							// just to supply a fresh code and node ID.
							if (noCellCode || noCellID) {

								CINodeFactory cinf = new CINodeFactory();
								CINode node = cinf.createCINode(10, getCIFlow());

								// if no cell code, set one only when cell codes are auto-generated
								if (noCellCode && bcDO.isAutoGenerateCellCodes()) {
									cellCode = node.getNodeCode();
									lineItemDO.setCellCode(cellCode);
								}
								// if no cell id then get a new one now
								if (noCellID) {
									lineItemDO.setTargetNodeID(node.getNodeID());
								}
							}
							// An actual count of -1 means not assigned. This is checked on every
							// line item, including ones that just got a new code or ID.
							allLineItemActualCountsAssigned = allLineItemActualCountsAssigned && lineItemDO.getActualCount() != -1;
						}

						// set the id on all the TestSplitNodeLineItems
						// the ids are used later to match up line items with cells
						setLineItemIDs(tsnd);

						// make names unqiue before propagating to communication.audiencedo.name
						getNodeHelper().makeLineItemCellNamesUnique(tsnd, null, tsn);

						// replace non unique names with a postfix
						for (TestSplitNodeLineItemDO lineItemDO : lineItemDOs) {

							if (!getMAFlow().isNameUniqueToCommABTestCells(lineItemDO.getCellName(), tsnd.getNodeId())) {
								// if not unique, make it so by using the dirty logic
								String newName = tsn.getNewName(lineItemDO.getCellName());
								getLog().info("*** updateABTestOptimizationNodeData - changing non-unique cell name [" + lineItemDO.getCellName() + "] to new name [" + newName + "]");
								lineItemDO.setCellName(newName);
							}
						}

						// clear the node data if some line items are not assigned actual counts
						if (potentiallyDirty && !allLineItemActualCountsAssigned) {
							getLog().info("*** updateABTestOptimizationNodeData - clearing counts and tables on updated AB test data.");
							// clear out all count data in line items

							long totalCount = tsnd.getTotalCount();
							// markDirty clears the total count along with the line item counts, so
							// it is saved here and restored below.
							tsn.markDirty(false, false, new HashSet<String>());
							// preserve the totalCount across markDirty
							tsnd.setTotalCount(totalCount);
						}

						// make sure any audiences exist for the line items and that they are in synch
						// make sure they have code and a package
						for (TestSplitNodeLineItemDO lineItemDO : lineItemDOs) {
							AudienceDO liAdo = lineItemDO.getAbOptimizationOutputAudience();
							if (null == liAdo) {
								liAdo = new AudienceDO();
								lineItemDO.setAbOptimizationOutputAudience(liAdo);
							}
							liAdo.setNodeID(lineItemDO.getCellID());
							// The line item's output audience mirrors its ID, code, name, table
							// and count.
							liAdo.setCellCode(lineItemDO.getCellCode()); // same code as line item so count is in correct record
							liAdo.setNodeName(lineItemDO.getCellName());
							liAdo.setOptimizedTable(lineItemDO.getMemberTableDO());
							liAdo.setOptimizedCount(lineItemDO.getActualCount());

							// set up package
							if (null == liAdo.getPackageDO() || null ==liAdo.getPackageDO().getPackageCode()) {
								getNodeHelper().generatePkgCode(liAdo, WebAppContext.getMAConfigBean());
							}
						}

						// log what happened
						StringBuilder sb = new StringBuilder();
						sb.append("*** updateABTestOptimizationNodeData - updated AB test optimization data.\n");
						sb.append(tsnd.toString());
						getLog().info(sb.toString());

						// put the data into the communication audiencedo
						audienceDO.setAbTestEnabled(true);
						// Set again because sanitizing may have produced a different object than
						// the one stored on the audience.
						audienceDO.setTestSplitNodeDataDO(tsnd);
					}
					else {
						getLog().info("*** updateABTestOptimizationNodeData - update AB test optimization data. AB test not enabled for cell " + audienceDO.getNodeName());
						audienceDO.setAbTestEnabled(false);
					}
				}
			}

			// Validation runs after the sync, so it sees the updated flags and line items.
			pr = validateABTestOptimizationSettings(commDO, pr);
		}

		return pr;
	}

	private void updateABTestOptimizedCounts(CommunicationDO commDO, String campCode)
			throws ApplicationException {
		// if there are any ab test enabled cells then get the results
		// and store them on each optimized cell's abTestOptimizedCellList
		if (hasABTestOptimization(commDO) ) {
			getLog().info("*** updateABTestOptimizedCounts - entered.");
			List<AudienceDO> audienceList = commDO.getAudienceList();
			if (null != audienceList ) {

				Map<String, AudienceDO> cellCodeToAudienceDOMap = new HashMap<String, AudienceDO>();
				for (AudienceDO audienceDO : audienceList) {
					// If audiences share a cell code, the last one wins.
					cellCodeToAudienceDOMap.put(audienceDO.getCellCode(), audienceDO);
				}

				OptimizeDO optimizeDO = commDO.getOptimizeData();
				if (null != optimizeDO) {
					OptimizationResultDO optResultDO = optimizeDO.getOptimizedResults();
					if (null != optResultDO) {
						List<OptimizedCellDO> optCells = optResultDO.getCellList();
						if (null != optCells) {
							for (OptimizedCellDO optCell : optCells) {
								AudienceDO optAudience = cellCodeToAudienceDOMap.get(optCell.getCellCode());
								if (null != optAudience && optAudience.isAbTestEnabled()) {
									// iterate over the line items and create optimized cells
									List<OptimizedCellDO> abTestOptimizedCellList = new ArrayList<OptimizedCellDO>();


									// Every enabled audience here is assumed to have test split
									// data with a line item list.
									for (TestSplitNodeLineItemDO tsnli : optAudience.getTestSplitNodeDataDO().getLineItemList()) {


										OptimizedCellDO abCellOptDO = new OptimizedCellDO();
										abCellOptDO.setCampaignCode(campCode);
										abCellOptDO.setCommunicationCode(commDO.getCode());
										abCellOptDO.setCellCode(tsnli.getCellCode());
										// Initial count is the parent cell's optimized count, and
										// count is this line item's actual split count.
										abCellOptDO.setInitialCount(optAudience.getOptimizedCount());
										abCellOptDO.setCount(tsnli.getActualCount());
										abCellOptDO.setMemberTable(tsnli.getMemberTableDO());
										abTestOptimizedCellList.add(abCellOptDO);


									}

									// Any earlier AB test list on the optimized cell is replaced,
									// not merged.
									optCell.setAbTestOptimizedCellList(abTestOptimizedCellList);

									// log
									StringBuilder sb = new StringBuilder();
									sb.append("*** updateABTestOptimizedCounts - updated AB test optimization data. parent cell name:code:ID[");
									sb.append(optAudience.getNodeName());
									sb.append(":");
									sb.append(optAudience.getCellCode());
									sb.append(":");
									sb.append(optAudience.getId());
									sb.append("]\n");
									sb.append(optAudience.getTestSplitNodeDataDO().toString());
									getLog().info(sb.toString());
								}
							}

						}
					}
				}
			}
		}
	}

	private void refreshABTestOptimizationNodeData(SID sid, CommunicationDO commDO, CampaignDO campaignDO, String audienceID,
			String subjectID, String userID) throws ApplicationException {
		// call to get counts for line items in the audience
		// runs the stored process so must be called iff it is needed
		if (hasABTestOptimization(commDO) ) {
			getLog().info("*** refreshABTestOptimizationNodeData - refresh AB test optimization count data.");
			List<AudienceDO> audienceList = commDO.getAudienceList();
			if (null != audienceList ) {
				for (AudienceDO audienceDO : audienceList) {
					// Only the audience whose node ID matches audienceID is refreshed. A null
					// audienceID matches nothing.
					if (null != audienceDO.getNodeID() && audienceDO.getNodeID().equals(audienceID)) {

						MemberTableDO inputMemberTableDO = audienceDO.getOptimizedTable();
						if (audienceDO.isAbTestEnabled() && null != inputMemberTableDO) {


							TestSplitNodeDataDO tsnd = audienceDO.getTestSplitNodeDataDO();

							// IDs are set before the stored process runs, because its result is
							// keyed by line item cell ID.
							setLineItemIDs(tsnd);

							// run store process
							OptimizationHelper optHelper = new OptimizationHelper();

							Map<String, Long> abCellToCountMap = optHelper.runABTestStoredProcess(sid, tsnd, campaignDO, inputMemberTableDO ,
																subjectID, userID);

							// update the test split node data DO counts with the values from
							// the optimization process
							for (TestSplitNodeLineItemDO tsnli : tsnd.getLineItemList()) {
								String abCellId = tsnli.getCellID();
								// Every line item must come back from the stored process with a
								// count. If one is missing, an exception is thrown, and the line
								// items before it keep the counts they were already given.
								Long splitCount = abCellToCountMap.get(abCellId);
								if (null != splitCount) {
									tsnli.setActualCount(splitCount);
								}
								else {
									String errorMsg = "Mismatched AB test optimization count data returned from stored process!";
									getLog().error("*** refreshABTestOptimizationNodeData - " + errorMsg);
									throw new ApplicationException(errorMsg);
								}

							}

							// log what happened
							StringBuilder sb = new StringBuilder();
							sb.append("*** refreshABTestOptimizationNodeData - refreshed AB test optimization count data..\n");
							sb.append(tsnd.toString());
							getLog().info(sb.toString());

						}
						else {
							getLog().info("*** refreshABTestOptimizationNodeData - AB test not enabled for cell or cell is not optimized."  + audienceDO.getNodeName());
						}
					}
				}
			}
		}
	}

	/**
	 * Runs every check and gathers all problems into one report instead of stopping at the first.
	 * An ApplicationException from any check becomes a COULD_NOT_VERIFY_COMM_NODE problem carrying
	 * the error message, and problems gathered before it are kept.
	 */
	private ProblemReport validateNodeIsExecutableExceptForApproval(CommunicationDO nodeData, boolean async, boolean logExceptions)
			throws ApplicationException {
		ProblemReport problemReport = null;
		try {

			CampaignDO camp = getMAFlow().getCampaignDO();
			String nodeID = getNodeID();
			String nodeName = getNodeName();

			problemReport = validateExportFormats(nodeData);

			// Campaign Code is required for naming of the comms
			if (camp.getCode() == null || camp.getCode().length() == 0) {
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.NO_CAMPAIGN_CODE, camp.getId(), camp.getName()), problemReport);
			}

			if (getCommunicationDO().getCode() == null || getCommunicationDO().getCode().length() == 0) {
				problemReport = ProblemReport
						.addProblem(new MAProblem("userException", ErrorCode.NO_COMM_CODE, getNodeID(), getNodeName()), problemReport);
			}

			if (getInputNodeIDList() == null || getInputNodeIDList().size() == 0) {
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.EXECUTE_NO_INPUT_NODE, getNodeID(), getNodeName()), problemReport);
			}

			problemReport = validateExportAndInputSubjectMatch(nodeData, problemReport);

			CommunicationDefinitionDO commDefDO = getCommunicationDO().getCommunicationDefinition();
			if (commDefDO == null) {
				problemReport = ProblemReport.addProblem(
						new MAProblem("userException", ErrorCode.MISSING_COMM_DEF, getNodeID(), getNodeName()), problemReport);
			} else {

				List<ExportDO> exportDOList = commDefDO.getExportData();
				if (exportDOList != null && exportDOList.size() > 0) {
					for (ExportDO exportDO : exportDOList) {
						problemReport = validateExportDOExecutable(exportDO, problemReport);
					}
				}

				problemReport = validateCI360Subject(nodeData, false, problemReport);

			}

			problemReport = validateExportFormats(nodeData, problemReport);
			problemReport = super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);

			// Run a check for missing UDF mappings and make sure they are
			// populated.
			problemReport = validateRequiredUDFs(nodeID, nodeName, problemReport);

			// The instanceof test also excludes null node data.
			if (nodeData instanceof CommunicationDO) {
				problemReport = validateScoreVarRefsValid(nodeData, problemReport);
			}

			// Check to see if any upstream comms are unexported and add to
			// problem report.
			Set<String> visitedNodes = new HashSet<String>();
			// A fresh set per validation, so nodes visited in earlier traversals do not hide
			// ancestors from this one.
			problemReport = super.validateAncestorCommsExported(problemReport, visitedNodes);

		} catch (ApplicationException ae) {
			String reason = ErrorCodeHelper.getErrorMessage(ae);
			problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.COULD_NOT_VERIFY_COMM_NODE, getNodeID(),
					getNodeName(), new Serializable[] { reason }), problemReport);
		}

		return problemReport;
	}

	@Override
	public void setNodeDataDO(NodeDataDO nodeData) throws ApplicationException {
		super.setNodeDataDO(nodeData);
	}

	/**
	 * Replacing the map drops entries for response nodes that are no longer outputs. Outputs that
	 * are not response nodes are skipped, and a repeated response ID keeps the last node seen.
	 */
	protected void regenerateResponseMap() throws ApplicationException {
		setResponseMap(new HashMap<String, String>());
		// built map from response IDs the node IDs of the response nodes
		for (String nodeID : getOutputNodeIDList()) {
			MANode maNode = getMAFlow().getMANodeReference(nodeID);
			if (maNode instanceof MAResponseNode) {
				ResponseNodeDataDO rdo = (ResponseNodeDataDO) ((MAResponseNode) maNode).getNodeDataDO();
				getResponseMap().put(rdo.getResponseID(), rdo.getNodeId());
			}
		}
	}

	/*
	 * Returns the member table descriptor of this node, running the node first
	 * when it is dirty or its member table has not been created yet.
	 */
	@Override
	public MemberTableDescriptor getMemberTableDescriptor(String userID, String requestorNodeID, boolean async,
			TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {

		List<String> precursorTaskList = null;

		// check if parameters for run call have changed
		boolean isDirty = isDirty() || forceExecution;

		// check if table exists
		String tableName = null;
		MemberTableDO memberTableDO = getMemberTableDO();
		if (memberTableDO != null) {
			tableName = memberTableDO.getTableName();
			precursorTaskList = memberTableDO.getPrecursorTaskList();
		}
		// A member table DO whose table name is null is replaced by a new one, just like a missing
		// DO.
		boolean tableNameWasNull = tableName == null;
		if (tableNameWasNull) {
			// table hasn't yet been created
			memberTableDO = getMAFlow().getNewMemberTableDO();

			setMemberTableDO(memberTableDO); // set the global memTabDO before
												// running
		}

		// Inside a task sequence the node is never run here. The descriptor is built from the
		// current or new member table, and the precursor list may be null.
		if (!isInTaskSequence() && (isDirty || tableNameWasNull)) {
			// rerun call is necessary, or table hasn't been created, create it
			// else pick existing
			// rerun, associate precursortasklist with new memTabDO and return
			precursorTaskList = run(userID, async, maTasks, forceExecution, produceExports, runContext);
			// update the precursorTaskList in the memTaDO
			memberTableDO = getMemberTableDO();
			memberTableDO.setPrecursorTaskList(precursorTaskList);
		}

		// Cleared whether or not the node was run.
		setForceCount(false);

		MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(memberTableDO, precursorTaskList, false);

		return memberTableDescriptor;
	}

	/**
	 * Set the communication code, auto generating it when that is desired.
	 */
	public void generateCommCode() throws ApplicationException {
		// false: a code is generated only when the communication definition asks for
		// auto-generation.
		generateCommCode(false);
	}

	/**
	 * Set the communication code.
	 * 
	 * @param override
	 *            autoGenerate even when it is not desired.
	 * 
	 */
	private void generateCommCode(boolean override) throws ApplicationException {
		generateCommCode(override, getCommunicationDO());
	}

	/**
	 * A null commDO is ignored. The code comes from the config bean, keyed by the SID and the
	 * communication's surrogate key.
	 */
	private void generateCommCode(boolean override, CommunicationDO commDO) throws ApplicationException {

		String code = null;

		if (commDO != null) {

			CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();

			// assign a comm code if it is forced or an auto-generated one is wanted
			if (override || (commDefDO != null && commDefDO.isCodeAutoGenerated())) {
				code = WebAppContext.getMAConfigBean().getNextCommunicationCode(getSID(), commDO.getSurrogateKeyNbr());
			}

			// when no code was generated the code is cleared
			commDO.setCode(code);

		}
	}

	/**
	 * A node with optimized data does not propagate dirtiness to its ancestors, which keeps the
	 * inputs of the optimized results intact.
	 */
	@Override
	protected void markAncestorsDirty(Set<String> ancestors, Set<String> dirtyNodes) throws ApplicationException {

		if (!isOptimizedData()) {
			super.markAncestorsDirty(ancestors, dirtyNodes);
		}

	}

	public void markDirtyIfNotOptimized(Set<String> dirtyNodes) throws ApplicationException {

		// Children are always marked, and nothing is marked while optimized data exists.
		if (!isOptimizedData()) {
			// force markChildren
			markDirty(true, false, dirtyNodes);
		}
	}

	@Override
	public void markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes) throws ApplicationException {
		markDirty(markChildren, forExecution, dirtyNodes, true);
	}

	/**
	 * Clear flags that keep track of completed run-time calls (so that run can
	 * be made later)
	 * 
	 * @param markChildren
	 * @throws ApplicationException
	 */
	public void markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes, boolean markControlGroups)
			throws ApplicationException {

		// The executed flag is cleared before the early return, so even a record-count refresh
		// invalidates it.
		getCommunicationDO().setExecuted(false);

		// do nothing if this node is part of a record count update
		if (isRefreshUpdateCounts()) {
			return;
		}

		if (!forExecution) {
			// Unoptimizing is skipped inside a task sequence and during an optimize execution.
			// Campaign status is downgraded only from optimizeComplete or optimizePending, and the
			// last-optimized date is cleared with it.
			if (!isInTaskSequence() && isOptimizedData() && !isOptimizeExecution()) {

				// unoptimize if it is not due to optimize execute
				// otherwise in optimize case done when audience is set to
				// unoptimized
				unOptimize();

				CampaignDO campDO = getCampaignDO();
				if (campDO != null
						&& (campDO.getOptimizeStatus().equals("optimizeComplete") || campDO.getOptimizeStatus().equals(
								"optimizePending"))) {

					campDO.setOptimizeStatus("optimizeNotReady");
					// nulling out date due to modification
					campDO.setLastOptimizedDate(null);
				}

			}

			// This is re-evaluated after unOptimize, so a node whose optimized data was just
			// removed is reset as well. A node that keeps optimized data keeps its tables and
			// counts and does not mark its children.
			if (!isOptimizedData()) {
				nullifyTableReferences(getCommunicationDO(), true);
				// -1 is the population size used when the node is reset.
				setPopulationSize(-1L);
				getCommunicationDO().clearAllAudienceCounts();
				super.markDirty(markChildren, forExecution, dirtyNodes);
			}

		} else if (!isOptimizedData()) {

			// nullify table references for execution time if dynamic
			nullifyTableReferences(getCommunicationDO(), getCampaign().isCommDynamicForExecuteComm());

			// With markControlGroups false, the population size and audience counts survive, but
			// the node is still marked dirty. The three-argument overload always passes true.
			if (markControlGroups) {
				setPopulationSize(-1L);
				getCommunicationDO().clearAllAudienceCounts();
			}

			super.markDirty(markChildren, forExecution, dirtyNodes);
		}
	}

	@Override
	public void markClean() throws ApplicationException {

		super.markClean();

		// remove the precursorTaskList so that the next getMemberTableDO call
		// loads the table from db
		MemberTableDO memberTable = getNodeDataDO().getMemberTableDO();
		if (memberTable != null) {
			getLog().info("markClean() clear member table precursor list as part of marking clean.");
			memberTable.setPrecursorTaskList((List) null);
		} else {
			getLog().info("markClean() unable to clear member table precursor list. Likely benign.");
		}
	}

	/**
	 * True only when the first optimized cell has a member table. Cells after the first are not
	 * examined.
	 */
	public boolean isOptimizedData() throws ApplicationException {

		CommunicationDO commDO = (CommunicationDO) getNodeDataDO();

		if (commDO == null) {
			return false;
		}

		OptimizeDO optDO = commDO.getOptimizeData();
		if (optDO == null) {
			return false;
		}

		if (optDO.getOptimizedResults() == null) {
			return false;
		}

		if (optDO.getOptimizedResults().getCellList() == null) {
			return false;
		}

		if (optDO.getOptimizedResults().getCellList().size() < 1) {
			return false;
		}

		if (optDO.getOptimizedResults().getCellList().get(0).getMemberTable() == null) {
			return false;
		}
		// optimize data exists
		return true;
	}

	@Override
	public List<InputNodeDescriptorDO> getRefinementNodeList(NodeDataDO ndo) throws ApplicationException {

		// Any other node data, including null, yields null.
		if (ndo instanceof CommunicationDO) {
			return ((CommunicationDO) ndo).getRefinementNodeList();
		}

		return null;

	}

	@Override
	protected void updateAfterAsynchExecution(MAResultData maResultData) throws ApplicationException {

		// mark execution as completed.
		Map propMap = maResultData.getProperties();
		// Only export results that carry an execution_id are recorded here. On success the
		// execution is marked exported unless this node's ID is already in the failed list, and on
		// failure it is marked failed.
		if (propMap != null && "export".equals(propMap.get("query_type"))) {
			Integer executionNbr = (Integer) propMap.get("execution_id");
			if (executionNbr != null) {
				if (maResultData.getResultsOK()) {
					Set<String> failedComms = (Set) propMap.get("commNodeIDFailedList");
					if (failedComms != null && failedComms.contains(getNodeID())) {
						getLog().warn("Exection number " + executionNbr + " in node " + getNodeName() + " is already marked failed");
					} else {
						getLog().debug("Mark exection number " + executionNbr + " in communication " + getNodeName() + " exported");
						getCommunicationDO().markExecutionExported(executionNbr, getCampaign().getUserDisplayName(),
								getCIFlow().getCampaignDO());
					}
				} else {
					if (getLog().isDebugEnabled()) {
						StringBuilder stb = new StringBuilder();
						stb.append("In updateAfterAsyncExecution being told to cancel execution nbr ");
						stb.append(executionNbr);
						stb.append(" with current highest occurrence number being ");
						stb.append(" and most recent execution number of ");
						stb.append(getCommunicationDO().getMostRecentExecutionNumber());
						stb.append(" and next occurrence number is ");
						stb.append(getCommunicationDO().getNextUsableOccurrenceNumber());
						getLog().debug(stb);
					}
					getCommunicationDO().markExecutionFailed(executionNbr, getCampaign().getUserDisplayName(), getCIFlow().getCampaignDO());

					if (getLog().isDebugEnabled()) {
						StringBuilder stb = new StringBuilder();
						stb.append("After markExecutionFailed next execution number is ");
						stb.append(getCommunicationDO().getNextUsableOccurrenceNumber());
						getLog().debug(stb);
					}
				}
			}
		}

		// Trigger on exeuction returned with a failure message. Alternate
		// diagnostics logic.
		if (propMap != null) {
			Integer executionNbr = (Integer) propMap.get("execution_id");
			// option to treat any assorted error as occurrence failure
			boolean checkDT = Boolean.getBoolean("com.ralnoro.ci.setOccurrenceFailOnDTFail");
			boolean checkCH = Boolean.getBoolean("com.ralnoro.ci.setOccurrenceFailOnCHFail");
			getLog().debug("Check custom execution status (" + executionNbr + ") - DT: " + checkDT + " - CH: " + checkCH);

			if (executionNbr != null) {
				boolean markExecFailed = false;
				// query_type holds a single value, so at most one of these two checks can apply to
				// a given result.
				if (checkDT && "dynamic_treatment".equals(propMap.get("query_type"))) {
					markExecFailed = !maResultData.getResultsOK();
					getLog().warn("DT update failed: " + markExecFailed);
				}
				if (checkCH && "contact_history".equals(propMap.get("query_type"))) {
					markExecFailed = markExecFailed || !maResultData.getResultsOK();
					getLog().warn("CH update failed: " + markExecFailed);
				}
				if (markExecFailed) {
					StringBuilder stb = new StringBuilder();
					stb.append("In updateAfterAsyncExecution custom check detected occurrence failed (").append(executionNbr);
					stb.append(") in communication: ").append(getCommunicationDO().getName());
					stb.append(" and campaign: ").append(getCampaignName());
					getLog().error(stb);
					getCommunicationDO().markExecutionFailed(executionNbr, getCampaign().getUserDisplayName(), getCIFlow().getCampaignDO());
				}
			}
		}

		// make sure run is still requested
		super.updateAfterAsynchExecution(maResultData);
		if (maResultData.getResultsOK() && isRunRequested()) {
			setNodeState(4);

			// update the comm definition
			// issue--depends if this call was preview or execution
			// (count_only parameter)
			if (propMap != null && propMap.get("count_only") != null) {
				if (!((Boolean) propMap.get("count_only"))) {
					getCommunicationDO().setExecuted(true);
				}
			}

		} else {
			getCommunicationDO().setExecuted(false);
		}

		if (maResultData instanceof MAExportResultData) {
			MAExportResultData exportResult = (MAExportResultData) maResultData;
			if (exportResult.isCountsExceedThreshold()) {

				if (getLog().isWarnEnabled()) {
					StringBuilder stb = new StringBuilder();
					stb.append(exportResult.getName());
					stb.append(" did not produce exports or update contact history because the threshold count was not met.");
					getLog().warn(stb.toString());
				}

				// -1 leaves the previously stored dropped count unchanged.
				if (exportResult.getDroppedCount() != -1) {
					setDroppedCount(exportResult.getDroppedCount());
				}

				MAProblem maProblem = new MAProblem("validationWarning", ErrorCode.EXECUTE_THRESHOLD_CRITERIA_NOT_MET, getNodeID(),
						getNodeName());
				addWarningMessage(maProblem);

			}
		}

		/*
		 * If this is a TNG_UPL report then data has been uploaded to CI360.
		 * Store the returned data descriptor ID against the comm.
		 */
		if (propMap != null && "tng_upl".equals(propMap.get("query_type"))) {
			if (maResultData instanceof ExportCSVResultData) {
				ExportCSVResultData exportCSVResultData = (ExportCSVResultData) maResultData;
				if (maResultData.getResultsOK()) {
					// CSV data was uploaded - grab the dataDescriptorID
					String dataDescriptorId = exportCSVResultData.getDataDescriptorId();
					StringBuilder stb = new StringBuilder("updateAfterAsynchExecution - ");
					stb.append(exportCSVResultData.getName());
					stb.append(" successfully uploaded data to CI360. descriptor ID: ");
					stb.append(dataDescriptorId);
					getLog().error(stb);

					// and store it against the comm
					CommunicationDO commDO = getCommunicationDO();
					commDO.setDataDescriptorId(dataDescriptorId);
				} else {
					StringBuilder stb = new StringBuilder("updateAfterAsynchExecution - ");
					stb.append(exportCSVResultData.getName());
					stb.append(" did not successfully upload data to CI360. Marking execution as failed.");
					getLog().error(stb);

					// mark the execution as failed
					Integer executionNbr = (Integer) propMap.get("execution_id");
					if (executionNbr != null) {
						getCommunicationDO().markExecutionFailed(executionNbr, getCampaign().getUserDisplayName(), getCIFlow().getCampaignDO());

						ErrorCode errCode = ErrorCode.EXPORT_CI360_ERROR_COPYING_CSV;
						MAProblem maProblem = new MAProblem("userException", errCode, getNodeID(), getNodeName());
						addWarningMessage(maProblem);

						// mark the node (and ancestors) dirty
						markDirtyIfNotOptimized(getInitialTraversedNodes(false));
					}
				}
			}
		}

	}

	@Override
	public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData) throws ApplicationException {

		// check if this is a stored process query
		StoredProcessInterface maSP = maQuery.getStoredProcess();

		if (maSP != null) {
			StoredProcessData spd = (StoredProcessData) maSP.getData();
			// The optimized count is set on the result before the base update runs. It applies
			// only when results are OK and the communication has optimized data.
			overrideWithOptimizedCount((CommunicationDO) nodeData, spd.getResultInstance());
		}

		return super.postSyncExecutionUpdate(maQuery, nodeData);
	}

	private void overrideWithOptimizedCount(CommunicationDO commDO, MAResultData maResultData) {
		if (maResultData.getResultsOK() && commDO.hasOptimizedData()) {
			maResultData.setCount(commDO.getOptimizeData().getOptimizedCount());
		}
	}

	/**
	 * Only selected refinement nodes are marked. References to nodes missing from the flow are
	 * skipped.
	 */
	protected void markSelectedRefinementNodesDirty() throws ApplicationException {

		List<InputNodeDescriptorDO> inputNodeList = ((CommunicationDO) getNodeDataDO()).getRefinementNodeList();

		if (inputNodeList != null) {

			for (InputNodeDescriptorDO inputNodeDescriptorDO : inputNodeList) {

				List<RefinementNodeDO> refinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
				if (refinementNodeList != null) {
					for (RefinementNodeDO refNodeDO : refinementNodeList) {
						if (refNodeDO.isSelected()) {
							MANode refinementNode = getMAFlow().getMANodeReference(refNodeDO.getNodeID());
							if (refinementNode != null) {
								refinementNode.markAncestorsDirty(null);
							} else {
								// the target refinement node is missing
								StringBuffer stb = new StringBuffer();
								stb.append("Unable to locate refinement node ");
								stb.append(refNodeDO.getNodeID());
								stb.append("/");
								stb.append(refNodeDO.getNodeName());
								stb.append(" in communication/export node ");
								stb.append(getNodeDO().getNodeName());
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Only selected refinement nodes are marked. References to nodes missing from the flow are
	 * skipped.
	 */
	protected void markSelectedRefinementNodesRunRequested() throws ApplicationException {

		List<InputNodeDescriptorDO> inputNodeList = ((CommunicationDO) getNodeDataDO()).getRefinementNodeList();

		if (inputNodeList != null) {

			for (InputNodeDescriptorDO inputNodeDescriptorDO : inputNodeList) {

				List<RefinementNodeDO> refinementNodeList = inputNodeDescriptorDO.getRefinementNodeList();
				if (refinementNodeList != null) {
					for (RefinementNodeDO refNodeDO : refinementNodeList) {
						if (refNodeDO.isSelected()) {
							MANode refinementNode = getMAFlow().getMANodeReference(refNodeDO.getNodeID());
							if (refinementNode != null) {
								refinementNode.markAncestorsRunRequested();
							} else {
								// the target refinement node is missing
								StringBuffer stb = new StringBuffer();
								stb.append("Unable to locate refinement node ");
								stb.append(refNodeDO.getNodeID());
								stb.append("/");
								stb.append(refNodeDO.getNodeName());
								stb.append(" in communication/export node ");
								stb.append(getNodeDO().getNodeName());
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Collects the precedence information from the member table descriptors
	 * of the given cell descriptors.
	 * 
	 * @param wideningQueryDescriptorList
	 * @return the combined precursor task list, or null if there is none
	 */
	private List<String> extractPrecedenceListFromWideningQueryReturn(List<FlowKeyValuePair> wideningQueryDescriptorList) {

		List<String> precedenceList = null;
		if (wideningQueryDescriptorList != null && wideningQueryDescriptorList.size() > 0) {

			for (FlowKeyValuePair kvp : wideningQueryDescriptorList) {
				CellExportInfo cellExportInfo = (CellExportInfo) kvp.getValue();
				List<String> cellPrecedenceList = extratctPrecedenceListFromCellDescriptor(cellExportInfo);

				if (cellPrecedenceList != null) {
					if (precedenceList == null) {
						precedenceList = new ArrayList<String>();
					}
					precedenceList.addAll(cellPrecedenceList);
				}

			}

		}
		return precedenceList;
	}

	/**
	 * Returns null for a null cell, a missing descriptor, or an empty precursor list.
	 */
	private List<String> extratctPrecedenceListFromCellDescriptor(CellExportInfo cellExportInfo) {
		List<String> precedenceList = null;
		if (null != cellExportInfo) {
			MemberTableDescriptor memberTableDescriptor = cellExportInfo.getTableDescriptor();
			if (memberTableDescriptor != null) {
				List<String> nodePrecedenceList = memberTableDescriptor.getPrecursorTaskList();
				if (nodePrecedenceList != null && nodePrecedenceList.size() > 0) {
					if (precedenceList == null) {
						precedenceList = new ArrayList<String>();
					}
					precedenceList.addAll(nodePrecedenceList);
				}
			}
		}
		return precedenceList;
	}

	/**
	 * Deletes the response node for each response in the definition. Without node data or a
	 * definition, nothing is deleted.
	 */
	private void deleteAllResponseNodes() throws ApplicationException {

		if (getNodeDataDO() == null || ((CommunicationDO) getNodeDataDO()).getCommunicationDefinition() == null) {
			return;
		}

		List<ResponseListItemDO> responseList = ((CommunicationDO) getNodeDataDO()).getCommunicationDefinition().getResponseList();
		if (responseList != null) {
			for (ResponseListItemDO response : responseList) {
				deleteResponseNode(response.getId());
			}

		}

	}

    /**
     * sets the communication's communication definition on a clone of the
     * current communication data object. Updates the communication code and,
     * when the definition has a channel, loads the channel icon and label.
     *
     * @param newCommDefinition CommunicationDefinitionDO input by the user on
     * the node properties dialog.
     *
     * @return the updated clone of the communication data object
     *
     * @throws ApplicationException if there is an error setting commdef
     */
    protected CommunicationDO setCommDef(CommunicationDefinitionDO newCommDefinition) throws ApplicationException {
        CommunicationDO newCommunicationDO = null;
        getCurrentCommunicationDefinitionDO();
        try {
            // Edits go to a clone, so the node's current data stays as it is until the caller
            // stores the returned object; a failed clone is logged and rethrown as
            // ApplicationException.
            newCommunicationDO = (CommunicationDO)getNodeDataDO().clone();
        } catch (CloneNotSupportedException ce) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Clone not supported for CommunicationDO, comm node ");
            errMess.append(getNodeName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString(), ce);
        }
        // update the commdef then set the new comm code
        newCommunicationDO.setCommunicationDefinition(newCommDefinition);
        // The returned object replaces the local reference, so the icons and label below are set
        // on whatever updateCommCode returns.
        newCommunicationDO = updateCommCode(newCommunicationDO, false);
        // apply the channel icons and label
        if ((newCommDefinition.getChannelCd() != null) && (newCommDefinition.getChannelCd().length() > 0)) {
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            ChannelDefinitionDO channelDef = maConfig.getChannelDefinitionByCode(_ciFlow.getMASession().getSessionId(), newCommDefinition.getChannelCd());
            // A channel code that matches no definition is an error here, whereas
            // updateFromChannelDefinition only warns and falls back to placeholder icons and an
            // "Unknown" label.
            if (channelDef == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Unable to load channel definition for comm definition ");
                errMess.append(newCommDefinition.getName());
                errMess.append(", Channel Definition code is ");
                errMess.append(newCommDefinition.getChannelCd());
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            newCommunicationDO.setIconPath(channelDef.getIconPath());
            newCommunicationDO.setExcludeIconPath(channelDef.getExcludeIconPath());
            newCommunicationDO.setIconHtmlPath(channelDef.getIconHtmlPath());
            newCommunicationDO.setLabel(channelDef.getLabel());
            newCommunicationDO.setNodeType(101);
        }
        return newCommunicationDO;
    }

    /**
     * sets the communication's communication definition - a version of the
     * same method that works on the given CommunicationDO instead of a clone
     * of the current one.
     *
     * @param newCommDefinition CommunicationDefinitionDO input by the user on
     * the node properties dialog.
     * @param communicationDO CommunicationDO the designer did the editing on &
     * passed to the backend for updating
     *
     * @return the updated communication as a value object
     *
     * @throws ApplicationException if there is an error setting commdef
     */
    protected CommunicationVO setCommDef(CommunicationDefinitionDO newCommDefinition, CommunicationDO communicationDO) throws ApplicationException {
        // update the commdef then set the new comm code
        communicationDO.setCommunicationDefinition(newCommDefinition);
        communicationDO = updateCommCode(communicationDO, false);
        // apply the channel icons and label
        if ((newCommDefinition.getChannelCd() != null) && (newCommDefinition.getChannelCd().length() > 0)) {
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            ChannelDefinitionDO channelDef = maConfig.getChannelDefinitionByCode(_ciFlow.getMASession().getSessionId(), newCommDefinition.getChannelCd());
            // As in the clone-based version, a channel code with no definition throws instead of
            // falling back.
            if (channelDef == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Unable to load channel definition for comm definition ");
                errMess.append(newCommDefinition.getName());
                errMess.append(", Channel Definition code is ");
                errMess.append(newCommDefinition.getChannelCd());
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            communicationDO.setIconPath(channelDef.getIconPath());
            communicationDO.setExcludeIconPath(channelDef.getExcludeIconPath());
            communicationDO.setIconHtmlPath(channelDef.getIconHtmlPath());
            communicationDO.setLabel(channelDef.getLabel());
            communicationDO.setNodeType(101);
        }
        // Unlike the other setCommDef, the passed object is changed in place, and the caller gets
        // it back converted to a value object for the current SID.
        CommunicationVO communicationVO = (CommunicationVO)toNodeDataVO(getSID(), communicationDO);
        return communicationVO;
    }

    /**
     * Remove the response node with the given responseID. Delete it from the
     * map and the output list, release it and fire a signal to the UI.
     *
     * @param oldResponseID ID of the response the user is removing from the
     * communication node.
     *
     * @throws ApplicationException if the responseID is null
     */
    private void deleteLinkToResponseNode(String oldResponseID) throws ApplicationException {
        // A null responseID throws; an ID absent from the map, or one mapping to a node no longer
        // in the flow, does not.
        if (oldResponseID != null) {
            String oldResponseNodeID = getResponseMap().get(oldResponseID);
            if (oldResponseNodeID != null) {
                MANode oldResponseNode = getMAFlow().getMANodeReference(oldResponseNodeID);
                if (oldResponseNode != null) {
                    // The response node is taken off this node's output list before it is
                    // released.
                    removeOutputNode(oldResponseNodeID);
                    oldResponseNode.killMe();
                }
            }
            // The map entry is removed and the UI signalled even when no node was found, so
            // entries pointing nowhere are cleared too.
            getResponseMap().remove(oldResponseID);
            signalUI(102);
        } else {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Asked to remove null ResponseID from response map, communication node ");
            errMess.append(getNodeName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
    }

    /**
     * Release the output table, unless the node has been optimized; in that
     * case the table is kept.
     *
     * @throws ApplicationException if error occurs accessing the
     * CommunicationDO.
     */
    @Override
    protected void releaseOutputTable() throws ApplicationException {
        if (!isOptimizedData()) {
            super.releaseOutputTable();
        }
    }

    /**
     * kill self - release any responses and remove them from the
     * response map; release node in the normal way.
     */
    @Override
    public void killMe() throws ApplicationException {
        CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
        // put the node data obj into the deleted list
        getMAFlow().addNodeToDeletedNodeDataDOList(commDO);
        String scheduleFlowId = commDO.getScheduleFlowId();
        // Only a non-empty schedule flow ID is queued for deletion on the campaign.
        if ((scheduleFlowId != null) && (scheduleFlowId.length() > 0)) {
            getCampaign().addScheduleFlowForDeletion(scheduleFlowId);
        }
        if (getResponseMap() != null) {
            Collection<String> respNodes = getResponseMap().values();
            // copy the IDs so killing the nodes doesn't disturb the iteration
            List<String> respIDList = new ArrayList<>(respNodes.size());
            for (String nodeID : respNodes) {
                respIDList.add(nodeID);
            }
            for (String nodeID : respIDList) {
                MANode maNode = getMAFlow().getMANodeReference(nodeID);
                if (maNode != null) {
                    maNode.killMe();
                }
            }
            // After the responses are killed the map is dropped; getResponseNodeByRespID treats a
            // null map as having no responses.
            setResponseMap(null);
        }
        // The base release runs last, after every response node has been killed.
        super.killMe();
    }

    /**
     * user is trying to save this node, so update it's executability flags.
     */
    public void updateExecutability() throws ApplicationException {
        CommunicationDO cdo = (CommunicationDO)getNodeDataDO();
        CommunicationDefinitionDO commDef = cdo.getCommunicationDefinition();
        // Both flags come from the same node state and definition but are validated separately, so
        // either can be set while the other is clear.
        setExecutable(cdo, commDef);
        setExecutableExceptForApproval(cdo, commDef);
    }

    /**
     * given a communication node, set the executable flag. The node must be in
     * a runnable state, have a commdef and be exportable.
     *
     * @return the executable flag as set on the communication
     * @throws ApplicationException
     */
    private boolean setExecutable(CommunicationDO commDO, CommunicationDefinitionDO commDef) throws ApplicationException {
        int nodeState = getNodeDO().getNodeState();
        // Only node states 0, 3 and 4 count as runnable, and a node without a communication
        // definition is never runnable.
        boolean runnable = (nodeState == 4)
                || (nodeState == 3)
                || (nodeState == 0);
        runnable = (runnable && (commDef != null));
        ProblemReport pr = validateNodeIsExportable(commDO, false, false);
        // Only error-type problems block export; a report with warnings alone leaves the node
        // exportable.
        boolean exportable = !ProblemReport.containsAnErrorType(pr);
        commDO.setExecutable(runnable && exportable);
        return commDO.isExecutable();
    }

    /**
     * sets the executable except for approval flag: the node must be in a
     * runnable state, have a commdef and pass validation apart from approval.
     */
    private void setExecutableExceptForApproval(CommunicationDO commDO, CommunicationDefinitionDO commDef) throws ApplicationException {
        int nodeState = getNodeDO().getNodeState();
        boolean runnable = (nodeState == 4)
                || (nodeState == 3)
                || (nodeState == 0);
        runnable = (runnable && (commDef != null));
        commDO.setExecutableExceptForApproval(
                runnable && (validateNodeIsExecutableExceptForApproval(commDO, false, false) == null));
    }

    /**
     * mark the output nodes of this one as dirty; response nodes are only
     * marked when they aren't dirty already.
     */
    @Override
    public void polluteDownstream() throws ApplicationException {
        List<String> outputNodes = getOutputNodeIDList();
        for (String outputNodeID : outputNodes) {
            MANode node = getMAFlow().getMANodeReference(outputNodeID);
            if (node != null) {
                if (node instanceof MAResponseNode) {
                    // A response node is marked only when it is clean, while any other output node
                    // is marked every time; IDs with no live node are skipped.
                    if (!node.isDirty()) {
                        node.markDirty();
                    }
                } else {
                    node.markDirty();
                }
            }
        }
    }

    /**
     * find the response matching the name and update it's expected count,
     * expected response rate, and user response type.
     *
     * @param responseName name of the response, see valid values in
     * ResponseListItemDO
     * @param expectedCount expected number of respondents
     * @param expectedResponseRate expected response rate %
     * @param responseType user response type
     *
     * @throws ApplicationException
     */
    protected void updateResponseListItemDO(String responseName, long expectedCount, int expectedResponseRate, String responseType) throws ApplicationException {
        ResponseListItemDO rlido = getResponseType(responseName);
        if (rlido != null) {
            rlido.setExpectedCount(expectedCount);
            rlido.setExpectedResponseRate(expectedResponseRate);
            rlido.setUserResponseType(responseType);
        } else {
            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer(120);
                errMess.append("Unable to find response of type ");
                errMess.append(responseName);
                errMess.append(" in node ");
                errMess.append(getNodeName());
                getLog().warn(errMess);
            }
        }
    }

    /**
     * Returns the node data as a CommunicationDO, or null when there is none.
     */
    public CommunicationDO getCommunicationDO() throws ApplicationException {
        // Null node data passes this check and yields null; node data of any other type throws.
        if (getNodeDataDO() != null && (!(getNodeDataDO() instanceof CommunicationDO))) {
            StringBuffer errMess = new StringBuffer();
            errMess.append("Communication node has a NodeDataDO that isn't a communicationDO - it's a ");
            errMess.append(getNodeDataDO().getClass().getName());
            errMess.append(" in Flow ");
            errMess.append(getFlowName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        return (CommunicationDO)getNodeDataDO();
    }

    /**
     * update the audienceDO associated with the given cellnodeID
     *
     * @param cellNodeID (node ID of the cell feeding this communication)
     * @param cellCode the new cell code
     */
    public void updateCellCode(String cellNodeID, String cellCode) throws ApplicationException {
        getNodeHelper().updateCellCode(cellNodeID, cellCode);
        // The UI is signalled only after the helper has applied the new cell code.
        signalUI(100);
    }

    /**
     * get the audienceDO for the given cellnodeID
     *
     * @param cellNodeID
     *
     * @return AudienceDO matching the ID
     */
    public AudienceDO getAudienceDO(String cellNodeID) throws ApplicationException {
        return getNodeHelper().getAudienceDO(cellNodeID);
    }

    /**
     * return the current communication data object
     *
     * @return
     *
     * @throws ApplicationException if there is an error accessing the node data
     */
    private CommunicationDO getCurrentCommunicationDO() throws ApplicationException {
        return (CommunicationDO)getNodeDataDO();
    }

    /**
     * return the current communication definition
     *
     * @return the definition, or null if there is no node data
     *
     * @throws ApplicationException if there is an error accessing the node data
     */
    private CommunicationDefinitionDO getCurrentCommunicationDefinitionDO() throws ApplicationException {
        if (getNodeDataDO() != null) {
            return getCurrentCommunicationDO().getCommunicationDefinition();
        } else {
            return null;
        }
    }

    /**
     * get the next communication code for the given communication
     *
     * @return a communication code string
     *
     * @throws ApplicationException
     */
    private String getNextCommunicationCode(CommunicationDO commDO) throws ApplicationException {
        return WebAppContext.getMAConfigBean().getNextCommunicationCode(getSID(), commDO.getSurrogateKeyNbr());
    }

    /**
     * get the next communication surrogate key
     *
     * @return a communication sk
     *
     * @throws ApplicationException
     */
    private Long getNextCommunicationSK() throws ApplicationException {
        return new Long(WebAppContext.getMAConfigBean().getNextCommunicationNumber(getSID()));
    }

    /**
     * update the node's icons and label from the channel definition
     *
     * @param channel New channel code for this node.
     *
     * @throws ApplicationException
     */
    private void updateFromChannelDefinition(String channel) throws ApplicationException {
        // A null channel changes nothing on the node, not even its node type.
        if (channel != null) {
            // This version writes the channel details to the NodeDO, not to the communication data
            // object.
            NodeDO nodeDO = getNodeDO();
            if (getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer(90);
                stb.append("updating node icon, tooltip, label for node ");
                stb.append(getNodeName());
                stb.append(", new code is ");
                stb.append(channel);
                getLog().debug(stb);
            }
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            ChannelDefinitionDO channelDef = maConfig.getChannelDefinitionByCode(_ciFlow.getMASession().getSessionId(), channel);
            if (channelDef != null) {
                nodeDO.setIconPath(channelDef.getIconPath());
                nodeDO.setExcludeIconPath(channelDef.getExcludeIconPath());
                nodeDO.setIconHtmlPath(channelDef.getIconHtmlPath());
                nodeDO.setLabel(channelDef.getLabel());
            } else {
                StringBuffer stb = new StringBuffer(90);
                stb.append("Unable to find channel icon, tooltip, label for node ");
                stb.append(getNodeName());
                stb.append(", Channel ");
                stb.append(channel);
                getLog().warn(stb);
                nodeDO.setIconPath(" "); // space is considered more palatable than null 
                nodeDO.setExcludeIconPath(" "); // space is considered more palatable than null 
                nodeDO.setIconHtmlPath(" "); // space is considered more palatable than null
                nodeDO.setLabel("Unknown");
            }
            // The node type is set whether or not the channel definition was found.
            nodeDO.setNodeType(101);
        }
    }

    /**
     * return the audience SK for the given nodeID - delegates to the helper
     *
     * @param audienceDOList
     *
     * @return
     */
    @Override
    public Long getAudienceSK(List<AudienceDO> audienceDOList, String nodeID, SID sid) throws ApplicationException {
        return audienceDOSKHelper.getAudienceSK(audienceDOList, nodeID, sid);
    }

    /**
     * return the package SK for the given nodeID in the audienceDOList
     *
     * @param audienceDOList
     * @param nodeID
     *
     * @return
     */
    @Override
    public Long getPackageSK(List<AudienceDO> audienceDOList, String nodeID, String packageCode, SID sid) throws ApplicationException {
        return audienceDOSKHelper.getPackageSK(audienceDOList, nodeID, packageCode, sid);
    }

    /**
     * update the surrogate keys of the new audience list from the old one -
     * delegates to the helper
     *
     * @param newAudienceDOList
     * @param oldAudienceDOList
     *
     * @return
     *
     * @throws ApplicationException
     */
    @Override
    public boolean updateAudienceListSKs(List<AudienceDO> newAudienceDOList, List<AudienceDO> oldAudienceDOList, SID sid) throws ApplicationException {
        return audienceDOSKHelper.updateAudienceListSKs(newAudienceDOList, oldAudienceDOList, sid);
    }

    /**
     * update the package occurrence SKs of the audiences for the given
     * occurrence - delegates to the helper
     */
    @Override
    public void updatePackageOccurrenceSKs(SID sid, int occurrenceID, List<AudienceDO> auList) throws ApplicationException {
        audienceDOSKHelper.updatePackageOccurrenceSKs(sid, occurrenceID, auList);
    }

    /**
     * generate the package code for this audienceDO if it is set to be
     * autogenerated - delegates to the communication helper.
     *
     * @param ado
     * @param maConfig
     *
     * @throws ApplicationException
     */
    public void generatePgkCodeIfAutogen(AudienceDO ado, MAConfigBean maConfig) throws ApplicationException {
        ((CommunicationHelper)getNodeHelper()).generatePkgCodeIfAutogen(ado, maConfig);
    }

    /**
     * return the package code for the given cell/ado
     *
     * @param cellNodeID
     *
     * @return
     *
     * @throws ApplicationException
     */
    public String getPackageCode(String cellNodeID) throws ApplicationException {
        return getNodeHelper().getPackageCode(cellNodeID);
    }

    /**
     * return the treatment code list for this cellNode
     */
    public List<String> getTreatmentCodeList(String cellNodeID) throws ApplicationException {
        return getNodeHelper().getTreatmentCodeList(cellNodeID);
    }

    /**
     * generate and return the tracking code for the given cell and occurrence
     * ID's
     *
     * @param cellNodeID
     * @param occurID
     *
     * @return
     *
     * @throws ApplicationException
     */
    public String getTrackingCode(String cellNodeID, int occurID) throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(200);
            stb.append("--TrackingCode Components: ");
            stb.append("#CellNodeID#");
            stb.append(cellNodeID);
            stb.append("#occurrenceID#");
            stb.append(occurID);
            // The audience is looked up here only for the debug message; the tracking code itself
            // comes from the node helper.
            AudienceDO ado = getAudienceDO(cellNodeID);
            if (ado == null) {
                stb.append("ADO is null, no tracking code");
            } else {
                stb.append("#BusinessContextID#");
                stb.append(ado.getBusinessContextID());
                stb.append("#SubjectID#");
                stb.append(ado.getSubjectID());
                stb.append("#SurrogateKeyNbr#");
                stb.append(ado.getPackageSurrogateKeyNbr(occurID));
            }
            getLog().debug(stb);
        }
        return getNodeHelper().getTrackingCode(cellNodeID, occurID);
    }

    /**
     * return the control group tracking code for the given cell and
     * occurrence ID's
     *
     * @param cellNodeID
     * @param occurID
     *
     * @return the tracking code, or null if there is no audience for the cell
     *
     * @throws ApplicationException
     */
    public String getControlGroupTrackingCode(String cellNodeID, int occurID) throws ApplicationException {
        AudienceDO ado = getAudienceDO(cellNodeID);
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(200);
            stb.append("--ControlGroupTrackingCode Components: ");
            stb.append("#CellNodeID#");
            stb.append(cellNodeID);
            stb.append("#occurrenceID#");
            stb.append(occurID);
            if (ado == null) {
                stb.append("ADO is null, no tracking code");
            } else {
                stb.append("#BusinessContextID#");
                stb.append(ado.getBusinessContextID());
                stb.append("#SubjectID#");
                stb.append(ado.getSubjectID());
                stb.append("#SurrogateKeyNbr#");
                // The debug line shows the control group's base package SK, while the tracking
                // code returned below is the one for the given occurrence.
                stb.append(ado.getControlGroupPackageSurrogateKeyNbr());
            }
            getLog().debug(stb);
        }
        // A cell with no audience gives null rather than an error.
        if (ado == null) {
            return null;
        }
        return java.util.Objects.toString(ado.getControlGroupTrackingCode(occurID), null);
    }

    /**
     * Returns the control group package SK for the given cell and occurrence, or null when the
     * cell has no audience.
     */
    public Long getControlGroupPackageSK(String cellNodeID, int occurID) throws ApplicationException {
        AudienceDO ado = getAudienceDO(cellNodeID);
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(200);
            stb.append("--ControlGroupPackageSK Components: ");
            stb.append("#CellNodeID#");
            stb.append(cellNodeID);
            stb.append("#occurrenceID#");
            stb.append(occurID);
            if (ado == null) {
                stb.append("ADO is null, no control group package SK");
            } else {
                stb.append("#Base SurrogateKeyNbr#");
                // The base SK is logged, but the value returned below is the one for the given
                // occurrence.
                stb.append(ado.getControlGroupPackageSurrogateKeyNbr());
            }
            getLog().debug(stb);
        }
        if (ado == null) {
            return null;
        }
        return ado.getControlGroupPackageSurrogateKeyNbr(occurID);
    }

    /**
     * return the packageHashValue for the given cell/ado
     *
     * @param cellNodeID
     *
     * @return
     *
     * @throws ApplicationException
     */
    public String getPackageHashValue(String cellNodeID) throws ApplicationException {
        return getNodeHelper().getPackageHashValue(cellNodeID);
    }

    /**
     * return the cellPackageSK for the given cell
     *
     * @param cellNodeID
     * @param occurID
     *
     * @return
     *
     * @throws ApplicationException
     */
    public Long getCellPackageSk(String cellNodeID, int occurID) throws ApplicationException {
        return getNodeHelper().getCellPackageSk(cellNodeID, occurID);
    }

    /**
     * return the response node matching the given responseID
     *
     * @param responseID
     *
     * @return MAResponseNode matching the given response ID, or null.
     *
     * @throws ApplicationException if the mapped node is not a response node
     */
    private MAResponseNode getResponseNodeByRespID(String responseID) throws ApplicationException {
        // A null responseID, a missing response map or an unmapped ID all return null.
        if ((responseID != null) && (getResponseMap() != null)) {
            String nodeID = getResponseMap().get(responseID);
            if (nodeID != null) {
                CINode ciNode = getCIFlow().getNodeReference(nodeID);
                // A mapped node of any other type means the response map is inconsistent, and that
                // throws.
                if (ciNode instanceof MAResponseNode) {
                    return (MAResponseNode)ciNode;
                } else {
                    StringBuffer errMess = new StringBuffer(80);
                    errMess.append("Response map in communication node ");
                    errMess.append(getNodeName());
                    errMess.append(" contains a reference to a node that is not a response node.  ResponseID ");
                    errMess.append(responseID);
                    errMess.append(" matches node ");
                    errMess.append(ciNode.getNodeName());
                    errMess.append(" which is node type ");
                    errMess.append(ciNode.getClass().getName());
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
            }
        }
        return null;
    }

    /**
     * This operation clears whatever optimized values that may exist on the
     * node.
     */
    private void unOptimize() throws ApplicationException {
        // Does nothing when there is no communication data or no optimize data; getCommunicationDO
        // throws if the node data is of another type.
        if ((getCommunicationDO() != null) && (getCommunicationDO().getOptimizeData() != null)) {
            OptimizeDO optData = getCommunicationDO().getOptimizeData();
            optData.setOptimizedResults(null);
           
            // Clear the AB optimization counts from the AB test child cells 
            if (getCommunicationDO().getAudienceList() != null) {
               // Loop through cells
               for (AudienceDO audienceDO : getCommunicationDO().getAudienceList()) {
                   // Only cells with AB testing enabled have their test split counts reset; the
                   // total count and every line item count go back to -1.
                   if (audienceDO.isAbTestEnabled()) {
                      getLog().info("*** unOptimize - Clearing AB optimization counts for AB test children cells of input cell:"+audienceDO.getNodeName());
                      // Clear the total count
                      audienceDO.getTestSplitNodeDataDO().setTotalCount(-1L);
                       // Clear the lineitem counts
                       for (TestSplitNodeLineItemDO lineItem : audienceDO.getTestSplitNodeDataDO().getLineItemList()) {
                           lineItem.setActualCount(-1L);
                       }
                   }
               }
           }
        }
    }

    /**
     * generate new surrogate keys for this node - new SKs for the
     * communication (saved on node) and for the packages and control groups
     * (saved on audienceDO).
     *
     * @throws ApplicationException if there is an error accessing the db.
     */
    @Override
    protected void generateNewSurrogateKeys() throws ApplicationException {
        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        CommunicationDO commDO = (CommunicationDO)getNodeDataDO();
        List<AudienceDO> audienceList = commDO.getAudienceList();
        SequenceCache sc = getCIFlow().getSequenceCache();
        Long oldSK = commDO.getSurrogateKeyNbr();
        // The communication SK is replaced first, then its future occurrence SKs are regenerated
        // from the same sequence cache; every call draws fresh numbers, so running this twice
        // gives different keys.
        commDO.setSurrogateKeyNbr(sc.getNextNumber(FlowConst.SKCOMMUNICATION));
        if (getLog().isDebugEnabled()) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("generated new surrogate key for campaign ");
            stb.append(getCampaignName());
            stb.append(", communication ");
            stb.append(commDO.getName());
            stb.append(", old SK was ");
            stb.append(oldSK);
            stb.append(", new SK is ");
            stb.append(commDO.getSurrogateKeyNbr());
            getLog().debug(stb);
        }
        CommunicationDOCoreHelper.updateFutureOccurrenceSKs(sc, commDO);
        if (audienceList != null) {
            for (AudienceDO audienceDO : audienceList) {
                Long sk = new Long(sc.getNextNumber(FlowConst.SKPACKAGE));
                // oldSK is reused from here on to hold the audience's previous package SK, not the
                // communication's, and the debug line below reports it as the old SKBase.
                oldSK = audienceDO.getPackageSurrogateKeyNbr();
                audienceDO.setPackageSurrogateKeyNbr(sk);
                // The package occurrence SKs are regenerated only after the package SK has been
                // replaced.
                AudienceDoSkHelper.updatePackageOccurrenceSKs(sc, audienceDO.getPackageDO());
                // control groups of these types need their own SKs and package
                if ("parentProvided".equals(audienceDO.getControlGroupType()) || "nonVisual".equals(audienceDO.getControlGroupType())) {
                    Long cgSk = new Long(sc.getNextNumber(FlowConst.SKCELL));
                    audienceDO.setControlGroupSurrogateKeyNbr(cgSk);
                    AudienceControlGroupDO controlGroup = audienceDO.getAudienceControlGroupDO();
                    if (controlGroup != null) {
                        PackageDO thePackage = controlGroup.getPackageDO();
                        // A missing control group package is created here so it can receive its
                        // own package SK, occurrence SKs and package code.
                        if (thePackage == null) {
                            thePackage = new PackageDO();
                            controlGroup.setPackageDO(thePackage);
                        }
                        Long packageSk = new Long(sc.getNextNumber(FlowConst.SKPACKAGE));
                        thePackage.setSurrogateKeyNbr(packageSk);
                        AudienceDoSkHelper.updatePackageOccurrenceSKs(sc, thePackage);
                        // The package code comes from the next "PackageNbr" sequence value, a
                        // different sequence from the package SK drawn above.
                        String packageCode = maConfig.getPackageCode(getSID(), sc.getNextNumber("PackageNbr"));
                        thePackage.setPackageCode(packageCode);
                    }
                }
                if (getLog().isDebugEnabled()) {
                    StringBuffer stb = new StringBuffer(120);
                    stb.append("generated new surrogate key for campaign ");
                    stb.append(commDO.getName());
                    stb.append(", communication ");
                    stb.append(commDO.getName());
                    stb.append(", audienceDO for node ");
                    stb.append(audienceDO.getNodeName());
                    stb.append(", old SKBase was ");
                    stb.append(oldSK);
                    stb.append(", new SKBase is ");
                    stb.append(audienceDO.getPackageSurrogateKeyNbr());
                    if ("nonVisual".equals(audienceDO.getControlGroupType())) {
                        stb.append(", Audience Control Group SK is ");
                        stb.append(audienceDO.getControlGroupSurrogateKeyNbr());
                    }
                    getLog().debug(stb);
                }
            }
            // if the campaign's saved SK differs from its current SK, drop the
            // future published package SKs
            if (getCampaignDO() != null && getCampaignDO().getSurrogateKeyNbrSaved() != null && !getCampaignDO().getSurrogateKeyNbrSaved().equals(getCampaignDO().getSurrogateKeyNbr())) {
                commDO.removeFuturePublishedPackageSKs();
            }
        }
    }


    /**
     * Reserve the sequence numbers needed before a save as.
     */
    @Override
    public void prepareForSaveAs () throws ApplicationException {
        super.prepareForSaveAs();
        
        // SKs for the DOs of this node come from the sequence cache of
        // the CIFlow object.
        SequenceCache sc = getCIFlow().getSequenceCache();

        //get the businessContextDO to see if new package codes must be generated
        BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();
        //Check to see if the code/SK fixups will regenerate Codes...
        boolean needsNewCodes = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup();
        
        // Input package codes are reserved only when the fixup will regenerate codes and the
        // business context auto-generates package codes. A missing business context means none are
        // reserved.
        boolean generateAudiencePkgCode = needsNewCodes && bcDO != null && bcDO.isAutoGeneratePackageCodes();
        
        //count the needed Communication and Package/Cell SKs
        CommunicationDO commDO = (CommunicationDO) getNodeDataDO();
        
        List<AudienceDO> audienceList = commDO.getAudienceList();

        // One communication SK covers the node and all its exports. It is reserved even when there
        // are no audiences.
        sc.addNeededNumbers(FlowConst.SKCOMMUNICATION, 1); // only one per COM node and all exports for this node

        // With no audience list, only the communication SK is reserved. Package, cell and
        // package-number counts are not added at all.
        if (audienceList != null) {
            //calculate the need for packages / cells
            int numPackageSK = 0;
            int numCellSK = 0;
            int numPackageCodes = 0;
            Iterator<AudienceDO> iter = audienceList.iterator();
            while (iter.hasNext()) {
                AudienceDO audienceDO = iter.next();
                //count the incoming input node package
                numPackageSK++;
                
                //determine the number of occurrence SKs needed by
                //the incoming package
                int occurenceSKs = AudienceDoSkHelper.getOccurrenceSKCount(audienceDO.getPackageDO());
                // Worked count: audience A has 1 occurrence SK, a nonVisual control group, and a
                // control group package with 0 occurrence SKs. Audience B has 0 occurrence SKs and
                // no such control group. That gives package SKs (1+1+1+0)+(1+0) = 4 and cell SKs
                // 1. Package codes are 3 with the code flag on, or 1 with it off.
                numPackageSK += occurenceSKs;
                
                if(generateAudiencePkgCode)
                    numPackageCodes += 1;
                
                // only parent provided and nonvisual control groups need a cell and control group package
                if ("parentProvided".equals(audienceDO.getControlGroupType()) ||
                    "nonVisual"     .equals(audienceDO.getControlGroupType()) )  {
                    
                    numCellSK++;

                    //now deal with the control group packages
                    AudienceControlGroupDO controlGroup = audienceDO.getAudienceControlGroupDO();
                    // A parentProvided or nonVisual audience gets a cell SK even without a control
                    // group DO. Only the control group package and its occurrences depend on the
                    // DO.
                    if (controlGroup != null) {
                        //package count
                        numPackageSK++;
                        // This code is counted whether or not generateAudiencePkgCode is set, so
                        // every control group package always reserves a package number.
                        numPackageCodes++; //just load up the code here for the control group package
                        //occurrence count
                        occurenceSKs = AudienceDoSkHelper.getOccurrenceSKCount(controlGroup.getPackageDO());
                        numPackageSK += occurenceSKs;
                    }
                }            
            }
            sc.addNeededNumbers(FlowConst.SKPACKAGE, numPackageSK);  // include all packages, including control groups
            sc.addNeededNumbers(FlowConst.SKCELL, numCellSK);   // one cell for each audience with such a control group
            sc.addNeededNumbers("PackageNbr", numPackageCodes);  // include input packages and control group packages
        }
    }
       
    

    /**
     * Get the audiences coming into this communication.
     * 
     * @return List<AudienceDO> audienceList
     * @throws ApplicationException
     */
    @Override
    public List<AudienceDO> getAudienceList() throws ApplicationException {
        // Returns null when there is no communication DO, so callers must check for null.
        List<AudienceDO> audienceList = null;
        if (getCommunicationDO() != null) {
            audienceList = getCommunicationDO().getAudienceList();
        }
        return audienceList;
    }
      


    /**
     * Dump SK info in this node. Helpful for debugging.
     * 
     */
    @Override
    public void dumpSKs(StringBuffer stb) throws ApplicationException {
        // Nothing is appended unless debug logging is on and a communication DO exists.
        if (getLog().isDebugEnabled() && getCommunicationDO() != null) {
            stb.append("\n     Communication ");
            stb.append(getNodeName());
            Long sk = null;
            String code = null;
            if (getNodeDataDO() != null) {
                sk = getCommunicationDO().getSurrogateKeyNbr();
                code = getCommunicationDO().getCode();
            }
            if (sk == null) {
                stb.append(" has no SK.");
            }
            else {
                stb.append(" SK: ");
                stb.append(sk);
            }
            if (code == null) {
                stb.append(" has no Communication code.");
            }
            else {
                stb.append(" Comm Code: ");
                stb.append(code);
            }
            
            //dump the audience SKs
            if (getCommunicationDO().getAudienceList() != null) {
                for (AudienceDO ado : getCommunicationDO().getAudienceList()) {
                    stb.append("\n          AudienceDO for node ");
                    stb.append(ado.getNodeName());
                    stb.append(" SKBase: ");
                    stb.append(ado.getPackageSurrogateKeyNbr());

                    String packageCode = ado.getPackageCode();
                    if (packageCode == null) {
                        stb.append(", has no Communication code.");
                    }
                    else {
                        stb.append(", Package Code: ");
                        stb.append(packageCode);
                    }
                    if (ado.getTreatmentList() != null) {
                        for (TreatmentDO tdo : (List<TreatmentDO>) ado.getTreatmentList()) {
                            stb.append("\n              Treatment ");
                            stb.append(tdo.getCode());
                            stb.append( " SK: ");
                            stb.append(tdo.getSurrogateKeyNbr());
                        }
                    }
                }
            }
        }
    }   
    /**
     * Mark the Communication dirty for execution unless it is optimized.
     */
    @Override
    protected void markDirtyForExecution(Set<String> dirtyNodes) throws ApplicationException {
        // A normal change marks only this node. Failed or cancelled runs mark the whole initial
        // traversal instead.
        markDirtyIfNotOptimized(dirtyNodes);
    }

    /**
     * Update the nodedatado with the resultdata info. Throw the
     * stored process error if the results are not OK.
     */
    @Override
    public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData)
                                                  throws ApplicationException {
        if (maResultData.getResultsOK()) {
            // On success only the total count is copied. No other field of the node data changes.
            nodeData.setTotalCount(maResultData.getCount());
            
        }
        else {
           // Need to mark the entire initial traversal dirty, not just
           // this node.
           markDirtyIfNotOptimized(getInitialTraversedNodes(false));
           Locale locale = getCIFlow().getMASession().getLocale();
           throw FlowUtility.getStoredProcessException(maResultData, getLog(), locale);        
        }
    }

    @Override
	protected void executionCancelledCleanup(Map propMap) throws ApplicationException {
		//need to mark the entire initial traversal dirty, not
        //just this node.
        markDirtyIfNotOptimized(getInitialTraversedNodes(false));
        
        //For a cancelled export query, mark the Communication's execution
        //record failed unless only a count was requested.
        // If only a preview query was cancelled, do not run this code
        if (propMap != null && "export".equals(propMap.get("query_type"))) {
            // execution_id must be an Integer, or the cast throws ClassCastException.
            Integer executionNbr = (Integer)propMap.get("execution_id");
            if (getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append("In executionCancelledCleanup for communication ");
                stb.append(getNodeName());
                stb.append(" being told to cancel execution nbr ");
                stb.append(executionNbr);
                stb.append(" with current highest occurrence number being ");
                stb.append(getCommunicationDO().getHighestUsedOccurrenceNumber());
                stb.append(" and most recent execution number of ");
                stb.append(getCommunicationDO().getMostRecentExecutionNumber());
                stb.append(" and next occurrence number is ");
                stb.append(getCommunicationDO().getNextUsableOccurrenceNumber());
                stb.append(" and execution history DO status for this execution record is ");
                stb.append(getCommunicationDO().getExecutionStatusID(executionNbr));
                getLog().debug(stb);
            }
            
            // Only an explicit count_only of false marks the execution failed. A missing flag is
            // treated like a count-only run and leaves the execution record alone.
            if ( (propMap!=null) &&
                    (propMap.get("count_only")!=null) &&
                    !((Boolean)propMap.get("count_only")).booleanValue() ) {
                
                // Mark the execution failed.
                getCommunicationDO().markExecutionFailed(executionNbr,
                                     getCampaign().getUserDisplayName(),
                                     getCIFlow().getCampaignDO());
                if (getLog().isDebugEnabled()) {
                    StringBuilder stb = new StringBuilder();
                    stb.append("After markExecutionFailed next execution number is ");
                    stb.append(getCommunicationDO().getNextUsableOccurrenceNumber());
                    stb.append(" and execution history DO status for this execution record is ");
                    stb.append(getCommunicationDO().getExecutionStatusID(executionNbr));
                    getLog().debug(stb);
                }
            }		
        }
	}

    /**
     * Return the Campaign object
     * 
     * @return campaign
     */
    private Campaign getCampaign() throws ApplicationException {
        // Returns null when there is no MA flow. The getters below turn that into null, or -1 for
        // the reporting version.
        if (getMAFlow() != null) {
            return getMAFlow().getCampaign();
        }
        return null;
    }

    /**
     * Return the campaign code
     * 
     * @return campaign code
     */
    @Override
    public String getCampaignCode() throws ApplicationException {
        if (getCampaign() == null) {
            return null;
        }
        return getCampaign().getCode();
    }

    /**
     * Return the current reporting version number for the Campaign
     * 
     * @return the current reporting version number
     */
    public int getCampaignReportingVersionNumber()
                                           throws ApplicationException {
        if (getCampaign() == null) {
            // -1 means no campaign is available. It is not a real version number.
            return -1;
        }
        return getCampaign().getCurrentReportingVersionNumber();
    }

    /**
     * Return the campaign name
     * 
     * @return campaign name
     */
    @Override
    public String getCampaignName() throws ApplicationException {
        if (getCampaign() == null) {
            return null;
        }
        return getCampaign().getName();
    }

    
    /**
     * Check the required UDFs on the CommunicationDO and the CampaignDO.
     * @throws ApplicationException 
     */
    private ProblemReport validateRequiredUDFs(String nodeID, String nodeName, ProblemReport problemReport) throws ApplicationException {
        // The report is passed through each helper in turn, communication first and then campaign,
        // so problems from both accumulate. A null DO is skipped.
        if(this.getCommunicationDO()!=null)
            problemReport = CommunicationDOCoreHelper.validateRequiredUDFs(this.getCommunicationDO(), nodeID, nodeName, problemReport);
        
        if(this.getCampaignDO()!=null)
            problemReport = CampaignDOCoreHelper.validateRequiredUDFs(this.getCampaignDO(), nodeID, nodeName, problemReport);
        
        return problemReport;
    }

    /**
     * Validate that all threshold criteria are met and add a warning if they
     * are not.
     */
    public void validateThresholdSpecifications() throws ApplicationException {
        // An unmet threshold adds a warning only and never fails validation. The communication DO
        // must not be null here.
        if (!(getCommunicationDO().validateThresholdSpecifications())) {
           addWarningMessage(new MAProblem("validationWarning",
                                           ErrorCode.EXECUTE_THRESHOLD_CRITERIA_NOT_MET,
                                           getNodeID(), getNodeName()));
            if (getLog().isWarnEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append(getNodeName());
                stb.append(": ");
                stb.append("Export(s) would not be generated and Contact History would not be updated for this ");
                stb.append("Communication when executed because the current count does not meet the threshold criteria.");
                getLog().warn(stb);
            }
        }
    }

    /**
     * Validate that ControlGroups are defined correctly and are enabled.
     */
    public ProblemReport validateControlGroupSpecifications(ProblemReport problemReport) throws ApplicationException {
        //get the campaign brief to find the control group settings
        CampaignBriefDO campBrief = getCampaignDO().getDefinition().getBriefData();
        //get input nodes to find the control group specifications
        List<AudienceDO> audienceList = getAudienceList();
        if (audienceList != null) {
            for (AudienceDO audienceDO : audienceList) {
                //check for nullness of the control group
                if (audienceDO.getAudienceControlGroupDO() == null) {
                    // A null control group is repaired for every type except notSupported. The
                    // flow is marked modified so the repair is saved. The same audience is then
                    // validated below with the newly initialized control group.
                    if (!"notSupported".equals( audienceDO.getControlGroupType())) {
                        //repair the inconsistent AudienceDO control group data
                        getCIFlow().setFlowModified(true);
                        Serializable[] args = { audienceDO.getName() };
                        if (getLog().isDebugEnabled()) {
                            StringBuffer stb = new StringBuffer();
                            stb.append("Found AudienceDO for input node ");
                            stb.append(audienceDO.getName());
                            stb.append(" with uninitialzed Control Group information in communication node ");
                            stb.append(getNodeName());
                            stb.append(" of campaign ");
                            stb.append(getCampaignName());
                            stb.append(" and repaired it");
                            getLog().warn(stb);
                        } //end of log
                        ControlGroupHelper.initializeAudienceControlGroup(getBusinessContextDO(), getCampaignDO(), getCommunicationDO(), audienceDO,
                                getCIFlow(), getSID());
                    } //end of if audienceDO.getControlGroupType() != "notSupported"
                } //end of if audienceDO.getAudienceControlGroupDO() == null
                if ("nonVisual".equals(audienceDO.getControlGroupType())) {
                    // Rules for nonvisual control groups:
                    // 1) percentage/count must be specified.
                    // 2) If count type for CG, warn if the CG count is more than half the incoming audience count
                    // 3) If percentage type for CG, warn if rounding makes the CG % much larger than specified
                    double audienceCount = audienceDO.getTotalCount();
                    AudienceControlGroupDO audienceControlGroupDO = audienceDO.getAudienceControlGroupDO();
                    if (audienceControlGroupDO != null && audienceControlGroupDO.isEnabled()) {
                        Serializable[] args = { audienceControlGroupDO.getName() };
                        // count sizing
                        if (audienceControlGroupDO.getSizingType() == 1) {
                            double cgCount = audienceControlGroupDO.getCount();
                            // A missing size is added to the problem report. An oversized group
                            // below only adds a warning message.
                            if (cgCount == -1) {
                                // -1 is the default "uninitialized" value
                                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                           ErrorCode.EXECUTE_NO_CONTROL_GROUP_COUNT,
                                                                           getNodeID(), getNodeName(), args),
                                                                         problemReport);
                            } else {
                                // -1 is used as an "uninitialized" value
                                if (audienceCount != -1) {
                                    boolean warn = false;
                                    // warn if the control group is over 50% of the audience
                                    if (audienceCount <= cgCount) {
                                        warn = true;
                                    } else {
                                        double percentCGofCount = (cgCount/audienceCount) * 100;
                                        if (percentCGofCount > 50) {
                                            warn = true;
                                        }
                                    }
                                    if (warn) {
                                        // A nonzero too-small behavior on the campaign brief
                                        // reports the "not executed" warning. Zero reports the
                                        // "not created" warning. Both are warnings, not problems
                                        // in the report.
                                        if (campBrief.getControlGroupTooSmallBehavior() != 0) {
                                            addWarningMessage(new MAProblem("validationWarning",
                                                    ErrorCode.EXECUTE_CONTROL_GROUP_NOT_EXECUTED_SIZE_TOO_HIGH,
                                                    getNodeID(), getNodeName(), args));
                                            if (getLog().isWarnEnabled()) {
                                                StringBuilder stb = new StringBuilder();
                                                stb.append(getNodeName());
                                                stb.append(": ");
                                                stb.append("Using the current incoming cell audience size, execution of the campaign or communication would fail because the requested size of control group ");
                                                stb.append(audienceControlGroupDO.getName());
                                                stb.append(" is too large to be populated. The control group must be less than or equal to 50% of the total incoming cell population.");
                                                getLog().warn(stb);
                                            }
                                        } else {
                                            addWarningMessage(new MAProblem("validationWarning",
                                                    ErrorCode.EXECUTE_CONTROL_GROUP_NOT_CREATED_SIZE_TOO_HIGH,
                                                    getNodeID(), getNodeName(), args));
                                            if (getLog().isWarnEnabled()) {
                                                StringBuilder stb = new StringBuilder();
                                                stb.append(getNodeName());
                                                stb.append(": ");
                                                stb.append("Using the current audience size, the control group ");
                                                stb.append(audienceControlGroupDO.getName());
                                                stb.append(" would not be populated. The control group must be less than or equal to 50% of the total incoming population.");
                                                getLog().warn(stb);
                                            }
                                        }
                                    }
                                }
                            }
                        } //end of count sizing
                        // percent sizing
                        if (audienceControlGroupDO.getSizingType() == 0) {
                            double cgPercentage = audienceControlGroupDO.getPercentage();
                            if (cgPercentage == -1) {
                                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                                       ErrorCode.EXECUTE_NO_CONTROL_GROUP_PERCENTAGE,
                                                                                       getNodeID(), getNodeName(), args),
                                                                         problemReport);
                            } else {
                                double cgCount;
                                double roundedCGCount;
                                double percentageDifference;
                                double actualPercentage;
                                // can't do compare if uninitialized
                                if (audienceCount > 0) {
                                    cgCount =  audienceCount * (cgPercentage/100);
                                    // round up cgCount because we'll eventually have to make this a whole number 
                                    roundedCGCount = Math.ceil(cgCount);
                                    // Calculate the actual percentage as a result from applying 
                                    // the percentage to the audience count and then rounding. 
                                    // Then, determine if the percentage difference is too much
                                    actualPercentage = (roundedCGCount / audienceCount) * 100;
                                    // Do the diff percent of the percentage actually specified
                                    // since it's a percent of a percent.
                                    percentageDifference = ((actualPercentage - cgPercentage) / cgPercentage) * 100;
                                    // Example: audience 30 at 5% gives 1.5, rounded up to 2. That
                                    // is 6.67% actual, 33% over the request, so no warning.
                                    // Audience 10 at 5% gives 0.5, rounded up to 1. That is 10%
                                    // actual, 100% over, so it warns. A 0% request makes the
                                    // difference NaN (0/0), which is never above 50, so no
                                    // warning.
                                    if (percentageDifference > 50) {
                                        addWarningMessage(new MAProblem("validationWarning",
                                                 ErrorCode.EXECUTE_CONTROL_GROUP_PERCENTAGE_TOO_HIGH,
                                                 getNodeID(), getNodeName(), args));
                                        if (getLog().isWarnEnabled()) {
                                            StringBuilder stb = new StringBuilder();
                                            stb.append(getNodeName());
                                            stb.append(": ");
                                            stb.append("Due to rounding, the control group ");
                                            stb.append(audienceControlGroupDO.getName());
                                            stb.append(" percentage of the total population count is greater than");
                                            stb.append(" the percentage specified.");
                                            getLog().warn(stb);
                                        }
                                    }
                                }
                            }
                        } // end of percent sizing
                    } // end of if audienceControlGroupDO != null
                } //end of if audienceDO.getControlGroupType() == "nonVisual"
            } //end of per incoming audience loop
        } //end of audienceList != null
        return problemReport;
    } // end of validateControlGroupSpecifications method

    /**
     * Validate that all non-visual control group specifications for holdouts are set correctly.
     * @param commDO the communication with audiences to check
     * @param problemReport the problem report to update
     * @return the updated problem report
     */
    public ProblemReport validateControlGroupHoldoutConfigs(CommunicationDO commDO, ProblemReport problemReport) {
        // commDO must not be null. A null audience list returns the report unchanged.
        List<AudienceDO> audienceList = commDO.getAudienceList();
        if (audienceList != null) {
            for (AudienceDO audienceDO : audienceList) {
                problemReport = validateControlGroupHoldoutConfig(audienceDO, problemReport);
            }
        }
        return problemReport;
    }

    /**
     * Validate that an audience's control group (if any) has a valid configuration.
     * @param audienceDO the audience to check
     * @param problemReport the problem report
     * @return the updated problem report
     */
    private ProblemReport validateControlGroupHoldoutConfig(AudienceDO audienceDO, ProblemReport problemReport) {
        // Only nonVisual control groups that exist and are enabled are checked. Every other
        // audience returns the report unchanged.
        if (!"nonVisual".equals(audienceDO.getControlGroupType())) {
            // no non-visual cg on the audience - nothing to check
            return problemReport;
        }

        AudienceControlGroupDO audienceControlGroupDO = audienceDO.getAudienceControlGroupDO();

        // if the audience control group is missing or disabled,
        // no check is needed
        if (audienceControlGroupDO == null || !audienceControlGroupDO.isEnabled()) {
            return problemReport;
        }

        Serializable[] args = { audienceControlGroupDO.getName() };

        // in count sizing mode
        if (audienceControlGroupDO.getSizingType() == 1) {
            double cgCount = audienceControlGroupDO.getCount();

            // -1 is the default "uninitialized" value
            if (cgCount == -1) {
                // Holdout validation reports only an unset size, using the test-split error code
                // and the audience's own node ID and name rather than this node's. It does no
                // oversize checks.
                problemReport =
                  ProblemReport.addProblem(new MAProblem("userException",
                                                         ErrorCode.TESTSPLIT_CONTROL_GROUP_INVALID_RANGE,
                                                         audienceDO.getNodeID(), audienceDO.getNodeName(), args),
                                           problemReport);
         }
        }
        // in percent sizing mode
        if (audienceControlGroupDO.getSizingType() == 0) {
            double cgPercentage = audienceControlGroupDO.getPercentage();
            if (cgPercentage == -1) {
                problemReport =
                  ProblemReport.addProblem(new MAProblem("userException",
                                                         ErrorCode.TESTSPLIT_CONTROL_GROUP_INVALID_RANGE,
                                                         audienceDO.getNodeID(), audienceDO.getNodeName(), args),
                                           problemReport);
        }
        }
        return problemReport;
    }

    /**
         * cleanup all references to removedTreatmentList in audienceDOs. If new TreatmentDO is passed in, then we're
         * updating it in all audiences. If it's null, then we're deleting all references to it in all audiences
         * 
         * @param newTreatmentDO
         * @param origTreatmentDO
         * @throws ApplicationException
         */
        private void updateRemovedStagingTreatments(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException {
                // Only staging communications keep a removed-treatment list to maintain. All other
                // nodes return at once.
                if (!isStaging())
                        return;
                if (origTreatmentDO == null) {
                        return;
                }
                List<AudienceDO> audienceList = getAudienceList();
                if (audienceList == null) {
                        return;
                }
                Iterator<AudienceDO> audienceIter = audienceList.iterator();
                while (audienceIter.hasNext()) {
                        AudienceDO ado = audienceIter.next();
                        List<TreatmentDO> treatmentList = ado.getRemovedTreatmentList();
                        if (treatmentList == null) {
                                continue;
                        }

                        ListIterator<TreatmentDO> treatmentIter = treatmentList.listIterator();
                        while (treatmentIter.hasNext()) {
                                TreatmentDO targetTreatmentDO = treatmentIter.next();
                                // Every entry with the same ID is handled, whatever its copy
                                // number. origTreatmentDO.getId() must not be null.
                                if (origTreatmentDO.getId().equals(targetTreatmentDO.getId())) {
                                        if (newTreatmentDO == null) {
                                                if (getLog().isDebugEnabled()) {
                                                        StringBuffer stb = new StringBuffer(120);
                                                        stb.append("removing treatment ");
                                                        stb.append(origTreatmentDO.getName());
                                                        stb.append(" from remove staging communication ");
                                                        stb.append(getNodeName());
                                                        stb.append(" in campaign ");
                                                        stb.append(getCIFlow().getCampaign().getName());
                                                        getLog().debug(stb);
                                                }
                                                treatmentIter.remove();
                                        } else {
                                                if (getLog().isDebugEnabled()) {
                                                        StringBuffer stb = new StringBuffer(120);
                                                        stb.append("Updating treatment ");
                                                        stb.append(newTreatmentDO.getName());
                                                        stb.append(" from remove staging communication ");
                                                        stb.append(getNodeName());
                                                        stb.append(" in campaign ");
                                                        stb.append(getCIFlow().getCampaign().getName());
                                                        getLog().debug(stb);
                                                }
                                                try {
                                                        // The clone takes the edited treatment's data but
                                                        // keeps the copy number of the entry it replaces, so
                                                        // each copy in the removed list keeps its own
                                                        // number.
                                                        int saveCopyNumber = targetTreatmentDO.getCopyNumber();
                                                        TreatmentDO newTreatmentCopy = (TreatmentDO) newTreatmentDO.clone();
                                                        newTreatmentCopy.setCopyNumber(saveCopyNumber);
                                                        // Replacing through the ListIterator, like the
                                                        // remove above, changes the list in place while it
                                                        // is being walked.
                                                        treatmentIter.set(newTreatmentCopy);
                                                } catch (CloneNotSupportedException e) {
                                                        getLog().error("Cloning of Treatment in MACommunicationNode.updateRemovedStagingTreatments failed");
                                                        throw new ApplicationException(e);
                                                }
                                        }
                                        // the removed treatment list changed, so update the audience's publish state
                                        ado.setPublishState(1);
                                }
                        }
                }
        } // End updateRemovedStagingTreatments

    /**
     * If a Treatment for this node has been added, edited, or deleted, notify
     * the treatment export to update a treatment in an export.
     * 
     * For CI360 exports in the list, delegate to handleTreatmentChangesInCI360Exports
     * to allow export-type-specific processing of any changes to treatment
     * data. For other exports, rename the treatment UDF columns.
     * 
     */
    protected void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException {
        //delegate to the communication helper for treatment export processing
        getNodeHelper().getCommunicationHelper().handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);

        //update the removed treatments of staging communications
    	updateRemovedStagingTreatments(newTreatmentDO, origTreatmentDO);
        if (origTreatmentDO == null) {
            return;
        }
    	if (getExportDOList() == null) {
            return;
        }
    	// The export helper is built at most once per call, and only when a CI360 export actually
    	// needs it. Later CI360 exports in the same loop reuse it.
    	ExportProxyHelper helper = null;
        for (ExportDO exportDO : getExportDOList()) {
            if (exportDO.getLineItems() == null || exportDO.getLineItems().size() == 0) {
                continue;
            }

            // For CI360 exports (output type 9) with the treatment assigned or removed
            // we update the export definition; otherwise the column names are updated
            if ((exportDO.getExportDefinitionDO() != null) &&
                (exportDO.getExportDefinitionDO().getOutputType() == 9)) {

                //determine if the treatment is still assigned to cells on the communication
                List<AudienceDO> audiences = getCommunicationDO().getAudienceList();
                boolean assignedTreatment = false;
                boolean removedTreatment = (newTreatmentDO == null);
                for (AudienceDO audienceDO : audiences) {
                    // Matching here uses both ID and copy number, so only that copy of the
                    // treatment counts as assigned. The staging cleanup above matches on ID alone.
                    TreatmentDO audienceTrtDO = audienceDO.getTreatment(origTreatmentDO.getId(), origTreatmentDO.getCopyNumber());
                    if (audienceTrtDO != null) {
                        assignedTreatment = true;
                        break;
                    }
                }

                getLog().debug("**** handleTreatmentChangeInNodes - newTreatmentDO=" + newTreatmentDO + "; origTreatmentDO=" + origTreatmentDO +
                               "; assignedTreatment=" + assignedTreatment + "; removedTreatment=" + removedTreatment);
                
                // If the treatment is neither assigned to a cell nor deleted, this CI360 export
                // drops through to the column renaming below, the same as a non-CI360 export.
                if (assignedTreatment || removedTreatment) {
                    // apply changes to each export definition associated with this export
                    CommunicationDO commDO = getCommunicationDO();
                    if (helper == null) {
                        Locale locale = getCIFlow().getMASession().getLocale();
                        boolean needClone = false;
                        boolean refreshDefinitionDOs = true;
                        boolean lockExportDefs = true;

                        helper =
                          getExportHelper(commDO, getSID(), locale, needClone, refreshDefinitionDOs, lockExportDefs);
                    }
                    //do CI 360 treatment update handling
                       handleTreatmentChangesInCI360Exports(newTreatmentDO, origTreatmentDO, commDO, helper);

                    // The CI360 handler owns this export's changes, so the column renaming is
                    // skipped for it.
                    continue;
                }
            }

            for (ExportDefinitionLineItemDO lido : exportDO.getLineItems()) {
                if (lido.getExportFieldKey() != null) {
                    // Renaming happens only when the treatment is edited (newTreatmentDO
                    // non-null), and only for treatment UDF fields whose treatment ID matches the
                    // original. On deletion the columns are left as they are.
                    if (lido.getExportFieldKey().isFieldTreatmentUDF() && lido.getExportFieldKey().getTreatmentId() != null && lido.getExportFieldKey().getTreatmentId().equals(origTreatmentDO.getId()) && newTreatmentDO != null) {
                        // Treatment UDF fields are named 'FieldName - TreatmentName - Suffix'.
                        // Find the second-to-last " - " separator and replace the
                        // treatment part in front of the suffix.
                        int idx = lido.getName().lastIndexOf(" - ");
                        if (idx != -1) {
                            // lastIndexOf(str, from) matches at or before 'from', so searching
                            // from idx - 1 skips the separator just found and finds the one before
                            // it. A name with only one " - " leaves idx at -1, and the line item
                            // keeps its name.
                            idx = lido.getName().lastIndexOf(" - ", (idx - 1));
                        }
                        // Names with fewer than two " - " separators are never renamed. The text
                        // from the second-to-last separator to the end is kept and appended after
                        // the new treatment part.
                        if (idx != -1) {
                            // The business context decides whether treatment columns carry the
                            // treatment name or its code, so a rename follows that setting rather
                            // than the old label.
                            if (getMAFlow().getMASession().getBusinessContext().getTreatmentColumnsShowName()) {
                                lido.setName(lido.getExportFieldKey().getFieldName() + " - " + newTreatmentDO.getName() + lido.getName().substring(idx));      
                            } else {
                                lido.setName(lido.getExportFieldKey().getFieldName() + " - " + newTreatmentDO.getCode() + lido.getName().substring(idx));    
                            }                          
                        }
                    }
                }
            }
        }
    }   
   
   /**
    * Brings the line items of every CI360 export (output type 9) in line with a treatment change.
    * With only a new treatment, its dynamic treatment UDF fields are added. With an original
    * treatment, the items keyed to it are removed, and if a new treatment is also given, its
    * fields are added in their place. With both treatments null, no line item changes.
    */
   private void handleTreatmentChangesInCI360Exports(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO, 
                                                     CommunicationDO commToUpdate,
                                                     ExportProxyHelper helper)
      throws ApplicationException
   {
      this.getLog().debug("**** handleTreatmentChangesInCI360Export - newTreatmentDO="+newTreatmentDO+"; origTreatmentDO="+origTreatmentDO);
      CommunicationDO commDO = null;
      if (commToUpdate != null)
      {
         commDO = commToUpdate;
      }
      else
      {
         // A null commToUpdate means the node's own communication is edited.
         commDO = this.getCommunicationDO();
      }
      List<ExportDO> exportDOs = commDO.getExportDOList();
      if (exportDOs == null)
      {
         this.getLog().debug("**** handleTreatmentChangesInCI360Export - No exports to update. Returning.");
         return;
      }
      // This first pass only checks whether any CI360 export exists, so the export helper is never
      // built when there is nothing to update.
      boolean containsCI360Export = false;
      for (ExportDO exportDO : exportDOs)
      {
         ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
         // output type 9 is the CI360 export
         if (exportDefinitionDO != null && (exportDefinitionDO.getOutputType() == 9))
         {
            containsCI360Export = true;
            break;
         }
      }
      if (!containsCI360Export)
      {
         this.getLog().debug("**** handleTreatmentChangesInCI360Export - No CI360 exports to update. Returning.");
         return;
      }
      // A helper passed in by the caller is reused as is; one is only created here when none was
      // given.
      if (helper == null)
      {
          Locale locale = this.getCIFlow().getMASession().getLocale();
          helper = this.getExportHelper(commDO, this.getSID(), locale, 
                                        false,
                                        true,
                                        true);
      }
      for (ExportDO exportDO : exportDOs)
      {
         ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
         if (exportDefinitionDO != null && (exportDefinitionDO.getOutputType() == 9))
         {
            List<ExportDefinitionLineItemDO> lineItems = exportDO.getLineItems();
            // Holds the output column names already used in this export and is handed to the
            // converter with each new field. It is rebuilt for each export, so names from one
            // export never affect another.
            Set<String> outputNames = new HashSet<String>();
            for (ExportDefinitionLineItemDO lineItem : lineItems)
            {
               outputNames.add(lineItem.getOutputColumnName());
            }
            if (newTreatmentDO != null && origTreatmentDO == null)
            {
               // only have new treatment, let's add its properties to the line items
               List<FieldInfoDO> dynamicCustomDetailsFields = PromptHelper.getPromptBasedUserDefinedFields(newTreatmentDO.getPromptValues(), null);
               if (dynamicCustomDetailsFields != null && !dynamicCustomDetailsFields.isEmpty())
               {
                  this.getLog().debug("**** handleTreatmentChangesInCI360Export - Adding line items for treatment:"+newTreatmentDO);
                  for (FieldInfoDO fieldInfoDO : dynamicCustomDetailsFields)
                  {
                     if (fieldInfoDO.isDynamicField())
                     {
                        List<ExportDefinitionLineItemDO> convertedItems = 
                           helper.
                              convertTreatmentFieldInfoToExportLineItemDOs(fieldInfoDO, 
                                                                           newTreatmentDO, 
                                                                           outputNames);
                        for (ExportDefinitionLineItemDO lineItem : convertedItems)
                        {
                           ExportFieldKeyDO keyDO = lineItem.getExportFieldKey();
                           // Only converted items keyed as treatment UDFs are appended; any other
                           // items the converter returns are dropped.
                           if (keyDO.isFieldTreatmentUDF())
                           {
                              lineItems.add(lineItem);
                           }
                        }
                     }
                  }
               }
            }
            else if (origTreatmentDO != null)
            {
               Iterator<ExportDefinitionLineItemDO> lineItemIter = lineItems.iterator();
               while (lineItemIter.hasNext())
               {
                  ExportDefinitionLineItemDO lineItem = lineItemIter.next();
                  // Items without a field key cannot belong to a treatment and are kept.
                  if (lineItem.getExportFieldKey() != null)
                  {
                     ExportFieldKeyDO keyDO = lineItem.getExportFieldKey();
                     FieldInfoDO fieldInfoDO = keyDO.getFieldInfoDO();
                     // Only dynamic treatment UDF items are candidates for removal. Static fields
                     // and fields of other kinds stay untouched.
                     if ((fieldInfoDO == null) || (!keyDO.isFieldTreatmentUDF()) || (!fieldInfoDO.isDynamicField()))
                     {
                        continue;
                     }
                     String keyTrtID = keyDO.getTreatmentId(); 
                     int keyTrtCopyNum = keyDO.getTreatmentCopyNumber();
                     String trtID = origTreatmentDO.getId();
                     int trtCopyNum = origTreatmentDO.getCopyNumber();
                     // Both the treatment id and the copy number must match, so items of another
                     // copy of the same treatment survive. A null key treatment id never matches.
                     boolean trtMatch = (keyTrtID != null && keyTrtID.equals(trtID) && (keyTrtCopyNum == trtCopyNum));
                     if (trtMatch)
                     {
                        String action = "Removing";
                        if (newTreatmentDO != null)
                        {
                           action = "Updating";
                           // On update the old column name is freed, so the replacement fields of
                           // the new treatment can take it again. On plain removal the name stays
                           // in the set, which is discarded afterwards anyway.
                           outputNames.remove(lineItem.getOutputColumnName());
                        }
                        this.getLog().debug("**** handleTreatmentChangesInCI360Export - "+action+" treatment:"+origTreatmentDO);
                        // Removal goes through the iterator; removing from the list directly while
                        // iterating would throw ConcurrentModificationException.
                        lineItemIter.remove();
                     }
                  }
               }
               if (newTreatmentDO != null)
               {
                  List<FieldInfoDO> dynamicCustomDetailsFields = 
                     PromptHelper.getPromptBasedUserDefinedFields(newTreatmentDO.getPromptValues(), null);
                  if (dynamicCustomDetailsFields != null &&
                      !dynamicCustomDetailsFields.isEmpty())
                  {
                     for (FieldInfoDO fieldInfoDO : dynamicCustomDetailsFields)
                     {
                        if (fieldInfoDO.isDynamicField())
                        {
                           List<ExportDefinitionLineItemDO> convertedItems = 
                              helper.
                                 convertTreatmentFieldInfoToExportLineItemDOs(fieldInfoDO, 
                                                                              newTreatmentDO, 
                                                                              outputNames);
                           for (ExportDefinitionLineItemDO lineItem : convertedItems)
                           {
                              ExportFieldKeyDO keyDO = lineItem.getExportFieldKey();
                              if (keyDO.isFieldTreatmentUDF())
                              {
                                 lineItems.add(lineItem);
                              }
                           }
                        }
                     }
                  }
               }
            }
            // The dump is built only when debug is on, since it walks every line item.
            if (this.getLog().isDebugEnabled())
            {
               StringBuilder sb = new StringBuilder("**** handleTreatmentChangesInCI360Export - lineItems:\n");
               for (ExportDefinitionLineItemDO lineItem : lineItems)
               {
                  sb.append(lineItem);
                  sb.append("\n");
               }
               this.getLog().debug(sb);
            }
         }
      }
   }

   @Override
   public List<ExportDO> getExportDOList() throws ApplicationException
   {
      // Null when there is no communication or no communication definition.
      if(this.getCommunicationDO() == null)
      {
         return null;
      }
      else if(this.getCommunicationDO().getCommunicationDefinition() != null)
      {
         return this.getCommunicationDO().getCommunicationDefinition().getExportData();
      }
      return null;
   }
   
   /**
    * Sets the Subject ID for this object. If it differs from the current one, the audience
    * subject codes of the communication DO are refreshed for the new subject.
    */
   @Override
   public void setSubjectID(String subjectID) throws ApplicationException
   {
      // Setting the same subject again is a no-op; nothing below runs.
      if (!getSubjectID().equals(subjectID))
      {
         CommunicationDO cdo = getCommunicationDO();

         // Next, set contact history mapped.
         if(null != cdo)
         {
            // sAsSubjectNotDefined is treated as no subject for the contact history lookup.
            String tSubject = "sAsSubjectNotDefined".equals(subjectID) ? null : subjectID;
            // Contact history counts as mapped only when a mapping exists for the subject and the
            // business context can publish.
            cdo.setContactHistoryMapped(ContactHistoryHelper.isContactHistoryMapped(getSID(), tSubject) && getBusinessContextDO().isPublishAvailable());
            // Execution of contact history is switched off whenever the new subject has no
            // mapping.
            if(!cdo.isContactHistoryMapped())
            {
               cdo.setExecuteContactHistory(false);
            }

            //update audience subject codes:
            List<AudienceDO> audienceList = this.getAudienceList();
            // The snapshot is taken before any audience subject code changes, so old and new
            // audiences can be compared for packages to delete.
            List<AudienceDO> oldAudienceList = BaseDO.deepCopy(audienceList, AudienceDO.class);
            if (audienceList != null)
            {
               for (AudienceDO audienceDO : audienceList)
               {
                  //determine the subject code from the audience's node:
                  Long subjCode = this.getNodeHelper().
                                          discoverSubjectCode(cdo, audienceDO.getNodeID());

                  this.getNodeHelper().
                       setAudienceSubject(audienceDO.getNodeID(), subjCode,
                                          cdo.getHighestUsedOccurrenceNumber());
               }
            }
            
            // Get any packages that need to be deleted after the subject change.
            audienceList = getAudienceList();
            List<DeletedPackageDO> deletedPackages = 
               audienceDOSKHelper.getDeletedPackages(cdo.getNextUsableOccurrenceNumber(),
                                                     oldAudienceList,
                                                     audienceList);
            getCIFlow().addPackagesToDeletedPackageDOList(deletedPackages);            
         }

         // The CI360 exports are refreshed only after super.setSubjectID, so the node already
         // carries the new subject by then.
         super.setSubjectID(subjectID);
         
         // Refresh the CI360 exports for the new subject.
         if(null != cdo)
         {
            updateCI360Exports(cdo);
         }
      }
   }

   @Override
   protected void propagateTreeSubject(boolean fromInput, String subjectID, List targets, Set traversedNodes)
      throws ApplicationException
   {
      // The base propagation always runs; audience subjects are only touched afterwards and only
      // for input-driven propagation.
      super.propagateTreeSubject(fromInput, subjectID, targets, traversedNodes);

      // Only update the audience subjects when the subject comes from the input.
      if (fromInput)
      {
         CommunicationDO cdo = getCommunicationDO();
         if (cdo != null)
         {
            //update audience subject codes:
            List<AudienceDO> audienceList = this.getAudienceList();
            if (audienceList != null)
            {
               for (AudienceDO audienceDO : audienceList)
               {
                  if (audienceDO != null)
                  {
                     //determine the subject code from the audience's node:
                     Long subjCode = this.getNodeHelper().
                                             discoverSubjectCode(cdo, audienceDO.getNodeID());

                     // Unlike setSubjectID, this path does not pass an occurrence number and skips
                     // null audiences.
                     this.getNodeHelper().
                          updateAudienceSubject(audienceDO.getNodeID(), subjCode);
                  }
               }
            }
         }
      }
   }

   @Override
   protected void markAncestorsDirtyForExecution(Set hitAncestorNodes, Set dirtyNodes)
      throws ApplicationException
   {
      //By overriding this method, we are preventing this communication node from going dirty by a user change to a parent node
   }

   @Override
   protected void markAncestorsDirtyForExecutionBase()
      throws ApplicationException
   {
      // Do not mark ancestors dirty if node is optimized.
      if(!isOptimizedData())
      {
         // Both sets come from separate calls, one for nodes already hit and one for nodes marked
         // dirty.
         Set<String> ancestors = getInitialTraversedNodes(false);
         Set<String> dirty = getInitialTraversedNodes(false);

         // This calls the superclass method directly, bypassing this class's empty override.
         // Ancestors are therefore marked only through this entry point and only for non-optimized
         // data.
         super.markAncestorsDirtyForExecution(ancestors, dirty);
      }
   }
   
   /**
    * Copies only budgets, offer counts and unit cost. Unit usage and maximum contacts are left as
    * they are, unlike in mergeOptimizeSummary.
    */
   public void setOptimizeInfoFromCampaignGroup(CommOptimizeSummaryDO commOptimizeSummary) 
      throws ApplicationException
   {
      // Copy over parameters from Comm Summary.
      getCommunicationDO().setMinBudget(commOptimizeSummary.getMinBudget());
      getCommunicationDO().setMaxBudget(commOptimizeSummary.getMaxBudget());
      getCommunicationDO().setMinNumOffers(commOptimizeSummary.getMinNumOffers());
      getCommunicationDO().setMaxNumOffers(commOptimizeSummary.getMaxNumOffers());
      getCommunicationDO().setUnitCost(commOptimizeSummary.getUnitCost());
   }

   public CommOptimizeSummaryDO getOptimizeSummary() throws ApplicationException
   {
      CommunicationDO comm = this.getCommunicationDO();

      CommOptimizeSummaryDO optSum = new CommOptimizeSummaryDO();
      optSum.setCampCode( this.getCampaign().getCode() );
      optSum.setCommunicationId(comm.getId());
      optSum.setCommunicationName(comm.getName());
      optSum.setCommunicationDescription(comm.getNodeDescription());
      optSum.setCommunicationCode(comm.getCode());
      optSum.setChannelName(comm.getChannelName());
      optSum.setChannelCode(comm.getChannelCd());

      optSum.setMinBudget(comm.getMinBudget());
      optSum.setMaxBudget(comm.getMaxBudget());
      optSum.setMinNumOffers(comm.getMinNumOffers());
      optSum.setMaxNumOffers(comm.getMaxNumOffers());
      optSum.setMaxNumContacts(comm.getMaxNumContacts());
      
      optSum.setUnitCost(comm.getUnitCost());
      optSum.setUnitUsage(comm.getUnitUsage());

      OptimizeDO optData = comm.getOptimizeData();
      optSum.setNodeState(comm.getNodeState());
      optSum.setStaging(comm.isStaging());
      OptimizationResultDO optRsltDO = optData.getOptimizedResults();
      // An optimized count of -1 marks a communication or cell without optimization results.
      boolean commIsOptimized = this.isOptimizedData();
      if (commIsOptimized)
      {
         optSum.setOptimizedCount( optRsltDO.getCount() );
      }
      else
      {
         optSum.setOptimizedCount( -1L );
      }
   
      if (this.getAudienceList()!=null)
      {
         for (AudienceDO ado : this.getAudienceList())
         {
            CellOptimizeSummaryDO cellOptSum = new CellOptimizeSummaryDO();
            // The cell is added to the summary first and then filled in place.
            optSum.addCell(cellOptSum);
            cellOptSum.setCellId(ado.getNodeID());
            cellOptSum.setCellName(ado.getNodeName());
            cellOptSum.setCellCode( ado.getCellCode() );
            cellOptSum.setInitialCount(new Long(ado.getTotalCount()));
            // Holdout count, table and type are filled only when a control group is enabled.
            // Otherwise they are explicitly nulled.
            if (ado.isControlGroupEnabled())
            {
               cellOptSum.setHoldOutCount(ado.getControlGroupActualCount());
               cellOptSum.setHoldOutTableDO(ado.getControlGroupTableDO());
               cellOptSum.setHoldoutType(ado.getControlGroupType());
            }
            else
            {
               cellOptSum.setHoldOutCount(null);
               cellOptSum.setHoldOutTableDO(null);
               cellOptSum.setHoldoutType(null);
            }
            cellOptSum.setCellDescription( ado.getDescription() );
            cellOptSum.setPackageCode( ado.getPackageCode() );
            PackageDO pkgDO = ado.getPackageDO();
            // Without a package, the cell's optimization settings stay at their defaults.
            if ( null != pkgDO )
            {
               cellOptSum.setMandatoryForOptimization(pkgDO.getMandatoryForOptimization());
               cellOptSum.setMandatoryOptExcludeConstraints(pkgDO.getMandatoryOptExcludeConstraints());
               cellOptSum.setMandatoryOptExcludeContactPolicy(pkgDO.getMandatoryOptExcludeContactPolicy());
               cellOptSum.setOptimizationPriority(pkgDO.getOptimizationPriority());
            }
            if (commIsOptimized)
            {
            	// When the data is optimized but no optimized cell has this cell code, the cell's
            	// optimized count and member table stay unset rather than -1.
            	OptimizedCellDO optCellDO = optRsltDO.findCellByCode( ado.getCellCode() );
            	if ( optCellDO != null )
            	{
            		cellOptSum.setOptimizedCount( optCellDO.getCount() );
            		cellOptSum.setMemberTable(optCellDO.getMemberTable());
            	}
            }
            else
            {
            	cellOptSum.setOptimizedCount( -1L );
            	cellOptSum.setMemberTable(null);
            }
            // Cell scores are keyed by cell id, not by cell code.
            if ( optData.getCellScores() != null )
            {
               List<VarRefDO> cellScoreList = (List<VarRefDO>) optData.getCellScores().get( cellOptSum.getCellId() );
               if ( cellScoreList != null )
                  cellOptSum.setScores(cellScoreList);
            }

            // AB - Test
            if (ado.isAbTestEnabled())
            {
               TestSplitNodeDataDO tsnd = ado.getTestSplitNodeDataDO();

               List<CellOptimizeSummaryDO> abCellOptSums = new ArrayList<CellOptimizeSummaryDO>();
               Map<String, OptimizedCellDO> abCellCodeToOptimizedCell = new HashMap<String, OptimizedCellDO>();
               // Optimized A/B cells are indexed by their own cell code so each test split line
               // item can find its result.
               if (optRsltDO != null)
               {
                  OptimizedCellDO optCellDO = optRsltDO.findCellByCode( ado.getCellCode() );
                  if (optCellDO != null && optCellDO.getAbTestOptimizedCellList() != null)
                  {
                     List<OptimizedCellDO> abOptCellList = optCellDO.getAbTestOptimizedCellList();
                     for (OptimizedCellDO abOptCell : abOptCellList )
                     {
                        abCellCodeToOptimizedCell.put(abOptCell.getCellCode(), abOptCell);
                     }
                  }
               }
               for (TestSplitNodeLineItemDO tsnli : tsnd.getLineItemList())
               {
                  CellOptimizeSummaryDO abCellOptSum = new CellOptimizeSummaryDO();
                  abCellOptSums.add(abCellOptSum);
                  abCellOptSum.setCellId(tsnli.getCellID());
                  abCellOptSum.setCellName(tsnli.getCellName());
                  abCellOptSum.setCellCode( tsnli.getCellCode() );
                  abCellOptSum.setAbCellType( tsnli.getTestSplitCellType() );
                  // A line item without an A/B output audience gets a null package code.
                  String packageCode = (tsnli.getAbOptimizationOutputAudience()==null)? null : 
                                           tsnli.getAbOptimizationOutputAudience().getPackageCode();
                  abCellOptSum.setPackageCode( packageCode );
                  // An A/B cell gets -1 both when the node is not optimized and when no optimized
                  // A/B cell has its code.
                  if (commIsOptimized)
                  {
                     OptimizedCellDO abOptCellDO = abCellCodeToOptimizedCell.get( tsnli.getCellCode());
                     if (abOptCellDO != null)
                     {
                        abCellOptSum.setOptimizedCount( abOptCellDO.getCount() );
                        abCellOptSum.setMemberTable(abOptCellDO.getMemberTable());
                     }
                     else
                     {
                        abCellOptSum.setOptimizedCount( -1L );
                        abCellOptSum.setMemberTable(null);
                     }
                  }
                  else
                  {
                     abCellOptSum.setOptimizedCount( -1L );
                     abCellOptSum.setMemberTable(null);
                  }
               }
               cellOptSum.setAbTestCellSummaryList(abCellOptSums);
            }
         }
      }

      return optSum;
   }
   
   
   
   /**
    * 
    * <p>Merges the passed in optimization summary from campaign group into this node.</p>
    * <p>The communication's optimization parameters, the cell scores and the packages'
    * optimization settings are copied over.</p>
    * 
    * 
    * @param communicationOptimization the communicationOptimizationDO from Campaign Group.
    * @throws ApplicationException
    */
   public void mergeOptimizeSummary(CommOptimizeSummaryDO communicationOptimization) throws ApplicationException 
   {
      // Copy over parameters from Comm Summary.
      getCommunicationDO().setMinBudget(communicationOptimization.getMinBudget());
      getCommunicationDO().setMaxBudget(communicationOptimization.getMaxBudget());
      getCommunicationDO().setMinNumOffers(communicationOptimization.getMinNumOffers());
      getCommunicationDO().setMaxNumOffers(communicationOptimization.getMaxNumOffers());
      getCommunicationDO().setUnitCost(communicationOptimization.getUnitCost());
      getCommunicationDO().setUnitUsage(communicationOptimization.getUnitUsage());

      getCommunicationDO().setMaxNumContacts(communicationOptimization.getMaxNumContacts());

      //get the local cell scores
      Map<String, List<VarRefDO>> cellScores = getCommunicationDO().getOptimizeData().getCellScores();
      
      // Copy the settings of each summary cell; cells without a matching audience only get their scores recorded.
      List<CellOptimizeSummaryDO> summaryCellList = communicationOptimization.getCellList();
      // Every summary cell's scores replace the local entry for that cell id, even when no
      // audience has that id. A null scores list is stored as null.
      for ( CellOptimizeSummaryDO cellOptSummary : summaryCellList )
      {
         //record scores locally
         cellScores.put(cellOptSummary.getCellId(),
               cellOptSummary.getScores());
         
         //insert the Optimization Config settings
         AudienceDO ado = getAudienceDO(cellOptSummary.getCellId());
         // Package optimization settings are copied only for cells that match an audience of this
         // node.
         if ( ado != null )
         {
            PackageDO pkg = ado.getPackageDO();
            pkg.setMandatoryForOptimization(cellOptSummary.getMandatoryForOptimization());
            pkg.setMandatoryOptExcludeConstraints(cellOptSummary.getMandatoryOptExcludeConstraints());
            pkg.setMandatoryOptExcludeContactPolicy(cellOptSummary.getMandatoryOptExcludeContactPolicy());
            pkg.setOptimizationPriority(cellOptSummary.getOptimizationPriority());        
         }
      }

      String campName = this.getCampaign().getName();
      this.getLog().debug("mergeOptimizeSummary(): Completed merging optimization counts from Campaign Group to campaign (" + campName + "), for Comm=" + this.getCommunicationDO().getName());
      signalUI(100);
   }   
   
   /**
    * Returns AudienceDO ID to MemberTableDO mapping for the node's optimized Cells.
    * Returns an empty map when node is NOT optimized.
    * 
    * The member tables of the optimization results (base and AB Test cells) are
    * mapped by cell code to the node's audiences.
    */
   @NonNull
   public Map<String, MemberTableDO> getOptimizedMemberDataByCellId()
      throws ApplicationException
   {
      // rv = return value
      final Map<String, MemberTableDO> rv = new HashMap<>();
      
      // Not optimized means an empty, non-null map.
      if ( isOptimizedData() )
      {
         // <cell code, MemberTableDO>
         final Map<String, MemberTableDO> cellCodeToMember = new HashMap<>();
         
         final OptimizeDO optimizeData = getCommunicationDO().getOptimizeData();
         // Each step of the chain may be null; any null along it leaves the map empty.
         final OptimizationResultDO optimizationResults = null == optimizeData ? null : optimizeData.getOptimizedResults();
         final List<OptimizedCellDO> cellList = null == optimizationResults ? null : optimizationResults.getCellList();
         if ( null != cellList )
         {
            for ( final OptimizedCellDO optimizedCell : cellList )
            {
               if ( null == optimizedCell )
               {
                  // Skip null cells.
                  continue;
               }
               
               // Base cell member data.
               if ( null != optimizedCell.getMemberTable() )
               {
                  // Cells with a null member table are skipped, so their codes never reach the
                  // result.
                  cellCodeToMember.put( optimizedCell.getCellCode(), optimizedCell.getMemberTable() );       
               }
               
               // Now scan through AB Test cells for member data
               final List<OptimizedCellDO> abCellList = optimizedCell.getAbTestOptimizedCellList();
               if ( abCellList != null )
               {
                  for ( final OptimizedCellDO abOptimizedCellDO : abCellList )
                  {
                     if ( abOptimizedCellDO.getMemberTable() != null )
                     {
                        // Base and A/B cells share one map keyed by cell code. A later cell with
                        // the same code replaces the earlier entry.
                        cellCodeToMember.put( abOptimizedCellDO.getCellCode(), abOptimizedCellDO.getMemberTable() );
                     }
                  }
               }
            }
         }
         
         // Cross reference between "cell code to member data" and Audience DO. 
         if ( ! cellCodeToMember.isEmpty() )
         {
            final List<AudienceDO> audienceList = MAUtil.nonNullList( getAudienceList() );

            for ( final AudienceDO ado : audienceList )
            {
               // The lookup is by cell code, but the result is keyed by the audience node id. An
               // A/B member table appears only if some audience carries that A/B cell code.
               final MemberTableDO mtDO = cellCodeToMember.get( ado.getCellCode() );

               if ( null != mtDO )
               {
                  rv.put( ado.getNodeID(), mtDO );
               }
            }
         }
      }
      
      return rv;
   }
	
	
	/**
	 * If this node has optimized data for the input cell, the optimized member
	 * table of that cell is used. Otherwise, if the input node is a marketing
	 * cell with an enabled parent provided control group, a query is added to
	 * the TS to merge the holdout table with the cell members.
	 */
	@Override
	public DataPatternBaseAndPrecedence getInputDPForTS(MANode inputNode, String userID, boolean async,
			TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext) throws ApplicationException {
		
		boolean isInputMarketingCell = false;
		if (inputNode != null && inputNode instanceof MarketingCellNode) {
			isInputMarketingCell = ((MarketingCellNode) inputNode).isMarketingCell();
		}
		// A null inputNode fails both type checks, so getNodeID is never called on it here.
		if (this.isOptimizedData() && (inputNode instanceof MACellNode || isInputMarketingCell) && (null != this.getAudienceDO(inputNode.getNodeID()))){
			DataPatternBaseAndPrecedence dpbap = null;
			OptimizeDO optimizeData = getCommunicationDO().getOptimizeData();
			
			OptimizationResultDO optimizationResults = optimizeData.getOptimizedResults();
			List<OptimizedCellDO> cellList = optimizationResults.getCellList();
			
			final AudienceDO audienceDO = this.getAudienceDO(inputNode.getNodeID());
			Iterator<OptimizedCellDO> iterator = cellList.iterator();
			while (null == dpbap && iterator.hasNext()){
				OptimizedCellDO cellResult = iterator.next();
				if (cellResult.getCellCode().equals(audienceDO.getCellCode())){
				   dpbap = FlowExportUtilities.createTS(cellResult.getMemberTable(), getSID(), getSubjectID());
				}
			}
			// Null when no optimized cell has the audience's cell code. The search stops at the
			// first match.
			return dpbap;
		}
		if (inputNode instanceof MarketingCellNode) {
			MarketingCellNode mkCell = (MarketingCellNode) inputNode;
			MarketingCellNodeDataDO mkNodeData = mkCell.getMarketingCellNodeDataDO();
			if (null != mkNodeData && "parentProvided".equals(mkNodeData.getControlGroupType())) {
				MemberTableDO holdoutMemberTableDO = mkNodeData.getHoldOutControlGroupDO().getControlGroupTableDO();
				// An enabled parent-provided control group must have a table. If the group is
				// disabled, the input's own data pattern is used unchanged.
				if (null == holdoutMemberTableDO && mkNodeData.getHoldOutControlGroupDO().isEnabled() ) {
					throw new CodingException("unexpected null holdoutMemberTableDO");
				}
				if (null != holdoutMemberTableDO && mkNodeData.getHoldOutControlGroupDO().isEnabled()) {
					TaskSequence seq = maTasks;
					final String taskName = getNodeID() + "_" + inputNode.getUniqueTaskName() + "_MERGE";
					final String keyName = "TS_NAME_" + taskName;	
					// Cached per task sequence under a key built from this node's ID and the
					// input's unique task name. A repeat request in the same sequence returns the
					// same merged table and does not add a second merge query.
					DataPatternBaseAndPrecedence rv = (DataPatternBaseAndPrecedence) seq.getUserObject(keyName);
					if (null != rv) {
						return rv;
					}
					// The input's data pattern is resolved first because its table name and
					// precedent tasks feed the merge query.
					DataPatternBaseAndPrecedence inputDpBap = inputNode.getDPForTS(
							userID, async, maTasks, forceExecution, produceExports, runContext);
					MATableSetInterface ts = (MATableSetInterface) inputDpBap.getInterface();
					MemberTableDO outputTable = this.getMAFlow().getNewMemberTableDO();
					MAQueryInterface query = buildMergeTableQuery(taskName, inputNode.getNodeID(), ts.getTableName(),
							holdoutMemberTableDO.getTableName(), outputTable, inputDpBap.getPrecedentTaskList());
					setQueryProperties(query);
					maTasks.add(query);
				    // Copied so the input's own precedent list is not modified. The output waits
				    // for the input's precedents plus the merge task. For example, input
				    // precedents [A, B] give output precedents [A, B, taskName].
				    List<String> outputPrecedentTasks = (inputDpBap.getPrecedentTaskList() == null ?
							new ArrayList<String>(1) : new ArrayList<String>(inputDpBap.getPrecedentTaskList()));
					outputPrecedentTasks.add(taskName);
					outputTable.setPrecursorTaskList(outputPrecedentTasks);
				    rv = createTS(outputTable);
					// Stored before returning so the next request in this sequence hits the cache
					// above.
					seq.putUserObject(keyName, rv);
					return rv;
				}
			}
		}
		return inputNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports, runContext);
	}
	
	/**
	 * Called from getInputDPForTS() to build the query that merges the
	 * holdout control group table with the cell members.
	 */
	private MAQueryInterface buildMergeTableQuery(final String taskName, final String cellId,
			final String inputTable, final String cgTable, MemberTableDO outputTable, List precedentTasks) throws ApplicationException {
		// Builds a stored process that merges the holdout control group table into the cell's
		// input table and writes the result to outputTable.
		MergeHoldOutStoredProcessData stpData = new MergeHoldOutStoredProcessData(getSID());
		stpData.setSubject(getSubjectID());
		stpData.setInputTableName(inputTable);
		stpData.setControlGroupMemberTableName(cgTable);
		stpData.setOutputTable(outputTable);
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		StoredProcessInterface spi = dpml.createStoredProcess(getSID(), stpData);
		MAQueryInterface maQuery = dpml.createMAQuery(getSID());
		maQuery.setStoredProcess(spi);
		maQuery.setName(taskName);
		this.setQueryProperties(maQuery);
		// The cell ID and query type are added on top of the properties set above. The same map is
		// then given to the stored process result instance.
		Map<String, String> propMap = maQuery.getProperties();
		propMap.put("mktCellID", cellId);
		propMap.put("query_type", "parent_provided_control_group");
		stpData.getResultInstance().setProperties(propMap);
		// The merge runs only after the tasks that produce the input table.
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTasks));
		return maQuery;
	}
	/**
	 * Collect the tracking codes of all input nodes of this node for the given occurrence.
	 * @param occurrenceID The occurrence the tracking codes belong to.
	 * @return The set of tracking codes 
	 * @throws ApplicationException
	 */
	private Set<String> getResponseTrackingCodeSet(Integer occurrenceID) throws ApplicationException {
		// A set, so inputs sharing a tracking code add it only once. The result is empty when
		// there are no inputs.
		Set<String> responseTrackingCodeSet = new HashSet<String>();
		
		List<String> inputNodeIDList = getInputNodeIDList();
		if (inputNodeIDList != null) {
			for (String id : inputNodeIDList) {
				responseTrackingCodeSet.add(getTrackingCode(id, occurrenceID));
			}			
		}
				
		return responseTrackingCodeSet;
	}
	
	/**
	 * Check each export format on the comm and ensure the combination is valid.
	 * @param nddo
	 * @return A list of problems detected, or null if none were found.
	 */
	private ProblemReport validateExportFormats(CommunicationDO nddo) {
		// Null is returned when the node data, definition or export list is missing.
		ProblemReport problemReport = null;
		if (nddo != null) {
			CommunicationDefinitionDO commDefDO = nddo.getCommunicationDefinition();
			if (commDefDO != null) {
				List<ExportDO> exportDOList = commDefDO.getExportData();
				if (exportDOList != null) {
					problemReport = validateExportFormats(exportDOList);
				}
			}
		}
		return problemReport;
	}
    	
	/**
	 * @see com.ralnoro.analytics.crm.flow.MAExportBaseNode#sanityCheck(com.ralnoro.analytics.crm.error.client.ProblemReport)
	 * A new sanityCheck for Communication node
	 */
	@Override
	public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
		
		problemReport = super.sanityCheck(problemReport);
		CommunicationDO commData = getCommunicationDO();
		if(commData != null) {
			
			// Remove audiences whose nodes no longer exist in the flow
			List<AudienceDO> audienceList = commData.getAudienceList();
			
			if (audienceList != null) {
				// An explicit iterator is used so audiences can be removed during the loop without
				// a ConcurrentModificationException. Audiences with a null node ID are always
				// kept.
				Iterator<AudienceDO> itr = audienceList.iterator();
				while (itr.hasNext()) {
					AudienceDO audience = itr.next();
					String nodeId = audience.getNodeID();
					if (nodeId != null && getCIFlow().getNodeReference(audience.getNodeID()) == null) {
						StringBuffer stb = new StringBuffer(80);
						stb.append("The ");
						stb.append(commData.getNodeName());
						stb.append(" comm node has a reference to a audience node that no longer exists, removing ");
						stb.append(audience.getNodeName());
						getLog().warn(stb);
						itr.remove();
						Serializable[] args = { getNodeName(), audience.getNodeName() };
						problemReport = ProblemReport.addProblem(new MAProblem("userException", 
							    ErrorCode.REPAIR_NODE_AUDIENCE_NOT_FOUND, getNodeID(), getNodeName(), args), problemReport);
						markDirty();
					}
				}
			}
			if (this.isOptimizedData()) {
				OptimizeDO optimizeDO = commData.getOptimizeData();
				// Only checked when rows were actually optimized. A missing result or cell list is
				// reported and the node is marked dirty, but the optimize data is left as it is.
				if (optimizeDO != null && optimizeDO.getOptimizedCount() > 0L) {				
					Serializable[] args = {getNodeName()}; 
				
					if (optimizeDO.getOptimizedResults() == null || optimizeDO.getOptimizedResults().getCellList() == null) {
						StringBuffer stb = new StringBuffer(80);
						stb.append("The ");
						stb.append(commData.getNodeName());
						stb.append(" comm node has an optimized table that no longer exists");
						getLog().warn(stb.toString());
						problemReport = ProblemReport.addProblem(new MAProblem("userException", 
								ErrorCode.REPAIR_NODE_OPTIMIZATION_TABLE_NOT_FOUND, getNodeID(), getNodeName(), args), problemReport);
						markDirty();
					}
				}
			}
		}
		return problemReport;
	}
	/**
	 * always return true
	 */
	@Override
	protected boolean isCampaignNodeUpstream(Set<String> traversedNodes) throws ApplicationException {
		// traversedNodes is ignored; no upstream traversal is done.
		return true;
	}
		
	/**
	 * If this Communication node has entries in its SCORE tab, there are
	 * <code>VarRefDO</code>s which need to be tested for validity.
	 * If any of these are invalid, then add a <code>ProblemReport</code>
	 * @param nodeData
	 * @param problemReport
	 * @return
	 * @throws ApplicationException
	 */
	protected ProblemReport validateScoreVarRefsValid(CommunicationDO nodeData, ProblemReport problemReport) throws ApplicationException {
		if (null != nodeData) {
			List<VarRefDO> referList = nodeData.getScoreVarRefDO();
			if (null !=referList && !referList.isEmpty()) {
				
				// collect the list of invalid VarInfo
				DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
				List<VarRefDO> problemList = dpml.getInvalidVarInfoIDs(getSID(), getFlowID(), referList);
				Set<String> badIds = new HashSet<String>();
				if (null != problemList && !problemList.isEmpty()) {
					for (VarRefDO ref : problemList) {
						badIds.add(ref.getVarInfoId());
					}
					Map<String,List<VarRefDO>> cellScores = nodeData.getOptimizeData().getCellScores();
					// Cleared after each cell's problem is added, so each problem lists only that
					// cell's invalid references.
					Set<VarRefDO> invalidRefs = new HashSet<VarRefDO>(); // only used for the error report
					for (Map.Entry<String,List<VarRefDO>> entry : cellScores.entrySet()) {
						if (null == entry || null == entry.getValue()) {
							continue;
						}
						for (VarRefDO ref : entry.getValue()) {
							if (null == ref) {
								continue;
							}
							// Overwrites the flag both ways, so a reference previously marked
							// invalid becomes valid again once its ID is no longer reported.
							ref.setValid(!badIds.contains(ref.getVarInfoId()));
							if (!ref.isValid()) {
								invalidRefs.add(ref);
							}
						}
						if (!invalidRefs.isEmpty()) {
							String  cellName = entry.getKey();
							// Score map keys are node IDs. The display name is used when the node
							// still exists, otherwise the raw key is used.
							CINode node = getCIFlow().getNodeReference(cellName);
							if (null != node){
								cellName = node.getNodeName();
					        }
							String [] args = new String[] {cellName, VarRefDO.makeDisplayString(invalidRefs) };
							invalidRefs.clear();
							final MAProblem problem = new MAProblem("userException", 
									ErrorCode.REPAIR_OPTIMIZE_REF_MISSING_VARINFO, nodeData.getNodeId(), nodeData.getNodeName(), args);
				              problemReport = ProblemReport.addProblem(problem, problemReport);
						}
					}
				}	
			}
		}
		return problemReport;
	}
	
	
	/**
	 * We have a communication node.  We need to check to see if its
	 * associated options are set properly.  For instance, if the
	 * comm node had IDs which did not map to anything, dummy VarInfos
	 * are created for them and the references are marked invalid.
	 * @param problems
	 * @param changedNodes 
	 * @return
	 * @throws ApplicationException
	 */
	@Override
	ProblemReport repairInvalidVarInfoIDs(ProblemReport problems, Set<String> changedNodes) throws ApplicationException {
		final CommunicationDO commData = getCommunicationDO();
		updateCI360Exports(commData);
		problems = super.repairInvalidVarInfoIDs(problems, changedNodes);
		CommunicationDO nodeData = getCommunicationDO();
		if (null == nodeData)
			return problems;
		// Ok, we have a comm node. Now validate the couple of variable sets associated with it.
		List<VarRefDO> referList = nodeData.getScoreVarRefDO();
		if (null != referList && !referList.isEmpty()) {
			// collect the list of invalid VarInfo
			DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
			List<VarRefDO> problemList = dpml.getInvalidVarInfoIDs(getSID(), getFlowID(), referList);
			Set<String> badIds = new HashSet<String>();
			if (null != problemList && !problemList.isEmpty()) {
				for (VarRefDO ref : problemList) {
					badIds.add(ref.getVarInfoId());
				}
				// now provide some tombstones
				dpml.createDummyVarInfoDOs(getSID(), getCIFlow().getId(), problemList);
			}
			
			
			// This runs even when no bad IDs were found, so every cell score reference is reset to
			// valid. validateScoreVarRefsValid only touches the flags when at least one bad ID
			// exists.
			Map<String,List<VarRefDO>> cellScores = nodeData.getOptimizeData().getCellScores();
			Set<VarRefDO> invalidRefs = new HashSet<VarRefDO>(); // only used for the error report
			for (Map.Entry<String,List<VarRefDO>> entry : cellScores.entrySet()) {
				if (null == entry || null == entry.getValue()) {
					continue;
				}
				for (VarRefDO ref : entry.getValue()) {
					if (null == ref) {
						continue;
					}
					ref.setValid(!badIds.contains(ref.getVarInfoId()));
					if (!ref.isValid()) {
						invalidRefs.add(ref);
					}
				}
				if (!invalidRefs.isEmpty()) {
					String  cellName = entry.getKey();
					CINode node = getCIFlow().getNodeReference(cellName);
					if (null != node) {
						cellName = node.getNodeName();
					}
					String [] args = new String[] {cellName, VarRefDO.makeDisplayString(invalidRefs) };
					invalidRefs.clear();
					final MAProblem problem = new MAProblem("userException", 
							ErrorCode.REPAIR_OPTIMIZE_REF_MISSING_VARINFO, getNodeID(), getNodeName(), args);
					problems = ProblemReport.addProblem(problem, problems);
				}
			}
		}
		return problems;
	}

	private void deleteResponseNodesNoLongerInResponseList(List<ResponseListItemDO> oldResponseList, List<ResponseListItemDO> newResponseList) throws ApplicationException {
		// When the new list is null or empty, every old entry counts as absent and its response
		// node is deleted.
		if (oldResponseList == null || oldResponseList.size() == 0) {
			return;
		}
		for (ResponseListItemDO rlido : oldResponseList) {
			if (!isResponseListContainsNodeID(newResponseList, rlido.getID())) {
				deleteResponseNode(rlido.getID());
			}
		}
	}

	private boolean isResponseListContainsNodeID(List<ResponseListItemDO> responseList, String responseeID) {
		// A null ID or a null or empty list never matches.
		if (responseeID == null) {
			return false;
		}
		if (responseList == null || responseList.size() == 0) {
			return false;
		}
		for (ResponseListItemDO rlido : responseList) {
			if (responseeID.equals(rlido.getID())) {
				return true;
			}
		}
		return false;
	}
	    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MANodeCopyPaste#createCopyPasteDescriptor(List copySetNodes, List currentClipboard)
	 */
	@Override
	public List<CINodeClipboardEntry> createCopyPasteDescriptor(List<CINodeID> copySetNodes, List<CINodeClipboardEntry> currentClipboard) throws ApplicationException {
		// Returns null, not an empty list, when this node is already on the clipboard, so it is
		// never added twice.
		if (currentClipboard != null && CINode.isNodeAlreadyInClipboard(getNodeID(), currentClipboard)) {
			return null;
		}
		CINodeClipboardEntry nodeClipboardEntry = null;
		List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;
		NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
		if (nodeCopyDescription.isCopyable()) {
			nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
			if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
				nodeClipboardEntry.setProblemReport(ProblemReport.addAll(nodeCopyDescription.getProblemReport(), nodeClipboardEntry.getProblemReport()));
			}
			
			if (getOutputNodeIDList() != null) {
				generatedNodeCopyDescriptionList = new ArrayList<CINodeClipboardEntry>();
				List<String> outputNodeIDList = getOutputNodeIDList();
				
				for (String outputNodeID : outputNodeIDList) {
					CINode ciNode = getCIFlow().getNodeReference(outputNodeID);
					// Only downstream response nodes travel with the communication node. Other
					// output nodes are not included.
					if (ciNode != null && ciNode instanceof MAResponseNode)	{
						CINodeClipboardEntry generatedNodeClipboardEntry = ciNode.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
						if (generatedNodeClipboardEntry != null) {
							generatedNodeCopyDescriptionList.add(generatedNodeClipboardEntry);
						}
					}
				}
			}

		}
		else {
			// An empty entry still takes the first position. The list always starts with this
			// node's entry, followed by any response node entries.
			nodeClipboardEntry = new CINodeClipboardEntry();
		}
		List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
		fullClipboardEntryList.add(nodeClipboardEntry);
		if (generatedNodeCopyDescriptionList != null && generatedNodeCopyDescriptionList.size() > 0) {
			fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
		}
		return fullClipboardEntryList;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.flow.MAExportBaseNode#updateFromOldNodeDescriptor(com.ralnoro.analytics.crm.flow.CINodeClipboardEntry,int,int,java.util.Map,com.ralnoro.analytics.crm.error.client.ProblemReport)
	 */
	@Override
	public ProblemReport updateFromOldNodeDescriptor(CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID,CINodeID> old2NewNodeIDMap, ProblemReport pr) throws ApplicationException {
		ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
		// Any failure is recorded in the returned report instead of propagating. Fields already
		// copied before the failure stay applied.
		try {
			CommunicationDO pasteCommunicationDO = getCommunicationDO();
			CommunicationDO copyCommunicationDO = (CommunicationDO) nodeDescriptor.getNodeDataDO();
			
			pasteCommunicationDO.setDateModified(new Date());
			// Cloned so the pasted node does not share the definition object with the copied node.
			// Node attributes below are cloned for the same reason.
			pasteCommunicationDO.setCommunicationDefinition((CommunicationDefinitionDO) copyCommunicationDO.getCommunicationDefinition().clone());
			pasteCommunicationDO.setIDColVar(copyCommunicationDO.getIDColVar());
			pasteCommunicationDO.setExecuteContactHistory(copyCommunicationDO.isExecuteContactHistory());
			pasteCommunicationDO.setChannel(copyCommunicationDO.getChannel());
			pasteCommunicationDO.setChannelCd(copyCommunicationDO.getChannelCd());
			pasteCommunicationDO.setMinNumOffers(copyCommunicationDO.getMinNumOffers());
			pasteCommunicationDO.setMaxNumOffers(copyCommunicationDO.getMaxNumOffers());
			pasteCommunicationDO.setMaxBudget(copyCommunicationDO.getMaxBudget());
			pasteCommunicationDO.setMinBudget(copyCommunicationDO.getMinBudget());
			pasteCommunicationDO.setUnitCost(copyCommunicationDO.getUnitCost());
			pasteCommunicationDO.setOfferGroup(copyCommunicationDO.getOfferGroup());
			pasteCommunicationDO.setOfferSubGroup(copyCommunicationDO.getOfferSubGroup());
			pasteCommunicationDO.setCode(copyCommunicationDO.getCode());

			NodeDO copyNodeDO = nodeDescriptor.getNodeDO();
			NodeDO pasteNodeDO = getNodeDO();
			
			
			//copy the node attributes
			List<NodeAttributeDO> oldNodeAttributeDOList = copyNodeDO.getNodeAttributes();
			List<NodeAttributeDO> newNodeAttributeDOList = null;
			
			if (oldNodeAttributeDOList != null) {
				newNodeAttributeDOList = new ArrayList<NodeAttributeDO>(oldNodeAttributeDOList.size());
				for (NodeAttributeDO oldNodeAttributeDO : oldNodeAttributeDOList) {
					newNodeAttributeDOList.add((NodeAttributeDO)oldNodeAttributeDO.clone());
				}
			}
			// A null attribute list on the source leaves the pasted node with null attributes.
			pasteNodeDO.setNodeAttributes(newNodeAttributeDOList);
		
		
				
		// The pasted list is all or nothing. If any referenced treatment is missing from the
		// campaign universe, the list becomes null rather than a partial list. For example, with
		// references T1, T2 and T3 where T2 is missing, the result is null, not T1 and T3.
		if (copyCommunicationDO.getTreatmentsToDisplay() != null){
			boolean treatmentsToDisplayModified = false;
			ArrayList<TreatmentReferenceDO> treatmentsToDisplay = new ArrayList<>();

			CampaignDO campaignDO = getCampaignDO();
			for(TreatmentReferenceDO oldTreatmentRefDO : (List<TreatmentReferenceDO>) (List) copyCommunicationDO.getTreatmentsToDisplay()){		
				TreatmentDO universeTreatmentDO = campaignDO.getTreatmentDOFromUniverse(oldTreatmentRefDO.getTreatmentId());					
				if(universeTreatmentDO == null){
					treatmentsToDisplayModified = true;
					break;
				}	
				else{
					// New reference objects are built from the ID and copy number instead of
					// reusing the copied ones.
					TreatmentReferenceDO newTreatmentRefDO = new TreatmentReferenceDO(oldTreatmentRefDO.getTreatmentId(), oldTreatmentRefDO.getTreatmentCopyNumber());
					treatmentsToDisplay.add(newTreatmentRefDO);
				}
			}
			
			if(treatmentsToDisplayModified){
				pasteCommunicationDO.setTreatmentsToDisplay(null);
			}
			else{
				pasteCommunicationDO.setTreatmentsToDisplay((List) treatmentsToDisplay);
			}				
		}
		
			// Applied after the code is copied from the source, so the code may be replaced.
			pasteCommunicationDO = updateCommCode(pasteCommunicationDO, true);
			
			//checking if the treatments on the branch exists inside the universe list
			if (copyCommunicationDO.getAudienceList() != null) {	
				// Scans the copied node's audiences. This loop only warns and sets the hidden
				// modification flag; it does not change any treatment list itself.
				for (AudienceDO audience : copyCommunicationDO.getAudienceList()) {
					if(audience.getTreatmentList() != null){
						for (TreatmentDO treatment : (List<TreatmentDO>) audience.getTreatmentList()) { 				
							if (treatment != null) {
								if(getCampaignDO().getTreatmentDOFromUniverse(treatment.getId()) == null){
									String [] args = new String[] {treatment.getDisplayCode()};
									addWarningMessage(new MAProblem("nonMAException", ErrorCode.REMOVING_TREATMENT, getNodeID(), getNodeName(), args));
									this.setHiddenModificationFlag(true);	
									
									// The message is only built when warnings are logged.
									if(getLog().isWarnEnabled()){
										StringBuilder stb = new StringBuilder();
										stb.append("Removing treatment ");
										stb.append(treatment.getDisplayCode());
										stb.append("/");
										stb.append(treatment.getDisplayName());
										stb.append(" from node ");
										stb.append(getNodeName());
										stb.append(" since it does not exist in the treatment universe for campaign ");
										stb.append(getCampaignDO().getName());
										getLog().warn(stb);
									}
								}							
							}
						}
					}		
				}
			}	
			
	    } catch(Exception e) {
			pr2 = ProblemReport.addProblem(new MAProblem(getNodeID(), getNodeName(), null, null, e), pr2);
		}
		return pr2;
	}

    @Override
    public ProblemReport pastePostReconnectionUpdate(CINodeClipboardEntry nodeEntry,
            List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset,
            Map<CINodeID, CINodeID> old2NewNodeIDMap, String campDefID) throws ApplicationException {

        // The report starts null. Each step returns the report it was given or an extended one, so
        // every result must be reassigned to pr or problems are lost.
        ProblemReport pr = null;
        CommunicationDO copyCommunicationDO = (CommunicationDO) nodeEntry.getNodeDataDO();
        CommunicationDO pasteCommunicationDO = getCommunicationDO();

        // Filter the response list of the paste node...
        pr = filterResponseList(copyCommunicationDO, nodeEntryList, xOffset, yOffset, old2NewNodeIDMap, pr);

        // Update Refinement List
        pasteCommunicationDO.setRefinementNodeList(updateRefinementListAfterPaste(copyCommunicationDO.getRefinementNodeList(),
                old2NewNodeIDMap));

        // Filter the audience list of the paste node...
        // NOTE: The communication node can be connected to multiple audiences, so each copied audienceDO is
        // matched to its pasted counterpart. A problem is added if the pasted input cell is missing.
        pr = filterAudience(copyCommunicationDO, old2NewNodeIDMap, pr);

        // Filter ExportDefs
        pr = filterExportDefsAfterPaste(campDefID, pr);

        // Run through the export list and check paths
        if (getExportDOList() != null) {
            ProblemReport xpProblemReport = null;
            xpProblemReport = validateExportPaths(getExportDOList(), xpProblemReport);
            // Only when an export path problem is found is the node marked dirty and its state
            // set. A clean validation leaves both unchanged.
            if (ProblemReport.hasProblems(xpProblemReport)) {
                markDirty();
                setNodeState(2);
                pr = ProblemReport.addAll(xpProblemReport, pr);
            }
        }

        // Retain the package codes of the copied node
        updatePackageCodes(pasteCommunicationDO, copyCommunicationDO, old2NewNodeIDMap);

        return pr;
    }

    private ProblemReport filterResponseList(CommunicationDO copyCommunicationDO,
            List<CINodeClipboardEntry> nodeEntryList, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,
            ProblemReport pr) throws ApplicationException {
        
        List<ResponseListItemDO> oldResponseList = copyCommunicationDO.getResponseList();
        if (oldResponseList == null)
            return pr;
        
        List<ResponseListItemDO> newResponseList = this.getCommunicationDO().getResponseList();
        if (newResponseList == null)
            return pr;

        for (ResponseListItemDO oldResponseListItemDO : oldResponseList) {
            // Only process responses that were selected on the original node and are still in the list
            if (oldResponseListItemDO.isSelected()) {
                String oldResponseID = oldResponseListItemDO.getResponseID();
                for (ResponseListItemDO newResponseListItemDO : newResponseList) {
                    // Response IDs of selected items must not be null. Only the first matching
                    // item in the pasted list is updated, and the break below ends the inner
                    // search.
                    if (oldResponseID.equals(newResponseListItemDO.getResponseID())) {
                        
                        // The pasted item is updated and selected before createResponseNode is
                        // called, so the response node is built from the copied settings.
                        newResponseListItemDO.updateFromOldResponseListItemDO(oldResponseListItemDO);
                        newResponseListItemDO.setSelected(true);

                        // Create associated response node and add it to the communication node
                        String newResponseNodeID = createResponseNode(newResponseListItemDO);
                        CINode newResponseNode = this.getNodeReference(newResponseNodeID);
                        if (newResponseNode == null) {
                            // Unable to access newly created response node, report a problem
                            String[] args = {oldResponseListItemDO.getCode(), getNodeName()};
                            pr = ProblemReport.addProblem(new MAProblem("appException",
                                    ErrorCode.PASTE_CREATE_RESPONSE, this.getNodeID(), this.getNodeName(), args), pr);
                            // On failure only this response is skipped. The outer loop goes on
                            // with the remaining selected responses.
                            break;
                        }

                        // Find the corresponding response node in the old response list, if not found then the
                        // node entry will be null
                        CINodeClipboardEntry oldResponseNodeDescriptor = MAResponseNode
                                .findResponseNodeClipboardEntryByCode(nodeEntryList, newResponseListItemDO.getCode(),
                                        this.getNodeID(), old2NewNodeIDMap);
                        // The clipboard entry may be null when the copied response node was not
                        // part of the selection. It is still passed on, so the new response node
                        // is always given the update call.
                        pr = newResponseNode.updateFromOldNodeDescriptor(oldResponseNodeDescriptor, xOffset, yOffset,
                                old2NewNodeIDMap, pr);
                        break;
                    }
                }
            }
        }
        return pr;
    }

    /*
     * Go through the audienceDOs of the copied node and update the matching audienceDO of the pasted node,
     * matched by the mapped input cell node ID.
     */
    public ProblemReport filterAudience(CommunicationDO copyCommunicationDO, Map<CINodeID, CINodeID> old2NewNodeIDMap,
            ProblemReport pr) throws ApplicationException {

        CommunicationDO pasteCommunicationDO = this.getCommunicationDO();
        // If either node has no audience list, nothing is copied and no problem is added.
        if ((pasteCommunicationDO.getAudienceList() == null) || (copyCommunicationDO.getAudienceList() == null))
            return pr;

        // We will keep all the AudienceDOs from the new node and update Treatments based on the old node
        Map<CINodeID, AudienceDO> pasteAudienceIDMap = new HashMap<CINodeID, AudienceDO>(getCommunicationDO()
                .getAudienceList().size());

        // Index the audiences of the new node by their input node IDs
        for (AudienceDO newAudienceDO : getCommunicationDO().getAudienceList()) {
            CINodeID marketingNodeID = new CINodeID(newAudienceDO.getNodeID());
            pasteAudienceIDMap.put(marketingNodeID, newAudienceDO);
        }

        for (AudienceDO copyAudienceDO : copyCommunicationDO.getAudienceList()) {
            // Mapping between the copy InputCINodeIDs and the paste InputCINodeIDs (Nodes may have been copied so
            // their IDs may differ)
            String copyInputNodeID = copyAudienceDO.getNodeID();
            // The key is rebuilt from the string ID, so a match is found only if CINodeID compares
            // equal by that ID.
            CINodeID pasteInputCINodeID = old2NewNodeIDMap.get(new CINodeID(copyInputNodeID));

            // If there isn't a mapping, then the original InputNode node wasn't selected to be copied
            if (pasteInputCINodeID == null)
                continue;

            AudienceDO pasteAudienceDO = pasteAudienceIDMap.get(pasteInputCINodeID);
            // The copied input cell is not an audience of the pasted node: report it and go on
            if (pasteAudienceDO == null) {
                String[] args = { this.getNodeName(), copyAudienceDO.getNodeName() };
                pr = ProblemReport.addProblem(new MAProblem("appException",
                        ErrorCode.PASTE_MISSING_AUDIENCE_INPUT_CELL, this.getNodeID(), this.getNodeName(), args), pr);
                // A missing pasted audience is reported for this audience only, and the other
                // copied audiences are still processed.
                continue;
            }

            pr = updateAudienceDOFromOldAudienceDO(copyAudienceDO, pasteAudienceDO, pr);
        }

        return pr;
    }

    /**
     * Update AudienceDO from Old AudienceDO
     * 
     * @param copyAudienceDO
     * @param pasteAudienceDO
     * @param pr
     * @return
     */
    private ProblemReport updateAudienceDOFromOldAudienceDO(AudienceDO copyAudienceDO, AudienceDO pasteAudienceDO,
            ProblemReport pr) throws ApplicationException {
        // copy treatment details from copyAudienceDO

        pr = updatePastedControlGroupData(copyAudienceDO, pasteAudienceDO, pr);

        // The A/B test settings are copied before the treatment checks below, so they carry over
        // even when the copied audience has no treatments or the campaign has no treatment
        // universe.
        pasteAudienceDO.setAbTestEnabled(copyAudienceDO.isAbTestEnabled());

        pasteAudienceDO.setTestSplitNodeDataDO(copyAudienceDO.getTestSplitNodeDataDO());

        if (copyAudienceDO.getTreatmentList() == null)
            return pr;

        List<TreatmentDO> pasteUniverseList = getCampaignDO().getTreatmentUniverse();
        if (pasteUniverseList == null)
            return pr;

        // Index the PasteTreatmentUniverse DO
        Map<String, TreatmentDO> pasteTreatmentUniverseMap = new HashMap<String, TreatmentDO>(pasteUniverseList.size());
        for (TreatmentDO treatmentDO : pasteUniverseList) {
            // Treatments are matched by name, not ID. If two universe entries share a name, the
            // later one wins.
            pasteTreatmentUniverseMap.put(treatmentDO.getName(), treatmentDO);
        }

        // Place the treatment from PasteTreatmnetUniverse into pasteAudienceDO if
        // a matching treatment was found in the CopyTreatment List
        for (TreatmentDO copyTreatmentDO : (List<TreatmentDO>) copyAudienceDO.getTreatmentList()) {

            TreatmentDO pasteTreatmentDO = null;
            try {
                String name = copyTreatmentDO.getName();
                TreatmentDO pasteTreatmentDOFromMap = pasteTreatmentUniverseMap.get(name);
                if (pasteTreatmentDOFromMap != null)
                    pasteTreatmentDO = (TreatmentDO) pasteTreatmentDOFromMap.clone();
            } catch (CloneNotSupportedException e) {
                throw new ApplicationException("Unable to clone TreatmentDO when copying node" + this.getNodeName(), e);
            }

            // Copied treatments whose name is not in this campaign's universe are dropped without
            // a problem being reported.
            if (pasteTreatmentDO == null)
                continue; // If not found then ignore the copyTreatment

            // Copy the CopyNumber and PromptValues of the copied treatment
            pasteTreatmentDO.setCopyNumber(copyTreatmentDO.getCopyNumber());

            pasteAudienceDO.addTreatment(pasteTreatmentDO);

            // This runs after addTreatment on purpose, because the added treatment is the same
            // object, so setting its prompt values here still reaches the audience. The prompt
            // values are cloned so the two nodes do not share them.
            if (copyTreatmentDO.getPromptValues() != null) {
                PromptValuesInterface pv = copyTreatmentDO.getPromptValues();
                pasteTreatmentDO.setPromptValues(PromptHelper.clonePromptValues(pv));
            }
        }

        return pr;
    }

    /**
     * update paste control group data
     * 
     * @param copyAudienceDO the AudienceDO to copy
     * @param pasteAudienceDO the AudienceDO to paste into
     * @param pr the ProblemReport for the paste
     * @return the ProblemReport after control groups have been cloned
     */
    private ProblemReport updatePastedControlGroupData(AudienceDO copyAudienceDO, AudienceDO pasteAudienceDO,
            ProblemReport pr) throws ApplicationException {
        if (copyAudienceDO == null)
            return pr;

        // Clone the control group configuration of the copied audience
        ControlGroupConfigDO copyAudCgConfigDO = copyAudienceDO.getControlGroupConfigDO();
        if (copyAudCgConfigDO != null) {
            ControlGroupConfigDO pasteAudCgConfigDO = (ControlGroupConfigDO) copyAudCgConfigDO.clone();
            pasteAudienceDO.setControlGroupConfigDO(pasteAudCgConfigDO);
            // The configuration is cloned so the two audiences do not share it, but the actual
            // count is reset to -1 rather than copied, so the copied audience's count is not shown
            // for the pasted one.
            pasteAudienceDO.setControlGroupActualCount(-1L);
        } else {
            pasteAudienceDO.setControlGroupConfigDO(null);
        }

        // clear the control group code when the pasted audience has no cell code
        AudienceControlGroupDO pasteCgDO = pasteAudienceDO.getAudienceControlGroupDO();
        if (pasteCgDO != null) {
            // A pasted audience without a cell code keeps its control group but loses the control
            // group code.
            if (pasteAudienceDO.getCellCode() == null) {
                pasteCgDO.setCode(null);
            }
        }

        return pr;
    }

    @Override
    public List<MarketingCellNode> getMarketingCellNodeList() throws ApplicationException {
        return MarketingCellNodeCoreHelper.getMarketingCellNodeList(this, getLog());
    }

    /**
     * @param pasteCommunicationDO
     * @param copyCommunicationDO
     * @param old2NewNodeIDMap
     * @throws ApplicationException
     */
    private void updatePackageCodes(CommunicationDO pasteCommunicationDO,
            CommunicationDO copyCommunicationDO, Map<CINodeID, CINodeID> old2NewNodeIDMap)
                    throws ApplicationException {
        if ((pasteCommunicationDO == null) || (pasteCommunicationDO.getAudienceList() == null))
            return;

        // If we are Not retaining codes during paste, then don't update package codes either
        if (!isRetainCodesDuringPaste())
            return;

        List<AudienceDO> oldAudienceDOList = copyCommunicationDO.getAudienceList();
        if (oldAudienceDOList == null)
            return;

        for (AudienceDO oldAudienceDO : oldAudienceDOList) {
            // Mapping between the copy oldInputCINodeIDs and the paste oldInputCINodeIDs (Nodes may have been copied so
            // their IDs may differ)
            String oldMarketingCellNodeID = oldAudienceDO.getNodeID();
            CINodeID newMarketingCellNodeCID = old2NewNodeIDMap.get(new CINodeID(oldMarketingCellNodeID));

            if (newMarketingCellNodeCID == null)
                continue;
            // Any node an audience points to is assumed to be a MarketingCellNode, and the cast
            // fails otherwise.
            MarketingCellNode newMarketingCellNode = (MarketingCellNode) getNodeReference(newMarketingCellNodeCID
                    .getUuid());

            if (newMarketingCellNode == null)
                continue;

            // The pasted node must hold an audience whose cell code equals the new cell node's
            // code, because the lookup result is used without a null check.
            PackageDO newPackageDO = pasteCommunicationDO.getAudienceDOByCellCode(newMarketingCellNode.getNodeCode())
                    .getPackageDO();
            PackageDO oldPackageDO = oldAudienceDO.getPackageDO();
            // The package code is copied only when both audiences have a package. Otherwise the
            // pasted package keeps its own code.
            if (newPackageDO != null && oldPackageDO != null) {
                newPackageDO.setPackageCode(oldPackageDO.getPackageCode());
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // Contact History Support
    //------------------------------------------------------------------------------------------------------------------

    /**
     * @param memberTableDO The contactHistoryTabledo to set.
     */
    private void setContactHistoryTableDO(MemberTableDO memberTableDO) throws ApplicationException {
        CommunicationDO commDO = this.getCommunicationDO();
        if (commDO != null) {
            commDO.setContactHistoryTableDO(memberTableDO);
        }
    }

    /**
     * @return Returns the contactHistoryTabledo.
     */
    private MemberTableDO getContactHistoryTableDO() throws ApplicationException {
        CommunicationDO commDO = this.getCommunicationDO();
        if (commDO != null) {
            return commDO.getContactHistoryTableDO();
        }
        return null;
    }

    /**
     * @return Returns the table name of the contactHistoryTabledo.
     */
    public String getContactHistoryTableName() throws ApplicationException {
        CommunicationDO commDO = this.getCommunicationDO();
        if (commDO != null) {
            if (commDO.getContactHistoryTableDO() != null) {
                return commDO.getContactHistoryTableDO().getTableName();
            }
        }
        return null;
    }

    protected boolean isUpdateContactHistory() throws ApplicationException {
        // Without communication data, contact history is never updated.
        if (this.getCommunicationDO() == null) {
            return false;
        }
        return this.getCommunicationDO().isExecuteContactHistory();
    }

    /**
     * Return true if export is configured for at least one customer level export.
     *
     * @return
     * @throws ApplicationException
     */
    private boolean isAtLeastOneExportCustomerLevel() throws ApplicationException {
        if (this.getExportDOList() == null) {
            return false;
        }
        for (ExportDO exportDO : this.getExportDOList()) {
            // Returns at the first customer-level export, and an absent export list counts as
            // none.
            if (exportDO.isCustomerLevelExport()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Migrates a communicationDO of a migrated campaign: initializes the campaign control group defaults, the
     * communication control groups and the communication exports.
     * 
     * @param communicationDO The communicationDO to migrate
     * @param problemReport The problemReport
     */
    private ProblemReport migrate5_xCommunicationDOto6_1(CommunicationDO communicationDO, ProblemReport problemReport)
            throws ApplicationException {
        // Initialize the campaign control group defaults
        if (this.getCampaignDO() != null) {
            problemReport = ControlGroupHelper.initializeCampaignControlGroupDefaultsForMigratedCampaign(this.getCIFlow()
                    .getBusinessContextDO(), this.getCampaignDO(), problemReport);
        }

        // initialize the communication control groups
        problemReport = ControlGroupHelper.initializeCommunicationControlGroupsForMigratedCampaign(this.getCIFlow()
                .getBusinessContextDO(), this.getCampaignDO(), communicationDO, this.getCIFlow(), this.getSID(),
                problemReport);

        // initialize exports
        problemReport = ControlGroupHelper.initializeCommunicationExports(communicationDO, problemReport);

        return problemReport;
    }

    /**
     * Updates the Cell Control Group Type for a specified node.
     * 
     * @param cellNodeID
     * @param controlGroupType The control group type for the cell specified by the cellID
     * @param inPostLoadMigration if true, there is no need to markDirty as nothing has changed really
     */
    @Override
    public void updateCellControlGroupType(String cellNodeID, String controlGroupType, boolean inPostLoadMigration)
            throws ApplicationException {
        // A null argument, or a cell with no audience below, is logged and then thrown as an
        // ApplicationException, so no partial update happens.
        if (cellNodeID == null) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("MACommunicationNode#updateCellControlGroupType called with null cellID in communication node ");
            stb.append(this.getNodeName());
            stb.append(", Campaign ");
            stb.append(this.getCampaignName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }

        if (controlGroupType == null) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("MACommunicationNode#updateCellControlGroupType called with null controlGroupType in communication node ");
            stb.append(this.getNodeName());
            stb.append(", Campaign ");
            stb.append(this.getCampaignName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }

        AudienceDO audienceDO = this.getAudienceDO(cellNodeID);
        if (audienceDO == null) {
            StringBuilder stb = new StringBuilder(80);
            stb.append("Unable to find Marketing Cell with UUID ");
            stb.append(cellNodeID);
            stb.append("in MACommunicationNode#updateCellControlGroupType for communication node ");
            stb.append(this.getNodeName());
            stb.append(", Campaign ");
            stb.append(this.getCampaignName());
            getLog().error(stb);
            throw new ApplicationException(stb);
        }

        // Setting the type it already has changes nothing and does not mark the node dirty. The
        // parent-provided refresh below still runs every time.
        if (!controlGroupType.equals(audienceDO.getControlGroupType())) {
            audienceDO.setControlGroupType(controlGroupType);
            // These three types rebuild the audience control group from the campaign and
            // communication. Any other type removes it.
            if ("nonVisual".equals(controlGroupType)
                    || "parentProvided".equals(controlGroupType)
                    || "oldStyle".equals(controlGroupType)) {
                ControlGroupHelper.initializeAudienceControlGroup(this.getBusinessContextDO(), this.getCampaignDO(),
                        (CommunicationDO) this.getNodeDataDO(), audienceDO, this.getCIFlow(), this.getSID());
            } else {
                audienceDO.setAudienceControlGroupDO(null);
            }

            // A post-load migration only reconciles stored data, so the node is not marked dirty.
            if (!inPostLoadMigration) {
                markDirty();
            }
        }
        if ("parentProvided".equals(controlGroupType)) {
            // The cell ID must name a MarketingCellNode in this flow, or the cast or the next call
            // fails.
            MarketingCellNode mkCellNode = (MarketingCellNode) this.getCIFlow().getNodeReference(cellNodeID);
            MarketingCellNodeDataDO mkNDDO = mkCellNode.getMarketingCellNodeDataDO();
            ControlGroupHelper.updateExternalAudienceControlGroup(mkNDDO, audienceDO, this.getCIFlow(), this.getSID(), null);
        }
    }

    /**
     * Removes table foreign keys, setting them all to null
     * 
     * @param commDO The communications node to be modified
     * @param nullifyControlGroups true iff we should remove the control group table info from the audiences
     */
    private static void nullifyTableReferences(CommunicationDO commDO, boolean nullifyControlGroups)
            throws ApplicationException {
        if (commDO != null) {
            commDO.setMemberTableDO(null);
            commDO.setContactHistoryTableDO(null);
            // Control group tables and actual counts are cleared only when asked. The member and
            // contact history tables are always cleared.
            if (nullifyControlGroups) {
                ControlGroupHelper.nullifyControlGroupTables(commDO);
                ControlGroupHelper.clearControlGroupActualCounts(commDO.getAudienceList());
            }
        }
    }

    /**
     * Returns the names of the tables held by this communication node.
     */
    @Override
    public List<String> getPersistentTableNames() throws ApplicationException {
        // Never returns null, and with no communication data the list is empty.
        List<String> tableList = new ArrayList<String>();
        CommunicationDO commDO = getCommunicationDO();
        if (commDO == null) {
            return tableList;
        }
        // get the temp member table name
        if (commDO.getMemberTable() != null) {
            tableList.add(commDO.getMemberTable());
        }
        // get the contact history tables
        if (commDO.getContactHistoryTableDO() != null) {
            if (commDO.getContactHistoryTableDO().getTableName() != null) {
                tableList.add(commDO.getContactHistoryTableDO().getTableName());
            }
            // get the control group tables from the audiences
            if (getAudienceList() != null) {
                for (AudienceDO audienceDO : getAudienceList()) {
                    if (audienceDO.getControlGroupTableDO() != null) {
                        tableList.add(audienceDO.getControlGroupTableDO().getTableName());
                    }
                }
            }
        }
        // get the population optimized tables
        OptimizeDO opData = commDO.getOptimizeData();
        if (opData == null) {
            return tableList;
        }
        OptimizationResultDO opResult = opData.getOptimizedResults();
        if (opResult != null) {
            List<OptimizedCellDO> cellList = opResult.getCellList();
            if (cellList != null) {
                for (OptimizedCellDO cell : cellList) {
                    // check each cell for tablename
                    if (cell.getMemberTable() != null) {
                        String tableName = cell.getMemberTable().getTableName();
                        if (tableName != null) {
                            tableList.add(tableName);
                        }
                    }
                    // check the A/B test cells as well
                    List<OptimizedCellDO> abCells = cell.getAbTestOptimizedCellList();
                    if (abCells != null && !abCells.isEmpty()) {
                        for (OptimizedCellDO abCell : abCells) {
                            if (abCell.getMemberTable() != null && abCell.getMemberTable().getTableName() != null) {
                                tableList.add(abCell.getMemberTable().getTableName());
                            }
                        }
                    }
                }
            }
        }
        return tableList;
    }

    /**
     * Sets/Resets the communication target population size
     * 
     * @param memberTableSize Long containing the population size, may be null
     */

    public void setPopulationSize(Long memberTableSize) throws ApplicationException {
        if (getCommunicationDO() != null) {
            getCommunicationDO().setPopulationSize(memberTableSize);
        }
    }

    // ---[ Control Group Implementation ]--------------------------------------------------------------------------

    /**
     * Figure out the audience count that have been dropped due to the optimization or control groups.
     * 
     * @return long containing the number of dropped customers
     */
    @Override
    public long calculateDroppedCount() throws ApplicationException {
        CommunicationDO commDO = (CommunicationDO) this.getNodeDataDOForUI();
        boolean isOptimized = isOptimizedData();

        return calculateDroppedCount(commDO, isOptimized);

    }

    /**
     * Calculates the dropped count for the given communicationDO and optimized status
     * 
     * @param commDO
     * @param isOptimized
     * @return the number of dropped customers, or -1 if unknown
     * @throws ApplicationException
     */
    public static long calculateDroppedCount(CommunicationDO commDO, boolean isOptimized) throws ApplicationException {
        // if optimized, then just count the difference in count
        // from the commPreOptimizedCount
        if (isOptimized) {
            OptimizeDO optDO = commDO.getOptimizeData();
            OptimizationResultDO optResultDO = optDO.getOptimizedResults();
            // Callers must pass isOptimized only when the optimize data and its results are both
            // present, since neither is checked here. This branch ignores control groups and never
            // returns -1. For example, 1000 pre-optimized and 800 kept gives 200, and a zero or
            // negative difference is returned as is.
            return optResultDO.getCommPreOptimizedCount() - optResultDO.getCount();
        }

        // if there aren't any audiences, then we're not sure how much is dropped, so return -1.
        List<AudienceDO> audDOs = commDO.getAudienceList();
        if (audDOs == null || audDOs.size() < 1) {
            return -1;
        }

        long dropCnt = 0;
        // sum up the control group counts of all the control groups defined
        for (AudienceDO audDO : audDOs) {
            // don't worry about audiences without control groups
            if (!audDO.isControlGroupEnabled()) {
                continue;
            }
            // for oldstyle control groups, report all the audience's customers as dropped.
            if ("oldStyle".equals(audDO.getControlGroupType())) {
                // An old-style control group holds back the whole cell, so its full total count is
                // counted as dropped, not a separate actual count.
                dropCnt += audDO.getTotalCount();
            } else if ("notSupported".equals(audDO.getControlGroupType())) {
                // do nothing, dropped count is unknown for unsupported types
            } else {
                dropCnt += audDO.getControlGroupActualCount();
            }
        }

        // A total of zero is reported as -1, the same as having no audiences. For example, control
        // group counts of 50 and 30 give 80, but audiences that are all "notSupported" or not
        // enabled give -1, not 0.
        return dropCnt > 0 ? dropCnt : -1;
    }

    /**
     * Update node data DO with updated values from a node data VO.
     * 
     * @param sid
     * @param nodeDataVO NodeDataVO containing updates for a node data DO
     * @return modified node data DO
     */
    @Override
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO) throws ApplicationException {
        CommunicationDO commDO = (CommunicationDO) super.updateNodeDataDO(sid, nodeDataVO);
        CommunicationVO commVO = (CommunicationVO) nodeDataVO;

        // Check communication definition (if there is one defined) to see if it is different than we have.
        // If so we have to refetch it.
        String voDefinitionId = commVO.definitionId;
        // A null definition ID clears the definition and empties the exports. A definition is
        // reloaded only when none is held or the VO flags it as changed, and otherwise the one
        // held is kept.
        if (voDefinitionId == null) {
            commDO.setCommunicationDefinition(null);
            // This shared list is immutable, so code that later adds to exportList must replace it
            // first.
            commVO.exportList = Collections.EMPTY_LIST;
        } else if (commDO.getCommunicationDefinition() == null) {
            commDO.setCommunicationDefinition(WebAppContext.getMAConfigBean().loadCommunicationDefinition(sid,
                    voDefinitionId, true));
        } else if (commVO.definitionUpdated) {
            commDO.setCommunicationDefinition(WebAppContext.getMAConfigBean().loadCommunicationDefinition(sid,
                    voDefinitionId, true));
        }

        // if exports are defined for target communication then we have to
        // include the exports into the communication definition.
        CommunicationDefinitionDO definition = commDO.getCommunicationDefinition();
        if (definition != null) {
            // retrieve the ExportProxyHelper for this communication
            Locale locale = this.getCIFlow().getMASession().getLocale();
            ExportProxyHelper helper = getExportHelper(commDO, sid, locale, true, false, true);
            // update the definitions with the current export data
            if (!getSubjectID().equals("sAsSubjectNotDefined")) {
                definition.setExportData(getExportDOList(sid, definition, null, commVO.exportList, helper));

                // validate the seed lists of the exports
                ProblemReport pr = this.validateSeedLists(sid, commDO, null);
                if (ProblemReport.hasProblems(pr)) {
                    // Throwing here leaves the changes already made to commDO and the definition
                    // in place.
                    throw new UserException(pr);
                }

            }

            definition.updateThresholdValues(commVO.threshold);

            // update threshold information if response list is defined
            // both on the node and in the VO
            List<ResponseListItemDO> responses = definition.getResponseList();
            if ((null != responses) && (!responses.isEmpty())) {
                if ((null != commVO.responseList) && (!commVO.responseList.isEmpty())) {
                    // index communication definition response DO's
                    Map<String, ResponseListItemDO> responseMap = new HashMap<String, ResponseListItemDO>(
                            2 * responses.size());
                    for (ResponseListItemDO rliDO : responses) {
                        responseMap.put(rliDO.getID(), rliDO);
                    }
                    // update from VO information
                    for (ResponseListItemVO rliVO : commVO.responseList) {
                        // VO items whose ID is not in the definition are ignored.
                        ResponseListItemDO rliDO = responseMap.get(rliVO.id);
                        if (null != rliDO) {
                            rliDO.updateResponseListItemDO(rliVO);
                        }
                    }
                }
            }
        }

        // validate the CI360 exports
        ProblemReport pr = validateCI360Exports(commDO, null);
        // Only error-type problems stop the update. Warnings are kept in pr and passed into the
        // A/B test step.
        if (pr != null && ProblemReport.containsAnErrorType(pr)) {
            throw new UserException(pr);
        }

        // Validate the updated VO data
        pr = updateABTestOptimizationNodeData(commDO, commVO, pr);

        if (pr != null && ProblemReport.containsAnErrorType(pr)) {
            throw new UserException(pr);
        }
        return commDO;
    }
  
	@Override
  	public ProblemReport getWarningsForUpdateNodeData(NodeDataDO nodeDataDO, ProblemReport pr) throws ApplicationException {
		if (nodeDataDO != null) {
			// nodeDataDO must be a CommunicationDO, or the cast throws.
			CommunicationDefinitionDO commDefDO = ((CommunicationDO) nodeDataDO).getCommunicationDefinition();
			if (commDefDO != null) {
				List<ExportDO> exportDOList = commDefDO.getExportData();
				if (exportDOList != null) {
					for (ExportDO exportDO : exportDOList) {
						SeedsDO seedsDO = null;
						// A failure to read seeds must not stop the other exports or the later
						// validations, so the exception is dropped and the export is skipped.
						try {
							seedsDO = getSeedsDO(exportDO);
						}
						catch (ApplicationException ae) {
							// treated as having no seeds
						}
						if (seedsDO != null) {
							ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
							List<ExportDefinitionLineItemDO> exportDefinitionLineItemDOList = exportDefinitionDO.getLineItems();
							if (exportDefinitionLineItemDOList != null) {
								for (ExportDefinitionLineItemDO exportDefinitionLineItemDO : exportDefinitionLineItemDOList) {
									int sortType = exportDefinitionLineItemDO.getSortType();
									// The warning is added once per line item with sort type 1 or
									// 2, so one export definition can add several identical
									// warnings. It fires only when seeds are enabled and their
									// method is "exportAppend".
									if ((sortType == 1 
											|| sortType == 2)
											&& seedsDO.isSeedsEnabled() && "exportAppend".equals(seedsDO.getSeedsMethod())) {
										pr = ProblemReport.addProblem(new MAProblem("validationWarning",
												ErrorCode.EXPORT_SORT_CRITERIA_OVERRIDE, getNodeID(),
												exportDefinitionDO.getName()), pr);
									}
								}
							}
						}
					}
				}
			}
			
			// These validations run only when node data is present. Each one receives the report
			// returned by the step before, so the report carried forward is always the returned
			// one and never the one first passed in.
			pr = validateCI360Exports((CommunicationDO) nodeDataDO, pr);
			// Note for this instance a warning is generated
			pr = validateCI360Subject(nodeDataDO, true, pr);
			pr = validateABTestOptimizationSettings((CommunicationDO) nodeDataDO, pr);
		}

		return pr;
	}
	
	/**
	 * getWarningsForUpdateNodeData passes true, so subject problems are raised as warnings there.
	 */
	private ProblemReport validateCI360Subject(NodeDataDO nodeData, boolean needEWarning, ProblemReport problemReport) throws ApplicationException {
		problemReport = IntegrationUtil.validateCI360NodeSubject(getSID(), problemReport, nodeData, needEWarning);
		return problemReport;
	}

	public ProblemReport validateSeedLists(SID sid, CommunicationDO commDO, ProblemReport pr) throws ApplicationException {
		List<String> seedListIDs = commDO.getSeedListIds();
		List<String> seedListPathNames = commDO.getSeedListPathNames();
		ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
		return exportManager.validateSeedLists(sid, seedListIDs, seedListPathNames, pr);
	}
	
	@Override
	public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {
		// The channel definitions are loaded once and reused for the VO, the channel lookup and
		// every export. The root folder path is stripped from the folder paths shown.
		String rootDataFolder = getCIFlow().getMAUser().getBusinessContext().getRootDataFolderPath();
      CommunicationDO commDO = (CommunicationDO) nodeDataDO;
      MAConfigBean maConfig = WebAppContext.getMAConfigBean();
      List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(sid);
      CommunicationVO commVO = commDO.toNodeDataVO(sid, allChannels, rootDataFolder);
		
		CommunicationDefinitionDO definition = commDO.getCommunicationDefinition();
		if(definition != null) {
			Locale locale = getCIFlow().getMASession().getLocale();
			
			//-----based on ExportConfigVO to set its data fields from DO
			ExportProxyHelper helper = getExportHelper(nodeDataDO, sid, locale, false);
			
         commVO.definitionId = definition.getId();
         commVO.definitionName = definition.getName();
         FolderDO defFolder = definition.getFolder();
         if (defFolder != null) {
             commVO.definitionFolderPathName = FolderDO.chopPrefix(rootDataFolder, defFolder.getFullPathName());
         }

			ChannelDefinitionDO cdDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, definition.getChannelCd());
			if(cdDO != null) {
				commVO.channel = cdDO.toChannelDefinitionVO();
			}
			
			List<ExportDO> exportDOs = definition.getExportData();
			if(exportDOs != null) {
				ExportManagerBean exMgr = WebAppContext.getExportManagerBean();
				HashMap<String, SeedListDO> seedListMap = exMgr.getSeedListMap(getSID(), definition);
				// Variable info is fetched only for this definition's seed lists. The map's values
				// are copied into a new list for the call.
				HashMap<String, VarInfoDO> varInfoMap = exMgr.getVarInfoHashMap(getSID(), new ArrayList<SeedListDO>(seedListMap.values()));
				commVO.exportList = new ArrayList<>(exportDOs.size());
				
				for (ExportDO exportDO : exportDOs) {
               commVO.exportList.add(exportDO.toExportVO(allChannels, locale, rootDataFolder, seedListMap, varInfoMap));
            }

				// Preview tables are attached only when the definition has export data.
				commVO.exportPreviewTables = exportPreviewTables;
			}
			
			// this getExportHelper for getting treatment custom details output names
			ExportProxyHelper custDetailsHelper = getExportHelper(nodeDataDO, sid, locale, false, true, true);
	      // get all treatment custom detail output names for all channels
	      List<BaseVO> custDetails = custDetailsHelper.getTreatmentCustomDetailsFields();
	      commVO.availableTreatmentCustomDetailFields = custDetails;
	      
         // The debug text is built only when debug logging is on, because it asks for the export
         // fields of every folder.
         if (getLog().isDebugEnabled()) {
            StringBuilder sb = new StringBuilder("**** toNodeDataVO - treatment custom detail output names: [ ");
            for (BaseVO baseVO : custDetails) {
               if (baseVO instanceof ExportFolderVO) {
                  List<ExportFieldVO> fields = custDetailsHelper.getExportFields((ExportFolderVO)baseVO);
                  for (ExportFieldVO field : fields) {
                     sb.append(field.outputName);
                     sb.append(" ");
                  }
                  sb.append(" ]");
               }
            }
            getLog().debug(sb);
         }
			
			// The available fields come from the first helper, not the custom-details one.
			commVO.availableFields = helper.getAvailableFields();
		}
      // The hold-out config is always set. With no brief it is an empty VO, and a brief without
      // its own config falls back to a new ControlGroupConfigDO.
      CampaignBriefDO campBriefDO = getCampaignBrief();
      if (null == campBriefDO) {
         commVO.holdOutConfig = new HoldOutConfigVO();
      } else {
         ControlGroupConfigDO groupConfig = campBriefDO.getControlGroupConfigDO();
         if (null == groupConfig) {
            groupConfig = new ControlGroupConfigDO();
         }
         commVO.holdOutConfig = groupConfig.toHoldOutConfigVO(campBriefDO);
      }

      // Hold-outs with sizing type 0 take the campaign default count and type 1 the default
      // percentage, overwriting what the DO gave. Other types are left alone. getCampaign() must
      // return a campaign here.
      if (commVO.holdOuts != null) {
         long defaultCount = getCampaign().getControlGroupConfigDefaults().getCount();
         double defaultPercent = getCampaign().getControlGroupConfigDefaults().getPercentage();
         for (HoldOutControlGroupVO holdOutConfigVO : commVO.holdOuts) {
            if (0 == holdOutConfigVO.sizingType) {
               holdOutConfigVO.count = defaultCount;
            } else if (1 == holdOutConfigVO.sizingType) {
               holdOutConfigVO.percentage = defaultPercent;
            }
         }
      }

      List<MarketingCellVO> cellVOs = commVO.marketingCells;
      if (cellVOs != null) {
         // The audience list is read again for every cell. A null list skips every cell, and null
         // audiences are skipped.
         for (MarketingCellVO cellVO : cellVOs) {
            List<AudienceDO> audienceList = commDO.getAudienceList();
            if(null == audienceList) {
               continue;
            }

            for(AudienceDO ado : audienceList) {
               if(null == ado)
                  continue;
               // A cell matches an audience by node ID, and only AB-test-enabled cells are
               // updated. The audience's node ID, its test split data and the cell's
               // testSplitNodeDataVO must all be non-null.
               if(ado.getNodeID().equals(cellVO.cellId) &&
                     cellVO.abTestEnabled) {
                  TestSplitNodeDataDO tsnd = ado.getTestSplitNodeDataDO();
                  List<SortByDO> sortByDOs = tsnd.getSortByList();
                  // The sort list is replaced only when the DO has entries, so an empty list
                  // leaves whatever the VO already holds.
                  if(sortByDOs != null &&
                        !sortByDOs.isEmpty()) {
                     List<SortByVO> sortByVOs = getCIFlow().getSortByVO(sortByDOs);
                     cellVO.testSplitNodeDataVO.sortByList = sortByVOs;
                  }
                  StringBuilder sb = new StringBuilder(
                     "*** toNodeDataVO - updated AB test data.\n");
                  sb.append(tsnd.toString());
                  getLog().info(sb.toString());
               }
            }
         }
      }
		return commVO;
	}
	
	@Override
	public void updateAudienceCellCodes(String inputCellNodeID, MarketingCellNodeDataDO marketingCellNodeDataDO, List<AudienceDO> audienceList, BusinessContextDO bcDO) throws ApplicationException {
		getNodeHelper().getCommunicationHelper().updateAudienceCellCodes(inputCellNodeID, marketingCellNodeDataDO, audienceList, bcDO);
	}
	
	/**
	 * Returns false for a null ID, an unknown cell or a cell whose control group is disabled.
	 * Otherwise the answer comes from the control group helper.
	 */
	public boolean hasNonVisualControlGroup(String cellNodeId) throws ApplicationException {
		if (cellNodeId == null) {
			return false;
		}
		
		AudienceDO audDO = getAudienceDO(cellNodeId);
		if ((audDO != null) && audDO.isControlGroupEnabled()) {
			if (ControlGroupHelper.isCellCanContainNVControlGroup(audDO)) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Collects the enabled control groups of all audiences, skipping null audiences and those
	 * without a group. The list may be empty but is never null.
	 */
	private List<AudienceControlGroupDO> getEnabledControlGroups() throws ApplicationException {
		List<AudienceControlGroupDO> enabledList = new ArrayList<>();
		
		CommunicationDO comm = getCommunicationDO();
		if (comm != null) {
			List<AudienceDO> audienceList = comm.getAudienceList();
			if (audienceList != null) {
				Iterator<AudienceDO> audienceIt = audienceList.iterator();
				while (audienceIt.hasNext()) {
					AudienceDO audience = audienceIt.next();
					if ((audience != null) && (audience.getAudienceControlGroupDO() != null)) {
						AudienceControlGroupDO group = audience.getAudienceControlGroupDO();
						if (group.isEnabled()) {
							enabledList.add(group);
						}
					}
				}
			}
		}
		
		return enabledList;
	}
	
	/**
	 * The order matters. With no definition the node is returned with its code untouched. A paste
	 * under the retain-codes setting keeps the existing code. Otherwise a code is generated or
	 * cleared to null.
	 */
	private CommunicationDO updateCommCode(CommunicationDO communicationDO, boolean paste) throws ApplicationException {
		CommunicationDefinitionDO communicationDefinitionDO = communicationDO.getCommunicationDefinition();
		if (communicationDefinitionDO == null) {
			communicationDO.setCommunicationDefinition(null);
			return communicationDO;
		}
		BusinessContextDO bcDO = getBusinessContextDO();
		if (bcDO.isRetainCodesDuringPaste() && paste) {	
			return communicationDO;
		}	
		if ((communicationDefinitionDO.isCodeSettingFromBC() &&
				getMAFlow().getMASession().getBusinessContext().isAutoGenerateCommunicationCodes()) ||
				(!communicationDefinitionDO.isCodeSettingFromBC() && communicationDefinitionDO.isCodeAutoGenerated())) {
			communicationDO.setCode(getNextCommunicationCode(communicationDO));
		}
		else {
			communicationDO.setCode(null);	
		}
		return communicationDO;
	}
	
	@Override
	protected ProblemReport validateAncestorCommsExported(ProblemReport pr, Set<String> visitedNodes) throws ApplicationException {
		pr = super.validateAncestorCommsExported(pr, visitedNodes);
		// After the inherited checks, this node reports itself when its communication has not
		// executed. It requires a CommunicationDO.
		if ( !getCommunicationDO().isExecuted() ) {
			pr = ProblemReport.addProblem( new MAProblem ("userException", ErrorCode.UNEXECUTED_ANCESTOR_COMM,getNodeID(),getNodeName()),pr);
		}
		return pr;
	}
	
	/**
	 * Returns null at the first missing link from flow to campaign to definition to brief.
	 */
	private CampaignBriefDO getCampaignBrief() throws ApplicationException {
		MAFlow maFlow = getMAFlow();
		if (null == maFlow) {
			return null;
		}
		CampaignDO campDO = maFlow.getCampaignDO();
		if (null == campDO) {
			return null;
		}
		CampaignDefinitionDO campDefDO = campDO.getDefinition();
		if (null == campDefDO) {
			return null;
		}
		return campDefDO.getBriefData();
	}
	
	public Long getExecutionTime(Integer executionNbr) throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getExecutionTime(executionNbr);
	}
	
	/**
	 * Without an execution history this is a silent no-op, while setExecutionCount throws when the
	 * CommunicationDO is missing.
	 */
	public void setExecutionTime(Integer executionNbr, Long executionTime) throws ApplicationException {
		if (getCommunicationDO() == null || getCommunicationDO().getExecutionHistoryDO() == null) {
			return;
		}
		getCommunicationDO().setExecutionTime(executionNbr, executionTime);
	}
	
	public Long getMostRecentExecutionTime() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getMostRecentExecutionTime();
	}
	
	public Boolean isScheduleUsed() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return Boolean.FALSE;
		}
		return getCommunicationDO().isScheduleUsed();
	}
	
	public String getScheduleFlowId() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getScheduleFlowId();
	}
	
	public Date getScheduledStartDate() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getStartDate();
	}
	
	public Date getScheduledEndDate() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getEndDate();
	}
	
	public void markExecutionExported(Integer executionNumber) throws ApplicationException {
		if (getCommunicationDO() == null) {
			return;
		}
		getCommunicationDO().markExecutionExported(executionNumber, getCampaign().getUserDisplayName(), getCIFlow().getCampaignDO());
	}
	
	/**
	 * A problem when the communication has several occurrences and every one is exported; null
	 * when one is left unused or there is only one.
	 */
	protected MAProblem validateHasUnusedOccurrence() throws ApplicationException {
		if (getCommunicationDO() == null || getCommunicationDO().getOccurences() == null) {
			String errMess = "Communication " + getNodeName() + " has no occurrences to validate.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		List<OccurenceDO> occurrences = getCommunicationDO().getOccurences();
		if (occurrences.size() > 1) {
			for (OccurenceDO occurrence : occurrences) {
				if (!occurrence.isExported()) {
					return null;
				}
			}
			return new MAProblem("userException", ErrorCode.COMM_NO_UNUSED_OCCURRENCE,
					getNodeID(), getNodeName(), new Serializable[]{getNodeName(), getCampaignDO().getName()});
		}
		return null;
	}

	public void markExecutionFailed(Integer executionNumber) throws ApplicationException {
		if (getCommunicationDO() == null) {
			return;
		}
		getCommunicationDO().markExecutionFailed(executionNumber, getCampaign().getUserDisplayName(), getCIFlow().getCampaignDO());
	}
	
	/**
	 * Unlike marking an occurrence exported or failed, a missing CommunicationDO here throws after
	 * logging rather than returning quietly.
	 */
	public ProblemReport markExecutionDeleted(Integer occurrenceNumber, ProblemReport problemReport) throws ApplicationException {
		if (getCommunicationDO() == null) {
			StringBuilder stb = new StringBuilder(120);
			stb.append("Null CommunicationDO when attempting to mark an occurrence deleted, communication ").append(getNodeName());
			getLog().error(stb);
			throw new ApplicationException(stb.toString());
		}
		ProblemReport pr = getCommunicationDO().markExecutionDeleted(occurrenceNumber, getCampaign().getUserDisplayName(), getCampaignDO(), problemReport);
		// Deleted packages are updated only when the deletion reported no problems, so a rejected
		// deletion leaves the audience data as it was.
		if ( !ProblemReport.hasProblems( pr ) ) {
			audienceDOSKHelper.updateDeletedPackages(getCIFlow(), getCommunicationDO(), occurrenceNumber);
		}
		return pr;
	}
	
	public void setExecutionCount(Integer executionNumber, Long count) throws ApplicationException {
		if (getCommunicationDO() == null) {
			throw new ApplicationException("Comm node has no CommunicationDO");
			
		}
		getCommunicationDO().setExecutionCount(executionNumber, count);
	}
	
	public Integer getNextUsableOccurrenceNumber() throws ApplicationException {
		if (getCommunicationDO() == null) {
			throw new ApplicationException("Comm node has no CommunicationDO");
			
		}
		return getCommunicationDO().getNextUsableOccurrenceNumber();
	}
	
	/**
	 * Returns null when there is no execution history. A CommunicationDO is required, since it is
	 * not checked for null.
	 */
	public List<ExecuteOccurrenceVO> getExecutionHistory(Date centerPoint, String intervalType, String boundaryType) throws ApplicationException {
		if (getCommunicationDO().getExecutionHistoryDO() == null) {
			return null;
		}
		return getCommunicationDO().getExecutionHistoryList(FlowScheduleHelper.getStartDate(centerPoint, intervalType, boundaryType), FlowScheduleHelper.getEndDate(centerPoint, intervalType, boundaryType), null);
	}
	
	/**
	 * Returns null unless a most recent export date exists. Otherwise it returns the recorded
	 * history for the given interval.
	 */
	public List<ExecuteOccurrenceVO> getActualAndProjectedExecutionRecordList(Date centerPoint, String intervalType, String boundaryType) throws ApplicationException {
		  List<ExecuteOccurrenceVO> executionOccurrenceVOList = null;
		  //
		  // Determine the Starting Date for Paging
		  //
		  Date scheduleStartDate = FlowScheduleHelper.getStartDate(centerPoint,intervalType,boundaryType);
		  //
		  // Merge Actual History with Most Recent Execution Date
		  //
		  if (getMostRecentExecutionExportDate() != null) {
			  executionOccurrenceVOList = getExecutionHistory(centerPoint,intervalType,boundaryType);
		      if (getMostRecentExecutionExportDate().after(scheduleStartDate)) {
				scheduleStartDate = FlowScheduleHelper.getDatePlusDelta(getMostRecentExecutionExportDate());
			}
		  }
		  if (getScheduleDO() != null) {
		  }
		  
		  return executionOccurrenceVOList;
	}
	
	public Date getMostRecentExecutionExportDate() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getMostRecentExecutionExportDate();
	}
	
	public ScheduleDO getScheduleDO() throws ApplicationException {
		if (getCommunicationDO() == null) {
			return null;
		}
		return getCommunicationDO().getSchedule();
	}
	
	@Override
	public boolean isExecutable() throws ApplicationException {
		return ((getNodeState() == 4) || (getNodeState() == 0));
	}

	/**
	 * Queues deletion of each listed occurrence onto one shared task sequence. Callers may pass
	 * null to start a new sequence, or pass a sequence from an earlier call so these tasks chain
	 * after the ones already queued. Returns that same sequence, or the new one.
	 */
	public TaskSequenceAndPrecedenceList deleteOccurrenceList(
			List<Integer> occurrenceIDList,
			TaskSequenceAndPrecedenceList taskSequenceAndPrecedenceList)
			throws ApplicationException {
		// A null list is rejected, while an empty list queues nothing but still runs the response
		// node refresh below.
		if (occurrenceIDList == null) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("Null executionID passed to "
					+ "MACommunicationNode#deleteOccurrence in campaign ");
			errMess.append(getCampaignName());
			errMess.append(", communication ");
			errMess.append(getNodeName());
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		// The deletion post processor is attached only when this call creates the sequence; a
		// sequence passed in keeps its own.
		if (taskSequenceAndPrecedenceList == null)
			taskSequenceAndPrecedenceList = new TaskSequenceAndPrecedenceList(
					getSID(), TaskType.TASK_TYPE_FLOW, getCampaignName(),
					new OccurrenceDeletionPostProcessor(getSID(), getMAFlow(),
							getLog()));
		Iterator<Integer> occurrenceIDIterator = occurrenceIDList.iterator();
		while (occurrenceIDIterator.hasNext()) {
			Integer occurrenceNumber = occurrenceIDIterator.next();
			Integer executionID = getCommunicationDO()
					.getExecutionNumberForOccurrenceNumnber(occurrenceNumber);
			getCommunicationDO().getExecutionStatusID(executionID);
			// Only an occurrence whose execution exists and has status exactly "_11" may be
			// deleted. Any other throws, and tasks already added for earlier occurrences stay in
			// the caller's sequence.
			if (executionID == null || getCommunicationDO().getExecutionStatusID(executionID) == null
					|| !("_11".equals(getCommunicationDO().getExecutionStatusID(executionID)))) {
				StringBuilder errMess = new StringBuilder();
				errMess.append("Invalid executionID (");
				errMess.append(executionID);
				errMess.append(") passed to "
						+ "MACommunicationNode#deleteOccurrence in campaign ");
				errMess.append(getCampaignName());
				errMess.append(", communication ");
				errMess.append(getNodeName());
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}
			BusinessContextDO businessContext = getMAFlow().getMASession()
					.getBusinessContext();
			if (businessContext.isPublishAvailable()) {
				// Publish the deletion when a reporting connection is available
				Long surrogateKeyNumber = getCommunicationDO()
						.getSurrogateKeyNbr(occurrenceNumber.intValue());

				List<String> precedenceList = new ArrayList<String>();

				// When the sequence already holds precedence entries, that same list object is
				// reused and grown, so each new task waits on every task queued before it.
				if (!taskSequenceAndPrecedenceList.getPrecedenceList()
						.isEmpty()) {
					precedenceList = taskSequenceAndPrecedenceList
							.getPrecedenceList();
				}

				// This throws if no surrogate key is stored for the occurrence. The call returns
				// null when publishing is unavailable, which the enclosing check already rules out
				// here.
				MAQueryInterface occurrenceQuery = publishDeletedOccurence(
						surrogateKeyNumber.toString(), getCommunicationDO()
								.getNodeId(), getCommunicationDO().getNodeName(),
						occurrenceNumber, precedenceList);
				if (occurrenceQuery != null) {
					if (precedenceList == null) {
						precedenceList = new ArrayList<String>();
					}
					precedenceList.add(occurrenceQuery.getName());
					taskSequenceAndPrecedenceList.getTaskSequence().add(
							occurrenceQuery);
					setQueryProperties(occurrenceQuery);
				}
				// The contact history task is added after the publish task, so it waits on it
				// through precedenceList.
				if (!isStaging()) {
					// Don't update Contact History for staging executions
					MAQueryInterface historyQuery = updateContactHistory(
							getNodeID(), getNodeName(), executionID,
							occurrenceNumber, "UPOP",
							"OLEXP", precedenceList, true, null);
					if (historyQuery != null) {
						setQueryProperties(historyQuery);

						if (precedenceList == null) {
							precedenceList = new ArrayList<String>();
						}
						precedenceList.add(historyQuery.getName());
						taskSequenceAndPrecedenceList.getTaskSequence().add(
								historyQuery);
					}

				}
				// Stores the grown list back so the next occurrence, and any later caller, chains
				// after these tasks.
				taskSequenceAndPrecedenceList.setPrecedenceList(precedenceList);
			} else {
				// Without a publish connection, mark the occurrence as deleted
				ProblemReport pr = null;
				// Without publishing, the deletion is applied directly instead of being queued as
				// a task.
				markExecutionDeleted(occurrenceNumber, pr);
				if (ProblemReport.hasProblems(pr)) {
					throw new UserException(pr);
				}
			}
		}
		// refresh the state of downstream response tracking nodes
  	if (!getCommunicationDO().isHasSuccessfulExecution()) {
			List<NodeDO> outputNodes = getOutputNodes();
			if (outputNodes != null) {
				Iterator<NodeDO> nodeIter = outputNodes.iterator();
				NodeDO nodeDO;
				while (nodeIter.hasNext()) {
					nodeDO = nodeIter.next();
					// Only downstream nodes of type 12 are cast to MAResponseNode and refreshed;
					// other types are left alone.
					if (12 == nodeDO.getNodeType()) {
						MAResponseNode nodeRef = (MAResponseNode) (getMAFlow()
								.getNodeReference(nodeDO.getId()));
						if (nodeRef != null) {
							nodeRef.setNodeState(nodeRef.updateNodeState());
						}
					}
				}
			}
		}
		return taskSequenceAndPrecedenceList;
	}

	/**
	 * Builds a stored process query that publishes one occurrence deletion to the reporting
	 * library. Returns null when publishing is unavailable and throws when no LIBNAME statement
	 * exists for the reporting libref.
	 */
	private MAQueryInterface publishDeletedOccurence(String communicationSK,
			String nodeID, String nodeName, Integer occurrenceNumber,
			List<String> precedenceTaskList) throws ApplicationException {

		BusinessContextDO businessContext = getMAFlow().getMASession()
				.getBusinessContext();
		if (!businessContext.isPublishAvailable()) {
			if (getLog().isInfoEnabled()) {
				StringBuilder stb = new StringBuilder();
				stb.append("Communication ");
				stb.append(getNodeName());
				stb.append(" in campaign ");
				stb.append(getCampaignName());
				stb.append(" tried to publish delete occurrence ");
				stb.append(occurrenceNumber);
				stb.append(" but no reporting libref has been created");
				getLog().info(stb.toString());
			}
			return null;
		}

		PublishStoredProcessData pspd = new PublishStoredProcessData(getSID());

		pspd.setPurpose("DELETE_COMMUNICATION_OCCURRENCE");
		// Clean is set to N
		pspd.setClean("N");
		String contextName = businessContext.getName();
		String lib = businessContext.getReportingLibref();

		MAConfigBean maConfigLocal = WebAppContext.getMAConfigBean();
		String libStatement = maConfigLocal.getLibRefStatement(getSID(), lib);
		// throw an error if can't find libStatement
		if (libStatement == null) {
			StringBuffer errBuff = new StringBuffer(
					"LibRef statement for business context ");
			errBuff.append(contextName);
			errBuff.append(" and lib ");
			errBuff.append(lib);
			errBuff.append(" could not be found.");
			throw new ApplicationException(errBuff.toString());
		}

		pspd.setBusinessContextName(contextName);

		pspd.setReportingLibref(libStatement);
		UploadOptionsDO uploadOptions = DataPatternManager
				.getInstance().getUploadOptionsDO(getSID(), true);
		pspd.setUploadOptions(uploadOptions);

		pspd.setStreamFormat("xml");

		pspd.setEntityHashMap(new HashMap<>());

		pspd.setDeleteCommSK(communicationSK);
		// Campaign id and name are left blank; the communication surrogate key alone identifies
		// what is deleted.
		pspd.setCampaignID("");
		pspd.setCampaignName("");
		pspd.setCampaignFolder(null);
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
		StoredProcessInterface spi = dpml.createStoredProcess(getSID(), pspd);
		MAQueryInterface maQuery = dpml.createMAQuery(getSID());
		maQuery.setStoredProcess(spi);

		// Add precedence to the query
		maQuery.setExeRule(FlowUtility.getExecutionRule(precedenceTaskList));

		// A fresh UUID plus "_PUB" gives each query a distinct name, which later tasks use in
		// their precedence lists.
		StringBuffer queryName = new StringBuffer(32);
		UUID uuidGen = new UUID();
		queryName.append(uuidGen.getUUID());
		queryName.append("_PUB");
		// setQueryProperties runs first so the entries below are added on top of what it sets,
		// then the map is written back.
		setQueryProperties(maQuery);
		Map<String, Object> propMap = maQuery.getProperties();
		propMap.put("query_type", "publish");

		// add node_id and node_name
		propMap.put("node_id", nodeID);
		propMap.put("node_name", nodeName);

		// Also add occurrence_id and execution_id
		propMap.put("occurrence_id", occurrenceNumber);
		// The lookup throws if the CommunicationDO is not loaded.
		propMap.put("execution_id", getExecutionNumberForOccurrenceNumnber(occurrenceNumber));
		maQuery.setProperties(propMap);
		maQuery.setName(queryName.toString());
		return maQuery;
	}

	/**
	 * Null means the CommunicationDO is not loaded, not that no occurrence exists.
	 */
	public Integer getHighestUsedOccurrenceNumber() throws ApplicationException {
		if (getCommunicationDO() == null)
			return null; // communication CommunicationDO hasn't been loaded yet
		else
			return getCommunicationDO().getHighestUsedOccurrenceNumber();
	}

	/**
	 * Throws rather than skipping when the CommunicationDO is not loaded, so a rollback never
	 * passes silently.
	 */
	public void unDeleteOccurrence(Integer executionNumber)
			throws ApplicationException {
		if (getCommunicationDO() == null) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("Null CommunicationDO when attempting to roll "
					+ "back an occurrence deletion in MACommunicationNode ");
			throw new ApplicationException(errMess);
		}

		getCommunicationDO().unDeleteOccurrence(executionNumber);
	}

	public Integer getExecutionNumberForOccurrenceNumnber(
			Integer occurrenceNumber) throws ApplicationException {
		if (getCommunicationDO() == null) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("Null CommunicationDO when processing an occurrence deletion "
							+ "in MACommunicationNode ");
			throw new ApplicationException(errMess);
		}

		return getCommunicationDO().getExecutionNumberForOccurrenceNumnber(
				occurrenceNumber);
	}
	
	/**
	 * Pollutes the downstream nodes of an optimized communication node.
	 * @throws ApplicationException
	 */
	public void polluteDownstreamFromOptimizedComm() throws ApplicationException {
		// pollute starting from this node
		polluteDownstream(true, getInitialTraversedNodes(false));
	}
	
	/**
	 * Null means the CommunicationDO is not loaded.
	 */
	public Integer getMostRecentExecutionNumber() throws ApplicationException {
		if (getCommunicationDO() == null) return null; 				// communication CommunicationDO hasn't been loaded yet
		else
			return getCommunicationDO().getMostRecentExecutionNumber();
	}
	
	/**
	 * Reports false when the CommunicationDO is not loaded.
	 */
	public boolean isStaging () throws ApplicationException {
		boolean staging = false;
		CommunicationDO commDO = getCommunicationDO();
		if (commDO != null) {
			staging = commDO.isStaging();
		}
		return staging;
	}

	/**
	 * Gathers the variables of every subject with a non-empty id, skipping entries that are not
	 * VarInfoDO and duplicates by equals, in first-seen order. Null or empty input yields an empty
	 * list.
	 */
	private List<VarInfoDO> getVarInfoList(List<SubjectDO> subjDOs) throws ApplicationException {
		List<VarInfoDO> varInfoDOs = new ArrayList<VarInfoDO>();
		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();
		if (subjDOs != null) {
			for (SubjectDO subject : subjDOs) {
				if (subject != null && subject.getId() != null && !subject.getId().equals("")) {
					List<?> vars = dpmb.getSubjectVariableList(getSID(), subject.getId());
					if (vars != null) {
						Iterator<?> it2 = vars.iterator();
						while (it2.hasNext()) {
							Object obj2 = it2.next();
							if (obj2 != null && obj2 instanceof VarInfoDO && !varInfoDOs.contains(obj2)) {
								varInfoDOs.add((VarInfoDO) obj2);
							}
						}
					}
				}
			}
		}
		return varInfoDOs;
	}
	
	/**
	 * Keeps only SubjectDO entries with a non-empty id, once each, in the order returned.
	 */
	private List<SubjectDO> getSubjectList() throws ApplicationException {
		List<SubjectDO> subjDOs = new ArrayList<SubjectDO>();
		DataPatternManagerBean dpmb = WebAppContext.getDataPatternManagerBean();
		List<?> allSubjDOs = dpmb.getSubjects(getSID());
		if (allSubjDOs != null) {
			Iterator<?> it = allSubjDOs.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj != null && obj instanceof SubjectDO) {
					SubjectDO subjDO = (SubjectDO) obj;
					if (subjDO.getId() != null && !subjDO.getId().equals("") && !subjDOs.contains(subjDO)) {
						subjDOs.add(subjDO);
					}
				}
			}
		}
		return subjDOs;
	}

	/**
	 * The format is set only when the trackingCode export format property is non-empty; the column
	 * name is set as found, even if null.
	 */
	private ExportDefinitionLineItemDO getTrackingCodeExportLineItem(int index) throws ApplicationException {
  	Properties classProps = DOHelper.getProperties(CellNodeDataDO.class);
		ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
    PropInfo propInfo = DOHelper.getPropInfo(CellNodeDataDO.class, "trackingCode");
    ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(propInfo);
    exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
    exportDefinitionLineItemDO.setFieldPosition(index);
		String exportFormat = (String)classProps.get("trackingCode.export.format");
	  if (exportFormat != null && !exportFormat.equals(""))
	  	exportDefinitionLineItemDO.setFormat(exportFormat);
		String colName = (String)classProps.get("trackingCode.export.defaultColumnName");
	  exportDefinitionLineItemDO.setOutputColumnName(colName);
	  return exportDefinitionLineItemDO;
	}
	
	/**
	 * Exports the variables of the node's subject, or of every subject when the node has none,
	 * plus the tracking code as the last column. With three variables, positions run 1 to 3 and
	 * the tracking code gets 4.
	 */
	private ExportDO getStagingExportDO(CommunicationDO commDO) throws ApplicationException {
		ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
		exportDefinitionDO.setName("SG_" + commDO.getName());
		exportDefinitionDO.setOutputType(5);
		exportDefinitionDO.setAppend(false);
		exportDefinitionDO.setRemoveDups(true);
		List<SubjectDO> subDOs = new ArrayList<SubjectDO>();
		String subjectId = getSubjectID();
		if (subjectId == null) {
			List<SubjectDO> allSubDOs = getSubjectList();
			if (!allSubDOs.isEmpty()) {
				// With no subject on the node, the first subject's id picks the library for the
				// table.
				subjectId = (allSubDOs.get(0)).getId();
			}
			subDOs.addAll(allSubDOs);
		}
		else {
			SubjectDO subDO = DataPatternManager.getInstance().getSubject(getSID(), subjectId);
			if (subDO != null) {
				subDOs.add(subDO);
			}
		}
		// With no subjects at all, an empty subject id is passed on.
		if (subjectId == null) {
			subjectId = "";
		}
		exportDefinitionDO.setSubjectID(subjectId);
		List<VarInfoDO> varInfoDOList = getVarInfoList(subDOs);
	  List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
	  int index = 1;
		for (VarInfoDO varInfoDO : varInfoDOList) {
			ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
	 	  ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(new VarRefDO(varInfoDO));
	    exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
	    exportDefinitionLineItemDO.setFieldPosition(index++);
			exportDefinitionLineItemDO.setFormat(varInfoDO.getSasFormat());
			exportDefinitionLineItemDO.setOutputColumnName(varInfoDO.getSasName());
			lineItems.add(exportDefinitionLineItemDO);
		}
    ExportDefinitionLineItemDO code = getTrackingCodeExportLineItem(index++);
    lineItems.add(code);
		exportDefinitionDO.setLineItems(lineItems);

		// A generated unique table name keeps repeated staging runs from sharing a destination.
		String destName = MATableSet.generateUniqueMAStagingTableName();
		String libstmt = DataPatternManager.getInstance().getLibnameForSubject(getSID(), subjectId);
   	ExportDO exportDO = new ExportDO();
		exportDO.setDestinationName(destName);
		exportDO.setLibstmt(libstmt);
		exportDO.setAppendToFile(false);
		exportDO.setExportDefinitionDO(exportDefinitionDO);
 	 	exportDO.setDestinationPath("MATables");
 	 	return exportDO;
	}

	/**
	 * Adds problems only for staging nodes: when exports are configured on the node, and when
	 * inbound is not installed. The persistence check runs only when inbound is installed. Callers
	 * must keep the returned report, since it may be a new object.
	 */
	public ProblemReport validateExportStaging(ProblemReport problemReport) throws ApplicationException {
  	if (isStaging()) {
  		CommunicationDO commDO = getCommunicationDO();
  		String commName = commDO != null ? commDO.getName() : null;
  		String commId = commDO != null ? commDO.getId() : null;
  		List<ExportDO> exportList = getExportDOList();
  		if (exportList !=null && !exportList.isEmpty()) {
  			String[] args = new String[1];
  			args[0] = commName != null ? commName : "";
  			MAProblem problem = new MAProblem(
        		"userException", ErrorCode.NO_EXPORT_STAGING_COMM_NODE, commId, commName, args);
  			problemReport = ProblemReport.addProblem(problem, problemReport);
  		}
  		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
  		if (!maConfig.isInboundInstalled(getSID())) {
  			MAProblem problem = new MAProblem(
    		    "userException", ErrorCode.MISSING_RTDM_FOR_STAGING, commId, commName);
  			problemReport = ProblemReport.addProblem(problem, problemReport);
  		}
  		else if (PersistenceManager.isNullPersistenceEngine()) {
  			MAProblem problem = new MAProblem(
    		    "userException", ErrorCode.MISSING_STAGING_PERSISTENCE, commId, commName);
  			problemReport = ProblemReport.addProblem(problem, problemReport);
  		}
  	}
  	return problemReport;
  }
	
	/**
	 * Links each tag line item of data type 4 to the first matching source field from the
	 * campaign's custom detail pages, the communication definition, or the treatments of its
	 * audiences. Only source fields of data type 1 or 11 are attached. An ApplicationException
	 * during a lookup leaves that line item unchanged and moves on to the next.
	 */
	private void fixUpDateTimeTagFields(CampaignDO campaignDO, ExportDO exportDO) {
		if (exportDO != null) {
			ExportDefinitionDO exportDef = exportDO.getExportDefinitionDO();
			if (exportDef != null) {
				List<ExportDefinitionLineItemDO> lineItems = exportDef.getLineItems();
				if (lineItems != null) {
					for (ExportDefinitionLineItemDO lineItem : lineItems) {
						if (lineItem != null) {
							ExportFieldKeyDO key = lineItem.getExportFieldKey();
							if (key != null && key.isFieldTag()) {
								int dataType = key.getDataType();
								// For a tag field of data type 4, look up the matching
								// campaign, communication or treatment source field
								if (dataType == 4) {
									FieldInfoDO sourceField = null;
									try {
										String tagName = key.getFieldName();
										if (tagName != null) {
											FieldInfoTagDO tag = key.getFieldInfoTagDO();
											if (tag != null) {
												if (key.isFieldCampaignTag()) {
													CampaignDefinitionDO campDef = campaignDO.getDefinition();
													List pages = campDef.getCustomDetailPages();
													if (pages != null) {
													  for (Object obj : pages) {
													  	if (obj instanceof CustomDetailPageDO) {
													  		CustomDetailPageDO page = (CustomDetailPageDO) obj;
													      String pageName = page.getPageLabel();
													      if (pageName != null) {
													          sourceField = campDef.getTaggedUserDefinedField(pageName, tagName, tag.getDataType());
													          // The first page that yields a field wins.
													          if (sourceField != null) break;
													      }
													    }
												    }
												  }
												  }
												  else if (key.isFieldCommunicationTag()) {
														CommunicationDefinitionDO commDef = getCommunicationDO().getCommunicationDefinition();
                            sourceField = commDef.getTaggedUserDefinedField(tagName, tag.getDataType());
                            }
												  else if (key.isFieldTreatmentTag()) {
													  // Treatments are collected across all audiences once
													  // each, in order, so the first treatment that
													  // defines the tag wins.
													  List <TreatmentDO> treatments = new ArrayList <TreatmentDO>();
													  List <AudienceDO> audiences = getCommunicationDO().getAudienceList();
													  if (audiences != null) {
													  	for (AudienceDO audience : audiences) {
													  		if (audience != null) {
													  			List <TreatmentDO> audienceTreats = audience.getTreatmentList();
													  			if (audienceTreats != null) {
													  				for (TreatmentDO treatment : audienceTreats) {
													  					if (treatment != null && treatment.equals(treatment) && !treatments.contains(treatment)) {
													  						treatments.add(treatment);
													  					}
													  				}
													  			}
													  		}
													  	}
													  }
													  for (TreatmentDO treatment : treatments) {
                                sourceField = treatment.getTaggedUserDefinedField(tagName, tag.getDataType());
							  							  if (sourceField != null) break; 
											  							 }
												  }
												// use the found source field for the tag when its data type is 1 or 11
												if (sourceField != null && (sourceField.getDataType() == 1 || 
												    sourceField.getDataType() == 11)) {
                          key.setTagSourceField(sourceField);
                        }
											}
										}
									}
									catch (ApplicationException e) {
										int i = 0;
									}
								}
							}
						}
					}
				}
			}
		}
	}}
