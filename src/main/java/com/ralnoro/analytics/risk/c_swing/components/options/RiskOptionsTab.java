/*
 * Base class for an options tab that keeps a working map of option values and the widgets that
 * show them. The constructor calls load(), which copies values from the RiskOptions view the
 * subclass supplies into the tab's own map, key by key. getComponent builds the widget tree once
 * and then calls doReset, which reloads and pushes each value into the widget registered under
 * that option id, choosing the conversion by widget type. save does nothing unless a subclass
 * overrides it.
 */
package com.ralnoro.analytics.risk.c_swing.components.options;

import com.ralnoro.analytics.olap.RiskOlap;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.ui.JTextFieldButton;

import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Base class for a tab that builds a visual component for a set of options
 * taken from a {@link RiskOptions} object.
 */
abstract
public class RiskOptionsTab
{

/**
 * Built once by createComponent and reused.
 */
private Component _component;
/**
 * Maps option id to widget; setComponent creates it on the first call, so it is null until then.
 */
private Map _components;
private RiskOptions _options;
private Project _project;

public
RiskOptionsTab(Project project, RiskOptions options)
{
	_project = project;
	_options = options;
    // load() runs inside this constructor, before any subclass field initializer or constructor
    // body, so subclass getOptions overrides must not depend on them.
    load();
}

public final
Project getProject()
{
    return _project;
}

public final
Iterator keys()
{
    final Map m = getOptions();
    return ( m != null ? m.keySet().iterator() : Collections.EMPTY_LIST.iterator());
}

public final
Component getComponent()
{
    // The first call builds the component and fills it through doReset; later calls return the
    // same instance without resetting.
    if (_component != null) return _component;
    _component = createComponent();
    doReset();
    return _component;
}

protected final
JComponent getComponent(String key)
{
    return (_components != null ? (JComponent)_components.get(key) : null);
}

protected final
JComponent setComponent(String id, JComponent c)
{
    _components = (_components == null ? new HashMap() : _components);
    // The id is also stored on the widget itself so getComponentID can read it without a search.
    // Registering the same id again replaces the earlier widget.
    c.putClientProperty("risk.option.id",id);
    _components.put(id, c);
    return c;
}

protected final
String getComponentID(JComponent c)
{
    String id;
    id = (String)c.getClientProperty("risk.option.id");
    // Falls back to scanning the map for an equal widget and returns null if none matches.
    if (id == null && _components != null)
    {
        for (Iterator i = _components.keySet().iterator(); i.hasNext();)
        {
            id = (String)i.next();
            if (_components.get(id).equals(c)) return id;
            id = null;
        }
    }
    return id;
}

abstract
public Component createComponent();

protected
void load()
{
    final RiskOptions options = getRiskOptions();
    final Map map = getOptions(options);
    final Map m = getOptions();
    // Only keys already in the tab's map are copied, and a key missing from the RiskOptions view
    // becomes null. Nothing is copied when options is null.
    if (m != null && options != null)
        for (Iterator i = m.keySet().iterator(); i.hasNext(); )
        {
            Object key = i.next();
            m.put(key, map.get(key));
        }
}

protected final
RiskOptions getRiskOptions()
{
 return _options;
}

public
void save() 
{
};

public 
void doReset()
{
    // Reloading first makes the widgets show stored values, discarding any unsaved edits.
    load();
    final Map options = getOptions();
    if (options == null) return;
    String id, value;
    for (Iterator iterator = options.keySet().iterator(); iterator.hasNext();)
    {
        id = (String) iterator.next();
        // Only a RiskOptionsOLAPTab may hold this key, since any other tab would fail the cast.
        // The host is derived from the OLAPSCHEMA value.
        if (id.equals("OLAP_HOST"))
        {
            final RiskOlap olap = ((RiskOptionsOLAPTab)this).getRiskOlap();
            if (olap != null)
            {   
            Object o = options.get("OLAPSCHEMA");
            options.put("OLAP_HOST",olap.getServerFromSchemaName((String)o));
            }            
        }
        // Ids with no registered widget get null, match none of the type checks below, and are
        // skipped.
        final Component component = getComponent(id);
        final Object object = options.get(id);
        if (component instanceof JTextComponent)
        {
            value = new String();
            if (object != null)
            {
                if (object instanceof Double)
                {
                    final java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance();
                    // These two ids use a scientific pattern, so 0.00001 shows as "1.0E-5". Other
                    // doubles use the locale's default number format.
                    if (id.equals("EPSILON") || id.equals("HLWBND")) ((java.text.DecimalFormat)nf).applyPattern("0.0####E0");
                    value = nf.format(object);
                }
                else
                {
                    value = String.valueOf(object);
                }
            }
            ((JTextComponent) component).setText(value);
        }
        else
            if (component instanceof JComboBox)
            {
                ((JComboBox) component).setSelectedItem(object);
            }
            else
                if (component instanceof AbstractButton)
                {
                    Object propertyValue;
                    // A number above 0 selects the button. A string is parsed as a double, so
                    // "0.5" selects and "0" does not, and a non-numeric string throws
                    // NumberFormatException. A blank string deselects, any other value must be a
                    // Boolean, and null deselects.
                    if (object instanceof Number)
                    {
                        propertyValue = (((Number)object).floatValue()>0)? Boolean.TRUE : Boolean.FALSE;
                    }
                    else
                        if (object instanceof String)
                        {
                            value = ((String)object).trim();
                            if (value.length() > 0)
                                {
                                Double d = Double.parseDouble(String.valueOf(value));
                                propertyValue = (d.doubleValue()>0)? Boolean.TRUE : Boolean.FALSE;
                                }
                            else propertyValue = Boolean.FALSE;
                        }
                        else propertyValue = object;
                    propertyValue = (propertyValue == null? Boolean.FALSE: propertyValue);
                    ((AbstractButton) component).setSelected(((Boolean)propertyValue).booleanValue());
                }
                else
                    if (component instanceof JTextFieldButton)
                    {
                     ((JTextFieldButton)component).setText(object == null ? "" : String.valueOf(object));
                    }
    }
    return;
}

/**
 * Returns the RiskOptions view that load() reads from.
 */
abstract
public Map getOptions(RiskOptions options);

/**
 * Returns the tab's working map, which may be null; keys() and doReset() handle that case.
 */
abstract
public Map getOptions();

}
