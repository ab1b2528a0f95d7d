/*
 * Wraps a new LogViewerAction in a DefaultReceiverAction; the no-argument constructor builds the
 * inner action without a session holder, while the other passes the given holder through.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.logviewer;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

/**
 * A DefaultReceiverAction wrapper for LogViewerAction.
 */
public class SessionLogAction extends DefaultReceiverAction
{  
    public SessionLogAction()
    {
        super(new LogViewerAction());
    }
    
    public SessionLogAction(ForecastingSessionHolder sessionHolder)
    {
        super(new LogViewerAction(sessionHolder));
    }
}
