/*
 * Runs a background job in three steps around a busy indicator on one component: a setup hook on
 * the Swing event thread, then serverCalls on this worker thread, then a closing hook back on the
 * event thread. Subclasses override initialSwingStuff, serverCalls and finalSwingStuff. The _quit
 * flag carries a setup failure from the event thread to the worker so that the later steps are
 * skipped.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.View;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class WorkThread extends Thread {

    Component  _component;
    boolean _quit = false;
    String _busyMsg = null;

    public WorkThread(View v, String busyMsg) {
        setComponent(v);
        _busyMsg = busyMsg;
    }

    public WorkThread(Component c, String busyMsg) {
        setComponent(c);
        _busyMsg = busyMsg;
    }

    /**
     * Unwraps a View to its component. A value that is not a Component leaves _component as it
     * was, and a still-null component falls back to the main view's component.
     */
    protected void setComponent(Object o) {

        if (o instanceof View) {
            o = ((View)o).getComponent();
        }

        if (o instanceof Component) {
            _component = (Component)o;
        }

        if (_component == null) {
            _component = MainView.getView().getComponent();
        }

    }

    public void initialSwingStuff() throws RiskException {
        setBusy(true);
    }

    public void setBusy (boolean b) {
        // A null message is shown as an empty string.
        String msg = _busyMsg == null ? "" : _busyMsg;
        UIUtilities.setBusy(_component, b, msg);
    }

    public boolean isBusy () {
        return UIUtilities.isBusy(_component);
    }

    public void serverCalls() throws RiskException {

    }

    protected void finalSwingStuff() { }

    public void run() {

        final AbstractSystemManager asm = AbstractSystemManager.getInstance();

        try {
            Runnable r = AbstractSystemManager.getNewRunnable(new Runnable() {
                public void run() {
                    try {
                        initialSwingStuff();
                    } catch (Exception e) {
                        com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt.
                            handleUnhandledException(_component, e);
                        // Set on the event thread and read by the worker only after invokeAndWait
                        // returns, so a failed setup stops serverCalls from running.
                        _quit = true;
                        try {
                            if (isBusy()) {
                                setBusy(false);
                            }
                        } catch (Exception e1) { }
                    }
                }
            }, asm);

            // Blocks until setup has finished, so serverCalls never starts before the component is
            // marked busy.
            SwingUtilities.invokeAndWait(r);

            if (_quit) {
                return;
            }

            serverCalls();

            SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {
                public void run() {
                    try {
                           finalSwingStuff();
                    }finally {
                           // In finally so that the busy state clears even when finalSwingStuff
                           // throws.
                           setBusy(false);
                    }
                }
            },asm));

        } catch (Exception e) {
            // Reached when serverCalls throws or invokeAndWait fails. The error is reported and
            // the busy state is cleared.
            com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt.
                handleUnhandledException(_component, e);
            try {
                if (isBusy()) {
                    setBusy(false);
                }
            } catch (Exception e1) { }
        }
    }
}
