/*
 * Pairs a counter id with its count; both are primitive longs that read 0 until set, so a zero
 * count and an unset one look alike.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The count of a hit counter.
 */
public class HitCounterType
{
    protected long id;
    protected long count;

    public long getId()
    {
        return id;
    }

    public void setId(long value)
    {
        this.id = value;
    }

    public long getCount()
    {
        return count;
    }

    public void setCount(long value)
    {
        this.count = value;
    }
}
