/*
 * Represents an array literal. At compile time it checks that its elements are either all scalars
 * or all arrays and records the nesting depth. At run time it evaluates each element into a List
 * in source order.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.RecognitionException;
import antlr.Token;

import com.ralnoro.analytics.ph.common.exp.exception.ArrayExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.ScalarExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.ArrayList;
import java.util.List;

public class LiteralArray extends ParseTree {

	private static final long serialVersionUID = 1;

	/**
	 * Nesting depth; it stays 0 until computeNodeType runs.
	 */
	private int _dimensions = 0;

	public LiteralArray(Token tok) throws RecognitionException {
		super(tok);
	}

	private static enum DimensionalityState {
		START, SCALAR, ARRAY
	};

	@Override
	protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt)
			throws SemanticException {
		// The first element fixes whether the literal holds scalars or arrays; any later element
		// of the other kind raises a semantic exception.
		DimensionalityState dimState = DimensionalityState.START;
		ParseTree curNode;
		for (curNode = (ParseTree) getFirstChild(); null != curNode; curNode = (ParseTree) curNode
				.getNextSibling()) {
			boolean isArray = curNode.getDataType().isArray();
			switch (dimState) {
			case START:
				dimState = isArray ? DimensionalityState.ARRAY
						: DimensionalityState.SCALAR;
				break;
			case SCALAR:
				if (isArray) {
					throw new ScalarExpectedSemanticException(curNode);
				}
				break;
			case ARRAY:
				if (!isArray) {
					throw new ArrayExpectedSemanticException(curNode);
				}
				break;
			}
		}

		// Depth examples: {} and {1, 2} give 1, while {{1}, {2}} gives 1 plus the first child's
		// depth of 1, so 2.
		switch (dimState) {
		case START:
			_dimensions = 1;
			break;
		case SCALAR:
			_dimensions = 1;
			break;
		case ARRAY:
			_dimensions = 1 + ((ParseTree) getFirstChild()).getDimensions();
			break;
		}
		return setDataType(ParseTreeType.ANY_A);
	}

	@Override
	protected int getDimensions() {
		return _dimensions;
	}

	@Override
	protected void setExpectedType(ParseTreeType type) throws SemanticException {
		ParseTree curNode;
		for (curNode = (ParseTree) getFirstChild(); null != curNode; curNode = (ParseTree) curNode
				.getNextSibling()) {
			// The expected type is pushed down to every element, converted with valueOf(type,
			// false).
			curNode.setExpectedType(ParseTreeType.valueOf(type, false));
		}
	}

	@Override
	protected List<Object> getArrayValue(ParseTreeExecutionContext cxt)
			throws EvaluationException {
		List<Object> retVal = new ArrayList<Object>();
		ParseTree curNode;
		for (curNode = (ParseTree) getFirstChild(); null != curNode; curNode = (ParseTree) curNode
				.getNextSibling()) {
			// Null element values are kept as null entries, so the list length always equals the
			// element count.
			retVal.add(execAndAllowNull(curNode, cxt));
		}
		return retVal;
	}
	protected List<Object> execForAssignment(ParseTreeExecutionContext cxt)
        throws EvaluationException {
		List<Object> retVal = new ArrayList<Object>();
		ParseTree curNode;
		for (curNode = (ParseTree) getFirstChild(); null != curNode; curNode = (ParseTree) curNode
				.getNextSibling()) {
			Object curVal = null;
			// Date literals and nested array literals use their own assignment form, so nesting
			// recurses through execForAssignment; other elements evaluate as in getArrayValue.
			if (curNode instanceof LiteralDate) {
				curVal = ((LiteralDate)curNode).execForAssignment(cxt);
			}
			else if (curNode instanceof LiteralArray) {
				curVal = ((LiteralArray)curNode).execForAssignment(cxt);
			}
			else {
				curVal = execAndAllowNull(curNode, cxt);
			}
			retVal.add(curVal);
		}
		return retVal;
	}
}
