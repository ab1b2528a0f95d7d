/*
 * Shows a borderless splash window holding an image loaded from the classpath. It is placed at the
 * given point, or centred on the screen when no point is given. The constructor itself makes the
 * window visible. A focus listener pulls the window back to the front whenever it loses focus.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.adapter;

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
 * Class that represents the splash screen window
 */

public class SplashWindow extends JWindow
{
    static final long time = 1800;
    
    public SplashWindow(Point parentLocation)
    {
        System.out.println("SplashWindow.SplashWindow()");
        
    //Focus required
        addFocusListener(new FocusAdapter() 
        {
            // Each loss of focus immediately requests focus again and raises the window, so the
            // splash stays above other windows while it is shown.
            public void focusLost(final FocusEvent e) 
            {
                System.out.println(".focusLost()");
                requestFocus();
                toFront();
            }
        });
        ClassLoader cl = getClass().getClassLoader();
        ImageIcon welcomeIcon = new ImageIcon(cl.getResource("com/ralnoro/analytics/forecasting/plugins/viewer/images/forecast_splash31.gif"));

        ImagePanel splashscreen = new ImagePanel(welcomeIcon);
        getContentPane().add(splashscreen, BorderLayout.CENTER);        
        pack();
        Point location = parentLocation;
        // Centring uses the packed preferred size. For example, a 400x300 image on a 1920x1080
        // screen is placed at (760, 390).
        if (location == null)
        {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();            
            location = new Point(screenSize.width/2 - (getPreferredSize().width/2),
                        screenSize.height/2 - (getPreferredSize().height/2));
        }
        setLocation(location.x, location.y);
        System.out.println("SplashWindow.SplashWindow()-exit");
        show();
    }
}
