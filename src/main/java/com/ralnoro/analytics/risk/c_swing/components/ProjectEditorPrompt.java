/*
 * Edits one risk Project in a prompt that holds a tabbed pane of selectable name lists, a JTree
 * over a ProjectTreeModel, and View, Output and Options buttons. setupIProject must load or create
 * the project before any component is built, and every later read goes through getProject. Each
 * list listener changes the Project first and then fires insert, remove or structure events on the
 * shared tree model, so the tree mirrors the project. Tab contents are built by reflection the
 * first time a tab is selected, and lists are cached per type. On OK, the risk models view is
 * refreshed when the included models changed.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowBucket;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.CorrelatedAggregation;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.ProjectNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.RiskItemCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItemFactory;
import com.ralnoro.analytics.risk.c_swing.components.options.RiskOptionsPrompt;
import com.ralnoro.analytics.risk.c_swing.util.PopulateSwingComponents;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Meets PseudoModalRiskItemPrompt through the window listener methods and saveBeforeClose. Each
 * list is tagged with its type string under LIST_TYPE_TAG, which is how a selected name is later
 * matched to a risk item type.
 */
public class ProjectEditorPrompt extends EditorPrompt
            implements PseudoModalRiskItemPrompt,ProjectTreeKeys {

  /**
   * Tabs
   */
  private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum(
    "PortfoliosAndClassification;" +
    "Models;" +
    "AnalysisAndData;" +
    "MethodsAndReports"
    );
  
  /**
   * Lists the bottom buttons in display order. Each id's position also indexes _buttons, so view
   * is slot 0, output 1 and options 2. The id is also the button's action command and its resource
   * key suffix.
   */
  private com.ralnoro.analytics.risk.c_shared.util.Enum _actions = new com.ralnoro.analytics.risk.c_shared.util.Enum("view;output;options");
  
  /**
   * Filled lazily by getButton. Its length comes from _actions.size(), which works because
   * _actions is initialized first, in declaration order.
   */
  private AbstractButton[] _buttons = new AbstractButton[_actions.size()];
  
  /**
   * One listener shared by every list that getList creates; getListItemListener builds it on first
   * use.
   */
  private ItemListener _listItemListener;
  
  private JTree _tree;
  
  /**
   * Tree model over the edited project, set by setupIProject. getProject reads the project from it
   * until doOK stores _project, and every list listener fires its change events on it.
   */
  private ProjectTreeModel _model;
  
  private JTabbedPane _tabbedPane;
  
  /**
   * Trade time checkbox on the methods tab. It is shown and enabled only while the trade method
   * list is the one chosen in the method combo box.
   */
  private JCheckBox _tradeTime;
  
  /**
   * Maps each list type to a tree root name. Several types share a root; for example,
   * portfolioFile and portfolioFilter both map to Portfolios.
   */
  private static final Map _ROOTS = new HashMap();
  
  /**
   * Order of the list types. The static block sets it before any instance exists, so each instance
   * can build _listtypes from it.
   */
  private static String [] LIST_TYPES;
  
  /**
   * Holds the command and risk item behind the View button; listSelectionChanged writes it and
   * doView reads it. The holder itself is never null, though its command can be.
   */
  private ViewData _viewData = new ViewData();

  /**
   * Stays null until doOK. After that, getProject returns it in preference to the model's project.
   */
  private Project _project;

  static {
    _ROOTS.put("portfolioFile",       "Portfolios");
    _ROOTS.put("portfolioFilter",     "Portfolios");
    _ROOTS.put("crossClassification", "Analysis");
    _ROOTS.put("marketDataSource",    "MarketData");
    _ROOTS.put("analyses",            "Analysis");
    _ROOTS.put("portfolioStatistics", "Analysis");
    _ROOTS.put("reports",             "ReportGallery");
    _ROOTS.put("transformationSet",   "MarketData");
    _ROOTS.put("projectMethod",       "Configuration");
    _ROOTS.put("postVaRMethod",       "Configuration");
    _ROOTS.put("postPriceMethod",     "Configuration");
    _ROOTS.put("tradeMethod",         "Configuration");
    _ROOTS.put("models",              "RiskModels");
    
    LIST_TYPES = new String [] {
      "portfolioFile",
      "portfolioFilter",
      "crossClassification",
      "marketDataSource",
      "analyses",
      "portfolioStatistics",
      "reports",
      "transformationSet",
      "projectMethod",
      "postVaRMethod",
      "postPriceMethod",
      "tradeMethod",
      "models" };
  }

  /**
   * The list types; one list exists per type.
   */
  private com.ralnoro.analytics.risk.c_shared.util.Enum _listtypes = new com.ralnoro.analytics.risk.c_shared.util.Enum(LIST_TYPES);

  /**
   * One cached JList per list type, indexed by the type's position in _listtypes. For example,
   * getList("reports") uses slot 6. getList fills each slot on the first request.
   */
  private JList[] _lists = new JList[_listtypes.size()];

  /**
   * A L&F-specific cell renderer
   * that allows other components to be displayed
   * as a list item (for example, a JCheckBox)
   */
  private ListCellRenderer _listCellRenderer;

  /**
   * Create a ProjectEditorPrompt
   *
   * @param parent The parent
   * @param item The risk item
   */
  public ProjectEditorPrompt(View parent, RiskItem item) {
    // The parent's setup runs first. The pseudo-modal dialog class is then named as the window
    // class, and the prompt gets a fixed size of 930 by 695 pixels.
    super(parent,item);

    setWindowClassName("com.ralnoro.analytics.risk.c_swing.components.JPseudoModalDialog");
    setSize(930,695);
  }

  /**
   * Returns the RiskDimObjectType for the
   * EditorPrompt
   *
   * @return <code>RISKD_PROJECT</code>
   */
  public RiskDimObjectType getRiskObjectType() {
    return RiskDimObjectType.RISKD_PROJECT;
  }

  /**
   * Resolves the project to edit, builds _model around it and records its model names for
   * checkForModelChange; it runs before any component is built. When the risk item holds a
   * Project, the editor works on the object that getProjectFromDB returns for that project's name;
   * otherwise the environment creates a new project. A RiskException from either path is rethrown
   * unchecked.
   */
  public void setupIProject() {
    RiskItem item = getRiskItem();
    Project project = ClassOp.isA(item.getObjectClass(), Project.class) ?
      (Project)item.getObject() : null;
    Environment env = item.getEnvironment();
    
    if (project == null) {
        try {
            project = env.createProject();
        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
    } else {
        try {
            project = env.getProjectFromDB(project.getName());
        } catch (RiskException re) {
            throw new RuntimeException (re);
        }
    }
    _model = new ProjectTreeModel(project);
    // Snapshot of the included models. A null name array leaves it empty, so a project without
    // models compares as size 0.
    _origIncludedModels = new CaseInsensitiveList();
    String [] mn = project.getModelNames();
    int mns = mn != null ? mn.length : 0;
    for (int i = 0; i < mns; i ++) {
      _origIncludedModels.add(mn[i]);
    }
  }

  protected Component createPromptContents() {
    // Returns the still-empty panel at once. setupIProject and realCreateComponents are handed to
    // a started PopulateSwingComponents as its server-call and final steps, and
    // realCreateComponents then fills _mainPanel. Nothing that reads _model or _tree may run
    // before those steps.
    _mainPanel = new JPanel(new BorderLayout());
    PopulateSwingComponents threadLookup = new PopulateSwingComponents("", _mainPanel) {
      public void serverCalls() throws RiskException {
        setupIProject();
      }

      public void finalSwingStuff() {
        realCreateComponents();
      }
    };
    threadLookup.start();
    return _mainPanel;
  } // end of createPromptContents

  protected void realCreateComponents () {
    // Builds the whole layout into _mainPanel. The name and description rows go on top; below them
    // a split pane holds the tabbed pane and action buttons on the left and the project tree on
    // the right. _model must already exist, because the JTree is created on it.
    JPanel left = new JPanel(new BorderLayout(7,7));
    Border emptyOnLeft = BorderFactory.createEmptyBorder(10,5,10,10);

    left.setBorder(emptyOnLeft);
    left.add(getTabbedPane(),BorderLayout.CENTER);

    JPanel p = createButtonPanel();
    ActionAdapter adapter = new ActionAdapter(this);
    Iterator iterator = _actions.iterator();

    // Add buttons
    while (iterator.hasNext()) {
      // Buttons are added in _actions order and share one ActionAdapter on this prompt; each is
      // told apart by its action command.
      String action = (String)iterator.next();
      AbstractButton button = getButton(action);
      button.addActionListener(adapter);
      p.add(button);
    }
    left.add(p,BorderLayout.SOUTH);

    // Create the graphical tree
    _tree = new JTree(_model);
    // Wraps the tree's default renderer so that ProjectTreeRenderer can delegate to it.
    _tree.setCellRenderer(new ProjectTreeRenderer(_tree.getCellRenderer()));
    JScrollPane sp = new JScrollPane(_tree);
    JPanel rightTreePanel = new JPanel(new BorderLayout());
    rightTreePanel.add(sp,BorderLayout.CENTER);

    // Add an empty border on all sides
    Border emptyOnRight = BorderFactory.createEmptyBorder(10,10,10,10);
    rightTreePanel.setBorder(emptyOnRight);
    left.setPreferredSize(new Dimension(630,549));
    rightTreePanel.setPreferredSize(new Dimension(285,549));
    // The second argument is JSplitPane's continuous-layout flag. The two sides start at preferred
    // widths of 630 and 285 pixels.
    JSplitPane sp1 = new JSplitPane(
        JSplitPane.HORIZONTAL_SPLIT,
        _descriptionLoaded,
        left,
        rightTreePanel);
    // Gives 60% of any extra width to the left side and 40% to the tree.
    sp1.setResizeWeight(0.6);

    // create the overall panel
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(sp1,BorderLayout.CENTER);

    // Fully expand tree
    for (int i = 0; i < _tree.getRowCount(); i++) {
      // getRowCount is read again on each pass, so rows that appear when a node expands are
      // visited too and nested nodes open as well. For example, a 3-row tree whose row 0 has 2
      // children grows to 5 rows, and the loop then goes on to the rows below.
      _tree.expandRow( i );
    }
    JPanel nameDescPanel = new JPanel(new GridBagLayout());
    int row = 0;
    Insets insets = new Insets(7,7,7,7);
    GridBag.addTo(nameDescPanel,new JLabel(getNameLabelString()),0,row,1,1,0.0,0.0,insets);
    // row++ keeps the name label and name panel on row 0 and moves the description pair to row 1.
    GridBag.addTo(nameDescPanel,getNamePanel(),1,row++,0,1,0.0,0.0,insets);
    GridBag.addTo(nameDescPanel,new JLabel(getDescriptionLabelString()),0,row,1,1,0.0,0.0,insets);
    GridBag.addTo(nameDescPanel,getDescriptionField(),1,row,2,1,1.0,0.0,insets);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(nameDescPanel,BorderLayout.NORTH);
    mainPanel.add(panel,BorderLayout.CENTER);
    _mainPanel.setLayout(new BorderLayout());

    // No border on outside
    _mainPanel.setBorder(BorderFactory.createEmptyBorder());
    _mainPanel.add(mainPanel,BorderLayout.CENTER);
    _mainPanel.setPreferredSize(new Dimension(922, 624));
  } // end of realCreateComponents

  protected RiskObject getRiskObject() {
    return getProject();
  }

  /**
   * Returns the current Project.
   *
   * @return The project
   * @see Project
   */
  public Project getProject() {
    // Precondition: setupIProject has run, because _model is read while _project is still null.
    return _project == null ? _model.getProject() : _project;
  }

  /**
   * Gets the JTabbedPane that manages
   * what tabs occur in the
   * ProjectEditorPrompt, which
   * are identified as an
   * <code>Enum</code> in
   * <code>_tabs</code>
   *
   * @return The JTabbedPane
   */
  private JTabbedPane getTabbedPane() {
    // Built once; later calls return the same pane with the same listener.
    if (_tabbedPane != null) {
      return _tabbedPane;
    }

    // @result: Generate the tab labels
    // and create JLabels for each tab
    _tabbedPane = new JTabbedPane();
    ResourceBundle rb = getRB ();
    // The adapter turns tab changes into ItemEvents. Only SELECTED states reach
    // processTabSelection, which builds or refreshes the tab.
    ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);

    adapter.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        if (ItemEvent.SELECTED == event.getStateChange()) {
          processTabSelection(event);
        }
      }
    });

    // Initialize the component
    Iterator iterator = _tabs.iterator();

    while (iterator.hasNext()) {
      String name = (String)iterator.next();
      // Lowercases the first letter to form the resource key. For example, MethodsAndReports reads
      // ProjectEditorPrompt.tab.methodsAndReports.label.
      name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
      name = rb.getString("ProjectEditorPrompt.tab." + name + ".label");
      // The empty JLabel is a placeholder. processTabSelection detects it and replaces it with the
      // real tab content the first time the tab is selected.
      _tabbedPane.add(name,new JLabel());
    }

    _tabbedPane.setSelectedIndex(0);

    return _tabbedPane;
  }

  /**
   * Sets up the JPanel for the appropriate
   * tab
   *
   * @param event The item event which has occurred
   * @see com.ralnoro.analytics.event.ItemEventAdapter
   */
  protected void processTabSelection(ItemEvent event) {
    // A null event means a direct call, which falls back to the cached tabbed pane. Otherwise the
    // pane comes from the adapter that raised the event.
    JTabbedPane tabbedPane;

    if (event != null) {
      ItemEventAdapter adapter = (ItemEventAdapter)event.getSource();
      tabbedPane = (JTabbedPane)adapter.getEventSource();
    } else {
      tabbedPane = getTabbedPane();
    }

    int index = tabbedPane.getSelectedIndex();
    // The tab index maps back to its id through _tabs; for example, index 2 gives AnalysisAndData.
    String id = _tabs.valueOf(index);
    Component c = tabbedPane.getSelectedComponent();

    // Only a placeholder JLabel is replaced, so each tab is built once and later selections reuse
    // it.
    if (c instanceof JLabel) {
      try {
        if ("PortfoliosAndClassification".equals(id) ||
            "AnalysisAndData".equals(id) ||
            "Models".equals(id) ||
            "MethodsAndReports".equals(id)) {
          // Just use passed id.
        }
        // The tab content is built by the matching create<Id>Tab method
        id = Character.toUpperCase(id.charAt(0)) + id.substring(1);
        // Reflection calls create<Id>Tab with no arguments; for example, Models invokes
        // createModelsTab. The uppercase step leaves the ids unchanged, since each already starts
        // with a capital. A missing method or a failure inside a builder surfaces as a
        // RuntimeException.
        c = (Component)ClassOp.invoke(this,"create" + id + "Tab",null);
        tabbedPane.setComponentAt(index,c);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }

    // Searches the tab's component tree breadth-first for the first JList that has a selection. A
    // JList with nothing selected is skipped and the search goes on, while containers are queued
    // as they are found. Lists sit inside scroll pane viewports, which are containers, so they are
    // reached. The result, or null, then sets the View button through listSelectionChanged.
    JList list = null;
    List l = new ArrayList();
    l.add(c);
    for (int i=0;((null == list) && (i < l.size()));i++) {
      Container container = (Container)l.get(i);
      int count = container.getComponentCount();
      for (int j=0;((null == list) && (j < count));j++) {
        c = container.getComponent(j);

        if (c instanceof JList) {
          list = (JList)c;
          list = list.getSelectedIndex() < 0 ? null : list;
        } else if (c instanceof Container) {
          l.add(c);
        }
      }
    }

    listSelectionChanged(list);
  }

  /**
   * Returns the JPanel representing
   * the Portfolios tab on the
   * Prompt
   *
   * @return The portfolios tab
   */
  public JComponent createPortfoliosTab() {
    // Builds the portfolio file list on top and the portfolio filter list below. Both are filled
    // from the environment and preselected from the project, and their listeners keep the project
    // and tree in step with each click.
    JPanel panel = new JPanel(new SplitLayout(0));

    // @result: Create the panels for the SplitLayout
    JPanel top = new JPanel();
    JPanel bottom = new JPanel();

    // @result: The resource bundle
    ResourceBundle rb = getRB();

    panel.add(top,"TOP");
    panel.add(bottom,"BOTTOM");

    Insets insets = new Insets(7,7,7,7);

    // @server: Obtain the portfolios and populate the list box. Our items are string
    // names only, and received as a list of strings.
    Environment env = getRiskItem().getEnvironment();
    JList list = getList("portfolioFile");
    SelectableItemListModel silm = (SelectableItemListModel)list.getModel();

    try {
      // The model receives every environment name first; only then can the project's names be
      // marked as selected among them.
      silm.setData(env.getPortfolioFileNames());

      // @server: select the appropriate project portfolios
      String[] value = getProject().getPortfolioFileNames();
      // A null array from the project leaves nothing selected.
      if (null != value) {
        silm.setSelectedObjects(value);
      }
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    // Every click changes the Project first and then notifies the tree model, so the tree sees the
    // new state when it handles the event.
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"portfolioFile");          

            if (ItemEvent.SELECTED == e.getStateChange()) {
              project.addPortfolioFileName(name);
              String[] names = project.getPortfolioFileNames();
              // The name's position in the project's own array, found ignoring case, becomes the
              // child index of the insert event. A miss gives -1, which is clamped to 0 so the
              // event never carries a negative index. For example, names [A, B, C] after adding B
              // give index 1.
              int index = ArrayOp.indexOf(names,name,true);
              index = Math.max(0,index);
              TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});

              _model.fireTreeNodesInserted(te);
              _tree.scrollPathToVisible(path);
              _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
              // On deselection the index is taken before the name is removed. After removal the
              // name would no longer be found, and the index would fall to 0.
              String[] names = project.getPortfolioFileNames();
              int index = ArrayOp.indexOf(names,name,true);
              index = Math.max(0,index);
              TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
              project.removePortfolioFileName(name);
              _model.fireTreeNodesRemoved(te);
              _tree.scrollPathToVisible(path);
            }
        }
      });

    JLabel label =
        new JLabel(rb.getString("ProjectEditorPrompt.portfolios.tab.porfoliofiles.label"));

    // @widget: Populate the panel with the widgets,
    insets.bottom = 0;
    // With a bottom inset of 0, the label sits tight above its list; the inset is set back to 7
    // before the list is added.
    GridBag.addTo(top,label,0,0,1,1,1.0,0.0,insets);
    insets.bottom = insets.top;
    GridBag.addTo(top,new JScrollPane(list),0,1,1,1,1.0,1.0,insets);

    // ==================================================================
    // @widget: Portfolio filters
    // @server: Obtain the portfolio filters and populate the list box. Our items are string
    // names only, and received as a list of strings.
    list = getList("portfolioFilter");
    silm = (SelectableItemListModel)list.getModel();

    try {
        silm.setData(env.getPortfolioFilterNames());
        silm.setSelectedObjects(getProject().getPortfolioFilterNames());
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    silm.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Project project = getProject();
                String name = (String)e.getItem();
                // Mirrors the portfolio file listener; only the project accessors and the tree key
                // differ.
                TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"portfolioFilter");

                if (ItemEvent.SELECTED == e.getStateChange()) {
                    project.addPortfolioFilterName(name);
                    String[] names = project.getPortfolioFilterNames();
                    int index = ArrayOp.indexOf(names,name,true);
                    index = Math.max(0,index);
                    TreeModelEvent te = new TreeModelEvent(_model,path,
                    new int[] {index},new Object[] {name});

                    _model.fireTreeNodesInserted(te);
                    _tree.scrollPathToVisible(path);
                    _tree.scrollPathToVisible(path.pathByAddingChild(name));
                } else {
                    String[] names = project.getPortfolioFilterNames();
                    int index = ArrayOp.indexOf(names,name,true);
                    index = Math.max(0,index);
                    TreeModelEvent te = new TreeModelEvent(_model,path,
                    new int[] {index},new Object[] {name});
                    project.removePortfolioFilterName(name);
                    _model.fireTreeNodesRemoved(te);
                    _tree.scrollPathToVisible(path);
                }
            }
        });
    
    label = new JLabel(rb.getString("ProjectEditorPrompt.portfolios.tab.porfoliofilters.label"));
    // @widget: Populate the panel with the widgets,
    insets.bottom = 0;
    GridBag.addTo(bottom,label,0,0,1,1,1.0,0.0,insets);
    insets.bottom = insets.top;
    GridBag.addTo(bottom,new JScrollPane(list),0,1,1,1,1.0,1.0,insets);
    // =============================
    
    new ListsSelectionHandler(getList("portfolioFile"),getList("portfolioFilter"));
    return panel;
  }

  /**
   * Returns the JPanel representing
   * the Classification tab on the
   * Prompt
   *
   * @return The classification tab
   */
  public JComponent createClassificationTab() {
    // Holds a single-selection cross classification list and the netting set controls. A checkbox
    // turns netting on. A radio group, enabled only while the checkbox is ticked, chooses simple
    // (type 0) or complete (type 1).
    JPanel panel = new JPanel();
    ResourceBundle rb = getRB();
    Insets insets = new Insets(7,7,7,7);

    // @server: Obtain the classifications and populate the list box. Our items are string
    // names only, and received as a list of strings.
    Environment env = getRiskItem().getEnvironment();
    // @widget: Populate the panel with the widgets,
    JLabel label =
      new JLabel(rb.getString("ProjectEditorPrompt.classification.tab.classifications.label"));
    insets.bottom = 0;
    GridBag.addTo(panel,label,0,0,1,1,0.0,0.0,insets);

    JList list = getList("crossClassification");
    insets.bottom = insets.top;
    GridBag.addTo(panel,
      new JScrollPane(list),
      0,1,2,1,1.0,1.0,insets);
      SelectableItemListModel silm = (SelectableItemListModel)list.getModel();

    try {
      silm.setData(env.getCrossClassificationNames());
      String value = getProject().getCrossClassificationName();

      if (value != null) {
        // The single stored name is wrapped in an array for setSelectedObjects.
        silm.setSelectedObjects(new Object[] {value});
      }
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            // Deselection clears the cross classification
            project.setCrossClassificationName(
                    ItemEvent.SELECTED == e.getStateChange() ?  name : null);
            // The project holds at most one cross classification, so its tree node is always child
            // 0 of the crossClassification node.
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"crossClassification");
            TreeModelEvent te = new TreeModelEvent(_model,path,
                    new int[] {0},new Object[] {name});
            if (ItemEvent.SELECTED == e.getStateChange()) {
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });
    // =======================================
    
    JCheckBox checkbox =
      new JCheckBox(rb.getString("ProjectEditorPrompt.classification.tab.nettingset.checkbox"));
    // Starts disabled; once the project is read, it follows the checkbox's state.
    JButtonGroup group = new JButtonGroup(new GridLayout(2,1));

    group.setEnabled(false);

    JRadioButton radio = new JRadioButton(rb.getString("ProjectEditorPrompt.classification.tab.nettingset.radio.simple"));

    group.add(radio);
    radio.setActionCommand("SIMPLE");
    radio = new JRadioButton(rb.getString("ProjectEditorPrompt.classification.tab.nettingset.radio.complete"));
    radio.setActionCommand("COMPLETE");
    group.add(radio);

    Project project = getProject();

    checkbox.setSelected(project.hasNettingSet());
    // Type 0 selects SIMPLE; any other value selects COMPLETE.
    group.setSelected(project.getNettingSetType() ==
      0 ? "SIMPLE" : "COMPLETE",true);
      group.setEnabled(checkbox.isSelected());
      GridBag.addTo(panel,checkbox,0,2,1,1,0.0,0.0,insets);
      GridBag.addTo(panel,group,1,2,1,1,0.0,0.0,insets);
      group.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          Project project = getProject();
          String command = ((ButtonModel)e.getItem()).getActionCommand();

          // Only a SELECTED event stores the type; the matching DESELECTED event from the other
          // button only removes that button's tree node. Switching from simple to complete
          // therefore removes the ...type.simple node and inserts the ...type.complete node, both
          // at index 0 under the netting set node.
          if (ItemEvent.SELECTED == e.getStateChange()) {
            project.setNettingSetType(
              "SIMPLE".equals(command) ? 0 : 1
              );
          }
          int index = 0;
          TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"crossClassification.nettingSet");
          TreeModelEvent te = new TreeModelEvent(_model,path,
            new int[] {index},new Object[] {"crossClassification.nettingSet.type." + command.toLowerCase()});

          if (ItemEvent.SELECTED == e.getStateChange()) {
            _model.fireTreeNodesInserted(te);
            _tree.scrollPathToVisible(path.pathByAddingChild("crossClassification.nettingSet.type." + command.toLowerCase()));
          } else {
            _model.fireTreeNodesRemoved(te);
            _tree.scrollPathToVisible(path);
          }
        }
      });
      checkbox.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          Project project = getProject();
          boolean netSet = ItemEvent.SELECTED == e.getStateChange();
          project.setNettingSet(netSet);
          // When a cross classification is set, its node comes first, so the netting set node is
          // child 1; otherwise it is child 0.
          int index = project.getCrossClassificationName() == null ? 0 : 1;
          TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"crossClassification");
          TreeModelEvent te = new TreeModelEvent(_model,path,
            new int[] {index},new Object[] {"crossClassification.nettingSet"});
          if (ItemEvent.SELECTED == e.getStateChange()) {
            _model.fireTreeNodesInserted(te);
            String type =
              project.getNettingSetType() == 0 ?
              "simple" : "complete";

            path = path.pathByAddingChild("crossClassification.nettingSet");
            _tree.scrollPathToVisible(path.pathByAddingChild("crossClassification.nettingSet.type" + type));
          } else {
            _model.fireTreeNodesRemoved(te);
            _tree.scrollPathToVisible(path);
          }
          // The radio group follows the checkbox, so a type can be chosen only while netting is
          // on.
          group.setEnabled(netSet);
        }
      });

      // With a single list, the handler only tracks that list's own selection.
      new ListsSelectionHandler(getList("crossClassification"),null);

      return panel;
  }

  /**
   * Returns the JPanel representing
   * the Models tab on the
   * Prompt
   *
   * @return The models tab
   */
    public JComponent createModelsTab() {
        // Places the interval combo box above the model selector. Choosing an interval fills both
        // sides of the selector.
        ResourceBundle rb = getRB();
        JPanel intervalDSComboPanel = createModelIntervalComboPanel();    
        new JLabel(rb.getString("ProjectEditorPrompt.models.tab.riskmodels.label"));
        
        JPanel panel = new JPanel();
        int row = 0;
        GridBag.addTo( panel, intervalDSComboPanel, 0, row++, 1, 1, .1, 0.0,
                new Insets(10, 7, 10, 7));

        GridBag.addTo(panel,
                getModelListSelector(),
                0, row++, 2, 1, 1.0, 1.0,
                new Insets(7, 7, 7, 7));
        return panel;
    }
  
  /**
   * Returns the JPanel representing
   * the Analysis tab on the
   * Prompt
   *
   * @return The analysis tab
   */
  public JComponent createAnalysisTab() {
    // Holds the analyses list with its two options buttons beneath it, and the portfolio
    // statistics list below that; the two halves share the height 0.6 to 0.4.
    ResourceBundle rb = getRB();
    Environment env = getRiskItem().getEnvironment();
    AbstractButton cfoptions =
      new JButton(rb.getString("ProjectEditorPrompt.analysis.tab.cashflow.options.button"));
    AbstractButton corroptions =
      new JButton(rb.getString("ProjectEditorPrompt.analysis.tab.correlatedaggregations.options.button"));

    // Both buttons share one ActionAdapter and are told apart by these action commands.
    cfoptions.setActionCommand("CashFlow.Options");
    corroptions.setActionCommand("CorrelatedAggregation.Options");

    ActionAdapter adapter = new ActionAdapter(this);

    cfoptions.addActionListener(adapter);
    corroptions.addActionListener(adapter);

    // Mediate and initialize with projects
    // setting.
    JList list = getList("analyses");
    SelectableItemListModel silm = (SelectableItemListModel)list.getModel();
    try {
        List anames = env.getAnalysisAndAnalysisSetNames();
        // A null list from the environment gives an empty array, so the sort and union below still
        // run.
        String [] envAnalysisNames =
            new String [anames != null ? anames.size() : 0];
        if (anames != null) {
            envAnalysisNames = (String [])anames.toArray(envAnalysisNames);
        }
        Arrays.sort(envAnalysisNames);

        String [] projAnalysisNames = getProject().getAnalysisNames();
        if (envAnalysisNames != null) {
            if (projAnalysisNames != null) {
                // The list shows the union of the environment's and the project's analyses
                envAnalysisNames =
                        ArrayOp.union(projAnalysisNames, envAnalysisNames, true);
                // The union is sorted again so project-only names fall into place. For example,
                // environment [B, D] and project [A, B] give [A, B, D] when the union holds each
                // name once.
                Arrays.sort(envAnalysisNames);
            }
            silm.setData(envAnalysisNames);
            if (projAnalysisNames != null) {
                // Project analyses are then shown as selected. Because of the union, names the
                // environment lacks still appear.
                silm.setSelectedObjects(projAnalysisNames);
            }
        }
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    //if cashFlowAnalysis is set show options else disable it
    cfoptions.setEnabled(getProject().hasCashFlowAnalysis());
    //correlated aggregation options are enabled only with a monte carlo simulation analysis
    corroptions.setEnabled(getProject().hasMonteCarloSimulationAnalysis());
    // Both buttons are passed in so the listener can compare their enabled state before and after
    // each change.
    silm.addItemListener(new AnalysisItemListener(corroptions, cfoptions));

    Insets insets = new Insets(7,7,7,7);
    JPanel top = new JPanel();

    // @widget: Populate the panel with the widgets,
    JLabel label = new JLabel(rb.getString("ProjectEditorPrompt.analysis.tab.analyses.label"));
    insets.bottom = 0;
    GridBag.addTo(top,label,0,0,1,1,1.0,0.0,insets);
    insets.bottom = insets.top;
    GridBag.addTo(top,new JScrollPane(list),0,1,3,1,1.0,1.0,insets);

    JPanel p = new JPanel(new GridBagLayout());
    GridBag.addTo(p,corroptions,0,0,1,1,0.1,0.0,new Insets(0,0,0,0));
    GridBag.addTo(p,cfoptions,0,1,1,1,0.1,0.0,new Insets(0,0,0,0));
    GridBag.addTo(top, p, 0, 2, 2, 1, 0.0, 0.0, insets);

    // @server:
    list = getList("portfolioStatistics");
    silm = (SelectableItemListModel)list.getModel();

    try {
      silm.setData(env.getPortfolioStatisticsNames());
      // Holds a single stored name, which the listener below clears to null on deselection.
      String value = getProject().getPortfolioStatisticsName();
      if (value != null) {
        silm.setSelectedObjects(new Object[] {value});
      }
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            project.setPortfolioStatisticsName(
                    ItemEvent.SELECTED == e.getStateChange() ? name : null);
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"portfolioStatistics");
            // As with the cross classification, this single value is always tree child 0.
            TreeModelEvent te = new TreeModelEvent(_model,path,
                    new int[] {0},new Object[] {name});
            if (ItemEvent.SELECTED == e.getStateChange()) {
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });
      // ===========================================
      
    JPanel bottom = new JPanel();

    // @widget: Populate the panel with the widgets,
    label = new JLabel(rb.getString("ProjectEditorPrompt.analysis.tab.portfoliostatistics.label"));
    insets.bottom = 0;
    GridBag.addTo(bottom,label,0,0,1,1,1.0,0.0,insets);
    insets.bottom = insets.top;
    GridBag.addTo(bottom,
      new JScrollPane(list),
      0,1,1,1,1.0,1.0,insets);

    // Selecting in one of the two lists clears the other, so at most one of them holds a
    // selection.
    new ListsSelectionHandler(getList("analyses"),getList("portfolioStatistics"));

    JPanel panel = new JPanel(new GridBagLayout());

    GridBag.addTo(panel,top,0,0,1,1,1.0,0.6,
      18,1);
    GridBag.addTo(panel,bottom,0,1,1,1,1.0,0.4,
      18,1);

    return panel;
  }
  
  /**
   * Returns the JPanel representing
   * the Data tab on the
   * Prompt
   *
   * @return The data tab
   */
  public JComponent createDataTab() {
    // One multi-selection list of market data sources. Its listener keeps the same order as the
    // portfolio lists: add, then insert; take the index, then remove.
    JPanel panel = new JPanel();

    ResourceBundle rb = getRB();

    Insets insets = new Insets(7,7,7,7);

    // @server: Obtain the market data and populate the list box. Our items are string
    // names only, and received as a list of strings.
    Environment env = getRiskItem().getEnvironment();
    // @widget: Populate the panel with the widgets,
    JLabel label =
      new JLabel(rb.getString("ProjectEditorPrompt.data.tab.marketdatasources.label"));
    insets.bottom = 0;
    GridBag.addTo(panel,label,0,0,1,1,0.0,0.0,insets);

    JList list = getList("marketDataSource");
    insets.bottom = insets.top;
    GridBag.addTo(panel,
      new JScrollPane(list),
      0,1,2,1,1.0,1.0,insets);
      SelectableItemListModel silm = (SelectableItemListModel)list.getModel();

    try {
      silm.setData(env.getMarketDataSourceNames());
      silm.setSelectedObjects(getProject().getMarketDataSourceNames());
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    // Market data source names follow the same add-then-index and index-then-remove order as the
    // other multi-selection lists.
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"marketDataSource");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                project.addMarketDataSourceName(name);
                String[] names = project.getMarketDataSourceNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                String[] names = project.getMarketDataSourceNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                project.removeMarketDataSourceName(name);
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });
      
      new ListsSelectionHandler(getList("marketDataSource"),null);
      return panel;
  }

  /**
   * Returns the JPanel representing
   * the Methods tab on the
   * Prompt
   *
   * @return The methods tab
   */
  public JComponent createMethodsTab() {
    // Shows one of five method lists at a time in a single scroll pane. A combo box, whose items
    // are the JLists themselves, chooses the list, and the trade time checkbox appears only for
    // the trade method list.
    JPanel panel = new JPanel();
    ResourceBundle rb = getRB();
    Environment env = getRiskItem().getEnvironment();

    // ==================================================================
    ListComboBoxModel model = new ListComboBoxModel();

    // @widget: Transformation Sets
    // @server: Obtain the transformation sets and populate the list box. Our items are string
    // names only, and received as a list of strings.
    JList list = getList("transformationSet");
    // The scroll pane is created around the transformation set list, so that list is shown until
    // the combo box changes.
    JScrollPane pane = new JScrollPane(list);

    // The combo box model holds the JList objects themselves; the renderer below turns each one
    // into its label.
    model.add(list);
    // @server: Select the project's appropriate transformation set
    SelectableItemListModel silm = (SelectableItemListModel)list.getModel();
    try {
      silm.setData(env.getTransformationSetNames());
      silm.setSelectedObjects(getProject().getTransformationSetNames());
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"transformationSet");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                // The name is added to the project before the stored names are read, so the insert
                // index reflects where the project placed it.
                project.addTransformationSetName(name);
                String[] names = project.getTransformationSetNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                String[] names = project.getTransformationSetNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                project.removeTransformationSetName(name);
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });
    // ===========================================================
    // @widget: PROJECT method programs
    // @server: Obtain method programs and populate the list box. Our items are string
    // names only, and received as a list of strings.
    list = getList("projectMethod");
    model.add(list);
    silm = (SelectableItemListModel)list.getModel();
    try {
      // Each method list is filled from the environment for its MethodProgramType and preselected
      // with the project's names of that type.
      silm.setData(env.getMethodProgramNames(MethodProgramType.PROJECT));
      silm.setSelectedObjects(getProject().getProjectMethodNames());
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"projectMethod");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                project.addProjectMethodName(name);
                String[] names = project.getProjectMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                String[] names = project.getProjectMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                project.removeProjectMethodName(name);
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });
    // ===========================================================
    // @widget: POSTVAR method programs
    // @server: Obtain method programs and populate the list box. Our items are string
    // names only, and received as a list of strings.
    list = getList("postVaRMethod");
    model.add(list);
    silm = (SelectableItemListModel)list.getModel();
    try {
      silm.setData(env.getMethodProgramNames(MethodProgramType.POSTVAR));
      silm.setSelectedObjects(getProject().getPostVaRMethodNames());
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"postVaRMethod");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                project.addPostVaRMethodName(name);
                String[] names = project.getPostVaRMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                String[] names = project.getPostVaRMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                project.removePostVaRMethodName(name);
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });
    // ===========================================================
    // @widget: POSTPRICE method programs
    // @server: Obtain method programs and populate the list box. Our items are string
    // names only, and received as a list of strings.
    list = getList("postPriceMethod");
    model.add(list);
    silm = (SelectableItemListModel)list.getModel();
    try {
      silm.setData(env.getMethodProgramNames(MethodProgramType.POSTPRICE));
      silm.setSelectedObjects(getProject().getPostPriceMethodNames());
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"postPriceMethod");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                project.addPostPriceMethodName(name);
                String[] names = project.getPostPriceMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                String[] names = project.getPostPriceMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                project.removePostPriceMethodName(name);
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });
    // ===========================================================
    // @widget: TRADE method programs
    // @server: Obtain method programs and populate the list box. Our items are string
    // names only, and received as a list of strings.
    list = getList("tradeMethod");
    model.add(list);
    silm = (SelectableItemListModel)list.getModel();
    try {
      silm.setData(env.getMethodProgramNames(MethodProgramType.TRADE));
      silm.setSelectedObjects(getProject().getTradeMethodNames());
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"tradeMethod");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                project.addTradeMethodName(name);
                String[] names = project.getTradeMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                String[] names = project.getTradeMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                project.removeTradeMethodName(name);
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });
    // ============================================================
    // Combo box choosing which method list is shown
    JComboBox combobox = new JComboBox(model);
    // Keeps Tab/Shift Tab focus traversal working on this combo
    combobox.addFocusListener(UIUtilities_CMP.getFocusEventListener());

    combobox.setRenderer(new NestedListCellRenderer() {
      public Component getListCellRendererComponent(JList list,
                                                    Object value,
                                                    int index,
                                                    boolean isSelected,
                                                    boolean cellHasFocus) {
          
        // Compares by identity with the cached lists. A value that matches none is used as the key
        // suffix as it stands.
        if (value == getList("transformationSet")) {
          value = "transformationsets";
        } else if (value == getList("projectMethod")) {
          value = "projectmethods";
        } else if (value == getList("postVaRMethod")) {
          value = "postvarmethods";
        } else if (value == getList("postPriceMethod")) {
          value = "postpricemethods";
        } else if (value == getList("tradeMethod")) {
          value = "trademethods";
        }

        // For example, the trade method list renders
        // ProjectEditorPrompt.methods.tab.trademethods.label.
        value = getRB().getString("ProjectEditorPrompt.methods.tab." + value +
          ".label");
        return super.getListCellRendererComponent(list,value,index,isSelected,
          cellHasFocus);
      }
    });

    // @widget: Populate the panel with the widgets,
    Insets insets = new Insets(7,7,7,7);
    JLabel label = new JLabel(rb.getString("ProjectEditorPrompt.methods.tab.methods.label"));

    insets.bottom = 0;
    GridBag.addTo(panel,label,0,0,1,1,0.0,0.0,insets);
    GridBag.addTo(panel,combobox,0,1,1,1,0.1,0.0,insets);
    _tradeTime = new JCheckBox(rb.getString("ProjectEditorPrompt.methods.tab.tradetime.label"));
    // The trade time widget starts disabled and hidden
    _tradeTime.setEnabled(false);
    _tradeTime.setVisible(false);
    _tradeTime.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            // Writes to the project on every toggle, including the setSelected call made when the
            // trade method list is shown; that call writes back the value just read.
            Project project = getProject();
            project.setTradeTime(_tradeTime.isSelected());
        }
    });
    GridBag.addTo(panel,_tradeTime,1,1,1,1,0.0,0.0,insets);
    GridBag.addTo(panel,pane,0,2,2,1,1.0,1.0,insets);

    combobox.addItemListener(new ItemListener() {
        // The scroll pane that shows the chosen list. It is taken from the first deselected list,
        // whose parent is the viewport and whose grandparent is the scroll pane.
        JScrollPane _pane;
        public void itemStateChanged(ItemEvent e) {
          Component c = (Component)e.getItem();
          switch (e.getStateChange()) {
            // JComboBox fires DESELECTED for the old item before SELECTED for the new one, so
            // _pane is set by the time a selection swaps the viewport view.
            case ItemEvent.SELECTED:
              Object item = e.getItem();
              // Only the trade method list shows the trade time checkbox, and the box is loaded
              // from the project each time it appears.
              Boolean b = item == getList("tradeMethod");
              if (b) {
                Project project = getProject();
                _tradeTime.setSelected(project.getTradeTime());
              }
              _tradeTime.setEnabled(b);
              _tradeTime.setVisible(b);
              _pane.setViewportView(c);
              break;

            case ItemEvent.DESELECTED:
              _pane = _pane == null ? (JScrollPane)c.getParent().getParent() :
                _pane;
              break;
          }
        }
      }
    );
    return panel;
  }

  /**
   * Returns the JPanel representing
   * the Methods tab on the
   * Prompt
   *
   * @return The methods tab
   */
  public JComponent createMethodsTab1() {
    // Alternative methods layout made of two stacked split panels: transformation sets over
    // project methods, then post-VaR over post-price methods. It takes the same cached lists from
    // getList as createMethodsTab, so each list can sit in only one of the two layouts at a time,
    // and each build adds further listeners to the list models.
    JPanel panel = new JPanel(new GridLayout(2,1));
    JPanel p = new JPanel(new SplitLayout(0));
    JPanel top = new JPanel();
    JPanel bottom = new JPanel();
    ResourceBundle rb = getRB ();

    p.add(top,"TOP");
    p.add(bottom,"BOTTOM");

    Insets insets = new Insets(7,7,7,7);

    // @widget: Transformation Sets
    // @server: Obtain the transformation sets and populate the list box. Our items are string
    // names only, and received as a list of strings.
    Environment env = getRiskItem().getEnvironment();
    JList list = getList("transformationSet");
    SelectableItemListModel silm = (SelectableItemListModel)list.getModel();

    try {
      silm.setData(env.getTransformationSetNames());
      // @server: Select the project's appropriate transformation set
      silm.setSelectedObjects(getProject().getTransformationSetNames());
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"transformationSet");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                project.addTransformationSetName(name);
                String[] names = project.getTransformationSetNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                String[] names = project.getTransformationSetNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                project.removeTransformationSetName(name);
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });

      // @widget: Populate the panel with the widgets,
      JLabel label = new JLabel(rb.getString("ProjectEditorPrompt.methods.tab.transformationsets.label"));
      insets.bottom = 0;
      GridBag.addTo(top,label,0,0,1,1,1.0,0.0,insets);
      insets.bottom = insets.top;
      GridBag.addTo(top,new JScrollPane(list),0,1,1,1,1.0,1.0,insets);

      // @server: Obtain the method programs and populate the list box. Our items are string
      // names only, and received as a list of strings.
      list = getList("projectMethod");
      silm = (SelectableItemListModel)list.getModel();
    try {
      silm.setData(env.getMethodProgramNames(MethodProgramType.PROJECT));
      // @result: select the appropriate method programs
      silm.setSelectedObjects(getProject().getProjectMethodNames());
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"projectMethod");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                project.addProjectMethodName(name);
                String[] names = project.getProjectMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                String[] names = project.getProjectMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                project.removeProjectMethodName(name);
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });


      // @widget: Populate the panel with the widgets,
      label = new JLabel(rb.getString("ProjectEditorPrompt.methods.tab.projectmethods.label"));
      insets.bottom = 0;
      GridBag.addTo(bottom,label,0,0,1,1,1.0,0.0,insets);
      insets.bottom = insets.top;
      GridBag.addTo(bottom,
        new JScrollPane(list),
        0,1,1,1,1.0,1.0,insets);

      // Pairs the top split's two lists so that a selection in one clears the other; the lower
      // pair gets no such handler.
      new ListsSelectionHandler(getList("transformationSet"),getList("projectMethod"));

      panel.add(p);
      p = new JPanel(new SplitLayout(0));
      top = new JPanel();
      bottom = new JPanel();

      p.add(top,"TOP");
      p.add(bottom,"BOTTOM");

      // @result: Get the post var method programs
      list = getList("postVaRMethod");

      // @widget: Populate the panel with the widgets,
      label = new JLabel(rb.getString("ProjectEditorPrompt.methods.tab.postvarmethods.label"));
      insets.bottom = 0;
      GridBag.addTo(top,label,0,0,1,1,1.0,0.0,insets);
      insets.bottom = insets.top;
      GridBag.addTo(top,new JScrollPane(list),0,1,1,1,1.0,1.0,insets);

      silm = (SelectableItemListModel)list.getModel();

    try {
      silm.setData(env.getMethodProgramNames(MethodProgramType.POSTVAR));

      // @result: select the appropriate
      // method programs
      silm.setSelectedObjects(getProject().getPostVaRMethodNames());
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"postVaRMethod");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                project.addPostVaRMethodName(name);
                String[] names = project.getPostVaRMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                String[] names = project.getPostVaRMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                project.removePostVaRMethodName(name);
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });
      list = getList("postPriceMethod");

      // @widget: Populate the panel with the widgets,
      label =
        new JLabel(rb.getString("ProjectEditorPrompt.methods.tab.postpricemethods.label"));

      insets.bottom = 0;
      GridBag.addTo(bottom,label,0,0,1,1,1.0,0.0,insets);
      insets.bottom = insets.top;
      GridBag.addTo(bottom,
        new JScrollPane(list),
        0,1,1,1,1.0,1.0,insets);

      // @result: Populate with the post price method programs
      silm = (SelectableItemListModel)list.getModel();
    try {
      silm.setData(env.getMethodProgramNames(MethodProgramType.POSTPRICE));
      // @result: select the appropriate methods
      silm.setSelectedObjects(getProject().getPostPriceMethodNames());
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
    
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"postPriceMethod");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                project.addPostPriceMethodName(name);
                String[] names = project.getPostPriceMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                _model.fireTreeNodesInserted(te);
                _tree.scrollPathToVisible(path);
                _tree.scrollPathToVisible(path.pathByAddingChild(name));
            } else {
                String[] names = project.getPostPriceMethodNames();
                int index = ArrayOp.indexOf(names,name,true);
                index = Math.max(0,index);
                TreeModelEvent te = new TreeModelEvent(_model,path,
                new int[] {index},new Object[] {name});
                project.removePostPriceMethodName(name);
                _model.fireTreeNodesRemoved(te);
                _tree.scrollPathToVisible(path);
            }
        }
      });

      panel.add(p);
    return panel;
  }

  /**
   * Returns the JPanel representing
   * the Reports tab on the
   * Prompt
   *
   * @return The reports tab
   */
  public JComponent createReportsTab() {
    // A category combo box drives the reports list. Choosing a category reloads the list with that
    // category's reports and marks the ones the project already has.
    JPanel panel = new JPanel();
    ResourceBundle rb = getRB();

    Insets insets = new Insets(7,7,7,7);

    // @server:
    Environment env = getRiskItem().getEnvironment();
    // @widget: Populate the panel with the widgets,
    JLabel label = new JLabel(rb.getString("ProjectEditorPrompt.reports.tab.reports.label"));
    insets.bottom = 0;
    GridBag.addTo(panel,label,0,0,1,1,0.0,0.0,insets);
    // @server: Populate the combo box with the categories
    String [] names = null;

    try {
        names = env.getReportCategoryNames();
    } catch (RiskException e) {
        throw new RuntimeException(e);
    }
    JComboBox combobox = new CaseInsensitiveJComboBox(names);
    GridBag.addTo(panel,combobox,0,1,1,1,0.1,0.0,insets);

    // The reports list tracks the project's reports
    JList list = getList("reports");
    SelectableItemListModel silm =
      (SelectableItemListModel)list.getModel();
    silm.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"reports");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                // The containsReportName guards matter because reloading the list for another
                // category reselects project reports, and those must not be added twice. Likewise,
                // only reports the project holds are removed.
                if (!project.containsReportName(name)) {
                    project.addReportName(name);
                    String[] names = project.getReportNames();
                    int index = ArrayOp.indexOf(names,name,true);
                    index = Math.max(0,index);
                    TreeModelEvent te = new TreeModelEvent(_model,path,
                    new int[] {index},new Object[] {name});
                    _model.fireTreeNodesInserted(te);
                    _tree.scrollPathToVisible(path);
                    _tree.scrollPathToVisible(path.pathByAddingChild(name));
                }
            } else {
                if (project.containsReportName(name)) {
                    String[] names = project.getReportNames();
                    int index = ArrayOp.indexOf(names,name,true);
                    index = Math.max(0,index);
                    TreeModelEvent te = new TreeModelEvent(_model,path,
                    new int[] {index},new Object[] {name});
                    project.removeReportName(name);
                    _model.fireTreeNodesRemoved(te);
                    _tree.scrollPathToVisible(path);
                }
            }
        }
      });
    // ================================
    // @widget: Populate the panel with the widgets,
    label = new JLabel(rb.getString("ProjectEditorPrompt.reports.tab.reports.label"));
    insets.bottom = 0;
    insets.bottom = insets.top;
    GridBag.addTo(panel,
      new JScrollPane(list),
      0,3,2,1,1.0,1.0,insets);

    // The selection is cleared before the listener is added, so selecting index 0 below is a real
    // change that fires SELECTED and loads the first category.
    combobox.setSelectedIndex(-1);
    combobox.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            if (ItemEvent.SELECTED == e.getStateChange()) {
                String category = (String)e.getItem();
                JList list = getList("reports");
                SelectableItemListModel m =
                  (SelectableItemListModel)list.getModel();
                try {
                    Environment en = getRiskItem().getEnvironment();
                    // The list's data is replaced for each category, so only one category's
                    // reports are visible at a time.
                    String [] reports = en.getReportNames(category);
                    m.setData(reports);
                    // Only reports found in both the category and the project are selected. For
                    // example, category [R1, R2] and project [R2, R9] select R2 alone.
                    reports =
                            ArrayOp.intersection(reports,
                            getProject().getReportNames(),true);
                    m.setSelectedObjects(reports);
                } catch (RiskException re) {
                    throw new RuntimeException(re);
                }
            }
        }
      });

    // With no categories, nothing is selected and the reports list stays empty.
    if (combobox.getItemCount() > 0) {
      combobox.setSelectedIndex(0);
    }

    new ListsSelectionHandler(getList("reports"),null);

    return panel;
  }

  /**
   * Stores the current project in _project before the parent's OK handling runs, so getProject
   * keeps returning it afterwards.
   */
  public void doOK () {
      _project = getProject();
      super.doOK ();
  }
  
  /**
   * Performs OK operation behavior.
   * Refreshes the risk models when the
   * included models changed.
   */
  public void trueOK() {
    getDescriptionField().getText();
    // True when the selected models differ from those loaded in setupIProject; in that case the
    // risk models root in the main window is refreshed.
    boolean util = checkForModelChange();

    if ( util ) {
      MainWindowBuilder builder =
        (MainWindowBuilder)JWindowBuilder.getJWindowBuilder((Container)MainView.getView().getComponent());
      RiskItem models = builder.getRoot(MainWindowBuilder.getRiskModelsTabName());
      updateForModelChange(models);
    }
      
    // Lazy update (changing the specific
    // group item node below would be more
    // efficient)
    ProjectNewCommand.updateGroupItem("ProjectGroup");
    super.trueOK();
  }

  /**
   * Performs View operation behavior
   */
  public void doView() {
    if (_viewData != null) {
      // Dispatches the command built by the last list selection, with its risk item as context.
      // The View button is disabled whenever no command is available.
      CommandDispatcher.dispatchCommand(_viewData._command,null,_viewData._context);
    }
  }

  /**
   * Performs Output operation behavior
   */
  public void doOutput() {
    // Opens the output prompt modally. Once it closes, every child of the output node gets a
    // nodes-changed event at index 0 so the tree redraws it.
    RiskItemPrompt prompt =
      new ProjectOutputPrompt(MainView.getView(),getRiskItem(),getProject());
    prompt.setModal(true);
    prompt.setVisible(true);
    Object[] children = _model.getChildren("output");
    for (int i=0;i < children.length;i++) {
      TreePath path = JTreeItemEventAdapter.getTreePath(_tree,children[i]);
      TreeModelEvent te = new TreeModelEvent(_model,path,
        new int[] {0},null);
      _model.fireTreeNodesChanged(te);
    }
    
    if (prompt.getReturnCode() == JOptionPane.OK_OPTION) {
      getProject();
    }
  }

  /**
   * Performs Options operation behavior
   */
  public void doOptions() {
    RiskItem item = getRiskItem();
    // When the prompt's item does not hold a Project, as for a new project, it is replaced by an
    // anonymous RiskItem whose object is getProject().
    item = ClassOp.isA(item.getObjectClass(),Project.class) ? item : null;
    if (item == null) {
      item = new RiskItem() {
        public java.lang.Object getObject() {
          return getProject();
        }
      };
      item.setObjectClass(Project.class);
      item.setObjectType ("Project");
    }

    RiskOptionsPrompt prompt =
      new RiskOptionsPrompt(MainView.getView(),item);
    prompt.setModal(true);
    prompt.setVisible(true);
    // Only OK copies the chosen options into the project; any other return code leaves the project
    // unchanged.
    switch (prompt.getReturnCode()) {
      case JOptionPane.OK_OPTION:
        getProject().setProjectOptions(prompt.getRiskOptions());
        break;
    }
  }

  /**
   * Pops up a Dialog for CashFlowOptions.
   */
  public void doCashFlowOptions() {
    RiskItem item = getRiskItem();
    item = ClassOp.isA(item.getObjectClass(),Project.class) ? item : null;
    if (item == null) {
      item = new RiskItem() {
        public java.lang.Object getObject() {
          return getProject();
        }
      };
      item.setObjectClass(Project.class);
      item.setObjectType ("Project");
    }

    //now pass this item to cashFlowOptionsPrompt
    CashFlowOptionsPrompt prompt =
      new CashFlowOptionsPrompt(getView(), item, getProject());
      prompt.setModal(true);
      prompt.setVisible(true);
      // Every return code except CANCEL_OPTION applies the options, including a dialog closed some
      // other way.
      switch (prompt.getReturnCode()) {
          case JOptionPane.CANCEL_OPTION:
              break;
          default:
              // Each option is cast to its expected wrapper type: ALTYPE and VALUETYPE to Boolean,
              // CFDIST to Integer, CFDISTRATIO to Double and CFMAXSIZE to Long. A value of any
              // other type raises ClassCastException.
              Map options = prompt.getOptions();
              Project project = getProject();
              Object value = options.get("ALTYPE");
              project.setAssetLiabilityAnalysis((Boolean)value);
              value = options.get("VALUETYPE");
              project.setValueType((Boolean)value);
              value = options.get("CFDIST");
              project.setCashFlowDistribution((Integer)value);
              value = options.get("CFDISTRATIO");
              project.setCashFlowDistributionRatio((Double)value);
              value = options.get("CFMAXSIZE");
              project.setMaximumCashFlowSize((Long)value);
              List list = prompt.getCashFlowBuckets();
              // A null or empty bucket list is stored as null rather than as an empty array.
              int size = list != null ? list.size() : 0;
              CashFlowBucket [] buckets = size == 0 ? null :
                      (CashFlowBucket [])list.toArray(new CashFlowBucket [size]);
              project.setCashFlowBuckets(buckets);
              // At this point, we want to make sure the
              // cash flow analysis does indeed appear
              // in the tree.  To do this, we must issue
              // a TreeModelEvent.
              String name = "cashflowAnalysis";
              // The cash flow node is child 3 of the analysis node. Removing it and then inserting
              // it at that index makes the tree rebuild it with the new options.
              TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"analysis");
              TreeModelEvent te = new TreeModelEvent(_model,path,
                      new int[] {3}, new Object[] {name});
              // Remove the node first, then insert it again
              _model.fireTreeNodesRemoved(te);
              _model.fireTreeNodesInserted(te);
              _tree.scrollPathToVisible(path);
              // With buckets, the bucket node is opened; otherwise the cash flow node itself is. A
              // lookup that returns null expands nothing.
              if (buckets != null && buckets.length > 0) {
                  path = JTreeItemEventAdapter.getTreePath(_tree,"cashflowAnalysis.bucket");
              } else {
                  path = JTreeItemEventAdapter.getTreePath(_tree,name);
              }
              if (path != null) {
                  _tree.expandPath(path);
              }
              break;
      }
  }

  /**
   * Pops up a Dialog for CorrelatedAggregationOptions
   */
  public void doCorrelatedAggregationOptions() {
    RiskItem item = getRiskItem();
    item = ClassOp.isA(item.getObjectClass(),Project.class) ? item : null;
    if (item == null) {
      item = new RiskItem() {
        public java.lang.Object getObject() {
          return getProject();
        }
      };
      item.setObjectClass(Project.class);
      item.setObjectType ("Project");
    }

    //now pass this item to CorrelatedAggregationOptionsPrompt
    CorrelatedAggregationOptionsPrompt prompt =
      new CorrelatedAggregationOptionsPrompt(MainView.getView(),item);

      prompt.setModal(true);
      prompt.setVisible(true);
      switch (prompt.getReturnCode()) {
          case JOptionPane.CANCEL_OPTION:
              break;
          default:
              CorrelatedAggregation aggregation = prompt.getCorrelatedAggregation();
              getProject().setCorrelatedAggregation(aggregation);
              // At this point, we want to make sure the
              // correlated aggregation does indeed appear
              // in the tree.  To do this, we must issue
              // a TreeModelEvent.
              String name = "correlatedAggregation";
              TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"analysis");
              boolean hasCashFlowOptions = getProject().hasCashFlowAnalysis();
              // The correlated aggregation node comes after the cash flow node when that exists:
              // child 4 with a cash flow analysis, otherwise child 3.
              int lastPos = 3;
              lastPos += hasCashFlowOptions ? 1 : 0;
              TreeModelEvent te = new TreeModelEvent(_model,path,
                      new int[] {lastPos},new Object[] {name});
              _model.fireTreeNodesRemoved(te);
              _model.fireTreeNodesInserted(te);
              _tree.scrollPathToVisible(path);
              // We need to pre open depending on the choices
              Copula copula = aggregation.getCopula();
              String datasource = aggregation.getMarketDataSourceName();
              String instrument = aggregation.getCrossClassificationVariableName();
              // Opens one detail node in priority order: the covariance matrix when a data source
              // is set, else the class name, else the copula. With none set, the analysis path
              // found above is expanded instead.
              if (datasource != null) {
                  path = JTreeItemEventAdapter.getTreePath(_tree,"correlatedAggregation.covmat");
              } else if (instrument != null) {
                  path = JTreeItemEventAdapter.getTreePath(_tree,"correlatedAggregation.classname");
              } else if (copula != null) {
                  path = JTreeItemEventAdapter.getTreePath(_tree,"correlatedAggregation.copula");
              }
            if (path != null) {
                _tree.expandPath(path);
            }break;
      }
  }

  private AbstractButton getButton(String id) {
    // Buttons are created on first request and cached in the slot given by the id's position in
    // _actions. The label key is ProjectEditorPrompt.button.<id>, for example
    // ProjectEditorPrompt.button.view.
    int index = _actions.valueOf(id);
    if (_buttons[index] != null) {
      return _buttons[index];
    }

    ResourceBundle rb = getRB();
    _buttons[index] = new JButton();
    _buttons[index].setActionCommand(id);
    _buttons[index].setText(rb.getString("ProjectEditorPrompt.button." + id));

    return _buttons[index];
  }

  /**
   * Configures the lists used by the various
   * prompts
   *
   * @param listtype The list type in <code>_listtypes</code>
   * @return The JList
   */
  private JList getList(String listtype) {
    // Creates each list once; later calls for the same type return the same JList, so tab builders
    // share lists. Precondition: the project is loaded, because the portfolio file mode reads it.
    int i = _listtypes.valueOf(listtype);

    if (null != _lists[i]) {
      return _lists[i];
    }

    _lists[i] = new JList();

    SelectableItemListModel silm = new SelectableItemListModel();
    // All selectable item lists ignore case when
    // looking up a name for selection.
    silm.setCaseSensitive(false);

    _lists[i].setModel(silm);
    _lists[i].setCellRenderer(getListCellRenderer());
    // The type tag is how listSelectionChanged learns which risk item type a selected name belongs
    // to.
    _lists[i].putClientProperty(LIST_TYPE_TAG,listtype);

    int mode;
    // Portfolio files allow one selection unless the project supports several, cross
    // classification always allows one, and every other type allows multiple intervals.
    if ("portfolioFile".equals(listtype) &&
            ! getProject().hasMultiplePortfolioFileNameSupport()) {
        mode = ListSelectionModel.SINGLE_SELECTION;
    } else if ("crossClassification".equals(listtype)) {
        mode = ListSelectionModel.SINGLE_SELECTION;
    } else {
      mode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    }

    // The mode is set on the SelectableItemListModel, not on the JList.
    silm.setSelectionMode(mode);

    ItemEventAdapter adapter = new JListItemEventAdapter(_lists[i]);
    // Every list shares the one listener from getListItemListener, which keeps the View button
    // current.
    adapter.addItemListener(getListItemListener());

    return _lists[i];
  }

  /**
   * Returns a cell renderer which can display
   * other components as items in a list
   *
   * @return The cell renderer
   */
  private ListCellRenderer getListCellRenderer() {
    // A single renderer is created lazily and shared by all lists.
    ListCellRenderer renderer;

    if (null != _listCellRenderer) {
      renderer = _listCellRenderer;
    } else {
      _listCellRenderer = renderer =
        new JToggleButtonListCellRenderer();
    }

    return renderer;
  }

  /**
   * Returns an <code>ItemListener</code>
   * associated with a list.
   *
   * @return The <code>ItemListener</code>
   */
  private ItemListener getListItemListener() {
    if (_listItemListener != null) {
      return _listItemListener;
    }

    _listItemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {

          // Any deselection disables View at once, even if other items stay selected; a later
          // selection event enables it again.
          if (ItemEvent.DESELECTED == e.getStateChange()) {
              // A deselection disables the view button
              getButton("view").setEnabled(false);
              return;
          }

        JList l = (JList)((ItemEventAdapter)e.getSource()).getEventSource();

        // The View state follows this list's selection, and listSelectionChanged reads its first
        // selected value.
        listSelectionChanged(l);
      }
    };

    return _listItemListener;
  }

  /**
   * Retrieve the RiskItem type for the
   * list type
   *
   * @param listtype The type of list
   * @return The RiskItem type
   */
  protected String getRITypeOfList(String listtype) {
    // Maps a list type or tree key to a risk item type name. Several types share one; for example,
    // all four method lists give MethodProgram. An unknown type is returned unchanged.
    if ("portfolioFile".equals(listtype)) {
      return "PortfolioFile";
    } else if ("portfolioFilter".equals(listtype)) {
      return "PortfolioFilter";
    } else if ("crossClassification".equals(listtype)) {
      return "CrossClassification";
    } else if ("marketDataSource".equals(listtype)) {
      return "MarketDataSource";
    } else if ("analyses".equals(listtype) ||
                    "analysis".equals(listtype)) {
      return "Analysis";
    } else if ("portfolioStatistics".equals(listtype)) {
      return "PortfolioStatistics";
    } else if ("reports".equals(listtype)) {
      return "Report";
    } else if ("transformationSet".equals(listtype)) {
      return "TransformationSet";
    } else if ("projectMethod".equals(listtype) ||
               "postVaRMethod".equals(listtype) ||
               "postPriceMethod".equals(listtype) ||
               "tradeMethod".equals(listtype)) {
      return "MethodProgram";
    } else if ("models".equals(listtype) ||
                    "fittedModel".equals(listtype)) {
        return "FittedModel";        
    } else {
      return listtype;
    }
  }

  /**
   * A selection occurred in a list box
   *
   * @param list The JList
   */
  private void listSelectionChanged(JList list) {
    // getSelectedValue returns only the first selected item, so when several are selected, View
    // acts on the first.
    String name = (list != null ? (String)list.getSelectedValue() : null);
    AbstractButton view = getButton("view");

    if (null != name && list != null) {
      String riType = (String)list.getClientProperty(LIST_TYPE_TAG);

      // analyses and models are renamed to analysis and fittedModel first. getRITypeOfList maps
      // both forms to the same type, so the result is Analysis or FittedModel either way.
      riType = ("analyses".equals(riType)) ? "analysis" : riType;
     riType = ("models".equals(riType) ) ? "fittedModel" : riType;
      riType = getRITypeOfList(riType);
      RiskItem ri = null;

      if (riType != null) {
        // Worked case: a reports list with R1 selected yields the type Report, a risk item named
        // R1 and an open command for it.
        ri = RiskItemFactory.getRiskItem(getEnvironment(), riType);
        if (ri != null) {
          ri.setName(name);
          RiskItemCommand c =
              (ri != null ?
               (RiskItemCommand)CommandFactory.createCommand("open",ri) :
               null);

          // The command is set to open in the JDialog window class.
          if (c != null) {
            // Add a hint to make this
            // a modal dialog
            c.setWindowClassName(JDialog.class.getName());
          }
          
          _viewData._command = c;
          _viewData._context = ri;

            // View is enabled only when a command exists and reports itself executable for this
            // item. When the factory returns no item, or the type is null, View is disabled.
            view.setEnabled ((c != null) &&
              c.isExecutable(null, ri));
        } else {
          view.setEnabled(false);
        }
      } else {
        view.setEnabled(false);
      }
    } else {
      view.setEnabled(false);
    }
  } // end of listSelectionChanged
  
  /**
   * Filled by setupIProject and consumed by checkForModelChange.
   */
  private List _origIncludedModels = null;
  
  /**
   * Compares the selector's selected models with the names loaded in setupIProject, regardless of
   * order. Matched names are removed from _origIncludedModels, so the snapshot is used up and only
   * the first call compares against the original set. For example, loaded [A, B] with selected [B,
   * A] empties the snapshot and returns false; selected [A, C] fails on C and returns true; a
   * different count returns true at once.
   */
  public boolean checkForModelChange() {
    Object [] selected = getModelListSelector().getSelectedListItems();
    int oldSize = _origIncludedModels != null ? _origIncludedModels.size() : 0;
    int newSize = selected !=null ? selected.length : 0;
    
    if ( oldSize != newSize ) {
      return true; 
    } else if ( newSize != 0) {
      
      // Every selected model is removed from _origIncludedModels.
      // If one is missing there, or entries remain afterwards,
      // the included models have changed (order independent).
      for (int i = 0; i < newSize; i++ ) {
        boolean removed = _origIncludedModels.remove(selected[i]);
        if ( !removed ) {
          return true; 
        }
      }
      if ( _origIncludedModels != null) {
        if ( _origIncludedModels.size() > 0 ) {
          return true;
        }
      }
    } 
    return false;
  }
  
  public void updateForModelChange(RiskItem riskmodels) {
      // A null root is ignored.
      if ( riskmodels != null ) {
              riskmodels.refresh();
    }
  }
  
    protected JPanel _mainPanel = null;
    protected JListSelector _modelListSelector = null;
    /**
     * Client property key under which getList stores each list's type.
     */
    protected static final String LIST_TYPE_TAG = "LISTTYPE";
  
  public void addWindowListener(WindowListener l) {
    // The listener is attached only when the prompt's window is an AWT Window; otherwise the call
    // does nothing.
    Container c = getWindow();
    if (c instanceof Window) {
      Window w = (Window)c;
      w.addWindowListener(l);
    }
  }

  public void removeWindowListener(WindowListener l) {
    // Mirrors addWindowListener: when the window is not a Window, nothing is removed.
    Container c = getWindow();
    if (c instanceof Window) {
      Window w = (Window)c;
      w.removeWindowListener(l);
    }
  }

  
  public boolean saveBeforeClose() {
      // Always returns true, whatever the prompt's state.
      return true;
  }
  
  /**
   * Builds the interval label and combo box for the models tab. It then selects the first interval
   * that has fitted models, which fills the model selector through ModelIntervalItemListener.
   */
  public JPanel createModelIntervalComboPanel() {
        JPanel panel = new JPanel (new GridBagLayout());
        JLabel intervallabel =
                new JLabel(getRB().getString ("ProjectEditorPrompt.models.tab.frequency.label"));
        String [] intervalNames;
        
        intervalNames =
                getSession().getFittedModelIntervalNames();
        
        JComboBox intervalCombo =
                new CaseInsensitiveJComboBox(intervalNames);
        intervalCombo.setRenderer(new ModelIntervalCellRenderer ());
        // The selection is cleared before the listener is added, so the later setSelectedIndex
        // fires SELECTED for the chosen interval.
        intervalCombo.setSelectedIndex(- 1);
        intervalCombo.addItemListener (new ModelIntervalItemListener ());
        // Select the first interval that has fitted models
        try {
            Map map = getSession().getFittedModelNamesByInterval();
            int index = - 1;
            for (int i = 0; i < intervalCombo.getItemCount(); i ++) {
                // An interval qualifies when the session's map has a non-null entry for it. If
                // none does, index stays -1, no interval is chosen and the selector stays empty.
                if (null != map.get(intervalCombo.getItemAt(i))) {
                    index = i;
                    break;
                }
            }
            intervalCombo.setSelectedIndex(index);
        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
        GridBag.addTo(panel, intervallabel, 0, 0, 1, 1, 0., 0.,
                new Insets(0, 0, 0, 7));
        GridBag.addTo(panel, intervalCombo, 1, 0, 1, 1, .1, 0.,
                new Insets(0, 0, 0, 0));
        return panel;
    }
    
    /**
     * Shows an interval's localized name from
     * ProjectEditorPrompt.models.tab.riskmodels.interval.<lowercased value>. When no such key
     * exists, the raw value is shown.
     */
    protected class ModelIntervalCellRenderer
            extends NestedListCellRenderer {
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            
            try {
                value = getRB().getString(
                        "ProjectEditorPrompt.models.tab.riskmodels.interval." +
                        String.valueOf(value).toLowerCase());
            } catch (MissingResourceException e) {
                // ignore
            }
            return (super.getListCellRendererComponent(list, value, index,
                                                       isSelected,
                                                       cellHasFocus));
        }
    }
    
    /**
     * Keeps the project's model names and the models tree node in step with item events. The
     * contains checks make repeated events harmless, and the event carries the name as the project
     * stores it rather than as it was clicked.
     */
    protected class ModelListItemListener
            implements ItemListener {
        public void itemStateChanged (ItemEvent e) {
            Project project = getProject();
            String name = (String)e.getItem();
            TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"models");
            if (ItemEvent.SELECTED == e.getStateChange()) {
                String[] names = project.getModelNames();
                if (!ArrayOp.contains(names,name,true)) {
                    project.addModelName(name);
                    names = project.getModelNames();
                    int index = ArrayOp.indexOf(names,name,true);
                    index = Math.max(0,index);
                    // Replaces the clicked name with the spelling stored in the project array,
                    // found through the case-ignoring index.
                    name = names[index];
                    TreeModelEvent te = new TreeModelEvent(_model,path,
                            new int[] {index},new Object[] {name});
                    _model.fireTreeNodesInserted(te);
                    _tree.scrollPathToVisible(path);
                    _tree.scrollPathToVisible(path.pathByAddingChild(name));
                }
            } else {
                String[] names = project.getModelNames();
                if (ArrayOp.contains(names,name,true)) {
                    int index = ArrayOp.indexOf(names,name,true);
                    index = Math.max(0,index);
                    name = names[index];
                    TreeModelEvent te = new TreeModelEvent(_model,path,
                            new int[] {index},new Object[] {name});
                    project.removeModelName(name);
                    _model.fireTreeNodesRemoved(te);
                    _tree.scrollPathToVisible(path);
                }
            }
        }
    }
    
    /**
     * When an interval is selected, fills the selector's available side with that interval's
     * fitted models that the project does not include. The selected side gets every model the
     * project includes, whatever its interval. For example, interval models [M1, M2, M3] with
     * project models [M2, X] give available [M1, M3] and selected [M2, X].
     */
    protected class ModelIntervalItemListener
            implements ItemListener {
        /**
         * Fitted model names by interval, fetched from the session on the first selection and
         * reused afterwards.
         */
        private Map _models;
        
        public void itemStateChanged (ItemEvent e) {
            if (ItemEvent.SELECTED == e.getStateChange ()) {
                String interval = (String)e.getItem ();
                JList list = getList ("models");
                SelectableItemListModel m =
                        (SelectableItemListModel)list.getModel ();
                if (_models == null) {
                    try {
                        getRiskItem().getEnvironment();
                        _models = getRiskItem().getSession().getFittedModelNamesByInterval();
                    } catch (RiskException re) {
                        throw new RuntimeException(re);
                    }
                }
                
                // An interval missing from the map yields null, which leaves nothing available.
                List availModelsL = (List)_models.get (interval);
                String [] selectedModelNames =
                        getProject ().getModelNames();
                // A project without models is treated as an empty array.
                if (null == selectedModelNames) {
                    selectedModelNames = new String [0];
                }
                CaseInsensitiveList2 allsel =
                        new CaseInsensitiveList2 ();
                allsel.addAll (Arrays.asList (selectedModelNames));
                
                List<String> avail =
                        new ArrayList<String>();
                if (availModelsL != null) {
                  for (int i=0 ;i < availModelsL.size (); i ++) {
                    String namet =
                            String.valueOf (availModelsL.get (i));
                    if (! allsel.contains (namet)) {
                      avail.add (namet);
                    }
                  }
                }
                String [] availArray = new String [avail.size ()];
                availArray = avail.toArray (availArray);
                JListSelector mlist = getModelListSelector ();
                // The selected side is set after the available side, and it shows the project's
                // models even when they belong to another interval.
                mlist.setAvailableListItems(availArray);
                // Only change displayed selected models
                mlist.setSelectedListItems (selectedModelNames);
            }
        }
    }
    
    /**
     * Any add, remove or change in the selector's selected list rewrites the project's model names
     * through updateModelSet.
     */
    protected class ModelSelectorListDataListener
    implements ListDataListener {

        public void intervalAdded(ListDataEvent e) {
            updateModelSet();
        }

        public void intervalRemoved(ListDataEvent e) {
            updateModelSet();
        }

        public void contentsChanged(ListDataEvent e) {
            updateModelSet();
        }
        
    }
    
    /**
     * Created once. The selected-side JList attaches a ModelSelectorListDataListener to every
     * model set on it, and the move up and move down overrides also call updateModelSet, so
     * reordering reaches the project too. Missing header resources are ignored.
     */
    public JListSelector getModelListSelector() {
        if (_modelListSelector != null) {
            return _modelListSelector;
        }
        JList selectList =
                new JList (new JListSelector.ListModel (new ArrayList())) {
            public void setModel(javax.swing.ListModel lm) {
                super.setModel(lm);
                lm.addListDataListener(new ModelSelectorListDataListener());
            }
        };
        _modelListSelector =
                new JListSelector((JList)null, selectList, 30) {

            protected void moveSelectionUp(JList list) {
                super.moveSelectionUp(list);
                updateModelSet();
            }

            protected void moveSelectionDown(JList list) {
                super.moveSelectionDown(list);
                updateModelSet();
            }
        };

        ResourceBundle rb =
                ResourceManager.getResourceBundle(ProjectEditorPrompt.class);
        try {
            _modelListSelector.setAvailableHeaderText(rb.getString(
                    "ProjectEditorPrompt.models.tab.riskmodels.available.label.txt"));
            _modelListSelector.setSelectedHeaderText(rb.getString(
                    "ProjectEditorPrompt.models.tab.riskmodels.selected.label.txt"));
        } catch (Exception e) {
            // ignore
        }
        return _modelListSelector;
    }
    
  /**
   * Copies the selector's selected items into the project as its model names, in displayed order,
   * skipping null or empty entries. It then fires a structure change on the models node and
   * expands it. For example, selected [M2, null, M1] stores [M2, M1].
   */
  protected void updateModelSet () {
      Object [] nowSelected =
              getModelListSelector().getSelectedListItems();
      if (nowSelected == null) nowSelected = new String[0];
      // Collect the selected model names
      // and store them in the Project
      List<String> namesL = new ArrayList<String>();
      for (int i = 0; i < nowSelected.length; i++ ) {
          if (nowSelected[i] != null) {
            String n = String.valueOf(nowSelected[i]);
            if (! StringUtility.isNullOrEmpty (n)) {
                namesL.add(n);
            }
          }
      }
      String [] names =
              new String [namesL == null ? 0 : namesL.size ()];
      names = namesL.toArray (names);
      // The project's model names are replaced as a whole, so the selector's order becomes the
      // project's order.
      getProject ().setModelNames(names);
      // Update the ProjectTreeModel
      TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"models");
      TreeModelEvent te = new TreeModelEvent(_model,path);
      _model.fireTreeStructureChanged(te);
      _tree.scrollPathToVisible(path);
      _tree.expandPath (path);
  }
  
  /**
   * Creates the widget panel for the Portfolios &
   * Classification tab
   *
   * @return The widget panel
   */
  public JPanel createPortfoliosAndClassificationTab() {
    // Builds both halves at once; processTabSelection reaches this method for the first tab id.
    return createTabs(createPortfoliosTab(),createClassificationTab());
  }

  /**
   * Creates the widget panel for the Analysis &
   * Data tab
   *
   * @return The widget panel
   */
  public JPanel createAnalysisAndDataTab() {
    return createTabs(createAnalysisTab(),createDataTab());
  }

  /**
   * Creates the widget panel for the Methods &
   * Reports tab
   *
   * @return The widget panel
   */
  public JPanel createMethodsAndReportsTab() {
    return createTabs(createMethodsTab(),createReportsTab());
  }

  /**
   * Creates the a widget panel, given two different panels
   *
   * @param left The panel to go on the left
   * @param right The panel to go on the right
   * @return The combined panel
   */
  public JPanel createTabs(JComponent left,JComponent right) {
    // Pads both halves with a 10-pixel empty border, then places them left and right in a
    // SplitLayout.
    JPanel panel = new JPanel(new SplitLayout());

    // Put an empty border on all sides
    // of each widget (for visual comfort)
    padBorder(left);
    padBorder(right);
    panel.add(left,"LEFT");
    panel.add(right,"RIGHT");

    return panel;
  }

  /**
   * The 10-pixel empty border goes outside any existing border, which is kept inside it.
   */
  public void padBorder(JComponent c) {
    Border empty = BorderFactory.createEmptyBorder(10,10,10,10);
    Border b = c.getBorder();

    if (b != null) {
      b = BorderFactory.createCompoundBorder(empty,b);
    } else {
      b = empty;
    }

    c.setBorder(b);
  }

  /**
   * Tracks which of one or two lists holds the selection; selecting in one clears the other. Each
   * change of the tracked list is republished as an ItemEvent, whose item is the JList, to
   * listeners added through addItemListener.
   */
  private static class ListsSelectionHandler implements ItemSelectable {
    private ItemListener _listener;
    private JList _firstList;
    private JList _secondList;
    private JList _selected;

    public ListsSelectionHandler(JList first,JList second) {
      _firstList = first;
      _secondList = second;

      ItemListener listener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          JList list = (JList)((ItemEventAdapter)e.getSource()).getEventSource();
          JList selected = _selected;

          // A DESELECTED event on the tracked list ends tracking only when that list has no
          // selection left.
          if (list == selected) {
            if (ItemEvent.DESELECTED == e.getStateChange()) {
              if (list.getSelectedIndex() < 0) {
                _selected = null;
                fireItemStateChange(list,false);
              }
            }
          } else {
            // Selecting in the other list clears the previous one
            if (selected != null) {
              // _selected is set to null before clearing, so events raised by clearSelection are
              // not taken as a deselection of the tracked list. The assignment after this block
              // then tracks the new list.
              _selected = null;
              fireItemStateChange(selected,false);
              selected.clearSelection();
            }
              _selected = list;
              fireItemStateChange(list,true);
          }
        }
      };

      if (_firstList != null) {
        JListItemEventAdapter adapter = new JListItemEventAdapter(_firstList);
        adapter.addItemListener(listener);
      }

      if (_secondList != null) {
        JListItemEventAdapter adapter = new JListItemEventAdapter(_secondList);
        adapter.addItemListener(listener);
      }
    }

    public void addItemListener(ItemListener l) {
      _listener = AWTEventMulticaster.add(_listener,l);
    }

    public Object[] getSelectedObjects() {
      // At most one list is tracked, so the result is a one-element array or null.
      return _selected == null ? null : new JList[] {_selected};
    }

    public void removeItemListener(ItemListener l) {
      _listener = AWTEventMulticaster.remove(_listener,l);
    }

    private void fireItemStateChange(Object object,boolean selected) {
      if (_listener != null) {
        _listener.itemStateChanged(new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,
          object,selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
      }
    }
  }

  /**
   * Handles analysis selection. The enabled state of each options button records whether its node
   * is in the tree before the event. A change in that state inserts or removes the cash flow node
   * (child 3 of "analysis") or the correlated aggregation node (child 3, or 4 when the cash flow
   * node is present).
   */
  private class AnalysisItemListener implements ItemListener {

    private AbstractButton _cfoptions;
    private AbstractButton _corroptions;
      
    public AnalysisItemListener(
            AbstractButton corroptions,
            AbstractButton cfoptions) {
      _corroptions = corroptions;
      _cfoptions = cfoptions;
    }

      public void itemStateChanged(ItemEvent e) {
          Project project = getProject();
          String name = (String)e.getItem();
          // List items live under the analyses node, while the option nodes handled below are
          // children of the analysis node.
          TreePath path = JTreeItemEventAdapter.getTreePath(_tree,"analyses");
          int index;
          TreeModelEvent te;

          if (ItemEvent.SELECTED == e.getStateChange()) {
              project.addAnalysisName(name);
              String[] names = project.getAnalysisNames();
              index = ArrayOp.indexOf(names,name,true);
              index = Math.max(0,index);
              te = new TreeModelEvent(_model,path,
                      new int[] {index},new Object[] {name});
              _model.fireTreeNodesInserted(te);
              _tree.scrollPathToVisible(path.pathByAddingChild(name));
          } else {
              String[] names = project.getAnalysisNames();
              index = ArrayOp.indexOf(names,name,true);
              index = Math.max(0,index);
              te = new TreeModelEvent(_model,path,
                      new int[] {index},new Object[] {name});
              project.removeAnalysisName(name);
              _model.fireTreeNodesRemoved(te);
              _tree.scrollPathToVisible(path);
          }
          // The button's enabled state before this event tells whether the cash flow node is in
          // the tree. It is compared with the project's state after the change, and only a flip
          // inserts or removes the node at index 3.
          boolean hasCashFlowOptions = _cfoptions.isEnabled();
          _cfoptions.setEnabled(project.hasCashFlowAnalysis());
          if (hasCashFlowOptions != _cfoptions.isEnabled()) {
              path = JTreeItemEventAdapter.getTreePath(_tree,"analysis");
              index = 3;
              name = "cashflowAnalysis";
              if (hasCashFlowOptions == false) {
                  te = new TreeModelEvent(_model,path,
                          new int[] {index}, new Object[] {name});
                  _model.fireTreeNodesInserted(te);
                  _tree.expandPath(path.pathByAddingChild(name));
              } else {
                  te = new TreeModelEvent(_model,path,
                          new int[] {index}, new Object[] {name});
                  _model.fireTreeNodesRemoved(te);
                  _tree.expandPath(path);
              }
          }
          CashFlowBucket bucket = project.getCashFlowBucket();
          // A bucket with a time grid reopens the bucket node on every analysis change.
          if (bucket != null && bucket.getTimeGridName() != null) {
              path = JTreeItemEventAdapter.getTreePath(_tree, "cashflowAnalysis.bucket");
              if (path != null) {
                  _tree.expandPath(path);
              }
          }
          
          boolean hasCorrelatedAggregationOptions = _corroptions.isEnabled();
          _corroptions.setEnabled(project.hasMonteCarloSimulationAnalysis());
          if (hasCorrelatedAggregationOptions !=
                  _corroptions.isEnabled() ) {
              path = JTreeItemEventAdapter.getTreePath(_tree,"analysis");
              index = 3;
              // Uses the cash flow state after this event to place the correlated
              // aggregation node.
              index += _cfoptions.isEnabled() ? 1 : 0;
              name = "correlatedAggregation";
              if (! hasCorrelatedAggregationOptions) {
                  te = new TreeModelEvent(_model,path,
                          new int[] {index}, new Object[] {name});
                  _model.fireTreeNodesInserted(te);
                  _tree.expandPath(path.pathByAddingChild(name));
              } else {
                  te = new TreeModelEvent(_model,path,
                          new int[] {index}, new Object[] {name});
                  _model.fireTreeNodesRemoved(te);
                  _tree.expandPath(path);
              }
          }
          // Reopens one correlated aggregation detail node, with the same priority as
          // doCorrelatedAggregationOptions. With no aggregation, no detail node is opened.
          CorrelatedAggregation aggregation = project.getCorrelatedAggregation();
          if (aggregation != null) {
              Copula copula = aggregation.getCopula();
              String datasource = aggregation.getMarketDataSourceName();
              String instrument = aggregation.getCrossClassificationVariableName();
              if (datasource != null) {
                  path = JTreeItemEventAdapter.getTreePath(_tree, "correlatedAggregation.covmat");
              } else if (instrument != null) {
                  path = JTreeItemEventAdapter.getTreePath(_tree, "correlatedAggregation.classname");
              } else if (copula != null) {
                  path = JTreeItemEventAdapter.getTreePath(_tree, "correlatedAggregation.copula");
              }
              if (path != null) {
                  _tree.expandPath(path);
              }
          }
      }
  }

  /**
   * Struct-like class for managing
   * the state for the view button
   */
  private static class ViewData {
    /**
     * Command behind the View button; null when the selected item cannot be opened.
     */
    private Command _command;
    /**
     * Risk item passed as the context when the command is dispatched.
     */
    private Object _context;
  }
}
