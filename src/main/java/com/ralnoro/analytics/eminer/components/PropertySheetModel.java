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
 * <p>
 * Where descriptors are given (by a properties bean, or set), the rows are the entries of the view
 * shown: a property's row, a group's row followed, while the group is expanded, by the rows of its
 * properties, and a subgroup's row. Without descriptors each property of the map is a row.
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
    private PropertyDescriptor[] descriptors = new PropertyDescriptor[0];
    private PropertyInfo[] view = null;
    private DefaultPropertyView[] views = new DefaultPropertyView[0];
    private List<PropertyInfo> rows = new ArrayList<PropertyInfo>();
    private final Set<String> collapsed = new HashSet<String>();
    private PropertiesBean provider;
    private PropertySheetListener ruleListener;
    private Object userObject;
    private String propertyTitle = "Property";
    private String valueTitle = "Value";
    private boolean protectedSheet;
    private boolean toolTipsEnabled = true;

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

    // ---- descriptors, views and rows

    /**
     * Shows the properties of the bean: its descriptors, values and, where it arranges them in
     * views, its default view. Null clears the sheet.
     */
    public void setPropertyProvider(PropertiesBean bean)
    {
        provider = bean;
        if (bean == null)
        {
            clear();
            return;
        }
        PropertyDescriptor[] pds = bean.getPropertyDescriptors();
        descriptors = pds != null ? pds : new PropertyDescriptor[0];
        view = null;
        views = new DefaultPropertyView[0];
        if (bean instanceof ViewProvider)
        {
            DefaultPropertyView[] v = ((ViewProvider) bean).getViews();
            views = v != null ? v : new DefaultPropertyView[0];
        }
        setProperties(bean.getProperties());
        rebuild();
    }

    public PropertiesBean getPropertyProvider()
    {
        return provider;
    }

    public void setPropertyDescriptors(PropertyDescriptor[] pds)
    {
        setPropertyDescriptors(pds, null);
    }

    /**
     * @param infos the entries shown (all descriptors where null)
     */
    public void setPropertyDescriptors(PropertyDescriptor[] pds, PropertyInfo[] infos)
    {
        descriptors = pds != null ? pds : new PropertyDescriptor[0];
        view = infos;
        rebuild();
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return descriptors;
    }

    /**
     * Shows the entries given.
     */
    public void setView(PropertyInfo[] infos)
    {
        view = infos;
        rebuild();
    }

    /**
     * Shows the named view of the properties bean; "" (or a view it does not have) shows all the
     * descriptors.
     */
    public void setView(String name)
    {
        PropertyInfo[] infos = null;
        if (provider instanceof ViewProvider && name != null && name.length() > 0)
        {
            infos = ((ViewProvider) provider).getView(name);
            if (infos != null && infos.length == 0)
                infos = null;
        }
        setView(infos);
    }

    public void setViews(DefaultPropertyView[] views)
    {
        this.views = views != null ? views : new DefaultPropertyView[0];
    }

    public DefaultPropertyView[] getViews()
    {
        return views;
    }

    /** Hides the rows of the group's properties. */
    public void collapseGroup(String group)
    {
        collapsed.add(group);
        rebuild();
    }

    /** Shows the rows of the group's properties again, or hides them. */
    public void toggleExpand(String group)
    {
        if (!collapsed.remove(group))
            collapsed.add(group);
        rebuild();
    }

    public boolean isExpanded(String group)
    {
        return !collapsed.contains(group);
    }

    /**
     * @return the entries of the rows, in order
     */
    public ArrayList getPropertyRows()
    {
        return new ArrayList<PropertyInfo>(rows);
    }

    /**
     * Shows these entries as the rows (until the view changes).
     */
    public void setPropertyRows(ArrayList newRows)
    {
        rows = new ArrayList<PropertyInfo>();
        for (Object o : newRows)
            rows.add((PropertyInfo) o);
        fireTableDataChanged();
    }

    /** Reads the bean's values again and rebuilds the rows. */
    public void refresh()
    {
        if (provider != null)
        {
            setProperties(provider.getProperties());
        }
        rebuild();
    }

    /** Empties the sheet: no bean, descriptors, values or rows. */
    public void clear()
    {
        provider = null;
        descriptors = new PropertyDescriptor[0];
        view = null;
        views = new DefaultPropertyView[0];
        rows = new ArrayList<PropertyInfo>();
        properties.clear();
        fireTableDataChanged();
    }

    /** Empties the sheet and lets its listeners go. */
    public void cleanup()
    {
        listeners.clear();
        ruleListener = null;
        clear();
    }

    /**
     * The bean's property-sheet rule listens to this sheet (in place of the one set before).
     */
    public void setPropertySheetRuleProvider(PropertySheetRuleProvider ruleProvider)
    {
        if (ruleListener != null)
            removePropertySheetListener(ruleListener);
        ruleListener = ruleProvider != null ? ruleProvider.getPropertySheetRule(this) : null;
        if (ruleListener != null)
            addPropertySheetListener(ruleListener);
    }

    private void rebuild()
    {
        rows = new ArrayList<PropertyInfo>();
        PropertyInfo[] infos = view != null ? view : descriptors;
        for (PropertyInfo info : infos)
            addRows(info);
        fireTableDataChanged();
    }

    private void addRows(PropertyInfo info)
    {
        if (info == null)
            return;
        if (info instanceof PropertyDescriptor && ((PropertyDescriptor) info).isHidden())
            return;
        rows.add(info);
        if (info instanceof PropertyGroup && isExpanded(info.getName()))
        {
            PropertyDescriptor[] pds = ((PropertyGroup) info).getPropertyDescriptors();
            for (PropertyDescriptor pd : pds)
                addRows(pd);
        }
    }

    private boolean hasRows()
    {
        return !rows.isEmpty() || descriptors.length > 0 || view != null;
    }

    /** @return the entry of the row */
    public PropertyInfo getPropertyInfo(int row)
    {
        return rows.get(row);
    }

    /** @return the property (or group) name of the row */
    public String getPropertyName(int row)
    {
        if (!hasRows())
            return new ArrayList<String>(properties.keySet()).get(row);
        return rows.get(row).getName();
    }

    /** @return whether the row is a group's */
    public boolean isGroupRow(int row)
    {
        return hasRows() && row >= 0 && row < rows.size() && rows.get(row) instanceof PropertyGroup;
    }

    // ---- titles and state

    public void setPropertyTitle(String title)
    {
        propertyTitle = title;
        fireTableStructureChanged();
    }

    public void setValueTitle(String title)
    {
        valueTitle = title;
        fireTableStructureChanged();
    }

    public String getColumnName(int column)
    {
        return column == 0 ? "" : column == 1 ? propertyTitle : valueTitle;
    }

    /** A protected sheet shows its values and edits none. */
    public void setProtected(boolean b)
    {
        protectedSheet = b;
        fireTableDataChanged();
    }

    public boolean isProtected()
    {
        return protectedSheet;
    }

    public void setToolTipsEnabled(boolean b)
    {
        toolTipsEnabled = b;
    }

    public boolean isToolTipsEnabled()
    {
        return toolTipsEnabled;
    }

    /** Something the sheet's owner keeps with it. */
    public void setUserObject(Object o)
    {
        userObject = o;
    }

    public Object getUserObject()
    {
        return userObject;
    }

    // ---- the table

    public int getRowCount()
    {
        return hasRows() ? rows.size() : properties.size();
    }

    /** The sheet's columns: a group's expand mark, the property's name, its value. */
    public int getColumnCount()
    {
        return 3;
    }

    public Object getValueAt(int row, int column)
    {
        if (column == 0)
            return isGroupRow(row) ? Boolean.valueOf(isExpanded(getPropertyName(row))) : null;
        if (!hasRows())
        {
            String name = new ArrayList<String>(properties.keySet()).get(row);
            return column == 1 ? name : properties.get(name);
        }
        PropertyInfo info = rows.get(row);
        if (column == 1)
            return info.getDisplayName() != null ? info.getDisplayName() : info.getName();
        return info instanceof PropertyGroup ? null : properties.get(info.getName());
    }

    public boolean isCellEditable(int row, int column)
    {
        if (column != 2 || protectedSheet)
            return false;
        if (!hasRows())
            return isPropertyEnabled(getPropertyName(row));
        PropertyInfo info = rows.get(row);
        if (info instanceof PropertyGroup)
            return false;
        if (info instanceof PropertyDescriptor && !((PropertyDescriptor) info).isEditAllowed())
            return false;
        return isPropertyEnabled(info.getName());
    }

    public void setValueAt(Object value, int row, int column)
    {
        if (column == 2)
            setPropertyValue(getPropertyName(row), value);
    }

    /**
     * @return the factory of the property-sheet rules (listeners) that work on this model
     */
    public com.ralnoro.analytics.eminer.components.propertysheetrules.PropertySheetListenerFactory getPropertySheetListenerFactory()
    {
        return new com.ralnoro.analytics.eminer.components.propertysheetrules.PropertySheetListenerFactory(this);
    }
}
