/*
 * Declares the operations on a campaign group, each of which returns an AsyncProxyTokenVO rather
 * than the data named by the method, and reports failure through CIException. The operations cover
 * the group's lifecycle (create, load, save, close, delete), membership, access controls,
 * notifications, schedules, execution, optimization settings and data, and publishing. Most
 * operations name their group with a plain identifier string. The exceptions are create, which
 * takes a definition object, and refreshProperties, which takes a whole CampaignGroupVO.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;

import java.util.Date;
import java.util.List;

public interface CampaignGroupProxy {
    
    /**
     * This is the only method here with no parameters, so it is not tied to any one group.
     */
    public AsyncProxyTokenVO getHierarchy() throws CIException;
    
    public AsyncProxyTokenVO create(CampaignGroupDefinitionConciseVO groupDefintionVO) throws CIException;
    
    /**
     * Apart from the identifier, only the readOnly flag shapes the load. Close, save and saveAs
     * take the same identifier string.
     */
    public AsyncProxyTokenVO load(String campaignGroupId, boolean readOnly) throws CIException;
    
    public AsyncProxyTokenVO close(String campaignGroupId) throws CIException;
    
    public AsyncProxyTokenVO deleteCampaignGroup(String campaignGroupId) throws CIException;

    /**
     * Either returns a problem report or updated Poll Server info
     */
    public AsyncProxyTokenVO save(String campaignGroupId) throws CIException;

    /**
     * The name and code are passed as two separate strings, and the code matches the code field of
     * CampaignGroupVO. The boolean overrideExisting travels with them.
     */
    public AsyncProxyTokenVO saveAs(String campaignGroupId, String name, String code, boolean overrideExisting) throws CIException;
    
    public AsyncProxyTokenVO getProperties(String campaignGroupId) throws CIException;
   
    /**
     * Unlike getProperties, this takes a whole CampaignGroupVO rather than an identifier string,
     * so the caller must already hold the group's value object.
     */
    public AsyncProxyTokenVO refreshProperties(CampaignGroupVO campGroupVO) throws CIException;
    
    public AsyncProxyTokenVO updateCustomDetail(String campaignGroupId, CustomDetailPageVO customDetailPageVO) throws CIException;
    
    public AsyncProxyTokenVO getMembers(String campaignGroupId) throws CIException;
    
    public AsyncProxyTokenVO getPotentialMembers(String campaignGroupId) throws CIException;
    
    /**
     * Members are given as a list of identifier strings, the same form that executeCampaignList
     * takes.
     */
    public AsyncProxyTokenVO updateMembers(String campaignGroupId, List<String> memberIds) throws CIException;

    public AsyncProxyTokenVO getAccessControls(String campaignGroupId) throws CIException;
    
    public AsyncProxyTokenVO updateAccessControls(String campaignGroupId, List<AccessControlVO> accessControlVOs) throws CIException;    
    
    public AsyncProxyTokenVO getAllNotifications(String campaignGroupId) throws CIException;
    
    public AsyncProxyTokenVO updateNotifications(String campaignGroupId, List<NotificationVO> notifications) throws CIException;    
    
    /**
     * Notifications are named here by identifier strings, while updateNotifications takes full
     * NotificationVO objects and getAllNotifications takes only the group identifier.
     */
    public AsyncProxyTokenVO getNotifications( String campaignGroupId, List<String> notifications ) throws CIException;
    
    public AsyncProxyTokenVO updateNotification(String campaignGroupId, NotificationVO notification) throws CIException;   
  
    public AsyncProxyTokenVO getNotification(String campaignGroupId, String notificationId) throws CIException;   
    
    public AsyncProxyTokenVO executeCampaignList(String campaignGroupId, List<String> memberIds) throws CIException;
    
    /**
     * waitUntilExecutionEnds is a primitive boolean and cannot be null. The execution date is
     * passed apart from the request object.
     */
    public AsyncProxyTokenVO execute(final String groupId, final CampaignGroupExecutionRequestVO executionRequestVO, 
            final boolean waitUntilExecutionEnds, final Date executionDate) throws CIException;
    
    public AsyncProxyTokenVO getOptCampaignsToExecute(String groupId, Date reportDate) throws CIException;
    
    /**
     * getOptCampaignsToGenData
     * 
     * @param  groupId 
     * @param  reportDate
     * @return AsyncProxyTokenVO
     * @throws CIException
     */
    public AsyncProxyTokenVO getOptCampaignsToGenData(String groupId, Date reportDate) throws CIException;

    /**
     * refreshOptData is a primitive boolean, unlike quickSend on the schedule calls, so it always
     * carries true or false.
     */
    public AsyncProxyTokenVO optimize(String groupId, Date reportDate, boolean refreshOptData) throws CIException;

	public AsyncProxyTokenVO optimizeValidation(String campGroupId, Date executionDate) throws CIException;
	
    public AsyncProxyTokenVO getSchedules(String groupId) throws CIException;
    
    public AsyncProxyTokenVO updateSchedules(String groupId, List<CampaignScheduleVO> schedules) throws CIException;
    
    /**
     * quickSend is a boxed Boolean, so null is a possible argument besides true and false.
     * sendAdhocSchedules takes the same three parameters.
     */
    public AsyncProxyTokenVO sendSchedules(String groupId, List<String> campaignIds, Boolean quickSend) throws CIException;
    
    public AsyncProxyTokenVO sendAdhocValidation(String campaignGroupId, List<String> campaignIds) throws CIException;
    
    public AsyncProxyTokenVO sendAdhocSchedules(String groupId, List<String> campaignIds, Boolean quickSend) throws CIException;
    
    public AsyncProxyTokenVO removeSchedules(String groupId, List<String> campaignIds) throws CIException;

    public AsyncProxyTokenVO syncSchedule(String groupId, String campaignId) throws CIException;
    
    public AsyncProxyTokenVO validateSchedules(String groupId, List<CampaignScheduleVO> schedules) throws CIException;

    public AsyncProxyTokenVO getActualAndPlannedExecutions(String groupId, Date reportDate, String executionID, String tab) throws CIException;
    
    public AsyncProxyTokenVO getExecutionHistory(String groupId) throws CIException;
    
    /**
     * This takes a campaign identifier, not a group identifier. The list form below takes both a
     * group identifier and campaign identifiers.
     */
    public AsyncProxyTokenVO deleteExecutionOccurrences(String campaignId) throws CIException;
	
    /**
     * List form of deleteExecutionOccurrences for member campaigns of the given group.
     */
    public AsyncProxyTokenVO deleteExecutionOccurrencesList(String groupId, List<String> campaignIds) throws CIException;

    public AsyncProxyTokenVO getOptimizationSettings(String groupId) throws CIException;
    
    /**
     * Optimization settings, optimization group data and the optimization method are each read or
     * written through their own separate calls.
     */
    public AsyncProxyTokenVO updateOptimizationSettings(String groupId, OptimizationSettingsVO optimizationSettings) throws CIException;
    
    public AsyncProxyTokenVO getCustomDetailsForOptimization(String groupId) throws CIException;

    public AsyncProxyTokenVO getCustomDetailTagsForOptimization(String groupId) throws CIException;
    
    public AsyncProxyTokenVO getOptimizationGroupData(String groupId) throws CIException;
    
    public AsyncProxyTokenVO updateOptimizationGroupData(String groupId, OptimizationGroupDataVO optimizationGroupData) throws CIException;
    
    public AsyncProxyTokenVO generateOptimizationData(String groupId, Date reportDate) throws CIException;
    
    public AsyncProxyTokenVO validateGroup(String groupId) throws CIException;
    
    public AsyncProxyTokenVO getScenarios(String groupId) throws CIException;
    
    /**
     * The parameter order is newOptimizationMethod then groupId, the reverse of
     * updateOptimizationMethod. Both are strings, so a swapped call still compiles, and callers
     * must keep the order each method declares.
     */
    public AsyncProxyTokenVO promptForOptimizationMethodChange(String newOptimizationMethod, String groupId) throws CIException;
    
    public AsyncProxyTokenVO updateOptimizationMethod(String groupId, String newOptimizationMethod) throws CIException;
    
    public AsyncProxyTokenVO getSelectionSummary(String groupId) throws CIException;

    /**
     * Like the other group-scoped calls, this takes only the group's identifier string.
     */
    public AsyncProxyTokenVO publishCampaignGroup(String campGroupId) throws CIException;

}
