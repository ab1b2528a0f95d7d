/*
 * Serves the approval notification data through the same action flow as its parent, but the list
 * sent holds only the flow's notification named "Approval".
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;

import java.util.ArrayList;
import java.util.List;

public class CampaignGetApprovalNotificationDataAction extends CampaignGetNotificationDataAction
{
	@Override
	protected List getNotificationsCollection(FlowInterface flow) throws Exception
	{
		NotificationDO ndo = flow.getNotification("Approval");
		List ndos = new ArrayList();
		ndos.add(ndo);
		return ndos;
	}
}
