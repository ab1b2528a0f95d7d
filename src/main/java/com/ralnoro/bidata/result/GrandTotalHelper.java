/*
 * Static helpers for deciding when grand totals are needed and for using them in calculations. Two
 * checks look at data steps and measure calculations to say whether a grand total has to be
 * generated. generateGenericGrandTotalProperties builds properties for a totals-only query.
 * rebuildPostAggregateCalculation uses createIdentifierToGrandTotalMap to replace grand-total
 * references in a calculation with constants taken from a one-row grand-total result, and reports
 * severe errors to the supplied handler when that is not possible.
 */
package com.ralnoro.bidata.result;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.CalculationOperators;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrandTotalHelper {
	
	public static boolean shouldWegenerateGrandTotalRelationalConsideration(QueryProperties queryProperties) {
		boolean result = false;
		//in terms of column total, row total and grand total; a crossAxis
		//query always returns false
		if ((queryProperties != null) && ! queryProperties.isCrossAxisQuery() ) {
			DataSteps dataSteps = queryProperties.getDataSteps();
			// With no data steps no total operator can be in use, so the result stays false.
			if (dataSteps != null) {
				if (dataSteps.isOperatorUsed(DataStepOperators.columnTotal)){
					result = true;
				}
				if (dataSteps.isOperatorUsed(DataStepOperators.rowTotal)){
					result = true;
				}
				if (dataSteps.isOperatorUsed(DataStepOperators.grandTotal)) {
					result = true;
				}
			}
		}
		return result;
	}
	
	
	
	public static QueryProperties generateGenericGrandTotalProperties(QueryProperties queryProperties) {
		// The grand-total setup is applied to a new QueryProperties built from the argument rather
		// than to the argument itself.
		QueryProperties grandTotalQueryProperties = new QueryProperties(queryProperties);
		grandTotalQueryProperties.markHierarchyLevelsForGrandTotal();
		grandTotalQueryProperties.clearDetail();
		// The onlyTotals step is added to the steps already present; unlike GrandTotalQueryRunner,
		// the other steps are not cleared.
		DataSteps dataSteps = grandTotalQueryProperties.getDataSteps();
		DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.onlyTotals);
		dataSteps.addDataStep(dataStepOperation);
		return grandTotalQueryProperties;
	}
	
	public static boolean usesAggregatedGrandTotalCalculationForCrossAxisConsideration(List<MeasureColumn> measureColumnList) {
		// A null or empty list, or one holding only nulls or measures without calculations, gives
		// false.
		if (measureColumnList != null) {
			// The loop returns on the first measure that needs a grand total, so later measures
			// are not inspected.
			for (MeasureColumn measureColumn : measureColumnList) {
				if (measureColumn != null) {
					CalculationOperation calculationOperation = measureColumn.getCalculationOperation();
					if (calculationOperation != null) {
						if (calculationOperation.refersToTotalRecursively(TotalType.grandTotal)) {
							return true;
						}
						if (calculationOperation.containsOperatorRecursively(CalculationOperators.aggregatedGrandTotal)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * Returns true if a calculation refers to the grand total or uses an aggregated
	 * grand total, column total or column subtotal, so the grand totals should be generated.
	 */
	public static boolean usesAggregatedGrandTotalCalculationForRelationalConsideration(List<MeasureColumn> measureColumnList) {
		// A null list, null measures and measures without calculations count as not needing a
		// grand total, so such input gives false.
		if (measureColumnList != null) {
			for (MeasureColumn measureColumn : measureColumnList) {
				if (measureColumn != null) {
					CalculationOperation calculationOperation = measureColumn.getCalculationOperation();
					if (calculationOperation != null) {
						if (calculationOperation.refersToTotalRecursively(TotalType.grandTotal)) {
							return true;
						}
						if (calculationOperation.containsOperatorRecursively(CalculationOperators.aggregatedGrandTotal)) {
							return true;
						}
						if (calculationOperation.containsOperatorRecursively(CalculationOperators.aggregatedColumnTotal)) {
							return true;
						}
						if (calculationOperation.containsOperatorRecursively(CalculationOperators.aggregatedColumnSubtotal)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	
	public static CalculationOperation rebuildPostAggregateCalculation (CalculationOperation calculationOperation, SingleResult grandTotalResult, DataErrorHandlerInterface dataErrorHandler){
		// All conversions below are applied to the object returned by getCopy, and that object is
		// what is returned.
		CalculationOperation rebuiltCalculationOperation = calculationOperation.getCopy();
		
		// The grand total is read only when the calculation uses one, so its absence is reported only then.
		Map<String, Double> identifierToGrandTotalMap = calculationOperation.containsOperatorRecursively(CalculationOperators.aggregatedGrandTotal)
				? createIdentifierToGrandTotalMap(grandTotalResult, dataErrorHandler) : new HashMap<String, Double>();
		// turn aggregated grand total references into constants
		rebuiltCalculationOperation.convertAggregatedGrandTotalsToConstantReferencesRecursively(identifierToGrandTotalMap, dataErrorHandler);
		
		// Cell-total references are converted after the grand-total references have become
		// constants.
		rebuiltCalculationOperation.convertAggregatedCellTotalsToDetailReferencesRecursively();
		// Anything post-aggregate that is still present could not be converted; a severe error is
		// recorded, but the rebuilt calculation is returned anyway, so callers should check the
		// handler.
		if (rebuiltCalculationOperation.containsPostAggregateFunctionRecursively()) {
			DataError error = new DataError(ErrorLevel.Severe, ErrorType.UnsupportedOperation, new Exception("unsupported post aggregate calculation that did not convert to detail"));
			dataErrorHandler.addError(error);
		}
		return rebuiltCalculationOperation;
	}
	public static Map<String, Double> createIdentifierToGrandTotalMap(SingleResult grandTotalResult, DataErrorHandlerInterface dataErrorHandler) {
		Map<String, Double> identifierToGrandTotalMap = new HashMap<>();
		boolean foundGrandTotal = false;
		// A null result is treated like a malformed one and ends in the severe error below.
		if (grandTotalResult != null) {
			int columnCount = grandTotalResult.getColumnCount();
			long rowcount = grandTotalResult.getTotalRowCount();
			// A usable grand total must have exactly one row; zero or several rows leave the map
			// empty and report an error.
			if (rowcount == 1) {
				foundGrandTotal = true;
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
					ColumnInfoInterface columnInfo = grandTotalResult.getColumnInfo(columnIndex);
					// Category columns carry no totals and get no entry.
					if ((columnInfo != null) && ! columnInfo.getIsUsageCategorical()) {
						String columnName = columnInfo.getName();
						// A non-category cell that is not a Double still gets an entry, as NaN.
						// For example, a one-row result with columns region (categorical), sales
						// 1200.0 and count holding a non-Double value gives {sales=1200.0,
						// count=NaN}.
						Double result = Double.NaN;
						Object cellValue = grandTotalResult.getCellAt(0, columnIndex);
						// should only ever be a double if it is not category
						if (cellValue instanceof Double) {
							result = (Double)cellValue;
						}
						// Keys are column names, so a later column with the same name replaces the
						// earlier entry.
						identifierToGrandTotalMap.put(columnName, result);
					}
				}
				
			}
		} 
		// The error is added to the handler, so the handler must be non-null whenever the grand
		// total is missing or malformed.
		if ( ! foundGrandTotal ) {
			DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.InvalidInternalState, new Exception("Grand total was not formulated correctly at time of attempted usage"));
			dataErrorHandler.addError(dataError);
		}
		return identifierToGrandTotalMap;
	}
	
}
