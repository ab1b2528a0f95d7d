// Stand-in for the platform's com.ralnoro.metadata.remote.Extension: a name and value extending a metadata object.
package com.ralnoro.metadata.remote;

public interface Extension {
    String getName();
    String getValue();
    default void setValue(String value) throws java.rmi.RemoteException { throw new UnsupportedOperationException("setValue"); }
}
