package com.ralnoro.analytics.forecasting.swing.fstudio.statusbar;

import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;

/**
 * The status bar of the main window: a <code>StatusBarView</code>
 * registered for the domain events it shows (session, project and
 * environment changes).
 */
public class StatusBarComponent extends DefaultReceiverView {

    /**
     * @param isDevelopmentMode true to show the memory use beside the status line
     */
    public StatusBarComponent(boolean isDevelopmentMode) {
        super(new StatusBarView(isDevelopmentMode));
    }
}
