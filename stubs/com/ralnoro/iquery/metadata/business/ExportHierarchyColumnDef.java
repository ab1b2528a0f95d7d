/*
 * Stand-in for the platform query engine's column definition of an exported hierarchy (com.ralnoro.iquery.metadata.business.ExportHierarchyColumnDef), a type that 020's
 * export of a model's metadata names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportHierarchyColumnDef {

    // ---- members used by the cycle's callers
    com.ralnoro.metadata.remote.Cube getCube();

    com.ralnoro.metadata.remote.Dimension getDim();

    com.ralnoro.metadata.remote.Hierarchy getHier();

    com.ralnoro.metadata.remote.Level getLev();

    com.ralnoro.metadata.remote.Column getCol();

    /** The position of the level's members in the exported row. */
    int getPosition();
}
