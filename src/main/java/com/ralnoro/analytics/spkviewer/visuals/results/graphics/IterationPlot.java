package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

/**
 * The graph view object for Iteration Plot results.
 */
public class IterationPlot extends GraphView implements ActionListener {
    private static Logger logger = Logger.getLogger(IterationPlot.class);
	private LinePlotComponent   lineChart;
	
	private JComboBox           cbox;
	private JComponent			jc;
	
	/**
	 * Counts of list entries per group, filled by addListItems; actionPerformed uses them to tell
	 * which group a combo index falls in.
	 */
	private int trainCount = 0;
	private int twoCount = 0;
	private int singleCount = 0;
	
	// Order is important within the groups.  These elements can accommodate curves with one element
	// partial grouping, or full grouping.
	//
    private String[] trainVars  = {"_ASE_", "_MISC_",  "_WRONG_", "_ERR_", "_SSE_", "_AVERR_", "_MAX_", "_MSE_", "_RMSE_", "_GINI_", "_ENTROPY_", "_LIFT_"};
    /**
     * Holds the validation and test partners of trainVars in pairs: trainVars[i] maps to entries
     * 2*i and 2*i+1. Both arrays must keep the same order, and this one must stay exactly twice as
     * long.
     */
    private String[] valid_testVars  = {
    		"_VASE_",    "_TASE_", "_VMISC_",  "_TMISC_", "_VWRONG_", "_TWRONG_", "_VERR_", "_TERR_", "_VSSE_", "_TSSE_",
									"_VAVERR_",  "_TAVERR_", "_VMAX_", "_TMAX_","_VMSE_", "_TMSE_", "_VRMSE_", "_TRMSE_", "_VGINI_", 
									"_TGINI_", "_VENTROPY_", "_TENTROPY_", "_VLIFT_", "_TLIFT_"};
   private String[] twoVars     = {"_TASEL_","_TMISL_", "_ASSESS_", "_APROF_", "_ALOSS_"};
   /**
    * Parallel to twoVars: the entry at the same index is plotted alongside the selected one.
    */
   private String[] matching_twoVars     = {"_TASEU_","_TMISU_", "_VASSESS_", "_VAPROF_", "_VALOSS_"};
   private String[] singleVars  = {"_FPE_", "_RFPE_", "_AIC_", "_SBC_"};

   
	public void init()
			throws ResultViewException, Exception {
		super.init();
		getVars();
		
    	lineChart = new LinePlotComponent();
    	jc = getLineChart(lineChart);   
    	
    	// With no Y variable requested, _ASE_ is plotted by default, joined by its validation and
    	// test counterparts where the data has them.
    	if (y_var==null && yvars.length==0) {
    		lineChart.setRole("_ASE_", "Y");
    		if (checkVar("_VASE_")) {
    			lineChart.addRole("_VASE_", "Y");
    		}
    		if (checkVar("_TASE_")) {
    			lineChart.addRole("_TASE_", "Y");
    		}	 
    		}
	
    	this.setLayout( new java.awt.BorderLayout());
   		
    	cbox = new JComboBox();
 
    	addListItems(cbox);
    	
    	cbox.addActionListener( this );
    
    	createPanels(cbox, jc);
    	    	
    	// The selector panel is shown only when there is a choice, that is two or more items.
    	if (cbox.getItemCount()>1) {   		
    		cbox.setPreferredSize(new Dimension(getAdjustedWidth(cbox), 26));
    		add(selectPanel, BorderLayout.NORTH);
    	}
    	
        add(graphPanel, BorderLayout.CENTER);
	}
	

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("SaveAs")) { save(); }
		else if (e.getActionCommand() == cbox.getActionCommand()) {
			JComboBox cb = (JComboBox)e.getSource();
			String itemName = (String)cb.getSelectedItem();
			String vname=(String)viewer.getUserObject("IPLOT_"+itemName);
			// arrayIndex is the position in the source array (trainVars, twoVars or singleVars),
			// not the combo position, because variables missing from the data leave gaps; add2List
			// stored it as a string.
			int arrayIndex= Integer.parseInt((String)viewer.getUserObject("IPLOT_Index_"+itemName));
			//set current selected role to Y.
			 logger.debug("IP: itemName="+itemName+" vname="+vname+"arrayIndex="+arrayIndex);
			// setRole replaces the plotted Y variables; the addRole calls below append companions
			// to it.
			lineChart.setRole(vname, "Y");
			//if the current selected variable is a single variable, there is just one vname in 
			//array.
			//if the current selected variable is in the twoVar group, its matching variable
			//is added as well.
			//if the current selected variable is a training variable, its validation and test
			//variables are added as well.
			
			int itemNumber = cb.getSelectedIndex();
	
			logger.debug("IP: itemNumber="+itemNumber+" trainVars.length="+trainVars.length+" twoVars.length="+twoVars.length+" singleVars.length="+singleVars.length+" trainCount="+trainCount+" twoCount="+twoCount+" singleCount="+singleCount);
			
			// Combo entries are added training first, then paired, then single. With trainCount=3
			// and twoCount=2, items 0-2 are training, 3-4 paired and 5 onward single. Changing the
			// order in addListItems breaks this mapping.
			if (itemNumber <= trainCount-1) {
				// It a simple one.  Check the valid/test var.
				
				String vRole=valid_testVars[arrayIndex*2];
				String tRole=valid_testVars[arrayIndex*2+1];
				logger.debug("IP: vRole="+vRole+" tRole="+tRole);
				if (checkVar(vRole)) lineChart.addRole(vRole, "Y");
				if (checkVar(tRole)) lineChart.addRole(tRole, "Y");
			}
			else if (itemNumber >= trainCount+twoCount) {
				
				if (checkVar(singleVars[arrayIndex])) {
					lineChart.setRole(singleVars[arrayIndex], "Y");
				}
			}
			else{
				if (checkVar(matching_twoVars[arrayIndex])) {
					lineChart.addRole(matching_twoVars[arrayIndex], "Y");
				}
			}	
			this.repaint();
		}
	}
		
	 /**
	  * Adds only the variables present in the data, group by group; each call adds to the
	  * counters, and the resulting list order defines the index ranges used in actionPerformed.
	  */
	 public void addListItems(JComboBox cbox) {

		//
	    // Check the specific names in the order we want items added.
	    //
		 for (int i=0; i<trainVars.length; i++) {
		    	if (checkVar(trainVars[i])) {
		    		add2List(cbox,trainVars[i],i);
		    		trainCount++;
		    	}
		 }
		 for (int j=0; j<twoVars.length; j++) {
			 
		    	if (checkVar(twoVars[j])) {
		    		add2List(cbox,twoVars[j],j);
		    		twoCount++;
		    	}
		 }
		 for (int m=0; m<singleVars.length; m++) {
			 
		    	if (checkVar(singleVars[m])) {
		    		add2List(cbox,singleVars[m],m);
		    		singleCount++;
		    	}
		 }
	  }
	    
	    
	 /**
	  * Records the variable name and source index under its localized label so actionPerformed can
	  * look them up; two variables with the same label would overwrite each other's entries.
	  */
	 public void add2List(JComboBox cbox, String varName, int arrayIndex) {
			String vlabel=RB.getString("graphs.iteration."+varName.toLowerCase()+".txt");
			logger.debug("IP: vlabel="+vlabel);
			viewer.setUserObject("IPLOT_"+vlabel, varName);
			String aI = String.valueOf(arrayIndex);
			viewer.setUserObject("IPLOT_Index_"+vlabel,aI);
			cbox.addItem(vlabel);
		}
	    
	  public void print() {
		  //Just print the chart (no menu content/tree content)
		  if (lineChart!=null) Print.print(lineChart);
		  }
	
	/**
	 * Whether this view can be saved.
	 * @return Whether this element can be saved     	  	  
	 */
	@Override
	public boolean canSave() {
		return true;
	}
	
	/**
	 * Adds menu items to the menu.   	  
	 * @param menu The menu to add items too     	  	  
	 */
	@Override
	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);

		if( lineChart != null )
			m_popup = lineChart.getPopupMenu();
		else if( lattice!=null )
			m_popup = lattice.getPopupMenu();

		setupEditMenu(menu, m_popup);
	}

	/**
	 * Whether this viewer supports cloning.
	 * @return Whether the current viewer supports cloning   	  
	 */
	@Override
	protected boolean isCloneSupported() { return false; }

	/**
	 * Whether this viewer is a Saved Chart viewer
	 * @return Whether this viewer is a Saved Chart viewer  	  
	 */
	@Override
	protected boolean isSavedChart() { return false; }
	
	/**
	 * Terminates this viewer
	 */
	@Override
	public void term() {
		// Removes the chart from this container before disposing it, and nulls it so print and
		// setupMenu skip it afterwards.
		if( lineChart!=null )
		{
			remove(lineChart);
			lineChart.dispose();
			lineChart = null;
		}
		super.term();
	}
	
	public boolean imGraph(){
		return true;
	}
	
}
