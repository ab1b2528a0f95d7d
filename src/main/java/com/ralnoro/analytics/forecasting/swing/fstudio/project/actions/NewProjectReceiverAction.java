/*
 * Wraps a disabled NewProjectAction with no session holder in a DefaultReceiverAction, so session
 * events can enable it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

public class NewProjectReceiverAction extends DefaultReceiverAction {
    public NewProjectReceiverAction() {
        super(new NewProjectAction());
    }
}
