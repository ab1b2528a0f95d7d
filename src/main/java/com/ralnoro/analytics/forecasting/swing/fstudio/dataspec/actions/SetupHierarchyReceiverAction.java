/*
 * Wraps a new SetupHierarchyAction, whose enabled state follows project events, in a
 * DefaultReceiverAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

public class SetupHierarchyReceiverAction extends DefaultReceiverAction {
    public SetupHierarchyReceiverAction() {
        super(new SetupHierarchyAction());
    }
}
