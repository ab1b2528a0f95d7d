package com.ralnoro.bidata.query.datastep;

import com.ralnoro.bidata.query.abstractExpression.OperandInterface;

/**
 * Defines the methods for operations that want to be used in DataStep.
 * Contains id and time match methods.
 */
public interface DataStepOperandInterface extends OperandInterface
{
	/**
	 * Identifies the data item used within the expression.
	 * @return String
	 */
	public String getDataItemIdentifier();
	
	/**
	 * If a timeframe is in the expression, this will return the value.
	 * @return String
	 */
	public String getTimeframeDataItemIdentifier();
	
	/**
	 * Replaces the data item identifier referenced by this operand.
	 * @param newIdentifier
	 */
	public void replaceDataItemIdentifier(final String newIdentifier);
	
	/**
	 * For a common interface between all types of operands we need the method to convert them into a string.
	 * @return String
	 */
	@Override
	public String getExpressionAsString();
}
