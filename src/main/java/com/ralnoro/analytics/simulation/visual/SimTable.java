/*
 * A JTable subclass whose constructors delegate to JTable, with a static lookup of the border for
 * header cells.
 */
package com.ralnoro.analytics.simulation.visual;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableModel;

/**
 * The simulation's table.
 */
public class SimTable extends JTable {
    public SimTable() {
    }

    public SimTable(TableModel model) {
        super(model);
    }

    public static Border getHeaderBorder() {
        Border b = UIManager.getBorder("TableHeader.cellBorder");
        // A look and feel that defines no header cell border gets a raised bevel border instead.
        return b != null ? b : BorderFactory.createRaisedBevelBorder();
    }
}
