package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

/**
 * A data transfer class containing process node 
 * information relevant to the flow edit process.
 */
public class ProcessNodeDataDO extends NodeDataDO {
	/**
	 * Version
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The process handled by this node
	 */
	private ProcessDO _process;

	/**
	 * False until setCustomNode changes it.
	 */
	private boolean _customNode = false;
	
    /**
     * Constructor
     */
    public ProcessNodeDataDO() { }
    
    /**
     * Constructor
     * @param nodeID the node id
     */
    public ProcessNodeDataDO(String nodeID){super(nodeID);} 
    
    /**
     * Constructor
     * @param nodeId the node id
     * @param nodeName the node name
     */
    public ProcessNodeDataDO(String nodeId,String nodeName) {
    	// Delegates so the node id is set before the name.
    	this(nodeId);
        setNodeName(nodeName);
    }

    /**
     * @return ProcessDO The process this node handles
     */
	public ProcessDO getProcess(){
    	return _process;
    }

    /**
     * @param process the process this node handles
     */
    public void setProcess(ProcessDO process){
    	_process = process;
    }
    
    /**
     * @return TRUE if a custom node
     */
    public boolean isCustomNode() { return _customNode; }
    
    /**
     * @param flag true if a custom node
     */
    public void setCustomNode(boolean flag) { _customNode = flag; }

    private boolean _userUpdatedProcessFlag;

    public boolean isUserUpdatedProcessFlag() {
        return _userUpdatedProcessFlag;
    }

    public void setUserUpdatedProcessFlag(boolean userUpdatedProcessFlag) {
        _userUpdatedProcessFlag = userUpdatedProcessFlag;
    }
}
