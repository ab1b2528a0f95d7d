package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains definition of a cash flow bucket including endpoints (names and values), name, and output variable indices.
 */
public class CashFlowBucket implements Serializable {
	/**
	 * Changing this value makes buckets serialized with the current value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = -8405306927441621460L;

	/**
	 * Marks an index with no output variable. Both index fields start at this value, so a bucket
	 * built without setters reports none.
	 */
	public static final int UNDEFINED = -1;
	
	// Bucket name
	private String name;
	
	// Index of OutputVariable for bucket (if none, use UNDEFINED (-1))
	private int outvarIndex = UNDEFINED;
	
	// Name of cumulative bucket
	private String cumulativeName;
	
	// Index of OutputVariable for cumulative bucket (if none, use UNDEFINED (-1))
	private int cumulativeOutvarIndex = UNDEFINED;

	// List of endpoint names
	private List<String> endpointNames = new ArrayList<String>(0);
	
	// List of endpoint values
	private List<Double> endpointValues = new ArrayList<Double>(0);

	/**
	 * Get bucket name.
	 * 
	 * @return  The name of the cash flow bucket.
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Set bucket name.
	 * 
	 * @param name  The name of the cash flow bucket.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Get index of corresponding output variable. Note: Use UNDEFINED (-1) if none.
	 * 
	 * @return  The index to the output variable corresponding to this bucket.
	 */
	public int getOutvarIndex() {
		return this.outvarIndex;
	}
	
	/**
	 * Set index of corresponding output variable. Note: Use UNDEFINED (-1) if none.
	 * 
	 * @param outvarIndex  The index to the output variable corresponding to this bucket.
	 */
	public void setOutvarIndex(int outvarIndex) {
		this.outvarIndex = outvarIndex;
	}
	
	/**
	 * Get name of cumulative bucket.
	 * 
	 * @return  The name of the cumulative bucket.
	 */
	public String getCumulativeName() {
		return this.cumulativeName;
	}
	
	/**
	 * Set name of cumulative bucket.
	 * 
	 * @param cumulativeName  The name of the cumulative bucket.
	 */
	public void setCumulativeName(String cumulativeName) {
		this.cumulativeName = cumulativeName;
	}
	
	/**
	 * Get index of corresponding cumulative output variable. Note: Use UNDEFINED (-1) if none.
	 * 
	 * @return  The index to the corresponding cumulative output variable.
	 */
	public int getCumulativeOutvarIndex() {
		return this.cumulativeOutvarIndex;
	}
	
	/**
	 * Set index of corresponding cumulative output variable. Note: Use UNDEFINED (-1) if none.
	 * 
	 * @param cumulativeOutvarIndex  The index to the corresponding cumulative output variable.
	 */
	public void setCumulativeOutvarIndex(int cumulativeOutvarIndex) {
		this.cumulativeOutvarIndex = cumulativeOutvarIndex;
	}
	
	/**
	 * Get the array of endpoint names.
	 * 
	 * @return  The names of the endpoints that comprise this bucket.
	 */
	public String[] getEndpointNames() {
		// Returns a fresh array on each call, so writing into it does not change the bucket's
		// list.
		return this.endpointNames.toArray(new String[this.endpointNames.size()]);
	}

	/**
	 * Set list of endpoint names.
	 * 
	 * @param endpointNames  The names of the endpoints that comprise this bucket.
	 */
	public void setEndpointNames(List<String> endpointNames) {
		// Keeps the caller's list itself, not a copy. Later addEndpointName calls append to that
		// same list, and a null list here makes them throw.
		this.endpointNames = endpointNames;
	}

	/**
	 * Add an endpoint name to the bucket.
	 * 
	 * @param name  The name of an endpoint used by this bucket.
	 */
	public void addEndpointName(String name) {
		this.endpointNames.add(name);
	}

	/**
	 * Get the array of endpoint values.
	 * 
	 * @return  The values of the endpoints that comprise this bucket.
	 */
	public Double[] getEndpointValues() {
		// Like getEndpointNames, this builds a new array per call. Its elements are boxed and can
		// be null if the list set here held nulls.
		return this.endpointValues.toArray(new Double[this.endpointValues.size()]);
	}

	/**
	 * Set list of endpoint values.
	 * 
	 * @param endpointValues  The values of the endpoints that comprise this bucket.
	 */
	public void setEndpointValues(List<Double> endpointValues) {
		// Stored by reference. Names and values are paired by position, so keep both lists the
		// same length.
		this.endpointValues = endpointValues;
	}

	/**
	 * Add an endpoint value to the bucket.
	 * 
	 * @param value  The value of an endpoint used by this bucket.
	 */
	public void addEndpointValue(double value) {
		this.endpointValues.add(Double.valueOf(value));
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("name=").append(this.name);
		sb.append(" outvarIndex=").append(this.outvarIndex);
		sb.append(" cumulativeName=").append(this.cumulativeName);
		sb.append(" cumulativeOutvarIndex=").append(this.cumulativeOutvarIndex);
		sb.append(" endpoints=[");
		// Reads the value at each name's position. A values list shorter than the names list
		// throws IndexOutOfBoundsException, and extra values are not printed. Example: names [A,
		// B] with values [1.0, 2.0] print "A [1.0] B [2.0]".
		for (int i = 0; i < this.endpointNames.size(); i++) {
			if (i > 0) {
				sb.append(" ");
			}
			sb.append(this.endpointNames.get(i)).append(" [");
			sb.append(this.endpointValues.get(i)).append("]");
		}
		sb.append("]");
		return sb.toString();
	}
}
