/*
 * Edits the text filter's terms table. It builds a TermsTextFilterXMLData from the view's XML
 * node, wraps it in a TermsTableModel and shows it in a TermsTMSASJTable switched to text-filter
 * mode. The File, Edit and popup menus are rebuilt from shared TextFilterFileAction and
 * TextFilterEditAction instances. setupTarget, called from setupMenu, points each of those actions
 * at the current table and enables it from the row selection and from checks made by the model and
 * the table. init also stores the view on its results viewer under the key TermsViewer.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.tminer.visuals.JModel;
import com.ralnoro.analytics.tminer.visuals.TMViewerResetEvent;
import com.ralnoro.analytics.tminer.visuals.TabularView;
import com.ralnoro.analytics.tminer.visuals.TermsTMSASJTable;
import com.ralnoro.analytics.tminer.visuals.TermsTableModel;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterEditAction;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterFileAction;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Text filter terms viewer. This is the main editor for the terms table.
 */
public class TextFilterTerms extends TabularView implements ItemListener
{
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

  public void init() throws ResultViewException, Exception
  {
    // Set VariableName for this Results Viewer (for example: Tabular View: Topics) in Properties Menu.
    this.setDescription(RB.getString("properties.code.textterm.txt"));
    super.init();
 
    this.getResultsViewer().setUserObject("TermsViewer", this);
    logger.debug("\n\nInit of TabularViewTerms Complete...\n\n");
  }

  protected void createCommonReferences() throws Exception
  {
    provider = this.getContentProvider();
    logger.debug("provider is: " + provider);
    this.getFrameWorkReferences(); // sets the provider and other references

    // Model Type
    modelType = 1;

    // Data Model
    data = new TermsTextFilterXMLData(getXMLNode(), modelType);
    
    // Register Listeners for UI panels and Message Panel
    data.addXMLDataRegisterListener(TMViewManager);
    // The view manager is attached before register() is called. The model type 1 set above is what
    // getViewer returns and what checkViewType compares against.
    data.register();

    getSessionObjects();

  }

  protected void registerMouseWithViewer()
  {
    // A mouse handler is attached only when a table exists; with no table, nothing is registered.
    if (this.getTable() != null)
	{
		this.getTable().addMouseListener(new MouseHandler());
	}
  }
  protected void showPopup(MouseEvent me) {
	  super.showPopup(me);
  }
  /**
   * REMOVE_EQUIVALENT_TERMS stays disabled unless the model is a TermsTableModel, at least one row
   * is selected, and validateSynonyms accepts the selected row indexes. An empty selection never
   * reaches the model.
   */
  protected void validateActionRemoveSynonyms() {
		int rowIds[] = null;
		boolean isValid = false;
		if (this.m_tableModel instanceof TermsTableModel) {
			TermsTableModel termsModel = (TermsTableModel)m_tableModel;

			rowIds = this.getTable().getSelectedRows();
			if (rowIds != null && rowIds.length != 0)
			{
			  isValid = termsModel.validateSynonyms(rowIds);
			}
		}
		TextFilterEditAction.REMOVE_EQUIVALENT_TERMS.setEnabled(isValid);
	}
  /**
   * Follows the same pattern for MAKE_EQUIVALENT_TERMS, using the model's validateNotAChild on the
   * selected rows.
   */
  protected void validateActionMakeEquivalentTerms() {
		int rowIds[] = null;
		boolean isValid = false;
		if (this.m_tableModel instanceof TermsTableModel) {
			TermsTableModel termsModel = (TermsTableModel)m_tableModel;

			rowIds = this.getTable().getSelectedRows();
			if (rowIds != null && rowIds.length != 0)
			{
			  isValid = termsModel.validateNotAChild(rowIds);
			}
		}
		TextFilterEditAction.MAKE_EQUIVALENT_TERMS.setEnabled(isValid);
	}
  protected void createMenuItems(JMenuBar menuBar)
  {
    super.createMenuItems(menuBar);

    // Both menus are emptied before being refilled, so calling this again does not stack duplicate
    // items.
    if(m_file != null)
      m_file.removeAll();
    if(m_editMenu != null)
      m_editMenu.removeAll();

    m_file.add(TextFilterFileAction.SAVE_SYNONYMS_LIST);
	m_file.add(TextFilterFileAction.PRINT);
	m_file.add(TextFilterFileAction.CLOSE);
	
    //EDIT MENU
    JMenuItem item3 = new JMenuItem(TextFilterEditAction.ADD_TERMS);
    TextMiningUtility.setup(item3, RB.getString("menus.textfilter.edit.addterms.txt"));
    m_editMenu.add(item3);
    JMenuItem synonymItem = new JMenuItem(TextFilterEditAction.MAKE_EQUIVALENT_TERMS);
    TextMiningUtility.setup(synonymItem, RB.getString("menus.textfilter.edit.makeequivalenttermsaction.txt"));
    m_editMenu.add(synonymItem);
	m_editMenu.add(TextFilterEditAction.REMOVE_EQUIVALENT_TERMS);
	m_editMenu.add(TextFilterEditAction.TOGGLE_KEEP);
    JMenuItem linkItem = new JMenuItem(TextFilterEditAction.CONCEPT_LINKING_OF_TERMS);
    TextMiningUtility.setup(linkItem, RB.getString("menus.textfilter.edit.linkaction.txt"));
    m_editMenu.add(linkItem);
    m_editMenu.add(TextFilterEditAction.FIND);
    m_editMenu.add(TextFilterEditAction.REPEAT_FIND);
    m_editMenu.add(TextFilterEditAction.CLEAR);

    // When a popup exists, it is rebuilt with the same edit actions as the Edit menu, plus PRINT.
    // Both menus share the action instances, so an enabled state set in setupTarget shows in both.
    if (this.m_popup != null) 
    {
      this.m_popup.removeAll();     
      JMenuItem item12 = new JMenuItem(TextFilterEditAction.ADD_TERMS);
      TextMiningUtility.setup(item12,RB.getString("menus.textfilter.edit.addterms.txt"));
      m_popup.add(item12);
      JMenuItem synonymItem1 = new JMenuItem(TextFilterEditAction.MAKE_EQUIVALENT_TERMS);
      TextMiningUtility.setup(synonymItem1, RB.getString("menus.textfilter.edit.makeequivalenttermsaction.txt"));
      m_popup.add(synonymItem1);
      m_popup.add(TextFilterEditAction.REMOVE_EQUIVALENT_TERMS);
      m_popup.add(TextFilterEditAction.TOGGLE_KEEP);
      JMenuItem linkItem1 = new JMenuItem(TextFilterEditAction.CONCEPT_LINKING_OF_TERMS);
      TextMiningUtility.setup(linkItem1, RB.getString("menus.textfilter.edit.linkaction.txt"));
      m_popup.add(linkItem1);
      m_popup.add(TextFilterEditAction.FIND);
      m_popup.add(TextFilterEditAction.REPEAT_FIND);
      m_popup.add(TextFilterEditAction.CLEAR);
      m_popup.add(TextFilterFileAction.PRINT);
    }

  }
  private  JCheckBoxMenuItem m_itemShowKeepTerms;
  private  JCheckBoxMenuItem m_itemShowDropTerms;
  
  public void itemStateChanged(ItemEvent ie )
  {
    // The source is matched by identity against the two check box items. A SELECTED change passes
    // true, and any other change passes false, to the keep or drop hook at the end of the class.
    Object source=ie.getItemSelectable();
    if (source == m_itemShowKeepTerms)
    {
      if(ie.getStateChange() == ItemEvent.SELECTED)
      {
        setEnabledKeepProperty(true);
      }
      else
      {
        setEnabledKeepProperty(false);
      }
    }else if (source == m_itemShowDropTerms)
    {
      if(ie.getStateChange() == ItemEvent.SELECTED)
      {
        setEnabledDropProperty(true);
      }
      else
      {
        setEnabledDropProperty(false);
      }
    }
    
  }
  
  
  public void setupMenu(JMenuBar menuBar)
  {

    // Does nothing until init has run. Targets and enabled states are set before the inherited
    // menu setup, and the Tools menu is removed afterwards.
    if (!this.initRan)
    {
      return;
    }

    // Set VariableName for this resultsviewer in the View name on the menubar
    VIEW_NAME = this.getDescription();
    VIEW_NAME_IN_ENGLISH = "Terms";

    setupTarget();
    super.setupMenu(menuBar);

    // Remove the Tools menu from the menubar
    if (m_tools != null)
    {
      menuBar.remove(m_tools);
    }
  }
  protected void setCheckBoxMenuItemState()
  {
    String keep = null;
    String drop = null;
    //need to set the state of the checkBoxMenuItems according to their values in the model

    if (keep != null)
    {
      if (keep.equals("N"))
      {
        m_itemShowKeepTerms.setState(false);
      }
      else
      {
        m_itemShowKeepTerms.setState(true);
      }
    }
    if (drop != null)
    {
      if (drop.equals("N"))
      {
        m_itemShowDropTerms.setState(false);
      }
      else
      {
        m_itemShowDropTerms.setState(true);
      }
    }
  }
  // Method that updates the View in responce to the resetEvent
  public void updateView(TMViewerResetEvent tve)
  {
    // show the table if the model was updated, otherwise clear the view
    if (tve.getSuccess())
      addView(m_table);
    else
      this.removeAll();
  }
  /**
 * method to update the view with the updated XML Data & model
 */
protected void updateView() throws Exception
{

	addView(m_table);
    logger.debug("update of TabularView.java got executed");
}

  /**
 * Extracts the where attribute of the TERM tag
 * @param returnXml
 */
protected String extractTermWhere(String returnXml)
{
    // Returns null for null input, when no TERM node is found, or when that node has no Where
    // attribute. Otherwise it returns the attribute's value; for example, a TERM element with
    // Where set to X yields X.
    String termWhere = null;
    if (returnXml==null) return null;
	
	Document returnDoc = null;
  	// Any parse failure, including Errors, is rethrown as an IllegalArgumentException with the
  	// message wrapped at 80 characters.
  	try
  	{
	  returnDoc = XML.parse(returnXml);
    }
  	catch(Throwable t)
  	{
  	  throw new IllegalArgumentException(TextMiningUtility.getWrappedString(t.getMessage(), 80));
  	}
	Node node = returnDoc.getDocumentElement();
	Node termNode = XML.findNode(node,"TERM");
	if (termNode != null)
	{
		NamedNodeMap termAttributes = termNode.getAttributes();
		Node termWhereNode = termAttributes.getNamedItem("Where");
		//Only non-null value would be used
		if (termWhereNode != null) {
			termWhere = termWhereNode.getNodeValue();
			return	termWhere;
			}
	}
	
	return termWhere;
}

/**
 * create the tablemodel
 */
protected void createTableModel() throws Exception
{
  // The table model wraps the data object that createCommonReferences built. A failure is printed
  // and rethrown as a ResultViewException with code 2.
  try
  {
    m_tableModel = new TermsTableModel(data);

    logger.debug("\n\nModel for: " + this.getClass());
  }
  catch (Exception e)
  {
    e.printStackTrace();
    throw new ResultViewException(2,
TextMiningUtility.getWrappedString(e.getMessage(), 80));
  }
}
  protected void createTable(TableModel tableModel) throws Exception
  {
logger.debug("Into createTable of: " + this.getClass());
	removeAll();
    // Only a TermsTableModel produces a new table, which is switched into text-filter mode. With
    // any other model, m_table keeps its previous value.
    if (tableModel instanceof TermsTableModel)
    {
      m_table = new TermsTMSASJTable((TermsTableModel) tableModel);
      ((TermsTMSASJTable) m_table).setTextFilter(true);
    }
    if (m_table != null)
    {
    	// The table is registered with the view manager, and this view listens to its viewer
    	// events.
    	TMViewManager.addViewer(m_table);
      m_table.addTMViewerListener(this);
    }
    m_table.resetGUI();
    addView(m_table);
  }
  
  protected int getViewer()
  {
    return 1;
  }
  
  protected void setupTarget()
{

// The same action instances serve other text filter views; ADD_TERMS, for example, is also
// targeted by the concepts view. Each action is therefore pointed at this table before its enabled
// state is decided.
TextFilterFileAction.SAVE_SYNONYMS_LIST.setTarget(m_table);
TextFilterFileAction.PRINT.setTarget(m_table);
TextFilterFileAction.CLOSE.setTarget(m_table);

TextFilterEditAction.CLEAR.setTarget(m_table);
TextFilterEditAction.ADD_TERMS.setTarget(m_table);
TextFilterEditAction.MAKE_EQUIVALENT_TERMS.setTarget(m_table);
TextFilterEditAction.REMOVE_EQUIVALENT_TERMS.setTarget(m_table);
TextFilterEditAction.CONCEPT_LINKING_OF_TERMS.setTarget(m_table);
TextFilterEditAction.TOGGLE_KEEP.setTarget(m_table);
TextFilterEditAction.FIND.setTarget(m_table);
TextFilterEditAction.REPEAT_FIND.setTarget(m_table);


if ((m_table != null) && (m_table instanceof JTable))
{
	// With exactly one selected row, CLEAR, ADD_TERMS and TOGGLE_KEEP are enabled and
	// MAKE_EQUIVALENT_TERMS is disabled. With two or more rows, validateActionMakeEquivalentTerms
	// decides MAKE_EQUIVALENT_TERMS.
	if(((JTable)m_table).getSelectedRowCount() > 0)
	{
		TextFilterEditAction.CLEAR.setEnabled(true);
		TextFilterEditAction.ADD_TERMS.setEnabled(true);
		TextFilterEditAction.TOGGLE_KEEP.setEnabled(true);
		//make equivalent terms can only be enabled when two or more terms are selected
		if(((JTable)m_table).getSelectedRowCount() >= 2)
			validateActionMakeEquivalentTerms();
		else
			TextFilterEditAction.MAKE_EQUIVALENT_TERMS.setEnabled(false);
		if (m_tableModel instanceof TermsTableModel)
		{
			// Concept linking is enabled only when all three checks pass: the model's
			// validateNotAChild on the selected rows, the table's checkNumberOfRowsInTermsTable(1,
			// 1), and its verifyIfDropTerm.
			if((((TermsTableModel)m_tableModel).validateNotAChild(((JTable)m_table).getSelectedRows())) && ((TermsTMSASJTable)m_table).checkNumberOfRowsInTermsTable(1,1) && ((TermsTMSASJTable)m_table).verifyIfDropTerm())

				TextFilterEditAction.CONCEPT_LINKING_OF_TERMS.setEnabled(true);
			else
				TextFilterEditAction.CONCEPT_LINKING_OF_TERMS.setEnabled(false);
		}
	}
	else
	{
		// With no selection, every selection-based edit action is disabled.
		TextFilterEditAction.CLEAR.setEnabled(false);
		TextFilterEditAction.ADD_TERMS.setEnabled(false);
		TextFilterEditAction.CONCEPT_LINKING_OF_TERMS.setEnabled(false);
		TextFilterEditAction.TOGGLE_KEEP.setEnabled(false);
		TextFilterEditAction.MAKE_EQUIVALENT_TERMS.setEnabled(false);
	}

}

  // Runs whatever the table type or selection, so REMOVE_EQUIVALENT_TERMS is recomputed on every
  // setupTarget call.
  validateActionRemoveSynonyms();

  if((m_table!=null)&&(m_table instanceof TermsTMSASJTable))
  {
    TermsTMSASJTable tmtable = (TermsTMSASJTable)m_table;
  	TermsTableModel model_doc = (TermsTableModel)tmtable.getModel();
	int index = -1;
	try
	{
		String previousfindTerm = model_doc.getPreviousFindTerm();
 		// REPEAT_FIND is enabled only when scanTermInColumn finds the previous search term in the
 		// model's find column, given the current selection. A result of -1, or any exception from
 		// the scan, disables it.
 		index = ((JModel)tmtable.getModel()).scanTermInColumn(model_doc.getFindColumn(),13,previousfindTerm,m_table.getSelection());
	
		if(index != -1)
 			TextFilterEditAction.REPEAT_FIND.setEnabled(true);
 		else
 			TextFilterEditAction.REPEAT_FIND.setEnabled(false);
 		}
	catch(Exception e)
	{
		TextFilterEditAction.REPEAT_FIND.setEnabled(false);
 	}
 	
     

  } 
  
}
  protected void unLock()
  {
    logger.debug("Into unLock of Terms");

  }
  protected void dispose()
  {
    // invoke super's implementation
    super.dispose();
  }    
  /**
   * Accepts view types 4 and 9, plus this view's own modelType, which is 1 once
   * createCommonReferences has run. Every other value is rejected.
   */
  public boolean checkViewType(int viewer)
  {
    logger.debug("Passed viewer = " + viewer);
    logger.debug("Actual viewer: " + modelType);
    if (viewer == 4) return true;
    else if (viewer == 9) return true;
    else if (viewer == modelType) return true;
    else return false;
  }
  /**
   * Receives the keep and drop check box changes from itemStateChanged; both hooks are empty in
   * this view.
   */
  protected void setEnabledKeepProperty(boolean isEnabled)
  {
  }
  protected void setEnabledDropProperty(boolean isEnabled)
  {
  }
}
