/* Stand-in for the platform's image export (com.ralnoro.graphics.silk.util.Save), HAND written: paints
 * the component at its size into an image and writes it with ImageIO; the type comes from the file
 * name's extension (png when there is none). */
package com.ralnoro.graphics.silk.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Save {
    public Save() { }

    public static boolean saveAsImage(Component c, String fileName, int fileType) {
        int w = Math.max(1, c.getWidth()), h = Math.max(1, c.getHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);
        g.setClip(0, 0, w, h);
        // A component that has not been shown yet lays itself out while it paints: the first pass
        // does that, the second draws with the finished layout.
        c.paint(g);
        g.setClip(0, 0, w, h);
        c.paint(g);
        g.dispose();
        int dot = fileName.lastIndexOf('.');
        String type = dot < 0 ? "png" : fileName.substring(dot + 1).toLowerCase();
        if (type.equals("jpg")) type = "jpeg";
        try {
            return ImageIO.write(image, type, new File(fileName));
        } catch (IOException e) {
            return false;
        }
    }
    // ---- members used by the warranty web application
    /** Writes the component as an image of the type (3: PNG, otherwise JPEG) to the stream. */
    public static boolean saveAsImage(Component c, java.io.OutputStream out, int fileType) {
        int w = Math.max(1, c.getWidth()), h = Math.max(1, c.getHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);
        c.paint(g);
        g.dispose();
        try {
            return ImageIO.write(image, fileType == 3 ? "png" : "jpg", out);
        } catch (IOException e) {
            return false;
        }
    }
    // ---- members used by the warranty client's PDF export
    public static boolean saveAsImage(Component c, File file, int fileType) {
        return saveAsImage(c, file.getPath(), fileType);
    }
}
