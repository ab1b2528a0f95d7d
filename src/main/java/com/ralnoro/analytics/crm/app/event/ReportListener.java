/*
 * Callback contract for objects that receive report events.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventListener;

public interface ReportListener extends EventListener {
	public void handleReportEvent( ReportEvent event );
}
