/*
 * Stand-in for the platform query engine's structure of a model's data (com.ralnoro.iquery.metadata.StructureOfData):
 * relational, OLAP, or (a new one) neither, as a model without data sources has.
 */
package com.ralnoro.iquery.metadata;

public class StructureOfData {

    public static final StructureOfData RELATIONAL = new StructureOfData(true, false);
    public static final StructureOfData OLAP = new StructureOfData(false, true);

    private final boolean _relational;
    private final boolean _olap;

    public StructureOfData() {
        this(false, false);
    }

    private StructureOfData(boolean relational, boolean olap) {
        _relational = relational;
        _olap = olap;
    }

    public boolean isRelational() {
        return _relational;
    }

    public boolean isOLAP() {
        return _olap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StructureOfData && ((StructureOfData) o)._relational == _relational && ((StructureOfData) o)._olap == _olap;
    }

    @Override
    public int hashCode() {
        return (_relational ? 1 : 0) + (_olap ? 2 : 0);
    }

    @Override
    public String toString() {
        return _relational ? "Relational" : _olap ? "OLAP" : "None";
    }
}
