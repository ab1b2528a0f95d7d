/*
 * Maps a counter id to what it counts: a HitCounterTypes kind plus optional name, activity and
 * method strings, each with its own isSet check.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * What a hit counter counts: an event or a flow's node, by name, activity and method.
 */
public class HitCountMappingType
{
    /**
     * The id is a primitive long, so it reads 0 until set and has no isSet check, unlike the other
     * fields.
     */
    protected long id;
    protected java.lang.String name;
    protected java.lang.String activity;
    protected java.lang.String method;
    protected HitCounterTypes type;

    public long getId()
    {
        return id;
    }

    public void setId(long value)
    {
        this.id = value;
    }

    public java.lang.String getName()
    {
        return name;
    }

    public void setName(java.lang.String value)
    {
        this.name = value;
    }

    /**
     * The isSet methods only test for null, so an empty string still counts as set.
     */
    public boolean isSetName()
    {
        return name != null;
    }

    public java.lang.String getActivity()
    {
        return activity;
    }

    public void setActivity(java.lang.String value)
    {
        this.activity = value;
    }

    public boolean isSetActivity()
    {
        return activity != null;
    }

    public java.lang.String getMethod()
    {
        return method;
    }

    public void setMethod(java.lang.String value)
    {
        this.method = value;
    }

    public boolean isSetMethod()
    {
        return method != null;
    }

    public HitCounterTypes getType()
    {
        return type;
    }

    public void setType(HitCounterTypes value)
    {
        this.type = value;
    }

    /**
     * Null until setType is called, since an enum field has no default constant.
     */
    public boolean isSetType()
    {
        return type != null;
    }
}
