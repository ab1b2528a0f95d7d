package com.ralnoro.iquery.builder;

import com.ralnoro.iquery.Builder;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.RootDataItem;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.serverprop.Function;

import java.util.List;

/**
 * Builder to construct DataItem instances
 */
public class DataItemBuilder implements Builder<DataItem>{

	private final BusinessModel _businessModel;
	private final ExpressionInterface _expression;
	/**
	 * When true, _expression must be a DataItem, because build() casts it.
	 */
	private final  boolean _buildReference;
	private Function _aggregationType;
	private String _resultSetID;
	private DataItemActionType _usage;
	private String _label;
	private DataItemActionType _sortDirection;
	private List<? extends StepInterface> _steps;

	/**
	 * Constructor.
	 *
	 * Create a new dataItem builder against the expression using the underpinning business model
	 *
	 * @param businessModel the business model to bind this item
	 * @param expression an expression to use to build the DataItem
	 * @param buildReference true to build a reference to the data item given as expression
	 */
	DataItemBuilder(BusinessModel businessModel, ExpressionInterface expression, boolean buildReference) {
		_businessModel = businessModel;
		_expression = expression;
		_buildReference = buildReference;
	}

	/**
	 * using builder methods, set the aggregation type
	 *
	 * @param aggregation the aggregation type
	 * @return the current builder to allow chaining for additional options
	 */
	public DataItemBuilder aggregation(Function aggregation) {
		_aggregationType = aggregation;
		return this;
	}

	/**
	 * set the result set ID
	 * @param resultSetID the result set ID to use when drawing query results
	 * @return the current builder to allow chaining for additional options
	 */
	public DataItemBuilder resultSetID(String resultSetID) {
		_resultSetID = resultSetID;
		return this;
	}

	/**
	 * Sets the dataItem usage
	 *
	 * @param usage the usage
	 * @return the current builder to allow chaining for additional options
	 */
	public DataItemBuilder usage( DataItemActionType usage ) {
		// The usage methods overwrite one another, so the last call wins; the sort methods behave
		// the same way.
		_usage = usage;
		return this;
	}

	/**
	 * Sets the data item usage to be detail
	 *
	 * @return the current builder to allow chaining for additional options
	 */
	public DataItemBuilder usageDetail() {
		_usage = DataItemActionType.USAGE_DETAIL;
		return this;
	}

	/**
	 * Sets the data item usage to be category
	 *
	 * @return the current builder to allow chaining for additional options
	 */
	public DataItemBuilder usageCategory() {
		_usage = DataItemActionType.USAGE_CATEGORY;
		return this;
	}

	/**
	 * Sets the data item usage to be aggregate
	 *
	 * @return the current builder to allow chaining for additional options
	 */
	public DataItemBuilder usageAggregate() {
		_usage = DataItemActionType.USAGE_AGGREGATE;
		return this;
	}

	/**
	 * Sort this data item in the specified direction
	 *
	 * @param sortDirection the sort type, direction descending or ascending
	 * @return the current builder to allow chaining for additional options
	 */
	public DataItemBuilder sort(DataItemActionType sortDirection) {
		_sortDirection = sortDirection;
		return this;
	}

	/**
	 * Sort this data item in descending order
	 *
	 * @return the current builder to allow chaining for additional options
	 */
	public DataItemBuilder sortDesending() {
		_sortDirection = DataItemActionType.SORT_DESCENDING;
		return this;
	}

	/**
	 * Sort this data item in ascending order
	 *
	 * @return the current builder to allow chaining for additional options
	 */
	public DataItemBuilder sortAscending() {
		_sortDirection = DataItemActionType.SORT_ASCENDING;
		return this;
	}

	/**
	 * Set a label to be used when drawing data for user consumption
	 *
	 * @param label the label to associate with this data item
	 * @return the current builder to allow chaining for additional options
	 */
	public DataItemBuilder label(String label) {
		_label = label;
		return this;
	}

	/**
	 * used to specify OLAP steps on this data item.
	 * NOTE {@link #build()} throws a MetadataException if the business model is not OLAP
	 * @param steps the steps to associate with this data item
	 * @return the current builder to allow chaining for additional options
	 */
	public DataItemBuilder steps(List<? extends StepInterface> steps) {
		_steps = steps;
		return this;
	}

	@Override
	public DataItem build() throws MetadataException {
		// Enforced only with assertions enabled. Without them, a null model fails below with
		// NullPointerException.
		assert _businessModel != null;
		assert _expression != null;

		DataItem di;
		//construct itemdata
		if(_buildReference) {
			// Throws ClassCastException if the builder was created in reference mode with an
			// expression that is not a DataItem.
			di = _businessModel.newDataItemReference((DataItem)_expression);
		} else {
			 // The result of newDataItem is cast to RootDataItem; any other type throws
			 // ClassCastException.
			 di = _businessModel.newDataItem();
			((RootDataItem)di).setExpression(_expression);
		}

		// Unset options keep whatever newDataItem gives them; the builder cannot set any of them
		// to null.
		if(_aggregationType != null) {
			di.setAggregationType(_aggregationType);
		}

		if(_label != null) {
			di.setLabel(_label);
		}

		if(_sortDirection != null) {
			di.setSortDirection(_sortDirection);
		}

		if(_usage != null) {
			di.setUsage(_usage);
		}

		if(_resultSetID != null) {
			di.setResultSetID(_resultSetID);
		}

		if(_steps != null) {
			// Any non-null list, even an empty one, requires an OLAP model. The check runs before
			// addBusinessItem, so on a relational model the item is created but never added.
			final boolean isOLAP = _businessModel.getStructure().equals(StructureOfData.OLAP);
			
			if(!isOLAP) {
				throw new MetadataException(IQMetadataResourceBundle.getMessageFormatter("DataItemBuilder.InvalidStepsOnRelationalItem.txt"));
			}
			di.setSteps(_steps);
		}
		// Each build() call creates and adds another data item.
		_businessModel.addBusinessItem(di);

		return di;
	}
}
