/*
 * Stand-in for the platform desktop-application framework's empty icons (com.ralnoro.analytics.avp.i18n.icons.EmptyIcon):
 * transparent images of the framework's icon sizes. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.i18n.icons;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class EmptyIcon
{
    public static final ImageIcon SIZE_16 = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
