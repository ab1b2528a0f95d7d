/*
 * Builds a small property tree, a root group holding one group with two elements, and views it
 * through PropertyBoxModel. A JTree is built on that model, and PropertyTreeTableModelAdapter maps
 * the tree's visible rows to table rows. Expanding and collapsing the tree therefore change the
 * row count. A second test checks that a combo-box descriptor's editor opens on the value it is
 * given.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.TreeTableModel;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

/**
 * The property box: a tree of property groups and elements shown as a name/value table, one row
 * for each row the tree shows.
 */
public class PropertyTreeTableTest {

  @Test
  void rowsFollowTheTreeAndOnlyEditableElementsTakeValues() {
    PropertyGroup root = new PropertyGroup("Options");
    PropertyGroup group = new PropertyGroup("Forecast", root);
    root.addProperty(group);
    PropertyElement lead = new PropertyElement("Lead", "12", group);
    // Only Lead is made editable; Alpha keeps its default, which the test expects to refuse edits.
    lead.setEditable(true);
    PropertyElement alpha = new PropertyElement("Alpha", "0.05", group);
    group.addProperty(lead);
    group.addProperty(alpha);

    PropertyBoxModel model = new PropertyBoxModel(root);
    JTree tree = new JTree(model);
    // The adapter reads its rows from the tree, so it must be given the tree built on this same
    // model.
    PropertyTreeTableModelAdapter table = new PropertyTreeTableModelAdapter(model, tree);

    assertEquals(2, table.getColumnCount());
    assertEquals("Value", table.getColumnName(1));
    // Column 0 reports the tree-table class, marking it as the column drawn as a tree.
    assertEquals(TreeTableModel.class, table.getColumnClass(0));
    // The root is expanded, its group is not.
    assertEquals(2, table.getRowCount());
    // Row 1 is the Forecast group; expanding it adds its two elements as rows 2 and 3, giving 4.
    tree.expandRow(1);
    assertEquals(4, table.getRowCount());

    assertEquals("Forecast", table.getValueAt(1, 0));
    assertNull(table.getValueAt(1, 1), "a group has no value");
    assertEquals("Lead", table.getValueAt(2, 0));
    assertEquals("0.05", table.getValueAt(3, 1));

    assertFalse(table.isCellEditable(1, 1));
    assertTrue(table.isCellEditable(2, 1));
    assertFalse(table.isCellEditable(3, 1));
    assertFalse(model.isCellEditable(root, 0), "the root's name is fixed");

    // Writing column 1 of an editable row goes through to the element itself, and reading it back
    // shows the new value.
    table.setValueAt("24", 2, 1);
    assertEquals("24", lead.getValue());
    assertEquals("24", table.getValueAt(2, 1));

    tree.collapseRow(1);
    assertEquals(2, table.getRowCount());
  }

  @Test
  void comboEditorStartsOnTheCurrentValue() {
    // An anonymous descriptor supplies the fixed domain values the combo editor lists.
    PropertyTreeTableDescriptor descriptor = new PropertyTreeTableDescriptor(PropertyTreeTableDescriptor.COMBO_BOX) {
      public Object[] getDomainValues() {
        return new Object[] {"Low", "Medium", "High"};
      }
    };
    ComboBoxEditor editor = (ComboBoxEditor) descriptor.getCustomEditorComponent("High");
    assertEquals("High", editor.getSelectedItem());
  }
}
