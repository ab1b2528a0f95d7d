/*
 * Builds and shows the main Swing window of the forecasting admin client around a
 * ForecastingSession and a PluginAdapter. The constructor creates the exit, about and help actions
 * first. show() then assembles the frame from getMenuBar(), the main view built on first use by
 * getView(), and the status bar built on first use, and it routes the window close button through
 * close() to the exit action. The menu bar loads extra admin plugins named by numbered system
 * properties and gives each one a menu item that hands it the session. The adapter's isWIPVersion
 * flag picks between two sets of titles, labels and icons.
 */
package com.ralnoro.analytics.forecasting.swing.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingRichApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.AboutForecastServerAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ApplicationExitAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.GeneralDialogAction;
import com.ralnoro.analytics.forecasting.swing.application.statusbar.StatusView;
import com.ralnoro.analytics.forecasting.swing.common.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.common.ForecastServerAdminClientHelp;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Also registers itself as a toggle listener on the main view's toggle views, though viewToggled
 * does nothing with the events.
 */
public class PluginApplication extends PluginSwingRichApplication implements ToggleListener {
    private static Logger logger = Logger.getLogger(PluginApplication.class);

    /**
     * Loaded when the class initializes, and every menu, title and label string below comes from
     * it; a missing key makes getString throw MissingResourceException.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.resources");

    private ClassLoader cl;

    private MainAdminClientView mainView;

    private PluginAdapter adapter;

    private JMenuBar menuBar;

    private ForecastingSession session;

    private JMenu actionsMenu;

    private ApplicationExitAction exitAction;


    private GeneralDialogAction newEnvironmentAction;

    private GeneralDialogAction registerEnvAction;

    private GeneralDialogAction aboutAction;

    private AbstractAction helpAction;

    private StatusView statusView;


    /**
     * Read once at class initialization, so a missing key here fails the loading of the whole
     * class rather than a single menu.
     */
    private static String NEW_ENV_TITLE = rb.getString("PluginApplication.newEnvironment.menuItem.txt");

    private static String REGISTER_ENV_TITLE = rb.getString("PluginApplication.registerEnvironment.menuItem.txt");

    /**
     * createActions runs last because the actions it builds read the session, the adapter and the
     * application window.
     */
    public PluginApplication(ForecastingSession fssession, PluginAdapter adapter) {
        super(JFrame.EXIT_ON_CLOSE);
        this.actionsMenu = new JMenu(rb.getString("PluginApplication.actions.menu.txt"));
        this.session = fssession;
        this.adapter = adapter;
        cl = this.getClass().getClassLoader();
        createActions();
    }

    /**
     * Sends a synthetic ACTION_PERFORMED event to the exit action, with the application window as
     * source and a null command; the window-closing listener added in show() also ends up here.
     */
    public void close() {
        exitAction.actionPerformed(new ActionEvent(getApplicationWindow(), ActionEvent.ACTION_PERFORMED, null));
    }

    // default no-op button action
    public void doDefaultButtonAction(ActionEvent ae) {

    }

    /**
     * Menus are added in the order File, then Plugins (only if at least one plugin instantiates),
     * then Help.
     */
    protected JMenuBar getMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenuItem menuItem = null;
        // file menu
        String menu = rb.getString("PluginApplication.file.menu.txt");
        // Each resource string supplies both the visible label and the mnemonic through the two
        // Util helpers.
        JMenu fileMenu = new JMenu(Util.getLabelWithoutMnemonic(menu));
        fileMenu.setMnemonic(Util.getDisplayedMnemonic(menu));
        menuBar.add(fileMenu);
        String menuItemName = null;
                
        menuItem = fileMenu.add(exitAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("PluginApplication.exitApp.menuItem.txt")));
        menuItem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("PluginApplication.exitApp.menuItem.txt")));

        String menuName = null;
        JMenu pluginsMenu = null;
        int i = 1;
        String className = null;
        // Reads forecasting.admin.plugin.1, .2 and so on in order and stops at the first missing
        // index, so with properties 1, 2 and 4 set, only 1 and 2 are tried.
        while ((className = System.getProperty("forecasting.admin.plugin." + i++)) != null) {
            logger.info("Loading plugin class: " + className);
            Class cl = null;
            try {
                // The name is trimmed before lookup, and an unknown class leaves cl null so it is
                // skipped below.
                cl = Class.forName(className.trim());
            } catch (ClassNotFoundException ex) {
                ;
            }
            if (cl == null) {
                logger.info("Plugin class " + className + " does not exist -- ignoring");
                continue;
            }
            // A class that loads but does not implement FSAdminPlugin is skipped before any
            // instance is made.
            if (!FSAdminPlugin.class.isAssignableFrom(cl)) {
                logger.info("Plugin class " + className + " does not implement FSAdminPlugin -- ignoring");
                continue;
            }
            FSAdminPlugin plugin = null;
            try {
                // Needs an accessible no-argument constructor; a failure is logged and that plugin
                // is skipped, and the menu build carries on.
                plugin = (FSAdminPlugin) cl.newInstance();
            } catch (IllegalAccessException ex) {
                logger.info("Plugin class " + className + " could not be instantiated -- ignoring", ex);
            } catch (InstantiationException ex) {
                logger.info("Plugin class " + className + " could not be instantiated -- ignoring", ex);
            }
            if (plugin == null) {
                continue;
            }
            // The Plugins menu is created when the first plugin instantiates, so it never appears
            // empty.
            if (pluginsMenu == null) {
                menuName = rb.getString("PluginApplication.plugins.menu.txt");
                pluginsMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
                pluginsMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
                menuBar.add(pluginsMenu);
            }
            final FSAdminPlugin fplugin = plugin;
            menuName = plugin.getLabel();
            menuItem = pluginsMenu.add(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // The parent Frame is looked up from the menu bar at click time, after
                        // show() has put the bar in the window; any exception from the plugin is
                        // logged as a warning and does not reach the event thread.
                        fplugin.fire((Frame) SwingUtilities.getAncestorOfClass(Frame.class, menuBar), session);
                    } catch (Exception ex) {
                        logger.warn("Plugin threw an exception", ex);
                    }
                }
            });
            menuItem.setText(Util.getLabelWithoutMnemonic(menuName));
            menuItem.setMnemonic(Util.getDisplayedMnemonic(menuName));
        }
        
        // add Help menu AFTER we iterate through our plugins...
        // help menu
        menu = rb.getString("PluginApplication.help.menu.txt");
        JMenu helpMenu = new JMenu(Util.getLabelWithoutMnemonic(menu));
        helpMenu.setMnemonic(Util.getDisplayedMnemonic(menu));
        menuBar.add(helpMenu);


        // Help menu item
        menuItem = helpMenu.add(helpAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("PluginApplication.help.menuItem.txt")));
        menuItem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("PluginApplication.help.menuItem.txt")));

        // about menu item
        menuItemName = rb.getString("PluginApplication.about.menuItem.txt");
        // The WIP build uses the plain about label and the other build uses the desktop one.
        if (adapter.isWIPVersion()) {
            menuItemName = rb.getString("PluginApplication.about.menuItem.txt");
        }
        else {
            menuItemName = rb.getString("PluginApplication.desktop.about.menuItem.txt");
        }

        menuItem = helpMenu.add(aboutAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
        menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

        return menuBar;
    }

    private void createActions() {
        // The exit action is given the session and the application window.
        exitAction = new ApplicationExitAction(session, getApplicationWindow());

        ScreenProperties uiProp = new ScreenProperties();
        Hashtable uiValues = new Hashtable();
        // The about dialog's title always uses the non-desktop about label, stripped of its
        // mnemonic, whatever isWIPVersion returns.
        uiValues.put(ScreenProperties.titleKey, Util.getLabelWithoutMnemonic(rb.getString("PluginApplication.about.menuItem.txt")));
        uiProp.setScreenProperties(uiValues);

        aboutAction = new AboutForecastServerAction(adapter, uiProp);
        helpAction = new HelpAction();
    }

    /**
     * Returns null, so show() adds no toolbar panel.
     */
    protected JToolBar[] getToolBars() {
        JToolBar[] toolBars = new JToolBar[2];
        return null;
    }

    protected JComponent getStatusBar() {
        // Built once and reused, so repeated calls return the same component.
        if (statusView == null) {
            statusView = new StatusView(adapter);
        }
        return (JComponent) statusView.getViewComponent();
    }

    /**
     * Attaches a BusyStateIndicator to the application window; the instance is not kept in a
     * field.
     */
    protected void init() {
        // Attach busy state indicator.
        new BusyStateIndicator(getApplicationWindow());
    }

    /**
     * Chooses between the WIP and the desktop title keys by adapter.isWIPVersion().
     */
    public String getTitle() {
        if (adapter.isWIPVersion()) {
            return rb.getString("PluginApplication.title.txt");
        }
        else {
            return rb.getString("PluginApplication.desktop.title.txt");
        }
    }

    public void show() {

        JFrame _mainFrame = (JFrame) getApplicationWindow();

        // Turns off the frame's own close handling, so the close button goes through close() and
        // the exit action by way of the listener below.
        _mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        _mainFrame.addWindowListener(new WindowAdapter() {
            /**
             * Invoked when a window is in the process of being closed. The close operation can be overridden at this point.
             */
            public void windowClosing(WindowEvent e) {
                close();
            }
        });

        // Kept in the field as well as set on the frame.
        menuBar = getMenuBar();
        if (menuBar != null)
            _mainFrame.setJMenuBar(menuBar);

        JToolBar[] tools = getToolBars();
        // Each toolbar is made non-floatable and preceded by a 5-pixel strut in a horizontal row
        // placed at the top of the frame.
        if (tools != null && tools.length > 0) {
            JPanel toolPanel = new JPanel();
            toolPanel.setLayout(new BoxLayout(toolPanel, BoxLayout.X_AXIS));
            for (int i = 0; i < tools.length; i++) {
                toolPanel.add(Box.createHorizontalStrut(5));
                tools[i].setFloatable(false);
                toolPanel.add(tools[i]);
            }
            _mainFrame.getContentPane().add(toolPanel, BorderLayout.NORTH);
        }

        // The main view fills the center, and getView() builds it on first use.
        _mainFrame.getContentPane().add(getView().getViewComponent(), BorderLayout.CENTER);
        JComponent statusBar = getStatusBar();
        if (statusBar != null) {
            _mainFrame.getContentPane().add(statusBar, BorderLayout.SOUTH);
        }
        // The desktop icon is loaded first and is replaced by the other icon in the WIP build.
        Image img = new ImageIcon(getClass().getClassLoader().getResource("pluginImages/ForecastProjectManagerApp_desktop32.gif")).getImage();
        if (adapter.isWIPVersion()) {
            img = new ImageIcon(getClass().getClassLoader().getResource("pluginImages/ForecastProjectManagerApp32.gif")).getImage();
        }

        _mainFrame.setIconImage(img);
        _mainFrame.setTitle(getTitle());

        _mainFrame.getRootPane().setFocusable(true);

        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        // The minimum size is half the screen, for example 960x540 on a 1920x1080 screen.
        _mainFrame.setMinimumSize(new Dimension(screensize.width / 2, screensize.height / 2));
        // OR-ing MAXIMIZED_BOTH into the current state keeps any other state bits already set on
        // the frame.
        _mainFrame.setExtendedState(_mainFrame.getExtendedState() | Frame.MAXIMIZED_BOTH);
        _mainFrame.setVisible(true);
        _mainFrame.toFront();
    }

    public View getView() {
        // Toggle listeners are registered only when the view is first created, so this application
        // is added once to each toggle view.
        if (mainView == null) {
            mainView = new MainAdminClientView(session, adapter);
            ToggleView[] toggleViews = mainView.getToggleViews();
            for (ToggleView togView : toggleViews) {
                togView.addToggleListener(this);
            }
        }

        return mainView;
    }

    /**
     * Toggle events are received but not acted on.
     */
    public void viewToggled(ToggleView view) {

    }

    /**
     * Shows the default help topic in a help window parented to the application window; nothing
     * appears if no help broker is available.
     */
    class HelpAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            Thread thread = new Thread() {
                public void run() {
                    // The help work is posted back to the event thread, because the broker's Swing
                    // window must be driven from there.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            HelpBroker hb = ForecastServerAdminClientHelp.getHelpBroker();
                            if (hb != null) {
                                hb.setCurrentID((String) null); // Use default help topic
                                ((DefaultHelpBroker) hb).setActivationWindow(getApplicationWindow()); // Set help window parent
                                hb.setDisplayed(true); // Display the help
                            }
                        }
                    });
                }
            };

            thread.start();
        }
    }
}
