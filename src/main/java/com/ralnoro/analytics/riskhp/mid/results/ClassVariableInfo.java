package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.List;

/**
 * Contains definition of one data value for a classification variable.
 */
public class ClassVariableInfo implements Serializable {

	/**
	 * Changing this breaks deserialization of instances serialized with the current value.
	 */
	private static final long serialVersionUID = -7382656147801907507L;

	// Index of this classificaiton variable (starting at 0)
	private int classIdx;
	
	// List of formatted values
	private List<String> values;

	// List of filtered tallies
	private List<Integer> filteredTallies;

	// List of complete tallies
	private List<Integer> totalTallies;

	public ClassVariableInfo() {
		// Leaves all three lists null. toString reports a null values list as "null".
		super();
	}

	public ClassVariableInfo(int classIdx, List<String> values, List<Integer> filteredTallies, List<Integer> totalTallies) {
		// The lists are kept by reference, not copied, so later changes by the caller show through
		// the getters.
		this.classIdx = classIdx;
		this.values = values;
		this.filteredTallies = filteredTallies;
		this.totalTallies = totalTallies;
	}

	/**
	 * Get index of this classification variable.
	 * @return  The index of this classification variable (starting at zero).
	 */
	public int getClassIdx() {
		return classIdx;
	}

	/**
	 * Set index of this classification variable.
	 * @param classIdx  The index of this classification variable (starting at zero).
	 */
	public void setClassIdx(int classIdx) {
		this.classIdx = classIdx;
	}

	/**
	 * Set the values for this classification variable.
	 * @param values  The values (levels) for this classification variable.
	 */
	public void setValues(List<String> values) {
		this.values = values;
	}

	/**
	 * Set list of filtered tallies.
	 * @param tallies  The number of instruments in each filtered level.
	 */
	public void setFilteredTallies(List<Integer> tallies) {
		this.filteredTallies = tallies;
	}

	/**
	 * Get list of complete tallies.
	 * @return  List of complete tallies.
	 */
	public List<Integer> getTotalTallies() {
		return totalTallies;
	}

	/**
	 * Set list of complete tallies.
	 * @param totalTallies  The complete set of tallies.
	 */
	public void setTotalTallies(List<Integer> totalTallies) {
		this.totalTallies = totalTallies;
	}

	/**
	 * Get the list of values (levels) for this classification variable.
	 * @return  The list of values (levels) for this classification variable.
	 */
	public List<String> getValues() {
		return values;
	}

	/**
	 * Get the list of filtered tallies.
	 * @return  The list of filtered tallies (count of instruments for each filtered value, levels of classification variables).
	 */
	public List<Integer> getFilteredTallies() {
		return filteredTallies;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("classIdx=" + this.classIdx);
		// Prints only the index and the number of values, not the values or the tallies. Prints
		// "null" as the count when values is null.
		sb.append(" valueCount=").append(this.values == null ? "null" : String.valueOf(this.values.size()));
		return sb.toString();
	}
}
