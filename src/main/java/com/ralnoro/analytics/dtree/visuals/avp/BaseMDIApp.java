/*
 * Builds the main window of a multiple-document interface: a frame holding a desktop pane for
 * internal-frame views, plus a menu bar and toolbar that UIFactory builds from an XML action set.
 * The constructor runs a fixed setup sequence and stores the frame in a static field that getApp
 * returns. The frame listens to each view's internal-frame events to track the active view, keep
 * the Window menu's check items in step and load or save each view's geometry. Window geometry and
 * the list of open views go into a Preferences node. A counted wait cursor lets nested work keep
 * the busy state until the last caller finishes.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.Prefs;
import com.ralnoro.analytics.dtree.i18n.ERR;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes")
public abstract class BaseMDIApp extends JFrame implements App,
        InternalFrameListener {

    private static final Logger log = Logger.getLogger(BaseMDIApp.class);
    /* Initial Size */
    protected static final int DEFAULT_X = 0;
    protected static final int DEFAULT_Y = 0;
    protected static final int DEFAULT_WIDTH = 700;
    protected static final int DEFAULT_HEIGHT = 500;
    /**
     * Set by createInstance during construction; a later frame replaces an earlier one, and views
     * reach the frame through getApp to register as listeners.
     */
    protected static BaseMDIApp instance;
    protected JDesktopPane desktop;
    protected JMenuBar menuBar;
    protected JMenu windowMenu;
    protected JMenu viewMenu;
    protected JToolBar toolBar;
    /**
     * Depth of nested setWorking(true) calls; the wait cursor shows while it is above zero, and it
     * is clamped so it never drops below zero.
     */
    protected int waitCursorCount = 0;
    /**
     * Updated when a view is opened or activated.
     */
    protected BaseMDIView activeView;
    protected Preferences preferences;
    protected JPanel contentPane;

    public static final Cursor WAIT_CURSOR = Cursor
            .getPredefinedCursor(Cursor.WAIT_CURSOR);

    public static final Cursor DEFAULT_CURSOR = Cursor
            .getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /**
     * Loaded once by getAppProperties and cached from then on.
     */
    Properties properties;

    /**
     * Order matters: the content pane built by setWindowLocation must exist before createDesktop
     * and addToolBar add to it, and the XML actions must be loaded before setMenuBar looks up
     * menus by action name. Any exception stops the remaining steps and is reported instead of
     * thrown, so the caller still receives a partly built frame.
     */
    public BaseMDIApp(Preferences prefs) {
        super();
        try {
            preferences = prefs;
            getAppProperties(); /* get the properties first */
            initLogger();
            // preInit runs before createInstance, so inside preInit getApp does not yet return
            // this frame.
            preInit();
            createInstance();
            setWindowLocation(); /*create the main window */
            loadDisplayOptions();
            initWindowCloseListener(); /* allow exiting application */
            initXMLActions(); /* load xml actions */
            createDesktop(); /* create MDI */
            setMenuBar(); /*setup menu */
            addToolBar(); /*add the toolbar */
            postInit();
        } catch (Exception e) {
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(ERR.APP_FAILED_TO_LOAD, e);
        }
    }

    /*
     * User implementable stub called when options from preferences are worked
     * out
     */
    protected abstract void loadDisplayOptions();

    /*
     * call getLocation on the application preferences
     */
    protected void setWindowLocation() {
        // Falls back to position 0,0 and size 700x500 when no geometry has been saved.
        Point p = Prefs.getLocation(preferences, DEFAULT_X, DEFAULT_Y);
        Dimension d = Prefs.getDimension(preferences, DEFAULT_WIDTH,
                DEFAULT_HEIGHT);
        setLocation(p);
        setSize(d);
        contentPane = new JPanel();
        // The content pane starts 10 pixels smaller in each direction, so 700x500 gives 690x490.
        contentPane.setSize(new Dimension((int) d.getWidth() - 10, (int) d
                .getHeight() - 10));
        contentPane.setLayout(new BorderLayout());
        setContentPane(contentPane);
    }

    protected final void createInstance() {
        instance = this;
    }

    public static BaseMDIApp getApp() {
        return instance;
    }

    protected abstract void preInit() throws Exception;

    protected abstract void postInit() throws Exception;

    /**
     * Geometry is saved before dispose so the stored values match the window's last state.
     */
    public void tearDown() {
        savePreferences();
        dispose();
    }

    protected void initLogger() {
        // Setup logging for application
        LogUtil.initLog(com.ralnoro.analytics.dtree.RB.getURL(""));
    }

    protected void initWindowCloseListener() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Reacts only to close requests for this frame, and exits without asking for
                // confirmation.
                if (e.getSource().equals(BaseMDIApp.this)) {
                    instance.exitApplication(false);
                }
            }
        });
    }

    protected void initXMLActions() {
        UIFactory.initXMLSettingsFromJar("/com/ralnoro/analytics/dtree/"
                + "dtree-action-set.xml", getBundle());
    }

    public void setIcon(ImageIcon icon) {
        setIconImage(icon.getImage());
    }

    /**
     * On a repeat call the existing desktop is kept and cleared of all its children instead of
     * being replaced.
     */
    protected void createDesktop() {
        if (desktop == null) {
            desktop = new JDesktopPane();
        } else {
            desktop.removeAll();
        }

        desktop.setBackground(SystemColor.window);
        desktop.setBorder(BorderFactory.createLoweredBevelBorder());
        Dimension size = contentPane.getSize();
        int width = (int) size.getWidth();
        // The desktop leaves 72 pixels for the bars, so a 690x490 content pane gives a 690x418
        // desktop; BorderLayout still resizes it to the centre area.
        int height = (int) size.getHeight() - 72;
        desktop.setSize(new Dimension(width, height));
        desktop.setBorder(BorderFactory.createEtchedBorder());
        desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
        contentPane.add(desktop, BorderLayout.CENTER);
    }

    protected void setMenuBar() {
        menuBar = UIFactory.createMenuBar("main-menu");
        setJMenuBar(menuBar);
        // Either menu is null when no top-level menu carries the named action, and the Window-menu
        // and view-closing methods below depend on these fields.
        windowMenu = findMenuByActionName("window-menu");
        viewMenu = findMenuByActionName("view-menu");
    }

    protected void addToolBar() {
        toolBar = UIFactory.createToolBar("main-toolbar");
        // The width of 10 has no effect in the NORTH slot of BorderLayout, which stretches the bar
        // across; only the height of 25 sticks.
        toolBar.setPreferredSize(new Dimension(10, 25));
        toolBar.setBorder(BorderFactory.createEtchedBorder());
        contentPane.add(toolBar, BorderLayout.NORTH);
    }

    /**
     * Calls are counted: two calls with true followed by one with false leave the count at 1, so
     * the wait cursor stays. The cursor goes onto this frame's glass pane and onto the glass pane
     * of the window holding workingComponent, and each pane is shown so the cursor covers that
     * window. workingComponent must sit in a window whose top-level ancestor is a
     * RootPaneContainer such as a JFrame or JDialog.
     */
    public void setWorking(boolean wait, JComponent workingComponent) {
        if (wait) {
            waitCursorCount++;
        } else {
            waitCursorCount--;
            if (waitCursorCount < 0) {
                waitCursorCount = 0;
            }
        }

        if (waitCursorCount > 0) {
            // grab the component we will use to get and set the cursor
            RootPaneContainer root = (RootPaneContainer) 
                workingComponent.getTopLevelAncestor();
            getGlassPane().setCursor(WAIT_CURSOR);
            root.getGlassPane().setCursor(WAIT_CURSOR);

            root.getGlassPane().setVisible(true);
            getGlassPane().setVisible(true);
        } else {
            // grab the component we will use to get and set the cursor
            RootPaneContainer root = (RootPaneContainer) 
                workingComponent.getTopLevelAncestor();
            getGlassPane().setCursor(DEFAULT_CURSOR);
            root.getGlassPane().setCursor(DEFAULT_CURSOR);

            root.getGlassPane().setVisible(false);
            getGlassPane().setVisible(false);
        }
    }

    public void setWorking(boolean wait) {
        // Uses this frame's own root pane, so both glass panes touched are this frame's.
        setWorking(wait, getRootPane());
    }

    public boolean isWorking() {
        return (waitCursorCount > 0);
    }

    /**
     * Returns true only for Yes; No or closing the dialog gives false. The dialog is centred on
     * the frame that getApp returns.
     */
    public static boolean isUserConfirmed(String message, String dialogTitle) {
        int answer = 
            JOptionPane.showConfirmDialog(
                    getApp(), message, dialogTitle,
                    JOptionPane.YES_NO_OPTION);

        if (answer == JOptionPane.YES_OPTION) {
            return true;
        }
        return false;
    }

    /**
     * Returns the chosen value, or null if the user cancels; with null selectionValues JOptionPane
     * shows a text field and returns the typed text.
     */
    public static Object isUserSelected(String message, String title,
            Object[] selectionValues, Object initialSelectedValue) {
        Object selection = null;
        int messageType = JOptionPane.QUESTION_MESSAGE;
        JFrame parentFrame = getApp();
        Icon icon = null;
        selection =
            JOptionPane.showInputDialog(
                    parentFrame, message, title,
                    messageType, icon, selectionValues,
                    initialSelectedValue);
        return selection;
    }

    /**
     * With false the application closes at once; with true it closes only if the user answers Yes
     * to a dialog whose title and text come from the RB bundle.
     */
    public void exitApplication(boolean confirmExit) {
        if (confirmExit) {
            String rusure = com.ralnoro.analytics.dtree.RB.getSTRING(
                    "dialog_exit_confirm_title.txt");
            String confirm = com.ralnoro.analytics.dtree.RB.getSTRING(
                    "dialog_exit_confirm.txt");
            if (isUserConfirmed(confirm, rusure)) {
                tearDown();
            }
        } else {
            tearDown();
        }
    }

    public final void refreshUI() {
        validate();
        repaint();
    }

    public final JToolBar getToolBar() {
        return toolBar;
    }

    public JDesktopPane getDesktop() {
        return desktop;
    }

    /**
     * Spins the calling thread without sleeping until the clock has moved on by millis
     * milliseconds, so that thread does nothing else in the meantime.
     */
    public static void pause(int millis) {
        int start = (int) System.currentTimeMillis();
        while ((int) System.currentTimeMillis() < start + millis) {
            // pause loop
        }
    }

    @SuppressWarnings("deprecation")
    public void setAppVisible(boolean visible) {
        final boolean vis = visible;
        // The visibility change is queued on the event dispatch thread, so it happens after this
        // method returns, and it applies to the static instance.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                instance.setVisible(vis);
            }
        });
    }

    @SuppressWarnings("rawtypes")
    public abstract BaseRB getBundle();

    /**
     * Loads the properties first if needed. A missing key logs the key followed by a bundle
     * message and returns null; a present value is trimmed, so "  yes " becomes "yes".
     */
    public String getAppProperty(String key) {
        getAppProperties();
        Object obj = properties.getProperty(key);
        String value = null;
        if (obj == null) {
            LogUtil.out(
                    key
                            + com.ralnoro.analytics.dtree.RB
                                    .getSTRING("BaseMDIApp-wasNull.txt"));
        } else {
            value = ((String) obj).trim();
        }
        return value;
    }

    /**
     * Matches by identity against the action that UIFactory holds for actionName and returns null
     * when no menu matches. Every top-level component of the menu bar must be a JMenu for the cast
     * to succeed.
     */
    public JMenu findMenuByActionName(String actionName) {
        BaseAction menuAction = UIFactory.getAction(actionName);
        Component[] menuItems = menuBar.getComponents();

        for (int i = 0; i < menuItems.length; i++) {
            JMenu menu = (JMenu) menuItems[i];
            if (menu.getAction() == menuAction) {
                return menu;
            }
        }
        return null;
    }

    /**
     * Only ActionButton components are checked, so separators and other toolbar parts are skipped;
     * returns null when none carries the action.
     */
    public ActionButton findButtonByActionName(String actionName) {
        BaseAction buttonAction = UIFactory.getAction(actionName);
        Component[] buttonItems = toolBar.getComponents();

        for (int i = 0; i < buttonItems.length; i++) {
            if (buttonItems[i] instanceof ActionButton) {
                ActionButton button = (ActionButton) buttonItems[i];
                if (button.getAction() == buttonAction) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * The check item is bound to the view's action, so its text and enabled state follow that
     * action.
     */
    protected void addWindowSubMenu(BaseMDIView view) {
        BaseAction action = view.getAction();
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
        UIFactory.addMenuItem(windowMenu, item);
    }

    /**
     * Only items whose class is exactly JCheckBoxMenuItem are considered, and only the first one
     * bound to the view's action is removed.
     */
    protected void removeWindowSubMenu(BaseMDIView view) {
        BaseAction action = view.getAction();
        Component[] menuItems = windowMenu.getMenuComponents();

        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i].getClass() == JCheckBoxMenuItem.class) {
                JCheckBoxMenuItem menu = (JCheckBoxMenuItem) menuItems[i];
                if (menu.getAction() == action) {
                    windowMenu.remove(menu);
                    return;
                }
            }
        }
    }

    /**
     * Checks the item bound to this view's action and unchecks every other plain check item, so
     * the Window menu marks only the current view.
     */
    protected void selectWindowSubMenu(BaseMDIView view) {
        BaseAction action = view.getAction();
        Component[] menuItems = windowMenu.getMenuComponents();

        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i].getClass() == JCheckBoxMenuItem.class) {
                JCheckBoxMenuItem menu = (JCheckBoxMenuItem) menuItems[i];
                if (menu.getAction() == action) {
                    menu.setSelected(true);
                } else {
                    menu.setSelected(false);
                }
            }
        }
    }

    /**
     * Loads the bundle's app.settings resource on the first call only. If reading fails the error
     * is reported, and the empty or partly filled Properties is still cached and returned, so
     * later calls do not retry.
     */
    public Properties getAppProperties() {
        if (properties != null) {
            return properties;
        }
        properties = new Properties();
        try {
            URL url = getBundle().getUrl("app.settings");
            log.debug(url);
            InputStream in = url.openStream();
            try {
                properties.load(in);
            } finally {
                // Closed in finally so the stream is released even when load throws.
                in.close();
            }
            LogUtil.propertiesToLog(properties);
        } catch (FileNotFoundException e) {

            String msg = ERR.GENERAL;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);

        } catch (IOException e) {

            String msg = ERR.GENERAL;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);

        }
        return properties;
    }

    /**
     * The event source must be a BaseMDIView. The view's saved geometry is read from the
     * preferences of DecisionTreeMDIApp.getDT(), and the view gets an item in the Window menu.
     */
    public void internalFrameOpened(InternalFrameEvent e) {
        BaseMDIView view = (BaseMDIView) e.getSource();
        LogUtil.out("Opened:" + view.getClass().getName());
        activeView = view;
        view.loadPreferences(DecisionTreeMDIApp.getDT().getPreferences());
        addWindowSubMenu(view);
    }

    /**
     * Fires after a view is disposed: it saves the view's geometry, drops its Window item, clears
     * its action's selected state and has the action drop its view instance.
     */
    public void internalFrameClosed(InternalFrameEvent e) {
        BaseMDIView view = (BaseMDIView) e.getSource();
        LogUtil.out("Closed:" + view.getClass().getName());
        view.savePreferences(DecisionTreeMDIApp.getDT().getPreferences());
        removeWindowSubMenu(view);
        view.getAction().setSelected(false);
        view.getAction().destroyViewInstance();
    }

    /**
     * Makes the view the active one, lets subclasses update menus through updateMenuStateForView,
     * and checks its Window item.
     */
    public void internalFrameActivated(InternalFrameEvent e) {
        BaseMDIView view = (BaseMDIView) e.getSource();
        activeView = view;
        LogUtil.out("Activated:" + view.getClass().getName());
        updateMenuStateForView(true, view);
        selectWindowSubMenu(view);
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
        BaseMDIView view = (BaseMDIView) e.getSource();
        LogUtil.out("Deactivated:" + view.getClass().getName());
        updateMenuStateForView(false, view);
    }

    public void internalFrameClosing(InternalFrameEvent e) {

    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    public void internalFrameIconified(InternalFrameEvent e) {
    }

    /*
     * Adds the view to the desktop
     */
    public void addView(BaseMDIView view) {
        getDesktop().add(view);
    }

    public void removeView(BaseMDIView view) {
        getDesktop().remove(view);
    }

    /**
     * Closes views from last to first on the array from getAllFrames; every frame on the desktop
     * must be a BaseMDIView.
     */
    public void closeAllViews() {
        JInternalFrame[] frames = desktop.getAllFrames();
        if (frames == null) {
            return;
        }
        for (int i = frames.length - 1; i >= 0; i--) {
            BaseMDIView view = (BaseMDIView) frames[i];
            closeView(view);
        }
    }

    public Component[] getViews() {
        return desktop.getAllFrames();
    }

    /**
     * Unchecks the view's item in the View menu, then does the same bookkeeping as
     * internalFrameClosed, hides the frame and takes it off the desktop.
     */
    public void closeView(BaseMDIView view) {
        Component[] menuItems = viewMenu.getMenuComponents();

        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i].getClass() == JCheckBoxMenuItem.class) {
                JCheckBoxMenuItem menu = (JCheckBoxMenuItem) menuItems[i];
                if (menu.getAction() == 
                    view.getAction()) {
                    
                    menu.setSelected(false);
                    break;
                }
            }
        }
        view.savePreferences(DecisionTreeMDIApp.getDT()
                .getPreferences());
        removeWindowSubMenu(view);
        view.setVisible(false);
        view.getAction().setSelected(false);
        view.getAction().destroyViewInstance();
        desktop.remove(view);
        view = null;
    }

    /**
     * Hook called with true on activation and false on deactivation; it does nothing by default.
     */
    protected void
            updateMenuStateForView(boolean enable, BaseMDIView view) {

    }

    public BaseMDIView getActiveView() {
        return activeView;
    }

    /**
     * Removes every space from the component name, so "Tree View" becomes "TreeView".
     */
    public String getNameWithoutSpaces() {
        return getName().replaceAll(" ", "");
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public void setPreferences(Preferences prefs) {
        this.preferences = prefs;
    }

    /**
     * Stores location and size and flushes them to the backing store; a flush failure is reported,
     * not thrown.
     */
    public void savePreferences() {
        Prefs.putLocation(preferences, getLocation());
        Prefs.putDimension(preferences, getSize());

        try {
            preferences.flush();
        } catch (BackingStoreException e) {

            String msg = ERR.GENERAL;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);

        }
    }

    /**
     * Applies the saved geometry, with the same defaults as setWindowLocation, without rebuilding
     * the content pane.
     */
    public void loadLocationPreferences() {
        Point p = Prefs.getLocation(preferences, DEFAULT_X, DEFAULT_Y);
        Dimension d = Prefs.getDimension(preferences, DEFAULT_WIDTH,
                DEFAULT_HEIGHT);
        setLocation(p);
        setSize(d);
    }

    /**
     * Shows the wait cursor while the open-view list, the frame geometry and each view's geometry
     * are written into this frame's preferences node.
     */
    public void saveViewSettings() {
        setWorking(true);
        saveOpenViewList();
        savePreferences();

        JInternalFrame[] frames = desktop.getAllFrames();
        if (frames == null) {
            return;
        }
        for (int i = frames.length - 1; i >= 0; i--) {
            BaseMDIView view = (BaseMDIView) frames[i];
            view.savePreferences(preferences);
        }

        setWorking(false);

    }

    /**
     * Writes each view's action ID followed by a bar, from the last frame to the first, so frames
     * with IDs a and b give "b|a|". An empty desktop stores an empty string, and any earlier value
     * is replaced.
     */
    public void saveOpenViewList() {
        JInternalFrame[] frames = desktop.getAllFrames();
        if (frames == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = frames.length - 1; i >= 0; i--) {
            BaseMDIView view = (BaseMDIView) frames[i];
            sb.append(view.getAction().getID());
            sb.append("|");
        }
        preferences.put("openViews", sb.toString());
        try {
            preferences.flush();
        } catch (BackingStoreException e) {

            String msg = ERR.GENERAL;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);

        }
    }

    /**
     * Returns null when no list has ever been saved.
     */
    public String loadOpenViewList() {
        String views = preferences.get("openViews", null);
        return views;
    }
}
