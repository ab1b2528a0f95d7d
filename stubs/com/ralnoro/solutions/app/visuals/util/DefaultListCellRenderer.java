// Stand-in for the platform application framework's list cell renderer
// (com.ralnoro.solutions.app.visuals.util.DefaultListCellRenderer): Swing's default list cell renderer.
package com.ralnoro.solutions.app.visuals.util;

public class DefaultListCellRenderer extends javax.swing.DefaultListCellRenderer {
}
