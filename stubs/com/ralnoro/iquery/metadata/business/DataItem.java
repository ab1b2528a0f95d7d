// Stand-in for the platform query engine's data item of an information map (com.ralnoro.iquery.metadata.business.DataItem):
// the members its callers use. 020_ralnoro holds the engine's own copy, which is not built: its web needs engine types
// that no part holds (business items, steps, levels, lookups); this stand-in is built until it is.
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.PropertyChangeListenee;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.serverprop.Function;

import java.util.List;

public interface DataItem extends ModelItemWithIdentity, PropertyChangeListenee, com.ralnoro.iquery.metadata.expr.ExpressionInterface, BusinessItem {
    public static final String EVENT_DATA_ITEM_SUPPORTED_ACTIONS_CHANGED = "The data item's supported actions changed.";
    public static final String EVENT_DATA_ITEM_EXPRESSION_CHANGED = "The data item's expression changed.";
    public static final String EVENT_DATA_ITEM_FORMAT_CHANGED = "The data item's format changed.";
    public static final String EVENT_DATA_ITEM_SORT_DIRECTION_CHANGED = "The data item's sort direction changed.";
    public static final String EVENT_DATA_ITEM_STEPS_CHANGED = "The data item's steps changed.";
    public static final String EVENT_DATA_ITEM_USAGE_CHANGED = "The data item's usage changed.";
    public static final String EVENT_DATA_ITEM_AGGREGATION_TYPE_CHANGED = "The data item's aggregation type changed.";
    public static final String EVENT_RESULT_SET_ID_CHANGED = "The data item's resultset ID has changed.";
    /** Whether the item is a measure, a hierarchy or plain data. */
    public StructureOfDataItem getStructure();
    /** The item's expression (the risk client reads its text). */
    public ExpressionInterface getExpression();
    public void setExpression(ExpressionInterface expression) throws MetadataException;
    /** The engine's type of the item's value (that of its expression). */
    public int getExpressionType();
    public int getExpressionTypeIgnoringFormattingForced();
    /** Whether the item is calculated from other items rather than read from a column. */
    public boolean isCalculatedItem();
    /** The id of the item in the query's result set. */
    public String getResultSetID();
    public void setResultSetID(String resultSetID) throws MetadataException;
    /** How the item is used in a query (a category, a measure ...). */
    public DataItemActionType getUsage();
    public void setUsage(DataItemActionType usage) throws MetadataException;
    public boolean isActionSupported(DataItemActionType action);
    public void setActionSupported(DataItemActionType action, boolean support) throws MetadataException;
    public DataItemActionType getSortDirection();
    public void setSortDirection(DataItemActionType sortDirection) throws MetadataException;
    public String getFormat();
    public void setFormat(String format) throws MetadataException;
    /** The item's aggregation, or null where it has none. */
    public Function getAggregationType();
    public void setAggregationType(Function aggregationType) throws MetadataException;
    /** The model resources of the class that the item refers to (the flags say how deep to look). */
    public <T> List<T> getResources(Class<T> klass, int flags);
    public boolean hasSteps();
    public List<StepInterface> getSteps();
    public void setSteps(List<? extends StepInterface> steps) throws MetadataException;
    public void removeStep(int index);

    /** Adds the step after the item's other steps. */
    public void addStep(StepInterface step) throws MetadataException;
    public BusinessModel getBusinessModel();

    // ---- members used by the cycle's callers
    /** Says whether the aggregation may be chosen for the item. */
    public void setAggregationTypeSupported(Function aggregationType, boolean supported) throws MetadataException;

    /** How the item is sorted (by formatted or raw values); no item here keeps a choice of its own: the default behaviour. */
    public default DataItemActionType getSortFormatting() throws MetadataException {
        return DataItemActionType.SORT_FORMATTING_BY_DEFAULT_BEHAVIOR;
    }

    /** How the item is grouped (by formatted or raw values); no item here keeps a choice of its own: the default behaviour. */
    public default DataItemActionType getGroupFormatting() throws MetadataException {
        return DataItemActionType.GROUP_FORMATTING_BY_DEFAULT_BEHAVIOR;
    }
}
