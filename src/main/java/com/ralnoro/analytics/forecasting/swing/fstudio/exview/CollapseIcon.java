package com.ralnoro.analytics.forecasting.swing.fstudio.exview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * The collapse button icon: a minus sign, the counterpart of ExpandIcon's plus sign.
 */
public class CollapseIcon extends ExpandCollapseIcon {

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color oldColor = g.getColor();
        g.setColor(iconColor);
        g.drawLine(x + _width/5, y + _height/2, x + 4 * _width/5, y + _height/2);
        g.setColor(oldColor);
    }
}
