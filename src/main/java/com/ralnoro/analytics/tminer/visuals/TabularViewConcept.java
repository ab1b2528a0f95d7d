/*
 * Shows concept links built from two named datasets, one for nodes and one for links. The
 * constructor rejects a null or empty name for either. createCommonReferences wraps each dataset
 * in its own XML data object and registers both with TMViewManager. createTableModel turns them
 * into two ConceptTableModels, and createTable feeds both into a single TMConceptLinksViewer
 * stored in m_table. The panel holds at most one child, and panel resizes are forwarded to that
 * viewer through invokeLater.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.TreeviewComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.MessageFormat;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
* JPanel based concept links view.
*/
public class TabularViewConcept extends TabularView
{
    /**
     * Created in createCommonReferences and consumed by createTableModel, so that method must run
     * first.
     */
    CLNodesTMXMLData nodesData;
    CLLinksTMXMLData linksData;
     /**
      * Both models must exist before createTable, which passes them to the viewer's constructor.
      */
     ConceptTableModel nodesModel;
     ConceptTableModel linksModel;
    protected String m_nodesDatasetName;
    protected String m_linksDatasetName;

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	
	//do not let someone make an instance of this without
	//the dataset names; we do not want no empty tables!
	public TabularViewConcept(String nodesDatasetName, String linksDatasetName) throws ResultViewException
	{
		super();
		
		m_nodesDatasetName = nodesDatasetName;
		m_linksDatasetName = linksDatasetName;
		
		// The error message is formatted with m_viewerKey, not with the rejected dataset name.
		if ((m_nodesDatasetName == null) || (m_nodesDatasetName.length() == 0))
		{
			String dsnull = MessageFormat.format(RB_2.getString("messages.tm.ds.txt"), m_viewerKey);
			throw new ResultViewException(2, dsnull);
		}
		if ((m_linksDatasetName == null) || (m_linksDatasetName.length() == 0))
		{
			String dsnull = MessageFormat.format(RB_2.getString("messages.tm.ds.txt"), m_viewerKey);
			throw new ResultViewException(2, dsnull);
		}
	}
	    
    public void init() throws ResultViewException, Exception
    {
        setDescription(RB_2.getString("properties.code.textconcept.txt"));
        super.init();
        // Resize the tree view along with the panel
        this.addComponentListener(
            new ComponentListener()      {
                public void componentResized(ComponentEvent e) {                   
                    // The size is read when the resize event arrives and applied later on the
                    // event thread, and only when m_table is a TreeviewComponent.
                    final Dimension  d = getSize();
                    if ((m_table != null) && (m_table instanceof TreeviewComponent) ) {
                        final TreeviewComponent tree = (TreeviewComponent )m_table;
                        SwingUtilities.invokeLater( new Runnable() {
                        	public void run() {
                        		tree.setSize(d);	
                        	}
                        });
                    }
                }
                public void componentMoved(ComponentEvent e) {}
                public void componentShown(ComponentEvent e) {}
                public void componentHidden(ComponentEvent e) {}
            } );
        logger.debug("\n\nInit of TabularViewConcept Complete...\n\n");
    }
	
	protected String extractKeyFromReportDataModel(Node node) throws Exception
	{
		// Returns the same key whatever node is passed.
		return "CONCEPTS";
	}
	protected void createCommonReferences() throws Exception
	{
		provider = getContentProvider();
        logger.debug("provider is: " + provider);

		// Unlike the other views, this does not call getFrameWorkReferences and does not build a
		// single TMXMLData; each dataset gets its own data object.
		modelType = 6;
		nodesData = new CLNodesTMXMLData(m_nodesDatasetName);
		linksData = new CLLinksTMXMLData(m_linksDatasetName);
        nodesData.addXMLDataRegisterListener(TMViewManager);
		nodesData.register();
        linksData.addXMLDataRegisterListener(TMViewManager);
		linksData.register();
		getSessionObjects();
	}

	/**
	 * Empty on purpose, so no session objects are loaded for this view.
	 */
	protected void getSessionObjects() throws Exception
	{
	}
	
	public void setupMenu(JMenuBar menuBar)
	{
		// nothing to do until init has run
		if ( !initRan )    return;
        
		// Action targets are set before the refresh, and both happen before the superclass builds
		// the menu.
		VIEW_NAME = getDescription();
		VIEW_NAME_IN_ENGLISH = "Concepts";
		
		setupTarget();
		TMToolsAction.refresh();
		super.setupMenu(menuBar);
	}
	
	/**
	* Refresh the view.
	*/
	public void updateView(TMViewerResetEvent tve)
	{
		if (tve.getSuccess()) {
			// Success re-adds the viewer, and failure empties the panel.
			addView(m_table);
		} else { 
			this.removeAll();					
		}
	}
	
	protected void updateView() throws Exception
	{
		addView(m_table);
		logger.debug("update of TabularView.java got executed");
	}
	
	protected int getVariableColumnId(String columnName)
	{
		// Column lookups go to m_tableModel, which createTableModel sets to the nodes model.
		return m_tableModel.getVariableColumnIndex(columnName);
	}
				
	protected void registerMouseWithViewer()
	{
		
	}
	protected JModel getTableModel()
	{
		return m_tableModel;
	}
	
	protected void createTableModel() throws Exception
	{
	    try
	    {
        	// The second arguments 13 and 12 are among the types checkViewType accepts. Only the
        	// nodes model becomes m_tableModel; the links model is tracked separately and notifies
        	// m_table.
        	nodesModel = new ConceptTableModel(nodesData, 13);
        	m_tableModel = nodesModel;
        	linksModel = new ConceptTableModel(linksData, 12);
        	linksModel.addTMModelListener( m_table );
	    }
		catch (Exception e)
		{
            TextMiningUtility.logStackTrace(e);
			throw new ResultViewException(2, TextMiningUtility.getWrappedString(e.getMessage(), 80));
		}
	}
	protected void unLock()
	{
		logger.debug("Into unLock() of Concepts");
	}
	protected int getViewer()
	{
		return 6;
	}	
	protected void createTable(TableModel tm) throws Exception
	{
		// Any previous view is dropped before the new viewer is built.
		this.removeAll();
		// Create the JPanel
		m_table = new TMConceptLinksViewer(nodesModel, linksModel);
		if (m_table != null)
		{
			TMViewManager.addViewer(m_table);	// attach to message manager
			m_table.addTMViewerListener(this);
		}
		
		m_table.resetGUI();	//set the table up
		
		addView(m_table);
		logger.debug("createTable() of TV completed");
	}
	
	/**
	 * Null and non-Component arguments are ignored. Any existing child is removed first, so the
	 * panel never holds more than one view. A TreeviewComponent is loaded and sized to the panel
	 * before it is added.
	 */
	public void addView(Object o) {
		if( o == null ) return;
				
		if (o instanceof Component)
		{
			Component view = (Component )o;
			if (this.getComponents().length !=0)
				this.removeAll(); // Always one view
			Dimension d = getSize();
			if( view instanceof TreeviewComponent )
			{
			   TreeviewComponent tree = (TreeviewComponent )m_table;
			   tree.load();
				tree.setPreferredSize( d);
			}
			add(view);
			logger.debug("isEnabled = " + isEnabled());
			
		}
	}
	public void layoutInFrame( java.awt.Dimension dim )
	{
	
	    // Sets the preferred size at once and the actual size later on the event thread, both to
	    // the panel's size, and only for a TMConceptLinksViewer that is a TreeviewComponent.
	    Dimension d = getSize();   
		if( m_table instanceof TMConceptLinksViewer )
		{
			if( ( m_table == null ) || ! ( m_table instanceof TreeviewComponent ))
				return;
			
			final TreeviewComponent tree =  (TreeviewComponent)m_table;
			tree.setPreferredSize( d );
			SwingUtilities.invokeLater(new Runnable() {
 			public void run() {
                     tree.setSize( d );
                  }
              });
		}
	}
				
	protected void setupTarget()
	{
		// Every action targets the single concept viewer in m_table.
		TMFileAction.PRINT.setTarget(m_table);
		TMToolsAction.RESETVIEW.setTarget(m_table);
		TMToolsAction.FILTER_CONCEPTS.setTarget(m_table);

		TMToolsAction.EXPANDLINKS.setTarget(m_table);

		TMToolsAction.SHOWALL.setTarget(m_table);
		TMToolsAction.UNDO.setTarget(m_table);
		TMEditAction.CLEAR.setTarget(m_table);
	}

	/**
	 * This accepts 4, 6, 12 and 13. It rejects 9 and every other value.
	 */
	public boolean checkViewType(int viewer)
	{
		// accept viewer type 4 and the concept viewer types 6, 12 and 13; reject 9
		if (viewer == 4)
			return true;
		else if (viewer == 9)
			return false;
		else if ( (viewer == 6) || 
				  (viewer == 12) || 
				  (viewer == 13)   )
			return true;
		return false;
	}
}
