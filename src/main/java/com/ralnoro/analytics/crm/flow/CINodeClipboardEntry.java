package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * bean framework holding information to paste a node on/into a flowchart canvas.
 * 
 */
public class CINodeClipboardEntry implements Serializable {
    /**
     * Entries are Serializable, so every object held in the fields, including values put into the
     * additional data map, must itself be serializable for the entry to serialize.
     */
    private static final long serialVersionUID = 1L;

    private NodeDO _nodeDO = null;
    private NodeDataDO _nodeDataDO = null;
    private ProblemReport _problemReport = null;
    private List<CINodeID> _nodePrecedentList = null;
    private Object _additionalNodeData = null;

    /**
     * node copied from a generated node
     */
    public static final String NO_GENERATED_CELLS_COPIED = "NoGeneratedCellsCopied";

    /**
     * @param nodeDO
     * @param nodeDataDO
     * @throws ApplicationException
     */
    public CINodeClipboardEntry(NodeDO nodeDO, NodeDataDO nodeDataDO) throws ApplicationException {
        // Passes a null report, which hasProblem treats as no problems.
        this(nodeDO, nodeDataDO, null);
    }

    public CINodeClipboardEntry() {
        super();
    }

    /**
     * @param nodeDO
     * @param nodeDataDO
     * @param pr
     * @throws ApplicationException
     */
    public CINodeClipboardEntry(NodeDO nodeDO, NodeDataDO nodeDataDO, ProblemReport pr) throws ApplicationException {
        super();

        setNodeDO(nodeDO);
        setNodeDataDO(nodeDataDO);
        setProblemReport(pr);
    }

    /**
     * @return Returns the nodeDO.
     */
    public NodeDO getNodeDO() {
        return _nodeDO;
    }

    /**
     * @param nodeDO The nodeDO to set.
     */
    public void setNodeDO(NodeDO nodeDO) {

        _nodeDO = nodeDO;
    }

    /**
     * @return Returns the nodeDataDO.
     */
    public NodeDataDO getNodeDataDO() {
        return _nodeDataDO;
    }

    /**
     * @param nodeDataDO The nodeDataDO to set.
     * @throws ApplicationException
     */
    public void setNodeDataDO(NodeDataDO nodeDataDO) throws ApplicationException {
        _nodeDataDO = nodeDataDO;
    }

    /**
     * @return node id
     */
    public String getNodeID() {
        // Name and id come from the node DO and the description from the node data DO; each is
        // null when its source is missing.
        if (_nodeDO != null) {
            return _nodeDO.getId();
        }
        return null;
    }

    /**
     * @return Returns the node name.
     */
    public String getNodeName() {
        if (_nodeDO != null) {
            return _nodeDO.getNodeName();
        }
        return null;
    }

    /**
     * @return Returns the nodeDescription.
     */
    public String getNodeDescription() {
        if (_nodeDataDO != null) {
            return _nodeDataDO.getNodeDescription();
        }
        return null;
    }

    /**
     * @return Returns whether the node data is valid to paste
     */
    public boolean isValidToPaste() {
        // Pasting needs node data and an empty or absent problem report; the node DO itself is not
        // checked here.
        if (_nodeDataDO != null && !hasProblem()) {
            return true;
        }
        return false;
    }

    /**
     * @return whether the problem report holds problems
     */
    public boolean hasProblem() {
        // A missing report counts as no problems.
        if (getProblemReport() == null) {
            return false;
        }
        ProblemReport pr = getProblemReport();
        return ProblemReport.hasProblems(pr);
    }

    /**
     * @return problem report
     */
    public ProblemReport getProblemReport() {
        return _problemReport;
    }

    /**
     * @param problemReport
     */
    public void setProblemReport(ProblemReport problemReport) {
        _problemReport = problemReport;
    }

    /**
     * @param maProblem
     */
    public void addProblem(MAProblem maProblem) {
        // The report is created on first use, so entries built without one can still collect
        // problems.
        if (_problemReport == null) {
            _problemReport = new ProblemReport();
        }
        ProblemReport.addProblem(maProblem, _problemReport);
    }

    /**
     * @return Returns the nodes nodePrecedentList.
     */
    public List<CINodeID> getNodePrecedentList() {
        return _nodePrecedentList;
    }

    /**
     * @param nodePrecedentList The nodePrecedentList to set.
     */
    public void setNodePrecedentList(List<CINodeID> nodePrecedentList) {
        _nodePrecedentList = nodePrecedentList;
    }

    /**
     * @return whether this node is a generated node
     */
    public boolean isGeneratedNode() {
        if (getNodeDO() == null) {
            return false;
        }
        return getNodeDO().isGeneratedNode();
    }

    /**
     * @return the node type, or -1 if there is no node
     */
    public int getNodeType() {
        if (getNodeDO() == null) {
            return -1;
        }
        return getNodeDO().getNodeType();
    }

    /**
     * @return node data
     */
    public Object getAdditionalNodeData() {
        return _additionalNodeData;
    }

    /**
     * @param additionalNodeData
     */
    public void setAdditionalNodeData(Object additionalNodeData) {
        _additionalNodeData = additionalNodeData;
    }

    /**
     * @param propName
     * @return the property value, or null if the additional data is not a map
     */
    public Object getAdditionalNodeProperty(String propName) {
        // Returns null both for an absent key and when the additional data is not a map, so
        // callers cannot tell those cases apart.
        if (getAdditionalNodeData() instanceof Map) {
            return ((Map)_additionalNodeData).get(propName);
        }
        return null;
    }

    /**
     * @param propName
     * @param propValue
     */
    public void addAdditionalNodeProperty(String propName, Object propValue){
        // A map is created only when there is no additional data; if the data is some other
        // object, the property is dropped and that object is kept.
        if (getAdditionalNodeData() == null) {
            setAdditionalNodeData(new HashMap<String, Object>());
        }
        Object map = getAdditionalNodeData();
        if (map instanceof Map) {
            ((Map<String, Object>)map).put(propName, propValue);
        }
    }
}
