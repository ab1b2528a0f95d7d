/*
 * Shows the view's data as a heat map. init reads the frame variables, has getHeatMap set up a
 * HeatmapComponent and fills the view with it. print, setupMenu and term then work on the same
 * heat field.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.HeatmapComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

public class HeatMap extends GraphView 
{
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    private HeatmapComponent heat;
    
    public boolean canSave() { return true; }
    
    public void init() throws ResultViewException,Exception
    {
    	super.init();
        getFrameVars();
 		heat = new HeatmapComponent();
 	  	getHeatMap(heat);	
		setLayout(new BorderLayout());
		add(heat);
    }
    
    public void print() 
    {
   		Print.print(heat);
    }

    protected void setupMenu(JMenuBar menu) 
    {
		setupSaveMenu( menu);

		// The edit menu is set up only while the heat map exists; after term, only the save menu
		// is added.
		if(heat != null) { 
    		 m_popup = heat.getPopupMenu();
    		 logger.finest("heat: setupMenu: heat="+heat + "  m_popup ="+m_popup);
    		 setupEditMenu(menu,m_popup);
    	}
    }

    public void term() 
    {	
        if (heat != null) { this.remove(heat); heat.dispose(); heat=null; }
        super.term();
    }

}
