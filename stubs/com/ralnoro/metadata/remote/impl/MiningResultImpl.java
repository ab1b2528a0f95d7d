// Stand-in for the platform's class (com.ralnoro.metadata.remote.impl.MiningResultImpl).
package com.ralnoro.metadata.remote.impl;

public class MiningResultImpl {
}
