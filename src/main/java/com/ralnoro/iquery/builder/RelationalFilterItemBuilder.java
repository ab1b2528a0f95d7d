/*
 * Builds one filter condition on a single subject expression through a fluent chain, then turns it
 * into a FilterItem registered with a business model. Each operator method replaces the pending
 * condition in _cond with a new relational condition object whose compared or left side is the
 * subject expression. String and Number arguments are wrapped as constant expressions typed 3 and
 * 2, while expression arguments are passed through unchanged. not() only records a flag, which
 * build() applies, so it may be called before or after the operator. build() falls back to
 * wrapping the bare subject expression when no operator was called, then attaches the condition
 * and adds the new item to the model.
 */
package com.ralnoro.iquery.builder;

import com.ralnoro.iquery.Builder;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.ComparisonOperator;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.relational.ConditionalExpressionAdapter;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Between;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Comparison;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Contains;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_In;
import com.ralnoro.iquery.metadata.expr.relational.SimpleConditionalExpression_Like;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder for a single condition; the last operator method called decides the condition kind,
 * since each one overwrites _cond.
 */
public class RelationalFilterItemBuilder implements Builder<FilterItem> {

	/**
	 * Supplies the new FilterItem in build() and receives it back when build() registers it.
	 */
	BusinessModel _businessModel;
	private ExpressionInterface _expression;
	/**
	 * Null until an operator method runs; build() fills it with an adapter around the subject
	 * expression if it is still null.
	 */
	private ConditionalExpression _cond;
	/**
	 * Starts false and is only ever set to true, so calling not() twice still negates once rather
	 * than toggling.
	 */
	boolean _conditionIsNegated;

	/**
	 * Package-private, so instances come from other classes in this package that already hold the
	 * model and the subject expression.
	 */
	RelationalFilterItemBuilder(BusinessModel businessModel, ExpressionInterface expression) {
		_businessModel = businessModel;
		_expression = expression;
	}

	/**
	 * This is the only operator method that checks the subject type. For a numeric subject (type
	 * 2), it throws an unchecked exception before _cond is touched, so any earlier condition stays
	 * in place.
	 */
	public RelationalFilterItemBuilder contains(String text) {

		// expression type 3 is character, 2 is numeric
		if (_expression.getExpressionType() != 3) {
			throw new RuntimeException("The CONTAINS operator only applies to character based expressions");
		}

		_cond = new SimpleConditionalExpression_Contains();

		((SimpleConditionalExpression_Contains) _cond).setWhatToCompare(_expression);
		// The search text becomes a character constant, type 3, placed on the contained side.
		ConstantExpression cons = new ConstantExpression(text, 3);

		((SimpleConditionalExpression_Contains) _cond).setWhatToContain(cons);

		return this;
	}

	/**
	 * The right operand is used as given, with no wrapping or type check, so it may be a column, a
	 * computed expression or a constant built by the caller.
	 */
	public RelationalFilterItemBuilder lessThan(ExpressionInterface rightExpression) {

		_cond = new SimpleConditionalExpression_Comparison();

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_LT);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(rightExpression);

		return this;
	}

	/**
	 * The text is always typed as character (3), whatever type the subject expression has.
	 */
	public RelationalFilterItemBuilder lessThan(String text) {

		_cond = new SimpleConditionalExpression_Comparison();

		ConstantExpression cons = new ConstantExpression(text, 3);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_LT);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;
	}

	public RelationalFilterItemBuilder lessThan(Number number) {

		_cond = new SimpleConditionalExpression_Comparison();

		// The number is stored by its toString form: Integer 5 gives "5" and Double 2.5 gives
		// "2.5". A null number throws NullPointerException here, after _cond has already been
		// replaced by the new, still empty comparison.
		ConstantExpression cons = new ConstantExpression(number.toString(), 2);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_LT);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;

	}

	/**
	 * Same shape as lessThan, but with COMPARE_LE, so equal values also match.
	 */
	public RelationalFilterItemBuilder lessThanOrEquals(ExpressionInterface rightExpression) {

		_cond = new SimpleConditionalExpression_Comparison();

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_LE);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(rightExpression);

		return this;
	}

	public RelationalFilterItemBuilder lessThanOrEquals(String text) {

		_cond = new SimpleConditionalExpression_Comparison();

		// As in the other String overloads, the text is a type 3 constant on the right side.
		ConstantExpression cons = new ConstantExpression(text, 3);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_LE);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;
	}

	public RelationalFilterItemBuilder lessThanOrEquals(Number number) {

		_cond = new SimpleConditionalExpression_Comparison();

		// Numeric constant of type 2 built from toString, as in lessThan(Number).
		ConstantExpression cons = new ConstantExpression(number.toString(), 2);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_LE);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;

	}



	/**
	 * Subject expression on the left and the caller's expression on the right under COMPARE_GT.
	 */
	public RelationalFilterItemBuilder greaterThan(ExpressionInterface rightExpression) {

		_cond = new SimpleConditionalExpression_Comparison();

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_GT);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(rightExpression);

		return this;
	}

	public RelationalFilterItemBuilder greaterThan(String text) {

		_cond = new SimpleConditionalExpression_Comparison();

		ConstantExpression cons = new ConstantExpression(text, 3);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_GT);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;
	}

	/**
	 * Numeric overload; the subject must exceed the number's toString value as a type 2 constant.
	 */
	public RelationalFilterItemBuilder greaterThan(Number number) {

		_cond = new SimpleConditionalExpression_Comparison();

		ConstantExpression cons = new ConstantExpression(number.toString(), 2);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_GT);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;

	}



	/**
	 * COMPARE_GE form, laid out like the other comparisons: subject on the left, argument on the
	 * right.
	 */
	public RelationalFilterItemBuilder greaterThanOrEqualTo(ExpressionInterface rightExpression) {

		_cond = new SimpleConditionalExpression_Comparison();

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_GE);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(rightExpression);

		return this;
	}

	public RelationalFilterItemBuilder greaterThanOrEqualTo(String text) {

		_cond = new SimpleConditionalExpression_Comparison();

		ConstantExpression cons = new ConstantExpression(text, 3);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_GE);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;
	}

	public RelationalFilterItemBuilder greaterThanOrEqualTo(Number number) {

		_cond = new SimpleConditionalExpression_Comparison();

		ConstantExpression cons = new ConstantExpression(number.toString(), 2);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_GE);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;

	}



	/**
	 * COMPARE_EQ with the caller's expression unwrapped on the right.
	 */
	public RelationalFilterItemBuilder equal(ExpressionInterface rightExpression) {

		_cond = new SimpleConditionalExpression_Comparison();

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_EQ);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(rightExpression);

		return this;
	}

	public RelationalFilterItemBuilder equal(String text) {

		_cond = new SimpleConditionalExpression_Comparison();

		ConstantExpression cons = new ConstantExpression(text, 3);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_EQ);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;
	}

	public RelationalFilterItemBuilder equal(Number number) {

		_cond = new SimpleConditionalExpression_Comparison();

		ConstantExpression cons = new ConstantExpression(number.toString(), 2);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_EQ);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;

	}

	/**
	 * COMPARE_NEQ, built like equal() but with the operator swapped.
	 */
	public RelationalFilterItemBuilder notEqual(ExpressionInterface rightExpression) {

		_cond = new SimpleConditionalExpression_Comparison();

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_NEQ);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(rightExpression);

		return this;
	}

	public RelationalFilterItemBuilder notEqual(String text) {

		_cond = new SimpleConditionalExpression_Comparison();

		ConstantExpression cons = new ConstantExpression(text, 3);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_NEQ);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;
	}

	public RelationalFilterItemBuilder notEqual(Number number) {

		_cond = new SimpleConditionalExpression_Comparison();

		ConstantExpression cons = new ConstantExpression(number.toString(), 2);

		((SimpleConditionalExpression_Comparison) _cond).setComparisonOperator(ComparisonOperator.COMPARE_NEQ);
		((SimpleConditionalExpression_Comparison) _cond).setLeftExpression(_expression);
		((SimpleConditionalExpression_Comparison) _cond).setRightExpression(cons);

		return this;

	}

	/**
	 * Both bounds are numeric constants. low goes to the left expression and high to the right in
	 * argument order; nothing here swaps them, so between(10, 1) is stored as written.
	 */
	public RelationalFilterItemBuilder between(Number low, Number high) {

		_cond = new SimpleConditionalExpression_Between();

		((SimpleConditionalExpression_Between) _cond).setWhatToCompare(_expression);
		ConstantExpression left = new ConstantExpression(low.toString(), 2);

		ConstantExpression right = new ConstantExpression(high.toString(), 2);

		((SimpleConditionalExpression_Between) _cond).setLeftExpression(left);

		((SimpleConditionalExpression_Between) _cond).setRightExpression(right);

		return this;
	}




	/**
	 * The caller picks one expression type for every literal: in(2, "1", "2") yields two numeric
	 * constants, and in(3, "a") yields one character constant.
	 */
	public RelationalFilterItemBuilder in(int exprType, String... stringLiterals) {

		_cond = new SimpleConditionalExpression_In();

		((SimpleConditionalExpression_In) _cond).setWhatToCompare(_expression);

		// Sized to the argument count; with no literals, the IN list is set to an empty list.
		List<ExpressionInterface> values = new ArrayList<ExpressionInterface>(stringLiterals.length);

		for (String literal : stringLiterals) {

			// Built with the no-argument constructor and setters so the type comes from exprType
			// instead of a fixed code.
			ConstantExpression expr = new ConstantExpression();

			expr.setValue(literal);
			expr.setExpressionType(exprType);

			values.add(expr);

		}
		((SimpleConditionalExpression_In) _cond).setComparisonList(values);


		return this;

	}




	/**
	 * Same as in(3, stringLiterals): every literal becomes a character constant.
	 */
	public RelationalFilterItemBuilder in(String... stringLiterals) {

		_cond = new SimpleConditionalExpression_In();

		((SimpleConditionalExpression_In) _cond).setWhatToCompare(_expression);

		List<ExpressionInterface> values = new ArrayList<ExpressionInterface>(stringLiterals.length);

		for (String literal : stringLiterals) {

			ConstantExpression expr = new ConstantExpression();

			expr.setValue(literal);
			expr.setExpressionType(3);

			values.add(expr);

		}
		((SimpleConditionalExpression_In) _cond).setComparisonList(values);


		return this;

	}

	/**
	 * Each number is turned into its toString text and typed 2; a null element throws
	 * NullPointerException while the list is being built.
	 */
	public RelationalFilterItemBuilder in(Number... numberLiterals) {

		_cond = new SimpleConditionalExpression_In();

		((SimpleConditionalExpression_In) _cond).setWhatToCompare(_expression);

		List<ExpressionInterface> values = new ArrayList<ExpressionInterface>(numberLiterals.length);

		for (Number literal : numberLiterals) {

			ConstantExpression expr = new ConstantExpression();

			expr.setValue(literal.toString());
			expr.setExpressionType(2);

			values.add(expr);
		}

		((SimpleConditionalExpression_In) _cond).setComparisonList(values);

		return this;
	}

	/**
	 * The text is passed unchanged as the pattern, so any wildcards must already be in it.
	 */
	public RelationalFilterItemBuilder like(String text) {

		_cond = new SimpleConditionalExpression_Like();

		((SimpleConditionalExpression_Like) _cond).setWhatToCompare(_expression);

		ConstantExpression cons = new ConstantExpression(text, 3);

		((SimpleConditionalExpression_Like) _cond).setPatternExpression(cons);

		return this;
	}

	/**
	 * Only records the flag; the negation is applied in build(), so not().equal(x) and
	 * equal(x).not() give the same result.
	 */
	public RelationalFilterItemBuilder not() {
		_conditionIsNegated = true;
		return this;
	}


	/**
	 * Each call asks the model for a new FilterItem and registers it. A second call on the same
	 * builder registers another item that shares the same _cond object.
	 */
	@Override
	public FilterItem build() throws MetadataException {
		FilterItem filterItem = _businessModel.newFilterItem();
		// With no operator chosen, the subject expression itself becomes the condition, wrapped in
		// an adapter so it can be negated and attached like the relational forms.
		if (_cond == null) {
			_cond = new ConditionalExpressionAdapter();
			((ConditionalExpressionAdapter) _cond).setExpression(_expression);
		}
		// The flag is set even when false, so the condition always carries this builder's negation
		// state.
		_cond.setIsNegated(_conditionIsNegated);
		filterItem.setExpression(_cond);
		// Registration comes after the condition is attached, so the model receives a complete
		// item.
		_businessModel.addBusinessItem(filterItem);
		return filterItem;
	}

}
