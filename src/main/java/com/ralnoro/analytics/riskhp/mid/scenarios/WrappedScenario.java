package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ralnoro.analytics.riskhp.mid.results.Scenario;

/**
 * Wraps a {@link com.ralnoro.analytics.riskhp.mid.results.Scenario} together with the name and version of its baseline
 * scenario and, optionally, the baseline Scenario itself. A null baseline name or version is stored as an empty string.
 */
public class WrappedScenario
{
	private Scenario	_scen;
	private String		_baselineName	= "";
	private String		_baselineVersion = "";
	/**
	 * Not set by the constructor; stays null until setBaseline is called.
	 */
	private Scenario	_baseline;

	public WrappedScenario(Scenario scen, String baselineScenarioName, String baselineScenarioVersion) {
		_scen = scen;
		// Null name or version becomes "", so the getters never return null for these two values.
		_baselineName = baselineScenarioName == null ? "" : baselineScenarioName;
		_baselineVersion = baselineScenarioVersion == null ? "" : baselineScenarioVersion;
	}

	public Scenario getScenario() {
		return _scen;
	}

	public String getBaselineScenarioName() {
		return _baselineName;
	}

	public String getBaselineScenarioVersion() {
		return _baselineVersion;
	}

	public Scenario getBaseline() {
		return _baseline;
	}

	public void setBaseline(Scenario b) {
		_baseline = b;
	}

}
