/*
 * Shows the view's data model as a table component, optionally drawing the stored x variable's
 * column in graphics or funnel mode. init creates the component and places it in the view. print,
 * setupMenu and term all reach it through the gt field and test it for null, so they stay harmless
 * after term clears it.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.util.table.TableConstants;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

public class GTable extends GraphView 
{
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    protected GTableComponent gt;

    public boolean canSave() { return true; }
    
    public void init() throws ResultViewException,Exception
    {
    	super.init();
    	getVars();
  		gt = new GTableComponent();
  		gt.setDataSource(dataModel);
       x_var = (String) viewer.getUserObject(tDesc + "chart_x_var0");
  		// Without a stored x variable, init returns here, before setLayout and add, so the table
  		// is built but never shown.
  		if(x_var == null) return;
	    String renderMode = (String) viewer.getUserObject(tDesc + "chart_renderMode0");
 	    // A missing or blank mode becomes GRAPHICS. Matching ignores case, and any other value,
 	    // such as "bar", leaves the display mode unset.
 	    if(renderMode == null || renderMode.trim().length() == 0 ) renderMode = "GRAPHICS";
	     if(x_var.trim().length() > 0 && renderMode.trim().length() > 0) {
	    	 if(renderMode.equalsIgnoreCase("GRAPHICS"))
	    		 gt.setDisplayMode(x_var, TableConstants.RENDERMODE_GRAPHICS);	    		 
	    	 else if(renderMode.equalsIgnoreCase("FUNNEL"))
	    		 gt.setDisplayMode(x_var, TableConstants.RENDERMODE_FUNNEL);
	     }
		setLayout(new BorderLayout());
		add(gt);
    }
    
    
    public void print() 
    {
   		if (gt != null) { Print.print(gt); }
    }

    protected void setupMenu(JMenuBar menu) {
    	
   		setupSaveMenu( menu);

    	if(gt != null) { 
    		m_popup = gt.getPopupMenu();
    	}
    	setupEditMenu(menu,m_popup);
    }

    public void term() 
    {	
    	if (gt != null) { this.remove(gt); gt.dispose(); gt=null; }
	   super.term();
    }

    
  
    	
}
