/*
 * Supplies the fit parameter estimate action to FittedModelCommand, which checks and runs it
 * against the selected fitted model's ETS entity.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.ETSModelActionFactory;

public class FittedModelParametersCommand extends FittedModelCommand {

  @Override
  public ActionEtsEntity getAction() {
    ActionEtsEntity ae = new ETSModelActionFactory().createFitParmEstimateAction(null, null);
    return ae;
  }
}
