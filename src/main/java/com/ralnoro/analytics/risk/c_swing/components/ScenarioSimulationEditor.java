/*
 * Edits a scenario simulation on top of the simulation editor, with six tabs whose contents are
 * built only when a tab is selected. The setup tab adds a match-variable radio group, and the data
 * source list is limited to the two scenario data set types. The radio buttons exist only after
 * the setup tab is built. getAnalysis turns them into "None", "Date" or "Horizon" on the
 * simulation, and falls back to "None" if that tab was never built.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * A ScenarioSimulationEditor is a {@link com.ralnoro.analytics.risk.c_shared.models.ScenarioSimulation}
 * plug-in object configuration panel.
 */
public class ScenarioSimulationEditor extends SimulationEditor
{
  //******************************************************************
  //  D A T A
  //******************************************************************
  private static final String[] _dataTypes =
    { "SCENARIOS DATA SET",  "CHANGE SCENARIOS DATA SET"};

  /**
   * Null until createSetupTab runs; getAnalysis checks _matchNone to detect this.
   */
  private JRadioButton _matchNone;
  private JRadioButton _matchDates;
  private JRadioButton _matchHorizon;

  //******************************************************************
  //  C T O R S
  //******************************************************************

  public ScenarioSimulationEditor(Analysis analysis, RiskItem item) {
    // Tab list for a scenario simulation: setup, horizon, alphas, varsim, conditional and
    // marginal.
    super(analysis, item,
	  new com.ralnoro.analytics.risk.c_shared.util.Enum(
		"setup;horizon;alphas;varsim;conditional;marginal"));
  }

  //******************************************************************
  //  P R O T E C T E D   M E T H O D S 
  //******************************************************************

  /**
   * Create tabs for the scenarios based simulation object
   * @return Create the Tabbed Pane Object. 
   */
  protected JTabbedPane createTabbedPane() {
    // Each tab starts with an empty label as a placeholder; processTabSelection swaps in the real
    // component when the tab is selected.
    JTabbedPane tabbedPane = super.createTabbedPane();
    Iterator enumer = getTabs().iterator();
    ResourceBundle rb = getRB();
    String rbkey= getRBKEY();

    while(enumer.hasNext()) {
      String name = (String)enumer.next();
      // Lowercases only the first letter to form the resource key; for example, "setup" or "Setup"
      // both look up the key ending in "tab.setup.label".
      name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
      name = rb.getString(rbkey+"tab."+name+".label");
      tabbedPane.add(name,  new JLabel());
    }
    tabbedPane.setSelectedIndex(0);
    return tabbedPane;
  }
  /**
   * Build the component to display for the current tab.
   *
   * @param event The item event which caused this tab to be activated.
   */
  protected Component processTabSelection(ItemEvent event) {
    // The built component replaces whatever the selected tab held, on each selection.
    Component cmp = super.processTabSelection(event);

    JTabbedPane tabbedPane = getTabbedPane();
    tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), cmp);

    return cmp;
  }
  //******************************************************************
  //  S E T U P   T A B
  //******************************************************************

  /**
   * Create the setup panel.
   */
  protected Component createSetupTab(boolean absorb) {
    JPanel panel = (JPanel) super.createSetupTab(false);
    Insets insets = new Insets(7,7,7,7);

    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();

    // Add on scenario specific portions
    String match = ((ScenarioSimulation)getSimulation()).getMatchVariable();
    // A null match variable is treated as "None"; a value other than the three known ones leaves
    // no button preselected.
    if(match == null)
      match = "None";
    // The group keeps at most one of the three buttons selected.
    ButtonGroup group = new ButtonGroup();
    _matchNone  = new JRadioButton(rb.getString(rbkey+"matchNone.label"),  (match.equals("None")));
    group.add(_matchNone);

    _matchDates = new JRadioButton(rb.getString(rbkey+"matchDates.label"),(match.equals("Date")));
    group.add(_matchDates);
    _matchHorizon = new JRadioButton(rb.getString(rbkey+"matchHorizon.label"), (match.equals("Horizon")));
    group.add(_matchHorizon);

    JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
      rb.getString(rbkey+"matchVariable.label"));
    radioPanel.setBorder(border);
    radioPanel.add(_matchNone);
    radioPanel.add(_matchDates);
    radioPanel.add(_matchHorizon);

    // The radio group sits at grid row 4, spanning 3 columns, with horizontal weight 1.0 and no
    // vertical weight.
    GridBag.addTo(panel,
		  radioPanel,
		  0, 4, 3, 1, 1.0, 0.0, insets);
    return panel;
  }
  
  /**
   * Answer the edited Analysis model.
   */
  public Analysis getAnalysis() {
    Analysis anObj = super.getAnalysis();
    // When neither "None" nor "Date" is selected, "Horizon" is written, including the case where
    // no button is selected.
    if(_matchNone != null) {
      if(_matchNone.isSelected())
        ((ScenarioSimulation)anObj).setMatchVariable("None");
      else if(_matchDates.isSelected())
        ((ScenarioSimulation)anObj).setMatchVariable("Date");
      else 
        ((ScenarioSimulation)anObj).setMatchVariable("Horizon");
    }
    else
      ((ScenarioSimulation)anObj).setMatchVariable("None");
    return anObj;
  }

  /**
   * Lists data sources of the two scenario data set types; a null result gives an empty model
   * instead of failing.
   */
  protected DefaultComboBoxModel getDScomboModel() {
    try {
      String[] datasourceNames =
        getEnvironment().getAnalysisDataSourceNames(_dataTypes);
      return (datasourceNames == null) ?
        new DefaultComboBoxModel() :
        new DefaultComboBoxModel(datasourceNames);
    }
    catch ( RiskException e ) {
      // The checked exception is rethrown unchecked, with the full stack trace text as its message
      // and no cause attached.
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw, true);
      e.printStackTrace(pw);
      throw new RuntimeException(sw.toString());
    }
  }

}
