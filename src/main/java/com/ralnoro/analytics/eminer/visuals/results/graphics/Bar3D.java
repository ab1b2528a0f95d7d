package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.Bar3DComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Implements a three-dimensional (3D) vertical bar chart. A 3D vertical bar chart can either be a single chart or a lattice that displays one or more 3D vertical bar charts.
 */
public class Bar3D extends GraphView {
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    /**
     * The B3D reference. 
     */
    private Bar3DComponent b3d;

    /**
     * The component that is added to the container. 
     */
    private JComponent jc;
    private String [] yvar_names;

    /**
     * Creates and initializes the components that are required for a B3D chart and adds the chart to the container.
     * @throws ResultViewException if there is a problem retrieving the variable information.
     */
    public void init() throws ResultViewException, Exception{
        super.init();
        getVars();
        // The array has two slots, but only the first is set.
        yvar_names = new String[2];
        yvar_names[0] = y_var;
        // No by-variables gives a single 3D chart; any by-variable gives a lattice and leaves b3d
        // null.
        if (byvar_count < 1) {
        	b3d = new Bar3DComponent();            
            jc = get3DBar(b3d);
        }
        else {
        	jc = getLattice("3DBAR", yvar_names);
        }
    	setLayout(new BorderLayout());
		add(jc);
    }

    /**
     * Modifies the popup menu of a B3D chart.
     */
    @Override
    protected void setupMenu(JMenuBar menu) {
    	
    	setupSaveMenu(menu);
 
    	// If init built neither chart, m_popup is left as it was.
    	if (b3d != null) {
    	    m_popup = b3d.getPopupMenu();
    	}
    	else if (lattice != null) {
    		m_popup = lattice.getPopupMenu();
    	}
        logger.finest("BAR3D: setupMenu: b3d="+b3d+" lattice ="+lattice + " m_popup ="+m_popup);

    	setupEditMenu(menu, m_popup);
    	System.out.println("BAR3D: setupMenu:  menu.hashCode ="+menu.hashCode());

    }

    /**
     * Returns true, indicating that the chart can be saved.
     * @return A boolean value of true.
     */
    public boolean canSave() {
    	return true;
    }

    /**
     * Sends the chart to the printer
     */
    public void print() {
        if (b3d != null) {
            Print.print(b3d);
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
    	// Each chart is removed, disposed and set to null, so print and setupMenu then do nothing.
    	if (b3d != null) {
	    	remove(b3d);
	    	b3d.dispose();
	    	b3d = null;
    	}

    	if (lattice != null) {
	    	remove(lattice);
	    	lattice.dispose();
	    	lattice = null;
    	}

    	// Parent cleanup runs last, after the charts are released.
    	super.term();
    }
}
