package com.ralnoro.analytics.crm.flow.inbound.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The EventDataDO class holds information for an event (such as name,
 * description, and variables).
 * 
 */
public class EventDataDO extends InboundDO {
    
    private static final long serialVersionUID = 6L;
    
    /**
     * Both lists start empty so addRequestVar and addReplyVar work on a new object. Setting a list
     * to null makes the matching add method throw NullPointerException.
     */
    private List<IBVariableDO> _requestVars = new ArrayList<IBVariableDO>();

    private List<IBVariableDO> _replyVars = new ArrayList<IBVariableDO>();
    
    /**
     * Both timeouts start at -1, and timeoutEnabled starts false, until they are set.
     */
    private long _timeout = -1;

    private long _defaultTimeout = -1;

    private boolean _timeoutEnabled = false;

    public EventDataDO() {
        super();
        this.setObjectType("event");
    }

    public EventDataDO(String eventID, String eventName) {
        setId(eventID);
        setName(eventName);
        this.setObjectType("event");
    }

    /**
     * @return the _requestVars
     */
    public List<IBVariableDO> getRequestVars() {
        return _requestVars;
    }

    /**
     * @param variables
     *            the request variables to set
     */
    public void setRequestVars(List<IBVariableDO> variables) {
        this._requestVars = variables;
    }

    public void addRequestVar(IBVariableDO newVar) {
        this._requestVars.add(newVar);
    }

    /**
     * @return the _replyVars
     */
    public List<IBVariableDO> getReplyVars() {
        return _replyVars;
    }

    /**
     * @param replyVars
     *            the replyVars to set
     */
    public void setReplyVars(List<IBVariableDO> replyVars) {
        this._replyVars = replyVars;
    }

    public void addReplyVar(IBVariableDO newVar) {
        this._replyVars.add(newVar);
    }

    /**
     * @return the _timeout
     */
    public long getTimeout() {
        return _timeout;
    }

    /**
     * @param timeout
     *            the timeout to set
     */
    public void setTimeout(long timeout) {
        this._timeout = timeout;
    }

    /**
    * Gets the default timeout for this event
    */
    public long getDefaultTimeout() { 
        return _defaultTimeout; 
    }

    /**
    * Sets the default timeout for this event
    */
    public void setDefaultTimeout(long timeout) {
        _defaultTimeout = timeout; 
    }

    /**
     * @return the _timeoutEnabled
     */
    public boolean isTimeoutEnabled() {
        return _timeoutEnabled;
    }

    /**
     * Returns the same field as isTimeoutEnabled. Both accessor styles exist side by side.
     */
    public boolean getTimeoutEnabled() {
        return _timeoutEnabled;
    }

    /**
     * @param timeoutEnabled
     *            the timeoutEnabled to set
     */
    public void setTimeoutEnabled(boolean timeoutEnabled) {
        this._timeoutEnabled = timeoutEnabled;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Equality uses only the ID; name, variables and timeouts are ignored. getId() is called on
     * both objects, so the ID must be set before comparing or hashing.
     */
    @Override
    public boolean equals(Object obj) {
        boolean rval = false;
        if (obj instanceof EventDataDO) {
            rval = ((EventDataDO) obj).getId().equals(getId());
        }
        return rval;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing the same ID.
        return getId().hashCode();
    }

    /**
     * Returns a list of required request variables.
     * @return the list of required request variables.
     */
    public List<IBVariableDO> getRequiredRequestVars() {
       return getRequiredVars(_requestVars);
    }

    /**
     * Returns a list of required reply variables.
     * @return the list of required reply variables.
     */
    public List<IBVariableDO> getRequiredReplyVars() {
       return getRequiredVars(_replyVars);
    }

    /**
     * Returns a list of required variables.
     * @return the list of required variables.
     */
    private List<IBVariableDO> getRequiredVars(List<IBVariableDO> vars) {
       // A null list gives null, not an empty list. Otherwise the result is a new list of only the
       // required variables, in their original order, so changing it does not alter the event.
       if (vars == null)
          return null;
       List<IBVariableDO> requiredVars = new ArrayList<IBVariableDO>();
       Iterator<IBVariableDO> iter = vars.iterator();
       while (iter.hasNext()) {
          IBVariableDO var = iter.next();
          if (var.isRequired()) {
             requiredVars.add(var);
          }
       }
       return requiredVars;
    }

    private boolean _complexType;

    public boolean isComplexType() {
        return _complexType;
    }

    public void setComplexType(boolean complexType) {
        _complexType = complexType;
    }

    /**
     * @return the event as the client edits it: its timeouts and its request and reply variables
     */
    public EventVO toEventVO() {
        EventVO vo = new EventVO();
        vo.id = getId();
        vo.name = getName();
        vo.description = getDescription();
        vo.physicalName = getPhysicalName();
        vo.type = getType();
        vo.timeout = _timeout;
        vo.defaultTimeout = _defaultTimeout;
        vo.timeoutEnabled = _timeoutEnabled;
        vo.requestVars = toIBVariableVOs(_requestVars);
        vo.replyVars = toIBVariableVOs(_replyVars);
        vo.rdmModifiedDate = getRdmDateModified();
        return vo;
    }

    private static List<IBVariableVO> toIBVariableVOs(List<IBVariableDO> vars) {
        if (vars == null) {
            return null;
        }
        List<IBVariableVO> result = new ArrayList<IBVariableVO>(vars.size());
        for (IBVariableDO var : vars) {
            result.add(var == null ? null : var.toIBVariableVO());
        }
        return result;
    }
}
