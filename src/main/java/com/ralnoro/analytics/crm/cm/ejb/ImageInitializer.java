/*
 * Registers a custom JPEG entry in Batik's ImageTagRegistry, at most once per class loader,
 * through initInstance. The entry decodes the stream with ImageIO on a new thread and immediately
 * returns a DeferRable. That DeferRable gets its bounds and source once decoding ends. Decoded
 * pixels are converted to non-premultiplied sRGB, and any failure yields the registry's
 * broken-link image instead.
 */
package com.ralnoro.analytics.crm.cm.ejb;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.batik.ext.awt.image.GraphicsUtil;
import org.apache.batik.ext.awt.image.renderable.DeferRable;
import org.apache.batik.ext.awt.image.renderable.Filter;
import org.apache.batik.ext.awt.image.renderable.RedRable;
import org.apache.batik.ext.awt.image.rendered.Any2sRGBRed;
import org.apache.batik.ext.awt.image.rendered.CachableRed;
import org.apache.batik.ext.awt.image.rendered.FormatRed;
import org.apache.batik.ext.awt.image.spi.ImageTagRegistry;
import org.apache.batik.util.ParsedURL;

public class ImageInitializer 
{
    /**
     * Serves only as a marker that registration already happened; nothing else reads it.
     */
    private  static ImageInitializer instance = null;
    /**
     * Registration happens in the constructor, which is private, so only initInstance runs it.
     */
    private ImageInitializer()
    {
        ImageInitializer.JPEGRegistryEntry jpegEntry = new ImageInitializer.JPEGRegistryEntry(); 
        ImageTagRegistry reg = ImageTagRegistry.getRegistry();
        reg.register(jpegEntry);
    }
    /**
     * Initializes the instance of this class
     */
    public static synchronized void initInstance()
    {
        // Being synchronized with this null check means concurrent first calls register the entry
        // just once.
        if (instance == null)
        {
            instance = new ImageInitializer();
        }    
    }
    
    /**
     * Inner class of ImageInitializer, so each entry is tied to the singleton that registered it;
     * overrides the priority it reports to the registry with 500.
     */
    public class JPEGRegistryEntry extends org.apache.batik.ext.awt.image.codec.imageio.ImageIOJPEGRegistryEntry {
        @Override
        public float getPriority() {
            return 500;
        }
       
        /**
         * Open the JPEG image for reading and add any needed filters for
         * conversion.  
         */
        @Override
        public Filter handleStream(final InputStream inIS, 
                                   ParsedURL origURL,boolean needRawData) {
            
            // Returned to the caller before decoding finishes; its bounds and source are set later
            // by the worker thread.
            final DeferRable dr = new DeferRable();
            final InputStream is = inIS;
            final String errCode;
            final Object[] errParam;
            // The broken-link message names the URL when one is known; otherwise it names only the
            // format.
            if (origURL != null) {
                errCode  = "url.format.unreadable";
                errParam = new Object[] {"JPEG", origURL };
            } else {
                errCode  = "stream.format.unreadable";
                errParam = new Object[] {"JPEG" };
            }
            
            // Decoding runs on a separate thread so handleStream does not block on reading the
            // stream.
            Thread t = new Thread() {
                    @Override
                    public void run() {
                        Filter filt;
                        try {
                            // ImageIO.read returns null when no reader fits, and the next call on
                            // bi then throws; the Throwable branch turns that into a broken-link
                            // image.
                            BufferedImage bi = ImageIO.read(is);
                            dr.setBounds(new Rectangle2D.Double
                                         (0, 0, bi.getWidth(), bi.getHeight()));
                            CachableRed cr;

                            cr = GraphicsUtil.wrap(bi);
                            // Converts to sRGB, then to the non-premultiplied sRGB layout.
                            cr = new Any2sRGBRed(cr);
                            cr = new FormatRed(cr, GraphicsUtil.sRGB_Unpre);

                            WritableRaster wr; 
                            // Copies the converted pixels into a plain BufferedImage, which is
                            // wrapped again for the RedRable.
                            wr = (WritableRaster)cr.getData();
                            ColorModel cm = cr.getColorModel();
                            bi = new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), null);
                            cr = GraphicsUtil.wrap(bi);
                            filt = new RedRable(cr);
                        } catch (IOException ioe) {
                            filt = ImageTagRegistry.getBrokenLinkImage
                                (JPEGRegistryEntry.this, errCode, errParam);
                        } catch (ThreadDeath td) {
                            filt = ImageTagRegistry.getBrokenLinkImage
                                (JPEGRegistryEntry.this, errCode, errParam);
                            dr.setSource(filt);
                            throw td; 
                        } catch (Throwable t) {
                            filt = ImageTagRegistry.getBrokenLinkImage
                                (JPEGRegistryEntry.this, errCode, errParam);
                        }
                        // Each path that does not rethrow sets the source exactly once here.
                        dr.setSource(filt);
                    }
                };
            t.start();
            return dr;
            
        }

    }
}
