// Stand-in for the platform's interface (com.ralnoro.graphics.silk.interfaces.SourceInterface).
package com.ralnoro.graphics.silk.interfaces;

public interface SourceInterface {
    Object getDataSource();
    default boolean setDataSource(Object source) { return false; }
}
