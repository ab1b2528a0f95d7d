package com.ralnoro.rtdm.smartobj.serializable;

import java.io.Serializable;
import java.util.Date;

/**
 * The outcome of storing a repository item: the item's modify date after the store and whether
 * the store created it.
 */
public class PutStatus implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Date _modifyDate;
    private final boolean _isNew;

    public PutStatus(Date modifyDate, boolean isNew)
    {
        _modifyDate = modifyDate;
        _isNew = isNew;
    }

    public Date getModifyDate()
    {
        return _modifyDate;
    }

    public boolean getIsNew()
    {
        return _isNew;
    }
}
