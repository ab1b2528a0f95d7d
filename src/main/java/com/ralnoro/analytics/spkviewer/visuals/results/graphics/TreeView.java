/*
 * Shows a link-and-node tree as a result view by wrapping a TreeviewComponent. init builds the
 * component and then takes one of two paths: when useFrameVars is set, it hands the component to
 * getTreeview; otherwise it wires two data models by hand, the links from dataModel and the nodes
 * fetched through m_key2. On both paths it then loads the component and adds it to the panel. That
 * one component backs printing, the edit menu and bipCI until term disposes it and sets it to
 * null, which is why setupMenu and term check for null.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.analytics.spkviewer.visuals.results.SgTableView;
import com.ralnoro.graphics.silk.TreeviewComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class TreeView extends GraphView {
    private TreeviewComponent treeComp;
    protected DataModel dataModel2;
    private static Logger logger = Logger.getLogger(TreeView.class);

    @Override
    public boolean canSave() {
		return true;
    }

    @Override
    public void init() throws ResultViewException, Exception { 
        super.init();
        getVars();   
      	treeComp = new TreeviewComponent();  
      	if (useFrameVars) 
          getTreeview(treeComp); 
      	else {
        	// The node model is fetched only on this path, so dataModel2 stays null when frame
        	// variables are used; the link model is the inherited dataModel.
        	dataModel2 = getDataModel(m_key2);      	
            logger.debug("Const.: tooltip_var= "+tooltip_var+
              " size_var=" + size_var+
              " from_var=" + from_var +
              " to_var=" + to_var +
              " value_var=" +value_var +
              " linkID_var=" + linkID_var +
              " nodeID_var=" + nodeID_var+
              " x_var=" + x_var + " y_var=" + y_var);
              
          	int compSizeX=400;
          	int compSizeY=400;
          	// Fixed starting size of 400 by 400 pixels; once the component is added under
          	// BorderLayout without a constraint it goes to the center and is stretched to the
          	// panel.
          	treeComp.setSize(compSizeX, compSizeY);         
          	// data source 1 holds the links, data source 0 the nodes
          	treeComp.setDataSource(1, dataModel);    	      	
	      	treeComp.setRole          ( from_var, RoleInterface.ROLE_LINK_FROM);
	      	treeComp.setRole          ( to_var, RoleInterface.ROLE_LINK_TO);
	      	treeComp.setRole          ( value_var, RoleInterface.ROLE_LINK_VALUE);
	      	treeComp.setRole          ( linkID_var, RoleInterface.ROLE_LINK_ID);
	      	treeComp.setDataSource(0, dataModel2);
	      	treeComp.setRole          ( nodeID_var, RoleInterface.ROLE_NODE_ID);
	      	treeComp.setRole(0,	size_var, "Value");
	      	treeComp.setRole(0,	tooltip_var, "Label");
	      	treeComp.setRole    (nodeshape,  RoleInterface.ROLE_NODE_SHAPE);
            if (tooltip_var!=null)
                treeComp.setRole        (0, tooltip_var,"Info");      	    	    	    	
      	}
      	
      	// load runs on both paths, and only after every data source and role has been set.
      	treeComp.load();
      	bipCI = treeComp;     	 	
        setLayout( new BorderLayout() );
        add(treeComp);
    }

    @Override
    public void print() {
        Print.print(treeComp);
    }

    @Override
    protected void setupMenu(JMenuBar menu) {
    	setupSaveMenu(menu);
		// treeComp is null before init and after term, in which case only the save menu is set up.
		if (treeComp != null) {
			m_popup = treeComp.getPopupMenu();
			logger.debug("Treeview: setupMenu: treeComp="+treeComp+"  m_popup ="+ m_popup);
			setupEditMenu(menu, m_popup);
		}
    }

    @Override
    public void showTable() {
        // Opens two tables in turn: first the links behind m_key, then the nodes behind m_key2,
        // each described by its own resource-bundle pattern filled with this view's description.
        SgTableView view = new SgTableView("BIP");
        view.setNodeid(getNodeid());
        view.setKey(m_key);
        String s = MessageFormat.format(RB.getString("views.descriptions.link.fmt.txt"), getDescription());        
        view.setDescription(s);
        getResultsViewer().display(view);

        view = new SgTableView("BIP");
        view.setNodeid(getNodeid());
        view.setKey(m_key2);
        s = MessageFormat.format(RB.getString("views.descriptions.node.fmt.txt"), getDescription());       
        view.setDescription(s);
        getResultsViewer().display( view );    
    }

    @Override
    public boolean supportsGraphWizard() {
        return false;
    }

	@Override
	public void term() {
		if (treeComp != null) 
		{
		  // Removed from the panel before disposal, then nulled so a second call to term skips
		  // this block.
		  remove(treeComp);
    	  treeComp.dispose();
    	  treeComp = null;
		}
		super.term();  
	}
}
