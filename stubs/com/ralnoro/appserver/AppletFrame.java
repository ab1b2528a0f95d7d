/*
 * Stand-in for the JDK's applet viewer (the appletviewer tool, which the JDK no longer has): runs an applet in a frame
 * of its own, with the applet parameters given as NAME=VALUE arguments after its class name; closing the frame stops
 * and destroys the applet.
 */
package com.ralnoro.appserver;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings("removal")
public class AppletFrame implements AppletStub
{
    private final Map<String, String> parameters = new HashMap<String, String>();
    private final JFrame frame;
    private boolean active;

    public AppletFrame(String title)
    {
        frame = new JFrame(title);
    }

    public boolean isActive() { return active; }

    /** The current folder, as the page and code of the applet. */
    public URL getDocumentBase()
    {
        try
        {
            return new File(".").getAbsoluteFile().toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public URL getCodeBase() { return getDocumentBase(); }

    public String getParameter(String name) { return parameters.get(name); }

    /** No browser page holds the applet here, so there is no applet context. */
    public AppletContext getAppletContext() { return null; }

    public void appletResize(int width, int height) { frame.setSize(width, height); }

    /** Makes the applet, gives it its parameters, initialises it in the frame, shows the frame and starts the applet. */
    public static AppletFrame run(Class<? extends Applet> appletClass, Map<String, String> parameters) throws Exception
    {
        final Applet applet = appletClass.getDeclaredConstructor().newInstance();
        final AppletFrame host = new AppletFrame(appletClass.getSimpleName());
        host.parameters.putAll(parameters);
        applet.setStub(host);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                host.frame.getContentPane().add(applet, BorderLayout.CENTER);
                applet.init();
                host.frame.setSize(640, 480);
                host.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                host.frame.addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {
                        host.active = false;
                        applet.stop();
                        applet.destroy();
                    }
                });
                host.frame.setVisible(true);
            }
        });
        host.active = true;
        applet.start();
        return host;
    }

    /** Arguments: the applet's class name, then its parameters as NAME=VALUE. */
    public static void main(String[] args) throws Exception
    {
        Map<String, String> parameters = new HashMap<String, String>();
        for (int i = 1; i < args.length; i++)
        {
            int eq = args[i].indexOf('=');
            if (eq > 0)
                parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        run(Class.forName(args[0]).asSubclass(Applet.class), parameters);
    }
}
