package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.node.PropertyNode;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTableModel;
import com.ralnoro.analytics.avp.swing.treetable.TreeTable;
import com.ralnoro.analytics.avp.swing.treetable.TreeTableModel;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * This class is used to display a map in a property table form. All properties
 * returned will be considered as strings
 * 
 */
public class PropertyMapForm extends JPanel {

  TreeTable table;
  TreeTableModel tableModel;
  MultiEditor tableEditor;
  CellEditorListener tableEditListener;

  /**
   * Create a new property map form
   * 
   * @param map
   *          the property map to display in the property sheet
   * @param categoryTitle
   *          the category title for the general category
   */
  public PropertyMapForm(Map map, String categoryTitle) {
    setLayout(new BorderLayout());
    initGUI(map, categoryTitle);
  }


  public String getProp(String id) {
    // The cast means every stored value must be a String; any other type throws
    // ClassCastException.
    return (String)((PropertyTable) table).getPropertyValue(id);
  }


  public void setProp(String id, Object value) {
    // The category is looked up by the id "general", whatever title was passed to the constructor
    // or setMap.
    NodeInterface categoryNode = ((PropertyTable) table).getCategoryNode("general");
    ((PropertyTable) table).setProperty(categoryNode, id, value);
    // Without this event the table keeps showing the old value.
    tableModel.fireTableDataChanged();
  }


  /**
   * Builds the editor and its listener, turns the map into a tree, and puts the table in a scroll
   * pane.
   */
  public void initGUI(Map map, String categoryTitle) {
    tableEditor = new MultiEditor();
    tableEditListener = new CellEditorListener() {
      public void editingCanceled(ChangeEvent e) {}

      public void editingStopped(ChangeEvent e) {
        onEditingStopped(e);
      }
    };
    tableEditor.addCellEditorListener(tableEditListener);

    NodeInterface root = mapToTree(map, categoryTitle);
    tableEditor = new MultiEditor();
    tableEditor.addCellEditorListener(tableEditListener);
    table = new PropertyTable();
    tableModel = new PropertyTableModel(root, "", "");
    table.setModel(tableModel);
    table.initAppTable(tableEditor);
    // Column 1 gets a preferred width of 275 pixels.
    table.setPreferredColumnSize(1, 275);
    JScrollPane scroll = new JScrollPane(table);
    add(scroll, BorderLayout.CENTER);
  }


  public final AppTable getTable() {
    return table;
  }


  /**
   * Transform a Map into a property table node
   * 
   * @return NodeInterface
   */

  private NodeInterface mapToTree(Map map, String categoryTitle) {
    // Builds root -> one category -> one read-only property per map entry, in the map's key order.
    // A null map gives an empty category.
    NodeInterface root = new Node("root");
    NodeInterface category = new CategoryNode(categoryTitle);
    root.add(category);
    if (map != null) {
      Iterator it = map.keySet().iterator();
      while (it.hasNext()) {
        Object key = it.next();
        Object value = map.get(key);
        NodeInterface property = new PropertyNode(key, value);
        property.getMeta().setEditable(false);
        category.add(property);
      }
    }
    return root;
  }


  /**
   * Set the map to display in the map form
   */


  public final void setMap(Map map, String categoryTitle) {
    NodeInterface root = mapToTree(map, categoryTitle);
    // Replaces the whole tree, so values set through setProp are dropped.
    this.tableModel.setRoot(root);
  }


  protected void onEditingStopped(ChangeEvent evt) {

  }

}
