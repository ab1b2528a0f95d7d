/*
 * Shows a vertical bar chart whose variable can be switched from a combo box. init fills the combo
 * from freqList when it has items, otherwise from xvarsList. With freqList the selected variable
 * becomes the response; with xvarsList it becomes the category. The chart bc is wrapped by
 * getBarChart into jc, and roles are set through jc. On each selection the role is reassigned,
 * then the bars are sorted, the labels set and the reference lines redrawn.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.VerticalBarComponent;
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

public class MultipleBar extends GraphView implements ActionListener {
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	 private static final int NUM_BARS = 10;
	 protected VerticalBarComponent bc;
	 private JComboBox cbox;
	 private JComponent jc;
	 /**
	  * True when the combo lists frequency variables, in which case a selection sets the response;
	  * false when it lists X variables, in which case a selection sets the category.
	  */
	 private boolean useFreqs = true;
	 
	 public void init() throws ResultViewException, Exception {
            super.init();	
            getFrameVars();
            
        	 bc = new VerticalBarComponent();
        	 jc = getBarChart(bc);
        	 
        	 this.setLayout(new BorderLayout());
        	 cbox = new JComboBox();
        	 logger.finest("MBar: freqList.size()="+freqList.size()+
        			        " xvarsList.size()="+xvarsList.size());
        
        	 // With both lists empty the combo has no items and useFreqs stays true.
        	 if(freqList.size() > 0)
        	      addListItems(cbox,freqList);
        	 else if(xvarsList.size() > 0){
        		  addListItems(cbox,xvarsList);
        		  useFreqs = false;
        	 }
        	 
        	 cbox.addActionListener(this);
        	 
        	 logger.finest("MYBAR:cbox.getItemCount="+cbox.getItemCount());
        	// default for freqvar is column of freq values
        	 if(useFreqs && (frequency_var == null ||
        	   frequency_var.equals("_ANYNUMERIC_"))) {
        		 // Uses the first item's mapped variable as the response when no frequency
        		 // variable is named or it is "_ANYNUMERIC_", so the chart starts on the first
        		 // frequency column.
        		 String itemName = (String)cbox.getItemAt(0);
                 String vname = (String)viewer.getUserObject(tDesc+"MULTIY_"+itemName);
        		 logger.finest("MYBAR: frequency_var="+frequency_var
        			        + " itemName="+itemName);
        		 RoleInterface ri = (RoleInterface)jc;
          	     ri.setRole(vname,RoleInterface.ROLE_RESPONSE);
        	 }
             // A valid startCboxIndex is selected before the panels are built.
             if(startCboxIndex >= 0) 
            	cbox.setSelectedIndex(startCboxIndex);
             createPanels(cbox, jc);
             logger.finest("MYBAR..cbox.getItemCount()="+cbox.getItemCount());
             if(cbox.getItemCount() > 1) {
                cbox.setPreferredSize(new Dimension(getAdjustedWidth(cbox),26));
                add(selectPanel,BorderLayout.NORTH);
             }
             // Labels are set once at start and again after each selection, because the role
             // change alters what the bars show.
             setLabels(bc);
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
	          String vname = (String)viewer.getUserObject(tDesc+"MULTIY_"+itemName);
	          logger.finest("MYBAR:  itemName="+itemName+" vname="+vname);
	          if(jc instanceof RoleInterface){
	                RoleInterface ri = (RoleInterface)jc;
	                // Frequency lists change the response, and X-variable lists change the
	                // category.
	                logger.finest("MYBAR: before setRole...useFreqs="+useFreqs);
	                if(useFreqs)
	  	                ri.setRole(vname,"Response");
	                else
	                {
		                 ri.setRole(vname,RoleInterface.ROLE_CATEGORY);
		                 logger.finest("MYBAR: catergory set to:"+vname);
	                }
	                // Sorting and labeling follow the role change so they work on the new
	                // variable.
	                barSort(bc);
	                setLabels(bc);
	          }
	          // Reference lines are picked by the selected index, so they follow the order of the
	          // combo items.
	          setRefLines(bc, cb.getSelectedIndex());
	          repaint();
	      }
	      
	 }
	    
	 public void print(){
	         if(bc != null)
	    	    Print.print(bc);   
	   }
	  
     public boolean imGraph(){
	      return true;
	    }
	 	   
	 public boolean canSave(){
	      return true;
	    }
	    
	 protected void setupMenu(JMenuBar menu) {
	    	
	        setupSaveMenu(menu);
	    
			if(bc != null)
	    	    m_popup=bc.getPopupMenu();
		    	
	        setupEditMenu(menu, m_popup);

	    }
	 
	 protected boolean isCloneSupported(){
		 return false;
	 }
	 protected boolean isSavedChart(){
		 return false;
	 }
	 
	    
 	 public void term() {
	   // bc is disposed as well as removed, while jc below is only removed and dropped.
	   if(bc != null) {
 	     remove( bc );
	     bc.dispose();
	     bc = null;
       }
 	   
	   if(jc != null) {
	 	     remove( jc );
	 	     jc = null;
	   }
 	    super.term();
       } 
  }
