/*
 * Builds the terms result viewer. createCommonReferences registers two XML data sets, the term
 * data and the "where" data, with TMViewManager. createTableModel wraps them in a TermsTableModel
 * and the static WHERE_MODEL, and createTable builds a TermsTMSASJTable over that model, registers
 * it with the manager and adds it to the panel. The Drop terms and Keep terms check boxes in the
 * Tools menu are loaded from the "dropTerms" and "keepTerms" properties when the menu items are
 * created, and written back on each toggle. setupTarget points the file, tools and edit actions at
 * the current table.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.ActionButton;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TabularViewTerms extends TabularView implements ItemListener {
	
    private JCheckBoxMenuItem m_itemShowDropTerms;
	private JCheckBoxMenuItem m_itemShowKeepTerms;
		
	/**
	 * Second data set, built from the same XML node and model type as data; it is registered in
	 * createCommonReferences and wrapped by WHERE_MODEL.
	 */
	private TMXMLData whereData;

	/**
	 * Static, so one where-model is shared by every instance of this class; it is replaced on each
	 * createTableModel and set to null in dispose.
	 */
	protected static TermsWhereModel WHERE_MODEL = null;
    
    private static Logger logger =  Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	/**
	 *	This method initializes the Viewer
	 * 
	 * @throws Exception
	 * @throws ResultViewException
	 * 
	 */
	public void init() throws ResultViewException,Exception{
		
		setDescription(RB_2.getString("properties.code.textterm.txt"));
		
		super.init();
		
		TextMiningUtility.printProperty();
		TextMiningUtility.printPropertyClass();
		
		// Stores this viewer on the results viewer under the key "TermsViewer", so other code can
		// look it up by that key.
		getResultsViewer().setUserObject("TermsViewer",this);
		

		logger.debug("\n\nInit of TabularViewTerms Complete...\n\n");
		
	}
	
	/**
	 *	Prepare the common references for the Viewer.
	 * @throws Exception
	 * 
	 */
	protected void createCommonReferences() throws Exception{

		provider = getContentProvider();
		logger.debug("provider is: " + provider);
		getFrameWorkReferences();
		// Type 1 is also what getViewer returns and what checkViewType compares the passed type
		// against.
		modelType = 1;

		data = new TermsTMXMLData(getXMLNode(),modelType);
		
		// The manager is added as listener before register() is called, so it is already in place
		// when the data registers.
		data.addXMLDataRegisterListener(TMViewManager);
		// Register the data
		data.register();
		
		// Same listener-then-register order as for the term data.
		whereData = new TermsWhereXMLData(getXMLNode(), modelType);
		whereData.addXMLDataRegisterListener(TMViewManager);
		whereData.register();
	
		getSessionObjects();
		
	}
	
	/**
	 * 
	 * Registers the mouse handler with the table.
	 *
	 */
	protected void registerMouseWithViewer(){
		
		// Before the table exists getTable returns null and no mouse handler is added.
		if (getTable() != null) {
			getTable().addMouseListener(new MouseHandler());
		}
	}

	/**
	 * 	Shows the popup menu.
	 *	@param me the mouse event that triggered the popup
	 * 
	 */
	protected void showPopup(MouseEvent me){
		
		super.showPopup(me);
		
	}

	/**
	 *	This method is getting called to validate the Remove Synonyms Menu and also the Popup Menu
	 * 
	 */
	protected void validateActionRemoveSynonyms() {
		
		// Stays false unless the model is a TermsTableModel and at least one row is selected; the
		// model then decides from the selected row indexes. The same action object sits in the
		// menu, popup and toolbar, so all of them follow this state.
		boolean enableRemoveSynAction = false;
		if (m_tableModel instanceof TermsTableModel) {
			TermsTableModel termsModel = (TermsTableModel)m_tableModel;
			int[] selectedRows = getTable().getSelectedRows();
			if (selectedRows!=null && selectedRows.length!=0) {
				enableRemoveSynAction = termsModel.validateSynonyms(selectedRows);
			}
			
		}
		
		TMEditAction.REMOVE_EQUIVALENT_TERMS.setEnabled(enableRemoveSynAction);
	
	}

    /**
     * A subclass can override this method to create its own menuitems
     */
    protected void createMenuItems(JMenuBar menuBar) {
       
logger.debug("Into create menu Items of TabularViewTerms");
		super.createMenuItems(menuBar);

		// Each check box is built on a shared tools action, so it takes that action's name and
		// targets the table set in setupTarget.
		m_itemShowDropTerms = new JCheckBoxMenuItem(TMToolsAction.DISPLAY_DROP_TERMS);
		m_itemShowKeepTerms = new JCheckBoxMenuItem(TMToolsAction.DISPLAY_KEPT_TERMS);

		// The states are loaded before this viewer is added as item listener, so these setState
		// calls do not run itemStateChanged and do not write the properties back.
		setCheckBoxMenuItemState();
		m_itemShowDropTerms.addItemListener(this);
		m_itemShowKeepTerms.addItemListener(this);

		m_tools.addSeparator();
	    m_tools.add(TMToolsAction.CENTER);
	    m_tools.add(m_itemShowDropTerms);
		m_tools.add(m_itemShowKeepTerms);
		
		
		m_editMenu.addSeparator();
		m_editMenu.add(TMEditAction.MAKE_EQUIVALENT_TERMS);
		m_editMenu.add(TMEditAction.REMOVE_EQUIVALENT_TERMS);
		m_editMenu.add(TMEditAction.TOGGLE_KEEP);
		m_editMenu.addSeparator();
		m_editMenu.add(TMEditAction.FIND);
		m_editMenu.add(TMEditAction.REPEAT_FIND);
		
		// The popup reuses the same action objects as the Edit menu, so enabling or disabling one
		// affects both.
		m_popup.addSeparator();
		m_popup.add(TMEditAction.MAKE_EQUIVALENT_TERMS);
	    m_popup.add(TMEditAction.REMOVE_EQUIVALENT_TERMS);
	    
	    m_popup.add(TMEditAction.TOGGLE_KEEP);
	    m_popup.add(TMEditAction.FIND);
	    m_popup.add(TMEditAction.REPEAT_FIND);
		m_popup.add(TMToolsAction.CENTER);
		
		// Enable Clear only when rows are selected
		if (m_table != null && m_table instanceof JTable) {
			// Clear is enabled only if at least one row is already selected when the menu items
			// are created.
			if (((JTable) m_table).getSelectedRowCount() > 0) {
				TMEditAction.CLEAR.setEnabled(true);
			} else {
				TMEditAction.CLEAR.setEnabled(false);
			}
		}
		
	
    }

	/**
	 * A toggle of either check box writes "Y" when it becomes selected and "N" otherwise to the
	 * matching property; events from any other source are ignored.
	 */
	public void itemStateChanged(ItemEvent ie) {
		// Toggle the state of the check box
		Object source = ie.getItemSelectable();
		if (source == m_itemShowKeepTerms) {
			if (ie.getStateChange() == ItemEvent.SELECTED) {
				setEnabledKeepProperty(true);
			} else {
				setEnabledKeepProperty(false);
			}
		}

		else if (source == m_itemShowDropTerms) {
			if (ie.getStateChange() == ItemEvent.SELECTED) {
				setEnabledDropProperty(true);
			} else {
				setEnabledDropProperty(false);
			}
		}
			

	}	
	/**
	 *	Setting up the menuBar.
	 * 
	 */
	public void setupMenu(JMenuBar menuBar) {

		// Does nothing until init has run.
		if (!initRan)
			return;
		VIEW_NAME = getDescription();
		VIEW_NAME_IN_ENGLISH = "Terms";
		// Targets are set before the actions are refreshed and the menus built, so every action
		// already points at this viewer's table.
		setupTarget();
		TMToolsAction.refresh();
		super.setupMenu(menuBar);
		
	}
	
	/**
	 * 
	 * Adds the MakeEquivalentTerms and RemoveEquivalentTerms buttons to the toolbar.
	 *
	 */
	public void setToolBar(JToolBar toolBar){
		
		// Adds two separators in a row, then the make and remove synonym buttons.
		super.setToolBar(toolBar);
		toolBar.addSeparator();
		
		toolBar.addSeparator();
		toolBar.add(new ActionButton(TMEditAction.MAKE_EQUIVALENT_TERMS));
		toolBar.add(new ActionButton(TMEditAction.REMOVE_EQUIVALENT_TERMS));
		
        
	}
	
	/**
	 * 
	 * This is just for keeping the state of the CheckBoxMenuItem (Keep terms, Drop terms)
	 * in synch with the Viewer Properties 
	 *
	 */
	protected void setCheckBoxMenuItemState(){
		
		String showKeepProperties = null;
		String showDropProperties = null;
		
		// If either property read throws, the exception is handled and both check boxes keep their
		// current state.
		try {
		    showKeepProperties = TextMiningUtility.getStringProperty(
				"keepTerms",
				false);
            showDropProperties = TextMiningUtility.getStringProperty(
                "dropTerms",
                false);
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
			return;
		}
		
		// Any value other than "N" checks the box; a null value leaves the box as it was.
		if (showKeepProperties != null) {
			if (showKeepProperties.equals("N"))
			    m_itemShowKeepTerms.setState(false);
			else 			    
			    m_itemShowKeepTerms.setState(true);
		}
		if (showDropProperties != null) {
			if (showDropProperties.equals("N"))
			    m_itemShowDropTerms.setState(false);
			else
			    m_itemShowDropTerms.setState(true);
		}
	}
	
	/**
	 * On a successful reset the table is shown again; on failure the panel is emptied.
	 */
	public void updateView(TMViewerResetEvent tve){
	    if (tve.getSuccess()) {
            addView(m_table);
        } else {
            removeAll();
        }
	}
	
	protected void updateView() throws Exception{
		// Just to force a refresh of the GUI
		addView(m_table);
		logger.debug("update of TabularView.java got executed");
	}

	protected String extractTermWhere(String source) {

		// Returns the Where attribute of the TERM node found from the root element of source, or
		// null when source is null, no TERM node is found, or it has no Where attribute.
		if (source == null) {
			return null;
		} else {

			Document doc = null;
			try {
				// Every parse failure, including an Error since Throwable is caught, becomes an
				// IllegalArgumentException whose message goes through getWrappedString with width
				// 80.
				doc = XML.parse(source);

			} catch (java.lang.Throwable t) {

				throw new IllegalArgumentException(TextMiningUtility.getWrappedString(t.getMessage(), 80));
			}
			Node n = doc.getDocumentElement();
			Node docNode = XML.findNode(n, "TERM");
			if (docNode != null) {

				NamedNodeMap attributes = docNode.getAttributes();

				Node valueNode = attributes.getNamedItem("Where");
				if (valueNode != null) {
					String theValue = valueNode.getNodeValue();
					return theValue;
				}
				return null;

			} else {
				return null;
			}
		}
	}		
		
	/**
	 *  This method is called for creating the Table Model.
	 */
	 
	protected void createTableModel() throws Exception{
	
		try{
		    // Any exception while building either model is rethrown as ResultViewException code 2
		    // with its message wrapped at 80.
		    m_tableModel = new TermsTableModel(data);
			WHERE_MODEL = new TermsWhereModel(whereData);
			
		    logger.debug("\n\nModel for: " + getClass());
		}catch(Exception fe){
		    		    
			// Use this procedure to get the Wrapped Message in error Box
			throw new ResultViewException(2,
		    	    TextMiningUtility.getWrappedString(fe.getMessage(), 80));
		    
		}
		
	}

	protected void createTable(TableModel m_tableModel) throws Exception{

	    logger.debug("Into createTable of: " + getClass());
		 removeAll();
	     
	     // Create the Table for Terms
	     if (m_tableModel instanceof TermsTableModel){
	     	// Only a TermsTableModel gets a new TermsTMSASJTable; for any other model m_table
	     	// keeps what it held.
	     	m_table = new TermsTMSASJTable((TermsTableModel)m_tableModel);	        	
	     } 

		 // Add viewer to the TMViewManager else the model will not
	     // receive any event.
	     if(m_table!=null){
	     	TMViewManager.addViewer(m_table);
	     	//This reaction is to the TMViewerResetEvent
	     	m_table.addTMViewerListener(this);
	     }

		// Reset Events for the Term Viewer
	     m_table.resetGUI();

		// addView adds the table to this panel.
		addView(m_table);
	}

	protected void setupTarget(){
		
			        
		TMFileAction.PRINT.setTarget(m_table);        
		TMToolsAction.FILTER.setTarget(m_table);
		TMToolsAction.FINDSIMILAR.setTarget(m_table);
		TMToolsAction.FILTERWHERE.setTarget(m_table);
		TMToolsAction.SHOWALL.setTarget(m_table);		
		TMToolsAction.UNDO.setTarget(m_table);		
		TMToolsAction.DISPLAY_DROP_TERMS.setTarget(m_table);
		TMToolsAction.DISPLAY_KEPT_TERMS.setTarget(m_table);
		TMToolsAction.CENTER.setTarget(m_table);
		TMEditAction.CLEAR.setTarget(m_table);
		
		TMEditAction.MAKE_EQUIVALENT_TERMS.setTarget(m_table);
		TMEditAction.EDIT_EQUIVALENT_TERMS.setTarget(m_table);
		TMEditAction.REMOVE_EQUIVALENT_TERMS.setTarget(m_table);
		TMEditAction.TOGGLE_KEEP.setTarget(m_table);
		TMEditAction.FIND.setTarget(m_table);
		TMEditAction.REPEAT_FIND.setTarget(m_table);
		// Repeat Find starts disabled each time the targets are set.
		TMEditAction.REPEAT_FIND.setEnabled(false);

		TMFileAction.SAVE_START_LIST.setTarget(m_table);
		TMFileAction.SAVE_STOP_LIST.setTarget(m_table);
		TMFileAction.SAVE_SYNONYMS_LIST.setTarget(m_table);
		
		// Center is enabled only when a row is selected, the model is a TermsTableModel,
		// checkNumberOfRowsInTermsTable(1, 1) passes, verifyIfDropTerm is true and
		// validateNotAChild accepts the selected rows. With no selection it is disabled; with rows
		// selected but another model type, or a table that is not a JTable, it is left unchanged.
		if (m_table != null && m_table instanceof JTable) {
			if (((JTable) m_table).getSelectedRowCount() > 0) {
				if (m_tableModel instanceof TermsTableModel) {
                    if (((TermsTMSASJTable) m_table).checkNumberOfRowsInTermsTable(1, 1)) {
                        if (((TermsTMSASJTable) m_table).verifyIfDropTerm() && ((TermsTableModel) m_tableModel).validateNotAChild(((JTable) m_table).getSelectedRows())) {
                            TMToolsAction.CENTER.setEnabled(true);
                        }
                        else {
                            TMToolsAction.CENTER.setEnabled(false);
                        }
                    }
                    else {
                        TMToolsAction.CENTER.setEnabled(false);
                    }
				}

			} else {				
				TMToolsAction.CENTER.setEnabled(false);
			}
		}
	}
	protected void unLock(){
	    

		logger.debug("Into unLock of Terms");
	}
	
	public boolean checkViewType(int viewType){

		logger.debug("Passed viewer = " + viewType);		
		logger.debug("Actual viewer: " + modelType );
		
		// Types 4 and 9 are always accepted; any other type only if it equals this viewer's
		// modelType, e.g. 1 after createCommonReferences.
		if (viewType == 4) {
			return true;
		} else if (viewType == 9) {
			return true;
		}
	
			if (viewType == modelType)
				return true;
		
		

		return false;
	}
	
	protected int getViewer(){
		return 1;
	}
	
	/**
	 * Failures are handled by TextMiningUtility and not rethrown, so the stored keepTerms value
	 * can then differ from the check box.
	 */
	protected void setEnabledKeepProperty(boolean flag) {
		
		try{
			if (flag) {
				TextMiningUtility.putProperty(
					"keepTerms",
					"Y");
			} else {
				TextMiningUtility.putProperty(
					"keepTerms",
					"N");
			}
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
			
		}
	}
	
	/**
	 * Writes "Y" or "N" to dropTerms; failures are handled and not rethrown.
	 */
	protected void setEnabledDropProperty(boolean flag) {
		
		try {
			if (flag) {
				TextMiningUtility.putProperty(
					"dropTerms",
					"Y");
			} else {
				TextMiningUtility.putProperty(
					"dropTerms",
					"N");
			}
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
			
		}
	}
	
	protected void dispose(){
		
		// Clears the shared static where-model before the superclass disposal runs.
		WHERE_MODEL =null;
		super.dispose();

		
	}
}
