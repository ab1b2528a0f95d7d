/*
 * Shows a histogram of the view's variables. It chooses among four single-panel components or a
 * lattice, based on variable type, the discrete flags and whether there are by-variables. init
 * makes at most one of the four single-panel components, or otherwise a lattice through
 * getLattice, and adds the result. print prints the first one that exists, setupMenu takes its
 * popup only from the base histogram or the lattice, and term disposes whatever was made.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BaseHistComponent;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.HistogramParmComponent;
import com.ralnoro.graphics.silk.HistogramParmGroupedComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public class Histogram extends GraphView {

	private BaseHistComponent hist;
    private HistogramParmComponent histparm;
    private HistogramParmGroupedComponent histgroup;
    private HistogramComponent histComp;
    
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    private JComponent jc;
    /**
     * Two slots passed to getLattice; only slot 0 is filled, with y_var, and slot 1 stays null.
     */
    private String[] yvar_names;
    /**
     * Set when x_var or y_var has a type starting with CHAR, ignoring case. The plain
     * HistogramComponent is then used whatever the other flags say.
     */
    private boolean cVar = false;
    private String varType;

    public boolean canSave() { return true; }
    
    public void init() throws ResultViewException,Exception {
         	
      	super.init();
      	getVars();
      	yvar_names = new String[2];
      	yvar_names[0] = y_var;
      
      	System.out.println("Histogram:  group_var="+group_var+" frequency_var="+frequency_var+" x_var="+x_var+" y_var="+y_var+" where_var="+where_var+" whereClause="+whereClause+
   		  " discrete ="+discrete+ " discreteY ="+discreteY +" byvars.length="+byvars.length);
      	
      	// A variable missing from the data model (index -1) leaves cVar unchanged; varType holds
      	// the last type read.
      	int vIndex = dataModel.findVarIndex(x_var);
 		if (vIndex != -1) {
 			varType = dataModel.getVarType(vIndex);
 			if (varType.toUpperCase().startsWith("CHAR"))
 				cVar = true;
 		}
      	vIndex = dataModel.findVarIndex(y_var);
		if (vIndex != -1) {
			varType = dataModel.getVarType(vIndex);
			if (varType.toUpperCase().startsWith("CHAR"))
				cVar = true;
		}
	    if (cVar) {
 			histComp = new HistogramComponent();
        	jc = getHistogram(histComp);
      	} else {
      		
      	    // discreteX or discreteY equal to "Y" turns discrete on; a discrete flag that is
      	    // already true is kept.
      	    if(!discrete) {
      	    	if(discreteX != null && discreteX.equals("Y"))
      	    		discrete = true;
      	    	if(discreteY != null && discreteY.equals("Y"))
      	    		discrete = true;
      	    }
      		// Example: a numeric x, discreteY "Y", no by-variables and a group variable give
      		// HistogramParmGroupedComponent. The same inputs with by-variables give a HISTPARM
      		// lattice instead.
      		if (byvars.length == 0) {	   
		      	if (discrete) {
		      		if (group_var != null) {
		      			histgroup = new HistogramParmGroupedComponent();
		      			jc = getHistogram(histgroup);
		      		} else {
		      			histparm = new HistogramParmComponent();
		      			jc = getHistogram(histparm);
		      		}
		      	} else {
		      		hist = new BaseHistComponent();
		      		jc = getHistogram(hist);
		      	}
	      } else {
	    	  if (discrete) 
	          		jc = getLattice("HISTPARM", yvar_names);
	          	else 
	          		jc = getLattice("HISTOGRAM", yvar_names);	     
	        
	      }
      	}
		setLayout(new BorderLayout());
		add(jc);
      
    }
    
    public  void print() {
 
        // Prints only the first non-null component, in this order.
        if (hist != null) { Print.print(hist); }
        else if(histgroup != null) { Print.print(histgroup);}
        else if(histparm !=null){ Print.print(histparm);}
        else if (histComp != null){ Print.print(histComp);}
        else if (lattice != null){ Print.print(lattice);}
   }


    protected void setupMenu(JMenuBar menu) 
    {
   		setupSaveMenu( menu);

   		// Only hist and lattice supply a popup; for the other components m_popup keeps its earlier
   		// value.
   		if (hist != null) { 
    		 m_popup = hist.getPopupMenu();
    	}
    	else if (lattice != null) { 
    		 m_popup = lattice.getPopupMenu();
    	}
    	logger.finest("Hist: setupMenu: hist="+hist + " lattice ="+lattice+ " m_popup ="+m_popup);
    	setupEditMenu(menu,m_popup); 
    }

    
    
   

    public void term() 
    {
        // init creates at most one of hist, histgroup, histparm and histComp, but every component is
        // checked. Each is removed before it is disposed.
        if (hist != null) { this.remove(hist); hist.dispose(); hist=null; }
        if (histgroup != null) { this.remove(histgroup); histgroup.dispose(); histgroup=null; }
        if (histparm != null) { this.remove(histparm); histparm.dispose(); histparm=null; }
        if (histComp != null) { this.remove(histComp); histComp.dispose(); histComp=null; }
        if (lattice != null) { this.remove(lattice); lattice.dispose(); lattice=null; }
        super.term();
    }

}
