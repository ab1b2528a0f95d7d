/*
 * Shows a box plot bound directly to the view's data model. init looks up the X, Y, GROUP and STAT
 * variable names, assigns each to a role on one BoxPlotComponent, applies any where clause, turns
 * on fill and adds the component. print, setupMenu and term all work on that one component.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BoxPlotComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

/**
 * Viewer for box plot charts.
 */

public class BoxPlotBIP extends GraphView {

	private BoxPlotComponent box;

	public boolean canSave() {
		return true;
	}

	public void init() throws ResultViewException, Exception {
		super.init();
		String x_var = getVariableName("X");
		String y_var = getVariableName("Y");
		String group_var = getVariableName("GROUP");
		String stat_var = getVariableName("STAT");
		box = new BoxPlotComponent();
		box.setDataSource(dataModel);
		box.setRole(y_var, "Y");
		box.setRole(stat_var, "Statistic");
		// The Y and Statistic roles are always set; X and GROUP are set only when a variable name
		// was found for them.
		if (x_var != null)
			box.setRole(x_var, "X");
		if (group_var != null)
			box.setRole(group_var, "GROUP");
		if (where_var != null)
			box.applyWhereClause(whereClause, true);
		box.getChart().setFillOn(true);
		setLayout(new BorderLayout());
		add(box);
	}

	public void print() {
		Print.print(box);
	}

	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);
		if (box != null) {
			m_popup = box.getPopupMenu();
		}
		setupEditMenu(menu, m_popup);
	}

	public void term() {
		if (box != null) {
			remove(box);
			box.dispose();
			box = null;
		}
		super.term();
	}
}
