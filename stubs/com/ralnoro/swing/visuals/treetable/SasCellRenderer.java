// Stand-in for the platform's table cell renderer (com.ralnoro.swing.visuals.treetable.SasCellRenderer): a plain
// Swing label renderer; its subclasses set the text and icon of the label that it returns.
package com.ralnoro.swing.visuals.treetable;

import javax.swing.table.DefaultTableCellRenderer;

public class SasCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;
}
