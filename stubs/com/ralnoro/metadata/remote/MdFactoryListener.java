// Stand-in for the platform's interface (com.ralnoro.metadata.remote.MdFactoryListener).
package com.ralnoro.metadata.remote;

public interface MdFactoryListener extends java.util.EventListener {
}
