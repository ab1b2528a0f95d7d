/*
 * Carries a campaign group id and an int type code, fixed at construction, to
 * CampaignGroupListener implementations; neither value is validated.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventObject;

public class CampaignGroupEvent extends EventObject {
	private String _groupId;
	private int _type;
	
    public CampaignGroupEvent(Object source, String groupId, int type) {
        super( source );
        _groupId = groupId;
        _type = type;
    }
    public String getCampaignGroupId() {
    	return _groupId;
    }
    public int getType() {
    	return _type;
    }
}
