/*
 * Shows text-mining cluster results in one of two forms: a tree when the "algorithm" property
 * equals 2.0, and a table otherwise. createCommonReferences builds the shared TMXMLData with
 * modelType 3 and registers it with TMViewManager. createTableModel wraps that data in a
 * ClustersTableModel, and createTable builds the table from it and then picks which view to show.
 * Both updateView variants repeat that pick later. The tree viewer is built once, cached in m_tree
 * and re-added afterwards. setupTarget points the shared file, edit and tools actions at whichever
 * view is active.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
* JPanel based clusters view.
*/
public class TabularViewClusters extends TabularView
{
    /**
     * Null until the first hierarchical update; after that the same tree viewer is reused by every
     * later call to setupJTreeViewer.
     */
    private TMViewer m_tree;
    private String m_tempList;

    /**
     * Reset to null on every setupJTreeViewer call and assigned only when the tree is first built,
     * so it is null after any later call even though m_tree keeps its own model.
     */
    protected TMTreeModel treeModel;

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	public void init() throws ResultViewException, Exception
	{
		setDescription(RB_2.getString("properties.code.textcluster.txt"));
		super.init();
		// Stores this view on the results viewer under the "ClustersViewer" key, after the
		// superclass init has completed.
		getResultsViewer().setUserObject("ClustersViewer", this);
		logger.debug("\n\nInit of TabularViewClusters Complete...\n\n");
	}

  	protected void getFrameWorkReferences() throws Exception
	{
		// Fills in a key only when none was set, so an earlier choice is kept; it is assigned
		// before the superclass call so that call sees it.
		if (m_viewerKey == null) m_viewerKey = "EXPORT_CLUSTER";
	    super.getFrameWorkReferences();
	}

	protected void createCommonReferences() throws Exception
	{
		provider = getContentProvider();
        logger.debug("provider is: " + provider);
		getFrameWorkReferences();

		// Must match getViewer's value, since checkViewType compares incoming viewer types against
		// modelType.
		modelType = 3;
		data = new TMXMLData(getXMLNode(), modelType);
        // The manager is attached as a register listener before register() is called, so it is in
        // place when registration happens.
        data.addXMLDataRegisterListener(TMViewManager);
		data.register();
		getSessionObjects();
	}
	
	/**
	 * On the first call this builds the model from data and the tree viewer from that model, then
	 * wires listeners; later calls only re-add the cached tree. A model failure is logged and
	 * rethrown as a ResultViewException whose message is wrapped at 80 characters.
	 */
	private void setupJTreeViewer() throws Exception
	{
		treeModel = null;
		if (m_tree == null)
		{
			try {
			   treeModel = new TMTreeModel(data);
			} catch (Exception e) {
			  TextMiningUtility.logStackTrace(e);
			  throw new ResultViewException(2, TextMiningUtility.getWrappedString(e.getMessage(), 80));
			}
			m_tree = new TMTreeViewer(treeModel);
			
			if (m_tree != null)	{
				logger.debug("Adding jtree to TMViewManager");
				// The tree listens to the table model, and the manager and this view listen to the
				// tree, so model events and viewer events both reach it.
				m_tableModel.addTMModelListener(m_tree);
				TMViewManager.addViewer(m_tree);
				m_tree.addTMViewerListener(this);
			}
			
			// Only a JTree can be added as a view and given the right-click handler; for any other
			// viewer type nothing is shown.
			if (m_tree instanceof JTree) {
				JTree tree = (JTree )m_tree;

				addView( tree );
				tree.addMouseListener(new TreeMouseHandler());
			}
			
		} else {
			if (m_tree instanceof JTree)
				addView( (JTree)m_tree);
		}
	}
	/**
	 * A right click anywhere on the tree opens the view's shared popup at the click point; other
	 * buttons do nothing.
	 */
	class TreeMouseHandler extends MouseAdapter {
		private int[] selectedRows = null;
		private void showPopup(MouseEvent me) {
			m_popup.show(me.getComponent(), me.getX(), me.getY());
		}
		public void mouseClicked(MouseEvent me) {
			if (SwingUtilities.isRightMouseButton(me) ) {
				showPopup(me);	
			}
		}
	}
	
	protected boolean isAlgorithmHierarchial() throws Exception 
    {
		// The view is hierarchical only when the property is exactly 2.0. For example, 2.0 selects
		// the tree and 1.0 selects the table.
		Double algorithm = TextMiningUtility.getDoubleProperty("algorithm", false);
    	if( algorithm.doubleValue() == 2.0 )
            return true;
        return false;
	}
	
	public void setupMenu(JMenuBar m_menuBar)
	{
		logger.debug("Into setupMenu of TabularViewClusters - before checking for init + initRan =" + initRan);
		// nothing to do until init has run
		if ( !initRan )    return;
        
		// The view names must be set before super.setupMenu, and the action targets must be set
		// before TMToolsAction.refresh.
		VIEW_NAME = getDescription();
		VIEW_NAME_IN_ENGLISH = "Clusters";
		
		setupTarget();
		TMToolsAction.refresh();
		super.setupMenu(m_menuBar);
	}

	/**
	* Refresh the view.
	*/
	public void updateView(TMViewerResetEvent tve)
	{
		// On success this picks tree or table and updates CLEAR from the current selection; on
		// failure the panel is emptied. Exceptions are handled here and not rethrown.
		if (tve.getSuccess()) {
			try{
				boolean hierarchical = isAlgorithmHierarchial();
				// The hierarchical-clusters action is enabled only while the tree form is in use.
				TMToolsAction.VIEW_HIERARCHICAL_CLUSTERS.setEnabled( hierarchical );
				if( hierarchical )
				{
					logger.debug("creating JTree ");
					setupJTreeViewer();
				}
				else
				{
					addView(m_table);
					logger.debug("update of TabularView.java got executed");
				}
				setClearMenuStatus();
			} catch( Exception e) {
				TextMiningUtility.handleException(e);
			}
		} else {
			this.removeAll();
		}
	}

	protected void updateView() throws Exception
	{
		// Same tree-or-table choice as the event variant, but exceptions propagate to the caller
		// and the action targets are reset instead of the CLEAR state.
		boolean hierarchical = isAlgorithmHierarchial();
		TMToolsAction.VIEW_HIERARCHICAL_CLUSTERS.setEnabled( hierarchical );
		if(hierarchical)
		{
			logger.debug("creating JTree ");
			setupJTreeViewer();
		}
		else
		{
			addView(m_table);
			logger.debug("update of TabularView.java got executed");
		}
		setupTarget();
	}

	protected void setupTarget()
	{
        boolean hierarchial;
		try {
			// If the property cannot be read, the view is treated as non-hierarchical, so the
			// actions target the table.
			hierarchial = isAlgorithmHierarchial();
		} catch (Exception e) {
			logger.debug("Into Exception in setupTarget setting hierarchial to false");
			hierarchial = false;
		}

		if ( hierarchial )
		{
			TMFileAction.PRINT.setTarget(m_tree);
			TMEditAction.CLEAR.setTarget(m_tree);
			TMToolsAction.FILTER.setTarget(m_tree);
			TMToolsAction.FINDSIMILAR.setTarget(m_tree);
			TMToolsAction.VIEW_HIERARCHICAL_CLUSTERS.setTarget(m_tree);
			TMToolsAction.UNDO.setTarget(m_tree);
		}
		else
		{
			TMFileAction.PRINT.setTarget(m_table);
			TMEditAction.CLEAR.setTarget(m_table);
			TMToolsAction.FILTER.setTarget(m_table);
			TMToolsAction.FINDSIMILAR.setTarget(m_table);
			// FINDSIMILAR is explicitly enabled only in the table branch; the tree branch leaves
			// its enabled state as it was.
			TMToolsAction.FINDSIMILAR.setEnabled(true);
			TMToolsAction.UNDO.setTarget(m_table);
		}
		// FILTERWHERE and SHOWALL always target the table, even while the tree is shown.
		TMToolsAction.FILTERWHERE.setTarget(m_table);
		TMToolsAction.SHOWALL.setTarget(m_table);
	}
    
    /**
    Extract the Where attribute of the CLUSTER node from the given XML.
    */
    protected String extractClusterWhere(String returnXml)
    {
        // Returns the Where attribute of the CLUSTER node located under the root. It returns null
        // for null input, for XML that fails to parse (any Throwable), for a missing CLUSTER node
        // and for a missing attribute.
        if (returnXml == null) return null;

        Document returnDoc = null;

        try
        {
            returnDoc = XML.parse(returnXml);
        }
        catch (Throwable t)
        {
            return null;
        } 

        Node node = returnDoc.getDocumentElement();

        Node clusterNode = XML.findNode(node, "CLUSTER");
        if (clusterNode != null)
        {
        	NamedNodeMap clusterAttributes = clusterNode.getAttributes();
        	
        	Node clusterWhereNode = clusterAttributes.getNamedItem("Where");
        	if (clusterWhereNode != null)
        	{
        		String clusterWhere = clusterWhereNode.getNodeValue();
        		return clusterWhere;
        	}
        	else
        	{
        		return null;
        	}        	
        }
        else
        {
        	return null;
        }        	
	}	

	protected void registerMouseWithViewer()
	{
		try
		{
			// Attaches the handler only when a table exists; errors are handled locally rather
			// than thrown.
			if (getTable() != null) getTable().addMouseListener(new MouseHandler());
		}
		catch (Exception e)
		{
			TextMiningUtility.handleException(e);
		}
	}

	protected void createTableModel() throws Exception
	{
	    try
	    {
	        m_tableModel = new ClustersTableModel(data);
	        logger.debug("\n\nCreated Model for: " + this.getClass());		
	    }
		catch (Exception e)
		{
			// The cause is not kept; only its message, wrapped at 80 characters, reaches the
			// ResultViewException.
			throw new ResultViewException(2, TextMiningUtility.getWrappedString(e.getMessage(), 80));
		}
	}

	protected void createTable(TableModel tableModel) throws Exception
	{
		logger.debug("CreateTable() method of TVC");
		// Create the clusters table
		m_table = new ClustersTMSASJTable(tableModel);
		if (m_table != null)
		{
			TMViewManager.addViewer(m_table);	// attach to message manager
			m_table.addTMViewerListener(this);
		}
		boolean hierarchical = isAlgorithmHierarchial();
		TMToolsAction.VIEW_HIERARCHICAL_CLUSTERS.setEnabled( hierarchical );
		if( hierarchical ) 
		{
			setupJTreeViewer();
		}
		else
		{
			logger.debug("Into createTable of: " + this.getClass());
			m_table.resetGUI();	//set the table up
			addView(m_table);
		}
	}

	protected int getViewer()
	{
		// Same value as modelType.
		return 3;
	}	
	protected void createMenuItems(JMenuBar menuBar)
	{
		super.createMenuItems(menuBar);
		// Added after the superclass items, so it appears at the end of the popup.
		m_popup.add(TMToolsAction.VIEW_HIERARCHICAL_CLUSTERS);
		setClearMenuStatus() ;
	}

	/**
	 * CLEAR is enabled only when the visible view has a selection. If that view has not been built
	 * yet, the action's state is left unchanged.
	 */
	protected void setClearMenuStatus() 
	{	
		try {
			if( isAlgorithmHierarchial() )
			{
				if( ( m_tree != null ) && (m_tree instanceof JTree ) )
				{
					if(((JTree)m_tree).getSelectionCount() > 0)
						TMEditAction.CLEAR.setEnabled(true);
					else
						TMEditAction.CLEAR.setEnabled(false);
				}
			}
			else
			{
				if( ( m_table != null ) && (m_table instanceof JTable) )
				{
					if(((JTable)m_table).getSelectedRowCount() > 0)
						TMEditAction.CLEAR.setEnabled(true);
					else
						TMEditAction.CLEAR.setEnabled(false);
				}
			}
		} catch( Exception e ) {
			TextMiningUtility.handleException( e );
		}
	}
	/**
	 * This accepts 4, 9 and modelType, which is 3 once createCommonReferences has run. For
	 * example, 6 returns false.
	 */
	public boolean checkViewType(int viewer)
	{
		// accept viewer types 4 and 9, and this viewer's own type
		if (viewer == 4)
			return true;
		else if (viewer == 9)
			return true;
		else if (viewer == modelType)
			return true;
		return false;
	}

	public boolean shouldShow()
	{
		// Returns false when the active view's model has no rows; otherwise it returns isShowing.
		// Exceptions are only logged and fall through to isShowing.
		try {
			if (isAlgorithmHierarchial())
			{
                if (m_tree.getTMModel().getRowCount() == 0) {
                    return false;
                } 
			} else {
                if (m_table.getTMModel().getRowCount() == 0) {
                    return false;
                } 
			}
		} catch (Exception e) {
			TextMiningUtility.logStackTrace( e );
		}            
		return super.isShowing(); 
	}
}
