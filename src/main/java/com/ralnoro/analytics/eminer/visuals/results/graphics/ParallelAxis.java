/*
 * Draws a parallel-axis plot of the view's data model, with one axis per variable in the AXIS role
 * and optional colouring by the COLOR variable. init builds and configures the plot, print and
 * setupMenu use it, and term removes and disposes it. print and setupMenu skip the plot while it
 * is null, so they do nothing useful before init or after term.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphVariable;
import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.ParallelAxisPlot;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

public class ParallelAxis extends GraphView {

	private ParallelAxisPlot paplot;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	
	public ParallelAxis() {}


	public boolean canSave() {
		return true;
	}

	public void init() throws ResultViewException, Exception {
		super.init();
		String color_var = getVariableName("COLOR");
		GraphVariable[] axis = getVariables("AXIS");
		paplot = new ParallelAxisPlot();
		paplot.setDataSource(dataModel);
		// Axes are added in the order getVariables returns them, and an empty AXIS list gives a
		// plot with no axes.
		for(int i=0; i<axis.length;i++)
			paplot.addRole(axis[i].getName(), RoleInterface.ROLE_AXIS);
		if(color_var!=null)
			paplot.setRole(color_var, RoleInterface.ROLE_COLOR);
		// The where clause is applied only when where_var is set, so a whereClause alone is
		// ignored here.
		if (where_var != null) {
			logger.finest("ParallelAxisPlot:  applying where, whereClause="+whereClause);			
			paplot.applyWhereClause(whereClause, true);
			}

		// Every axis shares one common scale and shows its values and major ticks.
		paplot.setEqualizeAxes(true);
		paplot.getAxis("ALL_AXES").setValues(Boolean.TRUE);
		paplot.getAxis("ALL_AXES").setMajorTicks(Boolean.TRUE);
		paplot.setOrientation(0);

		paplot.setSize(singleHSize, singleVSize);
		paplot.setPreferredSize(new Dimension(singleHSize, singleVSize));

		setLayout(new BorderLayout());
		add(paplot);
	}

	public void print() {
		if (paplot!=null) {
			Print.print(paplot);
		}
	}

	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);
		if(paplot!=null) {
			m_popup = paplot.getPopupMenu();
		}
		logger.finest("paplot: setupMenu: paplot="+paplot +" m_popup =" + m_popup);		
		
		
		setupEditMenu(menu,m_popup);
	}



	public void term() {
		if(paplot!=null) {
			remove(paplot);
			paplot.dispose();
			paplot = null;
		}
		super.term();
	}
}
