// Stand-in for the platform application framework's view (com.ralnoro.solutions.app.AppView): the parts of the main
// window (menu bar and tool bar from action lists, workspace, status bar, icons), each made once by its new… method.
package com.ralnoro.solutions.app;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import com.ralnoro.solutions.app.visuals.DefaultIconMap;
import com.ralnoro.swing.util.ActionList;
import com.ralnoro.swing.visuals.util.ActionUIFactory;
import com.ralnoro.swing.visuals.util.IconMap;

public class AppView {
    public static final String SMALL_APP_ICON_KEY = "AppView.smallAppIcon";
    public static final String MEDIUM_APP_ICON_KEY = "AppView.mediumAppIcon";
    public static final String LARGE_APP_ICON_KEY = "AppView.largeAppIcon";
    public static final String SPLASH_SCREEN_ICON_KEY = "AppView.splashScreenIcon";

    private final App app;
    private ActionList menuBarActions;
    private ActionList toolBarActions;
    private IconMap iconMap;
    private ActionUIFactory uiFactory;
    private JMenuBar menuBar;
    private JComponent toolBar;
    private JComponent workspace;
    private JComponent statusBar;
    private JComponent taskPane;
    private JComponent shortcutPane;

    public AppView(App app) {
        this.app = app;
    }

    public App getApp() {
        return app;
    }

    public void setMenuBarActions(ActionList actions) {
        menuBarActions = actions;
    }

    public void setToolBarActions(ActionList actions) {
        toolBarActions = actions;
    }

    public IconMap getIconMap() {
        if (iconMap == null)
            iconMap = newIconMap();
        return iconMap;
    }

    public Icon getSmallAppIcon() {
        return getIconMap().getIcon(SMALL_APP_ICON_KEY);
    }

    public ActionUIFactory getActionUIFactory() {
        if (uiFactory == null)
            uiFactory = newActionUIFactory();
        return uiFactory;
    }

    public JMenuBar getMenuBar() {
        if (menuBar == null)
            menuBar = newMenuBar();
        return menuBar;
    }

    public JComponent getToolBar() {
        if (toolBar == null)
            toolBar = newToolBar();
        return toolBar;
    }

    public JComponent getWorkspace() {
        if (workspace == null)
            workspace = newWorkspace();
        return workspace;
    }

    public JComponent getStatusBar() {
        if (statusBar == null)
            statusBar = newStatusBar();
        return statusBar;
    }

    public JComponent getTaskPane() {
        if (taskPane == null)
            taskPane = newTaskPane();
        return taskPane;
    }

    public JComponent getShortcutPane() {
        if (shortcutPane == null)
            shortcutPane = newShortcutPane();
        return shortcutPane;
    }

    protected IconMap newIconMap() {
        return new DefaultIconMap(null);
    }

    protected ActionUIFactory newActionUIFactory() {
        ActionUIFactory factory = new ActionUIFactory();
        factory.setIconMap(getIconMap());
        return factory;
    }

    protected JMenuBar newMenuBar() {
        JMenuBar bar = new JMenuBar();
        if (menuBarActions != null)
            getActionUIFactory().populateMenuBar(bar, menuBarActions);
        return bar;
    }

    protected JComponent newToolBar() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        if (toolBarActions != null)
            getActionUIFactory().populateToolBar(bar, toolBarActions);
        return bar;
    }

    protected JComponent newWorkspace() {
        return new JPanel();
    }

    protected JComponent newStatusBar() {
        return null;
    }

    protected JComponent newTaskPane() {
        return null;
    }

    protected JComponent newShortcutPane() {
        return null;
    }
}
