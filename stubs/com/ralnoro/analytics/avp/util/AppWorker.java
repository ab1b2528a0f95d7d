/*
 * Stand-in for the platform desktop-application framework's background worker (com.ralnoro.analytics.avp.util.AppWorker):
 * a small working replacement on a thread: construct() runs in the background, finished() on the event thread after it.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import javax.swing.SwingUtilities;

public abstract class AppWorker
{
    private volatile Object value;
    private Thread thread;

    public abstract Object construct();

    public void finished() { }

    public Object getValue() { return value; }

    public void start()
    {
        thread = new Thread(new Runnable() {
            public void run()
            {
                value = construct();
                SwingUtilities.invokeLater(new Runnable() { public void run() { finished(); } });
            }
        }, "AppWorker");
        thread.start();
    }

    /** Waits for construct() and gives its value. */
    public Object get()
    {
        try { if (thread != null) thread.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        return value;
    }

    public void interrupt() { if (thread != null) thread.interrupt(); }
}
