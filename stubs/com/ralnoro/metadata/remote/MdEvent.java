// Stand-in for the platform's class (com.ralnoro.metadata.remote.MdEvent).
package com.ralnoro.metadata.remote;

public class MdEvent extends java.util.EventObject {
    public MdEvent(Object source) { super(source); }
}
