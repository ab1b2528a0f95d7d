package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * Implements a vertical bar chart (BAR). A 2D vertical bar chart can either be a single chart or a lattice that displays one or more 2D vertical bar charts.
 */
public class Bar extends GraphView {

    /**
     * The default number of bars.
     */
    private static final int NUM_BARS = 10;
    
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    /**
     * The 2D vertical bar chart reference.
     */
    private VerticalBarComponent bc;

    /**
     * The component that is added to the container.
     */
    private JComponent jc;
    private String [] yvar_names;

    /**
     * Creates and initializes the components that are required for a vertical bar chart and adds the chart to the container.
     * 
     * @throws ResultViewException if there is a problem retrieving the variable information.
     */
    public void init() throws ResultViewException, Exception {
        super.init();
        getVars();
        // Only the first slot is filled; the second entry stays null when passed to getLattice.
        yvar_names = new String[2];
        yvar_names[0] = y_var;
        // With no by-variables a single chart is built; otherwise a lattice, leaving bc null.
        if (byvar_count < 1) {
        	bc = new VerticalBarComponent();
        	jc = getBarChart(bc);
        }
        else {
        	jc = getLattice("BAR", yvar_names);
        }
    	setLayout(new BorderLayout());
		add(jc);

    }

    /**
     * Modifies the popup menu of a vertical bar chart.
     *
     */
    @Override
    protected void setupMenu(JMenuBar menu) {
    	
    	setupSaveMenu(menu);
 
    	// The popup comes from whichever chart init created; if neither exists, m_popup keeps its
    	// previous value.
    	if (bc != null) {
    	    m_popup = bc.getPopupMenu();
    	}
    	else if (lattice != null) {
    		m_popup = lattice.getPopupMenu();
    	}
        logger.finest("BAR: setupMenu: bc="+bc+" lattice ="+lattice + " m_popup ="+m_popup);

    	setupEditMenu(menu, m_popup);

    }

    @Override
    protected void setToolBar(JToolBar tbar) {
    	// No tool bar is added.
    }

    /**
     * Returns true, indicating that the chart can be saved.
     * 
     * @return A boolean value of true.
     */
    public boolean canSave() {
    	return true;
    }

    @Override
    /**
     * Sends the component to the printer.
     */
    public void print() {
        // bc and lattice are never both set by init, so the single chart wins only when present.
        if (bc != null) {
            Print.print(bc);
        }
        else {
            if (lattice != null) {
                Print.print(lattice);
            }
        }
    }

    /**
     * Performs any necessary cleanup before the container is removed.
     */
    public void term() {
    	// Both charts are removed, disposed and nulled so later print or setupMenu calls skip
    	// them.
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

    	// The parent cleanup runs only after the child charts are released.
    	super.term();

    }
}
