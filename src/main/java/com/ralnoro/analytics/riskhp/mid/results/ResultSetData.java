/*
 * Carries the computed data of one result set: MTM data, a map of ScenarioData by integer key, and
 * two string-keyed maps for horizon and scenario data. Only the two string-keyed maps reach JSON,
 * through ResultSetDataWriter. The integer-keyed scenarios map is used here only by toString. The
 * two data maps start null and stay out of the JSON until a setter fills them.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(using = ResultSetDataWriter.class)
public class ResultSetData implements Serializable {
	private static final long serialVersionUID = -1074642300059562222L;

	public ResultSetData() {
		// Starting with an empty map rather than null lets callers add entries without a check.
		// setScenarios can still store null, which toString tolerates.
		scenarios = new HashMap<Integer, ScenarioData>();
	}

	private MTMData mtm;

	public void setMTM(MTMData mtm) {
		this.mtm = mtm;
	}

	public MTMData getMTM() {
		return mtm;
	}

	Map<String, Object> horizonDataMap = null;
	private Map<Integer, ScenarioData> scenarios;

	/**
	 * @param horizonDataMap
	 *            the horizonDataMap to set
	 */
	public void setHorizonDataMap(Map<String, Object> horizonDataMap) {
		this.horizonDataMap = horizonDataMap;
	}

	/**
	 * @return the horizonDataMap
	 */
	public Map<String, Object> getHorizonDataMap() {
		return horizonDataMap;
	}

	public void setScenarios(Map<Integer, ScenarioData> scenarios) {
		this.scenarios = scenarios;
	}

	public Map<Integer, ScenarioData> getScenarios() {
		return scenarios;
	}

	Map<String, Object> scenarioDataMap = null;

	/**
	 * @param scenarioDataMap
	 *            the scenarioDataMap to set
	 */
	public void setScenarioDataMap(Map<String, Object> scenarioDataMap) {
		this.scenarioDataMap = scenarioDataMap;
	}

	/**
	 * @return the scenarioDataMap
	 */
	public Map<String, Object> getScenarioDataMap() {
		return scenarioDataMap;
	}

	/**
	 * Lists only the scenario keys, comma-separated; keys 1 and 2 give "scenarios [1,2]". The
	 * order follows HashMap iteration, not insertion.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("scenarios [");
		if (scenarios != null) {
			Set<Integer> keySet = scenarios.keySet();
			Object[] keyArray = keySet.toArray();

			for (int i = 0; i < keyArray.length; i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append(keyArray[i]);
			}
		}
		sb.append("]");

		return sb.toString();
	}
}
