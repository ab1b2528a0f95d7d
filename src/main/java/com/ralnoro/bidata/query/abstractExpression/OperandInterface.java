package com.ralnoro.bidata.query.abstractExpression;

/**
 * An operand of a parsed expression (a calculation, a filter or a data step): a constant, a data
 * item reference, an ordered list or an operation on further operands.
 */
public interface OperandInterface
{
	/**
	 * @return the operand written back as expression text
	 */
	public String getExpressionAsString();

	/**
	 * Applies the constant modifiers (the constants of the expression that the report changes) to
	 * this operand and the operands below it.
	 */
	public void cleanExpressionForConstantModifiers(ConstantModifiers constantModifiers);

	/**
	 * @return true where the operand and all operands below it are constants
	 */
	public boolean isOnlyConstants();
}
