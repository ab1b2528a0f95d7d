package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * An icon made of several icons painted side by side, left to right, with
 * a gap between them; each is centred vertically.
 */
public class MultiIcon implements Icon {

    private final List icons = new ArrayList();

    private final int gap;

    /** @param gap the space in pixels between two icons */
    public MultiIcon(int gap) {
        this.gap = gap;
    }

    public void addIcon(Icon icon) {
        if (icon != null)
            icons.add(icon);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int height = getIconHeight();
        for (int i = 0; i < icons.size(); i++) {
            Icon icon = (Icon) icons.get(i);
            icon.paintIcon(c, g, x, y + (height - icon.getIconHeight()) / 2);
            x += icon.getIconWidth() + gap;
        }
    }

    public int getIconWidth() {
        int width = 0;
        for (int i = 0; i < icons.size(); i++)
            width += ((Icon) icons.get(i)).getIconWidth();
        return icons.isEmpty() ? 0 : width + gap * (icons.size() - 1);
    }

    public int getIconHeight() {
        int height = 0;
        for (int i = 0; i < icons.size(); i++)
            height = Math.max(height, ((Icon) icons.get(i)).getIconHeight());
        return height;
    }
}
