/*
 * Signals at evaluation time an array index outside its bounds, recording the index and the
 * allowed minimum and maximum.
 */
package com.ralnoro.analytics.ph.common.exp.exception;

public class ArrayIndexOOBEvaluationException extends EvaluationException {
	static final long serialVersionUID = -1L;

	public ArrayIndexOOBEvaluationException(long actualIdx, long minIdx, long maxIdx) {
		// Forwards with no nested exception.
		this(actualIdx, minIdx, maxIdx, null);
	}

	public ArrayIndexOOBEvaluationException(long actualIdx, long minIdx, long maxIdx, Throwable nestedException) {
		super(nestedException);
		// The three values are boxed as Longs in the order actual, min, max. For example, index 11
		// against bounds 1..10 gives {11, 1, 10}.
		setMessageArguments(new Object[] { new Long(actualIdx), new Long(minIdx), new Long(maxIdx) });
	}
}
