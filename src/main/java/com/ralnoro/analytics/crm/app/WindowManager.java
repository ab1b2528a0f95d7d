/*
 * Tracks the named internal frames on one JDesktopPane: it opens, shows, lays out and closes them,
 * and keeps the application's Window menu in step with them. createWindow registers each window by
 * name in a map. The ordered list of open windows is filled only when Swing reports a frame
 * opened, and entries leave it when Swing reports the frame closed. Every frame it creates
 * registers this shared instance as its listener, so frame events drive the menu rebuilds, the
 * ticked menu item and the action-state refreshes. Closing is handed to a close command, and
 * window bounds are saved and restored as host properties. setDesktopPane must be called before
 * any method that creates, lays out or queries windows.
 */
package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.commands.ActionStateCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshFileMenuCommand;
import com.ralnoro.analytics.crm.app.commands.WindowCloseCommand;
import com.ralnoro.solutions.app.util.AppHostProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DefaultDesktopManager;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class WindowManager implements InternalFrameListener {
    /**
     * Shared instance that every CustomInternalFrame registers as its listener.
     */
    private static WindowManager _singleton = null;

    /**
     * Windows created by createWindow, keyed by name; an entry stays until internalFrameClosed
     * removes it, so windows created but never shown are counted here and shift
     * computeDefaultLocation.
     */
    private Map         _windowMap = new HashMap(23);
    /**
     * Frames in the order Swing reported them opened; this order numbers the Window menu entries
     * and feeds getAllWindows, tiling, cascading and closing all windows.
     */
    private List        _openWindows = new ArrayList();
    /**
     * Check box items currently listed for windows in the Window menu, rebuilt with the menu and
     * scanned to tick the active window.
     */
    private List        _windowMenuItems = new ArrayList();
    private JDesktopPane _desktop = null;
    private ActionStateCommand _actionStateCmd = new ActionStateCommand();

    /**
     * Pixel step between successive default or cascaded window corners, and the amount each
     * cascaded frame shrinks per window.
     */
    private static int OFFSET = 20;

    private static final int    DEFAULT_WIDTH = 500;
    private static final int    DEFAULT_HEIGHT = 400;
    /**
     * Leading items of the Window menu that updateWindowMenu keeps; everything after them is
     * rebuilt.
     */
    private static final int    WIN_MENU_NUM_ITEMS = 5;
    /**
     * At most this many open windows get a menu entry; later ones are left out of the menu but
     * still count as open.
     */
    private static final int    WIN_MENU_MAX_WINDOWS = 9;
    /**
     * Client property on each window menu item holding the window name, matched against the active
     * window's name when ticking items.
     */
    private static final String WIN_NAME_KEY = "MAWindowName"; // window name client property

    private WindowManager() {
        // singleton; use getInstance()
    }

    static public WindowManager getInstance() {
        if (_singleton == null) {
            _singleton = new WindowManager();
        }
        return _singleton;
    }

    /**
     * Must run before any window is created or arranged, since those steps use the stored pane.
     * The custom desktop manager is installed only when the current look and feel's ID is Windows,
     * so set the look and feel first.
     */
    public void setDesktopPane(JDesktopPane desktop) {
        _desktop = desktop;
        
        if (UIManager.getLookAndFeel().getID().equals("Windows")) {
            // Note: only do this for windows look and feel.
            _desktop.setDesktopManager(new CustomDesktopManager());
        }
    }

    public JDesktopPane getDesktopPane() {
        return _desktop;
    }

    /**
     * Create an internal frame and open it (show it on the screen).
     *
     * @param name - unique name of window
     * @param title - title of window
     * @param contentPanel
     * @return created JInternalWindow that was opened
     */
    public JInternalFrame openWindow(String name,
                                     String title,
                                     WindowContentPanel contentPanel) {
        // The corner is cascaded from the number of windows already registered, and the default
        // 500 by 400 size is used.
        Point p = computeDefaultLocation();
        return openWindow(name,
                          title,
                          contentPanel,
                          p.x,
                          p.y,
                          DEFAULT_WIDTH,
                          DEFAULT_HEIGHT);
    }

    /**
     * Create an internal frame (of certain dimension) and open it (show it
     * on the screen).
     *
     * @param name - unique name of window
     * @param title - title of window
     * @param contentPanel
     * @param width - width of window
     * @param height - height of window
     * @return created JInternalWindow that was opened
     */
    public JInternalFrame openWindow(String name,
                                     String title,
                                     WindowContentPanel contentPanel,
                                     int width, int height) {
        Point p = computeDefaultLocation();
        return openWindow(name,
                          title,
                          contentPanel,
                          p.x,
                          p.y,
                          width,
                          height);
    }

    /**
     * Create an internal frame (of certain dimension; at certain location)
     * and open it (show it on the screen).
     *
     * @param name - unique name of window
     * @param title - title of window
     * @param contentPanel
     * @param xloc - x location of window
     * @param yloc - y location of window
     * @param width - width of window
     * @param height - height of window
     * @return created JInternalWindow that was opened
     */
    public JInternalFrame openWindow(String name,
                                     String title,
                                     WindowContentPanel contentPanel,
                                     int xloc, int yloc, int width,
                                     int height) {
        // If a window with this name already exists, that window is returned unchanged and brought
        // to the front; the title, panel and bounds passed here are then ignored.
        JInternalFrame window = createWindow(name,
                                             title,
                                             contentPanel,
                                             xloc,
                                             yloc,
                                             width,
                                             height);
        showWindow(window);
        return window;
    }

    public JInternalFrame createWindow(String name,
                                       String title,
                                       WindowContentPanel contentPanel,
                                       int xloc,
                                       int yloc,
                                       int width,
                                       int height) {
        // The name is the identity: an existing window under it is returned as is, without
        // touching its title, content or bounds.
        JInternalFrame window = getWindow(name);
        if (window == null) {
            // The custom frame does nothing on close and registers this manager as its listener,
            // so all of its frame events come back here.
            window = new CustomInternalFrame(title);
            window.setName(name);
            window.setBounds(xloc, yloc, width, height);
            Icon icon = MAApp.getInstance().getAppView().getSmallAppIcon();
            window.setFrameIcon(icon);

            // The content panel must be the first component of the content pane, because
            // getWindowContentPanel reads index 0.
            window.getContentPane().add(contentPanel, BorderLayout.CENTER);
            // The panel's preferred size becomes the frame's minimum size.
            window.setMinimumSize(contentPanel.getPreferredSize());

            // Runs after the panel is added because both the bounds key and the saved-bounds flag
            // are read from the panel. Saved bounds replace the passed ones only if they overlap
            // the desktop.
            loadWindowBounds(window);
            // Registered and added to the desktop but not yet shown; it joins the open list and
            // the menu only when Swing fires the opened event on first show.
            _windowMap.put(name, window);
            getDesktopPane().add(window);
        }
        return window;
    }

    /**
     * Show a window.
     *
     * @param name - unique name of window
     * @return true if the operation was a success. false otherwise.
     */
    public boolean showWindow(String name) {
        JInternalFrame window = getWindow(name);
        boolean rval = false;
        if (window != null) {
            rval = showWindow(window);
        }
        return rval;
    }

    /**
     * Show a window.
     *
     * @param window - window to show
     * @return true if the operation was a success. false otherwise.
     */
    public boolean showWindow(JInternalFrame window) {
        // Returns false for null, and also when de-iconifying or selecting is vetoed; the
        // remaining steps still run after a veto.
        if (window == null) {
            return false;
        }
        boolean rval = true;
         window.setVisible(true);

        // Handle various visual states of the window.
        // Make sure the window is not iconified.
        if (window.isIcon()) {
            try {
                window.setIcon(false);
            } catch (PropertyVetoException e) {
                AppLog.logWarn("Window refused to be de-iconified.");
                rval = false;
            }
        }

        // Make sure the window is visible.
        window.moveToFront();

        // Make the window to be the selected window.
        if (!window.isSelected()) {
            try {
                // Selecting fires internalFrameActivated, which refreshes action states and ticks
                // this window in the menu.
                window.setSelected(true);
            } catch (PropertyVetoException e) {
                AppLog.logWarn("Window refused to be selected.");
                rval = false;
            }
        }

        return rval;
    }
// allow window names to be changed
	public void changeWindowName(String oldName, String newName) {
		// Only the map key and the frame name change; a window already registered under newName is
		// replaced in the map. Menu items keep the name stored at the last menu rebuild, and the
		// default bounds key follows the new name.
		JInternalFrame window = getWindow(oldName);
		if (window!=null) {
			window.setName(newName);
			_windowMap.remove(oldName);
			_windowMap.put(newName,window);
		}
	}
    /**
     * Centers a window.
     *
     * @param window to centre
     */
    public void centerWindow(JInternalFrame window) {
        // Uses the current sizes: a 1000 wide desktop and a 500 wide window give x = 250; a window
        // larger than the desktop gets a negative position.
        int x = _desktop.getSize().width/2 - window.getSize().width/2;
        int y = _desktop.getSize().height/2 - window.getSize().height/2;
        window.setLocation(x, y);
    }

    public void cascadeWindows() {
        int x = 0;
        int y = 0;
        // Maximized frames are restored first so that the sizes and locations set below take
        // effect.
        unMaximizeAllWindows();

        List frames = getAllWindows();
        
        // Move the active window (frame) to the front of list
        // keeping their relative z-orders
        int index = frames.indexOf(getActiveWindow());
        if (index > 0) {
            // Moves the active frame to index 0 so the loop below places it last.
            frames.add(0, frames.remove(index));
        }
        
        // Every frame gets the same size: a 1000 by 800 desktop with 3 frames gives height 720 -
        // 60 = 660 and width 900 - 60 = 840.
        int frameHeight = (int)(.9 * _desktop.getBounds().height) - frames.size() * OFFSET;
        int frameWidth = (int)(.9 * _desktop.getBounds().width) - frames.size() * OFFSET;
        // Walks backward, so the last frame lands at (0, 0). The active frame at index 0 is shown
        // last and ends up on top, at (40, 40) in the three-frame case.
        for (int i = frames.size() - 1; i >= 0; i--) {
            JInternalFrame frame = (JInternalFrame)frames.get(i);
            showWindow(frame);
            frame.setSize(frameWidth, frameHeight);
            frame.setLocation(x,y);
            x += OFFSET;
            y += OFFSET;
        }
    }

    public void tileWindowsHorizontal() {
        unMaximizeAllWindows();
        List frames = getAllWindows();
        
        // Integer division: an 800 high desktop with 3 frames gives 266 each at y = 0, 266 and
        // 532, leaving 2 pixels unused at the bottom.
        int frameHeight = _desktop.getBounds().height/frames.size();
        int y = 0;
        for (int i = 0; i < frames.size(); i++) {
            JInternalFrame frame = (JInternalFrame)frames.get(i);
            showWindow(frame);
            frame.setSize(_desktop.getBounds().width, frameHeight);
            frame.setLocation(0,y);
            y += frameHeight;
        }
    }

    public void tileWindowsVertical() {
        unMaximizeAllWindows();
        List frames = getAllWindows();
        
        // Same split across the width: 1000 wide with 3 frames gives 333 each at x = 0, 333 and
        // 666.
        int frameWidth = _desktop.getBounds().width/frames.size();
        int x = 0;
        for (int i = 0; i < frames.size(); i++) {
            JInternalFrame frame = (JInternalFrame)frames.get(i);
            showWindow(frame);
            frame.setSize(frameWidth, _desktop.getBounds().height);
            frame.setLocation(x, 0);
            x += frameWidth;
        }
    }

    /**
     * Manually refresh the contents of the window menu and update the
     * selected item.
     */
    public void refreshWindowMenu() {
        // The rebuild comes first so that the ticking step sees the fresh items.
        updateWindowMenu();
        updateSelectedWinMenuItem();
    }
    
    public void setWindowRelativeSize(JInternalFrame window,
                                      double widthRatio,
                                      double heightRatio) {
        // Ratios apply to the desktop's current size and are truncated, so 0.5 of a 1000 wide
        // desktop gives 500. The location is left unchanged.
        int width = (int)(_desktop.getSize().width * widthRatio);
        int height = (int)(_desktop.getSize().height * heightRatio);
        window.setSize(width, height);
    }

    public void closeWindow(String name) {
        JInternalFrame window = getWindow(name);
        if (window != null) {
            // Not forced, and prompting is enabled.
            closeWindow(window, false, true);
        }
    }

    /**
     * Closes the window that contains the given component.
     * @param comp component inside the window to close
     */
    public void closeWindow(JComponent comp) {
        // Found by walking the component's parents; a component outside any registered window is
        // ignored.
        JInternalFrame window = getWindow(comp);
        if (window != null) {
            closeWindow(window, false, true);
        }
    }

    /**
     * This is the preferred way of closing a window.
     * @param forceClose if true, closes immediately without prompting for save
     */
    public void closeWindow(JInternalFrame window,
                            boolean forceClose,
                            boolean promptForClose) {
        // The command receives a list holding the window, the force flag and the prompt flag, in
        // that order.
        WindowCloseCommand cmd = new WindowCloseCommand();
        List args = new ArrayList();
        args.add(window);
        args.add(new Boolean(forceClose));
        args.add(new Boolean(promptForClose));
        cmd.execute(args);
    }
    
    public void closeAllWindows(boolean forceClose) {
        List windowList = getAllWindows();
        // The most recently opened windows come first; the command gets the whole list instead of
        // a single window, with prompting turned off.
        Collections.reverse(windowList);
        
        WindowCloseCommand cmd = new WindowCloseCommand();
        List args = new ArrayList();
        args.add(windowList);
        args.add(new Boolean(forceClose));
        args.add(new Boolean(false));
        cmd.execute(args);
    }
    
    public JInternalFrame getWindow(String name) {
        // Null when no window is registered under this name, including after that window has
        // closed.
        return (JInternalFrame) _windowMap.get(name);
    }
    
    public WindowContentPanel getWindowContentPanel(String name) {
        return getWindowContentPanel(getWindow(name));
    }

    public WindowContentPanel getWindowContentPanel(JInternalFrame window) {
        WindowContentPanel rval = null;
        // Returns null for a null window or an empty content pane; otherwise the cast throws
        // ClassCastException if index 0 holds some other component type.
        if (window != null && window.getContentPane().getComponentCount() > 0) {
            rval = (WindowContentPanel) window.getContentPane().getComponent(0);
        }
        return rval;
    }
    
    public JInternalFrame getActiveWindow() {
        // The desktop's selected frame, which is null when no frame is selected.
        return _desktop.getSelectedFrame();
    }
    
    public WindowContentPanel getActiveWindowContentPanel() {
        return getWindowContentPanel(getActiveWindow());
    }
    
    /**
     * @param comp is a component that is either a managed window
     * or contained in one
     * @return the managed JInternalFrame that the component belongs to, or null.
     */
    public JInternalFrame getWindow(JComponent comp) {
        JInternalFrame rval = null;
        Container container = comp;
        // Climbs to the nearest enclosing JInternalFrame, or stops at the component itself if it
        // is one.
        while (container != null) {
            if (container instanceof JInternalFrame) {
                break;
            } else {
                container = container.getParent();
            }
        }
        // A frame that is found but not in the map gives null; containsValue scans every
        // registered window.
        if (container != null && _windowMap.containsValue(container)) {
            rval = (JInternalFrame) container;
        }
        return rval;
    }
    
    public List getAllWindows() {
        // Returns a fresh copy in opening order, so callers may reorder or reverse it freely.
        return new ArrayList(_openWindows);
    }

    public List getAllWindowContentPanels() {
        List rval = new ArrayList();
        Iterator iter = getAllWindows().iterator();
        while (iter.hasNext()) {
            JInternalFrame window = (JInternalFrame) iter.next();
            // An entry is null for a frame whose content pane is empty.
            rval.add(getWindowContentPanel(window));
        }
        return rval;
    }

    // implement InternalFrameListener

    public void internalFrameActivated(InternalFrameEvent e) {
        // Runs on both activation and deactivation, so action states and the ticked menu item
        // follow the selected frame.
        _actionStateCmd.execute(null);
        updateSelectedWinMenuItem();
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {
        _actionStateCmd.execute(null);
        updateSelectedWinMenuItem();
    }

    public void internalFrameDeiconified(InternalFrameEvent e) {
        // do nothing
    }

    public void internalFrameIconified(InternalFrameEvent e) {
        // do nothing
    }

    public void internalFrameClosing(InternalFrameEvent e) {
        // Because the frame does nothing on close, the close button only lands here; the frame
        // stays open unless the close command closes it.
        JInternalFrame frame = e.getInternalFrame();
        closeWindow(frame, false, true);
    }

    public void internalFrameClosed(InternalFrameEvent e) {
        JInternalFrame frame = e.getInternalFrame();
        // Removed only once the frame has really closed, which frees its name for createWindow
        // again.
        _windowMap.remove(frame.getName());
        _openWindows.remove(frame);
        updateWindowMenu();
    }

    public void internalFrameOpened(InternalFrameEvent e) {
        JInternalFrame frame = e.getInternalFrame();
        WindowContentPanel contentPanel = getWindowContentPanel(frame);
        // Fires the first time the frame is shown; the panel is told before the frame joins the
        // open list and the menu.
        contentPanel.windowOpened();
        _openWindows.add(frame);
        updateWindowMenu();
        // refresh the file menu now that a window is open
        RefreshFileMenuCommand cmd = new RefreshFileMenuCommand();
        cmd.execute(null);
    }

    /**
     * Compute the location of the next window.
     * @return Point indicating the top left corner where the next window should be
     */
    private Point computeDefaultLocation() {
        // Counts registered windows, not only open ones: with 3 in the map the next corner is (60,
        // 60).
        int windowCount = _windowMap.keySet().size();
        int x = OFFSET * windowCount;
        int y = OFFSET * windowCount;
        return new Point(x,y);
    }

    /**
     * Unmaximize all windows.
     */
    private void unMaximizeAllWindows() {
        Iterator iter = getAllWindows().iterator();
        while (iter.hasNext()) {
            unMaximizeWindow((JInternalFrame) iter.next());
        }
    }

    /**
     * Restore a maximized window to its normal state.
     *
     * @param window
     */
    private void unMaximizeWindow(JInternalFrame window) {
        // A vetoed restore is only logged, and that frame keeps its maximized state during the
        // layout.
        if (window.isMaximum()) {
            try {
                window.setMaximum(false);
            } catch (PropertyVetoException e) {
                AppLog.logWarn("Window refused to be unmaximized.");
            }
        }
    }

    /**
     * Update the window menu with the list of windows
     */
    private void updateWindowMenu() {
        // Throws IllegalStateException if the menu bar has no Window menu, so the menu bar must
        // exist before any frame opens or closes.
        JMenu winMenu = getWindowMenu();
        
        // remove all but special menu items
        while (winMenu.getItemCount() > WIN_MENU_NUM_ITEMS) {
            winMenu.remove(winMenu.getItemCount()-1);
        }
        
        // remove all items from the menu item list
        _windowMenuItems.clear();
        
        // A separator is added only when at least one window entry follows it.
        if (_openWindows.isEmpty() == false) {
            // add separator
            winMenu.addSeparator();
        }
        
        // add menu items
        for (int i = 0; i < _openWindows.size() && i < WIN_MENU_MAX_WINDOWS; i++) {
            JInternalFrame window = (JInternalFrame) _openWindows.get(i);
            // Entries are numbered from 1 in opening order, so the third opened window becomes
            // item 3.
            ShowWindowAction action = new ShowWindowAction(window, i+1);
            JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(action);
            // The name stored here is what updateSelectedWinMenuItem compares against.
            menuItem.putClientProperty(WIN_NAME_KEY, window.getName());
            winMenu.add(menuItem);
            _windowMenuItems.add(menuItem);
        }
    }
    
    public void saveWindowBounds(JInternalFrame frame) {
        WindowContentPanel contentPanel = getWindowContentPanel(frame);
        // Stored only when the panel opts in, as x;y;width;height; a frame at (20, 40) sized 500
        // by 400 is saved as 20;40;500;400.
        if (contentPanel != null && contentPanel.isWindowBoundsSaved()) {
            String key = getWindowBoundsKey(frame);
            AppHostProperties props = MAApp.getInstance().getHostProps();
            Rectangle r = frame.getBounds();
            props.put(key, "" + r.x + ";" + r.y + ";" + r.width + ";" + r.height);
        }
    }

    private void loadWindowBounds(JInternalFrame frame) {
        WindowContentPanel cp = getWindowContentPanel(frame);
        // Read when there is no panel or when the panel opts in to saved bounds.
        if ((cp == null) || (cp.isWindowBoundsSaved())) {
            AppHostProperties props = MAApp.getInstance().getHostProps();
            String key = getWindowBoundsKey(frame);
            String bounds = props.getProperty(key);
            if (bounds != null) {
                StringTokenizer tokenizer = new StringTokenizer(bounds, ";");
                // Anything other than exactly four tokens is logged and ignored, which keeps the
                // bounds from createWindow.
                if (tokenizer.countTokens() == 4) {
                    try {
                        int x = Integer.parseInt(tokenizer.nextToken());
                        int y = Integer.parseInt(tokenizer.nextToken());
                        int width = Integer.parseInt(tokenizer.nextToken());
                        int height = Integer.parseInt(tokenizer.nextToken());
                        Rectangle r = new Rectangle(x, y, width, height);
                        // Saved bounds are applied only if they still overlap the desktop, so a
                        // window saved outside the current desktop area opens at its default spot.
                        if (r.intersects(getDesktopPane().getBounds())) {
                            frame.setBounds(r);
                        }
                    } catch (NumberFormatException e) {
                        AppLog.logWarn("Parse error for preference key: " + key);
                    }
                } else {
                    AppLog.logWarn("Invalid value for preference key: " + key);
                }
            }
        }
    }

    private String getWindowBoundsKey(JInternalFrame frame) {
        // Default key: a window named orders gives ma.orders.bounds. A non-empty panel prefix such
        // as crm.orders replaces the whole ma.name part, giving crm.orders.bounds.
        String prefix = "ma." + frame.getName();
        WindowContentPanel contentPanel = getWindowContentPanel(frame);
        if (contentPanel != null) {
            String tmp = contentPanel.getPreferencePrefix();
            if (tmp != null && tmp.length() > 0) {
                prefix = tmp;
            }
        }
        return prefix + ".bounds";
    }
    private class CustomInternalFrame extends JInternalFrame {
        public CustomInternalFrame(String title) {
            // Resizable, closable, maximizable and iconifiable.
            super(title, true, true, true, true);
            // The close button is left to internalFrameClosing and the close command, instead of
            // Swing hiding the frame.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            // Registers the shared manager, so every managed frame reports its events to the same
            // instance.
            addInternalFrameListener(WindowManager.getInstance());
        }
        
        public void dispose() {
            super.dispose();
            ActionMap map = (ActionMap) UIManager.getLookAndFeelDefaults().get("InternalFrame.actionMap");
            map.remove("showSystemMenu");
        }
    }

    /**
     * Desktop manager that carries the maximized state over to the newly
     * activated frame.
     */
    public class CustomDesktopManager extends DefaultDesktopManager {
        /**
         * Frame most recently activated through this manager; cleared when that frame closes.
         */
        private JInternalFrame currentFrame;

        public void activateFrame(JInternalFrame f) {
            try {
                super.activateFrame(f);

                // When switching away from a maximized frame, the maximized state moves to the
                // newly activated frame.
                if ((currentFrame != null) && (f != currentFrame)) {
                    if (currentFrame.isMaximum()) {
                        // Do not maximize JOptionPane dialogs
                        if (f.getClientProperty("JInternalFrame.frameType") != "optionDialog") {
                            currentFrame.setMaximum(false);
                            f.setMaximum(true);
                        }
                    }

                    // The previous frame is deselected explicitly so that only one frame stays
                    // selected.
                    if (currentFrame.isSelected()) {
                        currentFrame.setSelected(false);
                    }
                }

                if (f.isSelected() == false) {
                    f.setSelected(true);
                }

                // A veto from any setter above jumps to the catch, so currentFrame is not updated
                // for that activation.
                currentFrame = f;
            } catch (PropertyVetoException pve) {
                // ignored
            }
        }
        
        public void closeFrame(JInternalFrame f) {
            super.closeFrame(f);
            
            // Clearing this stops the next activation from comparing with or changing a closed
            // frame.
            if (f == currentFrame) {
                currentFrame = null;
            }
        }
    }

    private void updateSelectedWinMenuItem() {
        // Each call sets every item, ticking an item only when its stored name equals the active
        // window's name.
        String activeWindowName = "";
        JInternalFrame activeWindow = getActiveWindow();
        if (activeWindow != null) {
            activeWindowName = activeWindow.getName();
        }
        Iterator iter = _windowMenuItems.iterator();
        while (iter.hasNext()) {
            JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) iter.next();
            String winName = (String) menuItem.getClientProperty(WIN_NAME_KEY);
            menuItem.setSelected(activeWindowName.equals(winName));
        }
    }

    private JMenu getWindowMenu() {
        // The menu is matched by its action command, not by label or position.
        JMenuBar menuBar = MAApp.getInstance().getAppView().getMenuBar();
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JMenu menu = menuBar.getMenu(i);
            if ("Menu.Window".equals(menu.getActionCommand())) {
                return menu;
            }
        }
        throw new IllegalStateException("Window menu not found.");
    }

    private class ShowWindowAction extends AbstractAction {
        private JInternalFrame _window;
        private int _order;

        public ShowWindowAction(JInternalFrame window, int order) {
            _window = window;
            _order = order;
            // The label is the number, a space and the title cut at the first '[', so Orders [2]
            // at position 1 becomes 1 Orders with a trailing space.
            putValue(NAME, getActionName());
            // The mnemonic is read from Const.INT_KEY_CODES at the item's number; numbers stay
            // between 1 and 9 because the menu lists at most nine windows.
            putValue(MNEMONIC_KEY, Const.INT_KEY_CODES[_order]);
        }

        public void actionPerformed(ActionEvent e) {
            // Same path as calling showWindow directly: the window is de-iconified, brought to the
            // front and selected.
            showWindow(_window);
        }

        private String getActionName() {
            String winTitle = _window.getTitle();
            int index = winTitle.indexOf("[");
            if (index >= 0) {
                winTitle = winTitle.substring(0, index);
            }
            return _order + " " + winTitle;
        }
    }
}
