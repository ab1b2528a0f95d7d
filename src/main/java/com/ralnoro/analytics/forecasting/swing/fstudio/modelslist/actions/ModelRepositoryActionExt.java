/*
 * Wraps a new ModelRepositoryAction, built with no project holder and disabled, in a
 * DefaultReceiverAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.DefaultReceiverAction;

/**
 * A DefaultReceiverAction wrapper around the ModelRepositoryAction 
 */
public class ModelRepositoryActionExt extends DefaultReceiverAction 
{

    public ModelRepositoryActionExt() {
        super(new ModelRepositoryAction());
    }
}
