// Stand-in for the platform's interface (com.ralnoro.metadata.remote.MdObjectListener).
package com.ralnoro.metadata.remote;

public interface MdObjectListener extends java.util.EventListener {
}
