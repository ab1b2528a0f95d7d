package com.ralnoro.analytics.ets.tsx.query;

/**
 * Identifies a graphical query within queries hierarchy.
 */
public interface GraphicalQuery extends IndividualQuery {

	/**
	 * The X variable and its limits are separate settings. Limits are passed as min then max and
	 * come back in that order from getXVariableLimits.
	 */
	public void setXVariable(String variable) throws QueryException;
	public String getXVariable() throws QueryException;
	/**
	 * Gets the X variable limits for this query.
	 * @return array with minimum in the first element and maximum in the second
	 * @throws QueryException
	 */
	public double[] getXVariableLimits() throws QueryException;
	/**
	 * Set the limits of the values of the x variable for this query.
	 * @param min minimum limit
	 * @param max maximum limit
	 * @throws QueryException
	 */
	public void setXVariableLimits(double min, double max) throws QueryException;

	/**
	 * Same pattern for Y: variable and limits are set independently, with limits given min first,
	 * max second.
	 */
	public void setYVariable(String variable) throws QueryException;
	public String getYVariable() throws QueryException;
	/**
	 * Gets the Y variable limits for this query.
	 * @return array with minimum in the first element and maximum in the second
	 * @throws QueryException
	 */
	public double[] getYVariableLimits() throws QueryException;
	/**
	 * Set the limits of the values of the Y variable for this query.
	 * @param min minimum limit
	 * @param max maximum limit
	 * @throws QueryException
	 */
	public void setYVariableLimits(double min, double max) throws QueryException;
	
}
