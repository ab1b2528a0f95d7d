/*
 * Wraps a new DataVariableRoleAssignmentAction, which starts disabled and opens the variable role
 * assignment dialog, in a DefaultReceiverAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

public class DataVariableRoleAssignmentReceiverAction
        extends DefaultReceiverAction {
    public DataVariableRoleAssignmentReceiverAction() {
        super(new DataVariableRoleAssignmentAction());
    }
}
