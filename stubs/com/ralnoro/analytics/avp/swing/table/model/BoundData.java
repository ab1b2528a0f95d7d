/*
 * Stand-in for the platform desktop-application framework's cell value bound to a bean property
 * (com.ralnoro.analytics.avp.swing.table.model.BoundData): a small working replacement on java.beans. It reads the named
 * property of its object (the invoker) and writes the edited value back to it (updateInvoker). Only the members that
 * the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class BoundData
{
    private final Object invoker;
    private final String property;
    private final String label;
    private Object value;
    private boolean required;

    public BoundData(Object invoker, String property, String label)
    {
        this.invoker = invoker;
        this.property = property;
        this.label = label;
        Method getter = accessor(false);
        try { value = getter == null ? null : getter.invoke(invoker); }
        catch (Exception e) { throw new IllegalStateException(property, e); }
    }

    private Method accessor(boolean write)
    {
        try
        {
            PropertyDescriptor pd = new PropertyDescriptor(Character.toLowerCase(property.charAt(0)) + property.substring(1), invoker.getClass());
            return write ? pd.getWriteMethod() : pd.getReadMethod();
        }
        catch (IntrospectionException e) { return null; }
    }

    public Object getInvoker() { return invoker; }

    public String getProperty() { return property; }

    public String getLabel() { return label; }

    public Object getValue() { return value; }

    public void setValue(Object value) { this.value = value; }

    public boolean isRequired() { return required; }

    public void setRequired(boolean required) { this.required = required; }

    /** Writes the value to the invoker's property. */
    public void updateInvoker()
    {
        Method setter = accessor(true);
        if (setter == null) return;
        try
        {
            Class<?> type = setter.getParameterTypes()[0];
            Object v = value;
            if (v instanceof String && (type == boolean.class || type == Boolean.class)) v = Boolean.valueOf((String) v);
            setter.invoke(invoker, v);
        }
        catch (Exception e) { throw new IllegalStateException(property, e); }
    }

    public String toString() { return value == null ? "" : value.toString(); }

    // ---- members used by the model-management client's template editor
    private javax.swing.text.DocumentFilter filter;
    private boolean editable = true;

    /** The filter of the text that an editor of the value takes. */
    public void setFilter(javax.swing.text.DocumentFilter filter) { this.filter = filter; }

    public javax.swing.text.DocumentFilter getFilter() { return filter; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public boolean isEditable() { return editable; }
}
