package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteIdentifier2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListIdentifiers2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenIdentifier2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SortableTableCustomView;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.workspace.MessageUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
 * <p>
 * Identifier category plugin. Manages editing, creation and deletion of
 * Identifier definitions in metadata.
 * </p>
 * 
 */
public class Identifiers2Node extends AbstractMACategoryNode {

  // Column definitions
  private static final String[] COL_NAMES = { 
      "Identifiers2Node.ListView.name.txt",
      "Identifiers2Node.ListView.description.txt", 
      "Identifiers2Node.ListView.type.txt",
      "Identifiers2Node.ListView.modBy.txt", 
      "Identifiers2Node.ListView.modDate.txt" };

  /**
   * The widths run parallel to COL_NAMES, and both arrays are indexed by the column constants
   * below, so they must keep the same length and order.
   */
  private static final int[] COL_SIZES = { 
      125, // Name
      150, // Description
      100, // Type
      125, // Modified By
      125  // Modified Date
  };

  // Column constants
  private static final int NAME_COL = 0;
  private static final int DESC_COL = 1;
  private static final int TYPE_COL = 2;
  private static final int MOD_BY_COL = 3;
  private static final int MOD_DATE_COL = 4;

  /**
   * refresh replaces this list with whatever list the command returns, rather than refilling it.
   */
  private List _data = new ArrayList();
  private IdentifiersCustomView _view;
  private IdentifiersTableModel _tableModel;
  private MATable _table;

  /**
   * Creates a node to manage identifiers.
   * 
   * @param plugin the plugin that owns this node
   */
  public Identifiers2Node(PluginNavigationInterface plugin) {
    super(plugin, SMCResources.getString("Identifiers2Node.plugin.title"));
  }

  /**
   * Not used.
   * 
   * @return TableModelInterface
   */
  public TableModelInterface getListViewData() {
    // Rows are displayed through the custom view, not through this list model.
    return null;
  }

  /**
   * Returns custom view.
   * 
   * @return CustomViewInterface object
   */
  public CustomViewInterface getCustomView() {
    // The view is built once, on first request. The data is loaded before the table model exists,
    // so _populateNode skips the change notification on that first load.
    if (_view == null) {
      refresh();

      _tableModel = new IdentifiersTableModel();
      _view = new IdentifiersCustomView(this, _tableModel, new IdentifiersTableColumnModel());
    }
    return _view;
  }

  /**
   * Returns the list of context menu actions.
   * 
   * @return List object
   */
  public List getContextMenuActions() {
    List rval = new ArrayList();

    rval.add(new AddIdentifierAction());

    return rval;
  }

  /**
   * Returns the list of toolbar actions.
   * 
   * @return List object
   */
  public List getToolBarActions() {
    List rval = new ArrayList();

    rval.add(new AddIdentifierAction());
    return rval;
  }

  /**
   * Clears and reloads the data.
   * 
   */
  public void refresh() {
    _data.clear();
    _populateNode();
  }

  /**
   * Populates the data in the custom view.
   * 
   */
  protected void _populateNode() {
	  ListIdentifiers2Command cmd = new ListIdentifiers2Command();
	  cmd.execute();
	  _data = cmd.getList();
    if (_tableModel != null)
      _tableModel.fireTableDataChanged();
  }

  /**
   * Returns this node's small icon for any size.
   * 
   * @return Icon object
   */
  public Icon getIcon(int size) {
      return SMCResources.getImageIconSAS16("Identifiers2Node.plugin.image");
  }

  /**
   * Gets the selected concise info item. If multiple, then it returns the
   * first one.
   * 
   * @return the selected IdentifierConciseInfoDO object, or null if none
   */
  private IdentifierConciseInfoDO getSelectedItem() {
    IdentifierConciseInfoDO rval = null;
    if (_view != null) {
      // Selected table rows are mapped back to entries of _data.
      List selItems = _view.getSelectedItems(_data);
      if (selItems.size() > 0) {
    	  rval = (IdentifierConciseInfoDO) selItems.get(0);
      }
    }
    return rval;
  }

  /**
   * Returns a list of all selected items in the UI.
   * 
   * @return List object
   */
  public List getSelectedItems() {
    List selItems = new ArrayList();
    if (_view != null)
      selItems = _view.getSelectedItems(_data);
    return selItems;
  }

  /**
   * Opens the selected item in an edit window.
   * 
   */
  private void editItem() {
	List args = new ArrayList();
	args.add(_data);
	// The selected item is null when nothing is selected.
	args.add(getSelectedItem());
	OpenIdentifier2Command cmd = new OpenIdentifier2Command(this);
	cmd.execute(args);
  }

  //-------------------------------------------------------
  // INNER CLASSES
  //-------------------------------------------------------

  /**
   * Simple way to listen for delete events.
   * 
   */
  private class TableKeyListener extends KeyAdapter {

    public void keyPressed(KeyEvent e) {
      switch (e.getKeyCode()) {
      case KeyEvent.VK_DELETE:
        DeleteIdentifierAction deleteAction = new DeleteIdentifierAction();
        // The Delete key runs the same confirm-and-delete path as the menu action; the event
        // argument is not read by that action.
        deleteAction.actionPerformed(null);
        break;
      }
    }

  }

  //-------------------------------------------------------
  // INNER CLASSES FOR CUSTOM VIEW
  //-------------------------------------------------------
  /**
   * Custom view.
   * 
   */
  private class IdentifiersCustomView extends SortableTableCustomView {

    public IdentifiersCustomView(AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel) {
      super(node, tableModel, colModel);
      _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Returns Add/Delete/Properties actions.
     * 
     * @return List object
     */
    public List getContextMenuActions() {
      List rval = new ArrayList();
      int size = 0;
      // Delete is offered when at least one row is selected, and Properties only when exactly one
      // row is selected.
      if (Identifiers2Node.this._view != null)
        size = Identifiers2Node.this._view.getSelectedItems(Identifiers2Node.this._data).size();
      rval.add(new AddIdentifierAction());
      if (size > 0)
        rval.add(new DeleteIdentifierAction());
      if (size == 1) {
        rval.add(new PropertiesAction());
      }
      return rval;
    }

    /**
     * Returns the list of toolbar actions for this view.
     * 
     * 
     * @return List of Action objects
     */
    public List getToolBarActions() {
      // The toolbar shows the same selection-dependent actions as the context menu.
      return getContextMenuActions();
    }

    /**
     * Returns the plugin which owns the custom view.
     * 
     * @return NodeInterface
     */
    public NodeInterface getNode() {
      return Identifiers2Node.this;
    }

    /**
     * Overridden to handle show/edit properties.
     * 
     */
    protected void showProperties() {
      editItem();
    }

  }

  /**
   * Table model for displaying data.
   * 
   */
  private class IdentifiersTableModel extends AbstractTableModel {

    public int getColumnCount() {
      return COL_NAMES.length;
    }

    public int getRowCount() {
      return _data.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      Object rval = null;
      // Rows beyond the current data, and unknown columns, yield null instead of throwing.
      if (rowIndex < _data.size()) {
        IdentifierConciseInfoDO ido = (IdentifierConciseInfoDO) _data.get(rowIndex);
        switch (columnIndex) {
        case NAME_COL:
          rval = ido.getName();
          break;
        case DESC_COL:
          rval = ido.getDescription();
          break;
        case TYPE_COL:
          // The numeric identifier type is shown as its display label.
          rval = AppHelper.getVariableTypeLabel(ido.getIdentifierType());
          break;
        case MOD_BY_COL:
          rval = ido.getWhoModified();
          break;
        case MOD_DATE_COL:
			rval = ido.getDateModified();
          break;
        }
      }
      return rval;
    }
  }

  /**
   * Table column model for displaying columns.
   * 
   */
  private class IdentifiersTableColumnModel extends DefaultTableColumnModel {

    public IdentifiersTableColumnModel() {
      super();
      // Column i is bound to model column i, so the header, width and value for each index must
      // agree.
      for (int i = 0; i < COL_NAMES.length; i++) {
        TableColumn col = new TableColumn(i);
        col.setCellRenderer(new TextCellRenderer());
        col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
        col.setPreferredWidth(COL_SIZES[i]);
        addColumn(col);
      }
    }
  }

  //-------------------------------------------------------
  // INNER CLASSES FOR ACTIONS
  //-------------------------------------------------------
  /**
   * Add new identifier Action.
   * 
   */
  private class AddIdentifierAction extends AbstractBaseAction {

    public AddIdentifierAction() {
      SMCUtil.setActionMnemonic(this, "Identifiers2Node.Action.addIdentifier.txt", true);
      this.putValue(Action.SMALL_ICON, SMCResources.getImageIconSAS16("Identifiers2Node.plugin.image"));
    }

    public void actionPerformed(ActionEvent e) {
      // Create a new identifier and open to enter data.
      List args = new ArrayList();
      // Add passes only the current list, with no selected item, unlike editItem, which also
      // passes the selection.
      args.add(_data);
	  OpenIdentifier2Command cmd = new OpenIdentifier2Command(Identifiers2Node.this);
	  cmd.execute(args);
    }
  }

  /**
   * Delete selected identifier(s) action.
   * 
   */
  private class DeleteIdentifierAction extends AbstractBaseAction {
    public DeleteIdentifierAction() {
      SMCUtil.setDeleteMnemonic(this);
    }

    public void actionPerformed(ActionEvent e) {
      List selItems = getSelectedItems();
      boolean ok;
      // A single selection gets a prompt that names the item. Any other count, including zero,
      // gets the multi-item prompt with that count.
      if (selItems.size() == 1) {
        IdentifierConciseInfoDO item = (IdentifierConciseInfoDO) selItems.get(0);
        ok = (MessageUtil.displayMessage(SMCResources.getMessageString("Identifiers2Node.deletePrompt.fmt",
            item.getName()), SMCResources.getString("Identifiers2Node.deletePrompt.title"), JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION);
      }
      else {
			ok = (MessageUtil.displayMessage(
					SMCResources.getMessageString("Identifiers2Node.deleteMany.txt", Integer.toString(selItems.size())),
					SMCResources.getString("Identifiers2Node.deletePrompt.title"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION);
      }
		// Deletion proceeds only when displayMessage returns OK_OPTION, and the list is then reloaded from
		// the server.
		if (ok) {
			DeleteIdentifier2Command cmd = new DeleteIdentifier2Command();
			cmd.execute(selItems);
			refresh();
		}
    }
  }

  /**
   * Edit properties action.
   * 
   */
  private class PropertiesAction extends AbstractBaseAction {
    public PropertiesAction() {
      SMCUtil.setPropertiesMnemonic(this);
    }

    public void actionPerformed(ActionEvent e) {
      editItem();
    }
  }

}
