/*
 * Supplies the application window's parts to the `AppView` framework. The menu bar and toolbar get
 * the "MenuBar" and "ToolBar" action lists from the app's action map. The workspace is a desktop
 * pane that is shared with `WindowManager`. Icons come from an `MAIconMap`, and that same map is
 * handed to the status bar and to the action UI factory. No task pane or shortcut pane is
 * supplied.
 */
package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.framework.commons.actions.ActionMap;
import com.ralnoro.solutions.app.App;
import com.ralnoro.solutions.app.AppView;
import com.ralnoro.swing.visuals.util.ActionUIFactory;
import com.ralnoro.swing.visuals.util.IconMap;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JToolBar;

public class MAAppView extends AppView {

    public MAAppView(App app) {
        super(app);

        ActionMap actionMap = app.getActionMap();
        setMenuBarActions(actionMap.getActionList("MenuBar"));
        setToolBarActions(actionMap.getActionList("ToolBar"));
    }

    protected JComponent newWorkspace() {
        JDesktopPane desktopPane = new JDesktopPane();
        // Registering the pane lets `WindowManager` place its windows in this workspace.
        WindowManager.getInstance().setDesktopPane(desktopPane);
        return desktopPane;
    }

    protected IconMap newIconMap() {
        return new MAIconMap(AppResources.getResourceBundle());
    }

    protected JComponent newTaskPane() {
        return null;
    }

    protected JComponent newShortcutPane() {
        return null;
    }

    protected JComponent newStatusBar() {
        MAStatusBar sb = new MAStatusBar();
        sb.setCapsLockOnVisible(false);
        sb.setNumLockOnVisible(false);
        sb.setOverwriteOnVisible(false);
        // Goes through `getIconMap()`, so the lookup uses `MAIconMap`'s name handling.
        sb.setEnvironmentIcon(getIconMap().getIcon("res/Store.gif"));
        return sb;
    }

    protected JComponent newToolBar() {
        JToolBar tb = (JToolBar) super.newToolBar();

        // use fixed size actions wherever possible
        for (int i = 0; i < tb.getComponentCount(); i++) {
            Component c = tb.getComponent(i);
            if (c instanceof JButton) {
                SwingUtil.setFixedSize((JButton) c, new Dimension(22, 22));
            }
        }
        return tb;
    }

    protected ActionUIFactory newActionUIFactory() {
        ActionUIFactory uiFactory = new MAActionUIFactory();
        uiFactory.setIconMap(getIconMap());
        return uiFactory;
    }

}
