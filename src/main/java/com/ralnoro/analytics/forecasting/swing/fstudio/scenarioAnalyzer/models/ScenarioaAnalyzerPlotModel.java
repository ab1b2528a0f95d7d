/*
 * Sets up the overlay for the scenario analyzer plot from a project, a scenario and a series. The
 * constructor follows the scenario's current model name to the unit's fitted model and then to its
 * forecast, and gives that forecast to each scatter element. setScenarioAndUnit swaps the holders
 * here and passes them on to every element. Reference lines are worked out from the unit holder on
 * each call. The time ID format comes from the project, while the data format and graph style are
 * kept only in fields with their own setters.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ReferenceLineAttributes;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Overlay for the scenario analyzer plot: four scatter elements built over one shared statistical
 * forecast.
 */
public class ScenarioaAnalyzerPlotModel implements OverlayModelType {

	/**
	 * Both colours are static, so a change to them applies to every instance.
	 */
	static Color MULTI_STEP_LINE_COLOR = new Color(143, 143, 143);
	static Color REF_LINE_COLOR = new Color(0, 0, 0);

	private ForecastableUnitHolder _unitHolder;

	private ForecastingProjectHolder _projectHolder;

	private ScenarioAnalysisHolder _scenarioHolder;

	private boolean isShowingLegend = true;

	private ScenarioScatterElementModel[] scatterElements = null;

	private SASFormat timeIDFormat = null;
	/**
	 * Stays null until setDataFormat is called. The numFormat given to the constructor goes only
	 * to the scatter elements and is not stored here.
	 */
	private SASFormat dataFormat = null;

	private String defaultGraphStyle = "Statistical";

	public ScenarioaAnalyzerPlotModel(ForecastingProjectHolder projHolder, ScenarioAnalysisHolder scenario, ForecastableUnitHolder uHolder,
			boolean showLegend, SASFormat numFormat) throws ForecastingException {
		_unitHolder = uHolder;
		_projectHolder = projHolder;
		_scenarioHolder = scenario;
		isShowingLegend = showLegend;

		// This has to run before the elements are built, because every element receives it.
		timeIDFormat = _projectHolder.getDataSpecificationHolder().getDateTimeFormat();

		// This may be null when the scenario has no current model or a lookup fails. The elements
		// are still built with it.
		ForecastHolder forecastHolder = getStatisticalForecastHolder();

		// Ids 1–4 are historic data, model forecast, confidence limits and scenario forecast. The
		// compare series (id 5) is not created here.
		scatterElements = new ScenarioScatterElementModel[4];

		for (int i = 0; i < scatterElements.length; i++) {
			// The index i runs 0 to 3, so i + 1 gives ids 1 to 4.
			scatterElements[i] = new ScenarioScatterElementModel(timeIDFormat, numFormat, (i + 1), scenario, _unitHolder, _projectHolder,
					forecastHolder);
		}

	}

	/**
	 * Goes from scenario to fitted model to forecast. It returns null when there is no fitted
	 * model, or when getForecastHolder throws, in which case the error is printed.
	 */
	private ForecastHolder getStatisticalForecastHolder() {
		ForecastHolder forecastHolder = null;
		FittedModelHolder fmHolder = getScenarioFittedModel();
		if (fmHolder == null) {
			return null;
		}

		// Get the forecast values
		try {
			forecastHolder = fmHolder.getForecastHolder();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		return forecastHolder;
	}

	/**
	 * Either exception is printed and leaves null. If no model name is found, the unit holder is
	 * not asked at all.
	 */
	private FittedModelHolder getScenarioFittedModel() {
		String modelName = null;
		FittedModelHolder fittedModel = null;
		try {
			modelName = _scenarioHolder.getCurrentModelName();
		} catch (ScenarioAnalysisException e) {
			e.printStackTrace();
		}
		if (modelName != null) {
			try {
				fittedModel = _unitHolder.getFittedModelHolder(modelName);
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}
		return fittedModel;

	}

	@Override
	public ReferenceLineAttributes[] getReferenceLineAttributes() {
		// A ForecastableUnitException leaves the list empty, so no reference line is returned.
		double refDate = Double.NaN;
		double multiStepDate = Double.NaN;
		ArrayList<ReferenceLineAttributes> attributes = new ArrayList<ReferenceLineAttributes>();
		try {
			// Both horizons are read again on every call, so the lines follow the current unit
			// holder.
			refDate = _unitHolder == null ? Double.NaN : _unitHolder.getHorizon();
			multiStepDate = _unitHolder == null ? Double.NaN : _unitHolder.getMultiStepHorizon();

			// With a nonzero back value the line marks the multi-step horizon in grey, and
			// otherwise the horizon in black. A null unit holder still adds one line, at NaN.
			if (_unitHolder != null && _unitHolder.getBack() != 0) {
				attributes.add(new ReferenceLineAttributes(new Double(multiStepDate), MULTI_STEP_LINE_COLOR, 2));
			} else {
				attributes.add(new ReferenceLineAttributes(new Double(refDate), REF_LINE_COLOR, 2));
			}
		} catch (ForecastableUnitException ex) {
		}
		return attributes.toArray(new ReferenceLineAttributes[0]);
	}

	@Override
	public ScatterElementModelType[] getScatterElements() {
		// This hands back the model's own array rather than a copy, so changes the caller makes
		// reach this overlay.
		return scatterElements;
	}

	@Override
	public boolean showLegend() {
		return isShowingLegend;
	}

	/**
	 * Each element resolves its own statistical forecast again from the new scenario's current
	 * model.
	 */
	public void setScenarioAndUnit(ScenarioAnalysisHolder scenarioHolder, ForecastableUnitHolder uHolder) {
		// The formats, the legend flag and the graph style stay as they were.
		_unitHolder = uHolder;
		_scenarioHolder = scenarioHolder;
		for (int i = 0; i < scatterElements.length; i++) {
			scatterElements[i].setScenarioAndUnit(_scenarioHolder, _unitHolder);
		}

	}

	public SASFormat getTimeIdFormat() {
		return timeIDFormat;
	}

	@Override
	public String getSilkGraphStyle() {

		return defaultGraphStyle;
	}

	/**
	 * No check is made, so any string, null included, is later returned by getSilkGraphStyle as it
	 * is.
	 */
	public void setSilkGraphStyle(String graphStyle) {
		defaultGraphStyle = graphStyle;
	}

	public void setDataFormat(SASFormat datFormat) {
		dataFormat = datFormat;

	}

	@Override
	public SASFormat getDataFormat() {

		return dataFormat;
	}

}
