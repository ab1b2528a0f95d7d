// Stand-in for the platform workspace's combo box (com.ralnoro.workspace.WAComboBox): a Swing combo box.
package com.ralnoro.workspace;

import javax.swing.JComboBox;

public class WAComboBox extends JComboBox {
    public WAComboBox() {
    }

    public WAComboBox(Object[] items, boolean editable) {
        super(items);
        setEditable(editable);
    }

    /** Appends the items in order. */
    public void addItems(Object[] items) {
        for (int i = 0; i < items.length; i++)
            addItem(items[i]);
    }
}
