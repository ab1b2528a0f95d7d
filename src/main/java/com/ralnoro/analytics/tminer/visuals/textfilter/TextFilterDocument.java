/*
 * Builds the documents table view of the text filter on top of TabularView. createCommonReferences
 * wraps this view's XML node in DocumentTextFilterXMLData with model type 2 and registers it with
 * TMViewManager; createTableModel wraps that same data in a DocumentsTableModel, and createTable
 * builds a DocumentsTMSASJTable, registers it and listens for its reset events. Menu setup
 * replaces the file, edit and popup entries with text filter actions, and setupTarget points those
 * actions at the current table. Repeat find, clear, view HTML and view original are enabled or
 * added according to the table's model and selection.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.tminer.visuals.DocumentsTMSASJTable;
import com.ralnoro.analytics.tminer.visuals.DocumentsTableModel;
import com.ralnoro.analytics.tminer.visuals.JModel;
import com.ralnoro.analytics.tminer.visuals.TMViewerResetEvent;
import com.ralnoro.analytics.tminer.visuals.TabularView;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterEditAction;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterFileAction;

import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** The Document view of the text filter
 */	

public class TextFilterDocument extends TabularView
{

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	public void init() throws ResultViewException, Exception
	{
		setDescription(RB.getString("properties.code.textdocument.txt"));
		super.init();

		// A table with no columns ends init here, so the view is never registered as
		// "DocumentsViewer" with the results viewer.
		if (getTable().getColumnModel().getColumnCount() == 0) 
		{
			return;
		}

		//register this document viewer with the results viewer for resetGUI purpose
		getResultsViewer().setUserObject("DocumentsViewer", this);

		logger.debug("\n\nInit of TabularViewDocuments Complete...\n\n");
	}

	protected void createCommonReferences() throws Exception
	{
		provider = getContentProvider();
		logger.debug("provider is: " + provider);
		getFrameWorkReferences();

		// The value 2 matches what getViewer returns and is one of the values checkViewType
		// accepts.
		modelType = 2;

		data = new  DocumentTextFilterXMLData(this.getXMLNode(), 2);
		//Register the data with the TM client viewer manager class.
		data.addXMLDataRegisterListener(TMViewManager);

		// The manager listener is attached first, so it is already in place when register() runs.
		data.register();
		getSessionObjects();
	}
	/**
	 * This method returns the parse node attribute
	 * @param returnList the XML document as string
	 * @return String returns the parse node attribute
	 */
	protected String getParse(String returnList) 
	{
		Document dom = null;
		try 
		{
			// Any failure while parsing, including an Error, becomes an IllegalArgumentException
			// whose message is wrapped at 80 columns.
			dom = XML.parse(returnList);
		} 
		catch (Throwable t) 
		{
			throw new IllegalArgumentException(TextMiningUtility.getWrappedString(t.getMessage(),80));
		}
		NamedNodeMap namedNodeMap = null;

		Node rootNode=dom.getDocumentElement();
		rootNode.normalize();
		namedNodeMap =rootNode.getAttributes();

		// Reads the "parse" attribute of the root element only; child elements are not searched.
		String parse = XML.getAttribute(namedNodeMap, "parse");
		return parse;
	}

	protected void createMenuItems(JMenuBar menuBar) 
	{
		super.createMenuItems(menuBar);

		// Menu 0 is taken as the file menu and emptied; if it is null, m_file keeps whatever it
		// held before.
		if ( menuBar.getMenu(0)!=null)
		{
			m_file = menuBar.getMenu(0);
			m_file.removeAll();
		}
		if  ( m_editMenu != null) m_editMenu.removeAll();


		try 
		{
			//set up file menu			
			m_file.add(TextFilterFileAction.SAVE_SYNONYMS_LIST);
			m_file.add(TextFilterFileAction.PRINT);
			m_file.add(TextFilterFileAction.CLOSE);
			//set up edit menu
			m_editMenu.add(TextFilterEditAction.TOGGLE_SHOW_FULL_TEXT);
			m_editMenu.add(TextFilterEditAction.FIND);
			m_editMenu.add(TextFilterEditAction.REPEAT_FIND);
			m_editMenu.add(TextFilterEditAction.CLEAR);

			//set up popup menu:
			if( m_popup != null ) 
			{
				m_popup.removeAll();
				m_popup.add(TextFilterEditAction.TOGGLE_SHOW_FULL_TEXT);
				m_popup.add(TextFilterEditAction.FIND);
				m_popup.add(TextFilterEditAction.REPEAT_FIND);
				m_popup.add(TextFilterEditAction.CLEAR);
				m_popup.add(TextFilterFileAction.PRINT);
			}
			DocumentsTMSASJTable docstable =null;

			if ((m_table!=null) && (  m_table instanceof DocumentsTMSASJTable))
			{
				docstable = (DocumentsTMSASJTable) m_table;
			}


			if(docstable != null)
			{
				//add view html and view original iff necessary

				DocumentsTableModel docsmodel = (DocumentsTableModel)docstable.getModel();
				int textLocIndex = docsmodel.getTextColIndex();
				// VIEW_HTML is offered only when the model has a text column (index other than -1)
				// and that column is in use; VIEW_ORIGINAL follows the same rule for the URI
				// column.
				if(textLocIndex != -1)
				{
					if ( docsmodel.isTextColUsed() )
					{
						m_editMenu.add(TextFilterEditAction.VIEW_HTML);
						if (m_popup != null) m_popup.add(TextFilterEditAction.VIEW_HTML);
					}
				}
				int uriIndex = docsmodel.getUriColIndex();
				if(uriIndex != -1)
				{
					if ( docsmodel.isURIColUsed() )
					{
						m_editMenu.add(TextFilterEditAction.VIEW_ORIGINAL);
						if (m_popup != null) m_popup.add(TextFilterEditAction.VIEW_ORIGINAL);
					}
				}
			}

			if ((m_table!=null) && (  m_table instanceof DocumentsTMSASJTable)){
				docstable = (DocumentsTMSASJTable) m_table;
				try{

					// Repeat find stays enabled only if the model reports a further match (an
					// index other than -1) for the table's current selection; any exception
					// disables it.
					int index = ((JModel)docstable.getTMModel()).repeatFindTerm(docstable.getSelection());

					if (index != -1) {
						//enable the repeat find
						TextFilterEditAction.REPEAT_FIND.setEnabled(true);
					}
					else {
						TextFilterEditAction.REPEAT_FIND.setEnabled(false);
					}

				}
				catch(Exception e )
				{
					TextFilterEditAction.REPEAT_FIND.setEnabled(false);
				}


			}

		} 
		catch ( Exception e) 
		{
			e.printStackTrace();
		}

		//enable clear only if something is selected

		if( m_table != null && m_table instanceof JTable ) 
		{
			// This check sits outside the try, so CLEAR is still enabled or disabled even if
			// building the menus failed; it is on only while at least one row is selected.
			if( ((JTable)m_table).getSelectedRowCount() > 0 ) 
			{
				//selected
				TextFilterEditAction.CLEAR.setEnabled(true);
			} 
			else 
			{
				//not selected
				TextFilterEditAction.CLEAR.setEnabled(false);
			}			
		}

	}



	public void setupMenu( JMenuBar menuBar) 
	{   

		// Until init has run, setupMenu does nothing, so no targets or menus are set.
		if (!initRan) return;

		VIEW_NAME = getDescription();
		// VIEW_NAME carries the localized description, while the English name is fixed.
		VIEW_NAME_IN_ENGLISH = "Documents";
		setupTarget();
		super.setupMenu(menuBar);

		//We don't want the tool menu for the tabular view.
		if ( m_tools != null )
			menuBar.remove(m_tools);
	}

	public void updateView(TMViewerResetEvent tve) 
	{
		// A successful reset re-adds the table; a failed one empties the view of all components.
		if (tve.getSuccess()) addView(m_table);
		else removeAll();

	}

	/**
	 * Adds the table to the view.
	 */
	protected void updateView() throws Exception
	{
		//Add the table
		addView(m_table);
		logger.debug("update of TabularView.java got executed");
	}

	protected String extractDocumentWhere(String returnXml) 
	{
		// Returns null for null input, XML that cannot be parsed, a missing DOCUMENT node or a
		// missing Where attribute; for a DOCUMENT node carrying Where="x", the result is "x".
		if (returnXml==null) return null;
		Document returnDoc = null;
		try {
			returnDoc = XML.parse(returnXml);
		} catch (Throwable t) {
			return null;
		}

		Node node = returnDoc.getDocumentElement();
		Node documentNode = XML.findNode(node,"DOCUMENT");
		if (documentNode != null) 
		{
			NamedNodeMap documentAttributes = documentNode.getAttributes();
			Node documentWhereNode = documentAttributes.getNamedItem("Where");
			if (documentWhereNode !=null)
			{
				String documentWhere = documentWhereNode.getNodeValue();
				logger.debug("documentWhere= "+documentWhere);
				return documentWhere;
			}
			else return null;
		}
		else return null;

	}

	protected int getVariableColumnId(String columnName)
	{
		return m_tableModel.getVariableColumnIndex(columnName);
	}

	protected void registerMouseWithViewer()
	{
		this.getTable().addMouseListener(new MouseHandler());

	}




	protected JModel getTableModel() {

		return m_tableModel;
	}

	protected void createTableModel() throws Exception
	{
		try 
		{
			// Any failure while building the model is rethrown as a ResultViewException with code
			// 2 and its message wrapped at 80 columns.
			m_tableModel = new DocumentsTableModel(data);	
		} 
		catch (Exception e) 
		{
			throw new ResultViewException(2, TextMiningUtility.getWrappedString(e.getMessage(),80));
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

		// Earlier components are removed first, so a rebuilt table replaces the old one rather
		// than being shown beside it.
		removeAll();
		m_table = new DocumentsTMSASJTable(tm);

		if (m_table != null)
		{
			// The table is registered with the manager, and this view listens to it so that
			// updateView(TMViewerResetEvent) receives the table's reset results.
			TMViewManager.addViewer( m_table );
			m_table.addTMViewerListener(this);
		}
		// The table's GUI is reset before the table is added to the view.
		m_table.resetGUI();

		addView(m_table);
		logger.debug("createTable() of TV completed");
	}

	protected void setupTarget() 
	{

		// Each action is pointed at the current m_table, so this has to run again whenever the
		// table is replaced.
		TextFilterFileAction.PRINT.setTarget(m_table);
		TextFilterEditAction.TOGGLE_SHOW_FULL_TEXT.setTarget(m_table);
		TextFilterEditAction.CLEAR.setTarget(m_table);
		TextFilterEditAction.APPLY_SEARCH.setTarget(m_table);
		TextFilterEditAction.VIEW_ORIGINAL.setTarget(m_table);
		TextFilterEditAction.VIEW_HTML.setTarget(m_table);
		TextFilterFileAction.CLOSE.setTarget(m_table);
		TextFilterEditAction.FIND.setTarget(m_table);
		TextFilterEditAction.REPEAT_FIND.setTarget(m_table);
		TextFilterFileAction.SAVE_SYNONYMS_LIST.setTarget(m_table);

		//for enabling repeat find when there is a previous find term

		DocumentsTMSASJTable docstable;
		
		if ( m_table!=null && ( m_table instanceof DocumentsTMSASJTable))
		{
			docstable = (DocumentsTMSASJTable) m_table;
			int index;
			DocumentsTableModel model_doc = (DocumentsTableModel) docstable.getModel();
			try
			{
				String  previousfindTerm = model_doc.getPreviousFindTerm();
				// Searches the model's find column for the previous find term, relative to the
				// current selection; an index of -1 means no further match, which disables repeat
				// find.
				index = ((JModel)docstable.getModel()).scanTermInColumn(model_doc.getFindColumn(), 13,previousfindTerm,m_table.getSelection());
				
				if (index != -1) {
					//enable the repeat find
					TextFilterEditAction.REPEAT_FIND.setEnabled(true);
				}
				else {
					TextFilterEditAction.REPEAT_FIND.setEnabled(false);
				}

			}
			catch(Exception e )
			{
				TextFilterEditAction.REPEAT_FIND.setEnabled(false);
			}

		}

	}



	public boolean checkViewType(int viewer)
	{
		// The view accepts viewer 4, viewer 9, or its own modelType, which is 2 once
		// createCommonReferences has run.
		if     ( viewer == 4 ) 
			return true;
		else if(viewer == 9 )
			return true;
		else if(viewer == modelType  ) 
			return true;

		return false;
	}



}
