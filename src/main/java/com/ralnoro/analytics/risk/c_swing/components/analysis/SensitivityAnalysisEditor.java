package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.SensitivityAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * A class which creates a component which is used to edit a
 * <code>SensitivityAnalysis</code> object.
 */
public class SensitivityAnalysisEditor extends AnalysisEditor {
  private JListSelector _listSelector;
  private JCheckBox _crossGamma;
  private JCheckBox _theta;
  private JCheckBox _numericCompute;
  private JTextField _instTypeVarName;
  private JTextField _instIdPrefix;
  private String[] _riskFactorNames;
  private String [] _possibleRiskFactorNames;
  /**
   * Constructs a SensitivityAnalysisEditor object.
   *
   * @param analysis the sensitivity analysis object
   * @param parent the parent object
   */
  public SensitivityAnalysisEditor(Analysis analysis, RiskItem parent) {
    // Tab ids are semicolon-separated; "rfvar" and "varsim" are built here, and the rest by the
    // base class.
    super(analysis, parent, new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;rfvar;varsim"));
  }

  /**
   * Creates a tabbed pane.
   *
   * @return a tabbed pane
   */
  protected JTabbedPane createTabbedPane() {
    JTabbedPane tabbedPane = super.createTabbedPane();
    Iterator enumer = getTabs().iterator();
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    while (enumer.hasNext()) {
      String name = (String)enumer.next();
      name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
      name = rb.getString(rbkey + "tab." + name + ".label");
      tabbedPane.add(name, new JLabel()); // place holders
    }
    tabbedPane.setSelectedIndex(0);
    return tabbedPane;
  }

  /**
   * Creates the main component which allows the user to edit.
   *
   * @return a component containing the main component
   */
  protected Component createComponent() {
    JPanel component = new JPanel();
    JTabbedPane tabbedPane = getTabbedPane();

    component.setLayout(new BorderLayout());
    component.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
    component.add(tabbedPane, BorderLayout.CENTER);
    // The panel is registered before the first tab is selected.
    super.setComponent(component);
    tabbedPane.setSelectedIndex(0);
    return component;
  }

  /**
   * Creates the tab component for every tab in the tab list. Subclasses may
   * override this method if needed.
   *
   * @param id a string containing the id
   * @return a component containing the tab component
   */
  protected Component createTab(String id) {
    Component c = null;
    // Ids other than "rfvar" and "varsim" go to the base class.
    if ("rfvar".equals(id)) {
      c = createRiskFactorTab();
    }
    else if ("varsim".equals(id)) {
      c = createVarToSimTab();
    }
    else {
      c = super.createTab(id);
    }
    return c;
  }

  /**
   * Creates the setup panel.
   *
   * @return a component representing the panel
   */
  protected Component createSetupTab() {
    SensitivityAnalysis analysis = getSensitivityAnalysis();
    Insets insets = new Insets(7, 7, 7, 7);
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();

    // Set up the component for the Instrument section.
    JPanel instPanel = new JPanel();
    Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " "+ rb.getString(rbkey + "inst.label") +" ");
    instPanel.setBorder(border);
    GridBagLayout igbl = new GridBagLayout();
    instPanel.setLayout(igbl);
    // Load the instrument type variable name into the editor.
    _instTypeVarName = new JTextField();
    String varName = analysis.getInstTypeName();
    if (varName != null) {
      _instTypeVarName.setText(varName);
    }
    _instIdPrefix = new JTextField();
    String prefix = analysis.getInstIdPrefix();
    if (prefix != null) {
      _instIdPrefix.setText(prefix);
    }
    // Layout the components in a GridBag like the rest of the interface.
    int row0 = 0;
    GridBag.addTo(instPanel, new JLabel(rb.getString(rbkey + "instId.label")), 0, row0, 1, 1, 0, 0, insets);
    // row0 advances only after the field, so each label and its field share a row.
    GridBag.addTo(instPanel, _instIdPrefix,                                    1, row0++, 1, 1, 0, 0, insets);
    GridBag.addTo(instPanel, new JLabel(rb.getString(rbkey + "instType.label")), 0, row0, 1, 1, 0, 0, insets);
    GridBag.addTo(instPanel, _instTypeVarName,                                 1, row0++, 1, 1, 1, 1, insets);

    _theta = new JCheckBox(rb.getString(rbkey + "computeRespectiveDate.label"));
    _theta.setSelected(analysis.hasTheta());

    _crossGamma = new JCheckBox(rb.getString(rbkey + "crossSecondDerivatives.label"));
    // The stored value is an int, and only 1 counts as checked; it is written back as a boolean.
    _crossGamma.setSelected(analysis.getCrsgam() == 1);
    _numericCompute = new JCheckBox(rb.getString(rbkey + "numericalCompute.label"));
    _numericCompute.setSelected(analysis.hasNumericDer());
    GridBagLayout gbl = new GridBagLayout();
    JPanel panel = new JPanel(gbl);

    int row = 0;

    // The instrument panel spans two rows, so row moves on by 2. The larger top inset spaces it
    // from the tab edge.
    GridBag.addTo(panel, instPanel,        0, row, 1, 2, 0, 0, new Insets(25, 7, 7, 7));
    row += 2;
    GridBag.addTo(panel, _crossGamma,     0, row++, 1, 1, 0, 0, insets);
    GridBag.addTo(panel, _theta,          0, row++, 1, 1, 0, 0, insets);
    GridBag.addTo(panel, _numericCompute, 0, row++, 1, 1, 0, 0, insets);
    GridBag.addTo(panel, getEvalDatePanel(), 0, row++, 1, 2, 0, 0, insets);
    row += 2;
    // The only component with weight in both directions, so it takes all spare space and keeps the
    // controls packed at the top left.
    GridBag.addTo(panel, new JLabel("  "), 0, row++, 1, 1, 1.0, 1.0, insets); // Filler

    return panel;
  }

  /**
   * Creates the risk factor analytic tab.
   *
   * @return the risk factor analytic tab component
   */
  protected Component createRiskFactorTab() {
    SensitivityAnalysis analysis = getSensitivityAnalysis();
    JPanel component = new JPanel();
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();

    component.setLayout(new BorderLayout());
    component.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

    _listSelector = new JListSelector();
    _listSelector.setAvailableHeaderText(rb.getString(rbkey + "riskFactorNames.available.label"));
    _listSelector.setSelectedHeaderText(rb.getString(rbkey + "riskFactorNames.selected.label"));
    _listSelector.setHgap(7);
    _listSelector.setVgap(7);
    component.add(_listSelector, BorderLayout.CENTER);
    try {
      List list = getEnvironment().getVariables().getRiskFactorVariableNames();
      // A null variable list gives a null array.
      _possibleRiskFactorNames = (list == null) ? null : (String[])list.toArray(new String[list.size()]);
      _riskFactorNames = analysis.getRiskFactors();
      // Selected names keep only stored factors that still exist, and available names are the
      // rest. With possible {A,B,C} and stored {B,D}, selected is {B} and available is {A,C}.
      _riskFactorNames = ArrayOp.intersection(_possibleRiskFactorNames, _riskFactorNames, true);
      _possibleRiskFactorNames = ArrayOp.xor(_possibleRiskFactorNames, _riskFactorNames, true);
      _listSelector.setAvailableListItems(_possibleRiskFactorNames);
      _listSelector.setSelectedListItems(_riskFactorNames);
      super.setComponent(component);
      return component;
    }
    catch (RiskException e) {
      // Wrapped as an unchecked exception, since createTab declares none.
      throw new RuntimeException(e);
    }
  }

  /**
   * Gets the sensitivity analysis object used by the editor.
   *
   * @return the sensitivity analysis object used by the editor
   */
  public SensitivityAnalysis getSensitivityAnalysis() {
    return (SensitivityAnalysis)super.getAnalysis();
  }

  /**
   * This method should update the corresponding server object before
   * saving so that the server object represents the latest user input.
   */
  public void pushDataToServerObject() {
    super.pushDataToServerObject();
    SensitivityAnalysis an = (SensitivityAnalysis)super.getAnalysis();

    // Each control is null until its tab is built, and an unbuilt tab leaves its stored values as
    // they were.
    if (_listSelector != null) {
      Object[] objects = _listSelector.getSelectedListItems();
      // A null selection from the selector is stored as null.
      _riskFactorNames = (objects != null) ? ArrayOp.toArray(objects, new String[0]) : null;
      an.setRiskFactors(_riskFactorNames);
    }
    if (_crossGamma != null) {
      an.setCrsgam(_crossGamma.isSelected());
    }
    if (_numericCompute != null) {
      an.setNumericDer(_numericCompute.isSelected());
    }
    if (_theta != null) {
      an.setTheta(_theta.isSelected());
    }

    // The instrument id prefix.
    if (_instIdPrefix != null) {
      // getText never returns null, so an empty field stores an empty string even if the value was
      // null at load.
      an.setInstIdPrefix(_instIdPrefix.getText());
    }
    // The instrument type variable name.
    if (_instTypeVarName != null) {
      an.setInstTypeName(_instTypeVarName.getText());
    }

  }
}
