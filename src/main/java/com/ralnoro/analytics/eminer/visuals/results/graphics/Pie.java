/*
 * Shows a pie chart: with no BY variables init builds a single PieComponent, otherwise a lattice
 * built from the Y variable names. The chosen component is wrapped by createPanels and placed in
 * the center. print, setupMenu and term work on whichever of pie or lattice exists.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.eminer.visuals.results.SgTableView;
import com.ralnoro.graphics.silk.PieComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

public class Pie extends GraphView {
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	
	private PieComponent pie;
	private SgTableView view;
	private javax.swing.JComponent jc; 

	public Pie() {
	}

	public void init() throws ResultViewException, Exception {
		super.init();
		getVars();

		if (byvars.length<1) {
			pie = new PieComponent();
			jc=getPie(pie);

			pie.setPropertyValue(8015, new Integer(1));
			pie.setPropertyValue(8017, new Integer(50));	
			pie.applyPropertyChanges();
		} else {
			String [] yvar_names=new String[yvars.length];
			for (int xx=0; xx<yvar_names.length; xx++)
				yvar_names[xx] = yvars[xx].toString();

			jc = getLattice("PIE", yvar_names);					    
		}

		setLayout(new BorderLayout());
		// In the lattice case pie is still null, so bipCI is set to null.
		bipCI = pie;
		createPanels(jc);
		add(graphPanel, BorderLayout.CENTER);
	}	

	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);

		// The edit menu is added only for the single pie, so the lattice form gets just the save
		// menu.
		if (pie != null){
			m_popup = pie.getPopupMenu();
			setupEditMenu(menu,m_popup);
		}
	}

	protected boolean isCloneSupported(){ return false; }
	protected boolean isSavedChart(){ return false; }
	public void print() {
		if (pie!=null) {
			Print.print(pie);
		}		
		else if (lattice!=null) {
			Print.print(lattice);
		}
	}

	public boolean canSave() {
		return true;
	}

	public void term() {
		if (pie!=null) {
			remove(pie);
			pie.dispose();			
			pie = null;
		}
		if (lattice != null) {
			remove(lattice);
			lattice.dispose();
			lattice = null;
		}		
		super.term();
	}

}
