/*
 * Models the null literal as a node with no storable value, so evaluating it in any typed or
 * untyped form ends in the same exception.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.util.Calendar;
import java.util.List;

/**
 * Null literal node. isMissing is always true, and every typed getter and execSelf throws
 * NullValueEvaluationException. A null is only usable where the caller checks isMissing or handles
 * that exception.
 */
public class LiteralNull extends ExecutableTree {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Nothing is parsed from the literal's text, and the node holds no state beyond what the base
	 * class keeps.
	 */
	public LiteralNull(AbstractTreeFactory factory, CompiledTree m) {
		super(factory, m);
	}
	
	/**
	 * Answers true without evaluating anything, letting a caller that checks it first avoid the
	 * throwing getters below.
	 */
	protected boolean isMissing(ParseTreeExecutionContext cxt) {
		return true;
	}
	
	@Override
	protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		// Each getter passes null to the exception, the same argument throughout, so every typed
		// read of this node fails alike.
		throw new NullValueEvaluationException(null);
	}
	
	@Override
	protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		throw new NullValueEvaluationException(null);
	}
	
	@Override
	protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		throw new NullValueEvaluationException(null);
	}
	
	@Override
	protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		throw new NullValueEvaluationException(null);
	}

	@Override
	protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		throw new NullValueEvaluationException(null);
	}

	@Override
	protected List<Object> getArrayValue(ParseTreeExecutionContext cxt) throws EvaluationException {
		throw new NullValueEvaluationException(null);
	}

	@Override
	public Object execSelf(ParseTreeExecutionContext cxt) throws EvaluationException {
		// Untyped evaluation also throws rather than returning a Java null, so this node never
		// yields a plain value.
		throw new NullValueEvaluationException(null);
	}
}
