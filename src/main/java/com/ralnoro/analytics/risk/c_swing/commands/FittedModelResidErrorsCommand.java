/*
 * Supplies the residual errors action for a fitted model, built by a new ETS model action factory
 * with both arguments left null.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.visuals.actions.ActionEtsEntity;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.actions.ETSModelActionFactory;

public class FittedModelResidErrorsCommand extends FittedModelCommand {

	public ActionEtsEntity getAction()
	{
		ActionEtsEntity ae = new ETSModelActionFactory().createFitResidualsErrorsAction(null, null);
		return ae;
	}

}
