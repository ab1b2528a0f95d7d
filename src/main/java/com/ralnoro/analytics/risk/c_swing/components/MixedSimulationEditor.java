/*
 * Edits a mixed simulation. The setup tab adds a two-list selector for choosing analyses and a
 * text field for the replication count, and placeholder tabs are appended for each name from
 * getTabs. The selector is filled from the simulation's possible and saved analysis names.
 * getAnalysis writes the chosen names and the parsed replication count back into the same
 * MixedSimulation, so it must run after createSetupTab has built _analyses and _replications.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.MixedSimulation;
import com.ralnoro.analytics.risk.c_shared.util.Enum;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.Component;
import java.awt.Insets;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class MixedSimulationEditor extends SimulationEditor {
  private JTextField _replications;
  private JListSelector _analyses;

  public MixedSimulationEditor(Analysis analysis, RiskItem item) {
    super(analysis, item, new Enum("setup;horizon;alphas;varsim;conditional;marginal"));
  }

  /**
   * Each extra tab gets only an empty JLabel placeholder.
   */
  protected JTabbedPane createTabbedPane()
  {
    JTabbedPane tabbedPane = super.createTabbedPane();
    Iterator enumer = getTabs().iterator();
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    while (enumer.hasNext())
    {
      String name = (String)enumer.next();
      // Lower-casing the first letter turns a name such as "Setup" into "setup", which builds the
      // key rbkey + "tab.setup.label".
      name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
      name = rb.getString(rbkey + "tab." + name + ".label");

      tabbedPane.add(name, new JLabel());
    }
    // Index 0 is selected so the editor opens on the first tab.
    tabbedPane.setSelectedIndex(0);
    return tabbedPane;
  }

  protected Component createSetupTab(boolean absorb)
  {
    MixedSimulation simulation = getMixedSimulation();
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    // false is passed to the base setup tab no matter what absorb is; the analysis and replication
    // rows are then added to the panel it returns.
    JPanel panel = (JPanel)super.createSetupTab(false);
    Insets insets = new Insets(7, 7, 7, 7);
    this._analyses = new JListSelector();
    this._analyses.setAvailableHeaderText(rb.getString(rbkey + "analyses.available.label"));
    this._analyses.setSelectedHeaderText(rb.getString(rbkey + "analyses.selected.label"));
    this._analyses.setHgap(7);
    this._analyses.setVgap(7);
    JLabel replicationsLabel = new JLabel(rb.getString(rbkey + "replications.label"));

    String replicationCount = String.valueOf(simulation.getNDraw());
    this._replications = new JTextField(replicationCount, 16);
    UIUtilities.addDocumentFilter(this._replications, new DocumentSizeFilter(16));
    // The selector spans columns 0–5 and rows 4–5 and takes all spare space; the replication row
    // goes below it on row 7.
    GridBag.addTo(panel, this._analyses, 0, 4, 6, 2, 1.0D, 1.0D, insets);

    GridBag.addTo(panel, replicationsLabel, 0, 7, 1, 1, 0.0D, 0.0D, insets);
    GridBag.addTo(panel, this._replications, 1, 7, 1, 1, 0.0D, 0.0D, insets);

    try
    {
      String[] possibleAnalysisNames = simulation.getPossibleAnalysisNames();
      String[] selectedAnalysisNames = simulation.getAnalysisNames();
      // Saved names are narrowed to those still possible, then taken off the available side. For
      // example, possible {A,B,C} and saved {B,D} give selected {B} and available {A,C}.
      selectedAnalysisNames = ArrayOp.intersection(possibleAnalysisNames, selectedAnalysisNames, true);
      possibleAnalysisNames = ArrayOp.xor(possibleAnalysisNames, selectedAnalysisNames, true);
      this._analyses.setAvailableListItems(possibleAnalysisNames);
      this._analyses.setSelectedListItems(selectedAnalysisNames);
    } catch (RiskException e) {
      // A failed name lookup is wrapped unchecked, so building the tab fails rather than showing
      // partial lists.
      throw new RuntimeException(e);
    }
    return panel;
  }

  protected MixedSimulation getMixedSimulation() {
    return (MixedSimulation)super.getSimulation();
  }

  public Analysis getAnalysis()
  {
    MixedSimulation simulation = (MixedSimulation)super.getAnalysis();
    Object[] values = this._analyses.getSelectedObjects();
    // A null selection becomes an empty array, so the simulation is cleared of analyses rather
    // than left unchanged.
    String[] analysisNames = values != null ? new String[values.length] : new String[0];
    for (int i = 0; i < analysisNames.length; i++) {
      analysisNames[i] = ((String)values[i]);
    }
    simulation.setAnalysisNames(analysisNames);
    // When parseNumber yields null, the simulation keeps its previous draw count; otherwise the
    // number is cut to an int.
    Number n = StringOp.parseNumber(this._replications.getText());
    if (n != null) {
      simulation.setNDraw(n.intValue());
    }
    return simulation;
  }
}
