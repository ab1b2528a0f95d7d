package com.ralnoro.rtdm.implementation.cache;

/**
 * Gives the engine's cache to the parts that share it (the executor factory, the table access
 * manager, the configuration manager).
 */
public interface CacheFactory
{
    Cache getCache();
}
