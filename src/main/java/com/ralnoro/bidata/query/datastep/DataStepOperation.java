package com.ralnoro.bidata.query.datastep;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.abstractExpression.ConstantModifiers;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * DataStepOperation represents an operation from a DataStep expression.
 */
public class DataStepOperation implements DataStepOperandInterface
{
	DataStepOperators _operator;
	/**
	 * Operands are kept in expression order. The string form and the positional comparisons below
	 * depend on that order.
	 */
	List<DataStepOperandInterface> _operandList = new ArrayList<DataStepOperandInterface>();
	
	/**
	 * Specifies the operator associated with this operation
	 * @param operator
	 */
	public DataStepOperation(final DataStepOperators operator)
	{
		_operator = operator;
	}
	
	/**
	 * Adds the supplied DataStepOperandInterface to the list of operands
	 * @param operand
	 */
	public void addOperand(final DataStepOperandInterface operand)
	{
		_operandList.add(operand);
	}
	
	/**
	 * Returns the operator associated with this operation
	 * @return DataStepOperator
	 */
	public DataStepOperators getOperator()
	{
		return _operator;
	}
	
	/**
	 * 
	 * @param dataStepOperation
	 * @param depth
	 * @param dataErrorHandler
	 * @return new DataStepOperation with operands to a given depth
	 */
	public static DataStepOperation copyWithDepth(final DataStepOperation dataStepOperation, final int depth, final DataErrorHandlerInterface dataErrorHandler)
	{
		// Ordered-list operands are cut to their first depth entries, so depth must not exceed any
		// list's size or get throws IndexOutOfBoundsException. Example: [a,b,c] with depth 2
		// becomes [a,b]. Other operands, including nested operations, are added as the same
		// objects and are not truncated.
		DataStepOperation newDataStepOperation = new DataStepOperation(dataStepOperation._operator);
		newDataStepOperation._operandList = new ArrayList<DataStepOperandInterface>();
		for(int index = 0; index < dataStepOperation._operandList.size(); index++)
		{
			DataStepOperandInterface operand = dataStepOperation._operandList.get(index);
			if(operand instanceof OrderedListDataStepOperand)
			{
				OrderedListDataStepOperand orderedListOperand = (OrderedListDataStepOperand)operand;
				List<String> stringList = orderedListOperand.getAsStringList();
				List<String> newList = new ArrayList<String>();
				for(int valueIndex = 0; valueIndex < depth; valueIndex++)
				{
					newList.add(stringList.get(valueIndex));
				}
				newDataStepOperation._operandList.add(OrderedListDataStepOperand.getInstance(newList, dataErrorHandler));
			}
			else
			{
				newDataStepOperation._operandList.add(operand);				
			}
		}
		return newDataStepOperation;
	}
	
	/**
	 * @return The depth of the operation for expand, collapse, drill, expandAll, collapseAll
	 * and allOther functions, otherwise -1.
	 */
	public int getOperationDepth()
	{
		// Returns -1 when no depth applies. For expand, collapse and drill it is the largest
		// direct ordered-list size, so lists of sizes 2 and 3 give 3. For expandAll and
		// collapseAll the second operand must exist and parse as an int, otherwise an exception is
		// thrown.
		int result = -1;
		if(_operator.equals(DataStepOperators.expand) || _operator.equals(DataStepOperators.collapse) || _operator.equals(DataStepOperators.drill))
		{
			for(DataStepOperandInterface operand : _operandList)
			{
				if(operand instanceof OrderedListDataStepOperand)
				{
					int size = ((OrderedListDataStepOperand)operand).getSize();
					if(size > result)
					{
						result = size;
					}
				}
			}
		}
		if(_operator.equals(DataStepOperators.expandAll) || _operator.equals(DataStepOperators.collapseAll))
		{
			DataStepOperandInterface dataStepOperand = _operandList.get(1);
			if(dataStepOperand instanceof GenericDataStepOperand)
			{
				String value = ((GenericDataStepOperand)dataStepOperand).getValue();
				result = Integer.parseInt(value);
			}
		}
		if(_operator.equals(DataStepOperators.allOther))
		{
			// For allOther the first operand carries the depth. An empty operand list throws
			// IndexOutOfBoundsException.
			DataStepOperandInterface dataStepOperand = _operandList.get(0);
			if(dataStepOperand instanceof GenericDataStepOperand)
			{
				String value = ((GenericDataStepOperand)dataStepOperand).getValue();
				result = Integer.parseInt(value);
			}
		}
		return result;
	}
	
	/**
	 * @return true if the operation is a member expansion type function
	 */
	public boolean isMemberExpansion()
	{
		boolean result = false;
		if((_operator != null) && (_operator.equals(DataStepOperators.expand)))
		{
			result = true;
		}
		return result;
	}
	
	/**
	 * @return true if the operation is a member collapse type function
	 */
	public boolean isMemberCollapse()
	{
		boolean result = false;
		if((_operator != null) && (_operator.equals(DataStepOperators.collapse)))
		{
			result = true;
		}
		return result;
	}
	
	/**
	 * @return true if the operation is an expandAll type function
	 */
	public boolean isExpandAll()
	{
		boolean result = false;
		if((_operator != null) && (_operator.equals(DataStepOperators.expandAll)))
		{
			result = true;
		}
		return result;
	}
	
	/**
	 * @return the operand list associated with this operation
	 */
	public List<DataStepOperandInterface> getOperandList()
	{
		return _operandList;
	}
	
	/**
	 * Checks if this operation uses a specified DataStepOperator
	 * @param dataStepOperator
	 * @return boolean
	 */
	public boolean usesOperator(final DataStepOperators dataStepOperator)
	{
		return EqualsUtil.areEquals(dataStepOperator, _operator);
	}
	
	/**
	 * Checks if this operation or any operations contained within this operation use the specified operator
	 * This method is a recursive method that digs deeper and deeper into the original operation until it finally determines whether this operational tree contains an operation using the specified operator. 
	 * @param dataStepOperator
	 * @return boolean
	 */
	public boolean recursivelyContainsOperator(final DataStepOperators dataStepOperator)
	{
		boolean result = false;
		if (usesOperator(dataStepOperator))
		{
			return true;
		}
		
		for(DataStepOperandInterface dataStepOperand : _operandList)
		{	
			if (dataStepOperand instanceof DataStepOperation)
			{
				// Generic operands cannot contain operators. The |= keeps visiting the remaining
				// operands, but a true result is never reset.
				result |= ((DataStepOperation)dataStepOperand).recursivelyContainsOperator(dataStepOperator);
			}
			else if(dataStepOperand instanceof OrderedListDataStepOperand)
			{
				result |= ((OrderedListDataStepOperand)dataStepOperand).recursivelyContainsOperator(dataStepOperator);
			}
		}
		return result;
	}
	
	/**
	 * Checks to see if this operation or any sub operations use the supplied dataStepOperator
	 * @param dataStepOperator
	 * @return List of data step operations
	 */
	public List<DataStepOperation> recursivelyObtainListOfOperationsWithOperator(final DataStepOperators dataStepOperator)
	{
		// Matches are collected in pre-order: this operation first, then each operand depth-first
		// from left to right.
		List<DataStepOperation> dataStepOperationList = new ArrayList<DataStepOperation>();
		
		if (usesOperator(dataStepOperator))
		{
			dataStepOperationList.add(this);
		}
		
		for(DataStepOperandInterface dataStepOperand : _operandList)
		{	
			if (dataStepOperand instanceof DataStepOperation)
			{
				dataStepOperationList.addAll(((DataStepOperation)dataStepOperand).recursivelyObtainListOfOperationsWithOperator(dataStepOperator));
			}
			else if(dataStepOperand instanceof OrderedListDataStepOperand)
			{
				dataStepOperationList.addAll(((OrderedListDataStepOperand)dataStepOperand).recursivelyObtainListOfOperationsWithOperator(dataStepOperator));
			}
		}
		return dataStepOperationList;
	}
	
	/**
	 * Iterates through the operand list looking for timeframe data item identifiers. The method is recursive
	 * as it will traverse into DataStepOperations held by the operand list.
	 * @return String
	 */
	@Override
	public String getTimeframeDataItemIdentifier()
	{
		// The first operand in list order with a non-null identifier wins.
		for(DataStepOperandInterface dataStepOperand : _operandList)
		{
			if(dataStepOperand.getTimeframeDataItemIdentifier() != null)
			{
				return dataStepOperand.getTimeframeDataItemIdentifier();
			}
		}
		return null;
	}
	
	/**
	 * Iterates through the operand list looking for the first data item identifier found
	 * @return String
	 */
	@Override
    public String getDataItemIdentifier()
	{
		for(DataStepOperandInterface dataStepOperand : _operandList)
		{
			if(dataStepOperand.getDataItemIdentifier() != null)
			{
				return dataStepOperand.getDataItemIdentifier();
			}
		}
		return null;
	}
	
	/**
	 * Replaces the data item identifier in every operand that has one
	 * @param newIdentifier
	 */
	@Override
	public void replaceDataItemIdentifier(final String newIdentifier)
	{
		// Unlike the getter, this replaces the identifier in every operand that has one, not only
		// the first.
		for(DataStepOperandInterface dataStepOperand : _operandList)
		{
			if(dataStepOperand.getDataItemIdentifier() != null)
			{
				dataStepOperand.replaceDataItemIdentifier(newIdentifier);
			}
		}
	}
	
	/**
	 * Writes the operation as operator(operand,operand,...)
	 */
	@Override
	public String getExpressionAsString()
	{
		// A null operator throws NullPointerException. An empty operand list still produces
		// "name()".
		StringBuilder result = new StringBuilder();
		
		result.append(_operator.toString());
		result.append('(');
		boolean separatorRequired = false;
		if (_operandList != null && _operandList.size() > 0)
		{
			for(DataStepOperandInterface operand : _operandList)
			{
				if (separatorRequired)
				{
					result.append(',');						
				}
				result.append(operand.getExpressionAsString());
				separatorRequired = true;
			}			
		}
		result.append(')');
		
		return result.toString();
	}
	
	@Override
	public String toString()
	{
		return getExpressionAsString();
	}
	
	/**
	 * Checks to see if our operand list is the same as, or a subset of, another DataStepOperation's operands
	 * @param otherDataStepOperation
	 * @return boolean 
	 */
	public boolean checkForOurOperandListEqualsOrSubsetTheirs(final DataStepOperation otherDataStepOperation)
	{
		boolean match = true;
		List<DataStepOperandInterface> ourList = getOperandList();
		List<DataStepOperandInterface> theirList = otherDataStepOperation.getOperandList();
		// The loop runs over their operand count, so ours must have at least as many operands or
		// get throws IndexOutOfBoundsException. Any extra operands of ours are ignored.
		for (int index = 0; index < theirList.size(); index++)
		{
			DataStepOperandInterface ourDataStepOperand = ourList.get(index);
			DataStepOperandInterface theirDataStepOperand = theirList.get(index);
			if (ourDataStepOperand instanceof OrderedListDataStepOperand && theirDataStepOperand instanceof OrderedListDataStepOperand)
			{
				if (!((OrderedListDataStepOperand)ourDataStepOperand).equalsOrSubsets((OrderedListDataStepOperand)theirDataStepOperand))
				{
					match = false;
				}
			}
			else
			{
				if (! ourDataStepOperand.equals(theirDataStepOperand))
				{
					match = false;
				}
			}
		}
		return match;
	}
	
	/**
	 * Finds all ordered lists within this or sub DataStepOperations of this OrderedListDataStepOperand
	 * @return List<OrderedListDataStepOperand>
	 */
	public List<OrderedListDataStepOperand> getAllOrderedLists()
	{
		List<OrderedListDataStepOperand> orderedList = new ArrayList<OrderedListDataStepOperand>();
		for (int index = 0; index < _operandList.size(); index++)
		{
			DataStepOperandInterface theirDataStepOperand = _operandList.get(index);
			if (theirDataStepOperand instanceof OrderedListDataStepOperand)
			{
				orderedList.add((OrderedListDataStepOperand)theirDataStepOperand);
			}
			if (theirDataStepOperand instanceof DataStepOperation)
			{
				List<OrderedListDataStepOperand> subList = ((DataStepOperation)theirDataStepOperand).getAllOrderedLists();
				if (subList != null)
				{
					orderedList.addAll(subList);
				}
			}
		}
		return orderedList;
	}
	
	/**
	 * @return first OrderedListDataStepOperand found as an OrderedListDataStepOperand
	 * and as a DataStepOperation is an OrderedList is found within.
	 */
	public OrderedListDataStepOperand getFirstOrderedList()
	{
		OrderedListDataStepOperand result = null;
		
		// The search stops at the first list found, depth-first. A nested operation without a list
		// returns null, so the loop moves on.
		for (int index = 0; result == null && index < _operandList.size(); index++ )
		{
			DataStepOperandInterface theirDataStepOperand = _operandList.get(index);
			
			if (theirDataStepOperand instanceof OrderedListDataStepOperand)
			{
				result = (OrderedListDataStepOperand)theirDataStepOperand;
			}
			else if (theirDataStepOperand instanceof DataStepOperation)
			{
				result = ((DataStepOperation)theirDataStepOperand).getFirstOrderedList();
            }
		}
		return result;
	}
	
	/**
	 * Checks to see if our operand list matches another DataStepOperation's operands
	 * @param otherDataStepOperation
	 * @return boolean
	 */
	public boolean checkForExactlyMatchingOperands(final DataStepOperation otherDataStepOperation)
	{
		boolean match = true;
		List<DataStepOperandInterface> ourList = getOperandList();
		List<DataStepOperandInterface> theirList = otherDataStepOperation.getOperandList();
		
		// Both lists must have the same size, and each pair must be equal position by position.
		if (ourList.size() != theirList.size())
		{
			match = false;
		}
		else
		{
			for (int index = 0; index < ourList.size(); index++)
			{
				if (! ourList.get(index).equals(theirList.get(index)))
				{
					match = false;
				}
			}
		}
		return match;
	}
	
	/**
	 * Sees if our operand list contains a constant and if so checks that the constant
	 * is not greater than the size of an ordered list in another DataStepOperation's operands
	 * @param otherDataStepOperation
	 * @return boolean
	 */
	public boolean checkForOurCollapseAllClosingTheirExpand(final DataStepOperation otherDataStepOperation)
	{
		boolean match = false;
		List<DataStepOperandInterface> ourList = getOperandList();
		
		// The second operand holds the collapse depth. The result is true only if it is a generic
		// operand whose value is at most the size of every ordered list in the other operation,
		// including nested ones. Example: collapseAll(...,2) against an expand with a 3-entry list
		// gives true, and against a 1-entry list gives false. With no lists at all the result is
		// true.
		DataStepOperandInterface ourCollapseAmountOperand = ourList.get(1);
		
		if (ourCollapseAmountOperand instanceof GenericDataStepOperand)
		{
			String value = ((GenericDataStepOperand)ourCollapseAmountOperand).getValue();
			Integer valueAsInt = Integer.parseInt(value);
			List<OrderedListDataStepOperand> getTheirOrderedList = otherDataStepOperation.getAllOrderedLists();
			match = true;
			for (OrderedListDataStepOperand orderedList : getTheirOrderedList)
			{
				if (valueAsInt > orderedList.getSize())
				{
					match = false;
				}
			}
		}
		return match;
	}
	
	/**
	 * Checks the values of ourDepth and their Depth
	 * @param otherDataStepOperation
	 * @return boolean
	 */
	public boolean checkForOurCollapseAllClosingTheirExpandAll(final DataStepOperation otherDataStepOperation)
	{
		boolean match = false;
		int ourDepth = getOperationDepth();
		int theirDepth = otherDataStepOperation.getOperationDepth();
		// Example: our collapseAll depth 2 against their expandAll depth 3 gives true, and depth 4
		// against 3 gives false.
		if (ourDepth <= theirDepth)
		{
			match = true;
		}
		return match;
	}
	
	/**
	 * Checks to see if the two DataStepOperands we are comparing refer to the same DataItem
	 * @param otherDataStepOperation
	 * @return boolean match
	 */
	public boolean dataItemsMatch(final DataStepOperation otherDataStepOperation)
	{
		String ourDataItemIdentifier = getDataItemIdentifier();
		String otherDataItemIdentifier = otherDataStepOperation.getDataItemIdentifier();
		return EqualsUtil.areEquals(ourDataItemIdentifier, otherDataItemIdentifier);
	}
	
	/**
	 * Determines if another data step operation should be "cancelled out" by this DataStepOperation.
	 * A drill for a member implies removal of the parent levels expand and collapse.
	 * A expand for a member in the parent level negates the drill.
	 * A collapse for all of the members in a level equates to a expand for the parent level.
	 * A collapseAll for all of the members in a level up to the supplied depth equates to a expand for the parent level.
	 * @param otherDataStepOperation
	 * @return boolean
	 */
	public boolean cancels(final DataStepOperation otherDataStepOperation)
	{
		boolean result = false;
		
		// Bail if the data is not relevant to the other operation.
		if((otherDataStepOperation != null) && dataItemsMatch(otherDataStepOperation))
		{
			// A drill and then expansion of the parent hierarchy negates it.
			if(this.usesOperator(DataStepOperators.drill) && otherDataStepOperation.usesOperator(DataStepOperators.expand))
			{
				// The result is inverted here: the drill cancels the expand only when our operands
				// are neither equal to nor a subset of theirs.
				return !checkForOurOperandListEqualsOrSubsetTheirs(otherDataStepOperation);
			}
			// A collapse of an exact member causes the expansion to be cancelled.
			else if(this.usesOperator(DataStepOperators.expand) && otherDataStepOperation.usesOperator(DataStepOperators.collapse))
			{
				return checkForExactlyMatchingOperands(otherDataStepOperation);
			}
			// An expansion of a member whose parent level was already expanded causes the collapse to end.
			else if(this.usesOperator(DataStepOperators.collapse) && otherDataStepOperation.usesOperator(DataStepOperators.expand))
			{
				return this.checkForOurOperandListEqualsOrSubsetTheirs(otherDataStepOperation);
			}
			// An expansion of a relationship in the first position for a level that has all members collapsed negates it.
			else if(this.usesOperator(DataStepOperators.collapseAll) && otherDataStepOperation.usesOperator(DataStepOperators.expand))
			{
				return checkForOurCollapseAllClosingTheirExpand(otherDataStepOperation);
			}
			else if(this.usesOperator(DataStepOperators.collapseAll) && otherDataStepOperation.usesOperator(DataStepOperators.expandAll))
			{
				return checkForOurCollapseAllClosingTheirExpandAll(otherDataStepOperation);
			}
		}
		
		// Any operator pairing not handled above, or a different data item, never cancels.
		return result;
	}
	
	/**
	 * Tests that the operator and the operand list of the objects are the same
	 * @param potentialDataStepOperation
	 */
    @Override
    public boolean equals(final Object potentialDataStepOperation)
    {
	    if (this == potentialDataStepOperation)
	    {
            return true;
	    }
	    if (!(potentialDataStepOperation instanceof DataStepOperation))
	    {
            return false;
	    }
		DataStepOperation dataStepOperation  = (DataStepOperation) potentialDataStepOperation;
		// Operands are compared in order, so the same operands in a different order are not equal.
		return EqualsUtil.areEquals(_operator, dataStepOperation._operator) &&
			   EqualsUtil.areEquals(_operandList, dataStepOperation._operandList);
    }
    
    /**
     * Calculates a hashcode for the DataStepOperation
     * @return int
     */
    @Override
    public int hashCode() {
    	// The hash is built from the same two fields that equals compares. Adding operands changes
    	// it, so an operation must not be changed while it is held in a hashed collection.
    	int result = 0;
    	if (_operator != null)
    	{
    		result += _operator.hashCode();
    	}
    	if (_operandList != null)
    	{
    		result += _operandList.hashCode();
    	}
        return result;
    }

    /**
     * This is not relevant to this expression, nothing to do.
     */
	@Override
	public void cleanExpressionForConstantModifiers(final ConstantModifiers constantModifiers)
	{
		
	}

	/**
	 * This is not relevant to this expression, hardcode to false.
	 */
	@Override
	public boolean isOnlyConstants()
	{
		return false;
	}		
}
