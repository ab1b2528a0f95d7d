package com.ralnoro.analytics.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Reports a double click on a cell of a JTable, or Enter while the table has focus and a cell is
 * selected, as an action event. Without an action command the command is the cell's value.
 */
public class JTableActionEventAdapter extends ActionEventAdapter
{
    public JTableActionEventAdapter(JTable table)
    {
        super(table);
        table.registerKeyboardAction((ActionListener) getEventListener(), getActionCommand(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
        table.addMouseListener((MouseListener) getEventListener());
    }

    public EventListener createEventListener()
    {
        class Listener extends MouseAdapter implements ActionListener
        {
            public void mouseClicked(MouseEvent e)
            {
                JTable table = (JTable) getEventSource();
                int row = table.rowAtPoint(e.getPoint());
                int column = table.columnAtPoint(e.getPoint());
                // only double clicks on a cell count
                if (e.getClickCount() > 1 && row > -1 && column > -1) fire(table.getValueAt(row, column));
            }

            public void actionPerformed(ActionEvent e)
            {
                JTable table = (JTable) getEventSource();
                int row = table.getSelectedRow();
                int column = table.getSelectedColumn();
                if (row > -1 && column > -1) fire(table.getValueAt(row, column));
            }

            private void fire(Object value)
            {
                String cmd = getActionCommand();
                processActionEvent(new ActionEvent(JTableActionEventAdapter.this, ActionEvent.ACTION_PERFORMED,
                        cmd != null ? cmd : String.valueOf(value)));
            }
        }
        return new Listener();
    }
}
