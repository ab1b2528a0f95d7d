package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.log4j.Logger;

/**
 * Image handling/conversion helper class.<br>
 *
 */
public class ImageHelper
{
    private static final Logger logger = Logger.getLogger(ImageHelper.class);


    private static final String IMG_PREFIX = "IMG";
    private static final String PNG_SUFIX = ".png";
    private static final String SVG_SUFIX = ".svg";
    /**
     * Largest width and height, in pixels, passed to the transcoder. The system property can
     * override it on each call.
     */
    private static final float MAX_IMAGE_SIZE = 24000; // default, overridable via sas.ci.image.process.pngSize

    public ImageHelper()
    {
        // Runs on every construction, not once per class.
        ImageInitializer.initInstance(); // ensure init
    }

    /**
     * Convert provided image data to PNG
     * @param svgAr
     * @param os
     * @throws TranscoderException
     */
    private void convertSvgToPng(final byte[] svgAr, OutputStream os) throws TranscoderException
    {
        float usePngSize = MAX_IMAGE_SIZE;
        Integer pngSize = Integer.getInteger("sas.ci.image.process.pngSize") ; //NULL means not set -> use default
        // Both bounds are exclusive: 2400 and 100000 fall back to the 24000 default.
        // Integer.getInteger also yields null for an unparseable value.
        if( pngSize != null && pngSize > 2400 && pngSize < 100000 )
        {
            // Allow override within range: 2400 < x < 100k
            usePngSize = (float) pngSize.intValue();
            logger.debug("Using configured image size: " + usePngSize);
        }
        else
        {
            // Use default: 24k
            logger.trace("Using default image size: " + usePngSize + "  (" + pngSize + ")");
        }

        TranscoderInput transcoderIn = new TranscoderInput(new ByteArrayInputStream(svgAr));
        TranscoderOutput transcoderOut = new TranscoderOutput(os);
        PNGTranscoder pngTranscoder = new PNGTranscoder();

        // The same limit caps both dimensions.
        pngTranscoder.addTranscodingHint(PNGTranscoder.KEY_MAX_WIDTH, usePngSize);
        pngTranscoder.addTranscodingHint(PNGTranscoder.KEY_MAX_HEIGHT, usePngSize);

        pngTranscoder.transcode(transcoderIn, transcoderOut);
    }

    /**
     * Convert the provided raw SVG data and write to the provided file (as PNG)
     * @param svgAr image data
     * @param file file to write PNG to
     * @throws TranscoderException
     * @throws IOException
     */
    private void convertSvgToPngFile(final byte[] svgAr, String file) throws TranscoderException, IOException
    {
        FileOutputStream fos = null;
        try
        {
            logger.debug("Using temp: " + file);
            fos = new FileOutputStream(file);
            convertSvgToPng(svgAr, fos);
            fos.flush();
        }
        finally
        {
            // The stream is closed even when transcoding fails, leaving a possibly partial file
            // for the caller to read and delete.
            MAUtil.closeQuietly(fos);
        }
    }

    /**
     * Convert base64 encoded SVG image data to PNG
     * @param svgStr base64 raw image data (encoded)
     * @param defaultPng Default PNG image, if provided
     * @return png image data
     */
    public byte[] convertSvgToPng(final String svgStr, byte[] defaultPng) 
    {
        logger.debug("Input: " + (svgStr==null ? "NULL" : svgStr.length()));

        // Null or empty input returns an empty array, never defaultPng.
        if(StringUtil.isEmpty(svgStr))
        {
            logger.info("Data is empty: " + svgStr);
            return new byte[0];
        }

        // Invalid Base64 throws IllegalArgumentException outside any try, so it propagates to the
        // caller and defaultPng is not used.
        byte svgAr[] = Base64.getDecoder().decode(svgStr);
        byte[] imageData = null;

        if ( Boolean.getBoolean("sas.ci.image.process.useTemp") )
        {
            // Convert to temp file, then copy to byte array for return to caller

            Path outFile = null;
            try
            {
            	if ( Boolean.getBoolean("sas.ci.image.process.save.tempSvg") )
                {
                    writeTempImageFile(svgAr, SVG_SUFIX);
                }

                // The PNG goes to a temp file that is deleted in finally unless save.tempPng is
                // set. If createTempFile fails, outFile is null and the failed delete is logged
                // only at trace.
                outFile = Files.createTempFile(IMG_PREFIX, PNG_SUFIX);
                convertSvgToPngFile(svgAr, outFile.toString());
                imageData = Files.readAllBytes(outFile);

            }
            catch (Exception e)
            {
                // imageData stays null here, so the default PNG, if any, is returned.
                logger.error("Error converting image (temp): " + svgStr.length() + " - " + outFile, e);
            }
            finally
            {
                if ( !Boolean.getBoolean("sas.ci.image.process.save.tempPng") )
                    // Process: Delete outFile (PNG, temp)
                {
                    deleteTempFile(outFile);
                }
            }
            
        }

        else
        {
            // Use memory buffer, convert now, return to caller
            try
            {
            	if ( Boolean.getBoolean("sas.ci.image.process.save.tempSvg") )
            	{	
            		writeTempImageFile(svgAr, SVG_SUFIX);
            	}	
            	
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                convertSvgToPng(svgAr, baos);
                imageData =  baos.toByteArray();
                if (Boolean.getBoolean("sas.ci.image.process.save.tempPng"))
                {
                	// In memory mode, a PNG copy is written to disk only when save.tempPng is set.
                	writeTempImageFile(imageData, PNG_SUFIX);
                }
            }
            catch (Exception e)
            {
                logger.error("Error converting image: " + svgStr.length(), e);
            }
        }

        // The result is null only when conversion failed and no default was given.
        if (imageData == null && defaultPng != null)
        {
            // Fail - image not created, use provided default PNG
            imageData = defaultPng;
            logger.warn("Image not converted - using available default: " + defaultPng.length);
        }

        logger.debug("Output: " + (imageData==null ? "NULL" : imageData.length));

        return imageData;
    }

    /**
     * Save specified image data to a temp file
     * @param imageData Raw image data
     * @param suffix file suffix (".png" or ".svg")
     * @return the temp file path
     */
    private static Path writeTempImageFile(byte[] imageData, String suffix)
    {
        Path outFile = null;
        try
        {
            outFile = Files.createTempFile(IMG_PREFIX, suffix);
            logger.debug("Saving temp: " + outFile);
            Files.write(outFile, imageData);
        }
        catch (Exception e)
        {
            logger.warn("Error saving temp image: " + imageData.length + " - " + outFile, e);
        }
        // Null if the temp file could not be created. A write failure returns the path of a file
        // that may be empty.
        return outFile;
    }

    private static void deleteTempFile(Path outFile)
    {
        try
        {
            Files.delete(outFile);
        }
        catch(Exception e)
        {
            logger.trace("Error deleting temp file: " + outFile, e);
        }
    }
}
