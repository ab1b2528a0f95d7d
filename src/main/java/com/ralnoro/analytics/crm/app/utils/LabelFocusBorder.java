package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.Const;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * A focus border that hugs a JLabel, but not the label's icon, if it has one.
 * Draws a dotted-line at the text's perimeter.
 */
public class LabelFocusBorder extends FocusBorder {

    public LabelFocusBorder(JLabel label) {
        super(label);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        JLabel label = (JLabel) c;
        if (label.isFocusOwner()) {
            g.setColor(Const.FOCUS_BORDER_COLOR);

            // determine starting x and width coordinates based on whether the
            // label has an icon
            Icon icon = label.getIcon();
            if (icon != null) {
                // The dashed rectangle starts past the icon plus half the gap, e.g. a 16 px icon
                // with a 4 px gap gives x = 18 and width = label width - 18.
                int iconWidth = icon.getIconWidth() + (label.getIconTextGap() / 2);
                x = iconWidth;
                width = label.getWidth() - iconWidth;
            }
            BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);
        }
    }

    public Insets getBorderInsets(Component c) {
        Insets rval = new Insets(0, 0, 0, 0);
        // Non-focusable labels reserve no border space at all.
        if (c.isFocusable()) {
            if (((JLabel) c).getIcon() == null) {
                rval = new Insets(0, 3, 1, 2);
            } else {
                rval = new Insets(0, 1, 1, 2);
            }
        }
        return rval;
    }
}
