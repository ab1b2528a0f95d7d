package com.ralnoro.analytics.crm.report.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

/**
 * A node (or other place) that uses variables, for the input variables report: its name, its type
 * or usage location, and the variable references it holds.
 */
public class NodeReportDataDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _nodeName;

    private String _nodeType;

    private List<VariableReferenceDO> _variableReferences;

    public NodeReportDataDO(String nodeName, String nodeType, List<VariableReferenceDO> variableReferences) {
        _nodeName = nodeName;
        _nodeType = nodeType;
        _variableReferences = variableReferences;
    }

    public String getNodeName() {
        return _nodeName;
    }

    public String getNodeType() {
        return _nodeType;
    }

    public List<VariableReferenceDO> getVariableReferences() {
        return _variableReferences;
    }
}
