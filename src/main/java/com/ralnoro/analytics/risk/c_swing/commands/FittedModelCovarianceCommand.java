/*
 * Fitted model command whose action, built by the ETS model action factory, is the fit covariance
 * matrix action.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.ETSModelActionFactory;

public class FittedModelCovarianceCommand extends FittedModelCommand {

    @Override
    public ActionEtsEntity getAction() {
        return new ETSModelActionFactory().createFitCovMatrixAction(null,null);
    }
}
