/* Stand-in for the platform's item list manager (com.ralnoro.models.itemlistmanager.tree.ItemExaminerInterface), HAND
 * written: what the caller's items show in the item columns of the list, and how an edit changes them. */
package com.ralnoro.models.itemlistmanager.tree;

public interface ItemExaminerInterface {
    /** The kind of the cell (it picks the cell's renderer and editor), or null. */
    String getClassification(ILMTreeNode leaf, int columnIndex);
    Object getValueAt(ILMTreeNode leaf, int columnIndex);
    /** Sets the value; returns the old one. */
    Object setValueAt(ILMTreeNode leaf, int columnIndex, Object newValue);
    /** The item of a row that the user adds. */
    Object newDefaultItem();
}
