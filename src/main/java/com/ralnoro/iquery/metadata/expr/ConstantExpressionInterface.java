package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;

/**
 * A constant expression is a sequence of characters, a numeric value, a date or time value, or a date-time value, enclosed in quotation marks.
 * <p>
 * For example:
 * <pre>
 * 100
 * "ACME Corporation"
 * {d '2006-01-01'}
 * </pre>
 * A constant expression can also represent any of the special missing data types:<br>
 * <ul>
 *   <li><code>.</code> the default missing value for numeric data.</li>
 *   <li><code>.A</code> through <code>.Z</code> and <code>._</code> the 27 special missing values for numeric data.</li>
 *   <li><code>_BLANKOBJECT_</code> an empty string.</li>
 *   <li><code>_MISSING_</code> an empty string in which the MISSING=B option is not in effect.</li>
 * </ul>
 *
 */
                             
@SASScope
public interface ConstantExpressionInterface extends ExpressionInterface, NonCalculatedValue
{
	/**
	 * Returns the value currently identified with the <code>ConstantExpression</code> instance.
	 * 
	 * @return the value associated with the <code>ConstantExpression</code> instance.
	 */
	@SASScope
	public String getValue();

	/**
	 * Sets the value to be identified with the ConstantExpression instance.
	 * @param aValue
	 */
	@SASScope
	public void setValue(String aValue);

	/**
	 * Sets the expression type used when saving the <code>ConstantExpresssion</code> instance.
	 * 
	 * @param expressionType
	 */
	@SASScope
	public void setExpressionType(int expressionType);
	
	/**
	 * Returns the value identified with the <code>ConstantExpression</code> instance.
	 * 
	 * @return the String representation
	 */
	@Override
	@SASScope
	public String toString();
}
