/*
 * Shows a splash image in an undecorated window as soon as the window is constructed. It chooses
 * between two images by isDesktopMode and places the window at the given point, or centered on the
 * screen when none is given.
 */
package com.ralnoro.analytics.forecasting.swing.application;

import com.ralnoro.analytics.forecasting.swing.common.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ImageIcon;
import javax.swing.JWindow;

public class SplashWindow extends JWindow {
    /**
     * Display time for the splash screen.
     */
    static final long time = 30 * 60L;

    public SplashWindow(Point location, boolean isDesktopMode){
        // Whenever the window loses focus, it asks for focus again and moves to the front, which
        // keeps the splash above other windows.
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent focusevent) {
                requestFocus();
                toFront();
            }
        });

        ClassLoader cl=getClass().getClassLoader();

        ImageIcon welcomeIcon = null; 
        if(isDesktopMode){
            welcomeIcon =  new ImageIcon(
                    cl.getResource("pluginImages/Splash_FORECASTADMW_12_1.gif"));
        } else {
            welcomeIcon =  new ImageIcon(
                    cl.getResource("pluginImages/forecastProjMan_121_splash.gif"));
        }
 
        ImagePanel splashscreen = new ImagePanel(welcomeIcon);

         getContentPane().add(splashscreen, BorderLayout.CENTER);
        // pack() runs first so that getPreferredSize() below reflects the image size.
        pack();

        // A null location centers the window; for example, a 400x300 splash on a 1920x1080 screen
        // lands at (760, 390).
        if (location == null) {
            Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
            location = new Point(
                    (dimension.width / 2) - (getPreferredSize().width / 2), 
                    (dimension.height / 2) - (getPreferredSize().height / 2)
                    );
        }

        setLocation(location.x, location.y);
        // Shows the window at the end of the constructor, so callers need no separate call.
        show();
    }
}
