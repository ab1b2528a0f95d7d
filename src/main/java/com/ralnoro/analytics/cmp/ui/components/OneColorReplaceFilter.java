/*
 * Replaces every pixel whose exact ARGB value equals one colour with another and leaves all other
 * pixels unchanged. The static helpers wrap an Image or ImageIcon in a FilteredImageSource that
 * uses this filter.
 */
package com.ralnoro.analytics.cmp.ui.components;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

import javax.swing.ImageIcon;

/**
 * Filter to do a simple replacement on an image. 
 *
 */
public class OneColorReplaceFilter extends RGBImageFilter {
    private int _rgbToReplace;
    private int _rgbReplacement;
    
    public OneColorReplaceFilter(int rgbToReplace, int rgbReplacement) {
        _rgbToReplace = rgbToReplace;
        _rgbReplacement = rgbReplacement;
        // The result depends only on the colour, never on x or y, so the filter can safely be
        // applied to palette entries.
        canFilterIndexColorModel = true;
    }
    
    public int filterRGB(int x, int y, int rgb) {
        // The comparison includes alpha, so 0xFFFF0000 does not match 0x80FF0000.
        return (rgb == _rgbToReplace) ? _rgbReplacement : rgb;
    }
 
    public static ImageIcon replaceColor(ImageIcon imageIcon, int rgbToReplace, int rgbReplacement) {
        return new ImageIcon(replaceColor(imageIcon.getImage(), rgbToReplace, rgbReplacement));
    }
    
    public static Image replaceColor(Image image, int rgbToReplace, int rgbReplacement) {
        Image newImage = null;
        
        OneColorReplaceFilter filter = new OneColorReplaceFilter(rgbToReplace, rgbReplacement);
        ImageProducer prod = 
            new FilteredImageSource(image.getSource(), filter);
        newImage = Toolkit.getDefaultToolkit().createImage(prod);
        
        return newImage;
    }
}
