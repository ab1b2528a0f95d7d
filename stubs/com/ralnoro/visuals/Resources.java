// Stand-in for the platform's resource helper (com.ralnoro.visuals.Resources): an icon by its resource
// name (on the class path), in the size asked for; a blank icon of that size where there is none.
package com.ralnoro.visuals;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public class Resources {
    public static ImageIcon getImageIcon(String name, int size) {
        URL url = name == null ? null : Resources.class.getClassLoader().getResource(name.startsWith("/") ? name.substring(1) : name);
        if (url == null) {
            return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
        }
        return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }

    /** The image by its resource name, at its own size; a blank 16-pixel image where there is none. */
    public static Image getImage(String name) {
        URL url = name == null ? null : Resources.class.getClassLoader().getResource(name.startsWith("/") ? name.substring(1) : name);
        return url == null ? new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB) : new ImageIcon(url).getImage();
    }

    // ---- member used by the CRM core's logical objects
    /** The icon "name.gif" beside the class given, at its own size; a blank 16-pixel icon where there is none. */
    public static ImageIcon getImageIcon(Class<?> owner, String name) {
        URL url = owner.getResource(name + ".gif");
        return url == null ? new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)) : new ImageIcon(url);
    }
}
