package com.ralnoro.analytics.event;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reports the tab selection of a JTabbedPane as item events; the item is the component of the
 * selected tab.
 */
public class JTabbedPaneItemEventAdapter extends ItemEventAdapter
{
    public JTabbedPaneItemEventAdapter(JTabbedPane tabbedPane)
    {
        super(tabbedPane);
        tabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                selectionChanged();
            }
        });
    }

    public Object[] getSelectedObjects()
    {
        Component selected = ((JTabbedPane) getEventSource()).getSelectedComponent();
        return selected == null ? new Object[0] : new Object[] { selected };
    }
}
