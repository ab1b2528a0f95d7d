/*
 * Holds one result set of a risk cube as a Variable of item type resultSet, with its cube ID, a
 * price date stored as a double, a horizon and two scenario lists. The four-argument constructor
 * builds an id name from the cube ID and key, and derives the Variable id from it. The three
 * lookups scan scenarioDataItems in a straight line, skip null entries and return null when
 * nothing matches. JSON output goes through ResultSetWriter, which reads these getters.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Variable;

import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(using = ResultSetWriter.class)
public class ResultSet extends Variable {

	private static final long serialVersionUID = -8610805730798263846L;

	public static final int DEFAULT_KEY = -1;
	public static final String DEFAULT_RESULT_SET = "DefaultResultSet";
	/**
	 * A one-character string holding the character with code 31.
	 */
	public static final String US = Character.toString((char) 31);

	private String idName;
	private int cubeID;
	/**
	 * The no-arg constructor leaves this at 0.0, which is not NaN, so ResultSetWriter still writes
	 * it as a date; only NaN suppresses the field.
	 */
	private double priceDate;
	private Horizon horizon;
	private List<Scenario> scenarios;
	private List<ScenarioDataItem> scenarioDataItems;

	public ResultSet() {
	}

	public ResultSet(int cubeID, String name, String label, int key) {
		super(ItemType.resultSet, name, label, key);
		// For cube 7 and key 3 this gives "7_3", so two result sets with the same key in different
		// cubes get different ids.
		idName = cubeID + "_" + key;
		setId(Variable.computeId(ItemType.resultSet, idName));
		this.cubeID = cubeID;
	}

	public String getIdName() {
		return idName;
	}

	public void setIdName(String idName) {
		this.idName = idName;
	}

	public int getCubeID() {
		return cubeID;
	}

	public void setCubeID(int cubeID) {
		this.cubeID = cubeID;
	}

	public void setPriceDate(double priceDate) {
		this.priceDate = priceDate;
	}

	public double getPriceDate() {
		return priceDate;
	}

	public void setHorizon(Horizon horizon) {
		this.horizon = horizon;
	}

	public Horizon getHorizon() {
		return horizon;
	}

	public void setScenarios(List<Scenario> scenarios) {
		this.scenarios = scenarios;
	}

	public List<Scenario> getScenarios() {
		return scenarios;
	}

	public void setScenarioDataItems(List<ScenarioDataItem> scenarioDataItems) {
		this.scenarioDataItems = scenarioDataItems;
	}

	public List<ScenarioDataItem> getScenarioDataItems() {
		return scenarioDataItems;
	}

	/** The scenario data item of that scenario key, or null. */
	public ScenarioDataItem findScenarioDataItem(int key) {
		// A null list yields null, and with duplicate keys the first match in list order is
		// returned.
		if (scenarioDataItems != null) {
			for (ScenarioDataItem scenarioDataItem : scenarioDataItems) {
				if (scenarioDataItem != null && scenarioDataItem.getKey() == key) {
					return scenarioDataItem;
				}
			}
		}
		return null;
	}

	/**
	 * The scan runs from the last element to the first, so when ids repeat, the last matching item
	 * in the list wins.
	 */
	public ScenarioDataItem findScenarioById(String id) {
		if (scenarioDataItems != null) {
			for (int i = scenarioDataItems.size(); i > 0; i--) {
				ScenarioDataItem scenarioDataItem = scenarioDataItems.get(i - 1);
				if (scenarioDataItem != null) {
					if (scenarioDataItem.getId().equals(id)) {
						return scenarioDataItem;
					}
				}
			}
		}

		return null;
	}

	/**
	 * This gives the same result as findScenarioDataItem, walking forward by index: the first item
	 * whose key matches.
	 */
	public ScenarioDataItem findScenarioByKey(int key) {
		if (scenarioDataItems != null) {
			for (int i = 0; i < scenarioDataItems.size(); i++) {
				ScenarioDataItem scenarioDataItem = scenarioDataItems.get(i);

				if (scenarioDataItem != null) {
					if (scenarioDataItem.getKey() == key) {
						return scenarioDataItem;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Appends only the raw double price date to the Variable text; the cube ID, horizon and
	 * scenarios are left out.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(" priceDate=" + priceDate);
		return sb.toString();
	}

}
