/*
 * Stand-in for the platform desktop-application framework's splash window (com.ralnoro.analytics.avp.swing.Splash):
 * a small working replacement on JWindow that shows an image in the middle of the screen. Only the members that the
 * model-management client calls.
 */
package com.ralnoro.analytics.avp.swing;

import java.awt.GraphicsEnvironment;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class Splash extends JWindow
{
    private static Splash instance;

    protected Splash(JLabel contents)
    {
        getContentPane().add(contents);
        pack();
        setLocationRelativeTo(null);
    }

    /** Makes the splash window of the image and shows it. */
    public static Splash create(Icon image)
    {
        destroy();
        instance = new Splash(new JLabel(image));
        if (!GraphicsEnvironment.isHeadless()) instance.setVisible(true);
        return instance;
    }

    public static Splash getInstance() { return instance; }

    public static void destroy()
    {
        if (instance != null) instance.dispose();
        instance = null;
    }
}
