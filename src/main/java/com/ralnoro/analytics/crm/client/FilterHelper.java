package com.ralnoro.analytics.crm.client;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Applies a custom filter to a list of objects on the server, as the lists of the client apply it
 * to their rows.
 */
public class FilterHelper
{
    /**
     * The objects of the list that every filter field of the filter holds for. A field names the
     * property that it tests (read through the object's getter); its operator is "=", "&gt;" or
     * "&lt;", and any other operator tests that the property contains the value, ignoring case. A
     * field without a value holds for every object, or for "=" for those with a blank property.
     */
    public static List filterList(List list, FilterItemDO filter)
    {
        List fields = (filter == null) ? null : filter.getFilterFields();
        if (list == null || fields == null)
            return list;
        List kept = new ArrayList();
        for (Object item : list)
        {
            boolean keep = true;
            for (Object f : fields)
            {
                FieldInfoDO field = (FieldInfoDO) f;
                if (field.isFilterField() && !isMatch(field, getProperty(item, field.getName())))
                {
                    keep = false;
                    break;
                }
            }
            if (keep)
                kept.add(item);
        }
        return kept;
    }

    private static boolean isMatch(FieldInfoDO field, Object data)
    {
        String op = field.getOperator();
        Object value = field.getValue();
        String text = (data == null) ? "" : data.toString();
        if (value == null || value.toString().equals(""))
            return !"=".equals(op) || text.equals("");
        if (data == null)
            return false;
        if ("=".equals(op) || ">".equals(op) || "<".equals(op))
        {
            int ret = (data instanceof Comparable && data.getClass().isInstance(value))
                ? ((Comparable) data).compareTo(value) : text.compareToIgnoreCase(value.toString());
            return ">".equals(op) ? ret > 0 : "<".equals(op) ? ret < 0 : ret == 0;
        }
        return text.toLowerCase().contains(value.toString().toLowerCase());
    }

    /** The value of the property through its get or is method; null when it has none. */
    private static Object getProperty(Object item, String name)
    {
        if (item == null || name == null || name.length() == 0)
            return null;
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String prefix : new String[] { "get", "is" })
        {
            try
            {
                Method getter = item.getClass().getMethod(prefix + suffix);
                return getter.invoke(item);
            }
            catch (Exception e)
            {
                // no such getter; try the next form
            }
        }
        return null;
    }
}
