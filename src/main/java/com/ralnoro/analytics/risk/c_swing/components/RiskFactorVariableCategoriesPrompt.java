/*
 * Builds a dialog for editing a list of category names in a one-column table, with add and remove
 * buttons on its left. The table model is itself a List built from the constructor's list;
 * getCategories returns it, and doAdd and doRemove change rows through it. Each cell is edited in
 * an editable combo box seeded with the environment's sorted risk factor category names. When an
 * edit ends with a new non-blank name, the name joins the combo list and the whole list is written
 * back to the environment.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.event.JTableItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

public class RiskFactorVariableCategoriesPrompt extends PromptBuilder {

  private RiskItem _item;
  private JTable _table;
  private List _categories;
  /**
   * Button ids; an id's position indexes _buttons, and the id also forms the label's resource key
   * and the action command.
   */
  private com.ralnoro.analytics.risk.c_shared.util.Enum _buttonTypes =
      new com.ralnoro.analytics.risk.c_shared.util.Enum("add, remove");
  /**
   * Filled lazily by getButton, one slot per button id.
   */
  private AbstractButton[] _buttons = new AbstractButton[_buttonTypes.size()];

  public RiskFactorVariableCategoriesPrompt(View view, RiskItem item,
                                            List categories) {
    // The view's top-level window must be a Frame, or this cast throws ClassCastException.
    super( (Frame) getTopLevelWindow(view.getComponent()));
    _item = item;
    _categories = categories;
  }

  /**
   * Returns the risk item.
   */
  public RiskItem getRiskItem() {
    return _item;
  }

  /**
   * Creates/returns the prompt contents.
   */
  protected java.awt.Component createPromptContents() {

    // The same 7-pixel inset serves as the empty border and as the BorderLayout gaps.
    Insets insets = new Insets(7, 7, 7, 7);
    JPanel panel = new JPanel(new BorderLayout(insets.left, insets.top));
    panel.setBorder(BorderFactory.createEmptyBorder( insets.top,
        insets.left, insets.bottom, insets.right));

    JPanel buttonPanel = new JPanel(new ButtonLayout(1,
        1, insets.top, insets.bottom));
    panel.add(buttonPanel, BorderLayout.WEST);

    // One listener is shared by both buttons, whose action commands are their ids.
    ActionAdapter listener = new ActionAdapter(this);
    AbstractButton button;
    for (int i = 0; i < _buttonTypes.size(); i++) {
      button = getButton(_buttonTypes.valueOf(i));
      button.addActionListener(listener);
      buttonPanel.add(button);
    }

    JScrollPane scrollPane = new JScrollPane(getTable());
    panel.add(scrollPane, BorderLayout.CENTER);

    return panel;
  }

  /**
   * Creates each button on first request and caches it, so the listeners in getTable enable and
   * disable the same instances placed in the panel. The label key is rbkey + id + ".button", for
   * example rbkey + "remove.button".
   */
  protected AbstractButton getButton(String id) {
    int index = _buttonTypes.valueOf(id);
    if (_buttons[index] != null) {
      return _buttons[index];
    }

    String rbkey = getRBKEY();
    ResourceBundle rb = getRB();

    _buttons[index] = new JButton(rb.getString(rbkey + id +
        ".button"));
    _buttons[index].setActionCommand(id);
    return _buttons[index];
  }

  public List getCategories() {
    return (List) getTable().getModel();
  }

  /**
   * Built once and cached; createPromptContents, getCategories, doAdd and doRemove all share this
   * table and model.
   */
  protected JTable getTable() {
    if (_table != null) {
      return _table;
    }

    // Only column 0 exists, so getColumnName reads a one-entry array named from the "column.0"
    // key.
    ListTableModel model = new ListTableModel(_categories) {
      private String[] _names = new String[] {
          getRB().getString(getRBKEY() + "column.0")
      };

      public String getColumnName(int column) {
        return _names[column];
      }
    };
    _table = new JTable(model);
    _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JTableItemEventAdapter adapter = new JTableItemEventAdapter(_table);
    // Remove is enabled only while the adapter reports at least one selected object.
    adapter.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        JTableItemEventAdapter selectedSource = (JTableItemEventAdapter) e.
            getSource();
        Object[] selected = selectedSource.getSelectedObjects();

        AbstractButton button = getButton("remove");
        button.setEnabled(selected != null && selected.length > 0);

      }
    });

    CaseInsensitiveListComboBoxModel list =
        new CaseInsensitiveListComboBoxModel();
    // Sorted snapshot of the environment's names, kept below as the old value for the change
    // check.
    final String[] rfCategories = getRiskFactorCategories();
    list.addAll(Arrays.asList(rfCategories));
    JComboBox combobox = new CaseInsensitiveJComboBox(list);

    combobox.setEditable(true);
    TableCellEditor categories = new DefaultCellEditor(combobox);
    //create a filter for the editable text component of the JCombobox
    //to restrict the length of values entered into the cell
    UIUtilities.addDocumentFilter(UIUtilities.getTextComponent(combobox),
                                  new DocumentSizeFilter(32));

    TableColumnModel columnModel = _table.getColumnModel();
    columnModel.getColumn(0).setCellEditor(categories);

    // Preselects the first row; setRowSelectionInterval on an empty table would throw.
    if (_table.getRowCount() > 0) {
      _table.setRowSelectionInterval(0, 0);
    }
    // Rows grow to the combo box's preferred height so the editor is not clipped.
    int height = _table.getRowHeight();
    height = Math.max(height,
                      ( (DefaultCellEditor) categories).getComponent().
                      getPreferredSize().height);
    _table.setRowHeight(height);

    // Add is disabled while any row holds "", so only one blank row can be pending; doAdd's blank
    // row triggers this.
    model.addTableModelListener(new javax.swing.event.TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        AbstractButton button = getButton("add");
        button.setEnabled(!getCategories().contains(""));
      }
    });

    categories.addCellEditorListener(new CellEditorListener() {
      private List _list = list;
      private String[] _oldValue = rfCategories;

      // Trims the edited text; blank text or a name already in the combo list is ignored. For
      // example, " Credit " adds "Credit" when absent, then the full combo list is sent as the new
      // names.
      public void editingStopped(ChangeEvent e) {
        CellEditor editor = (CellEditor) e.getSource();
        String value = ( (String) editor.getCellEditorValue()).trim();
        if (!"".equals(value) && !_list.contains(value)) {
          _list.add(value);
          String[] newValue = null;
          int size = _list.size();
          if (size > 0) {
            newValue = (String[]) _list.toArray(new String[size]);
          }

          // Always compared against the snapshot taken when the table was built, not the last
          // written value.
          updateRiskFactorCategories(_oldValue, newValue);
           }
      }

      public void editingCanceled(ChangeEvent e) {
      }
    });
    return _table;
  }

  /**
   * A null result becomes an empty array; the array is sorted in place, and any exception is
   * rethrown unchecked.
   */
  protected String[] getRiskFactorCategories() {
    List categories = new ArrayList();
    try {
      String[] array = getRiskItem().getEnvironment().
                            getRiskFactorCategoryNames();
                            array = array == null ? new String[0] : array;
                            Arrays.sort(array);
     return array;

    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  protected void updateRiskFactorCategories(String[] oldValue, String[] newValue) {
   // Writes only when the arrays differ by ArrayOp.equals; a RiskException is rethrown unchecked.
   if (!ArrayOp.equals(oldValue, newValue)) {
     try {
       getRiskItem().getEnvironment().setRiskFactorCategoryNames(newValue);
     }
     catch (RiskException e) {
       throw new RuntimeException(e);
     }
   }
 }

  public void doAdd() {
    JTable table = getTable();
    // Appends a blank row, which disables add, and selects it as the last row.
    getCategories().add("");
    int index = table.getRowCount() - 1;
    table.setRowSelectionInterval(index, index);
  }

  public void doRemove() {
    JTable table = getTable();
    if (table.isEditing()) {
      //ensure that editing is stopped before removing the row
      table.getCellEditor().stopCellEditing();
    }
    int index = table.getSelectedRow();
    if (index < 0) {
      return;
    }
    // The following rows shift up one place, so the selection moves to the row that took the
    // removed one's index, or to the new last row. For example, removing row 2 of 3 leaves 2 rows
    // and selects min(2, 1) = 1.
    getCategories().remove(index);
    int rowCount = table.getRowCount();
    if (rowCount > 0) {
      index = Math.min(index, rowCount - 1);
      table.setRowSelectionInterval(index, index);
    }
  }
}
