package com.ralnoro.bidata.query.abstractExpression;

/**
 * The type of value that an operator of an expression gives: a number, a string, a truth value
 * (bool), or unknown.
 */
public enum ExpressionOutputType {
	numeric,
	string,
	bool,
	unknown
}
