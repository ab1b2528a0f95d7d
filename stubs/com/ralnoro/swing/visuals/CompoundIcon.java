package com.ralnoro.swing.visuals;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Stand-in for the platform's compound icon (outside code): the icons painted side by side, a gap
 * apart, left to right or in reverse order.
 */
public class CompoundIcon implements Icon {

    private final Icon[] _icons;
    private int _gap = 0;
    private boolean _reverse = false;

    public CompoundIcon(Icon[] icons) {
        _icons = icons == null ? new Icon[0] : icons.clone();
    }

    public void setIconGap(int gap) {
        _gap = gap;
    }

    public void setReverseOrder(boolean reverse) {
        _reverse = reverse;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int height = getIconHeight();
        for (int i = 0; i < _icons.length; i++) {
            Icon icon = _icons[_reverse ? _icons.length - 1 - i : i];
            if (icon == null) continue;
            icon.paintIcon(c, g, x, y + (height - icon.getIconHeight()) / 2);
            x += icon.getIconWidth() + _gap;
        }
    }

    public int getIconWidth() {
        int w = 0, n = 0;
        for (Icon icon : _icons)
            if (icon != null) {
                w += icon.getIconWidth();
                n++;
            }
        return n == 0 ? 0 : w + _gap * (n - 1);
    }

    public int getIconHeight() {
        int h = 0;
        for (Icon icon : _icons)
            if (icon != null) h = Math.max(h, icon.getIconHeight());
        return h;
    }
}
