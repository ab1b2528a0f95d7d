package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.List;

/**
 * Class CHandRHNodeDataDO is an extension of NodeDataDO and is implemented to accommodate
 * ContactHistory and ResponseHistory nodes. The node holds a SubjectDO
 * and the variables configured for the node.
 *
 */
public class CHandRHNodeDataDO extends NodeDataDO {
    private static final long serialVersionUID = 1L;

    private SubjectDO _subject;
    /**
     * Raw list that starts null until set. No element type is enforced.
     */
    private List _variables;

    public CHandRHNodeDataDO() {
        super();
    }

    public CHandRHNodeDataDO(String nodeID){
        super(nodeID);
    }

    public CHandRHNodeDataDO(String nodeId, String nodeName){
        // Delegates to the ID constructor first, then sets the display name.
        this(nodeId);
        setNodeName(nodeName);
    }

    public SubjectDO getSubject(){
        return _subject;
    }

    public void setSubject(SubjectDO subject){
        this._subject = subject;
    }

    public List getVariables(){
        return _variables;
    }

    public void setVariables(List variables){
        this._variables = variables;
    }

    private java.util.List<String> _channels;

    public java.util.List<String> getChannels() {
        return _channels;
    }

    public void setChannels(java.util.List<String> channels) {
        _channels = channels;
    }
}
