package com.ralnoro.rtdm.implementation.activity;

import com.ralnoro.rtdm.implementation.RTDMObjectFactory;

import org.apache.log4j.Logger;

/**
 * What a design-time activity sees when the design tools ask it about its methods: the logger and
 * the object factory that hands out the resources it may read them from.
 */
public class ActivityDesignContext
{
    private final Logger _logger;
    private final RTDMObjectFactory _rtdmObjectFactory;

    public ActivityDesignContext(Logger logger, RTDMObjectFactory rtdmObjectFactory)
    {
        _logger = logger;
        _rtdmObjectFactory = rtdmObjectFactory;
    }

    public Logger getLogger()
    {
        return _logger;
    }

    public RTDMObjectFactory getRTDMObjectFactory()
    {
        return _rtdmObjectFactory;
    }
}
