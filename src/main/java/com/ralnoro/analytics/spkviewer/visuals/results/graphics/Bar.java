/*
 * Displays a vertical bar chart for a results view. init reads the variables, then builds a single
 * VerticalBarComponent when byvar_count is below one, or a lattice of bar charts otherwise, and
 * adds that component straight to the panel. setupMenu takes its popup from whichever chart
 * exists, so it depends on init having run; print and term make the same single-chart-or-lattice
 * choice.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

public class Bar extends GraphView {

	private static final int NUM_BARS = 10;
	private static Logger logger = Logger.getLogger(Bar.class);
	private VerticalBarComponent bc;
	private JComponent jc;
	private String[] yvar_names;

	public void init() throws ResultViewException, Exception {
		super.init();	
		getVars();

        //Draw Bar chart or lattice 
        yvar_names = new String[2];
        // Only the first slot is set, from y_var; the two-slot array is still what getLattice
        // receives as the Y names.
        yvar_names[0] = y_var;
        
        if (byvar_count < 1) {
        	bc = new VerticalBarComponent();
        	jc = getBarChart(bc);        
        } else {
        	jc = getLattice("BAR" ,yvar_names);
        }

        setLayout(new BorderLayout());
        add(jc);
	}

	protected void setupMenu(JMenuBar menu) {		
    	setupSaveMenu(menu);
    	if (bc != null) 		
    		m_popup = bc.getPopupMenu();
    	else if (lattice != null)
    		m_popup = lattice.getPopupMenu(); 
    	logger.debug("BAR: setupMenu: bc=" + bc + " lattice =" + lattice + " m_popup =" + m_popup);
   		setupEditMenu(menu, m_popup);
	}

	/**
	 * The body is empty, so this view adds nothing to the toolbar it is given.
	 */
	protected void setToolBar(JToolBar tbar) {
		return;
	}

	public boolean canSave() {
		return true;
	}
	
	public void print() {
		if (bc != null) {
			Print.print(bc);
		} else if (lattice !=null) {
			Print.print(lattice);
		} 
	}

	public void term() {
		if (bc != null) {
			remove(bc);
			bc.dispose(); 
			bc = null;
		} 
		if (lattice != null) {
			remove(lattice);
			lattice.dispose();
			lattice = null;
		} 
		super.term();
	}
}
