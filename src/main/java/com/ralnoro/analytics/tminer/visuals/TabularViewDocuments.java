/*
 * Shows text-mining document results in a DocumentsTMSASJTable. createCommonReferences builds
 * TMXMLData with modelType 2 and registers it with TMViewManager; createTableModel wraps it in a
 * DocumentsTableModel, and createTable builds and shows the table. createMenuItems adds find
 * actions and, depending on the model's text and URI columns, actions for viewing HTML and the
 * original. setupTarget points all shared actions at the table. init stops before registering
 * "DocumentsViewer" when the table has no columns.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;

import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
* Documents data in a JTable.
*/
public class TabularViewDocuments   extends TabularView
{
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	public void init() throws ResultViewException, Exception
	{
		setDescription(RB_2.getString("properties.code.textdocument.txt"));
		super.init();
		if ( getTable().getColumnModel().getColumnCount() == 0)// no columns: do not register the viewer
		{
			return;
		}
		
		// Reached only when the table has at least one column.
		getResultsViewer().setUserObject("DocumentsViewer", this);
		logger.debug("\n\nInit of TabularViewDocuments Complete...\n\n");
	}
		
	protected void createCommonReferences() throws Exception
	{
		provider = getContentProvider();
        logger.debug("provider is: " + provider);
                
		getFrameWorkReferences();
		// Must match getViewer's value, since checkViewType compares against it.
		modelType = 2;
		data = new TMXMLData(getXMLNode(), modelType);
        data.addXMLDataRegisterListener(TMViewManager);
		data.register();
		getSessionObjects();
	}
	
	/**
	 * Returns the "parse" attribute of the root element. Parse failures of any Throwable become an
	 * IllegalArgumentException carrying the message wrapped at 80 characters.
	 */
	protected String getParse( String returnList )
	{
		Document dom = null;
		try {
			dom = XML.parse( returnList );
		} catch( Throwable t ) {
            throw new IllegalArgumentException( TextMiningUtility.getWrappedString(t.getMessage(), 80) );
		}
		Node rootNode = dom.getDocumentElement();
		// DOM normalize merges adjacent text nodes below the root before its attributes are read.
		rootNode.normalize();
		NamedNodeMap namedNodeMap = rootNode.getAttributes();
		String parse = XML.getAttribute( namedNodeMap, "parse" );
		return parse;
	}
	
	protected void createMenuItems(JMenuBar menuBar)
	{
		super.createMenuItems( menuBar );

		m_editMenu.addSeparator(); // Seperate the find

		m_editMenu.add(TMEditAction.FIND);
		m_editMenu.add(TMEditAction.REPEAT_FIND);

		DocumentsTMSASJTable docstable=null;
		// The column-dependent items are added only when the table is a DocumentsTMSASJTable.
		if( ( m_table != null ) && ( m_table instanceof DocumentsTMSASJTable) )
		{
			docstable = ( DocumentsTMSASJTable )m_table;
		}
		
		m_popup.add(TMToolsAction.CLUSTER_DOCS);
		m_popup.add(TMToolsAction.TOGGLE_SHOW_FULL_TEXT);
		
		if( docstable != null )
		{		
			// This cast relies on the documents table carrying a DocumentsTableModel.
			DocumentsTableModel docsmodel = (DocumentsTableModel) docstable.getModel();
			int textLocIndex = docsmodel.getTextColIndex();
			// An item is added to both the tools menu and the popup only when its column exists
			// (index not -1) and is in use. For example, text column 3 in use adds VIEW_HTML,
			// while index -1 adds nothing.
			if(textLocIndex != -1 && docsmodel.isTextColUsed())
			{
					
				m_tools.add(TMToolsAction.VIEW_HTML);
				m_popup.add(TMToolsAction.VIEW_HTML);
			}
			int uriIndex = docsmodel.getUriColIndex();
			if(uriIndex != -1 && docsmodel.isURIColUsed())
			{
				m_tools.add(TMToolsAction.VIEW_ORIGINAL);
				m_popup.add(TMToolsAction.VIEW_ORIGINAL);
			}
		}
		
		m_popup.addSeparator();
		// FIND and REPEAT_FIND appear in both the edit menu and the popup.
		m_popup.add(TMEditAction.FIND);
		m_popup.add(TMEditAction.REPEAT_FIND);

		// Clear is enabled only if rows are selected
		if( ( m_table != null ) && (m_table instanceof JTable) )
		{
			if(((JTable)m_table).getSelectedRowCount() > 0)
				TMEditAction.CLEAR.setEnabled(true);
			else
				TMEditAction.CLEAR.setEnabled(false);
		}
	}
	
	public void setupMenu(JMenuBar menuBar)
	{
		// nothing to do until init has run
		if ( !initRan )    return;
        
		// View names are set before super.setupMenu, and action targets before
		// TMToolsAction.refresh.
		VIEW_NAME = getDescription();
		VIEW_NAME_IN_ENGLISH = "Documents";
		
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
			addView(m_table);
		} else {
			this.removeAll();					
		}
	}
	
	public void updateView() throws Exception
	{
		// Re-adds the table; unlike the event variant, it never clears the panel.
		addView(m_table);
		logger.debug("update of TabularView.java got executed");
	}
	
	/**
	* Extract the Where attribute of the DOCUMENT node from the given XML.
	*/
	protected String extractDocumentWhere(String returnXml)
	{
        // Returns the Where attribute of the DOCUMENT node located under the root. It returns null
        // for null input, unparseable XML, a missing node or a missing attribute.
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
        Node documentNode = XML.findNode(node, "DOCUMENT");
        
        if (documentNode != null)
        {
        	NamedNodeMap documentAttributes = documentNode.getAttributes();
        	
        	Node documentWhereNode = documentAttributes.getNamedItem("Where");
        	String documentWhere;
        	if (documentWhereNode != null)
        	{
        		documentWhere = documentWhereNode.getNodeValue();
				logger.debug("documentWhere= " + documentWhere);
        		return documentWhere;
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
	
	protected int getVariableColumnId(String columnName)
	{
		return m_tableModel.getVariableColumnIndex(columnName);
	}		
	protected void registerMouseWithViewer()
	{
		// This has no null check, so getTable must already return a table.
		getTable().addMouseListener(new MouseHandler());
	}
	protected JModel getTableModel()
	{
		return m_tableModel;
	}
	
	protected void createTableModel() throws Exception
	{
	    try
	    {
	        m_tableModel = new DocumentsTableModel(data);	        
	    }
		catch (Exception e)
		{
            TextMiningUtility.logStackTrace( e );
			// Only the message of the cause, wrapped at 80 characters, reaches the
			// ResultViewException.
			throw new ResultViewException(2, TextMiningUtility.getWrappedString(e.getMessage(), 80));
		}
	}
	protected void unLock()
	{
		logger.debug("Into unLock() of Documents");
	}
	protected int getViewer()
	{
		return 2;
	}
	
	protected void createTable(TableModel tm) throws Exception
	{
		// Clears the panel before the new table is built, registered with the manager and shown.
		this.removeAll();		
		m_table = new DocumentsTMSASJTable(tm);
		if (m_table != null)
		{
			TMViewManager.addViewer(m_table);	// attach to message manager
			m_table.addTMViewerListener(this);
		}
		m_table.resetGUI();	//set the table up
		addView(m_table);
		logger.debug("createTable() of TV completed");
	}
			
	protected void setupTarget()
	{
		TMFileAction.PRINT.setTarget(m_table);

		TMToolsAction.FILTER.setTarget(m_table);
		TMToolsAction.FILTERWHERE.setTarget(m_table);
		TMToolsAction.SHOWALL.setTarget(m_table);
		// FINDSIMILAR is enabled each time the targets are set.
		TMToolsAction.FINDSIMILAR.setEnabled(true);
		TMToolsAction.FINDSIMILAR.setTarget(m_table);
		TMToolsAction.UNDO.setTarget(m_table);
		TMToolsAction.TOGGLE_SHOW_FULL_TEXT.setTarget(m_table);
		TMToolsAction.VIEW_ORIGINAL.setTarget(m_table);
		TMToolsAction.VIEW_HTML.setTarget(m_table);

		TMEditAction.CLEAR.setTarget(m_table);
		TMEditAction.FIND.setTarget(m_table);
		TMEditAction.REPEAT_FIND.setTarget(m_table);
		// REPEAT_FIND is disabled every time the targets are reset.
		TMEditAction.REPEAT_FIND.setEnabled(false);
	}

	/**
	 * This accepts 4, 9 and modelType, which is 2 after createCommonReferences. For example, 3
	 * returns false.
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
}
