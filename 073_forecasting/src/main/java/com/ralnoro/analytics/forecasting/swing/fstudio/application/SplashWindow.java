/*
 * Builds a borderless window that shows a splash image loaded from the classpath, sizes itself to
 * that image and shows itself at once from the constructor. When no location is given, it is
 * centred on the screen. A focus listener keeps pulling it back to the front.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ImageIcon;
import javax.swing.JWindow;

/**
 * Shows the splash screen before the program loads.
 */
public class SplashWindow extends JWindow {
	
	final static long time = 1800;

	public SplashWindow(Point location) {
		addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                requestFocus();
                toFront();
            }
        });
		ClassLoader cl = this.getClass().getClassLoader();
		ImageIcon welcomeIcon = new ImageIcon(cl.getResource("images/forecast41_splash.gif"));
		ImagePanel splashscreen = new ImagePanel(welcomeIcon);
		getContentPane().add(splashscreen, BorderLayout.CENTER);
		pack();
		if (location == null) {			
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centring subtracts half the packed size from half the screen size, e.g. a 400x300
			// image on a 1920x1080 screen is placed at (760, 390).
			location = new Point(screenSize.width/2 - getPreferredSize().width/2, screenSize.height/2 - getPreferredSize().height/2);		
		}
		setLocation(location.x,location.y);
		show();		
	}		
}
