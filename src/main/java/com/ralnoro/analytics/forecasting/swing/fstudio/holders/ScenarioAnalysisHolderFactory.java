/*
 * Wraps a forecastable unit's scenario analyses in ScenarioAnalysisHolder objects. The lookup,
 * creation and listing methods get a ScenarioAnalysis from the unit and pass it to
 * getScenarioHolder, which asks the inherited getHolder for a DomainHolder and checks its type.
 * createNewInstance builds a holder from a ScenarioAnalysis and rejects any other object. A null
 * scenario gives a null holder rather than an exception.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysis;

public class ScenarioAnalysisHolderFactory extends
		AbstractDomainHolderFactory {
	
	public ScenarioAnalysisHolder getScenarioAnalysis(ForecastableUnit unit, String scenarioName)
		throws ForecastingException {
		// If the unit returns null for this name, the method returns null instead of throwing.
		ScenarioAnalysis scenario = unit.openScenarioAnalysis(scenarioName);
		if (scenario != null)
			return getScenarioHolder(scenario);
		
		return null;
	}
	
	public ScenarioAnalysisHolder getScenarioAnalysis(ScenarioAnalysis scenario)
	throws ForecastingException {
		if (scenario != null)
			return getScenarioHolder(scenario);
		
		return null;
	}
	
	public ScenarioAnalysisHolder createScenarioAnalysis(ForecastableUnit unit, String scenarioName)
		throws ForecastingException {
		ScenarioAnalysis scenario = unit.createScenarioAnalysis(scenarioName);
		if (scenario != null)
			return getScenarioHolder(scenario);
		
		return null;
	}
	
	/**
	 * Returns null, not an empty array, when the unit has no names. Otherwise it returns one slot
	 * per name, and a slot is null when that name opens to null; for example, names "A" and "B"
	 * give an array of length 2.
	 */
	public ScenarioAnalysisHolder[] getAllScenarios(ForecastableUnit unit)
		throws ForecastingException {
		ScenarioAnalysisHolder scenarios[]= null;
		String scenarioNames[] = unit.getScenarioAnalysisNames();
		if (scenarioNames != null && scenarioNames.length > 0) {
			scenarios = new ScenarioAnalysisHolder[scenarioNames.length];
			for (int i=0; i< scenarioNames.length; ++i) {
				scenarios[i] = getScenarioAnalysis(unit, scenarioNames[i]);
			}
		}
		return scenarios;
	}

	// So that caching is avoided.
	public boolean cachingSupported() {
		return false;
	}
	public Object computeKey(Object domainObject) {
		// Every scenario gets this same constant key.
		return "ScenarioAnalysisHolders";
	}

	public DomainHolder createNewInstance(Object domainObject) {
		ScenarioAnalysis scenario = null;
		if (domainObject instanceof ScenarioAnalysis) {
			scenario = (ScenarioAnalysis)domainObject;
		}
		else {
			// A null argument also lands here, because instanceof is false for null.
			throw new ClassCastException ("Expecting a ScenarioAnalysis object");
		}
		return new ScenarioAnalysisHolder(scenario);
	}
	private ScenarioAnalysisHolder getScenarioHolder(ScenarioAnalysis scenario) throws ForecastingException {
		DomainHolder domainHolder = super.getHolder(scenario);
		ScenarioAnalysisHolder scenarioHolder = null;
		if (domainHolder != null) {
			// A null holder is passed through as null, while a holder of the wrong type throws.
			if (!(domainHolder instanceof ScenarioAnalysisHolder)) {
				throw new ClassCastException ("Expecting a ScenarioAnalysisHolder object");
			}
			scenarioHolder = (ScenarioAnalysisHolder)domainHolder;
		}
		return scenarioHolder;
	}
}
