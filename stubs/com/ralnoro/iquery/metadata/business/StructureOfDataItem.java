// Stand-in for the platform query engine's structure of a data item (com.ralnoro.iquery.metadata.business.StructureOfDataItem):
// the values the risk client names.
package com.ralnoro.iquery.metadata.business;

public final class StructureOfDataItem {
    public static final StructureOfDataItem STRUCTURE_DATA = new StructureOfDataItem("Data");
    public static final StructureOfDataItem STRUCTURE_MEASURE = new StructureOfDataItem("Measure");
    public static final StructureOfDataItem STRUCTURE_HIERARCHY = new StructureOfDataItem("Hierarchy");
    private final String _name;
    private StructureOfDataItem(String name) {
        _name = name;
    }
    public String toString() {
        return _name;
    }
}
