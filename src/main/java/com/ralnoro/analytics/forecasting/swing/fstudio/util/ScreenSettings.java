/*
 * Gives window sizes based on the usable screen area. The screen insets and screen size are each
 * read from the default toolkit on first request and cached in static fields, so later changes to
 * the screen are not seen. getDimension scales the area left after the insets.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * The ScreenSettings class retreives the insets and size settings from the system. Insets accounts for the space 
 * occupied by task bars. 
 *
 */
public class ScreenSettings {

	private static Insets screenInsets = null;
	private static Dimension screenSize = null;

	public static Insets getScreenInsets(){
		if (screenInsets == null){
			Toolkit toolkit =  Toolkit.getDefaultToolkit ();
			// A new JFrame supplies the graphics configuration, so the insets come from the screen
			// that configuration describes.
			screenInsets = toolkit.getScreenInsets(new JFrame().getGraphicsConfiguration());
		}
		return screenInsets;
	}

	public static Dimension getScreenSize(){
		if (screenSize == null){
			screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		}
		return screenSize;
	}

	/**
	 * The height factor comes first, but the result is built width first. For example, on a
	 * 1920x1080 screen with a 40 bottom inset, hFactor 0.5 and wFactor 0.25 give a height of
	 * (1080-40)*0.5 = 520 and a width of 480. The cast truncates any fraction.
	 */
	public static Dimension getDimension(double hFactor, double wFactor){

		Insets screenInsets = ScreenSettings.getScreenInsets();
		Dimension dimen = ScreenSettings.getScreenSize();

		int screenHeight = (int)((dimen.height - screenInsets.bottom - screenInsets.top)*hFactor);
		int screenWidth = (int)((dimen.width - screenInsets.left - screenInsets.right)*wFactor);

		return new Dimension(screenWidth, screenHeight);
	}
}
