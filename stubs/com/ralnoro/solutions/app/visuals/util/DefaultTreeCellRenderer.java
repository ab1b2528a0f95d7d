// Stand-in for the platform application framework's tree cell renderer
// (com.ralnoro.solutions.app.visuals.util.DefaultTreeCellRenderer): Swing's default tree cell renderer.
package com.ralnoro.solutions.app.visuals.util;

public class DefaultTreeCellRenderer extends javax.swing.tree.DefaultTreeCellRenderer {
}
