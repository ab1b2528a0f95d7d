package com.ralnoro.bidata.query.datastep;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The DataSteps of a query: the ordered list of operations (totals, expands, collapses, drills,
 * sorting and the query builder's flags) that change how the query is built and its result
 * shaped. The operations are kept in the order they were given; the cancelling and duplicate
 * operations are removed by the query properties, not here.
 */
public class DataSteps
{
    private List<DataStepOperation> _dataStepOperationList = new ArrayList<DataStepOperation>();

    public DataSteps()
    {
    }

    /**
     * A copy of the other steps' list (the operations themselves are shared).
     */
    public DataSteps(DataSteps dataSteps)
    {
        if (dataSteps != null)
            _dataStepOperationList.addAll(dataSteps._dataStepOperationList);
    }

    /**
     * Steps holding the operations of the list, in its order.
     */
    public DataSteps(List<DataStepOperation> dataStepOperationList)
    {
        addAll(dataStepOperationList);
    }

    /**
     * Steps parsed from their expressions, such as expandAll({Product},2); an expression that does
     * not parse is reported to the error handler and left out.
     */
    public DataSteps(List<String> dataStepStringList, DataErrorHandlerInterface dataErrorHandler)
    {
        if (dataStepStringList != null)
        {
            for (String dataStepString : dataStepStringList)
            {
                DataStepOperation dataStepOperation = DataStepExpressionParser.parse(dataStepString, dataErrorHandler);
                if (dataStepOperation != null)
                    _dataStepOperationList.add(dataStepOperation);
            }
        }
    }

    /**
     * Adds the operation at the end of the steps.
     */
    public void addDataStep(DataStepOperation dataStepOperation)
    {
        if (dataStepOperation != null)
            _dataStepOperationList.add(dataStepOperation);
    }

    /**
     * Parses the expression, such as collapseAll({Product},2), and adds the operation at the end
     * of the steps; an expression that does not parse is reported to the error handler and left out.
     */
    public void addDataStep(String dataStepExpression, DataErrorHandlerInterface dataErrorHandler)
    {
        addDataStep(DataStepExpressionParser.parse(dataStepExpression, dataErrorHandler));
    }

    /**
     * The same as addDataStep.
     */
    public void add(DataStepOperation dataStepOperation)
    {
        addDataStep(dataStepOperation);
    }

    /**
     * Adds the operations at the end of the steps, in their order.
     */
    public void addDataStepList(List<DataStepOperation> dataStepOperationList)
    {
        addAll(dataStepOperationList);
    }

    public void addAll(List<DataStepOperation> dataStepOperationList)
    {
        if (dataStepOperationList != null)
        {
            for (DataStepOperation dataStepOperation : dataStepOperationList)
                addDataStep(dataStepOperation);
        }
    }

    /**
     * Adds the operations of the other steps at the end of these, in their order; null is ignored.
     */
    public void addAll(DataSteps dataSteps)
    {
        if (dataSteps != null)
            addAll(dataSteps._dataStepOperationList);
    }

    /**
     * Adds the operation before all others.
     */
    public void prependDataStep(DataStepOperation dataStepOperation)
    {
        if (dataStepOperation != null)
            _dataStepOperationList.add(0, dataStepOperation);
    }

    public void clear()
    {
        _dataStepOperationList.clear();
    }

    /**
     * Removes the operations that use the operator.
     */
    public void clearOperator(DataStepOperators dataStepOperator)
    {
        List<DataStepOperation> kept = new ArrayList<DataStepOperation>();
        for (DataStepOperation dataStepOperation : _dataStepOperationList)
        {
            if (!dataStepOperation.usesOperator(dataStepOperator))
                kept.add(dataStepOperation);
        }
        _dataStepOperationList = kept;
    }

    /**
     * Keeps only the operations that use the operator.
     */
    public void clearEverythingButOperator(DataStepOperators dataStepOperator)
    {
        List<DataStepOperation> kept = new ArrayList<DataStepOperation>();
        for (DataStepOperation dataStepOperation : _dataStepOperationList)
        {
            if (dataStepOperation.usesOperator(dataStepOperator))
                kept.add(dataStepOperation);
        }
        _dataStepOperationList = kept;
    }

    /**
     * The steps' own list: changes made through it change the steps.
     */
    public List<DataStepOperation> getDataStepOperationList()
    {
        return _dataStepOperationList;
    }

    public boolean areDataStepsDefined()
    {
        return !_dataStepOperationList.isEmpty();
    }

    /**
     * Whether an operation, or an operation nested in one, uses the operator.
     */
    public boolean isOperatorUsed(DataStepOperators dataStepOperator)
    {
        for (DataStepOperation dataStepOperation : _dataStepOperationList)
        {
            if (dataStepOperation.recursivelyContainsOperator(dataStepOperator))
                return true;
        }
        return false;
    }

    /**
     * Whether the query builder is to work out the hierarchy itself (autoHierarchy).
     */
    public boolean autoConstructHierarchy()
    {
        return isOperatorUsed(DataStepOperators.autoHierarchy);
    }

    /**
     * The operations that refer to the data item.
     */
    public List<DataStepOperation> getListOfOperationsMatchingDataItemIdentifier(String dataItemIdentifier)
    {
        List<DataStepOperation> result = new ArrayList<DataStepOperation>();
        for (DataStepOperation dataStepOperation : _dataStepOperationList)
        {
            if (EqualsUtil.areEquals(dataStepOperation.getDataItemIdentifier(), dataItemIdentifier))
                result.add(dataStepOperation);
        }
        return result;
    }

    /**
     * The operations that use the operator and refer to the data item.
     */
    public List<DataStepOperation> getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators dataStepOperator,
                                                                                String dataItemIdentifier)
    {
        List<DataStepOperation> result = new ArrayList<DataStepOperation>();
        for (DataStepOperation dataStepOperation : getListOfOperationsMatchingDataItemIdentifier(dataItemIdentifier))
        {
            if (dataStepOperation.usesOperator(dataStepOperator))
                result.add(dataStepOperation);
        }
        return result;
    }

    /**
     * New steps holding the operations that refer to the data item.
     */
    public DataSteps getDataStepsUsingIdentifier(String dataItemIdentifier)
    {
        return new DataSteps(getListOfOperationsMatchingDataItemIdentifier(dataItemIdentifier));
    }

    /**
     * The operations that use the operator, in their order.
     */
    public List<DataStepOperation> getListOfOperationsMatchingOperator(DataStepOperators dataStepOperator)
    {
        List<DataStepOperation> result = new ArrayList<DataStepOperation>();
        for (DataStepOperation dataStepOperation : _dataStepOperationList)
        {
            if (dataStepOperation.usesOperator(dataStepOperator))
                result.add(dataStepOperation);
        }
        return result;
    }

    /**
     * The same as getListOfOperationsMatchingOperator.
     */
    public List<DataStepOperation> getListOfDataStepOperationsWithOperator(DataStepOperators dataStepOperator)
    {
        return getListOfOperationsMatchingOperator(dataStepOperator);
    }

    /**
     * The operations that use one of the operators, in their order.
     */
    public List<DataStepOperation> getListOfDataStepOperationsWithOperatorInList(List<DataStepOperators> dataStepOperatorList)
    {
        List<DataStepOperation> result = new ArrayList<DataStepOperation>();
        for (DataStepOperation dataStepOperation : _dataStepOperationList)
        {
            for (DataStepOperators dataStepOperator : dataStepOperatorList)
            {
                if (dataStepOperation.usesOperator(dataStepOperator))
                {
                    result.add(dataStepOperation);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The operations with the operator that refer to the data item at the depth.
     */
    public List<DataStepOperation> getListOfDataStepOperationsWithOperatorAndIdentifierUsedAtDepth(DataStepOperators dataStepOperator,
                                                                                                 String dataItemIdentifier, int depth)
    {
        List<DataStepOperation> result = new ArrayList<DataStepOperation>();
        for (DataStepOperation dataStepOperation : getListOfOperationsMatchingOperatorAndDataItem(dataStepOperator, dataItemIdentifier))
        {
            if (dataStepOperation.getOperationDepth() == depth)
                result.add(dataStepOperation);
        }
        return result;
    }

    /**
     * The drill operations, in their order.
     */
    public List<DataStepOperation> getDrillOperations()
    {
        List<DataStepOperation> result = new ArrayList<DataStepOperation>();
        for (DataStepOperation dataStepOperation : _dataStepOperationList)
        {
            if (dataStepOperation.usesOperator(DataStepOperators.drill))
                result.add(dataStepOperation);
        }
        return result;
    }

    public boolean isOperatorAndIdentifierUsed(DataStepOperators dataStepOperator, String dataItemIdentifier)
    {
        return !getListOfOperationsMatchingOperatorAndDataItem(dataStepOperator, dataItemIdentifier).isEmpty();
    }

    /**
     * Whether an operation with the operator refers to the data item at the depth.
     */
    public boolean isOperatorAndIdentifierUsedAtDepth(DataStepOperators dataStepOperator, String dataItemIdentifier, int depth)
    {
        for (DataStepOperation dataStepOperation : getListOfOperationsMatchingOperatorAndDataItem(dataStepOperator, dataItemIdentifier))
        {
            if (dataStepOperation.getOperationDepth() == depth)
                return true;
        }
        return false;
    }

    /**
     * The depth of the deepest drill of the data item (the number of members on its path), 0 when
     * it is not drilled.
     */
    public int getDrillDepth(String dataItemIdentifier)
    {
        int result = 0;
        for (DataStepOperation dataStepOperation : getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators.drill, dataItemIdentifier))
        {
            result = Math.max(result, dataStepOperation.getOperationDepth());
        }
        return result;
    }

    /**
     * The depth of the deepest expand or expandAll of the data item, 0 when it is not expanded.
     */
    public int getExpandDepth(String dataItemIdentifier)
    {
        int result = 0;
        for (DataStepOperation dataStepOperation : getListOfOperationsMatchingDataItemIdentifier(dataItemIdentifier))
        {
            if (dataStepOperation.usesOperator(DataStepOperators.expand) || dataStepOperation.usesOperator(DataStepOperators.expandAll))
                result = Math.max(result, dataStepOperation.getOperationDepth());
        }
        return result;
    }

    /**
     * The member expands of the data item, without those that an expandAll of the data item at the
     * depth already holds (an expand no deeper than the expandAll's depth).
     */
    public List<DataStepOperation> gatherExpandsRemovingExpandsUsedInExpandAllAtOurDepth(String dataItemIdentifier, int depth)
    {
        return gatherExpandsNotHeldByExpandAll(dataItemIdentifier, depth, depth);
    }

    /**
     * The member expands of the data item, without those that an expandAll of the data item at the
     * depth or one level lower (depth + 1) already holds.
     */
    public List<DataStepOperation> gatherExpandsRemovingExpandsUsedInExpandAllAtOurDepthOrOneLower(String dataItemIdentifier, int depth)
    {
        return gatherExpandsNotHeldByExpandAll(dataItemIdentifier, depth, depth + 1);
    }

    private List<DataStepOperation> gatherExpandsNotHeldByExpandAll(String dataItemIdentifier, int fromDepth, int toDepth)
    {
        int expandAllDepth = -1;
        for (DataStepOperation expandAll : getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators.expandAll, dataItemIdentifier))
        {
            int depth = expandAll.getOperationDepth();
            if (depth >= fromDepth && depth <= toDepth && depth > expandAllDepth)
                expandAllDepth = depth;
        }
        List<DataStepOperation> result = new ArrayList<DataStepOperation>();
        for (DataStepOperation dataStepOperation : getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators.expand, dataItemIdentifier))
        {
            if (dataStepOperation.getOperationDepth() > expandAllDepth)
                result.add(dataStepOperation);
        }
        return result;
    }

    @Override
    public String toString()
    {
        return _dataStepOperationList.toString();
    }
}
