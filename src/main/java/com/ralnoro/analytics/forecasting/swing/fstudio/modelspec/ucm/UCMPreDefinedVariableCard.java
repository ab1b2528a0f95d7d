package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.PreDefinedVariableCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMPreDefinedVariableCardModel;

/**
 * The predefined variables page of the unobserved components model specification: the ARIMA page in
 * its UCM form.
 */
public class UCMPreDefinedVariableCard extends PreDefinedVariableCard {

	public UCMPreDefinedVariableCard(UCMPreDefinedVariableCardModel model) {
		super(model, true);
	}
}
