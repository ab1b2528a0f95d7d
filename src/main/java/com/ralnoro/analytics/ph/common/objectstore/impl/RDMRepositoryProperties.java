/*
 * Pairs a repository's type with the creation date of its root directory; both are set once in the
 * constructor and handed back unchanged by the getters.
 */
package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;

import java.util.Date;

/**
 * A repository's type and the date its root directory was created.
 */
public class RDMRepositoryProperties
{
    private final RDMRepositoryType _type;
    private final Date _createDate;

    public RDMRepositoryProperties(RDMRepositoryType type, Date createDate)
    {
        _type = type;
        _createDate = createDate;
    }

    public RDMRepositoryType getType()
    {
        return _type;
    }

    public Date getCreateDate()
    {
        return _createDate;
    }
}
