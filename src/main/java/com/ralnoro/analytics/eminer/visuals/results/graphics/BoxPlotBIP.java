/*
 * Shows a box plot. init reads the X, Y, GROUP and STAT variable names, binds them as roles on one
 * BoxPlotComponent backed by the view's data model, applies any where clause, and adds the
 * component to the view. print, menu setup and term all work on that single component.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BoxPlotComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

public class BoxPlotBIP extends GraphView{
	
    private BoxPlotComponent box;

    public boolean canSave() {
    	return true;
    }
    
    @Override
	public void init() throws ResultViewException, Exception{
    	super.init();
        
        String x_var = getVariableName("X");    	
    	String y_var = getVariableName("Y");
        String group_var=getVariableName("GROUP");
        String stat_var=getVariableName("STAT");
                   
        box = new BoxPlotComponent();
        box.setDataSource( dataModel );
        // Y and Statistic roles are set unconditionally, whereas X and GROUP are set only when a
        // variable was named.
        box.setRole( y_var, "Y");
        box.setRole( stat_var, "Statistic");
        if(x_var != null){
            box.setRole( x_var, "X");
        }
        if(group_var != null){
            box.setRole( group_var, "GROUP");
        }
        // The where clause is applied only when a where variable is present.
        if(where_var != null){
            box.applyWhereClause( whereClause, true );
        }
        box.getChart().setFillOn( true );
        this.setLayout(new BorderLayout());
        add(box);
        
    }
    
    
    public void print(){
      	Print.print(box);
    }
    
    protected void setupMenu(JMenuBar menu) {
    	setupSaveMenu(menu);
 	    if(box != null) {
 		   m_popup=box.getPopupMenu();
 	    }
        // The edit menu is added even when box is null, using whatever m_popup already holds.
        setupEditMenu(menu, m_popup);
    }
    
    
    /**
     * Nulling box after dispose makes a repeated term skip the component cleanup.
     */
    public void term(){
    	if (box != null){
    		remove(box);
    		box.dispose();
    		box = null;
    	}
    	super.term();
    }

}
