/*
 * Shows the result views of one node in a frame that holds an internal desktop, and builds File,
 * Edit, Actions, View and Window menus and a toolbar around whichever view is active. The entry
 * point is display(provider, nodeid). It asks the content provider for views and actions, opens
 * the auto-display views, and only then builds the menus and the toolbar. display(view) opens or
 * refocuses one view, as an internal ResultsFrame or as an external Window, and records it in
 * m_windows. Activating an internal frame sets m_currentView, which drives the per-view menus and
 * the print, copy, table and wizard actions. m_initializing and m_closing gate menu rebuilds and
 * display calls, and closing writes the graph header, runs cleanup, then writes the footer.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.visuals.ActionButton;
import com.ralnoro.analytics.eminer.visuals.EMDesktop;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.WindowManager;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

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
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class DefaultResultsViewer extends JFrame implements 
    ResultsViewer, ActionListener, InternalFrameListener, WindowListener {
        
  /** Logger instance. */
  private static Logger logger = 
      Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
          
  /**
   * Actions supplied by the content provider for the node; only the first is given this viewer,
   * and setupMenus turns each one into an Actions menu item.
   */
  private ToolResultAction[]    m_actions;
  
  /**
   * Info strings of ResultViewExceptions already reported, keyed so each distinct failure message
   * appears at most once per viewer.
   */
  private Map                   m_badKeys           = new HashMap();
  /**
   * Views whose init failed; their View menu items are built disabled on every later rebuild.
   */
  private List                  m_badViews          = new ArrayList();
  
  /**
   * The four toolbar buttons are created once, in setupToolBar, and reused each time the toolbar
   * is rebuilt; log and output clicks are handled in actionPerformed.
   */
  private JButton               m_btnLog;
  private JButton               m_btnOutput;
  private JButton               m_btnTable;
  private JButton               m_btnWizard;
  
  private JMenuItem             m_closeMenuItem;
  /**
   * Set first thing in cleanup; display, canDisplay, setupMenus and frame activation all return
   * early once it is true.
   */
  private boolean               m_closing           = false;
  private ResultsContentProvider m_contentProvider;
  private CopyAction            m_copyAction;
  /**
   * View whose internal frame is selected, or null when none is; updateActions, copy, print, the
   * table and the graph wizard act on it.
   */
  private ToolResultView         m_currentView;
  private String                m_desc;
  private EMDesktop             m_desktopPane;
  /**
   * One DisplayAction per View menu item; all are disposed before each View menu rebuild and again
   * in cleanup.
   */
  private ArrayList             m_displayActions    = new ArrayList();
  private JMenu                 m_editMenu;

  /**
   * Maps each external window to its view, the reverse of the external entries in m_windows, so
   * window events can tell an external window from this frame.
   */
  private Map                   m_externalWindows   = new HashMap();

  private GraphWizardAction     m_graphWizardAction;
  /**
   * True while display(provider, nodeid) opens the first views, so per-view menu and toolbar setup
   * is skipped until the frame is fully built.
   */
  private boolean               m_initializing      = true;
  /**
   * m_log holds the first view of type LOG and m_output the first of type OUTPUT; the toolbar's
   * log and output buttons open them.
   */
  private ToolResultView         // convenient references
                                m_log;
  private String                m_nodeid;
  private ToolResultView 
                                m_output;
  private PrintAction           m_printAction;
  private TableViewerAction     m_tableViewerAction;  
  private String                m_title;
  private JToolBar              m_toolBar;
  /**
   * Listeners behind the Actions menu items, disposed and replaced on every menu rebuild.
   */
  private ArrayList   m_toolresultactions = 
                                            new ArrayList();
  /**
   * Name-to-object store for setUserObject and getUserObject.
   */
  private Hashtable             m_userObjects       = new Hashtable();
  private JMenu                 m_viewMenu;
  private ToolResultView[]       m_views;
  private WindowManager         m_windowManager;
  /**
   * Maps each opened view to its ResultsFrame or external Window; display uses it to refocus a
   * view instead of creating it again.
   */
  private Map                   m_windows = new HashMap();
  
  private FileOutputStream outFile = null;
  
  private PrintStream pst;
  
  /**
   * Graph file name taken from a closing frame or from the current view at close time, then passed
   * to the graph header and footer writes.
   */
  private String customGraphFile;
  
  /**
   * For a menu group of more than 20 views, m_internalFrames maps each description to its view and
   * m_keys keeps the descriptions in order for the "more" dialog.
   */
  private Map m_internalFrames = new HashMap();
  private ArrayList m_keys=new ArrayList();
  /**
   * English defaults, kept when the resource lookups in the constructor throw.
   */
  String cScoreDescription = "C Score Code";
  String javaScoreDescription = "Java Score Code";
  
  /**
   * Constructs a default results viewer.
   */
  public DefaultResultsViewer() {

    super();
    
    // The print and copy actions exist before any view is shown, so updateActions and the menus
    // can always refer to them.
    m_printAction = new PrintAction(RB.getString("menus.results.print.txt"),
        getImageIcon("Print"), this);
    
    m_desktopPane = new EMDesktop();
    // The desktop is handed to ToolResultView through a static setter so views can reach it.
    ToolResultView.setDPane(m_desktopPane);
    DefaultResultsViewer.this.setIconImage(
        ((ImageIcon)NodeAction.RESULTS.getValue("SmallIcon")).getImage());
    // The window manager is bound to the desktop; its menu is the Window menu that setupMenus adds
    // last.
    m_windowManager = new WindowManager(this);
    m_windowManager.setDesktop(m_desktopPane);
    m_copyAction = new CopyAction(RB.getString("menus.results.copy.txt"),
        getImageIcon("Copy"), this);
    m_copyAction.putValue(Action.NAME,
        Util.getLabelWithoutMnemonic(RB.getString("menus.results.copy.txt")));
 
    // Shared "more" item added at the end of any group with over 20 views; actionPerformed opens
    // the choice dialog from it.
    m_more = new JMenuItem(RB.getString("labels.more.window.txt"));
    m_more.addActionListener(this);
    
    m_tableViewerAction = new TableViewerAction(this);
    m_tableViewerAction.putValue(Action.NAME,
        Util.getLabelWithoutMnemonic(
        RB.getString("actions.results.table.txt")));

    m_graphWizardAction = new GraphWizardAction(this);
    m_graphWizardAction.putValue(Action.NAME,
        Util.getLabelWithoutMnemonic(
            RB.getString("actions.results.wizard.txt")));

    // The frame listens to its own window events, so closing it runs windowClosing and then
    // cleanup.
    addWindowListener(this);
    
    // Any failure to read the resource, not only a missing key, falls back to the English text.
    try {
        cScoreDescription = VisualUtilities.RB.getString("views.descriptions.cscorecode.fmt.txt");
    } catch (Throwable t) {
        cScoreDescription = "C Score Code"; //NLS
    }
    try {
        javaScoreDescription = VisualUtilities.RB.getString("views.descriptions.javascorecode.fmt.txt");
    } catch (Throwable t) {
        javaScoreDescription = "Java Score Code"; //NLS
    }

  }
  
  /**
   * Description later shown in the title; when it is null, display uses the node id instead.
   */
  public DefaultResultsViewer(String desc) {
    
    this();
    
    m_desc = desc;
    
  }
  
  /**
   * An empty or null title is replaced by the default results title in display.
   */
  public DefaultResultsViewer(String title, String desc) {
    
    this();
    
    m_desc = desc;
    m_title = title;
    
  }
  
  /**
    * Implements the ActionListener.actionPerformed() method
    * in order to handle the close menu item, the log and output
    * toolbar buttons and the "more windows" menu item.
    *
   */
  public void actionPerformed(ActionEvent e) {
    
    Object source = e.getSource();
    
    // Sends a synthetic WINDOW_CLOSING so the Close item follows the same path as the window's own
    // close control; the checks below cannot match this source.
    if (source == m_closeMenuItem) {
      
      processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            
    }
    
    // The log button is disabled at the end of display when there is no log view or it cannot be
    // shown.
    if (source == m_btnLog) {
      display(m_log);
      return;
    }
    
    if (source == m_btnOutput) {
      display(m_output);
      return;
    }
    // Shows every registered description in a choice dialog; a cancel gives null and does nothing,
    // and a pick opens the matching view.
    if (source == m_more) {
        
        Object[] names = new Object[m_internalFrames.size()];
        names = m_keys.toArray();
        Object o = JOptionPane.showInputDialog(this, 
            RB.getString("labels.view.window.txt"),
            RB.getString("titles.view.window.txt"),
            JOptionPane.PLAIN_MESSAGE, null, names, null);
        if (o == null) {
            return;
        }
        if (m_internalFrames.keySet().contains(o)) {
            ToolResultView window = 
                (ToolResultView)m_internalFrames.get(o);
            display(window);
        }
        
        return;
    }
    
  }
  
  /**
   * Rebuilds the View menu: views are grouped by block, each non-DEFAULT block becomes a submenu
   * in first-seen order, and DEFAULT views follow directly in the menu. For blocks A, DEFAULT, B,
   * A the menu gets submenu A with two views, submenu B, then the DEFAULT view, then the table and
   * wizard items.
   */
  public void addViewMenuItems(JMenu viewMenu) {
    
    // Old actions are disposed before new ones are made, so no stale action stays bound to a view.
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
        list = (ArrayList)groups.get(block);
        
      }
      else {
        list = new ArrayList();
        groups.put(block, list);
        if (!block.equals("DEFAULT")) {
          groupOrder.add(block);
        }
      }
      list.add(v);
    }
    
    for (int i = 0; i < groupOrder.size(); i++) {
      String block = (String)groupOrder.get(i);
      // A submenu title comes from the lowercased block key; if the lookup throws, the raw block
      // name is used.
      String lookup="blocks.descriptions."+block.toLowerCase()+".txt";
      String desc=null;
      try {
          desc=RB.getString(lookup);
      } catch (Throwable e)       {
          desc=block;
      }
      JMenu menu = new JMenu(desc);
      viewMenu.add(menu);
      
      ArrayList list = (ArrayList)groups.get(block);
      addViewMenuItems(menu, list);
    }

    // DEFAULT views go after the block submenus and get no submenu of their own.
    if (groups.containsKey("DEFAULT")) {
      addViewMenuItems(viewMenu, (ArrayList)groups.get("DEFAULT"));
      groups.remove("DEFAULT");
    }
    
    viewMenu.addSeparator();
    viewMenu.add(new JMenuItem(m_tableViewerAction));
    viewMenu.add(new JMenuItem(m_graphWizardAction));

  }

  private JMenuItem m_more;

  /**
   * Adds one item per view when a group has 20 or fewer. With more, the first 20 get items and
   * every view, those 20 included, is registered for the "more" dialog: 25 views give 20 items
   * plus "more" listing all 25.
   */
  private void addViewMenuItems(JMenu menu, ArrayList list) {
      JMenuItem menuItem = null;
      if(list.size() <= 20) {
          for (int i = 0; i < list.size(); i++) {
              ToolResultView v = (ToolResultView) list.get(i);
              DisplayAction da = new DisplayAction(v, this);
              m_displayActions.add(da);
              menuItem = new JMenuItem(da);
              da.setJMenuItem(menuItem);
              // A view that cannot be shown now or that failed before stays listed but disabled.
              if (!canDisplay(v) || m_badViews.contains(v)) {
                  menuItem.setEnabled(false);
              }
              menu.add(menuItem);
          }
      }
      else {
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
          // Both maps are reset here, so after a rebuild they hold only the views of the last
          // group processed that had more than 20.
          m_internalFrames.clear();
          m_keys.clear();
          // These actions get no menu entry but are kept in m_displayActions, so they are disposed
          // with the rest.
          for (int i = 0; i < list.size(); i++) {
              ToolResultView v = (ToolResultView) list.get(i);
              DisplayAction da = new DisplayAction(v,this);
              m_displayActions.add(da);
              menuItem = new JMenuItem(da);
              da.setJMenuItem(menuItem);  
              if (!canDisplay(v) || m_badViews.contains(v)) {
                  menuItem.setEnabled(false);
              }
              m_keys.add(i,v.getDescription());
              m_internalFrames.put(v.getDescription(),v);
          }
          menu.add(m_more);
      }
  }
  /**
   * True only when not closing and every required result key has data that exists for this node; a
   * null key list gives false and an empty one gives true. A view with no provider is given this
   * viewer's provider first.
   */
  private boolean canDisplay(ToolResultView v) {
    if (m_closing) {
      return false;
    }
    if (v != null && v.getContentProvider() == null) {
      v.setContentProvider(m_contentProvider);
    }
    String[] keys = v.getRequiredResultKeys();
    if (keys == null) {
      return false;
    }
    
    for (int i = 0; i < keys.length; i++) {
      ToolResultData result = m_contentProvider.getData(m_nodeid, keys[i]);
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
   * Tears the viewer down. m_closing is set first so events raised by disposing frames return
   * early, and each frame loses this listener before it is disposed.
   */
  private void cleanup() {
        
    m_closing = true;
    
    if (m_desktopPane != null) {
      JInternalFrame[] frames = m_desktopPane.getAllFrames();
      for (int i = 0; i < frames.length; i++) {
        frames[i].removeInternalFrameListener(this);
        frames[i].dispose();
      }
    }
    
    // The content provider's resources are released here and the reference dropped.
    if (m_contentProvider != null) {
      m_contentProvider.releaseResources();
      m_contentProvider = null;
    }
    
    // Saved geometry is read back by display under the same key the next time a viewer opens.
    String geometry = VisualUtilities.getGeometry(this);
    Map userprefs = Main.getUserPrefs();
    if (userprefs != null) {
      userprefs.put("Results.WindowGeometry", geometry);
    }

    removeWindowListener(DefaultResultsViewer.this);
    
    // The current view is told it is deactivated; external views are terminated and their windows
    // stop reporting to this frame.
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
          w.removeWindowListener(DefaultResultsViewer.this);
        }
      }
    }
    // After this the map is null, so later window events skip both the external-window and the
    // full cleanup branches.
    m_externalWindows.clear();
    m_externalWindows = null;
    
    if (m_displayActions != null) {
      for (int i = 0; i < m_displayActions.size(); i++) {
        ((DisplayAction) m_displayActions.get(i)).dispose();
      }
      m_displayActions.clear();
      m_displayActions = null;
    }

    if (m_toolresultactions != null) {
      for (int i = 0; i < m_toolresultactions.size(); i++) {
        ((ToolResultActionListener) m_toolresultactions.get(i)).dispose();
      }
      m_toolresultactions.clear();
      m_toolresultactions = null;
    }
    
    if (m_closeMenuItem != null) {
      m_closeMenuItem.removeActionListener(DefaultResultsViewer.this);
      m_closeMenuItem = null;
    }
    
    m_editMenu = null;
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
    m_userObjects = null;
    
    m_actions = null;
    m_windows = null;
    
    if (m_windowManager != null) {
      m_windowManager.dispose();
      m_windowManager = null;
    }
    
    // Relies on display having created the toolbar and the menu bar used below.
    m_toolBar.getActionMap().clear();
    m_toolBar = null;
    m_badViews = null;
    m_desktopPane = null;
    m_contentProvider = null;
    m_views = null;
    m_desc = null;
    
    if (m_btnLog != null) {
      m_btnLog.setToolTipText(null);
      m_btnLog.removeActionListener(DefaultResultsViewer.this);
    }
    m_btnLog = null;
    
    if (m_btnOutput != null) {
      m_btnOutput.setToolTipText(null);
      m_btnOutput.removeActionListener(DefaultResultsViewer.this);
    }
    m_btnOutput = null;
    
    if (m_btnTable != null) {
      m_btnTable.setToolTipText(null);
      m_btnTable.removeActionListener(DefaultResultsViewer.this);
    }
    m_btnTable = null;
    
    if (m_btnWizard != null) {
      m_btnWizard.setToolTipText(null);
      m_btnWizard.removeActionListener(DefaultResultsViewer.this);
    }
    m_btnWizard = null;
    
    m_log = null;
    m_output = null;
    m_externalWindows = null;
    m_currentView = null;
    m_badKeys = null;
    
    // Runs after m_closing is set, so clearMenus also nulls the actions of the window manager's
    // menu.
    clearMenus();
    getJMenuBar().getActionMap().clear();
    setJMenuBar(null);
    getContentPane().removeAll();
    getRootPane().getActionMap().clear();
    getRootPane().removeAll();
    
    {
      // Strips focus, key and mouse listeners from the frame and then from its focus owner.
      EventListener[] listeners = getListeners(FocusListener.class);
      for (int i = 0; i < listeners.length; i++) {
         removeFocusListener((FocusListener) listeners[i]);
      }
    }

    {
        EventListener[] listeners = getListeners(KeyListener.class);
        for (int i = 0; i < listeners.length; i++) {
           removeKeyListener((KeyListener) listeners[i]);
        }
    }
    
    {
        EventListener[] listeners = getListeners(MouseListener.class);
        for (int i = 0; i < listeners.length; i++) {
           removeMouseListener((MouseListener) listeners[i]);
        }
    }
    
    Component c = getFocusOwner();
    if (c != null) {
    
      {
          EventListener[] listeners = c.getListeners(FocusListener.class);
          for (int i = 0; i < listeners.length; i++) {
             c.removeFocusListener((FocusListener) listeners[i]);
          }
      }

      {
          EventListener[] listeners = c.getListeners(KeyListener.class);
          for (int i = 0; i < listeners.length; i++) {
             c.removeKeyListener((KeyListener) listeners[i]);
          }
      }
      
      {
          EventListener[] listeners = c.getListeners(MouseListener.class);
          for (int i = 0; i < listeners.length; i++) {
             c.removeMouseListener((MouseListener) listeners[i]);
          }
      }
      
    }
    
  }
  
  /**
   * Handles the close of one external view window: the window is unregistered in both maps, so
   * displaying that view again creates a fresh window.
   */
  private void cleanup(WindowEvent we) {

    Window w = we.getWindow();
    w.removeWindowListener(DefaultResultsViewer.this);
    ToolResultView view = (ToolResultView) m_externalWindows.get(w);
    m_externalWindows.remove(w);
    m_windows.remove(view);
    
  }
  
  /**
   * Nulls the actions of every menu in the bar; the window manager's menu is skipped unless
   * closing, because setupMenus adds that same menu again.
   */
  private void clearMenus() {
    
    JMenuBar menuBar = getJMenuBar();
    if (menuBar == null) {
      return;
    }
    int menuCount = menuBar.getMenuCount();
    for (int i = 0; i < menuCount; i++) {
      JMenu menu = menuBar.getMenu(i);
      if (!m_closing 
      && m_windowManager != null 
      && menu == m_windowManager.getMenu()) {
        continue;
      }
      else {
        VisualUtilities.nullActions(menuBar.getMenu(i));
      }
    }
  }
  
  /**
   * Copies only when a view is current and reports that it can copy; otherwise nothing happens.
   */
  public void copy() {
    
    if (m_currentView != null && m_currentView.canCopy()) {
      m_currentView.copy();
    }
    
  }
  
  private JMenu createMenu(String menuname) {
      
      JMenu menu = new JMenu();
      
      VisualUtilities.setup(menu, menuname);
      
      return menu;
      
  }
  
  /**
   * Main entry. The main window is disabled during the build and enabled again on both exit paths.
   */
  public void display(ResultsContentProvider contentProvider,
              String nodeid) {
    
    Main.setEnabled(false);
    m_toolBar = new JToolBar();
    
    m_contentProvider = contentProvider;
    m_nodeid = nodeid;
    
    if (m_desc == null) {
      m_desc = m_nodeid;
    }
    
    if (m_title == null || m_title.equals("")) {
      m_title = RB.getString("titles.results.viewer.results.txt");
    }

    setTitle(MessageFormat.format(
      RB.getString("titles.results.viewer.fmt.txt"),
           m_title,
           m_desc));

    // A node without results opens no viewer: the user is told so, and the window's listeners let
    // it go as a closed one.
    m_views = contentProvider.getViews(nodeid);
    // A node without results opens no viewer: the user is told so, and the window's listeners
    // let it go as a closed one.
    if (m_views.length == 0) {
      Main.setEnabled(true);
      JOptionPane.showMessageDialog(Main.window, MessageFormat.format(
          RB.getString("messages.results.none.fmt.txt"), m_desc), getTitle(),
          JOptionPane.INFORMATION_MESSAGE);
      // The listener is removed first, so the WINDOW_CLOSED event does not run cleanup on a viewer
      // whose menu bar was never built.
      removeWindowListener(this);
      processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
      return;
    }
    // Only the first action gets this viewer; each action still becomes a menu item in setupMenus.
    m_actions = contentProvider.getActions(nodeid);
    
    if (m_actions != null && m_actions.length > 0) {
      m_actions[0].setViewer(this);
    }
    
    // Auto-display views open while m_initializing is true, so display(view) skips per-view menu
    // setup; the first LOG and OUTPUT views are recorded along the way.
    m_initializing = true;
    ToolResultView last = null;
    for (int i = 0; i < m_views.length; i++) {
      if (m_views[i].isAutoDisplay() && canDisplay(m_views[i])) {
        m_views[i].setResultsViewer(DefaultResultsViewer.this);
        display(m_views[i]);
        last = m_views[i];
      }
      if(m_log == null) {
        if (m_views[i].getType().equals("LOG")) {
          m_log = m_views[i];
        }        
      }
      if(m_output==null) {
        if (m_views[i].getType().equals("OUTPUT")) {
          m_output = m_views[i];
        }
      }
    }
    
    getContentPane().add(m_desktopPane);
    setSize(700, 700);
    
    // Without a saved geometry a fixed default geometry string is applied.
    Map userprefs = Main.getUserPrefs();
    String myPref = (String)userprefs.get("Results.WindowGeometry");
    if (myPref == null || myPref.length() == 0) {
      myPref = "0.75x0.75-1-1";
    }
    VisualUtilities.setGeometry(this, myPref);
    m_desktopPane.setVisible(true);
    // The flag is cleared before setupMenus, which returns at once while it is true.
    m_initializing = false;
    setupMenus();
    setupToolBar();
    validate();
    updateActions();
    setVisible(true);

    // m_currentView is reset because display(view) returns early for the current view; if the last
    // view does not become current, each auto-display view is tried until one is selected.
    if (last != null) {
        m_currentView = null;
        display(last);
      if (m_currentView != last) {
        for (int i = 0; i < m_views.length; i++) {
          if (m_views[i].isAutoDisplay() && canDisplay(m_views[i])) {
            m_currentView = null;
            display(m_views[i]);
            if (m_currentView == m_views[i]) {
              break;
            }
          }
        }
      }
    }
    
    // These run after setupToolBar, which creates the two buttons.
    if(m_output==null || !canDisplay(m_output) ){
      m_btnOutput.setEnabled(false);
    }
    if(m_log==null||!canDisplay(m_log)){
      m_btnLog.setEnabled(false);
    }
    Main.setEnabled(true);
    defaultLayout();
  }
  
  protected EMDesktop getDesktopPane() {
    
    return m_desktopPane;
    
  }
  
  /**
   * Tiles all internal frames; a protected hook called once the initial views are open.
   */
  protected void defaultLayout() {
    
    m_desktopPane.tile();
    
  }
  
  private void ignoreException(Exception e) {
    ;
  }
  /**
   * Opens or refocuses one view. A view already open as an internal frame is shown, deiconified
   * and selected, and selection fires internalFrameActivated; an external window is brought to the
   * front. Otherwise a new frame or window is made and the view initialized, and only a view that
   * initialized without error is recorded in m_windows.
   */
  public void display(ToolResultView v) {
    
    if (m_closing) {
      return;
    }
    
    // The current view is already in front, so nothing is redone.
    if (m_currentView == v) {
      return;
    }
      
    if (m_windows.containsKey(v)) {
      Object o = m_windows.get(v);
      if (o instanceof ResultsFrame) {
        // If window is a JInternalFrame...
        ResultsFrame f = (ResultsFrame)o;
        if (!m_initializing) {
          setupMenus();
          setupToolBar();
          v.setupMenu(getJMenuBar());
          v.setToolBar(m_toolBar);
        }
        f.setVisible(true);
        f.toFront();
        // A veto of deiconify or selection is ignored and the frame stays as it is.
        try {
          f.setIcon(false);
          f.setSelected(true);
        } catch (PropertyVetoException e) {
          ignoreException(e);
        }
        return;
      } else if (o instanceof Window) {
        // Otherwise, window is a separate Window
        Window w = (Window) o;
        w.toFront();
        return;
      }
    }
    
    v.setResultsViewer(this);
    Object window = null;
    ResultsFrame resultsFrame = null;
    v.setContentProvider(m_contentProvider);
    // External views supply their own window after init; every other view gets a ResultsFrame on
    // the desktop.
    if (!(v instanceof ExternalResultView)) {
      resultsFrame = new ResultsFrame(v);
      window = resultsFrame;
      resultsFrame.getContentPane().add(v);
      m_desktopPane.add(resultsFrame, Utility.ONE);
      v.setContentProvider(m_contentProvider);
      resultsFrame.addInternalFrameListener(this);
      // During initial load the per-view menu setup waits until the menus are built.
      if (!m_initializing) {
        setupMenus();
        setupToolBar();
        v.setupMenu(getJMenuBar());
        v.setToolBar(m_toolBar);
      }
    }
    
    try {
        
      v.init();

      if (v instanceof ExternalResultView) {
        window = ((ExternalResultView)v).getWindow();
        ((Window) window).addWindowListener(DefaultResultsViewer.this);
        if (m_externalWindows != null) {
          m_externalWindows.put(window, v);
        }
      } else {
        resultsFrame.setFrameIcon(v.getIcon());
        resultsFrame.setTitle(v.getDescription());
        resultsFrame.setVisible(true);
      }

    } catch (ResultViewException e) {
      
      // ID 0: no observations in the data
      if (e.getID() == 0) {
        if (!m_badKeys.containsKey(e.getInfo())) {
          // Each of ids 0, 1 and 2 shows its message once per info key; with any other id nothing
          // is shown, but the view is still discarded below.
          JOptionPane.showMessageDialog(
              DefaultResultsViewer.this,
              RB.getString("messages.results.zeroobsindata.txt"),
              RB.getString("titles.exceptions.general.txt"),
              JOptionPane.ERROR_MESSAGE);
          m_badKeys.put(e.getInfo(), e);
        }
      } 
      
      // ID 1: required variables not found in the data
      if (e.getID() == 1) {
        if (!m_badKeys.containsKey(e.getInfo())) {
          m_badKeys.put(e.getInfo(), e);
          JOptionPane.showMessageDialog(
              DefaultResultsViewer.this,
              RB.getString("messages.results.varnotfoundindata.txt"),
              RB.getString("titles.exceptions.general.txt"),
              JOptionPane.ERROR_MESSAGE);
        }
      } 
      
      // ID 2: other failure, the info text is shown as the message
      if (e.getID() == 2) {
        if (!m_badKeys.containsKey(e.getInfo())) {
          m_badKeys.put(e.getInfo(), e);
          JOptionPane.showMessageDialog(
              DefaultResultsViewer.this,
              e.getInfo(),
              RB.getString("titles.exceptions.general.txt"),
              JOptionPane.ERROR_MESSAGE);
        }
      } 
      
      // A failed view loses its frame, is marked bad so its menu item is disabled, and is
      // terminated before the menus are rebuilt.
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
      // The error text ends with the view's description, so the user sees which view could not be
      // loaded.
      JOptionPane.showMessageDialog(
          DefaultResultsViewer.this,
          RB.getString("messages.results.outofmemory.txt")+" "+v.getDescription(),
          RB.getString("titles.exceptions.general.txt"),
          JOptionPane.ERROR_MESSAGE);
      discardFrame(resultsFrame);
      v.term();
      m_badViews.add(v);
      if (!m_initializing) {
        setupMenus();
        setupToolBar();
      }
      return;
    } catch (Throwable e) {
      // Any other failure goes to the shared exception handler and the view is dropped in the same
      // way.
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

    if (m_windows != null) {
      m_windows.put(v, window);
    }
    
  }

  /**
   * External views have no ResultsFrame, so a null frame is a no-op.
   */
  private void discardFrame(ResultsFrame f) {
    if (f != null) {
      f.removeInternalFrameListener(this);
      f.dispose();
      m_desktopPane.remove(f);
    }
  }

  /**
   * Logs at finest level when the viewer is garbage collected.
   */
  protected void finalize() throws Throwable {
	  logger.finest("DefaultResultsViewer - finalize()");
    super.finalize();
  }
  
  /**
   * Loads "<name>.gif" at size 16 through ImageLoader.
   */
  private ImageIcon getImageIcon(String imageFileName) {
    
    Image image =
      ImageLoader.getIcon(imageFileName + ".gif", 16);
    
    return new ImageIcon(image); 

  }
  
  public String getNode() {
    
    return m_nodeid;
    
  }
  
  /**
   * Returns null when no object is stored under the name.
   */
  public Object getUserObject(String name) {
    
    if (m_userObjects.containsKey(name)) {
      return m_userObjects.get(name);
    } else {
      return null;
    }
    
  }
  
  /**
   * The activated frame's view becomes current; once initialization is over the menus and toolbar
   * are rebuilt for it, it is notified, and its viewer where clause is applied again.
   */
  public void internalFrameActivated(InternalFrameEvent ev) {
  
    if (m_closing) {
      return;
    }
    
    ResultsFrame f = (ResultsFrame)ev.getSource();
    m_currentView = f.getResultView();
    if (!m_initializing) {
      setupMenus();
      setupToolBar();
      m_currentView.setupMenu(getJMenuBar());
      m_currentView.setToolBar(m_toolBar);
      m_currentView.activated();
      String tmpWhere = 
          m_currentView.getViewerWhereClause();
      m_currentView.setWhereClause(tmpWhere);
    }
    validate();
    updateActions();
  
  }
  
  /**
   * Records the closing view's graph file name for the header write and turns off graph
   * persistence for views that support the graph wizard.
   */
  public void internalFrameClosed(InternalFrameEvent ev) {
      if(ev.getInternalFrame() instanceof ResultsFrame){
          ToolResultView view=
              ((ResultsFrame)ev.getInternalFrame()).getResultView();
          customGraphFile = view.getCustomGraphFileName();
          if (view != null && view.supportsGraphWizard()) {
              view.setPersistGraph(false);
          }
      }
  }
  
  public void internalFrameClosing(InternalFrameEvent ev) {
      if(ev.getInternalFrame() instanceof ResultsFrame){
          ToolResultView view=
              ((ResultsFrame)ev.getInternalFrame()).getResultView();
          customGraphFile = view.getCustomGraphFileName();
          if (view != null && view.supportsGraphWizard()) {
              view.setPersistGraph(false);
          }

      }
  }
 
  /**
   * With no current view, updateActions disables print, copy, table and wizard until another frame
   * is activated.
   */
  public void internalFrameDeactivated(InternalFrameEvent ev) {
  
    if (m_currentView != null) {
      m_currentView.deactivated();
    }
    
    m_currentView = null;
    updateActions();
    
  }
  
  public void internalFrameDeiconified(InternalFrameEvent ev) {}
  public void internalFrameIconified(InternalFrameEvent ev) {}
  public void internalFrameOpened(InternalFrameEvent ev) {}
  
  /**
   * Prints only when a view is current and reports that it can print.
   */
  public void print() {
    
    if (m_currentView != null && m_currentView.canPrint()) {
      m_currentView.print();
    }
    
  }
  
  public void refresh(ToolResultView v) {
    
  }

  /**
   * Rebuilds the whole menu bar in the order File, Edit, Actions (only when actions exist), View,
   * Window. It does nothing while initializing or closing.
   */
  protected void setupMenus() {
    
    if (m_initializing || m_closing) {
      return;
    }
    
    clearMenus();
    
    JMenu fileMenu   = createMenu(RB.getString("menus.results.file.txt"));
      
    // The previous Close item loses its listener before a new one replaces it.
    if (m_closeMenuItem != null) {
      m_closeMenuItem.getActionMap().clear();
      m_closeMenuItem.removeActionListener(DefaultResultsViewer.this);
    }
    
    m_editMenu   = createMenu(RB.getString("menus.results.edit.txt"));      
    JMenu actionsMenu = null;
    if (m_actions != null && m_actions.length > 0) {    
      actionsMenu = createMenu(RB.getString("menus.results.actions.txt"));      
    }
    m_viewMenu   = createMenu(RB.getString("menus.results.view.txt"));      
    
    JMenuBar mb = getJMenuBar();
    if (mb != null) {
      mb.getActionMap().clear();
    }
    setJMenuBar(null);
    mb = new JMenuBar();
    mb.add(fileMenu);
    MiningWorkspace ws = null;
    // Action listeners get a workspace only when the provider is interactive; otherwise they get
    // null.
    if (m_contentProvider instanceof InteractiveResultsContentProvider) {
      ws = ((InteractiveResultsContentProvider) m_contentProvider).getWorkspace();
    }
    {
          JMenuItem edit_menuItem = new JMenuItem(m_copyAction);
          m_editMenu.add(edit_menuItem);
      
      mb.add(m_editMenu);
    }

    // Old action listeners are disposed so each rebuild leaves one listener per action.
    if (m_toolresultactions != null) {
        for (int i = 0; i < m_toolresultactions.size(); i++) {
            ((ToolResultActionListener) m_toolresultactions.get(i))
                    .dispose();
        }
        m_toolresultactions.clear();
    }
    
    if(actionsMenu!=null) {
      for (int i = 0; i < m_actions.length; i++) {
        ToolResultAction action = m_actions[i];
        JMenuItem actionMenu = new JMenuItem(m_actions[i].getDescription());
        actionsMenu.add(actionMenu);
        ToolResultActionListener listener = new ToolResultActionListener(action, ws, m_nodeid, actionMenu);
        actionMenu.addActionListener(listener);
        m_toolresultactions.add(listener);
      }
      mb.add(actionsMenu);
    }
    mb.add(m_viewMenu);
    mb.add(m_windowManager.getMenu());
    setJMenuBar(mb);
    
    m_closeMenuItem = new JMenuItem(getImageIcon("CloseWindow"));
    VisualUtilities.setup(m_closeMenuItem,RB.getString("menus.results.close.txt"));
    m_closeMenuItem.addActionListener(DefaultResultsViewer.this);
    fileMenu.add(m_closeMenuItem);

    JMenuItem itemPrint = new JMenuItem(m_printAction);
    VisualUtilities.setup(itemPrint,RB.getString("menus.results.print.txt"));
    // Print is inserted at index 0, above Close.
    fileMenu.add(itemPrint, 0);
   
    addViewMenuItems(m_viewMenu);
  }
  
  /**
   * Clears and refills the toolbar: log, output, print, table and wizard, with separators between
   * them. Only the print button is recreated on each call. The toolbar goes in the NORTH slot of
   * the content pane, with the desktop added without a constraint.
   */
  public void setupToolBar() {
    
    m_toolBar.removeAll();
    m_toolBar.getActionMap().clear();
    if (m_btnLog == null) {
      m_btnLog = new JButton(getImageIcon("Log"));
      m_btnLog.setMargin(new Insets(0,0,0,0));
      m_btnLog.setToolTipText(RB.getString("results.log.tooltip.txt"));
      m_btnLog.addActionListener(DefaultResultsViewer.this);
    }
    if (m_btnOutput == null) {
      m_btnOutput = new JButton(getImageIcon("OutputGray"));
      m_btnOutput.setMargin(new Insets(0,0,0,0));
      m_btnOutput.setToolTipText(RB.getString("results.output.tooltip.txt"));
      m_btnOutput.addActionListener(DefaultResultsViewer.this);
    }
    JButton btnPrint = new ActionButton(m_printAction);
    btnPrint.setToolTipText(RB.getString("results.print.tooltip.txt"));
    if (m_btnTable == null) {
      m_btnTable = new JButton(m_tableViewerAction);
      m_btnTable.setIcon(new ImageIcon(ImageLoader.getIcon("DataSet.gif", 16)));
      m_btnTable.setText(null);
      m_btnTable.setToolTipText(RB.getString("results.table.tooltip.txt"));
      m_btnTable.setMargin(new Insets(0,0,0,0));
    }
    if (m_btnWizard == null) {
      m_btnWizard = new JButton(m_graphWizardAction);
      m_btnWizard.setIcon(new ImageIcon(ImageLoader.getIcon("Wizard.gif", 16)));
      m_btnWizard.setText(null);
      m_btnWizard.setMargin(new Insets(0,0,0,0));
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
  
  public void setUserObject(String name, Object o) {
    
    m_userObjects.put(name, o);
    
  }
  
  public void showGraphWizard() {
    
    if (m_currentView != null && m_currentView.supportsGraphWizard()) {
      m_currentView.showGraphWizard();
    }
    
  }
  
  /**
   * Prefers the DATA view whose description matches the sample-table text, ignoring case, and
   * opens it. Without one, it asks the current view to show its table when it supports that.
   */
  public void showTable() {
    
    String sampleTableDesc = "Sample Table";
    try {
        sampleTableDesc = VisualUtilities.RB.getString("views.descriptions.sample.fmt.txt");
    } catch (Throwable t ) {
        ;
    }
    ToolResultView sampleDataViewer = null;
    for (int i = 0; i < m_views.length; i++) {
      if (m_views[i].getType().equals("DATA")
      && m_views[i].getDescription().equalsIgnoreCase(sampleTableDesc)) {
        sampleDataViewer = m_views[i];
        break;
      }
    }
    
    if (sampleDataViewer != null) {
      display(sampleDataViewer);
    }
    else {
      if (m_currentView != null && m_currentView.supportsTableView()) {
        m_currentView.showTable();
      }
    }

  }
  
  /**
   * Each action is enabled only when a view is current and supports it, so a null current view
   * disables all four.
   */
  private void updateActions() {
    m_printAction.setEnabled(m_currentView != null && m_currentView.canPrint());
    m_copyAction.setEnabled(m_currentView != null && m_currentView.canCopy());
    m_graphWizardAction.setEnabled(m_currentView != null && m_currentView.supportsGraphWizard());
    m_tableViewerAction.setEnabled(m_currentView != null && m_currentView.supportsTableView());
  }
 
  /**
   * Points DMSAction's window at its log and runs its UPDATE action.
   */
  public void updateLog() {
    DMSAction.window = DMSAction.log;
    DMSAction.UPDATE.execute();
  }
  
  /**
   * Writes the graph header for the active project's session: an XML declaration and the recorded
   * graph file. Any exception, such as a missing project, is logged at finest level and ignored.
   */
  public void writeHeader() {
    
    try {
      String sessionId = Main.getActiveProject().getSession().getID();
      Main.getActiveProject().savePersistentGraphs(sessionId, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>", customGraphFile);
    } catch (Exception e) {
      logger.finest("ignore null point exception");
    }
  }
  
  /**
   * Writes the graph footer with an empty string for the same session and file; failures are
   * logged and ignored.
   */
  protected void writeFooter(){
      try {
          String sessionId = Main.getActiveProject().getSession().getID();
          Main.getActiveProject().writeGraphFooter(sessionId, "", customGraphFile);
      } catch (Exception e) {
          logger.finest("ignore null point exception");
      }
  }
  
  public void windowActivated(WindowEvent we) {
    ;
  }
  
  /**
   * An external window's close unregisters only that window; any other window close runs the full
   * cleanup. Once cleanup has nulled the map, nothing happens.
   */
  public void windowClosed(WindowEvent we) {
    
    Window w = we.getWindow();

    if (m_externalWindows != null) {
      if (m_externalWindows.containsKey(w)) {
        cleanup(we);
      } 
      else {
        cleanup();
      }
    }
  }
  
  /**
   * An external window's close only unregisters it. For this frame, the current view's graph file
   * is captured before cleanup nulls m_currentView, and the header is written before cleanup and
   * the footer after it.
   */
  public void windowClosing(WindowEvent we) {
  
    Window w = we.getWindow();

    if (m_externalWindows != null && m_externalWindows.containsKey(w)) {
      cleanup(we);
      return;
    }

    if (m_currentView != null) {
        customGraphFile = m_currentView.getCustomGraphFileName();
    }

    writeHeader();

    if (m_externalWindows != null) {
      if (m_externalWindows.containsKey(w)) {
        cleanup(we);
      } 
      else {
        cleanup();
      }
    }
    
    writeFooter();
    // The frame is hidden and disposed only after cleanup has removed its own window listener.
    setVisible(false);
    dispose();

  }
  
  public void windowDeactivated(WindowEvent we) {
    ;
  }
  
  public void windowDeiconified(WindowEvent we) {
    ;
  }
  
  public void windowIconified(WindowEvent we) {
    ;
  }
  
  public void windowOpened(WindowEvent we) {
    ;
  }
  
}
