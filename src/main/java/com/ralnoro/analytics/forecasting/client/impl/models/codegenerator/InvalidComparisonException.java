/*
 * Signals that a comparator was given operand types it cannot compare. It extends Error, not
 * Exception, so callers need not declare it. The message names the comparator class and both
 * operand classes, so neither operand may be null.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import java.util.Comparator;

public class InvalidComparisonException extends Error {

	private static final long serialVersionUID = 1L;

	public InvalidComparisonException(Comparator comparator, Object o1, Object o2) {
		super("Invalid comparison asked of " + comparator.getClass().getName() + ". It can not compare " + o1.getClass().getName() + " and " + o2.getClass().getName());	
	}

}
