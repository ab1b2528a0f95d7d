package com.ralnoro.analytics.forecasting.swing.framework.application;

/**
 * Utility Class which allows for instantiation of a
 * <code>ViewApplication</code> in a static architecture
 */
public class ViewApplicationLauncher {
    
    /**
     * Default <code>ViewApplicationLauncher</code> 
     * <code>show()</code> method.  Can be used when
     * no additional launch parameters are necessary.
     * 
     * @param viewApp Swing Viewable Application to be shown
     */
    public static void launch(ViewApplication viewApp) {
        // Runs show on the caller's thread. The caller chooses the thread, and Swing expects the
        // event dispatch thread.
        viewApp.show();
    }

}
