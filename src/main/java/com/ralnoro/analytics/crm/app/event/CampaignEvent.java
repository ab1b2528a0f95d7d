/*
 * Carries a campaign id and an int type code, set once at construction, to CampaignListener
 * implementations.
 */
package com.ralnoro.analytics.crm.app.event;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;

import java.util.EventObject;

public class CampaignEvent extends EventObject {
	private String _campId;
	/**
	 * Any int is accepted; no range is enforced.
	 */
	private int _type;
	private CampaignDO _campRefData;
	
    public CampaignEvent(Object source, String campId, int type) {
        super( source );
        _campId = campId;
        _type = type;
    }
    public String getCampId() {
    	return _campId;
    }
    public int getType() {
    	return _type;
    }
}
