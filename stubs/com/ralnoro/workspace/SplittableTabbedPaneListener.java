/*
 * Stand-in for the platform workspace's listener to a splittable tabbed pane
 * (com.ralnoro.workspace.SplittableTabbedPaneListener).
 */
package com.ralnoro.workspace;

import java.util.EventListener;

public interface SplittableTabbedPaneListener extends EventListener
{
    void tabSplit(SplittableTabbedPaneEvent e);
    void tabClosed(SplittableTabbedPaneEvent e);
    void tabRejoined(SplittableTabbedPaneEvent e);
    void splitTabClosed(SplittableTabbedPaneEvent e);
}
