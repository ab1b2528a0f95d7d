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

    /** Selects (or deselects) the list's values equal to the given one. */
    public void setSelected(Object value, boolean selected)
    {
        setSelected(new Object[] {value}, selected);
    }

    /** Selects (or deselects) the list's values equal to the given ones. */
    public void setSelected(Object[] values, boolean selected)
    {
        JList list = (JList) getEventSource();
        if (values == null) return;
        for (int i = 0; i < list.getModel().getSize(); i++)
        {
            Object v = list.getModel().getElementAt(i);
            for (int j = 0; j < values.length; j++)
            {
                if (v != null && v.equals(values[j]))
                {
                    if (selected) list.addSelectionInterval(i, i);
                    else list.removeSelectionInterval(i, i);
                }
            }
        }
    }
}
