package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.rtdm.smartobj.impl.OMRRepository;
import com.ralnoro.rtdm.smartobj.impl.RDMDirectory;

/**
 * A repository as opened: the metadata repository it lies in and its root directory. The
 * metadata connection belongs to the session that opened it, so the connection holds nothing of
 * its own to release.
 */
public class RDMRepositoryConnection
{
    private final OMRRepository _omrRepository;
    private final RDMDirectory _rtdmRootDir;

    public RDMRepositoryConnection(OMRRepository omrRepository, RDMDirectory rtdmRootDir)
    {
        _omrRepository = omrRepository;
        _rtdmRootDir = rtdmRootDir;
    }

    public OMRRepository get_omrRepository()
    {
        return _omrRepository;
    }

    public RDMDirectory get_rtdmRootDir()
    {
        return _rtdmRootDir;
    }

    public void close()
    {
        RDMRepositoryFactory.close(this);
    }
}
