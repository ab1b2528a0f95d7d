package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * 
 * IconScaler scales an icon to a certain maximum width and height.
 * If the original image is not larger than this maximum in both dimensions
 * the original is returned without scaling.
 *
 */
public class IconScaler {
	final static int MAX_WIDTH = 18;
	final static int MAX_HEIGHT = 17;
	
	/**
	 * Static method to scale an icon to the maximum allowed dimensions,
	 * MAX_WIDTH and MAX_HEIGHT. If the image is not larger than those
	 * dimensions it is returned unscaled.
	 */
	public static ImageIcon getScaledIcon(ImageIcon origIcon){
		// origIcon must not be null.
		int wid = origIcon.getIconWidth();
		int hei = origIcon.getIconHeight();
		// Icons within 18x17 are returned unchanged. Larger ones are stretched to exactly 18x17
		// without keeping the aspect ratio: 36x17 becomes 18x17, and so does 20x40.
		if (wid <= MAX_WIDTH &&
			hei <= MAX_HEIGHT) 
			return origIcon;
		else {
			Image origImage = origIcon.getImage();
			Image scaledImage = origImage.getScaledInstance(MAX_WIDTH, MAX_HEIGHT, Image.SCALE_SMOOTH);
			scaledImage.flush();
			return new ImageIcon(scaledImage);
		}
	}
}
