/*
 * Describes a task change by task id and int type code, optionally with a problem report id.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventObject;

public class ProcessEvent extends EventObject {
	private String _taskId;
	private int _type;
	private String _problemReportId;
	
    /**
     * Short form leaves the problem report id unset, so getProblemReportId returns null.
     */
    public ProcessEvent(Object source, String taskId, int type) {
        super( source );
        _taskId = taskId;
        _type = type;
    }
    
    public ProcessEvent(Object source, String taskId, int type, 
    		String problemReportId) {
        super( source );
        _taskId = taskId;
        _type = type;
        _problemReportId = problemReportId;
    }
    
    public String getTaskId() {
    	return _taskId;
    }
    public int getType() {
    	return _type;
    }
    public String getProblemReportId() {
    	return _problemReportId;
    }
}
