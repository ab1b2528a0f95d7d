/*
 * Shows the concept links of terms in one viewer built from two named datasets, one of nodes and
 * one of links. The constructor only checks that both names are non-empty. createCommonReferences
 * builds and registers the two XML data objects, and createTableModel wraps each in a
 * ConceptTableModel. createTable then combines both models into a TextFilterConceptLinksViewer
 * that becomes m_table. addView, the resize listener and layoutInFrame keep that viewer sized to
 * the panel, and the menu methods reduce the inherited menus to print, close, expand-links and
 * add-terms.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.tminer.visuals.CLLinksTMXMLData;
import com.ralnoro.analytics.tminer.visuals.CLNodesTMXMLData;
import com.ralnoro.analytics.tminer.visuals.ConceptTableModel;
import com.ralnoro.analytics.tminer.visuals.JModel;
import com.ralnoro.analytics.tminer.visuals.TMViewerResetEvent;
import com.ralnoro.analytics.tminer.visuals.TabularView;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterEditAction;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterFileAction;
import com.ralnoro.graphics.silk.TreeviewComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.MessageFormat;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Text filter concepts viewer. Shows the concept links of a term, built from
 * a nodes dataset and a links dataset.
 */
public class TextFilterTabularViewConcept extends TabularView
{
  private static final long serialVersionUID = 1L;

  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

  /**
   * A null or empty nodes name is checked first, so when both names are missing the error is
   * raised for the nodes name. Either case throws a ResultViewException with code 2 and the same
   * localized message, formatted with m_viewerKey.
   */
  public TextFilterTabularViewConcept(String nodesDatasetName, String linksDatasetName) throws ResultViewException
  {
    this.m_nodesDatasetName = nodesDatasetName;
    this.m_linksDatasetName = linksDatasetName;
    if (this.m_nodesDatasetName == null || this.m_nodesDatasetName.length() == 0)
    {
      String message = MessageFormat.format(RB.getString("messages.tm.ds.txt"), this.m_viewerKey);
      throw new ResultViewException(2, message);
    }
    else if (this.m_linksDatasetName == null || this.m_linksDatasetName.length() == 0)
    {
      String message = MessageFormat.format(RB.getString("messages.tm.ds.txt"), this.m_viewerKey);
      throw new ResultViewException(2, message);
    }
  }

  public void init() throws ResultViewException, Exception
  {
    // Set VariableName for this Results Viewer (for example: Tabular View:
    // Topics) in Properties Menu.
    this.setDescription(RB.getString("properties.code.textconcept.txt"));
    // The description is set before super.init() runs, and setupMenu later copies it into
    // VIEW_NAME for the menubar.
    super.init();
 
    // Keep the tree view sized to this panel
    this.addComponentListener(new ComponentListener()
      {
        public void componentHidden(ComponentEvent e)
        {
        }
        public void componentMoved(ComponentEvent e)
        {
        }
        public void componentShown(ComponentEvent e)
        {
        }

        public void componentResized(ComponentEvent e)
        {
          // The size is read now, and the tree's setSize is queued with invokeLater so it runs on
          // the event thread after this resize event is handled. Views that are not a
          // TreeviewComponent are left alone.
          final Dimension d = getSize();
          if (m_table != null && m_table instanceof TreeviewComponent)
          {
            final TreeviewComponent tree = (TreeviewComponent) m_table;
            SwingUtilities.invokeLater(new Runnable() {
              public void run()
              {
                tree.setSize(d);
              }
            });
          }

        }
      });

    logger.debug("\n\nInit of TabularViewConcept Complete...\n\n");
  }

  /**
   * The XML input is ignored, and the same fixed key is returned for every report.
   */
  protected String extractKeyFromReportDataModel(Node XML_INPUT) throws Exception
  {
    return "CONCEPTS";
  }

  protected void createCommonReferences() throws Exception
  {
    provider = getContentProvider();
    logger.debug("provider is: " + provider);

    // Model Type
    modelType = 6;

    // Data Model
    nodesData = new CLNodesTMXMLData(m_nodesDatasetName);
    linksData = new CLLinksTMXMLData(m_linksDatasetName);

    // Register Listeners for UI panels and Message Panel
    nodesData.addXMLDataRegisterListener(TMViewManager);
    // The view manager is attached as a listener before register() is called on each data object,
    // and the nodes data is registered before the links data.
    nodesData.register();
    linksData.addXMLDataRegisterListener(TMViewManager);
    linksData.register();

    getSessionObjects();
  }

  // Model
  CLNodesTMXMLData nodesData;
  CLLinksTMXMLData linksData;

  // TableModels
  com.ralnoro.analytics.tminer.visuals.ConceptTableModel nodesModel;
  com.ralnoro.analytics.tminer.visuals.ConceptTableModel linksModel;

  // dataset instance variables
  protected String m_nodesDatasetName;
  protected String m_linksDatasetName;
  
  protected void getSessionObjects() throws Exception
  {
  }
  public void setupMenu(JMenuBar menuBar)
  {
    // Does nothing until init has run.
    if (!this.initRan)
    {
      return;
    }

    // Set VariableName for this resultsviewer in the View name on the menubar
    VIEW_NAME = this.getDescription();
    VIEW_NAME_IN_ENGLISH = "Concepts";

    // setupTarget points the shared edit actions at this view's table and sets their enabled state
    // before the inherited menu setup runs. The Tools menu is removed afterwards.
    setupTarget();
    super.setupMenu(menuBar);

    // Remove the Tools menu from the menubar
    if (m_tools != null)
    {
      menuBar.remove(m_tools);
    }
  }

  protected void createMenuItems(JMenuBar menuBar)
  {
    super.createMenuItems(menuBar);

    // Create Menu Items
    if (menuBar.getMenu(0) != null)
    {
      // The first menu of the bar is treated as the File menu and emptied, so only the print and
      // close actions added below remain in it.
      m_file = menuBar.getMenu(0);
      m_file.removeAll();
    }

    if (m_editMenu != null)
    {
      m_editMenu.removeAll();
    }

    // Any failure while filling the menus goes to TextMiningUtility.handleException and does not
    // propagate, so whatever was already added is kept.
    try
    {
      m_file.add(TextFilterFileAction.PRINT);
      m_file.add(TextFilterFileAction.CLOSE);
      m_editMenu.add(TextFilterEditAction.EXPANDLINKS);
      JMenuItem item3 = new JMenuItem(TextFilterEditAction.ADD_TERMS);
      TextMiningUtility.setup(item3, RB.getString("menus.textfilter.edit.addterms.txt"));
      m_editMenu.add(item3);
    }
    catch (Exception e)
    {
      TextMiningUtility.handleException(e);
    }

    if (this.m_table != null)
    {
      if (m_table instanceof JTable)
      {
	    	// CLEAR is enabled only while at least one row is selected. If m_table is not a
	    	// JTable, its state is left unchanged.
	    	if(((JTable)m_table).getSelectedRowCount() > 0)
	    		TextFilterEditAction.CLEAR.setEnabled(true);
	    	else
	    		TextFilterEditAction.CLEAR.setEnabled(false);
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
protected int getVariableColumnId(String columnName)
{
	// The lookup goes to the nodes model, because createTableModel makes that model m_tableModel.
	return m_tableModel.getVariableColumnIndex(columnName);
}
  protected void registerMouseWithViewer()
  {
  }
protected JModel getTableModel()
{
	return m_tableModel;
}
  
 /**
 * create the tablemodel
 */
protected void createTableModel() throws Exception
{
  try
  {
    // The nodes model is built with code 13 and becomes m_tableModel. The links model is built
    // with code 12, is kept separately, and registers the current m_table as its model listener.
    // Both codes are among the view types that checkViewType accepts.
    nodesModel = new ConceptTableModel(nodesData, 13);
    m_tableModel = nodesModel;
    linksModel = new ConceptTableModel(linksData, 12);
    linksModel.addTMModelListener(this.m_table);
  }
  catch (Exception e)
  {
    // A failure is logged with its stack trace and rethrown as a ResultViewException with code 2,
    // its message wrapped at 80 characters.
    TextMiningUtility.logStackTrace(e);
    throw new ResultViewException(2,
TextMiningUtility.getWrappedString(e.getMessage(), 80));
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
    // The TableModel argument is not used. The viewer is built from the nodes and links models
    // that createTableModel prepares, so this method depends on that one having run.
    removeAll();
    m_table = new TextFilterConceptLinksViewer(nodesModel, linksModel);
    if (m_table != null)
    {
    	TMViewManager.addViewer(m_table);
      m_table.addTMViewerListener(this);
    }
    m_table.resetGUI();
    addView(m_table);
    logger.debug("createTable() of TV completed");
  }
  public void addView(Object o)
  {
	  // Null views and views that are not Components are ignored. Any existing child is removed
	  // first, so the panel holds one view at a time.
	  if (o == null) return;
	  
	  if(o instanceof Component)
	  {
		  final Component view = (Component) o;
		  if (this.getComponents().length!=0) 
			 removeAll();
		  final Dimension d = getSize();      
		  // A tree view is loaded and given the panel's current size as its preferred size before
		  // it is added.
		  if (view instanceof TreeviewComponent)
		  {
			  final TreeviewComponent tree = (TreeviewComponent) m_table;
			  tree.load();
			  tree.setPreferredSize(d);
		  }
		  add(view);
		  logger.debug("isEnabled = "+ isEnabled());
	  }
  }
  public void layoutInFrame(Dimension dim)
  {
	  
	  // The dim argument is not used, and the panel's own size is applied instead. The preferred
	  // size is set at once, and the actual size is queued with invokeLater. Only a viewer that is
	  // both a TextFilterConceptLinksViewer and a TreeviewComponent is resized.
	  final Dimension d = getSize();
	  if (m_table instanceof TextFilterConceptLinksViewer)
	  { 	  if (m_table == null) return;    
	  		if (m_table instanceof TreeviewComponent)
	  		{	  	
	  			final TreeviewComponent tree = (TreeviewComponent) m_table;
	  			tree.setPreferredSize(d);
					SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						tree.setSize(d);
					}
				});
	  		}
	  }	  
	  
  }  
  protected void setupTarget()
  {
// Both actions are shared with other text filter views, so they are pointed back at this table.
// They are enabled only when the viewer's selection has at least one row.
TextFilterEditAction.EXPANDLINKS.setTarget(m_table);
TextFilterEditAction.ADD_TERMS.setTarget(m_table);
if(((TextFilterConceptLinksViewer)m_table).getTMViewerSelection().getSelectedRowCount() > 0)
{
	TextFilterEditAction.EXPANDLINKS.setEnabled(true);
	TextFilterEditAction.ADD_TERMS.setEnabled(true);
	
}
else
{
	TextFilterEditAction.EXPANDLINKS.setEnabled(false);
	TextFilterEditAction.ADD_TERMS.setEnabled(false);
	
}
  }
  /**
   * This method checks if the contained TableModel is a base table of the input
   * viewtype
   */
  public boolean checkViewType(int viewer)
  {
    // Accepts view types 4, 6, 12 and 13, and rejects 9 and all other values. 6 matches getViewer
    // and modelType, and 12 and 13 match the codes given to the two concept models.
    if (viewer == 4) return true;    
    else if (viewer == 9) return false;
    else if (viewer == 6)  return true;
    else if (viewer == 13) return true;
    else if (viewer == 12) return true;
    else return false;
  }  
}
