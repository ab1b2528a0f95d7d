package com.ralnoro.analytics.eminer;

/**
 * MiningResults is a remote proxy to the mining results in the enterprise
 * miner server.
 */
public interface RemoteMiningResults  {
}
