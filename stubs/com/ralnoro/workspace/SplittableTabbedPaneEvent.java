/*
 * Stand-in for the platform workspace's splittable tabbed pane event (com.ralnoro.workspace.SplittableTabbedPaneEvent):
 * the pane and the page split off, closed or joined back.
 */
package com.ralnoro.workspace;

import java.awt.Component;
import java.util.EventObject;

public class SplittableTabbedPaneEvent extends EventObject
{
    private final Component m_page;

    public SplittableTabbedPaneEvent(Object source, Component page)
    {
        super(source);
        m_page = page;
    }

    public Component getComponent() { return m_page; }
}
