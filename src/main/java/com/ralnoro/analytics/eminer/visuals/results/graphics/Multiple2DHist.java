/*
 * Shows a histogram of the X and Y variables and lets the user switch the response variable from a
 * combo box. init picks one of four component types: a HistogramComponent when either axis
 * variable is character. Otherwise, for discrete data, it uses a grouped or ungrouped parameter
 * histogram depending on whether a group variable is set. In all other cases it uses a
 * BaseHistComponent. The chosen component goes in graphPanel and the combo in selectPanel. On each
 * selection actionPerformed looks up the variable for the item, sets it as the response and
 * redraws the reference lines for that index.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BaseHistComponent;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.HistogramParmComponent;
import com.ralnoro.graphics.silk.HistogramParmGroupedComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuBar;

public class Multiple2DHist extends GraphView  implements ActionListener {
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	private BaseHistComponent hist;
	private HistogramParmComponent histparm;
	private HistogramParmGroupedComponent histgroup;
	private HistogramComponent histComp;
	private JComboBox cbox;
	private JComponent jc;
	private PropertyInterface bipHist; 
	/**
	 * Set when either axis variable has a type starting with CHAR in any case; it forces the plain
	 * HistogramComponent.
	 */
	private boolean cVar = false;
	private String varType;
	

	public void init() throws ResultViewException, Exception {
        super.init();
        getFrameVars();
    	System.out.println("Multiple2DHist.....");
    	// findVarIndex returns -1 for a name not in the data, and that variable's type check is
    	// then skipped.
    	int vIndex = dataModel.findVarIndex(x_var);
    	if(vIndex != -1) {
       	    varType = dataModel.getVarType(vIndex);
            if ((varType.toUpperCase()).startsWith("CHAR"))
          	   cVar = true;
    	}
	    vIndex = dataModel.findVarIndex(y_var);
	    if(vIndex != -1) {
	  	    varType = dataModel.getVarType(vIndex);
	        if ((varType.toUpperCase()).startsWith("CHAR"))
		            cVar = true;
	    }  
	
	    if(cVar) {
	         histComp = new HistogramComponent();
	         jc = getHistogram(histComp);
	    }else {
	    	// Treat the data as discrete if either axis variable is flagged discrete.
	    	if(!discrete) {
	    	   if (discreteX != null && discreteX.equals("Y"))
	    	          discrete = true;
	    	   if (discreteY != null && discreteY.equals("Y"))
	    		  discrete = true;
	    	}
	        // With a group variable the grouped parameter histogram is used, otherwise the
	        // ungrouped one; non-discrete numeric data uses BaseHistComponent.
	        if(discrete) {
	            if(group_var != null) {
	                histgroup = new HistogramParmGroupedComponent();
	                jc = getHistogram(histgroup);
	            }else {
	                histparm = new HistogramParmComponent();
	                jc = getHistogram(histparm);
	            }
	        }else {
	            hist = new BaseHistComponent();
	            jc = getHistogram(hist);
	        }
	    }
        
        // Keeps the chosen component as a PropertyInterface so setRefLines can redraw its
        // reference lines on each selection.
        bipHist = (PropertyInterface)jc;
        
        this.setLayout(new BorderLayout());
        cbox = new JComboBox();
        // The combo lists freqList items; a valid startCboxIndex selects that entry before the
        // panels are built.
        addListItems(cbox,freqList);
        cbox.addActionListener(this);  
        if(startCboxIndex >= 0) 
        	cbox.setSelectedIndex(startCboxIndex);
        createPanels(cbox, jc);
        logger.finest("MY2DHIST..cbox.getItemCount()="+cbox.getItemCount());
        // The selector panel is shown only when there is more than one item to choose from; a
        // single item leaves just the graph.
        if(cbox.getItemCount() > 1) {
           cbox.setPreferredSize(new Dimension(getAdjustedWidth(cbox),26));
           add(selectPanel,BorderLayout.NORTH);
        }
 	    add(graphPanel,BorderLayout.CENTER); 
     }

  public void  actionPerformed(ActionEvent e){

      String source=e.getActionCommand();
      if (source == "SaveAs")
    	  save();
      else if (source == cbox.getActionCommand())
      {
    	  JComboBox cb = (JComboBox) e.getSource();
          String itemName = (String)cb.getSelectedItem();
          // Each combo item maps to a variable name stored on the viewer under the description
          // prefix plus "MULTIY_" plus the item.
          String vname = (String)viewer.getUserObject(tDesc+"MULTIY_"+itemName);
          logger.finest("MY2DHIST:  itemName="+itemName+" vname="+vname);
          if(jc instanceof RoleInterface){
                RoleInterface ri = (RoleInterface)jc;
  	            // Only components that implement RoleInterface have their response switched; the
  	            // reference lines below are redrawn either way.
  	            ri.setRole(vname,"Response");
          }
          
          // Reference lines are chosen by the selected index, so the order of freqList must match
          // the reference-line sets.
          setRefLines(bipHist, cb.getSelectedIndex());
          
          this.repaint();
      }
  }

    
    /**
     * Prints the first of hist, histgroup, histparm and histComp that exists.
     */
    public void print(){
      if(hist != null)
          Print.print(hist);
      else if(histgroup != null)
          Print.print(histgroup);
      else if(histparm != null)
          Print.print(histparm);
      else if(histComp != null)
          Print.print(histComp);
   }

   public boolean imGraph(){
        return true;
    }

   public boolean canSave(){
        return true;
    }

   protected void setupMenu(JMenuBar menu) {
    	
        setupSaveMenu(menu);
		// Only BaseHistComponent supplies a popup here; with the other three types m_popup keeps
		// its inherited value.
		if(hist != null)
		    m_popup=hist.getPopupMenu();	
        setupEditMenu(menu, m_popup);
    }
   
   protected boolean isCloneSupported(){
       return false;
   } 
   
   protected boolean isSavedChart(){
       return false;
   } 
   
         public void term() {
             // Each of the four components that was built is removed and disposed; the fields left
             // null are skipped.
             if(hist != null) {
                 remove( hist );
                 hist.dispose();
                 hist = null;
        	 }
         
             if(histgroup != null) {
                 remove( histgroup );
                 histgroup.dispose();
                 histgroup = null;
        	 }
             if(histparm != null) {
                 remove( histparm );
                 histparm.dispose();
                 histparm = null;
        	 }
             if(histComp != null) {
                 remove( histComp );
                 histComp.dispose();
                 histComp = null;
        	 }
                 
        super.term();
    }
}
