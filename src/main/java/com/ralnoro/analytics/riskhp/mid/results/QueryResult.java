/*
 * Holds one result row: its position, its row value, a key map, and its measures either as lists
 * or as maps keyed by id for benchmark variables, computed variables and risk cubes.
 * getDataForColumn and getDataForTuple both read a tuple of item types to pick one measure: a
 * benchmark or computed variable wins outright, otherwise the lookup walks cube, result set,
 * scenario, horizon and output variable down to a statistic map. getDataForColumn takes item
 * objects and returns a map from id to value, while getDataForTuple takes ids and returns the bare
 * value. JSON output goes through QueryResultWriter, which writes only the key and the maps.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(using = QueryResultWriter.class)
public class QueryResult implements Serializable
{
	private static final long serialVersionUID = -6406135335902119626L;

	private int index;
	private String value;
	private Map<String, Object> key;

	private List<Object> benchmarks;
	public QueryResult()
	{
	}
	
	/**
	 * Fills the list form of the measures; the key and the three maps stay null, so the id lookups
	 * and the JSON writer get nothing from this form.
	 */
	public QueryResult(int index, String value, List<Object> benchmarks, List<Object> computed, List<Object> expressions, List<CubeData> cubes) 
	{
		this.index = index;
		this.value = value;
		this.benchmarks = benchmarks;
		this.computed = computed;
		this.expressions = expressions;
		this.cubes = cubes;
	}

	/**
	 * Fills the map form: benchmarkDataMap and computedDataMap are keyed by variable id and
	 * cubeDataMap by risk cube id, which is how getDataForTuple reads them. The lists stay null.
	 */
	public QueryResult(int index, String value,	Map<String, Object> key, Map<String, Object> benchmarkDataMap, Map<String, Object> computedDataMap, Map<String, Object> cubeDataMap)
	{
		this.index = index;
		this.value = value;
		this.key = key;
		this.benchmarkDataMap = benchmarkDataMap;
		this.computedDataMap = computedDataMap;
		this.cubeDataMap = cubeDataMap;
	}

	public int getIndex() 
	{
		return index;
	}
	
	public void setIndex(int index) 
	{
		this.index = index;
	}

	public String getValue() 
	{
		return value;
	}
	
	public void setValue(String value) 
	{
		this.value = value;
	}
	
	public Map<String, Object> getKey()
	{
		return key;
	}

	public void setKey(Map<String, Object> key)
	{
		this.key = key;
	}

	
	public List<Object> getBenchmarks() 
	{
		return benchmarks;
	}
	
	public void setBenchmarks(List<Object> benchmarks) 
	{
		this.benchmarks = benchmarks;
	}
	Map<String, Object> 	benchmarkDataMap = null;	
	private List<Object> computed;
	
	public void setBenchmarkDataMap(Map<String, Object> benchmarkDataMap)
	{
		this.benchmarkDataMap = benchmarkDataMap;
	}
	
	public Map<String, Object> getBenchmarkDataMap()
	{
		return this.benchmarkDataMap;
	}

	public List<Object> getComputed() 
	{
		return computed;
	}
	
	public void setComputed(List<Object> computed) 
	{
		this.computed = computed;
	}
	
	Map<String, Object> computedDataMap = null;
	
	public void setComputedDataMap(Map<String, Object> computedDataMap)
	{
		this.computedDataMap = computedDataMap;
	}
	
	public Map<String, Object> getComputedDataMap()
	{
		return this.computedDataMap;
	}

	private List<Object> expressions;
	private List<CubeData> cubes;

	public List<Object> getExpressions() 
	{
		return expressions;
	}

	public void setExpressions(List<Object> expressions) 
	{
		this.expressions = expressions;
	}
	
	public void setCubes(List<CubeData> cubes) 
	{
		this.cubes = cubes;
	}

	public List<CubeData> getCubes() 
	{
		return cubes;
	}
	
	Map<String, Object> cubeDataMap = null;

	public void setCubeDataMap(Map<String, Object> cubeDataMap)
	{
		this.cubeDataMap = cubeDataMap;
	}
	
	public Map<String, Object> getCubeDataMap()
	{
		return this.cubeDataMap;
	}

	/**
	 * Tuple keys other than name must be ItemType names, since valueOf throws on anything else
	 * here, and each value must be the matching item object. Returns an empty map when no cube is
	 * given or no statistic map is reached.
	 */
	public Object getDataForColumn(Map<String, Object> tuple, List<Statistic> statistics)
	{
		Map<String, Object> data = new LinkedHashMap<String,Object>();
		RiskCube  riskCube = null;
		ResultSet  resultSet = null;
		ScenarioDataItem  scenario = null;
		Horizon  horizon = null;
		OutputVariable couVar = null;
		Statistic statistic = null;
		TypedVariable benchmarkVariable = null;
		TypedVariable computedVariable = null;
		for (Entry dataItem : tuple.entrySet())
		{
			String typeStr = ((String)dataItem.getKey());
			if (!typeStr.equals("name"))
			{
				ItemType type = ItemType.valueOf(typeStr);
				switch (type)
				{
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
				case outputVariable:
					couVar = (OutputVariable)dataItem.getValue();
					break;
				case benchmarkVariable:
					benchmarkVariable = (TypedVariable)dataItem.getValue();
					break;
				case computedVariable:
					computedVariable= (TypedVariable)dataItem.getValue();
					break;
				case statistic:
					statistic = (Statistic)dataItem.getValue();
					break;
					default:;
				}
			}
		}
		// A benchmark variable takes precedence over everything else in the tuple, then a computed
		// variable; the map holds a null value when the id is absent.
		if (benchmarkVariable != null)
		{
			data.put(benchmarkVariable.getId(), benchmarkDataMap.get(benchmarkVariable.getId()));
			return data;
		}
		if (computedVariable != null)
		{
			data.put(computedVariable.getId(), computedDataMap.get(computedVariable.getId()));
			return data;
		}

		HorizonData horizonData = null;
		Map<String, Object> statisticDataMap = null;
		if (riskCube != null)
		{
			// The cube id must be present in cubeDataMap, and each id below it in its parent's
			// map, since every lookup result is dereferenced directly.
			CubeData cubeData = (CubeData)cubeDataMap.get(riskCube.getId());			
			if (resultSet != null)
			{
				ResultSetData resultSetData = (ResultSetData)cubeData.resultSetDataMap.get(resultSet.getId());
				if (scenario!= null)
				{
					ScenarioData scenarioData =  (ScenarioData)resultSetData.scenarioDataMap.get(scenario.getId());
					if (horizon!= null)
					{
						horizonData = (HorizonData)scenarioData.horizonDataMap.get(horizon.getId());
					}
				}
				else
				{
					if (horizon!= null)
					{
						horizonData = (HorizonData)resultSetData.horizonDataMap.get(horizon.getId());
					}
				}
			}
			else
			{
				// Without a result set any scenario in the tuple is ignored and the horizon is
				// read straight from the cube.
				if (horizon!= null)
				{
					horizonData = (HorizonData)cubeData.horizonDataMap.get(horizon.getId());
				}
			}
			// When no horizon was resolved the cube-level statistics apply; a horizon without an
			// output variable leaves the map null, so nothing is added.
			if (horizonData != null)
			{
				if (couVar != null)
				{
					OutvarData outvarData = (OutvarData)horizonData.outvarDataMap.get(couVar.getId());
					statisticDataMap = outvarData.getStatisticDataMap();
				}				
			}
			else
			{
				statisticDataMap = cubeData.getStatisticDataMap();
			}
			if (statisticDataMap != null && statistic != null)
			{
				// A supplied statistics list replaces the tuple's statistic, but only once the
				// tuple named one: statistics [mean, p99] give two entries even if the tuple asked
				// for mean alone.
				if (statistics != null)
				{
					for (int i=0;i<statistics.size();i++)
					{
						statistic = statistics.get(i);
						data.put(statistic.getId(), statisticDataMap.get(statistic.getId()));					
					}
										
				}
				else
				{
					data.put(statistic.getId(), statisticDataMap.get(statistic.getId()));
				}					
			}
		}
		return data;
	}
	/**
	 * Same walk as getDataForColumn over string ids, returning the single value, or Double.NaN
	 * when no cube id is given or no statistic is reached.
	 */
	public Object getDataForTuple(Map<String, Object> tuple)
	{
		String riskCubeId = null;
		String resultSetId = null;
		String scenarioId = null;
		String horizonId = null;
		String outputVariableId = null;
		String statisticId = null;
		String benchmarkVariableId = null;
		String computedVariableId = null;

		for (Entry dataItem : tuple.entrySet())
		{
			// Entries whose key is not an ItemType name, such as name, or whose value is not a
			// String are skipped by the empty catch.
			try
			{
				String typeStr = ((String)dataItem.getKey());
				ItemType type = ItemType.valueOf(typeStr);
				switch (type)
				{
				case riskCube:
					riskCubeId = (String)dataItem.getValue();
					break;
				case resultSet:
					resultSetId = (String)dataItem.getValue();
					break;
				case scenario:
					scenarioId = (String)dataItem.getValue();
					break;
				case horizon:
					horizonId = (String)dataItem.getValue();
					break;
				case outputVariable:
					outputVariableId = (String)dataItem.getValue();
					break;
				case benchmarkVariable:
					benchmarkVariableId = (String)dataItem.getValue();
					break;
				case computedVariable:
					computedVariableId = (String)dataItem.getValue();
					break;
				case statistic:
					statisticId = (String)dataItem.getValue();
					break;
					default:;
				}
			}
			catch (Exception ee)
			{
			}
			
		}
		// benchmarkDataMap must be set when a benchmark id is given; an unknown id returns null,
		// not NaN.
		if (benchmarkVariableId != null)
		{
			return benchmarkDataMap.get(benchmarkVariableId);
		}
		if (computedVariableId != null)
		{
			return computedDataMap.get(computedVariableId);
		}

		HorizonData horizonData = null;
		Map<String, Object> statisticDataMap = null;
		if (riskCubeId != null)
		{
			CubeData cubeData = (CubeData)cubeDataMap.get(riskCubeId);
			if (resultSetId != null)
			{
				ResultSetData resultSetData = (ResultSetData)cubeData.resultSetDataMap.get(resultSetId);
				if (scenarioId != null)
				{
					ScenarioData scenarioData =  (ScenarioData)resultSetData.scenarioDataMap.get(scenarioId);
					if (horizonId != null)
					{
						horizonData = (HorizonData)scenarioData.horizonDataMap.get(horizonId);
					}
				}
				else
				{
					if (horizonId != null)
					{
						horizonData = (HorizonData)resultSetData.horizonDataMap.get(horizonId);
					}
				}
			}
			else
			{
				if (horizonId != null)
				{
					horizonData = (HorizonData)cubeData.horizonDataMap.get(horizonId);
				}
			}
			if (horizonData != null)
			{
				if (outputVariableId != null)
				{
					OutvarData outvarData = (OutvarData)horizonData.outvarDataMap.get(outputVariableId);
					statisticDataMap = outvarData.getStatisticDataMap();
				}				
			}
			else
			{
				// No horizon id, or one missing from its map, falls back to the cube-level
				// statistics.
				statisticDataMap = cubeData.getStatisticDataMap();
			}
			if (statisticDataMap != null && statisticId != null)
			{
				return statisticDataMap.get(statisticId);
			}
			else
			{
				return Double.NaN;
			}					
		}
		return Double.NaN;
	}
	/**
	 * Each list prints at most ten items after a marker, so 25 benchmarks give TRUNCATED(10 of 25)
	 * followed by the first ten; cubes are printed in full, and a null cube is skipped though its
	 * separator remains.
	 */
	@Override
	public String toString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("index=" + this.index);
		sb.append(" value=[" + this.value);
		sb.append("] benchmarks=[");
		if (this.benchmarks != null) 
		{
			int count = this.benchmarks.size();
			if (count > 10) 
			{
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + this.benchmarks.size() + ") ");
			}
			for (int i = 0; i < count; i++) 
			{
				if (i > 0) 
				{
					sb.append(",");
				}
				sb.append(benchmarks.get(i).toString());
			}
		}
		sb.append("] computed=[");
		if (this.computed != null) 
		{
			int count = this.computed.size();
			if (count > 10) 
			{
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + this.computed.size() + ") ");
			}
			for (int i = 0; i < count; i++) 
			{
				if (i > 0) 
				{
					sb.append(",");
				}
				sb.append(this.computed.get(i).toString());
			}
		}
		sb.append("] expressions=[");
		if (this.expressions != null) 
		{
			int count = this.expressions.size();
			if (count > 10) 
			{
				count = 10;
				sb.append("TRUNCATED(" + count + " of " + this.expressions.size() + ") ");
			}
			for (int i = 0; i < count; i++) 
			{
				if (i > 0) 
				{
					sb.append(",");
				}
				sb.append(this.expressions.get(i).toString());
			}
		}
		sb.append("] cubes=[");
		if (this.cubes != null) 
		{
			for (int i = 0; i < this.cubes.size(); i++) 
			{
				if (i > 0) 
				{
					sb.append(", ");
				}
				CubeData cube = this.cubes.get(i);
				if (cube != null) 
				{
					sb.append("cube" + i + "=[");
					sb.append(cube.toString());
					sb.append("]");
				}
			}
		}
		sb.append("]");

		return sb.toString();
	}
}
