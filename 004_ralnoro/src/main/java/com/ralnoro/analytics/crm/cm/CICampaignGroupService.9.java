package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailTagDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.staging.persistence.PersistenceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CICampaignGroupService extends LogAwareBean {

    /**
     * Checks a campaign group before its optimization data is generated. Problems are collected
     * into the returned report rather than thrown. cgd, its optimization data and campsToOptimize
     * must be non-null. The only early return is when the campaign manager cannot be reached, and
     * then the report holds only what was found up to that campaign.
     */
    public ProblemReport validateReadyToGenerateData(SID sid, CampaignGroupDO cgd, List<String> campsToOptimize) throws ApplicationException {
        ProblemReport pr = new ProblemReport();
        OptimizeSummaryDO optSummary = cgd.getOptimizationData();

        if (optSummary.isScenarioBasedOptimization()) {
            //if user wants to use scenario opt, make sure MO is installed and user has necessary access
            MAConfigBean config = WebAppContext.getMAConfigBean();
            if (!config.isMOInstalled(sid)) {
                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_MO_FOR_SCENARIO_OPTIMIZATION, cgd.getId(), cgd.getName()));
            }
            List<String> caps = CapabilityHelper.getCapabilitiesFromComponent(sid, "Marketing Optimization 6.6");
            getLog().debug("validateReadyToGenerateData(): Check if user has capability: MktoptPerformScenarioAnalysis and MktoptManageOptimizationGroup");
            // A null capability list counts as having neither capability. Both names must be
            // present, and a single generic capability problem is added either way.
            if (caps == null || !caps.contains("MktoptManageOptimizationGroup") || !caps.contains("MktoptManageInputData")) {
                pr.addProblem(CapabilityHelper.getGenericCapabilityMessage(cgd.getId(), cgd.getName()));
            }
        }

        //if using an analytical optimization method make sure customer scores are not being used as customer attributes.
        //is the method analytical?
        if ("analytical_optimization".equals(optSummary.getOptimizationMethod())
                || "analytical_treatment_optimization".equals(optSummary.getOptimizationMethod())) {
            //it's analytical.  Get a list of the scores you are using in your optimization.
            List<VarRefDO> scores;
            if (cgd.isTreatmentOptimization()) {
                scores = optSummary.getAllTreatmentScores();
            } else {
                scores = optSummary.getAllScores();
            }
            List<String> invalidScores = new ArrayList<>();
            // The same score can be listed more than once. invalidScores keeps the too-long
            // problem to one per name, but the attribute conflict above it is reported for every
            // occurrence.
            for (VarRefDO scoreVar : scores) {
                for (String attribId : optSummary.getSelectedCustomerAttributeIds()) {
                    if (attribId.equals(scoreVar.getVarInfoId())) {
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_SCORE_CANNOT_BE_ATTRIBUTE, cgd.getId(), cgd.getName(), scoreVar.getVarInfoId(), scoreVar.getVarName()));
                    }
                }
                // The limit passed for score names is 36. Column names below use 26 for numeric
                // and 32 for string.
                if (ExportHelper.tooManyBytes(scoreVar.getVarName(), 36)) {
                    if (!invalidScores.contains(scoreVar.getVarName())) {
                        String[] args = new String[] {scoreVar.getVarName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_SCORE_VALUE_TOO_LONG, cgd.getId(), cgd.getName(), args));
                        invalidScores.add(scoreVar.getVarName());
                    }
                }
            }
        }

        // A missing schedule is treated the same as a manual one. Horizon, agent table and contact
        // history all need a non-manual schedule. These problems carry no group id or name.
        if ((cgd.getSchedule() == null) || (cgd.getSchedule().isManualSchedule())) {
            if (optSummary.isIncludeHorizon()) {
                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCHEDULE_WITH_HORIZON, null, null));
            }
            if (optSummary.isIncludeAgentTable()) {
                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCHEDULE_WITH_AGENTS, null, null));
            }
            if (optSummary.isIncludeContactHistory()) {
                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCHEDULE_WITH_CONTACTHISTORY, null, null));
            }
        }

        //Validate group budgets if not priority based optimization
        double groupMaxBudget = optSummary.getMaxBudget();
        // Under priority optimization the minimums are forced to the -1 "unset" sentinel, so every
        // min/max and min-cost check that needs a minimum is skipped. Maximums are still read.
        double groupMinBudget = optSummary.isPriorityOptimization() ? -1.0 : optSummary.getMinBudget();
        int groupMinOffers = optSummary.isPriorityOptimization() ? -1 : optSummary.getMinNumOffers();
        int groupMaxOffers = optSummary.getMaxNumOffers();
        // -1.0 means "not set", compared exactly. A max of 100 with a min of 150 is a problem. A
        // max of -1 with any min is not.
        if (groupMaxBudget != -1.0 && groupMinBudget != -1.0
            && groupMaxBudget < groupMinBudget) {
            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO, cgd.getId(), cgd.getName()));
        }
        if (groupMaxOffers != -1 && groupMinOffers != -1
            && groupMaxOffers < groupMinOffers) {
            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO, cgd.getId(), cgd.getName()));
        }

        /*
        first pass through the camp group, we are checking up group data.  later we will deal
        with campaign data
        */
        ProblemReport temp = CampaignGroupHelper.validateCampaignGroupCode(cgd);
        pr = ProblemReport.addAll(pr, temp);

        // An empty list still lets validation continue. The campaign loop then checks no campaign,
        // but line 424 still runs for each member.
        if (0 == campsToOptimize.size()) {
            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_CAMPS_IN_HORIZON, cgd.getId(), cgd.getName()));
        }

        //Count, per score column, the score rows that have a score set
        int numScoreColumns = optSummary.getScoreColumnNames().size();
        int numRows = 0;
        // Counts are per column index and sized from the score column names. Score entries past
        // that size are never counted.
        int[] scoreCounts = new int[numScoreColumns];
        Arrays.fill(scoreCounts, 0);

        //Ensure valid custom details
        List<OptimizationCustomDetailDO> details = optSummary.getSelectedCustomDetailsForMO();
        List<OptimizationCustomDetailTagDO> tags = optSummary.getSelectedCustomDetailTagsForMO();
        Set<String> columnNameSet = new HashSet<>();
        // columnNameSet is shared by details and tags, so a tag reusing a detail's column name is
        // a duplicate too. columnNameErrors keeps a name used three times to a single problem.
        Set<String> columnNameErrors = new HashSet<>();  //used to prevent dup errors for the same column
        if (null != details) {
            for (OptimizationCustomDetailDO detail : details) {
                // is the detail numeric?  If so, make sure the name is not too long.
                if (0 == detail.getDataType()) {
                    if (ExportHelper.tooManyBytes(detail.getColumnName(), 26)) {
                        String[] args = new String[] {detail.getColumnName(), detail.getName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_NUMERIC_TOO_LONG, cgd.getId(), cgd.getName(), args));
                    } else {
                        if (!ExportHelper.isValidMOMAColumnName(detail.getColumnName())) {
                            String[] args = new String[] {detail.getColumnName(), detail.getName()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_INVALID, cgd.getId(), cgd.getName(), args));
                        }
                    }
                } else {
                    // Ok, it's a string, so it has to meet a different set of rules.
                    if (ExportHelper.tooManyBytes(detail.getColumnName(), 32)) {
                        String[] args = new String[] {detail.getColumnName(), detail.getName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_STRING_TOO_LONG, cgd.getId(), cgd.getName(), args));
                    } else {
                        if (!ExportHelper.isValidMOMAColumnName(detail.getColumnName())) {
                            String[] args = new String[] {detail.getColumnName(), detail.getName()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_INVALID, cgd.getId(), cgd.getName(), args));
                        }
                    }
                }
                //make sure each detail has a unique column name
                if (columnNameSet.contains(detail.getColumnName())) {
                    if (!columnNameErrors.contains(detail.getColumnName())) {
                        String[] args = new String[] {detail.getColumnName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_NOT_UNIQUE, cgd.getId(), cgd.getName(), args));
                        columnNameErrors.add(detail.getColumnName());
                    }
                } else {
                    columnNameSet.add(detail.getColumnName());
                }
            }
        }
        if (null != tags) {
            for (OptimizationCustomDetailTagDO tag : tags) {
                // is the detail numeric?  If so, make sure the name is not too long.
                if (0 == tag.getDataType()) {
                    if (ExportHelper.tooManyBytes(tag.getColumnName(), 26)) {
                        String[] args = new String[] {tag.getColumnName(), tag.getName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAILTAG_NUMERIC_TOO_LONG, cgd.getId(), cgd.getName(), args));
                    } else {
                        if (!ExportHelper.isValidMOMAColumnName(tag.getColumnName())) {
                            String[] args = new String[] {tag.getColumnName(), tag.getName()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAILTAG_INVALID, cgd.getId(), cgd.getName(), args));
                        }
                    }
                } else {
                    // Ok, it's a string, so it has to meet a different set of rules.
                    if (ExportHelper.tooManyBytes(tag.getColumnName(), 32)) {
                        String[] args = new String[] {tag.getColumnName(), tag.getName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAILTAG_STRING_TOO_LONG, cgd.getId(), cgd.getName(), args));
                    } else {
                        if (!ExportHelper.isValidMOMAColumnName(tag.getColumnName())) {
                            String[] args = new String[] {tag.getColumnName(), tag.getName()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAILTAG_INVALID, cgd.getId(), cgd.getName(), args));
                        }
                    }
                }
                //make sure each detail has a unique column name
                if (columnNameSet.contains(tag.getColumnName())) {
                    if (!columnNameErrors.contains(tag.getColumnName())) {
                        String[] args = new String[] {tag.getColumnName()};
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_CUSTDETAIL_NOT_UNIQUE, cgd.getId(), cgd.getName(), args));
                        columnNameErrors.add(tag.getColumnName());
                    }
                } else {
                    columnNameSet.add(tag.getColumnName());
                }
            }
        }
        //if agent table is including, ensure at least one agent table selected.
        if (optSummary.isIncludeAgentTable() && optSummary.getSelectedAgentTable() == null) {
            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SELECTED_AGENT_TABLE, cgd.getId(), cgd.getName()));
        }

        //validate codes.
        pr = validateCodes(cgd, optSummary, pr);

        boolean scoresErrorAdded = false;
        // Keyed by campaign ID, so each staged campaign is reported once below whatever its number
        // of staging communications.
        Map<String, String> stagedCamps = new HashMap<>(); //campaign names of campaigns with staging communications, by campaign ID
        List<CampaignOptimizeSummaryDO> memberCamps = optSummary.getCampaignList();
        for (CampaignOptimizeSummaryDO campOptSummary : memberCamps) {
            // Only campaigns named in campsToOptimize get the budget, communication and score
            // checks.
            boolean isCampBeingOptimized = campsToOptimize.contains(campOptSummary.getCampaignId());
            if (isCampBeingOptimized) {
                //consistency check for constraints info for campaign and communications
                double campMaxBudget = campOptSummary.getMaxBudget();
                double campMinBudget = optSummary.isPriorityOptimization() ? -1.0 : campOptSummary.getMinBudget();
                int campMinOffers = optSummary.isPriorityOptimization() ? -1 : campOptSummary.getMinNumOffers();
                int campMaxOffers = campOptSummary.getMaxNumOffers();
                if (campMaxBudget != -1.0 && campMinBudget != -1.0 && campMaxBudget < campMinBudget) {
                    pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                        campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
                }
                if (campMaxOffers != -1 && campMinOffers != -1
                    && campMaxOffers < campMinOffers) {
                    pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                        campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
                }

                //now check for communications
                List comms = campOptSummary.getCommunicationList();
                // An empty communication list is reported, and the checks below simply find
                // nothing to loop over.
                if (comms.size() == 0) {
                    pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_COMMUNICATIONS, campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
                }

                /*
                 * Make sure communications existing under this campaign are actually in an executable state.
                 */
                List<CommunicationConciseInfoDO> commsOfCamp = null;
                // Any failure to obtain the campaign manager or read the communications stops all
                // remaining validation. That includes staging, agent attribute, calculated item,
                // horizon and control group checks.
                try {
                    CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
                    commsOfCamp = campMgr.getCommunicationsConciseInfo(sid, null, campOptSummary.getCampaignId());
                } catch (Exception e) {
                    pr.addProblem(new MAProblem("nonMAException", "Could not connect to Remote CampaignManagerInterface"));
                    return pr;
                }

                if (commsOfCamp != null) {
                    boolean commPotentiallyNotReady = false;

                    for (CommunicationConciseInfoDO commConcise : commsOfCamp) {
                        // One communication that is not executable (approval aside) is enough.
                        // Whether a problem is actually added is left to confirmCommsNotReady.
                        if (!commConcise.isExecutableExceptForApproval()) {
                            commPotentiallyNotReady = true;
                            break;
                        }
                    }

                    if (commPotentiallyNotReady) {
                        pr = confirmCommsNotReady(sid, campOptSummary.getCampaignId(), campOptSummary.getCampaignName(), pr);
                    }
                }

                for (CommOptimizeSummaryDO commOptSummary : campOptSummary.getCommunicationList()) {
                    double commMaxBudget = commOptSummary.getMaxBudget();
                    double commMinBudget = optSummary.isPriorityOptimization() ? -1.0 : commOptSummary.getMinBudget();
                    int commMinOffers = optSummary.isPriorityOptimization() ? -1 : commOptSummary.getMinNumOffers();
                    int commMaxOffers = commOptSummary.getMaxNumOffers();
                    double commUnitCost = commOptSummary.getUnitCost();
                    if (commMaxBudget != -1.0 && commMinBudget != -1.0
                        && commMaxBudget < commMinBudget) {
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                            campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                        commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                    }
                    if (commMaxOffers != -1 && commMinOffers != -1
                        && commMaxOffers < commMinOffers) {
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                            campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                        commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                    }
                    // Unit cost, budget feasibility and channel usage checks apply only when this
                    // is not treatment optimization.
                    if (!cgd.isTreatmentOptimization()) {
                        // The positive unit cost test also excludes the -1 sentinel and a zero
                        // cost.
                        if ((commUnitCost > 0.0) && (commMinOffers != -1)
                            && (commMinBudget != -1.0)) {
                            //do the math.  Is the min budget more than the minimum cost imposed by the minimum number of offers they want?
                            //if so, then infeasible.
                            if ((double) (commMinOffers * commUnitCost) > commMinBudget) {
                                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                                    campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                            }
                        }
                        //make sure the unit cost is defined if needed.
                        if ((commMaxBudget != -1.0 || commMinBudget != -1.0) && commUnitCost == -1.0) {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_UNITCOST_MISSING,
                                campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
                        }
                        if ((campMaxBudget != -1.0 || campMinBudget != -1.0 || groupMinBudget != -1.0 || groupMaxBudget != -1.0)
                            && commUnitCost == -1.0) {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_UNITCOST_MISSING,
                                campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
                        }

                        String channelCode = commOptSummary.getChannelCode();
                        ChannelConstraintsDO channelConstraintsDO = optSummary.getChannelConstraintByCode(channelCode);
                        // No constraint for the channel code means there is no usage requirement
                        // to check.
                        if (channelConstraintsDO != null) {
                            double commUnitUsage = commOptSummary.getUnitUsage();
                            double minChannelUsage = optSummary.isPriorityOptimization() ? -1.0 : channelConstraintsDO.getMinUsage();
                            double maxChannelUsage = channelConstraintsDO.getMaxUsage();

                            if ((minChannelUsage != -1.0 || maxChannelUsage != -1.0) && commUnitUsage == -1.0) {
                                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_UNIT_USAGE_MISSING,
                                    campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                            }
                        }
                    }
                    for (CellOptimizeSummaryDO cellOptSummary : commOptSummary.getCellList()) {
                        // Collect the score rows: one per treatment for treatment optimization,
                        // otherwise the cell's own scores.
                        List<List<VarRefDO>> scoreVarRows = new ArrayList<>();
                        List<TreatmentOptimizeSummaryDO> treatmentList = new ArrayList<>();
                        // For treatment optimization, treatmentList stays index-aligned with
                        // scoreVarRows, so row i belongs to treatment i. Otherwise there is
                        // exactly one row and treatmentList is empty. It is read only on treatment
                        // paths.
                        if (cgd.isTreatmentOptimization()) {
                            List<TreatmentOptimizeSummaryDO> treatmentListAll = cellOptSummary.getTreatmentList();

                            for (TreatmentOptimizeSummaryDO trtOptSummary : treatmentListAll) {
                                scoreVarRows.add(trtOptSummary.getScores());
                                treatmentList.add(trtOptSummary);
                            }
                        } else {
                            scoreVarRows.add(cellOptSummary.getScores());
                        }

                        // A cell without treatments adds one problem and contributes no score
                        // rows.
                        if (cgd.isTreatmentOptimization() && treatmentList.isEmpty()) {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_TREATMENTS,
                                campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(),
                                commOptSummary.getCommunicationName(), cellOptSummary.getCellId(),
                                cellOptSummary.getCellName(), null));
                        } else {
                            for (int i = 0; i < scoreVarRows.size(); i++) {
                                List<VarRefDO> scoreVarRow = scoreVarRows.get(i);
                                // A null row is not counted in numRows, so it never takes part in
                                // the mixed score check below.
                                if (scoreVarRow == null) {
                                    if (!optSummary.isPriorityOptimization()) {
                                        if (cgd.isTreatmentOptimization()) {
                                            TreatmentOptimizeSummaryDO trtOptSummDO = treatmentList.get(i);
                                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_TREATMENT_SCORES,
                                                campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(),
                                                commOptSummary.getCommunicationName(), cellOptSummary.getCellId(),
                                                cellOptSummary.getCellName(), new Serializable[] {trtOptSummDO.getTreatmentName()}));
                                        } else {
                                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCORES,
                                                campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                            commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                                        }
                                    }
                                } else {
                                    Iterator<VarRefDO> scoreIter = scoreVarRow.iterator();
                                    boolean allnull = true;
                                    // A row shorter than the column count leaves the later columns
                                    // uncounted for that row. Those columns then fall below
                                    // numRows.
                                    for (int scores = 0; scoreIter.hasNext() && (scores < scoreCounts.length); scores++) {
                                        VarRefDO score = scoreIter.next();
                                        if (score != null) {
                                            allnull = false;
                                            scoreCounts[scores] += 1;
                                        }
                                    }
                                    // All-null rows are counted as well. Outside priority
                                    // optimization such a row gives a no-scores problem and can
                                    // also trigger the mixed score problem for columns scored
                                    // elsewhere.
                                    numRows++;

                                    // for priority based optimization, it is ok to have no scores
                                    if (allnull && (!optSummary.isPriorityOptimization())) {
                                        if (cgd.isTreatmentOptimization()) {
                                            TreatmentOptimizeSummaryDO trtOptSummDO = treatmentList.get(i);
                                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_TREATMENT_SCORES,
                                                campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(),
                                                commOptSummary.getCommunicationName(), cellOptSummary.getCellId(),
                                                cellOptSummary.getCellName(), new Serializable[] {trtOptSummDO.getTreatmentName()}));
                                        } else {
                                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_NO_SCORES,
                                                campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                            commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    /**
                     * Remember campaigns with staging communications, so that the staging
                     * check below reports each campaign once, not once per communication.
                     */
                    if (commOptSummary.isStaging()) {
                        if (stagedCamps.get(campOptSummary.getCampaignId()) == null) {
                            stagedCamps.put(campOptSummary.getCampaignId(), campOptSummary.getCampaignName());
                        }
                    }
                } // end loop over communications

                // scoreCounts and numRows accumulate over every optimized campaign and are never
                // reset, so each pass tests the running totals. Example: after 3 rows, a column
                // set in 2 of them (0 < 2 < 3) is mixed. scoresErrorAdded keeps this to one
                // problem for the whole group.
                if (!optSummary.isPriorityOptimization()) {
                    // as the optimization is not priority based, it is not allowed to have mixed number of scores in cells
                    for (int i = 0; i < scoreCounts.length; i++) {
                        if (scoreCounts[i] > 0 && scoreCounts[i] < numRows) {
                            if (!scoresErrorAdded) {
                                ErrorCode scoresError;
                                if (cgd.isTreatmentOptimization()) {
                                    scoresError = ErrorCode.MAMO_MISSING_TREATMENT_SCORES;
                                } else {
                                    scoresError = ErrorCode.MAMO_MISSING_SCORES;
                                }
                                pr.addProblem(new MAProblem("userException", scoresError, cgd.getId(), cgd.getName()));
                                scoresErrorAdded = true;
                                break;
                            }
                        }
                    }
                }
            }
            // This sits outside the optimized-campaign branch, so it runs for every member
            // campaign. It gets pr and its result is not taken, so anything it reports must be
            // added to pr directly.
            validateTreatmentBudgetOptimizationSettings(optSummary, campOptSummary, pr);
        }// end loop over campaigns
        /*
        * Ensure that all communications that are staged have proper
        * staging installed in the system.
        */
        if (!stagedCamps.isEmpty()) {
            // A campaign gets either the missing inbound problem or the missing persistence
            // problem, never both. Persistence is checked only when inbound is installed.
            MAConfigBean config = WebAppContext.getMAConfigBean();
            if (!config.isInboundInstalled(sid)) {
                for (String campId : stagedCamps.keySet()) {
                    String campName = stagedCamps.get(campId);
                    pr.addProblem(new MAProblem("userException", ErrorCode.MISSING_RTDM_FOR_STAGING, campId, campName));
                }
            } else {
                if (PersistenceManager.isNullPersistenceEngine()) {
                    for (String campId : stagedCamps.keySet()) {
                        String campName = stagedCamps.get(campId);
                        pr.addProblem(new MAProblem("userException", ErrorCode.MISSING_STAGING_PERSISTENCE, campId, campName));
                    }
                }
            }
        }

        boolean hasAgentCustomAttribute = false;
        // A null attribute list is treated as empty. Matching against the agent ID column name
        // ignores case. With no agent ID column selected, nothing matches.
        List<VarRefDO> varRefs = MAUtil.nonNullList(optSummary.getSelectedCustomerAttributes());
        for (VarRefDO varRef : varRefs) {
            if (optSummary.getSelectedAgentIDColumn() != null && varRef.getVarName().equalsIgnoreCase(optSummary.getSelectedAgentIDColumn().getName())) {
                hasAgentCustomAttribute = true;
            }
        }

        // An included agent table needs the agent ID column among the selected customer
        // attributes.
        if (optSummary.isIncludeAgentTable() && !hasAgentCustomAttribute) {
            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_AGENT_TABLE_WITH_NO_AGENT_ATTRIBUTE,
                cgd.getId(), cgd.getName()));
        }

        //update and fix any calculated items that have issues
        if (!ProblemReport.hasProblems(pr)) {
            try {
                ProblemReport newProblems = updateReferencedCalcItems(sid, cgd, null);
                pr = ProblemReport.addAll(newProblems, pr);
            } catch (ApplicationException e) {
                getLog(sid).error("Unable to update Calculated Item References: ", e);
            }
        }

        //Verify campaign group horizon is valid for schedule
        if ((cgd.getSchedule() != null) && (!cgd.getSchedule().isManualSchedule())) {
            // This is the counterpart of the manual schedule check at the top. Horizon length
            // against the schedule is checked only for non-manual schedules.
            if (optSummary.isIncludeHorizon() && (!CampaignGroupHelper.isHorizonValidForSchedule(optSummary.getHorizonDays(), cgd.getSchedule()))) {
                MAProblem problem = new MAProblem("userException",
                    ErrorCode.SCHEDULE_GROUP_HORIZON_TOO_SHORT, cgd.getId(), cgd.getName());
                pr = ProblemReport.addProblem(problem, pr);
            }
        }

        // The result of this call is not used, so any problems it finds must be added to pr
        // itself.
        validateTreatmentControlGroups(sid, cgd, pr);

        return pr;
    }
}
