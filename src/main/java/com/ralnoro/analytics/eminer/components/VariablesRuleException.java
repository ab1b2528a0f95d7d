package com.ralnoro.analytics.eminer.components;

/**
 * The values of a variables table break a rule of the node (e.g. two targets); the message says
 * which.
 */
public class VariablesRuleException extends Exception {

	private static final long serialVersionUID = 1L;

	public VariablesRuleException(String message) {
		super(message);
	}
}
