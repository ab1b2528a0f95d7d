// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.impl.MiningResultImpl): a mining
// result read from a repository.
package com.ralnoro.metadata.remote.impl;

public abstract class MiningResultImpl implements com.ralnoro.metadata.remote.MiningResult {
}
