/*
 * Stand-in for the platform query engine's column definition of an exported hierarchy (com.ralnoro.iquery.metadata.business.ExportHierarchyColumnDef), a type that 020's
 * export of a model's metadata names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportHierarchyColumnDef {

    // ---- members used by the cycle's callers (issue 24k)
    com.ralnoro.iquery.metadata.physical.Cube getCube();

    com.ralnoro.iquery.metadata.physical.Dimension getDim();

    com.ralnoro.iquery.metadata.physical.Hierarchy getHier();

    com.ralnoro.iquery.metadata.physical.Level getLev();

    com.ralnoro.iquery.metadata.physical.Column getCol();

    /** The position of the level's members in the exported row. */
    int getPosition();
}
