/*
 * Holds the levels and cube data behind cash flow results, and answers lookups for single values.
 * The list-based constructors fill cubes, and the map-based one fills cubeDataMap. getDataForTuple
 * reads only cubeDataMap. It walks a nested tree of maps keyed by item id, from cube through
 * result set and scenario to horizon, then output variable and statistic. A missing or unusable
 * combination gives NaN.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Statistic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The CashFlowResult object contains cash flow results organized by levels
 * and cube data.
 */
public class CashFlowResult implements Serializable {

	private static final long serialVersionUID = -5337794329266950670L;

	/* instance variables that match property accessor methods */
	private String[] levels;
	private List<CubeData> cubes;

	/**
	 * cubeDataMap stays null here, so setCubeDataMap must be called before getDataForTuple gets a
	 * tuple that holds a riskCube.
	 */
	public CashFlowResult() {
		this.cubes = new ArrayList<CubeData>(0);
	}

	public CashFlowResult(String[] levels, List<CubeData> cubes) {
		this.levels = levels;
		this.cubes = cubes;
	}

	/**
	 * This constructor leaves cubes null; toString tolerates that, but callers of getCubes must
	 * handle it.
	 */
	public CashFlowResult(String[] levels, Map<String, Object> cubeDataMap) {
		this.levels = levels;
		this.cubeDataMap = cubeDataMap;
	}

	/** property accessors */

	public void setLevels(String[] levels) {
		this.levels = levels;
	}

	public String[] getLevels() {
		return levels;
	}

	public void setCubes(List<CubeData> cubes) {
		this.cubes = cubes;
	}

	public List<CubeData> getCubes() {
		return cubes;
	}
	
	/**
	 * The root of the lookup tree: keys are risk cube ids and values are CubeData, which is cast
	 * on each read.
	 */
	Map<String, Object> cubeDataMap = null;

	public void setCubeDataMap(Map<String, Object> cubeDataMap) {
		this.cubeDataMap = cubeDataMap;
	}

	public Map<String, Object> getCubeDataMap() {
		return this.cubeDataMap;
	}


	/**
	 * @param tuple
	 *            data items keyed by item type, specifying the result
	 * @param outputVariableId
	 *            id of the output variable
	 * @return value for specified tuple
	 */
	public Object getDataForTuple(Map<String, Object> tuple, String outputVariableId) {
		RiskCube riskCube = null;
		ResultSet resultSet = null;
		ScenarioDataItem scenario = null;
		Horizon horizon = null;
		Statistic statistic = null;

		 // The "name" key is skipped. Every other key must be exactly an ItemType constant name,
		 // or valueOf throws IllegalArgumentException. Each value must be of the matching class,
		 // or the cast throws ClassCastException. Item types without a case here are ignored.
		 for (Map.Entry<String, Object> dataItem : tuple.entrySet()) {
			String typeStr = dataItem.getKey();
			if (typeStr.equals("name")) {
				continue;
			}
			ItemType type = ItemType.valueOf(typeStr);
			switch (type) {
			case riskCube:
				riskCube = (RiskCube)dataItem.getValue();
				break;
			case resultSet:
				resultSet = (ResultSet)dataItem.getValue();
				break;
			case scenario:
				scenario = (ScenarioDataItem)dataItem.getValue();
				break;
			case horizon:
				horizon = (Horizon)dataItem.getValue();
				break;
			case statistic:
				statistic = (Statistic)dataItem.getValue();
				break;
			}
		}

		HorizonData horizonData = null;
		Map<String, Object> statisticDataMap = null;
		
		// The descent goes only as deep as the tuple allows. For example, cube plus horizon looks
		// the horizon up on the cube, and cube, result set and horizon looks it up on the result
		// set. A scenario is used only when a result set is also present. Each id along the path
		// must exist in its map, because the next step dereferences the result.
		if (riskCube != null) {
			CubeData cubeData = (CubeData) this.cubeDataMap.get(riskCube.getId());
			if (resultSet != null) {
				ResultSetData resultSetData = (ResultSetData)cubeData.resultSetDataMap.get(resultSet.getId());
				if (scenario != null) {
					ScenarioData scenarioData = (ScenarioData)resultSetData.scenarioDataMap.get(scenario.getId());
					if (horizon != null) {
						horizonData = (HorizonData) scenarioData.horizonDataMap.get(horizon.getId());
					}
				}
				else {
					if (horizon != null) {
						horizonData = (HorizonData) resultSetData.horizonDataMap.get(horizon.getId());
					}
				}
			}
			else {
				if (horizon != null) {
					horizonData = (HorizonData) cubeData.horizonDataMap.get(horizon.getId());
				}
			}
			
			// With no horizon reached, the statistic comes from the cube-level map. With a
			// horizon, outputVariableId must exist in that horizon's map.
			if (horizonData != null) {
				OutvarData outvarData = (OutvarData) horizonData.outvarDataMap.get(outputVariableId);
				statisticDataMap = outvarData.getStatisticDataMap();
			}
			else {
				statisticDataMap = cubeData.getStatisticDataMap();	
			}
			
			// The value is returned as stored, so it may be null when the statistic id is absent.
			// NaN is returned only when there is no cube, no statistic, or no statistic map.
			if (statisticDataMap != null && statistic != null) {
				return statisticDataMap.get(statistic.getId());
			}
		}
		
		// Autoboxed to a Double, which callers can test with isNaN to detect "no value".
		return Double.NaN;
	}
	

	/** formatted output for debugging */
	public String toString() {
		// Lists levels in quotes and each non-null cube as "cubeN [...]". A null list or null
		// entry is skipped rather than failing.
		final StringBuffer sb = new StringBuffer();

		sb.append("levels [");
		if (levels != null) {
			for (int i = 0; i < levels.length; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append("'" + levels[i] + "'");
			}
		}
		sb.append("]");

		sb.append(" cubes [");
		if (cubes != null) {
			for (int i = 0; i < cubes.size(); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				CubeData cube = cubes.get(i);
				if (cube != null) {
					sb.append(" cube" + i + " [");
					sb.append(cube.toString());
					sb.append("]");
				}
			}
		}
		sb.append("]");
		return sb.toString();
	}
}
