/*
 * Handles the Cluster Viewer popup commands named by the event's action command. It can reorder
 * columns or segments in the profile model, switch interval histograms between count and percent
 * response roles, expand a component, or copy the grid to the clipboard. After an ordering or role
 * change, menu items fetched by key from the results viewer are toggled so the chosen option is
 * disabled and its alternatives are enabled, and each key's "p_" twin is set to the same state. A
 * role change runs through setNewRole, which reads the command saved in ac and the start time
 * saved by actionPerformed, so actionPerformed must set both first.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.RegularGridComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.RangeMerger;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * Manages the actions from the popup menu for the Cluster Viewer.
 */
public class CVActions extends AbstractAction {

    /**
     * Model whose column order and segment order the ordering commands change.
     */
    private ClusterProfileModel m_cpm;
    private ClusterViewer m_cv;
    /**
     * Cluster segments walked by setNewRole; each element is cast to ClusterSegment.
     */
    private java.util.List m_cs;
    private RegularGridComponent m_grid;
    /**
     * Action command of the latest role change, kept for setNewRole; any value other than
     * "ROLECOUNT", including null when setNewRole is called before any role action, makes it apply
     * the Percent role.
     */
    private String ac;
    /**
     * Time the current action began, also used as the base for the elapsed times that setNewRole
     * logs.
     */
    private long start;
    /**
     * Range merger of the interval distribution being processed, reassigned for each variable.
     */
    private RangeMerger rm1;
    private boolean done=false;
    
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	
    
    /**
     * Creates the CV action.
     * @param cpm The data model.
     * @param cs The cluster segments to be acted upon.
     * @param cv The Cluster Viewer object on which the action is to performed.
     * @param grid The component that contains the graphics components.
     * @param text The action's title.
     */
    public CVActions (ClusterProfileModel cpm, java.util.List cs, ClusterViewer cv, RegularGridComponent grid, String text){
        super(text); 
        m_cpm = cpm;
        m_cv = cv;
        m_cs = cs;
        m_grid = grid;
    }
    
    /**
     * Invoked when an action occurs.
     * @param e The action event.
     */
    public void actionPerformed(ActionEvent e){
    	
    	start= System.currentTimeMillis();
      Object source = e.getSource();
        
		logger.finest("Test Action...m_cmp="+m_cpm.hashCode()+ " source="+source+"\n actionCommand="+e.getActionCommand());
    	
    	// Column order 0 goes with the rank ordering, so the rank items are disabled and the
    	// variable-name items enabled; VARNAME below does the reverse with order 1.
    	if(e.getActionCommand()== "RANK" ) { 
    		m_cpm.setColumnOrder(0);
    		JMenuItem tmp1, tmp2;
    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("rankKey");
    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_rankKey");
    	    tmp1.setEnabled(false);
    	    tmp2.setEnabled(false);    		
    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("varnameKey");
    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_varnameKey");
    	    tmp1.setEnabled(true);
    	    tmp2.setEnabled(true);    		
    		
    		// Container.validate lays the viewer out again after the model's order has changed.
    		m_cv.validate();
    		
    	}	else if(e.getActionCommand()=="VARNAME" ) { 

    		m_cpm.setColumnOrder(1);
    		JMenuItem tmp1, tmp2;
    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("rankKey");
    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_rankKey");
    	    tmp1.setEnabled(true);
    	    tmp2.setEnabled(true);    		
    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("varnameKey");
    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_varnameKey");
    	    tmp1.setEnabled(false);
    	    tmp2.setEnabled(false);    		
    		
    		m_cv.validate();
    		
    	}else if (e.getActionCommand()=="COUNT") { 
    		// Count, name and default segment orders exclude each other in the menus: each branch
    		// enables the other two item pairs and disables the pair for the order just chosen.
    		m_cpm.setSegmentOrder(ClusterSegmentOrdering.COUNT_ORDER);
    		
    		JMenuItem tmp1, tmp2, tmp3, tmp4;
    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("segmentNameKey");
    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_segmentNameKey");
    	    tmp3 = (JMenuItem) m_cv.getResultsViewer().getUserObject("segmentDefaultKey");
    	    tmp4 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_segmentDefaultKey");
    	    
    	    tmp1.setEnabled(true);
    	    tmp2.setEnabled(true);
    	    tmp3.setEnabled(true);
    	    tmp4.setEnabled(true);
    	    
    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("segmentCountKey");
    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_segmentCountKey");
    	    
    	    tmp1.setEnabled(false);
    	    tmp2.setEnabled(false);    		
			m_cv.validate();
    		
    	} else if (e.getActionCommand()=="NAME") { 
    		m_cpm.setSegmentOrder(ClusterSegmentOrdering.NAME_ORDER);
    		JMenuItem tmp1, tmp2, tmp3, tmp4;
    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("segmentCountKey");
    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_segmentCountKey");
    	    tmp3 = (JMenuItem) m_cv.getResultsViewer().getUserObject("segmentDefaultKey");
    	    tmp4 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_segmentDefaultKey");

    	    tmp1.setEnabled(true);
    	    tmp2.setEnabled(true);
    	    tmp3.setEnabled(true);
    	    tmp4.setEnabled(true);
    	    
    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("segmentNameKey");
    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_segmentNameKey");

    	    tmp1.setEnabled(false);
    	    tmp2.setEnabled(false);    		
			m_cv.validate();
    		
    	} else if (e.getActionCommand()=="DEFAULT") { 
    		m_cpm.setSegmentOrder(ClusterSegmentOrdering.DEFAULT_ORDER);
    		JMenuItem tmp1, tmp2, tmp3, tmp4;
    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("segmentNameKey");
    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_segmentNameKey");
    	    tmp3 = (JMenuItem) m_cv.getResultsViewer().getUserObject("segmentCountKey");
    	    tmp4 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_segmentCountKey");
    	    
    	    tmp1.setEnabled(true);
    	    tmp2.setEnabled(true);
    	    tmp3.setEnabled(true);
    	    tmp4.setEnabled(true);
    	    
    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("segmentDefaultKey");
    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_segmentDefaultKey");

    	    tmp1.setEnabled(false);
    	    tmp2.setEnabled(false);    		
			m_cv.validate();
			    		
    	}else if (e.getActionCommand()=="ROLECOUNT" || e.getActionCommand()=="ROLEPERCENT" ) { 
    		logger.finest("Calling setNewRole!!!");
			ac = e.getActionCommand();
			// Layout of the grid is disabled for the whole of setNewRole and enabled again only
			// after it returns.
			m_grid.disableLayout();
    		setNewRole();
			m_grid.enableLayout();
    		
    		// Only the pair of items for the role now in use is disabled; the other role's pair is
    		// enabled so the user can switch back.
    		if(ac=="ROLECOUNT"){
    	    		JMenuItem tmp1, tmp2;
    	    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("roleCountKey");
    	    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_roleCountKey");
    	    	    tmp1.setEnabled(false);
    	    	    tmp2.setEnabled(false);    		
    	    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("rolePercentKey");
        	    	tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_rolePercentKey");
        	    	tmp1.setEnabled(true);
        	    	tmp2.setEnabled(true);
    		}else{
	    		JMenuItem tmp1, tmp2;
	    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("rolePercentKey");
	    	    tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_rolePercentKey");
	    	    tmp1.setEnabled(false);
	    	    tmp2.setEnabled(false);    		
	    	    tmp1 = (JMenuItem) m_cv.getResultsViewer().getUserObject("roleCountKey");
    	    	tmp2 = (JMenuItem) m_cv.getResultsViewer().getUserObject("p_roleCountKey");
    	    	tmp1.setEnabled(true);
    	    	tmp2.setEnabled(true);

    		}
			
    	}else if (e.getActionCommand()=="EXPAND") { 
            // The component to expand is whatever the results viewer stored under "expandKey".
            JComponent jcomp = (JComponent) m_cv.getResultsViewer().getUserObject("expandKey");
            m_cv.expandComp(jcomp); 
             		
    	} else if (e.getActionCommand()=="COPY") {
    		// Copies the whole grid of graphics, not a single segment's chart.
    		CopyToClipboard.toClipboard(m_grid);
    	}
		// Elapsed time is logged for every command, including one that matches no branch.
		long end = System.currentTimeMillis();
		logger.finest("CV end of action, after validate "+(end-start));

    } // END ACTIONPERFORMED
    /**
     * Sets the role for a segment variable.
     */
    public void setNewRole() {

    // Loop through segments
	Object[] tmpSeg = m_cs.toArray();
		// Each interval distribution of a segment goes through three steps in order: range merging
		// off, histogram role set, range merging back on.
		for (int aa=0; aa<tmpSeg.length; aa++){
    		ClusterSegment cs = (ClusterSegment)tmpSeg[aa];
		VariableDistribution[] vDists = cs.getVariableDistributions();
		logger.finest("tmpSeg.length="+tmpSeg.length+" cs.getVariableDistributionCount()="+cs.getVariableDistributionCount());
		// Loop through variables
		for (int j=0; j<cs.getVariableDistributionCount();j++){
		// A distribution without a range merger is skipped here and in the re-enable step below.
		if(vDists[j] instanceof IntervalVariableDistribution) {
		    // Turn off range merger
			rm1 = ((IntervalVariableDistribution)vDists[j]).getRangeMerger();
			if(rm1 != null ){
	        	rm1.setMergingEnabled(false);
			}
		}
		// This loop runs tmpSeg.length times but always works on the current segment cs and
		// variable j, so with 3 segments the same histogram receives its role 3 times.
		for (int i=0; i<tmpSeg.length;i++){
    		logger.finest("tmpSeg[]"+tmpSeg[i]);
    		logger.finest("cs.getName()="+cs.getName()+" cs.getCount()="+cs.getCount()+" cs.getVariableDistributionCount()="+cs.getVariableDistributionCount());
    	    long starthist = System.currentTimeMillis();
    		// Set the response role of interval histograms
    		logger.finest("==>vDists["+j+"]"+vDists[j]);
    		if(vDists[j] instanceof IntervalVariableDistribution) {
	        		logger.finest("!!! setting role to count !!!");
	        	IntervalVariableDistribution ivd = (IntervalVariableDistribution)vDists[j];
	        	// The cast requires the renderer of an interval distribution to be a
	        	// HistogramComponent; any other renderer throws ClassCastException.
	        	HistogramComponent hist = (HistogramComponent)vDists[j].getRenderer();
	        	
	        	// With ac equal to "ROLECOUNT" the response role goes to the Count column; any
	        	// other value selects Percent.
	        	if(ac=="ROLECOUNT"){
		        	hist.setRole("Count", RoleInterface.ROLE_RESPONSE);
	        	}else{
	        		hist.setRole("Percent", RoleInterface.ROLE_RESPONSE);
	        	}
	        	long endhist = System.currentTimeMillis();
    			logger.finest("CV setNewRole getting hist["+i+","+j+"]="+(endhist-starthist));
    		}
			
			}
		// Merging is turned on again only after the role has been set, so the role change happens
		// while merging is off.
		if(vDists[j] instanceof IntervalVariableDistribution) {
			rm1 = ((IntervalVariableDistribution)vDists[j]).getRangeMerger();
		    long rmtime = System.currentTimeMillis();

		    //Turn back on rangeMerger 
			if(rm1 != null ){
				logger.finest("CV before turning on merger j="+j);
	        	rm1.setMergingEnabled(true);
			}
			logger.finest( 
			"...Turning ON rangeMerger....zz="+j+"tmpSeg.length="+tmpSeg.length+"Done turning on" + "timelapsed="+(System.currentTimeMillis()-rmtime));
    		done = true;
		}// end if
    	// Elapsed time is measured from the action's start, so the logged value grows across
    	// variables and segments.
    	long endNewRole = System.currentTimeMillis();
		logger.finest("CV setNewRole elapsed time is "+(endNewRole-start));
	}
    }
}
}
