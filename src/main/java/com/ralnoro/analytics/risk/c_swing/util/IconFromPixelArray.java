/*
 * Builds Swing icons from an int array of packed ARGB pixels by acting as its own AWT
 * ImageProducer, and adds a solid border around the picture. getImage and getRotatedImage set the
 * _rotate flag and hand this producer to the default Toolkit. When the toolkit calls
 * startProduction, the consumer is registered and run picks the plain or rotated path from that
 * flag. Both paths announce dimensions and hints to every registered consumer, send the picture
 * one full scanline at a time with border rows before the first line and after the last, then mark
 * each consumer STATICIMAGEDONE.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

class IconFromPixelArray implements ImageProducer
{
    // -- INSTANCE  VARIABLES --

    private Vector _consumers = new Vector();

    /**
     * Row-major source pixels, read at index y*_width+x, so the array must hold at least
     * _width*_height entries; each value is read with the default ARGB color model.
     */
    private int[] _pixels;
    private int _width = 0;
    private int _height = 0;

    /**
     * Shared between the two getters and run: it is read each time run executes, so it selects the
     * layout for whatever production happens next.
     */
    private boolean _rotate = false;

    /**
     * Thickness in pixels of the border on each side, so the output grows by twice this in both
     * directions; for example a 10x6 source becomes 14x10.
     */
    private int _borderWidth = 2;
    private int _borderColor = Color.BLACK.getRGB();

    // -- CONSTRUCTOR --

    public IconFromPixelArray(int[] pixels, int w, int h)
    {
        _pixels = pixels;
        _width = w;
        _height = h;

    }



    // -- PUBLIC METHODS ---

    /**
     * Adds the specified image consumer.
     * @param ic the image consumer
     */
    public synchronized void addConsumer(ImageConsumer ic)
    {
        // Keeps the list free of duplicates, so a consumer registered twice still receives each
        // scanline only once.
        if (!_consumers.contains(ic))
            _consumers.addElement(ic);
    }


    /**
     * Determines if a specified image consumer is registered
     * @param ic the image consumer
     * @return true if ic is registered
     */
    public synchronized boolean isConsumer(ImageConsumer ic)
    {
        return _consumers.contains(ic);
    }

    /**
     * Removes the specified image consumer.
     * @param ic the image consumer
     */
    public synchronized void removeConsumer(ImageConsumer ic)
    {
        _consumers.removeElement(ic);
    }

    public ImageIcon getImage()
    {
        _rotate = false;
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(this));
    }

    public ImageIcon getRotatedImage()
    {
        _rotate = true;
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(this));
    }

    /**
     * Adds an consumer to the list of consumers and immediately starts
     * image production for all registered consumers.
     * @param ic the image consumer
     */
     public synchronized void startProduction(ImageConsumer ic)
     {
         addConsumer(ic);
         // run is called while this method holds the producer's lock, so adds and removals from
         // other threads wait until the whole image has been delivered.
         run();
     }

     /**
      * Called by an ImageConsumer to request that an image be delivered one more
      * time in top-down, left-right order. This method is ignored.
      * @param ic the consumer requesting the resend.
      */
     public void requestTopDownLeftRightResend(ImageConsumer ic)
     {
         // The image data is always delivered top-down, left-right.
     }

    public void run()
    {

        if( _rotate )
            produceRotatedImage();
        else
            produceImage();
    }

    // -- PRIVATE METHODS --

    private void produceImage()
    {

        int rotatedWidth = _width;
        int rotatedHeight = _height;

        Enumeration icList = _consumers.elements();

        /** Prepares the image consumers */
        while( icList.hasMoreElements() )
        {
            ImageConsumer ic = (ImageConsumer)icList.nextElement();
            // The announced size includes the border on both sides of each axis.
            ic.setDimensions( rotatedWidth + (_borderWidth * 2), rotatedHeight + (_borderWidth * 2 ));
            // These hints hold because each scanline is sent whole, once, in top-to-bottom order.
            ic.setHints( ImageConsumer.SINGLEFRAME|ImageConsumer.SINGLEPASS|ImageConsumer.COMPLETESCANLINES|ImageConsumer.TOPDOWNLEFTRIGHT);
        }

        // Copying into a 2D grid here does no reordering; it gives both production paths the same
        // row-lookup shape.
        int[][] rotatedPixels = new int[rotatedHeight][rotatedWidth];

        for(int y = 0; y < _height; y++)
        {
          for(int x = 0; x < _width; x++)
          {
            rotatedPixels[y][x] = _pixels[y*_width+x];
          }
        }

        int[] borderLine = new int[rotatedWidth + (_borderWidth * 2)];

        for( int i = 0; i < borderLine.length; i++)
            borderLine[i] = _borderColor;

        /** Creates the image and passes the rasterizing it to the consumers */
        for( int y = 0; y < rotatedHeight; y++)
        {
             icList = _consumers.elements();

             while( icList.hasMoreElements() )
             {

                ImageConsumer ic = (ImageConsumer)icList.nextElement();

                // The top border rows 0 to _borderWidth-1 are sent just before the first picture
                // row, so a zero-height source sends no rows at all, border included.
                if( y == 0 )
                {
                    for( int i = 0; i < _borderWidth; i++ )
                    {
                        ic.setPixels( 0, i, rotatedWidth + (_borderWidth * 2), 1, ColorModel.getRGBdefault(),
                                borderLine, 0, rotatedWidth + (_borderWidth * 2));
                    }
                }

                // Each picture row is framed by _borderWidth border pixels on the left and on the
                // right; for a 3-pixel row with width 2 the array is B,B,p0,p1,p2,B,B.
                int[] borderedArray = new int[rotatedWidth + (_borderWidth * 2)];

                for( int i = 0; i < _borderWidth; i++)
                    borderedArray[i] = _borderColor;

                for( int i = borderedArray.length -1; i >= (borderedArray.length-_borderWidth); i--)
                    borderedArray[i] = _borderColor;

                for( int i = _borderWidth; i < (borderedArray.length - _borderWidth); i++)
                    borderedArray[i] = rotatedPixels[y][i- _borderWidth ];

                // Picture row y lands at output row y+_borderWidth, just below the top border.
                ic.setPixels( 0, y + _borderWidth, rotatedWidth + (_borderWidth * 2), 1, ColorModel.getRGBdefault(),
                    borderedArray, 0, rotatedWidth + (_borderWidth * 2));

                // The bottom border rows follow the last picture row, at output rows
                // rotatedHeight+_borderWidth onward.
                if( y == rotatedHeight - 1)
                {
                    for( int i = 0; i < _borderWidth; i++ )
                    {
                        ic.setPixels( 0, rotatedHeight + _borderWidth + i, rotatedWidth + (_borderWidth * 2), 1, ColorModel.getRGBdefault(),
                                borderLine, 0, rotatedWidth + (_borderWidth * 2));
                    }
                }
             }
        }

        icList = _consumers.elements();

        while( icList.hasMoreElements() )
        {
            ImageConsumer ic = (ImageConsumer)icList.nextElement();
            /* complete passing image to consumers */

            ic.imageComplete( ImageConsumer.STATICIMAGEDONE );
        }
    }

    private void produceRotatedImage()
    {

        // Width and height swap for the rotated layout, so a 3-wide, 2-tall source gives a 2-wide,
        // 3-tall picture, which is 6x7 with the border.
        int rotatedWidth = _height;
        int rotatedHeight = _width;

        Enumeration icList = _consumers.elements();

        /** Prepares the image consumers */
        while( icList.hasMoreElements() )
        {
            ImageConsumer ic = (ImageConsumer)icList.nextElement();
            ic.setDimensions( rotatedWidth + (_borderWidth * 2), rotatedHeight + (_borderWidth * 2 ));
            ic.setHints( ImageConsumer.SINGLEFRAME|ImageConsumer.SINGLEPASS|ImageConsumer.COMPLETESCANLINES|ImageConsumer.TOPDOWNLEFTRIGHT);
        }

        int[][] rotatedPixels = new int[rotatedHeight][rotatedWidth];

        for(int y = 0; y < _height; y++)
        {
          for(int x = 0; x < _width; x++)
          {
            // Transposes the source: the grid row index is the source column and the grid column
            // is the source row.
            rotatedPixels[x][y] = _pixels[y*_width+x];
          }
        }

        int[] borderLine = new int[rotatedWidth + (_borderWidth * 2)];

        for( int i = 0; i < borderLine.length; i++)
            borderLine[i] = _borderColor;

        /** Creates the image and passes the rasterizing it to the consumers */
        for( int y = 0; y < rotatedHeight; y++)
        {
             icList = _consumers.elements();

             while( icList.hasMoreElements() )
             {

                ImageConsumer ic = (ImageConsumer)icList.nextElement();

                if( y == 0 )
                {
                    for( int i = 0; i < _borderWidth; i++ )
                    {
                        ic.setPixels( 0, i, rotatedWidth + (_borderWidth * 2), 1, ColorModel.getRGBdefault(),
                                borderLine, 0, rotatedWidth + (_borderWidth * 2));
                    }
                }

                int[] borderedArray = new int[rotatedWidth + (_borderWidth * 2)];

                for( int i = 0; i < _borderWidth; i++)
                    borderedArray[i] = _borderColor;

                for( int i = borderedArray.length -1; i >= (borderedArray.length-_borderWidth); i--)
                    borderedArray[i] = _borderColor;

                // Reading grid rows from the last one upward makes output row r show source column
                // _width-1-r, with source row c at column c, a quarter turn counter-clockwise. For
                // a 3x2 source, output row 0 holds source column 2, laid out left to right from
                // the source's top to its bottom.
                for( int i = _borderWidth; i < (borderedArray.length - _borderWidth); i++)
                    borderedArray[i] = rotatedPixels[rotatedHeight - y - 1][i- _borderWidth ];

                ic.setPixels( 0, y + _borderWidth, rotatedWidth + (_borderWidth * 2), 1, ColorModel.getRGBdefault(),
                    borderedArray, 0, rotatedWidth + (_borderWidth * 2));

                if( y == rotatedHeight - 1)
                {
                    for( int i = 0; i < _borderWidth; i++ )
                    {
                        ic.setPixels( 0, rotatedHeight + _borderWidth + i, rotatedWidth + (_borderWidth * 2), 1, ColorModel.getRGBdefault(),
                                borderLine, 0, rotatedWidth + (_borderWidth * 2));
                    }
                }
             }
        }
        icList = _consumers.elements();

        while( icList.hasMoreElements() )
        {
            ImageConsumer ic = (ImageConsumer)icList.nextElement();
            /* complete passing image to consumers */

            ic.imageComplete( ImageConsumer.STATICIMAGEDONE );
        }
    }

}
