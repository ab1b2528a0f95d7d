package com.ralnoro.analytics.eminer.visuals;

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
 * Builds the Window menu afresh each time it opens, from visible desktop internal frames plus
 * frames registered with add. Up to 9 windows get numbered items, and the rest are reached through
 * the "more" item.
 */
public class WindowManager implements MenuListener, WindowListener, ActionListener {
	/**
	 * the map of window menu items and their windows
	 */
	private HashMap m_actionMap = new HashMap();

	/**
	 * the cascade menu item.
	 */
	private JMenuItem m_cascade;

	/**
	 * the list of added components.
	 */
	private ArrayList m_components = new ArrayList();

	/**
	 * the container used as parent of the window selection dialog.
	 */
	private Container m_container;

	/**
	 * the EM desktop.
	 */
	private EMDesktop m_desktop;

	/**
	 * the window menu.
	 */
	private JMenu m_menu;

	/**
	 * a menu item used to select windows not listed in the menu.
	 */
	private JCheckBoxMenuItem m_more;

	/**
	 * the tile menu item.
	 */
	private JMenuItem m_tile;

	/**
	 * the list of open windows.
	 */
	private ArrayList m_windows = new ArrayList();

	/**
	 * Creates a new window manager.
	 * 
	 * @param c
	 *            the container of the menu.
	 */
	public WindowManager(Container c) {
		// cleanup removes these listeners, and addListeners puts them back.
		m_container = c;

		m_menu = new JMenu();
		VisualUtilities.setup(m_menu, RB.getString("menus.main.window.txt"));
		m_menu.addMenuListener(this);

		m_more = new JCheckBoxMenuItem(RB.getString("menus.main.morewindows.txt"));
		m_more.addActionListener(this);

		m_tile = new JMenuItem();
		VisualUtilities.setup(m_tile, RB.getString("menus.main.tile.txt"));

		m_cascade = new JMenuItem();
		VisualUtilities.setup(m_cascade, RB.getString("menus.main.cascade.txt"));

		m_tile.addActionListener(this);
		m_cascade.addActionListener(this);
	}

	/**
	 * Invoked when an action occurs.
	 * 
	 * @param ae
	 *            the action event.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();

		if (source == m_cascade) {
			if (m_desktop != null) {
				m_desktop.cascade();
			}
			return;
		}

		if (source == m_tile) {
			if (m_desktop != null) {
				m_desktop.tile();
			}
			return;
		}

		// Lists every window found at the last menu opening, not only those past the ninth. Titles
		// key the map, so when two windows share a title, picking it brings up the later one.
		if (source == m_more) {
			Object o;

			String[] names = new String[m_windows.size()];
			HashMap nameMap = new HashMap();

			for (int i = 0; i < m_windows.size(); i++) {
				o = m_windows.get(i);

				if (o instanceof JFrame) {
					names[i] = ((JFrame) o).getTitle();
				} else if (o instanceof JInternalFrame) {
					names[i] = ((JInternalFrame) o).getTitle();
				}

				nameMap.put(names[i], o);
			}

			o = JOptionPane.showInputDialog(m_container, RB.getString("labels.view.window.txt"), RB.getString("titles.view.window.txt"), JOptionPane.PLAIN_MESSAGE, null,
					names, null);

			if (o == null) {
				return;
			}

			if (nameMap.containsKey(o)) {
				Object window = nameMap.get(o);
				toFront(window);
			}

			return;
		}

		// Any other source is one of the numbered items made in menuSelected.
		if (m_actionMap.containsKey(source)) {
			Object o = m_actionMap.get(source);
			toFront(o);
		}
	}

	/**
	 * Adds a frame to be listed in the window menu. The frame is removed again
	 * when it is closed.
	 * 
	 * @param f
	 *            the frame.
	 */
	public void add(JFrame f) {
		// A frame is registered once. Its window listener lets windowClosed unregister it.
		if (!m_components.contains(f)) {
			m_components.add(f);
			f.addWindowListener(this);
		}
	}

	/**
	 * Adds the proper listeners.
	 */
	public void addListeners() {
		// Action items are re-wired only when they have no action listeners at all. The menu is
		// checked for this exact listener.
		EventListener[] listeners = m_more.getListeners(ActionListener.class);
		if (listeners == null || listeners.length == 0) {
			m_more.addActionListener(this);
		}

		listeners = m_cascade.getListeners(ActionListener.class);
		if (listeners == null || listeners.length == 0) {
			m_cascade.addActionListener(this);
		}

		listeners = m_tile.getListeners(ActionListener.class);
		if (listeners == null || listeners.length == 0) {
			m_tile.addActionListener(this);
		}

		listeners = m_menu.getListeners(MenuListener.class);

		boolean gotThisListener = false;

		for (int i = 0; i < listeners.length && !gotThisListener; i++) {
			EventListener listener = listeners[i];
			if (listener == this) {
				gotThisListener = true;
			}
		}

		if (!gotThisListener) {
			m_menu.addMenuListener(this);
		}
	}

	/**
	 * Removes the listeners and clears the lists of this window manager.
	 */
	public void cleanup() {
		if (m_cascade != null) {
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
			m_components.clear();
		}
	}

	/**
	 * Disposes this window manager.
	 */
	public void dispose() {
		// Fields are nulled and the desktop is emptied, so the manager cannot be used afterwards.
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
	 * Finds all open windows.
	 */
	private void findOpenWindows() {
		// Order is desktop internal frames first, then registered frames; hidden windows are
		// skipped.
		m_windows.clear();

		if (m_desktop != null) {
			JInternalFrame[] frames = m_desktop.getAllFrames();

			for (int i = 0; i < frames.length; i++) {
				if (frames[i].isVisible()) {
					m_windows.add(frames[i]);
				}
			}
		}

		JFrame f;

		for (int i = 0; i < m_components.size(); i++) {
			// The cast holds because add only accepts JFrames.
			f = (JFrame) m_components.get(i);

			if (f.isVisible()) {
				m_windows.add(f);
			}
		}
	}

	/**
	 * Returns the menu.
	 * 
	 * @return the menu
	 */
	public JMenu getMenu() {
		return m_menu;
	}

	/**
	 * Invoked when the menu is canceled.
	 * 
	 * @param e
	 *            the menu event.
	 */
	public void menuCanceled(MenuEvent e) {
	}

	/**
	 * Invoked when the menu is deselected.
	 * 
	 * @param e
	 *            the menu event.
	 */
	public void menuDeselected(MenuEvent e) {
	}

	/**
	 * Invoked when the menu is selected.
	 * 
	 * @param e
	 *            the menu event.
	 */
	public void menuSelected(MenuEvent e) {
		// Rebuilt on every opening, so the item-to-window map never holds stale items. Tile and
		// Cascade appear only when a desktop is set.
		m_actionMap.clear();
		m_menu.removeAll();

		if (m_desktop != null) {
			m_menu.add(m_tile);
			m_menu.add(m_cascade);
			m_menu.addSeparator();
		}

		findOpenWindows();

		// For example, 12 open windows give 9 numbered items plus "more", and the "more" dialog
		// lists all 12.
		boolean needMore = m_windows.size() > 9;

		for (int i = 0; i < Math.min(m_windows.size(), 9); i++) {
			Object o = m_windows.get(i);

			String title = null;
			boolean selected = false;

			if (o instanceof JInternalFrame) {
				JInternalFrame f = (JInternalFrame) o;
				title = f.getTitle();
				selected = f.isSelected();
			} else if (o instanceof JFrame) {
				JFrame f = (JFrame) o;
				title = f.getTitle();
				// A top-level frame counts as current when it is the active window, and an internal
				// frame when it is selected.
				selected = f.isActive();
			}

			// The index is 1-based, so the first window is shown as 1.
			String menuName = MessageFormat.format(RB.getString("actions.view.windowIndex.fmt.txt"), new Object[] { new Integer(i + 1), title });
			JCheckBoxMenuItem jcbItem = new JCheckBoxMenuItem(menuName);

			if (i < 9) {
				jcbItem.setMnemonic(menuName.charAt(0));
			} else if (i == 9) {
				jcbItem.setMnemonic(menuName.charAt(1));
			}

			jcbItem.setSelected(selected);

			m_menu.add(jcbItem);
			jcbItem.addActionListener(this);

			m_actionMap.put(jcbItem, o);
		}

		if (needMore) {
			m_menu.add(m_more);
		}
	}

	/**
	 * Removes the frame from the list of components shown in the window menu.
	 * 
	 * @param f
	 *            the frame.
	 */
	public void remove(JFrame f) {
		// The listener is removed even if the frame was never registered.
		f.removeWindowListener(this);

		int pos = m_components.indexOf(f);

		if (pos != -1) {
			m_components.remove(pos);
		}
	}

	/**
	 * Sets the desktop to use.
	 * 
	 * @param p
	 *            the desktop.
	 */
	public void setDesktop(EMDesktop p) {
		m_desktop = p;
	}

	/**
	 * Enables/disables the tile and cascade items.
	 * 
	 * @param enabled
	 *            the flag.
	 */
	public void setEnabled(boolean enabled) {
		// Affects only Tile and Cascade; the window list itself stays usable.
		m_tile.setEnabled(enabled);
		m_cascade.setEnabled(enabled);
	}

	/**
	 * Places the window in front.
	 * 
	 * @param o
	 *            the window.
	 */
	public void toFront(Object o) {
		// Hidden windows are shown again. Internal frames are de-iconified before moving to front,
		// and a veto is ignored so the frame is still raised.
		if (o instanceof JFrame) {
			JFrame f = (JFrame) o;

			if (!f.isVisible()) {
				f.setVisible(true);
			}

			f.toFront();
		} else if (o instanceof JInternalFrame) {
			JInternalFrame f = (JInternalFrame) o;

			if (!f.isVisible()) {
				f.setVisible(true);
			}

			if (f.isIcon()) {
				try {
					f.setIcon(false);
				} catch (PropertyVetoException e2) {
				}
			}

			f.moveToFront();

			try {
				f.setSelected(true);
			} catch (PropertyVetoException e) {
			}
		}
	}

	/**
	 * Invoked when the window is activated.
	 * 
	 * @param we
	 *            the window event.
	 */
	public void windowActivated(WindowEvent we) {
	}

	/**
	 * Invoked when the window is closed.
	 * 
	 * @param we
	 *            the window event.
	 */
	public void windowClosed(WindowEvent we) {
		// Frames only leave the list when closed. A frame that is merely hidden stays registered
		// and is left out of the menu while invisible.
		Object src = we.getSource();

		if (src instanceof JFrame) {
			remove((JFrame) src);
		}
	}

	/**
	 * Invoked when the window is closing.
	 * 
	 * @param we
	 *            the window event.
	 */
	public void windowClosing(WindowEvent we) {
	}

	/**
	 * Invoked when the window is deactivated.
	 * 
	 * @param we
	 *            the window event.
	 */
	public void windowDeactivated(WindowEvent we) {
	}

	/**
	 * Invoked when the window is deiconified.
	 * 
	 * @param we
	 *            the window event.
	 */
	public void windowDeiconified(WindowEvent we) {
	}

	/**
	 * Invoked when the window is iconified.
	 * 
	 * @param we
	 *            the window event.
	 */
	public void windowIconified(WindowEvent we) {
	}

	/**
	 * Invoked when the window is opened.
	 * 
	 * @param we
	 *            the window event.
	 */
	public void windowOpened(WindowEvent we) {
	}
}
