/*
 * Builds and manages the main window's contents: a banner above a center area that shows either a
 * watermark placeholder or a tabbed pane holding one item tree per configured tab id. Tab ids come
 * from metadata when the class loads, or from a default order. Each tab's JTree and its item event
 * adapter are built lazily: getRoot queues a creator runnable that runs on the event thread.
 * Opening an environment registers listeners, sets the title, and rebuilds the tabs and navigation
 * panel; closing it reverses those steps. Tab and tree selection both end in
 * processRiskItemChange, which sends an ItemEvent to the listeners registered through
 * ItemSelectable.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.event.ActionEventAdapter;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.CommandList;
import com.ralnoro.analytics.risk.c_swing.commands.ItemEventCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RiskItemRunnable;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsFCMPFunctionToolCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsFCMPModelToolCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItemFactory;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItemRenderer;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItemTreeModel;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as an ItemSelectable whose selected objects are those of the current tab's tree, so
 * listeners can query the builder itself when an event arrives.
 */
public class MainWindowBuilder extends JWindowBuilder implements ItemSelectable {

  /**
   * Supplies the application name, title pattern, tab labels and error message templates used
   * below.
   */
  private static final ResourceBundle RB = ResourceManager.getResourceBundle(MainWindowBuilder.class);
  private static final String RBKEY_L = "MainWindowBuilder.";

  /**
   * Ordered tab ids shared by all instances; position i in this list is assumed to be tab index i
   * in the tabbed pane, because refreshTabContents adds tabs in this order.
   */
  private static com.ralnoro.analytics.risk.c_shared.util.Enum _tabs;

  /**
   * Semicolon-separated id list, here
   * "Analysis;Portfolios;MarketData;RiskModels;ReportGallery;Configuration". Because static
   * initializers run in textual order, it is assigned before the static block below reads it.
   */
  public static final String DEFAULT_TAB_ORDER = getAnalysisTabName() + ";" + getPortfoliosTabName() + ";" + getMarketDataTabName() + ";"
      + getRiskModelsTabName() + ";" + getReportGalleryTabName() + ";" + getConfigurationTabName();

  /**
   * Placeholder shown in the center while no environment is open; built once and reused on every
   * clear.
   */
  JWatermarkPanel _emptyPanel = null;
  static {
    // A metadata lookup failure is printed and treated as an absent property, so the default order
    // is used.
    String tabs = null;
    try {
      tabs = MetaData.getProperty("MainWindowBuilder.tabs");
    } catch (MetaDataException e) {
      tabs = null;
      e.printStackTrace();
    }
    if ((tabs != null)) {
      _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum(tabs);
    } else {
      _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum(DEFAULT_TAB_ORDER);
    }
  }

  /**
   * Current environment; null while none is open, which makes processTabSelection fall back to the
   * placeholder.
   */
  private Environment _environment;
  /**
   * Head of an AWTEventMulticaster chain; null means no listeners, and the fire methods then do
   * nothing.
   */
  private ItemListener _itemListener;
  /**
   * Maps a tab id to the JTreeItemEventAdapter wrapping that tab's JTree; an entry appears only
   * after a creator has built the tree.
   */
  private Map _jtreeItemEventAdapters;
  /**
   * One renderer instance is shared by every tab tree.
   */
  private RiskItemRenderer _riskItemRenderer = new RiskItemRenderer();
  private MainWindowTabbedPane _tabbedPane;
  private JPanel _mainPanel;

  /**
   * Shows the item popup for a tree click. The popup trigger can arrive on press or on release, so
   * the flag makes sure only one popup is scheduled per click.
   */
  private MouseListener _treePopupMouseListener = new MouseAdapter() {

    // Set once a popup has been scheduled, so the matching release does not schedule a second one.
    private boolean _processed;

    public void mousePressed(MouseEvent e) {
      if (e.isPopupTrigger() && (!_processed)) {
        _processed = true;
        final MouseEvent evt = e;
        // Deferred so the tree finishes its own mouse handling before the selection changes and
        // the menu appears.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            processTreePopup(evt);
          }
        });
      }
    }

    public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger() && (!_processed)) {
        _processed = true;
        final MouseEvent evt = e;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            processTreePopup(evt);
          }
        });
      }
      // Reset after every release so the next click can open a popup again.
      _processed = false;
    }
  };

  private PropertyChangeListener _variableListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent e) {
    }
  };

  /**
   * Created on the first setCurrentEnvironment and removed in closeCurrentEnvironment; null means
   * it is not registered with the session.
   */
  protected PropertyChangeListener _sessionListener = null;
  protected JTabbedPaneItemEventAdapter _tabbedAdapter = null;
  /**
   * Created lazily by setCurrentEnvironment or getFindTool; its item list is reset whenever the
   * environment changes.
   */
  ToolBarFind _toolBarFindComponent = null;
  private View _view;

  /**
   * Creators waiting to build trees. Access is synchronized on the list because getRoot can add to
   * it from any thread while the event thread drains it.
   */
  private List _treeItemEventAdapterCreators = new ArrayList();

  /**
   * The view supplies the session, the popup action loader and the command context used by the
   * trees.
   */
  public MainWindowBuilder(View view) {
    _jtreeItemEventAdapters = new HashMap();
    _view = view;
  }

  /**
   * Builds the pane on first use, and again after destroyTabs has nulled the field. Its navigation
   * panel comes from whatever environment is current at that moment. The listener reacts only to
   * SELECTED, so deselecting the previous tab triggers nothing.
   */
  protected MainWindowTabbedPane getTabbedPane() {
    if (_tabbedPane != null) {
      return _tabbedPane;
    }

    Environment env = getCurrentEnvironment();
    _tabbedPane = new MainWindowTabbedPane(null, createNavigationComponent(env));

    _tabbedPane.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        if (ItemEvent.SELECTED == event.getStateChange()) {
          processTabSelection(event);
        }
      }
    });
    return _tabbedPane;
  }

  protected Component createContents() {
    // Must run before the add below, because setActiveComponent is what creates _mainPanel on its
    // first call.
    createMainPanelWithNoTabbedPane();
    add(BorderLayout.CENTER, _mainPanel);
    return _mainPanel;
  }

  /**
   * Resets the title to the bare application name and puts the placeholder in the center.
   */
  protected void createMainPanelWithNoTabbedPane() {
    setTitle(getApplicationName());
    clearMainPanelContents();
  }

  protected Component clearMainPanelContents() {
    if (_emptyPanel == null) {
      _emptyPanel = new JWatermarkPanel(new BorderLayout());
      _emptyPanel.setWatermark(createWatermark());
    }
    // Any exception from setActiveComponent is ignored, so the placeholder is still returned.
    try {
      setActiveComponent(_emptyPanel);
    } catch (Exception e) {
    }
    return _emptyPanel;
  }

  protected void fireItemStateChange(ItemEvent e) {
    if (_itemListener != null) {
      _itemListener.itemStateChanged(e);
    }
  }

  protected void processRiskItemChange(RiskItem item) {
    // Fires an item event that alerts listeners to a risk item selection change.
    if (_itemListener != null) {
      // The builder is the event source, so listeners can call getSelectedObjects on it. The item
      // is null when the tab's tree has no selection.
      ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED);
      fireItemStateChange(e);
    }
  }

  protected void processTabSelection(ItemEvent event) {
    // This method call sequence takes place when a tab is selected on the main window.

    MainWindowTabbedPane tabbedPane;
    // A null event comes from refreshTabContents, which reprocesses the current tab directly.
    if (event != null) {
      tabbedPane = (MainWindowTabbedPane) event.getItemSelectable();
    } else {
      tabbedPane = getTabbedPane();
    }

    int tabCount = tabbedPane.getTabCount();
    // With no tabs or no selection there is nothing to show.
    if (tabCount == 0) {
      return;
    }
    int index = tabbedPane.getSelectedIndex();
    if (index == -1) {
      return;
    }
    if (tabCount < index) {
      index = 0;
    }
    if (_tabs.size() < index) {
      index = 0;
    }
    // Relies on tab order matching _tabs. For example, index 2 gives "MarketData" under the
    // default order.
    String id = _tabs.valueOf(index);
    JPanel tab = (JPanel) tabbedPane.getSelectedComponent();

    Environment env = getCurrentEnvironment();
    // Without an environment, the placeholder replaces the tabs.
    if (env == null) {
      clearMainPanelContents();
      return;
    }

    // True only on the first visit, when the tab's placeholder label is swapped for its tree. Only
    // then is the pane's container reinstalled in the center.
    if (addTabContents(id, tab)) {
      setActiveComponent(tabbedPane.getContainer());
    }

    // Get the JTree component and the selected risk item.

    ItemEventAdapter adapter = getTreeItemEventAdapter(id);
    Object[] o = adapter.getSelectedObjects();
    // Uses the first selected object, or null when the selection is empty.
    RiskItem item = (o == null || o.length <= 0) ? null : (RiskItem) o[0];

    processRiskItemChange(item);
  }

  /**
   * Adds the JTree contents to the specified tab's contents pane.
   */

  protected boolean addTabContents(String tabID, JPanel tab) {
    // A JLabel in the center slot marks a tab that refreshTabContents has filled with a
    // placeholder but whose tree is not installed yet. After installation the center holds a
    // panel, so later calls return false and the tree is added just once.
    Component centerComponent = null;
    ItemEventAdapter adapter = getTreeItemEventAdapter(tabID);
    BorderLayout b = (BorderLayout) tab.getLayout();

    centerComponent = b.getLayoutComponent(BorderLayout.CENTER);
    if (centerComponent instanceof JLabel) {
      JTree tree = (JTree) adapter.getEventSource();
      JWatermarkPanel treePanel = new JWatermarkPanel(new BorderLayout());
      // The tree sits in a transparent scroll pane inside two watermark panels, so the watermark
      // image shows behind the rows.
      JScrollPane treeScrollPane = new JScrollPane(tree);
      treeScrollPane.setOpaque(false);
      treeScrollPane.getViewport().setOpaque(false);
      treePanel.add(treeScrollPane, BorderLayout.CENTER);
      JWatermarkPanel containerPanel = new JWatermarkPanel(new BorderLayout());
      containerPanel.add(treePanel, BorderLayout.CENTER);
      // A failure while setting the watermark or transparency is swallowed, so the tree is still
      // added to the tab.
      try {
        treePanel.setWatermark(createWatermark());
        tree.setOpaque(false);
      } catch (Exception e) {
      }
      // A fresh BorderLayout is installed so the container panel becomes the registered center
      // component that later checks read.
      tab.setLayout(new BorderLayout());
      tab.add(containerPanel, BorderLayout.CENTER);
      return true;
    }
    return false;
  }

  protected JComponent createBannerComponent() {
    // Builds the branding from three icons named in metadata. Any failure yields a transparent
    // one-space label, so the north slot is never empty.
    try {
      Icon risk = ImageCache.getIcon(MetaData.getProperty("Branding.left.icon"));
      Icon sas = ImageCache.getIcon(MetaData.getProperty("Branding.right.icon"));
      Icon bottom = ImageCache.getIcon(MetaData.getProperty("Branding.bottom.icon"));
      RiskDimensionsBranding branding = new RiskDimensionsBranding(risk, sas, bottom);
      return branding;
    } catch (Exception e) {
      JLabel blank = new JLabel(" ");
      blank.setOpaque(false);
      return blank;
    }
  }

  protected JComponent createNavigationComponent(Environment env) {
    // The palette for the given environment, wrapped in a transparent scroll pane; it is passed to
    // the pane's constructor and replaced by setCurrentEnvironment on every environment change.
    JWatermarkPanel navPanel = new JWatermarkPanel(new BorderLayout());
    NewPalette palette = new NewPalette(env);
    palette.createComponent(navPanel);

    JScrollPane scrollPane = new JScrollPane(navPanel);
    scrollPane.setOpaque(false);

    scrollPane.getViewport().setOpaque(false);
    return scrollPane;
  }

  protected Image createWatermark() {
    // Returns null when the metadata lookup fails; the failure is printed.
    Image watermark = null;
    try {
      watermark = ImageCache.getImage(MetaData.getProperty("Branding.squares.icon"));
    } catch (MetaDataException e) {
      e.printStackTrace();
    }

    return watermark;
  }

  /**
   * Selects the tree row under the mouse and shows the popup menu for the selected risk item.
   * 
   */
  protected void processTreePopup(MouseEvent e) {
    JTree tree = (JTree) e.getSource();
    // The row under the cursor is selected first, so getSelectedObjects on the current tab returns
    // the clicked item. A point outside any row gives -1.
    int row = tree.getRowForLocation(e.getX(), e.getY());
    tree.setSelectionRow(row);

    Object[] o = getSelectedObjects();
    if ((o != null) && (o.length > 0)) {
      RiskItem item = (RiskItem) o[0];
      ActionLoader actionLoader = _view.getActionLoader();
      // The menu key is the item's object type plus ".menu", for example "Analysis.menu". A null
      // menu means nothing is shown.
      JPopupMenu menu = actionLoader.loadJPopupMenu(item.getObjectType() + ".menu", item);
      if (menu != null) {
        menu.show(tree, e.getX(), e.getY());
      }
    }

  }

  protected void processWindowEvent(WindowEvent e) {
  }

  /**
   * Closes both tool windows, then the open non-modal prompts of the four listed classes. Each
   * step's failure is ignored so the remaining steps still run.
   */
  public void closeLibUseWindows() {
    try {
      ToolsFCMPModelToolCommand.closeTool();
    } catch (Exception e) {
    }
    ;
    try {
      ToolsFCMPFunctionToolCommand.closeTool();
    } catch (Exception e) {
    }
    ;

    Class nonModalPromptClasses[] = { TableOpenPrompt.class, TableViewerPrompt.class, OLAPTableViewPrompt.class, ReportPrompt.class };
    for (int i = 0; i < nonModalPromptClasses.length; i++) {
      try {
        ((PromptManager) PromptManager.getInstance()).closePrompts(nonModalPromptClasses[i]);
      } catch (Exception e1) {
      }
    }
  }

  /**
   * Releases the pane and nulls the field, so the next getTabbedPane builds a new one.
   */
  protected void destroyTabs() {
    if (_tabbedPane != null) {
      _tabbedPane.destroy();
      _tabbedPane = null;
    }
  }

  protected void destroyTrees() {
    // Pending creators are dropped first so none of them builds a tree after the trees below are
    // torn down.
    if (_treeItemEventAdapterCreators != null) {
      _treeItemEventAdapterCreators.clear();
    }
    if (_jtreeItemEventAdapters != null) {
      Iterator keys = _jtreeItemEventAdapters.keySet().iterator();
      if (keys != null) {
        while (keys.hasNext()) {
          String tabName = (String) keys.next();
          // Keys come from the adapter map, so getRoot finds an adapter and queues no new creator.
          // Each model is destroyed and each tree emptied, with failures printed and the loop
          // continued.
          JTree tree = getTree(tabName);
          if (tree != null) {
            RiskItemTreeModel model = (RiskItemTreeModel) tree.getModel();
            try {
              model.destroy();
            } catch (Exception e) {
              e.printStackTrace();
            }
            try {
              tree.removeAll();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

      }
      _jtreeItemEventAdapters.clear();
    }
  }

  /**
   * Undoes setCurrentEnvironment: resets the title, unregisters listeners, destroys tabs and
   * trees, disables the find combo, closes tool windows and prompts, and shows the placeholder.
   */
  public void closeCurrentEnvironment() {

    // Reset title bar.

    setTitle(getApplicationName());
    if (_sessionListener != null) {
      getView().getSession().removePropertyChangeListener(_sessionListener);
      _sessionListener = null;
    }
    destroyTabs();
    destroyTrees();
    if (_toolBarFindComponent != null) {
      _toolBarFindComponent.resetItemList();
      _toolBarFindComponent.getToolbarFindObjectTypeJComboBox().setEnabled(false);
    }

    // get the environment variables, and remove the property change listener
    if (_environment != null) {
      try {
        if (_environment.getVariables() != null) {
          _environment.getVariables().removePropertyChangeListener(_variableListener);
        }
      } catch (Exception ee) {
      }
    }

    closeLibUseWindows();

    // Cleared after the windows close and before the rebuild, so getCurrentEnvironment already
    // returns null while the placeholder is built.
    _environment = null;

    // rebuild the mainpanel for the main window tabs
    createMainPanelWithNoTabbedPane();
  }

  /**
   * Accepts null, in which case the name and path in the title stay empty and the placeholder is
   * shown. Checked exceptions are wrapped in a RuntimeException; runtime exceptions are rethrown
   * unchanged.
   */
  public void setCurrentEnvironment(Environment environment) {
    try {
      // Registered once per open environment, because closeCurrentEnvironment nulls it.
      if (_sessionListener == null) {
        _sessionListener = new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent e) {
            sessionChange(e);
          }
        };
        getView().getSession().addPropertyChangeListener(_sessionListener);
      }

      String fullName = "";
      String path = "";
      _environment = environment;
      if (_environment != null) {
        _environment.getVariables().addPropertyChangeListener(_variableListener);
        fullName = _environment.getNameWithLibRef().replace("WORK", "WORK");
        path = _environment.getPath();
      }
      // The title pattern receives, in order, the application name, the environment name, the host
      // taken from the session's file system, and the environment path.
      MessageFormat format = ResourceManager.getMessageFormat(RB.getString("MainWindowBuilder.title"));
      String hostName = getView().getSession().getFileSystem().toString();
      setTitle(format.format(new Object[] { getApplicationName(), fullName, hostName, path }));

      // Empties the adapter map so getRoot builds each tab's tree again for the new environment.
      _jtreeItemEventAdapters.clear();
      if (_environment == null) {
        clearMainPanelContents();
      } else {
        // refreshTabContents goes through getTabbedPane, so _tabbedPane is non-null by the time
        // replaceEast runs.
        refreshTabContents();
        _tabbedPane.replaceEast(createNavigationComponent(_environment));
      }

      // The existing find tool is reused. Its type combo is enabled only while an environment is
      // open.
      if (_toolBarFindComponent == null) {
        _toolBarFindComponent = new ToolBarFind(this);
        _toolBarFindComponent.activateFindObjectToolBarComponents();
      } else {
        _toolBarFindComponent.resetItemList();
      }
      _toolBarFindComponent.getToolbarFindObjectTypeJComboBox().setEnabled((_environment != null));
    } catch (Exception e) {
      RuntimeException re = (e instanceof RuntimeException) ? ((RuntimeException) e) : new RuntimeException(e);
      throw re;
    }
  }

  protected void refreshTabContents() {
    // Reuses the pane only when it already has one tab per id. For example, 6 tabs against 6 ids
    // are reused, while 4 tabs against 6 ids make the pane be destroyed and rebuilt with count
    // forced to 0.
    MainWindowTabbedPane tabbedPane = getTabbedPane();
    int count = tabbedPane.getTabCount();
    if (count != _tabs.size() && count > 0) {
      destroyTabs();
      tabbedPane = getTabbedPane();
      count = 0;
    }
    boolean newTabs = (count == 0);

    for (java.util.Iterator iterator = _tabs.iterator(); iterator.hasNext();) {
      // Lower case first character of name.
      String name = (String) iterator.next();
      if (newTabs) {
        // Only new tabs get a localized label. For example, "MarketData" becomes "marketData" and
        // the label key becomes "MainWindowBuilder.tab.marketData.label".
        name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        name = RB.getString("MainWindowBuilder.tab." + name + ".label");
      }
      if (newTabs) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        panel.add(new JLabel());
        tabbedPane.add(name, panel);
      } else {
        // Existing tabs are looked up by raw id, since the label translation applies only to newly
        // added tabs.
        JPanel panel = (JPanel) tabbedPane.getTabAt(name);
        panel.setLayout(new BorderLayout());
        panel.setOpaque(false);
        // A new placeholder label in the center makes addTabContents install a tree again when the
        // tab is next processed.
        panel.add(new JLabel());
      }
    }
    setActiveComponent(tabbedPane.getContainer());
    if (newTabs) {
      // New tabs start on the first tab. Existing tabs keep their selection and are reprocessed
      // directly through processTabSelection(null).
      tabbedPane.setSelectedIndex(0);
    } else {
      processTabSelection(null);
      tabbedPane.replaceEast(null);
    }

    // After refreshing the tabbed pane contents, get the root of each tab. For tabs without a tree yet, getRoot creates a
    // TreeItemEventAdapterCreator that builds the tab's tree.
    for (java.util.Iterator iterator = _tabs.iterator(); iterator.hasNext();) {
      String name = (String) iterator.next();
      // Queues a tree creator for each tab that does not have a tree yet.
      getRoot(name);
    }
  }

  protected void setActiveComponent(Component component) {
    // The first call creates the main panel with the banner in the north. Later calls only swap
    // the center component and keep the banner.
    if (_mainPanel == null) {
      _mainPanel = new JPanel(new BorderLayout());
      _mainPanel.add(createBannerComponent(), BorderLayout.NORTH);
    } else {
      Component c = ((BorderLayout) _mainPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
      if (c != null) {
        _mainPanel.remove(c);
      }
    }
    _mainPanel.add(component, BorderLayout.CENTER);
  }

  public void setCurrentTabID(int id) {
    getTabbedPane().setSelectedIndex(id);
  }

  public void setCurrentTabName(String name) {
    // The name must be one of the _tabs ids; its list position is used as the tab index.
    setCurrentTabID(_tabs.valueOf(name));
  }

  /**
   * Returns the name of this application to display in the window title.
   * 
   * @return the name of the application
   */
  public static String getApplicationName() {
    return RB.getString("MainWindowBuilder.name");
  }

  /**
   * Returns the short name of this application.
   * 
   * @return the short name of the application
   */
  public static String getApplicationShortName() {
    return RB.getString("MainWindowBuilder.shortname");
  }

  public Environment getCurrentEnvironment() {
    return _environment;
  }

  public int getCurrentTabID() {
    return getTabbedPane().getSelectedIndex();
  }

  public String getCurrentTabName() {
    // Returns null when the selected index is not a position in _tabs, for example -1 when nothing
    // is selected.
    int id = getCurrentTabID();
    if (_tabs.contains(id)) {
      return _tabs.valueOf(id);
    }
    return null;
  }

  /**
   * These ids fill DEFAULT_TAB_ORDER and are the keys that getRoot, getTree and the other tab
   * lookups accept.
   */
  public static String getAnalysisTabName() {
    return "Analysis";
  }

  public static String getConfigurationTabName() {
    return "Configuration";
  }

  public static String getPortfoliosTabName() {
    return "Portfolios";
  }

  public static String getMarketDataTabName() {
    return "MarketData";
  }

  public static String getRiskModelsTabName() {
    return "RiskModels";
  }

  public static String getReportGalleryTabName() {
    return "ReportGallery";
  }

  /**
   * Returns the root node for the named tree. If the tree has not been created the method creates the root node.
   * 
   * @return the root node
   */
  public RiskItem getRoot(String name) {
    // Unknown names are rejected with a localized IllegalArgumentException.
    if (!_tabs.contains(name)) {
      String template = RB.getString("MainWindowBuilder.errmsg.getRoot");
      Object[] args = { name };
      String errmsg = MessageFormat.format(template, args);
      throw new IllegalArgumentException(errmsg);
    }
    ItemEventAdapter adapter = (ItemEventAdapter) _jtreeItemEventAdapters.get(name);
    RiskItem root = null;
    // The root is built and returned at once, while the tree is built later: on the event thread
    // through the command dispatcher, elsewhere through invokeLater. Repeated calls before then
    // build new roots, but only the first creator processed for a name keeps its root.
    if (adapter == null) {
      root = RiskItemFactory.getRiskItemRoot(getCurrentEnvironment(), name);
      TreeItemEventAdapterCreator creator = new TreeItemEventAdapterCreator(name, root);
      if (EventQueue.isDispatchThread()) {
        RiskItemRunnable rir = new RiskItemRunnable(creator);
        CommandDispatcher.dispatchCommand(rir, null, root);
      } else {
        EventQueue.invokeLater(creator);
      }
    } else {
      JTree tree = (JTree) adapter.getEventSource();
      // Once the tree exists, the same root instance comes from its model on every call.
      root = (RiskItem) tree.getModel().getRoot();
    }
    return root;
  }

  /**
   * Returns the root node for the Analysis tree.
   * 
   * @return the root node
   */
  public RiskItem getAnalysisRoot() {
    return getRoot(getAnalysisTabName());
  }

  public JTree getAnalysisTree() {
    return getTree(getAnalysisTabName());
  }

  /**
   * Returns the root node for the Configuration tree.
   * 
   * @return the root node
   */
  public RiskItem getConfigurationRoot() {
    return getRoot(getConfigurationTabName());
  }

  public JTree getConfigurationTree() {
    return getTree(getConfigurationTabName());
  }

  /**
   * Same validation as getRoot, but only checks for an adapter and never queues tree creation.
   */
  public boolean hasTabBeenCreated(String name) {
    if (!_tabs.contains(name)) {
      String template = RB.getString("MainWindowBuilder.errmsg.getRoot");
      Object[] args = { name };
      String errmsg = MessageFormat.format(template, args);
      throw new IllegalArgumentException(errmsg);
    }
    ItemEventAdapter adapter = (ItemEventAdapter) _jtreeItemEventAdapters.get(name);
    return (adapter != null);
  }

  public String getTabName(RiskItem item) {
    // Matches the item's root by identity against each tab's root and returns the first matching
    // id. An unmatched root raises a localized IllegalArgumentException.
    RiskItem root = item.getRoot();
    for (Iterator iterator = getTabNames(); iterator.hasNext();) {
      String key = (String) iterator.next();
      if (getRoot(key) == root) {
        return key;
      }
    }
    String template = RB.getString("MainWindowBuilder.errmsg.getTabName");
    Object[] args = { root };
    String errmsg = MessageFormat.format(template, args);
    throw new IllegalArgumentException(errmsg);
  }

  public Iterator getTabNames() {
    return _tabs.iterator();
  }

  public JTree getTree(String name) {
    // getTreeItemEventAdapter queues creation when needed. Null is returned until the tab's tree
    // has been built.
    ItemEventAdapter adapter = getTreeItemEventAdapter(name);
    if (adapter == null) {
      return null;
    }
    return (JTree) adapter.getEventSource();
  }

  public ItemEventAdapter getTreeItemEventAdapter(String name) {
    // Calls getRoot first so a missing tree gets queued, and so unknown names throw. The result
    // stays null until the creator has run.
    getRoot(name);
    return (ItemEventAdapter) _jtreeItemEventAdapters.get(name);
  }

  /**
   * @hidden
   */
  public View getView() {
    return _view;
  }

  public Object[] getSelectedObjects() {
    // Returns null when the selected tab has no id.
    String name = getCurrentTabName();
    if (name != null) {
      ItemEventAdapter adapter = getTreeItemEventAdapter(name);
      return adapter.getSelectedObjects();
    } else {
      return null;
    }
  }

  public void addItemListener(ItemListener l) {
    // Chains listeners with AWTEventMulticaster; removing the last one sets the field back to
    // null.
    _itemListener = AWTEventMulticaster.add(_itemListener, l);
  }

  public void removeItemListener(ItemListener l) {
    _itemListener = AWTEventMulticaster.remove(_itemListener, l);
  }

  /**
   * returns the find tool bar component
   * 
   * @return
   */
  public ToolBarFind getFindTool() {
    // Builds and activates the find tool on first use.
    if (this._toolBarFindComponent == null) {
      this._toolBarFindComponent = new ToolBarFind(this);
      this._toolBarFindComponent.activateFindObjectToolBarComponents();
    }
    return this._toolBarFindComponent;
  }

  /**
   * set the selected object using the find tool
   * 
   * @param type
   * @param name
   * @return
   */
  public boolean setSelectedObject(ObjectType type, String name) {
    return getFindTool().setSelectedObject(type, name);
  }

  /**
   * Refreshes the find tool's item list when the session reports a cache reset.
   * 
   * @param pce
   */
  public void sessionChange(PropertyChangeEvent pce) {
    // Only a "cacheReset" property change, matched ignoring case, refreshes the find tool's item
    // list.
    if ("cacheReset".equalsIgnoreCase(pce.getPropertyName())) {
      this.getFindTool().refreshItemList();
    }
  }

  public ObjectType getObjTypeEnumFromRiskItemOT(String ot) {
    // Names are compared ignoring case, and the first match in the chain below wins. Null or empty
    // input returns null.
    if (StringUtility.isNullOrEmpty(ot)) {
      return null;
    }

    if ("AggrMap".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_AGGRMAP;
    }
    if ("Analysis".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_ANALYSIS;
    }
    if ("AnalysisSet".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_ANALYSIS_SET;
    }
    if ("BatchReport".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_RISKREPORT;
    }
    if ("Copula".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_COPULA;
    }
    if ("CounterpartyType".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_CPTY_TYPE;
    }
    if ("CrossClassification".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_CROSS;
    }
    if ("Currencies".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_CURRENCY;
    }
    if ("DatasetPlot".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_DSPLOT_REP;
    }
    if ("Environment".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_ENVIRON;
    }
    if ("FittedModel".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_MODFIT;
    }
    if ("Function_CPackage".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_C_PKG;
    }
    if ("Function_SAS".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_SASFUNCTION;
    }
    if ("Function_SASPackage".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_SASPKG;
    }
    if ("HTMLReport".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_HTML_REP;
    }
    if ("Driver".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_DRIVER;
    }
    if ("InstrumentType".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_INSTTYPE;
    }
    if ("MarketDataSource".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_MKT_DS;
    }
    if ("MethodProgram".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_METHOD;
    }
    if ("MitigationType".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_MIT_TYPE;
    }
    if ("ModelSpecification".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_MODSPEC;
    }
    if ("ParameterMatrix".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_PARAM;
    }
    if ("ScenarioCF".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_SCENARIOCF;
    }
    if ("PortfolioCptyDataSource".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_CPTYDS;
    }
    if ("PortfolioFile".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_TFILE;
    }
    if ("PortfolioFilter".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_FILTER;
    }
    if ("PortfolioInputList".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_PORTFLIST;
    }
    if ("PortfolioInstDataSource".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_PORTDS;
    }
    if ("PortfolioMitDataSource".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_MITDS;
    }
    if ("PortfolioStatistics".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_STATS;
    }
    if ("Project".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_PROJECT;
    }
    if ("ProjectSequence".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_PROJ_SEQ;
    }
    if ("Results".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_OUTPUT;
    }
    if ("Simulation".equalsIgnoreCase(ot)) {
      // "Simulation" maps to the same constant as "Analysis".
      return ObjectType.OBJ_ANALYSIS;
    }
    if ("TimeGrid".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_TIMEGRID;
    }
    if ("TransformationSet".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_PRS;
    }
    if ("TransitionMatrix".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_TRANS_MAT;
    }
    if ("Copula".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_COPULA;
    }
    if ("DistortionMeasure".equalsIgnoreCase(ot)) {
      return ObjectType.OBJ_DISTMSR;
    }
    // Handle object types that end with GROUP & are not specifically covered above.
    if (ot.toUpperCase().endsWith("GROUP")) {
      ot = ot.substring(0, (ot.length() - 5));
      return getObjTypeEnumFromRiskItemOT(ot);
    }

    return null;
  }

  /*
   * Uses the riobjectType to find the tree holding the named item, optionally updates its label, and refreshes it in the tree.
   */
  public void updateTreeRiskItem(String riobjectType, String name, String label) {
    // A fresh ToolBarFind is used here only for its lookup methods.
    ToolBarFind tfb = new ToolBarFind(this);
    // map the risk item obj type to ToolBarFind's enum
    ObjectType ot = getObjTypeEnumFromRiskItemOT(riobjectType);
    // The update stops quietly at the first lookup that fails: unknown type, no primary tab,
    // unbuilt tree, missing item or missing path.
    if (ot == null) {
      return;
    }

    // get the corresponding tabname
    String tabName = tfb.getTabNameForObjectPrimaryLocation(ot);
    if (StringUtility.isNullOrEmpty(tabName)) {
      return;
    }

    // get the tab's tree
    JTree tabTree = this.getTree(tabName);
    if (tabTree == null) {
      return;
    }

    // get the risk item to reflect the change
    RiskItem ri = tfb.getRiskItemFromTreeFor(ot, name, tabTree);
    if (ri == null) {
      return;
    }

    // if we are reflecting a change in the label & not just the contents of the item then update the display name with the new label
    if (label != null) {
      // A null label keeps the current label, so only the item's contents are refreshed.
      ri.setLabel(label);
    }

    // reset the Riskitem's children.children.items values to null so that they will not be retrieved from the cache, but instead will be
    // re-fetched
    ri.refresh();

    // get the treepath to the tree item in question
    TreePath treepath = JTreeItemEventAdapter.getTreePath(tabTree, ri);
    // Without a path to the item, no event can point listeners at it.
    if (treepath == null) {
      return;
    }

    // fire a treeModelEvent
    TreeModel tm = tabTree.getModel();
    // The change event is fired only through a RiskItemTreeModel, so the tree redraws the item at
    // that path.
    if (tm instanceof RiskItemTreeModel) {
      TreeModelEvent te = new TreeModelEvent(tm, treepath);
      ((RiskItemTreeModel) tm).fireTreeEvent("Item Changed", te);
    }
  }

  /**
   * Searches the parent's direct items first, then recurses into each item in order. Names are
   * compared ignoring case. For example, a match among the parent's items wins over a deeper match
   * under the first item.
   */
  public RiskItem findRiskItem(RiskItem parent, String name) {
    if (parent == null) {
      return null;
    }
    if (StringUtility.isNullOrEmpty(name)) {
      return null;
    }

    RiskItem[] items = parent.getItems();
    if (items == null) {
      return null;
    }

    // first look for the item within this parent
    for (int i = 0; i < items.length; i++) {
      if (StringUtility.compareIgnoreCase(items[i].getName(), name) == 0) {
        return items[i];
      }
    }

    // if we get here we did NOT find the item within this parent -- now send it down to its children
    for (int i = 0; i < items.length; i++) {
      RiskItem item = findRiskItem(items[i], name);
      if (item != null) {
        return item;
      }
    }

    return null;

  }

  public RiskItem getGroup(String groupName) {
    // Tries tabs in _tabs order and returns the first group found.
    for (Iterator tabs = getTabNames(); tabs.hasNext();) {
      String tabName = String.valueOf(tabs.next());
      RiskItem grp = getGroup(tabName, groupName);
      if (grp != null) {
        return grp;
      }
    }
    return null;
  }

  public RiskItem getGroup(String tabName, String groupName) {
    // Uses the built tree's root when one exists; otherwise getRoot supplies a root and may queue
    // the tree's creation.
    JTree tree = getTree(tabName);
    RiskItem root = null;
    if (tree != null) {
      root = (RiskItem) tree.getModel().getRoot();
    } else {
      root = getRoot(tabName);
    }
    if (root != null) {
      return getGroup(root.getGroups(), groupName);
    }
    return null;
  }

  public RiskItem getGroup(RiskItem[] groups, String groupType) {
    // Same search order as findRiskItem: object types at this level first, compared ignoring case,
    // then recursion into each group's own groups. Empty arrays and empty type names return null.
    if (groups == null || groups.length == 0) {
      return null;
    }
    if (StringUtility.isNullOrEmpty(groupType)) {
      return null;
    }

    // first look for the group within this level
    for (int i = 0; i < groups.length; i++) {
      if (groupType.equalsIgnoreCase(groups[i].getObjectType())) {
        return groups[i];
      }
    }

    // if we get here we did NOT find the group within this level -- now send it down to its children
    for (int i = 0; i < groups.length; i++) {
      RiskItem ri = getGroup(groups[i].getGroups(), groupType);
      if (ri != null) {
        return ri;
      }
    }

    return null;

  }

  public String groupsPrimaryTab(String groupRIObjectType) {
    // map the group risk item object type to ToolBarFind's enum
    ObjectType ot = getObjTypeEnumFromRiskItemOT(groupRIObjectType);
    if (ot == null) {
      return null;
    }

    ToolBarFind tbf = new ToolBarFind(this);
    return tbf.getTabNameForObjectPrimaryLocation(ot);

  }

  /*
   * Builds the JTree and its item event adapter for a tab, wiring selection, popup and open/run commands.
   */
  private class TreeItemEventAdapterCreator implements Runnable {

    private String _name;
    private RiskItem _root;
    /**
     * One expansion adapter per creator, registered as both the will-expand listener and the
     * expansion listener of the tree it builds.
     */
    private TreeExpansionAdapter _eadapter = new TreeExpansionAdapter();

    private TreeItemEventAdapterCreator(String name, RiskItem root) {
      super();
      _name = name;
      _root = root;
      // Each creator adds itself to the pending list, so whichever creator runs first builds its
      // tree.
      synchronized (_treeItemEventAdapterCreators) {
        _treeItemEventAdapterCreators.add(this);
      }
    }

    public void run() {
      // Drains every pending creator, not just this one, so one run builds all trees requested so
      // far. Later runs find an empty list and do nothing.
      synchronized (_treeItemEventAdapterCreators) {
        while (!_treeItemEventAdapterCreators.isEmpty()) {
          TreeItemEventAdapterCreator creator = (TreeItemEventAdapterCreator) _treeItemEventAdapterCreators.remove(0);
          createTreeItemEventAdapter(creator);
        }
      }
    }

    private void createTreeItemEventAdapter(TreeItemEventAdapterCreator creator) {
      String name = creator._name;
      RiskItem root = creator._root;
      synchronized (_jtreeItemEventAdapters) {
        // An existing adapter means the tab already has a tree, so this creator's root is
        // discarded.
        JTreeItemEventAdapter adapter = (JTreeItemEventAdapter) _jtreeItemEventAdapters.get(name);
        if (adapter != null) {
          return;
        }

        JTree jtree = new JTree();
        jtree.setOpaque(false);
        RiskItemTreeModel model = new RiskItemTreeModel(root);
        jtree.setModel(model);
        jtree.setCellRenderer(_riskItemRenderer);
        adapter = new JTreeItemEventAdapter(jtree);
        // The adapter is published while the map lock is held, so getRoot and getTree see it as
        // soon as the lock is released.
        _jtreeItemEventAdapters.put(name, adapter);
        jtree.setLargeModel(true);
        jtree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        jtree.addMouseListener(_treePopupMouseListener);
        jtree.addTreeWillExpandListener(_eadapter);
        jtree.addTreeExpansionListener(_eadapter);

        // Add an item listener that fires an item state change when the tree selection changes.
        CommandDispatcher dispatcher = new CommandDispatcher(1, true);
        // Selection items can arrive as an array, in which case the first element is used. The
        // resulting risk item is forwarded to processRiskItemChange.
        Command c = new ItemEventCommand() {
          public void itemSelected(ItemEvent e, Object context) {
            Object o = e.getItem();
            o = ((o instanceof Object[]) && (((Object[]) o).length > 0)) ? ((Object[]) o)[0] : o;
            processRiskItemChange((RiskItem) o);
          }
        };
        adapter.addItemListener(dispatcher);
        CommandList.addCommand(adapter, _view, c);

        // Add an action listener that opens or runs the item on a tree action.
        ActionEventAdapter actionAdapter = new JTreeActionEventAdapter(jtree);
        actionAdapter.addActionListener(dispatcher);
        // On a tree action, "open" is used when it is executable, otherwise "run". canDoCommand
        // stores that choice; doCommand consumes and clears it, and picks again when nothing was
        // stored.
        c = new Command() {
          private Command _open = CommandFactory.createCommand("open", _view);
          private Command _run = CommandFactory.createCommand("run", _view);
          private Command _c;

          protected boolean canDoCommand(EventObject event, Object context) throws Exception {
            _c = _open.isExecutable(event, context) ? _open : _run;
            return _c.isExecutable(event, context);
          }

          protected void doCommand(EventObject event, Object context) throws Exception {
            Command cmd = _c;
            _c = null;
            cmd = (cmd == null) ? (_open.isExecutable(event, context) ? _open : _run) : cmd;
            cmd.execute(event, context);
          }
        };
        CommandList.addCommand(actionAdapter, _view, c);

        // Expands the tab's initial items once the tree, model and listeners are in place.
        RiskItemFactory.expandInitialItemsInTree(name, jtree, model);
      }
    }
  }
}
