/*
 * Runs construct() on a new thread when start() is called and stores its result in value.
 * finished() is then queued on the Swing event thread, and get() joins the thread to return value.
 */
package com.ralnoro.apps.session.visuals;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a new thread once start() is called, then finished() on the event thread.
 */
public abstract class SwingWorker {
    private volatile Object value;
    private Thread thread;

    public abstract Object construct();

    public void finished() {}

    /**
     * Before start() this returns null at once. An interrupt while waiting restores the flag and
     * returns value, possibly still null.
     */
    public Object get() {
        Thread t = thread;
        if (t != null) {
            try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        return value;
    }

    public void interrupt() {
        Thread t = thread;
        if (t != null) t.interrupt();
    }

    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    value = construct();
                } finally {
                    // Because this is in finally, finished() runs even when construct() throws,
                    // and value is then left unchanged.
                    SwingUtilities.invokeLater(new Runnable() { public void run() { finished(); } });
                }
            }
        });
        thread.start();
    }
}
