package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

/**
 * Undecorated splash screen showing the product image, title and copyright.
 */
public class SplashFrame extends JFrame  {

    private static final ImageIcon SPLASH_ICON =
            new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/splash.png"));
    /**
     * HTML rendering lets &nbsp; keep both spaces and <br/> break the title onto two lines.
     */
    private static final String SPLASH_TITLE = "<html><center>SAS&nbsp;&nbsp;Simulation<br/>Studio 15.1</center></html>";
    private static final String REGISTERED_COPYRIGHT = "\u00AE";

    /**
     * Built once in the constructor; the bounds given there only line up with the background image
     * they are drawn over.
     */
    private final JLabel titleLabel;
    private final JLabel registeredCopyrightLabel;
    private final JLabel copyrightLabel;

    public SplashFrame() {
        setUndecorated(true);
        JLayeredPane layeredPane = new JLayeredPane();
        setContentPane(layeredPane);

        // Construct the title text
        titleLabel = new JLabel(SPLASH_TITLE);
    	// JLayeredPane has no layout manager, so each label needs explicit bounds to be visible.
    	titleLabel.setBounds(95, 90, 300, 80);
        titleLabel.setForeground(Color.WHITE);
        titleLabel.setFont(new Font("Avenir", Font.PLAIN, 36));
        registeredCopyrightLabel = new JLabel(REGISTERED_COPYRIGHT);
    	// Placed just above and inside the title's bounds so the mark sits beside the first line
    	// of the title.
    	registeredCopyrightLabel.setBounds(162, 86, 20, 20);
        registeredCopyrightLabel.setForeground(Color.WHITE);
        registeredCopyrightLabel.setFont(new Font("Avenir", Font.PLAIN, 11));

        // Construct the product copyright text
        String copyright = GUIUtilities.getResourceString("Copyright.txt");
        // A missing resource gives an empty label instead of passing null.
        copyrightLabel = new JLabel((copyright != null) ? copyright : "");
    	copyrightLabel.setBounds(12, 268, 350, 20);
        copyrightLabel.setForeground(Color.LIGHT_GRAY);
        copyrightLabel.setFont(new Font("Avenir", Font.PLAIN, 9));

        // Construct the background image
        JLabel imageLabel = new JLabel(SPLASH_ICON);
        imageLabel.setSize(SPLASH_ICON.getIconWidth(), SPLASH_ICON.getIconHeight());
        imageLabel.getAccessibleContext().setAccessibleName("SAS Simulation Studio 15.1");

        // Assemble the background image, title, and copyright
        layeredPane.add(imageLabel, new Integer(0));
        layeredPane.add(titleLabel, new Integer(1));
        layeredPane.add(registeredCopyrightLabel, new Integer(1));
        layeredPane.add(copyrightLabel, new Integer(2));
        layeredPane.setPreferredSize(new Dimension(SPLASH_ICON.getIconWidth(), SPLASH_ICON.getIconHeight()));
        setSize(layeredPane.getPreferredSize());
        
        final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers on the screen: a 1920x1080 screen and a 500x300 image give location (710, 390).
        setLocation ((screen.width - imageLabel.getWidth())/2,(screen.height - imageLabel.getHeight())/2);

        imageLabel.requestFocusInWindow();
    }

    /**
     * Shows the splash by itself with no other window; the window has no decorations, so nothing
     * here closes it.
     */
    public static void main(String[] args) {
        JFrame splash = new SplashFrame();
        splash.setVisible(true);
    }
}
