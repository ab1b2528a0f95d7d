/*
 * Shows a scatter chart: a single BaseScatterComponent when there are no BY variables, otherwise a
 * lattice built from the Y variable names. getVars fills the variable fields read here, so it runs
 * right after super.init. print and setupMenu use the single chart if present, else the lattice.
 * scatterChart is protected, and subclasses such as ScatterArray configure it after init.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.eminer.visuals.results.SgTableView;
import com.ralnoro.graphics.silk.BaseScatterComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

public class Scatter extends GraphView {
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	protected BaseScatterComponent scatterChart;
	protected SgTableView view;
	private javax.swing.JComponent jc; 

	public Scatter() {
	}

	public boolean canSave() {
		return true;
	}


	public void init() throws ResultViewException, Exception {
		super.init();
		getVars();
		logger.finest("Scatter:  x_var=" + x_var +" y_var=" + y_var + " join=" + join +" group_var=" + group_var +" color_var="+ color_var 
			+" byvars.length=" + byvars.length +" yvars.length=" + yvars.length +" tDesc="+tDesc);				
		if (byvar_count == 0) {
			scatterChart = new BaseScatterComponent();
			jc= getScatterChart(scatterChart);

			setLayout(new BorderLayout());
			add(jc);
		} else {
			String [] yvar_names=new String[yvars.length];
			for (int zz=0; zz<yvars.length; zz++)
				yvar_names[zz] = yvars[zz].toString();

			jc = getLattice("SCATTER", yvar_names);
			setLayout(new BorderLayout());
			add(jc);
		}
	}

	public void print() {
		if (scatterChart!=null) {
			Print.print(scatterChart);
		}		
		else if (lattice!=null) {
			Print.print(lattice);
		}
	}

	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);

		// The popup comes from the single chart first, then from the lattice; if neither exists,
		// m_popup keeps its earlier value.
		if (scatterChart != null){
			m_popup = scatterChart.getPopupMenu();
			}
			else if(lattice != null) {
			m_popup = lattice.getPopupMenu();
			}
			logger.finest("Scatter: setupMenu: scatterChart="+ scatterChart +" lattice="+lattice+" m_popup=" + m_popup);
		setupEditMenu(menu, m_popup);
	}


	public void term() {
		// jc is disposed here only when it is itself a BaseScatterComponent; the scatterChart and
		// lattice fields are disposed separately below.
		if(jc!=null){
			remove(jc);
			if ( jc instanceof BaseScatterComponent) {
				((BaseScatterComponent)jc).dispose();
				jc=null;
			}
		}

		if (scatterChart != null) {
			remove(scatterChart);
			scatterChart.dispose();
			scatterChart = null;
		}
		if (lattice != null) {
			remove(lattice);
			lattice.dispose();
			lattice = null;
		}

		super.term();
	}

}
