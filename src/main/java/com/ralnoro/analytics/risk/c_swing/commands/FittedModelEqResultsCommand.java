/*
 * Supplies the combined fit equation action to FittedModelCommand, which checks and runs it
 * against the selected fitted model's ETS entity.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.ETSModelActionFactory;

/**
 * Runs the results plot item for a Fitted Model.
 * 
 *
 */
public class FittedModelEqResultsCommand extends FittedModelCommand {

  @Override
  public ActionEtsEntity getAction() {
    ActionEtsEntity ae = new ETSModelActionFactory().createFitEqCombinedAction(null, null);
    return ae;
  }

}
