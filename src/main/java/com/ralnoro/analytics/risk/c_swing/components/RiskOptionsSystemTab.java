/*
 * Edits system and optimization options in one tab. Each option gets a checkbox, PRGSNOTE also
 * gets a whole-number field, and there is a checkbox for redisplaying the initial environment
 * choices and a reset button. getOptions builds two ordered working maps and exposes them as one
 * joined map, and the item listener writes checkbox states into it, with PRGSNOTE storing a number
 * instead of a boolean. save stores the PRGSNOTE value, then copies both working maps into the
 * matching RiskOptions maps. doReset restores the field and the redisplay box before the base
 * class reloads everything else.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.JoinedMap;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.env.LastEnvSaveUtil;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RiskOptionsSystemTab extends RiskOptionsTab {

  /** The resource bundle for this class. */
  private static final ResourceBundle RB = ResourceManager.getResourceBundle(RiskOptionsSystemTab.class);

  /** The key to use when looking up resources. */
  private static final String RBKEY = "RiskOptionsSystemTab.";


  private Map _options;
  /**
   * Working values for system options in display order; save copies these into
   * RiskOptions.getSystemOptions().
   */
  private Map _system;
  /**
   * Working values for optimization options; save copies these into getOptimizationOptions().
   */
  private Map _optimization;
  /**
   * Cached joined view of the stored maps; the RiskOptions passed on the first call is kept for
   * all later calls.
   */
  private Map _joinedOptions;


  /**
   * Redisplay state read from MetaData when the component is built; it stays false if the property
   * cannot be read, and doReset restores the checkbox to it.
   */
  private boolean _oldRedisplay;
  /**
   * Not registered with setComponent, so it is outside the options map and the base doReset loop;
   * only save and doReset use it.
   */
  private JCheckBox _redisplay;


  public RiskOptionsSystemTab(RiskOptions options) {
    this(null, options);
  }


  public RiskOptionsSystemTab(Project project, RiskOptions options) {
    super(project, options);
  }


  public Map getOptions() {

    if (_options != null) {
      return _options;
    }

    _system = new LinkedHashMap();
    _system.put("KEEPLIB", null);
    _system.put("AUTOSAVE",null);
    _system.put("BACKSAVE",null);
    _system.put("AUTORES", null);
    _system.put("SEARCH",  null);
    _system.put("PRGSNOTE",null);

    _optimization = new LinkedHashMap();
    _optimization.put("OPT_RF_TRANS", null);
    _optimization.put("OPT_DROP_RFS", null);
    _optimization.put("OPT_CP_TO_OUT",null);
    _optimization.put("OPT_DROP_OUT", null);
    _optimization.put("OPT_CACHE_OUT",null);

    // Both group maps exist before the joined map is returned, so save can iterate them whenever
    // _options is set.
    return _options = new JoinedMap(_system, _optimization);
  }


  public Component createComponent() {

    JPanel panel = new JPanel();
    Iterator iterator = _options.keySet().iterator();
    Insets insets = new Insets(7, 7, 7, 7);

    ItemListener itemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
          JComponent c = (JComponent)event.getSource();
          Boolean oValue = (event.getStateChange() == ItemEvent.SELECTED) ? Boolean.TRUE : Boolean.FALSE;
          String id = getComponentID(c);

          // PRGSNOTE takes a number. A checked box stores the field's parsed integer, e.g. text
          // "25" stores 25. An unchecked box, or text that does not parse such as an empty field,
          // stores 100.
          if (!"PRGSNOTE".equals(id)) {
            getOptions().put(id, oValue);
          }

          else {
            try {
              // createComponent registers the field under "FIELD." plus the option id.
              JFormattedTextField field = (JFormattedTextField)getComponent("FIELD." + id);
              Number oNumber = (Number)field.getFormatter().stringToValue(field.getText());

              if (oValue.booleanValue()) {
                getOptions().put(id, oNumber.intValue());
              }

              else {
                getOptions().put(id, 100);
              }
            }

            catch (ParseException e) {
              getOptions().put(id, 100);
            }

          }

        }
      };

    ActionAdapter listener = new ActionAdapter(this);

    int i = 0;

    while (iterator.hasNext()) {
      String key = (String)iterator.next();
      AbstractButton button;

      if (!"PRGSNOTE".equals(key)) {
          String text = RB.getString(RBKEY + "button." + key.toLowerCase());
          button = new JCheckBox(text);
          GridBag.addTo(panel, button, 0, i++, 3, 1, 0, 0, insets);
      }

      else {
          String text = RB.getString(RBKEY + "button." + key.toLowerCase() + ".part1");
          button = new JCheckBox(text);
          // Integer format without grouping, so the field reads and shows plain digits such as
          // 1500.
          NumberFormat format = NumberFormat.getIntegerInstance();
          format.setGroupingUsed(false);
          JTextField field = new JFormattedTextField(format);
          field.setColumns(4);
          setComponent("FIELD." + key, field);
          text = RB.getString(RBKEY + "label." + key.toLowerCase() + ".part2");
          JLabel label = new JLabel(text);

          // Checkbox, field and trailing label share one grid row; only the last add advances the
          // row.
          GridBag.addTo(panel, button, 0, i, 1, 1, 0, 0, insets);
          GridBag.addTo(panel, field,  1, i, 2, 1, 0, 0, insets);
          GridBag.addTo(panel, label,  3, i++, 1, 1, 0, 0, insets);
      }

      setComponent(key, button);
      button.addItemListener(itemListener);
    }

    String text = RB.getString(RBKEY + "button.redisplay");
    AbstractButton button = new JCheckBox(text);
    GridBag.addTo(panel, button, 0, i++, 3, 1, 0, 0, insets);

    try {
      String mdkey = "InitialEnvironmentDialog.";
      // The value "true" hides the checkbox, and any other value leaves it shown. On
      // MetaDataException the checkbox stays visible and _oldRedisplay keeps its previous value.
      String value = MetaData.getProperty(mdkey + "choices.show");
      boolean selected = "true".equals(value);
      button.setVisible(!selected);
      _oldRedisplay = selected;
    }
    
    catch (MetaDataException e) {
    }

    _redisplay = (JCheckBox)button;

    text = RB.getString(RBKEY + "button.reset");
    button = new JButton(text);
    button.setActionCommand("reset");
    button.addActionListener(listener);
    GridBag.addTo(panel, button, 3, i++, 1, 1, 0, 0, insets);

    GridBag.addTo(panel, new JLabel(), 0, i++, 5, 1, 1, 1, insets);

    return panel;
  }


  public Map getOptions(RiskOptions options) {
    if (_joinedOptions != null) {
      return _joinedOptions;
    }

    _joinedOptions = new JoinedMap(options.getSystemOptions(), options.getOptimizationOptions());
    return _joinedOptions;
  }


  public void save() {
    try {
      // Errors from storing the redisplay choice are ignored, so the option values below are still
      // saved.
      LastEnvSaveUtil.setDisplayChoices(_redisplay.isSelected());
    }

    catch (Exception e) {
    }

    String id = "PRGSNOTE";

    // The field's current number is stored when the checkbox is selected. An unselected checkbox,
    // or a field that does not parse, falls back to 100.
    try {
      JFormattedTextField field = (JFormattedTextField)getComponent("FIELD." + id);
      Number oNumber = (Number)field.getFormatter().stringToValue(field.getText());
      getOptions().put(id, ((AbstractButton)getComponent(id)).isSelected() ? oNumber.intValue() : 100);
    }

    catch (ParseException e) {
      getOptions().put(id, 100);
    }

    RiskOptions options = getRiskOptions();
    Map system = options.getSystemOptions();
    Map optimization = options.getOptimizationOptions();

    // Copies from _system and _optimization rather than the joined map, with each key going into
    // the stored map of its own group.
    Iterator i = _system.keySet().iterator();

    while (i.hasNext()) {
      Object key = i.next();
      Object oValue = _system.get(key);
      system.put(key, oValue);
    }

    i = _optimization.keySet().iterator();

    while (i.hasNext()) {
      Object key = i.next();
      Object oValue = _optimization.get(key);
      optimization.put(key, oValue);
    }
  }


  public void doReset() {

    // Reads the stored options. super.doReset, called last, reloads the map and then sets the
    // checkbox from the reloaded value.
    Map options = getOptions(getRiskOptions());
    String id = "PRGSNOTE";
    Object o = options.get(id);
    // The value is compared as trimmed text, so a stored Integer 100 becomes "100" and checks the
    // box.
    String value = (o == null) ? null : String.valueOf(o).trim();
    JFormattedTextField field = (JFormattedTextField)getComponent("FIELD." + id);
    AbstractButton button = (AbstractButton)getComponent(id);

    if (value == null || value.length() == 0) {
      button.setSelected(false);
    }

    else {
      // Selecting the box fires the item listener, which parses the field text as it is before the
      // setText below; load in super.doReset later puts the stored value back into the map.
      button.setSelected(true);

      try {
        Number oNumber = (Number)field.getFormatter().stringToValue(value);
        field.setText("" + oNumber.intValue());
      }

      catch (ParseException e) {
        field.setText("100");
      }

    }

    // Needs createComponent to have run, since it sets _redisplay and the PRGSNOTE field; the base
    // getComponent() builds first and resets second.
    _redisplay.setSelected(_oldRedisplay);
    super.doReset();
  }

}
