package com.ralnoro.rtdm.implementation;

import java.io.Serializable;
import java.util.UUID;

/**
 * A command that is handed to every engine through the shared cache (sync a cached table, refresh
 * JDBC connections). One command is kept per slot (table, connection target); a new command for
 * the slot is made from the one it replaces, so it keeps the slot's id and takes the next number.
 * A receiver runs each number of a slot once.
 */
public abstract class CacheCommand implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String _id;
    private final long _sequence;
    private final long _createTime;

    protected CacheCommand(CacheCommand oldCmd)
    {
        _id = oldCmd == null ? UUID.randomUUID().toString() : oldCmd._id;
        _sequence = oldCmd == null ? 1 : oldCmd._sequence + 1;
        _createTime = System.currentTimeMillis();
    }

    public String getId()
    {
        return _id;
    }

    public long getSequence()
    {
        return _sequence;
    }

    public long getCreateTime()
    {
        return _createTime;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " " + _id + "#" + _sequence;
    }
}
