package com.ralnoro.rtdm;

/**
 * Gives the administration interface of an engine (EngineConnector reaches a remote engine over
 * HTTP).
 */
public interface EngineAdminFactory
{
    EngineAdmin getObject();
}
