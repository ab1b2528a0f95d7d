package com.ralnoro.analytics.cmp.ui.components;

import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Supplies pixels from the string rows to image consumers on request.
 */
public class IconFromStringArray implements ImageProducer {
    /**
     * Alpha 0 with white RGB, which is fully transparent.
     */
    public static final int MAKE_COLOR_TRANSPARENT_MASK = (0 << 24) | 0x00ffffff;
    
    Vector<ImageConsumer>  _consumers = new Vector<ImageConsumer>();
    String[] _data;
    /**
     * Indexed by character code, so map keys and image characters must be below 256. Unmapped
     * characters stay 0, which is fully transparent.
     */
    int[] _colors = new int[256];
    int _width = 0;
    int _height = 0;

    /**
     * Given a naive map of characters to ARGB colors, create an image from a string array.
     * 
     * Every character in the map is mapped to its color.  This allows you to create an image
     * from simple "characters". 
     * 
     * Characters not in the map get the value 0 (fully transparent).  Rows shorter than the
     * longest row are padded with transparent pixels.
     * 
     * The format of the String[] array and int[][] array is:
     *   String[] is an array of strings.  Each String represents a line of the image and
     *   each character in the String represents a single pixel.
     *   
     *   The int[][] is the color map.  Each entry holds the character at position 0 and the
     *   color mapped to it at position 1.
     * 
     * @param data   array of Strings describing rows of pixels.  Use Chars as a map for colors.
     * @param colors The color map.  position 0 = the char, position 1 = the color for that char. 
     */
    public IconFromStringArray(String[] data, int [][] colors) {
        _data = data;
        
        if (colors != null) {
            // The loop runs backwards, so when a character appears twice in the map, the entry
            // nearer the start wins.
            for (int i = colors.length; --i >= 0; ) {
                _colors[colors[i][0]] = colors[i][1]; 
            }
        }
        
        // The width is the longest row. For example, {"ab","abcd"} gives a 4x2 image with the
        // first row padded by two transparent pixels.
        _height = data.length;
        
        for (int i = data.length; --i >= 0;) {
          if (data[i].length() > _width) {
            _width = data[i].length();
          }
        }
    }

    /**
     * @see java.awt.image.ImageProducer#addConsumer(java.awt.image.ImageConsumer)
     */
    public synchronized void addConsumer(ImageConsumer ic) {
        if (!_consumers.contains(ic)) {
          _consumers.addElement(ic);
        }
    }
     
    /**
     * @see java.awt.image.ImageProducer#isConsumer(java.awt.image.ImageConsumer)
     */
    public synchronized boolean isConsumer(ImageConsumer ic) {
        return _consumers.contains(ic);
    }
     
    /**
     * @see java.awt.image.ImageProducer#removeConsumer(java.awt.image.ImageConsumer)
     */
    public synchronized void removeConsumer(ImageConsumer ic) {
        _consumers.removeElement(ic);
    }
   
    public ImageIcon getImage() {
      return new ImageIcon(Toolkit.getDefaultToolkit().createImage(this));
    }
     
    /**
     * @see java.awt.image.ImageProducer#startProduction(java.awt.image.ImageConsumer)
     */
    public synchronized void startProduction(ImageConsumer ic) {
        addConsumer(ic);
        // Production runs synchronously on the caller's thread and sends pixels to every
        // registered consumer, not only ic.
        run();
    }
     
    /**
     * @see java.awt.image.ImageProducer#requestTopDownLeftRightResend(java.awt.image.ImageConsumer)
     */
    public void requestTopDownLeftRightResend(ImageConsumer ic) {
    }
    
    public void run() {
        int j;
        ImageConsumer ic;
        
        Enumeration<ImageConsumer> icList = _consumers.elements();
        while (icList.hasMoreElements()) {
          ic = icList.nextElement();
          ic.setDimensions(_width, _height);
          ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);
        }
     
        // The buffer is reused for every row. Padding overwrites the tail, so a short row never
        // carries pixels over from a longer previous row.
        int[] pix = new int[_width];

        int i;
        String line; 
        for (j = 0; j < _height; j++) {
          line = _data[j];
          
          // Set the known pixels.
          i = line.length();
          while (--i >= 0) {
            pix[i] = _colors[line.charAt(i)];
          }
          
          // Pad short lines with transparent pixels.
          for (i = line.length(); i < _width; i++) {
            pix[i] = MAKE_COLOR_TRANSPARENT_MASK;
          }
          
          icList = _consumers.elements();
          while (icList.hasMoreElements()) {
            ic = icList.nextElement();
            // Sends one full scanline per call in the default ARGB model, with offset 0 and a
            // scansize equal to the width.
            ic.setPixels(0, j, _width, 1, ColorModel.getRGBdefault(), pix, 0, _width);
          }
        }
        
        icList = _consumers.elements();
        while (icList.hasMoreElements()) {
            ic = icList.nextElement();
            // Consumers stay registered after the image completes and receive the pixels again on
            // the next run.
            ic.imageComplete(ImageConsumer.STATICIMAGEDONE);
        }
    }
}
