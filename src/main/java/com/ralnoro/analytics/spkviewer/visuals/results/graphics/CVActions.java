/*
 * Handles menu commands for a cluster profile view, choosing the work by the event's action
 * command compared without regard to case. Ordering commands change column or segment order on the
 * shared ClusterProfileModel. Role commands switch every segment's charts between counts and
 * percents. EXPAND and COPY act on a stored component and on the grid. After an ordering or role
 * change, the items for the choice now in force are disabled and the rest of their group enabled;
 * each item has a plain key and a p_-prefixed key in the results viewer's user objects.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.PieComponent;
import com.ralnoro.graphics.silk.RegularGridComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.RangeMerger;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

public class CVActions extends AbstractAction
{
	/**
	 * Model whose column and segment order the ordering commands change.
	 */
	private ClusterProfileModel m_cpm;
	private ClusterViewer m_cv;
	/**
	 * Cluster segments walked by setNewRole; each element is cast to ClusterSegment.
	 */
	private List m_cs;
	/**
	 * Grid of profile charts; its layout is suspended while roles change, and it is the source for
	 * COPY.
	 */
	private RegularGridComponent m_grid;
	/**
	 * Action command saved by actionPerformed, which setNewRole reads to choose count or percent,
	 * so it must be set before setNewRole is called.
	 */
	private String ac;
	/**
	 * Time actionPerformed began; setNewRole also reads it for its elapsed-time log.
	 */
	private long start;
	private RangeMerger rm1;
	private static final String ROLE_COUNT = "ROLECOUNT";
	private static Logger logger = Logger.getLogger(CVActions.class);
	
	/**
	 * text becomes the action's name through AbstractAction; the other arguments are stored as
	 * given.
	 */
	public CVActions(ClusterProfileModel cpm , List cs, ClusterViewer cv, RegularGridComponent grid, String text)
	{
		super(text);
		m_cpm = cpm;
		m_cv = cv;
		m_cs = cs;
		m_grid = grid;
	}

	public void actionPerformed(ActionEvent e) 
	{		
		start = System.currentTimeMillis();
		Object source = e.getSource();
		logger.debug("Test Action...m_cmp=" + ((Object) m_cpm).hashCode() + " source=" + source + "\n actionCommand=" + e.getActionCommand());
		
		// RANK sets column order 0, disables the rank items and enables the variable-name items;
		// VARNAME does the reverse with order 1.
		if (e.getActionCommand().equalsIgnoreCase("RANK")) {
			m_cpm.setColumnOrder(0);
			JMenuItem tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("rankKey");
			JMenuItem tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_rankKey");
			tmp1.setEnabled(false);
			tmp2.setEnabled(false);
			
			tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("varnameKey");
			tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_varnameKey");
			tmp1.setEnabled(true);
			tmp2.setEnabled(true);
			m_cv.validate();
		} else if (e.getActionCommand().equalsIgnoreCase("VARNAME")) {
			m_cpm.setColumnOrder(1);
			JMenuItem tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("rankKey");
			JMenuItem tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_rankKey");
			tmp1.setEnabled(true);
			tmp2.setEnabled(true);
			tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("varnameKey");
			tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_varnameKey");
			tmp1.setEnabled(false);
			tmp2.setEnabled(false);
			m_cv.validate();
		} else if (e.getActionCommand().equalsIgnoreCase("COUNT")) {
			// Each segment-order branch enables the pairs for the two other orders and disables
			// the pair for the chosen one, so the current order cannot be picked again.
			m_cpm.setSegmentOrder(ClusterSegmentOrdering.COUNT_ORDER);

			JMenuItem tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("segmentNameKey");
			JMenuItem tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_segmentNameKey");
			JMenuItem tmp3 = (JMenuItem)m_cv.getResultsViewer().getUserObject("segmentDefaultKey");
			JMenuItem tmp4 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_segmentDefaultKey");
			
			tmp1.setEnabled(true);
			tmp2.setEnabled(true);
			
			tmp3.setEnabled(true);
			tmp4.setEnabled(true);
		
			
			
			tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("segmentCountKey");
			tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_segmentCountKey");
			tmp1.setEnabled(false);
			tmp2.setEnabled(false);
			
			m_cv.validate();	
		} else if (e.getActionCommand().equalsIgnoreCase("NAME")) {
			m_cpm.setSegmentOrder(ClusterSegmentOrdering.NAME_ORDER);
			JMenuItem tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("segmentCountKey");
			JMenuItem tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_segmentCountKey");
			JMenuItem tmp3 = (JMenuItem)m_cv.getResultsViewer().getUserObject("segmentDefaultKey");
			JMenuItem tmp4 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_segmentDefaultKey");
			
			tmp1.setEnabled(true);
			tmp2.setEnabled(true);
			tmp3.setEnabled(true);
			tmp4.setEnabled(true);

			
			
			tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("segmentNameKey");
			tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_segmentNameKey");
			tmp1.setEnabled(false);
			tmp2.setEnabled(false);
			m_cv.validate();
		} else if (e.getActionCommand().equalsIgnoreCase("DEFAULT")) {
			m_cpm.setSegmentOrder(ClusterSegmentOrdering.DEFAULT_ORDER);
			JMenuItem tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("segmentNameKey");
			JMenuItem tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_segmentNameKey");
			JMenuItem tmp3 = (JMenuItem)m_cv.getResultsViewer().getUserObject("segmentCountKey");
			JMenuItem tmp4 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_segmentCountKey");
			
			tmp1.setEnabled(true);
			tmp2.setEnabled(true);
			tmp3.setEnabled(true);
			tmp4.setEnabled(true);

			tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("segmentDefaultKey");
			tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_segmentDefaultKey");
			tmp1.setEnabled(false);
			tmp2.setEnabled(false);
			m_cv.validate();
		} else if (e.getActionCommand().equalsIgnoreCase(ROLE_COUNT) || e.getActionCommand().equalsIgnoreCase("ROLEPERCENT")) {
			
			logger.debug("Calling setNewRole!!!");
			
			ac = e.getActionCommand();
			
			// Layout stays disabled for the whole of setNewRole and is enabled again once every
			// chart has its new role.
			m_grid.disableLayout();
			
			setNewRole();

			m_grid.enableLayout();
			
			if (ac.equalsIgnoreCase(ROLE_COUNT)) {
				JMenuItem tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("roleCountKey");
				JMenuItem tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_roleCountKey");
				tmp1.setEnabled(false);
				tmp2.setEnabled(false);
				
				tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("rolePercentKey");
				tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_rolePercentKey");
				tmp1.setEnabled(true);
				tmp2.setEnabled(true);
				
			} else {
				JMenuItem tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("rolePercentKey");
				JMenuItem tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_rolePercentKey");
				tmp1.setEnabled(false);
				tmp2.setEnabled(false);
				
				tmp1 = (JMenuItem)m_cv.getResultsViewer().getUserObject("roleCountKey");
				tmp2 = (JMenuItem)m_cv.getResultsViewer().getUserObject("p_roleCountKey");
				tmp1.setEnabled(true);
				tmp2.setEnabled(true);
				
			}

		} else if (e.getActionCommand().equalsIgnoreCase("EXPAND")) {
			// EXPAND hands the component stored under expandKey to the viewer; COPY puts the grid
			// on the clipboard.
			JComponent jcomp = (JComponent)m_cv.getResultsViewer().getUserObject("expandKey");
			m_cv.expandComp(jcomp);
		} else if (e.getActionCommand().equalsIgnoreCase("COPY")) {
			CopyToClipboard.toClipboard(m_grid);
		}
		
		long end = System.currentTimeMillis();
		logger.debug("CV end of action, after validate " + (end-start));
		
	}

    /**
     * For each segment and each of its variable distributions, turns range merging off for
     * interval distributions, sets the renderer's response role from ac, then turns merging back
     * on. Interval distributions use a HistogramComponent with Count or Percent; class
     * distributions use a PieComponent with COUNT or PERCENT, and only the pie gets
     * applyPropertyChanges here.
     */
    public void setNewRole() {
		
		//loop through and change role for all models
		Object[] tmpSeg = m_cs.toArray();

		for (int aa=0; aa < tmpSeg.length; aa++ )
		{
			ClusterSegment cs = (ClusterSegment)tmpSeg[aa];
			
			VariableDistribution[] vDists = cs.getVariableDistributions();
			logger.debug("tmpSeg.length=" + tmpSeg.length + " cs.getVariableDistributionCount()=" + cs.getVariableDistributionCount());
			// The bound comes from getVariableDistributionCount while vDists is indexed directly,
			// so the array must hold at least that many entries.
			for(int j=0;j < cs.getVariableDistributionCount(); j++) {

				// Merging is turned off by an instanceof check here but turned back on by
				// comparing getType to Interval below; both tests must agree for a merger to be
				// re-enabled.
				if (vDists[j] instanceof IntervalVariableDistribution) {	

					rm1 = vDists[j].getRangeMerger();
					if (rm1!=null) {
						rm1.setMergingEnabled(false);
					}
				}

				// Now change the hist role...
				for (int i=0; i < tmpSeg.length;) {
					logger.debug("tmpSeg[]" + tmpSeg[i]);

					logger.debug("cs.getName()=" +  cs.getName() + " cs.getCount()=" + cs.getCount() + " cs.getVariableDistributionCount()=" + cs.getVariableDistributionCount());
					long starthist = System.currentTimeMillis();
					logger.debug("==>vDists[" + j + "]" + vDists[j]);
					// Example: with ac of rolepercent in any case, an Interval histogram gets role
					// Percent and a Class pie gets PERCENT.
					if (vDists[j].getType().equals("Interval")) {
						logger.debug("!!! setting role to count !!!");
						HistogramComponent hist = (HistogramComponent)vDists[j].getRenderer();
						if (ac.equalsIgnoreCase(ROLE_COUNT)) {
							hist.setRole("Count",RoleInterface.ROLE_RESPONSE);	
						} else {
							hist.setRole("Percent",RoleInterface.ROLE_RESPONSE);
						}
						long endhist = System.currentTimeMillis();
						logger.debug("CV setNewRole getting hist[" + i + "," + j + "]=" + (endhist-starthist));
						
					} else if (vDists[j].getType().equals("Class")) {
						
						PieComponent pie = (PieComponent)vDists[j].getRenderer();
						if (ac.equalsIgnoreCase(ROLE_COUNT)) {
							pie.setRole("COUNT",RoleInterface.ROLE_RESPONSE);	
						} else {
							pie.setRole("PERCENT",RoleInterface.ROLE_RESPONSE);	
						}
						pie.applyPropertyChanges();
					}
					i++;
				}
				
				if (vDists[j].getType().equals("Interval")) {	
					rm1 = vDists[j].getRangeMerger();
					long rmtime = System.currentTimeMillis();
					//re-enable rangeMerger 
					if (rm1!=null) {
						logger.debug("CV before turning on merger j=" + j);
						rm1.setMergingEnabled(true);
						
					} 
					logger.debug("...Turning ON rangeMerger....zz=" + j + "tmpSeg.length=" + tmpSeg.length + "Done turning on" + "timelapsed=" + (System.currentTimeMillis()-rmtime));
				}
				// Elapsed time is measured from start, the moment actionPerformed began, not from
				// the start of setNewRole.
				long endNewRole = System.currentTimeMillis();
				logger.debug("CV setNewRole elapsed time is " + (endNewRole-start));
			}
					
		}
	}
}
