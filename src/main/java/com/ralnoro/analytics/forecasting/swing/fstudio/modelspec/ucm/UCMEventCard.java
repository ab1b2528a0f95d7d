package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.EventCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMEventCardModel;

/**
 * The events page of the unobserved components model specification: the ARIMA page in
 * its UCM form.
 */
public class UCMEventCard extends EventCard {

	public UCMEventCard(UCMEventCardModel model) {
		super(model, true);
	}
}
