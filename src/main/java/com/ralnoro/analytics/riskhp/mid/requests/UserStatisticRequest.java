/*
 * Carries a request code and an array of statistic indexes for user-defined statistics as a
 * serializable bean, with a toString for diagnostics.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;

/**
 * Input request type for user defined statistics.
 */

public class UserStatisticRequest implements Serializable {
	private static final long serialVersionUID = 1267327535676076417L;

	/**
	 * The type of request
	 */
	public static final int USERSTAT_NONE = 0;
	public static final int USERSTAT_ACTIVATE = 1;
	public static final int USERSTAT_DEACTIVATE = 2;

	private int type;
	private int[] indexes;
	
	/**
	 * This constructor leaves type at 0 (USERSTAT_NONE) and indexes null.
	 */
	public UserStatisticRequest() {
	}
	
	public UserStatisticRequest(int type, int[] indexes) {
		this.type = type;
		this.indexes = indexes;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	
	public void setIndexes(int [] indexes) {
		this.indexes = indexes;
	}
	public int [] getIndexes() {
		return indexes;
	}
	
	/**
	 * Returns a diagnostic description for this object.
	 * @return a diagnostic description of this object.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("userStatisticRequest [");
		// Only USERSTAT_ACTIVATE gets its own label. Any other type, including USERSTAT_NONE,
		// prints as DEACTIVATE, so type 0 with indexes {2,5} gives "userStatisticRequest
		// [type=DEACTIVATE indexes [2,5]]".
		if (type == USERSTAT_ACTIVATE) {
			sb.append("type=ACTIVATE indexes [");
		} else {
			sb.append("type=DEACTIVATE indexes [");
		}
		// A null indexes array prints as empty brackets.
		if (indexes != null) {
			for (int i=0; i<indexes.length; i++) {
				if (i>0) {
					sb.append(",");
				}
				sb.append(indexes[i]);
			}
		}
		sb.append("]]");
		return sb.toString();
	}
	
}
