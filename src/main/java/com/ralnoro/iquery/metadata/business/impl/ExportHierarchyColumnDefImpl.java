/*
 * Holds one column's place in an OLAP structure: its cube, dimension, hierarchy, level and an
 * integer position. All fields are final, are set once in the constructor and are returned by the
 * getters as given.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.business.ExportHierarchyColumnDef;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.Cube;
import com.ralnoro.metadata.remote.Dimension;
import com.ralnoro.metadata.remote.Hierarchy;
import com.ralnoro.metadata.remote.Level;

public class ExportHierarchyColumnDefImpl implements ExportHierarchyColumnDef {
    private final Cube _cube;
    private final Hierarchy _hier;
    private final Dimension _dim;
    private final Level _lev;
    private final Column _col;
    private final int _position;

    /**
     * The arguments come in the order cube, dimension, hierarchy, level, column, position, which
     * differs from the order of the field declarations, and none of them is checked for null.
     */
    public ExportHierarchyColumnDefImpl(Cube cube, Dimension dim, Hierarchy hier, Level lev, Column col, int position) {
        _cube = cube;
        _dim = dim;
        _hier = hier;
        _lev = lev;
        _col = col;
        _position = position;
    }

    @Override
    public String toString() {
        // The cube and the column are both tagged c in this string, so the first c is the cube and
        // the last one is the column.
        return "{ExportHierarchyColumnDef:c=" + _cube +",d=" + _dim + ",h=" + _hier+",l=" + _lev+",p=" + _position+",c=" + _col + "}";
    }

    @Override
    public Cube getCube() {
        return _cube;
    }

    @Override
    public Hierarchy getHier() {
        return _hier;
    }

    @Override
    public Dimension getDim() {
        return _dim;
    }

    @Override
    public Level getLev() {
        return _lev;
    }

    @Override
    public Column getCol() {
        return _col;
    }

    @Override
    public int getPosition() {
        return _position;
    }
}
