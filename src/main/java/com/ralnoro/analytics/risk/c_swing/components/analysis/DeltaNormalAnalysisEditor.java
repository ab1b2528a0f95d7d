/*
 * Builds the Swing editor for a delta-normal analysis. A tabbed pane, created once and cached, has
 * a setup tab for choosing a data source and an interval, and conditional and marginal tabs that
 * pick risk factor categories with list selectors. Tabs start as placeholder labels and are built
 * by id in createTab, and each tab selection is passed to processTabSelection. Widgets are filled
 * from the DeltaNormalAnalysis when their tab is built, and pushDataToServerObject writes them
 * back, skipping the selectors of tabs that were never built. Environment lookups that throw
 * RiskException are rethrown as RuntimeException.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.ets.common.interval.IntervalParsingException;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.DeltaNormalAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveJComboBox;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewIntervalButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class DeltaNormalAnalysisEditor extends AnalysisEditor implements ConditionalAndMarginal {
  private JComboBox _dataSourceCombo;
  private JTextField _intervalField;
  private Interval _interval;
  private JListSelector _conditionalSelector, _marginalSelector;
  private String[] _conditionalRFNames, _marginalRFNames;
  private JTabbedPane _tabbedPane;
  private JButton _specifyInterval;
 
  
  /**
   * The data source kinds sent to the environment to filter the names offered in the setup tab's
   * combo.
   */
  private final static String[] _dataTypes = 
      new String[] { "TIME SERIES DATA SET", "COVARIANCE MATRIX DATA SET", "CORRELATION AND VOLATILITY" };

  
  public DeltaNormalAnalysisEditor(Analysis analysis, RiskItem item) {
    // Tab ids in display order: "varsim" is built in this class, while "setup" and
    // "conditionalandmarginal" are passed to the parent's createTab.
    super(analysis, item,  new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;varsim;conditionalandmarginal"));
  }

  protected Component createComponent() {
    JPanel component = new JPanel();
    component.setLayout(new BorderLayout());
    component.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
    component.add(getTabbedPane(), BorderLayout.CENTER);
    super.setComponent(component);
    return component;
  }

  protected JTabbedPane getTabbedPane() {
    // The pane is created on the first call and reused afterwards, so its listener and placeholder
    // tabs are added only once.
    if (_tabbedPane != null) return _tabbedPane;
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
 
    _tabbedPane = new JTabbedPane();
    // The adapter turns tab changes into ItemEvents, and only SELECTED events are forwarded, so
    // the previous tab's deselection is ignored.
    ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
    adapter.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent event) {
        if (ItemEvent.SELECTED == event.getStateChange()) {
          processTabSelection(event);
        }
      }
    });
 
    
    com.ralnoro.analytics.risk.c_shared.util.Enum tabs = getTabs();
    Iterator iterator = tabs.iterator();
    while (iterator.hasNext()) {
      String name = (String)iterator.next();
      // Same key scheme as the covariance editor: the id's first letter is lowered, so "setup"
      // reads rbkey + "tab.setup.label".
      name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
      name = rb.getString(rbkey + "tab." + name + ".label");
      _tabbedPane.add(name, new JLabel());
    }
    _tabbedPane.setSelectedIndex(0);
    return _tabbedPane;
  }

  protected Component createTab(String id) {
    Component c = null;

    if ("conditional".equals(id)) {
      c = createConditionalTab();
    } else if ("varsim".equals(id)) {
      c = createVarToSimTab();
    } else if ("marginal".equals(id)) {
      c = createMarginalTab();
    } else {
      c = super.createTab(id);
    }
    return c;
  }

  
  /**
   * Row 0 holds the data source, row 1 the interval field and its button, and row 2 the parent's
   * evaluation date panel; anchor 18 is GridBagConstraints.NORTHWEST.
   */
  protected Component createSetupTab() {
    DeltaNormalAnalysis analysis = getDeltaNormalAnalysis();

    JPanel panel = new JPanel();
    Insets insets = new Insets(7, 7, 7, 7);
    
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();

    _dataSourceCombo = createDSComboBox(_dataTypes); 
    String ds = analysis.getInputDS();
    _dataSourceCombo.setSelectedItem(ds);
    JLabel dsLabel = new JLabel(rb.getString(rbkey + "datasource.label"));
    GridBag.addTo(panel, dsLabel,           0, 0, 1, 1, 0.0, 0.0, 18, GridBagConstraints.NONE, insets);
    GridBag.addTo(panel, _dataSourceCombo,  1, 0, 1, 1, 1.0, 0.0, 18, GridBagConstraints.HORIZONTAL, insets);

    JLabel intLabel = new JLabel(rb.getString(rbkey + "interval.label"));
    // If the stored interval string cannot be parsed, a default Interval(true) is used instead of
    // failing the tab.
    try {
      _interval = new Interval(analysis.getInterval(), true);
    } catch (IntervalParsingException e) {
      _interval = new Interval(true);
    }
    _intervalField = new JTextField(16);
    UIUtilities.addDocumentFilter(_intervalField, new DocumentSizeFilter(16));
    _intervalField.setText(_interval.getDisplayName());
    // The field is read-only, so the interval changes only through the button below, whose
    // setInterval override updates both _interval and this text.
    _intervalField.setEditable(false);

    // The anonymous subclass gives the button the current interval string and takes back the
    // interval the user picks.
    _specifyInterval = new NewIntervalButton(null, null, true, false, null) {
      public String getIntervalString() {
        return _interval != null ? _interval.toString() : null;
      }

      public void setInterval(Interval interval) {
        _interval = interval;
        _intervalField.setText(_interval.getDisplayName());
      }
    };

    GridBag.addTo(panel, intLabel,         0, 1, 1, 1, 0.0, 0.0, 18, GridBagConstraints.NONE, insets);
    GridBag.addTo(panel, _intervalField,   1, 1, 1, 1, 0.0, 0.0, 18, GridBagConstraints.HORIZONTAL, insets);
    GridBag.addTo(panel, _specifyInterval, 2, 1, 1, 1, 0.0, 0.0, 18, GridBagConstraints.NONE, insets);
    
    GridBag.addTo(panel, getEvalDatePanel(), 0, 2, 3, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);
    
    // An empty filler with both weights at 1.0 takes the spare space, so the rows above stay
    // packed at the top left.
    GridBag.addTo(panel, new JLabel(" "),  0, 3, 3, 3, 1.0, 1.0, 18, GridBagConstraints.BOTH, insets);
    return panel;

  }

  public Component createConditionalTab() {
    DeltaNormalAnalysis analysis = getDeltaNormalAnalysis();

    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();

    _conditionalSelector = new JListSelector();
    _conditionalSelector.setAvailableHeaderText(rb.getString(rbkey + "riskFactorNames.available.label"));
    _conditionalSelector.setSelectedHeaderText(rb.getString(rbkey + "riskFactorNames.selected.label"));
    _conditionalSelector.setHgap(7);
    _conditionalSelector.setVgap(7);
    
    // The saved conditional factors are first intersected with the environment's category names,
    // and the category list is then xor'ed with that result to fill the available side, so both
    // lists come from the same category set.
    try {
      String[] rfcategories = getEnvironment().getRiskFactorCategoryNames();
      // A null category array becomes an empty list, which turns into an empty array for the set
      // operations below.
      List list = (rfcategories != null) ? Arrays.asList(rfcategories) : new ArrayList();
      String[] possibleConditionalRFNames = list == null ? null : ((String[])list.toArray(new String[list.size()]));
      _conditionalRFNames = analysis.getConditionalFactors();
      _conditionalRFNames = ArrayOp.intersection(possibleConditionalRFNames, _conditionalRFNames, true);
      possibleConditionalRFNames = ArrayOp.xor(possibleConditionalRFNames, _conditionalRFNames, true);
      _conditionalSelector.setAvailableListItems(possibleConditionalRFNames);
      _conditionalSelector.setSelectedListItems(_conditionalRFNames);
    } catch (RiskException e) {
      // The full stack trace becomes the message of an unchecked exception, so the caller sees it
      // without having to catch a checked exception.
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw, true);
      e.printStackTrace(pw);
      throw new RuntimeException(sw.toString());
    }

    panel.add(_conditionalSelector, BorderLayout.CENTER);
    return panel;
  }

  public Component createMarginalTab() {
    DeltaNormalAnalysis analysis = getDeltaNormalAnalysis();

    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

    _marginalSelector = new JListSelector();
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();

    _marginalSelector.setAvailableHeaderText(rb.getString(rbkey + "riskFactorNames.available.label"));
    _marginalSelector.setSelectedHeaderText(rb.getString(rbkey + "riskFactorNames.selected.label"));
    _marginalSelector.setHgap(7);
    _marginalSelector.setVgap(7);

    
    try {
      String[] rfcategories = getEnvironment().getRiskFactorCategoryNames();
      List list = rfcategories != null ? Arrays.asList(rfcategories) : new ArrayList();
      String[] possibleMarginalRFNames = list == null ? null : ((String[])list.toArray(new String[list.size()]));
      // The saved marginal factors get the same filtering against the category names as the
      // conditional tab.
      _marginalRFNames = analysis.getMarginalFactors();
      _marginalRFNames = ArrayOp.intersection(possibleMarginalRFNames, _marginalRFNames, true);
      possibleMarginalRFNames = ArrayOp.xor(possibleMarginalRFNames, _marginalRFNames, true);
      _marginalSelector.setAvailableListItems(possibleMarginalRFNames);
      _marginalSelector.setSelectedListItems(_marginalRFNames);
    } catch (RiskException e) {
      // Unlike the conditional tab, this keeps the RiskException as the cause instead of
      // flattening its trace into the message.
      throw new RuntimeException(e);
    }

    panel.add(_marginalSelector, BorderLayout.CENTER);
    return panel;
  }

  
  public DeltaNormalAnalysis getDeltaNormalAnalysis() {
    return (DeltaNormalAnalysis)super.getAnalysis();
  }

  
  public void pushDataToServerObject() {
    super.pushDataToServerObject();
    DeltaNormalAnalysis dn = (DeltaNormalAnalysis)super.getAnalysis();
    // The data source and interval are written unconditionally, so createSetupTab must have run
    // before this push.
    dn.setInputDS((String)_dataSourceCombo.getSelectedItem());
    dn.setInterval(_interval.toString());
    
    // A selector exists only after its tab has been built, so an unbuilt tab leaves the saved
    // factors as they are, while a null selection writes null.
    if (_conditionalSelector != null) {
      Object[] objects = _conditionalSelector.getSelectedListItems();
      _conditionalRFNames = objects != null ? ArrayOp.toArray(objects, new String[0]) : null;
      dn.setConditionalFactors(_conditionalRFNames);
    }

    if (_marginalSelector != null) {
      Object[] objects = _marginalSelector.getSelectedListItems();
      _marginalRFNames = objects != null ? ArrayOp.toArray(objects, new String[0]) : null;
      dn.setMarginalFactors(_marginalRFNames);
    }
    
  }

  private JComboBox createDSComboBox(String[] types) {
    String[] datasourceNames = null;
    try {
      // Asks the environment for the data source names of the given kinds; a RiskException stops
      // the build with a RuntimeException that carries the printed trace.
      datasourceNames = getEnvironment().getAnalysisDataSourceNames(types);
      return new CaseInsensitiveJComboBox(datasourceNames);
    } catch (RiskException e) {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw, true);
      e.printStackTrace(pw);
      throw new RuntimeException(sw.toString());
    }
  }

  
}
