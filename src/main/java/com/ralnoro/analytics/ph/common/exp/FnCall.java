/*
 * A proxy node for a function call: at construction it picks a builtin implementation for the
 * token if one exists, otherwise a user-defined one, and then forwards typing and every evaluation
 * request to that delegate. computeNodeType is where the delegate receives this node's argument
 * children, sibling link and text, so it sees the call's arguments only after type computation has
 * run.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.WriteOperationsInvalidSemanticException;

import java.util.Calendar;
import java.util.List;

/**
 * This is a proxy for a function call.
 *
 * The actual implementation of this node is a FunctionCallBuiltin if one exists
 * for the token; otherwise it is a FunctionCallUserDefined.
 */
public class FnCall extends ParseTree
{
	private static final long serialVersionUID = 1L;
	/**
	 * Delegate that does the real typing and evaluation; it is assigned only in the constructor.
	 */
	private FunctionCall _fnNode;

	public FnCall (Token tok)
	{
		super(tok);
		_fnNode = FunctionCallBuiltin.constructSelf(tok);
		// A null from the builtin factory means no builtin matches the token, so a user-defined
		// call is built instead.
		if (null == _fnNode)
		{
			_fnNode = FunctionCallUserDefined.constructSelf(tok);
		}
		
		// Both this node and the implementing node take the function call token type.
		_fnNode.setType(116);
		// Both nodes get the same token type so the delegate is treated as a function call like
		// this node.
		setType(116);
	}
	
	public FunctionCall getFunctionCall ()
	{
		return _fnNode;
	}

	@Override
	protected ParseTreeType computeNodeType (ParseTreeCompileContext cxt) throws SemanticException
	{
		// The delegate is not linked into the tree, so it borrows this node's first child, next
		// sibling and name text before computing its type.
		_fnNode.setFirstChild(this.getFirstChild());
		_fnNode.setNextSibling(this.getNextSibling());
		_fnNode.setText(this.getText());
		
		ParseTreeType type = _fnNode.computeNodeType(cxt);
		
		// Even when typing succeeds, a function whose signature is not read-only is rejected when
		// the compile context marks write operations as invalid.
		if (cxt.getWriteOperationsOption() == ParseTreeCompileContext.WriteOperations.INVALID && !_fnNode._fnSig.getReadOnly())
		{
			/**
			 * Functions that are not read-only are not allowed where write operations are invalid.
			 */
			throw new WriteOperationsInvalidSemanticException(this);
		}
		
		// The delegate's computed type is recorded on this node as well, so callers that query
		// this node see the function's result type.
		setDataType(type);
		return type;
	}

	@Override
	public void setExpectedType (ParseTreeType type) throws SemanticException
	{
		super.setExpectedType(type);
		// The expected type goes to both nodes because the delegate, which does the evaluation,
		// must see the same constraint as this node.
		_fnNode.setExpectedType(type);
	}

	@Override
	public Object execSelf (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		// This and every getter below simply forward to the delegate, so this node holds no
		// evaluation logic of its own.
		return _fnNode.execSelf(cxt);
	}

	@Override
	protected long getLongValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		return _fnNode.getLongValue(cxt);
	}

	@Override
	protected double getDoubleValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		return _fnNode.getDoubleValue(cxt);
	}

	@Override
	protected String getStringValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		return _fnNode.getStringValue(cxt);
	}

	@Override
	protected boolean getBooleanValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		return _fnNode.getBooleanValue(cxt);
	}

	@Override
	protected Calendar getDateValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		return _fnNode.getDateValue(cxt);
	}

	@Override
	protected TimeValue getTimeValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		return _fnNode.getTimeValue(cxt);
	}

	@Override
	protected void getVoidValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		_fnNode.getVoidValue(cxt);
	}

	@Override
	protected RTDMTable getTableValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		return _fnNode.getTableValue(cxt);
	}
	
	@Override
	protected List<Object> getArrayValue (ParseTreeExecutionContext cxt) throws EvaluationException
	{
		return _fnNode.getArrayValue(cxt);
	}
}
