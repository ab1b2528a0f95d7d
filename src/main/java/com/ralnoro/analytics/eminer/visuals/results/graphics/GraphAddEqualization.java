package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.graphics.silk.LatticeComponent;

/**
 * Sets how a lattice's cells share their axes (equalization by row or column): the viewer's own
 * equalization of lattice graphs.
 */
public class GraphAddEqualization extends com.ralnoro.analytics.spkviewer.visuals.results.graphics.GraphAddEqualization {
	public GraphAddEqualization(LatticeComponent lattice, int eq_count, boolean RowX, boolean RowY, boolean ColX, boolean ColY) {
		super(lattice, eq_count, RowX, RowY, ColX, ColY);
	}

	public GraphAddEqualization(LatticeComponent lattice, int eq_count, String[] axisvar_Array, String[] eqvar_Array,
			String[] setxvar_Array, String[] setyvar_Array) {
		super(lattice, eq_count, axisvar_Array, eqvar_Array, setxvar_Array, setyvar_Array);
	}
}
