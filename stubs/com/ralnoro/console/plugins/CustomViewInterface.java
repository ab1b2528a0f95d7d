/*
 * Stand-in for the platform's com.ralnoro.console.plugins.CustomViewInterface (outside code that cannot be had here):
 * the view that a console node shows on the right of the navigation tree, with its actions.
 */
package com.ralnoro.console.plugins;

import java.awt.Component;
import java.util.List;

public interface CustomViewInterface
{
    Component getComponent();

    List getContextMenuActions();

    List getToolBarActions();
}
