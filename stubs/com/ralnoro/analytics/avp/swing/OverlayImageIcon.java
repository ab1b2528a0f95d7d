/*
 * Stand-in for the platform desktop-application framework's overlaid icon
 * (com.ralnoro.analytics.avp.swing.OverlayImageIcon): a small working replacement that paints an image and an overlay
 * image over it. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class OverlayImageIcon implements Icon
{
    private final ImageIcon base;
    private final ImageIcon overlay;

    public OverlayImageIcon(ImageIcon base, ImageIcon overlay)
    {
        this.base = base;
        this.overlay = overlay;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (base != null) base.paintIcon(c, g, x, y);
        if (overlay != null) overlay.paintIcon(c, g, x, y);
    }

    public int getIconWidth() { return base == null ? 0 : base.getIconWidth(); }

    public int getIconHeight() { return base == null ? 0 : base.getIconHeight(); }
}
