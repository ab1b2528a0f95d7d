/*
 * Assigns a table chosen in a dialog form to the grouping node selected in the Data Libraries
 * tree, and adds a table node under that grouping. initDialogAction sizes the dialog and creates
 * the form. onOK reads the selected table and compares the grouping node's value with seven
 * localized group labels to choose the repository assignment call. It then inserts a node that
 * carries the table. onOK depends on initDialogAction having created the form first.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.form.AddAssignedDSTableForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.perspectives.DataLibrariesPerspective;
import com.ralnoro.analytics.app.mds.view.DataLibTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.tree.AppTree;

import java.awt.Dimension;

/**
 * Action for a form that adds a table to an inputs, outputs, trains, tests,
 * actuals, project inputs or project outputs grouping in the Data Libraries
 * tree.
 * 
 */
public class AddAssignedDataSourceTableAction extends DialogAction
{
  /**
   * Labels that onOK compares with the selected grouping node's value; each one maps to a single
   * repository assign method.
   */
  private static final String TXT_INPUT_TABLES = TXT.SOURCES;
  private static final String TXT_OUTPUT_TABLES = TXT.RESULTS;
  private static final String TXT_TRAIN_TABLES = TXT.TRAINING_TABLES;
  private static final String TXT_TEST_TABLES = TXT.TESTING_TABLES;
  private static final String TXT_ACTUAL_TABLES = TXT.ACTUAL_TABLES;
  private static final String TXT_PROJECT_INPUT_TABLES = TXT.PROJECT_INPUT_TABLES;
  private static final String TXT_PROJECT_OUTPUT_TABLES = TXT.PROJECT_OUTPUT_TABLES;
  
  /**
   * Created in initDialogAction and read in onOK.
   */
  private AddAssignedDSTableForm assignedTableForm;
 
  /**
   * Get the selected node.
   * @return the node selected in the Data Libraries tree
   */
  public NodeInterface getSelectedNode()
  {
	NodeInterface node = DataLibrariesPerspective.getDataTreeSelectedNode();
	return node;
  }
  
  @Override
  protected void onOK()
  {
	  Table table = assignedTableForm.getSelectedTable();
	  // Confirming the dialog with no table selected changes nothing.
	  if(table != null){
		 DataLibrariesPerspective.getDataLibTreeView();
	     AppTree tree = DataLibTreeView.getTree();
	     // Whatever node is selected when OK is pressed is treated as the grouping that receives
	     // the table.
	     NodeInterface parent = tree.getSelectedNode(); 
	     // Matching uses equal display text. A node whose value matches none of the labels gets no
	     // repository assignment, but the table node is still added below it.
	     if(parent.getValue().equals(TXT_INPUT_TABLES)){
	    	 RepositoryImpl.getInstance().assignInputDataSource(table);  
	     }else if(parent.getValue().equals(TXT_OUTPUT_TABLES)){
	    	 RepositoryImpl.getInstance().assignOutputDataSource(table);
	     }else if(parent.getValue().equals(TXT_TRAIN_TABLES)){
	    	 RepositoryImpl.getInstance().assignTrainDataSource(table); 
	     }else if(parent.getValue().equals(TXT_TEST_TABLES)){
	    	 RepositoryImpl.getInstance().assignTestDataSource(table);
	     }else if(parent.getValue().equals(TXT_ACTUAL_TABLES)){
	    	 RepositoryImpl.getInstance().assignActualDataSource(table);
	     }else if(parent.getValue().equals(TXT_PROJECT_INPUT_TABLES)){
	    	 RepositoryImpl.getInstance().assignProjectInputDataSource(table);
	     }else if(parent.getValue().equals(TXT_PROJECT_OUTPUT_TABLES)){
	    	 RepositoryImpl.getInstance().assignProjectOutputDataSource(table);
	     }
	     
	     // The new node is labelled with the table name and carries the Table as its user object,
	     // so later actions can get the table back from the tree.
	     NodeInterface node = new Node(table.getName());
	     node.setUserObject(table);
	     node.setIcon(ICON.TABLE_16);
	     tree.addNode(node, parent);
	  }
  }

  /**
   * @see com.ralnoro.analytics.avp.actions.dialog.DialogAction#getDialogTitle()
   */
  @Override
  protected String getDialogTitle()
  {
    return TXT.ADD_TABLE;
  }

  /**
   * @see com.ralnoro.analytics.avp.actions.dialog.DialogAction#initDialogAction()
   */
  @Override
  public void initDialogAction()
  {
    // The dialog is sized before the form is created and set as its contents.
    dialog.setSize(new Dimension(800, 600));
    assignedTableForm = new AddAssignedDSTableForm(getDialogTitle(), ICON.TABLE_16);
    dialog.setContents(assignedTableForm);
  }
}
