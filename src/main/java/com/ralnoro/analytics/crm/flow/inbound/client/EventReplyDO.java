package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Class EventReplyDO is an entity object represents the return value and output
 * variables of an inbound event.
 * 
 */
public class EventReplyDO extends BaseDO {
    private static final long serialVersionUID = 2L;
    
    /**
     * The event name starts as an empty string and the reply list starts empty, so addReplyVar
     * works on a new object.
     */
    private String _eventName = "";
    
    private List _replyVars = new ArrayList();

    public EventReplyDO(){
    }

    public EventReplyDO(String eventName){
        setEventName(eventName);
    }

    /**
     * @return the _eventName
     */
    public String getEventName() {
        return _eventName;
    }

    /**
     * @param eventName
     *            the _eventName to set
     */
    public void setEventName(String eventName) {
        this._eventName = eventName;
    }

    public List getReplyVars(){
        return _replyVars;
    }
    public void setReplyVars(List replyVars){
        // Accepts any raw List, while addReplyVar adds IBVariableDO elements. A null list here
        // makes addReplyVar throw NullPointerException.
        this._replyVars = replyVars;
    }

    public void addReplyVar(IBVariableDO newVar){
        this._replyVars.add(newVar);
    }
}
