/*
 * Shows an area bar chart view. init builds either one AreaBarComponent or, when by-variables
 * exist, a lattice keyed by the Y variable names, then wraps the result in panels with the graph
 * panel centred. print and term act on whichever of the two was built.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.AreaBarComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public class AreaBar extends GraphView{
    private AreaBarComponent aBar;
    private JComponent jc;

   /**
     * Create an area bar chart.  A lattice is built if the ByVar exist.  
     * Otherwise a single AreaBarComponent is built.
    */
    @Override
    public void init() throws ResultViewException, Exception{
    	super.init();
        getVars();

        // With no by-variables, a single chart is built and its property changes are applied after
        // getAreaBar returns its wrapper; otherwise aBar stays null.
        if (byvars.length < 1){
            aBar = new AreaBarComponent();
            jc=getAreaBar(aBar);
            aBar.applyPropertyChanges();
        }
        else{
            // Lattice cells are named by each Y variable's string form, one per yvars entry.
            String[] yvar_names=new String[yvars.length];
            for(int xx=0;xx<yvar_names.length;xx++){
       			yvar_names[xx]=yvars[xx].toString();
       		}
            jc=getLattice("aBar",yvar_names);
        }
        setLayout(new BorderLayout());
        bipCI = aBar;
        this.createPanels(jc);
        add(graphPanel,BorderLayout.CENTER);
    }

    protected void setupMenu(JMenuBar menu) {
    	setupSaveMenu(menu);
 	    // Only the single-chart case gets an edit menu.
 	    if(aBar != null) {
 		   m_popup=aBar.getPopupMenu();
           setupEditMenu(menu, m_popup);
 	    }
    }
    
    protected boolean isCloneSupported() {
    	return false;
    }
    
    protected boolean isSavedChart() {
    	return false;
    }
    
    public void print(){
    	if (aBar != null)
            Print.print(aBar);
    	else if(lattice !=null)
    		Print.print(lattice);
    	
    }
    
    public boolean canSave() {
    	return true;
    }
    
    public void term(){
    	if (aBar !=null){
    		remove(aBar);
    		aBar.dispose();
    		aBar=null;
    	}
    	// Both components are removed, disposed and nulled before the parent teardown runs.
    	if(lattice !=null){
    		remove(lattice);
    		lattice.dispose();
    		lattice=null;
    	}
    	super.term();
    }
}
