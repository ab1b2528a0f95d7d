package com.ralnoro.analytics.ph.common;

/**
 * Creates VariableLists and fills them; VariableList's own constructor is not public.
 */
public final class VariableListLoader
{
    private VariableListLoader()
    {
    }

    public static VariableList createVariableList()
    {
        return new VariableList();
    }

    /** A list of the given variables (an event's request or reply message), each with its default values. */
    public static VariableList createVariableList(java.util.List<? extends com.ralnoro.analytics.ph.common.jaxb.VariableBaseType> definitions)
    {
        VariableList varList = new VariableList();
        for (com.ralnoro.analytics.ph.common.jaxb.VariableBaseType definition : definitions)
        {
            varList.add(new Variable(definition));
        }
        return varList;
    }

    public static void add(VariableList varList, Variable var)
    {
        varList.add(var);
    }

    public static void addOrReplace(VariableList varList, Variable var)
    {
        varList.addOrReplace(var);
    }
}
