/*
 * Report notification carrying only an int type code; no id or payload is attached.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventObject;

public class ReportEvent extends EventObject {
	private int _type;
	
    public ReportEvent(Object source, int type) {
        super( source );
        _type = type;
    }

    public int getType() {
    	return _type;
    }
}
