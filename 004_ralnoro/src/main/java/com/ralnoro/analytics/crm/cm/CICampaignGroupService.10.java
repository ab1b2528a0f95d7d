package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelConstraintsDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDOComparator;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CICampaignGroupService
         extends LogAwareBean
{
    /**
     * Validates campaign, communication, cell and treatment codes for optimization and reports
     * duplicate communication, treatment and A/B test cell codes.
     *
     * @param cgDO campaign group that needs to be validated
     * @param optSummary optimization summary of the campaign group
     * @param pr report that receives the problems found
     * @return ProblemReport that contains possible problems
     */
    private ProblemReport validateCodes(CampaignGroupDO cgDO, OptimizeSummaryDO optSummary, ProblemReport pr)
    {
        List<CampaignOptimizeSummaryDO> memberCamps = optSummary.getCampaignList();
        for (CampaignOptimizeSummaryDO campOptSummary : memberCamps)
        {
            String campCode =  campOptSummary.getCampaignCode();
            // An invalid campaign code is reported but does not stop the checks of its
            // communications, cells and treatments.
            if (!ExportHelper.validCodeForOptimization(campCode))
            {
                pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_CAMPAIGN_CODE,
                        campOptSummary.getCampaignId(), campOptSummary.getCampaignName()));
            }
            // Communication codes only need to be unique within one campaign. The map is rebuilt
            // per campaign, and its duplicates are reported after all of that campaign's
            // communications have been visited.
            Map<String, List<String>> commCode2NamesMap = new HashMap<String, List<String>>();
            for (CommOptimizeSummaryDO commOptSummary : campOptSummary.getCommunicationList())
            {
                String commCode = commOptSummary.getCommunicationCode();
                if (!ExportHelper.validCodeForOptimization(commCode))
                {
                    pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_COMM_CODE,
                            campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                            commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName()));
                }
                else
                {
                    // Only valid codes are grouped, so an invalid code is reported once as invalid
                    // and never also as a duplicate.
                    List<String> commNamesWithThisCode = commCode2NamesMap.get(commCode);
                    if (commNamesWithThisCode != null)
                        commNamesWithThisCode.add(commOptSummary.getCommunicationName());
                    else
                    {
                        List<String> commNames = new ArrayList<String>();
                        commNames.add(commOptSummary.getCommunicationName());
                        commCode2NamesMap.put(commCode, commNames);
                    }
                }

                // Cells and treatments are checked even when their communication's code was
                // invalid.
                for (CellOptimizeSummaryDO cellOptSummary : commOptSummary.getCellList())
                {
                    String cellCode = cellOptSummary.getCellCode();
                    if (!ExportHelper.validCodeForOptimization(cellCode))
                    {
                        pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_CELL_CODE,
                                campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                cellOptSummary.getCellId(), cellOptSummary.getCellName()));
                    }
                    // Treatment codes only need to be unique within one cell, so the same code in
                    // two different cells is not reported.
                    Map<String, List<String>> treatmentCodeToNamesMap = new HashMap<String, List<String>>();
                    for (TreatmentOptimizeSummaryDO trtOptSummary : cellOptSummary.getTreatmentList())
                    {
                        String code = trtOptSummary.getTreatmentCode();
                        if (!ExportHelper.validCodeForOptimization(code))
                        {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_TREATMENT_CODE,
                                    campOptSummary.getCampaignId(), campOptSummary.getCampaignName(),
                                    cellOptSummary.getCellId(), cellOptSummary.getCellName()));
                        }
                        else
                        {
                            List<String> trtNamesWithThisCode = treatmentCodeToNamesMap.get(code);
                            if (trtNamesWithThisCode != null)
                                trtNamesWithThisCode.add(trtOptSummary.getTreatmentName());
                            else
                            {
                                List<String> treatmentNames = new ArrayList<String>();
                                treatmentNames.add(trtOptSummary.getTreatmentName());
                                treatmentCodeToNamesMap.put(code, treatmentNames);
                            }
                        }
                    }

                    for (Map.Entry<String, List<String>> entry : treatmentCodeToNamesMap.entrySet())
                    {
                        String trtCode = entry.getKey();
                        List<String> trtNames = entry.getValue();
                        // One name per code is the normal case. Two treatments sharing code T1
                        // give one problem with args {"T1", "[name1, name2]"}.
                        if (trtNames.size() > 1)
                        {
                            Serializable[] args =
                            {   trtCode, trtNames.toString()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_DUPLICATE_CELL_TREATMENT_CODE,
                                    campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(),
                                    commOptSummary.getCommunicationName(), cellOptSummary.getCellId(),
                                    cellOptSummary.getCellName(), args));
                        }
                    }

                    // A/B test cell codes are grouped per parent cell, without the validity check
                    // used for the other codes. Every A/B cell takes part in the duplicate check.
                    Map<String, List<String>> abLineItemCodeToNamesMap = new HashMap<String, List<String>>();

                    for (CellOptimizeSummaryDO abTestOptSummary : cellOptSummary.getAbTestCellSummaryList())
                    {
                        String code = abTestOptSummary.getCellCode();
                        List<String> abLineItemNamesWithThisCode = abLineItemCodeToNamesMap.get(code);
                        if (abLineItemNamesWithThisCode != null)
                            abLineItemNamesWithThisCode.add(abTestOptSummary.getCellName());
                        else
                        {
                            List<String> abLineItemNames = new ArrayList<String>();
                            abLineItemNames.add(abTestOptSummary.getCellName());
                            abLineItemCodeToNamesMap.put(code, abLineItemNames);
                        }
                    }

                    for (Map.Entry<String, List<String>> entry : abLineItemCodeToNamesMap.entrySet())
                    {
                        String abLineItemCode = entry.getKey();
                        List<String> abLineItemCellNames = entry.getValue();
                        if (abLineItemCellNames.size() > 1)
                        {
                            Serializable[] args =
                            {   abLineItemCode, abLineItemCellNames.toString()};
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_DUPLICATE_AB_CELL_CODE,
                                    campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(),
                                    commOptSummary.getCommunicationName(), cellOptSummary.getCellId(),
                                    cellOptSummary.getCellName(), args));
                        }
                    }
                }
            }

            for (String commCodeKey : commCode2NamesMap.keySet())
            {
                List<String> commCodeNameList = commCode2NamesMap.get(commCodeKey);
                // Only codes shared by two or more communications of this campaign are reported,
                // with all their names in one problem.
                if (commCodeNameList != null && commCodeNameList.size() > 1)
                {
                    Serializable[] args =
                    {   commCodeKey, commCodeNameList.toString()};
                    pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_DUPLICATE_COMM_CODE,
                            campOptSummary.getCampaignId(), campOptSummary.getCampaignName(), args));
                }
            }
        }
        return pr;
    }

    private void validateTreatmentBudgetOptimizationSettings(OptimizeSummaryDO optSummary,
            CampaignOptimizeSummaryDO campOptSummary, ProblemReport pr)
    {
        // Returning here skips every check in this method, including the channel unit usage check,
        // not only the treatment budget checks.
        if (optSummary.isPriorityOptimization()) //if Priority Optimization, treatment budget are ignored, so does not check this
            return;

        double groupMaxBudget = optSummary.getMaxBudget();
        double groupMinBudget = optSummary.getMinBudget();
        double campMaxBudget = campOptSummary.getMaxBudget();
        double campMinBudget = campOptSummary.getMinBudget();

        for (CommOptimizeSummaryDO commOptSummary : campOptSummary.getCommunicationList())
        {
            //maxBudget of a communication
            double commMaxBudget = commOptSummary.getMaxBudget();
            //minBudget of a communication
            double commMinBudget = commOptSummary.getMinBudget();

            for (CellOptimizeSummaryDO cellOptSummary : commOptSummary.getCellList())
            {
                for (TreatmentOptimizeSummaryDO trtOptSummary : cellOptSummary.getTreatmentList())
                {
                    double treatMaxBudget = trtOptSummary.getMaxBudget();
                    double treatMinBudget = trtOptSummary.getMinBudget();
                    int treatMinOffers = trtOptSummary.getMinNumOffers();
                    int treatMaxOffers = trtOptSummary.getMaxNumOffers();
                    double treatUnitCost = trtOptSummary.getUnitCost();

                    // -1 means the limit is not set. Each pair is only compared when both sides
                    // are set, so an unset minimum or maximum never triggers the inverted-range
                    // problem.
                    if (treatMaxBudget != -1 && treatMinBudget != -1)
                    {
                        if (treatMaxBudget < treatMinBudget)
                        {
                            MAProblem maProblem = new MAProblem("userException",
                                    ErrorCode.MAMO_INVALID_BUDGET_INFO, campOptSummary.getCampaignName(),
                                    commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName(),
                                    cellOptSummary.getCellId(), cellOptSummary.getCellName(),
                                    new Serializable[] {trtOptSummary.getTreatmentName()});
                            pr.addProblem(maProblem);
                        }

                    }

                    if (treatMaxOffers != -1 && treatMinOffers != -1)
                    {
                        if (treatMaxOffers < treatMinOffers)
                        {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                                    campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(), commOptSummary
                                            .getCommunicationName(), cellOptSummary.getCellId(), cellOptSummary
                                            .getCellName(), new Serializable[] {trtOptSummary.getTreatmentName()}));
                        }
                    }

                    // A unit cost of 0 or less, or of -1, skips the cost check. The missing unit
                    // cost case is reported separately below.
                    if (treatUnitCost > 0 && treatMinOffers != -1 && treatMinBudget != -1)
                    {
                        // This is the cost of the minimum offer count. For example, 100 offers at
                        // a unit cost of 2.5 cost 250, which exceeds a minimum budget of 200 and
                        // is reported. The int is widened to double before multiplying, so no int
                        // overflow occurs.
                        if (treatMinOffers * treatUnitCost > treatMinBudget)
                        {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_INVALID_BUDGET_INFO,
                                    campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(), commOptSummary
                                            .getCommunicationName(), cellOptSummary.getCellId(), cellOptSummary
                                            .getCellName(), new Serializable[] {trtOptSummary.getTreatmentName()}));
                        }
                    }

                    // Any single treatment budget limit is enough to require a unit cost, since
                    // the budget cannot be turned into offers without it.
                    if (treatMaxBudget != -1 || treatMinBudget != -1)
                    {
                        if (treatUnitCost == -1)
                        {
                            pr.addProblem(new MAProblem("userException", ErrorCode.MAMO_TREATMENT_UNITCOST_MISSING,
                                    campOptSummary.getCampaignName(), commOptSummary.getCommunicationId(), commOptSummary
                                            .getCommunicationName(), cellOptSummary.getCellId(), cellOptSummary
                                            .getCellName(), new Serializable[] {trtOptSummary.getTreatmentName()}));
                        }
                    }

                    // A budget set at campaign group, campaign or communication level also needs
                    // every treatment beneath it to have a unit cost.
                    if (campMaxBudget != -1 || campMinBudget != -1 || groupMinBudget != -1 || groupMaxBudget != -1
                            || commMinBudget != -1 || commMaxBudget != -1)
                    {
                        if (treatUnitCost == -1)
                        {
                            MAProblem maProblem = new MAProblem("userException",
                                    ErrorCode.MAMO_TREATMENT_UNITCOST_MISSING, campOptSummary.getCampaignName(),
                                    commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName(),
                                    cellOptSummary.getCellId(), cellOptSummary.getCellName(),
                                    new Serializable[] {trtOptSummary.getTreatmentName()});
                            pr.addProblem(maProblem);
                        }
                    }

                    // if channel constraints exist for this channel, and it has usage limits then all treatments must have unit
                    // usage set
                    // check to see if channel level constraints has been set for this channel code
                    String channelCode = commOptSummary.getChannelCode();
                    // The constraint is looked up by the communication's channel code. null means
                    // the channel has no constraints, and no unit usage is required.
                    ChannelConstraintsDO channelConstraintsDO = optSummary.getChannelConstraintByCode(channelCode);
                    if (channelConstraintsDO != null)
                    {
                        double treatmentUnitUsage = trtOptSummary.getUnitUsage();
                        double minChannelUsage = channelConstraintsDO.getMinUsage();
                        double maxChannelUsage = channelConstraintsDO.getMaxUsage();
                        // A channel constraint with both usage limits at -1 imposes no limit, so
                        // unit usage is only required when at least one limit is set.
                        if (minChannelUsage != -1 || maxChannelUsage != -1)
                        {
                            if (treatmentUnitUsage == -1)
                            {
                                pr.addProblem(new MAProblem("userException",
                                        ErrorCode.MAMO_TREATMENT_UNIT_USAGE_MISSING, campOptSummary.getCampaignName(),
                                        commOptSummary.getCommunicationId(), commOptSummary.getCommunicationName(),
                                        cellOptSummary.getCellId(), cellOptSummary.getCellName(),
                                        new Serializable[] {trtOptSummary.getTreatmentName()}));

                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Validate control group settings for all member campaigns when we do treatment-level optimization which does not
     * support control groups
     *
     * @param sid
     * @param cgd
     * @param pr
     */
    private void validateTreatmentControlGroups(SID sid, CampaignGroupDO cgd, ProblemReport pr) throws ApplicationException
    {

        // Other optimization types support control groups, so members are only loaded and checked
        // for treatment-level optimization.
        if (cgd.isTreatmentOptimization()) //only treatment level optimization
        {
            CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
            // Only member campaigns the session can view are checked.
            List<CampaignConciseInfoDO> camps = cmi.getCampaignsConciseInfo(sid, cgd.getViewableMemberCampaignIDs());
            for (CampaignConciseInfoDO campInfoDO : camps)
            {
                validateTreatmentControlMember(sid, campInfoDO, pr);
            }
        }
    }

    /**
     * Validate ABTest settings for all member campaigns when we do treatment-level optimization which does not support
     * ABTest enabled cells in communications
     *
     * @param sid
     * @param cgd
     * @param pr
     */
    private void validateABTestInTrtOptGroup(SID sid, CampaignGroupDO cgd, ProblemReport pr) throws ApplicationException
    {

        if (cgd.isTreatmentOptimization()) //only treatment level optimization
        {
            CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
            List<CampaignConciseInfoDO> camps = cmi.getCampaignsConciseInfo(sid, cgd.getViewableMemberCampaignIDs());
            for (CampaignConciseInfoDO campInfoDO : camps)
            {
                validateABTestInTrtOptGroupMember(sid, campInfoDO, pr);
            }
        }
    }

    /**
     * Returns control group validation problem error code for known errors and null if there aren't any errors.
     *
     * @param sid
     * @param campInfoDO
     * @param pr
     * @return ErrorCode for the problem or null
     * @throws ApplicationException
     */
    private ErrorCode validateTreatmentControlMember(SID sid, CampaignConciseInfoDO campInfoDO, ProblemReport pr)
            throws ApplicationException
    {
        ErrorCode errorCode = null;
        CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
        // Each member campaign is loaded in full just to scan its audiences. A null result gives
        // no problem and a null return.
        List<BaseDO> campaignData = cmi.fastLoadCampaignData(sid, campInfoDO.getId(), campInfoDO.getFolderDO());
        if (campaignData != null)
        {
            Set<String> commsWithControlData = new HashSet<String>();
            for (BaseDO obj : campaignData)
            {
                if (obj instanceof CommunicationDO)
                {
                    CommunicationDO commDO = (CommunicationDO) obj;
                    List<AudienceDO> audDOs = commDO.getAudienceList();
                    for (AudienceDO audDO : audDOs)
                    {
                        if (audDO.isControlGroupEnabled())
                        {
                            // The set keeps each communication once, even when several of its
                            // audiences have control groups.
                            commsWithControlData.add(commDO.getName());
                        }
                    }
                }
            }

            if (!commsWithControlData.isEmpty())
            {
                // The names follow HashSet iteration order, so their order in the message is not
                // fixed.
                List<String> commsWithControlGroups = Arrays.asList(commsWithControlData.toArray(new String[commsWithControlData.size()]));
                String commNames = commsWithControlGroups.toString();
                String[] args =
                {   commNames};
                MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_CONTROL_GROUP_NOT_SUPPORTED,
                        campInfoDO.getId(), campInfoDO.getName(), args);
                pr.addProblem(prob);
                // This logs the message of the whole report, including problems added before this
                // member.
                getLog(sid).debug("validateTreatmentControlMember - " + ErrorCodeHelper.getErrorMessage(pr));
                // The problem is already in pr. The returned code only reports whether this member
                // failed.
                errorCode = ErrorCode.MAMO_CONTROL_GROUP_NOT_SUPPORTED;
            }
        }

        return errorCode;

    }

    /**
     * Returns ABTest validation problem error code for known errors and null if there aren't any errors.
     *
     * @param sid
     * @param campInfoDO
     * @param pr
     * @return ErrorCode for the problem or null
     * @throws ApplicationException
     */
    private ErrorCode validateABTestInTrtOptGroupMember(SID sid, CampaignConciseInfoDO campInfoDO, ProblemReport pr)
            throws ApplicationException
    {
        ErrorCode errorCode = null;
        CampaignManagerBean cmi = WebAppContext.getCampaignManagerBean();
        List<BaseDO> campaignData = cmi.fastLoadCampaignData(sid, campInfoDO.getId(), campInfoDO.getFolderDO());

        if (campaignData != null)
        {
            Set<String> commsWithABTestData = new HashSet<String>();
            for (BaseDO obj : campaignData)
            {
                if (obj instanceof CommunicationDO)
                {
                    CommunicationDO commDO = (CommunicationDO) obj;
                    List<AudienceDO> audDOs = commDO.getAudienceList();
                    for (AudienceDO audDO : audDOs)
                    {
                        if (audDO.isAbTestEnabled())
                        {
                            commsWithABTestData.add(commDO.getName());
                            // One A/B test enabled audience is enough to report the communication,
                            // so the rest are skipped.
                            break;
                        }
                    }
                }
            }

            // All such communications of one campaign are reported together in a single problem
            // for that campaign.
            if (!commsWithABTestData.isEmpty())
            {
                List<String> commsWithAbTests = Arrays.asList(commsWithABTestData.toArray(new String[commsWithABTestData.size()]));
                String commNames = commsWithAbTests.toString();
                String[] args =
                {   commNames};
                MAProblem prob = new MAProblem("userException",
                        ErrorCode.MAMO_COMM_ABTEST_IN_TRT_OPIMIZATION_CAMPAIGN_GROUP, campInfoDO.getId(),
                        campInfoDO.getName(), args);
                pr.addProblem(prob);
                getLog(sid).debug("validateABTestInTrtOptGroupMember - " + ErrorCodeHelper.getErrorMessage(pr));
                errorCode = ErrorCode.MAMO_COMM_ABTEST_IN_TRT_OPIMIZATION_CAMPAIGN_GROUP;
            }

        }

        return errorCode;

    }

    private ProblemReport confirmCommsNotReady(SID sid, String campId, String campName, ProblemReport pr)
            throws ApplicationException
    {
        FlowLocalDelegate campaign = null;
        CampaignManagerBean cml = WebAppContext.getCampaignManagerBean();

        // Only the presence of the system property matters, not its value. When it is set, no
        // campaign is loaded and pr is returned unchanged.
        boolean doCommReadyCheck = !System.getProperties().containsKey("sas.ci.SuppressCommReadyCheckForMOMA");

        if (doCommReadyCheck)
        {
            try
            {
                campaign = cml.loadCampaign(true, sid, campId, null, true, true, true, false, false);

                List<CommunicationDO> commDOs = campaign.getAllCommunications();

                for (CommunicationDO commDO : commDOs)
                {
                    if (commDO.getNodeState() == 2) // node is not ready for execution
                    {
                        // The static addProblem returns the report to keep using, so pr is
                        // reassigned on every add. The caller must use the returned report rather
                        // than the one it passed in.
                        pr = ProblemReport.addProblem(
                                new MAProblem("userException", ErrorCode.MAMO_NOT_READY_FOR_EXECUTION,
                                        campaign.getCampaignId(), campaign.getCampaignName(), commDO.getId(), commDO
                                                .getName()), pr);
                    }
                    else
                    {
                        // Communications with node state 2 are already reported above, so only the
                        // remaining ones get the exportability check. A missing node reference
                        // skips the check silently.
                        MACommunicationNode comNode = (MACommunicationNode) campaign.getMANodeReference(commDO.getId());
                        if (comNode != null)
                        {
                            // The detailed problems from the exportability check are not copied
                            // into pr. Any of them is reported as the same not-ready problem for
                            // the communication.
                            ProblemReport temp = comNode.validateNodeIsExportable(commDO, false, true);
                            if (ProblemReport.hasProblems(temp))
                            {
                                pr = ProblemReport.addProblem(
                                        new MAProblem("userException", ErrorCode.MAMO_NOT_READY_FOR_EXECUTION,
                                                campaign.getCampaignId(), campaign.getCampaignName(), commDO.getId(),
                                                commDO.getName()), pr);
                            }
                        }
                    }
                }

            }

            finally
            {
                if (campaign != null)
                {
                    try
                    {
                        campaign.closeCampaign();
                    }
                    catch (Throwable t)
                    {
                        pr = ProblemReport.addProblem(new MAProblem("nonMAException", "Could not close campaign (" + campName + ")."), pr);
                        // Returning from inside finally replaces any exception thrown by the
                        // checks above with this report. The caller then gets the problems
                        // gathered so far plus the close failure, and no exception.
                        return pr;
                    }
                }
            }
        }
        else
        {
            getLog(sid).debug(
                    "validateReadyToOptimize(): VM argument sas.ci.SuppressCommReadyCheckForMOMA is set - not-ready error was suppressed in campaign "
                            + campName);
        }

        return pr;
    }

    public ProblemReport updateReferencedCalcItems(SID sid, CampaignGroupDO cgdo, OptimizeSummaryDO proposedSummaryDO)
            throws ApplicationException
    {
        if (null == cgdo)
        {
            // With no group there are no calculated item references to update and no problems to
            // report.
            return null;  // Nothing to do.
        }
        if (null == proposedSummaryDO)
        {
            // Without a proposed summary, the optimization data already stored on the group is
            // used.
            proposedSummaryDO = cgdo.getOptimizationData();
        }
        // The comparator decides both ordering and duplicate removal.
        // updateCalculatedItemReferences fills this set, and a non-empty set afterwards means
        // scores are missing.
        Set<VarRefDO> missingScores = new TreeSet<VarRefDO>(new VarRefDOComparator());
        Set<String> calcItemIDs      = updateCalculatedItemReferences(sid, cgdo.getId(), proposedSummaryDO, missingScores);
        // A null result still stores an empty list on the group, so it never keeps the previous
        // list.
        List<String> itemsReferenced = null == calcItemIDs? new ArrayList<String>(0) : new ArrayList<String>(calcItemIDs.size());
        if (null != calcItemIDs)
        {   // Strip any type ID prefix
            for (String id : calcItemIDs)
            {
                itemsReferenced.add(MAUtil.getUnqualifiedCalcItemId(id));
            }
        }
        cgdo.setCalculatedItemsReferenced(itemsReferenced);

        ProblemReport pr = null;
        if (!missingScores.isEmpty())
        {
            String[] args = { VarRefDO.makeDisplayString(missingScores)};
            MAProblem problem = new MAProblem("userException", ErrorCode.MAMO_REFERENCED_SCORES_MISSING, cgdo.getId(),
                    cgdo.getName(), args);

            pr = ProblemReport.addProblem(problem, pr);
        }
        // null means no missing scores were found, not an empty report.
        return pr;
    }

}
