/*
 * A navigation node that lists campaign group definitions in a table and offers add, duplicate,
 * delete and properties actions on them. On its first call, getCustomView loads the list into
 * _data through ListCampaignGroupDefinitionsCommand. It then builds a table model that reads rows
 * straight from _data and a column model with four fixed columns. Each action resolves the current
 * selection by asking the view for the items of _data that are selected, runs the matching
 * command, and calls refresh to reload the list. _data is shared by the node, the table model and
 * the selection helpers, and each reload replaces it with a new list.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.campaigngroups;

import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteCampaignGroupDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DuplicateCampaignGroupCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListCampaignGroupDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenCampaignGroupDefinitionCommand;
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
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CampaignGroupDefinitionsNode extends AbstractMACategoryNode {
  // Tree menu custom view column header labels
  private static final String[] COL_NAMES = {"CampaignGroupsNode.ListView.name.txt",
      "CampaignGroupsNode.ListView.description.txt", "CampaignGroupsNode.ListView.modBy.txt",
      "CampaignGroupsNode.ListView.modDate.txt",};
  /**
   * Preferred column widths, indexed in step with COL_NAMES; the column model reads both arrays at
   * the same index, so they must keep the same length.
   */
  private static final int[] COL_SIZES = {125, 125, 125, 125};
  /**
   * Column indices used by getValueAt; they must follow the order of COL_NAMES, because column i
   * of the column model is created with model index i.
   */
  private static final int NAME_COL = 0;
  private static final int DESC_COL = 1;
  private static final int MOD_BY_COL = 2;
  private static final int MOD_DATE_COL = 3;
  /**
   * Rows read by the table model and the list that selections are resolved against; reads always
   * go through this field, so replacing the reference in _populateNode is enough for the model to
   * see new rows.
   */
  private List _data = new ArrayList();
  /**
   * Null until getCustomView first runs; _populateNode and the selection helpers check for null
   * because they can run before the view exists.
   */
  private CustomView _view;
  private CampaignGroupDefinitionTableModel _tableModel;

  public CampaignGroupDefinitionsNode(PluginNavigationInterface plugin) {
    super(plugin, SMCResources.getString("CampaignGroupsNode.plugin.title"));
  }

  public TableModelInterface getListViewData() {
    return null;
  }

  /**
   * Order matters: refresh runs while _tableModel is still null, so _data is loaded without firing
   * an event, and the model created next reads the loaded rows. Later calls return the same view
   * without reloading.
   */
  public CustomViewInterface getCustomView() {
    if (_view == null) {
      refresh();
      _tableModel = new CampaignGroupDefinitionTableModel();
      _view = new CustomView(this, _tableModel, new CampaignGroupDefinitionTableColumnModel());
    }

    return _view;
  }

  /**
   * The node-level menu and toolbar offer only Add; actions that depend on the selection come from
   * CustomView's own lists.
   */
  public List getContextMenuActions() {

    List rval = new ArrayList();
    rval.add(new AddCampaignGroupDefinitionAction());
    return rval;
  }

  public List getToolBarActions() {
    List rval = new ArrayList();
    rval.add(new AddCampaignGroupDefinitionAction());
    return rval;

  }

  /**
   * Called after delete and duplicate so the table shows the changed set of definitions.
   */
  public void refresh() {
    _data.clear();
    _populateNode();
  }

  protected void _populateNode() {
    ListCampaignGroupDefinitionsCommand cmd = new ListCampaignGroupDefinitionsCommand();
    cmd.execute();
    // The command's list replaces _data rather than filling it; the change event makes the table
    // re-read the row count and values, and is skipped before the view exists.
    _data = cmd.getList();
    if (_tableModel != null)
      _tableModel.fireTableDataChanged();

  }

  public Icon getIcon(int size) {
    return SMCResources.getImageIconSAS16("CampaignGroupsNode.plugin.image");
  }

  /**
   * Returns the first selected definition, or null when the view does not exist yet or nothing is
   * selected; _data is passed so the view can return the matching items.
   */
  private CampaignGroupDefinitionConciseInfoDO getSelectedCampaignGroupDefinition() {
    CampaignGroupDefinitionConciseInfoDO rval = null;
    if (_view != null) {
      List selItems = _view.getSelectedItems(_data);
      if (selItems.size() > 0) {
        rval = (CampaignGroupDefinitionConciseInfoDO) selItems.get(0);
      }
    }
    return rval;
  }

  /**
   * Does nothing without a selection; with several rows selected only the first is opened.
   */
  private void editCampaignGroupDefinition() {
    CampaignGroupDefinitionConciseInfoDO selCDG = getSelectedCampaignGroupDefinition();
    if (selCDG != null) {
      OpenCampaignGroupDefinitionCommand cmd = new OpenCampaignGroupDefinitionCommand(this);
      cmd.execute(selCDG);
    }
  }

  /**
   * Opening with a null definition is the path used for creating a new one; the cast gives the
   * null argument the definition type for execute.
   */
  private void newCampaignGroupDefinition() {
    OpenCampaignGroupDefinitionCommand cmd = new OpenCampaignGroupDefinitionCommand(this);
    cmd.execute((CampaignGroupDefinitionConciseInfoDO) null);
  }

  private class CustomView extends SortableTableCustomView {
    public CustomView(AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel) {
      super(node, tableModel, colModel);

      // Multiple interval selection lets Delete act on several definitions at once; turning
      // autoresize off keeps columns at their preferred widths instead of fitting them to the
      // table width.
      _table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    public List getToolBarActions() {
      return getContextMenuActions();
    }

    /**
     * Rebuilt on every call from the current selection count: Add always, Duplicate and Properties
     * only for exactly one row, Delete for one or more. For example, with 3 rows selected the list
     * is Add, Delete.
     */
    public List getContextMenuActions() {
      List actions = new ArrayList();
      int size = 0;
      if (_view != null)
        size = _view.getSelectedItems(_data).size();
      actions.add(new AddCampaignGroupDefinitionAction());

      if (size == 1)
        actions.add(new DuplicateCampaignDefinitionGroupAction());

      if (size > 0) {
        actions.add(new DeleteCampaignGroupDefinitionAction());
      }

      if (size == 1) {
        actions.add(new PropertiesAction());
      }

      return actions;
    }

    /**
     * Opens the first selected definition, the same as PropertiesAction.
     */
    protected void showProperties() {
      CampaignGroupDefinitionsNode.this.editCampaignGroupDefinition();
    }

  }

  private class CampaignGroupDefinitionTableModel extends AbstractTableModel {

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
      return COL_NAMES.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
      return _data.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
      Object rval = null;
      // rowIndex indexes _data directly; a column index outside the four constants matches no case
      // and yields null.
      CampaignGroupDefinitionConciseInfoDO cdg = (CampaignGroupDefinitionConciseInfoDO) _data.get(rowIndex);
      switch (columnIndex) {
        case NAME_COL:
          rval = cdg.getName();
          break;
        case DESC_COL:
          rval = cdg.getDescription();
          break;
        case MOD_BY_COL:
          rval = cdg.getWhoModified();
          break;
        case MOD_DATE_COL:
          rval = cdg.getDateModified();
          break;
      }
      return rval;
    }

  }

  private class CampaignGroupDefinitionTableColumnModel extends DefaultTableColumnModel {
    public CampaignGroupDefinitionTableColumnModel() {
      // Column i is bound to model column i, so header text, width and the getValueAt switch all
      // line up by the same index.
      for (int i = 0; i < COL_NAMES.length; i++) {
        TableColumn col = new TableColumn(i);
        col.setCellRenderer(new TextCellRenderer());
        col.setHeaderValue(SMCResources.getString(COL_NAMES[i]));
        col.setPreferredWidth(COL_SIZES[i]);
        addColumn(col);
      }
    }
  }

  private class PropertiesAction extends AbstractBaseAction {
    public PropertiesAction() {
      SMCUtil.setPropertiesMnemonic(this);
    }

    public void actionPerformed(ActionEvent e) {
      CampaignGroupDefinitionsNode.this.editCampaignGroupDefinition();
    }

  }

  /**
   * Gives the same result as getSelectedCampaignGroupDefinition.
   */
  private CampaignGroupDefinitionConciseInfoDO getSelectedItem() {
    CampaignGroupDefinitionConciseInfoDO rval = null;
    if (_view != null) {
      List selItems = _view.getSelectedItems(_data);
      if (selItems.size() > 0) {
        rval = (CampaignGroupDefinitionConciseInfoDO) selItems.get(0);
      }
    }
    return rval;
  }

  /**
   * Null while no view exists, otherwise the selected definitions, which may be an empty list.
   */
  private List getSelectedItems() {
    List rval = null;
    if (_view != null) {
      rval = _view.getSelectedItems(_data);
    }
    return rval;
  }

  private class DeleteCampaignGroupDefinitionAction extends AbstractBaseAction {
    // constructor
    public DeleteCampaignGroupDefinitionAction() {
      SMCUtil.setDeleteMnemonic(this);
    }

    public void actionPerformed(ActionEvent e) {
      List selItems = getSelectedItems();
      boolean ok;
      // A single item gets a prompt that names it; any other count gets the count-based prompt,
      // for example "3" for three rows. On confirmation every selected definition goes to one
      // command and the list is reloaded.
      if (selItems.size() == 1) {
        CampaignGroupDefinitionConciseInfoDO item = (CampaignGroupDefinitionConciseInfoDO) selItems.get(0);
        ok = MessageUtil.OkToContinue(
            SMCResources.getMessageString("CampaignGroupsNode.deletePrompt.fmt", item.getName()),
            SMCResources.getString("CampaignGroupsNode.deletePrompt.title"));
      } else {
        ok = MessageUtil.OkToContinue(SMCResources.getMessageString("Common.deleteMany.fmt", Integer.toString(selItems
            .size())), SMCResources.getString("CampaignGroupsNode.deletePrompt.title"));
      }
      if (ok) {
        DeleteCampaignGroupDefinitionCommand cmd = new DeleteCampaignGroupDefinitionCommand();
        cmd.execute(selItems);
        refresh();
      }
    }
  }

  private class DuplicateCampaignDefinitionGroupAction extends AbstractBaseAction {
    public DuplicateCampaignDefinitionGroupAction() {
      SMCUtil.setDuplicateMnemonic(this);
    }

    public void actionPerformed(ActionEvent e) {

      // This action is offered only when exactly one row is selected; the copy is made from the
      // definition's id, and refresh reloads the list to show it.
      CampaignGroupDefinitionConciseInfoDO selItem = getSelectedItem();
      DuplicateCampaignGroupCommand cmd = new DuplicateCampaignGroupCommand();
      cmd.execute(selItem.getId());
      refresh();
    }

  }

  private class AddCampaignGroupDefinitionAction extends AbstractBaseAction {
    public AddCampaignGroupDefinitionAction() {
      // Label and mnemonic come from the resource key, and the icon is the same image the node
      // uses.
      SMCUtil.setActionMnemonic(this, "CampaignGroupsNode.Action.add.txt", true);
      putValue(Action.SMALL_ICON, SMCResources.getImageIconSAS16("CampaignGroupsNode.plugin.image"));
    }

    public void actionPerformed(ActionEvent e) {
      CampaignGroupDefinitionsNode.this.newCampaignGroupDefinition();
    }
  }

}
