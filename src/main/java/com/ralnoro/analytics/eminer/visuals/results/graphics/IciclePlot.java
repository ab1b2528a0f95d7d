/*
 * Shows the view's data as an icicle plot of a tree. init reads the variable bound to each role,
 * such as ID, PARENT, the text roles, node color and size, and link width. It reuses the tree
 * model from getTM or builds one from the data model, passes both to DTreeSetRoles, and wraps the
 * model in an Icicle placed in the graph panel. save, print, setupMenu and term then work on the
 * iplot field.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.eminer.visuals.results.SaveGraph;
import com.ralnoro.graphics.silk.Icicle;
import com.ralnoro.graphics.silk.data.TreeModel;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

public class IciclePlot extends GraphView {

	private Icicle iplot;
	private TreeModel treeModel;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	 public boolean canSave() { return true; }
	  
	  public void init() throws ResultViewException,Exception {
		  super.init();
		 
		  getTM();
		  String tiptext_var = getVariableName("TIPTEXT");
		  String id_var = getVariableName("ID");
		  String parent_var = getVariableName("PARENT");
		  String abovetext_var = getVariableName("ABOVETEXT");
		  String belowtext_var = getVariableName("BELOWTEXT");
		  String nodecolor_var = getVariableName("NODECOLOR");
		  String nodesize_var = getVariableName("NODESIZE");
		  String nodetext_var = getVariableName("NODETEXT");
		  String linkwidth_var = getVariableName("LINKWIDTH");
 		  treeModel = getTM();
	      if (treeModel == null)  {
	    	  treeModel = new TreeModel(dataModel);
	      }
	      // The DTreeSetRoles instance is not kept; only its constructor runs, with the model, the
	      // data and the role variables.
	      new  DTreeSetRoles(treeModel, dataModel, 
					  id_var, parent_var,
					  abovetext_var, belowtext_var,
					  nodetext_var, nodesize_var,
					  linkwidth_var, tiptext_var,
					  nodecolor_var);
	    
	      iplot  = new Icicle(treeModel);
	      bipCI = iplot;
	      setLayout(new BorderLayout());
	      bipCI = iplot;
	      createPanels(iplot);
	      add(graphPanel, BorderLayout.CENTER);
	
	  }
	 
	 public void save()  {
		 SaveGraph sg = new SaveGraph();
		 // Saves the chart object returned by getChartObject(null), which must be a Component,
		 // together with this view and its description.
		 Component chart = (Component) iplot.getChartObject(null);
		 sg.save(chart, this, this.getDescription());
	}
	 
	      
	  public void print() 
	  {
		    Print.print(iplot,false);
	  }


	  protected void setupMenu(JMenuBar menu) 
	  {
		  setupSaveMenu( menu);

		  if (iplot != null) { 
			  m_popup = iplot.getPopupMenu();
			  logger.finest("ICICLE: setupMenu: iploe="+iplot + "  m_popup ="+m_popup);
			  setupEditMenu(menu,m_popup);
		  }
	  }
  

	  public void term() 
	  {
	       if (iplot != null) { this.remove(iplot); iplot.dispose(); iplot=null; }
	       // The tree model is dropped along with the plot, so the view holds no reference to it
	       // after term.
	       treeModel = null;
	      super.term();
	  }

}
