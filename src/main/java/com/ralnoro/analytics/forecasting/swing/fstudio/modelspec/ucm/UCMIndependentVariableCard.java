package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.IndependentVariableCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMIndependentVariableCardModel;

/**
 * The independent variables (regressors) page of the unobserved components model specification: the ARIMA page in
 * its UCM form.
 */
public class UCMIndependentVariableCard extends IndependentVariableCard {

	public UCMIndependentVariableCard(UCMIndependentVariableCardModel model) {
		super(model, true);
	}
}
