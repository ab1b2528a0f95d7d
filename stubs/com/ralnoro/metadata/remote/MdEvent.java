// Stand-in for the platform's metadata-server client (com.ralnoro.metadata.remote.MdEvent): a change
// of a metadata object.
package com.ralnoro.metadata.remote;

public class MdEvent extends java.util.EventObject {
    public MdEvent(Object source) { super(source); }
}
