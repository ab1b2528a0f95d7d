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

    // ---- members used by the cycle's callers (issue 24k)
    /** Whether the item comes from a cube (a measure or a hierarchy). */
    public boolean isOLAP() {
        return this == STRUCTURE_MEASURE || this == STRUCTURE_HIERARCHY;
    }
}
