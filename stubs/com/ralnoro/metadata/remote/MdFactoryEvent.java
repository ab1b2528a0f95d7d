// Stand-in for the platform's class (com.ralnoro.metadata.remote.MdFactoryEvent).
package com.ralnoro.metadata.remote;

public class MdFactoryEvent extends java.util.EventObject {
    public MdFactoryEvent(Object source) { super(source); }
}
