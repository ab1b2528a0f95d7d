package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutConfigVO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MATestSplitResultData;
import com.ralnoro.analytics.crm.custdata.ejb.TestSplitStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CellLineItem;
import com.ralnoro.analytics.crm.flow.client.CellLineItemProvider;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ChampionChallengerCellDescriptor;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDescriptionDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A/B test node that splits its input population into champion, challenger
 * and remainder cells.
 */
public class MATestSplitNode extends MACellGeneratingNode
        implements MANodeCopyPaste, CellInterface.NewNameProvider {

    /**
     * Starts with default node data: champion/challenger test type, sizing from the campaign
     * config, and one default champion line item.
     */
    public MATestSplitNode(MAFlow maFlow, String nodeID)
            throws ApplicationException {
        super(19, maFlow, nodeID);

        // now sanitize the node data
        TestSplitNodeDataDO myDO = sanitizeNodeData(null, false);
        setNodeDataDO(myDO);
    }

    @Override
    public TestSplitNodeDataDO getNodeDataDO() throws ApplicationException {
        return (TestSplitNodeDataDO) super.getNodeDataDO();
    }

    @Override
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
        TestSplitNodeDataDO rv = getNodeDataDO();
        // we need to "refresh" the node data DO we return if the test
        // split cells have been reordered
        updateDOFromOutputCells(rv);

        // Sanitizing after the cell order is pulled back puts a champion moved off the front by
        // reordering back at the front.
        TestSplitNodeDataDO nodeData = sanitizeNodeData(rv, false);

        // rv and nodeData are the same object, because sanitizeNodeData returns its argument when
        // it is non-null.
        setControlGroupNameAndCode(nodeData);

        return super.getNodeDataDOForUI();
    }

    @Override
    public List<? extends CellLineItem> getTableProvidingLineItems()
            throws ApplicationException {
        return getNodeDataDO().getLineItemList();
    }

    /**
     * Returns the actual count of the first line item targeting the requester, or -1 when the
     * requester is null or no line item targets it.
     */
    @Override
    public long getTotalCount(String requestorNodeID)
            throws ApplicationException {
        if (null == requestorNodeID) {
            return -1;
        }
        List<? extends CellLineItem> lineItems = getTableProvidingLineItems();
        if (null != lineItems) {
            for (CellLineItem li : lineItems) {
                if (null == li) {
                    continue;
                }
                if (!requestorNodeID.equals(li.getTargetNodeID())) {
                    continue;
                }
                return li.getActualCount();
            }
        }
        return -1;
    }

    /**
     * A zero or negative exclude count is reported as -1.
     */
    @Override
    public long calculateDroppedCount() throws ApplicationException {
        long dropCnt = calculateExcludeCount();
        if (dropCnt > 0) {
            return dropCnt;
        }
        return -1L;
    }

    /**
     * These are the input rows the split did not place: upstream count minus split total, or -1
     * when the upstream count is unknown. Example: 1000 upstream and 940 split gives 60.
     */
    private long calculateMissingCount(long totalCount) throws ApplicationException {
        long upstreamCount = getTotalUpstreamCount(null);
        long missingCount;
        if (upstreamCount != -1L) {
            missingCount = upstreamCount - totalCount;
        } else {
            missingCount = upstreamCount;
        }
        return missingCount;
    }

    @Override
    public ProblemReport reloadSetup(ProblemReport problemReport)
            throws ApplicationException {
        ProblemReport pr = super.reloadSetup(problemReport);
        TestSplitNodeDataDO myNodeData = getNodeDataDO();
        // at the time of saving, we need to refresh the UUIDs of any new
        // lineItems.
        setLineItemIDs(myNodeData);
        sanitizeNodeData(myNodeData, false);
        // With false, only a missing control group table is allocated; line item member tables
        // keep their loaded values.
        setNodeMemberTableDO(myNodeData, false);
        setControlGroupNameAndCode(myNodeData);
        updateControlGroupInformation();
        return pr;
    }

    @Override
    public NodeDataDO refreshNodeData(
            NodeDataDO nodeData,
            String userID,
            boolean updateCounts)
            throws ApplicationException {
        // Null node data is rejected outright here. updateNodeDataDO, by contrast, ignores it.
        if (null == nodeData) {
            throw new IllegalArgumentException();
        }

        TestSplitNodeDataDO myNodeData = (TestSplitNodeDataDO) nodeData;
        sanitizeNodeData(myNodeData, false);

        // we need to refresh the uuids
        setLineItemIDs(myNodeData);

        // test split nodes have a slight difference in refresh node processing
        // in comparison with most others. when the user wants a simple preview,
        // we want to generate simple counts that implicity include the a/b test
        // behavior. as such, we should first ensure that the node data does not
        // have cells attached to it, but that the cells do have uuids for
        // execution.
        if (updateCounts) {
            // Holds only the UUIDs invented below. The finally block then restores exactly those
            // items and leaves real target IDs alone, even when validation or execution throws.
            Set<String> temporaryIDs = new HashSet<>();
            try {
                for (TestSplitNodeLineItemDO li : myNodeData.getLineItemList()) {
                    // Only line items without a target node get a temporary ID, so that every cell
                    // can be named in the split.
                    if (MAUtil.isStringAllBlank(li.getTargetNodeID())) {
                        String TempID = getMAFlow().getUUID();
                        temporaryIDs.add(TempID);
                        li.setTargetNodeID(TempID);

                        // since it is possible for us to operate with an
                        // unsaved node where there are no downstream cells,
                        // we also want to set the cellCode field to be our
                        // uuid so that ancestor nodes can execute without
                        // extraneous validation failures firing up.
                        if (MAUtil.isStringAllBlank(li.getCellCode())) {
                            li.setCellCode(TempID);
                        }
                    }
                }

                // Validation sees the temporary IDs and codes, so blank targets do not fail it.
                // Any problem aborts before a query is built.
                ProblemReport problemReport = validateNodeIsExecutable(nodeData,
                        false,
                        true,
                        null);
                if (ProblemReport.hasProblems(problemReport)) {
                    throw new UserException(problemReport);
                }

                // we need to build a task sequence to execute.
                TaskSequence maTasks = createSyncRefreshTaskSequence();

                // now we will build the query and execute immediately.
                MAQueryInterface maQuery = executeSplit(
                        userID,
                        true,
                        maTasks,
                        myNodeData,
                        false,
                        false,
                        new NodeRunContext());

                // execute the task sequence.
                executeSyncRefreshTaskSequence(maTasks);

                // now we have enough data to update the node data with those
                // counts (if we need to).
                postSyncExecutionUpdate(maQuery, nodeData);
            } finally {
                // un-do the uuid fixes
                for (TestSplitNodeLineItemDO li : myNodeData.getLineItemList()) {
                    // Every item has a target ID by now, so membership in temporaryIDs, not
                    // blankness, identifies the ones to undo.
                    if (temporaryIDs.contains(li.getTargetNodeID())) {
                        // we need to make sure we pull out the cell code
                        // field as well.
                        if (li.getTargetNodeID().equals(li.getCellCode())) {
                            // A cell code the user set before the refresh differs from the
                            // temporary ID and is kept.
                            li.setCellCode(null);
                        }
                        li.setTargetNodeID(null);

                    }
                }
            }
        }

        // This runs after the finally block, so the parent sees the line items with their
        // temporary IDs removed and any counts set by postSyncExecutionUpdate.
        return super.refreshNodeData(nodeData, userID, updateCounts);
    }

    /**
     * Overrides the default implementation to handle the unique needs of the
     * split node.
     *
     * @throws ApplicationException
     */
    @Override
    public void updateNodeDataDO(
            String UserID,
            NodeDataDO nodeData)
            throws ApplicationException {
        // Null node data is ignored rather than rejected.
        if (null == nodeData) {
            return;
        }

        TestSplitNodeDataDO newSnddo = (TestSplitNodeDataDO) nodeData;

        // Sanitizing first puts a champion at the front in champion/challenger mode before cells
        // are reconciled against the line items.
        newSnddo = sanitizeNodeData(newSnddo, false);
        setControlGroupNameAndCode(newSnddo);

        TestSplitNodeDataDO olddo = getNodeDataDO();
        TestSplitNodeDataDO refreshNodeDataDO = getRefreshedNodeDataDO();

        // Cells are reconciled before the dirty check, so new or renamed cells exist and the line
        // items carry their IDs.
        checkOutputCells(newSnddo, olddo, null);

        // validate the incoming node data DO
        if (refreshNodeDataDO != null) {
            // then we are only dirty if we are different from the refresh node
            // DO.
            if (newSnddo.isLikeOldNodeDataDO(refreshNodeDataDO)) {
                markClean();
            } else {
                markDirty();
                resetActualCellCounts(newSnddo);
                signalUI(102);
            }
        } else if (!newSnddo.isLikeOldNodeDataDO(olddo)) {
            resetActualCellCounts(newSnddo);
        }

        // olddo was read before the parent update, so this compares the previous and the requested
        // linking setting.
        boolean outputCellsLinkAvailabilityChanged = false;
        if (olddo.isOutputCellsAvailableForLinking() != newSnddo.isOutputCellsAvailableForLinking()) {
            outputCellsLinkAvailabilityChanged = true;
        }

        // sanitizeNodeData returns its argument when that is non-null, so nodeData and newSnddo
        // are the same sanitized object here.
        getNodeHelper().updateOutputCellsFromLineItems(
                ((TestSplitNodeDataDO) nodeData).getLineItemList(),
                outputCellsLinkAvailabilityChanged,
                newSnddo.isOutputCellsAvailableForLinking());

        // call the parent method to perform further operations.
        super.updateNodeDataDO(UserID, newSnddo);

        setNodeState(updateNodeState());

        // now, retrieve the current node data DO in case we *now* need to
        // update the cells.
        if (!isDirty()) {
            // Only a clean node re-reads the stored data and reconciles its cells again. Counts
            // are pushed to the cells only in node states 3 and 4.
            newSnddo = getNodeDataDO();
            checkOutputCells(newSnddo, newSnddo, null);
            if (getNodeState() == 3
                    || getNodeState() == 4) {
                updateOutputCellCounts(nodeData, true);
            }
        }

        // Warning messages are cleared after every edit.
        setWarningMessages(null);
    }

    /**
     * Handles the "apply defaults to existing" option for champion/challenger
     * settings.
     */
    public void applyDefaultToExistingChampionChallenger(ChampionChallengerConfigDO defaultConfig)
            throws ApplicationException {
        // if this node type no longer supports champ/challengers, then we do
        // not want to do anything.
        if (!"championChallenger".equals(getNodeDataDO().getTestType())) {
            return;
        }

        // Sizing type 1 selects count; every other value selects percent.
        if (defaultConfig.getChallengerSizingType() == 1) {
            getNodeDataDO().setTestSplitType("count");
        } else {
            getNodeDataDO().setTestSplitType("percent");
        }

        // Both sizes are overwritten on every line item, champion included. The query never reads
        // a champion's size.
        for (TestSplitNodeLineItemDO testSplitNodeLineItemDO : getNodeDataDO().getLineItemList()) {
            testSplitNodeLineItemDO.setCountSize(defaultConfig.getChallengerCount());
            testSplitNodeLineItemDO.setPctSize(defaultConfig.getChallengerPercentage());
        }

        // ensure we mark this node as dirty
        super.markDirty();
        // Counts are reset and the UI is signalled, so the applied sizes are not shown next to
        // stale counts.
        resetActualCellCounts(getNodeDataDO());
        signalUI(102);
    }

    /**
     * Apply the control group configuration to an existing set of control
     * groups.
     *
     * @param defaultConfig
     * @throws ApplicationException
     */
    public void applyDefaultToExistingControlGroups(ControlGroupConfigDO defaultConfig)
            throws ApplicationException {
        // Nothing changes when no holdout is created. Otherwise the node gets its own clone of the
        // config.
        if (getNodeDataDO().isCreateHoldoutControlGroup()) {
            getNodeDataDO().getHoldOutControlGroupDO().setControlGroupConfigDO(
                    (ControlGroupConfigDO) defaultConfig.clone());

            // ensure we mark this node as dirty
            super.markDirty();
            resetActualCellCounts(getNodeDataDO());
        }
    }

    /**
     * Overrides the default method to delete any output cells before killing
     * this node.
     *
     * @throws ApplicationException
     */
    @Override
    public void killMe() throws ApplicationException {
        // Cells are deleted while this node still exists, before the parent removes it.
        getNodeHelper().deleteOutputCells(this, null);

        super.killMe();
    }

    @Override
    public NodeDO getNodeDO() {
        NodeDO nodeDO = super.getNodeDO();
        if (null != nodeDO) {
            // Users may not draw output links from this node directly.
            nodeDO.setAcceptsUserOutputLinks(false);
        }
        return nodeDO;
    }

    /**
     * Records "soft" errors for this node.
     *
     * @param pr
     * @return
     */
    public ProblemReport getNodeProblems(ProblemReport pr)
            throws ApplicationException {
        boolean requireRoomForChampion = "championChallenger"
                .equals(getNodeDataDO().getTestType());

        // check for problems with the percent mode splits
        boolean isPercent = "percent"
                .equals(getNodeDataDO().getTestSplitType());
        Double pctSmallest = null;
        double pctTotal = 0.0;

        // Only percent mode is checked here; count mode produces no soft errors. Champion items
        // are skipped, but remainder items count toward the total.
        if (isPercent) {
            for (TestSplitNodeLineItemDO li : getNodeDataDO().getLineItemList()) {
                if ("champion".equals(li.getTestSplitCellType())) {
                    continue;
                }
                pctTotal += li.getPctSize();
                if (null != pctSmallest) {
                    if (li.getPctSize() < pctSmallest) {
                        pctSmallest = li.getPctSize();
                    }
                } else {
                    pctSmallest = li.getPctSize();
                }
            }
            // Example: challengers of 60 and 50 percent total 110 and fail here. The champion
            // check is skipped when this one fires.
            if (pctTotal > 100.0) {
                pr = ProblemReport.addProblem(
                        new MAProblem(
                                "userException",
                                ErrorCode.TESTSPLIT_PCT_TOO_LARGE,
                                getNodeDataDO().getNodeId(),
                                getNodeDataDO().getNodeName()),
                        pr);
            } else if (requireRoomForChampion) {
                // and finally, we record a problem here if there is a problem
                // in terms of there being enough percent left for a champion.
                // we only record an error here if there is some number plugged
                // in.
                if (null != pctSmallest) {
                    // The champion must be at least as large as the smallest challenger, so its
                    // share is counted as that smallest percent. Example: 40 and 35 give 75 + 35 =
                    // 110, which leaves no room; 40 and 30 give exactly 100, which passes.
                    pctTotal += pctSmallest;
                }
                if (pctTotal > 100.0) {
                    pr = ProblemReport.addProblem(
                            new MAProblem(
                                    "userException",
                                    ErrorCode.TESTSPLIT_PCT_NO_ROOM_FOR_CHAMPION,
                                    getNodeDataDO().getNodeId(),
                                    getNodeDataDO().getNodeName()),
                            pr);
                }
            }
        }

        return pr;
    }

    /**
     * Performs the greatly complicated task of node data DO validation. This is
     * overloaded to perform the more rigorous checking done at execution time
     * in addition to check done here in terms of soft errors.
     *
     * @param nodeData
     * @param pr
     * @return
     * @throws ApplicationException
     */
    public ProblemReport validateNodeData(
            TestSplitNodeDataDO nodeData,
            ProblemReport pr) throws ApplicationException {
        // Null data and an empty line item list each add one problem and return at once; no
        // further checks run.
        if (null == nodeData) {
            pr = ProblemReport.addProblem(
                    new MAProblem(
                            "userException",
                            ErrorCode.NO_NODEDATA,
                            getNodeID(),
                            getNodeName(),
                            buildArgs(getNodeName())),
                    pr);
            return pr;
        }

        if ((null == nodeData.getLineItemList())
                || nodeData.getLineItemList().isEmpty()) {
            pr = ProblemReport.addProblem(
                    new MAProblem(
                            "userException",
                            ErrorCode.EMPTY_TESTSPLIT,
                            nodeData.getNodeId(),
                            nodeData.getNodeName(),
                            buildArgs(nodeData.getNodeName())),
                    pr);
            return pr;
        }

        boolean requireRoomForChampion = "championChallenger"
                .equals(nodeData.getTestType());

        // Challenger/challenger sizes come from 100 / n in sanitizeNodeData and can exceed 50 (one
        // item gets 100). Only the other modes cap each percent at 50.
        boolean requirePercentUpperLimit = !"challengerChallenger"
                .equals(nodeData.getTestType());

        // check for problems with the count mode splits
        boolean isCount = "count"
                .equals(nodeData.getTestSplitType());

        // The missing-name problem is reported once, however many cells lack a name.
        for (TestSplitNodeLineItemDO li : nodeData.getLineItemList()) {
            if (MAUtil.isStringAllBlank(li.getCellName())) {
                pr = ProblemReport.addProblem(
                        new MAProblem(
                                "userException",
                                ErrorCode.NO_OUTPUT_CELL_NAMES,
                                nodeData.getNodeId(),
                                nodeData.getNodeName(),
                                buildArgs(nodeData.getNodeName())),
                        pr);
                break;
            }
        }

        long challengerActualTotal = 0;
        boolean hasNonZeroChallengerLimit = false;

        // check for all of the split information
        Double pctSmallest = null;
        double pctTotal = 0.0;

        boolean reportProblem = false;
        // Only challenger sizes are checked. The first bad one adds a single range problem and
        // ends the loop, which also skips the room and population checks below.
        for (TestSplitNodeLineItemDO li : nodeData.getLineItemList()) {
            if (("champion".equals(li.getTestSplitCellType()))
                    || ("remainder".equals(li.getTestSplitCellType()))) {
                continue;
            }
            if (isCount) {
                // Count mode accepts any positive count. Percent mode requires a size above 0 and,
                // except for challenger/challenger, at most 50.
                if (li.getCountSize() <= 0) {
                    reportProblem = true;
                }
                // Negative actual counts such as -1 are left out of the total.
                if (li.getActualCount() > 0) {
                    challengerActualTotal += li.getActualCount();
                }
                if (li.getLimit() != 0) {
                    hasNonZeroChallengerLimit = true;
                }
            } else if ((li.getPctSize() <= 0.0)
                    || (requirePercentUpperLimit && (li.getPctSize() > 50.0))) {
                reportProblem = true;
            } else {
                pctTotal += li.getPctSize();
                if ((pctSmallest == null) || (li.getPctSize() < pctSmallest)) {
                    pctSmallest = li.getPctSize();
                }
            }
            if (reportProblem) {
                ErrorCode error = isCount
                        ? ErrorCode.TESTSPLIT_CNT_INVALID_RANGE
                        : ErrorCode.TESTSPLIT_PCT_INVALID_RANGE;
                pr = ProblemReport.addProblem(
                        new MAProblem(
                                "userException",
                                error,
                                nodeData.getNodeId(),
                                nodeData.getNodeName()),
                        pr);
                break;
            }
        } // end for loop processing the cells

        if (!reportProblem) {
            CampaignBriefDO campBriefDO = getCampaignBrief();

            // This covers a count-mode run that populated no challenger while some challenger has
            // a limit. It is warned about only when a total count is known. The brief's behavior
            // value picks the message, and values other than 0 and 1 produce no warning.
            if (isCount
                    && (challengerActualTotal == 0)
                    && hasNonZeroChallengerLimit) {
                if (nodeData.getTotalCount() != -1L) {
                    if (campBriefDO.getChallengerTooSmallBehavior() == 0) {
                        addWarningMessage(new MAProblem(
                                "validationWarning",
                                ErrorCode.TESTSPLIT_CNT_NO_ROOM_FOR_CHAMPION_NO_CHALLENGERS,
                                getNodeID(),
                                getNodeName()));
                        if (getLog().isWarnEnabled()) {
                            StringBuilder stb = new StringBuilder();
                            stb.append(getNodeName());
                            stb.append(": ");
                            stb.append("Using the current input population, no challenger cells would be populated because there is insufficient population to satisfy the total requested champion and challenger sizes. The champion must be at least as large as the smallest challenger.");
                            getLog().warn(stb);
                        }
                    } else if (campBriefDO.getChallengerTooSmallBehavior() == 1) {
                        addWarningMessage(new MAProblem(
                                "validationWarning",
                                ErrorCode.TESTSPLIT_CNT_NO_ROOM_FOR_CHAMPION_NO_EXECUTE,
                                getNodeID(),
                                getNodeName()));
                        if (getLog().isWarnEnabled()) {
                            StringBuilder stb = new StringBuilder();
                            stb.append(getNodeName());
                            stb.append(": ");
                            stb.append("Using the current input population, execution of the campaign or communication would fail because there is insufficient input population to satisfy the total requested champion and challenger sizes. The champion size must be at least as large as the smallest challenger.");
                            getLog().warn(stb);
                        }
                    }
                }
            } else if (null != pctSmallest) {
                if (requireRoomForChampion) {
                    // This is the same room-for-champion rule as getNodeProblems, but here
                    // remainder items are excluded from the total.
                    pctTotal += pctSmallest;
                    if (pctTotal > 100.0) {
                        ErrorCode error = ErrorCode.TESTSPLIT_PCT_NO_ROOM_FOR_CHAMPION;
                        pr = ProblemReport.addProblem(
                                new MAProblem(
                                        "userException",
                                        error,
                                        nodeData.getNodeId(),
                                        nodeData.getNodeName()),
                                pr);
                    }
                }

                // we also need to display some sort of indication when the
                // current population is too small to populate all the
                // challengers.
                if ((requireRoomForChampion)
                        && (nodeData.getTotalCount() != -1L)) {
                    // Fewer input rows than line items triggers the warning. Example: four line
                    // items and a total count of three.
                    if (nodeData.getLineItemList().size() > nodeData.getTotalCount()) {
                        if (campBriefDO.getChallengerTooSmallBehavior() == 0) {
                            addWarningMessage(new MAProblem(
                                    "validationWarning",
                                    ErrorCode.TESTSPLIT_POPULATION_TOO_SMALL_NO_CHALLENGERS,
                                    getNodeID(),
                                    getNodeName()));
                            if (getLog().isWarnEnabled()) {
                                StringBuilder stb = new StringBuilder();
                                stb.append(getNodeName());
                                stb.append(": ");
                                stb.append("No challenger cells were populated because the current population is too small to populate all the challengers.");
                                getLog().warn(stb);
                            }
                        } else if (campBriefDO.getChallengerTooSmallBehavior() == 1) {
                            addWarningMessage(new MAProblem(
                                    "validationWarning",
                                    ErrorCode.TESTSPLIT_POPULATION_TOO_SMALL_NO_EXECUTE,
                                    getNodeID(),
                                    getNodeName()));
                            if (getLog().isWarnEnabled()) {
                                StringBuilder stb = new StringBuilder();
                                stb.append(getNodeName());
                                stb.append(": ");
                                stb.append("The communications would not execute because the current population is too small to populate all the challengers.");
                                getLog().warn(stb);
                            }
                        }
                    }
                }
            }
        }

        // Also need a problem for invalid HoldOutControlGroup
        if (nodeData.isCreateHoldoutControlGroup()) {
            HoldOutControlGroupDO cgdo = nodeData.getHoldOutControlGroupDO();
            boolean displayProblem = false;
            // Sizing type 0 is a percent that must be above 0 and at most 50. Any other type is a
            // count that must be positive.
            if (cgdo.getSizingType() == 0) {
                if (cgdo.getPercentage() <= 0 || cgdo.getPercentage() > 50) {
                    displayProblem = true;
                }
            } else {
                long cgSize = cgdo.getCount();
                if (0 >= cgSize) {
                    displayProblem = true;
                }
            }
            if (displayProblem) {
                pr = ProblemReport.addProblem(
                        new MAProblem(
                                "userException",
                                ErrorCode.TESTSPLIT_CONTROL_GROUP_INVALID_RANGE,
                                nodeData.getNodeId(),
                                nodeData.getNodeName()),
                        pr);
            } else {
                // check for holdout count be zero as a warning
                if (nodeData.getTotalCount() != -1) {
                    // A valid holdout size that produced zero members is only a warning. The
                    // brief's setting picks between the not-created and not-executed message.
                    if (cgdo.getActualCount().longValue() == 0L) {
                        CampaignBriefDO campBrief = getCampaignDO().getDefinition().getBriefData();
                        Serializable[] args = new Serializable[]{nodeData.getHoldOutControlGroupDO().getName()};
                        if (campBrief.getControlGroupTooSmallBehavior() == 0) {
                            addWarningMessage(new MAProblem(
                                    "validationWarning",
                                    ErrorCode.EXECUTE_CONTROL_GROUP_NOT_CREATED_SIZE_TOO_HIGH_ABTEST,
                                    getNodeID(),
                                    getNodeName(),
                                    args));
                            if (getLog().isWarnEnabled()) {
                                StringBuilder stb = new StringBuilder();
                                stb.append(getNodeName());
                                stb.append(": ");
                                stb.append("Using the current input population, the control group ");
                                stb.append(nodeData.getHoldOutControlGroupDO().getName());
                                stb.append(" would not be populated. The control group must be less than or equal to 50% of the total input population of the A/B Test node.");
                                getLog().warn(stb);
                            }
                        } else {
                            addWarningMessage(new MAProblem(
                                    "validationWarning",
                                    ErrorCode.EXECUTE_CONTROL_GROUP_NOT_EXECUTED_SIZE_TOO_HIGH_ABTEST,
                                    getNodeID(),
                                    getNodeName(),
                                    args));
                            if (getLog().isWarnEnabled()) {
                                StringBuilder stb = new StringBuilder();
                                stb.append(getNodeName());
                                stb.append(": ");
                                stb.append("Using the current input population, execution of the campaign or A/B Test related communications would fail because the requested");
                                stb.append(" size of control group ");
                                stb.append(nodeData.getHoldOutControlGroupDO().getName());
                                stb.append(" is too large to be populated. The control group must be less than or equal to 50% of the total input");
                                stb.append(" population of the A/B Test node.");
                                getLog().warn(stb);
                            }
                        }
                    }
                }

            }
        }

        // validate that all lineItems will be executable
        pr = getNodeHelper().validateLineItemsExecutable(nodeData, true, pr);

        return pr;
    }

    /**
     * Necessary to build a simple array for the addition of problems to the
     * ProblemReport.
     *
     * @param args
     * @return
     */
    private static Serializable[] buildArgs(Serializable... args) {
        return args;
    }

    /**
     * Generates a reasonable default node data that will be used whenever there
     * is no existing node data that can be used.
     *
     * @return
     */
    private TestSplitNodeDataDO getDefaultNodeData(
            TestSplitNodeDataDO inputData)
            throws ApplicationException {
        // Existing data is returned unchanged; only a null input gets a fresh default.
        if (null != inputData) {
            return inputData;
        }

        inputData = new TestSplitNodeDataDO(getNodeID(), getNodeName());

        ChampionChallengerConfigDO cccDO = getAnyCampaignChampionChallengerConfig();
        // Sizing type 0 selects percent and any other value selects count. Line items are added
        // later by sanitizeNodeData.
        inputData.setTestSplitType(
                cccDO.getChallengerSizingType() == 0
                        ? "percent"
                        : "count");
        inputData.setTestType("championChallenger");

        return inputData;
    }

    /**
     * Performs the needed functions to ensure the node data, once sanitized, is
     * sane and usable. The definition of "sane" here is pretty loose. The
     * current tasks for this method:
     *
     * <ol>
     * <li>ensure node data is not null</li>
     * <li>ensure there are some line items</li>
     * <li>ensure there is a champion in line item set if creating champs/
     * challengers</li>
     * </ol>
     *
     * @param nodeData
     * @param forceInitialChallengerForChalChal
     * @return
     */
    public TestSplitNodeDataDO sanitizeNodeData(
            TestSplitNodeDataDO nodeData, boolean forceInitialChallengerForChalChal)
            throws ApplicationException {
        // first, we want to ensure we have node data to work with
        nodeData = getDefaultNodeData(nodeData);

        // Any test type other than championChallenger loses its champion line item below.
        boolean shouldHaveChampion = "championChallenger"
                .equals(nodeData.getTestType());
        boolean isChallengerChallenger = "challengerChallenger"
                .equals(nodeData.getTestType());

        // if challenger/challenger, then set the size type to percent.
        if (isChallengerChallenger) {
            // Challenger/challenger always uses percent sizing and overrides a stored count
            // setting.
            nodeData.setTestSplitType("percent");
        }

        // now retrieve all of the line items.
        List<TestSplitNodeLineItemDO> lineItems = nodeData.getLineItemList();

        // In challenger/challenger mode without forceInitialChallengerForChalChal, the new list
        // stays empty. It is still set back, so later code sees a non-null list.
        if ((null == lineItems) || lineItems.isEmpty()) {
            // create a list with room for 3 items, with 1 expected.
            lineItems = new ArrayList<TestSplitNodeLineItemDO>(3);
            if (shouldHaveChampion) {
                lineItems.add(buildDefaultChampionLineItem());
            } else if (forceInitialChallengerForChalChal) {
                lineItems.add(buildDefaultChallengerLineItem());
            }

            // ensure we set the line items back onto the object.
            nodeData.setLineItemList(lineItems);
        }

        // so, if we have a champion, then we should be ok. if not, we
        // will either request a challenger or a default champion
        // depending on the context.
        boolean reorderChampion = false;
        TestSplitNodeLineItemDO championLI = null;
        // in challenger/challenger mode each cell gets 100% / n.
        double autoSplitSize = (100.0) / lineItems.size();

        // Example: three line items give each non-champion item 33.33... percent. With an empty
        // list the division yields Infinity rather than an exception, and the loop below does not
        // run.
        boolean foundFirstChallenger = false;

        for (int i = 0; i < lineItems.size(); i++) {
            TestSplitNodeLineItemDO cur = lineItems.get(i);

            // If several champion items exist, the last one becomes championLI. Only that one is
            // moved or removed below.
            if ("champion".equals(cur.getTestSplitCellType())) {
                championLI = cur;

                // The champion carries the node's holdout group, named and coded from the champion
                // cell using the business context formats.
                HoldOutControlGroupDO holdoutCtrlGrpDO = nodeData.getHoldOutControlGroupDO();
                if (holdoutCtrlGrpDO != null) {
                    holdoutCtrlGrpDO.setName(getControlGroupName(cur.getCellName()));
                    holdoutCtrlGrpDO.setCode(getControlGroupCode(cur.getCellCode()));
                }

                // add the holdout for this cell
                championLI.setHoldOutControlGroupDO(holdoutCtrlGrpDO);

                reorderChampion = (0 != i);
            } else if (isChallengerChallenger) {
                // In challenger/challenger mode every non-champion item, remainder included, gets
                // the equal share.
                cur.setPctSize(autoSplitSize);
                // we keep the holdout selected on the first challenger cell
                // found
                if ("challenger".equals(cur.getTestSplitCellType())
                        && foundFirstChallenger == false) {
                    // Only the first challenger is given the holdout. This loop does not clear the
                    // holdout on later items; setControlGroupNameAndCode does that.
                    foundFirstChallenger = true;

                    HoldOutControlGroupDO holdoutCtrlGrpDO = nodeData.getHoldOutControlGroupDO();
                    if (holdoutCtrlGrpDO != null) {
                        holdoutCtrlGrpDO.setName(getControlGroupName(cur.getCellName()));
                        holdoutCtrlGrpDO.setCode(getControlGroupCode(cur.getCellCode()));
                    }

                    // add the holdout for this cell ONLY
                    cur.setHoldOutControlGroupDO(holdoutCtrlGrpDO);
                }
            }
        }

        if (shouldHaveChampion) {
            if (null == championLI) {
                // A missing champion is created at the front and an existing one is moved there.
                // After this method, the champion is line item 0 in champion/challenger mode.
                lineItems.add(0, buildDefaultChampionLineItem());
            } else if (reorderChampion) {
                // move the champion to the front of the list.
                if (reorderChampion) {
                    lineItems.remove(championLI);
                    lineItems.add(0, championLI);
                }
            }
        } else {
            if (null != championLI) {
                // Other test types drop the champion item entirely.
                lineItems.remove(championLI);
            }
        }

        return nodeData;
    }

    /**
     * Sets the control group name and code from the first line item.
     */
    private void setControlGroupNameAndCode(TestSplitNodeDataDO nodeData)
            throws ApplicationException {
        // This is the line item to cell direction: name and code come from the first line item.
        setControlGroupNameAndCode(nodeData, false);
    }

    /**
     * Sets the holdout control group on the first line item and derives its
     * name and code either from the cell holding it or from the first line
     * item.
     *
     * @return true - the code changed
     */
    private boolean setControlGroupNameAndCode(TestSplitNodeDataDO nodeData, boolean isFromCellToLineItem)
            throws ApplicationException {

        boolean codeChanged = false;

        // get the holdout cell with the name and code
        MACellNode cellWithHoldout = getCellWithHoldout(nodeData);

        // The holdout is taken from the first of these that exists: the node data's own, the one
        // on the cell found by getCellWithHoldout, or a new one with the campaign's control group
        // config and actual count -1.
        HoldOutControlGroupDO holdoutConfig = nodeData.getHoldOutControlGroupDO();
        if (null == holdoutConfig) {
            if (cellWithHoldout != null && cellWithHoldout.getHoldoutControlGroupDO() != null) {
                holdoutConfig = cellWithHoldout.getHoldoutControlGroupDO();
                nodeData.setHoldOutControlGroupDO(holdoutConfig);
            } else {
                holdoutConfig = new HoldOutControlGroupDO();
                holdoutConfig.setControlGroupConfigDO(getAnyControlGroupConfigDO());
                holdoutConfig.setActualCount(-1L);
                nodeData.setHoldOutControlGroupDO(holdoutConfig);
            }
        }

        // and now, some variables to reduce code
        String holdoutName;
        String holdoutCode;

        // default the holdout on the first child cell node
        List<TestSplitNodeLineItemDO> lineItems = nodeData.getLineItemList();
        if (null != lineItems && !lineItems.isEmpty()) {

            // when updating from the ui, CI flow controls the creation and formatting of the name
            // and code. it does not support setting those.
            lineItems.get(0).setControlGroupType("parentProvided");

            // The first line item always holds the shared holdout object and mirrors its enabled
            // flag; the other items are cleared below.
            lineItems.get(0).setControlGroupEnabled(holdoutConfig.isEnabled());
            lineItems.get(0).setHoldOutControlGroupDO(holdoutConfig);

            // From cell to line item, name and code derive from the cell that holds the holdout.
            // When that cell is missing, name and code stay as they were.
            if (isFromCellToLineItem) {
                if (cellWithHoldout != null) {
                    holdoutName = getControlGroupName(cellWithHoldout.getCellName());
                    holdoutCode = getControlGroupCode(cellWithHoldout.getCellCode());
                    String nodeCode = cellWithHoldout.getNodeCode();
                    // The change check runs before setCode, so it compares against the previous
                    // holdout code.
                    codeChanged = updateRequired(holdoutConfig.getCode(), nodeCode, lineItems.get(0).getCellCode());
                    holdoutConfig.setCode(holdoutCode);

                    holdoutConfig.setName(holdoutName);
                    lineItems.get(0).setControlGroupEnabled(holdoutConfig
                            .isEnabled());

                    String holdoutEnabledDisabled = holdoutConfig.isEnabled() ? "enabled" : "disabled";

                    getLog().debug("setControlGroupNameAndCode - Cell to Line. Setting control group name (" + holdoutName + ") for A/B test node ("
                            + nodeData.getNodeName() + ") when the holdout control group is " + holdoutEnabledDisabled);
                    getLog().debug("setControlGroupNameAndCode - Cell to Line. Setting control group code (" + holdoutCode + ") for A/B test node ("
                            + nodeData.getNodeName() + ") when the holdout control group is " + holdoutEnabledDisabled);
                }
            } else {
                // get cg name and cg code
                holdoutName = getControlGroupName(lineItems.get(0).getCellName());
                // From line item to cell, name and code come from the first line item even when a
                // holdout cell exists.
                holdoutCode = getControlGroupCode(lineItems.get(0).getCellCode());
                String holdoutEnabledDisabled = holdoutConfig.isEnabled() ? "enabled" : "disabled";
                String nodeCode = cellWithHoldout == null ? null : cellWithHoldout.getNodeCode();
                codeChanged = updateRequired(holdoutConfig.getCode(), nodeCode, lineItems.get(0).getCellCode());
                holdoutConfig.setName(holdoutName);
                holdoutConfig.setCode(holdoutCode);

                getLog().debug("setControlGroupNameAndCode - Line to Cell. Setting control group name (" + holdoutName + ") for A/B test node ("
                        + nodeData.getNodeName() + ") when the holdout control group is " + holdoutEnabledDisabled);
                getLog().debug("setControlGroupNameAndCode - Line to Cell. Setting control group code (" + holdoutCode + ") for A/B test node ("
                        + nodeData.getNodeName() + ") when the holdout control group is " + holdoutEnabledDisabled);
            }

            // at this point, we should clear the control group from any
            // remaining cells as needed.
            if (lineItems.size() > 1) {
                // A node has only one holdout, so every other item is marked notSupported and
                // loses its holdout reference.
                for (TestSplitNodeLineItemDO li : lineItems.subList(1, lineItems.size())) {
                    li.setControlGroupType("notSupported");
                    li.setControlGroupEnabled(false);
                    li.setHoldOutControlGroupDO(null);
                }
            }
        } else {
            // With no line items, the holdout keeps its name and code but gets a fresh config copy
            // and an actual count of -1.
            holdoutConfig.setControlGroupConfigDO(getAnyControlGroupConfigDO());
            holdoutConfig.setActualCount(-1L);
        }

        return codeChanged;
    }

    /**
     * Returns true when the holdout has no code yet but the line item has one, or when the cell's
     * node code differs from the line item's cell code. Returns false when there is no cell code
     * to compare. Example: (null, null, "C1") gives true, ("X", null, "C1") gives false, and ("X",
     * "C2", "C1") gives true.
     */
    private boolean updateRequired(String holdout, String cellNode, String lineItem) {
        if (holdout == null && lineItem != null) {
            return true;
        }
        if (cellNode == null) {
            return false;
        }

        return !cellNode.equals(lineItem);
    }

    /**
     * Applies the business context's default control group name format to the cell name;
     * getControlGroupCode does the same with the code format.
     */
    private String getControlGroupName(String name)
            throws ApplicationException {
        BusinessContextDO bcDO = getBusinessContextDO();
        String cgNameFormat = bcDO.getDefaultControlGroupNameFormat();
        String cgName = BusinessContextDO.applyJavaFormatting(cgNameFormat, name);
        return cgName;
    }

    private String getControlGroupCode(String code)
            throws ApplicationException {
        BusinessContextDO bcDO = getBusinessContextDO();
        String cgCodeFormat = bcDO.getDefaultControlGroupCodeFormat();
        String cgCode = BusinessContextDO.applyJavaFormatting(cgCodeFormat, code);
        return cgCode;
    }

    private TestSplitNodeLineItemDO buildDefaultChampionLineItem()
            throws ApplicationException {
        TestSplitNodeLineItemDO championDO = new TestSplitNodeLineItemDO();

        // ensure we flag this line item as a champion
        championDO.setTestSplitCellType("champion");
        // and now, setup the rest of the core defaults.
        updateChampionDefaults(championDO);

        return championDO;
    }

    /**
     * Both count and percent come from the campaign's champion/challenger config, or from a
     * default config when the campaign has none.
     */
    private TestSplitNodeLineItemDO buildDefaultChallengerLineItem()
            throws ApplicationException {
        TestSplitNodeLineItemDO rvDO = new TestSplitNodeLineItemDO();
        ChampionChallengerConfigDO cccDO = getAnyCampaignChampionChallengerConfig();

        rvDO.setTestSplitCellType("challenger");
        rvDO.setCountSize(cccDO.getChallengerCount());
        rvDO.setPctSize(cccDO.getChallengerPercentage());

        return rvDO;
    }

    private void updateChampionDefaults(TestSplitNodeLineItemDO targetDO)
            throws ApplicationException {
        if (null == targetDO) {
            return;
        }

        if (!"champion".equals(targetDO.getTestSplitCellType())) {
            return;
        }

        getAnyCampaignChampionChallengerConfig();

    }

    private ChampionChallengerConfigDO getDefaultChampionChallengerConfig()
            throws ApplicationException {
        ChampionChallengerConfigDO rv = new ChampionChallengerConfigDO();

        return rv;
    }

    private ChampionChallengerConfigDO getCampaignChampionChallengerConfig()
            throws ApplicationException {
        CampaignBriefDO campBriefDO = getCampaignBrief();

        return (null == campBriefDO)
                ? null
                : campBriefDO.getChampionChallengerConfigDO();
    }

    private ControlGroupConfigDO getCampaignControlGroupConfigDO()
            throws ApplicationException {
        CampaignBriefDO campBriefDO = getCampaignBrief();

        return (null == campBriefDO)
                ? null
                : campBriefDO.getControlGroupConfigDO();
    }

    /**
     * Returns null when the flow, campaign or definition is missing.
     */
    private CampaignBriefDO getCampaignBrief()
            throws ApplicationException {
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

    // ===================
    // || PRIVATE STUFF ||
    // ===================
    private ProblemReport checkOutputCells(
            TestSplitNodeDataDO snddo, TestSplitNodeDataDO olddo,
            ProblemReport problemReport)
            throws ApplicationException {

        // there are some things that the line items themselves must set when
        // they exist. a "label" for a given cell as well as a marketing code
        // are two more salient examples.
        // first, make sure we have unique names.
        getNodeHelper().makeLineItemCellNamesUnique(snddo, olddo, this);

        // we need to collect the old node IDs here, because if updating the
        // output cells changes them, then we will not be able to tell whether
        // we should recalculate the information on the cells or not.
        Set<String> oldNodeIDs = new HashSet<>(getOutputNodeIDList());

        // go over the line items and determine if we need to create any
        // cells.
        updateOutputCellsExistence(snddo, getNodeDataDO());
        // This runs after the cells exist, so the holdout name and code derive from the first line
        // item's final cell name and code.
        setControlGroupNameAndCode(snddo);

        // update the node descriptions of new cells and ensure that every
        // cell is flagged as a marketing cell.
        for (TestSplitNodeLineItemDO item : snddo.getLineItemList()) {
            // Line items whose target ID does not resolve are skipped; the description and flag
            // apply only to cells that are found.
            CINode node = getMAFlow().getNodeReference(item.getTargetNodeID());
            if (null != node) {
                // update the node label if this is a new cell
                if (!oldNodeIDs.contains(item.getTargetNodeID())) {
                    if ("champion".equals(item.getTestSplitCellType())) {
                        node.setNodeDescription(
                                FlowResources.getResource("TestSplitNode.Cell.Description.Champion.txt"));
                    } else if ("challenger".equals(item.getTestSplitCellType())) {
                        node.setNodeDescription(
                                FlowResources.getResource("TestSplitNode.Cell.Description.Challenger.txt"));
                    } else {
                        node.setNodeDescription(
                                FlowResources.getResource("TestSplitNode.Cell.Description.Remainder.txt"));
                    }
                }

                CellNodeDataDO cnddo = (CellNodeDataDO) node.getNodeDataDO();
                // The cell's node data is written back only when the flag actually changed.
                if (!cnddo.isMarketingCell()) {
                    cnddo.setMarketingCell(true);

                    node.setNodeDataDO(cnddo);
                }
            }
        }

        return problemReport;
    }

    /**
     * Reconciles the output cells with the line items by cell name. A cell whose name matches an
     * old line item is reused and renamed, line items without a cell ID get a new cell, and cells
     * that no new line item refers to are killed. Both arguments must be non-null.
     */
    private void updateOutputCellsExistence(TestSplitNodeDataDO newTsnddo, TestSplitNodeDataDO oldTsnddo)
            throws ApplicationException {
        Map newCellNameMap = buildCellNameMap(newTsnddo);
        Map oldCellNameMap = buildCellNameMap(oldTsnddo);
        Set oldCellNames = null;
        // get the names of all of the old cells.
        if (oldCellNameMap != null) {
            oldCellNames = oldCellNameMap.keySet();
        } else {
            oldCellNames = new HashSet();
        }

        boolean markNodeDirty = false;

        // if the number of cells changed (and there were old cells), then
        // the node is definitely dirty.
        if ((newCellNameMap != null)
                && (oldCellNameMap != null)
                && (newCellNameMap.size() != oldCellNameMap.size())
                && (oldCellNameMap.size() > 0)) {
            // Example: three old cells and two new ones mark the node dirty. A first update with
            // no old cells does not trip this rule, although creating its cells below does.
            markNodeDirty = true;
        }

        // we operate based upon the order of the new cells (which depends
        // upon the order of the line items), but existing cells keep their
        // IDs. to keep track of things, we use two lists - new names and
        // existing names.
        ArrayList newNames = buildKeyList(newTsnddo);

        // remove any of the old names so we know exactly which cells are new.
        if (!oldCellNames.isEmpty()) {
            newNames.removeAll(oldCellNames);
        }

        // Example: old names A, B and new names B, C give newNames [C] and existingNames [B]. A is
        // in neither list, and its cell is killed by the deletion pass below when no new line item
        // keeps its ID.
        ArrayList existingNames = buildKeyList(newTsnddo);
        // the only thing left in this list then are the "old cells" that are
        // still on the new list.
        if (!newNames.isEmpty()) {
            existingNames.removeAll(newNames);
        }

        boolean createdNode = false;

        // New names are drained before existing ones, so a brand-new cell name is bound to its
        // line item before any existing cell is renamed. Names pushed back into newNames below are
        // handled on a later pass.
        while (!newNames.isEmpty() || !existingNames.isEmpty()) {
            String newCellName = null;

            // process the new names first, then the existing ones.
            if (!newNames.isEmpty()) {
                newCellName = (String) newNames.remove(0);
            } else {
                newCellName = (String) existingNames.remove(0);
            }

            TestSplitNodeLineItemDO newLineItemDO = (TestSplitNodeLineItemDO) newCellNameMap.get(newCellName);
            String cellID = null;
            String cellCode = null;

            // This looks up oldCellNameMap, which may already have lost entries to renames earlier
            // in this loop.
            TestSplitNodeLineItemDO oldLineItemDO = (TestSplitNodeLineItemDO) oldCellNameMap.get(newCellName);
            if (oldLineItemDO != null) {
                // then we have or had a cell with this name. if so, then we
                // want its ID.
                cellID = oldLineItemDO.getCellID();
                // when the new line item has no cell code, fall back to the
                // old line item's cell code.
                cellCode = newLineItemDO.getCellCode();
                if ((cellCode == null)
                        || cellCode.trim().isEmpty()) {
                    cellCode = oldLineItemDO.getCellCode();
                    // no else. if for some reason we could not determine it then,
                    // then we just keep it set to empty.
                }
            } else {
                // the new line item may already carry a cell ID (e.g. when
                // importing a flow), so use that to avoid recreating a cell.
                cellID = newLineItemDO.getCellID();
                cellCode = newLineItemDO.getCellCode();
            }
            // create a cell when there is no cell ID yet. otherwise, look up
            // the existing cell and rename it.
            if ((cellID == null)
                    || (cellID.trim().length() == 0)) {
                // A freshly created cell supplies both the ID and the code, replacing whatever
                // code the line item carried.
                CINode cellNode = getNodeHelper().createOutputCellForLineItem(
                        newLineItemDO,
                        newTsnddo.isOutputCellsAvailableForLinking());
                // because we only use the uuid here for code, go ahead and
                // include that as well.
                cellID = cellNode.getNodeID();
                cellCode = cellNode.getNodeCode();
                createdNode = true;
                markNodeDirty = true;
            } else {
                // An ID that no longer resolves to a node aborts the whole update with an
                // ApplicationException.
                CINode ciNode = getCIFlow().getNodeReference(cellID);
                if (ciNode == null) {
                    throw new ApplicationException("Unable to find output cell of test split");
                }
                String oldName = null;
                NodeDO ndo = ciNode.getNodeDO();
                if (ndo != null) {
                    oldName = ndo.getNodeName();
                }
                ciNode.setNodeName(newCellName);
                String newName = null;
                if (ndo != null) {
                    newName = ndo.getNodeName();
                }
                // Renaming an existing cell can free a name that is still waiting in
                // existingNames. In that case the name is removed from the old map and moved to
                // the front of newNames. Its line item is then handled as new: it uses its own
                // cell ID, or gets a fresh cell when it has none, instead of claiming the cell
                // that was just renamed.
                if (oldName != null && oldName.trim().length() > 0) {
                    if (!oldName.trim().equals(newName)) {
                        oldCellNameMap.remove(oldName);

                        // this should always be the case
                        if (existingNames.contains(oldName)) {
                            newNames.add(0, oldName);
                            existingNames.remove(oldName);
                        }
                    }
                }
            }
            // The resolved ID and code are written back onto the new line item, so that item now
            // points at a live cell.
            if (cellID != null && cellID.trim().length() > 0) {
                if (newLineItemDO != null) {
                    newLineItemDO.setCellID(cellID);
                    newLineItemDO.setCellCode(cellCode);
                }
            }
        }

        // now, we want to delete any old cells that are no longer necessary.
        List oldCellIDs = oldTsnddo.getAllLineItemCellIDs();
        // Any cell ID held by the old data but by no new line item is killed. Its old line item
        // gets an empty cell ID so it no longer points at a removed node.
        List newCellIDs = newTsnddo.getAllLineItemCellIDs();
        CINode ciNode = null;

        for (Iterator i = oldCellIDs.iterator(); i.hasNext();) {
            String oldCellID = (String) i.next();

            newCellIDs.iterator();
            // if an old cell ID is no longer used by any line item, we kill
            // that cell as it no longer has a home to live in.
            if (!newCellIDs.contains(oldCellID)) {
                ciNode = getCIFlow().getNodeReference(oldCellID);
                if (ciNode != null) {
                    ciNode.removeOutputNode(oldCellID);
                    ciNode.killMe();
                    markNodeDirty = true;
                    // ensure we clear out the cell ID

                    TestSplitNodeLineItemDO deletedLIDO = oldTsnddo.getLineItemByCellUUID(oldCellID);
                    if (deletedLIDO != null) {
                        deletedLIDO.setCellID("");
                    }
                }
            }
        }

        // there may be occasions where we will need to do a bit of layout
        if (createdNode) {
            // Layout runs only when a cell was created. A missing flow or flow brief falls back to
            // an empty direction string.
            String layoutDirection =
                    ((null != getCIFlow()) && (null != getCIFlow().getFlowDOBrief()))
                            ? getCIFlow().getFlowDOBrief().getLayoutDirection()
                            : "";
            NodePositionHelper npm = NodePositionHelpers.direction(layoutDirection);
            npm.layoutNodesRelative(this, getCIFlow().getNodeReferenceList());
        }

        // markDirty and the count reset happen only when the node is still clean and no refreshed
        // copy exists. The UI signal is sent whenever a cell was created or killed, or the cell
        // count changed.
        if (markNodeDirty) {
            // force the flow to show up as dirty in the ui.
            if (!isDirty() && (getRefreshedNodeDataDO() == null)) {
                markDirty();
                resetActualCellCounts(newTsnddo);
            }

            signalUI(102);
        }
    }

    /**
     * Maps each cell name to its first line item; later items with the same name are ignored. A
     * null name is a valid key here.
     */
    private Map buildCellNameMap(TestSplitNodeDataDO tsnddo)
            throws ApplicationException {
        List lineItems = tsnddo.getCellLineItems();
        Map nameMap = new HashMap();

        if (lineItems != null) {
            for (int i = 0; i < lineItems.size(); i++) {
                TestSplitNodeLineItemDO lineItemDO = (TestSplitNodeLineItemDO) lineItems.get(i);
                String testNodeName = lineItemDO.getCellName();

                if (!nameMap.containsKey(testNodeName)) {
                    nameMap.put(testNodeName, lineItemDO);
                }
            }
        }

        return nameMap;
    }

    /**
     * Returns the names in line-item order without duplicates. This order decides which cells are
     * created or renamed first.
     */
    private ArrayList buildKeyList(TestSplitNodeDataDO tsnddo)
            throws ApplicationException {
        List lineItems = tsnddo.getCellLineItems();
        ArrayList nameList = new ArrayList();

        if (lineItems != null) {
            for (int i = 0; i < lineItems.size(); i++) {
                TestSplitNodeLineItemDO lineItemDO = (TestSplitNodeLineItemDO) lineItems.get(i);
                String testNodeName = lineItemDO.getCellName();

                if (!nameList.contains(testNodeName)) {
                    nameList.add(testNodeName);
                }
            }
        }

        return nameList;
    }

    /**
     * Provides a new name to be used by the cell being generated - either copy
     * and paste or in the case of a split node.
     *
     * @param name
     * @return
     */
    @Override
    public String getNewName(String name)
            throws ApplicationException {
        String rv = name;

        // if we do not have a name, then we can assume that we just want the
        // default name returned.
        if (MAUtil.isStringAllBlank(name)) {
            // A blank name gets the bare suffix, with no parentheses.
            rv = getMAFlow().getNextTestSplitCellSuffix();
        } else {
            // if the name ends with an integer in parens, strip that part
            // before appending the next suffix.
            name = name.trim();
            // Example: "Offer(2)" becomes "Offer(" plus the next suffix plus ")". "Offer(x)" is
            // not numeric, keeps its text and gains a second pair of parentheses. A digit run too
            // large for an int also keeps its text.
            int lastParen = name.lastIndexOf(')');
            // Parentheses are stripped only when ')' is the last character after trimming.
            if ((-1 != lastParen) && ((lastParen + 1) >= name.length())) {
                int lastOpenParen = name.lastIndexOf('(');
                if (lastOpenParen != -1) {
                    try {
                        Integer.parseInt(name.substring(lastOpenParen + 1, lastParen));

                        // if we get this far, then we are right on track.
                        name = name.substring(0, lastOpenParen);
                    } catch (NumberFormatException e) {
                        // this is not a number, so do not adjust.
                    }
                }
            }

            StringBuilder builder = new StringBuilder(128);
            builder
                    .append(name)
                    .append('(')
                    .append(getMAFlow().getNextTestSplitCellSuffix())
                    .append(')');
            rv = builder.toString();
        }

        return rv;
    }

    /**
     * Returns the campaign's champion/challenger config, or a default one.
     *
     * @return
     */
    private ChampionChallengerConfigDO getAnyCampaignChampionChallengerConfig()
            throws ApplicationException {
        // Never returns null; falls back to a new default config.
        ChampionChallengerConfigDO rv = getCampaignChampionChallengerConfig();

        if (null == rv) {
            rv = getDefaultChampionChallengerConfig();
        }

        return rv;
    }

    private ControlGroupConfigDO getAnyControlGroupConfigDO()
            throws ApplicationException {
        ControlGroupConfigDO rv = getCampaignControlGroupConfigDO();

        if (null == rv) {
            rv = new ControlGroupConfigDO();
        } else {
            // always return a copy as we will be storing this object with the
            // node data DO.
            rv = (ControlGroupConfigDO) rv.clone();
        }

        return rv;
    }

    // ==================
    // || INTERFACE MA ||
    // ==================
    /**
     * Validates the node with the superclass and then validates the test split
     * node data.
     *
     * @param nodeData
     * @param async
     * @param logExceptions
     * @param problemReport
     * @return
     * @throws ApplicationException
     */
    @Override
    public ProblemReport validateNodeIsExecutable(
            NodeDataDO nodeData,
            boolean async,
            boolean logExceptions,
            ProblemReport problemReport)
            throws ApplicationException {
        // Any other node data type fails here with a ClassCastException. The generic checks run
        // before the test split checks.
        TestSplitNodeDataDO castCheck = (TestSplitNodeDataDO) nodeData;

        problemReport = super.validateNodeIsExecutable(
                castCheck,
                async,
                logExceptions,
                problemReport);
        problemReport = validateNodeData(castCheck, problemReport);

        return problemReport;
    }

    /**
     * Executes the stored process specific to this node. This method validates
     * the node, calls the super class' generic implementation of run and then
     * builds and runs the split query.
     *
     * @param userId
     * @param async
     * @param maTasks
     * @param forceExecution
     * @param produceExports
     * @param runContext
     * @return A list of tasks on which any children must wait (i.e., the
     * precursors)
     * @throws ApplicationException
     */
    @Override
    public List<String> run(
            String userId,
            boolean async,
            TaskSequence maTasks,
            boolean forceExecution,
            boolean produceExports,
            NodeRunContext runContext)
            throws ApplicationException {
        // This validates the stored node data. Any problem marks the node dirty, sets state 2 and
        // throws before anything is queued.
        ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(),
                async,
                true,
                null);

        if (ProblemReport.hasProblems(problemReport)) {
            markDirty();
            setNodeState(2);

            throw new UserException(problemReport);
        }
        // The parent run happens first; the task names it returns are extended below.
        List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports, runContext);
        // updateAfterAsynchExecution reads this flag to pick the node state after an asynchronous
        // run.
        setRunRequested(true);

        MAQueryInterface maQuery = executeSplit(userId, async, maTasks,
                getNodeDataDO(), forceExecution, produceExports, runContext);

        // A synchronous split has already executed by now, so its counts are read at once.
        if (false == async) {
            long count = postSyncExecutionUpdate(maQuery, getNodeDataDO());
            postExecutionUpdate(count);
        }

        // executeSplit returns null when the node was already queued. Dependents then wait on the
        // query name stored when it was first queued.
        if (maQuery != null) {
            if (tasksToWaitOn == null) {
                tasksToWaitOn = new ArrayList<>(1);
            }
            tasksToWaitOn.add(maQuery.getName());
        } else { // we have to go get the precursors e.g. wide table
            if (getCurrentQueryID() != null) {
                if (tasksToWaitOn == null) {
                    tasksToWaitOn = new ArrayList<>(1);
                }
                tasksToWaitOn.add(getCurrentQueryID());
            }
        }

        return tasksToWaitOn;
    }

    /**
     * Perform split and return the MAQuery
     *
     * @param userId
     * @param async
     * @param maTasks
     * @param testSplitNodeDataDO
     * @param forceExecution
     * @param produceExports
     * @param runContext
     * @return
     * @throws ApplicationException
     */
    private MAQueryInterface executeSplit(String userId, boolean async, TaskSequence maTasks,
            TestSplitNodeDataDO testSplitNodeDataDO, boolean forceExecution,
            boolean produceExports, NodeRunContext runContext)
            throws ApplicationException {
        // In an asynchronous run the node is queued once per task sequence. A second request
        // returns null and adds nothing. Every line item gets a new member table before the query
        // is built, so each run writes to newly allocated tables. The asynchronous query name is
        // kept as the current query ID until updateAfterAsynchExecution clears it.
        MAQueryInterface maQuery = null;

        // if already in the task sequence, then we don't have to do anything
        if (!(async && isInTaskSequence())) {

            // Set node state to RUN_REQUESTED.
            if (async) {
                if (isRunRequestedImmediate()) {
                    setNodeState(1);
                }
                // lock our ancestors.
                markAncestorsLocked();

            }

            // before building the SQL, request the member tables for the
            // line items and the control group.
            setNodeMemberTableDO(testSplitNodeDataDO, true);

            // Build the query specific to this node.
            maQuery = buildMAQuery(
                    userId,
                    async,
                    maTasks,
                    testSplitNodeDataDO,
                    forceExecution,
                    produceExports,
                    runContext);

            if (async) {
                getLog().info("Added TestSplit node " + getNodeName() + " to task sequence.");
                maTasks.add(maQuery);
                markInTaskSequence();

                // keep our precursor around in our state temporarily.
                setCurrentQueryID(maQuery.getName());

                MemberTableDO memberTableDO = new MemberTableDO();
                memberTableDO.setPrecursorTaskList(maQuery.getName());

            } else {
                maQuery.execute();
            }
        }

        return maQuery;
    }

    /**
     * Returns a MemberTableDO based on the nodeID supplied as the method
     * parameter. For this node, the member table DO of the line item whose
     * target is the requesting cell is returned.
     *
     * @param requestorNodeID
     * @return
     */
    @Override
    public MemberTableDO getMemberTableDO(String requestorNodeID)
            throws ApplicationException {
        // The node's own ID returns its main member table. A cell ID returns the table of the line
        // item targeting that cell, or null when none does.
        if (getNodeID().equals(requestorNodeID)) {
            return getMemberTableDO();
        }

        TestSplitNodeDataDO tnddo = getNodeDataDO();
        if ((null != tnddo)
                && (null != tnddo.getLineItemList())
                && !tnddo.getLineItemList().isEmpty()) {
            for (TestSplitNodeLineItemDO li : tnddo.getLineItemList()) {
                if (null == li) {
                    continue;
                }
                if (MAUtil.isStringAllBlank(li.getTargetNodeID())) {
                    continue;
                }
                if (!li.getTargetNodeID().equals(requestorNodeID)) {
                    continue;
                }

                return li.getMemberTableDO();
            }
        }

        return null;
    }

    /**
     * Returns the member table descriptor for the requesting cell, running
     * this node first if it is dirty.
     *
     * @param userID
     * @param requestorNodeID
     * @param async
     * @param maTasks
     * @param forceExecution
     * @param produceExports
     * @param runContext
     * @return
     */
    @Override
    public MemberTableDescriptor getMemberTableDescriptor(
            String userID,
            String requestorNodeID,
            boolean async,
            TaskSequence maTasks,
            boolean forceExecution,
            boolean produceExports,
            NodeRunContext runContext)
            throws ApplicationException {
        List precursorTaskList = null;
        MemberTableDO memberTableDO = null;
        getNodeDataDO();

        // if we have a pending run, then we should run it.
        if (isDirty()) {
            // A dirty node runs first so the line item tables are allocated. The tasks it returns
            // become the descriptor's precursors.
            precursorTaskList = run(userID, async, maTasks, forceExecution, produceExports, runContext);
        }

        List<? extends CellLineItem> lineItemList = getTableProvidingLineItems();
        if (null != lineItemList) {
            for (CellLineItem li : lineItemList) {
                if (null == li) {
                    continue;
                }
                if (MAUtil.isStringAllBlank(li.getTargetNodeID())) {
                    continue;
                }
                if (li.getTargetNodeID().equals(requestorNodeID)) {
                    memberTableDO = li.getMemberTableDO();
                    break;
                }
            }
        }

        // A requesting marketing cell with its own holdout is given this node's control group
        // table.
        MANode cellNode = getMAFlow().getMANodeReference(requestorNodeID);
        if (cellNode instanceof MarketingCellNode) {
            HoldOutControlGroupDO cellHoldoutCG = ((MarketingCellNode) cellNode).getHoldoutControlGroupDO();
            if (cellHoldoutCG != null) {
                // need to copy the member table DO back to the marketing
                // cell's held-out control group.
                cellHoldoutCG.setControlGroupTableDO(getHoldOutControlGroupDO().getControlGroupTableDO());
            }
        }

        // a memberTableDO without a table name cannot be used.
        if ((memberTableDO != null) && (memberTableDO.getTableName() == null)) {
            // A table with no name cannot feed the requester, so the node is marked dirty and made
            // runnable again before the error is thrown.
            markDirty();
            resetNodesRunnable();
            StringBuffer stb = new StringBuffer(120);
            stb.append("Unable to find table for cell node ");
            MANode maNode = getMAFlow().getMANodeReference(requestorNodeID);
            if (maNode == null) {
                stb.append(requestorNodeID);
            } else {
                stb.append(maNode.getNodeName());
            }
            getLog().error(stb.toString());
            throw new ApplicationException(stb.toString());
        }

        // A requester that no line item targets gets a descriptor with a null member table.
        MemberTableDescriptor memberTableDescriptor = new MemberTableDescriptor(
                memberTableDO,
                precursorTaskList,
                false);

        return memberTableDescriptor;
    }

    /**
     * Ensures that the not-yet-generated member table DOs are synched all up
     * into line items and other data structures.
     *
     * @param tsnddo
     * @param lineItems
     * @throws ApplicationException
     */
    public void setNodeMemberTableDO(TestSplitNodeDataDO tsnddo, boolean lineItems)
            throws ApplicationException {
        if (null == tsnddo) {
            return;
        }

        // The control group table is allocated only when missing, so repeated calls keep its name.
        if (tsnddo.isCreateHoldoutControlGroup()
                && (null == tsnddo.getHoldOutControlGroupDO().getControlGroupTableDO())) {
            tsnddo.getHoldOutControlGroupDO().setControlGroupTableDO(
                    getMAFlow().getNewMemberTableDO());
        }

        // With lineItems true, every line item gets a new table on each call, and any line item
        // holding a holdout points at the node's control group table.
        if (lineItems && (tsnddo.getLineItemList() != null)) {
            for (TestSplitNodeLineItemDO snlido : tsnddo.getLineItemList()) {
                MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
                snlido.setMemberTableDO(memberTableDO);
                HoldOutControlGroupDO controlGroupDO = snlido.getHoldOutControlGroupDO();
                if (controlGroupDO != null) {
                    controlGroupDO.setControlGroupTableDO(tsnddo.getHoldOutControlGroupDO().getControlGroupTableDO());
                }
            }
        }
    }

    /**
     * Returns a list of NodeGroupDescriptionDOs associated with this node. The
     * list may be empty.
     *
     * @return
     */
    @Override
    public List getNodeGroupDescriptions()
            throws ApplicationException {
        // The list is empty except in champion/challenger mode, which adds one description naming
        // the split type.
        List descList = new ArrayList();

        // only create a group description for champion challenger.
        if ("championChallenger".equals(
                getNodeDataDO().getTestType())) {
            NodeGroupDescriptionDO descDO = new NodeGroupDescriptionDO();
            String description = FlowUtility.convertValue(
                    "TestSplitNodeDocReport.SplitType.",
                    getNodeDataDO().getTestSplitType());
            descDO.setDescription(description);
            // note: always pass -1 for this value
            descDO.setCount(-1L);
            descList.add(descDO);
        }

        return descList;
    }

    /**
     * Marks the control group table and the line item member tables as
     * existing.
     *
     * @param tsnddo
     * @throws ApplicationException
     */
    private void markTablesExists(TestSplitNodeDataDO tsnddo)
            throws ApplicationException {
        if (null == tsnddo) {
            return;
        }

        // The control group table must already be allocated, which setNodeMemberTableDO does
        // before every split. Line items without a table are skipped.
        if (tsnddo.isCreateHoldoutControlGroup()) {
            tsnddo.getHoldOutControlGroupDO().getControlGroupTableDO().setExists(true);
        }

        if (tsnddo.getLineItemList() != null) {
            for (TestSplitNodeLineItemDO snlido : tsnddo.getLineItemList()) {
                if (null == snlido.getMemberTableDO()) {
                    continue;
                }
                snlido.getMemberTableDO().setExists(true);
            }
        }
    }

    private MAQueryInterface buildMAQuery(
            String userID,
            boolean async,
            TaskSequence maTasks,
            TestSplitNodeDataDO testSplitNodeDataDO,
            boolean forceExecution,
            boolean produceExports,
            NodeRunContext runContext)
            throws ApplicationException {

        // The split needs exactly the single input node; without one no query is built.
        MANode inputNode = this.getOnlyInputNode();
        if (inputNode == null) {
            throw new ApplicationException("Cannot find input node for split");
        }

        // splitData is filled in two steps: buildExtendedInputTable sets the input table
        // descriptor, then buildTestSplitQuery adds the cell and control group settings.
        TestSplitStoredProcessData splitData = new TestSplitStoredProcessData(getSID());

        /*
         * buildExtendedInputTable distinguishes between generating the
         * original member table vs. just generating the SQL. When we generate
         * the SQL, the parameter sqlGenerationOnly will be true.
         */
        MemberTableDescriptor ancestorMemberTableDescriptor = buildExtendedInputTable(
                userID,
                async,
                maTasks,
                testSplitNodeDataDO,
                false,
                splitData,
                forceExecution,
                produceExports,
                runContext);

        // buildExtendedInputTable received false for sqlGenerationOnly, so its precursor query has
        // already been queued or executed.
        MAQueryInterface query = null;

        query = buildTestSplitQuery(
                userID,
                ancestorMemberTableDescriptor,
                testSplitNodeDataDO,
                maTasks,
                async,
                splitData,
                produceExports);

        // we need to go over the descriptor and setup the execution rule.
        // this ensures all of the tasks we have waited on are accounted for.
        query.setExeRule(FlowUtility.getExecutionRule(
                ancestorMemberTableDescriptor.getPrecursorTaskList()));
        query.setSubjectId(getInputSubjectID());

        setQueryProperties(query);

        return query;
    }

    /**
     * Translates the node data into stored process parameters and wraps them in a named query. It
     * reads the campaign brief's behavior settings, so a campaign must be present.
     */
    public MAQueryInterface buildTestSplitQuery(
            String userID,
            MemberTableDescriptor ancestorMemberTableDescriptor,
            TestSplitNodeDataDO testSplitNodeDataDO,
            TaskSequence maTasks,
            boolean async,
            TestSplitStoredProcessData testSplitStoredProcessData,
            boolean produceExports)
            throws ApplicationException {
        MAQueryInterface maQuery = null;

        testSplitStoredProcessData.setNodeName(testSplitNodeDataDO.getNodeName());

        if (testSplitNodeDataDO.isCreateHoldoutControlGroup()) {
            testSplitStoredProcessData.setControlGroupName(
                    testSplitNodeDataDO.getHoldOutControlGroupDO().getName());
        }

        testSplitStoredProcessData.setSortVarList(testSplitNodeDataDO.getSortByList());
        testSplitStoredProcessData.setChallengerSizeCountOrPercent(testSplitNodeDataDO.getTestSplitType());

        List<TestSplitNodeLineItemDO> challengerLineItemList = testSplitNodeDataDO.getLineItemList();
        List<MemberTableDO> outputTableList = new ArrayList<MemberTableDO>();

        String countOrPercent = testSplitNodeDataDO.getTestSplitType();

        // The control group defaults to off and is switched on below only when the node creates a
        // holdout.
        testSplitStoredProcessData.setCreateControlGroup(false);
        testSplitStoredProcessData.setProduceExports(produceExports);
        CampaignBriefDO campBriefDO = getCampaignBrief();

        if (testSplitNodeDataDO.isCreateHoldoutControlGroup()) {
            HoldOutControlGroupDO cgdo = testSplitNodeDataDO.getHoldOutControlGroupDO();
            testSplitStoredProcessData.setCreateControlGroup(true);
            testSplitStoredProcessData.setControlGroupColumnName(getMAFlow().getControlGroupColumnName());
            testSplitStoredProcessData.setControlGroupFailureAction(campBriefDO.getControlGroupTooSmallBehavior());
            testSplitStoredProcessData.setControlGroupSizeType(cgdo.getSizingType());
            testSplitStoredProcessData.setControlGroupTableName(cgdo.getControlGroupTableDO().getTableName());
            Number cgSize = null;
            // Sizing type 1 passes the count as a Long. Any other type passes a fraction, so 10
            // percent becomes 0.1.
            if (1 == cgdo.getSizingType()) {
                cgSize = new Long(cgdo.getCount());
            } else {
                cgSize = new Double(cgdo.getPercentage() / 100.0);
            }
            testSplitStoredProcessData.setControlGroupSize(cgSize);
        }

        // challenger/challenger nodes always use the "will not execute"
        // behavior when the population is too small.
        if ("challengerChallenger"
                .equals(testSplitNodeDataDO.getTestType())) {
            testSplitStoredProcessData.setPopulationTooSmallAction(1);
        } else {
            testSplitStoredProcessData.setPopulationTooSmallAction(campBriefDO.getChallengerTooSmallBehavior());
        }

        for (TestSplitNodeLineItemDO testSplitLineItemDO : challengerLineItemList) {
            Number cellSize = null;

            // Only challengers get a size; champion and remainder cells pass null. Example: 25
            // percent becomes 0.25.
            if (("challenger").equals(testSplitLineItemDO.getTestSplitCellType())) {
                if (countOrPercent.equals("percent")) {
                    double proportion = (testSplitLineItemDO.getPctSize()) / 100.0;
                    cellSize = new Double(proportion);
                } else {
                    cellSize = new Long(testSplitLineItemDO.getCountSize());
                }
            }

            String maTableName = null;
            MemberTableDO mtdo = testSplitLineItemDO.getMemberTableDO();
            if (mtdo != null) {
                maTableName = mtdo.getTableName();
            }
            ChampionChallengerCellDescriptor cellDescriptor = new ChampionChallengerCellDescriptor(
                    testSplitLineItemDO.getCellName(),
                    testSplitLineItemDO.getTestSplitCellType(),
                    testSplitLineItemDO.getCellCode(),
                    cellSize,
                    testSplitLineItemDO.getLimit(),
                    getCampaignDO().getControlGroupSizingType(),
                    maTableName);
            testSplitStoredProcessData.addCellDescription(testSplitLineItemDO.getCellID(), cellDescriptor);

            outputTableList.add(testSplitLineItemDO.getMemberTableDO());
        }

        testSplitStoredProcessData.setInputTable(ancestorMemberTableDescriptor.getMemberTableDO());

        testSplitStoredProcessData.setOutputTableList(outputTableList);
        testSplitStoredProcessData.setSortVarList(testSplitNodeDataDO.getSortByList());

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

        boolean hasManyRows = false;

        // This code part determines if the data that is required in the AB
        // split stored process should be in dedup format or not. If any one of
        // the input variable is a many row variable then we will mark the
        // dedup flag to be true.
        List<SortByDO> sortItems = testSplitNodeDataDO.getSortByList();
        if ((null != sortItems) && !sortItems.isEmpty()) {
            for (SortByDO item : sortItems) {
                if ((null != item.getVarRef()) && (null != item.getVarRef().getVarInfoId())) {
                    VarInfoDO varDO = dpml.getVarInfo(getSID(), item.getVarRef().getVarInfoId());
                    if ((null != varDO) && varDO.isManyRowsFor(testSplitNodeDataDO.getSubjectID())) {
                        hasManyRows = true;
                        break;
                    }
                }
            }
        }
        testSplitStoredProcessData.setDedup(hasManyRows);
        testSplitStoredProcessData.setChallengerSizeCountOrPercent(testSplitNodeDataDO.getTestSplitType());
        testSplitStoredProcessData.setSubject(getInputSubjectID());
        testSplitStoredProcessData.setTestNodeType("championChallenger".equals(testSplitNodeDataDO.getTestType())
                ? "CHAMPIONCHALLENGER"
                : "CHALLENGERCHALLENGER");

        // get the default business context
        getBusinessContextDO();

        StoredProcessInterface spi = dpml.createStoredProcess(getSID(), testSplitStoredProcessData);
        maQuery = dpml.createMAQuery(getSID());

        maQuery.setStoredProcess(spi);
        maQuery.setName(getUniqueTaskName());
        setQueryProperties(maQuery);
        // need to delete the temporary table
        List tablesToDelete = new ArrayList(1);
        tablesToDelete.add(new MemberTableDO(maQuery.getMember()));
        maQuery.setTablesCreatedByTask(tablesToDelete);

        return maQuery;
    }

    // when operating in such a way that the ability to use output cells is
    // turned on or off, then we have to deal with this.
    protected void updateDOFromOutputCells(TestSplitNodeDataDO snddo)
            throws ApplicationException {
        if (null == snddo) {
            return;
        }

        // pull the cell IDs from the line items and reorder the line item
        // DOs as needed.
        getNodeHelper().updateLineItemsFromOutputCells(snddo);
    }

    @Override
    public List getNodeExecutionAttributeList()
            throws ApplicationException {
        return super.getNodeExecutionAttributeList();
    }

    /**
     * @return
     */
    @Override
    public NodeAttributeList getNodeAttributeList(boolean forDiagram)
            throws ApplicationException {
        TestSplitNodeDataDO snddo = getNodeDataDO();
        NodeAttributeList nodeAttrs;
        // first, if there are no line items, just print a basic banner.
        if (snddo.getLineItemList() == null) {
            // Without a line item list, only a not-initialized banner is returned.
            nodeAttrs = new NodeAttributeList();
            String NOT_INIT = FlowResources.getResource("NodeDocReport.NotInitialized.txt");
            nodeAttrs.add(NOT_INIT, "");
        } else {
            nodeAttrs = super.getNodeAttributeList(forDiagram);

            // need to add the test type
            nodeAttrs.add(FlowResources.getResource("TestSplitNodeDocReport.Type.txt"),
                    FlowUtility
                            .convertValue("TestSplitNodeDocReport.Type.", snddo.getTestType()));
            // if champion challenger, then we need to add additional attributes.
            if (snddo.getTestType().equals("championChallenger")) {
                nodeAttrs.add(FlowResources.getResource("TestSplitNodeDocReport.CreateChallengersUsing.txt"),
                        FlowUtility
                                .convertValue("TestSplitNodeDocReport.SplitType.", snddo.getTestSplitType()));
            }
            nodeAttrs.add(FlowResources.getResource("TestSplitNodeDocReport.CellsAvailableForLinking.txt"),
                    snddo.isOutputCellsAvailableForLinking()
                            ? FlowResources.getResource("TestSplitNodeDocReport.Yes.txt")
                            : FlowResources.getResource("TestSplitNodeDocReport.No.txt"));
            int count = 0;
            if (snddo.getLineItemList() != null) {
                count = snddo.getLineItemList().size();
            }
            nodeAttrs.add(FlowResources.getResource("TestSplitNodeDocReport.NumberOutputCells.txt"), count);

            nodeAttrs = addSortAttributes(nodeAttrs, 0);

            if (snddo.isCreateHoldoutControlGroup()) {
                nodeAttrs.add(
                        FlowResources.getResource("TestSplitNodeDocReport.HoldoutControlGroup.txt"),
                        "",
                        true);
                nodeAttrs.add(
                        FlowResources.getResource("TestSplitNodeDocReport.HoldoutCGName.txt"),
                        snddo.getHoldOutControlGroupDO().getName(), 1);
                nodeAttrs.add(
                        FlowResources.getResource("TestSplitNodeDocReport.HoldoutCGCode.txt"),
                        snddo.getHoldOutControlGroupDO().getCode(), 1);
                nodeAttrs.add(
                        FlowResources.getResource("TestSplitNodeDocReport.HoldoutSize.txt"),
                        snddo.getHoldOutControlGroupDO().getCount(), 1);
                // A value of -1 shows as an empty entry in the report, here and for line item
                // limits and actual counts.
                if (snddo.getHoldOutControlGroupDO().getActualCount().longValue() == -1L) {
                    nodeAttrs.add(
                            FlowResources.getResource("TestSplitNodeDocReport.HoldoutActual.txt"),
                            "", 1);
                } else {
                    nodeAttrs.add(
                            FlowResources.getResource("TestSplitNodeDocReport.HoldoutActual.txt"),
                            snddo.getHoldOutControlGroupDO().getActualCount(), 1);
                }
            }

            for (TestSplitNodeLineItemDO testSplitNodeLineItemDO : snddo.getLineItemList()) {
                nodeAttrs.add(FlowResources.getResource("TestSplitNodeDocReport.LineItem.Cell.txt"),
                        testSplitNodeLineItemDO.getCellName(), true);

                String lineItemType = FlowResources.getResource("TestSplitNodeDocReport.LineItem.TypeRemainder.txt");
                nodeAttrs.add(
                        FlowResources.getResource("TestSplitNodeDocReport.LineItem.OutputCellCode.txt"),
                        testSplitNodeLineItemDO.getCellCode(), 1, true);

                if ("champion".equals(testSplitNodeLineItemDO.getTestSplitCellType())) {
                    lineItemType = FlowResources.getResource("TestSplitNode.Cell.Description.Champion.txt");
                } else if ("challenger".equals(testSplitNodeLineItemDO.getTestSplitCellType())) {
                    lineItemType = FlowResources.getResource("TestSplitNode.Cell.Description.Challenger.txt");
                }

                nodeAttrs.add(
                        FlowResources.getResource("TestSplitNodeDocReport.LineItem.Type.txt"),
                        lineItemType, 1, true);

                if (snddo.getTestType().equals(
                        "championChallenger")) {
                    if ("champion".equals(testSplitNodeLineItemDO.getTestSplitCellType())) {
                        // The champion's size is shown as "*", since the query passes no size for
                        // it.
                        nodeAttrs
                                .add(
                                        FlowResources.getResource("TestSplitNodeDocReport.LineItem.Size.txt"),
                                        "*", 1);
                    } else if ("challenger".equals(testSplitNodeLineItemDO.getTestSplitCellType())) {
                        // This reads the split type from the stored node data, which is the same
                        // object as snddo.
                        if ("count"
                                .equals(getNodeDataDO().getTestSplitType())) {
                            nodeAttrs.add(
                                    FlowResources.getResource("TestSplitNodeDocReport.LineItem.Size.txt"),
                                    testSplitNodeLineItemDO.getCountSize(), 1, true);
                        } else {
                            nodeAttrs.add(
                                    FlowResources.getResource("TestSplitNodeDocReport.LineItem.Size.txt"),
                                    testSplitNodeLineItemDO.getPctSize(), 1, true);
                        }
                    }
                }
                if ("champion".equals(testSplitNodeLineItemDO.getTestSplitCellType())
                        || "challenger".equals(testSplitNodeLineItemDO.getTestSplitCellType())) {
                    if (testSplitNodeLineItemDO.getLimit() == -1L) {
                        nodeAttrs.add(
                                FlowResources.getResource("TestSplitNodeDocReport.LineItem.Limit.txt"),
                                "", 1, true);
                    } else {
                        nodeAttrs.add(FlowResources.getResource("TestSplitNodeDocReport.LineItem.Limit.txt"), testSplitNodeLineItemDO.getLimit(), 1, true);
                    }
                }
                if (testSplitNodeLineItemDO.getActualCount() == -1L) {
                    nodeAttrs.add(FlowResources.getResource("TestSplitNodeDocReport.LineItem.Actual.txt"), "", 1, true);
                } else {
                    nodeAttrs.add(FlowResources.getResource("TestSplitNodeDocReport.LineItem.Actual.txt"), testSplitNodeLineItemDO.getActualCount(), 1, true);
                }
            }
        }
        return nodeAttrs;
    }

    /**
     *
     * @param maResultData
     * @throws ApplicationException
     */
    @Override
    protected void updateAfterAsynchExecution(MAResultData maResultData)
            throws ApplicationException {
        try {
            // The queued query is finished either way, so its ID is dropped before the results are
            // checked.
            setCurrentQueryID(null);
            if (null != maResultData) {
                // Results of any other type belong to the wide table precursor; only their failure
                // is handled here.
                if (maResultData instanceof MATestSplitResultData) {
                    TestSplitNodeDataDO snddo = getNodeDataDO();

                    MATestSplitResultData splitResults = (MATestSplitResultData) maResultData;
                    // did the stored process execute correctly?
                    if (!splitResults.getResultsOK()) {
                        // A failed split forgets its last run time and counts, marks the node
                        // dirty and pushes the unknown counts to the cells before throwing.
                        snddo.setLastRunOn(null);
                        snddo.setTotalCount(-1L);
                        snddo.setDroppedCount(-1L);
                        markDirty();
                        updateOutputCellCounts(snddo, true);
                        throw FlowUtility.getStoredProcessException(maResultData, getLog());
                    }

                    // Tables are flagged as existing before totals are read. After a successful
                    // run, getPersistentTableNames therefore lists the control group table.
                    markTablesExists(snddo);
                    snddo = updateTotals(splitResults, snddo, true);

                    updateTotalCounts(snddo.getTotalCount());
                    snddo.setLastRunOn(getDateLastRun());
                    markClean();
                    // The run-requested flag set in run decides the state, and
                    // signalNodeTextChanged fires only in that case.
                    if (isRunRequested()) {
                        setNodeState(3);
                        signalNodeTextChanged();
                    } else {
                        setNodeState(0);
                    }
                    updateControlGroupInformation();
                    updateOutputCellCounts(snddo, true);
                    maResultData.setCount(getTotalCount());
                    super.updateAfterAsynchExecution(maResultData);
                    setWarningMessages(null);
                } else {
                    if (!maResultData.getResultsOK()) {
                        Serializable[] args = new Serializable[]{getNodeName()};
                        getLog().error("An error has occurred processing the wide table query for node: " + getNodeName());
                        throw new UserException(ErrorCode.WIDE_TABLE_ERROR,
                                args);
                    }
                }
            } // end if we produced maresultData

        } catch (ApplicationException ae) {
            // Any failure, including those thrown above, leaves the node dirty and runnable again.
            // The exception is rethrown after logging.
            markDirty();
            resetNodesRunnable();
            StringBuffer errMess = new StringBuffer(256);
            errMess.append("Failure updating after async execution in node ");
            errMess.append(this.getNodeName());
            errMess.append(maResultData.getReturnCodes());
            getLog().error(errMess);
            throw ae;

        } // end try/catch for the method

    }

    /**
     *
     * @param splitResults
     * @return The new node DO
     * @throws ApplicationException
     */
    private TestSplitNodeDataDO updateTotals(MATestSplitResultData splitResults,
            TestSplitNodeDataDO tsnddo,
            boolean regenerateOutputCells) throws ApplicationException {

        tsnddo.getLineItemList();

        boolean storedProcOK = splitResults.getResultsOK();
        Map<String, Long> countMap = splitResults.getCellCountMap();

        if (!storedProcOK) {
            // this is a non-recoverable situation.
            throw new ApplicationException("AB Test Stored Process Failed");
        }

        // update the actual count of each cell that appears in the returned
        // map of cell ID to count.
        Set<String> nodeIDs = countMap.keySet();
        // Each map entry is applied to the line item whose cell UUID is its key.
        for (String uuid : nodeIDs) {
            Long splitCount = countMap.get(uuid);
            tsnddo.setActualCount(splitCount, uuid);
        }

        // The dropped count is computed before the total is replaced: upstream count minus the
        // split's own total.
        tsnddo.setDroppedCount(calculateMissingCount(splitResults.getCount()));
        tsnddo.setTotalCount(splitResults.getCount());

        if (null != tsnddo.getHoldOutControlGroupDO()) {
            // A disabled holdout reports -1 rather than the holdout count.
            if (tsnddo.getHoldOutControlGroupDO().isEnabled()) {
                tsnddo.getHoldOutControlGroupDO().setActualCount(splitResults.getHoldoutCount());
            } else {
                tsnddo.getHoldOutControlGroupDO().setActualCount(-1L);
            }
        }

        updateCalculatedValues(tsnddo);

        return tsnddo;
    }

    private void updateCalculatedValues(TestSplitNodeDataDO snddo)
            throws ApplicationException {
        List<TestSplitNodeLineItemDO> lineItems = snddo.getLineItemList();

        if ((lineItems != null) && lineItems.size() > 0) {
            for (TestSplitNodeLineItemDO splitLineItem : lineItems) {
                long lineCount = splitLineItem.getActualCount();

                splitLineItem.setActualCount(lineCount);
            }
        }
    }

    private MemberTableDescriptor buildExtendedInputTable(
            String userID,
            boolean async,
            TaskSequence maTasks,
            TestSplitNodeDataDO testSplitNodeDataDO,
            boolean sqlGenerationOnly,
            TestSplitStoredProcessData testSplitData,
            boolean forceExecution,
            boolean produceExports,
            NodeRunContext runContext)
            throws ApplicationException {

        List waitList = null;
        MAQueryInterface maQueryInterface = null;
        MemberTableDescriptor memberTableDescriptor = null;
        MemberTableDO memberTableDO = null;
        // A wide input table is built only when sort variables exist. Otherwise the input node's
        // member table is used directly.
        boolean required = requireExtendedInputTable(testSplitNodeDataDO);
        if (required) {
            memberTableDO = getMAFlow().getNewMemberTableDO();

            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

            // create the output list of variables - first, the sort vars
            List<VarInfoDO> varsList = new ArrayList<VarInfoDO>();
            // Columns come in this order: sort variables first, then subject variables.
            List<SortByDO> sortDOList = testSplitNodeDataDO.getSortByList();
            if (sortDOList != null) {
                for (SortByDO sdo : sortDOList) {
                    VarInfoDO vido = dpml.getVarInfo(getSID(), sdo.getVarRef().getVarInfoId());
                    varsList.add(vido);
                }
            }

            // and then all of the subject IDs needed.
            varsList.addAll(getSubjectVars());

            // now, we need to go get the query we need to perform in order to
            // get the precursor stuff.
            maQueryInterface = dpml.createMAQuery(getSID());

            DataPatternBaseAndPrecedence dpbap = null;
            MADataPatternBaseInterface upstreamDPF = null;
            MANode upstreamNode = null;
            upstreamNode = this.getOnlyInputNode();
            // The upstream node may queue or run its own tasks here. Its precedents become this
            // query's execution rule.
            dpbap = upstreamNode.getTS(userID, async, maTasks, forceExecution, produceExports, runContext);

            upstreamDPF = dpbap.getInterface();

            maQueryInterface.setInterface(upstreamDPF);

            maQueryInterface.setMember(memberTableDO.getTableName());
            maQueryInterface.setSubjectId(upstreamNode.getOutputSubjectID());
            maQueryInterface.setOutputVarsList(varsList);
            // The "_W" suffix keeps this query's name apart from the split query, which uses
            // getUniqueTaskName alone.
            maQueryInterface.setName(getUniqueTaskName() + "_W");

            testSplitData.setInputTableDescriptor(null);
            testSplitData.addInputTableDescriptor(
                    buildInputWideTableDescriptor(memberTableDO, varsList));

            setQueryProperties(maQueryInterface);
            maQueryInterface.setIsPrecursor(true);

            List tablesToDelete = new ArrayList(1);
            tablesToDelete.add(new MemberTableDO(maQueryInterface.getMember()));
            maQueryInterface.setTablesCreatedByTask(tablesToDelete);
            // The split waits only on the wide table query, which in turn waits on the upstream
            // precedents.
            waitList = new ArrayList(1);
            waitList.add(maQueryInterface.getName());
            maQueryInterface.setExeRule(FlowUtility.getExecutionRule(dpbap.getPrecedentTaskList()));

            // buildMAQuery passes sqlGenerationOnly as false, so from there the query is always
            // queued or executed.
            if (!sqlGenerationOnly) {
                if (async) {
                    maTasks.add(maQueryInterface);
                } else {
                    maQueryInterface.execute();
                }
            } else {
                addWideTableQuery(maQueryInterface);
            }
        } else if (!sqlGenerationOnly) {
            // Without sort variables, the split reads the input node's own table and waits on its
            // precursors. A null descriptor leaves both null.
            memberTableDescriptor = getOnlyInputNode().getMemberTableDescriptor(
                    userID,
                    getNodeID(),
                    async,
                    maTasks,
                    forceExecution,
                    produceExports,
                    runContext);
            if (memberTableDescriptor != null) {
                memberTableDO = memberTableDescriptor.getMemberTableDO();
                waitList = memberTableDescriptor.getPrecursorTaskList();
            } else {
                memberTableDO = null;
                waitList = null;
            }
            testSplitData.setInputTableDescriptor(buildInputTableDescriptor());
        } else {
            memberTableDO = this.getOnlyInputNode().getMemberTableDO();
        }
        return new MemberTableDescriptor(memberTableDO, waitList, true);
    }

    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport)
            throws ApplicationException {
        return super.sanityCheck(problemReport);
    }

    private boolean requireExtendedInputTable(TestSplitNodeDataDO nodeData)
            throws ApplicationException {
        boolean required = false;
        // At the present, the only requirement is to have sort order specified
        required = (nodeData.getSortByList() != null) && (nodeData.getSortByList().size() > 0);
        return required;
    }

    // ================================
    // || INTERFACE CREATE CELL NODE ||
    // ================================
    // we need to clear out the member tables of all of the line items.
    private void clearTablesFromLineItems(TestSplitNodeDataDO tsnddo)
            throws ApplicationException {
        // Line item tables are dropped, but the holdout gets a new table rather than none. Nothing
        // changes when the line item list is null.
        if ((null == tsnddo) || (null == tsnddo.getLineItemList())) {
            return;
        }

        for (TestSplitNodeLineItemDO li : tsnddo.getLineItemList()) {
            li.setMemberTableDO(null);
        }

        if (tsnddo.getHoldOutControlGroupDO() != null) {
            tsnddo.getHoldOutControlGroupDO().setControlGroupTableDO(getMAFlow().getNewMemberTableDO());
        }

        updateControlGroupInformation();
    }

    /**
     * Overloaded to ensure that certain structures are removed.
     *
     * @param markChildren
     */
    @Override
    public void markDirty(boolean markChildren, boolean forExecution, Set<String> dirtyNodes)
            throws ApplicationException {
        // Tables and counts are cleared before the parent marks the children, so no stale table
        // names carry into the next run.
        clearTablesFromLineItems(getNodeDataDO());
        resetActualCellCounts(getNodeDataDO());
        setWarningMessages(null);

        // batch and test split requires slightly different behavior when
        // interfacing with
        // create cell nodes.
        super.markDirty(markChildren, forExecution, dirtyNodes);
    }

    @Override
    public long postSyncExecutionUpdate(MAQueryInterface maQuery, NodeDataDO nodeData)
            throws ApplicationException {
        // This expects a query built by buildTestSplitQuery; any other stored process data fails
        // the casts.
        TestSplitNodeDataDO snddo = (TestSplitNodeDataDO) nodeData;

        // now, we want to get the data from the MA query. for this operation,
        // we process it as if we are a test split node.
        TestSplitStoredProcessData splitStoredProcessData = (TestSplitStoredProcessData) maQuery.getStoredProcess().getData();
        MATestSplitResultData splitResults = (MATestSplitResultData) splitStoredProcessData.getResultInstance();

        validateResults(splitResults);

        // did the stored process execute correctly?
        if (!splitResults.getResultsOK()) {
            // make dirty first and attempt to propagate
            markDirty();

            // These are set after markDirty, so the -1 values are what remain when the exception
            // propagates.
            snddo.setTotalCount(-1L);
            snddo.setDroppedCount(-1L);
            snddo.setLastRunOn(null);

            throw FlowUtility.getStoredProcessException(splitResults, getLog());
        }

        markTablesExists(snddo);
        // The return value is ignored because updateTotals changes snddo in place and returns it.
        updateTotals(splitResults, snddo, false);

        // Returns the split's total, which run passes to postExecutionUpdate.
        return splitResults.getCount();
    }

    /**
     * Determines whether a link may be added from a generated cell of this
     * node to the given output node. The output node must be a marketing cell
     * node and the generated cell must not be linked to anything else.
     *
     * @param cellId the node ID of the generated cell from which we are connecting
     * @param outputNodeId the node ID of the node to which we are connecting
     * @return accept can the link be added?
     * @throws ApplicationException
     */
    @Override
    boolean acceptAddOutputNode(String cellId, String outputNodeId)
            throws ApplicationException {
        // The target must be node type 101. The generated cell may have no outputs yet, so each
        // generated cell links to at most one node.
        MANode targetNode = getMAFlow().getMANodeReference(outputNodeId);
        // null?
        if (null == targetNode) {
            return false;
        }

        // this node needs to be a marketing cell node
        if (101 != targetNode.getNodeType()) {
            return false;
        }

        // another null check
        MANode cellNode = getMAFlow().getMANodeReference(cellId);
        if (null == cellNode) {
            return false;
        }

        // we can only connect to a marketing cell if it is not connected to
        // anything else
        if (!cellNode.getOutputNodeIDList().isEmpty()) {
            return false;
        }

        return true;
    }

    @Override
    protected TestSplitNodeDataDO getRefreshedNodeDataDO() {
        return (TestSplitNodeDataDO) super.getRefreshedNodeDataDO();
    }

    // ================================================
    // || NODETYPE-SPECIFIC COPY PASTE OPERATIONS
    // ================================================
    /**
     * In additional to creating descriptions for the node and edges, create a
     * descriptor for each of the copied cells and add it to the clipboard.
     *
     * @param copySetNodes
     * @return
     * @throws ApplicationException
     */
    @Override
    public List<CINodeClipboardEntry> createCopyPasteDescriptor(
            List<CINodeID> copySetNodes,
            List<CINodeClipboardEntry> currentClipboard)
            throws ApplicationException {
        // only allow one split to be pasted at a time in a single clipboard
        // operation. If already on the clipboard with this node ID, do not put
        // it on the clipboard again.
        if ((null != currentClipboard) && CINode.isNodeAlreadyInClipboard(getNodeID(), currentClipboard)) {
            return null;
        }
        CINodeClipboardEntry nodeClipboardEntry = null;
        CINodeClipboardEntry splitOnClipboardEntry = null;
        List<CINodeClipboardEntry> generatedNodeCopyDescriptionList = null;

        NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);

        if (nodeCopyDescription.isCopyable()) {
            nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
            if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
                nodeClipboardEntry.setProblemReport(ProblemReport.addAll(
                        nodeCopyDescription.getProblemReport(),
                        nodeClipboardEntry.getProblemReport()));
            }

            // ===================================
            // NODE TYPE SPECIFIC COPY OPERATIONS
            // Need to copy over the cells and check whether at least one
            // generated cell is being copied.
            if (null != getOutputNodeIDList()) {
                generatedNodeCopyDescriptionList = removeAndAddAutogeneratedCellsToBuffer(
                        copySetNodes,
                        currentClipboard);
                boolean noGenCellsCopied = true;
                List<String> outputNodeIDList = getOutputNodeIDList();
                // The flag is set only when none of this node's output cells is in the copy set.
                for (String outputNodeID : outputNodeIDList) {
                    for (CINodeID copyNodeID : copySetNodes) {
                        if (noGenCellsCopied == false) {
                            break;
                        } else if (copyNodeID.getUuid().equals(outputNodeID)) {
                            noGenCellsCopied = false;
                            break;
                        }
                    }
                }
                if (noGenCellsCopied) {
                    // use for informational warning message when pasting
                    nodeClipboardEntry.addAdditionalNodeProperty("NoGeneratedCellsCopied", "NoGeneratedCellsCopied");
                }
            }
        } else {
            // an invalid split gets an empty clipboard entry.
            nodeClipboardEntry = new CINodeClipboardEntry();
        }

        // Entries are ordered as this node's entry, then the generated cells' entries. A node that
        // cannot be copied still contributes an empty entry.
        List<CINodeClipboardEntry> fullClipboardEntryList = new ArrayList<>();
        if (null != splitOnClipboardEntry) {
            fullClipboardEntryList.add(splitOnClipboardEntry);
        }
        fullClipboardEntryList.add(nodeClipboardEntry);
        if ((null != generatedNodeCopyDescriptionList)
                && (generatedNodeCopyDescriptionList.size() > 0)) {
            fullClipboardEntryList.addAll(generatedNodeCopyDescriptionList);
        }
        return fullClipboardEntryList;
    }

    /**
     * Update the node DO from the clipboard entry object. This allows the node
     * to be "fluffed" prior to being handed to the client.
     *
     * @param nodeDescriptor
     * @param xOffset
     * @param yOffset
     * @param old2NewNodeIDMap
     * @return
     * @throws ApplicationException
     */
    @Override
    public ProblemReport updateFromOldNodeDescriptor(
            CINodeClipboardEntry nodeDescriptor,
            int xOffset,
            int yOffset,
            Map<CINodeID, CINodeID> old2NewNodeIDMap,
            ProblemReport pr)
            throws ApplicationException {
        // we first update the base structure so we can then build on it.
        ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);

        // Values from the clipboard data are copied into this node's data after the base fields
        // are set by the parent.
        TestSplitNodeDataDO pasteTSNDDO = getNodeDataDO();
        TestSplitNodeDataDO copyTSNDDO = (TestSplitNodeDataDO) nodeDescriptor.getNodeDataDO();

        // set primitives first. value-based primitives first.
        if (copyTSNDDO.getTestType() != null) {
            pasteTSNDDO.setTestType(new String(copyTSNDDO.getTestType()));
        }
        if (copyTSNDDO.getTestSplitType() != null) {
            pasteTSNDDO.setTestSplitType(new String(copyTSNDDO.getTestSplitType()));
        }

        // next, the sort criteria
        List<SortByDO> splitCriteriaList = copyTSNDDO.getSortByList();
        List<SortByDO> newSplitCriteriaList = new ArrayList<>();
        if (splitCriteriaList != null) {
            for (SortByDO sort : splitCriteriaList) {
                newSplitCriteriaList.add(new SortByDO(sort.getVarRef(), sort.getSortOrder()));
            }
        }
        pasteTSNDDO.setSortByList(newSplitCriteriaList);

        // next, the holdout control group.
        HoldOutControlGroupDO holdOutDO = copyTSNDDO.getHoldOutControlGroupDO();
        if (null == holdOutDO) {
            holdOutDO = new HoldOutControlGroupDO();
        }
        if (null == holdOutDO.getControlGroupConfigDO()) {
            holdOutDO.setControlGroupConfigDO(getAnyControlGroupConfigDO());
        }
        // the pasted node gets a fresh control group table DO.
        holdOutDO.setControlGroupTableDO(getMAFlow().getNewMemberTableDO());
        pasteTSNDDO.setHoldOutControlGroupDO(holdOutDO);
        pasteTSNDDO.setOutputCellsAvailableForLinking(copyTSNDDO.isOutputCellsAvailableForLinking());
        // Line items are cloned. One without a cell ID is dropped, and one whose cell has no entry
        // in the ID map aborts the paste.
        List<TestSplitNodeLineItemDO> oldLineItemList = copyTSNDDO.getLineItemList();
        List<TestSplitNodeLineItemDO> newLineItemList = new ArrayList<>();
        if (oldLineItemList != null) {
            for (TestSplitNodeLineItemDO tsplido : oldLineItemList) {

                try {
                    TestSplitNodeLineItemDO newSNLIDO = (TestSplitNodeLineItemDO) tsplido.clone();

                    String oldCellNodeID = newSNLIDO.getCellID();
                    String newCellNodeID = null;

                    if (MAUtil.isStringAllBlank(oldCellNodeID)) {
                        continue; // line items without a cell are skipped.
                    }
                    CINodeID grumbleGrumble = new CINodeID(oldCellNodeID);
                    CINodeID newGrumbleGrumble = old2NewNodeIDMap.get(grumbleGrumble);
                    if (newGrumbleGrumble != null) {
                        newCellNodeID = newGrumbleGrumble.toString();
                    } else {
                        throw new ApplicationException("Unable to find generated node ID in old to new copy/paste map for Test split node " + getNodeName());
                    }

                    newSNLIDO.setCellID(newCellNodeID);
                    newLineItemList.add(newSNLIDO);
                    // The new cell ID is added to the node data's outputs, the node DO's outputs
                    // and the node's output ID list. Only the last of these is guarded against
                    // duplicates.
                    if (pasteTSNDDO.getOutputNodes() == null) {
                        pasteTSNDDO.setOutputNodes(new ArrayList<String>());
                    }
                    pasteTSNDDO.getOutputNodes().add(newCellNodeID);

                    if (getNodeDO().getOutputNodes() == null) {
                        getNodeDO().setOutputNodes(new ArrayList<String>());
                    }
                    getNodeDO().getOutputNodes().add(newCellNodeID);

                    if (getOutputNodeIDList() == null) {
                        setOutputNodes(new ArrayList<String>());
                    }
                    if (!ListStringUtils.listContainsString(getOutputNodeIDList(), newCellNodeID)) {
                        getOutputNodeIDList().add(newCellNodeID);
                    }
                } catch (CloneNotSupportedException e) {
                    throw new ApplicationException("Clone not supported exception cloning TestSplitNodeLineItemDataDO in node" + getNodeName(), e);
                } // end try catch block
            } // end for each copy old line item
        } // end if oldlineitem != null
        // Sanitizing after the list is set puts the champion back at the front, or adds a default
        // one when the copied items had none.
        pasteTSNDDO.setLineItemList(newLineItemList);

        pasteTSNDDO.setCreateRemainderOutput(copyTSNDDO.isCreateRemainderOutput());
        // finally, sanitize the node data
        TestSplitNodeDataDO nodeData = sanitizeNodeData(pasteTSNDDO, false);
        setControlGroupNameAndCode(nodeData);
        setNodeState(updateNodeState());

        return pr2;
    }

    /**
     * Overloaded to update the line items from the pasted cells.
     *
     * @throws ApplicationException
     */
    @Override
    protected void updateLineItemFieldsAfterPaste()
            throws ApplicationException {
        // The subject is pushed through the tree first; each pasted cell then takes this node's
        // subject.
        propagateTreeSubject(getSubjectID());

        TestSplitNodeDataDO nddo = getNodeDataDO();
        List<TestSplitNodeLineItemDO> lineItemDOList = nddo.getLineItemList();

        for (TestSplitNodeLineItemDO splido : lineItemDOList) {
            if (MAUtil.isStringAllBlank(splido.getCellID())) {
                continue;
            }

            // so, at this point, we want to update the cells we generated.
            CINode generatedCellNode = getCIFlow().getNodeReference(splido.getCellID());
            if (null == generatedCellNode) {
                throw new ApplicationException("Unable to find generated Cell node when updating test split node line items after paste in node "
                        + getNodeName());
            }

            // setup the name and marketing code
            splido.setCellName(generatedCellNode.getNodeName());
            // The line item takes the pasted cell's name. A code is generated only when the cell
            // has none; otherwise the line item keeps its cloned code.
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            if (generatedCellNode.getNodeCode() == null) {
                MarketingCellNodeCoreHelper.generateCellCode(generatedCellNode,
                        maConfig);
                splido.setCellCode(generatedCellNode.getNodeCode());
            }
            generatedCellNode.setSubjectID(this.getSubjectID());
            // unless the run completed, reset the counts.
            if (getNodeState() != 3) {
                splido.setActualCount(-1L);
            }
        }

        // The holdout count is reset under the same rule as the line item counts.
        if ((getNodeState() != 3)
                && nddo.isCreateHoldoutControlGroup()) {
            nddo.getHoldOutControlGroupDO().setActualCount(-1L);
        }
        updateControlGroupInformation();
    }

    // ================================================
    // || INTERFACE SELF-LOCKING NODE ||
    // ================================================
    /**
     * This method enables the CI flow to clear out any node-specific cached
     * counters. The test split node is subclassing this method to clear out
     * the holdout control group count as well.
     *
     * @param provider
     * @throws ApplicationException
     */
    @Override
    protected void resetActualCellCounts(CellLineItemProvider provider)
            throws ApplicationException {
        // The cast assumes this node's own data; any other provider type throws
        // ClassCastException.
        super.resetActualCellCounts(provider);

        // the provider is assumed to be this node's test split node data.
        if (((TestSplitNodeDataDO) provider).isCreateHoldoutControlGroup()) {
            ((TestSplitNodeDataDO) provider).getHoldOutControlGroupDO().setActualCount(-1L);
        }
    }

    @Override
    public List<String> getPersistentTableNames()
            throws ApplicationException {
        // get the standard list
        List<String> rv = super.getPersistentTableNames(true);

        // and then add in any control group tables that may be needed.
        TestSplitNodeDataDO nodeData = getNodeDataDO();
        if (null == nodeData) {
            return rv;
        }
        // The control group table is listed only when it is flagged as existing, which
        // markTablesExists does after a successful split.
        if (nodeData.isCreateHoldoutControlGroup()) {
            MemberTableDO mtdo =
                    nodeData.getHoldOutControlGroupDO().getControlGroupTableDO();
            if ((null != mtdo) && mtdo.isExists()) {
                rv.add(mtdo.getTableName());
            }
        }

        return rv;
    }

    protected void updateLineItemsFromOutputCells(TestSplitNodeDataDO tsnddo,
            MACellNode maNode) throws ApplicationException {
        // codeChanged is computed before the helper rewrites the line items from the cells.
        boolean codeChanged = setControlGroupNameAndCode(tsnddo, true);

        getNodeHelper().updateLineItemsFromOutputCells(tsnddo);

        // if we have a non-null cell available, then let it accept the
        // control group update.
        if (maNode != null) {
            List<TestSplitNodeLineItemDO> lineItems = tsnddo.getLineItemList();
            if ((lineItems == null) || lineItems.isEmpty()) {
                return;
            }
            TestSplitNodeLineItemDO li = lineItems.get(0);
            // Only the cell of the first line item, which holds the holdout, accepts the control
            // group update. Downstream communication nodes are refreshed only when the code
            // changed.
            if (maNode.getNodeID().equals(li.getTargetNodeID())) {
                maNode.acceptControlGroupUpdate(li, null);
                // if the code changed, update the downstream communication
                // nodes.
                if (codeChanged) {
                    maNode.updateImmediateDownstreamCommNodes(false);
                }
            }
        }
    }

    @Override
    public NodeDataDO updateNodeDataDO(SID sid, NodeDataVO nodeDataVO)
            throws ApplicationException {
        TestSplitNodeDataDO testSplitNodeDataDO = null;
        testSplitNodeDataDO = (TestSplitNodeDataDO) super.updateNodeDataDO(sid, nodeDataVO);
        setLineItemIDs(testSplitNodeDataDO);
        // set up an empty line item list where it is null
        if (null != testSplitNodeDataDO) {
            // A null line item list becomes an empty one, so callers can iterate without a null
            // check.
            if (null == testSplitNodeDataDO.getLineItemList()) {
                testSplitNodeDataDO.setLineItemList(new ArrayList<TestSplitNodeLineItemDO>(0));
            }
        }

        return testSplitNodeDataDO;
    }

    @Override
    public NodeDataVO toNodeDataVO(SID sid, NodeDataDO nodeDataDO)
            throws ApplicationException {
        TestSplitNodeDataVO tsnVO = (TestSplitNodeDataVO) super.toNodeDataVO(sid, nodeDataDO);

        // step 1 is to retrieve the control group configuration
        CampaignBriefDO campBriefDO = getCampaignBrief();
        // Without a campaign brief an empty holdout config is sent. Without a control group
        // config, a default one is converted.
        if (null == campBriefDO) {
            tsnVO.holdOutConfig = new HoldOutConfigVO();
        } else {
            ControlGroupConfigDO groupConfig = campBriefDO.getControlGroupConfigDO();
            if (null == groupConfig) {
                groupConfig = new ControlGroupConfigDO();
            }
            tsnVO.holdOutConfig = groupConfig.toHoldOutConfigVO(campBriefDO);
        }

        // next, we need to retrieve the champion/challenger config
        ChampionChallengerConfigDO championChallengerConfigDO = getAnyCampaignChampionChallengerConfig();
        // The champion/challenger config is never null here, but the brief passed along may be.
        tsnVO.championChallengerConfig = championChallengerConfigDO.toChampionChallengerVO(campBriefDO);

        return tsnVO;
    }

    /**
     * Get the holdout control group for this node.
     *
     * @return HoldOutControlGroupDO
     * @throws ApplicationException
     */
    public HoldOutControlGroupDO getHoldOutControlGroupDO() throws ApplicationException {
        TestSplitNodeDataDO testSplitNodeDataDO = getNodeDataDO();
        if (null == testSplitNodeDataDO) {
            return null;
        }

        return testSplitNodeDataDO.getHoldOutControlGroupDO();
    }

    @Override
    protected void generateNewSurrogateKeys()
            throws ApplicationException {
        // check the holdout CG (if any)
        SequenceCache sc = getCIFlow().getSequenceCache();
        // Consumes the numbers reserved by prepareForSaveAs: one cell key for the holdout, plus
        // one package key and the occurrence keys for its package. Keys that are null or not
        // positive are left alone.
        HoldOutControlGroupDO holdOut = getHoldOutControlGroupDO();
        if (holdOut instanceof AudienceControlGroupDO) {
            AudienceControlGroupDO audienceControlGroupDO = (AudienceControlGroupDO) holdOut;
            Long controlGroupSK = audienceControlGroupDO.getSurrogateKeyNbr();
            if ((controlGroupSK != null) && (controlGroupSK > 0)) {
                Long sk = new Long(sc.getNextNumber(FlowConst.SKCELL));
                audienceControlGroupDO.setSurrogateKeyNbr(sk);
            }
            PackageDO packageDO = audienceControlGroupDO.getPackageDO();
            if (packageDO != null) {
                Long packSK = packageDO.getSurrogateKeyNbr();
                if ((packSK != null) && (packSK > 0)) {
                    Long sk = new Long(sc.getNextNumber(FlowConst.SKPACKAGE));
                    packageDO.setSurrogateKeyNbr(sk);
                    AudienceDoSkHelper.updatePackageOccurrenceSKs(sc, packageDO);
                }
            }
        }
    }

    @Override
    public void prepareForSaveAs()
            throws ApplicationException {
        // check the holdout CG (if any)
        SequenceCache sc = getCIFlow().getSequenceCache();
        // Reserves numbers in the sequence cache before generateNewSurrogateKeys draws them, using
        // the same positive-key checks. Example: a package with 3 occurrences reserves 4 package
        // keys.
        HoldOutControlGroupDO holdOut = getHoldOutControlGroupDO();
        if (holdOut instanceof AudienceControlGroupDO) {
            AudienceControlGroupDO audienceControlGroupDO = (AudienceControlGroupDO) holdOut;
            WebAppContext.getMAConfigBean();
            Long controlGroupSK = audienceControlGroupDO.getSurrogateKeyNbr();
            if ((controlGroupSK != null) && (controlGroupSK > 0)) {
                sc.addNeededNumbers(FlowConst.SKCELL, 1);
            }
            // check the package
            PackageDO packageDO = audienceControlGroupDO.getPackageDO();
            if (packageDO != null) {
                Long packSK = packageDO.getSurrogateKeyNbr();
                if ((packSK != null) && (packSK > 0)) {
                    // allow one for the package and then the number of
                    // occurrences
                    int needSKs = 1 + AudienceDoSkHelper.getOccurrenceSKCount(packageDO);
                    sc.addNeededNumbers(FlowConst.SKPACKAGE, needSKs);
                }
            }
        }
    }

    @Override
    public void updateUniqueValues(boolean updateNodeID, Map<String, String> calcItemIDMap) throws ApplicationException {
        // Also generate a new package code (if any) for MA
        HoldOutControlGroupDO holdOut = getHoldOutControlGroupDO();
        // Only a non-empty package code is replaced, and the parent update runs afterwards.
        if (holdOut instanceof AudienceControlGroupDO) {
            AudienceControlGroupDO audienceControlGroupDO = (AudienceControlGroupDO) holdOut;
            PackageDO packageDO = audienceControlGroupDO.getPackageDO();
            if (packageDO != null) {
                String packageCode = packageDO.getPackageCode();
                if ((packageCode != null) && (packageCode.length() > 0)) {
                    MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                    packageCode = maConfig.getNextPackageCode(this.getSID());
                    packageDO.setPackageCode(packageCode);
                }
            }
        }
        super.updateUniqueValues(updateNodeID, calcItemIDMap);
    }

    /**
     * Returns null when no line item holds the holdout, when that item has no cell ID, or when its
     * cell cannot be found (logged as a warning). A found node is cast to MACellNode.
     */
    public MACellNode getCellWithHoldout(TestSplitNodeDataDO nddo) throws ApplicationException {
        if (nddo == null) {
            return null;
        }
        TestSplitNodeLineItemDO lineItemWithHoldout = nddo.getLineItemWithHoldout();
        if ((lineItemWithHoldout == null) || (lineItemWithHoldout.getCellID() == null)) {
            return null;
        }
        MACellNode cellWithHoldout = (MACellNode) getNodeReference(lineItemWithHoldout.getCellID());
        if (cellWithHoldout == null) {
            if (getLog().isWarnEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append("Unable to find cell for champion line item in a/b split node ");
                stb.append(nddo.getNodeName());
                stb.append(", champion line item thinks cell name is ");
                stb.append(lineItemWithHoldout.getCellName());
                getLog().warn(stb);
            }
            return null;
        }
        return cellWithHoldout;
    }

}
