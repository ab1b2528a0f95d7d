// Stand-in for the platform's class (com.ralnoro.metadata.remote.MiningResult).
package com.ralnoro.metadata.remote;

public class MiningResult {
}
