package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

/**
 * Shows Archives. This bridges between other action routines and ArchiveAction.
 */
public class ShowArchives extends DefaultReceiverAction {
    public ShowArchives() {
        // Each instance wraps a new ArchiveAction as its receiver.
        super(new ArchiveAction());
    }
}
