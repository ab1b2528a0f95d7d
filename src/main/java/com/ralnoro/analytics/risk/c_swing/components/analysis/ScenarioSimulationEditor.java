/*
 * Edits a scenario simulation by extending the inherited simulation editor. It builds a tab pane
 * with placeholder tabs and adds a match-variable radio group and a replications field to the
 * inherited setup panel. pushDataToServerObject later copies those widget values back into the
 * model. The widgets exist only after createSetupTab has run; before that, pushing sets the match
 * variable to "None" and leaves the draw count alone. getDScomboModel lists the data sources of
 * the scenarios and changes types.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;
import com.ralnoro.analytics.ui.textlimiter.NumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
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
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * A class which creates a component which is used to edit a
 * <code>ScenarioSimulation</code> object.
 */
public class ScenarioSimulationEditor extends SimulationEditor {

  /**
   * The three match buttons join one ButtonGroup in createSetupTab, so at most one is selected;
   * all stay null until that method runs.
   */
  private JRadioButton _matchNone;
  private JRadioButton _matchDates;
  private JRadioButton _matchHorizon;
  /**
   * Holds the draw count as text; it stays null until the setup tab is built.
   */
  private JTextField _replications;

  /**
   * Constructs a ScenarioSimulationEditor object.
   *
   * @param simulation the scenario simulation object
   * @param parent the parent object
   */
  public ScenarioSimulationEditor(Analysis simulation, RiskItem parent) {
    super(simulation, parent, new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;horizonsandalphas;varsim;conditionalandmarginal"));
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
      // The first character is lowercased to form the resource key, so "Setup" looks up rbkey +
      // "tab.setup.label"; an empty name would throw at charAt(0).
      name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
      name = rb.getString(rbkey + "tab." + name + ".label");
      // Every tab starts with an empty JLabel as its content.
      tabbedPane.add(name, new JLabel()); // place holders
    }
    tabbedPane.setSelectedIndex(0);
    return tabbedPane;
  }

  /**
   * Creates the setup panel.
   *
   * @param absorb indicate whether this panel can absorb extra space
   * @return a component representing the panel
   */
  protected Component createSetupTab(boolean absorb)
  {
    ScenarioSimulation simulation = getScenarioSimulation();
    // The parent panel is always built with false, whatever absorb is passed in.
    JPanel panel = (JPanel)super.createSetupTab(false);
    Insets insets = new Insets(7, 7, 7, 7);
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();

    String match = simulation.getMatchVariable();
    // A null match value selects the None button; a value other than "None", "Date" or "Horizon"
    // leaves all three buttons unselected.
    if (match == null) {
      match = "None";
    }

    ButtonGroup group = new ButtonGroup();

    _matchNone = new JRadioButton(rb.getString(rbkey + "matchNone.label"), match.equals("None"));
    group.add(_matchNone);

    _matchDates = new JRadioButton(rb.getString(rbkey + "matchDates.label"), match.equals("Date"));
    group.add(_matchDates);

    _matchHorizon = new JRadioButton(rb.getString(rbkey + "matchHorizon.label"), match.equals("Horizon"));
    group.add(_matchHorizon);

    JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                                                     rb.getString(rbkey + "matchVariable.label"));
    radioPanel.setBorder(border);
    radioPanel.add(_matchNone);
    radioPanel.add(_matchDates);
    radioPanel.add(_matchHorizon);

    GridBag.addTo(panel, radioPanel,      0, 4, 3, 1, 1.0, 0, insets);

    JLabel replicationsLabel = new JLabel(rb.getString(rbkey + "replications.label"));
    String str = String.valueOf(simulation.getNDraw());
    _replications = new JTextField(str, 16);
    // Input is capped at 16 characters by the document filter, and the numeric limiter is
    // registered as a vetoable change listener on the field's text.
    UIUtilities.addDocumentFilter(_replications, new DocumentSizeFilter(16));
    NumericTextLimiter limiter = InputTextLimiterFactory.createNumericTextLimiter();
    VetoableTextAdapter ta_replications = new VetoableTextAdapter(_replications);
    ta_replications.addVetoableChangeListener(limiter);
    GridBag.addTo(panel, replicationsLabel, 0, 5, 1, 1, 0, 0, insets);
    GridBag.addTo(panel, _replications,     1, 5, 1, 1, 0, 0, insets);

    return panel;
  }

  /**
   * Gets the scenario simulation model used by this object.
   *
   * @return the scenario simulation object underlying this object
   */
  public ScenarioSimulation getScenarioSimulation() {
    return (ScenarioSimulation)super.getSimulation();
  }

  /**
   * This method should update the corresponding server object before
   * saving so that the server object represents the latest user input.
   */
  public void pushDataToServerObject()
  {
    super.pushDataToServerObject();
    ScenarioSimulation simulation = (ScenarioSimulation)super.getAnalysis();

    // If the field was never built or the text yields a null Number, the stored draw count is
    // kept; otherwise intValue truncates, so 12.7 stores 12.
    Number n = (_replications == null) ? null : StringOp.parseNumber(_replications.getText());
    if (n != null) {
      simulation.setNDraw(n.intValue());
    }

    // Horizon is the fallback, so it is stored even when no button is selected.
    if(_matchNone != null)
    {
      if (_matchNone.isSelected()) {
        simulation.setMatchVariable("None");
      } else if (_matchDates.isSelected()) {
        simulation.setMatchVariable("Date");
      } else {
        simulation.setMatchVariable("Horizon");
      }
    }
    else
    {
        // Without the setup tab, any previous match value is overwritten with "None".
        simulation.setMatchVariable("None");
    }
  }

  protected DefaultComboBoxModel getDScomboModel() {
    try {
      // The data source names are filtered by the database keys of two market data source types.
      String[] datasourceNames = getEnvironment().getAnalysisDataSourceNames(new String[]{MarketDataSourceType.SCENARIOS.getDBKey(), MarketDataSourceType.CHANGES.getDBKey()});
      // A null result becomes an empty model instead of being passed to the constructor.
      return  (datasourceNames == null) ? (new DefaultComboBoxModel()) : (new DefaultComboBoxModel(datasourceNames));
    }
    catch (RiskException e) {
      // The checked RiskException becomes an unchecked one, and the full stack trace text becomes
      // its message.
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw, true);
      e.printStackTrace(pw);
      throw new RuntimeException(sw.toString());
    }
  }
}
