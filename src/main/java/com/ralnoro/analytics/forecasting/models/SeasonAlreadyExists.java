/*
 * Unchecked Error that Ucm throws when a season equal to one already in the model is added.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.UcmSeason;

public class SeasonAlreadyExists extends Error {
	public SeasonAlreadyExists(UcmSeason season) {
		super("Seasons must be unique. This season already exists in the model: " + season);
	}
}
