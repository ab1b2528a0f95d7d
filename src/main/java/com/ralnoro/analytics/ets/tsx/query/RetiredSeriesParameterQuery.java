package com.ralnoro.analytics.ets.tsx.query;

public interface RetiredSeriesParameterQuery extends ParameterQuery {
	/**
	 * Returns the analysis variable for this parameter query.
	 * @return
	 */
	public String getAnalysisVariable();
	/**
	 * Sets the analysis variable to use for this parameter query.
	 * @param var
	 * @throws QueryException
	 */
	public void setAnalysisVariable(String var) throws QueryException;
	
	/**
	 * The gap counts time points back used for the comparison, as in
	 * CompositeQuery.addRetiredParameterQuery.
	 */
	public int getIntervalGap();
	public void setIntervalGap(int value);
	
	/**
	 * Reuses ParameterQuery.Operator, so GT compares with ">".
	 */
	public ParameterQuery.Operator getOperator();
	public void setOperator(ParameterQuery.Operator operator);
	
}
