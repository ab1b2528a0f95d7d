package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A PackageResultMeasure describes the data returned for individual measures
 * requested in queries executed on LASR tables
 */
public class PackageResultMeasure extends PackageResultDataItem {

	String _name;
	String _label;
	String _reference;
	String _dataType;
	String _format;
	String _aggregation;
	String _definedAggregation;
	String _varName;

	/*
	 * Coordinate space support
	 */
	String _coordinateSpace;

	/*
	 * Aggregations written as output columns. When decomposition is requested, an
	 * average is written as a sum and a count.
	 */
	private List<String> _outputAggregations = new ArrayList<String>();

	/**
	 * Constructor for PackageResultMeasure from ColumnInfoInterface
	 */
	public PackageResultMeasure(ColumnInfoInterface columnInfo, boolean decomposeAggregationsWhenPossible) {
		_name = columnInfo.getName();
		_label = columnInfo.getLabel();
		_reference = columnInfo.getName();
		_varName = columnInfo.getName();
		/*
		 * Measures are always written as doubles.
		 */
		_dataType = "double";
		_format = columnInfo.getFormatToApply();

		/*
		 * Coordinate space support
		 */
		_coordinateSpace = columnInfo.getProperty("coordinateSpace");

		_aggregation = columnInfo.getDefinedAggregation();
		_definedAggregation = columnInfo.getDefinedAggregation();
		// Only quantitative columns get output aggregations. Otherwise the list stays empty, so
		// getOutputColumnCount returns 0 and every getAggregationForColumn call returns "".
		if (EqualsUtil.areEquals("quantitative", columnInfo.getUsage())) {
			// First reset the output columns.
			_outputAggregations.clear();

			// Now add those aggregations that are required
			if (decomposeAggregationsWhenPossible) {
				String aggregation = columnInfo.getDefinedAggregation();
				// An average becomes two output columns in this order: index 0 is "sum" and index
				// 1 is "count". For "average" the column count is 2; for any other aggregation it
				// is 1.
				if ("average".equals(aggregation)) {
					_outputAggregations.add("sum");
					_outputAggregations.add("count");
				} else {
					_outputAggregations.add(_definedAggregation);
				}
			} else {
				_outputAggregations.add(_definedAggregation);
			}
		}
	}

	/**
	 * Constructor from LasrQueryDataElement
	 */
	public PackageResultMeasure(LasrQueryDataElement queryDataElement,
			PackageQueryPropertiesInterface queryProperties) {

		if (queryDataElement != null) {
			_name = queryDataElement.getBusinessItemName();
			_label = queryDataElement.getLabel();
			_reference = queryDataElement.getBusinessItemName();
			_varName = queryDataElement.getBusinessItemName();
			_dataType = "double";
			_format = queryDataElement.getFormatToBeAppliedByClient();
			_aggregation = queryDataElement.getAggregation();
			_definedAggregation = queryDataElement.getExecutionAggregation();
		}

		// Configure aggregation decomposition for relational queries.
		if (queryProperties instanceof PackageRelationalQueryProperties) {
			boolean outputMultipleColumns = ((PackageRelationalQueryProperties) queryProperties)
					.getOutputMultipleColumns();
			if (queryDataElement.isUsageQuantitative()) {
				// First reset the output columns.
				_outputAggregations.clear();

				// Now add those aggregations that are required
				if (outputMultipleColumns) {
					// The split is decided by getAggregation(), but the single column written
					// otherwise carries the execution aggregation held in _definedAggregation.
					String aggregation = queryDataElement.getAggregation();
					if ("average".equals(aggregation)) {
						_outputAggregations.add("sum");
						_outputAggregations.add("count");
					} else {
						_outputAggregations.add(_definedAggregation);
					}
				} else {
					_outputAggregations.add(_definedAggregation);
				}
			}
		}
	}

	/**
	 * Getter for varname
	 * 
	 * @return the reference of the measure
	 */
	public String getVarName() {
		// This returns _reference, which both constructors set to the same value as _varName.
		return _reference;
	}

	/**
	 * Getter for label
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return _label;
	}

	/**
	 * Getter for reference
	 * 
	 * @return the reference ID to the row
	 */
	public String getReference() {
		return _reference;
	}

	/**
	 * Getter for dataType
	 * 
	 * @return the dataType
	 */
	public String getDataType() {
		return _dataType;
	}

	/**
	 * Getter for format
	 * 
	 * @return the format in the input table
	 */
	public String getFormat() {
		return _format;
	}

	/**
	 * Getter for aggregation
	 * 
	 * @return the aggregation
	 */
	public String getAggregation() {
		return _aggregation;
	}

	/**
	 * Returns the number of output columns, affected by aggregation requested
	 * 
	 * @return the number of output columns
	 */
	public int getOutputColumnCount() {
		return _outputAggregations.size();
	}

	/**
	 * Gets the datatype for the output column number
	 * 
	 * @param outputColumnIndex the column index
	 * @return the data type for the output column
	 */
	public String getDataTypeForColumn(int outputColumnIndex) {
		// The index is not consulted. Every output column reports the measure's type, which both
		// constructors set to "double".
		return getDataType();
	}

	/**
	 * Gets the aggregation for the output column number.
	 * 
	 * @param outputColumnIndex the column index
	 * @return the aggregation for the output column
	 */
	public String getAggregationForColumn(int outputColumnIndex) {
		// An index outside 0..count-1 yields "" rather than throwing.
		String result = "";
		if (_outputAggregations != null) {
			if (outputColumnIndex >= 0 && outputColumnIndex < _outputAggregations.size()) {
				result = _outputAggregations.get(outputColumnIndex);
			}
		}
		return result;
	}

	/**
	 * Getter for definedAggregation
	 * 
	 * @return the aggregation
	 */
	public String getDefinedAggregation() {
		return _definedAggregation;
	}

	/**
	 * Returns the output column position for this row.
	 * 
	 * @return the position of the column in the output table.
	 */
	public int getOutputColumnPosition() {
		// A measure always reports position 0.
		return 0;
	}

	/**
	 * Returns coordinate space information, if applicable
	 * 
	 * @return the related coordinate space, if configured
	 */
	public String getCoordinateSpace() {
		return _coordinateSpace;
	}
}
