// Stand-in for the platform query engine's data item implementation (com.ralnoro.iquery.metadata.business.impl.DataItemImpl):
// a label, a structure and an expression, as the risk client's OLAP viewer reads them.
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;

public class DataItemImpl implements DataItem {
    private final String _label;
    private final StructureOfDataItem _structure;
    private final Object _expression;

    public DataItemImpl(String label, StructureOfDataItem structure, Object expression) {
        _label = label;
        _structure = structure;
        _expression = expression;
    }

    public String getLabel() {
        return _label;
    }

    public StructureOfDataItem getStructure() {
        return _structure;
    }

    public Object getExpression() {
        return _expression;
    }

    public String toString() {
        return _label;
    }
}
