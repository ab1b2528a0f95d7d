package com.ralnoro.analytics.eminer;

/**
 * Workspace is a remote proxy to a workspace in the enterprise miner
 * server.
 */
public interface RemoteWorkspace  {
}
