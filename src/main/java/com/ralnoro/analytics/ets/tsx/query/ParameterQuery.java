package com.ralnoro.analytics.ets.tsx.query;

/**
 * A parameter query holds either guided elements or a free-form WHERE clause, and
 * ParameterQueryType picks which one applies. Elements are combined with PCombiningOperation, not
 * CombiningOperation.
 */
public interface ParameterQuery extends IndividualQuery {
	
	/**
	 * The type of parameter query.
	 */
	public enum ParameterQueryType {
		/** Produces a data set of SAS code statement(s) that updates the WHERE clause of this query
		 *  at the second time result data is to be obtained and removes it after the data is 
		 *  fetched. When this type of query is selected the following values should be populated: <br>
		 * - Series<br>
		 * - Operator<br>
		 * - Value<br>
		 * - An indicator that flips between AND/OR operator if number of GuidedQueryElement added before is higher than one<br>
		 */
		GUIDED,
		
		/** Produces a document containing SAS code with ready-made WHERE clause that is used
		 *  at the second time result data is to be obtained and removes it after the data is 
		 *  fetched. When this type of query is selected the following has to be provided: <br>
		 * - A complete valid SAS code piece with WHERE clause that contains at least one condition<br>
		 */
		FREEFORM
	}
	
	/**
	 * The category type of a parameter query.
	 */
	public enum Category {
		VARIABLE,
		DESCRIPTIVE_STATISTIC,
		CUSTOM,
		CUSTOM_DATA
	}
	
	/**
	 * Only AND and OR are offered, unlike IndividualQuery.CombiningOperation, which adds NAND.
	 * This is the type GuidedQueryElement stores.
	 */
	public enum PCombiningOperation {
		AND,
		OR		
	}
	
	/**
	 * toString returns the symbol, not the constant name. For example, GE.toString() is ">=", so
	 * Operator.valueOf(op.toString()) fails; use name() for round trips.
	 */
	public enum Operator {
		EQ("="), 
		NE("<>"), 
		LT("<"), 
		LE("<="), 
		GT(">"), 
		GE(">=");
		
		String operation;
		
		private Operator(String op) {
			this.operation = op;
		}
		
		@Override
		public String toString() {
			return this.operation;
		}
	}
	
	/**
	 * @return the category of the parameter query type.
	 */
	public Category getCategory();

	/**
	 * @return The type of query.
	 */
	public ParameterQueryType getQueryType();
	
	/**
	 * No QueryException is declared, unlike setFreeFormQuery, so switching the type cannot report
	 * a failure.
	 */
	public void setQueryType(ParameterQueryType type);
	
	/**
	 * Adds a new query element to the this query.
	 * 
	 * @return the added element.
	 * @throws QueryException
	 */
	public GuidedQueryElement addGuidedQueryElement(String value, 
												 String name,
												 Operator operator) throws QueryException;
	
	/**
	 * Adds a new free form query to the this query.
	 * 
	 * @param query SAS WHERE clause to add
	 * @throws QueryException
	 */
	public void setFreeFormQuery(String query) throws QueryException;
	
	/**
	 * 
	 * @return The Free Form Query.
	 */
	public String getFreeFormQuery() throws QueryException;
	
	/**
	 * Deletes a Query Element from the Guided Queries available.
	 * 
	 * @param query query element to delete
	 * @throws QueryException in case of general failure
	 */
	public void removeGuidedQueryElement(GuidedQueryElement query) throws QueryException;
	
	/**
	 * Returns operators available for this query.
	 * 
	 * @return The operators array.
	 * @throws QueryException
	 */
	public String[] getOperators() throws QueryException;
	
	/**
	 * Returns the parameter queries parameters.
	 * 
	 * @return GuidedQueryElement array.
	 * @throws QueryException in case of general failure
	 */
	public GuidedQueryElement[] getGuidedQueryElements() throws QueryException;
	
	/**
	 * Returns the variables available for parameter queries.
	 * @return array of variables or empty array if none 
	 * @throws QueryException in case of general failure
	 */
	public String[] getVariables() throws QueryException;
	
	/**
	 * @param freeForm SAS WHERE clause to validate
	 * @return <code>true</code> to indicate that the clause is valid
	 * @throws QueryException in case of general/runtime failure
	 */
	public boolean validateFreeForm(String freeForm) throws QueryException;
}
