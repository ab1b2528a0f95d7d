/*
 * Supplies the fit distribution plot action to FittedModelCommand, which checks and runs it
 * against the selected fitted model's ETS entity.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.ETSModelActionFactory;

/**
 * Runs the distribution plot item for a Fitted Model.
 *
 */
public class FittedModelDistributionCommand extends FittedModelCommand {

  @Override
  public ActionEtsEntity getAction() {
    ActionEtsEntity ae = new ETSModelActionFactory().createFitDistributionPlotAction(null, null);
    return ae;
  }
}
