/*
 * Carries a log id and an int type code, set at construction, to LogListener implementations.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventObject;

public class LogEvent extends EventObject {
	private String _logId;
	private int _type;
	
    public LogEvent(Object source, String logId, int type) {
        super( source );
        _logId = logId;
        _type = type;
    }
    public String getLogId() {
    	return _logId;
    }
    public int getType() {
    	return _type;
    }
}
