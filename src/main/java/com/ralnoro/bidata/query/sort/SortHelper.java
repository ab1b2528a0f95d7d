/*
 * Static helpers that read sort operations from data-step trees and turn them into sort settings.
 * The direction comes from the second operand of a sort operation, searched one level deeper when
 * that operand is itself an operation, and defaults to "ascending". A measure sort qualified by
 * sortMember operations becomes a DataItemSortDefinition carrying a filter built from
 * eq(${id},value) text, joined with and when there are several. An unqualified measure sort gets
 * the formatted, non-custom flags. The sortOn helpers map the strings "raw" and "custom" to
 * booleans.
 */
package com.ralnoro.bidata.query.sort;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperandInterface;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.datastep.GenericDataStepOperand;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bidata.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SortHelper {

	/**
	 * Returns false for null; otherwise true when a sortLevel operator appears anywhere in the
	 * operation's tree.
	 */
	public static boolean sortOperationHasLevels(DataStepOperation dataStepOperation) {
		boolean result = false;
		if (dataStepOperation != null) {
			if (dataStepOperation.recursivelyContainsOperator(DataStepOperators.sortLevel)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Example: identifier region and value 'East' give eq(${region},'East'). The value is inserted
	 * exactly as given, so any quoting must already be part of it.
	 */
	public static FilterOperation getFilterForMemberQualifier(String dataItemIdentifier, String dataItemValue, DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder formingFilter = new StringBuilder ();

		formingFilter.append("eq(${");
		formingFilter.append(dataItemIdentifier);
		formingFilter.append("},");
		formingFilter.append(dataItemValue);
		formingFilter.append(")");

		FilterOperation newFilterOperation = new FilterOperation(formingFilter.toString(), dataErrorHandler);

		return newFilterOperation;
	}

	/**
	 * Resolves a hierarchy identifier to its level at the current drill depth before reading the
	 * sort-on setting, so the setting of the level in view is used. queryProperties must not be
	 * null, because its ROM data definition is read directly.
	 */
	public static boolean getSortOnCustomValue(String identifier, DataSteps dataSteps, QueryProperties queryProperties) {

		String sortIdentifier = getSortNameForIdentifierResolvingLevel(identifier, dataSteps, queryProperties);
		String sortOn = RomUtil.getSortOnForIdentifier(sortIdentifier, queryProperties.getRomDataDefinition());

		return getSortOnCustomValue(sortOn);
	}

	/**
	 * Example: drill depth 1 in a hierarchy with levels [Year, Quarter, Month] gives Quarter. The
	 * identifier is returned unchanged for a non-hierarchy, null data steps, an out-of-range depth
	 * (including a negative one) or a null level.
	 */
	private static String getSortNameForIdentifierResolvingLevel(String identifier, DataSteps dataSteps, QueryProperties queryProperties ) {
		String result = identifier;

		if (queryProperties != null) {
			Hierarchy hierarchy = queryProperties.getHierarchy(identifier);
			if (hierarchy != null) {
				if (dataSteps != null) {
					int drillDepth = dataSteps.getDrillDepth(identifier);
					List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();

					if (categoryColumnList != null) {
						if(drillDepth >= 0 && drillDepth < categoryColumnList.size()) {
							CategoryColumn categoryColumn = categoryColumnList.get(drillDepth);
							if (categoryColumn != null) {
								result = categoryColumn.getName();
							}
						}
					}
				}
			}
		}

		return result;

	}

	/**
	 * dataStepOperation must not be null. When the tree holds sortMember operations, each one
	 * becomes an eq filter; a single filter is used alone, and several are joined under and.
	 * Without them, the key sorts on the formatted, non-custom value.
	 */
	public static DataItemSortDefinition constructMeasureDataItemSortDefinition(DataStepOperation dataStepOperation, DataErrorHandlerInterface dataErrorHandler) {

		DataItemSortDefinition dataItemSortDefinition = null;
		boolean hasQualifyingMember = dataStepOperation.recursivelyContainsOperator(DataStepOperators.sortMember);

		String identifier = dataStepOperation.getDataItemIdentifier();
		String direction = getDirectionFromSortOperation(dataStepOperation);
		boolean sortOnFormattedValue = true;
		boolean sortOnCustomValue = false;

		if (hasQualifyingMember) {
			List<FilterOperation> filterOperationList = new ArrayList<FilterOperation>();
			List<DataStepOperation> memberOperationList = dataStepOperation.recursivelyObtainListOfOperationsWithOperator(DataStepOperators.sortMember);
			for (DataStepOperation memberOperation : memberOperationList) {
				String categoryItemIdentifier = memberOperation.getDataItemIdentifier();
				String dataItemValue = getMemberQualifierFromMemberOperation(memberOperation);
				FilterOperation qualifyingMemberFilter = getFilterForMemberQualifier(categoryItemIdentifier ,dataItemValue, dataErrorHandler);
				filterOperationList.add(qualifyingMemberFilter);
			}

			// This empty FilterOperation is kept only when the collected filter list is empty.
			FilterOperation filterOperation = new FilterOperation();
			if (filterOperationList.size() > 0) {
				if (filterOperationList.size() == 1) {
					filterOperation = filterOperationList.get(0);
				} else {
					filterOperation = new FilterOperation (FilterOperators.and, filterOperationList);
				}
			}
			dataItemSortDefinition = new DataItemSortDefinition(identifier, direction, filterOperation);

		} else {
			dataItemSortDefinition = new DataItemSortDefinition(identifier, direction, sortOnFormattedValue, sortOnCustomValue);

		}


		return dataItemSortDefinition;


	}

	/**
	 * The member value is the text of the operand at index 1. Fewer than two operands or a null
	 * operand give null, and StringBuilder then writes the word "null" into the filter text.
	 */
	private static String getMemberQualifierFromMemberOperation(DataStepOperation dataStepOperation) {
		String result = null;
		List<DataStepOperandInterface> operandList = dataStepOperation.getOperandList();
		if (operandList != null && operandList.size() > 1) {
			DataStepOperandInterface dataStepOperand = operandList.get(1);
			if (dataStepOperand != null) {
				result = dataStepOperand.toString();
			}

		}

		return result;

	}

	/**
	 * When the second operand is an operation, such as a nested level operation, its own operands
	 * are searched. When it is a generic operand, the outer list is searched. Any other operand
	 * type, or fewer than two operands, leaves "ascending".
	 */
	public static String getDirectionFromSortOperation(DataStepOperation dataStepOperation) {
		List<DataStepOperandInterface> operandList = dataStepOperation.getOperandList();
		String direction = "ascending";

		if (operandList != null) {
			if (operandList.size() > 1) {
				DataStepOperandInterface dataStepOperand = operandList.get(1);
				if (dataStepOperand instanceof DataStepOperation) {
					DataStepOperation levelOperation = (DataStepOperation) dataStepOperand;
					List<DataStepOperandInterface> levelOperandList = levelOperation.getOperandList();
					direction = getDirectionFromOperandList(levelOperandList);

				} else if (dataStepOperand instanceof GenericDataStepOperand) {
					direction = getDirectionFromOperandList(operandList);
				}

			}
		}
		return direction;

	}

	/**
	 * Only a GenericDataStepOperand at index 1 whose value equals "descending" after
	 * StringUtil.unencodeSingleQuoteString gives descending. Anything else, including fewer than
	 * two operands, gives ascending.
	 */
	public static String getDirectionFromOperandList(List<DataStepOperandInterface> operandList) {
		String direction = "ascending";

		if (operandList != null) {
			if (operandList.size() > 1) {
				DataStepOperandInterface dataStepOperand = operandList.get(1);
				if (dataStepOperand instanceof GenericDataStepOperand) {
					GenericDataStepOperand genericDataStepOperand = (GenericDataStepOperand) dataStepOperand;
					String value = genericDataStepOperand.getValue();
					value = StringUtil.unencodeSingleQuoteString(value);
					if (EqualsUtil.areEquals(value, "descending")) {
						direction = "descending";
					}


				}

			}
		}
		return direction;

	}

	/**
	 * Formatted is the default and only "raw" turns it off, so the result is always the negation
	 * of getSortOnRawValue.
	 */
	public static boolean getSortOnFormattedValue(String sortOn) {

		boolean result = true; // always assume sort on formatted value
		if (EqualsUtil.areEquals(sortOn, "raw")) {
			result = false; // sort on raw value
		}
		return result;
	}

	public static boolean getSortOnRawValue(String sortOn) {

		boolean result = false; // always assume sort on formatted value
		if (EqualsUtil.areEquals(sortOn, "raw")) {
			result = true; // sort on raw value
		}
		return result;
	}

	/**
	 * Only "custom" gives true; "raw", null and any other string give false.
	 */
	public static boolean getSortOnCustomValue(String sortOn) {

		boolean result = false; // always assume sort on formatted value
		if (EqualsUtil.areEquals(sortOn, "custom")) {
			result = true; // sort on custom value
		}
		return result;
	}

}
