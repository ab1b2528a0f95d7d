/*
 * Node data for a cross-table node, holding the row and column criteria, the output variable and
 * the nested table of output values as plain fields. The no-argument constructor leaves everything
 * unset. The other constructor passes the node ID to NodeDataDO and then sets the node name.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.List;

/**
 * Node data of an inbound cross-table node: the row and column criteria (one or two input data
 * items), the output variable, and the table of values it assigns for each row and column.
 */
public class CrossTableNodeDataDO extends NodeDataDO {

    private static final long serialVersionUID = 1L;

    public CrossTableNodeDataDO() {
    }

    public CrossTableNodeDataDO(String nodeId, String nodeName) {
        super(nodeId);
        setNodeName(nodeName);
    }

    private CrossTableCriteriaDO _rowCriteria;

    private CrossTableCriteriaDO _columnCriteria;

    private IBVariableDO _outputVariable;

    /**
     * Nested lists of IBVariableValueDO values for the output variable. The setter stores the list
     * reference it is given, and the getter returns that same reference.
     */
    private List<List<IBVariableValueDO>> _crossTable;

    /**
     * The flag is only stored and returned. Setting it leaves _columnCriteria as it is.
     */
    private boolean _usingSingleInputVariable;

    public CrossTableCriteriaDO getRowCriteria() {
        return _rowCriteria;
    }

    public void setRowCriteria(CrossTableCriteriaDO rowCriteria) {
        _rowCriteria = rowCriteria;
    }

    public CrossTableCriteriaDO getColumnCriteria() {
        return _columnCriteria;
    }

    public void setColumnCriteria(CrossTableCriteriaDO columnCriteria) {
        _columnCriteria = columnCriteria;
    }

    public IBVariableDO getOutputVariable() {
        return _outputVariable;
    }

    public void setOutputVariable(IBVariableDO outputVariable) {
        _outputVariable = outputVariable;
    }

    public List<List<IBVariableValueDO>> getCrossTable() {
        return _crossTable;
    }

    public void setCrossTable(List<List<IBVariableValueDO>> crossTable) {
        _crossTable = crossTable;
    }

    public boolean getUsingSingleInputVariable() {
        return _usingSingleInputVariable;
    }

    public void setUsingSingleInputVariable(boolean usingSingleInputVariable) {
        _usingSingleInputVariable = usingSingleInputVariable;
    }
}
