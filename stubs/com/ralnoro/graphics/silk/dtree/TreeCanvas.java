// Stand-in for the platform's class (com.ralnoro.graphics.silk.dtree.TreeCanvas).
package com.ralnoro.graphics.silk.dtree;

public class TreeCanvas extends javax.swing.JComponent {
    private final java.util.Map<java.lang.Integer, java.lang.Object> properties = new java.util.HashMap<java.lang.Integer, java.lang.Object>();
    public java.lang.Object getPropertyValue(int id) { return properties.get(id); }
    public boolean setPropertyValue(int id, java.lang.Object value) { properties.put(id, value); return true; }

    // ---- members used by the warranty client's tree popup menu
    /** Runs a popup menu command on the tree (a plain stand-in: the tree is not drawn). */
    public void actionPerformed(java.awt.event.ActionEvent e) { repaint(); }
}
