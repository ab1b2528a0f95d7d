/*
 * Shows one checkbox per simulation output option, plus select-all and reset buttons, and keeps
 * each checkbox's state in a working map of option keys. getOptions builds that map once with a
 * fixed key order, and load fills it from the stored output options while the base constructor
 * runs. createComponent lays out one checkbox row per key, and an item listener writes TRUE or
 * FALSE back into the map whenever a box changes.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RiskOptionsSimulationTab extends RiskOptionsTab {

  /** The resource bundle for this class. */
  private static final ResourceBundle RB = ResourceManager.getResourceBundle(RiskOptionsSimulationTab.class);

  /** The key to use when looking up resources. */
  private static final String RBKEY = "RiskOptionsSimulationTab.";


  /**
   * Working copy of the option values, keyed by option name. Because it has no initializer, it
   * keeps the map that getOptions sets while the base constructor runs load.
   */
  private Map _options;


  public RiskOptionsSimulationTab(RiskOptions options) {
    this(null, options);
  }


  public RiskOptionsSimulationTab(Project project, RiskOptions options) {
    super(project, options);
  }


  public Map getOptions() {

    if (_options != null) {
      return _options;
    }

    // LinkedHashMap keeps this insertion order, which is also the row order of the checkboxes in
    // createComponent.
    _options = new LinkedHashMap();
    _options.put("SIMDENS", null);
    _options.put("SIMRFIM", null);
    _options.put("SIMRFS",  null);
    _options.put("SIMSTATE",null);
    _options.put("SIMVALUE",null);
    _options.put("SIMSTAT", null);
    _options.put("SHOCKS",  null);
    _options.put("MODCOV",  null);
    _options.put("RSKMWO",  null);
    _options.put("COMPVAR", null);

    return _options;
  }


  public Component createComponent() {

    JPanel panel = new JPanel();
    // Reads _options directly; it is already set because the base constructor's load calls
    // getOptions.
    Iterator iterator = _options.keySet().iterator();
    ActionAdapter listener = new ActionAdapter(this);
    Insets insets = new Insets(7, 7, 7, 7);

    int i = 0;

    ItemListener itemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
          JComponent c = (JComponent)event.getSource();
          // The id that setComponent attached to the checkbox selects the map entry; clearing a
          // box stores FALSE and keeps the key.
          Object oValue = (event.getStateChange() == ItemEvent.SELECTED) ? Boolean.TRUE : Boolean.FALSE;
          String id = getComponentID(c);
          getOptions().put(id, oValue);
        }
      };

    while (iterator.hasNext()) {
      String key = (String)iterator.next();
      // The label key is the lower-cased option name, e.g. SIMDENS looks up
      // "RiskOptionsSimulationTab.button.simdens"; a missing key makes getString throw.
      String text = RB.getString(RBKEY + "button." + key.toLowerCase());
      AbstractButton button = new JCheckBox(text);
      setComponent(key, button);
      GridBag.addTo(panel, button, 0, i++, 3, 1, 0, 0, insets);
      button.addItemListener(itemListener);
    }

    String text = RB.getString(RBKEY + "button.selectAll");
    AbstractButton button = new JButton(text);
    button.setActionCommand("selectAll");
    button.addActionListener(listener);
    GridBag.addTo(panel, button, 0, i, 1, 1, 0, 0, insets);

    text = RB.getString(RBKEY + "button.reset");
    button = new JButton(text);
    button.setActionCommand("reset");
    button.addActionListener(listener);
    // Shares the select-all row at a later column; only this add advances the row.
    GridBag.addTo(panel, button, 4, i++, 1, 1, 0, 0, insets);

    GridBag.addTo(panel, new JLabel(), 0, i++, 6, 1, 1, 1, insets);

    return panel;
  }


  public Map getOptions(RiskOptions options) {
    return options.getOutputOptions();
  }


  /**
   * Each checkbox that changes state here fires the item listener, so its map entry becomes TRUE;
   * keys without a registered button are skipped.
   */
  public void doSelectAll() {

    Map options = getOptions();
    Iterator iterator = options.keySet().iterator();

    while (iterator.hasNext()) {
      String id = (String)iterator.next();
      Component c = getComponent(id);

      if (!(c instanceof AbstractButton)) {
        continue;
      }

      AbstractButton button = (AbstractButton)c;
      button.setSelected(true);
    }
  }
}
