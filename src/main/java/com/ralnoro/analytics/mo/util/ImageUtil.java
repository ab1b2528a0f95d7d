/*
 * Resource names are looked up through this class's class loader. A name that is not found yields
 * JFace's missing-image descriptor rather than null, so creating an image still succeeds. The
 * overlay variants combine two such descriptors. The AWT conversion copies an SWT ImageData pixel
 * by pixel, and the color model it builds depends on whether the palette is direct or indexed.
 */
package com.ralnoro.analytics.mo.util;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Loads the client's images (plain or with an overlay) from its class path and turns SWT image data into AWT images.
 */
public class ImageUtil
{
    public static ImageDescriptor createImageDescriptor(String name)
    {
        // ClassLoader.getResource resolves the name from the class-path root, so it takes no
        // leading slash.
        URL url = ImageUtil.class.getClassLoader().getResource(name);
        return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
    }

    public static Image createImage(String name)
    {
        // Each call allocates a new SWT Image, which the caller owns and must dispose.
        return createImageDescriptor(name).createImage();
    }

    /** The image named with the overlay image named drawn over its top right corner. */
    public static ImageDescriptor createImageDescriptor(String name, String overlayName)
    {
        return new DecorationOverlayIcon(createImageDescriptor(name), createImageDescriptor(overlayName), IDecoration.TOP_RIGHT);
    }

    public static Image createImage(String name, String overlayName)
    {
        return createImageDescriptor(name, overlayName).createImage();
    }

    public static BufferedImage convertToAWTImage(ImageData data)
    {
        PaletteData palette = data.palette;
        if (palette.isDirect) {
            // For a direct palette, each pixel is decoded through the palette's masks and repacked
            // as 24-bit 0xRRGGBB. For example, red 255, green 128 and blue 0 give 0xFF8000. Any
            // alpha is dropped.
            ColorModel colorModel = new DirectColorModel(24, 0xFF0000, 0x00FF00, 0x0000FF);
            BufferedImage image = new BufferedImage(colorModel,
                colorModel.createCompatibleWritableRaster(data.width, data.height), false, null);
            for (int y = 0; y < data.height; y++) {
                for (int x = 0; x < data.width; x++) {
                    RGB rgb = palette.getRGB(data.getPixel(x, y));
                    image.setRGB(x, y, rgb.red << 16 | rgb.green << 8 | rgb.blue);
                }
            }
            return image;
        }
        // For an indexed palette, the palette becomes the color table and the pixel values are
        // copied unchanged as indices.
        RGB[] rgbs = palette.getRGBs();
        byte[] red = new byte[rgbs.length];
        byte[] green = new byte[rgbs.length];
        byte[] blue = new byte[rgbs.length];
        for (int i = 0; i < rgbs.length; i++) {
            // The cast keeps the low 8 bits, so 200 is stored as -56. IndexColorModel reads the
            // byte back as unsigned 200.
            red[i] = (byte) rgbs[i].red;
            green[i] = (byte) rgbs[i].green;
            blue[i] = (byte) rgbs[i].blue;
        }
        // SWT uses -1 to mean that no palette index is transparent.
        ColorModel colorModel = data.transparentPixel != -1
            ? new IndexColorModel(data.depth, rgbs.length, red, green, blue, data.transparentPixel)
            : new IndexColorModel(data.depth, rgbs.length, red, green, blue);
        BufferedImage image = new BufferedImage(colorModel,
            colorModel.createCompatibleWritableRaster(data.width, data.height), false, null);
        WritableRaster raster = image.getRaster();
        // The raster has a single band holding the index, so one reused element serves every
        // pixel.
        int[] pixel = new int[1];
        for (int y = 0; y < data.height; y++) {
            for (int x = 0; x < data.width; x++) {
                pixel[0] = data.getPixel(x, y);
                raster.setPixel(x, y, pixel);
            }
        }
        return image;
    }
}
