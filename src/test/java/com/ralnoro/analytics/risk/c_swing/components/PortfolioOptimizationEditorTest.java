/*
 * Creates HoriconTableModel instances as inner objects of an editor built with a null first
 * argument and a new RiskItem. One test checks that the table's row selection survives adding a
 * row; the other checks where a value written past the end of a short row ends up.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * The horizon and constraint table of the portfolio optimization editor.
 */
class PortfolioOptimizationEditorTest
{
    private final PortfolioOptimizationEditor editor = new PortfolioOptimizationEditor(null, new RiskItem());

    @Test
    void addingARowKeepsTheSelectedRow()
    {
        PortfolioOptimizationEditor.HoriconTableModel model = editor.new HoriconTableModel(new int[] {1, 2, 3}, null, null);
        JTable table = new JTable(model);
        table.setRowSelectionInterval(1, 1);
        // Writing to row -1 is how this test adds a row holding 4; the JTable's selection of row 1
        // must survive the model's change event.
        model.setValueAt(Integer.valueOf(4), -1, 0);
        assertEquals(1, table.getSelectedRow());
    }

    @Test
    void aValuePastTheEndOfAShortRowLandsInTheEditedColumn()
    {
        PortfolioOptimizationEditor.HoriconTableModel model =
            editor.new HoriconTableModel(new int[] {1, 2}, new double[] {0.1, 0.2}, new int[] {2, 0});
        model.setValueAt("0.5", 1, 2);
        // The text "0.5" must be read back as the Double 0.5 from column 2 of the second row.
        assertEquals(0.5, model.getValueAt(1, 2));
    }
}
