/*
 * Turns a recorded sequence of crosstab navigation steps (expand, expand all, collapse, subtotal
 * and drill) into filter expressions that select the rows visible for a given set of data item
 * levels. getFilterForIdentifierLevelState is the hub: it asks each per-kind builder for its
 * filter and joins the results. The expand-all builder calls back into the hub for the level
 * above, replaying only the steps recorded earlier. Each per-item builder ORs or ANDs the
 * conditions for one identifier, ANDs the results across identifiers and wraps the combined
 * operation in a Filter. Leaf conditions are eq operations over the values carried by a step's
 * operands, sometimes wrapped in not, and constructWhereClause renders a finished operation as
 * text against a column set.
 */
package com.ralnoro.bidata.query.filter.expression.string;

import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.DataItemSetWithLevels;
import com.ralnoro.bidata.query.DataItemWithLevel;
import com.ralnoro.bidata.query.abstractExpression.OperandInterface;
import com.ralnoro.bidata.query.datastep.DataStepOperandInterface;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.datastep.GenericDataStepOperand;
import com.ralnoro.bidata.query.datastep.OrderedListDataStepOperand;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.query.filter.expression.function.OrderedListFilterOperand;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and keep no state; every call builds new Filter and FilterOperation
 * objects from the DataSteps and item levels it is given.
 */
public class FilterExpressionHelper {

	/**
	 * Returns an empty string when no operation is given; otherwise the text comes entirely from
	 * the operation's own constructWhereClause, with errors reported through the supplied handler.
	 */
	public static String constructWhereClause(FilterOperation filterOperation,
			LasrColumnSet lasrColumnSet, DataErrorHandlerInterface dataErrorHandler) {
		StringBuilder whereClause = new StringBuilder();
		if (filterOperation != null) {
			whereClause.append(filterOperation.constructWhereClause(lasrColumnSet, dataErrorHandler));
		}
		return whereClause.toString();
	}

	/**
	 * Per identifier, collects the collapse steps at the item's highest level, but only where an
	 * expand all was applied at that same depth and the identifier has no subtotal step; each
	 * becomes a negated collapse condition. Conditions for one identifier are ORed and identifiers
	 * are ANDed, and with no matches the returned Filter stays empty.
	 */
	public static Filter getExpandAllCollapseFilterOperation(DataSteps dataSteps,
			DataItemSetWithLevels dataItemSetWithLevels) {
		Filter filter = new Filter();

		List<FilterOperandInterface> filterOperationListForAllIdentifiers = new ArrayList<FilterOperandInterface>();

		List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithLevels.getListOfDataItemsWithLevels();
		for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList) {
			String identifier = dataItemWithLevel.getDataItemIdentifier();
			List<FilterOperandInterface> filterOperationListForIdentifier = new ArrayList<FilterOperandInterface>();

			int depth = dataItemWithLevel.getHighestNumericLevel();
			// Both conditions are required, so an identifier with any subtotal step contributes
			// nothing here, whatever its expand-all and collapse steps.
			if (dataSteps.isOperatorAndIdentifierUsedAtDepth(DataStepOperators.expandAll, identifier, depth)
					&& !dataSteps.isOperatorAndIdentifierUsed(DataStepOperators.subtotal, identifier)) {
				List<DataStepOperation> collapseDataStepList = dataSteps
						.getListOfDataStepOperationsWithOperatorAndIdentifierUsedAtDepth(DataStepOperators.collapse,
								identifier, depth);
				for (DataStepOperation collapseDataStep : collapseDataStepList) {
					filterOperationListForIdentifier.add(getFilterOperationToExcludeCollapseState(collapseDataStep));
				}
			}

			// The helper returns null for an empty list, so identifiers with no conditions are
			// left out of the AND instead of adding an empty operand.
			FilterOperandInterface filterOperationForIdentifier = convertIntoSingleFilterOperationWithOperatorIfNeeded(
					filterOperationListForIdentifier, FilterOperators.or);
			if (filterOperationForIdentifier != null) {
				filterOperationListForAllIdentifiers.add(filterOperationForIdentifier);
			}
		}

		FilterOperandInterface filterOperationForAllIdentifiers = convertIntoSingleFilterOperationWithOperatorIfNeeded(
				filterOperationListForAllIdentifiers, FilterOperators.and);
		if (filterOperationForAllIdentifiers != null) {
			// The cast relies on each collected operand, and any combined result, being a
			// FilterOperation instance.
			filter.add((FilterOperation) filterOperationForAllIdentifiers);
		}

		return filter;
	}

	/**
	 * For each identifier, replays its steps in order and, at each expand all whose depth is one
	 * less than the item's highest level, builds the full level-state filter for the level above
	 * using only the steps recorded before that expand all. Example: with the item at level 3, an
	 * expand all at depth 2 matches (2 + 1 == 3), and the filter for level 2 is built from the
	 * earlier steps. Matches for one identifier are ORed, identifiers are ANDed.
	 */
	public static Filter getExpandAllFilterOperation(DataSteps dataSteps, DataItemSetWithLevels dataItemSetWithLevels) {
		Filter filter = new Filter();
		List<FilterOperandInterface> filterOperationListForAllIdentifiers = new ArrayList<FilterOperandInterface>();

		List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithLevels.getListOfDataItemsWithLevels();
		for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList) {
			String identifier = dataItemWithLevel.getDataItemIdentifier();
			List<FilterOperandInterface> filterOperationListForIdentifier = new ArrayList<FilterOperandInterface>();

			// Accumulates the non-null steps already passed; it is filled after the check below,
			// so the current expand all never takes part in its own nested filter and the nested
			// call holds fewer steps than this identifier's list.
			DataSteps previousDataSteps = new DataSteps();
			DataSteps dataStepsForIdentifier = dataSteps.getDataStepsUsingIdentifier(identifier);
			List<DataStepOperation> dataStepOperationForIdentifierList = dataStepsForIdentifier
					.getDataStepOperationList();
			for (int operationIndex = 0; operationIndex < dataStepOperationForIdentifierList.size(); operationIndex++) {
				DataStepOperation dataStepOperation = dataStepOperationForIdentifierList.get(operationIndex);
				if (dataStepOperation != null) {
					if (dataStepOperation.usesOperator(DataStepOperators.expandAll)
							&& dataStepOperation.getOperationDepth() + 1 == dataItemWithLevel.getHighestNumericLevel()) {
						// The upper level set describes the rows one level up;
						// getFilterForIdentifierLevelState recurses back into this method for it.
						DataItemSetWithLevels upperDataItemSetWithLevels = dataItemSetWithLevels
								.getInstanceWithOneLevelTowardsTop(identifier);
						Filter identifierFilter = getFilterForIdentifierLevelState(previousDataSteps,
								upperDataItemSetWithLevels, false);
						// An empty nested filter is skipped, so an expand all with no earlier
						// constraints adds no operand.
						if (identifierFilter.isFilterDefined()) {
							filterOperationListForIdentifier.add(identifierFilter.getFilterOperation());
						}
					}
					// Added only after the check, so the step affects later expand alls and never
					// its own.
					previousDataSteps.addDataStep(dataStepOperation);
				}
			}

			FilterOperandInterface filterOperationForIdentifier = convertIntoSingleFilterOperationWithOperatorIfNeeded(
					filterOperationListForIdentifier, FilterOperators.or);
			if (filterOperationForIdentifier != null) {
				filterOperationListForAllIdentifiers.add(filterOperationForIdentifier);
			}
		}

		FilterOperandInterface filterOperationForAllIdentifiers = convertIntoSingleFilterOperationWithOperatorIfNeeded(
				filterOperationListForAllIdentifiers, FilterOperators.and);
		if (filterOperationForAllIdentifiers != null) {
			filter.add((FilterOperation) filterOperationForAllIdentifiers);
		}

		return filter;
	}

	/**
	 * Joins one eq condition per drill step, in step order, through the two-filter constructor.
	 * Steps with any other operator are ignored, and a null DataSteps or one with no drill steps
	 * gives an empty Filter.
	 */
	public static Filter getDrillFilterOperation(DataSteps dataSteps) {
		Filter filter = new Filter();
		if (dataSteps != null) {
			List<DataStepOperation> dataStepOperationList = dataSteps.getDataStepOperationList();
			// Null entries in the step list are skipped by the check below.
			for (int operationIndex = 0; operationIndex < dataStepOperationList.size(); ++operationIndex) {
				DataStepOperation dataStepOperation = dataStepOperationList.get(operationIndex);
				if (dataStepOperation != null && dataStepOperation.usesOperator(DataStepOperators.drill)) {
					filter = new Filter(filter, getDrillFilter(dataStepOperation));
				}
			}
		}
		return filter;
	}

	/**
	 * False when dataSteps is null, otherwise whether any subtotal step names the identifier.
	 */
	public static boolean dataItemIdentifierHasSubtotals(String dataItemIdentifier, DataSteps dataSteps) {
		boolean result = false;

		if (dataSteps != null) {
			result = dataSteps.isOperatorAndIdentifierUsed(DataStepOperators.subtotal, dataItemIdentifier);
		}

		return result;
	}

	/**
	 * Builds not-conditions for plain expand steps on identifiers without subtotals: a step
	 * matches an item when the identifiers are equal and the expand depth equals the item's
	 * highest level. Example: an expand at depth 2 on an item whose highest level is 2 yields
	 * not(eq(path)), while an item at level 3 does not match. Several matches are ANDed directly.
	 */
	public static Filter getExcludeFilterForExpandslWithNoSubtotals(DataSteps dataSteps,
			DataItemSetWithLevels dataItemSetWithLevels) {
		Filter filter = new Filter();

		List<DataStepOperation> dataStepOperationList = dataSteps
				.getListOfOperationsMatchingOperator(DataStepOperators.expand);
		List<FilterOperation> filterOperationList = new ArrayList<FilterOperation>();
		for (DataStepOperation dataStepOperation : dataStepOperationList) {
			if (dataStepOperation.usesOperator(DataStepOperators.expand)) {

				List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithLevels.getListOfDataItemsWithLevels();
				for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList) {
					String dataStepItemIdentifier = dataStepOperation.getDataItemIdentifier();
					// With a subtotal step on the identifier, no exclusion is built for it.
					if (!dataItemIdentifierHasSubtotals(dataStepItemIdentifier, dataSteps)) {
						if (EqualsUtil.areEquals(dataItemWithLevel.getDataItemIdentifier(), dataStepItemIdentifier)) {
							int expansionDepth = dataStepOperation.getOperationDepth();
							if (dataItemWithLevel.getHighestNumericLevel() == expansionDepth) {
								filterOperationList.add(getFilterOperationToExcludeExpandState(dataStepOperation));
							}
						}
					}
				}
			}
		}
		// A single condition is added as it is; more are ANDed into one new operation, so the
		// Filter never holds a one-operand and.
		if (filterOperationList.size() > 0) {
			if (filterOperationList.size() == 1) {
				filter.add(filterOperationList.get(0));
			} else {
				FilterOperation filterOperation = new FilterOperation(FilterOperators.and, filterOperationList);
				filter.add(filterOperation);
			}
		}
		return filter;
	}

	/**
	 * Returns null for a null or empty list, the sole element unchanged for a one-element list,
	 * and otherwise one operation of the given operator over the whole list. Example: [a] gives a,
	 * and [a, b] with or gives or(a, b). Callers rely on the null to skip identifiers that have no
	 * conditions.
	 */
	public static FilterOperandInterface convertIntoSingleFilterOperationWithOperatorIfNeeded(
			List<FilterOperandInterface> filterOperationList, FilterOperators filterOperator) {
		FilterOperandInterface result = null;

		if (filterOperationList != null && filterOperationList.size() > 0) {
			if (filterOperationList.size() == 1) {
				result = filterOperationList.get(0);
			} else {
				result = FilterOperation.getInstance(filterOperator, filterOperationList);
			}
		}

		return result;
	}

	/**
	 * For each item, gathers the expand steps one depth below its highest level and turns each
	 * into an eq condition on the expanded path. Example: an item at level 3 looks at expands at
	 * depth 2. Conditions for one identifier are ORed, so a row matching any expanded path
	 * qualifies; identifiers are ANDed.
	 */
	public static Filter getExpandFilterOperation(DataSteps dataSteps, DataItemSetWithLevels dataItemSetWithLevels) {
		Filter filter = new Filter();
		List<FilterOperandInterface> filterOperationListForAllIdentifiers = new ArrayList<FilterOperandInterface>();

		List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithLevels.getListOfDataItemsWithLevels();
		for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList) {
			// Get filter for the item
			List<FilterOperandInterface> filterOperationListForIdentifier = new ArrayList<FilterOperandInterface>();
			String dataItemIdentifier = dataItemWithLevel.getDataItemIdentifier();
			int expansionDepth = dataItemWithLevel.getHighestNumericLevel();
			--expansionDepth;

			List<DataStepOperation> dataStepOperationList;
			// With subtotals, only expands covered by an expand all at exactly this depth are
			// dropped and the rest are narrowed to this depth; without subtotals, expands covered
			// at this depth or one lower are dropped and the gathered list is used as returned.
			if (dataSteps.isOperatorAndIdentifierUsed(DataStepOperators.subtotal, dataItemIdentifier)) {
				// Leave out expands already covered by an expand all at this depth
				DataSteps reducedDataSteps = new DataSteps(dataSteps
						.gatherExpandsRemovingExpandsUsedInExpandAllAtOurDepth(dataItemIdentifier, expansionDepth));
				dataStepOperationList = reducedDataSteps
						.getListOfDataStepOperationsWithOperatorAndIdentifierUsedAtDepth(DataStepOperators.expand,
								dataItemIdentifier, expansionDepth);
			} else {
				dataStepOperationList = dataSteps.gatherExpandsRemovingExpandsUsedInExpandAllAtOurDepthOrOneLower(
						dataItemIdentifier, expansionDepth);
			}

			for (DataStepOperation dataStepOperation : dataStepOperationList) {
				// Steps that are not member expansions produce a null condition from this call.
				filterOperationListForIdentifier.add(getFilterOperationForExpandState(dataStepOperation));
			}

			FilterOperandInterface filterOperationForIdentifier = convertIntoSingleFilterOperationWithOperatorIfNeeded(
					filterOperationListForIdentifier, FilterOperators.or);
			if (filterOperationForIdentifier != null) {
				filterOperationListForAllIdentifiers.add(filterOperationForIdentifier);
			}
		}

		FilterOperandInterface filterOperationForAllIdentifiers = convertIntoSingleFilterOperationWithOperatorIfNeeded(
				filterOperationListForAllIdentifiers, FilterOperators.and);
		if (filterOperationForAllIdentifiers != null) {
			filter.add((FilterOperation) filterOperationForAllIdentifiers);
		}

		return filter;
	}

	/**
	 * For each item, gathers collapse steps at every depth from 1 up to one below its highest
	 * level and turns each into a negated condition. Example: an item at level 3 checks depths 1
	 * and 2, while an item at level 1 checks none and contributes nothing.
	 */
	public static Filter getCollapseFilterOperation(DataSteps dataSteps, DataItemSetWithLevels dataItemSetWithLevels) {
		Filter filter = new Filter();

		List<FilterOperandInterface> filterOperationListForAllIdentifiers = new ArrayList<FilterOperandInterface>();

		List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithLevels.getListOfDataItemsWithLevels();
		for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList) {
			// Get filter for the item
			List<FilterOperandInterface> filterOperationListForIdentifier = new ArrayList<FilterOperandInterface>();
			String dataItemIdentifier = dataItemWithLevel.getDataItemIdentifier();
			int expansionDepth = dataItemWithLevel.getHighestNumericLevel();
			--expansionDepth;

			for (int consideredDepth = 1; consideredDepth <= expansionDepth; ++consideredDepth) {
				List<DataStepOperation> dataStepOperationList = dataSteps
						.getListOfDataStepOperationsWithOperatorAndIdentifierUsedAtDepth(DataStepOperators.collapse,
								dataItemIdentifier, consideredDepth);
				for (DataStepOperation dataStepOperation : dataStepOperationList) {
					filterOperationListForIdentifier.add(getFilterOperationForCollapseState(dataStepOperation));
				}
			}

			// AND rather than the OR used for expands: the row must satisfy every negated collapse
			// condition of the identifier.
			FilterOperandInterface filterOperationForIdentifier = convertIntoSingleFilterOperationWithOperatorIfNeeded(
					filterOperationListForIdentifier, FilterOperators.and);
			if (filterOperationForIdentifier != null) {
				filterOperationListForAllIdentifiers.add(filterOperationForIdentifier);
			}
		}

		FilterOperandInterface filterOperationForAllIdentifiers = convertIntoSingleFilterOperationWithOperatorIfNeeded(
				filterOperationListForAllIdentifiers, FilterOperators.and);
		if (filterOperationForAllIdentifiers != null) {
			filter.add((FilterOperation) filterOperationForAllIdentifiers);
		}

		return filter;
	}

	/**
	 * Assembles the visible-row filter for a set of item levels. Expand, expand-all and
	 * expand-all-collapse conditions are first ORed together; the expand exclusions (only when the
	 * flag is set), the collapse conditions and the drill conditions are then joined on through
	 * the two-filter constructor. getExpandAllFilterOperation calls back in here with false and a
	 * shorter step list.
	 */
	public static Filter getFilterForIdentifierLevelState(DataSteps dataSteps,
			DataItemSetWithLevels dataItemSetWithLevels, boolean excludeOnThisLevelWhenAppearingOnNext) {
		Filter workingFilter = new Filter();

		// Expansion filter
		Filter expandFilter = getExpandFilterOperation(dataSteps, dataItemSetWithLevels);

		// Expand All Filter
		Filter expandAllFilter = getExpandAllFilterOperation(dataSteps, dataItemSetWithLevels);

		// Excludes for Expands - only when requested
		Filter excludeFilterForExpands = new Filter();
		// When false, an empty Filter is joined in its place.
		if (excludeOnThisLevelWhenAppearingOnNext) {
			excludeFilterForExpands = getExcludeFilterForExpandslWithNoSubtotals(dataSteps, dataItemSetWithLevels);
		}

		// Collapse Filter
		Filter collapseFilter = getCollapseFilterOperation(dataSteps, dataItemSetWithLevels);

		// Expand All Collapse Filter
		Filter expandAllCollapseFilter = getExpandAllCollapseFilterOperation(dataSteps, dataItemSetWithLevels);

		// Drill Filter
		Filter drillFilter = getDrillFilterOperation(dataSteps);

		// Add all filters to the working filter
		workingFilter = new Filter(workingFilter, expandFilter);
		// Order matters: both ORs run before any other part is joined, so the expand-related
		// alternatives form one group to which exclusions, collapses and drills are then added.
		workingFilter = Filter.combineWithOr(workingFilter, expandAllFilter);
		workingFilter = Filter.combineWithOr(workingFilter, expandAllCollapseFilter);
		workingFilter = new Filter(workingFilter, excludeFilterForExpands);
		workingFilter = new Filter(workingFilter, collapseFilter);
		workingFilter = new Filter(workingFilter, drillFilter);

		return workingFilter;
	}

	/**
	 * Returns null unless the step is a member collapse. Each generic operand becomes a
	 * GenericFilterOperand of its value, each ordered-list operand becomes an ordered-list filter
	 * operand holding its generic members in order, and other operand kinds are skipped. The
	 * result is not(eq(operands)).
	 */
	public static FilterOperation getFilterOperationForCollapseState(DataStepOperation dataStepOperation) {
		FilterOperation filterOperation = null;

		// A new handler per call; it is passed to each operand and not returned to the caller.
		DataErrorHandlerInterface dataErrorHandler = new DataErrorHandler();

		if (dataStepOperation != null && dataStepOperation.isMemberCollapse()) {
			List<FilterOperandInterface> filterOperandList = new ArrayList<FilterOperandInterface>();
			List<DataStepOperandInterface> dataOperandList = dataStepOperation.getOperandList();
			for (DataStepOperandInterface dataStepOperand : dataOperandList) {
				if (dataStepOperand instanceof GenericDataStepOperand) {
					GenericDataStepOperand genericDataStepOperand = (GenericDataStepOperand) dataStepOperand;
					GenericFilterOperand filterOperand = new GenericFilterOperand(genericDataStepOperand.getValue(),
							dataErrorHandler);
					filterOperandList.add(filterOperand);
				}

				if (dataStepOperand instanceof OrderedListDataStepOperand) {
					OrderedListDataStepOperand orderedListDataStepOperand = (OrderedListDataStepOperand) dataStepOperand;
					List<OperandInterface> genericDataStepOperandList = orderedListDataStepOperand
							.getOrderedOperandList();
					OrderedListFilterOperand orderedListFilterOperand = new OrderedListFilterOperand();
					for (OperandInterface operand : genericDataStepOperandList) {
						// Non-generic members of the ordered list are dropped, so the filter
						// operand can be shorter than the step's list.
						if (operand instanceof GenericDataStepOperand) {
							GenericFilterOperand filterOperand = new GenericFilterOperand(
									((GenericDataStepOperand) operand).getValue(), dataErrorHandler);
							orderedListFilterOperand.addOperand(filterOperand);
						}
					}
					filterOperandList.add(orderedListFilterOperand);
				}
			}
			// Operand order follows the step's operand list, and the crosstab-navigation factory
			// builds the comparison.
			filterOperation = FilterOperation.getInstanceForCrosstabNavigation(FilterOperators.eq, filterOperandList);

			// Add NOT to the filter to make it a negation
			filterOperandList = new ArrayList<FilterOperandInterface>();
			filterOperandList.add(filterOperation);
			filterOperation = FilterOperation.getInstanceForCrosstabNavigation(FilterOperators.not, filterOperandList);
		}

		return filterOperation;
	}

	/**
	 * Gives not over the expand-state condition, or null when the step is not a member expansion
	 * and so has no expand state.
	 */
	public static FilterOperation getFilterOperationToExcludeExpandState(DataStepOperation dataStepOperation) {
		FilterOperation negatedState = null;

		FilterOperation expandStateOperation = getFilterOperationForExpandState(dataStepOperation);
		if (expandStateOperation != null) {
			List<FilterOperandInterface> filterOperandList = new ArrayList<FilterOperandInterface>();
			filterOperandList.add(expandStateOperation);
			negatedState = FilterOperation.getInstanceForCrosstabNavigation(FilterOperators.not, filterOperandList);
		}

		return negatedState;
	}

	/**
	 * Wraps the step's collapse-state operation in a further not; null when the step is not a
	 * member collapse.
	 */
	public static FilterOperation getFilterOperationToExcludeCollapseState(DataStepOperation dataStepOperation) {
		FilterOperation negatedState = null;

		FilterOperation expandStateOperation = getFilterOperationForCollapseState(dataStepOperation);
		if (expandStateOperation != null) {
			List<FilterOperandInterface> filterOperandList = new ArrayList<FilterOperandInterface>();
			filterOperandList.add(expandStateOperation);
			negatedState = FilterOperation.getInstanceForCrosstabNavigation(FilterOperators.not, filterOperandList);
		}

		return negatedState;
	}

	/**
	 * Same operand conversion as the collapse case, ending in a bare eq with no not; null unless
	 * the step is a member expansion.
	 */
	public static FilterOperation getFilterOperationForExpandState(DataStepOperation dataStepOperation) {
		FilterOperation filterOperation = null;

		DataErrorHandlerInterface dataErrorHandler = new DataErrorHandler();

		if (dataStepOperation != null && dataStepOperation.isMemberExpansion()) {
			List<FilterOperandInterface> filterOperandList = new ArrayList<FilterOperandInterface>();
			List<DataStepOperandInterface> dataOperandList = dataStepOperation.getOperandList();
			for (DataStepOperandInterface dataStepOperand : dataOperandList) {
				if (dataStepOperand instanceof GenericDataStepOperand) {
					GenericDataStepOperand genericDataStepOperand = (GenericDataStepOperand) dataStepOperand;
					GenericFilterOperand filterOperand = new GenericFilterOperand(genericDataStepOperand.getValue(),
							dataErrorHandler);
					filterOperandList.add(filterOperand);
				}

				if (dataStepOperand instanceof OrderedListDataStepOperand) {
					OrderedListDataStepOperand orderedListDataStepOperand = (OrderedListDataStepOperand) dataStepOperand;
					List<OperandInterface> operandList = orderedListDataStepOperand.getOrderedOperandList();
					OrderedListFilterOperand orderedListFilterOperand = new OrderedListFilterOperand();
					for (OperandInterface operand : operandList) {
						if (operand instanceof GenericDataStepOperand) {
							GenericFilterOperand filterOperand = new GenericFilterOperand(
									((GenericDataStepOperand) operand).getValue(), dataErrorHandler);
							orderedListFilterOperand.addOperand(filterOperand);
						}
					}
					filterOperandList.add(orderedListFilterOperand);
				}
			}
			filterOperation = FilterOperation.getInstanceForCrosstabNavigation(FilterOperators.eq, filterOperandList);
		}

		return filterOperation;
	}

	/**
	 * Unlike the expand and collapse builders, checks no operator flag: any non-null step yields
	 * an eq filter over its converted operands, so callers must pick the drill steps themselves. A
	 * null step gives an empty Filter.
	 */
	public static Filter getDrillFilter(DataStepOperation dataStepOperation) {
		Filter filter = new Filter();
		if (dataStepOperation != null) {

			DataErrorHandlerInterface dataErrorHandler = new DataErrorHandler();
			List<FilterOperandInterface> filterOperandList = new ArrayList<FilterOperandInterface>();
			List<DataStepOperandInterface> dataOperandList = dataStepOperation.getOperandList();
			for (DataStepOperandInterface dataStepOperand : dataOperandList) {
				if (dataStepOperand instanceof GenericDataStepOperand) {
					GenericDataStepOperand genericDataStepOperand = (GenericDataStepOperand) dataStepOperand;
					GenericFilterOperand filterOperand = new GenericFilterOperand(genericDataStepOperand.getValue(),
							dataErrorHandler);
					filterOperandList.add(filterOperand);
				}

				if (dataStepOperand instanceof OrderedListDataStepOperand) {
					OrderedListDataStepOperand orderedListDataStepOperand = (OrderedListDataStepOperand) dataStepOperand;
					List<OperandInterface> operandList = orderedListDataStepOperand.getOrderedOperandList();
					OrderedListFilterOperand orderedListFilterOperand = new OrderedListFilterOperand();
					for (OperandInterface operand : operandList) {
						if (operand instanceof GenericDataStepOperand) {
							GenericFilterOperand filterOperand = new GenericFilterOperand(
									((GenericDataStepOperand) operand).getValue(), dataErrorHandler);
							orderedListFilterOperand.addOperand(filterOperand);
						}
					}
					filterOperandList.add(orderedListFilterOperand);
				}
			}
			FilterOperation filterOperation = FilterOperation.getInstanceForCrosstabNavigation(FilterOperators.eq,
					filterOperandList);
			filter.add(filterOperation);
		}
		return filter;
	}

	/**
	 * Filter-wrapped counterpart of getFilterOperationForExpandState: returns an empty Filter,
	 * rather than null, when the step is null or not a member expansion.
	 */
	public static Filter getFilterForExpandState(DataStepOperation dataStepOperation) {
		Filter filter = new Filter();
		if (dataStepOperation != null) {

			DataErrorHandlerInterface dataErrorHandler = new DataErrorHandler();

			if (dataStepOperation.isMemberExpansion()) {
				List<FilterOperandInterface> filterOperandList = new ArrayList<FilterOperandInterface>();
				List<DataStepOperandInterface> dataOperandList = dataStepOperation.getOperandList();
				for (DataStepOperandInterface dataStepOperand : dataOperandList) {
					if (dataStepOperand instanceof GenericDataStepOperand) {
						GenericDataStepOperand genericDataStepOperand = (GenericDataStepOperand) dataStepOperand;
						GenericFilterOperand filterOperand = new GenericFilterOperand(genericDataStepOperand.getValue(),
								dataErrorHandler);
						filterOperandList.add(filterOperand);
					}

					if (dataStepOperand instanceof OrderedListDataStepOperand) {
						OrderedListDataStepOperand orderedListDataStepOperand = (OrderedListDataStepOperand) dataStepOperand;
						List<OperandInterface> operandList = orderedListDataStepOperand.getOrderedOperandList();
						OrderedListFilterOperand orderedListFilterOperand = new OrderedListFilterOperand();
						for (OperandInterface operand : operandList) {
							if (operand instanceof GenericDataStepOperand) {
								GenericFilterOperand filterOperand = new GenericFilterOperand(
										((GenericDataStepOperand) operand).getValue(), dataErrorHandler);
								orderedListFilterOperand.addOperand(filterOperand);
							}
						}
						filterOperandList.add(orderedListFilterOperand);
					}
				}
				FilterOperation filterOperation = FilterOperation
						.getInstanceForCrosstabNavigation(FilterOperators.eq, filterOperandList);
				filter.add(filterOperation);
			}
		}
		return filter;
	}
}
