/*
 * Shows a single line chart when no BY variables are set, and otherwise a lattice of line charts
 * built from the names of the Y variables; either way the component goes into the centre of a
 * BorderLayout. print, setupMenu and term act on whichever of lineChart and lattice exists.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * View a Line Plot
 *
 */
public class LinePlot extends GraphView  {
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    protected LinePlotComponent lineChart;
	private JComponent jc;

    public boolean canSave()
    {
        return  true;
    }

   public boolean imGraph()
    {
        return  true;
    }


   public void init() throws ResultViewException, Exception {
    	super.init();
        getVars();

    	if (byvars.length < 1) {
    		lineChart = new LinePlotComponent();
    		jc = getLineChart(lineChart);
    	}
    	else {
    		String[] yvar_names = new String[yvars.length];
    	        // Each Y variable object is turned into its name with toString for the lattice
    	        // call.
    	        for (int xx = 0; xx < yvar_names.length; xx++) {
	        	    yvar_names[xx] = yvars[xx].toString();
    	        }
		jc = getLattice("LINE", yvar_names);
    	}

        setLayout(new BorderLayout());
	    add(jc);

    }


    public void print() {
		// init builds only one of the two views, so the first non-null one is printed.
		if (lineChart != null) {
			Print.print(lineChart);
		}
		else if (lattice != null) {
			Print.print(lattice);
		}

    }


    protected void setupMenu(JMenuBar menu)
    {
		setupSaveMenu(menu);
	    	if (lineChart != null) {
		    m_popup = lineChart.getPopupMenu();
		}
		else if (lattice != null) {
            m_popup = lattice.getPopupMenu();
		}
        setupEditMenu(menu,m_popup);
    }

    protected boolean isCloneSupported()
    {
        return false;
    }

    protected boolean isSavedChart()
    {
	return false;
    }

    public void term() {
    	// Both checks run, so whichever view init built is removed and disposed before the base
    	// view terminates.
    	if (lineChart != null) {
    		remove(lineChart);
		lineChart.dispose();
		lineChart = null;
    	}

    	if (lattice != null) {
    		remove(lattice);
            lattice.dispose();
            lattice = null;
    	}

    	super.term();
	}
}
