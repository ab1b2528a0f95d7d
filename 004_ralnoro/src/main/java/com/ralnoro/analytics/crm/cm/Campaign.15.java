package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MigrateResponseHelper;
import com.ralnoro.analytics.crm.flow.client.CampaignExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.ExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleOffsetDO;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Campaign implements CampaignInterface {
    private ScheduleDO _scheduleManagerScheduleDO = null;

    /**
     * Resolves surrogate keys for every response list in the campaign: communications first, then
     * reply nodes, then the inbound standard reply. One map spans all three, so a code gets the
     * same key everywhere. If the config bean or the system response list can't be read, nothing
     * is changed.
     */
    private void updateResponseListItems() {
        boolean isMigration = false;
        MAConfigBean config = null;
        List sysResponses = null;
        try {
            config = WebAppContext.getMAConfigBean();
            // The migration flag is read once here and applies to every item.
            isMigration = config.isMigrationInProgress(getSID());
            sysResponses = config.getResponseList(getSID());
        } catch (ApplicationException ae) {
            getLog().error("Error getting MA reference.", ae);
            return;
        }

        Map<String, Long> responseSks = new HashMap<String, Long>();
        try {         
            List<CommunicationDO> comdos = getAllCommunications();
            if (comdos != null) {
                for (CommunicationDO comdo : comdos) {
                    List<ResponseListItemDO> rlidos = comdo.getResponseList();
                    updateResponseSKs(rlidos, responseSks, sysResponses, isMigration, config);
                }
            }
        } catch (ApplicationException ae) {
            // A failure stops the remaining communications, but reply nodes and the standard reply
            // are still processed.
            getLog().error("Error updating response SK for communication node.", ae);
        }
        try {
            List repldos = getAllReplyNodeReferences();
            if (repldos != null) {
                Iterator it = repldos.iterator();
                while (it.hasNext()) {
                    ReplyNode repln = (ReplyNode)it.next();
                    if (repln != null && repln.getNodeDataDO() != null) {
                        List rlidos = ((ReplyNodeDataDO)repln.getNodeDataDO()).getResponseList();
                        updateResponseSKs(rlidos, responseSks, sysResponses, isMigration, config);
                    }
                }
            }
            IBFlow curFlow = getIBFlow();
            if (curFlow != null) {
                StandardReplyDO srDO = curFlow.getStandardReply();
                if (srDO != null && srDO.getDefinition() != null) {
                    List rlidos = srDO.getDefinition().getResponseList();
                    updateResponseSKs(rlidos, responseSks, sysResponses, isMigration, config);
                }
            }
        } catch (ApplicationException ae) {
            getLog().error("Error updating response SK for reply node.", ae);
        }
    }

    /**
     * Gives each response list item a surrogate key, with one key per response code across all
     * lists that share the same map. An item already holding a key of zero or more keeps it and
     * registers it for its code. Otherwise the key comes from the map, then from the system
     * response list, then from migration or a new sequence value. A null list is ignored.
     */
    private void updateResponseSKs(List rlidos, Map<String, Long> responseSks,
               List sysResponses, boolean isMigration, MAConfigBean config)
            throws ApplicationException {

        if (rlidos != null) {
            Iterator iter = rlidos.iterator();   
            while (iter.hasNext()) { 
                ResponseListItemDO rlido = (ResponseListItemDO)iter.next();               
                // A null or negative key counts as unassigned, while zero is a valid key.
                if (rlido.getSurrogateKeyNbr() != null && rlido.getSurrogateKeyNbr() >= 0) {
                    // A preset key replaces any key already mapped for this code, so only items
                    // handled after this one pick it up.
                    responseSks.put(rlido.getCode(), rlido.getSurrogateKeyNbr());
                } else {
                    Long rsk = responseSks.get(rlido.getCode());
                    if (rsk == null ) {
                        //try to get the response list value from system table, if any.
                        if (sysResponses != null) {
                            Iterator sysIter = sysResponses.iterator();
                            while (sysIter.hasNext()) {                            
                                ResponseListItemDO sysResp = (ResponseListItemDO)sysIter.next();
                                if (sysResp != null && sysResp.getCode() != null && 
                                    sysResp.getCode().equals(rlido.getCode())) {
                                    rsk = sysResp.getSurrogateKeyNbr();
                                    break;
                                }
                            }
                        }
                        if (rsk == null) {
                            // During migration the key comes from the migration helper. Otherwise
                            // a new value is drawn from the response SK sequence for this session.
                            rsk = (isMigration) ? MigrateResponseHelper.getSKForResponse(getSID(), rlido)
                                      //need to generate a new SK
                                      : config.getNextSK(FlowConst.SKRESPONSE, getSID()).longValue();
                        }
                        // Caching the resolved key makes later items with the same code reuse it
                        // instead of drawing another sequence value, so duplicates across
                        // communications and reply nodes agree.
                        responseSks.put(rlido.getCode(), rsk);
                    }
                    rlido.setSurrogateKeyNbr(rsk);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#validateAudienceList(boolean)
     */
    @Override
    public List<Object> validateAudienceList(boolean retainCodes)
        throws ApplicationException {
        // Returns null when retainCodes is false, when there are no nodes, or when every package
        // code is valid. Otherwise it returns one localized message per invalid code, naming the
        // code and the node. Marketing automation flows check communication nodes, and other flows
        // check reply nodes.
        List<Object> validationErrors = null;
        CIFlow flow = getCIFlow();
        Locale locale = LocaleHolder.getLocale();
        ResourceHelper resource = new ResourceHelper(
            "com.ralnoro.analytics.crm.cm.client.CmResources", locale);

        if (retainCodes) {
            List nodeList;

            if (flow.isMAFlow()) {
                nodeList = getMAFlow().getAllCommunicationReferences();
            } else {
                // Inbound
                nodeList = getAllReplyNodeReferences();
            }

            if (nodeList == null) {
                return null;
            }

            Iterator nodeIter = nodeList.iterator();

            while (nodeIter.hasNext()) {
                CINode node = (CINode) nodeIter.next();
                List<AudienceDO> audienceDOList;

                if (getCIFlow().isMAFlow()) {
                    MACommunicationNode commNode = (MACommunicationNode) node;

                    // Staging communication nodes are not validated.
                    if (commNode.isStaging()) {
                        continue;
                    }

                    audienceDOList = commNode.getAudienceList();
                } else {
                    ReplyNode replyNode = (ReplyNode) node;
                    audienceDOList = replyNode.getAudienceList();
                }

                if (audienceDOList == null) {
                    continue;
                }

                for (AudienceDO ado : audienceDOList) { // iterate thru each
                                                        // audience
                    if (!NodeDataVO.isCodeValid(ado.getPackageCode())) {
                        if (validationErrors == null) {
                            validationErrors = new ArrayList<Object>();
                        }

                        validationErrors.add(resource.getResource(
                                "validation.invalidPackageCode.fmt.txt",
                                new Object[] {ado.getPackageCode(), ado.getNodeName() }));
                    }
                }
            }
        }

        return validationErrors;
    }

    private boolean isCampaignHasCommNodes()
        throws ApplicationException {
        return (getAllCommunications() != null && getAllCommunications().size() > 0);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#getCampaignExecutionKey()
     */
    @Override
    public String getCampaignExecutionKey()
        throws ApplicationException {
        // An id of "42" gives "Object Execution Prefix.42".
        return "Object Execution Prefix." + getId();
    }

    public ScheduleDO getScheduleManagerScheduleDO() {
        return _scheduleManagerScheduleDO;
    }

    public void setScheduleManagerScheduleDO(
        ScheduleDO scheduleManagerScheduleDO) {
        this._scheduleManagerScheduleDO = scheduleManagerScheduleDO;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#syncSchedule(java.lang.String, java.lang.String)
     */
    @Override
    public void syncSchedule(String campId, String commId)
        throws ApplicationException {
        // campId is only checked for null; its value is not used further.
        if (campId == null) {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Campaign#syncSchedule called with null campId");
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        CampaignDO campDO = getCampaignDO();

        // With campaign-level scheduling commId is ignored and may be null. Otherwise it must name
        // an existing communication.
        if (campDO.isCampaignScheduleUsed()) {
            ScheduleDO currentScheduleManagerScheduleDO;

            try {
                // Working on a clone leaves the stored current Schedule Manager schedule untouched
                // until the updated copy is assigned below.
                ScheduleDO campSmSchedule = campDO.getCurrentScheduleManagerScheduleDO();
                currentScheduleManagerScheduleDO = (campSmSchedule == null) ? null
                                                                            : (ScheduleDO) campSmSchedule.clone();
            } catch (CloneNotSupportedException e) {
                throw new ApplicationException("Exception trying to clone ScheduleDO",
                                               e);
            }

            if (currentScheduleManagerScheduleDO == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("In campaign ");
                errMess.append(campDO.getName());
                errMess.append(" sync Schedule called but no Schedule Manager schedule exists");
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }

            // Values from the existing schedule are carried into the copy before the execution
            // offset is reset to a new empty offset.
            currentScheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(campDO.getSchedule());
            currentScheduleManagerScheduleDO.setExecutionOffset(new ScheduleOffsetDO());

            // The same instance becomes both the working schedule and the submitted schedule, so a
            // later change to one shows in the other.
            campDO.setSchedule(currentScheduleManagerScheduleDO);
            campDO.setSubmittedScheduleManagerScheduleDO(currentScheduleManagerScheduleDO);

            // Execution dates are listed only for a terminating schedule. A non-terminating one
            // gets no date list here.
            if (currentScheduleManagerScheduleDO.isTerminating()) {
                campDO.getSchedule()
                      .setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(
                        currentScheduleManagerScheduleDO));
            }
        } else {
            if (commId == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Campaign#syncSchedule called with null commId in campaign ");
                errMess.append(getCampaignName());
                errMess.append(
                    " which uses communication level scheduling");
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }

            CommunicationDO commDO = getCommunication(commId);

            if (commDO == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("In campaign ");
                errMess.append(campDO.getName());
                errMess.append(" unable to find communication ");
                errMess.append(commId);
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }

            ScheduleDO currentScheduleManagerScheduleDO;

            try {
                ScheduleDO commSmSchedule = commDO.getCurrentScheduleManagerScheduleDO();
                currentScheduleManagerScheduleDO = (commSmSchedule == null) ? null
                                                                            : (ScheduleDO) commSmSchedule.clone();
            } catch (CloneNotSupportedException e) {
                throw new ApplicationException("Exception trying to clone Coommunication node ScheduleDO",
                                               e);
            }

            if (currentScheduleManagerScheduleDO == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("In campaign ");
                errMess.append(campDO.getName());
                errMess.append(", Communication Node ");
                errMess.append(commDO.getName());
                errMess.append(" sync Schedule called but no Schedule Manager schedule exists");
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }

            currentScheduleManagerScheduleDO.updateScheduleManagerDOFromOldScheduleDO(commDO.getSchedule());
            currentScheduleManagerScheduleDO.setExecutionOffset(new ScheduleOffsetDO());

            commDO.setSchedule(currentScheduleManagerScheduleDO);
            commDO.setSubmittedScheduleManagerScheduleDO(currentScheduleManagerScheduleDO);

            if (currentScheduleManagerScheduleDO.isTerminating()) {
                commDO.getSchedule()
                      .setCurrentScheduleDates(FlowScheduleHelper.getScheduledExecutionsDateList(
                        currentScheduleManagerScheduleDO));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#scheduleDeployCampaign()
     */
    @Override
    public void scheduleDeployCampaign()
        throws ApplicationException {
        // Modify rights come first, then both capabilities are required. A missing capability
        // becomes a UserException carrying a ProblemReport, and nothing is deployed.
        assertCanModify();

        try {
            CapabilityHelper.requireCapability(getName(),
                "MAScheduleCampaignToAdmin", getLog(), getSID());
            CapabilityHelper.requireCapability(getName(),
                "MAExecuteCampaign", getLog(), getSID());
        } catch (ApplicationException ae) {
            MAProblem maProblem = new MAProblem(getId(), null, null, null, ae);
            ProblemReport pr = null;
            pr = ProblemReport.addProblem(maProblem, pr);

            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("scheduleDeployCampaign called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but user ");
                errMess.append(getMAUser().getDisplayableUserName());
                errMess.append(
                    " does not have permission to send campaign schedule to administratrator.");
                getLog().warn(errMess);
            }

            throw new UserException(pr);
        }

        doDeployCampaign();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#scheduleDeployCommunication(java.lang.String)
     */
    @Override
    public void scheduleDeployCommunication(String commId)
        throws ApplicationException {
        assertCanModify();

        // If commId matches no communication, the capability check runs with a null name and
        // deployment is still attempted with commId.
        CommunicationDO commData = getCommunication(commId);
        String name = null;

        if (commData != null) {
            name = commData.getName();
        }

        try {
            CapabilityHelper.requireCapability(name,
                "MAScheduleCampaignToAdmin", getLog(), getSID());
            CapabilityHelper.requireCapability(name,
                "MAExecuteCampaign", getLog(), getSID());
        } catch (ApplicationException ae) {
            MAProblem maProblem = new MAProblem(getId(), getName(), null, null,
                    ae);
            ProblemReport pr = null;
            pr = ProblemReport.addProblem(maProblem, pr);

            if (getLog().isWarnEnabled()) {
                StringBuffer errMess = new StringBuffer();
                errMess.append(
                    "scheduleDeployCommunication called on campaign ");
                errMess.append(getCampaignName());
                errMess.append(" but user ");
                errMess.append(getMAUser().getDisplayableUserName());
                errMess.append(" does not have permission to schedule this campaign.");
                getLog().warn(errMess);
            }

            throw new UserException(pr);
        }

        doDeployCommunication(commId);
    }

    public boolean isGroupScheduleUsed()
        throws ApplicationException {
        // With no campaign data, group scheduling counts as in use.
        if (getCampaignDO() == null) {
            return true;
        }

        return getCampaignDO().isGroupScheduleUsed();
    }

    /**
     * A missing execution offset is replaced by a new ScheduleOffsetDO, logged as a 0-hour offset.
     * Every communication node's schedule is expected to be non-null here.
     */
    private void ensureSchedulesHaveOffsets()
        throws ApplicationException {
        // Make sure the schedule has an offset.
        ScheduleDO campSchedule = getSchedule();

        if ((campSchedule != null) && (campSchedule.getExecutionOffset() == null)) {
            if (getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append(
                    "Adding new execution offset of 0 hours to campaign schedule for campaign ");
                stb.append(getName());
                getLog().debug(stb);
            }

            campSchedule.setExecutionOffset(new ScheduleOffsetDO());
        }

        List<MACommunicationNode> commNodeList = getAllCommunicationReferences();

        if (commNodeList == null) {
            return;
        }

        for (MACommunicationNode commNode : commNodeList) {
            ScheduleDO scheduleDO = commNode.getScheduleDO();

            if (scheduleDO.getExecutionOffset() == null) {
                if (getLog().isDebugEnabled()) {
                    StringBuilder stb = new StringBuilder();
                    stb.append(
                        "Adding new execution offset of 0 hours to communication schedule for comm ");
                    stb.append(commNode.getNodeName());
                    stb.append(" in campaign ");
                    stb.append(getName());
                    getLog().debug(stb);
                }

                scheduleDO.setExecutionOffset(new ScheduleOffsetDO());
            }
        }
    }

    /**
     * Supplies a default schedule, an empty action list and empty execution histories where they
     * are missing. It then copies occurrences with status id "_11" or "_30" into each
     * communication's execution history. Problems from migrating future occurrences are added to
     * pr and the loop goes on.
     */
    private ProblemReport migrateScheduleAndExecutionInfo(ProblemReport pr)
        throws ApplicationException {
        if (getSchedule() == null) {
            setSchedule(CampaignHelper.createDefaultSchedule());
        } else if (getSchedule().getScheduleActionList() == null) {
            getSchedule().setScheduleActionList(new ArrayList<>());
        }

        if (getCampaignDO().getCampaignExecutionHistoryDO() == null) {
            getCampaignDO()
                .setCampaignExecutionHistoryDO(new CampaignExecutionHistoryDO());
        }

        List<MACommunicationNode> commNodeList = getAllCommunicationReferences();

        if (commNodeList == null) {
            return pr;
        }

        for (MACommunicationNode commNode : commNodeList) {
            CommunicationDO commDO = commNode.getCommunicationDO();

            // Checks the node's schedule but sets the default on its communication DO.
            if (commNode.getScheduleDO() == null) {
                commDO.setSchedule(CampaignHelper.createDefaultSchedule());
            }

            if (commDO.getExecutionHistoryDO() == null) {
                commDO.setExecutionHistoryDO(new ExecutionHistoryDO());
            }

            List<OccurenceDO> odoList = commNode.getCommunicationDO()
                                                .getOccurences();
            ExecutionHistoryDO commExeHistoryDO = commDO.getExecutionHistoryDO();
            int highestOccurNbr = 0;

            // This occurence migration only have to be done once.
            if ((odoList != null) && (odoList.size() > 0) &&
                    ((commExeHistoryDO.getExecutionRecordList() == null) ||
                     (commExeHistoryDO.getExecutionRecordList().size() == 0))) {
                List<OccurenceDO> exeHistOdoList = commExeHistoryDO.getExecutionRecordList();

                for (OccurenceDO odo : odoList) {
                    if ("_11".equals(odo.getStatusId()) ||
                            "_30".equals(odo.getStatusId())) {
                        if (exeHistOdoList == null) {
                            exeHistOdoList = new ArrayList<OccurenceDO>();
                            commExeHistoryDO.setExecutionRecordList(exeHistOdoList);
                        }

                        exeHistOdoList.add(odo);

                        if (odo.getSequenceNumber() > highestOccurNbr) {
                            highestOccurNbr = odo.getSequenceNumber();
                        }
                    }
                }

                // Occurrences with sequence numbers 1 ("_11"), 2 ("_30") and 3 (any other status)
                // put 1 and 2 in the history and set both numbers to 2. With no match, both become
                // 0.
                commExeHistoryDO.setHighestUsedOccurrenceNumber(highestOccurNbr);
                commExeHistoryDO.setMostRecentExecutionNumber(new Integer(
                        highestOccurNbr));

                try {
                    MAConfigBean config = WebAppContext.getMAConfigBean();
                    CommunicationDOCoreHelper.migrateFutureOccurrences(commDO,
                        config, getSID());
                } catch (ApplicationException ae) {
                    getLog().error("Error checking migration state", ae);

                    MAProblem mp = null;

                    // Keeps the error code and its arguments when present, else falls back to the
                    // exception message.
                    if (ae.getErrorCode() != null) {
                        mp = new MAProblem("appException", ae.getErrorCode(),
                                null, null, ae.getErrorArguments());
                    } else {
                        mp = new MAProblem("appException", ae.getMessage());
                    }

                    ProblemReport.addProblem(mp, pr);
                }
            }
        }

        return pr;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.cm.client.CampaignInterface#getCampaignExecutionHistoryDO()
     */
    @Override
    public CampaignExecutionHistoryDO getCampaignExecutionHistoryDO() {
        // Null when there is no campaign data.
        if (getCampaignDO() == null) {
            return null;
        }

        return getCampaignDO().getCampaignExecutionHistoryDO();
    }


    private Date getLastOptimizationDate() {
        if (getCampaignDO() == null) {
            return null;
        }

        return getCampaignDO().getLastOptimizedDate();
    }

    /**
     * Silently does nothing when there is no campaign data.
     */
    private void setLastOptimizationDate(Date optDate) {
        if (getCampaignDO() != null) {
            getCampaignDO().setLastOptimizedDate(optDate);
        }
    }

    public void resetCampaignExecutionHistory() {
        if (getCampaignDO() != null) {
            getCampaignDO().resetCampaignExecutionHistory();
        }
    }
}
