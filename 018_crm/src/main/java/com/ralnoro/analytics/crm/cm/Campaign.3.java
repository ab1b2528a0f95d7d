package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.PublicationException;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.StopWatch;
import java.util.ArrayList;
import java.util.List;

/**
 * Campaign operations behind CampaignInterface: copy and save, status resets, flag queries on the
 * MAFlow, and publish options that take effect on the next save.
 */
public class Campaign implements CampaignInterface {

    //////////////////////////////////////////////////////////////////////////////////////
    //
    //  COPY AND SAVE
    //
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     ********************************************************************************************
     * Save an in-memory Campaign as a new Campaign. <p>
     *
     * @param  newName   The name to give the new Campaign. <p>
     * @param  folder    The Folder in which to save the new Campaign. <p>
     * <br>
     * @throws ApplicationException  if an error occurred while saving the campaign.
     ********************************************************************************************
     */
    public void saveCampaignAs(String newName, FolderDO folder)
            throws ApplicationException {

        // In this overload the timing is logged only on the path that reaches the post-save dump.
        // A failure skips the timing log, unlike the four-argument overload, which stops the timer
        // in finally.
        StopWatch myWatch = startTimer();

        // dump the SKs before the copy
        if (getLog().isDebugEnabled()) {
            getLog().debug("SKs BEFORE saveAs:");
            dumpAllSKs();
        }

        // Save off the modification state so it can be restored if the save fails.
        boolean wasModifiedBeforeSave = isModified();
        // A PublicationException is held instead of propagating at once, so the SK dump and timing
        // still run after doSaveCampaign. It is rethrown below, and because that rethrow is inside
        // the outer try, it also passes through the handler that restores the modified flag.
        PublicationException pe = null;

        try {

            try {

                // The resets run before doSaveCampaign so the new copy is stored without approval
                // history, status, group, optimization or import data. This overload passes no
                // campaign id.
                prepareForSaveAs();

                // if the publish fails, keep the exception to be thrown after the campaign is saved
                doSaveCampaign(null, newName, folder, false);
            } catch (PublicationException ae) {
                pe = ae;
                if (getLog().isDebugEnabled()) {
                    getLog().debug("There was a problem publishing " + newName +
                            ", continuing the save.");
                }
            }


            // dump the SKs after the copy
            if (getLog().isDebugEnabled()) {
                getLog().debug("SKs AFTER saveAs:");
                dumpAllSKs();
            }

            stopTimer(myWatch, "Total time to save campaign as " + newName +
                    ": ", true);

            if (pe != null) {
                throw pe;
            }
        } catch (Exception e) {
            // Every failure ends here, including the held publication failure. Only the modified
            // flag is put back; the resets made by prepareForSaveAs stay on the in-memory
            // campaign.
            setModified(wasModifiedBeforeSave);

            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(getName());
            errMess.append(" generated an exception while being saved, restoring 'modified' state");

            getLog().warn(errMess, e);

            // Application exceptions keep their own type. Anything else is wrapped, so callers
            // only ever see ApplicationException.
            if (e instanceof ApplicationException) {
                throw (ApplicationException) e;
            }
            throw new ApplicationException(e);
        }
    }


    /**
     ********************************************************************************************
     * Save an in-memory Campaign as a new Campaign. <p>
     *
     * @param  campId    The campaign id to give the new Campaign. <p>
     * @param  newName   The name to give the new Campaign. <p>
     * @param  folder    The Folder in which to save the new Campaign. <p>
     * <br>
     * @throws ApplicationException  if an error occurred while saving the campaign.
     ********************************************************************************************
     */
    public void saveCampaignAs(String campId, String newName, FolderDO folder)
            throws ApplicationException {

        // Codes are not retained, and the needs-code-fixup status is left as it is.
        saveCampaignAs(campId, newName, folder, Boolean.valueOf(false));
    }

    /**
     ********************************************************************************************
     * Save an in-memory Campaign as a new Campaign. <p>
     *
     * @param  campId    The campaign id to give the new Campaign. <p>
     * @param  newName   The name to give the new Campaign. <p>
     * @param  folder    The Folder in which to save the new Campaign. <p>
     * @param  retainCodes  Retain the original campaign's codes? (Boolean.True) or
     *  recompute the campaign's codes? (Boolean.False) <p>
     * <br>
     * @throws ApplicationException  if an error occurred while saving the campaign.
     ********************************************************************************************
     */
    public void saveCampaignAs(String campId, String newName, FolderDO folder,
                               Boolean retainCodes) throws ApplicationException {

        StopWatch myWatch = startTimer();

        // dump the SKs before the copy
        if (getLog().isDebugEnabled()) {
            getLog().debug("SKs BEFORE saveAs:");
            dumpAllSKs();
        }

        // Save off the modification state so it can be restored if the save fails.
        boolean wasModifiedBeforeSave = isModified();
        PublicationException pe = null;

        // retainCodes is unboxed inside this try, so a null value throws NullPointerException
        // here; it skips the PublicationException catch and reaches the outer handler, which
        // restores the modified flag and wraps it as ApplicationException.
        try {

            try {

                // if the user elected to retain the original campaign's codes
                if (retainCodes) {
                    // Clearing the needs-code-fixup flag before the save is what keeps the
                    // original codes. When retainCodes is false the flag is left as it is, not
                    // forced to true.
                    getCIFlow().getFlowDOBrief().getFixupStatus().
                            setNeedsCodeFixup(false);
                }

                prepareForSaveAs();

                // if the publish fails, keep the exception to be thrown after the campaign is saved
                doSaveCampaign(campId, newName, folder, false);
            } catch (PublicationException ae) {
                pe = ae;
                if (getLog().isDebugEnabled()) {
                    getLog().debug("There was a problem publishing " + newName +
                            ", continuing the save.");
                }
            }


            // dump the SKs after the copy
            if (getLog().isDebugEnabled()) {
                getLog().debug("SKs AFTER saveAs:");
                dumpAllSKs();
            }

            if (pe != null) {
                throw pe;
            }
        } catch (Exception e) {
            setModified(wasModifiedBeforeSave);

            StringBuffer errMess = new StringBuffer();
            errMess.append("Campaign ");
            errMess.append(getName());
            errMess.append(" generated an exception while being saved, restoring 'modified' state");

            getLog().warn(errMess, e);

            if (e instanceof ApplicationException) {
                throw (ApplicationException) e;
            }
            throw new ApplicationException(e);
        } finally {
            // This runs on failure too. A null campId prints as "null" in the message.
            stopTimer(myWatch,
                      "Total time to save campaign " + campId + " as " +
                      newName + ": ", true);
        }
    }


    /**
     ********************************************************************************************
     * We are about to save the current campaign with new parameters (eg copy and save)
     *   ... prepare by clearing out stuff
     ********************************************************************************************
     */
    public void prepareForSaveAs() throws ApplicationException {

        // reset campaign approval history
        resetApprovalHistory();

        // reset campaign status
        resetCampaignStatus();

        // Reset the test result.
        resetTestCaseResults();

        // reset the group assignment of the campaign
        clearParentGroupInfo();

        // reset the optimization status
        resetOptimizationData();

        // clear the import details
        setImportDetails(null);

        // clear RDM-specific information
        if (getCampaignDO().isFlowRDM()) {
            // Only RDM flows hold an arbitration event. resetCampaignStatus uses the same
            // isFlowRDM test.
            getIBFlow().clearArbitrationEvent();
        }

    }

    /**
     ********************************************************************************************
     * Clears the owner group information of the campaign and of its flow.
     ********************************************************************************************
     */
    private void clearParentGroupInfo() {
        // clear parent group info
        CampaignGroupHelper.setOwnerGroupInfo(getCampaignDO(), null);
        FlowDO flowDO = null;
        try {
            // A failure to load the FlowDO is swallowed. The campaign's own group info is already
            // cleared at this point; the flow's copy is cleared only when the FlowDO can be read.
            flowDO = getCIFlow().getFlowDO();
        } catch (ApplicationException e) {
            flowDO = null;
        }
        if (flowDO != null) {
            CampaignGroupHelper.setOwnerGroupInfo(flowDO, null);
        }
    }

    /**
     ********************************************************************************************
     * Clears optimization data from the current campaign.
     ********************************************************************************************
     */
    private void resetOptimizationData() {
        // With no CampaignDO nothing is reset. The status flags are reset before the flow is read,
        // so they are cleared even when there is no MAFlow or the flow lookup throws.
        CampaignDO campDO = getCampaignDO();
        if (campDO != null) {
            campDO.setOptimizeStatus("optimizeNotReady");
            campDO.setMemberOfOptimizeGroup(false);
            campDO.setOptimizationReadOnly(false);
            try {

                MAFlow flow = getMAFlow();
                if (flow == null) {
                    return;
                }

                // Remove existing total count and optimized table (only) from existing flow.
                List<MACommunicationNode> comms = flow.
                        getAllCommunicationReferences();
                List<AudienceDO> audDOs;
                for (MACommunicationNode comm : comms) {
                    audDOs = comm.getAudienceList();
                    if (audDOs == null) {
                        return;
                    }
                    for (AudienceDO audDO : audDOs) {
                        // Only the optimized count and table are cleared; the rest of each
                        // audience stays as it is.
                        audDO.setOptimizedCount(null);
                        audDO.setOptimizedTable(null);
                    }
                }

            } catch (ApplicationException ae) {
                // Failures are logged and not rethrown, so prepareForSaveAs goes on to clear the
                // import details and RDM data.
                getLog().warn("resetOptimizationData(): exception occurred: ",
                              ae);
            }
        }

    }


    /**
     ********************************************************************************************
     * Resets campaign status values like, campaign status and deployment status.
     ********************************************************************************************
     */
    public void resetCampaignStatus() throws ApplicationException {
        // Only RDM flows are reset. For other flows the campaign status and deployment status keep
        // their values.
        if (getCampaignDO().isFlowRDM()) {
            // reset the campaign status of the campaign
            setCampaignStatus("__0");

            // set the deployment status of the campaign to notMarkedForDeployment
            setDeploymentStatus("notMarkedForDeployment");
        }
    }


    /**
     ********************************************************************************************
     * Resets approval history
     ********************************************************************************************
     */
    public void resetApprovalHistory() throws ApplicationException {

        // Reset the approval history.
        if (getApprovalStep() != null) {
            // The history is replaced with a new empty list. When there is no approval step,
            // nothing changes.
            getApprovalStep().setApprovalHistory(new ArrayList<>());
        }
    }


    /**
     ********************************************************************************************
     * Returns the campaign status of the campaign.
     ********************************************************************************************
     */
    public String getCampaignStatus() throws ApplicationException {
        // The result is null when the campaign has no CampaignDO.
        String campaignStatus = null;
        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null) {
            campaignStatus = campaignDO.getCampaignStatus();
        }
        return campaignStatus;
    }

    /**
     ********************************************************************************************
     * Sets the campaign status of the campaign.
     ********************************************************************************************
     */
    public void setCampaignStatus(String campaignStatus)
            throws ApplicationException {
        // With no CampaignDO the call does nothing and gives no error.
        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null) {
            campaignDO.setCampaignStatus(campaignStatus);
        }
    }

    /**
     ********************************************************************************************
     * Sets importDetails for the campaign.
     ********************************************************************************************
     */
    public void setImportDetails(ImportDetailsDO importDetails)
            throws ApplicationException {

        // Passing null clears the import details; with no CampaignDO the call does nothing.
        CampaignDO campaignDO = getCampaignDO();
        if (campaignDO != null) {
            campaignDO.setImportDetails(importDetails);
        }
    }

    /**
     ********************************************************************************************
     * Sets deploymentStatus of the campaign.
     ********************************************************************************************
     */
    public void setDeploymentStatus(String deploymentStatus)
            throws ApplicationException {

        // The deployment status lives on the flow's brief FlowDO, not on the CampaignDO. When
        // there is none, the call does nothing.
        FlowDO flowDO = getCIFlow().getFlowDOBrief();
        if (flowDO != null) {
            flowDO.setDeploymentStatus(deploymentStatus);
        }
    }


    /**
     ********************************************************************************************
     * Returns an indication of whether the flow is modified.
     ********************************************************************************************
     */
    public Boolean isCampaignModified() throws ApplicationException {

        // This reports the flow's modified state, which is separate from the isModified flag that
        // saveCampaignAs saves and restores.
        return getCIFlow().isFlowModified();
    }

    /**
     ********************************************************************************************
     * Returns whether the campaign is shown in the portal for the current user.
     ********************************************************************************************
     */
    public Boolean getDisplayInPortal() throws ApplicationException {
        // Check the campaign's user roles for our name.
        //  If present, then return the view-in-portal value
        //  for the user corresponding to us

        String userName = getUserName();

        // The first role entry whose name equals the current user name wins. If no entry matches,
        // including when the user name is null, the result is false. Each entry must have a
        // non-null name.
        List userRoles = getUserRoles();

        for (int i = 0; i < userRoles.size(); i++) {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO) userRoles.get(i);
            String name = userAndGroupDO.getName();
            if (name.equals(userName)) {
                return userAndGroupDO.getViewInPortal();
            }
        }

        return false;
    }

    /**
     ********************************************************************************************
     * Sets whether the campaign is shown in the portal for the current user.
     ********************************************************************************************
     */
    public void setDisplayInPortal(Boolean bool) throws
            ApplicationException {

        // Check the campaign's user roles for our name.
        //  If present, then set the view-in-portal value
        //  for the user corresponding to us

        String userName = getUserName();

        List userRoles = getUserRoles();

        for (int i = 0; i < userRoles.size(); i++) {
            UserAndGroupDO userAndGroupDO = (UserAndGroupDO) userRoles.get(i);
            String name = userAndGroupDO.getName();
            if (name.equals(userName)) {
                // Only the first matching entry is updated. The role list is written back even
                // when no entry matched.
                userAndGroupDO.setViewInPortal(bool);
                break;
            }
        }

        setUserRoles(userRoles);
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for the campaign.  <p>
     *
     * @param flag  The flag which is to be queried. <p>
     * @return Boolean : the flag value. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean getFlagValue(Integer flag)
            throws ApplicationException {

        // Every flag query needs an MAFlow. The error is logged with the campaign name before it
        // is thrown.
        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValue(Integer flag) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValue(flag);

    }

    /**
     ********************************************************************************************
     * Returns a flag value for the campaign.  <p>
     *
     * @param flag  The index of the flag which is to be queried. <p>
     * @return boolean : the flag value. <p>
     ********************************************************************************************
     */
    public boolean getFlagValue(int flag)
            throws ApplicationException {
        // The primitive overloads unbox the MAFlow result, so a null Boolean from it surfaces as a
        // NullPointerException.
        return getFlagValue(new Integer(flag)).booleanValue();
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for the specified Communication or Reply occurrence in the
     * campaign.  <p>
     *
     * @param flag  The flag which is to be queried. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return Boolean : the flag value. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean getFlagValue(Integer flag, Integer occurSeqNo)
            throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValue(Integer flag, occurSeqNo) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValue(flag, occurSeqNo);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for the specified Communication or Reply occurrence in the campaign.
     * <p>
     *
     * @param flag  The index of the flag which is to be queried. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return boolean : the flag value. <p>
     ********************************************************************************************
     */
    public boolean getFlagValue(int flag, int occurSeqNo)
            throws ApplicationException {
        return getFlagValue(new Integer(flag), new Integer(occurSeqNo)).
                booleanValue();
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for the specified Communication identifier in the campaign.
     * <p>
     *
     * @param flag  The index of the flag which is to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @return Boolean : the flag value. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean getFlagValue(Integer flag, String commId)
            throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValue(Integer flag, String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValue(flag, commId);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for the specified Communication identifier in the campaign. <p>
     *
     * @param flag  The index of the flag which is to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @return boolean : the flag value. <p>
     ********************************************************************************************
     */
    public boolean getFlagValue(int flag, String commId)
            throws ApplicationException {
        return getFlagValue(new Integer(flag), commId).booleanValue();
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for the specified Communication or Reply occurrence in the
     * campaign. <p>
     *
     * @param flag  The index of the flag which is to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @param occurSeqNo  The occurrence sequence No. of the Communication or Reply. <BR>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean getFlagValue(Integer flag, String commId,
                                Integer occurSeqNo) throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValue(Integer flag, String commId, int occurSeqNo) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValue(flag, commId, occurSeqNo);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for the specified Communication or Reply occurrence in the
     * campaign. <p>
     *
     * @param flag  The index of the flag which is to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     ********************************************************************************************
     */
    public boolean getFlagValue(int flag, String commId, int occurSeqNo)
            throws ApplicationException {
        return getFlagValue(new Integer(flag), commId, new Integer(occurSeqNo)).
                booleanValue();
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for each of the specified entries in the flags array,
     * for the campaign object. <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @return Boolean[] : an array of the flag values. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean[] getFlagValues(Integer[] flags)
            throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValues(Integer[] flags) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValues(flags);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for each of the specified entries in the flags array,
     * for the campaign object. <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @return boolean[] : an array of the flag values. <p>
     ********************************************************************************************
     */
    public boolean[] getFlagValues(int[] flags)
            throws ApplicationException {
        return bigBooleanArrayToLittlebooleanArray(getFlagValues(
                intArrayToIntegerArray(flags)));
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for each of the specified entries in the flags array,
     * for the specified Communication or Reply occurrence in the campaign.  <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return Boolean[] : an array of the flag values. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean[] getFlagValues(Integer[] flags, Integer occurSeqNo)
            throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValues(Integer[] flags, Integer occurSeqNo) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValues(flags, occurSeqNo);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for each of the specified entries in the flags array,
     * for the specified Communication or Reply occurrence in the campaign.  <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return boolean[] : an array of the flag values. <p>
     ********************************************************************************************
     */
    public boolean[] getFlagValues(int[] flags, int occurSeqNo)
            throws ApplicationException {
        return bigBooleanArrayToLittlebooleanArray(getFlagValues(
                intArrayToIntegerArray(flags), new Integer(occurSeqNo)));
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for each of the specified entries in the flags array,
     * for the specified Communication in the campaign.  <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @return Boolean[] : an array of the flag values. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean[] getFlagValues(Integer[] flags, String commId)
            throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValues(Integer[] flags, String commId) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValues(flags, commId);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for each of the specified entries in the flags array,
     * for the specified Communication in the campaign.  <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @return boolean[] : an array of the flag values. <p>
     ********************************************************************************************
     */
    public boolean[] getFlagValues(int[] flags, String commId)
            throws ApplicationException {
        return bigBooleanArrayToLittlebooleanArray(getFlagValues(
                intArrayToIntegerArray(flags), commId));
    }


    /**
     ********************************************************************************************
     * Returns a Boolean flag value for each of the specified entries in the flags array,
     * for the specified Communication or Reply occurrence in the campaign. <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return Boolean[] : an array of the flag values. <p>
     * @throws ApplicationException if the campaign's flow is not an MAFlow.
     ********************************************************************************************
     */
    public Boolean[] getFlagValues(Integer[] flags, String commId,
                                   Integer occurSeqNo) throws ApplicationException {

        if (!getCIFlow().isMAFlow()) {

            StringBuffer errMess = new StringBuffer();
            errMess.append(
                    "getFlagValues(Integer[] flags, String commId, int occurSeqNo) called on a campaign whose Flow is NOT an MAFlow, campaign name ");
            errMess.append(getName());

            getLog().error(errMess);

            throw new ApplicationException(errMess.toString());
        }

        return getMAFlow().getFlagValues(flags, commId, occurSeqNo);
    }


    /**
     ********************************************************************************************
     * Returns a flag value for each of the specified entries in the flags array,
     * for the specified Communication or Reply occurrence in the campaign. <p>
     *
     * @param flags  An array of the indexes of the flags which are to be queried. <BR>
     * @param commId  The specified communication identifier. <BR>
     * @param occurSeqNo  The occurrence sequence no. of the Communication or Reply occurrence <BR>
     * @return boolean[] : an array of the flag values. <p>
     ********************************************************************************************
     */
    public boolean[] getFlagValues(int[] flags, String commId, int occurSeqNo)
            throws ApplicationException {
        return bigBooleanArrayToLittlebooleanArray(getFlagValues(
                intArrayToIntegerArray(flags), commId, new Integer(occurSeqNo)));
    }


    /**
     ********************************************************************************************
     * Returns a Integer array equivalent of the given int array.  <br>
     *
     * @param flags  An array of the indexes of the flags which are to be converted. <p>
     * @return Integer[].
     ********************************************************************************************
     */
    private static Integer[] intArrayToIntegerArray(int[] flags) {

        // A null input gives a null output, which is passed on to the MAFlow unchanged. Example:
        // {3, 7} becomes {3, 7} boxed, with the order and length kept.
        Integer[] oFlags = null;

        if (flags != null) {
            oFlags = new Integer[flags.length];
            for (int i = 0; i < flags.length; i++) {
                oFlags[i] = new Integer(flags[i]);
            }
        }

        return oFlags;
    }


    /**
     ********************************************************************************************
     * Returns a boolean array equivalent of the given Boolean array.   <br>
     *
     * @param bigB  The Boolean array which is to be converted. <p>
     * @return boolean[].
     ********************************************************************************************
     */
    private static boolean[] bigBooleanArrayToLittlebooleanArray(
            Boolean[] bigB) {

        boolean[] littleB = new boolean[bigB.length];

        if (bigB != null) {
            // Example: {TRUE, FALSE} becomes {true, false}. Each element is unboxed in order.
            for (int i = 0; i < bigB.length; i++) {
                littleB[i] = bigB[i].booleanValue();
            }
        }

        return littleB;
    }

    /**
     ********************************************************************************************
     * Closes the campaign
     *
     * @throws ApplicationException if an error occurs while closing the campaign.
     ********************************************************************************************
     */
    public void closeCampaign() throws ApplicationException {

        // The flow is closed before its reference is dropped. Resources are freed whether or not a
        // flow was set.
        if (getCIFlow() != null) {
            getCIFlow().closeFlow();
            setFlow(null);
        }

        // Free the specified resources.
        freeResources();

    }

    /**
     ********************************************************************************************
     * Allows changing the status of a supplemental checklist item. <b>not supported</b>
     *
     * @throws ApplicationException  always, as this code path is not expected.
     ********************************************************************************************
     */
    public void updateCheckListItemStatus(String itemId, String status)
            throws ApplicationException {
        // This always throws, whatever the arguments.
        throw new CodingException("Unexpected Code Path");
    }

    /**
     ********************************************************************************************
     * @return true if publishing is possible in this environment. <p>
     *
     * @throws ApplicationException thrown if an error occurs while getting
     *  the Business Context. <p>
     ********************************************************************************************
     */
    public Boolean isPublishAvailable() throws ApplicationException {
        // Availability comes from the session's business context, not from the campaign.
        BusinessContextDO context =
                getMASession().getBusinessContext();
        return context.isPublishAvailable();
    }

    /**
     ********************************************************************************************
     * Publish the campaign
     *
     * @throws ApplicationException
     ********************************************************************************************
     */
    public void publish() throws ApplicationException {
        // Not incremental: publishAll becomes true, so everything is published.
        publish(Boolean.valueOf(false));
    }

    /**
     ********************************************************************************************
     * Republish the campaign, cleaning up any old stuff
     *
     * @throws ApplicationException
     ********************************************************************************************
     */
    public void publishClean() throws ApplicationException {
        // Setup options to publish everything.
        getCampaignDO().setPublishAll(true);
        // These options only take effect through the save that follows. Unlike publish(Boolean),
        // the suppress-publish-on-save flag is not cleared here.
        getCampaignDO().setPublishOnly(true);
        getCampaignDO().setForceCleanPublish(true);

        // Save the data with the publish options.
        doAutomaticSave();
    }

    /**
     ********************************************************************************************
     * Allows an in-memory editing session to be publish to the reporting libraries.
     *
     * @param incremental  Should the published information include only changed items.
     *
     * @throws ApplicationException  if an error occurred while publishing the campaign.
     ********************************************************************************************
     */
    public void publish(Boolean incremental)
            throws ApplicationException {
        // Setup options.
        getCampaignDO().setPublishAll(!incremental.booleanValue());
        // Example: incremental = TRUE gives publishAll = false, so only changed items are
        // published. A null argument throws when it is unboxed.
        getCampaignDO().setPublishOnly(true);
        getCampaignDO().setForceCleanPublish(false);
        // The suppress flag is cleared so this save is not stopped by an earlier suppression.
        getCampaignDO().setSuppressPublishOnSave(false);

        // Save the data with update.
        doAutomaticSave();
    }

    /**
     ********************************************************************************************
     * Special publish for execution - mark it at occurrence level
     *
     * @param  forceOccurrenceDetails  The identifier of the node to be published (FORCED).
     *                                 May be "null" to publish all changes.
     *
     * @throws ApplicationException if an error occurs while publishing the occurrence.
     ********************************************************************************************
     */
    public void publishForExecution(List forceOccurrenceDetails)
            throws ApplicationException {

        // Worked example: published = true, full = false, execution = false gives
        // forceCleanPublish = true. If either the full or the execution flag is true, it is false.
        // This value only decides whether to save; it is not set as the force-clean publish
        // option.
        CampaignDO campaignDO = getCampaignDO();

        // Analyze state of the current version
        boolean currentVersionFullPublished =
                campaignDO.isCurrentVersionFullPublished();
        boolean currentVersionPublished =
                campaignDO.isCurrentVersionPublished();
        boolean currentVersionExecutionPublished =
                campaignDO.isCurrentVersionExecutionPublished();
        // If execution and full publish flags are not set but the campaign is published
        // then do a clean publish now.
        boolean forceCleanPublish =
                currentVersionExecutionPublished == false &&
                currentVersionFullPublished == false &&
                currentVersionPublished == true;

        // Look for the forcePublish instance in the list
        OccurrenceIdentifierDO occurrenceIdentifer = null;
        // Only the first element is looked at. A null or empty list, or a first occurrence that
        // needs no publish, leaves the forced occurrence null.
        if (forceOccurrenceDetails != null &&
            forceOccurrenceDetails.size() > 0 &&
            requiresPublish((OccurrenceIdentifierDO) forceOccurrenceDetails.
                            get(0))) {
            occurrenceIdentifer =
                    (OccurrenceIdentifierDO) forceOccurrenceDetails.get(0);
        }

        // The save is skipped only when the campaign was already published on save, the flow is
        // unmodified, no occurrence is forced and no clean publish is needed.
        if (campaignDO.isPublishedOnSave() == false ||
            isCampaignModified() || occurrenceIdentifer != null ||
            forceCleanPublish) {
            // Setup options to publish for execution.
            campaignDO.setPublishAll(false);
            campaignDO.setPublishOnly(false);
            campaignDO.setPublishForExecution(true);
            // Passing null here also clears any forced occurrence left from an earlier call.
            campaignDO.setForceOccurrenceDetails(occurrenceIdentifer);

            // Save the data with the occurrence identifier details and the publish-for-execution flag set.
            saveCampaign();
        }
    }


    /**
     ********************************************************************************************
     * Auto-Publish the campaign to the model if necessary. Information is gathered from
     *  the CampaignDO flags and the business context before deciding whether to publish
     *  and what to publish.
     ********************************************************************************************
     */
    private void autoPublishToModel() throws ApplicationException {

        boolean doPublish = false;
        boolean checkForUnpublishedChanges = true;
        boolean forcePublishDeletedCommOrReply = false;

        CampaignDO campaignData = getCampaignDO();
        BusinessContextDO context = getMASession().getBusinessContext();

        boolean publishOnly = campaignData.isPublishOnly();
        // Publish on save needs all three: the business context enables it, the current version
        // was published before, and the suppress flag is not set. The suppress flag is cleared
        // right after it is read, so it affects one save only.
        boolean publishOnSave = context.isPublishOnCampaignSave() &&
                                campaignData.isCurrentVersionPublished() &&
                                !campaignData.isSuppressPublishOnSave();
        // clear the suppress flag
        campaignData.setSuppressPublishOnSave(false);
        boolean publishForExecution = campaignData.isPublishForExecution();

        String reportingLibRef = context.getReportingLibref();
        // An empty library reference counts as unset, the same as null.
        boolean reportingLibRefSet = (reportingLibRef != null) &&
                                     (reportingLibRef.length() > 0);

        // An explicit publish needs a reporting library.
        if (publishOnly) {

            // Only an explicit publish with no reporting library fails. Its flags are cleared
            // first, so a retry does not carry them over. Publish-on-save and
            // publish-for-execution without a library are skipped without an error.
            if (!reportingLibRefSet) {
                campaignData.clearPublishFlags();

                throw new PublicationException(ErrorCode.PUBLISH_NOT_SET, true);
            }
        }
        // forcePublishAll starts as a copy of publishAll. It can be raised to true below but is
        // never lowered.
        campaignData.setForcePublishAll(campaignData.getPublishAll());

        // Set the campaign identifier on the published objects.
        campaignData.getPublishedObjects().setCampaignId(campaignData.getId());

        // Reset flag
        campaignData.setPublishedOnSave(false);

        // The check for a deleted communication or reply runs only when a library is set and
        // nothing else has asked for a publish.
        if (reportingLibRefSet) {
            doPublish = publishOnly || publishOnSave || publishForExecution;

            if (!doPublish) {
                /*
                 * If doPublish still equals false, check whether a publish is required
                 * because a communication or reply node has been deleted.
                 */
                forcePublishDeletedCommOrReply = isForcePublishDeletedCommOrReply();
                doPublish = forcePublishDeletedCommOrReply;
            }
        }

        if (doPublish) {
            // Once a publish is attempted, the unpublished-changes check below is skipped.
            checkForUnpublishedChanges = false;
            if (!campaignData.isCurrentVersionPublished()) {
                // A version that was never published is always published in full, whatever
                // publishAll says.
                campaignData.setForcePublishAll(true);
            }

            try {

                SID sid =
                        getCIFlow().getSID();

                Publisher publisher = new Publisher(sid, this, null, true);
                publisher.publishCampaign(false);
                publisher.setForceCommOrReplyDeletionPublish(
                        forcePublishDeletedCommOrReply);

                // publishedOnSave was reset to false above, so it ends true only when the
                // publisher reports the published campaign up to date; a thrown exception leaves
                // it false.
                if (publisher.isPublishedCampaignUptoDate()) {
                    campaignData.setPublishedOnSave(true);
                }

            } catch (ApplicationException ae) {
                throw ae;
            } finally {
                // The flags are cleared even when the publisher throws, so a failed publish does
                // not leave publish options set for the next save.
                campaignData.clearPublishFlags();
            }
        }
        // clear the publish flags
        campaignData.clearPublishFlags();

        // This only sets requiresCampaignPublish to true. A value that is already true is never
        // cleared here.
        if (checkForUnpublishedChanges) {
            // flag that a publish is required if there are unpublished changes
            if (!campaignData.requiresCampaignPublish()) {
                if (hasUnpublishedChanges()) {
                    campaignData.setRequiresCampaignPublish(true);
                }
            }
        }
    }


}
