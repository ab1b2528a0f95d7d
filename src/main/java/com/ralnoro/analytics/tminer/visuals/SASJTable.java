/*
 * A JTable that registers a separate NumberRenderer for Object, Double, Integer and String
 * columns; other column classes fall back to the Object renderer.
 */
package com.ralnoro.analytics.tminer.visuals;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Base class for tables with SAS specific renderers.
 */
public class SASJTable extends JTable {
	public SASJTable(TableModel model) {
		super( model);
		this.setDefaultRenderer(Object.class, new NumberRenderer());
		this.setDefaultRenderer(Double.class, new NumberRenderer());
		this.setDefaultRenderer(Integer.class, new NumberRenderer());
		this.setDefaultRenderer(String.class, new NumberRenderer());
	}
}
