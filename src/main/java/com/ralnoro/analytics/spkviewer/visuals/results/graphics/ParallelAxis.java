/*
 * Draws a parallel-axis plot of the data model. Each AXIS variable is added as an axis role in the
 * order it was declared, and an optional COLOR variable sets the colour role. When a where
 * variable is present, rows are filtered by the where clause. The plot's popup menu supplies the
 * edit menu.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphVariable;
import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.ParallelAxisPlot;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class ParallelAxis extends GraphView {

	private ParallelAxisPlot paplot;
	private static Logger logger = Logger.getLogger(ParallelAxis.class);

	@Override
	public boolean canSave() {
		return true;
	}

	@Override
	public void init() throws ResultViewException, Exception {
		super.init();

		String color_var = getVariableName("COLOR");

		GraphVariable[] axis = getVariables("AXIS");
		paplot = new ParallelAxisPlot();
		paplot.setDataSource(dataModel);

		for (int i = 0; i < axis.length; i++) {
			paplot.addRole(axis[i].getName(), RoleInterface.ROLE_AXIS);
		}
		if (color_var != null) {
			paplot.setRole(color_var, RoleInterface.ROLE_COLOR);
		}
		// Only where_var decides whether filtering happens; whereClause is passed on unchanged.
		if (where_var != null) {
			logger.debug("ParallelAxisPlot:  applying where, whereClause="
					+ whereClause);
			paplot.applyWhereClause(whereClause, true);
		}
		// Axes are equalized, and values and major ticks are turned on for every axis at once
		// through the "ALL_AXES" key.
		paplot.setEqualizeAxes(true);
		paplot.getAxis("ALL_AXES").setValues(
				Boolean.TRUE);
		paplot.getAxis("ALL_AXES").setMajorTicks(
				Boolean.TRUE);

		paplot.setOrientation(0);
		// Both size and preferred size are set to the single-graph dimensions, so the BorderLayout
		// centre starts at that size.
		paplot.setSize(singleHSize, singleVSize);
		paplot.setPreferredSize(new Dimension(singleHSize, singleVSize));
		setLayout(new BorderLayout());
		add(paplot);

	}

	@Override
	public void print() {
		if (paplot != null) {
			Print.print(paplot);
		}

	}

	@Override
	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);

		if (paplot != null) {
			m_popup = paplot.getPopupMenu();
		}
		logger.debug("paplot: setupMenu: paplot=" + paplot + " m_popup ="
				+ m_popup);
		setupEditMenu(menu, m_popup);
	}

	
	@Override
	public void term() {
		// The plot is removed from this panel before it is disposed; the field is cleared even
		// when it was already null.
		if (paplot != null) {
			remove(paplot);
			paplot.dispose();
		}
		paplot = null;

		super.term();
	}

}
