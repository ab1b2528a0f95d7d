/*
 * Wraps a splittable tabbed pane with its tabs at the bottom inside a panel that can also hold a
 * north and an east component. It reports tab selection changes as item events keyed by tab title.
 * load builds the panel and pane lazily and most public methods call it first; indexOfTab and both
 * getTabAt overloads do not, so load must have run before them. A change listener created in load
 * sends each pane change to processSelectionChange, which remembers the last selected title to
 * produce paired deselect and select events.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.workspace.SplittableTabbedPaneEvent;
import com.ralnoro.workspace.SplittableTabbedPaneListener;
import com.ralnoro.workspace.WsAbstractIconFactory;
import com.ralnoro.workspace.WsSplittableTabbedPane2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainWindowTabbedPane extends ItemEventAdapter implements SplittableTabbedPaneListener {

	static {
		// Installs a default icon factory only when none has been set, so a factory set earlier is
		// kept.
		if (WsAbstractIconFactory.getInstance() == null) {
			WsAbstractIconFactory.setInstance(new WsAbstractIconFactory (){});
		}
	}
	
	protected JPanel _containerPanel = null;

	protected WsSplittableTabbedPane2 _tabbedPane = null;
	
	protected Component _north = null;
	protected Component _east = null;
	
	protected ChangeListener _tabChanges = null;
	
	/**
	 * Title last reported as SELECTED, or null; compared with equals, so case matters here, unlike
	 * in the title lookups.
	 */
	protected String _currentSelection = null;

	
	public MainWindowTabbedPane(Component north, Component east ) {
		_north = north;
		_east = east;
	}
	
	public void add (String name, JPanel panel) {
		this.load();
		_tabbedPane.addTab(name, panel);
		
	}

	public EventListener createEventListener() {
		return new ChangeListener() {
			public void stateChanged(ChangeEvent e){
				processSelectionChange(e);
			}
		};
	}

	public void destroy() {
		 
		if (_containerPanel == null) {
			return;	
		}
		if (_tabbedPane == null ){
			return;
		}
		
		if (_tabChanges != null) {
			_tabbedPane.removeChangeListener(_tabChanges);
		}
		
		// Tabs are removed from the last index down, so each removal leaves the remaining indices
		// unchanged.
		int count = _tabbedPane.getTabCount();
		
		for (int i = count - 1; i >= 0; i--){
			 _tabbedPane.removeTabAt(i);
		}
			 
		_containerPanel.remove(_tabbedPane);
		
		// The fields are not cleared, so a later load call returns early instead of rebuilding the
		// panel.
		Container myParent = _containerPanel.getParent();
		if (myParent != null) {
			myParent.remove(_containerPanel);
		}
		
	}

	public Component getContainer() {
		this.load();
		return _containerPanel;
		
	}

	public Component getSelectedComponent() {
		this.load();
		return _tabbedPane.getSelectedTab();
	}

	public int indexOfTab (Component c) {
		if (c==null) { return -1; }
		int count = _tabbedPane.getTabCount();
		
		for (int i = 0; i < count; i++) {
			Component cAt = _tabbedPane.getTabAt(i);
			
			if (cAt == c) {
				return i;
			}
		}
		
		return -1;
		
	}

	/**
	 * Matching ignores case and skips untitled tabs, and the first match wins; a null title or no
	 * match gives -1.
	 */
	public int indexOfTab(String title) {
		if (title==null) { return -1; }
		int count = _tabbedPane.getTabCount();
		for (int i = 0; i < count; i++) {
			Component cAt = _tabbedPane.getTabAt(i);
			String title1 = _tabbedPane.getTitle(cAt);
			
			if (title1 != null) {
				if (StringUtility.compareIgnoreCase(title1, title)==0) {
					return i;	
				}
			}
		}
		
		return -1;
	}

	public int getSelectedIndex() {
		this.load();
		Component c = _tabbedPane.getSelectedTab();
		int idx = this.indexOfTab(c);
		
		return idx;
		
	}
	
	/**
	 * Returns an empty array when no tab is selected, otherwise a one-element array holding the
	 * selected title.
	 */
	public Object[] getSelectedObjects(){
		this.load();
		
		String title = this.getSelectedTabTitle();
		
		if (title == null) {
			return new Object[0];
		}
		
		return new Object[] {title}; 

	}

	public String getSelectedTabTitle(){
		this.load();
		Component c = _tabbedPane.getSelectedTab();
		
		if (c == null) {
			return null;
		}
		
		return _tabbedPane.getTitle(c);
		
	}

	public int getTabCount() { 
		this.load();
		return _tabbedPane.getTabCount();
	}


	public void load() {
		
		if (_containerPanel != null){
			return;
		}
		
		_containerPanel = new JPanel(new BorderLayout());
		_containerPanel.setOpaque(false);
		
		_tabbedPane = new WsSplittableTabbedPane2(SwingConstants.BOTTOM, false, 1);
		_tabbedPane.setOpaque(false);
		
		_containerPanel.add(_tabbedPane, BorderLayout.CENTER);
		
		if (_north != null) {
			_containerPanel.add(_north, BorderLayout.NORTH);
		}
		if (_east != null) {
			_containerPanel.add(_east, BorderLayout.EAST);
		}
		
		// The listener is kept so that destroy can remove this same instance.
		_tabChanges = (ChangeListener) this.createEventListener();
		
		_tabbedPane.addChangeListener(_tabChanges);
		
	}
	
	public void replaceEast (Component c) {
		this.load();
		 
		// The old east component is removed before the new one is added; a null argument only
		// removes it, and invalidate marks the layout to be recomputed.
		if (_east != null) {
			_containerPanel.remove(_east);
		}
		
		_east = c;
		
		if (_east != null) {
			_containerPanel.add(_east, BorderLayout.EAST);
		}
		
		_containerPanel.invalidate();
		
	}

	
	protected void processSelectionChange(EventObject e){
		String tabTitle = this.getSelectedTabTitle();
		
		// Nothing fires when the title is unchanged, including when both titles are null. For
		// example, going from tab A to tab B fires DESELECTED with {A} and then SELECTED with {B},
		// while reselecting A fires nothing.
		if (_currentSelection != null  && _currentSelection.equals(tabTitle)) {
			return;
		}
		
		if (_currentSelection == null && tabTitle == null)  {
			return;
		}
		
		if (_currentSelection != null) {
			this.processItemEvent(new ItemEvent(this , ItemEvent.ITEM_STATE_CHANGED, new String[] {_currentSelection} , ItemEvent.DESELECTED));
		}
		
		
		 // When the selection clears, only DESELECTED fires and the stored title becomes null.
		 _currentSelection = tabTitle;
		
		 if (tabTitle != null) {
			 this.processItemEvent(new ItemEvent(this , ItemEvent.ITEM_STATE_CHANGED, new String[] {tabTitle} , ItemEvent.SELECTED));
		 }
		
		
	}
	
	public void setComponentAt(int i, JPanel panel){
		this.load();
		
		// The selected index is read before the removal, which may move the selection. The new
		// panel goes back in at the same index with the same title and is reselected only if that
		// index was selected.
		int sel = this.getSelectedIndex();
		
		Component c = _tabbedPane.getTabAt(i);
		
		String title = _tabbedPane.getTitle(c);
		
		_tabbedPane.removeTabAt(i);
		
		_tabbedPane.insertTab(title, panel, i);
	
		if (i == sel) {
			_tabbedPane.setSelectedTab(panel);
		}
		
	}

	public Component getTabAt (String title) {
		
		int count = _tabbedPane.getTabCount();
		for (int i = 0; i < count; i++) {
			Component cAt = _tabbedPane.getTabAt(i);
			String title1 = _tabbedPane.getTitle(cAt);
			
			if (title1 != null) {
				if (StringUtility.compareIgnoreCase(title1, title)==0) {
					return cAt;	
				}
			}
		}
		
		return null;
		
	}
	
	public Component getTabAt (int index) {
		return _tabbedPane.getTabAt(index);
		
	}


	public void setSelected(Object object, boolean selected){
		this.load();
		
		// Deselect requests are ignored. A String is looked up by title ignoring case, a Number is
		// used as an index and a Component is selected directly; other types do nothing. An
		// unknown title yields -1, which is passed on to setSelectedIndex.
		if (!selected) {
			return;
		}
		
		if (object instanceof String) {
			int i = this.indexOfTab((String) object);
			this.setSelectedIndex(i);
		} else if (object instanceof Number) {
			int i = ((Number) object).intValue();
			this.setSelectedIndex(i);
		} else if (object instanceof Component) {
			_tabbedPane.setSelectedTab((Component) object);
		}
		

	}
	
	public void setSelectedIndex(int id){
		this.load();
		
		Component c = _tabbedPane.getTabAt(id);
		_tabbedPane.setSelectedTab(c);

	}


	/**
	 * The split-pane callbacks have no effect here.
	 */
	public void tabSplit(SplittableTabbedPaneEvent e) {
	}
	
	public void tabClosed(SplittableTabbedPaneEvent e) {
	}
	public void tabRejoined(SplittableTabbedPaneEvent e) {
	}
	public void splitTabClosed(SplittableTabbedPaneEvent e) {
	}
	 
}
