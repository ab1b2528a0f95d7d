/*
 * Base for an options tab that keeps a working map of option values, copies stored values into it
 * and pushes them into Swing widgets. The constructor calls load, which asks the subclass for the
 * stored map (getOptions with RiskOptions) and the working map (getOptions), so both must work
 * before the subclass constructor body runs. getComponent builds the widgets once through
 * createComponent and then runs doReset, which reloads the map and sets each registered widget
 * from its value. setComponent and getComponentID link a widget to its option key through a client
 * property.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.olap.RiskOlap;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.ui.JTextFieldButton;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public abstract class RiskOptionsTab {

  private Component _component;
  private Map _components;
  private RiskOptions _options;
  private Project _project;


  public RiskOptionsTab(Project project, RiskOptions options) {
    _project = project;
    _options = options;
    // Runs before subclass field initializers, so a subclass field given an initializer would be
    // reset after load has filled it.
    this.load();
  }


  public final Project getProject() {
    return _project;
  }


  public final Iterator keys() {
    Map m = getOptions();
    return (m != null) ? m.keySet().iterator() : Collections.EMPTY_LIST.iterator();
  }


  public final Component getComponent() {

    if (_component != null) {
      return _component;
    }

    _component = createComponent();
    doReset();
    return _component;
  }


  protected final JComponent getComponent(String key) {
    // Returns null before the first setComponent and for any key never registered.
    return (_components != null) ? (JComponent)_components.get(key) : null;
  }


  protected final JComponent setComponent(String id, JComponent c) {
    _components = (_components == null) ? new HashMap() : _components;
    c.putClientProperty("risk.option.id", id);
    _components.put(id, c);
    return c;
  }


  protected final String getComponentID(JComponent c) {
    String id = (String)c.getClientProperty("risk.option.id");

    // If the widget lacks the id property, falls back to a linear search by equals and returns
    // null when no entry matches.
    if (id == null && _components != null) {
      Iterator i = _components.keySet().iterator();

      while (i.hasNext()) {
        id = (String)i.next();

        if (_components.get(id).equals(c)) {
          return id;
        }

        else id = null;
      }
    }

    return id;
  }


  protected void load() {
    RiskOptions options = getRiskOptions();
    Map map = getOptions(options);
    Map m = getOptions();

    // Each working key receives the stored value, so a key missing from the stored map becomes
    // null; extra stored keys are ignored.
    if (m != null && options != null) {
      Iterator i = m.keySet().iterator();

      while (i.hasNext()) {
        Object key = i.next();
        m.put(key, map.get(key));
      }

    }

  }


  protected final RiskOptions getRiskOptions() {
    return _options;
  }


  /**
   * Does nothing here; subclasses that write values back override it.
   */
  public void save() {
  }


  public void doReset() {
    this.load();
    Map options = this.getOptions();
    if (options == null) return;
    Iterator iterator = options.keySet().iterator();

    while (iterator.hasNext()) {
      String id = (String)iterator.next();

      if (id.equals("OLAP_HOST")) {

        // A tab whose map has an OLAP_HOST key must be a RiskOptionsOLAPTab, or this cast throws;
        // the host is then derived from the OLAPSCHEMA value.
        RiskOlap olap = ((RiskOptionsOLAPTab)this).getRiskOlap();

        if (olap != null) {
          Object schema = options.get("OLAPSCHEMA");
          options.put("OLAP_HOST", olap.getServerFromSchemaName((String)schema));
        }

      }

      // A key with no registered widget gets null here and matches none of the branches below.
      Component component = getComponent(id);
      Object object = options.get(id);

      if (component instanceof JTextComponent) {
        String value = new String();

        if (object != null) {

          if (object instanceof Double) {
              NumberFormat numberFormat = NumberFormat.getNumberInstance();

              // The default instance shows at most three fraction digits, so 0.000125 would read
              // "0"; this pattern gives "1.25E-4".
              if (id.equals("EPSILON") || id.equals("HLWBND")) {
                ((DecimalFormat)numberFormat).applyPattern("0.0####E0");
              }

              value = numberFormat.format(((Double)object));
          }

          else {
            value = String.valueOf(object);
          }

        }

        ((JTextComponent)component).setText(value);
      }

      else if (component instanceof JComboBox) {
        ((JComboBox)component).setSelectedItem(object);
      }

      else if (component instanceof AbstractButton) {

        if (object instanceof Number) {
          // For example, 100 checks the box and 0 or -1 clears it; a blank string also clears it,
          // and any other non-Boolean type fails the cast below.
          object = (((Number)object).floatValue() > 0) ? Boolean.TRUE : Boolean.FALSE;
        }

        else if (object instanceof String) {
          object = (((String)object).trim().length() > 0) ? Boolean.TRUE : Boolean.FALSE;
        }

        Boolean b = (object == null) ? Boolean.FALSE : (Boolean)object;

        ((AbstractButton)component).setSelected(b.booleanValue());
      }

      else if (component instanceof JTextFieldButton) {
        ((JTextFieldButton)component).setText((object == null) ? "" : String.valueOf(object));
      }

    }

  }


  /**
   * Returns the stored map that load reads values from.
   */
  public abstract Map getOptions(RiskOptions options);


  /**
   * Returns the working map; null makes keys() empty and ends doReset right after load.
   */
  public abstract Map getOptions();


  public abstract Component createComponent();

}
