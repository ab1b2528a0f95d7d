/*
 * Stand-in for the platform desktop-application framework's action that works in the background
 * (com.ralnoro.analytics.avp.actions.AppThreadedAction): preExecute on the event thread, performExecute on a thread of
 * its own, then postExecute on the event thread. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.actions;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import com.ralnoro.analytics.avp.util.ExceptionListener;

public abstract class AppThreadedAction extends AppAction
{
    public void actionPerformed(final ActionEvent evt)
    {
        setActionCanceled(false);
        preExecute(evt);
        if (isActionCanceled())
        {
            if (!isPostExecuteCanceled()) postExecute(evt);
            return;
        }
        new Thread(new Runnable() {
            public void run()
            {
                try { performExecute(evt); }
                catch (RuntimeException e) { new ExceptionListener().exceptionThrown(e); }
                SwingUtilities.invokeLater(new Runnable() { public void run() { postExecute(evt); } });
            }
        }, getClass().getName()).start();
    }
}
