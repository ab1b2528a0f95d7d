package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import java.awt.Graphics;

import javax.swing.JToolBar;

/**
 * A tool bar painted with the same vertical gradient as
 * <code>GradientPaintPanel</code>, so that it blends into such a panel.
 */
public class GradientPaintToolbar extends JToolBar {

    public GradientPaintToolbar() {
        super();
        setOpaque(false);
        setBorderPainted(false);
    }

    protected void paintComponent(Graphics g) {
        GradientPaintPanel.paintGradient(this, g);
    }
}
