/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.apvisual;

public interface WaitWindowActionHandler
{
    default void waitCancelled() { }
    default boolean waitCancelledConfirmation() { return false; }
}
