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

    public static void add(VariableList varList, Variable var)
    {
        varList.add(var);
    }

    public static void addOrReplace(VariableList varList, Variable var)
    {
        varList.addOrReplace(var);
    }
}
