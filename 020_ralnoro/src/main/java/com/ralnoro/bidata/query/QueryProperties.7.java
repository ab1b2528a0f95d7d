package com.ralnoro.bidata.query;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.datastep.DataStepOperandInterface;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.sort.AxisSortDefinition;
import com.ralnoro.bidata.query.sort.DataItemSortDefinition;
import com.ralnoro.bidata.query.sort.QuerySortDefinition;
import com.ralnoro.bidata.query.sort.SortHelper;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import java.util.ArrayList;
import java.util.List;

public class QueryProperties implements QueryPropertiesInterface {

	// The ROM data definition underlying this queryProperties.
	private RomDataDefinition _romDataDefinition;

	// Our dataSteps.
	private DataSteps _dataSteps = new DataSteps();

	// Error Handler
	private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();

	// Our list of hierarchies and the sort definition associated with this
	// query.
	private List<Hierarchy> _hierarchyList = new ArrayList<Hierarchy>();
	/**
	 * Every sort-building method clears and refills this same instance rather than replacing it.
	 */
	private QuerySortDefinition _sortDefinition = new QuerySortDefinition();
	/**
	 * Stays true unless a totalsOnTop step or setTotalsOnBottom changes it.
	 */
	private boolean _totalsOnBottom = true;

	// Flag for mulitn containing totals
	// Set to true if there is a request on the ROM
	// or in the dataSteps.
	private boolean _totalsRequestedByClient = false;

	// Set to false for relational queries and true for the others.
	private boolean _totalAreNotDuplicated = false;

	/**
	 * True only for a relational item whose hierarchy has at least one category column that is not
	 * visible. Unknown or non-relational identifiers give false.
	 */
	public boolean isRelationalDataItemNotVisibleOnAnyAxis(String identifier) {
		boolean result = false;

		boolean isRelationalDataItem = RomUtil.isRelationalDataItem(identifier, _romDataDefinition);
		if (isRelationalDataItem == true) {
			Hierarchy hierarchy = this.getHierarchyWithIdentifier(identifier);
			if (hierarchy != null) {
				List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
				for (CategoryColumn categoryColumn : categoryColumnList) {
					// One hidden column is enough; later visible columns do not reset result.
					if (categoryColumn.getColumnUsage().isVisible() == false) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * A relational identifier is looked up directly. Otherwise each entry's hierarchy is scanned
	 * over its level range, and the first entry that has a category column named identifier is
	 * returned. Returns null when nothing matches.
	 */
	public DataItemWithLevel getDataItemWithLevelCorrespondingToIdentifier(
			DataItemSetWithLevels dataItemSetWithlevels, String identifier) {
		boolean isRelationalDataItem = RomUtil.isRelationalDataItem(identifier, _romDataDefinition);
		if (isRelationalDataItem) {
			DataItemWithLevel dataItemWithLevel = dataItemSetWithlevels.getDataItemWithLevel(identifier);
			if (dataItemWithLevel != null) {
				return dataItemWithLevel;
			}
		} else {
			List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithlevels
					.getListOfDataItemsWithLevels();
			for (DataItemWithLevel dataItemWithLevelFromList : dataItemWithLevelList) {
				String hierarchyIdentifier = dataItemWithLevelFromList.getDataItemIdentifier();
				Hierarchy hierarchy = getHierarchyWithIdentifier(hierarchyIdentifier);
				if (hierarchy != null) {
					List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
					for (int levelIndex = dataItemWithLevelFromList.getLowestNumericLevel(); levelIndex <= dataItemWithLevelFromList
							.getHighestNumericLevel(); levelIndex++) {
						// Levels are 1-based here: level L maps to column L-1. Level 0 and levels
						// past the column count are skipped, so levels 0..2 over [Year, Quarter,
						// Month] test only Year and Quarter.
						if (levelIndex < categoryColumnList.size() + 1 && levelIndex > 0) {
							CategoryColumn categoryColumn = categoryColumnList.get(levelIndex - 1);
							if (categoryColumn != null) {
								if (EqualsUtil.areEquals(categoryColumn.getName(), identifier)) {
									return dataItemWithLevelFromList;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * True only when the matching entry starts below level 0. No match gives false.
	 */
	public boolean doesDataItemWithLevelVisiblyContainIdentifierDirectlyOrIndirectly(
			DataItemSetWithLevels dataItemSetWithlevels, String identifier) {
		boolean result = false;
		DataItemWithLevel dataItemWithLevel = getDataItemWithLevelCorrespondingToIdentifier(
				dataItemSetWithlevels, identifier);
		if (dataItemWithLevel != null) {
			if (dataItemWithLevel.getLowestNumericLevel() > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Builds the starting level range for every hierarchy in _hierarchyList. Hierarchies on the
	 * page, or any query using onlyTotals, start at level 0..0.
	 */
	public DataItemSetWithLevels generateHierarchyPermutationForStartDrillState() {
		DataItemSetWithLevels startingLevels = new DataItemSetWithLevels();

		// Loop through all hierarchies and add their expansions depths.
		for (Hierarchy hierarchy : _hierarchyList) {
			String identifier = hierarchy.getName();
			int highestNumericDepth = getDeepestExpansionOfDataItem(identifier);
			int lowestNumericDepth = getStartingDepthOfDrillOfDataItem(identifier);

			// Check if hierarchy is on page or if we are doing onlytotals.
			if ((hierarchy.isOnPage() == true) || _dataSteps.isOperatorUsed(DataStepOperators.onlyTotals)) {
				highestNumericDepth = 0;
				lowestNumericDepth = 0;
			}

			// Error Checking
			if (lowestNumericDepth > highestNumericDepth) {
				highestNumericDepth = lowestNumericDepth;
			}

			startingLevels.setHighestNumericLevel(identifier, highestNumericDepth);
			startingLevels.setLowestNumericLevel(identifier, lowestNumericDepth);
		}
		return startingLevels;
	}

	/**
	 * True when any multidimensional hierarchy entry has a highest level one above the depth of an
	 * expand step on that item. An expand at depth 0 matches highest level 1.
	 */
	public boolean matchesExpandState(DataItemSetWithLevels dataItemSetWithLevels) {
		boolean result = false;

		List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithLevels
				.getListOfDataItemsWithLevels();
		for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList) {
			if (dataItemWithLevel != null) {
				boolean isMultidimensionalDataItemWithHierarchy = RomUtil
						.isMultidimensionalDataItemWithHierarchy(
								dataItemWithLevel.getDataItemIdentifier(), _romDataDefinition);
				if (isMultidimensionalDataItemWithHierarchy == true) {
					List<DataStepOperation> expansionList = _dataSteps
							.getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators.expand,
									dataItemWithLevel.getDataItemIdentifier());
					for (DataStepOperation dataStepOperation : expansionList) {
						int expansionDepth = dataStepOperation.getOperationDepth();
						// Operation depth and numeric level are offset by one, so depth d
						// corresponds to level d + 1.
						if (dataItemWithLevel.getHighestNumericLevel() == (expansionDepth + 1)) {
							result = true;
						}
					}
				}
			}

		}
		return result;
	}

	public boolean matchesExpandAllState(DataItemSetWithLevels dataItemSetWithLevels) {
		boolean result = false;

		List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithLevels
				.getListOfDataItemsWithLevels();
		for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList) {
			if (dataItemWithLevel != null) {
				boolean isMultidimensionalDataItemWithHierarchy = RomUtil
						.isMultidimensionalDataItemWithHierarchy(
								dataItemWithLevel.getDataItemIdentifier(), _romDataDefinition);
				if (isMultidimensionalDataItemWithHierarchy == true) {
					List<DataStepOperation> expansionList = _dataSteps
							.getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators.expandAll,
									dataItemWithLevel.getDataItemIdentifier());
					for (DataStepOperation dataStepOperation : expansionList) {
						int expansionDepth = dataStepOperation.getOperationDepth();
						// Same offset as in matchesExpandState, but applied to expandAll steps.
						if (dataItemWithLevel.getHighestNumericLevel() == (expansionDepth + 1)) {
							result = true;
						}
					}
				}
			}

		}
		return result;
	}

	/**
	 * Column names are listed in hierarchy order and then level order. Null hierarchies and
	 * columns are skipped, and duplicate names are kept.
	 */
	public List<String> getListOfVisibleCategoryColumns() {
		List<String> result = new ArrayList<String>();

		// Loop over list and add all the column names of the non-OnPage hierarchies.
		for (Hierarchy hierarchy : _hierarchyList) {
			if (hierarchy != null) {
				if (hierarchy.isOnPage() == false) {
					List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
					if (categoryColumnList != null) {
						for (CategoryColumn categoryColumn : categoryColumnList) {
							if (categoryColumn != null) {
								result.add(categoryColumn.getName());
							}
						}
					}
				}
			}
		}
		return result;
	}

	public List<String> getListOfVisibleHierarchyDataItems() {
		List<String> result = new ArrayList<String>();

		// Loop over list and add all the names of the non-OnPage hierarchies.
		for (Hierarchy hierarchy : _hierarchyList) {
			if (hierarchy != null) {
				if (hierarchy.isOnPage() == false) {
					result.add(hierarchy.getName());
				}
			}
		}
		return result;
	}

	/**
	 * Each step is prepended, so the last one added ends up first: rowSubtotal, columnSubtotal,
	 * rowTotal, columnTotal, then whatever dataSteps already held. The steps are written into the
	 * dataSteps argument, not into _dataSteps.
	 */
	public void traverseRomToAddTotalAndSubtotalSteps(RomDataDefinition romDataDefinition,
			DataSteps dataSteps) {
		if (RomUtil.areColumnTotalsOn(romDataDefinition)) {
			DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.columnTotal);
			dataSteps.prependDataStep(dataStepOperation);
		}
		if (RomUtil.areRowTotalsOn(romDataDefinition) == true) {
			DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.rowTotal);
			dataSteps.prependDataStep(dataStepOperation);
		}
		if (RomUtil.areColumnSubtotalsOn(romDataDefinition) == true) {
			DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.columnSubtotal);
			dataSteps.prependDataStep(dataStepOperation);
		}
		if (RomUtil.areRowSubtotalsOn(romDataDefinition) == true) {
			DataStepOperation dataStepOperation = new DataStepOperation(DataStepOperators.rowSubtotal);
			dataSteps.prependDataStep(dataStepOperation);
		}

		// All or Nothing mode for MULTIN
		if (dataSteps.isOperatorUsed(DataStepOperators.columnTotal) == true) {
			_totalsRequestedByClient = true;
		}
		if (dataSteps.isOperatorUsed(DataStepOperators.rowTotal) == true) {
			_totalsRequestedByClient = true;
		}

		// For relational queries, we need to know if we are duplicating the
		// totals.
		if (isRelationalQuery(romDataDefinition) == true) {
			_totalAreNotDuplicated = false;
		} else {
			_totalAreNotDuplicated = true;
		}
	}

	/**
	 * True only for a multidimensional query whose sort identifier is a measure. A null definition
	 * gives false.
	 */
	public boolean isDataItemSortDefinitionOnRow(DataItemSortDefinition dataItemSortDefinition,
			RomDataDefinition romDataDefinition) {
		boolean result = false;

		// Only applies to multidimensional queries.
		if (isMultidimensionalQuery(romDataDefinition) == true) {
			if (dataItemSortDefinition != null) {
				// Grab the identifier name.
				String identifier = dataItemSortDefinition.getIdentifier();
				if (isMeasure(identifier) == true) {
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * A new list is built on each call, so a caller may modify it without affecting other callers.
	 */
	private List<com.ralnoro.bidata.query.datastep.DataStepOperators> getListOfSortItemAndMeasureSortItem() {
		List<DataStepOperators> dataStepsForSort = new ArrayList<DataStepOperators>();
		dataStepsForSort.add(DataStepOperators.sortItem);
		dataStepsForSort.add(DataStepOperators.measureSortItem);
		return dataStepsForSort;
	}

	private List<com.ralnoro.bidata.query.datastep.DataStepOperators> getListOfSortItem() {
		List<DataStepOperators> dataStepsForSort = new ArrayList<DataStepOperators>();
		dataStepsForSort.add(DataStepOperators.sortItem);
		return dataStepsForSort;
	}

	/**
	 * All relational sorts go onto a single column axis, in the order the data steps return them.
	 * Sort-on settings come from _romDataDefinition with no level resolution. The axis is added
	 * even when its list is empty.
	 */
	private void setupRelationalSortFromDataSteps(DataSteps dataSteps,
			List<DataStepOperators> dataStepsForSortList) {

		// Make sure we start from a clean state.
		_sortDefinition.clear();

		// Go through each of the sort definitions and build out an
		// AxisSortDefinition.
		List<DataItemSortDefinition> dataItemSortDefinitionList = new ArrayList<DataItemSortDefinition>();

		String axisType = "column";

		List<DataStepOperation> dataStepOperationList = dataSteps
				.getListOfDataStepOperationsWithOperatorInList(dataStepsForSortList);
		if (dataStepOperationList != null) {
			for (DataStepOperation dataStepOperation : dataStepOperationList) {

				if (dataStepOperation != null) {

					// Pull the hierarchy name out.
					// Interpreted as we know the Relational query.
					String identifier = dataStepOperation.getDataItemIdentifier();

					// Grab the last part of the parameters which is the
					// direction.
					List<DataStepOperandInterface> operandList = dataStepOperation.getOperandList();
					String direction = SortHelper.getDirectionFromOperandList(operandList);

					// Determine what the sort field should be.
					// Note: dataSteps is not used because we are relational
					// and we don't support drill paths.
					String sortOn = RomUtil.getSortOnForIdentifier(identifier, _romDataDefinition);
					boolean sortOnFormattedValue = SortHelper.getSortOnFormattedValue(sortOn);
					boolean sortOnCustomValue = SortHelper.getSortOnCustomValue(sortOn);

					// Construct A DataItemSort Definition.
					DataItemSortDefinition dataItemSortDefinition = new DataItemSortDefinition(
							identifier, direction, sortOnFormattedValue, sortOnCustomValue);
					dataItemSortDefinitionList.add(dataItemSortDefinition);
				} // if dataStepOperation is not null
			} // for dataStepOperation
		} // if dataStepOperationList

		// Add and create the final AxisSortDefinition to the main
		// QuerySortDefinition.
		AxisSortDefinition axisSortDefinition = new AxisSortDefinition(axisType, dataItemSortDefinitionList);
		_sortDefinition.addAxisSort(axisSortDefinition);
	}

	private boolean isHierarchyOnAxis(String identifier, String axisType) {
		// Grab the hierarchy list for the specified type.
		List<Hierarchy> hierarchiesOnAxisList = getHierarchiesOnAxis(axisType);
		if (hierarchiesOnAxisList != null) {
			for (Hierarchy hierarchy : hierarchiesOnAxisList) {
				if (hierarchy != null) {
					if (EqualsUtil.areEquals(hierarchy.getName(), identifier)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean isMeasureOnAxis(String identifier, String axisType) {
		// Grab the measure list for the specified type.
		List<MeasureColumn> measuresOnAxisList = getMeasuresOnAxis(axisType);
		if (measuresOnAxisList != null) {
			for (MeasureColumn measureColumn : measuresOnAxisList) {
				if (measureColumn != null) {
					if (EqualsUtil.areEquals(measureColumn.getName(), identifier)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * For a given identifier, we figure out what the appropriate SORT name is
	 * based on the level. If not found, we return back the original identifier.
	 * 
	 * @param identifier
	 * @param dataSteps
	 * @return
	 */
	private String getSortNameForIdentifierResolvingLevel(String identifier, DataSteps dataSteps) {
		String result = identifier;

		// Analyze if we are at a specific level of the hierarchy.
		Hierarchy hierarchy = getHierarchy(identifier);
		if (hierarchy != null) {
			if (dataSteps != null) {
				int drillDepth = dataSteps.getDrillDepth(identifier);

				// Grab the column that drilldepth should point to.
				List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
				if (categoryColumnList != null) {
					// Drill depth is a 0-based index into the columns, unlike the 1-based levels
					// above. Depth 1 over [Year, Quarter, Month] gives Quarter. Out of range keeps
					// the identifier.
					if ((drillDepth >= 0) && (drillDepth < categoryColumnList.size())) {
						CategoryColumn categoryColumn = categoryColumnList.get(drillDepth);
						if (categoryColumn != null) {
							result = categoryColumn.getName();
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * The level is resolved first so the formatted flag comes from the drilled column's sort-on
	 * setting.
	 */
	private boolean getSortOnFormattedValue(String identifier, DataSteps dataSteps) {
		// Grab who got the CLASS sort if any.
		String sortIdentifier = getSortNameForIdentifierResolvingLevel(identifier, dataSteps);

		// Determine what the sort field should be.
		String sortOn = RomUtil.getSortOnForIdentifier(sortIdentifier, _romDataDefinition);
		boolean sortOnFormattedValue = SortHelper.getSortOnFormattedValue(sortOn);
		return sortOnFormattedValue;
	}

	private AxisSortDefinition getAxisSortDefinitionFromDataSteps(String axisType, DataSteps dataSteps,
			List<DataStepOperators> dataStepsForSortList) {
		List<DataItemSortDefinition> dataItemSortDefinitionList = new ArrayList<DataItemSortDefinition>();

		List<DataStepOperation> dataStepOperationList = dataSteps
				.getListOfDataStepOperationsWithOperatorInList(dataStepsForSortList);
		if (dataStepOperationList != null) {
			for (DataStepOperation dataStepOperation : dataStepOperationList) {

				if (dataStepOperation != null) {
					// Pull the hierarchy name out.
					// Interpreted as we know the MULTIDIM query.
					String identifier = dataStepOperation.getDataItemIdentifier();

					// Is the sort on a measure or a hierarchy?
					if (isMeasure(identifier) == true) {
						String axisSortIsAttachedTo = "column";
						// In a cross-axis query a measure sort attaches to the opposite axis: a
						// measure on the column axis sorts rows, and a measure on the row axis
						// sorts columns. A measure on neither axis stays on row. Without
						// cross-axis, the sort always goes to column.
						if (isCrossAxisQuery() == true) {
							axisSortIsAttachedTo = "row";

							if (isMeasureOnAxis(identifier, "column")) {
								axisSortIsAttachedTo = "row";
							} else if (isMeasureOnAxis(identifier, "row")) {
								axisSortIsAttachedTo = "column";
							}

						}

						// Only add the measure sort to the axis it is
						// attached to.
						if (EqualsUtil.areEquals(axisType, axisSortIsAttachedTo)) {
							DataItemSortDefinition dataItemSortDefinition = SortHelper
									.constructMeasureDataItemSortDefinition(dataStepOperation, _dataErrorHandler);
							if (dataItemSortDefinition != null) {
								dataItemSortDefinitionList.add(dataItemSortDefinition);
							}
						}
					} else {

						if (isHierarchyOnAxis(identifier, axisType) == true) {

							// Scenario: We have the SORTLEVEL sorts. We
							// are going to handle them now.
							if (SortHelper.sortOperationHasLevels(dataStepOperation)) {
								// We found a sortOperation that has levels
								String direction = SortHelper.getDirectionFromSortOperation(dataStepOperation);
								boolean sortOnFormattedValue = true;
								boolean sortOnCustomValue = false;
								// The parent sort always uses the formatted value, never the
								// custom value, and takes the parent operation's direction. It is
								// appended after all level sorts, so every level sort comes before
								// it in the list.
								DataItemSortDefinition mainHierarchyDataItemSortDefinition = new DataItemSortDefinition(
										identifier, direction, sortOnFormattedValue, sortOnCustomValue);

								// Grab all the SortLevels of the SortOperation.
								List<DataStepOperation> levelDataStepOperations = dataStepOperation
										.recursivelyObtainListOfOperationsWithOperator(DataStepOperators.sortLevel);
								// Loop through each
								for (DataStepOperation levelSortOperation : levelDataStepOperations) {
									if (levelSortOperation != null) {

										// Setup and extract parameters like
										// sortOnFormattedValue,
										// sortOnCustomValue, direction.
										direction = SortHelper.getDirectionFromSortOperation(levelSortOperation);

										String levelNameIdentifier = levelSortOperation.getDataItemIdentifier();

										String sortOn = RomUtil.getSortOnForIdentifier(levelNameIdentifier,
												_romDataDefinition);

										sortOnFormattedValue = SortHelper.getSortOnFormattedValue(sortOn);
										sortOnCustomValue = SortHelper.getSortOnCustomValue(sortOn);

										// Create a new DataItemSortDefinition
										// based on the information in this
										// sortLevel operation
										DataItemSortDefinition dataItemSortDefinition = new DataItemSortDefinition(
												levelNameIdentifier, direction, sortOnFormattedValue,
												sortOnCustomValue);
										// Add this new DataItemSortDefinition to
										// the List of all sort definitions on
										// this axis
										dataItemSortDefinitionList.add(dataItemSortDefinition);
									}
								}
								// Add to overall list
								dataItemSortDefinitionList.add(mainHierarchyDataItemSortDefinition);
							}
							// No levels are involved, proceed as normal
							// scenario
							// SortLevel operations is not involved
							else {

								List<DataStepOperandInterface> operandList = dataStepOperation
										.getOperandList();
								if (operandList != null) {
									// A hierarchy sort with one operand or fewer adds nothing to
									// the axis.
									if (operandList.size() > 1) {
										String direction = SortHelper
												.getDirectionFromSortOperation(dataStepOperation);
										boolean sortOnFormattedValue = true;

										// The sort field and its formatted flag are both resolved
										// through the drill depth, so the sort lands on the
										// drilled level's column. The custom-value lookup is given
										// the unresolved hierarchy identifier.
										sortOnFormattedValue = getSortOnFormattedValue(identifier, dataSteps);
										// Grab who got the CLASS sort if any.
										String sortIdentifier = getSortNameForIdentifierResolvingLevel(identifier,
												dataSteps);

										// Grab whether we need to sort on a
										// custom value.
										boolean sortOnCustomValue = SortHelper.getSortOnCustomValue(identifier,
												dataSteps, this);

										// Construct A DataItemSort Definition.
										DataItemSortDefinition dataItemSortDefinition = new DataItemSortDefinition(
												sortIdentifier, direction, sortOnFormattedValue, sortOnCustomValue);
										dataItemSortDefinitionList.add(dataItemSortDefinition);

									} // if operandList is not null size()
										// greater than 1
								} // operandList not null
							} // no levels involved, proceed as normal
								// scenario
						} // isHierarchyOnAxis
					} // else is not a measure
				} // if dataStepOperation is not null
			} // for dataStepOperation
		} // if dataStepOperationList

		// Add the final AxisSortDefinition.
		AxisSortDefinition axisSortDefinition = new AxisSortDefinition(axisType, dataItemSortDefinitionList);
		// The axis definition is returned even when no sorts matched, giving an empty list.
		return axisSortDefinition;
	}

	/**
	 * Queries that are not cross-axis take the relational path. The existing sort is replaced only
	 * when a sortItem or measureSortItem step is present, so sorting taken from the ROM survives
	 * otherwise. A null dataSteps changes nothing.
	 */
	public void traverseIncomingDataStepsToOverrideSorting(DataSteps dataSteps) {
		if (dataSteps != null) {

			if (isCrossAxisQuery() == false) {
				// Relational Query
				List<DataStepOperators> dataStepsForSortList = getListOfSortItemAndMeasureSortItem();
				if (dataSteps.isOperatorUsed(DataStepOperators.sortItem)
						|| dataSteps.isOperatorUsed(DataStepOperators.measureSortItem)) {
					setupRelationalSortFromDataSteps(dataSteps, dataStepsForSortList);
				}
			} else {
				// Multidimensional Query
				if (dataSteps.isOperatorUsed(DataStepOperators.sortItem)
						|| dataSteps.isOperatorUsed(DataStepOperators.measureSortItem)) {
					// Make sure we start from a clean state.
					_sortDefinition.clear();

					// Add colum axis items...
					List<DataStepOperators> dataStepsForSortList = getListOfSortItemAndMeasureSortItem();
					AxisSortDefinition columnSortDefinition = getAxisSortDefinitionFromDataSteps(
							"column", dataSteps, dataStepsForSortList);

					// Add row axis items...
					dataStepsForSortList = getListOfSortItemAndMeasureSortItem();
					AxisSortDefinition rowSortDefinition = getAxisSortDefinitionFromDataSteps(
							"row", dataSteps, dataStepsForSortList);

					// Add and create the final QuerySortDefinition.
					_sortDefinition.addAxisSort(columnSortDefinition);
					_sortDefinition.addAxisSort(rowSortDefinition);
				}
			}
		}
	}

	/**
	 * A totalsOnTop step can only turn _totalsOnBottom off. Turning it back on requires
	 * setTotalsOnBottom.
	 */
	public void traverseIncomingDataStepsForTotalsOnBottom(DataSteps dataSteps) {
		if (dataSteps != null) {
			if (dataSteps.isOperatorUsed(DataStepOperators.totalsOnTop) == true) {
				_totalsOnBottom = false;
			}
		}
	}

	public void setTotalsOnBottom(boolean value) {
		_totalsOnBottom = value;
	}

	/**
	 * The axis sorts are built from the field _dataSteps, not from an argument. An axis for which
	 * RomUtil returns null is left out.
	 */
	public void traverseRomToAddSorting(RomDataDefinition romDataDefinition) {
		// Make sure we start from a clean state.
		_sortDefinition.clear();

		// Add colum axis items...
		AxisSortDefinition columnAxisSort = RomUtil.createAxisSortDefinition("column",
				romDataDefinition, _dataSteps, _dataErrorHandler);
		if (columnAxisSort != null) {
			_sortDefinition.addAxisSort(columnAxisSort);
		}
		// Add row axis items...
		AxisSortDefinition rowAxisSort = RomUtil.createAxisSortDefinition("row",
				romDataDefinition, _dataSteps, _dataErrorHandler);
		if (rowAxisSort != null) {
			_sortDefinition.addAxisSort(rowAxisSort);
		}
	}

	/**
	 * Both axes are read before clear(), since clear drops them. Each present axis is passed
	 * through the per-axis overload and added back, column first. An absent axis stays absent.
	 */
	public void prepareForCustomSort() {
		AxisSortDefinition columnAxisSort = _sortDefinition.getAxisSort("column");
		AxisSortDefinition rowAxisSort = _sortDefinition.getAxisSort("row");

		// Clear the axes
		_sortDefinition.clear();

		if (columnAxisSort != null) {
			// Prepare
			columnAxisSort = this.prepareForCustomSort(columnAxisSort);

			// Add back
			_sortDefinition.addAxisSort(columnAxisSort);
		}

		if (rowAxisSort != null) {
			// Prepare
			rowAxisSort = this.prepareForCustomSort(rowAxisSort);

			// Add back
			_sortDefinition.addAxisSort(rowAxisSort);
		}
	}

}
