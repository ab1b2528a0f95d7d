/*
 * Draws one gains measure at a time as a line chart, with a combo box for switching between
 * measures. init has addListItems fill the box with the labels of those measures the data model
 * holds. add2List stores each label's variable name in the viewer under "GAINS_" plus the label,
 * and init and actionPerformed read that back to give the chart its Y role. startIndex and
 * numValuesAdded, updated in add2List, pick the item that matches y_var.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

public class GainsPlot extends GraphView implements ActionListener  {
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    private JComponent jc;
    private LinePlotComponent lineChart;
        
    private JComboBox cbox;
    
    /**
     * Combo index of the item whose variable equals y_var, ignoring case; it stays 0 when nothing
     * matches.
     */
    private int startIndex;
    private int numValuesAdded;

    
	public void init() throws ResultViewException,Exception {
	
		super.init();
	  	getVars();
	  	
	  	logger.finest("GainsPlot....: x_var="+x_var+", y_var="+y_var+" group_var = "+group_var + " data name:"+ dataModel.getDataName());
		lineChart = new LinePlotComponent();
      jc = getLineChart(lineChart);

    setLayout(new BorderLayout());

    cbox = new JComboBox();

    this.addListItems(cbox);
    // Selecting before the listener is added keeps this first choice from firing actionPerformed.
    // The bound check covers an empty box, where setSelectedIndex(0) would throw
    // IllegalArgumentException.
    if (startIndex < cbox.getItemCount())
    	cbox.setSelectedIndex(startIndex);
    cbox.addActionListener(this);
	  	 // With no y_var the chart starts on the first listed measure, whose variable is found
	  	 // through the label mapping stored by add2List.
	  	 if (y_var == null) {
	  	 	String itemName = (String) cbox.getItemAt(0);  	    
	  	 	String vname = (String) viewer.getUserObject("GAINS_"+itemName);
	  	 	logger.finest("GAINS: yvar is null itemName="+itemName);
	  	 	lineChart.setRole(vname, "Y");
	  	 }
    
	  	createPanels(cbox,jc);
	  	
	  	logger.finest("GAINS..cbox.getItemCount()="+cbox.getItemCount());
	  	
	  	// The selector row is added only when there is more than one measure to choose from.
	  	if (cbox.getItemCount() > 1)
	  		add(selectPanel, BorderLayout.NORTH);
	    add(graphPanel, BorderLayout.CENTER);
		
	}

	public void actionPerformed(ActionEvent e)
    {
       
        if (e.getActionCommand() == "SaveAs")
        {
            save();
        }
        else if (e.getActionCommand() == cbox.getActionCommand())
        {
            // A combo change maps the chosen label back to its variable name and makes that
            // variable the chart's Y role before repainting.
            JComboBox cb = (JComboBox)e.getSource();
            String itemName = (String)cb.getSelectedItem();
       	 	String vname = (String) viewer.getUserObject("GAINS_"+itemName);
      	 	logger.finest("GAINS:  itemName="+itemName+" vname="+vname);
            lineChart.setRole(vname, "Y");
            repaint();
        }       
    }
 
	
	 public void addListItems(JComboBox cbox)
	 {
		  add2List(cbox, RB.getString("graphs.gains.lift.txt").trim());
		  add2List(cbox, RB.getString("graphs.gains.liftc.txt").trim());  
		  add2List(cbox, RB.getString("graphs.gains.gain.txt").trim());
		  add2List(cbox, RB.getString("graphs.gains.cap.txt").trim());
		  add2List(cbox, RB.getString("graphs.gains.capc.txt").trim());
		  add2List(cbox, RB.getString("graphs.gains.resp.txt").trim());
		  add2List(cbox, RB.getString("graphs.gains.respc.txt").trim());
		  add2List(cbox, RB.getString("graphs.gains.profit.txt").trim());
		  add2List(cbox, RB.getString("graphs.gains.totalprofit.txt").trim());
		  add2List(cbox, RB.getString("graphs.gains.loss.txt").trim());
		  add2List(cbox, RB.getString("graphs.gains.totalloss.txt").trim());
    }
		
		/**
		 * Adds a measure only when the data model has a variable of that name; the box shows its
		 * label, not the name. numValuesAdded counts only added items, so it is always the index
		 * of the next item. Example: if the first two names are missing and the third is y_var,
		 * that item goes in at index 0 and startIndex becomes 0.
		 */
		public void add2List(JComboBox cbox, String varName) { 
		     int var_index = dataModel.findVarIndex(varName);
		      if (var_index != -1) {
		      		  	String vlabel = dataModel.getVarLabel(var_index);
		     		  	logger.finest("GAINS: add2List varName="+varName);
		     		  	logger.finest("GAINS: add2List vlabel="+vlabel);
		     		  	viewer.setUserObject("GAINS_"+vlabel,varName);
		   				cbox.addItem(vlabel);
		  				if( (y_var != null) && y_var.toUpperCase().equals(varName.toUpperCase())) 
		      					startIndex = numValuesAdded;
			      numValuesAdded++;
		      }
		 }	

	  protected  boolean  isCloneSupported() {
			return  false; }	
	 
	 protected  boolean  isSavedChart() {
			return  false; }	
 	
	  public void print() 
	    {
			if (lineChart != null) {
	   			Print.print(lineChart);
	   		} else if (lattice != null)
	   			Print.print(lattice);
	   }	
	  
	  
	  
	  public boolean imGraph() { return true; }

	  public boolean canSave() { return true; }

	  protected void setupMenu(JMenuBar menu) 
	    {
	  		setupSaveMenu( menu);
	     if (lineChart != null) {
	        m_popup = lineChart.getPopupMenu();  
	     }
	     setupEditMenu(menu, m_popup);
	    }

	  
	    public void term() 
	    {
	        if (lineChart != null) { this.remove(lineChart); lineChart.dispose(); lineChart=null; }
	        super.term();
	    }

	 
	  
		
}
