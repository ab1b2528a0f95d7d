package com.ralnoro.analytics.crm.flow.ejb;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MemberTableDescriptor;
import com.ralnoro.analytics.crm.flow.client.FlowBeanInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.List;

/**
 * FlowBean wraps calls to Campaign/CIFlow instances held by FlowBeanState(s).
 * The client passes a FlowStateID with each call, which the FlowBean uses to resolve
 * the operation to the correct campaign/communication.
 */
public class FlowBean extends LogAwareBean implements FlowBeanInterface {

    /**
     * Every public method follows one pattern: resolve the caller's FlowStateID to a
     * FlowBeanState, forward the call to its Campaign or CIFlow, and send any exception to
     * SystemCheck.handleExceptionForEJB with a per-operation message. This overload saves the
     * current campaign under newName in folder.
     */
    public FlowStateID saveCampaignAs(String newName,
                                      FolderDO folder,
                                      FlowStateID stateID) throws ApplicationException {

        // Declared outside the try so the catch block can still reach it; it stays null when
        // initFlowState throws, and the handler then receives getSessionId(null).
        FlowBeanState fbs = null;

        // Defaults to the incoming ID, so if the handler returns instead of throwing, the caller
        // gets back the ID it passed in.
        FlowStateID retFlowStateID = stateID;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            // getCamp returns null when there is no state; a null campaign fails here and is
            // routed to the handler below.
            camp.saveCampaignAs(newName, folder);

            // Runs only after the save call returned, so the flow state is updated only for a
            // completed save. The caller should keep using the ID returned from here, not the one
            // it passed in.
            retFlowStateID = updateFlowStateOnSaveAs(fbs, stateID);
        }
        catch (Exception e) {

            // newName is put into the message as given, so a null name shows as "null".
            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error saving campaign as " + newName + ".", e);
        }

        return retFlowStateID;
    }

    /**
     * Same as the overload above, but also passes campId to the campaign's save-as.
     */
    public FlowStateID saveCampaignAs(String campId,
                                      String newName,
                                      FolderDO folder,
                                      FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        FlowStateID retFlowStateID = stateID;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            camp.saveCampaignAs(campId, newName, folder);

            retFlowStateID = updateFlowStateOnSaveAs(fbs, stateID);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error saving campaign as " + newName + ".", e);
        }

        return retFlowStateID;
    }

    /**
     * Same as the campId overload, and also forwards retainCodes to the campaign unchanged.
     */
    public FlowStateID saveCampaignAs(String campId,
                                      String newName,
                                      FolderDO folder,
                                      Boolean retainCodes,
                                      FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        FlowStateID retFlowStateID = stateID;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            camp.saveCampaignAs(campId, newName, folder, retainCodes);

            retFlowStateID = updateFlowStateOnSaveAs(fbs, stateID);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error saving campaign as " + newName + ".", e);
        }

        return retFlowStateID;
    }

    /**
     * Perform an "automatic save" of the current campaign.
     * 
     * @param stateID The current reference to stateful information for this
     *  client's campaign.
     */
    public void doAutomaticSave(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            camp.doAutomaticSave();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error during automactic save.", e);
        }
    }

    public void scheduleCampaign(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            camp.scheduleCampaign();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error scheduling campaign.", e);
        }
    }

    /**
     * nodeID is passed to the campaign unchecked, and the campaign is not null-checked; both are
     * left to Campaign and the handler.
     */
    public void scheduleCommunication(String nodeID, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            camp.scheduleCommunication(nodeID);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error scheduling communication.", e);
        }
    }
    //____________________ Display Campaign Detail ________________________//

    public void setDisplayInPortal(Boolean displayInPortal, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            // No null check on the CIFlow here, unlike the update methods below; a missing flow
            // reaches the handler as an exception.
            fbs.getCiflow().setDisplayInPortal(displayInPortal);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error setting display in portal.", e);
        }
    }

    //____________________ Update Campaign Properties ________________________//

    public void updateCampRefData(CampaignDO campPropsDO, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            fbs.getCiflow().updateCampRefData(campPropsDO);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error updating campaign reference data.", e);
        }
    }

    public void updateCheckListItemStatus(String name, String statusValue, FlowStateID stateID)
            throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            fbs.getCiflow().updateCheckListItemStatus(name, statusValue);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error updating campaign checklist item status.", e);
        }
    }

    //____________________ General ________________________

    public void updateCommunications(List commList, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            // When the state has no CIFlow, the update is skipped and the call returns normally.
            if (ciFlow != null) {

                ciFlow.updateCommunications(commList);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error updating commmunications.", e);
        }
    }

    public void updateCommunicationSchedule(String nodeID, ScheduleDO schedule, FlowStateID stateID)
            throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.updateCommunicationSchedule(nodeID, schedule);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error updating communication schedule.", e);
        }
    }

    public void updateCommunicationStatus(String nodeID, List occurrences, FlowStateID stateID)
            throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.updateCommunicationStatus(nodeID, occurrences);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error updating communication status.", e);
        }
    }

    public Boolean getNewFlow(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            // The state is resolved first so the handler below gets a session ID, even though the
            // flag comes from getFlowDOBrief.
            fbs = initFlowState(stateID);

            // A flow that has never been saved counts as new.
            return !getFlowDOBrief(stateID).isSaved();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting new flow flag.", e);

            // Reached only if the handler returns; false then reads as "not new".
            return false;
        }
    }

    public MemberTableDescriptor getNodeTableDescriptor(String userID,
                                                        String nodeID,
                                                        Boolean asyncComm,
                                                        TaskSequence taskSequence,
                                                        FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            // getCiflow is not null-checked; a missing flow reaches the handler and null is
            // returned.
            return fbs.getCiflow().getNodeTableDescriptor(userID, nodeID, asyncComm, taskSequence);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting node attributes.", e);

            return null;
        }
    }
    
    public MemberTableDO getNodeTable(String nodeID, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            return fbs.getCiflow().getNodeTable(nodeID);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting node table.", e);
            return null;
        }
    }

    /**
     * The interface method on FlowBean called by the client to cause output data
     * of the campaign to be generated.
     */
    public void exportCampaign(TaskSequence taskSequence, List exportDOList,
            ExportCccInfo excInfo, List exportCccIdMap, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            // Generates the campaign's output data. The lists and excInfo go to the CIFlow
            // unchanged.
            fbs.getCiflow().exportCampaign(taskSequence, exportDOList, excInfo, exportCccIdMap);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error exporting campaign.", e);
        }
    }

    /**
     * Build outbound queries without actually exporting.
     */
    public void buildCampaignInputQueries(TaskSequence taskSequence, List exportDOList,
            ExportCccInfo excInfo, List exportCccIdMap, FlowStateID stateID) throws ApplicationException {

        // start & close a new flow context around the call
        FlowContext.begin();

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            fbs.getCiflow().buildCampaignInputQueries(taskSequence, exportDOList, excInfo, exportCccIdMap);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error building input queries.", e);
        }
        finally {

            // Runs after both success and a handled error, so every begin that returned gets its
            // end. begin sits above the try, so if begin throws, this end is not reached.
            FlowContext.end();
        }
    }

    public void deleteAllTables(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.deleteAllTables();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error deleting tables.", e);
        }
    }

    public void deleteTables(List<String> tables, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.deleteTables(tables);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error deleting list of tables.", e);
        }
    }

    public String getCommunicationSubjectID(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            return fbs.getCiflow().getCommunicationSubjectID();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting communication subject.", e);

            return null;
        }
    }

    public List getOrphanedTables(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            return fbs.getCiflow().getOrphanedTables();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting orphaned table list.", e);

            return null;
        }
    }

    /**
     * Returns null when no state was resolved, so getLog receives a null SID in that case.
     */
    private SID getSID(FlowBeanState fbs) {

        if (fbs != null) {

            return fbs.getSID();
        }

        return null;
    }

    protected Log getLog(FlowBeanState fbs) {

        return getLog(getSID(fbs));
    }

    private StopWatch startTimer() {

        StopWatch myTimer = new StopWatch();

        // Resets before starting so the elapsed time covers only this timing.
        myTimer.reset();
        myTimer.start();

        return myTimer;
    }

    private void stopTimer(FlowBeanState fbs,
                           StopWatch myTimer,
                           String logString) {

        // Defaults to debug-level logging.
        stopTimer(fbs, myTimer, logString, Boolean.valueOf(false));
    }

    private void stopTimer(FlowBeanState fbs,
                           StopWatch myTimer,
                           String logString,
                           Boolean infoLevel) {

        myTimer.stop();

        // infoLevel must not be null, since it is unboxed here. The elapsed time from
        // StopWatch.toString is appended directly to logString, so logString should end with its
        // own separator.
        if (infoLevel.booleanValue()) {

            getLog(getSID(fbs)).info(logString + myTimer.toString());
        }
        else {

            getLog(getSID(fbs)).debug(logString + myTimer.toString());
        }
    }

    public Campaign getCamp(FlowStateID stateID) throws ApplicationException {

        Campaign camp = null;

        // No try/catch here: failures from initFlowState go straight to the caller instead of to
        // the handler.
        FlowBeanState fbs = initFlowState(stateID);

        camp = getCamp(fbs);

        return camp;
    }

    private Campaign getCamp(FlowBeanState fbs) throws ApplicationException {

        Campaign c = null;

        // Returns null when fbs is null; callers that skip the null check fail inside their own
        // try block.
        if (fbs != null) {

            c = fbs.getCampaign();
        }

        return c;
    }

    private void setCampaign(FlowBeanState fbs, Campaign camp) {

        // Does nothing when fbs is null.
        if (fbs != null) {

            fbs.setCampaign(camp);
        }
    }

    public String getFlowName(FlowStateID stateID) throws ApplicationException {

        String campaignName = null;

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                campaignName = ciFlow.getFlowName();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting flow name.", e);
        }

        return campaignName;
    }

    private String getFlowName(FlowBeanState fbs) throws ApplicationException {

        String campaignName = null;

        try {

            // fbs is not null-checked, so a null state fails here and reaches the handler with
            // getSessionId(null).
            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                campaignName = ciFlow.getFlowName();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting flow name.", e);
        }

        return campaignName;
    }

    public CIFlow getCIFlow(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            // May return null when the state has no CIFlow.
            return fbs.getCiflow();
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting CIFlow Reference: ", e);
        }

        // Reached only if the handler returns instead of throwing.
        return null;
    }

    public void validateReadyToOptimize(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            Campaign camp = getCamp(fbs);

            // With no campaign in the state, validation is skipped and the call returns normally.
            if (camp != null) {

                camp.validateReadyToOptimize();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error validating ready to optimize.", e);
        }
    }

    /**
     * Determines if cells that are referenced by a link should be forced to dynamic.
     */
    public Boolean isCellsDynamicWhenRefdByLink(FlowStateID stateID) throws ApplicationException {

        // Returned when there is no CIFlow or when either handler below returns.
        Boolean isCellsDynamicWhenRefdByLink = Boolean.FALSE;

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                // The inner try gives a failure in the CIFlow call its own message, separate from
                // the outer one for failing to resolve the state.
                try {

                    isCellsDynamicWhenRefdByLink = ciFlow.isCellsDynamicWhenRefdByLink();
                }
                catch (Exception e) {

                    SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error seeing if linked cells dynamic.", e);
                }
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Unable to obtain Flow state when checking " +
                "to see if linked cells dynamic.", e);
        }

        return isCellsDynamicWhenRefdByLink;
    }


    /**
     * Determines if the communication should be forced to dynamic when it is executed.
     */
    public Boolean isCommDynamicForExecuteComm(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                return ciFlow.isCommDynamicForExecuteComm();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error seeing if communication is dynamic.", e);
        }

        // Returned when there is no CIFlow or when the handler returns; the caller cannot tell
        // these apart from a real false.
        return false;
    }

    /**
     * Sets whether cells that are referenced by a link should be forced to dynamic.
     */
    public void setCellsDynamicWhenRefdByLink(Boolean setting, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.setCellsDynamicWhenRefdByLink(setting);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error setting cells to dynamic.", e);
        }
    }


    /**
     * Sets whether the communication should be forced to dynamic when it is executed.
     */
    public void setCommDynamicForExecuteComm(Boolean setting, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.setCommDynamicForExecuteComm(setting);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error setting communication to dynamic.", e);
        }
    }

    public void resetDiagram(FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow != null) {

                ciFlow.resetDiagram();
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error resetting diagram.", e);
        }
    }

    public void resetExportPreviewTables(String taskNodeId, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            // The CIFlow is cast to MAFlow. A flow of any other type throws ClassCastException,
            // which goes to the handler below.
            if (ciFlow != null) {
                ((MAFlow) ciFlow).resetExportPreviewTables(taskNodeId);
            }
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error resetting export preview tables.", e);
        }
    }

    public void resetCampaign(FlowStateID stateID) throws ApplicationException {

        // Only the diagram is reset, so errors are reported with the diagram-reset message.
        resetDiagram(stateID);
    }

    public List getDataPatterns(SID sid, DataPatternContextDO context, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            // Null here means the state has no CIFlow. It is the same value returned after a
            // handled error, so callers cannot tell the two cases apart.
            if (ciFlow == null) {
                return null;
            }

            // The caller's sid is passed on; the SID held in the flow state is not used.
            return ciFlow.getDataPatterns(sid, context);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting data patterns.", e);
        }

        // Reached only if the handler returns instead of throwing.
        return null;
    }

    public VarInfoDO getVarInfo(SID sid, String varInfoId, String nodeId, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow == null) {
                return null;
            }

            return ciFlow.getVarInfo(sid, varInfoId, nodeId);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting variable info.", e);
        }

        return null;
    }

    public VarDataDO getVarData(SID sid,
                                String varId,
                                String custId,
                                String nodeId,
                                FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow == null) {
                return null;
            }

            return ciFlow.getVarData(sid, varId, custId, nodeId);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error getting variable data.", e);
        }

        return null;
    }

    public ProblemReport validate(SID sid, FlowStateID stateID) throws ApplicationException {

        FlowBeanState fbs = null;

        try {

            fbs = initFlowState(stateID);

            CIFlow ciFlow = fbs.getCiflow();

            if (ciFlow == null) {
                return null;
            }

            return ciFlow.validate(sid);
        }
        catch (Exception e) {

            SystemCheck.handleExceptionForEJB(getSessionId(fbs), "Error validating diagram.", e);
        }

        return null;
    }
}
