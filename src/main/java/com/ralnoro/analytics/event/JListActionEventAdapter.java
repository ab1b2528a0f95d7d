package com.ralnoro.analytics.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;

/**
 * Reports a double click on an item of a JList, or Enter while the list has focus and an item
 * is selected, as an action event. Without an action command the command is the selected value.
 */
public class JListActionEventAdapter extends ActionEventAdapter
{
    public JListActionEventAdapter(JList list)
    {
        super(list);
        list.registerKeyboardAction((ActionListener) getEventListener(), getActionCommand(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
        list.addMouseListener((MouseListener) getEventListener());
    }

    public EventListener createEventListener()
    {
        class Listener extends MouseAdapter implements ActionListener
        {
            public void mouseClicked(MouseEvent e)
            {
                JList list = (JList) getEventSource();
                int index = list.locationToIndex(e.getPoint());
                // only double clicks on an item count
                if (e.getClickCount() > 1 && index > -1 && list.getCellBounds(index, index).contains(e.getPoint()))
                {
                    fire(list.getModel().getElementAt(index));
                }
            }

            public void actionPerformed(ActionEvent e)
            {
                Object value = ((JList) getEventSource()).getSelectedValue();
                if (value != null) fire(value);
            }

            private void fire(Object value)
            {
                String cmd = getActionCommand();
                processActionEvent(new ActionEvent(JListActionEventAdapter.this, ActionEvent.ACTION_PERFORMED,
                        cmd != null ? cmd : String.valueOf(value)));
            }
        }
        return new Listener();
    }
}
