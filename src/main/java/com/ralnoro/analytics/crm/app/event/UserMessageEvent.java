/*
 * Wraps a single UserMessageDO, held as given, for delivery to UserMessageListener
 * implementations.
 */
package com.ralnoro.analytics.crm.app.event;

import com.ralnoro.analytics.crm.client.UserMessageDO;

import java.util.EventObject;

public class UserMessageEvent extends EventObject {
	private UserMessageDO _userMsg;
	
    public UserMessageEvent(Object source, UserMessageDO userMsg ) {
        super( source );
        _userMsg = userMsg;
    }

    public UserMessageDO getUserMessage() {
    	return _userMsg;
    }
}
