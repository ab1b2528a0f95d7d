package com.ralnoro.analytics.eminer;

/**
 * Project is a remote proxy to the enterprise miner server. 
 */
public interface RemoteProject  {
}
