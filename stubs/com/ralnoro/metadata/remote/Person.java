// Stand-in for the platform's metadata model (com.ralnoro.metadata.remote.Person): a person object of the
// metadata server.
package com.ralnoro.metadata.remote;

public interface Person extends Root {
}
