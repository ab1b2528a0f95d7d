/*
 * Shows a tree of data rows as an icicle chart. init looks up each chart role's column name, first
 * from a viewer user object keyed by tDesc plus a chart_ name, then from getVariableName. It
 * assigns those roles on a tree model and builds an Icicle from that model. The Icicle also
 * becomes bipCI and is passed to createPanels, while graphPanel is what goes in the layout center.
 * save, print, setupMenu and term all work on that Icicle.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.analytics.spkviewer.visuals.results.SaveGraph;
import com.ralnoro.graphics.silk.Icicle;
import com.ralnoro.graphics.silk.data.TreeModel;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class IciclePlot extends GraphView {
        private Icicle iplot;
        private TreeModel treeModel;      
        private static Logger logger = Logger.getLogger(IciclePlot.class);

		@Override
        public boolean canSave() {
            return (true);
        }

        @Override
        public void init() throws ResultViewException, Exception {
            super.init();

            // The model returned here is not kept; getTM is called again below, and that second
            // result is the one used.
            getTM();
            
            // tooltip
        	String tiptext_var = (String) viewer.getUserObject(tDesc + "chart_tiptext_var0");
        	// A missing user object falls back to the name getVariableName gives for the role;
        	// every role below uses the same two-step lookup.
        	if (tiptext_var==null) tiptext_var = getVariableName("TIPTEXT"); 
        	
            // id
        	String id_var = (String) viewer.getUserObject(tDesc + "chart_id0");
        	if (id_var==null) id_var = getVariableName("ID"); 
        	
            // parent
        	String parent_var = (String) viewer.getUserObject(tDesc + "chart_parent0");
        	if (parent_var==null) parent_var = getVariableName("PARENT"); 
        	
            // above text
        	String abovetext_var = (String) viewer.getUserObject(tDesc + "chart_abovetext0");
        	if (abovetext_var==null) abovetext_var = getVariableName("ABOVETEXT");
            
            // below text
        	String belowtext_var = (String) viewer.getUserObject(tDesc + "chart_belowtext0");
        	if (belowtext_var==null) belowtext_var = getVariableName("BELOWTEXT"); 
        	
            // node color
        	String nodecolor_var = (String) viewer.getUserObject(tDesc + "chart_nodecolor0");
        	if (nodecolor_var==null) nodecolor_var = getVariableName("NODECOLOR"); 
        	
            // size
        	String nodesize_var = (String) viewer.getUserObject(tDesc + "chart_nodesize0");
        	if (nodesize_var==null) nodesize_var = getVariableName("NODESIZE");
            
            // node text
        	String nodetext_var = (String) viewer.getUserObject(tDesc + "chart_nodetext0");
        	if (nodetext_var==null) nodetext_var = getVariableName("NODETEXT");
        	
            // link width
        	String linkwidth_var = (String) viewer.getUserObject(tDesc + "chart_linkwidth0");
        	if (linkwidth_var==null) linkwidth_var = getVariableName("LINKWIDTH");

	        treeModel = getTM();
	        // When getTM gives no model, a new one is built on the data model, so role assignment
	        // always has a model to work on.
	        if (treeModel == null)
	        	treeModel = new TreeModel(dataModel);
			// The DTreeSetRoles object is not kept; it is created for its effect on treeModel,
			// which happens before the Icicle is built from that model.
			new DTreeSetRoles(treeModel, dataModel, id_var, parent_var, abovetext_var, 
				belowtext_var, nodetext_var, nodesize_var, linkwidth_var, tiptext_var, nodecolor_var);
            iplot = new Icicle(treeModel);
            bipCI = iplot;
            setLayout(new BorderLayout());
            bipCI = iplot;
            createPanels(iplot);
            add(graphPanel,BorderLayout.CENTER);
        }

		@Override
		public void save() {
			SaveGraph sg = new SaveGraph();
			// Saves the chart object returned by the Icicle rather than the Icicle itself; the
			// result is cast to Component, so any other type throws ClassCastException.
			Component chart = (Component)iplot.getChartObject(null);
			sg.save(chart, this, getDescription());
		}
		
        @Override
        public void print() {
            Print.print(iplot,false);
        }

        @Override
        protected void setupMenu(final JMenuBar menu) {
            setupSaveMenu(menu);
            if (iplot != null) {
                m_popup = iplot.getPopupMenu();
                logger.debug("ICICLE: setupMenu: iploe="+iplot+"  m_popup ="+m_popup);
                setupEditMenu(menu, m_popup);
            }
        }
        
		@Override
        public void term() {
            if (iplot != null) {
                remove(iplot);
                iplot.dispose();
                iplot = null;
            }
            treeModel = null;
            super.term();
        }
}
