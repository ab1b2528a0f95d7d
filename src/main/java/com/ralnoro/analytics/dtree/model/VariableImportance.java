/*
 * Keeps a copy of variable names, column ids and a two-dimensional importance table, built once in
 * the constructor and read back through getters.
 */
package com.ralnoro.analytics.dtree.model;

import java.io.Serializable;

public class VariableImportance implements Serializable {

	private String[] variables;
	private short[] columnids;
	private double[][] importance;

	/**
	 * If any argument is null the constructor returns at once and all three fields stay null.
	 * Every copied row takes the width of values[0], so values needs at least one row; null names
	 * are stored as empty strings.
	 */
	public VariableImportance(String[] vars, short[] columns, double[][] values) {
		if (vars == null || columns == null || values == null) {
			return;
		}
		this.variables = new String[vars.length];
		this.columnids = new short[columns.length];
		int colIdx = values[0].length;
		this.importance = new double[values.length][colIdx];
		
		for (int i=0; i<vars.length; i++) {
			if (vars[i] == null) {
				this.variables[i] = "";
			} else {
				this.variables[i] = vars[i];
			}
		}
		
		for (int j=0; j<columns.length; j++) {
			this.columnids[j] = columns[j];
		}

		for (int k=0; k<values.length; k++) {
			for (int m=0; m<values[k].length; m++) {
				this.importance[k][m] = values[k][m];
			}
		}
	}
	
	/**
	 * The getters hand out the internal arrays themselves, so a caller's changes alter this
	 * object.
	 */
	public String[] getVariables() {
		return this.variables;
	}
	
	public short[] getColumnids() {
		return this.columnids;
	}
	
	public double[][] getImportance() {
		return this.importance;
	}
	
}
