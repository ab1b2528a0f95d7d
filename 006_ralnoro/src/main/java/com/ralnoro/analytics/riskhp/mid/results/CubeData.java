package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Definition of cube data.
 */
public class CubeData implements Serializable {

	/**
	 * Changing this breaks deserialization of CubeData serialized with the current value.
	 */
	private static final long serialVersionUID = 6472481589497058864L;

	// Portfolio statistics
	private double[] statistics;
	
	// Portfolio data
	private double[] instruments;
	
	// MTM data for cube
	private MTMData mtm;
	
	// List of horizons for scenario data
	private List<HorizonData> horizons = new ArrayList<HorizonData>();

	// Map of scenario data by scenario number
	private Map<Integer,ScenarioData> scenarios = new HashMap<Integer,ScenarioData>();
	
	/**
	 * Create a new instance.
	 */
	public CubeData() {
		super();
	}

	/**
	 * Set cube statistics.
	 * @param statistics  Array of statistics.
	 */
	public void setStatistics(double[] statistics) {
		this.statistics = statistics;
	}
	
	/**
	 * Get cube statistics.
	 * @return Array of statistics specific to this data cube.
	 */
	public double[] getStatistics() {
		return this.statistics;
	}
	
	/**
	 * Set cube instrument data.
	 * @param instruments  Array of instrument data specific to this data cube.
	 */
	public void setInstruments(double[] instruments) {
		this.instruments = instruments;
	}
	
	/**
	 * Get cube instrument data.
	 * @return  Array of instrument data specific to this data cube.
	 */
	public double[] getInstruments() {
		return this.instruments;
	}
	
	/**
	 * Set mark to market data.
	 * @param mtm  Mark to market data specific to this data cube.
	 */
	public void setMTM(MTMData mtm) {
		this.mtm = mtm;
	}
	
	/**
	 * Get mark to market data.
	 * @return Mark to market data.
	 */
	public MTMData getMTM() {
		return this.mtm;
	}
	
	/**
	 * Set horizon data list.
	 * @param horizons  List of horizon data specific to this data cube.
	 */
	public void setHorizons(List<HorizonData> horizons) {
		// This setter and the others store the caller's object, not a copy.
		this.horizons = horizons;
	}
	
	/**
	 * Get horizon data list.
	 * @return  Horizon data list.
	 */
	public List<HorizonData> getHorizons() {
		return this.horizons;
	}

	/**
	 * Set scenario data map.
	 * @param scenarios  Scenario data map specific to this data cube.
	 */
	public void setScenarios(Map<Integer,ScenarioData> scenarios) {
		// Keys are scenario numbers. A HashMap gives them no particular order.
		this.scenarios = scenarios;
	}

	/**
	 * Get scenario data map.
	 * @return  Map of scenario data specific to this data cube.
	 */
	public Map<Integer,ScenarioData> getScenarios() {
		return this.scenarios;
	}

	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("stats [");
		if (this.statistics != null) {
			// All statistics are printed. Only the instrument data is cut at 10 values.
			for (int i = 0; i < this.statistics.length; i++) {
				if (i > 0) {
					sb.append(",");	
				}
				sb.append(this.statistics[i]);
			}
		}
		sb.append("] instruments [");
		if (this.instruments != null) {
			int count = this.instruments.length;
			// Uses the same cap of 10 as elsewhere. For example, 12 instruments print
			// "TRUNCATED(10 of 12) " and the first 10 values.
			if (count > 10) {
				sb.append("TRUNCATED(" + 10 + " of " + this.instruments.length + ") ");
				count = 10;	
			}
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(",");	
				}
				sb.append(this.instruments[i]);
			}
		}
		sb.append("] mtm [");
		if (this.mtm != null) {
			// Uses the MTMData's own toString. A null mtm leaves the brackets empty.
			sb.append(this.mtm.toString());
		}
		// The horizons and scenarios labels are written only when their fields are non-null, so a
		// null field drops its label from the output.
		if (this.horizons != null) {
			sb.append("] horizons [");
			for (int i = 0; i < this.horizons.size(); i++) {
				if (i > 0) {
					sb.append(",");	
				}
				HorizonData horizon = this.horizons.get(i);
				// A null entry in the horizon list prints nothing but still gets a separating
				// comma.
				if (horizon != null) {
					sb.append(horizon.toString());
				}
			}
		}
		if (this.scenarios != null) {
			sb.append("] scenarios [");
			if (this.scenarios != null) {
				// Prints only the scenario numbers, not the ScenarioData. Their order follows the
				// map's iteration order.
				Set<Integer> keySet = this.scenarios.keySet();
				Object[] keyArray = keySet.toArray();
				for (int i = 0; i < keyArray.length; i++) {
					if (i > 0) {
						sb.append(",");	
					}
					sb.append(keyArray[i]);
				}
			}
		}
		sb.append("]");
		return sb.toString();
	}
}
