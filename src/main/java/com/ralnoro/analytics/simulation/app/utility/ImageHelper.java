package com.ralnoro.analytics.simulation.app.utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

/**
 * Static helpers that wait for an image to load and copy it into a BufferedImage with a given
 * alpha.
 */
class ImageHelper {
    private static MediaTracker m_sTracker;
    private static int m_sID = 0;
    /**
     * MediaTracker needs a component. This label is only used for that and as the lock for
     * tracker creation and ID counting.
     */
    private static Component m_dummyComp = new JLabel();

    /**
     * Blocks until the image has loaded. Returns false if interrupted or if loading failed. Each
     * call uses a new tracker ID.
     */
    protected static boolean waitForImage(Image image) {
        int id;
        synchronized (m_dummyComp) {
            if (m_sTracker == null) {
                m_sTracker = new MediaTracker(m_dummyComp);
            }
            id = m_sID++;
        }
        m_sTracker.addImage(image, id);
        try {
            m_sTracker.waitForID(id);
        } catch (InterruptedException ie) {
            m_sTracker.removeImage(image, id);
            return false;
        }
        boolean isError = m_sTracker.isErrorID(id);
        m_sTracker.removeImage(image, id);
        if (isError) {
            return false;
        }
        return true;
    }

    /**
     * This method returns a buffered image with the contents of an image
     */
    protected static BufferedImage makeTranslucentImage(Image image, int imageType, int alphaValue) {
        if (!waitForImage(image)) {
            return null;
        }
        // A BufferedImage is returned as it is, and alphaValue is not applied to it.
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        // create a buffered image of the requested type
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        BufferedImage bufferedImage = new BufferedImage(width, height, imageType);
        // Copy image to buffered image
        Graphics2D g2 = bufferedImage.createGraphics();
        // Paint the image onto the buffered image
        g2.drawImage(image, null, null);
        g2.dispose();
        // 255 is fully opaque, so the copy needs no per-pixel pass.
        if (alphaValue==255) {
            return bufferedImage;
        }
        Color c = new Color(0, 255, 255, alphaValue);
        int rgba = c.getRGB();
        // Moves alpha into the top byte of ARGB, e.g. 128 becomes 0x80000000.
        alphaValue = alphaValue << 24;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                rgba = bufferedImage.getRGB(i, j);
                int alpha = rgba & 0xFF000000;
                // Only fully opaque pixels get the new alpha. Partly or fully transparent pixels
                // keep their own.
                if (alpha == 0xFF000000) {
                    rgba = (rgba & 0xFFFFFF) | alphaValue;
                }
                bufferedImage.setRGB(i, j, rgba);
            }
        }
        return bufferedImage;
    }

    protected static BufferedImage makeBufferedImage(Image image, int imageType, int alphaValue) {
        return makeTranslucentImage(image, imageType, alphaValue);
    }
}
