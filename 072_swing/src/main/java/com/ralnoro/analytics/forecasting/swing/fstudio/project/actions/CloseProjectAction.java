/*
 * Wraps CloseProject in a DefaultReceiverAction so the close logic receives session and project
 * events. It also pairs it with a DefaultProjectEventNotifier, which declares ProjectEvent as the
 * notifiable event type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultNotifierAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.DefaultProjectEventNotifier;

import java.awt.event.ActionEvent;

public class CloseProjectAction extends DefaultNotifierAction {
    /**
     * The wrapped CloseProject starts disabled and gets its holders only from delivered events.
     */
    public CloseProjectAction() {
        super(new DefaultReceiverAction(new CloseProject()), new DefaultProjectEventNotifier());
    }

    /**
     * Here the wrapped CloseProject starts enabled and already holds the given holders.
     */
    public CloseProjectAction(ForecastingSessionHolder sessionHolder, ForecastingProjectHolder projectHolder) {
        super(new DefaultReceiverAction(new CloseProject(sessionHolder, projectHolder)),
              new DefaultProjectEventNotifier());
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
    }
}
