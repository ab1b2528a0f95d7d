/*
 * Shows the result views of one node in a Swing frame, where each view gets its own internal frame
 * on an EMDesktop or its own external window. After construction, display(provider, nodeid) must
 * run first: it takes the views and actions from a ResultsContentProvider, opens the views marked
 * for auto display, and then builds the menus and the toolbar. m_windows maps each open view to
 * its frame or window, and m_currentView follows the active internal frame. Internal frame events
 * rebuild the menus and toolbar and set which of the print, copy, table and wizard actions are
 * enabled. Closing this frame runs cleanup(), which ends every view and drops all references;
 * closing an external window only removes that one view.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.spkviewer.visuals.EMDesktop;
import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.analytics.spkviewer.visuals.ProgressBarDisposedListener;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.WindowManager;
import com.ralnoro.analytics.spkviewer.visuals.util.Util;
import com.ralnoro.editor.CodeEditorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;

public class DefaultResultsViewer extends JFrame implements ResultsViewer,
		ActionListener, InternalFrameListener, WindowListener,
		ComponentListener, ProgressBarDisposedListener {

	/**
	 * Only finalize() writes to this logger.
	 */
	protected static final Logger logger = Logger.getLogger(DefaultResultsViewer.class);

	/**
	 * Actions from the content provider; setupMenus creates the Actions menu only when this array
	 * is not empty.
	 */
	protected ToolResultAction[] m_actions;

	/**
	 * Info strings of ResultViewExceptions already shown, so each problem is reported once per
	 * viewer.
	 */
	protected Map m_badKeys = new HashMap();

	/**
	 * Views whose init() failed; their View menu items are disabled on every rebuild.
	 */
	protected List m_badViews = new ArrayList();

	protected JButton m_btnLog;

	protected JButton m_btnOutput;

	protected JButton m_btnTable;

	protected JButton m_btnWizard;

	protected JMenuItem m_closeMenuItem;

	/**
	 * Set by cleanup(); display, canDisplay, setupMenus and internalFrameActivated then return
	 * early, so events fired while frames are disposed do nothing.
	 */
	protected boolean m_closing = false;

	protected ResultsContentProvider m_contentProvider;

	protected CopyAction m_copyAction;

	protected ToolResultView m_currentView;

	protected String m_desc;

	protected EMDesktop m_desktopPane;

	protected ArrayList m_displayActions = new ArrayList();

	protected JMenu m_editMenu;

	/**
	 * Maps an external Window back to its view, which is the reverse of m_windows; the window
	 * handlers use it to pick partial or full cleanup.
	 */
	protected Map m_externalWindows = new HashMap();

	protected GraphWizardAction m_graphWizardAction;

	/**
	 * True while display(provider, nodeid) opens the first views, so menu and toolbar rebuilds for
	 * each view are skipped until the end.
	 */
	protected boolean m_initializing = true;

	protected ToolResultView m_log;

	protected String m_nodeid;

	protected ToolResultView m_output;

	protected PrintAction m_printAction;

	protected TableViewerAction m_tableViewerAction;

	protected String m_title;

	protected JToolBar m_toolBar;

	protected Hashtable m_userObjects = new Hashtable();

	protected JMenu m_viewMenu;

	protected ToolResultView[] m_views;

	protected WindowManager m_windowManager;

	/**
	 * Maps each view that opened without error to its ResultsFrame or its external Window.
	 */
	protected Map m_windows = new HashMap();

	protected FileOutputStream outFile = null;

	protected PrintStream pst;

	protected String customGraphFile;

	/**
	 * Description to view, for every view in a group over 20 entries; the "more" dialog looks up
	 * the chosen view here.
	 */
	private Map m_internalFrames = new HashMap();

	/**
	 * The same descriptions in list order, used as the dialog choices.
	 */
	private ArrayList m_keys = new ArrayList();

	/**
	 * Fallback text, kept when the resource lookup in the constructor throws.
	 */
	String cScoreDescription = "C Score Code";

	private String title_general = RB
			.getString("titles.exceptions.general.txt");

	String javaScoreDescription = "Java Score Code";

	// constant for default block
	private static final String DEFAULT = "DEFAULT";

	protected JMenu fileMenu = null;

	private JMenuItem m_more;

	/**
	 * Builds the actions, the desktop and the window manager; the toolbar and the content pane
	 * stay unset until display(provider, nodeid).
	 */
	public DefaultResultsViewer() {
		super();
		m_printAction = new PrintAction(RB
				.getString("menus.results.print.txt"), getImageIcon("Printer"),
				this);
		m_desktopPane = new EMDesktop();

		fileMenu = this
				.createMenu(RB.getString("menus.results.file.txt"));
		m_windowManager = new WindowManager(this);
		m_windowManager.setDesktop(m_desktopPane);
		m_desktopPane.setName("Desktop");
		m_copyAction = new CopyAction(RB.getString("menus.results.copy.txt"),
				getImageIcon("Copy"), this);
		// The NAME value is replaced with the label stripped of its mnemonic marker.
		m_copyAction.putValue(Action.NAME, Util.getLabelWithoutMnemonic(RB
				.getString("menus.results.copy.txt")));

		m_more = new JMenuItem(RB.getString("labels.more.window.txt"));
		m_more.addActionListener(this);

		m_tableViewerAction = new TableViewerAction(this);
		
		m_tableViewerAction.putValue(Action.NAME, Util.getLabelWithoutMnemonic(RB
				.getString("actions.results.table.txt")));
		
		m_graphWizardAction = new GraphWizardAction(this);
		m_graphWizardAction.putValue(Action.NAME, Util.getLabelWithoutMnemonic(RB
				.getString("actions.results.wizard.txt")));

		// The frame listens to itself, so its own closing reaches windowClosing and then
		// cleanup().
		addWindowListener(this);
		addComponentListener(this);
		// Throwable is caught, so a missing key keeps the default text.
		try {
			cScoreDescription = VisualUtilities.RB
					.getString("views.descriptions.cscorecode.fmt.txt");
		} catch (Throwable t) {
			cScoreDescription = "C Score Code";
		}

		try {
			javaScoreDescription = VisualUtilities.RB
					.getString("views.descriptions.javascorecode.fmt.txt");
		} catch (Throwable t) {
			javaScoreDescription = "Java Score Code";
		}
	}

	public DefaultResultsViewer(String desc) {
		this();
		m_desc = desc;
	}

	public DefaultResultsViewer(String title, String desc) {
		this();
		m_desc = desc;
		m_title = title;
	}

	/**
	 * The three sources are checked by identity against the menu item and buttons that this viewer
	 * created.
	 */
	public void actionPerformed(ActionEvent e) {

		Object o = e.getSource();

		if (o == m_closeMenuItem) {
			// There is no return here; the synthetic WINDOW_CLOSING event goes through
			// windowClosing, which runs cleanup().
			processWindowEvent(new WindowEvent(this,
					WindowEvent.WINDOW_CLOSING));
		}
		if (o == m_btnLog) {
			display(m_log);
			return;
		}

		if (o == m_btnOutput) {
			display(m_output);
			return;
		}

		// Lists all descriptions gathered by addViewMenuItems for a group over 20 entries; on
		// cancel the dialog returns null.
		if (o == m_more) {

			Object[] names = new Object[m_internalFrames.size()];
			names = m_keys.toArray();

			Object o1 = JOptionPane.showInputDialog(this, RB
					.getString("labels.view.window.txt"), RB
					.getString("titles.view.window.txt"),
					JOptionPane.PLAIN_MESSAGE, null, names, null);

			if (o1 == null) {
				return;
			}
			if (m_internalFrames.keySet().contains(o1)) {
				ToolResultView window = (ToolResultView) m_internalFrames
						.get(o1);
				display(window);
			}
			return;
		}

	}

	/**
	 * Disposes the old DisplayActions first, so repeated setupMenus calls do not pile them up.
	 * Views are grouped by block in the order each block is first seen. For blocks A, DEFAULT, B,
	 * A the menu gets submenu A (two views), then submenu B (one view), then the DEFAULT view
	 * directly.
	 */
	public void addViewMenuItems(JMenu viewMenu) {

		if (m_displayActions != null) {
			for (int i = 0; i < m_displayActions.size(); i++) {
				((DisplayAction) m_displayActions.get(i)).dispose();
			}
			m_displayActions.clear();
		}

		Map groups = new HashMap();
		ArrayList groupOrder = new ArrayList();

		for (int i = 0; i < m_views.length; i++) {
			ToolResultView v = m_views[i];
			String block = v.getBlock();
			ArrayList list = null;
			if (groups.containsKey(block)) {
				list = (ArrayList) groups.get(block);
			} else {
				list = new ArrayList();
				groups.put(block, list);
				if (!block.equals(DEFAULT)) {
					groupOrder.add(block);
				}
			}
			list.add(v);
		}

		for (int i = 0; i < groupOrder.size(); i++) {
			String block = (String) (groupOrder.get(i));
			// The submenu title is looked up under "blocks.descriptions.<block in lower
			// case>.txt"; if the lookup throws, the raw block name is used.
			String lookup = "blocks.descriptions." + block.toLowerCase() + ".txt";
			String desc = null;
			try {
				desc = RB.getString(lookup);
			} catch (Throwable e) {
				desc = block;
			}
			JMenu menu = new JMenu(desc);
			viewMenu.add(menu);
			ArrayList list = (ArrayList) groups.get(block);
			addViewMenuItems(menu, list);
		}

		// DEFAULT views are added after all block submenus.
		if (groups.containsKey(DEFAULT)) {
			addViewMenuItems(viewMenu, (ArrayList) groups.get(DEFAULT));
			groups.remove(DEFAULT);
		}

		// The table and wizard items share their actions with the toolbar buttons, so
		// updateActions enables both places.
		viewMenu.addSeparator();
		viewMenu.add(new JMenuItem(m_tableViewerAction));
		viewMenu.add(new JMenuItem(m_graphWizardAction));
	}

	/**
	 * Up to 20 views each get a menu item. For more, only the first 20 get items and the "more"
	 * entry opens a chooser over the whole list. With 25 views there are 20 items and the dialog
	 * offers 25 choices. A view is disabled when canDisplay fails or its init failed before.
	 */
	private void addViewMenuItems(JMenu menu, ArrayList list) {
		JMenuItem menuItem = null;

		if (list.size() <= 20) {
			for (int i = 0; i < list.size(); i++) {
				ToolResultView v = (ToolResultView) list.get(i);
				DisplayAction da = new DisplayAction(v, this);
				m_displayActions.add(da);
				menuItem = new JMenuItem(da);
				da.setJMenuItem(menuItem);
				if (!canDisplay(v) || m_badViews.contains(v)) {
					menuItem.setEnabled(false);
				}
				menu.add(menuItem);
			}
		} else {
			for (int i = 0; i < 20; i++) {
				ToolResultView v = (ToolResultView) list.get(i);
				DisplayAction da = new DisplayAction(v, this);
				m_displayActions.add(da);
				menuItem = new JMenuItem(da);
				da.setJMenuItem(menuItem);
				if (!canDisplay(v) || m_badViews.contains(v)) {
					menuItem.setEnabled(false);
				}
				menu.add(menuItem);
			}

			// Cleared on each call, so the dialog reflects the latest group that had over 20
			// views. Duplicate descriptions leave the last view in the map.
			m_internalFrames.clear();
			m_keys.clear();
			for (int i = 0; i < list.size(); i++) {
				ToolResultView v = (ToolResultView) list.get(i);
				DisplayAction da = new DisplayAction(v, this);
				m_displayActions.add(da);
				menuItem = new JMenuItem(da);
				da.setJMenuItem(menuItem);
				if (!canDisplay(v) || m_badViews.contains(v)) {
					menuItem.setEnabled(false);
				}
				m_keys.add(i, v.getDescription());
				m_internalFrames.put(v.getDescription(), v);
			}
			menu.add(m_more);
		}

	}

	/**
	 * Returns false while closing, for a null view, or when the view names no required keys.
	 * Otherwise every required key must have data that exists. An empty key array passes. A view
	 * with no provider is given this viewer's provider first.
	 */
	protected boolean canDisplay(ToolResultView v) {
		if (m_closing) {
			return false;
		}

		if ((v != null) && (v.getContentProvider() == null)) {
			v.setContentProvider(m_contentProvider);
		}
		String[] keys = null;
		if (v != null) {
			keys = v.getRequiredResultKeys();
		}
		if (keys == null) {
			return false;
		}
		for (int i = 0; i < keys.length; i++) {
			ToolResultData result = m_contentProvider.getData(m_nodeid,
					keys[i]);
			if (result == null) {
				return false;
			}
			if (!result.exists()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Full teardown when the main frame closes. m_closing is set first, so events raised by
	 * disposing frames are ignored. The steps run in order: dispose frames, release the provider,
	 * remove listeners, end the views, dispose actions, then null the fields.
	 */
	protected void cleanup() {
		m_closing = true;

		if (m_desktopPane != null) {
			JInternalFrame[] frames = m_desktopPane.getAllFrames();
			for (int i = 0; i < frames.length; i++) {

				frames[i].removeInternalFrameListener(this);
				frames[i].dispose();
				m_desktopPane.remove(frames[i]);
			}
		}

		if (m_contentProvider != null) {
			m_contentProvider.releaseResources();
			m_contentProvider = null;
		}

		// Removes every window and component listener, this viewer included, so later events
		// cannot re-enter teardown.
		removeAllWindowListener();
		removeAllComponentListeners();

		if (m_windows != null) {
			Iterator iterator = m_windows.keySet().iterator();
			while (iterator.hasNext()) {

				ToolResultView view = (ToolResultView) iterator.next();

				// The active view is told it was deactivated before it is ended.
				if (view == m_currentView) {
					view.deactivated();
				}

				if (view instanceof ExternalResultView) {
					view.term();
					Window w = (Window) m_windows.get(view);
					w.removeWindowListener(this);
				}
			}
		}

		// Every view is ended here, including ones never opened; frames still in m_windows are
		// disposed and taken off the desktop.
		if (m_views != null) {
			for (int index = 0; index < m_views.length; index++) {
				if (m_views[index] != null) {
					m_views[index].term();
					Object o = m_windows.get(m_views[index]);
					ResultsFrame rf = (o instanceof ResultsFrame) ? (ResultsFrame) o
							: null;
					if (rf != null) {
						rf.removeInternalFrameListener(this);
						rf.dispose();
						m_desktopPane.remove(rf);
					}
				}
			}
		}

		m_externalWindows.clear();
		m_externalWindows = null;

		if (m_displayActions != null) {
			for (int i = 0; i < m_displayActions.size(); i++) {
				((DisplayAction) m_displayActions.get(i)).dispose();
			}
			m_displayActions.clear();
			m_displayActions = null;
		}
		disposeToolResultActions();
		if (m_closeMenuItem != null) {
			m_closeMenuItem.removeActionListener(this);
			m_closeMenuItem = null;
		}

		if (m_more != null) {
			m_more.removeActionListener(this);
			m_more.removeAll();
		}
		m_more = null;

		if (m_editMenu != null) {
			m_editMenu.removeAll();
		}
		m_editMenu = null;

		if (m_viewMenu != null) {
			m_viewMenu.removeAll();
		}
		m_viewMenu = null;

		if (m_copyAction != null) {
			m_copyAction.dispose();
			m_copyAction = null;
		}

		if (m_printAction != null) {
			m_printAction.dispose();
		}
		m_printAction = null;

		if (m_tableViewerAction != null) {
			m_tableViewerAction.dispose();
		}
		m_tableViewerAction = null;

		if (m_graphWizardAction != null) {
			m_graphWizardAction.dispose();
		}
		m_graphWizardAction = null;

		if (m_userObjects != null) {
			m_userObjects.clear();
		}

		m_actions = null;
		m_windows = null;

		if (m_windowManager != null) {
			m_windowManager.dispose();
			m_windowManager = null;
		}
		// Expects the toolbar that display(provider, nodeid) created.
		m_toolBar.getActionMap().clear();
		getContentPane().remove(m_toolBar);
		getContentPane().remove(m_desktopPane);
		m_toolBar = null;
		m_badViews = null;
		m_desktopPane = null;
		m_contentProvider = null;
		m_views = null;
		m_desc = null;

		if (m_btnLog != null) {
			m_btnLog.setToolTipText(null);
			m_btnLog.removeActionListener(this);
		}
		m_btnLog = null;
		if (m_btnOutput != null) {
			m_btnOutput.setToolTipText(null);
			m_btnOutput.removeActionListener(this);
		}
		m_btnOutput = null;
		if (m_btnTable != null) {
			m_btnTable.setToolTipText(null);
			m_btnTable.removeActionListener(this);
		}
		m_btnTable = null;
		if (m_btnWizard != null) {
			m_btnWizard.setToolTipText(null);
			m_btnWizard.removeActionListener(this);
		}
		m_btnWizard = null;

		m_log = null;
		m_output = null;
		m_externalWindows = null;
		m_currentView = null;
		m_badKeys = null;
		
		// Focus, key and mouse listeners are removed from the frame and its focus owner; a
		// CodeEditorPane owner also gets its own cleanup.
		VisualUtilities.removeFocusKeyMouseListeners(this);
		Component c = this.getFocusOwner();
		VisualUtilities.removeFocusKeyMouseListeners(c);
		if(c instanceof CodeEditorPane) {
			((CodeEditorPane)c).cleanup();
		}
			
		// Because m_closing is set, clearMenus clears actions in every menu, the window manager's
		// menu included.
		clearMenus();
		getJMenuBar().getActionMap().clear();
		getJMenuBar().removeAll();
		setJMenuBar((JMenuBar)null);
		
		getContentPane().removeAll();
		
		getRootPane().getActionMap().clear();
		getRootPane().removeAll();
		if (m_contentProvider != null) {
			m_contentProvider.releaseResources();
			m_contentProvider = null;
		}
	}

	/**
	 * Releases the frames, external windows, actions, buttons and content provider and removes the
	 * menu bar. Unlike cleanup(), it does not set m_closing, does not call term() on internal
	 * views, and leaves most fields non-null.
	 */
	protected void cleanupWithoutClosing() {

		m_toolBar.getActionMap().clear();
		m_toolBar.removeAll();

		if (m_desktopPane != null) {
			JInternalFrame[] frames = m_desktopPane.getAllFrames();
			for (int i = 0; i < frames.length; i++) {
				frames[i].removeInternalFrameListener(this);
				frames[i].dispose();
			}
		}

		if (m_windows != null) {
			Iterator iterator = m_windows.keySet().iterator();
			while (iterator.hasNext()) {

				ToolResultView view = (ToolResultView) iterator.next();

				if (view == m_currentView) {
					view.deactivated();
				}

				if (view instanceof ExternalResultView) {
					view.term();
					Window w = (Window) m_windows.get(view);
					w.removeWindowListener(this);
				}
			}
		}
		m_externalWindows.clear();

		if (m_displayActions != null) {
			for (int i = 0; i < m_displayActions.size(); i++) {
				((DisplayAction) m_displayActions.get(i)).dispose();
			}
			m_displayActions.clear();
		}

		// Hook for subclass actions, in place of disposeToolResultActions used by cleanup().
		cleanupToolResultActions();
		if (m_closeMenuItem != null) {
			m_closeMenuItem.removeActionListener(this);
		}

		if (m_copyAction != null) {
			m_copyAction.dispose();
		}

		if (m_printAction != null) {
			m_printAction.dispose();
		}

		if (m_tableViewerAction != null) {
			m_tableViewerAction.dispose();
		}

		if (m_graphWizardAction != null) {
			m_graphWizardAction.dispose();
		}

		if (m_userObjects != null) {
			m_userObjects.clear();
		}

		if (m_btnLog != null) {
			m_btnLog.setToolTipText(null);
			m_btnLog.removeActionListener(this);
		}
		if (m_btnOutput != null) {
			m_btnOutput.setToolTipText(null);
			m_btnOutput.removeActionListener(this);
		}
		if (m_btnTable != null) {
			m_btnTable.setToolTipText(null);
			m_btnTable.removeActionListener(this);
		}
		if (m_btnWizard != null) {
			m_btnWizard.setToolTipText(null);
			m_btnWizard.removeActionListener(this);
		}

		if (m_contentProvider != null) {
			m_contentProvider.releaseResources();
			m_contentProvider = null;
		}

		setJMenuBar(null);
	}

	private void removeAllComponentListeners() {
		// Works on the array returned by getComponentListeners, so removing listeners inside the
		// loop does not disturb it.
		ComponentListener[] listeners = getComponentListeners();
		if (listeners != null) {
			for (int index = 0; index < listeners.length; index++) {
				removeComponentListener(listeners[index]);
			}
		}
	}

	private void removeAllWindowListener() {
		WindowListener[] listeners = getWindowListeners();
		if (listeners != null) {
			for (int index = 0; index < listeners.length; index++) {
				removeWindowListener(listeners[index]);
			}
		}
	}

	/**
	 * Partial cleanup for one external window. The view is dropped from both maps, so a later
	 * display(view) builds a new window for it.
	 */
	protected void cleanup(WindowEvent we) {

		Window w = we.getWindow();
		w.removeWindowListener(this);

		m_desktopPane.remove(w);

		ToolResultView view = (ToolResultView) m_externalWindows.get(w);
		m_externalWindows.remove(w);

		m_windows.remove(view);
	}

	/**
	 * Clears menu actions for each menu in the bar. The window manager's menu is skipped unless
	 * closing, so that shared menu survives each rebuild.
	 */
	protected void clearMenus() {
		JMenuBar menuBar = getJMenuBar();
		if (menuBar == null) {
			return;
		}
		int menuCount = menuBar.getMenuCount();
		for (int i = 0; i < menuCount; i++) {
			JMenu menu = menuBar.getMenu(i);
			if (m_closing || m_windowManager == null
					|| menu != m_windowManager.getMenu()) {
				VisualUtilities.nullActions(menuBar.getMenu(i));
			}
		}
	}

	public void copy() {
		if ((m_currentView != null) && m_currentView.canCopy()) {
			m_currentView.copy();
		}
	}

	protected JMenu createMenu(String menuname) {

		JMenu menu = new JMenu();
		VisualUtilities.setup(menu, menuname);
		return menu;
	}

	protected EMDesktop getDesktopPane() {
		return m_desktopPane;
	}

	protected void defaultLayout() {
		m_desktopPane.tile();
	}

	protected void ignoreException(Exception e) {

	}

	protected boolean isMainDisplay() {
		return false;
	}

	/**
	 * The provider also gets this viewer as its progress-bar-disposed listener. m_desc falls back
	 * to the node id, and an empty title falls back to a resource string; both fill the window
	 * title format.
	 */
	public void display(ResultsContentProvider contentProvider, String nodeid) {
		
		m_toolBar = new JToolBar();
		m_contentProvider = contentProvider;
		m_contentProvider.setProgressBarDisposeListener(this);
		m_nodeid = nodeid;

		if (m_desc == null) {
			m_desc = m_nodeid;
		}
		if (m_title == null || m_title.equals("")) {
			m_title = RB.getString("titles.results.viewer.results.txt");
		}

		setTitle(MessageFormat.format(RB
				.getString("titles.results.viewer.fmt.txt"), new Object[] { m_title, m_desc}));

		m_views = contentProvider.getViews(nodeid);
		m_actions = contentProvider.getActions(nodeid);

		// Suppresses per-view menu and toolbar setup while the auto-display views open.
		m_initializing = true;

		ToolResultView last = null;
		for (int i = 0; i < m_views.length; i++) {
			if (m_views[i].isAutoDisplay() && (canDisplay(m_views[i]))) {
				m_views[i].setResultsViewer(this);
				display(m_views[i]);
				last = m_views[i];
			}

			// The first LOG view and the first OUTPUT view back the two toolbar buttons.
			if (m_log == null && m_views[i].getType().equals("LOG")) {
				m_log = m_views[i];
			}
			else if (m_output == null && m_views[i].getType().equals("OUTPUT")) {
				m_output = m_views[i];
			}
		}

		getContentPane().add(m_desktopPane);
		setSize(700, 700);

		setUserPrefrences();
		setVisible(true);
		m_desktopPane.setVisible(true);

		// Cleared before setupMenus, which does nothing while initializing is true.
		m_initializing = false;

		setupMenus();
		setupToolBar();

		// m_currentView is reset so display(last) does not return early and can install the view's
		// menus. If last still does not become current (its frame was not selected), each
		// auto-display view is tried in order until one does.
		if (last != null) {
			m_currentView = null;
			display(last);

			if (m_currentView != last) {
				for (int i = 0; i < m_views.length; i++) {
					if (m_views[i].isAutoDisplay()
							&& (canDisplay(m_views[i]))) {
						m_currentView = null;
						display(m_views[i]);

						if (m_currentView == m_views[i]) {
							break;
						}
					}
				}
			}
		}

		// Needs the buttons that setupToolBar just created; each is disabled when its view is
		// missing or its data is absent.
		if ((m_output == null) || (!canDisplay(m_output))) {
			m_btnOutput.setEnabled(false);
		}

		if ((m_log == null) || (!canDisplay(m_log))) {
			m_btnLog.setEnabled(false);
		}

		validate();

		updateActions();

		defaultLayout();
	}

	protected void setUserPrefrences() {

	}

	/**
	 * Returns early when closing or when v is already current. An open frame is shown, deiconified
	 * and selected. m_currentView changes only when both setIcon and setSelected succeed. An open
	 * external window is only brought to the front.
	 */
	public void display(ToolResultView v) {
		if (m_closing) {
			return;
		}

		if (m_currentView == v) {
			return;
		}
		if (m_windows.containsKey(v)) {
			Object o = m_windows.get(v);
			if (o instanceof ResultsFrame) {
				ResultsFrame f = (ResultsFrame) o;

				if (!m_initializing) {
					setupMenus();
					setupToolBar();
					v.setupMenu(getJMenuBar());
					v.setToolBar(m_toolBar);
				}
				f.setVisible(true);
				f.toFront();
				try {
					f.setIcon(false);
					f.setSelected(true);
					m_currentView = v;
				} catch (PropertyVetoException e) {
					ignoreException(e);
				}
				return;
			}
			if (o instanceof Window) {
				Window w = (Window) o;

				w.toFront();
				return;
			}
		}

		v.setResultsViewer(this);
		Object window = null;
		ResultsFrame resultsFrame = null;

		v.setContentProvider(m_contentProvider);

		// An internal view's frame is added to the desktop before init(); an external view's
		// window is obtained only after init().
		if (!(v instanceof ExternalResultView)) {
			resultsFrame = new ResultsFrame(v);
			window = resultsFrame;
			resultsFrame.getContentPane().add(v);

			m_desktopPane.add(resultsFrame, Utility.ONE);

			v.setContentProvider(m_contentProvider);

			resultsFrame.addInternalFrameListener(this);

			if (!m_initializing) {
				setupMenus();
				setupToolBar();
				v.setupMenu(getJMenuBar());
				v.setToolBar(m_toolBar);
			}
		}

		// On any failure the frame is discarded, the view is ended and marked bad, and m_windows
		// is left unchanged. A later display(v) therefore tries again.
		try {
			v.init();

			if (v instanceof ExternalResultView) {
				window = ((ExternalResultView) v).getWindow();
				((Window) window).addWindowListener(this);

				if (m_externalWindows != null) {
					m_externalWindows.put(window, v);
				}
			} else {

				resultsFrame.setFrameIcon(v.getIcon());
				resultsFrame.setTitle(v.getDescription());
				resultsFrame.setVisible(true);
			}
		} catch (ResultViewException e) {

			// IDs 0 and 1 show fixed messages; ID 2 shows the exception info itself; other IDs
			// show no dialog. Each message appears once per info value.
			if ((e.getID() == 0)
					&& (!m_badKeys.containsKey(e.getInfo()))) {
				JOptionPane.showMessageDialog(this, RB
						.getString("messages.results.zeroobsindata.txt"),
						title_general, JOptionPane.ERROR_MESSAGE);
				m_badKeys.put(e.getInfo(), e);
			}

			if ((e.getID() == 1)
					&& (!m_badKeys.containsKey(e.getInfo()))) {
				m_badKeys.put(e.getInfo(), e);
				JOptionPane.showMessageDialog(this, RB
						.getString("messages.results.varnotfoundindata.txt"),
						title_general, JOptionPane.ERROR_MESSAGE);
			}

			if (e.getID() == 2
					&& (!m_badKeys.containsKey(e.getInfo()))) {
				m_badKeys.put(e.getInfo(), e);
				JOptionPane.showMessageDialog(this, e.getInfo(), title_general,
						JOptionPane.ERROR_MESSAGE);
			}

			discardFrame(resultsFrame);
			m_badViews.add(v);
			v.term();
			if (!m_initializing) {
				setupMenus();
				setupToolBar();
			}
			validate();
			return;
		} catch (OutOfMemoryError e) {

			JOptionPane.showMessageDialog(this, RB
					.getString("messages.results.outofmemory.txt")
					+ " " + v.getDescription(),title_general,JOptionPane.ERROR_MESSAGE);
			discardFrame(resultsFrame);

			v.term();

			m_badViews.add(v);
			if (!m_initializing) {
				setupMenus();
				setupToolBar();
			}
			return;
		} catch (Throwable e) {
			
			ExceptionHandler.handle(e);
			discardFrame(resultsFrame);

			v.term();
			
			m_badViews.add(v);
			if (!m_initializing) {
				setupMenus();
				setupToolBar();
			}
			return;
		}

		// Only views that opened without error are recorded.
		if (m_windows != null) {
			m_windows.put(v, window);
		}
	}

	/**
	 * Null-safe, because external views have no ResultsFrame.
	 */
	private void discardFrame(ResultsFrame f) {
		if (f != null) {
			f.removeInternalFrameListener(this);
			f.dispose();
			m_desktopPane.remove(f);
		}
	}

	protected void finalize() throws Throwable {

		logger.debug("DefaultResultsViewer - finalize()");
		super.finalize();
	}

	/**
	 * Loads "<name>.gif" at size 16.
	 */
	protected ImageIcon getImageIcon(String imageFileName) {
		Image image = ImageLoader.getIcon(imageFileName + ".gif", 16);

		return new ImageIcon(image);
	}

	public String getNode() {
		return m_nodeid;
	}

	public Object getUserObject(String name) {
		if (m_userObjects.containsKey(name)) {
			return m_userObjects.get(name);
		} else {
			return null;
		}
	}

	/**
	 * The source is always a ResultsFrame, because only ResultsFrames get this listener. The
	 * view's menus and toolbar are installed after the bar is rebuilt. activated() runs, and the
	 * where clause from getViewerWhereClause is applied again.
	 */
	public void internalFrameActivated(InternalFrameEvent ev) {

		if (m_closing) {
			return;
		}

		ResultsFrame f = (ResultsFrame) ev.getSource();
		m_currentView = f.getResultView();

		if (!m_initializing) {
			setupMenus();
			setupToolBar();

			if (m_currentView != null) {
				m_currentView.setupMenu(getJMenuBar());
				m_currentView.setToolBar(m_toolBar);
				m_currentView.activated();
				String tmpWhere = m_currentView.getViewerWhereClause();
				m_currentView.setWhereClause(tmpWhere);
			}
		}

		validate();

		updateActions();

		toFront();
	}

	public void internalFrameClosed(InternalFrameEvent ev) {
	}

	public void internalFrameClosing(InternalFrameEvent ev) {
	}

	/**
	 * Clears the current view so the view-dependent actions disable until another frame activates.
	 */
	public void internalFrameDeactivated(InternalFrameEvent ev) {
		if (m_currentView != null) {
			m_currentView.deactivated();
		}
		m_currentView = null;
		updateActions();
	}

	public void internalFrameDeiconified(InternalFrameEvent ev) {
	}

	public void internalFrameIconified(InternalFrameEvent ev) {
	}

	public void internalFrameOpened(InternalFrameEvent ev) {
	}

	public void print() {
		if ((m_currentView != null) && m_currentView.canPrint()) {
			m_currentView.print();
		}
	}

	public void refresh(ToolResultView v) {
	}

	/**
	 * Rebuilds the whole bar: File (print, close), Edit (copy), the subclass hook with an Actions
	 * menu when there are actions, View, and the window manager's menu. The old close item loses
	 * its listener first, so only the new one fires.
	 */
	protected void setupMenus() {
		if (m_initializing || m_closing) {
			return;
		}
		clearMenus();

		if (m_closeMenuItem != null) {
			m_closeMenuItem.getActionMap().clear();
			m_closeMenuItem.removeActionListener(this);
		}
		
		m_editMenu = createMenu(RB.getString("menus.results.edit.txt"));

		JMenu actionsMenu = null;
		if (m_actions.length > 0) {
			actionsMenu = createMenu(RB
					.getString("menus.results.actions.txt"));
		}

		JMenu m_viewMenu = createMenu(RB.getString("menus.results.view.txt"));

		JMenuBar mb = getJMenuBar();
		if (mb != null)
			mb.getActionMap().clear();
		
		setJMenuBar(null);
		mb = new JMenuBar();

		mb.add(fileMenu);

		JMenuItem edit_menuItem = new JMenuItem(m_copyAction);
		m_editMenu.add(edit_menuItem);

		mb.add(m_editMenu);

		// Add tool result specific menu items
		setupToolResultMenuActions(mb, actionsMenu);

		mb.add(m_viewMenu);

		mb.add(m_windowManager.getMenu());

		setJMenuBar(mb);

		JMenuItem itemPrint = new JMenuItem(m_printAction);
		VisualUtilities.setup(itemPrint, RB
				.getString("menus.results.print.txt"));

		fileMenu.removeAll();
		fileMenu.add(itemPrint);

		m_closeMenuItem = new JMenuItem(getImageIcon("CloseWindow"));
		VisualUtilities.setup(m_closeMenuItem, RB
				.getString("menus.results.close.txt"));
		m_closeMenuItem.addActionListener(this);

		fileMenu.add(m_closeMenuItem);

		// Filled last, after setJMenuBar, from m_badViews and canDisplay.
		addViewMenuItems(m_viewMenu);
	}

	/**
	 * The log, output, table and wizard buttons are created once and reused; the print button is
	 * made new on each call. Re-adding the same toolbar to NORTH moves it rather than duplicating
	 * it.
	 */
	public void setupToolBar() {
		m_toolBar.removeAll();
		m_toolBar.getActionMap().clear();
		
		if (m_btnLog == null) {
			m_btnLog = new JButton(getImageIcon("Log"));
			m_btnLog.setMargin(new Insets(0, 0, 0, 0));
			m_btnLog.setToolTipText(RB.getString("results.log.tooltip.txt"));
			m_btnLog.addActionListener(this);
		}

		if (m_btnOutput == null) {
			m_btnOutput = new JButton(getImageIcon("OutputGray"));
			m_btnOutput.setMargin(new Insets(0, 0, 0, 0));
			m_btnOutput.setToolTipText(RB
					.getString("results.output.tooltip.txt"));
			m_btnOutput.addActionListener(this);
		}

		JButton btnPrint = new JButton(m_printAction);
		btnPrint.setText(null);
		btnPrint.setToolTipText(RB.getString("results.print.tooltip.txt"));
		btnPrint.setMargin(new Insets(0, 0, 0, 0));

		if (m_btnTable == null) {
			m_btnTable = new JButton(m_tableViewerAction);
			m_btnTable.setIcon(new ImageIcon(ImageLoader.getIcon(
					"DataSet.gif", 16)));
			m_btnTable.setText(null);
			m_btnTable.setToolTipText(RB.getString("results.table.tooltip.txt"));
			m_btnTable.setMargin(new Insets(0, 0, 0, 0));
		}

		if (m_btnWizard == null) {
			m_btnWizard = new JButton(m_graphWizardAction);
			m_btnWizard.setIcon(new ImageIcon(ImageLoader.getIcon(
					"Wizard.gif", 16)));
			m_btnWizard.setText(null);
			m_btnWizard.setMargin(new Insets(0, 0, 0, 0));

			m_btnWizard.setToolTipText(RB.getString("results.plot.tooltip.txt"));
		}

		m_toolBar.add(m_btnLog);
		m_toolBar.addSeparator();
		m_toolBar.add(m_btnOutput);
		m_toolBar.addSeparator();
		m_toolBar.add(btnPrint);
		m_toolBar.addSeparator();
		m_toolBar.add(m_btnTable);
		m_toolBar.addSeparator();
		m_toolBar.add(m_btnWizard);
		m_toolBar.setFloatable(false);

		getContentPane().add(m_toolBar, BorderLayout.NORTH);
	}

	/**
	 * Null names or values are ignored.
	 */
	public void setUserObject(String name, Object o) {
		if ((name == null) || (o == null)) {
			return;
		}
		m_userObjects.put(name, o);
	}

	public void showGraphWizard() {
		if ((m_currentView != null) && m_currentView.supportsGraphWizard()) {
			m_currentView.showGraphWizard();
		}
	}

	/**
	 * Prefers a DATA view whose description matches the sample-table text, ignoring case;
	 * otherwise the current view shows its own table, if it supports one.
	 */
	public void showTable() {
		String sampleTableDesc = "Sample Table";
		try {
			sampleTableDesc = VisualUtilities.RB
					.getString("views.descriptions.sample.fmt.txt");
		} catch (Throwable t) 
		{
			// keep the default description
		}
		ToolResultView sampleDataViewer = null;

		for (int i = 0; i < m_views.length; i++) {
			if (m_views[i].getType().equals("DATA")
					&& m_views[i].getDescription().equalsIgnoreCase(
							sampleTableDesc)) {
				sampleDataViewer = m_views[i];
				break;
			}

		}
		if (sampleDataViewer != null) {
			display(sampleDataViewer);
		} else if ((m_currentView != null) && m_currentView.supportsTableView()) {
			m_currentView.showTable();
		}

	}

	/**
	 * Each action is enabled only when there is a current view and that view supports the
	 * operation.
	 */
	protected void updateActions() {
		m_printAction.setEnabled((m_currentView != null)
				&& m_currentView.canPrint());
		m_copyAction.setEnabled((m_currentView != null)
				&& m_currentView.canCopy());
		m_graphWizardAction.setEnabled((m_currentView != null)
				&& m_currentView.supportsGraphWizard());
		m_tableViewerAction.setEnabled((m_currentView != null)
				&& m_currentView.supportsTableView());
	}

	public void writeXML(String xml) {
	}

	/**
	 * Subclass hook; setupMenus calls it between Edit and View, and actionsMenu is null when there
	 * are no actions.
	 */
	protected void setupToolResultMenuActions(JMenuBar mb, JMenu actionsMenu) {
	}

	protected void cleanupToolResultActions() {
	}

	/**
	 * Subclass hook run from cleanup().
	 */
	protected void disposeToolResultActions() {
	}

	public void windowActivated(WindowEvent we) {
	}

	/**
	 * Receives events from this frame and from external views' windows. A known external window
	 * gets partial cleanup; any other window gets full cleanup. After full cleanup
	 * m_externalWindows is null, so the second event of a closing/closed pair is ignored.
	 */
	public void windowClosed(WindowEvent we) {
		Window w = we.getWindow();

		if (m_externalWindows != null) {
			if (m_externalWindows.containsKey(w)) {
				cleanup(we);
			} else {
				cleanup();
			}
		}
	}

	public void windowClosing(WindowEvent we) {
		Window w = we.getWindow();

		// Saves the current view's custom graph file name before cleanup drops the views.
		if ((w instanceof JFrame) && (m_currentView != null)) {
			customGraphFile = m_currentView.getCustomGraphFileName();
		}

		if (m_externalWindows != null) {
			if (m_externalWindows.containsKey(w)) {
				cleanup(we);
			} else {
				cleanup();
			}
		}
	}

	public void windowDeactivated(WindowEvent we) {
	}

	public void windowDeiconified(WindowEvent we) {
	}

	public void windowIconified(WindowEvent we) {
	}

	public void windowOpened(WindowEvent we) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
		autoResizeInternalFrames();
	}

	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Deferred with invokeLater so it runs after the resize is laid out. It counts visible,
	 * non-iconified frames. If any is maximized, the last one found is maximized again to fit;
	 * otherwise the desktop is tiled when count > 0. With 3 frames and one maximized, that frame
	 * is kept maximized; with 2 and none maximized, they are tiled.
	 */
	private void autoResizeInternalFrames() {
		Runnable doTile = new Runnable() {
			public void run() {
				JInternalFrame[] frames = m_desktopPane
						.getAllFrames();

				int count = 0;
				int maxCount = 0;
				JInternalFrame maxFrame = null;
				for (int i = 0; i < frames.length; i++) {
					if (frames[i].isVisible() && !frames[i].isIcon()) {
						if (frames[i].isMaximum() && frames[i].isVisible()) {
							maxCount++;
							maxFrame = frames[i];
						}
						count++;
					}
				}
				if (maxCount > 0) {
					try {
						maxFrame.setMaximum(true);
					} catch (PropertyVetoException e) {
					
					}
				} else if (count > 0) {
					m_desktopPane.tile();
				}
			}
		};
		SwingUtilities.invokeLater(doTile);
	}

	/**
	 * Returns null here.
	 */
	public StringBuffer getPersistentGraphs(String customGraphFile)
			throws Exception {
		return null;
	}

	/**
	 * Called through the listener that display(provider, nodeid) registers; it brings the viewer
	 * to the front and repaints it on the event thread.
	 */
	public void onProgressBarDisposed() {
    	SwingUtilities.invokeLater(new Runnable(){
    		public void run() {
    			DefaultResultsViewer.this.toFront();
    			DefaultResultsViewer.this.repaint();
    		}
    	});
	}
}
