/*
 * Standalone demo that stacks two 100-row, two-column tables in one frame. Both vertical scroll
 * panes are driven by a single scroll bar model. The upper table has a header and no visible
 * scroll bar, and it moves whenever the lower table is scrolled.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.inputreport;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

class ParallelTables
{

    static JScrollPane createTable(boolean header)
    {
        DefaultTableModel model = new DefaultTableModel(100, 2);
        int row = model.getRowCount();
        // Counts down from 99 to 0, writing each row's index into column 0.
        while (--row >= 0)
        {
            model.setValueAt(row, row, 0);
        }

        JTable table = new JTable(model);

        if (!header)
        {
            // The lower table has no header, so its rows start at the top of its pane.
            table.setTableHeader(null);
        }

        return new JScrollPane(table);
    }

    public static void main(String[] args) throws Exception
    {

        JScrollPane scrollerA = createTable(true);
        JScrollPane scrollerB = createTable(false);
        scrollerA.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // Sharing the BoundedRangeModel moves both viewports to the same offset; this lines up
        // rows only because both tables have equal row counts and heights.
        scrollerA.getVerticalScrollBar().setModel(scrollerB.getVerticalScrollBar().getModel());

        JPanel panel = new JPanel(new GridLayout(2, 1));
        panel.add(scrollerA);
        panel.add(scrollerB);

        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
    }
}
