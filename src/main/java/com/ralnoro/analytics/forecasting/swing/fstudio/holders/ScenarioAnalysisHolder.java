/*
 * Wraps a ScenarioAnalysis and forwards name, model, description, input and save calls to it. It
 * also keeps two pieces of state of its own: the last scenario forecast fetched through
 * DomainHolderMap, and a flag saying whether the scenario counts as run. Only
 * getScenarioForecastForCurrentModel fills the cached forecast, and only it and
 * setScenarioRunNeedsToRunStatus change the flag. Holders sort and print by the analysis name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysis;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;

public class ScenarioAnalysisHolder extends AbstractDomainHolder implements Comparable<ScenarioAnalysisHolder> {
	private ScenarioAnalysis _analysis;
	private ForecastHolder lastrunScenarioForecastHolder;
	/**
	 * Starts true, so a new holder reports its scenario as run until
	 * setScenarioRunNeedsToRunStatus, or a fetch with isReset true, sets it to false.
	 */
	private boolean ranScenario = true;

	ScenarioAnalysisHolder(ScenarioAnalysis analysis) {
		_analysis = analysis;
	}

	public String getName() {
		return _analysis.getName();
	}

	public void setName(String Name) throws ScenarioAnalysisException {
		_analysis.setName(Name); 
	}

	public String getCurrentModelName() throws ScenarioAnalysisException {
		return _analysis.getCurrentModelName();
	}
	
	public void setCurrentModelName(String currentModelName) throws ScenarioAnalysisException {
		_analysis.setCurrentModelName(currentModelName);
	}

	public String getDescription() throws ScenarioAnalysisException {
		return _analysis.getDescription();
	}

	public void setDescription( String description) throws ScenarioAnalysisException  {
		_analysis.setDescription(description);
	}

	public String getSystemNote() {
		return _analysis.getSystemNote();
	}



	public String[] getControllableInputVariables() throws ScenarioAnalysisException {
		return _analysis.getControllableInputVariablesForCurrentModel();
	}

	public String[] getInputVariables() throws ScenarioAnalysisException {
		return _analysis.getInputVariables();
	}


	public void setModifiedInputForecast(String inputVariableName, InputForecastHolder modififedInputForecast ) throws ScenarioAnalysisException {
		_analysis.saveInputForecast(inputVariableName, modififedInputForecast.getInputForecast());
	}

	public InputForecastHolder getInputForecastFor(String inputName)
	throws ForecastingException  {
		return DomainHolderMap.getScenarioInputForecast(this._analysis, inputName);
	}

	/**
	 * Goes through the cache and leaves ranScenario unchanged.
	 */
	public ForecastHolder getScenarioForecastForCurrentModel(int periods) throws ForecastingException  {
		return getScenarioForecastForCurrentModel(periods, true, false);
	}

	public ForecastHolder getScenarioForecastForCurrentModel(int periods
			,boolean getCached,  boolean isReset) 
	 throws ForecastingException  {

		// Once the cache is filled, periods is ignored: a first call with 12 and a later one with
		// 24 both return the 12-period forecast, until a call with getCached false replaces it.
		if  (getCached) { 
			// cache the scenario forecast, fetching it only once
			if (this.lastrunScenarioForecastHolder == null) 
				this.lastrunScenarioForecastHolder = DomainHolderMap.getForecastForScenario(_analysis, periods);
			return lastrunScenarioForecastHolder;
		}
		else
		{
			// Always fetches again and replaces the cache; isReset true marks the scenario as
			// needing a run, and false marks it as run.
			this.lastrunScenarioForecastHolder = DomainHolderMap.getForecastForScenario(_analysis, periods);
			if (!isReset) 
				ranScenario = true;	
			else
				ranScenario = false;
			return lastrunScenarioForecastHolder;
		}
	}

	public void save() throws ScenarioAnalysisException  {
		_analysis.save();
	}

	/**
	 * Restores only the input forecasts; the cached scenario forecast and ranScenario keep their
	 * current values.
	 */
	public void reset() throws ScenarioAnalysisException {
		_analysis.resetInputForecastsToLastSavedState();
	}

	public ScenarioAnalysisHolder saveAs(String scenarioAnalysisNewName) throws ForecastingException {
		return  DomainHolderMap.getScenarioAnalysis(_analysis.saveAs(scenarioAnalysisNewName));        
	} 

	public void cleanup() {
		_analysis = null;
	}


	public boolean isSaveRequired() throws ScenarioAnalysisException {
		return !_analysis.isSaved();
	}

	@Override
	public String toString() {
		return _analysis.getName();
	}
	
	public void setScenarioRunNeedsToRunStatus() {
		ranScenario = false;
	}
	
	public boolean hasScenarionBeenRun() {
		return ranScenario;
	}

	/**
	 * String.compareTo orders the names case-sensitively, and a null name on either holder throws
	 * NullPointerException.
	 */
	public int compareTo(ScenarioAnalysisHolder anotherscenario) {
		return getName().compareTo(anotherscenario.getName());
	}

}
