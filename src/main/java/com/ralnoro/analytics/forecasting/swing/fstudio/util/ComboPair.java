package com.ralnoro.analytics.forecasting.swing.fstudio.util;

/**
 * A combo box item: the internal name that the model specification keeps and
 * the label that the user sees. Two items are equal when their internal
 * names are; an item also equals the internal name itself, so the cards'
 * JComboBoxEx select an item by the name the specification keeps.
 */
public class ComboPair implements DualAlias
{
    private final String internalName;
    private final String label;

    public ComboPair(String internalName, String label)
    {
        this.internalName = internalName;
        this.label = label;
    }

    public String getInternalName()
    {
        return internalName;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean equals(Object o)
    {
        if (o instanceof String)
            return ((String) o).equalsIgnoreCase(internalName);
        return o instanceof ComboPair && (internalName == null
                ? ((ComboPair) o).internalName == null : internalName.equals(((ComboPair) o).internalName));
    }

    public int hashCode()
    {
        return internalName == null ? 0 : internalName.hashCode();
    }

    public String toString()
    {
        return label;
    }
}
