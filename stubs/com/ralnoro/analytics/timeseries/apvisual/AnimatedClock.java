/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.apvisual.AnimatedClock (outside code that cannot be had here): a small
 * Swing replacement, a panel that shows the message beside a clock hand that turns while started, with only the members that the
 * suite's callers use.
 */
package com.ralnoro.analytics.timeseries.apvisual;

public class AnimatedClock extends javax.swing.JPanel
{
    private int tick;
    private final javax.swing.Timer timer = new javax.swing.Timer(125, e -> { tick = (tick + 1) % 8; repaint(); });

    public AnimatedClock() { this(null); }
    public AnimatedClock(java.lang.String a0)
    {
        super(new java.awt.BorderLayout());
        setOpaque(false);
        javax.swing.JLabel face = new javax.swing.JLabel() {
            protected void paintComponent(java.awt.Graphics g) {
                int s = Math.min(getWidth(), getHeight()) - 2, c = s / 2 + 1;
                g.drawOval(1, 1, s, s);
                double a = Math.PI * 2 * tick / 8 - Math.PI / 2;
                g.drawLine(c, c, c + (int) (Math.cos(a) * s / 2), c + (int) (Math.sin(a) * s / 2));
            }
        };
        face.setPreferredSize(new java.awt.Dimension(32, 32));
        add(face, java.awt.BorderLayout.WEST);
        if (a0 != null) add(new javax.swing.JLabel(a0), java.awt.BorderLayout.CENTER);
    }
    public void start() { timer.start(); }
    public void stop() { timer.stop(); }
}
