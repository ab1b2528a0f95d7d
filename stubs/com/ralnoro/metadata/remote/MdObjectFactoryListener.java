// Stand-in for the platform's interface (com.ralnoro.metadata.remote.MdObjectFactoryListener).
package com.ralnoro.metadata.remote;

public interface MdObjectFactoryListener extends java.util.EventListener {
}
