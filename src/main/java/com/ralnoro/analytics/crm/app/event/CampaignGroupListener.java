/*
 * Callback contract for objects notified of campaign group events.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventListener;

public interface CampaignGroupListener extends EventListener {
	public void handleCampaignGroupEvent( CampaignGroupEvent event );
}
