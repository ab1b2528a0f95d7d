package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The CashFlowBucket object defines the name and variables associated with a
 * single time interval for which cash flow result data is included in a risk
 * data cube.
 */
public class CashFlowBucket implements Serializable {

	private static final long serialVersionUID = -8405306927441621460L;

	/**
	 * Sentinel for an index that has not been assigned; both index fields start with this value.
	 */
	public final static int UNDEFINED = -1;
	
	/* instance variables that match property accessor methods */
	private String name;
	private int outvarIndex = UNDEFINED;
	private String outvarId;
	private String cumulativeName; // valid for cumulative or both leg type
	private int cumulativeOutvarIndex = UNDEFINED; // valid for cumulative or both leg type
	private String cumulativeOutvarId; // valid for cumulative or both leg type
	/**
	 * endpointNames and endpointValues are parallel lists: entry i of one pairs with entry i of
	 * the other.
	 */
	private List<String> endpointNames = new ArrayList<String>(0);
	private List<Double> endpointValues = new ArrayList<Double>(0);

	/** property accessors */

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOutvarIndex() {
		return outvarIndex;
	}

	public void setOutvarIndex(int outvarIndex) {
		this.outvarIndex = outvarIndex;
	}

	public String getOutvarId() {
		return outvarId;
	}

	public void setOutvarId(String outvarId) {
		this.outvarId = outvarId;
	}

	public String getCumulativeName() {
		return cumulativeName;
	}

	public void setCumulativeName(String cumulativeName) {
		this.cumulativeName = cumulativeName;
	}

	public int getCumulativeOutvarIndex() {
		return cumulativeOutvarIndex;
	}

	public void setCumulativeOutvarIndex(int cumulativeOutvarIndex) {
		this.cumulativeOutvarIndex = cumulativeOutvarIndex;
	}

	public String getCumulativeOutvarId() {
		return cumulativeOutvarId;
	}

	public void setCumulativeOutvarId(String cumulativeOutvarId) {
		this.cumulativeOutvarId = cumulativeOutvarId;
	}

	/**
	 * Builds a new array on every call, so changing the result does not change the bucket.
	 */
	public String[] getEndpointNames() {
		return endpointNames.toArray(new String[endpointNames.size()]);
	}

	/**
	 * Keeps the caller's list itself, so later addEndpointName calls also change that list;
	 * passing null makes the getter and add throw.
	 */
	public void setEndpointNames(List<String> endpointNames) {
		this.endpointNames = endpointNames;
	}

	public void addEndpointName(String name) {
		endpointNames.add(name);
	}

	public Double[] getEndpointValues() {
		return endpointValues.toArray(new Double[endpointValues.size()]);
	}

	public void setEndpointValues(List<Double> endpointValues) {
		this.endpointValues = endpointValues;
	}

	public void addEndpointValue(double value) {
		endpointValues.add(Double.valueOf(value));
	}


	/** formatted output for debugging */
	public String toString() {
		final StringBuffer sb = new StringBuffer();

		sb.append("name=").append(name);
		sb.append(" outvarIndex=").append(outvarIndex);
		sb.append(" cumulativeName=").append(cumulativeName);
		sb.append(" cumulativeOutvarIndex=").append(cumulativeOutvarIndex);

		sb.append(" endpoints=[");
		// Indexes endpointValues by the name count, so having fewer values than names throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < endpointNames.size(); i++) {
			if (i > 0) {
				sb.append(" ");
			}
			sb.append(endpointNames.get(i)).append(" [");
			sb.append(endpointValues.get(i)).append("]");
		}
		sb.append("]");
		return sb.toString();
	}

}
