package com.ralnoro.analytics.crm.flow.report;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

/*
 * Basic image utilities built on the AWT image libraries.
 */
public class ImageUtils {

	/**
	 * Constructs an array of bytes containing a .png image from a given BufferedImage. The given image 
	 * must not be null.  The image must actually have data in it.
	 * 
	 * @param image to write to a byte array.
	 * @return an array of bytes containing the .png image.
	 * @throws IOException if there's a problem writing the image.
	 */
	public static byte[] getPngBytesFromBufferedImage(BufferedImage image) throws IOException {

		// Kept in memory, so there is nothing to close.
		ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
		// A null image makes ImageIO.write throw IllegalArgumentException, which is not an
		// IOException and is not wrapped by callers here.
		ImageIO.write(image, "png", baos);
		return baos.toByteArray();
	}
	
	/**
	 * Constructs an array of bytes containing a .png image from a given stream.  The given
	 * stream is not closed.  The given stream must not be null.  The stream must actually content an image.
	 * 
	 * @param in stream containing an image.
	 * @return an array of bytes containing a .png image
	 * @throws RuntimeException if there's a problem reading or writing the image data.
	 */
	public static byte[] getPngBytesFromInputStream(InputStream in) {
		
		try {
			// ImageIO.read returns null for data no reader recognises, so the write then fails
			// with IllegalArgumentException.
			BufferedImage image = ImageIO.read(in);
			return getPngBytesFromBufferedImage(image);
		} catch (IOException ioe) {
			// The checked exception is wrapped so that callers need no throws clause.
			throw new RuntimeException(ioe);
		} 
	}
	
	public static byte[] getPngBytesFromByteArray(byte[] bytes) {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		return getPngBytesFromInputStream(bais);
	}

	
	/**
	 * Constructs an array of bytes with a .png image from a file on disk.  The given image must exist, should be
	 * of an image type (of any type) and be readable.
	 * 
	 * @param filePath path to an image file.
	 * @return an array of bytes containing a .png image
	 */
	public static byte[] getPngBytesFromFile(String filePath) {
		
		try {
			File f = new File(filePath);
			// A missing or unreadable file throws an IOException, which is wrapped below.
			BufferedImage image = ImageIO.read(f);
			return getPngBytesFromBufferedImage(image);
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}
	
	public static byte[] getPngBytesFromUrl (String urlPath) {
		byte[] bytes = null;
		// MalformedURLException is a subclass of IOException, so its catch must come before the
		// IOException catch.
		try {
            URL urlToImage = new URL(urlPath);
            BufferedImage image = ImageIO.read(urlToImage);
            bytes = getPngBytesFromBufferedImage(image);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return bytes;
	}


	
}
