package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * PopulateSwingComponents is a succint Runnable
 * wrapper for combined server calls and populating Swing Components.
 * It performs Swing manipulations and server calls at times that do not
 * suspend the system's response to user inputs.
 * 
 * Usage:
 * <code> (new PopulateSwingComponents()).start();</code>
 * Extend it, and override some or all of
 * <code>initialSwingStuff</code>,
 * <code>serverCalls</code> and
 * <code>finalSwingStuff</code>.
 *
 * <code>initialSwingStuff</code> and <code>finalSwingStuff</code>
 * are run on the Swing event thread, while
 * <code>serverCalls</code>
 * happens in the PopulateSwingComponents' thread.
 *
 * If any exceptions occur in any of these methods, they will be
 * handled by {@link UnhandledExceptionPrompt}
 *
 * This class enables busy status in <code>initialSwingStuff()</code>
 * and turns it off again after <code>finalSwingStuff()</code>, even if
 * that method throws.
 * @see UnhandledExceptionPrompt
 */

public class PopulateSwingComponents extends Thread {

    protected String _busyMsg = "";

    protected Component _hookTo;

    /**
     * Set on the event thread and read here after invokeAndWait returns.
     */
    protected boolean _quit = false; // set if initialSwingStuff fails

    /**
     * Constructs a new PopulateSwingComponents, with no busy message
     * and the screen blocked by the <code>MainView</code>
     */
    public PopulateSwingComponents() {
        this("", null);
    }
    /**
     * This constructor allows users to simultaneously supply a busy message
     * and a component to block.  A null <code>hookTo</code> causes the
     * <code>MainView</code>'s component to be blocked instead.
     * @param busyMsg message to appear in the busy dialog during server calls
     * @param hookTo component to be blocked during each server call
     */
    public PopulateSwingComponents (String busyMsg, Component hookTo) {
           _busyMsg = busyMsg;
           // A null hookTo is resolved now, so MainView must already exist when this object is
           // constructed.
           _hookTo = hookTo == null ? MainView.getView().getComponent() : hookTo;
   }

   /**
    * This method is executed on the Swing event thread once
    * <code>serverCalls()</code> has completed.  The busy status
    * is turned off immediately after returning from this method, even
    * if it throws.
    */
    protected void finalSwingStuff(){
    }

    /**
     * This method is run first, on the Swing Event Thread, and turns on
     * the busy status.
     * All exceptions are caught and will be handled
     * by {@link UnhandledExceptionPrompt}
     * @throws RiskException if some Repository exception is thrown up
     */
    public void initialSwingStuff() throws RiskException {
        // Overrides should call super to turn busy status on; run() turns it off after
        // finalSwingStuff either way.
        setBusy(true, _busyMsg);
    }

    /**
     * Runs <code>initialSwingStuff()</code> on the Swing event thread, then calls on <code>serverCalls()</code>.
     * Finally, <code>finalSwingStuff()</code> is executed.
     */
    public void run () {
        AbstractSystemManager asm = AbstractSystemManager.getInstance();
        try {
            Runnable r = AbstractSystemManager.getNewRunnable(new Runnable() {
                public void run() {
                    try {
                        initialSwingStuff();
                    } catch (Exception exc) {
                        setBusy(false, "");
                        UnhandledExceptionPrompt.handleUnhandledException(_hookTo, exc);
                        _quit = true;
                    }
                }
            }, asm);
            // Blocks until initialSwingStuff finishes, so serverCalls never starts before it. This
            // must run on its own thread via start(), since invokeAndWait cannot be called from
            // the event thread.
            SwingUtilities.invokeAndWait( r);
            // The exception has already been reported, so serverCalls and finalSwingStuff are
            // skipped.
            if (_quit) return;

            // Runs on this thread. If it throws, finalSwingStuff is not scheduled and the catch
            // below reports the error and turns the busy status off.
            serverCalls();

            // run the final Swing work on the event thread
            SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {
                public void run() {
                    try {
                        finalSwingStuff();
                    } finally {
                        // Busy status is cleared even if finalSwingStuff throws. That exception
                        // surfaces on the event thread, not in the catch below, because
                        // invokeLater returns at once.
                        setBusy(false, "");
                    }
                }
            }, asm));
        } catch(Exception e) {
            // Receives failures from invokeAndWait and from serverCalls.
            SwingUtilities.invokeLater(AbstractSystemManager.getNewRunnable(new Runnable() {
                public void run() {
                    setBusy(false, "");
                }
            }, asm));
            UnhandledExceptionPrompt.handleUnhandledException(_hookTo, e);
        }
    }
    public void serverCalls() throws RiskException {
    }

    protected void setBusy(boolean busy, String msg) {
        PromptBuilder.setBusy(busy, msg, _hookTo);
    }
}
