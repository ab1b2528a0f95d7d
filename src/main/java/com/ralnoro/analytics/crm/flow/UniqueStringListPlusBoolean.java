package com.ralnoro.analytics.crm.flow;

/**
 * A UniqueStringList that carries one boolean besides its strings, so that a search can return
 * the strings it found together with a flag about how it ended (false until set).
 */
public class UniqueStringListPlusBoolean extends UniqueStringList
{
    public static final long serialVersionUID = 1L;

    private boolean _booleanValue = false;

    public UniqueStringListPlusBoolean()
    {
        super();
    }

    public boolean isBooleanValue()
    {
        return _booleanValue;
    }

    public void setBooleanValue(boolean booleanValue)
    {
        _booleanValue = booleanValue;
    }
}
