// Stand-in for the platform query engine's structure of a data item (com.ralnoro.iquery.metadata.business.StructureOfDataItem):
// the values the risk client names.
package com.ralnoro.iquery.metadata.business;

public final class StructureOfDataItem {
    public static final StructureOfDataItem STRUCTURE_DATA = new StructureOfDataItem("Data");
    public static final StructureOfDataItem STRUCTURE_MEASURE = new StructureOfDataItem("Measure");
    public static final StructureOfDataItem STRUCTURE_HIERARCHY = new StructureOfDataItem("Hierarchy");
    // the structures of the business model objects' data items
    public static final StructureOfDataItem STRUCTURE_COLUMN = new StructureOfDataItem("Column");
    public static final StructureOfDataItem STRUCTURE_DIMENSION = new StructureOfDataItem("Dimension");
    public static final StructureOfDataItem STRUCTURE_LEVEL = new StructureOfDataItem("Level");
    public static final StructureOfDataItem STRUCTURE_NAMED_SET = new StructureOfDataItem("NamedSet");
    public static final StructureOfDataItem STRUCTURE_CALCULATED_MEMBER = new StructureOfDataItem("CalculatedMember");
    private final String _name;
    private StructureOfDataItem(String name) {
        _name = name;
    }
    public String toString() {
        return _name;
    }

    // ---- members used by the cycle's callers
    /** Whether the item comes from a cube (a measure, hierarchy, dimension, level, named set or calculated member). */
    public boolean isOLAP() {
        return this == STRUCTURE_MEASURE || this == STRUCTURE_HIERARCHY || this == STRUCTURE_DIMENSION
            || this == STRUCTURE_LEVEL || this == STRUCTURE_NAMED_SET || this == STRUCTURE_CALCULATED_MEMBER;
    }
}
