/*
 * Callback contract for objects that receive campaign events.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventListener;

public interface CampaignListener extends EventListener {
	public void handleCampaignEvent( CampaignEvent event );
}
