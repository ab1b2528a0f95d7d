// Stand-in for the platform's metadata promotion API (com.ralnoro.metadata.promotion.Log): the log of a
// promotion (export or import) operation.
package com.ralnoro.metadata.promotion;

public interface Log {
    // ---- members used by 031's logical objects: the promotion's log takes messages, keeps none here
    default boolean isDebugEnabled() { return false; }
    default void debug(Object message) { }
    default void error(Object message) { }
    default void error(Object message, Throwable t) { }
    // ---- members used by 031's import and export listeners
    default boolean isErrorEnabled() { return false; }
    default void info(Object message) { }
    default void warn(Object message) { }
    // ---- member used by 031's logical objects
    default void warn(Object message, Throwable t) { }
}
