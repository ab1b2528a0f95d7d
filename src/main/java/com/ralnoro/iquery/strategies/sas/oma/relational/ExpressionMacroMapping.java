package com.ralnoro.iquery.strategies.sas.oma.relational;

import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * One macro variable and the generated expression text it holds, with the expression objects
 * whose text that is.
 */
public class ExpressionMacroMapping {

	private final List<ExpressionInterface> _expressions = new ArrayList<ExpressionInterface>();
	private final String _variable;
	private final String _expressionValue;

	public ExpressionMacroMapping(ExpressionInterface expression, String variable, String expressionValue) {
		_expressions.add(expression);
		_variable = variable;
		_expressionValue = expressionValue;
	}

	/** Adds another expression object whose text is this mapping's text. */
	public void addExpression(ExpressionInterface expression) {
		if (!containsExpression(expression)) {
			_expressions.add(expression);
		}
	}

	/** Whether this very expression object is held (not an equal one). */
	public boolean containsExpression(ExpressionInterface expression) {
		for (ExpressionInterface held : _expressions) {
			if (held == expression) {
				return true;
			}
		}
		return false;
	}

	/** The macro variable's name, without the ampersand. */
	public String getVariable() {
		return _variable;
	}

	/** The generated text the variable holds. */
	public String getExpressionValue() {
		return _expressionValue;
	}
}
