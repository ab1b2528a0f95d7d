package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A border drawn as a dashed line of one colour (the focus mark of the
 * link buttons).
 */
public class DashedBorder extends AbstractBorder {

    private final Color color;

    private final int thickness;

    private final int dashLength;

    /**
     * @param color      the colour of the dashes
     * @param thickness  the width of the line and of the border, in pixels
     * @param dashLength the length of each dash and of each gap, in pixels
     */
    public DashedBorder(Color color, int thickness, int dashLength) {
        this.color = color;
        this.thickness = Math.max(1, thickness);
        this.dashLength = Math.max(1, dashLength);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(color);
        g2.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
                new float[] { dashLength, dashLength }, 0.0f));
        int half = thickness / 2;
        g2.drawRect(x + half, y + half, width - thickness, height - thickness);
        g2.dispose();
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(thickness, thickness, thickness, thickness);
    }

    public Insets getBorderInsets(Component c, Insets insets) {
        insets.left = insets.top = insets.right = insets.bottom = thickness;
        return insets;
    }

    public boolean isBorderOpaque() {
        return false;
    }
}
