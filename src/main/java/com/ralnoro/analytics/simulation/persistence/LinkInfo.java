/*
 * Plain bean describing one connection by ids: the source and target block ids are looked up in
 * the reader's block map, and the port ids are then resolved on those blocks. A null port id
 * leaves the link unconnected when it is read.
 */
package com.ralnoro.analytics.simulation.persistence;

public class LinkInfo {
    private String _id;
    private String _sourceBlock;
    private String _targetBlock;
    private String _sourcePort;
    private String _targetPort;

    public void setId(String id) {
        _id = id;
    }
    public String getId() {
        return _id;
    }

    public void setSourceBlock(String b) {
        _sourceBlock = b;
    }
    public String getSourceBlock() {
        return _sourceBlock;
    }
    public void setSourcePort(String p) {
        _sourcePort = p;
    }
    public String getSourcePort() {
        return _sourcePort;
    }
    public void setTargetBlock(String b) {
        _targetBlock = b;
    }
    public String getTargetBlock() {
        return _targetBlock;
    }
    public void setTargetPort(String p) {
        _targetPort = p;
    }
    public String getTargetPort() {
        return _targetPort;
    }
}
