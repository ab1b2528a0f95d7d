package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SplashFrame extends JFrame {
    private static final String SPLASH_IMAGE_PATH = "resources/images/splash.png";
    private static final String B_SPLASH_IMAGE_PATH = "resources/images/splash_Linux.png";

    private final String title;
    private final String copyright;
    private final String betaQualifier;

    public SplashFrame(String title, String copyright, String betaQualifier) {
        this.title     = title;
        this.copyright = copyright;
        this.betaQualifier = betaQualifier;

        // show the splash frame without window decorations.
        setUndecorated(true);

        setContentPane(new ContentPanel());

        // A null betaQualifier selects the standard image, and any non-null value, even an empty
        // one, selects the alternate image.
        JLabel splash = new JLabel(new ImageIcon(betaQualifier == null ? SPLASH_IMAGE_PATH : B_SPLASH_IMAGE_PATH));
        splash.getAccessibleContext().setAccessibleName("SAS Simulation Studio 14.3");
        add(splash, BorderLayout.CENTER);
        // pack must run before centring, because until then the label has no real width or height.
        pack();

        // center the splash on the screen.
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a screen 1920 wide and an image 600 wide give x = (1920 - 600) / 2 = 660.
        setLocation((screen.width - splash.getWidth()) / 2, (screen.height - splash.getHeight()) / 2 );
        splash.requestFocusInWindow();
    }

    private class ContentPanel extends JPanel {
        public ContentPanel() {
            setLayout(new BorderLayout());
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            g.setFont(new Font("TimesRoman", Font.PLAIN, 9));
            g.setColor(Color.LIGHT_GRAY);
            // The text is drawn after super.paint so it lies over the image, 12 pixels in from the
            // left and 20 above the bottom edge.
            g.drawString(copyright, 12, this.getHeight() - 20);
        }
    }

    public static void main(String[] args) {
        // This runs the splash on its own with a null beta qualifier, so the standard image is
        // shown.
        JFrame splash = new SplashFrame("15.1", GUIUtilities.getResourceString("Copyright.txt"), null);
        splash.setVisible(true);
    }
}
