package com.ralnoro.bidata.query.filter.expression.function;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.abstractExpression.GenericOperand;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.abstractExpression.OrderedListOperand;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list operand object for expression that require
 * an ordered list of items to be provided
 *
 */
public class OrderedListFilterOperand extends OrderedListOperand implements FilterOperandInterface
{
    // Child ordered list operand, set through setChildOrderedListFilterOperand()
    private OrderedListFilterOperand _childOrderedListFilterOperand = null;

    /**
     * Empty constructor
     */
    public OrderedListFilterOperand() {
        super();
    }

    /*(non-Javadoc)
     * @see com.ralnoro.bidata.query.abstractExpression.OrderedListOperand#makeCopy()
     */
    @Override
    public OrderedListFilterOperand makeCopy()
    {
        // Goes through the copy constructor, so the copy is filled by makeCopy(listOperand, this)
        // and comes back as this subclass, not the parent type.
        OrderedListFilterOperand copy = new OrderedListFilterOperand(this);
        return copy;
    }

    /**
     * Constructor that takes a parent and creates a new object with the same values
     *
     * @param listOperand -  operand to copy values from
     */
    public OrderedListFilterOperand(OrderedListOperand listOperand)
    {
        makeCopy(listOperand, this);
    }

    @Override
    public GenericOperand makeCopy(GenericOperand sourceOperand)
    {
        // Builds a GenericFilterOperand rather than a plain GenericOperand. The loops below only
        // reach items that are GenericFilterOperand instances, so an item of any other type would
        // be skipped silently.
        GenericFilterOperand copy = new GenericFilterOperand(sourceOperand);
        return copy;
    }
    /**
     * Sets the child ordered list filter operand.
     * @param childOrederedListFilterOperand
     */
    public void setChildOrderedListFilterOperand(OrderedListFilterOperand childOrederedListFilterOperand)
    {
        // Stores the reference as given, without copying it; passing null clears the child.
        _childOrderedListFilterOperand = childOrederedListFilterOperand;
    }

    /**
     * By its nature, an ordered list operand does not have a where clause because
     * an ordered list can contain multiple items.  Must call constructWhereClause() on
     * the generic values within the _genericOperandList.
     *
     * This function will throw an UnsupportedOperationException if called
     *
     * @param lasrColumnSet - list of columns on input Lasr table
     * @param errorHandler - handler for errors encountered during execution
     */
    @Override
    public String constructWhereClause(LasrColumnSet lasrColumnSet, DataErrorHandlerInterface errorHandler)
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * By its nature, an ordered list operand does not have a where clause because
     * an ordered list can contain multiple items.  Must call constructWhereClause() on
     * the generic values within the _genericOperandList.
     *
     * This function will throw an UnsupportedOperationException if called
     *
     * @param lasrColumnSet - list of columns on input Lasr table
     * @param errorHandler - handler for errors encountered during execution
     * @param isNumeric - whether the values are numeric
     */
    @Override
    public String constructWhereClause(LasrColumnSet lasrColumnSet, DataErrorHandlerInterface errorHandler, boolean isNumeric)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns an empty list; an ordered list operand has no comparison values of its own
     *
     * @param operator - operator
     * @param dataItemIdentifier - identifier of the data item
     * @return empty list
     */
    @Override
    public List<String> getComparisonValueList(FilterOperators operator, String dataItemIdentifier)
    {
        // A new list is returned on every call, so a caller that adds to it does not change what
        // later calls return.
        List<String> returnList = new ArrayList<String>();
        return returnList;
    }

    /**
     * There is no data Item in this expression type, so
     * nothing happens
     */
    @Override
    public void cleanExpressionForMissing(LasrColumnSet lasrColumnSet,DataErrorHandlerInterface errorHandler)
    {
        return;
    }

    /**
     * The list holds no constants of its own, so the case and trailing-blank settings are passed
     * on to each filter item.
     */
    @Override
    public void cleanExpressionForConstantModifiers(boolean ignoreCase, boolean ignoreTrailingBlanks)
    {
        // A null or empty list is a no-op here and in the two methods below.
        if (_genericOperandList != null && _genericOperandList.size() > 0) {
            for (OperandInterface currNode : _genericOperandList) {
                if (currNode instanceof GenericFilterOperand) {
                    GenericFilterOperand currFilterNode = (GenericFilterOperand)currNode;
                    currFilterNode.cleanExpressionForConstantModifiers(ignoreCase, ignoreTrailingBlanks);
                }
            }
        }
    }

    /**
     * Passes the identifier to every filter item; each item decides whether it matches.
     */
    @Override
    public void markDataItemAsUnbinned(String dataItemIdentifier)
    {
        if (_genericOperandList != null && _genericOperandList.size() > 0) {
            for (OperandInterface currNode : _genericOperandList) {
                if (currNode instanceof GenericFilterOperand) {
                    GenericFilterOperand currDIConvertUnbinnedNode = (GenericFilterOperand)currNode;
                    currDIConvertUnbinnedNode.markDataItemAsUnbinned(dataItemIdentifier);
                }
            }
        }
    }

    /**
     * The null cleanup is done item by item, the same way as the constant modifiers.
     */
    @Override
    public void cleanExpressionForNull()
    {
        if (_genericOperandList != null && _genericOperandList.size() > 0) {
            for (OperandInterface currNode : _genericOperandList) {
                if (currNode instanceof GenericFilterOperand) {
                    GenericFilterOperand currFilterNode = (GenericFilterOperand)currNode;                   
                    currFilterNode.cleanExpressionForNull();
                }
            }
        }        
    }
}
