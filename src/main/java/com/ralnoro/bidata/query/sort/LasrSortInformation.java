/*
 * Turns a query's sort definition into parallel arrays for a Lasr query: sort column names, detail
 * formats, aggregator codes and direction bytes. The constructor walks the sort keys of both axes,
 * column axis first and then row. It keeps only keys whose identifier matches a usable query data
 * element and chooses binned or unbinned column names for each key. It then adds one entry to each
 * of four lists, so index i describes the same key in every array. When no key survives, sorting
 * stays off and the array getters return null. The sort ID is separate state that callers set and
 * read.
 */
package com.ralnoro.bidata.query.sort;

import com.ralnoro.bidata.query.DataAggregation;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.util.CollectionUtil;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public class LasrSortInformation {

	/**
	 * These four arrays stay null until at least one key is accepted; after that they have equal
	 * length and share indexes.
	 */
	private String[] _orderByVarNameStringArray = null;
	private String[] _detailFormatNameStringArray = null;
	private int[] _orderByAggregatorIntArray = null;
	private byte[] _sortDirectionByteArray = null;
	private boolean _sortingOn = false;

	/**
	 * These are instance fields, not constants. convertDirectionStringToLasrSortDirection maps
	 * every direction except "descending" to the ascending code.
	 */
	private byte LASR_ASCENDING_SORT_DIRECTION = 0; 	// 0 is ascending
	private byte LASR_DESCENDING_SORT_DIRECTION = 1; 	// 1 is descending

	/**
	 * Returned as the detail format for every quantitative or numeric-output item, in place of the
	 * item's own format.
	 */
	public static final String DETAIL_NUMERIC_SORT_FORMAT = "#";
	
	private int _sortID;

	/**
	 * Passes false for the high-cardinality flag, so sort names come from the binned or unbinned
	 * columns.
	 */
	public LasrSortInformation(QueryProperties queryProperties, List<LasrQueryDataElement> queryDataElementList) {
		this(queryProperties, queryDataElementList, false);
	}
	/**
	 * A null queryProperties leaves sorting off. Each helper below resolves the identifier by its
	 * own scan of queryDataElementList and takes the first element whose business item, level or
	 * hierarchy name equals it.
	 */
	public LasrSortInformation(QueryProperties queryProperties, List<LasrQueryDataElement> queryDataElementList, boolean useHighCardinalityTempTableColumnName) {
		if(queryProperties != null) {
		QuerySortDefinition sortDefinition = queryProperties.getSortDefinition();

		List<DataItemSortDefinition> dataItemSortDefinitionList = sortDefinition.getOrderedIdentifiersToSortOnBothAxis();

		int itemToSortCount = 0;
		boolean useBinnedColumns = false;
		// This is only an initial value. Every accepted key assigns useBinnedColumns again inside
		// the loop before it is read.
		if ( ! (queryProperties.isDetail()) ) {
			useBinnedColumns = true; // not in detail query so use 'true' for default
		}


		List<String> orderByVarNameList = new ArrayList<String>();
		List<String> detailFormatNameList = new ArrayList<String>();
		List<Integer> orderByAggregatorIntList = new ArrayList<Integer>();
		List<Byte> sortDirectionByteList = new ArrayList<Byte>();

		// Keys come in column-axis-first order, and the arrays keep that order.
		for (DataItemSortDefinition dataItemSortDefinition : dataItemSortDefinitionList) {
			if (dataItemSortDefinition != null) {
				String identifier = dataItemSortDefinition.getIdentifier();
				// Rolled-up, drilled-past and most not-for-transfer items are rejected here, so
				// they never reach the arrays.
				boolean isIdentifierInLasrQuery = isIdentifierInLasrQuery(identifier, queryDataElementList);
				if (isIdentifierInLasrQuery) {
					LasrQueryDataElement lasrQueryDataElement = getLasrQueryDataElement(identifier, queryDataElementList);
					if (lasrQueryDataElement != null) {
						String direction = dataItemSortDefinition.getDirection();
						// Quantitative items default to binned columns outside detail queries and
						// unbinned inside them. A measure column overrides that default:
						// getAggregateOnBinnedForm true forces binned and false forces unbinned.
						// Example: in a detail query, a measure that aggregates on the binned form
						// still sorts on the binned column.
						if (lasrQueryDataElement.isUsageQuantitative()) {
							useBinnedColumns = ! (queryProperties.isDetail());
							MeasureColumn measureColumn = lasrQueryDataElement.getMeasureColumn();
							if (measureColumn != null) {
								if (measureColumn.getAggregateOnBinnedForm() ) {
									useBinnedColumns = true;
								} else {
									useBinnedColumns = false;
								}
							}
						} else {
							// Every non-quantitative item sorts on its binned column, even in a
							// detail query.
							useBinnedColumns = true;
						}

						// The format is computed before the name check but stored only when the
						// name is non-empty.
						String detailFormatName = convertIdentifierIntoDetailFormatName(identifier, queryDataElementList, useBinnedColumns);

						String lasrSortName = convertIdentifierIntoLasrSortVarName(identifier, queryDataElementList, useBinnedColumns, useHighCardinalityTempTableColumnName);

						// A null or empty column name drops the key entirely: none of the four
						// lists gets an entry, so the indexes stay aligned.
						if (lasrSortName != null && lasrSortName.length() > 0) {
							Integer orderByAggregator = convertIdentifierIntoLasAggregation(identifier, queryDataElementList);
							Byte sortDirectionByte = convertDirectionStringToLasrSortDirection(direction);

							orderByVarNameList.add(lasrSortName);
							detailFormatNameList.add(detailFormatName);
							orderByAggregatorIntList.add(orderByAggregator);
							sortDirectionByteList.add(sortDirectionByte);
							// This counter always equals the size of each list.
							itemToSortCount = itemToSortCount + 1;
						}
					}
				}
			}
		}

		// The arrays are built only when a key survived. Otherwise they stay null and _sortingOn
		// stays false.
		if (itemToSortCount > 0) {
			_sortingOn = true;
			_orderByVarNameStringArray = CollectionUtil.toStringArray(orderByVarNameList);
			_orderByAggregatorIntArray = CollectionUtil.toIntArray(orderByAggregatorIntList);
			_sortDirectionByteArray = CollectionUtil.toByteArray(sortDirectionByteList);
			_detailFormatNameStringArray = CollectionUtil.toStringArray(detailFormatNameList);
		}
		}

	}

	public String[] getDetailFormatNames() {
		return _detailFormatNameStringArray;
	}

	public String[] getOrderByVarName() {
		return _orderByVarNameStringArray;
	}

	public int[] getOrderByAggregators() {
		return _orderByAggregatorIntArray;
	}

	public byte[] getSortOrder() {
		return _sortDirectionByteArray;
	}



	/**
	 * Only the exact string "descending" gives 1; null, "ascending" and any other value give 0.
	 */
	private byte convertDirectionStringToLasrSortDirection(String direction) {
		byte result = LASR_ASCENDING_SORT_DIRECTION;

		if (EqualsUtil.areEquals(direction, "descending")) {
			result = LASR_DESCENDING_SORT_DIRECTION;
		}

		return result;
	}

	/**
	 * Returns the code for the first element whose business item or level name matches. The
	 * hierarchy name is not compared here, unlike in the other lookups. Categorical items and
	 * unmatched identifiers give 0.
	 */
	private int convertIdentifierIntoLasAggregation(String identifier, List<LasrQueryDataElement> queryDataElementList) {
		int result = 0; // 0 if not aggregation

		if (queryDataElementList != null) {
			for (LasrQueryDataElement lasrQueryDataElement : queryDataElementList) {
				if (lasrQueryDataElement != null) {
					String name = lasrQueryDataElement.getBusinessItemName();
					String levelName = lasrQueryDataElement.getLevelName();

					if (EqualsUtil.areEquals(name, identifier) || EqualsUtil.areEquals(levelName, identifier)) {
						if (lasrQueryDataElement.isUsageCategorical()) {
							return 0;
						}
						int lasrAggregation = DataAggregation.convertAggregationStringToLasrAggregation(lasrQueryDataElement.getAggregation());
						// Code 4 from DataAggregation is sent as 1; no other code is remapped.
						if (lasrAggregation == 4) {
							lasrAggregation = 1;
						}
						return lasrAggregation;
					}

				}
			}
		}

		return result;
	}

	/**
	 * Uses the same matching rule and order as isIdentifierInLasrQuery, so a key accepted there
	 * finds the same first element here.
	 */
	private LasrQueryDataElement getLasrQueryDataElement(String identifier, List<LasrQueryDataElement> queryDataElementList) {
		if (queryDataElementList != null) {
			for (LasrQueryDataElement lasrQueryDataElement : queryDataElementList) {
				if (lasrQueryDataElement != null) {

					String hierarchyName = lasrQueryDataElement.getHierarchyName();
					String name = lasrQueryDataElement.getBusinessItemName();
					String levelName = lasrQueryDataElement.getLevelName();

					if (    (EqualsUtil.areEquals(name, identifier))
							|| (EqualsUtil.areEquals(levelName, identifier))
							|| (EqualsUtil.areEquals(hierarchyName, identifier)) ) {

						return lasrQueryDataElement;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Only the first matching element is judged; later elements with the same name are never
	 * checked. The checks run in this order: rolled up or drilled past rejects. A measure column
	 * needing a post-aggregate result then accepts, even if the item is marked not for transfer.
	 * Otherwise not-for-transfer rejects. No match gives false.
	 */
	private boolean isIdentifierInLasrQuery(String identifier, List<LasrQueryDataElement> queryDataElementList) {
		// if the identifier is suppressed or in a drill past branch then do not allow sorting on that identifier
		boolean result = false;

		if (queryDataElementList != null) {
			for (LasrQueryDataElement lasrQueryDataElement : queryDataElementList) {
				if (lasrQueryDataElement != null) {

					String hierarchyName = lasrQueryDataElement.getHierarchyName();
					String name = lasrQueryDataElement.getBusinessItemName();
					String levelName = lasrQueryDataElement.getLevelName();

					if (    (EqualsUtil.areEquals(name, identifier))
							|| (EqualsUtil.areEquals(levelName, identifier))
							|| (EqualsUtil.areEquals(hierarchyName, identifier)) ) {


						// if the sort is done on a level that has been rolled up then do not set a sort
						if (lasrQueryDataElement.isRolledUp()) {
							return false;
						}


						if (lasrQueryDataElement.isDrilledPast()) {
							return false;
						}
						MeasureColumn measureColumn = lasrQueryDataElement.getMeasureColumn();
						if (measureColumn != null) {
							if (measureColumn.needPostAggregateResult()) {
								return true;
							}
						}

						if (lasrQueryDataElement.isNotForTransfer()) {
							return false;
						}

						return true;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Quantitative items and numeric output columns get "#". Any other match returns the element's
	 * own format, and no match gives an empty string.
	 */
	private String convertIdentifierIntoDetailFormatName(String identifier, List<LasrQueryDataElement> queryDataElementList,
			boolean useBinnedVariable) {
		String result = "";

		if (queryDataElementList != null) {
			for (LasrQueryDataElement lasrQueryDataElement : queryDataElementList) {
				if (lasrQueryDataElement != null) {

					String hierarchyName = lasrQueryDataElement.getHierarchyName();
					String name = lasrQueryDataElement.getBusinessItemName();
					String levelName = lasrQueryDataElement.getLevelName();

					if (    (EqualsUtil.areEquals(name, identifier))
							|| (EqualsUtil.areEquals(levelName, identifier))
							|| (EqualsUtil.areEquals(hierarchyName, identifier)) ) {

						if (lasrQueryDataElement.isUsageQuantitative()) {
							return DETAIL_NUMERIC_SORT_FORMAT;
						}
						if (lasrQueryDataElement.isOutputColumnNumeric()) {
							return DETAIL_NUMERIC_SORT_FORMAT;
						}

						return lasrQueryDataElement.getFormat();
					}
				}
			}
		}

		return result;
	}

	/**
	 * The high-cardinality temp table column name wins when requested, then the binned name, then
	 * the unbinned name. No match returns an empty string, which the constructor treats as a key
	 * to drop.
	 */
	private String convertIdentifierIntoLasrSortVarName(String identifier, List<LasrQueryDataElement> queryDataElementList,
			boolean useBinnedVariable, boolean useHighCardinalityTempTableColumnName) {
		String result = "";

		if (queryDataElementList != null) {
			for (LasrQueryDataElement lasrQueryDataElement : queryDataElementList) {
				if (lasrQueryDataElement != null) {

					String hierarchyName = lasrQueryDataElement.getHierarchyName();
					String name = lasrQueryDataElement.getBusinessItemName();
					String levelName = lasrQueryDataElement.getLevelName();

					if (    (EqualsUtil.areEquals(name, identifier))
							|| (EqualsUtil.areEquals(levelName, identifier))
							|| (EqualsUtil.areEquals(hierarchyName, identifier)) ) {

						if (useHighCardinalityTempTableColumnName == true) {
							return lasrQueryDataElement.getHighCardinalityTempTableColumnName();
						}

						if (useBinnedVariable) {
							return lasrQueryDataElement.getBinnedColumnName();
						}

						return lasrQueryDataElement.getUnbinnedColumnName();
					}
				}
			}
		}

		return result;
	}

	public boolean isSortingOn() {
		return _sortingOn;
	}
	
	/**
	 * The constructor never sets this, so getSortID returns 0 until a caller sets it.
	 */
	public void setSortID(int ID) {
		_sortID = ID;
	}
	
	public int getSortID() {
		return _sortID;
	}
}
