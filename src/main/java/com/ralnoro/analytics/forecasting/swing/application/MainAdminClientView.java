/*
 * Places an admin tree and an InformationContainerView side by side in a split pane, and hands the
 * same container to the tree. The pane is built lazily on the first getViewComponent call. Toggle
 * views and context menus are delegated to the container.
 */
package com.ralnoro.analytics.forecasting.swing.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JSplitPane;

public class MainAdminClientView implements View {

    private JSplitPane mainSplitPane;
    private AdminTreeView treeView;
    private InformationContainerView containerView;
    ForecastingSession session;
    private PluginAdapter adapter;

    public MainAdminClientView(ForecastingSession fssession, PluginAdapter adapter) {
        super();
        this.adapter = adapter;
        containerView = new InformationContainerView(fssession, adapter);

    }

    @Override
    public Component getViewComponent() {
        // The pane is built once, so the tree view is created only on first display and later
        // calls return the same pane.
        if (mainSplitPane == null) {
            mainSplitPane = new JSplitPane();
            treeView = new AdminTreeView(this.adapter, containerView);
            
            mainSplitPane.setLeftComponent(treeView.getViewComponent());
            
            mainSplitPane.setRightComponent(containerView.getViewComponent());
            Dimension screensize=Toolkit.getDefaultToolkit().getScreenSize();
            // The width is cast to int before dividing, so the divider sits at a truncated sixth
            // of the screen width: 1920 gives 320, and 1366 gives 227.
            int val=(int)screensize.getWidth()/6;
            mainSplitPane.setDividerLocation(val);
        }

       
        return mainSplitPane;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void doDefaultButtonAction(ActionEvent ae) {
    }

    
    public ToggleView[] getToggleViews() {
        // This works before the split pane exists, since the container is created in the
        // constructor.
        return containerView.getToggleViews();
    }
    public JMenu getContextMenu(ToggleView view) {
        return containerView.getContextMenu(view);
    }
   
}
