/*
 * Stand-in for the platform desktop-application framework's tab (com.ralnoro.analytics.avp.swing.tab.Tab): a tab of a
 * JTabbedPane, by its place. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.tab;

import javax.swing.JTabbedPane;

public class Tab
{
    private final JTabbedPane pane;
    private final int index;

    public Tab(JTabbedPane pane, int index)
    {
        this.pane = pane;
        this.index = index;
    }

    public String getTitle() { return pane.getTitleAt(index); }

    public void setTitle(String title) { pane.setTitleAt(index, title); }
}
