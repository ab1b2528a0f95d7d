package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A class which provides the ability to move a top-level window to the front
 * of the active display.  You can think of this as a place for all the code
 * that keeps track of what is open but minimized/hidden as well as make the
 * screen reappear.  This class somewhat assumes you have an SDI application
 * where only have one (internal) desktop window is active.  Thus, the focus
 * will be on a menu-bar (or desktop pane) and that, in turn, will have a menu
 * where all the open/minimized windows can be shown (and resurrected).
 */
public class WindowManager implements MenuListener, WindowListener, ActionListener {

    /**
     * Parent or top-level container.
     */
    private Container m_container;
    /**
     * Reference to the desktop, if present.
     */
    private EMDesktop m_desktop;
    /**
     * A container which holds the top-level windows.
     */
    private ArrayList m_windows;
    /**
     * A map from menu items to window objects.
     */
    private HashMap   m_actionMap;
    /**
     * Reference to the window menu.
     */
    private JMenu     m_menu;
    /**
     * A reference to the more item which directs a dialog to appear.
     */
    private JCheckBoxMenuItem m_more;
    /**
     * A reference to the item which tiles open windows.
     */
    private JMenuItem m_tile;
    /**
     * A reference to the item which cascades open windows.
     */
    private JMenuItem m_cascade;
    /**
     * A list of the top-levels (not internal frames).
     * (this is only used for non-desktop windows)
     */
    private ArrayList m_components;

    /**
     * Creates a window-manager.  This is generally just create by
     * the desktop or main menu bar or any other container that has a
     * window menu.
     *
     * @param c the parent UI component
     */
    public WindowManager(Container c) {
        // The menu and its three fixed items are built once here and reused every time the menu
        // opens. Only their listeners are removed by cleanup and restored by addListeners.
        m_windows    = new ArrayList();
        m_actionMap  = new HashMap();
        m_components = new ArrayList();
        m_container   = c;
        m_menu        = new JMenu();
        VisualUtilities.setup(m_menu, RB.getString("menus.main.window.txt"));
        m_menu.addMenuListener(this);
        // create the dialog-item
        m_more = new JCheckBoxMenuItem(RB.getString("menus.main.morewindows.txt"));
        m_more.addActionListener(this);
        // create the tile-item
        m_tile    = new JMenuItem();
        VisualUtilities.setup(m_tile, RB.getString("menus.main.tile.txt"));
        // create the cascade-item
        m_cascade = new JMenuItem();
        VisualUtilities.setup(m_cascade, RB.getString("menus.main.cascade.txt"));
        // Tile and cascade react only while a desktop is set. With none, actionPerformed ignores
        // them.
        m_tile.addActionListener(this);
        m_cascade.addActionListener(this);
    }

    /**
     * Fired when any menu-item is selected.
     * @param ae the item which was selected
     */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == m_cascade && m_desktop != null) {
            m_desktop.cascade();
        } else if (source == m_tile && m_desktop != null) {
            m_desktop.tile();
        } else if (source == m_more) {
            // allow the user to pick from a list to restore
            // the window to an active state
            String o[] = new String[m_windows.size()];
            // Maps each title to its window so the dialog's choice can be resolved. If two windows
            // share a title, the later one replaces the earlier, so picking that title always
            // brings the later window forward.
            HashMap m = new HashMap();
            for (int i = 0; i < m_windows.size(); i++) {
                Object window = m_windows.get(i);
                if (window instanceof JFrame) {
                    o[i] = ((JFrame)window).getTitle();
                } else if (window instanceof JInternalFrame) {
                    o[i] = ((JInternalFrame)window).getTitle();
                }
                m.put(o[i], window);
            }
            // With an array of choices the input dialog shows a list of all open windows,
            // including those beyond the nine shown in the menu. It returns the chosen title.
            Object x = JOptionPane.showInputDialog(m_container,
                RB.getString("labels.view.window.txt"),
                RB.getString("titles.view.window.txt"), JOptionPane.PLAIN_MESSAGE,
                null, o, null);
            // Null means the dialog was cancelled or closed without a choice.
            if (x == null) {
                return;
            }
            if (m.containsKey(x)) {
                Object o1 = m.get(x);
                toFront(o1);
            }
        } else if (m_actionMap.containsKey(source)) {
            // find the window
            Object o1 = m_actionMap.get(source);
            // Only the numbered items built in menuSelected are keys of this map. The map is
            // cleared and refilled each time the menu opens.
            toFront(o1);
        }
    }

    /**
     * Adds a top-level component (such as a JFrame) into the manager's list
     * of windows.
     */
    public void add(JFrame f) {
        // Registers the window listener only once per frame, so windowClosed cannot remove the
        // frame twice.
        if (!m_components.contains(f)) {
            m_components.add(f);
            f.addWindowListener(this);
        }
    }

    /**
     * Re-adds this manager as listener to the menu and its items where missing.
     */
    public void addListeners() {
        // The manager is added only when the item has no action listener at all. An item that
        // already carries some other listener is left as it is.
        EventListener e[] = m_more.getListeners(ActionListener.class);
        if (e == null || e.length == 0) {
            m_more.addActionListener(this);
        }
        e = m_cascade.getListeners(ActionListener.class);
        if (e == null || e.length == 0) {
            m_cascade.addActionListener(this);
        }
        e = m_tile.getListeners(ActionListener.class);
        if (e == null || e.length == 0) {
            m_tile.addActionListener(this);
        }
        // The menu can carry other listeners, so it is checked for this exact instance to avoid a
        // second registration.
        e = m_menu.getListeners(MenuListener.class);
        boolean gotThisListener = false;
        for (int i = 0; i < e.length && !gotThisListener; i++) {
            EventListener f = e[i];
            if (f == this) {
                gotThisListener = true;
            }
        }
        if (!gotThisListener) {
            m_menu.addMenuListener(this);
        }
    }

    /**
     * Performs the cleanup.  The desktop reference is not removed, but the
     * action events are removed.
     */
    public void cleanup() {
        // remove listeners but no actual dispose
        if (m_cascade != null) {
            // Only listeners and lists are dropped. The desktop, container and menu items stay, so
            // addListeners can attach the manager again later.
            m_cascade.removeActionListener(this);
        }
        if (m_tile != null) {
            m_tile.removeActionListener(this);
        }
        if (m_more != null) {
            m_more.removeActionListener(this);
        }
        if (m_windows != null) {
            m_windows.clear();
        }
        if (m_actionMap != null) {
            m_actionMap.clear();
        }
        if (m_menu != null) {
            m_menu.removeMenuListener(this);
        }
        if (m_components != null) {
            for (int i = 0; i < m_components.size(); i++) {
                ((JFrame)m_components.get(i)).removeWindowListener(this);
            }
            m_components.clear();
        }
    }

    /**
     * Disposes the class.
     */
    public void dispose() {
        // After this every field is null, and calling any other method on this manager will fail.
        m_container = null;
        if (m_desktop != null) {
            m_desktop.removeAll();
            m_desktop = null;
        }
        if (m_cascade != null) {
            m_cascade.removeActionListener(this);
            m_cascade = null;
        }
        if (m_tile != null) {
            m_tile.removeActionListener(this);
            m_tile = null;
        }
        if (m_more != null) {
            m_more.removeActionListener(this);
            m_more = null;
        }
        if (m_windows != null) {
            m_windows.clear();
            m_windows = null;
        }
        if (m_actionMap != null) {
            m_actionMap.clear();
            m_actionMap = null;
        }
        if (m_menu != null) {
            m_menu.removeMenuListener(this);
            m_menu = null;
        }
        if (m_components != null) {
            m_components.clear();
            m_components = null;
        }
    }

    /**
     * Finds the open windows and adds them into the list.
     */
    private void findOpenWindows() {
        // The list is rebuilt on every menu open, so it reflects visibility at that moment.
        // Internal frames come first and top-level frames after, which fixes the menu numbering.
        m_windows.clear();
        if (m_desktop != null) {
            javax.swing.JInternalFrame f[] = m_desktop.getAllFrames();
            for (int i = 0; i < f.length; i++) {
                if (f[i].isVisible()) {
                    m_windows.add(f[i]);
                }
            }
        }
        // then the 'main' windows
        for (int i = 0; i < m_components.size(); i++) {
            // The cast holds because add accepts only JFrame.
            JFrame f = (JFrame)m_components.get(i);
            if (f.isVisible()) {
                m_windows.add(f);
            }
        }
    }

    /**
     * Returns the menu managed by this class.
     */
    public JMenu getMenu() {
        return m_menu;
    }

    /**
     * Fired when the menu is canceled.
     * @param e the triggering item
     */
    public void menuCanceled(MenuEvent e) {
    }

    /**
     * Fired when the menu is deselected.
     * @param e the triggering item
     */
    public void menuDeselected(MenuEvent e) {
    }

    /**
     * Fired when the menu is selected.
     * Fills the menu with the items for the window manager.
     * @param e the triggering item
     */
    public void menuSelected(MenuEvent e) {
        // The menu is rebuilt from scratch on every open, so items from the previous open are
        // dropped.
        m_actionMap.clear();
        m_menu.removeAll();
        // Tile and cascade are shown only when a desktop exists, since both act on it.
        if (m_desktop != null) {
            m_menu.add(m_tile);
            m_menu.add(m_cascade);
            m_menu.addSeparator();
        }
        // add the open windows into an array
        // list
        findOpenWindows();
        // when we have a list
        // get a list of windows
        // and show its title
        boolean needMore = m_windows.size() > 9;
        // At most nine windows get items. For example, with 12 open windows items 1 to 9 are shown
        // and the more item lists all 12.
        for (int i = 0; i < Math.min(m_windows.size(), 9); i++) {
            Object o = m_windows.get(i);
            String title = null;
            boolean selected = false;
            if (o instanceof JInternalFrame) {
                JInternalFrame f = (JInternalFrame)o;
                title = f.getTitle();
                selected = f.isSelected();
            } else if (o instanceof JFrame) {
                JFrame f = (JFrame)o;
                title = f.getTitle();
                selected = f.isActive();
            }
            // The pattern receives the 1-based index and the window title.
            String menuName = MessageFormat.format(RB.getString("actions.view.windowIndex.fmt.txt"), new Object[]{Integer.valueOf(i + 1), title});
            JCheckBoxMenuItem jcbItem = new JCheckBoxMenuItem(menuName);
            // The mnemonic is the first character of the formatted label, so a pattern that starts
            // with the index makes 1 to 9 the keyboard shortcuts.
            if (i < 9) {
                jcbItem.setMnemonic(menuName.charAt(0));
            } else if (i == 9) {
                jcbItem.setMnemonic(menuName.charAt(1));
            }
            jcbItem.setSelected(selected);
            m_menu.add(jcbItem);
            // Each item is mapped to its window so actionPerformed can find the window from the
            // event source.
            jcbItem.addActionListener(this);
            // store the window for easy access
            m_actionMap.put(jcbItem, o);
        }
        // The more item appears only when more than nine windows are open.
        if (needMore) {
            m_menu.add(m_more);
        }
    }

    /**
     * Removes a top-level window from the manager's list.
     */
    public void remove(JFrame f) {
        // Removing a listener that was never added has no effect, so this is harmless for frames
        // that are not in the list.
        f.removeWindowListener(this);
        int pos = m_components.indexOf(f);
        if (pos != -1) {
            m_components.remove(pos);
        }
    }

    /**
     * Assigns the desktop instance this window manager should be tied to.
     * @param desktop the desktop instance, particularly in an MDI application
     *                can be null in a SDI application.
     */
    public void setDesktop(EMDesktop desktop) {
        // Null is allowed. Tile and cascade are then hidden from the menu and ignored.
        m_desktop = desktop;
    }

    /**
     * Enables the tile and cascade items.
     * @param enabled whether to turn on or off the items
     */
    public void setEnabled(boolean enabled) {
        // Only tile and cascade are affected. Window entries and the more item stay enabled.
        m_tile.setEnabled(enabled);
        m_cascade.setEnabled(enabled);
    }

    /**
     * Finds the component and moves it to the top of the desktop visual stack.
     * Yes, this looks for instances of JInternalFrame.
     * @param o the top-level or internal frame to bring to the front
     */
    public void toFront(Object o) {
        if (o instanceof JFrame) {
            JFrame f1 = (JFrame)o;
            // A hidden frame is shown again before it is raised.
            if (!f1.isVisible()) {
                f1.setVisible(true);
            }
            f1.toFront();
            return;
        } else if (o instanceof JInternalFrame) {
            JInternalFrame f1 = (JInternalFrame)o;
            if (!f1.isVisible()) {
                f1.setVisible(true);
            }
            // An iconified internal frame is restored before it is raised. If the change is
            // vetoed, the frame stays iconified and the veto is ignored.
            if (f1.isIcon()) {
                try {
                    f1.setIcon(false);
                } catch (PropertyVetoException pve) {
                }
            }
            f1.moveToFront();
            try {
                // Selecting gives the frame focus. A veto is ignored, and the frame still stays on
                // top.
                f1.setSelected(true);
            } catch (PropertyVetoException pve) {
            }
        }
    }

    /**
     * Fired when a window is activated.
     * @param we the window event
     */
    public void windowActivated(WindowEvent we) {
    }

    /**
     * Removes the window from the list when the windows
     * gets closed.
     * @param we the window event
     */
    public void windowClosed(WindowEvent we) {
        Object src = we.getSource();
        if (src instanceof JFrame) {
            // Only disposed frames are dropped here. A frame that is merely hidden stays
            // registered and is just left out of the menu.
            remove((JFrame)src);
        }
    }

    /**
     * Fired just before a window is closed.
     * @param we the window event
     */
    public void windowClosing(WindowEvent we) {
    }

    /**
     * Fired when a window is deactivated.
     * @param we the window event
     */
    public void windowDeactivated(WindowEvent we) {
    }

    /**
     * Fired when a window is restored from minimized.
     * @param we the window event
     */
    public void windowDeiconified(WindowEvent we) {
    }

    /**
     * Fired when window becomes minimized.
     * @param we the window event
     */
    public void windowIconified(WindowEvent we) {
    }

    /**
     * Fired when a window is first opened.
     * @param we the window event
     */
    public void windowOpened(WindowEvent we) {
    }
}
