/*
 * Draws a scatter plot and a vector element in one shared BaseElementComponent and connects it to
 * the view's save, edit, print and cleanup hooks. init must run before print, because print uses
 * the component that init creates.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.base.VectorElement;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

/**
 * Implements a BiPlot.  A BiPlot shows a scatter plot together with vector elements.
 */
public class BiPlot extends GraphView{
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    private BaseElementComponent bec;
    private ScatterElement scatterChart;
    private VectorElement vChart;
    
    /**
     * Indicates that the chart can be saved.
     * @return A boolean value of true.
     */    
    public boolean canSave() {
    	return true;
    }

    /**
     * Initializes the container.
     * @throws ResultViewException if there is a problem retrieving the variable information.
     */		
    public void init() throws ResultViewException, Exception {
    	super.init();
		getVars();
		logger.finest("BiPlot:  x_var="+x_var+" y_var="+y_var+" xto="+xto+" yto="+yto);
		bec = new BaseElementComponent();
		vChart = new VectorElement();

		getVector(vChart);
		scatterChart = new ScatterElement();
		getScatterChart(scatterChart);
		// The scatter element becomes the main chart and the vector element is added to it, after
		// getVector and getScatterChart have filled each one.
		bec.setChart(scatterChart);
		bec.addChart(vChart);
		// Markers get shape 16 and a fixed size of 6, with auto sizing turned off.
		scatterChart.setMarkerShape(new Integer(16));
		scatterChart.setAutoSizeMarkers(false);
		scatterChart.setMarkerSize(new Integer(6));
        setLayout(new BorderLayout());
		 add(bec);
    }

    @Override
	public void print() {
    	Print.print(bec);
    }
    
    @Override	
    protected void setupMenu(JMenuBar menu) {
	   setupSaveMenu(menu);
       // Without a component, only the save menu is set up and the edit menu is skipped.
       if (bec != null) {
    	   m_popup = bec.getPopupMenu();
           logger.finest("bec: setupMenu: bec="+bec+"  m_popup ="+m_popup);

    	   setupEditMenu(menu, m_popup);
       }
    }
    @Override
	public void term() {
        // Each element is disposed and set to null before the container, so a second call to term
        // does nothing for parts already released.
        if (scatterChart != null) {
            scatterChart.dispose();
            scatterChart = null;
        }
        
        if (vChart != null) {
            vChart.dispose();
            vChart = null;
        }

        if (bec != null) {
            remove(bec);
            bec.dispose();
            bec = null;
        }

    	super.term();
    }
}
