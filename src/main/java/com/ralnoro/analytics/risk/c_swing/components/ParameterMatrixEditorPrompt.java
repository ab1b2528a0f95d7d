/*
 * Builds and runs a Swing dialog for editing a parameter matrix: name and description fields, a
 * spinner for the maximum name length (1 to 1024), and a three-tab pane (source, row, column). The
 * tabs start as placeholder labels and get their real content when first selected. The three
 * transformation radio buttons choose which cached list of market data source names fills the
 * combo box, and picking a source resets the matrix's row and column choices and refreshes both
 * list selectors. All widgets read and write one cached matrix, which doOK fills from the widgets
 * before the base class finishes. The cached name lists must be loaded before a new matrix is
 * created, and createPromptContents calls things in that order.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrix;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.CommandListener;
import com.ralnoro.analytics.risk.c_swing.commands.InsertCommand;
import com.ralnoro.analytics.risk.c_swing.commands.MarketDataSourceNewCommand;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewRiskObjectButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * Editor prompt for objects of type RISKD_PARAMETER_MATRIX; getRiskObject and getParameterMatrix
 * return the same lazily created matrix.
 */
public class ParameterMatrixEditorPrompt extends EditorPrompt
{
  /*
   * The core object being manipulated and edited. It is cached for this
   * instance.
   */
  private ParameterMatrix _pm;
  /**
   * Tab ids in tab order; the code looks them up both ways, by index in processTabSelection and by
   * name in setDynamicParameterMatix and updateTabEnabledState.
   */
  private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum("source;row;column");
  /**
   * Its item listener is taken off while the list is refilled, so refills do not reset the
   * matrix's rows and columns.
   */
  private JComboBox _mdsComboBox = new CaseInsensitiveJComboBox();
  /**
   * The transformation radio button that was selected before the current change; the dynamic and
   * no-transformation handlers compare against it to decide whether row and column choices must be
   * cleared.
   */
  private JRadioButton _lastSelected = null;
  private JRadioButton _noTransformation = new JRadioButton();
  private JRadioButton _linearTransformation = new JRadioButton();
  private JRadioButton _dynamic = new JRadioButton();
  /**
   * Groups the three radio buttons so that only one can be selected at a time.
   */
  private ButtonGroup _typeButtons = new ButtonGroup();
  private JListSelector _rowListSelector = new JListSelector();
  private JListSelector _columnListSelector = new JListSelector();
  /**
   * Replaced in createPromptContents by a spinner with a 1 to 1024 model, and that one is the
   * spinner shown and read.
   */
  private JSpinner _maxNameLength = new JSpinner();
  private JTabbedPane _tabbedPane;
  /**
   * The tab titles and header texts below are null until createTabbedPane loads them from the
   * resource bundle.
   */
  private String _colTabName = null;
  private String _dimTabName = null;
  private String _dimTabColHeaderAvail = null;
  private String _dimTabColHeaderSel = null;
  private String _dimTabDimHeaderAvail = null;
  private String _dimTabDimHeaderSel = null;
  /**
   * Stays -1 until createTabbedPane reaches the "column" id; while it is -1,
   * setDynamicParameterMatix does not retitle the tab.
   */
  private int _colTabIndex = -1;
  /**
   * Cached column tab content, so createColumnTab builds it only once and later calls return the
   * same panel.
   */
  private JPanel _columnTab;
  /**
   * Kept in fields so that fetchMarketDataSourceNames can remove the combo listener and add it
   * back.
   */
  private ItemListener _linearItemListener = null;
  private ItemListener _mdsComboItemListener = null;
  /**
   * Filled by updateMDSNameList, which puts in an empty array instead of null; read by getMDSNames
   * and by the default setup in getParameterMatrix.
   */
  protected String[] _possibleNoLinMDSNames = null;
  protected String[] _possibleLinMDSNames = null;
  /**
   * Written by setMarketDataSourceName for the mode that is selected, and read back by
   * fetchMarketDataSourceNames to restore the choice.
   */
  protected String _lastSelectedMDSLinear = null;  // we need to cache these, since we
  protected String _lastSelectedMDSNonLinear = null; // shouldn't forget user's choice
                                                     // when he toggles transformation types

  public ParameterMatrixEditorPrompt(View view, RiskItem riskItem)
  {
    super(view, riskItem);
    setSize(640,520);
  }

  public RiskDimObjectType getRiskObjectType()
  {
    return RiskDimObjectType.RISKD_PARAMETER_MATRIX;
  }

  /**
   * Called by processTabSelection when the column tab holds a placeholder; the header texts depend
   * on whether the dynamic radio button is selected, because a dynamic matrix shows dimensions
   * instead of columns.
   */
  private Component createColumnTab()
  {
    if (_columnTab != null)
    {
      return _columnTab; // reuse the tab already built
    }

    ResourceBundle rb = ResourceManager.getResourceBundle(ParameterMatrixEditorPrompt.class);
    JPanel panel = new JPanel(new BorderLayout());

    panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
    // Fills the available and selected lists from the cached matrix before the selector is shown.
    updateColumnSelector(getParameterMatrix());
      _columnListSelector.setAvailableHeaderText(isDynamicParameterMatix() ? _dimTabDimHeaderAvail : _dimTabColHeaderAvail);
      _columnListSelector.setSelectedHeaderText(isDynamicParameterMatix() ? _dimTabDimHeaderSel : _dimTabColHeaderSel);
    panel.add(_columnListSelector, BorderLayout.CENTER);
    _columnTab = panel;

    return _columnTab;
  }

  /**
   * Each radio listener passes true on SELECTED and false on DESELECTED; the combo listener acts
   * only on SELECTED, so the deselection event of the old item is ignored.
   */
  protected void createListeners()
  {
    _linearItemListener = new ItemListener()
      {
      public void itemStateChanged(ItemEvent e)
      {
        marketStateChangeLinear(ItemEvent.SELECTED == e.getStateChange());
      }
      };
    _linearTransformation.addItemListener(_linearItemListener);

    _noTransformation.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        marketStateChangeNoTransformation(ItemEvent.SELECTED == e.getStateChange());
      }
    });

    _dynamic.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        marketStateChangeDynamic(ItemEvent.SELECTED == e.getStateChange());
      }
    });

    _mdsComboItemListener = new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        if (ItemEvent.SELECTED == e.getStateChange())
          setMarketDataSourceName((String) e.getItem());
      }
    };
    _mdsComboBox.addItemListener(_mdsComboItemListener);
  }

  /**
   * Loads both source name lists from the environment; a RiskException becomes a RuntimeException.
   */
  protected void updateMDSNameList()
  {
    RiskItem ri = getRiskItem();
    Environment env = ri.getEnvironment();

    try
    {
      _possibleNoLinMDSNames = env.getPossibleParmMatrixMarketDataSourceNames(false);
      if (_possibleNoLinMDSNames == null)
        _possibleNoLinMDSNames = new String[0];

      _possibleLinMDSNames = env.getPossibleParmMatrixMarketDataSourceNames(true);
      if (_possibleLinMDSNames == null)
        _possibleLinMDSNames = new String[0];
    } catch (RiskException re)
    {
      throw new RuntimeException(re);
    }
  }


  /**
   * Generates the component to be embedded in the prompt.
   *
   * @return The visual component.
   */
  protected Component createPromptContents()
  {
    // Must run before getTabbedPane below, because building the tabs calls getParameterMatrix, and
    // a new matrix takes its default source from these cached lists.
    updateMDSNameList();

    JPanel panel = new JPanel(new BorderLayout(10,10));
      JPanel nameLblPanel = new JPanel(new GridBagLayout());
      nameLblPanel.setBorder(BorderFactory.createEmptyBorder());
      Insets insets = new Insets(7,7,7,7);
        GridBag.addTo(nameLblPanel,new JLabel(getNameLabelString()),0,0,1,1,0,0,insets);
        GridBag.addTo(nameLblPanel,getNamePanel(),1,0,0,1,.1,.1,insets);
        GridBag.addTo(nameLblPanel,new JLabel(getDescriptionLabelString()),0,1,1,1,0,0,insets);
        GridBag.addTo(nameLblPanel,getDescriptionField(),1,1,0,1,0,0,insets);
      panel.setBorder(BorderFactory.createEmptyBorder(14,7,7,7));
      panel.add(nameLblPanel,BorderLayout.NORTH);

    // The spinner allows 1 to 1024 and starts at 32; populateData replaces 32 only with a stored
    // length in the same range.
    SpinnerNumberModel model = new SpinnerNumberModel();
    model.setMinimum(1);
    model.setMaximum(1024);
    model.setValue(32);
    _maxNameLength = new JSpinner(model);
    ResourceBundle rb = ResourceManager.getResourceBundle(ParameterMatrixEditorPrompt.class);
    JLabel maxnameLabel = new JLabel(rb.getString("ParameterMatrixEditorPrompt.maxnamelen.txt"));
    maxnameLabel.setLabelFor(_maxNameLength);
    String tooltip = EditorPrompt.getToolTipTxt(rb, "ParameterMatrixEditorPrompt.maxnamelen.tooltip.txt");
    maxnameLabel.setToolTipText(tooltip);
    _maxNameLength.setToolTipText(tooltip);

    JPanel foo = new JPanel(new GridBagLayout());
    GridBag.addTo(foo, maxnameLabel, 0,0,1,1,   0,0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(20, 7, 15, 7));
    GridBag.addTo(foo, _maxNameLength, 1,0,1,1,   0,0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(20, 7, 15, 0));

      // Building the tab pane also creates and caches the matrix, since createTabbedPane reads it
      // to set the row tab's state and the column tab's title.
      GridBag.addTo(foo,getTabbedPane(),0,1,3,3,.1,.1,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5,0,5,0));
    panel.add(foo,BorderLayout.CENTER);

    // Data is loaded before the listeners are attached, so selecting the matrix's radio button and
    // combo item here calls none of the handlers.
    populateData();
    createListeners();

    // deferred to the next event queue iteration
    SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {
      public void run() {
        marketDataSourceCheck();
      }
    }));

    return panel;
  }

  /*
   * Create row tab...
   */
  private Component createRowTab()
  {
    ResourceBundle rb = ResourceManager.getResourceBundle(ParameterMatrixEditorPrompt.class);
    JPanel panel = new JPanel(new BorderLayout());

    updateRowSelector(getParameterMatrix());
    panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
    _rowListSelector.setAvailableHeaderText(rb.getString("ParameterMatrixEditorPrompt.tab.row.available.label"));
    _rowListSelector.setSelectedHeaderText(rb.getString("ParameterMatrixEditorPrompt.tab.row.selected.label"));
    panel.add(_rowListSelector, BorderLayout.CENTER);

    return panel;
  }

  /**
   * Lays out the source combo box, a button that creates a new market data source, and the three
   * transformation radio buttons.
   */
  private Component createSourceTab()
  {
    ResourceBundle rb = ResourceManager.getResourceBundle(ParameterMatrixEditorPrompt.class);
    JPanel panel = new JPanel();
    Insets insets = new Insets(7,7,7,7);

    JLabel label = null;
    label = new JLabel(rb.getString("ParameterMatrixEditorPrompt.tab.source.label.marketDataSource"));
    GridBag.addTo(panel,label,0,0,1,1,0,0,insets);
    GridBag.addTo(panel,_mdsComboBox,1,0,2,1,.1,0,insets);

    JButton newButton = new NewRiskObjectButton(ObjectType.OBJ_MKT_DS.getSlistTag(), false, true);
    newButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) { newDataSource(); }
    });

    GridBag.addTo(panel, newButton, 3,0, 1,1,  0,0,
                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);

    _linearTransformation.setText(rb.getString("ParameterMatrixEditorPrompt.tab.source.label.linearTransformation"));
    _noTransformation.setText(rb.getString("ParameterMatrixEditorPrompt.tab.source.label.noTransformation"));
    _dynamic.setText(rb.getString("ParameterMatrixEditorPrompt.tab.source.label.dynamic"));
    _typeButtons.add(_noTransformation);
    _typeButtons.add(_linearTransformation);
    _typeButtons.add(_dynamic);
    GridBag.addTo(panel,_noTransformation,0,1,1,1,0,0,insets);
    GridBag.addTo(panel,_dynamic,0,2,1,1,0,0,insets);
    GridBag.addTo(panel,_linearTransformation,0,3,1,1,0,0,insets);
    // An empty label with weights 1,1 takes up the spare space, which keeps the other controls in
    // the top-left corner.
    GridBag.addTo(panel,new JLabel(),0,4,3,1,1,1,insets);

    return panel;
  }

  /**
   * Adds one placeholder JLabel per tab id; processTabSelection later swaps each placeholder for
   * real content on SELECTED events from the adapter.
   */
  protected JTabbedPane createTabbedPane()
  {
    JTabbedPane tabbedPane = new JTabbedPane();
    ResourceBundle rb = ResourceManager.getResourceBundle(ParameterMatrixEditorPrompt.class);

    _colTabName = rb.getString("ParameterMatrixEditorPrompt.tab.column.label");
    _dimTabName = rb.getString("ParameterMatrixEditorPrompt.tab.dimension.label");
    _dimTabColHeaderAvail = rb.getString("ParameterMatrixEditorPrompt.tab.column.available.label");
    _dimTabColHeaderSel = rb.getString("ParameterMatrixEditorPrompt.tab.column.selected.label");
    _dimTabDimHeaderAvail = rb.getString("ParameterMatrixEditorPrompt.tab.dimension.available.label");
    _dimTabDimHeaderSel = rb.getString("ParameterMatrixEditorPrompt.tab.dimension.selected.label");

    ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(tabbedPane);
    adapter.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event)
      {
        if (ItemEvent.SELECTED == event.getStateChange())
          processTabSelection(event);
      }
    });

    Iterator iterator = _tabs.iterator();
    int index = 0;
    ParameterMatrix pm = getParameterMatrix();

    while (iterator.hasNext())
    {
      String name = (String) iterator.next();
      boolean enabled;
      if ("row".equals(name))
        enabled = (null == pm) || !pm.isDynamic(); // disabled only for dynamic PM
      else
        enabled = true;

      JLabel label = new JLabel();
      if ("column".equals(name))
      {
        _colTabIndex = index;
        if ((null != pm) && pm.isDynamic())
          name = _dimTabName;
        else
          name = _colTabName;
      }
      else
      {
        // Builds the resource key from the id; for example "source" gives
        // "ParameterMatrixEditorPrompt.tab.source.label".
        name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        name = rb.getString("ParameterMatrixEditorPrompt.tab." + name +".label");
      }

      tabbedPane.add(name, label);
      tabbedPane.setEnabledAt(index++, enabled);
    }

    tabbedPane.setSelectedIndex(0);

    return tabbedPane;
  }

  /**
   * A missing source shows a message and returns, which leaves the dialog open; otherwise the
   * widgets are written into the matrix before the dynamic check, so a dynamic matrix with no
   * columns is already updated when its message shows and the method returns without calling
   * super.doOK.
   */
  public void doOK()
  {
    String selectedMarketData = (String) _mdsComboBox.getSelectedItem();

    if (StringUtility.isNullOrEmpty(selectedMarketData))
    {
      String msg = ResourceManager.getResource(ParameterMatrixEditorPrompt.class, "ParameterMatrixEditorPrompt.errmsg.noMarketData.txt");
      UIUtilities.showMessageDialog(_tabbedPane, msg);
      return;
    }

    ParameterMatrix pm = getParameterMatrix();

    try
    {
      pushDataToParameterMatrix();
    } catch (RiskException e)
    {
      throw new RuntimeException(e);
    }

    if (isDynamicParameterMatix())
    {
      Object[] columnNames = _columnListSelector.getSelectedObjects();
      if (null == columnNames || columnNames.length == 0)
      {
        String msg = ResourceManager.getResource(ParameterMatrixEditorPrompt.class, "ParameterMatrixEditorPrompt.infomsg.dynMustHaveDims.txt");
        UIUtilities.showMessageDialog(_tabbedPane, msg);
        return;
      }
    }

    super.doOK();
    return;
  }

  /**
   * Refills the combo box with the list for the chosen mode; the cast depends on the model that
   * populateData installed.
   */
  private void fetchMarketDataSourceNames(boolean isLinearTrans)
  {
    CaseInsensitiveListComboBoxModel model = (CaseInsensitiveListComboBoxModel) _mdsComboBox.getModel();
    _mdsComboBox.removeItemListener(_mdsComboItemListener);

      model.clear();
      String[] mdsNames = getMDSNames(isLinearTrans);
      for (int i=0; mdsNames != null && i < mdsNames.length; i++)
        model.addElement(mdsNames[i]);

    _mdsComboBox.addItemListener(_mdsComboItemListener);

    // The remembered name for the mode wins over the first name in the list; for example,
    // switching to linear with nothing remembered and the list {A, B} calls
    // setMarketDataSourceName("A"). An empty list selects nothing, and updateTabEnabledState then
    // disables the row and column tabs.
    String selectItem = null;
    if (isLinearTrans && !StringUtility.isNullOrEmpty(_lastSelectedMDSLinear))
      selectItem = _lastSelectedMDSLinear;
    else if (!isLinearTrans && !StringUtility.isNullOrEmpty(_lastSelectedMDSNonLinear))
      selectItem = _lastSelectedMDSNonLinear;

    if (mdsNames != null && mdsNames.length > 0)
    {
      if (selectItem != null)
        setMarketDataSourceName(selectItem);
      else
        setMarketDataSourceName(mdsNames[0]);
    }
  }

  private String[] getMDSNames(boolean linearTransformation)
  {
    if (linearTransformation)
      return _possibleLinMDSNames;

    return _possibleNoLinMDSNames;
  }

  /**
   * Creates the matrix once and caches it, so every widget and doOK work on the same instance.
   */
  public ParameterMatrix getParameterMatrix()
  {
    if (_pm != null)
      return _pm;

    // An item whose class is a ParameterMatrix is edited in place; any other item gets a new
    // matrix from its environment.
    RiskItem item = getRiskItem();

    try
    {

      // use the item's parameter matrix object if it has one
      _pm = ClassOp.isA(item.getObjectClass(), ParameterMatrix.class)
            ? (ParameterMatrix) item.getObject()
            : null;
            if (_pm != null)
              return _pm;

      // a brand new parameter matrix has no selected rows or columns
      Environment env = item.getEnvironment();
      _pm = env.createParameterMatrix();

      // try non-linear first, then linear
      String[] names = null;
      // The first pass reads the non-linear names and the second the linear names. The loop stops
      // at the first pass whose list has entries, with its first name as source. If both are null
      // or empty, the matrix ends with linear on and an empty source name.
      for (int i = 0; names == null && i < 2; i++)
      {
        _pm.setLinearTransformation(i == 1);
        names = (i == 1) ? _possibleLinMDSNames : _possibleNoLinMDSNames; // cached names, updated before this block
        // An empty array becomes null so that the loop condition counts it as no names; for
        // example, a non-linear list {} sends the loop on to the linear pass.
        names = names != null && names.length != 0 ? names : null;

        if (names != null)
        {
          _pm.setMarketDataSourceName(names[0]);
          _pm.setRowNames(new String[0]);      // set default
          _pm.setColumnNames(new String[0]);
        }
        else
        {
          _pm.setMarketDataSourceName("");
          _pm.setRowNames(new String[0]);
          _pm.setColumnNames(new String[0]);
        }
      }
    } catch (RiskException e)
    {
      // Any RiskException from the item or the environment becomes a RuntimeException.
      throw new RuntimeException(e);
    }

    return _pm;
  }

  public RiskObject getRiskObject()
  {
    return getParameterMatrix();
  }

  protected JTabbedPane getTabbedPane()
  {
    if (_tabbedPane != null)
      return _tabbedPane;

    _tabbedPane = createTabbedPane();

    return _tabbedPane;
  }

  /**
   * Reads the radio button rather than the matrix, so it reflects the user's choice before
   * pushDataToParameterMatrix stores it.
   */
  protected boolean isDynamicParameterMatix()
  {
    return _dynamic.isSelected();
  }

  protected void marketDataSourceCheck() { return; }

  /**
   * Dynamic uses the non-linear list, as no-transformation does; coming from no-transformation,
   * the remembered source is usually the same, so setMarketDataSourceName would not clear
   * anything, and the rows and columns are cleared here instead. On deselection only the dynamic
   * flag and the column tab are reset.
   */
  protected void marketStateChangeDynamic(boolean selected)
  {
    if (selected)
    {
      setDynamicParameterMatix(true);
      fetchMarketDataSourceNames(false);   // Dynamic PM must be non linear
      if (_lastSelected == _noTransformation)
        updateRowAndColumns();             // need row content
      updateTabEnabledState();            // row tab must now be disabled
      _lastSelected = _dynamic;
    }
    else
      setDynamicParameterMatix(false);
  }

  /**
   * Only selection is handled here; the remembered linear source, or the first one in the list, is
   * selected, and setMarketDataSourceName clears the row and column choices only if the name
   * differs from the matrix's.
   */
  protected void marketStateChangeLinear(boolean checkState)
  {
    if (checkState)
    {
      fetchMarketDataSourceNames(true);
      updateTabEnabledState();
      _lastSelected = _linearTransformation;
    }
  }

  /**
   * Mirrors the dynamic handler: coming from dynamic, the rows and columns are cleared so that the
   * row selector has content again.
   */
  protected void marketStateChangeNoTransformation(boolean checkState)
  {
    if (checkState)
    {
      fetchMarketDataSourceNames(false);
      if (_lastSelected == _dynamic)
        updateRowAndColumns();                    // need row content
      updateTabEnabledState();              // row tab must now be enabled
      _lastSelected = _noTransformation;
    }
  }

  /**
   * Shows the matrix in the widgets: linear wins over dynamic when picking the radio button, and
   * the combo box gets a new model made from the matrix's possible source names.
   */
  public void populateData()
  {
    ParameterMatrix pm = getParameterMatrix();
    if (pm != null)
    {
      if (pm.isLinearTransformation())
        _lastSelected = _linearTransformation;
      else
      {
        if (pm.isDynamic())
          _lastSelected = _dynamic;
        else
          _lastSelected = _noTransformation;
      }
      _lastSelected.setSelected(true);

      try
      {
        String[] names = pm.getPossibleMarketDataSourceNames();
        _mdsComboBox.setModel(new CaseInsensitiveListComboBoxModel(names));
        _mdsComboBox.setSelectedItem(pm.getMarketDataSourceName());
      } catch (RiskException e)
      {
      // the combo box just stays unfilled
      }

      // Empty or missing row and column arrays leave the selectors as they are.
      Object[] rowNames = pm.getRowNames();
      if (rowNames != null && rowNames.length > 0)
        _rowListSelector.setSelectedListItems(rowNames);

      Object[] columnNames = pm.getColumnNames();
      if (columnNames != null && columnNames.length > 0)
        _columnListSelector.setSelectedListItems(columnNames);

      int maxname = pm.getMaxNameLength();
      if (maxname > 0 && maxname <= 1024)
        _maxNameLength.setValue(maxname);
    }
  }

  /**
   * Only a placeholder JLabel is replaced, so each tab is built once until
   * setDynamicParameterMatix puts a label back in the column tab.
   */
  protected void processTabSelection(ItemEvent event)
  {
    ItemEventAdapter adapter = (ItemEventAdapter) event.getSource();
    JTabbedPane tabbedPane = (JTabbedPane) adapter.getEventSource();
    int index = tabbedPane.getSelectedIndex();
    String id = _tabs.valueOf(index);
    Component c = tabbedPane.getSelectedComponent();

    if (c instanceof JLabel)
    {
      c = new JPanel(new BorderLayout());
      if ("source".equals(id))
        ((JPanel) c).add(createSourceTab());
      else if ("row".equals(id))
        ((JPanel) c).add(createRowTab());
      else if ("column".equals(id))
        ((JPanel) c).add(createColumnTab());

      tabbedPane.setComponentAt(index, c);
    }
  }

  /**
   * Clears rows and columns first, so a dynamic matrix ends with no row names, because rows are
   * written only for a non-dynamic matrix.
   */
  protected ParameterMatrix pushDataToParameterMatrix() throws RiskException
  {
    ParameterMatrix pm = getParameterMatrix();

    pm.setMarketDataSourceName((String) _mdsComboBox.getSelectedItem());
    pm.setColumnNames(null); // reset the columns and rows
    pm.setRowNames(null);
    pm.setLinearTransformation(_linearTransformation.isSelected());

    pm.setDynamic(isDynamicParameterMatix());
    if (!isDynamicParameterMatix())
    {
      Object[] rowNames = _rowListSelector.getSelectedObjects();
      // Turns the selector's Object array into a String array; a null selection becomes an empty
      // array.
      rowNames = (null == rowNames) ? new String[0] : (String[]) ArrayOp.toArray(rowNames, new String[0]);
      pm.setRowNames((String[]) rowNames);
    }

    Object[] columnNames = _columnListSelector.getSelectedObjects();

    columnNames = (null == columnNames) ? new String[0] : (String[]) ArrayOp.toArray(columnNames, new String[0]);
    pm.setColumnNames((String[]) columnNames);

    // The spinner value is stored as an int only when it is a Number.
    Object value = _maxNameLength.getValue();

    if (value instanceof Number)
      pm.setMaxNameLength(((Number) value).intValue());

    return pm;
  }

  public boolean saveBeforeClose()
  {
    return true;
  }

  /**
   * Puts a placeholder back in the column tab so the next visit rebuilds its wrapper, and switches
   * the title and header texts between the column and dimension versions.
   */
  protected void setDynamicParameterMatix(boolean dynamic)
  {
    getParameterMatrix().setDynamic(dynamic);

    JTabbedPane tabbedPane = getTabbedPane();
    tabbedPane.setComponentAt(_tabs.valueOf("column"), new JLabel());

    if (_colTabIndex > -1)
      tabbedPane.setTitleAt(_colTabIndex, dynamic ? _dimTabName : _colTabName);

    _columnListSelector.setAvailableHeaderText(dynamic ? _dimTabDimHeaderAvail : _dimTabColHeaderAvail);
    _columnListSelector.setSelectedHeaderText(dynamic ? _dimTabDimHeaderSel : _dimTabColHeaderSel);
  }

  /**
   * Names are compared ignoring case, so "Src" and "SRC" count as the same source and keep the
   * current rows and columns. The matrix is updated before the combo box is selected, so the combo
   * listener that this selection fires sees no change and only records the choice.
   */
  private void setMarketDataSourceName(String newMarketDataSource)
  {
    ParameterMatrix pm = getParameterMatrix();

    String prevMarketDataSource = pm.getMarketDataSourceName();
    boolean marketDataSourceChanged = !prevMarketDataSource.equalsIgnoreCase(newMarketDataSource);

    if (marketDataSourceChanged)
    {
      pm.setMarketDataSourceName(newMarketDataSource);
      pm.setColumnNames(null);
      pm.setRowNames(null);

      _mdsComboBox.setSelectedItem(newMarketDataSource);
      updateRowSelector(pm);
      updateColumnSelector(pm);
    }

    // Records the choice under the mode that is selected, so switching modes and back restores it.
    if (_linearTransformation != null && _linearTransformation.isSelected())
      _lastSelectedMDSLinear = (String) _mdsComboBox.getSelectedItem();
    else
      _lastSelectedMDSNonLinear = (String) _mdsComboBox.getSelectedItem();
  }

  /**
   * Lowercases the entries of the array that getColumnNames returns, and offers as available only
   * the possible names not already selected. For example, selected {"Rate"} and possible {"rate",
   * "Vol", null} give selected {"rate"} and available {"vol"}; a RiskException gives an empty
   * available list.
   */
  private void updateColumnSelector(ParameterMatrix pm)
  {
    ParameterMatrix currentPM = getParameterMatrix();
    String[] selectedNames = currentPM.getColumnNames();

    // selected names are lowercased and kept in a map for lookup
    Map<String, String> selectedNamesMap = new HashMap();

    if (selectedNames != null)
    {
      for(int i=0; i < selectedNames.length; i++)
      {
        selectedNames[i] = selectedNames[i].toLowerCase();
        selectedNamesMap.put(selectedNames[i], selectedNames[i]);
      }
    }

    String[] possibleNames;
    try
    {
      possibleNames = currentPM.getPossibleColumnNames();
    }
    catch (RiskException e)
    {
      possibleNames = new String[0];
    }

    if (possibleNames != null)
    {
      for(int i=0; i < possibleNames.length; i++)
      {
        if (possibleNames[i] != null)
          possibleNames[i] = possibleNames[i].toLowerCase();
      }
    }

    if (possibleNames != null)
    {
      List<String> pnames = new ArrayList();
      for(int i=0; i < possibleNames.length; i++)
      {
        if (possibleNames[i] != null)
        {
          if (!selectedNamesMap.containsKey(possibleNames[i]))
            pnames.add(possibleNames[i]);
        }
      }

      possibleNames = pnames.toArray(new String[pnames.size()]);
    }

    _columnListSelector.setAvailableListItems(possibleNames);
    _columnListSelector.setSelectedListItems(selectedNames);
  }

  /**
   * With both name arrays cleared, the selectors show every possible name as available and none as
   * selected.
   */
  private void updateRowAndColumns()
  {
    ParameterMatrix pm = getParameterMatrix();
    pm.setColumnNames(null);
    pm.setRowNames(null);

    updateRowSelector(pm);
    updateColumnSelector(pm);
  }

  /**
   * Works like updateColumnSelector, except that possible row names are also trimmed and blank
   * ones are dropped; for example, possible {" EUR ", "", "usd"} with selected {"USD"} give
   * available {"eur"} and selected {"usd"}.
   */
  private void updateRowSelector(ParameterMatrix pm)
  {
    String[] selectedNames = getParameterMatrix().getRowNames();

    // selected names are lowercased and kept in a map for lookup
    Map<String, String> selectedNamesMap = new HashMap();

    if (selectedNames != null)
    {
      for(int i=0; i < selectedNames.length; i++)
      {
        selectedNames[i] = selectedNames[i].toLowerCase();
        selectedNamesMap.put(selectedNames[i], selectedNames[i]);
      }
    }

    String[] possibleNames;
    try
    {
      possibleNames = pm.getPossibleRowNames();
    }
    catch (RiskException e)
    {
      possibleNames = new String[0];
    }

    if (possibleNames != null)
    {
      List<String> pnames = new ArrayList();
      for(int i=0; i < possibleNames.length; i++)
      {
        if (possibleNames[i] != null)
        {
          String adjustedName = possibleNames[i].toLowerCase().trim();

          if (!adjustedName.equals(""))
          {
            if (!selectedNamesMap.containsKey(adjustedName))
              pnames.add(adjustedName);
          }
        }
      }

      possibleNames = pnames.toArray(new String[pnames.size()]);
    }

    _rowListSelector.setAvailableListItems(possibleNames);
    _rowListSelector.setSelectedListItems(selectedNames);
  }

  /**
   * Row and column tabs need at least one source in the combo box; the row tab is also off for a
   * dynamic matrix.
   */
  private void updateTabEnabledState()
  {
    boolean yes = _mdsComboBox.getItemCount() > 0;
    JTabbedPane tabbedPane = getTabbedPane();

    tabbedPane.setEnabledAt(_tabs.valueOf("row"), yes && !isDynamicParameterMatix());
    tabbedPane.setEnabledAt(_tabs.valueOf("column"), yes);
  }

  /**
   * When the insert command finishes, the source lists are reloaded, the combo box is refilled for
   * the current mode, and the earlier selection is selected again if there was one.
   */
  protected void newDataSource()
  {
    Command command = CommandFactory.constructInsertCommand(ObjectType.OBJ_MKT_DS);

    command.addPropertyChangeListener(new CommandListener()
    {
      protected void commandFinished(Command command, PropertyChangeEvent event)
      {
        String selectedDataSource = (String) ParameterMatrixEditorPrompt.this._mdsComboBox.getSelectedItem();
        ParameterMatrixEditorPrompt.this.updateMDSNameList();
        ParameterMatrixEditorPrompt.this.fetchMarketDataSourceNames(ParameterMatrixEditorPrompt.this._linearTransformation.isSelected());
        if (!StringUtility.isNullOrEmpty(selectedDataSource))
          ParameterMatrixEditorPrompt.this._mdsComboBox.setSelectedItem(selectedDataSource);
      }
    });


    // The command that creates the source may be wrapped in an InsertCommand or be the command
    // itself; either way it is limited to the source type that the environment allows for the
    // current linear setting.
    MarketDataSourceNewCommand newCommand = null;
    if (command instanceof InsertCommand)
    {
      Command command2 = ((InsertCommand) command).getNewCommand();

      if (command2 instanceof MarketDataSourceNewCommand)
        newCommand = (MarketDataSourceNewCommand) command2;
    }

    if (command instanceof MarketDataSourceNewCommand)
      newCommand = (MarketDataSourceNewCommand) command;

    if (newCommand != null)
      newCommand.setSpecificMarketDataSourceType(getEnvironment().getParameterMatrixValidMktDSType(_linearTransformation.isSelected()));

    CommandDispatcher.dispatchCommand(command, null, null);
  }
}
