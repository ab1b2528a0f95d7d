package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteGlobalVariable2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListGlobalVars2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenGlobalVar2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Node for listing and managing IB global variables
 * 
 */
public class GlobalVar2Node extends AbstractMACategoryNode {
  /** Columns for this variable table: physical name, description, identifier, value, last modified by,
    * last modified date */
  private static final String[] COL_NAMES = { "GlobalVar2Node.ListView.physicalName.txt",
      "GlobalVar2Node.ListView.description.txt", "GlobalVar2Node.ListView.identifier.txt",
      "GlobalVar2Node.ListView.value.txt", "GlobalVar2Node.ListView.modBy.txt",
      "GlobalVar2Node.ListView.modDate.txt"};

  /** Widths for each column heading */
  private static final int[] COL_SIZES = { 125, 125, 150, 125, 125, 100, 125, 125, };

  /** Index of the Physical Name column */
  private static final int PHYSICAL_NAME_COL = 0;

  /** Index of the Description column */
  private static final int DESC_COL = 1;

  /** Index of the Identifier column */
  private static final int IDENTIFIER_COL = 2;

  /** Index of the Value column */
  private static final int VALUE_COL = 3;

  /** Index of the Last Modified By column */
  private static final int MOD_BY_COL = 4;

  /** Index of the Last Modified Date column */
  private static final int MOD_DATE_COL = 5;

  // Data displayed on this node.
  private List _data = new ArrayList();

  /**
   * Created only by getCustomView(); while it is null, selection queries return nothing.
   */
  private CustomView _view;

  /** Model for the table used to display variables. */
  private VarTableModel _tableModel;

  /** Create a new node with the specified name.
    * @param pnp plugin that contains this node 
    */
  public GlobalVar2Node(PluginNavigationInterface pnp) {
    super(pnp, SMCResources.getString("GlobalVar2Node.plugin.title"));
  }

  public TableModelInterface getListViewData() {
    // dead API
    return null;
  }

  public CustomViewInterface getCustomView() {
    if (_view == null) {
      // Loads the data before _tableModel exists, so no change event fires; the model built next
      // reads _data directly.
      refresh();
      _tableModel = new VarTableModel();
      _view = new CustomView(this, _tableModel, new VarTableColumnModel());
    }
    return _view;
  }

  /**
   * Return a List of all the possible Actions that can be used to act on this node.
   *
   * @return a list of possible actions for this node.
   */
  public List getContextMenuActions() {
    List rval = new ArrayList();
    rval.add(new AddGlobalVariableAction());
    return rval;
  }
  
  /**
   * Return a List of all the possible Actions that can be used to act on this node.
   *
   * @return a list of possible actions for this node.
   */
  public List getToolBarActions() {
    List rval = new ArrayList();
    rval.add(new AddGlobalVariableAction());
    return rval;
  }
  
  /**
   * Reload the data displayed on this node.
   *
   */
  public void refresh() {
    _data.clear();
    _populateNode();
  }
  
  /**
   * Add the IBGlobalVariableConciseInfoDO list for this node
   */
  protected void _populateNode() {
    ListGlobalVars2Command cmd = new ListGlobalVars2Command();
    cmd.execute();
    // _data is replaced rather than filled; the earlier list object was already cleared by
    // refresh().
    _data = cmd.getList();
    if (_tableModel != null) {
      _tableModel.fireTableDataChanged();
    }
  }
  /**
   * Return the icon for this node.
   * @param size the size of the icons required
   *
   * @return the icon to use.
   */
  public Icon getIcon(int size) {
    // The size argument is ignored.
    return SMCResources.getImageIcon("GlobalVar2Node.plugin.image");
  }
  
  /** Get the variable selected on the view.
   * @return the selected variable
   */
  private IBGlobalVariableConciseInfoDO getSelectedVar() {
    IBGlobalVariableConciseInfoDO rval = null;
    if (_view != null) {
      List selItems = _view.getSelectedItems(_data);
      if (selItems.size() > 0) {
        // With several rows selected, only the first is used.
        rval = (IBGlobalVariableConciseInfoDO) selItems.get(0);
      }
    }
    return rval;
  }
    
  /**Open a panel to edit the selected variable.    */
  private void editVar() {
    IBGlobalVariableConciseInfoDO selVar = getSelectedVar();
    // With nothing selected, no panel is opened.
    if (selVar != null) {
      List params = new ArrayList();
      // Slot 0 holds the variable being edited and slot 1 the full list; AddGlobalVariableAction
      // uses the same layout.
      params.add(0, selVar);
      params.add(1, _data);
      OpenGlobalVar2Command cmd = new OpenGlobalVar2Command(this);
      cmd.execute(params);
    }
  }
  
  /** Custom View of all the Global Variables on this node  */
  private class CustomView extends SortableTableCustomView {

    /**
     * Create a custom view.
     * @param node the node
     * @param tableModel the model for the table
     * @param colModel the model for table columns
     */
    public CustomView(AbstractMACategoryNode node, TableModel tableModel,
      TableColumnModel colModel) {
      super(node, tableModel, colModel);
      // Columns keep their preferred widths instead of being fitted to the viewport.
      _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Return the list of toolbar actions for this view.
     * @return the list of toolbar actions
     */
    public List getToolBarActions() {
      return getContextMenuActions();
    }
    
    /**
     * Return the list of menu actions for this view.
     * @return the list of menu actions
     */
    public List getContextMenuActions() {
      List actions = new ArrayList();
      int size = 0;
      if( _view != null) {
        size = _view.getSelectedItems(_data).size();
      }
      actions.add(new AddGlobalVariableAction());
      // Delete appears for any selection, and Properties only for exactly one row.
      if( size > 0) {
        actions.add(new DeleteGlobalVariableAction());
      }
      if( size == 1) {
        actions.add(new PropertiesAction());
      }
      return actions;
    }
    
    protected void showProperties() {
      editVar();      
    }    
  } // end inner class CustomView

  /** Table model for the node. */
  private class VarTableModel extends AbstractTableModel {

    /**
     * Return the number of columns.
     */
    public int getColumnCount() {
      return COL_NAMES.length;
    }

    /**
     * Return the number of rows in the table.
     */
    public int getRowCount() {
      return _data.size();
    }

    /**
     * Return the value at the desired cell.
     *
     * @param rowIndex the row position of the cell.
     * @param columnIndex the column position of the cell.
     * @return the value of the object at rowIndex, columnIndex.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
      Object rval = null;
      // Every element of _data must be an IBGlobalVariableConciseInfoDO, or this cast throws.
      IBGlobalVariableConciseInfoDO var = (IBGlobalVariableConciseInfoDO)_data.get(rowIndex);

      switch (columnIndex) {
      // column 0 contains the physical name of the variable
        case PHYSICAL_NAME_COL:
          rval = var.getPhysicalName();
          break;

        // column 1 contains the description of the variable
        case DESC_COL:
          rval = var.getDescription();
          break;

        // column 2 contains the identifier of the variable
        case IDENTIFIER_COL:
          rval = var.getIdentifier();
          break;

        case VALUE_COL:
          rval = null;
          // Variables without a value leave the cell empty
          if(var.getValue() != null) {
            try {
              // If toString() throws, the error is logged and the cell stays empty instead of
              // breaking table painting.
              rval = var.getValue().toString();
            } catch(Exception ex) {
              ConsoleLog.logError("Error getting value for IBVariableDO ");            
              ex.printStackTrace();
            }
          }
          break;
        case MOD_BY_COL:
          rval = var.getWhoModified();
          break;
        case MOD_DATE_COL:
          rval = var.getDateModified();
          break;          
          
        default:
          break;
      }

      return rval;
    }
  }

  /** Column definition for this data table */
  private class VarTableColumnModel extends DefaultTableColumnModel {

    public VarTableColumnModel() {
      // The model index i links each view column to getValueAt column i. Only the first
      // COL_NAMES.length entries of COL_SIZES (six of eight) are read.
      for (int i = 0; i < COL_NAMES.length; i++) {
        TableColumn col = new TableColumn(i);
        col.setCellRenderer(new TextCellRenderer());
        col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
        col.setPreferredWidth(COL_SIZES[i]);
        this.addColumn(col);
      }
    }

  } // end inner class VarTableColumnModel

  /** Get the selected item in the table view. 
   * @return the selected variable
   */
  private IBGlobalVariableConciseInfoDO getSelectedItem() {
    IBGlobalVariableConciseInfoDO rval = null;
    if (_view != null) {
      List selItems = _view.getSelectedItems(_data);
      if (selItems.size() > 0) {
        rval = (IBGlobalVariableConciseInfoDO) selItems.get(0);
      }
    }
    return rval;
  }

  /** Get the selected items on the table view returning a
     * list of selected IBGlobalVariableConciseInfoDO items
   * @return the selected items
   */
  public List getSelectedItems() {
    List selItems = new ArrayList();
    if (_view != null) {
      selItems = _view.getSelectedItems(_data);
    }
    return selItems;
  }

  /** Edit the properties of the selected item. */
  private class PropertiesAction extends AbstractBaseAction {

    public PropertiesAction() {
      SMCUtil.setPropertiesMnemonic(this);
    }

    public void actionPerformed(ActionEvent e) {
      editVar();
    }
  }

  /** Delete the selected item(s) (self-explanatory).*/
  private class DeleteGlobalVariableAction extends AbstractBaseAction {
    public DeleteGlobalVariableAction() {
      SMCUtil.setDeleteMnemonic(this);
    }

    public void actionPerformed(ActionEvent e) {
      List selItems = getSelectedItems();
      boolean ok = false;      
      // One item is named in the prompt. Any other count, including zero, uses the count-based
      // prompt.
      if (selItems.size() == 1) {
        IBGlobalVariableConciseInfoDO item = (IBGlobalVariableConciseInfoDO) selItems.get(0);
        ok = MessageUtil.displayMessage(
            SMCResources.getMessageString(
                "GlobalVar2Node.deletePrompt.fmt", item.getName()),
            SMCResources.getString("GlobalVar2Node.deletePrompt.title"),            
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
       }
       else {
        ok = MessageUtil.displayMessage(SMCResources.getMessageString(
            "GlobalVar2Node.deleteMany.txt", Integer.toString(selItems.size())),
            SMCResources.getString("GlobalVar2Node.deletePrompt.title"),            
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
       }
       // Variables are deleted and the list reloaded only when the dialog returns 0.
       if (ok) {
         DeleteGlobalVariable2Command cmd = new DeleteGlobalVariable2Command();
         cmd.execute(selItems);
         refresh();
       }
     }
   }
    
  /** This class implements the necessary functionality to
    * display an add panel for a new variable. */
  private class AddGlobalVariableAction extends AbstractBaseAction {
    public AddGlobalVariableAction() {
      super();
      SMCUtil.setActionMnemonic(this, "GlobalVar2Node.Action.add.txt", true);
      putValue(Action.SMALL_ICON, SMCResources
          .getImageIcon("GlobalVar2Node.plugin.image"));
    }

    /**
     * Display a panel for adding a new global variable
     * @param e the issuing action event
     */
    public void actionPerformed(ActionEvent e) {
      List params = new ArrayList();
      // null in slot 0 takes the place of the selected variable that editVar() passes, so the
      // command gets the same two-slot list for a new variable.
      params.add(0, (IBGlobalVariableConciseInfoDO)null);
      params.add(1, _data);
      OpenGlobalVar2Command cmd = new OpenGlobalVar2Command(GlobalVar2Node.this);
      cmd.execute(params);
    }
  }  
}
