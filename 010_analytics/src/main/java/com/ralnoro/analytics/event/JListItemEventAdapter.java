package com.ralnoro.analytics.event;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Reports the selection of a JList as item events; the items are the selected values.
 */
public class JListItemEventAdapter extends ItemEventAdapter
{
    public JListItemEventAdapter(JList list)
    {
        super(list);
        list.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting()) selectionChanged();
            }
        });
    }

    public Object[] getSelectedObjects()
    {
        return ((JList) getEventSource()).getSelectedValuesList().toArray();
    }
}
