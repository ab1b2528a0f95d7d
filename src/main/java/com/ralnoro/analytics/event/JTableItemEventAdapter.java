package com.ralnoro.analytics.event;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Reports the cell selection of a JTable as item events; each item is a Point with the row in x
 * and the column in y.
 */
public class JTableItemEventAdapter extends ItemEventAdapter
{
    public JTableItemEventAdapter(JTable table)
    {
        super(table);
        ListSelectionListener l = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting()) selectionChanged();
            }
        };
        table.getSelectionModel().addListSelectionListener(l);
        table.getColumnModel().getSelectionModel().addListSelectionListener(l);
    }

    /**
     * Selects or deselects a cell, given as a Point with the row in x and the column in y; the
     * table's selection listeners then report the change.
     */
    public void setSelected(Object item, boolean selected)
    {
        JTable table = (JTable) getEventSource();
        Point p = (Point) item;
        if (selected)
        {
            table.changeSelection(p.x, p.y, false, false);
        }
        else
        {
            table.removeRowSelectionInterval(p.x, p.x);
            table.removeColumnSelectionInterval(p.y, p.y);
        }
    }

    public Object[] getSelectedObjects()
    {
        JTable table = (JTable) getEventSource();
        List cells = new ArrayList();
        int[] rows = table.getSelectedRows();
        int[] columns = table.getSelectedColumns();
        for (int r = 0; r < rows.length; r++)
        {
            for (int c = 0; c < columns.length; c++)
            {
                if (table.isCellSelected(rows[r], columns[c])) cells.add(new Point(rows[r], columns[c]));
            }
        }
        return cells.toArray();
    }
}
