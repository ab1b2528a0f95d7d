package com.ralnoro.analytics.ets.tsx.query;

/**
 * Pairs a composite query with whether its matched or unmatched rows are taken, and with the
 * operator used to combine them.
 */
public class QuerySource {
	
	/** Boolean operators. */
	public enum QueryOperator {
		/** Boolean AND operator. */
		AND,
		/** Boolean OR operator. */
		OR,
		/** Boolean NOT operator. <br>
		 *  The inverse of found intersection will be returned. */
		NAND
	}

	private CompositeQuery query;
	private QueryOperator operator;
	private boolean matched;
	
	public QuerySource(CompositeQuery cq, boolean matched, QueryOperator op) {
		this.query = cq;
		this.matched = matched;
		this.operator = op;
	}
	
	/**
	 * @return The Query Operator.
	 */
	public QueryOperator getOperator(){
		return this.operator;
	}
	
	/**
	 * Sets the Query Operator.
	 * @param op
	 */
	public void setQueryOperator(QueryOperator op) {
		// The operator is the only field that can change; the query and the matched flag are fixed
		// at construction.
		this.operator = op;
	}
	
	/**
	 * @return The query.
	 */
	public CompositeQuery getQuery() {
		return query;
	}

	/**
	 * @return Whether to select the matched rows.
	 */
	public boolean isMatched() {
		return matched;
	}

}
