// Stand-in for the platform's class (com.ralnoro.metadata.remote.LogicalServer).
package com.ralnoro.metadata.remote;

public class LogicalServer {
}
