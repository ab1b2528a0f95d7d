/*
 * Stand-in for the platform desktop-application framework's splash window with a message
 * (com.ralnoro.analytics.avp.swing.SplashMsg): a small working replacement on JWindow. Only the members that the
 * model-management client calls.
 */
package com.ralnoro.analytics.avp.swing;

import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashMsg extends JWindow
{
    private static SplashMsg instance;

    protected SplashMsg(String message)
    {
        JLabel label = new JLabel(message);
        label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        getContentPane().add(label);
        pack();
        setLocationRelativeTo(null);
    }

    public static SplashMsg create(String message)
    {
        destroy();
        instance = new SplashMsg(message);
        if (!GraphicsEnvironment.isHeadless()) instance.setVisible(true);
        return instance;
    }

    public static SplashMsg getInstance() { return instance; }

    public static void destroy()
    {
        if (instance != null) instance.dispose();
        instance = null;
    }
}
