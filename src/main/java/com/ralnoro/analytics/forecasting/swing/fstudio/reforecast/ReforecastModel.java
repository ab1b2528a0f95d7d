/*
 * Package-private wrapper around one ForecastableUnitHolder that runs the diagnose, fit, select
 * and forecast steps for a series and edits its model selection list. The editing methods share
 * one pattern: change the list through ModelSelectionListHolder, save it, then rerun selection or
 * diagnosis. When ForecastableUnitMissingModelsException is caught, the selection list is deleted
 * instead of the error reaching the caller. Other ForecastingExceptions propagate.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reforecast;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;

import java.util.ResourceBundle;

public class ReforecastModel {
	
	private ForecastableUnitHolder unitHolder;
	/**
	 * Uses the same bundle base name as NewForecastAction.
	 */
	static ResourceBundle rb = ResourceBundle
	.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.resources");

	/**
	 * Creates a model working on the given unit holder.
	 * 
	 * @param unitHolder the unit holder
	 */

	public ReforecastModel(ForecastableUnitHolder unitHolder) {
		this.unitHolder = unitHolder;
	}

	/**
	 * Diagnose series
	 */

	void diagnoseSeries() throws ForecastableUnitException {
		unitHolder.diagnose();
	}

	/**
	 * Re-diagnose series
	 */

	void reDiagnoseSeries(String[] missingModelNames)
			throws ForecastingException {
		boolean verifyIfModelExist = false;
		ModelSelectionListHolder mslHolder = null;
		// A null array skips everything, including the re-diagnosis; an empty array still saves
		// the unchanged list and re-diagnoses.
		if (missingModelNames != null) {

			mslHolder = unitHolder
					.getModelSelectionListHolder(verifyIfModelExist);
			for (int i = 0; i < missingModelNames.length; i++) {
				if (missingModelNames.length >= 1) {
					mslHolder.removeModel(missingModelNames[i]);
				}
			}

			// If the save reports missing models, the whole selection list is deleted, and
			// diagnosis still runs afterwards.
			try {
				mslHolder.saveModelSelectionList();
			} catch (ForecastableUnitMissingModelsException exp) {
				unitHolder.deleteModelSelectionList();
			}
			
			unitHolder.diagnose();

		}
	}

	boolean isBestFittedBaselineModel(String criteria)
			throws ForecastingException {
		return unitHolder.isBestFittedBaselineModel(criteria);
	}

	/**
	 * Select series using baseline Model selection list.
	 */

	void selectSeries(boolean isOverrideBaseline) throws ForecastingException {

		ModelSelectionListHolder mslHolder = unitHolder
				.getModelSelectionListHolder();

		// The baseline is cleared and saved before selectModel, so selection runs with no baseline
		// chosen; when the flag is false, the stored list is used as it is.
		if (isOverrideBaseline) {
			mslHolder.setNoBaseLineModel();
			mslHolder.saveModelSelectionList();
		}
		
		try {
			unitHolder.selectModel();
		} catch (ForecastableUnitMissingModelsException exp) {
			unitHolder.deleteModelSelectionList();
		}

	}

	/**
	 * Forecast series
	 */

	void forecastSeries() throws ForecastableUnitException {
		unitHolder.forecast();
	}

	boolean isChooseSet() throws ForecastingException {
		ModelSelectionListHolder mslHolder = unitHolder
				.getModelSelectionListHolder();
		// True when the unit's selection list has a baseline model set.
		return mslHolder.hasBaselineModel();
	}

	void removeChooseForSeries() throws ForecastingException {
		ModelSelectionListHolder mslHolder = unitHolder
				.getModelSelectionListHolder();

		// Does the same steps as selectSeries(true), except that a missing-models failure during
		// the save is also caught and leads to deleting the list.
		try {
			mslHolder.setNoBaseLineModel();
			mslHolder.saveModelSelectionList();
			unitHolder.selectModel();
		} catch (ForecastableUnitMissingModelsException exp) {
			unitHolder.deleteModelSelectionList();
		}
	}

	void fitSeries() throws ForecastableUnitException {
		unitHolder.fitModels();
	}

	ForecastableUnitEvent createForecastableUnitEvent(int tag) {
		// The tag is passed to the holder unchanged.
		return unitHolder.createDomainEvent(tag);
	}
}
