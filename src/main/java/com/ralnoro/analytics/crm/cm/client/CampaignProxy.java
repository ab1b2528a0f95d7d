/*
 * Declares the operations a client runs on a single campaign, each naming the campaign by its id
 * string. They cover saving, custom details, schedules, access controls, notifications,
 * treatments, status and versions, summaries, messages, execution, export and publishing. Every
 * method returns an AsyncProxyTokenVO and may throw CIException.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;
import java.util.Date;
import java.util.List;

/**
 * The service the clients call for a campaign (implemented on the server by CampaignProxyImpl).
 */
public interface CampaignProxy
{

    public AsyncProxyTokenVO closeCampaign(String campId) throws CIException;

    public AsyncProxyTokenVO getCampaignDetails(String campId) throws CIException;

    public AsyncProxyTokenVO save(String campId) throws CIException;

    /**
     * retainCodes is a boxed Boolean, so a caller can pass null as well as true or false.
     */
    public AsyncProxyTokenVO saveAs(String campId, String campName, String folder, Boolean retainCodes) throws CIException;

    public AsyncProxyTokenVO updateCustomDetail(String campId, CustomDetailPageVO detail) throws CIException;

    public AsyncProxyTokenVO getSchedules(String campId) throws CIException;

    public AsyncProxyTokenVO syncSchedule(String campId, String commId) throws CIException;

    public AsyncProxyTokenVO updateSchedules(String campId, List<CampaignScheduleVO> schedules) throws CIException;

    public AsyncProxyTokenVO getAccessControls(String campId) throws CIException;

    /**
     * Despite its different name, the first argument is the campaign id, as in every other method
     * here.
     */
    public AsyncProxyTokenVO updateAccessControls(String campainIdStr, List<AccessControlVO> vo) throws CIException;

    public AsyncProxyTokenVO getAllNotifications(String campId) throws CIException;

    /**
     * HTML counterpart of getAllNotifications; getHtmlNotification below mirrors getNotification
     * the same way.
     */
    public AsyncProxyTokenVO getAllHtmlNotifications(String campId) throws CIException;

    public AsyncProxyTokenVO getNotification(String campId, String type) throws CIException;

    public AsyncProxyTokenVO getHtmlNotification(String campId, String type) throws CIException;

    /**
     * Replaces several notifications in one call; updateNotification below takes a single one.
     */
    public AsyncProxyTokenVO updateNotifications(String campId, List<com.ralnoro.analytics.crm.notification.client.NotificationVO> notificationVOs) throws CIException;

    public AsyncProxyTokenVO updateNotification(String campId, com.ralnoro.analytics.crm.notification.client.NotificationVO notificationVO) throws CIException;

    public AsyncProxyTokenVO getTreatments(String campId) throws CIException;

    public AsyncProxyTokenVO getUpdatedTreatments(String campId) throws CIException;

    /**
     * Treatments are named by their ids; removeTreatments takes the same kind of list.
     */
    public AsyncProxyTokenVO addTreatments(String campId, List<String> treatmentIdList) throws CIException;

    public AsyncProxyTokenVO removeTreatments(String campId, List<String> treatmentIdList) throws CIException;

    public AsyncProxyTokenVO getTreatmentPackages(String campId) throws CIException;

    public AsyncProxyTokenVO getRemoveStagedTreatmentPackages(String campId) throws CIException;

    public AsyncProxyTokenVO getCampTreatmentPrompts(String campId, String treatmentId) throws CIException;

    /**
     * A cell's prompts are keyed by five values together: campaign, treatment, communication
     * reply, cell, and the treatment's copy number.
     */
    public AsyncProxyTokenVO getCommCellTreatmentPrompts(String campId, String treatmentId, String commReplyId, String cellId, int treatmentCopyNum) throws CIException;

    public AsyncProxyTokenVO getNodesAffectedByTreatments(String campId, List<String> treatmentIdList) throws CIException;

    public AsyncProxyTokenVO getApprovalStep(String campId) throws CIException;

    public AsyncProxyTokenVO getVersionAndStatus(String campId) throws CIException;

    /**
     * The context string narrows which statuses come back for the campaign.
     */
    public AsyncProxyTokenVO getPossibleStatuses(String campId, String context) throws CIException;

    public AsyncProxyTokenVO canRequestApproval(String campId) throws CIException;

    public AsyncProxyTokenVO changeStatus(String campId, String newStatus, String comments) throws CIException;

    /**
     * Takes a status and comments like changeStatus, but creates a new version for them.
     */
    public AsyncProxyTokenVO createVersion(String campId, String inNewStatus, String comments) throws CIException;

    public AsyncProxyTokenVO getSelectionSummary(String campId) throws CIException;

    public AsyncProxyTokenVO getResultsSummary(String campId) throws CIException;

    public AsyncProxyTokenVO validateCampaign(String campId) throws CIException;

    public AsyncProxyTokenVO getSubdiagramModels(String campId) throws CIException;

    public AsyncProxyTokenVO getCellSizingNodes(String campId) throws CIException;

    public AsyncProxyTokenVO createDocument(String campId, CreateDocumentVO createDocumentVO) throws CIException;

    public AsyncProxyTokenVO getCampaignMessages(String campId) throws CIException;

    /**
     * Message keys are strings such as the random UUID each CampaignMessageDO gets and toVO copies
     * into CampaignMessageVO.key.
     */
    public AsyncProxyTokenVO clearCampaignMessages(String campId, List<String> messageKeys) throws CIException;

    /**
     * The window is given by a centre date together with interval and boundary types passed as
     * strings.
     */
    public AsyncProxyTokenVO getActualAndPlannedExecutions(String campId, Date centerPoint, String intervalType, String boundaryType) throws CIException;

    public AsyncProxyTokenVO exportCampaign(String campId) throws CIException;

    public AsyncProxyTokenVO scheduleCampaign(String campId, Boolean sendAdmin) throws CIException;

    /**
     * The communication id comes before the campaign id here and in the other communication
     * methods below; both are Strings, so swapping them still compiles.
     */
    public AsyncProxyTokenVO exportCommunication(String commId, String campId) throws CIException;

    public AsyncProxyTokenVO executeCommunication(String commId, String campId) throws CIException;

    /** Runs the campaign (every communication it sends). */
    public AsyncProxyTokenVO executeCampaign(String campId) throws CIException;

    public AsyncProxyTokenVO scheduleCommunication(String commId, String campId, Boolean sendAdmin) throws CIException;

    /**
     * maxNum is a boxed Integer, so a caller may pass null as well as a count.
     */
    public AsyncProxyTokenVO getExecutionHistory(String campId, Date startDate, Date endDate, Integer maxNum) throws CIException;

    /**
     * Deletes one occurrence, picked by its number; deleteExecutionOccurrenceList removes several
     * across communications.
     */
    public AsyncProxyTokenVO deleteExecutionOccurrence(String commId, String campId, int occurrenceNumber) throws CIException;

    public AsyncProxyTokenVO deleteExecutionOccurrenceList(String campId, List<CommunicationOccurrenceListVO> commOccurVOList) throws CIException;

    public AsyncProxyTokenVO getTreatmentCampaignUsageInfo(String campId) throws CIException;

    public AsyncProxyTokenVO publishCampaign(String campId) throws CIException;

    public AsyncProxyTokenVO removeSchedules(String campId, List<String> commIds) throws CIException;

    /**
     * Takes the same sendAdmin flag as scheduleCampaign and scheduleCommunication, applied to the
     * listed communications only.
     */
    public AsyncProxyTokenVO sendSchedules(String campId, List<String> commIds, Boolean sendAdmin) throws CIException;

    public AsyncProxyTokenVO getOptimizationSettings(String campId) throws CIException;

    /**
     * isModified sets the flag in either direction, so it can also clear it.
     */
    public AsyncProxyTokenVO markCampaignModified(String campId, boolean isModified) throws CIException;

}
