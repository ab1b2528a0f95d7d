package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;

import java.util.List;

/**
 * Both lists start null, and the getters return the stored list itself. The raw fields hold
 * whatever the typed setters were given.
 */
public class CampaignNotificationDataDO {

	private List userGroupList;	
	private List notificationsList;
	
    
    /**
     * default ctor
     */
    public CampaignNotificationDataDO() {
    }
    
    /**
	 * @return the user groups
	 */
	public List<UserAndGroupDO> getUserGroupDO() {
		return this.userGroupList;
	}

	/**
	 * @param userGroupDO the user groups
	 */
	public void setUserGroupDO(List<UserAndGroupDO> userGroupDO) {
		this.userGroupList = userGroupDO;
	}

    /**
     * @return Returns the notificationsList.
     */
    public List<NotificationDO> getNotificationsList() {
        return notificationsList;
    }

    /**
     * @param in The notificationsList to set.
     */
    public void setNotificationsList(List<NotificationDO> in) {
        this.notificationsList = in;
    }
    
}
