/*
 * Table model for the console list view of a forecasting node, with one row per object in its item
 * list. Each row object is an EntryNode or a ForecastStudioNode, and its cells are read from and
 * written to that object's TableItem. A flag fixed at construction picks project columns (name,
 * created, owner, sharing, version) or report columns (name, created, description). The column
 * count does not follow that flag: it stays zero until setColumnCount runs, as
 * EntryNode.getListViewData does with 3 for reports and 5 for projects. Cells are returned as
 * JLabels, and edits arrive as Strings through setValueAt.
 */
package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.console.plugins.AbstractTableModel;
import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class EntryNodeTableModel extends AbstractTableModel {

  // Constants representing the possible table columns
  // for 'Projects' nodes.
  public static final int NAME_COLUMN = 0;
  /**
   * Report and project layouts share indices 0 and 1; REPORTS_CREATED_COLUMN equals
   * CREATED_COLUMN, which is why both switch blocks match on CREATED_COLUMN.
   */
  public static final int CREATED_COLUMN = 1;
  public static final int OWNER_COLUMN = 2;
  public static final int ACCESS_SETTINGS_COLUMN = 3;
  public static final int VERSION_COLUMN = 4;

  // Constants representing the possible table columns
  // for 'Reports' nodes.
  public static final int REPORTS_CREATED_COLUMN = 1;
  /**
   * Index 2 means the owner column for projects but the description column for reports;
   * isReportsNode decides which meaning applies.
   */
  public static final int REPORTS_DESCRIPTION_COLUMN = 2;

  private static WAdminResource bundle = new WAdminResource(EntryNodeTableModel.class);

  /**
   * Resolved once when the class loads; getValueAt shows these localized texts in the sharing
   * column instead of true or false.
   */
  public static final String SHARING_ENABLED_VALUE = bundle
      .getString("TableModel.ColumnValue.Sharing.Enabled.txt");
  public static final String SHARING_DISABLED_VALUE = bundle
      .getString("TableModel.ColumnValue.Sharing.Disabled.txt");

  //The node associated with this table model
  private NodeInterface m_node;
  //The list of table items
  private List m_itemsList;
  // The number of columns within this table model
  private int m_nbrColumns;
  /**
   * Fixed by the constructor, but the two constructors test different objects: the node itself, or
   * the node's parent.
   */
  private boolean isReportsNode = false;

  /**
   * Uses the caller's list as the rows, and treats the model as a reports table when the node
   * itself is a ForecastStudioReportsNode.
   */
  public EntryNodeTableModel(NodeInterface node, List itemList) {
    //Set the member variables
    m_node = node;
    m_itemsList = itemList;
    if (m_node instanceof ForecastStudioReportsNode)
      isReportsNode = true;
    else
      isReportsNode = false;
  }

  /**
   * Builds a single-row model in which the node is its own row, so the reports check is made on
   * the node's parent, as with an EntryNode placed under the reports folder.
   */
  public EntryNodeTableModel(NodeInterface node) {
    //Set the member variables
    m_node = node;
    m_itemsList = new Vector();
    m_itemsList.add(m_node);
    if (m_node.getParent() instanceof ForecastStudioReportsNode)
      isReportsNode = true;
    else
      isReportsNode = false;
  }

  /**
   * Zero until setColumnCount is called, so a freshly built model shows no columns.
   */
  public int getColumnCount() {
    return m_nbrColumns;
  }

  public void setColumnCount(int columns) {
    m_nbrColumns = columns;
  }

  /**
   * An index outside the current layout gives an empty header; for example, index 3 in a reports
   * table matches no case and returns "".
   */
  public String getColumnName(int columnIndex) {
    String strColumnName = "";
    if (!isReportsNode) {
      switch (columnIndex) {
      case NAME_COLUMN:
        strColumnName = bundle.getString("TableModel.ColumnHeader.ProjectName.txt");
        break;
      case CREATED_COLUMN:
        strColumnName = bundle.getString("TableModel.ColumnHeader.CreatednCreator.txt");
        break;
      case OWNER_COLUMN:
        strColumnName = bundle.getString("TableModel.ColumnHeader.Owner.txt");
        break;
      case ACCESS_SETTINGS_COLUMN:
        strColumnName = bundle.getString("TableModel.ColumnHeader.Sharing.txt");
        break;
      case VERSION_COLUMN:
        strColumnName = bundle.getString("TableModel.ColumnHeader.Version.txt");
        break;
      }
      return strColumnName;
    }
    if (isReportsNode) {
      switch (columnIndex) {
      case NAME_COLUMN:
        strColumnName = bundle.getString("TableModel.ColumnHeader.ReportName.txt");
        break;
      case CREATED_COLUMN:
        strColumnName = bundle.getString("TableModel.ColumnHeader.CreatednCreator.txt");
        break;
      case REPORTS_DESCRIPTION_COLUMN:
        strColumnName = bundle.getString("TableModel.ColumnHeader.Description.txt");
        break;
      }
      return strColumnName;
    }
    return strColumnName;
  }

  /**
   * Any non-String value is rejected before the row is checked, and a row index at or past the
   * item count is ignored without error.
   */
  public void setValueAt(Object objct, int rowIndex, int columnIndex) {
    //Verify the object
    if (!(objct instanceof String))
      throw new IllegalArgumentException("Object must be a String");

    if (rowIndex < m_itemsList.size()) {
      TableItem tableItem;
      Object obj = m_itemsList.get(rowIndex);
      if (obj instanceof EntryNode)
        tableItem = ((EntryNode)obj).getTableItem();
      else tableItem = ((ForecastStudioNode)obj).getTableItem();
      if (!isReportsNode) {
        switch (columnIndex) {
        case NAME_COLUMN:
          tableItem.setName((String) objct);
          break;
        case CREATED_COLUMN:
          tableItem.setCreated((String) objct);
          break;
        case OWNER_COLUMN:
          tableItem.setOwner((String) objct);
          break;
        case ACCESS_SETTINGS_COLUMN:
          // Boolean.valueOf ignores case and yields true only for "true", so "TRUE" turns sharing
          // on while "yes" turns it off.
          tableItem.setAccessSetting(Boolean.valueOf((String) objct));
          break;
        case VERSION_COLUMN:
          tableItem.setVersion((String) objct);
          break;
        }
      } else if (isReportsNode) {
        switch (columnIndex) {
        case NAME_COLUMN:
          tableItem.setName((String) objct);
          break;
        case CREATED_COLUMN:
          tableItem.setCreated((String) objct);
          break;
        case REPORTS_DESCRIPTION_COLUMN:
          tableItem.setDescription((String) objct);
          break;
        }
      }
    }
  }

  /**
   * The row index is not range-checked here, so List.get throws IndexOutOfBoundsException for any
   * index outside 0 to getRowCount()-1.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    JLabel label = null;
    TableItem tableItem = null;
    Object returnObj = null;

    Object obj = m_itemsList.get(rowIndex);

    if (obj instanceof EntryNode)
      tableItem = ((EntryNode)obj).getTableItem();
    else tableItem = ((ForecastStudioNode)obj).getTableItem();

    if (!isReportsNode) {
      switch (columnIndex) {
      case NAME_COLUMN:
        // Only the name cell carries the 16-pixel icon, placed to the left of the localized name.
        returnObj = new JLabel(tableItem.getLocalizedName(), tableItem.getIcon(16), SwingConstants.LEFT);
        break;
      case CREATED_COLUMN:
        returnObj = new JLabel(tableItem.getCreated());
        break;
      case OWNER_COLUMN:
        returnObj = new JLabel(tableItem.getOwner());
        break;
      case ACCESS_SETTINGS_COLUMN:
        // Maps the stored boolean to localized text; for example, true is shown as
        // SHARING_ENABLED_VALUE.
        returnObj = new JLabel(tableItem.getAccessSetting() ? SHARING_ENABLED_VALUE
            : SHARING_DISABLED_VALUE);
        break;
      case VERSION_COLUMN:
        returnObj = new JLabel(tableItem.getVersion());
        break;
      }
    } else if (isReportsNode) {
      switch (columnIndex) {
      case NAME_COLUMN:
        returnObj = new JLabel(tableItem.getLocalizedName(), tableItem.getIcon(16), SwingConstants.LEFT);
        break;
      case CREATED_COLUMN:
        returnObj = new JLabel(tableItem.getCreated());
        break;
      case REPORTS_DESCRIPTION_COLUMN:
        returnObj = new JLabel(tableItem.getDescription());
        break;
      }
    }
    // Null when the column index matches no case in the current layout.
    return returnObj;
  }

  /**
   * Overriding method of AbstractTableModel that returns the Object in the
   * specified row.
   * 
   * @param row specifying the row
   * @return Object in the specified row
   */
  public Object getObjectAt(int row) {
    // Returns the row object itself, an EntryNode or ForecastStudioNode, not its TableItem.
    return m_itemsList.get(row);
  }

  /**
   * Overriding method of AbstractTableModel that returns the row count, which
   * is the size of the item list.
   */
  public int getRowCount() {
    return m_itemsList.size();
  }

  public NodeInterface getNode() {
    return m_node;
  }

  /**
   * Walks the rows in order and collects the TableItem of each selected EntryNode or
   * ForecastStudioNode; a selected row of any other type adds a null entry.
   */
  public ElementInterface[] getSelectedObjects(ListSelectionModel selectionModel) {

    List selectedItemList = new Vector();
    System.out.println("EntryNodeTableModel.getSelectedObjects()");
    for (int index = 0; index < m_itemsList.size(); index++) {
      if (selectionModel.isSelectedIndex(index)) {
        ElementInterface item = null;
        Object obj = m_itemsList.get(index);
        if (obj instanceof EntryNode)
          item = ((EntryNode)m_itemsList.get(index)).getTableItem();
         else if(obj instanceof ForecastStudioNode)
          item = ((ForecastStudioNode)m_itemsList.get(index)).getTableItem();
        selectedItemList.add(item);
      }
    }
    // The empty array only sets the element type; toArray allocates an array sized to the
    // selection.
    return (ElementInterface[]) selectedItemList.toArray(new ElementInterface[0]);
  }

  /**
   * Method to get context menu actions for the selected TableItem
   * @param selectionModel - ListSelectionModel
   * @return list of context menu actions
   */
  public List getContextMenuActions(ListSelectionModel selectionModel) {
    // A new empty list is returned on each call, so table rows offer no context menu entries.
    System.out.println("EntryNodeTableModel.getContextMenuActions()");
    List contextMenuActionsList = new Vector();
    return contextMenuActionsList;
  }

  public List getToolBarActions(ListSelectionModel selectionModel) {
    return null;
  }

  /**
   * Always returns null, so no default action is offered for any selection.
   */
  public AbstractAction getDefaultContextMenuAction(ListSelectionModel selectionModel) {
    System.out.println("EntryNodeTableModel.getDefaultContextMenuAction()");
    AbstractAction action = null;
    selectionModel.getLeadSelectionIndex();
    return action;
  }
}
