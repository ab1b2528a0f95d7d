package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.List;

/**
 * A data transfer class containing the data relevant to the flow start node.
 */
public class StartNodeDataDO extends NodeDataDO {
	/**
	 * Version
	 */
	private static final long serialVersionUID = 1L;
    
	/**
	 * The event that triggers the flow
	 */
	private EventDataDO _event;
    
	 /**
     * The input variables of the flow.
     */
    private List<IBVariableDO> _inputVariables;
    
	/**
	 * The id of the event that triggers the flow
	 */
	private String _eventId;
    
	/**
	 * Whether error values are provided.
	 */
	private boolean _provideErrorValues = true;
        
	/**
	 * Constructor
	 */
	public StartNodeDataDO() { }
    
	/**
	 * Constructor
	 * @param nodeID the node id
	 */
	public StartNodeDataDO(String nodeID){super(nodeID);}
    
    /**
     * Constructor
     * @param nodeId the node id
     * @param nodeName the node name
     */
    public StartNodeDataDO(String nodeId,String nodeName){
        // Delegates so the node id is set before the name.
        this(nodeId);
        setNodeName(nodeName);
    }
    
    /**
     * @return the id of the event that triggers the flow.
     */
    public String getEventId() {
        return _eventId;
    }
    
    /**
     * @param eventId the id of the event that triggers the flow.
     */
    public void setEventId(String eventId) {
        // The event id and the event are stored separately; setting one does not change the other.
        _eventId = eventId;
    }
    
    /**
     * @return the event that triggers the flow.
     */
    public EventDataDO getEvent() {
        return _event;
    }
    
    /**
     * @param event the event that triggers the flow.
     */
    public void setEvent(EventDataDO event) {
        _event = event;
    }
    
    /**
     * @return provideErrorValues setting.
     */
    public boolean getProvideErrorValues() {
        // True until setProvideErrorValues(false) is called.
        return _provideErrorValues;
    }
    
    /**
     * @param flag the provideErrorValues setting.
     */
    public void setProvideErrorValues(boolean flag) {
        _provideErrorValues = flag;
    }
    
	/**
	 * @return Returns the inputVariables.
	 */
	public List<IBVariableDO> getInputVariables() {
		// Null until set. The stored list itself is returned, so changes by callers affect this
		// node.
		return _inputVariables;
	}

	/**
	 * @param inputVariables The inputVariables to set.
	 */
	public void setInputVariables(List<IBVariableDO> inputVariables) {
		this._inputVariables = inputVariables;
	}	       

    /** The physical name of the event that starts the flow. */
    private String _eventPhysicalName;

    public String getEventPhysicalName() {
        return _eventPhysicalName;
    }

    public void setEventPhysicalName(String eventPhysicalName) {
        _eventPhysicalName = eventPhysicalName;
    }

    private com.ralnoro.analytics.crm.notification.client.NotificationDO _notificationSource;

    public com.ralnoro.analytics.crm.notification.client.NotificationDO getNotificationSource() {
        return _notificationSource;
    }

    public void setNotificationSource(com.ralnoro.analytics.crm.notification.client.NotificationDO notificationSource) {
        _notificationSource = notificationSource;
    }
}
