/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.apvisual.AnimatedClock (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.apvisual;

public class AnimatedClock
{
    public AnimatedClock() {}
    public AnimatedClock(java.lang.String a0) {}
    public void start() { }
    public void stop() { }
}
