// Stand-in for the platform workspace's splittable tabbed pane, built on Swing: pages are tabs of
// one tabbed pane; a page can be split off into its own pane beside (direction 2) or below
// (direction 1) the rest, in a JSplitPane, and joined back (state 0: a tab of the main pane).
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class WsSplittableTabbedPane2 extends JPanel {

	/** A pane of tabs: the main one, or the one a split page stands in. */
	public static class cTabbedPane extends JPanel {
		private final JTabbedPane m_tabs;

		public cTabbedPane(int tabPlacement) {
			super(new BorderLayout());
			m_tabs = new JTabbedPane(tabPlacement);
			add(m_tabs, BorderLayout.CENTER);
		}

		public JTabbedPane getTabbedPane() {
			return m_tabs;
		}
	}

	/** A page: its component, title, state (0 or the split direction) and split pane. */
	public static class cPageObject {
		private final Component m_page;
		private String m_title;
		private int m_state;
		private JSplitPane m_split;

		cPageObject(String title, Component page) {
			m_title = title;
			m_page = page;
		}

		public Component getPage() {
			return m_page;
		}

		public String getTitle() {
			return m_title;
		}

		public int getState() {
			return m_state;
		}

		public JSplitPane getSplitPane() {
			return m_split;
		}
	}

	protected Vector m_vPages = new Vector();
	protected Vector m_vSplitPanes = new Vector();
	protected Component m_cmpSelectedTab;

	private final int m_tabPlacement;
	private final cTabbedPane m_mainTabs;
	private final EventListenerList m_listeners = new EventListenerList();

	public WsSplittableTabbedPane2() {
		this(JTabbedPane.TOP, false);
	}

	public WsSplittableTabbedPane2(int tabPlacement, boolean closable) {
		this(tabPlacement, closable, 0);
	}

	public WsSplittableTabbedPane2(int tabPlacement, boolean closable, int style) {
		super(new BorderLayout());
		m_tabPlacement = tabPlacement;
		m_mainTabs = new cTabbedPane(tabPlacement);
		add(m_mainTabs, BorderLayout.CENTER);
		m_mainTabs.getTabbedPane().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Component c = m_mainTabs.getTabbedPane().getSelectedComponent();
				if (c != null) {
					m_cmpSelectedTab = c;
					fireStateChanged();
				}
			}
		});
	}

	public void addChangeListener(ChangeListener l) {
		m_listeners.add(ChangeListener.class, l);
	}

	public void removeChangeListener(ChangeListener l) {
		m_listeners.remove(ChangeListener.class, l);
	}

	protected void fireStateChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : m_listeners.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}

	public void addTab(String title, Component page) {
		insertTab(title, page, m_vPages.size());
	}

	public void insertTab(String title, Component page, int index) {
		cPageObject p = new cPageObject(title, page);
		m_vPages.add(index, p);
		JTabbedPane tabs = m_mainTabs.getTabbedPane();
		tabs.insertTab(title, null, page, null, joinedIndex(p));
		if (m_cmpSelectedTab == null) {
			m_cmpSelectedTab = page;
		}
	}

	public void removeTab(Component page) {
		int i = findPageAt(page);
		if (i != -1) {
			removeTabAt(i);
		}
	}

	public void removeTabAt(int index) {
		cPageObject p = (cPageObject) m_vPages.get(index);
		if (p.m_state != 0) {
			rejoin(p.m_page);
		}
		m_mainTabs.getTabbedPane().remove(p.m_page);
		m_vPages.remove(index);
		if (p.m_page == m_cmpSelectedTab) {
			m_cmpSelectedTab = m_mainTabs.getTabbedPane().getSelectedComponent();
		}
		revalidate();
		repaint();
	}

	public void removeAll() {
		while (m_vPages.size() > 0) {
			removeTabAt(m_vPages.size() - 1);
		}
	}

	public int getTabCount() {
		return m_vPages.size();
	}

	public Component getTabAt(int index) {
		return ((cPageObject) m_vPages.get(index)).m_page;
	}

	public String getTitle(Component page) {
		int i = findPageAt(page);
		return i == -1 ? null : ((cPageObject) m_vPages.get(i)).m_title;
	}

	public int getTabState(Component page) {
		int i = findPageAt(page);
		return i == -1 ? -1 : ((cPageObject) m_vPages.get(i)).m_state;
	}

	public Component getSelectedTab() {
		return m_cmpSelectedTab;
	}

	public void setSelectedTab(Component page) {
		int i = findPageAt(page);
		if (i == -1) {
			return;
		}
		if (((cPageObject) m_vPages.get(i)).m_state == 0) {
			m_mainTabs.getTabbedPane().setSelectedComponent(page);
		}
		if (m_cmpSelectedTab != page) {
			m_cmpSelectedTab = page;
			fireStateChanged();
		}
	}

	/** @return the index of the page of this component, -1 if it is none */
	protected int findPageAt(Component page) {
		for (int i = 0; i < m_vPages.size(); i++) {
			if (((cPageObject) m_vPages.get(i)).m_page == page) {
				return i;
			}
		}
		return -1;
	}

	/** Splits the page off the main tabs: below the rest for direction 1, beside it otherwise. */
	public void split(Component page, int direction) {
		int i = findPageAt(page);
		if (i == -1) {
			return;
		}
		cPageObject p = (cPageObject) m_vPages.get(i);
		if (p.m_state != 0) {
			return;
		}
		m_mainTabs.getTabbedPane().remove(page);
		cTabbedPane side = new cTabbedPane(m_tabPlacement);
		side.getTabbedPane().addTab(p.m_title, page);
		Component content = getComponent(0);
		remove(content);
		JSplitPane split = new JSplitPane(direction == 1 ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT,
				content, side);
		split.setResizeWeight(0.5);
		add(split, BorderLayout.CENTER);
		m_vSplitPanes.add(split);
		p.m_state = direction;
		p.m_split = split;
		if (m_cmpSelectedTab == page) {
			m_cmpSelectedTab = m_mainTabs.getTabbedPane().getSelectedComponent();
		}
		revalidate();
		repaint();
	}

	/** Joins a split page back into the main tabs. */
	public void rejoin(Component page) {
		int i = findPageAt(page);
		if (i == -1) {
			return;
		}
		cPageObject p = (cPageObject) m_vPages.get(i);
		JSplitPane split = p.m_split;
		if (p.m_state == 0 || split == null) {
			return;
		}
		Component rest = split.getLeftComponent();
		Container parent = split.getParent();
		split.removeAll();
		if (parent instanceof JSplitPane) {
			((JSplitPane) parent).setLeftComponent(rest);
		} else {
			remove(split);
			add(rest, BorderLayout.CENTER);
		}
		m_vSplitPanes.remove(split);
		p.m_state = 0;
		p.m_split = null;
		m_mainTabs.getTabbedPane().insertTab(p.m_title, null, page, null, joinedIndex(p));
		revalidate();
		repaint();
	}

	/** @return where the page stands among the pages that are tabs of the main pane */
	private int joinedIndex(cPageObject page) {
		int n = 0;
		for (int i = 0; i < m_vPages.size() && m_vPages.get(i) != page; i++) {
			if (((cPageObject) m_vPages.get(i)).m_state == 0) {
				n++;
			}
		}
		return n;
	}
}
