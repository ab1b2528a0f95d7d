/*
 * Describes a change to a flow diagram by flow id, optional node id and int type code.
 */
package com.ralnoro.analytics.crm.app.event;

import java.util.EventObject;

public class DiagramEvent extends EventObject {
	private String _flowId;
    private String _nodeId;
	private int _type;
	
	/**
	 * Flow-level form: delegates with a null node id, so getNodeId returns null for events not
	 * tied to a node.
	 */
	public DiagramEvent( Object source, String flowId, int type ) {
		this( source, flowId, null, type );
	}

	
    public DiagramEvent(Object source, String flowId, String nodeId, int type) {
        super( source );
        _flowId = flowId;
        _nodeId = nodeId;
        _type = type;
    }
    public String getFlowId() {
    	return _flowId;
    }
    public String getNodeId() {
    	return _nodeId;
    }
    public int getType() {
    	return _type;
    }
}
