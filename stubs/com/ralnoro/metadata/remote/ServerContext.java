// Stand-in for the platform's com.ralnoro.metadata.remote.ServerContext: the application server context a logical server belongs to.
package com.ralnoro.metadata.remote;

public interface ServerContext {
    String getId();
    String getName();
}
