package com.ralnoro.analytics.eminer.components;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * The property sheet of a tool: one row a property (name, value), with the properties, the choices of
 * a property and the subgroups of properties that are enabled. Setting a value tells the listeners,
 * which apply the tool's property-sheet rules.
 */
public class PropertySheetModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
    private final Set<String> disabledProperties = new HashSet<String>();
    private final Set<String> disabledChoices = new HashSet<String>();
    private final Set<String> disabledSubgroups = new HashSet<String>();
    private final List<PropertySheetListener> listeners = new ArrayList<PropertySheetListener>();
    private boolean allDisabled = false;
    private String propertySheetRuleClass;

    public void addPropertySheetListener(PropertySheetListener listener)
    {
        listeners.add(listener);
    }

    public void removePropertySheetListener(PropertySheetListener listener)
    {
        listeners.remove(listener);
    }

    /** Replaces the properties (name to value) shown. */
    public void setProperties(Map properties)
    {
        this.properties.clear();
        if (properties != null)
            this.properties.putAll(properties);
        fireTableDataChanged();
    }

    public Map getProperties()
    {
        return properties;
    }

    /** The value's string form, or null when the property is not in the sheet. */
    public String getPropertyValue(String name)
    {
        Object v = properties.get(name);
        return v == null ? null : v.toString();
    }

    /** Sets a value and tells the listeners when it changed. */
    public void setPropertyValue(String name, Object value)
    {
        Object old = properties.put(name, value);
        fireTableDataChanged();
        if (old == null ? value != null : !old.equals(value))
        {
            for (PropertySheetListener l : new ArrayList<PropertySheetListener>(listeners))
                l.propertyUpdated(name, value);
        }
    }

    public void setPropertyEnable(String name, boolean enable)
    {
        if (enable)
            disabledProperties.remove(name);
        else
            disabledProperties.add(name);
        fireTableDataChanged();
    }

    public boolean isPropertyEnabled(String name)
    {
        return !allDisabled && !disabledProperties.contains(name);
    }

    /** Enables or disables every property at once; the single settings stay as they were. */
    public void setAllPropertyEnable(boolean enable)
    {
        allDisabled = !enable;
        fireTableDataChanged();
    }

    public void setPropertyChoiceEnable(String name, String choice, boolean enable)
    {
        String key = name + '\u0000' + choice;
        if (enable)
            disabledChoices.remove(key);
        else
            disabledChoices.add(key);
    }

    public boolean isPropertyChoiceEnabled(String name, String choice)
    {
        return !disabledChoices.contains(name + '\u0000' + choice);
    }

    public void setSubgroupEnabled(String subgroup, boolean enable)
    {
        if (enable)
            disabledSubgroups.remove(subgroup);
        else
            disabledSubgroups.add(subgroup);
        fireTableDataChanged();
    }

    public boolean isSubgroupEnabled(String subgroup)
    {
        return !disabledSubgroups.contains(subgroup);
    }

    /** The class name of the rules that drive this sheet. */
    public String getPropertySheetRuleClass()
    {
        return propertySheetRuleClass;
    }

    public void setPropertySheetRuleClass(String className)
    {
        propertySheetRuleClass = className;
    }

    public int getRowCount()
    {
        return properties.size();
    }

    public int getColumnCount()
    {
        return 2;
    }

    public Object getValueAt(int row, int column)
    {
        String name = new ArrayList<String>(properties.keySet()).get(row);
        return column == 0 ? name : properties.get(name);
    }

    public boolean isCellEditable(int row, int column)
    {
        return column == 1 && isPropertyEnabled((String) getValueAt(row, 0));
    }

    public void setValueAt(Object value, int row, int column)
    {
        if (column == 1)
            setPropertyValue((String) getValueAt(row, 0), value);
    }

    /**
     * @return the factory of the property-sheet rules (listeners) that work on this model
     */
    public com.ralnoro.analytics.eminer.components.propertysheetrules.PropertySheetListenerFactory getPropertySheetListenerFactory()
    {
        return new com.ralnoro.analytics.eminer.components.propertysheetrules.PropertySheetListenerFactory(this);
    }
}
