package com.ralnoro.bidata.query.abstractExpression;

/**
 * An operation of a parsed expression: an operator applied to operands, which may be operations
 * themselves. The expression parsers add the operands in the order they read them.
 */
public interface OperationInterface extends OperandInterface
{
	/**
	 * Appends the next operand of the operator.
	 */
	public void addOperand(OperandInterface operand);

	/**
	 * @return true where the operand at the given zero-based position may be a whole nested
	 * expression (an operation) rather than a single value
	 */
	public boolean canArgumentBeFullExpression(int argumentIndex);
}
