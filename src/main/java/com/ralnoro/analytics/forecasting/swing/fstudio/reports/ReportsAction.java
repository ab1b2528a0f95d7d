/*
 * Wraps a new ProjectReportsAction, which starts disabled, in a DefaultReceiverAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reports;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

public class ReportsAction extends DefaultReceiverAction {
    public ReportsAction() {
        super(new ProjectReportsAction());
    }
}
