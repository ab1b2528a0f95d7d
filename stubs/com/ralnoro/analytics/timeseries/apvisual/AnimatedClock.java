/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.apvisual.AnimatedClock (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.apvisual;

public class AnimatedClock extends javax.swing.JLabel
{
    public AnimatedClock() {}
    public AnimatedClock(java.lang.String text) { super(text); }
    public void start() { }
    public void stop() { }
    private int tick;
    private final javax.swing.Timer timer = new javax.swing.Timer(125, e -> { tick = (tick + 1) % 8; repaint(); });
}
