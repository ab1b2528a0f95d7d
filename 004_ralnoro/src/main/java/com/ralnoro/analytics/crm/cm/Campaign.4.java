package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.PublicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.ejb.MAReportManagerBean;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.ejb.SchedulerBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.svcs.attachments.client.Attachment;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Campaign operations over a campaign DO and its flow. Every save path restores the modified flag
 * and rethrows as ApplicationException when the save fails.
 */
public class Campaign
    implements CampaignInterface
{

    /**
     * Schedule flow ids queued for deletion.
     */
    private List _scheduleFlowIdsForDeletion;

    /**
     * Transient, so it is excluded from serialization.
     */
    private transient List<Attachment> _temporaryAttachments = new ArrayList<Attachment>();

    /**
     * Volatile so that a runnable set on one thread is seen by the thread closing the campaign.
     */
    private volatile Runnable _campaignCleanupRunnable = null;

    /**
     * Deploy a single communication in the campaign.
     * 
     * @param commId
     *            the id of the communication to be deployed
     * @throws ApplicationException
     */
    private void doDeployCommunication(String commId)
        throws ApplicationException
    {
        CommunicationDO commData = getCommunication(commId);
        String name = commId;
        if ( commData != null )
        {
            name = commData.getName();
        }

        // Single-communication deployment needs an MAFlow; other flow types fail here before any
        // export check or schedule change.
        if (!getCIFlow().isMAFlow())
        {
            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "deployCommunication(String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }
        if (getLog().isDebugEnabled())
        {
            getLog().debug("campBean: deploying communication " + commId +
                    " for campaign (" + getCampaignDO().getId() + "): " +
                    getCampaignDO().getName());
        }

        // collect the export issues of the communication
        ProblemReport pr = getMAFlow().getCommunicationExportIssues(commId);
        // check for any links and cells missing the executable flag
        pr = getMAFlow().validateCellAndLinkExecutable(pr,
                commId);
        // remove any executable flag errors specific to an ancestor cell or link
        pr = CampaignHelper.filterOutAncestorCommNotExecuted(pr);
        // Any problem left after filtering aborts the deployment before any schedule flow is
        // removed, so failed validation leaves the existing schedules in place.
        if (ProblemReport.hasProblems(pr))
        {
            throw new UserException(pr);
        }

        // Everything looks OK. Proceed with single comm deployment
        CampaignDO campaignData = getCampaignDO();

        //if hasn't schedule uuid generate one
        if (campaignData.getScheduleUUID().length() == 0)
        {
            // The schedule UUID is generated only when empty and is reused on later deployments as
            // input to the schedule GUID.
            campaignData.setScheduleUUID(new UUID().getUUID());
        }
        // generate the guid for the comm's schedule flow
        String campID = getId();
        String uuID = campaignData.getScheduleUUID();
        String userID = getMAUser().getUserId();
        // Derived from the user id, campaign id and schedule UUID.
        campaignData.setTempScheduleMD5Sum(ScheduleHelper.generateScheduleGUID(
                userID, campID, uuID));

        // DEBUG: logging the generated GUID and constituent parameters
        if (getLog().isDebugEnabled())
        {
            getLog().debug("temp params on comm create side");
            logScheduleParams(userID, campID, uuID, campaignData
                    .getTempScheduleMD5Sum(), getLog());
        }

        // remove any old schedule flows for the campaign
        removeScheduleFlowForCampaign();

        // remove any old schedule flows for this communication
        removeScheduleFlowForCommunication(commData);

        // Old campaign and communication schedule flows are removed before this one is created. A
        // null id means no flow was created; then nothing is recorded and the campaign is not
        // saved.
        String scheduleFlowId = Scheduler.createScheduleFlowForCommunication(
                getSID(), campaignData, commData);
        if (scheduleFlowId != null)
        {
            commData.setScheduleFlowId(scheduleFlowId, this
                    .getUserDisplayName(), "flowSubmitted",
                    new Date());
            // from the scheduleFlowId, get the scheduler schedule
            SchedulerBean schedulerBean = WebAppContext.getSchedulerBean();
            com.ralnoro.analytics.crm.schedule.client.ScheduleDO scheduleManagerScheduleDO = schedulerBean
                    .getFlowSchedule(getSID(), scheduleFlowId);
            // copy the settings of the campaign's schedule over to the scheduler schedule
            if (scheduleManagerScheduleDO != null)
            {
                // With no scheduler schedule for the flow, the communication gets a null scheduler
                // schedule.
                scheduleManagerScheduleDO
                        .updateScheduleManagerDOFromOldScheduleDO(getSchedule());
            }

            commData
                    .setSubmittedScheduleManagerScheduleDO(scheduleManagerScheduleDO);

            // do not publish the whole flow on this save
            getCampaignDO().setPublishedOnSave(false);
            getCIFlow().addPendingNotification("Schedule",
                    "SendToAdmin", commData);
            // Saved as an automatic save: the end date is not recalculated and inbound testing is
            // not finished.
            this.saveCampaign(Boolean.TRUE);
        }
    }

    /**
     * Null until the first add or clear.
     */
    public List getScheduleFlowIdsForDeletion()
    {
        return _scheduleFlowIdsForDeletion;
    }

    public void addScheduleFlowForDeletion(String id)
    {
        if (_scheduleFlowIdsForDeletion == null)
        {
            _scheduleFlowIdsForDeletion = new ArrayList();
        }
        _scheduleFlowIdsForDeletion.add(id);
    }

    public void clearScheduleFlowsForDeletion()
    {
        // Replaces the list rather than emptying it, so a list returned earlier by the getter
        // keeps its entries.
        _scheduleFlowIdsForDeletion = new ArrayList();
    }

    // campaign save
    /**
     * Saves the campaign.
     */
    @Override
    public void saveCampaign()
        throws ApplicationException
    {
        saveCampaign(Boolean.FALSE);
    }

    /**
     * Saves the campaign as an automatic save.
     */
    public void doAutomaticSave()
        throws ApplicationException
    {
        saveCampaign(Boolean.TRUE);
    }

    /**
     * @throws ApplicationException
     */
    public void saveCampaign(Boolean automaticSave)
        throws ApplicationException
    {

        // calculate End Date for the schedule before proceeding
        if (!automaticSave.booleanValue())
        {
            // The end date is recalculated only on manual saves.
            calcEndDate();
        }
        saveCampaign(automaticSave, false);
    } // saveCampaign

    /**
     * Sets the end date of the schedule, taken from the schedule if it is
     * terminating.
     */
    private void calcEndDate()
    {
        ScheduleDO scheduleDO = this.getSchedule();
        Date endDate = null;
        // A non-terminating schedule gets a null end date; a null schedule is left untouched.
        if (scheduleDO != null && scheduleDO.isTerminating())
        {
            endDate = scheduleDO.getEndDateFromSchedule();
        }
        if (scheduleDO != null)
        {
            scheduleDO.setEndDate(endDate);
        }
    }

    /**
     * @throws ApplicationException
     */
    public void saveCampaign(Boolean automaticSave, boolean skipPublish)
        throws ApplicationException
    {

        StopWatch myWatch = startTimer();

        // This runs outside the try, so a refusal here propagates as is and the modified flag is
        // neither captured nor restored.
        this.assertCanModify();
        // Captured so that any failure below can put the flag back.
        boolean wasModifiedBeforeSave = this.isModified();
        try
        {
            // A publication failure skips finishTesting and orphaned table deletion. It is
            // rethrown at once and handled by the outer catch, so the modified flag is restored as
            // for any other failure.
            PublicationException pe = null;
            try
            {
                doSaveCampaign(null, null, null, automaticSave.booleanValue(),
                        skipPublish);

                // we finish testing here, unless we're just doing an autosave
                IBFlow ibFlow = this.getIBFlow();
                // Inbound testing is finished only on a manual save of a flow that was modified
                // before the save.
                if (!automaticSave.booleanValue() && (ibFlow != null) &&
                        wasModifiedBeforeSave)
                {
                    ibFlow.finishTesting(this.getSID());
                }
            }
            catch (PublicationException ae)
            {
                if (getLog().isDebugEnabled())
                {
                    getLog().debug(
                            "There was a problem publishing " + this.getName() +
                                    ", continuing the save.");
                }
                pe = ae;
            }

            // if there WAS a publication error, we throw it now
            if (pe != null)
            {
                throw pe;
            }

            // only perform the orphaned table deletion if campaign is for MA AND if property setting is empty/false
            if (null != getMAFlow() &&
                    !ControlProperties
                            .anyPropertySet(new String[] {
                                    "sas.ci.temptable.earlydelete.disable",
                                    "sas.ci.temptable.earlydelete.disable.ui" }))
            {
                // Orphaned tables are deleted only for MA flows when neither disable property is
                // set.
                getMAFlow().deleteOrphanedTables(automaticSave
                        .booleanValue());
            }
        }
        catch (Exception e)
        {
            // the save failed, so restore the modified state
            this.setModified(wasModifiedBeforeSave);
            // Every exception, including one from table deletion, restores the flag and is
            // rethrown; non-application exceptions are wrapped in ApplicationException.
            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(this.getName());
            errMess
                    .append(" generated an exception while being saved, restoring 'modified' state");
            getLog().warn(errMess, e);
            if (e instanceof ApplicationException)
            {
                throw (ApplicationException) e;
            }
            else
            {
                throw new ApplicationException(e);
            }
        }
        finally
        {
            // Timing is logged on failure too.
            stopTimer(myWatch, "Total time to save campaign: ", true);
        }
    }

    /**
     * Saves the campaign with the given id.
     * 
     * @param campId
     *            The Campaign ID for this flow.
     * @see Campaign#saveCampaign()
     */
    @Override
    public void saveCampaign(String campId)
        throws ApplicationException
    {
        StopWatch myWatch = startTimer();

        this.assertCanModify();
        boolean wasModifiedBeforeSave = this.isModified();
        try
        {
            PublicationException pe = null;
            try
            {
                // This path does not recalculate the end date, finish inbound testing or delete
                // orphaned tables.
                doSaveCampaign(campId, null, null, false);
            }
            catch (PublicationException ae)
            {
                pe = ae;
                if (getLog().isDebugEnabled())
                {
                    getLog().debug(
                            "There was a problem publishing " + this.getName() +
                                    ", continuing the save.");
                }
            }

            // if there WAS a publication error, we throw it now
            if (pe != null)
            {
                throw pe;
            }
        }
        catch (Exception e)
        {
            // the save failed, so restore the modified state
            this.setModified(wasModifiedBeforeSave);
            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(this.getName());
            errMess
                    .append(" generated an exception while being saved, restoring 'modified' state");
            getLog().warn(errMess, e);
            if (e instanceof ApplicationException)
            {
                throw (ApplicationException) e;
            }
            else
            {
                throw new ApplicationException(e);
            }
        }
        finally
        {
            stopTimer(myWatch, "Total time to save campaign with id " +
                    campId + ": ", true);
        }
    }

    /**
     * Save the campaign as a new campaign.
     * 
     * @param newName
     *            The name to be used for the campaign.
     * @param folder
     *            A FolderDO describing the folder to be used.
     * @throws ApplicationException
     * @see Campaign#saveCampaign()
     */
    public void saveCampaignAs(String newName, FolderDO folder)
        throws ApplicationException
    {
        StopWatch myWatch = startTimer();

        if (getLog().isDebugEnabled())
        {
            getLog().debug("SKs BEFORE saveAs:");
            dumpAllSKs();
        }
        // Unlike saveCampaign, this overload does not call assertCanModify.
        boolean wasModifiedBeforeSave = this.isModified();
        try
        {
            PublicationException pe = null;
            try
            {
                // Nodes get their new keys in prepareForSaveAs before the save writes them; a
                // publication failure is raised only after both have run.
                this.prepareForSaveAs();
                doSaveCampaign(null, newName, folder, false);
            }
            catch (PublicationException ae)
            {
                pe = ae;
                if (getLog().isDebugEnabled())
                {
                    getLog().debug(
                            "There was a problem publishing " + newName +
                                    ", continuing the save.");
                }
            }
            if (getLog().isDebugEnabled())
            {
                getLog().debug("SKs AFTER saveAs:");
                dumpAllSKs();
            }

            SequenceCache sc = getCIFlow().getSequenceCache();

            sc.logNeededNumbers();
            sc.logFetchedNumbers();
            sc.logNumRequested();

            // Here the cache logs and timing are skipped when prepare or save throws anything
            // other than a PublicationException.
            stopTimer(myWatch,
                    "Total time to save campaign as " + newName + ": ",
                    true);
            // if there WAS a publication error, we throw it now
            if (pe != null)
            {
                throw pe;
            }
        }
        catch (Exception e)
        {
            // the save failed, so restore the modified state
            this.setModified(wasModifiedBeforeSave);
            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(this.getName());
            errMess
                    .append(" generated an exception while being saved, restoring 'modified' state");
            getLog().warn(errMess, e);
            if (e instanceof ApplicationException)
            {
                throw (ApplicationException) e;
            }
            else
            {
                throw new ApplicationException(e);
            }
        }
    }

    /**
     * Save the campaign as a new campaign with the given id.
     * 
     * @param campId
     *            The Campaign ID for this campaign.
     * @param newName
     *            The name to be used for the campaign.
     * @param folder
     *            A FolderDO describing the folder to be used.
     * @throws ApplicationException
     * @see Campaign#saveCampaign()
     */
    public void saveCampaignAs(String campId, String newName,
            FolderDO folder)
        throws ApplicationException
    {
        saveCampaignAs(campId, newName, folder, Boolean.FALSE);
    }

    /**
     * Save the campaign as a new campaign with the given id.
     * 
     * @param campId
     *            The Campaign ID for this campaign.
     * @param newName
     *            The name to be used for the campaign.
     * @param folder
     *            A FolderDO describing the folder to be used.
     * @param retainCodes
     *            TRUE/FALSE flag used to keep or reset the codes.
     * @throws ApplicationException
     * @see Campaign#saveCampaign()
     */
    @Override
    public void saveCampaignAs(String campId, String newName,
            FolderDO folder, Boolean retainCodes)
        throws ApplicationException
    {
        StopWatch myWatch = startTimer();

        if (getLog().isDebugEnabled())
        {
            getLog().debug("SKs BEFORE saveAs:");
            dumpAllSKs();
        }
        boolean wasModifiedBeforeSave = this.isModified();
        try
        {
            PublicationException pe = null;
            try
            {
                // A null retainCodes fails on unboxing; the NullPointerException is wrapped in
                // ApplicationException below. Fixup is turned off before prepareForSaveAs runs.
                if (retainCodes)
                {
                    // turn off needCodeFixup because we're retaining the codes
                    this.getCIFlow().getFlowDOBrief().getFixupStatus()
                            .setNeedsCodeFixup(false);
                }

                this.prepareForSaveAs();
                doSaveCampaign(campId, newName, folder, false);
            }
            catch (PublicationException ae)
            {
                pe = ae;
                if (getLog().isDebugEnabled())
                {
                    getLog().debug(
                            "There was a problem publishing " + newName +
                                    ", continuing the save.");
                }
            }
            if (getLog().isDebugEnabled())
            {
                getLog().debug("SKs AFTER saveAs:");
                dumpAllSKs();
            }
            // if there WAS a publication error, we throw it now
            if (pe != null)
            {
                throw pe;
            }
        }
        catch (Exception e)
        {
            // the save failed, so restore the modified state
            this.setModified(wasModifiedBeforeSave);
            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(this.getName());
            errMess
                    .append(" generated an exception while being saved, restoring 'modified' state");
            getLog().warn(errMess, e);
            if (e instanceof ApplicationException)
            {
                throw (ApplicationException) e;
            }
            else
            {
                throw new ApplicationException(e);
            }
        }
        finally
        {
            // Unlike the two-argument overload, the cache logs and timing run even on failure.
            SequenceCache sc = getCIFlow().getSequenceCache();

            sc.logNeededNumbers();
            sc.logFetchedNumbers();
            sc.logNumRequested();

            stopTimer(myWatch, "Total time to save campaign " + campId +
                    " as " + newName + ": ", true);
        }

    }

    /**
     * Goes through all the nodes in this Campaign's flow, letting them prepare
     * themselves for being saved as a new campaign and needing new unique keys.
     */
    public void prepareForSaveAs()
        throws ApplicationException
    {

        // reset the Campaign Status and Deployment Status
        this.resetCampaignStatus();
        // reset all test case results
        resetTestCaseResults();
        // reset the marked for deployment version.
        resetMarkedForDeploymentVersion();
        resetBatchSimulationResults();
        // null out all the parent group info
        clearParentGroupInfo();

        finishTesting();
        // reset optimization data
        resetOptimizationData();

        // reset importDetails
        this.setImportDetails(null);

        // The arbitration event is cleared only for RDM flows.
        if (this.getCampaignDO().isFlowRDM())
        {
            this.getIBFlow().clearArbitrationEvent(false);
        }

        // let the Campaign Flow prepare itself for a saveAs operation
        SequenceCache sc = getCIFlow().getSequenceCache();

        // Reset the cache first, then register one campaign SK plus whatever each node asks for in
        // its own prepareForSaveAs; all numbers are fetched in one call only after every node has
        // registered.
        sc.reset();
        sc.addNeededNumbers(FlowConst.SKCAMPAIGN, 1); // save a new SK

        // Nodes are visited in depth order. A null list skips node preparation, but the campaign
        // SK is still fetched.
        List<CINode> nodes = getCIFlow().getDepthSortedNodeReferences();
        if (null != nodes)
        {
            for (CINode n : nodes)
            {
                n.prepareForSaveAs();
            }
        }
        sc.fetchNeededNumbers();

        sc.logNeededNumbers();
        sc.logFetchedNumbers();
    }

    /**
     * Removes any parent group information from the CDO/FlowDO.
     */
    private void clearParentGroupInfo()
    {
        // The campaign DO loses its owner group even when the flow DO cannot be loaded; that load
        // failure is swallowed.
        CampaignGroupHelper.setOwnerGroupInfo(getCampaignDO(), null);
        FlowDO flowDO = null;
        try
        {
            flowDO = getCIFlow().getFlowDO();
        }
        catch (ApplicationException e)
        {
            // continue without the flow
            flowDO = null;
        }
        if (flowDO != null)
        {
            CampaignGroupHelper.setOwnerGroupInfo(flowDO, null);
        }
    }

    /**
     * reset Optimization data
     */
    private void resetOptimizationData()
        throws ApplicationException
    {

        CampaignDO theCampaignDO = getCampaignDO();
        if (null != theCampaignDO)
        {

            theCampaignDO
                    .setOptimizeStatus("optimizeNotReady");

            theCampaignDO.setMemberOfOptimizeGroup(false);

            theCampaignDO.setOptimizationReadOnly(false);

            // Treatment optimization falls back to analytical, and each communication's unit usage
            // is reset to 1.0 before the summary is stored through the forced setter.
            if ("analytical_treatment_optimization"
                    .equals(theCampaignDO.getOptimizationMethod()))
            {
                theCampaignDO
                        .setOptimizationMethod("analytical_optimization");
                CampaignOptimizeSummaryDO theCampOptSumDO = this
                        .getOptimizeSummary();

                for (CommOptimizeSummaryDO theCommOptSumDO : theCampOptSumDO
                        .getCommunicationList())
                {
                    theCommOptSumDO.setUnitUsage(1.0);
                }
                this.setOptimizeSummaryForced(theCampOptSumDO);
            }

            MAFlow theMAFlow = null;
            try
            {
                // Failures from here on are logged, not thrown; the campaign-level fields above
                // stay reset.
                theMAFlow = getMAFlow();
                if (null == theMAFlow)
                {
                    return;
                }
                List<MACommunicationNode> commRefs = theMAFlow.getAllCommunicationReferences();

                for (MACommunicationNode commRef : commRefs)
                {
                    List<AudienceDO> audDOs = commRef.getAudienceList();
                    if (null == audDOs)
                    {
                        return;
                    }

                    for (AudienceDO audDO : audDOs)
                    {
                        // Optimized results are cleared. For A/B-tested audiences the split total
                        // is reset to the audience total, and each line item gets an actual count
                        // of -1 and no member table.
                        audDO.setOptimizedCount(null);
                        audDO.setOptimizedTable(null);

                        if (audDO.isAbTestEnabled())
                        {
                            TestSplitNodeDataDO tsnd = audDO
                                    .getTestSplitNodeDataDO();
                            tsnd.setTotalCount(audDO.getTotalCount());
                            for (TestSplitNodeLineItemDO lineItem : tsnd.getLineItemList())
                            {
                                lineItem.setActualCount(-1L);
                                lineItem.setMemberTableDO(null);
                            }
                        }
                    }
                }
            }
            catch (ApplicationException ae)
            {
                // if there is an exception getting MAFlow, just continue.
                getLog().warn("resetOptimizationData(): exception occurred: ",
                        ae);
            }
        }
    }

    /**
     * <strong>Description</strong> <em>Helper Method</em> to reset the
     * campaign status and Flow deployment status
     * 
     */
    public void resetCampaignStatus()
        throws ApplicationException
    {
        // Only RDM flows are reset: not marked for deployment, no deployment type, activation
        // state 0.
        if (getCampaignDO().isFlowRDM())
        {
            this.setDeploymentStatus("notMarkedForDeployment");
            this.getCampaignDO().setDeploymentType(null);
            this.getCampaignDO()
                    .setActivationState(0);
        }
    }

    /**
     * This method will return the value of CampaignStatus on the CDO.
     * 
     * @return - campaignStatus for the campaign.
     */
    public String getCampaignStatus()
        throws ApplicationException
    {
        String rValue = null;

        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null)
        {
            rValue = campaignDO.getCampaignStatus();
        }
        return rValue;
    }

    /**
     * This method will set the value of the Campaign Status String.
     * 
     * @param campaignStatus
     *            the campaign status
     */
    public void setCampaignStatus(String campaignStatus)
        throws ApplicationException
    {
        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null)
        {
            campaignDO.setCampaignStatus(campaignStatus);
        }
    }

    /**
     * This method will set the ImportDetailsDO object on the CampaignDO.
     * 
     * @param importDetails
     *            the import details
     */
    public void setImportDetails(ImportDetailsDO importDetails)
        throws ApplicationException
    {
        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null)
        {
            campaignDO.setImportDetails(importDetails);
        }
    }

    public void setDeploymentStatus(String deploymentStatus)
        throws ApplicationException
    {
        // With no brief flow DO, the status is not set and no error is raised.
        FlowDO d = getCIFlow().getFlowDOBrief();
        if (d != null)
        {
            d.setDeploymentStatus(deploymentStatus);
        }
    }

    /**
     * This method will return whether the flow is modified.
     * 
     * @return - true is campaign is modified.
     */
    public Boolean isCampaignModified()
        throws ApplicationException
    {
        return getCIFlow().isFlowModified();
    }

    /**
     * Get the viewInPortal value of the current user's UserAndGroupDO entry.
     * 
     * @return the viewInPortal value, false if the user has no entry.
     */

    public Boolean getDisplayInPortal()
        throws ApplicationException
    {
        String userName = getUserName();
        List userRoles = this.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++)
        {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO) userRoles.get(i);
            String name = userAndGroupDO.getName();

            // Matching is by exact, case-sensitive name; the first match wins.
            if (name.equals(userName))
            {
                return userAndGroupDO.getViewInPortal();
            }
        }
        // False when the current user has no entry.
        return false;
    }

    /**
     * Set the viewInPortal value of the current user's UserAndGroupDO entry.
     * 
     * @param bool
     *            the viewInPortal value.
     */

    public void setDisplayInPortal(Boolean bool)
        throws ApplicationException
    {
        String userName = getUserName();
        List userRoles = this.getUserRoles();
        for (int i = 0; i < userRoles.size(); i++)
        {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO) userRoles.get(i);
            String name = userAndGroupDO.getName();

            if (name.equals(userName))
            {
                userAndGroupDO.setViewInPortal(bool);
                break;
            }
        }

        // The list is written back even when no entry matched.
        this.setUserRoles(userRoles);

    }

    private static boolean[] bigBooleanArrayToLittlebooleanArray(Boolean[] bigB)
    {
        boolean[] littleB = new boolean[bigB.length];

        if (bigB != null)
        {
            for (int i = 0; i < bigB.length; i++)
            {
                littleB[i] = bigB[i].booleanValue();
            }
        }

        return littleB;
    }

    /**
     * Closes the campaign's flow and releases its resources.
     */
    @Override
    public void closeCampaign()
        throws ApplicationException
    {
        // Temporary attachments are rolled back under three lookup ids: the flow's campaign id,
        // the flow id and "temporary-" plus the campaign id. Consolidated OMR documents for the
        // flow's campaign id are then deleted.
        try
        {
            // remove any attachments with a temporary campaignId
            deleteTemporaryAttachments(getCIFlow().getCampaignID());
            deleteTemporaryAttachments(getCIFlow().getId());
            deleteTemporaryAttachments(getTemporaryAttachmentId());
            deleteTemporaryOmrDocs(getCIFlow().getCampaignID());

            if (getCIFlow() != null)
            {
                getCIFlow().closeFlow();
                // The flow reference is dropped after closing.
                setFlow(null);
            }

            freeResources();
        }
        finally
        {
            if (null != _campaignCleanupRunnable)
            {
                // Runs even when a cleanup step above throws.
                _campaignCleanupRunnable.run();
            }
        }
    }

    @Override
    public void setCampaignCleanupRunnable(Runnable r)
        throws ApplicationException
    {
        // Only one runnable is kept; a later call replaces the earlier one.
        _campaignCleanupRunnable = r;
    }

    public void addTemporaryAttachment(Attachment a)
    {
        _temporaryAttachments.add(a);
    }

    private void deleteTemporaryAttachments(String lookupID)
    {
        getLog().debug("rolling back attachments for " + lookupID);
        // Rollback is by lookup id through a new delegate, not through _temporaryAttachments.
        new AttachmentDelegate().rollback(lookupID);
    }

    private void commitTemporaryAttachments(String lookupID)
    {
        getLog().debug("committing attachments for " + lookupID);
        new AttachmentDelegate().commit(lookupID);
    }

    public String getTemporaryAttachmentId()
        throws ApplicationException
    {
        // For example, campaign id "123" gives "temporary-123".
        return "temporary-" + getId();
    }

    /**
     * <p>
     * Retrieves all of the MA reports and deletes the consolidated ones whose
     * target matches the given id.
     * </p>
     * 
     * @param docID
     *            - the FlowID of the OMR document under evaluation
     * @exception ApplicationException
     */
    public void deleteTemporaryOmrDocs(String docID)
        throws ApplicationException
    {
        // A null id does nothing.
        if (null == docID)
        {
            return;
        }

        // Every Throwable, including Errors, is logged and swallowed, so this cleanup never fails
        // its caller.
        try
        {
            MAReportManagerBean reportMgr = WebAppContext
                    .getMAReportManagerBean();
            SID sid = getSID();
            StopWatch timer = startTimer();
            List<MAReportDO> rptDOs = reportMgr.getReports(sid);
            // A null report list ends the method after a warning, without the timing log.
            if (rptDOs == null)
            {
                getLog().warn(
                        "deleteTemporaryOmrDocs(): MAReportDO list is null");
                return;
            }
            stopTimer(timer, "deleteTemporaryOmrDocs(): Time to retrieve " +
                    rptDOs.size() + " MAReports from Content Server: ", true);
            int nullTargetCounter = 0;
            int nullReportCounter = 0;
            timer = startTimer();
            for (MAReportDO rptDO : rptDOs)
            {
                // null entries are counted and reported once after the loop
                if (rptDO == null)
                {
                    nullReportCounter++;
                    continue;
                }

                CIReferenceDO targetRef = rptDO.getTarget();
                if (targetRef == null)
                {
                    nullTargetCounter++;
                    continue;
                }

                // delete matching reports of type 'consolidated'
                if (docID.equals(targetRef.getId()) &&
                        "consolidated".equals(rptDO
                                .getReportType()))
                {
                    reportMgr.deleteReport(getSID(), rptDO);
                }
            }

            stopTimer(timer,
                    "deleteTemporaryOmrDocs(): Time to process MAReports: ",
                    true);
            if (nullTargetCounter > 0)
            {
                getLog().warn(
                        "deleteTemporaryOmrDocs(): There are " +
                                nullTargetCounter +
                                " MAReportDOs that do not reference back to a campaign. These may be old documents that should be backed-up and removed.");
            }
            if (nullReportCounter > 0)
            {
                getLog().warn(
                        "deleteTemporaryOmrDocs(): There are " +
                                nullReportCounter +
                                " null MAReportDOs coming from the SAS Content Server. These may need cleaning up.");
            }
        }
        catch (Throwable t)
        {
            // method is a catch-all for cleanup so just gobble exceptions
            getLog().error("deleteTemporaryOmrDocs(): Ignoring exception: ", t);
        }
    }

    // Campaign has no checklist, so this must not be called.
    public void updateCheckListItemStatus(String itemId, String status)
        throws ApplicationException
    {
        // Always throws.
        throw new CodingException("Unexpected Code Path");
    }

    public Boolean isPublishAvailable()
        throws ApplicationException
    {
        BusinessContextDO context = this.getMASession().getBusinessContext();
        return context.isPublishAvailable();
    }

    @Override
    public void publish()
        throws ApplicationException
    {
        publish(Boolean.FALSE);
    }

    public void publish(String library)
        throws ApplicationException
    {
        // The reporting library stays set on the campaign DO after publishing.
        getCampaignDO().setReportingLibrary(library);
        publish(Boolean.FALSE);
    }

    /**
     * Performs a clean publish.
     * 
     * @throws ApplicationException
     */
    public void publishClean()
        throws ApplicationException
    {
        // set the necessary fields
        getCampaignDO().setPublishAll(true);
        // The publish flags are set on the campaign DO before the permission check, so they stay
        // set when the UserException below is thrown.
        getCampaignDO().setPublishOnly(true);
        getCampaignDO().setForceCleanPublish(true);
        if (!allowDiagramPublish())
        {
            ProblemReport pr = null;
            pr = ProblemReport
                    .addProblem(
                            new MAProblem(
                                    "validationWarning",
                                    ErrorCode.PUBLISH_WITHOUT_COMMS_DISABLED,
                                    this.getId(), this.getName()), pr);
            throw new UserException(pr);
        }
        else
        {
            // The clean publish goes through an automatic save, so the end date is not
            // recalculated and inbound testing is not finished.
            this.doAutomaticSave();
        }
    }

}
