// Stand-in for the platform's management console (com.ralnoro.console.plugins.CustomViewInterface):
// the view a plug-in's node shows in the console's right pane.
package com.ralnoro.console.plugins;

import java.awt.Component;
import java.util.List;

public interface CustomViewInterface {
    Component getComponent();

    List getContextMenuActions();

    List getToolBarActions();

    void pluginChange(PluginChangeEvent event);

    NodeInterface getNode();
}
