/*
 * Shows a classpath image in an undecorated window. The window takes back focus and stays in front
 * whenever it loses focus. Without a given location, it is centered on the screen. It becomes
 * visible from inside the constructor.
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

/** Creates a Splash screen, i.e. window with a picture */
public class SplashWindow extends JWindow {
	final static long time = 1800;
	
	/** Creates new Splash window - set the picture here*/
	public SplashWindow( Point location ) {
		super();
		addFocusListener( new FocusAdapter() {
			public void focusLost( FocusEvent focusEvent ) {
				// Any focus loss immediately requests focus again and raises the window, so other
				// windows cannot cover it while it is shown.
				requestFocus();
				toFront();
			}
		});

		ClassLoader cl = this.getClass().getClassLoader();
		ImageIcon welcomeIcon = new ImageIcon( cl.getResource( "images/forecast_splash31.gif" ));
		ImagePanel splashscreen = new ImagePanel( welcomeIcon );
		
		// add the picture to panel     
		getContentPane().add(splashscreen, BorderLayout.CENTER);
		// Pack runs before the preferred size is read, so the centering uses the image's size.
		pack();
		if ( location == null ) {
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// For example, a 1920x1080 screen and a 400x300 image give (760, 390).
			location = new Point( screenSize.width/2 - getPreferredSize().width/2,
									 screenSize.height/2 - getPreferredSize().height/2 );
		}
		setLocation( location.x, location.y );
		show();
	}
}
