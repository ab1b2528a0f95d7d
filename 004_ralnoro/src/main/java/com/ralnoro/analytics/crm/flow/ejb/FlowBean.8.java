package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignScheduleVO;
import com.ralnoro.analytics.crm.cm.client.ChampionChallengerConfigDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationOccurrenceListVO;
import com.ralnoro.analytics.crm.cm.client.ControlGroupConfigDO;
import com.ralnoro.analytics.crm.cm.client.ExecuteCampaignVO;
import com.ralnoro.analytics.crm.cm.client.ExecuteOccurrenceVO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.client.FlowBeanInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeLinkVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every delegating method here follows one pattern. It resolves the FlowBeanState for the given id
 * and calls through to its campaign or ciflow. Any exception, including a NullPointerException
 * from a missing campaign or ciflow, goes to SystemCheck.handleExceptionForEJB. The value after
 * each catch is returned only when that handler returns without throwing.
 */
public class FlowBean extends LogAwareBean implements FlowBeanInterface {

    @Override
    public SelectCriteriaVO getSelectCriteriaMetadata(FlowStateID flowStateID, String nodeId, SelectCriteriaVO orderby) throws ApplicationException, RemoteException {
        // Declared outside the try so the catch block can pass it to getSessionId; it is still
        // null there when initFlowState itself threw.
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Unlike the diagram and table methods below, the select-criteria methods do not check
            // getCiflow for null, so a missing ciflow ends in the catch block.
            return flowBeanState.getCiflow().getSelectCriteriaMetadata(nodeId, orderby);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception getting selection criteria metadata.", ex);
        }

        return null;
    }

    @Override
    public SelectCriteriaVO createSelectCriteria(FlowStateID flowStateID, String nodeId, String dataItemId, String categoryId) throws ApplicationException, RemoteException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().createSelectCriteria(nodeId, dataItemId, categoryId);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception creating selection criteria.", ex);
        }

        return null;
    }

    @Override
    public List<HistogramValueVO> getHistogramMetadata(FlowStateID flowStateID, String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().getHistogramMetadata(nodeId, selCritVO);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception getting histogram data.", ex);
        }

        // On failure the result is an empty list rather than null, so callers can iterate it
        // without a null check.
        return new ArrayList<>();
    }

    @Override
    public SelectCriteriaVO runSelectCriteria(FlowStateID flowStateID, String nodeId, SelectCriteriaVO selCritVO) throws ApplicationException, RemoteException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCiflow().runSelectCriteria(nodeId, selCritVO);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Exception running selection criteria.", ex);
        }

        // On failure the caller gets back the same criteria object it passed in, not null.
        return selCritVO;
    }

    /**
     * Get the id of a comm node which can be executed on its own.
     * @param flowStateID Flow identification.
     * @return Communication node id, or null if it could not be retrieved.
     * @throws ApplicationException
     */
    @Override
    public String getExecuteSingleCommID(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getExecuteSingleCommID();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting execute single comm id.", ex);
        }

        return null;
    }

    /**
     * Set the id of a comm node which can be executed on its own.
     * @throws ApplicationException
     */
    @Override
    public void setExecuteSingleCommID(FlowStateID flowStateID, String commID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            // The id is set on the campaign held by the resolved flow state. When resolving fails,
            // the id is not set and the failure goes to the handler.
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCampaign().setExecuteSingleCommID(commID);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error setting execute single comm id.", ex);
        }
    }

    /**
     * Update the counts on a communications node.
     * @param commNodeId The id of the communication node.
     * @throws ApplicationException
     */
    @Override
    public void updateCountsOnCommunication(FlowStateID flowStateID, String commNodeId) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCampaign().updateCountsOnCommunication(commNodeId);
        } catch (Exception ex) {
            // commNodeId is concatenated into the message, so a null id appears as "null" in the
            // report.
            String value = "Error updating counts on a comm node with ID " + commNodeId;
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), value, ex);
        }
    }

    /**
     * Returns the scheduled flow id of the campaign.
     * @return The scheduled flow id.
     */
    @Override
    public String getScheduleFlowId(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getScheduleFlowId();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving scheduled flow ID", ex);
        }

        return null;
    }

    /**
     * Returns the scheduled start date of the campaign.
     * @return scheduledStartDate
     */
    @Override
    public Date getScheduledStartDate(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getScheduledStartDate();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving scheduled start date ", ex);
        }

        return null;
    }

    @Override
    /**
     * Returns the scheduled end date of the campaign.
     * @return scheduledEndDate
     */
    public Date getScheduledEndDate(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getScheduledEndDate();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving scheduled end date ", ex);
        }

        return null;
    }

    @Override
    public String getCampaignId(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getCampaignId();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving campaign ID ", ex);
        }

        return null;
    }

    @Override
    public String getCampaignCode(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getCampaignCode();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving campaign code", ex);

        }

        return null;
    }

    /**
     * Returns all communication references of the campaign.
     * @return allCommunicationRefs
     * @throws ApplicationException
     */
    @Override
    public List<MACommunicationNode> getAllCommunicationReferences(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getAllCommunicationReferences();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving communication reference list", ex);
        }

        // On failure this list result is null, not empty, unlike getHistogramMetadata;
        // getExecutionHistory and getSchedules behave the same way.
        return null;
    }

    @Override
    public String getCurrentCampaignStatusId(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getCurrentCampaignStatusId();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving campaign status", ex);
        }

        return null;
    }

    @Override
    public void addCampaignStatus(FlowStateID flowStateID, String value) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error adding a new campaign status", ex);
        }
    }

    @Override
    public String getCampaignStatusName(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getCampaignStatusName();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving campaign status name", ex);
        }

        return null;
    }

    @Override
    public boolean isCommunicationExecutable(FlowStateID flowStateID, String communicationID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().isCommunicationExecutable(communicationID);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error checking for communication node executability", ex);
        }

        // A failed check reports the communication as not executable.
        return false;
    }

    @Override
    public boolean isCampaignScheduleUsed(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().isCampaignScheduleUsed();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error determining whether campaign scheduling is used ", ex);
        }

        return false;
    }

    @Override
    public boolean isCommScheduleUsed(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().isCommScheduleUsed();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error determining whether communication scheduling is used ", ex);
        }

        return false;
    }

    @Override
    public ProblemReport deleteCampaignOccurrenceList(FlowStateID flowStateID, List<CommunicationOccurrenceListVO> commOccurVOList, ProblemReport problemReport) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().deleteCampaignOccurrenceList(commOccurVOList, problemReport);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error deleting list of communication occurrences", ex);
        }

        // On failure null is returned, not the problemReport passed in, so problems already
        // collected in it are not handed back by this method.
        return null;
    }

    /**
     * Closes the campaign, then frees the flow resources and releases the flow state, also when closing fails.
     * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
     */
    public static void closeCampaignAndFreeResources(Campaign campaign, FlowStateID flowStateID, FlowBeanState flowBeanState) throws ApplicationException {
        // A null campaign fails inside this try and is reported as "Error closing campaign."; a
        // null flowBeanState fails inside the finally block and is reported as "Unable to release
        // state for campaign.".
        try {
            campaign.closeCampaign();
        } catch (Exception ex) {
            throw new ApplicationException("Error closing campaign.", ex);
        } finally {
            // This block runs even when closing throws. If anything here throws as well, its
            // ApplicationException replaces the one from the failed close, because an exception
            // thrown from finally discards the pending one, so the caller then sees only the
            // release error.
            try {
                // The config bean is fetched before any cleanup, so if this lookup fails, neither
                // freeResources nor releaseFlowBeanState is called.
                MAConfigBean maConfig = WebAppContext.getMAConfigBean();

                // A state without a ciflow is accepted here; only the release step applies then.
                if(null != flowBeanState.getCiflow()) {
                    flowBeanState.getCiflow().freeResources();
                }

                // Release comes last, after the ciflow has been freed through this same state
                // object.
                maConfig.releaseFlowBeanState(flowStateID);
            } catch (Exception ex) {
                throw new ApplicationException("Unable to release state for campaign.", ex);
            }
        }
    }

    @Override
    public void addLinks(FlowStateID flowStateID, List<NodeLinkVO> links) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // When the state has no ciflow, the links are not added and no error is reported.
            // removeDiagramObjects, updateTables, deleteTables and redirectLinks skip their change
            // the same way.
            if (null != flowBeanState.getCiflow()) {
                flowBeanState.getCiflow().addLinks(links);
            }
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),"addLinks",ex);
        }
    }

    @Override
    public void removeDiagramObjects(FlowStateID flowStateID, List<? extends BaseVO> objs) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            if (null != flowBeanState.getCiflow()) {
                flowBeanState.getCiflow().removeDiagramObjects(objs);
            }
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),"removeDiagramObjects",ex);
        }
    }

    @Override
    public ProblemReport getWarningsForRemovalOfDiagramObjects(FlowStateID flowStateID, List<? extends BaseVO> objs) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // A missing ciflow yields null, the same value returned after a handled failure, so
            // null alone does not mean there are no warnings.
            if (null == flowBeanState.getCiflow()) return null;

            return flowBeanState.getCiflow().getWarningsForRemovalOfDiagramObjects(objs);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),"getWarningsForRemovalOfDiagramObjects", ex);
        }

        return null;
    }

    @Override
    public ProblemReport getWarningsForUpdateNodeData(FlowStateID flowStateID, NodeDataDO nodeData) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // Same rule as the removal warnings: no ciflow gives null.
            if(null == flowBeanState.getCiflow()) return null;

            return flowBeanState.getCiflow().getWarningsForUpdateNodeData(nodeData);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "getWarningsForUpdateNodeData", ex);
        }

        return null;
    }

    @Override
    public void updateTables(FlowStateID flowStateID, List<String> tableList) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            if (null != flowBeanState.getCiflow()) {
                flowBeanState.getCiflow().updateTables(tableList);
            }
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "updateTables", ex);
        }
    }

    @Override
    public void deleteTables(FlowStateID flowStateID, List<String> tableList) throws ApplicationException {

        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            if (null != flowBeanState.getCiflow()) {
                flowBeanState.getCiflow().deleteTables(tableList);
            }
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "deleteTables", ex);
        }
    }

    @Override
    public void redirectLinks(FlowStateID flowStateID, List<NodeLinkVO> linksDelete, List<NodeLinkVO> linksAdd) throws ApplicationException {

        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            if (null != flowBeanState.getCiflow()) {
                flowBeanState.getCiflow().redirectLinks(linksDelete, linksAdd);
            }
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "redirectLinks", ex);
        }
    }

    @Override
    public boolean isManualScheduleUsed(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().isManualScheduleUsed();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error checking whether manual scheduling is used", ex);
        }

        // The fallback is true, while isCampaignScheduleUsed and isCommScheduleUsed fall back to
        // false, so a failed lookup here reads as manual scheduling being in use.
        return true;
    }

    @Override
    public String getScheduleType(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getScheduleType();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error checking whether manual scheduling is used", ex);
        }

        return null;
    }

    @Override
    public ScheduleDO getSchedule(FlowStateID flowStateID) throws ApplicationException {

        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getSchedule();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving schedule", ex);
        }

        return null;
    }

    @Override
    public void removeSchedules(FlowStateID flowStateID, List<String> commIds) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCampaign().removeSchedules(commIds);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error removing schedules", ex);
        }
    }

    @Override
    public void sendSchedules(FlowStateID flowStateID, List<String> commIds, Boolean sendAdmin) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // sendAdmin is passed on as a Boolean, and this method applies no default when it is
            // null.
            flowBeanState.getCampaign().sendSchedules(commIds, sendAdmin);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error sending schedules", ex);
        }
    }

    @Override
    public ExecuteCampaignVO getActualAndPlannedExecutions(FlowStateID flowStateID, String selectedCommID,
                                                           Date centerDate, String interval, String windowType) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getActualAndPlannedExecutions(selectedCommID, centerDate, interval, windowType);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving actual and planned executions", ex);
        }

        return null;
    }

    @Override
    public List<ExecuteOccurrenceVO> getExecutionHistory(FlowStateID flowStateID, Date beginDate, Date endDate, Integer maxOccurrencesToReturn) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // beginDate, endDate and maxOccurrencesToReturn are passed through unchecked, so their
            // range and null handling are left to the campaign.
            return flowBeanState.getCampaign().getExecutionHistory(beginDate, endDate, maxOccurrencesToReturn);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error retrieving Execution History", ex);
        }

        return null;
    }

    @Override
    public void deleteExecutionOccurrence(FlowStateID flowStateID, String commId, int occurrence) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            // occurrence is passed through as given, with no range check here.
            flowBeanState.getCampaign().deleteExecutionOccurrence(commId, occurrence);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error deleting execution occurrence", ex);
        }
    }

    @Override
    public void deleteExecutionOccurrenceList(FlowStateID flowStateID, List<CommunicationOccurrenceListVO> commOccurVOList) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            flowBeanState.getCampaign().deleteExecutionOccurrenceList(commOccurVOList);
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error deleting execution occurrence List", ex);
        }
    }

    @Override
    public List<CampaignScheduleVO> getSchedules(FlowStateID flowStateID) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateID);
            return flowBeanState.getCampaign().getSchedules();
        } catch (Exception ex) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState), "Error getting schedule list", ex);
        }

        return null;
    }

    /**
     * Applies controlGroupDO through the campaign of the resolved flow state. A failure goes to
     * handleExceptionForEJB, and no return value signals it.
     */
    public void applyDefaultToExistingControlGroups(FlowStateID flowStateId,ControlGroupConfigDO controlGroupDO) throws ApplicationException {
        FlowBeanState flowBeanState = null;
        try {
            flowBeanState = initFlowState(flowStateId);
            Campaign campaign = flowBeanState.getCampaign();
            campaign.applyDefaultToExistingControlGroups(controlGroupDO);
        } catch(Exception e) {
            SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),"Exception copying nodes.", e);
        }
    }

    /**
     * Same flow as applyDefaultToExistingControlGroups, applied to champion/challenger settings.
     */
    public void applyDefaultToExistingChampionChallengers(FlowStateID flowStateId,ChampionChallengerConfigDO config) throws ApplicationException{
    	FlowBeanState flowBeanState = null;
    	try {
    		flowBeanState = initFlowState(flowStateId);
    		Campaign campaign = flowBeanState.getCampaign();
    		campaign.applyDefaultToExistingChampionChallengers(config);
    	} catch(Exception e) {
    		SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),"Exception copying nodes.", e);
    	}
    }
}
