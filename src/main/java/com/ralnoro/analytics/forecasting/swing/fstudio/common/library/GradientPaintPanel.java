package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel whose background runs in a vertical gradient from white at the
 * top to the control colour at the bottom (the look of the tool bars above
 * the tables).
 */
public class GradientPaintPanel extends JPanel {

    public GradientPaintPanel() {
        super();
    }

    public GradientPaintPanel(LayoutManager layout) {
        super(layout);
    }

    protected void paintComponent(Graphics g) {
        paintGradient(this, g);
    }

    static void paintGradient(javax.swing.JComponent c, Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        Color control = UIManager.getColor("control");
        if (control == null)
            control = c.getBackground();
        g2.setPaint(new GradientPaint(0.0f, 0.0f, Color.white, 0.0f, c.getHeight(), control, false));
        g2.fillRect(0, 0, c.getWidth(), c.getHeight());
        g2.dispose();
    }
}
