/*
 * Models one node of an expression tree: an operator applied to an ordered list of operands, where
 * an operand may itself be an AbstractOperation. Operands are appended with addOperand and read
 * back in that order by getOperand and getExpressionAsString. The two reference-collecting methods
 * walk the tree depth-first and return data item identifiers without duplicates, in first-seen
 * order. Each search and replace method pairs a contains test with a get or replace call, so the
 * node found or overwritten is the first match: the current node is checked before its children,
 * and children are checked in operand order.
 */
package com.ralnoro.bidata.query.abstractExpression;

import com.ralnoro.bidata.query.calculation.ReferencedDataItem;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The AbstractOperation class is the abstract base to describe Operations, that is the use of an operator on one or
 * more operands.  Tracking data items referenced is the major feature.
 */
public abstract class AbstractOperation implements OperationInterface
{
	protected OperatorInterface _operator;
	/**
	 * Insertion order is significant, because getOperand indexes and the rendered expression
	 * string both follow it.
	 */
	protected List<OperandInterface> _operandList;
	public AbstractOperation( OperatorInterface operator ) 
	{
		_operandList = new ArrayList<OperandInterface>();
		_operator = operator;
	}
	
	public OperatorInterface getOperator() { return _operator; }
	
	public List<String> recursiveGetReferencedDataItemIdentifiers()
	{

		// The set gives a quick duplicate test while the list keeps first-seen order; e.g.
		// operands x, op(y, x), y yield [x, y].
		Set<String> referencedDataItemIdentifierSet = new HashSet<String>();
		List<String> referencedDataItemIdentifierList = new ArrayList<String>();
		
		for ( OperandInterface operand : _operandList )
		{
			if ( operand instanceof GenericOperand )
			{
				GenericOperand genericOperand = (GenericOperand) operand;
				if ( genericOperand.isDataItem() )
				{
					String dataItemIdentifier = genericOperand.getDataItemIdentifier();
					if ( !referencedDataItemIdentifierSet.contains( dataItemIdentifier ) )
					{
						referencedDataItemIdentifierList.add( dataItemIdentifier );
						referencedDataItemIdentifierSet.add( dataItemIdentifier );
					}
				}
			}
			
			// Identifiers from a nested operation are merged at that operand's position, so a
			// deeper reference can come before a later direct operand.
			if ( operand instanceof AbstractOperation )
			{
				AbstractOperation operation = (AbstractOperation) operand;
				List<String> operationReferencedIdentifierList = operation.recursiveGetReferencedDataItemIdentifiers();
				
				for ( String operationIdentifier : operationReferencedIdentifierList )
				{
					if ( !referencedDataItemIdentifierSet.contains( operationIdentifier ) )
					{
						referencedDataItemIdentifierList.add( operationIdentifier );
						referencedDataItemIdentifierSet.add( operationIdentifier );
					}
				}
			}
		}
		
		return referencedDataItemIdentifierList;
	}
	
	public List<ReferencedDataItem> getReferencedDataItemIdentifiers( boolean inAggregatedOperation )
	{
		Set<ReferencedDataItem> referencedDataItemIdentifierSet = new HashSet<ReferencedDataItem>();
		List<ReferencedDataItem> referencedDataItemIdentifierList = new ArrayList<ReferencedDataItem>();
		
		// Once true, the flag is passed down to every nested call and never cleared; e.g. in sum(a
		// + b) both a and b are flagged as aggregated even though the inner operation is not
		// itself aggregated.
		inAggregatedOperation |= this.areWeAnAggregatedOperation();
		for ( OperandInterface operand : _operandList )
		{
			if ( operand instanceof GenericOperand )
			{
				GenericOperand genericOperand = (GenericOperand) operand;
				if ( genericOperand.isDataItem() )
				{
					String dataItemIdentifier = genericOperand.getDataItemIdentifier();
					boolean explicitlyBinned = genericOperand.getExplicitlyUseBinnedForm();
					ReferencedDataItem referencedDataItemIdentifier = new ReferencedDataItem( dataItemIdentifier, inAggregatedOperation, explicitlyBinned );
					// What counts as a duplicate here depends on ReferencedDataItem's equals and
					// hashCode, since both the set and this test use them.
					if ( !referencedDataItemIdentifierSet.contains( referencedDataItemIdentifier ) )
					{
						referencedDataItemIdentifierList.add( referencedDataItemIdentifier );
						referencedDataItemIdentifierSet.add( referencedDataItemIdentifier );
					}
				}
			}
			
			if ( operand instanceof AbstractOperation )
			{
				AbstractOperation operation = (AbstractOperation) operand;
				List<ReferencedDataItem> operationReferencedIdentifierList = operation.getReferencedDataItemIdentifiers( inAggregatedOperation );
				
				for ( ReferencedDataItem operationIdentifier : operationReferencedIdentifierList )
				{
					if ( !referencedDataItemIdentifierSet.contains( operationIdentifier ) )
					{
						referencedDataItemIdentifierList.add( operationIdentifier );
						referencedDataItemIdentifierSet.add( operationIdentifier );
					}
				}
			}
		}
		
		return referencedDataItemIdentifierList;
	}

	
	/**
	 * Returns true if this is an aggregated operation (ie sum, mean, count) - used in 
	 * getReferencedDataItemIdentifiers to determine if raw data item was really used or not.
	 */
	public boolean areWeAnAggregatedOperation() { return false; }
	
	/**
	 * The operand is appended, so its index equals the number of operands added before it.
	 */
	public void addOperand( OperandInterface operand ) 
	{
		_operandList.add( operand );
	}
	
    public String getExpressionAsString()
    {
		StringBuilder result = new StringBuilder();
		
		// Output has the form operator(operand,operand); e.g. operator "+" with operands a and b
		// renders as "+(a,b)", and with no operands as "+()".
		result.append( _operator.toString() );
		result.append( '(' );
		
		boolean separatorRequired = false;
		if ( _operandList != null && _operandList.size() > 0 ) 
		{
			for ( OperandInterface operand : _operandList ) 
			{
				// A comma goes before every operand except the first.
				if ( separatorRequired ) result.append( ',' );
				result.append( operand.getExpressionAsString() );
				separatorRequired = true;
			}
		}
		
		result.append( ')' );
		
		return result.toString();
    }
    
    public String toString()
    {
    	return this.getExpressionAsString();
    }
    
    /**
     * Returns true if the named operator is used immediately by this operation
     */
	public boolean usesOperator( OperatorInterface operator )
	{
		return EqualsUtil.areEquals( operator, _operator );
	}

	/**
	 * Only the direct operands are examined; operands of nested operations are not.
	 */
	public boolean hasOperand( OperandInterface testOperand )
	{
		for ( OperandInterface operandOfOperator : _operandList )
			if ( EqualsUtil.areEquals( operandOfOperator, testOperand ) )
				return true;
		
		return false;
	}
	
	public boolean containsOperatorWithOperandRecursively( OperatorInterface testOperator, OperandInterface testOperand )
	{
		
		// The operator and the operand must both be found on the same node for it to match.
		if ( this.usesOperator( testOperator ) && this.hasOperand( testOperand ) )
			return true;
		
		boolean recursedResults = false;
		for ( OperandInterface operandOfOperator : _operandList )
		{
			if ( operandOfOperator instanceof AbstractOperation )
			{	
				AbstractOperation operation = (AbstractOperation) operandOfOperator;
			
				recursedResults |= operation.containsOperatorWithOperandRecursively( testOperator, testOperand );
				// The method returns at the first nested match, so later operands are not visited.
				if ( recursedResults ) return true;
			}
		}

		return recursedResults;
	}
	
	public AbstractOperation getFirstOperationUsingOperatorWithOperandRecursively( OperatorInterface operator, OperandInterface testOperand )
	{
		if ( this.usesOperator( operator ) && this.hasOperand( testOperand ) ) 
			return this;
		
		for ( OperandInterface operand : _operandList )
		{
			if ( operand instanceof AbstractOperation )
			{
				AbstractOperation operation = (AbstractOperation)operand;
				// The contains test picks the first child subtree holding a match, and descending
				// into it then returns that match; when no child matches, the result is null.
				boolean recursedResults = operation.containsOperatorWithOperandRecursively( operator, testOperand );
				if ( recursedResults )
					return operation.getFirstOperationUsingOperatorWithOperandRecursively( operator, testOperand );
			}
		}
		
		return null;
	}
	
	public void replaceFirstOperationUsingOperatorWithOperandRecursively( OperatorInterface operator, OperandInterface testOperand, AbstractOperation operation )
	{
		boolean alreadyReplaced = false;
		// The matching node is overwritten in place rather than swapped out, so parents keep their
		// reference to it. The new operand list holds the same operand objects as the replacement,
		// not copies of them.
		if ( this.usesOperator( operator ) && this.hasOperand( testOperand ) ) 
		{
			_operator = operation._operator;
			_operandList.clear();
			for( OperandInterface op : operation._operandList ) _operandList.add( op );
			alreadyReplaced = true;
		}
	
		// After a replacement, alreadyReplaced suppresses every further descent, so at most one
		// node in the whole tree is changed.
		for ( OperandInterface operand : _operandList )
		{
			if ( !alreadyReplaced && operand instanceof AbstractOperation )
			{
				AbstractOperation abstractOperation = (AbstractOperation)operand;
				boolean recursedResults = abstractOperation.containsOperatorWithOperandRecursively( operator, testOperand );
				if ( recursedResults && ! alreadyReplaced )
				{
					abstractOperation.replaceFirstOperationUsingOperatorWithOperandRecursively( operator, testOperand, operation );
					alreadyReplaced = true;
				}
			}
		}
	}
	
	public boolean containsOperatorRecursively( OperatorInterface operator )
	{
		// Here only the operator is matched; operands are ignored.
		if ( this.usesOperator( operator ) )
		{
			return true;
		}
		
		boolean recursedResults = false;
		for ( OperandInterface operand : _operandList )
		{
			if ( operand instanceof AbstractOperation )
			{	
				AbstractOperation operation  = (AbstractOperation)operand;
			
				recursedResults |= operation.containsOperatorRecursively( operator );
				if ( recursedResults ) return true;
			}
		}

		return recursedResults;
	}
	
	public AbstractOperation getFirstOperationUsingOperatorRecursively( OperatorInterface operator )
	{
		if ( this.usesOperator( operator ) ) 
			return this;
		
		for ( OperandInterface operand : _operandList )
		{
			if ( operand instanceof AbstractOperation )
			{
				AbstractOperation operation = (AbstractOperation)operand;
				// Same strategy as the operand-aware search: the first child subtree that contains
				// the operator is descended, in operand order.
				boolean recursedResults = operation.containsOperatorRecursively( operator );
				if ( recursedResults )
					return operation.getFirstOperationUsingOperatorRecursively( operator );
			}
		}
		
		return null;
	}
	
	public void replaceFirstOperationUsingOperatorRecursively( OperatorInterface operator, AbstractOperation operation )
	{
		boolean alreadyReplaced = false;
		// Every operation using this operator matches, so a match at this node takes precedence
		// over any match in a nested operation.
		if ( this.usesOperator( operator ) ) 
		{
			_operator = operation._operator;
			_operandList.clear();
			for( OperandInterface op : operation._operandList ) _operandList.add( op );
			alreadyReplaced = true;
		}
	
		for ( OperandInterface operand : _operandList )
		{
			if ( ! alreadyReplaced && operand instanceof AbstractOperation )
			{
				AbstractOperation abstractOperation = (AbstractOperation)operand;
				boolean recursedResults = abstractOperation.containsOperatorRecursively( operator );
				if ( recursedResults && ! alreadyReplaced )
				{
					abstractOperation.replaceFirstOperationUsingOperatorRecursively( operator, operation );
					alreadyReplaced = true;
				}
			}
		}
	}
	
	/**
	 * True if the expression has no data items, just operators and constants.  Useful to test for potential folding.
	 */
	public boolean isOnlyConstants()
	{
		boolean result = true;
		
		// A node with no operands is not counted as constant-only; e.g. f() gives false, while
		// +(1,2) gives true when both constants report true.
		if ( _operandList.size() == 0 ) result = false;
		
		// Every operand is checked, including nested operations through their own isOnlyConstants,
		// and a single false makes the whole result false.
		for ( OperandInterface operand : _operandList ) result &= operand.isOnlyConstants();
		
		return result;
	}

	/**
	 * Return operand number i (first is 0)
	 * @param i index of the operand
	 * @return Member of _operandList where i=0 is the first operand.
	 */
	public OperandInterface getOperand(int i) {
		OperandInterface result = null;
		if ( _operandList != null )
		{
			// A negative or out-of-range index returns null instead of throwing.
			if ( i >= 0 && i < _operandList.size() )
			{
				result = _operandList.get( i );
			}
		}
		
		return result;
	}
}
