package com.ralnoro.bidata.query;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.ReferencedDataItem;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.sort.DataItemSortDefinition;
import com.ralnoro.bidata.query.sort.QuerySortDefinition;
import com.ralnoro.bidata.query.sort.SortHelper;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.DataSourceUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomCalculatedItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the state of one query: the ROM data definition and data source it resolves against, the
 * hierarchies and measures built from it, and its sorting, totals, rank and data steps.
 */
public class QueryProperties implements QueryPropertiesInterface {

	private RomDataDefinition _romDataDefinition;
	private DataSteps _dataSteps = new DataSteps();
	private DataSourceInterface _dataSource = null;
	private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();

	private List<Hierarchy> _hierarchyList = new ArrayList<Hierarchy>();
	private List<MeasureColumn> _measureList = new ArrayList<MeasureColumn>();

	/**
	 * Set when the source data is already partially aggregated. Percent of
	 * total measures then use a calculation that can be aggregated on the mid
	 * tier.
	 */
	private boolean _partiallyAggregatedData;
	private QuerySortDefinition _sortDefinition = new QuerySortDefinition();

	private boolean _totalsRequestedByClient = false;

	// Ensure we get unique ids across all objects so name collisions do not occur between objects
	private UniqueIdentifierProvider _uniqueIdentifierProvider = new UniqueIdentifierProvider();

	// Ranking representation
	private RankDefinition _rankDefinition = new RankDefinition();

	/**
	 * create a measure from the ROM data definition or from parameters
	 * specified by the client. If a measure with the identifier already exists
	 * it is moved to the given axis and returned.
	 *
	 * @param dataItemIdentifier
	 *            of the data item to be processed
	 * @param axisType
	 *            where the measures will be placed
	 * @param aggregation
	 *            type such as sum, mean, mode, etc (optional)
	 * @param format
	 *            is a string such as SAS8.2, DATE8.2, etc (optional)
	 * @return the measure or null if we could not create it
	 */
	public MeasureColumn createMeasureFromRomDefinition(String dataItemIdentifier, String axisType, String aggregation, String format) {
		ColumnOverrideAttributes overrideAttributes = new ColumnOverrideAttributes();
		boolean isPredefinedDataItem;
		boolean isCalculatedDataItem;
		String externalColumnName;
		String label;
		String timeframe;
		boolean isUserChosenFormat;
		String baseIdentifier;
		boolean frequencyDataItem;
		boolean percentOfTotalDataItem;
		String calculationString;

		// An existing measure is reused and only moved. Its transfer flag always follows the new
		// axis: page hides it, and any other axis makes it transferred again, even if it was
		// hidden before.
		MeasureColumn measure = getMeasureWithIdentifierName(dataItemIdentifier);
		if (measure != null) {
			// we already have the measure created so do not make a new one,
			// just place it on the requested axis
			measure.setAxis(axisType);
			if (EqualsUtil.areEquals(axisType, "page")) {
				measure.setNotForTransfer();
			} else {
				measure.setForTransfer();
			}
		} else {
			// does it exist in rom data definition ?

			isPredefinedDataItem = RomUtil.isPredefinedDataItem(dataItemIdentifier, _romDataDefinition);

			isCalculatedDataItem = RomUtil.isCalculatedDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);
			// If the check fails, null is returned before any format, label or aggregation lookups
			// against the data source.
			if (!checkAndReportUnresolvableDataItem(dataItemIdentifier)) {
				return null;
			}

			if (format == null) {
				// not specified on input so try and go get it from ROM data
				// definition
				format = RomUtil.getFormatForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
			}

			timeframe = RomUtil.getTimeFrameIdentifierForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

			// now get appropriate stuff for that column
			label = RomUtil.getLabelForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());

			if (aggregation == null) {
				// obtain aggregation from ROM data definition if not specified
				aggregation = RomUtil.getAggregationForDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
			}

			externalColumnName = RomUtil.getExternalColumnNameForDataItem(dataItemIdentifier, _romDataDefinition);
			baseIdentifier = null;
			// Only non-calculated items have their external column checked. A calculated item's
			// external column name is never verified here.
			if (externalColumnName != null && isCalculatedDataItem == false) {
				// we have an external column so it is a real column / measure
				// that we are getting data for
				// so ensure the external column name is a real column
				if (!checkAndReportUnresolvableExternalColumn(externalColumnName)) {
					return null;
				}
			}

			isUserChosenFormat = RomUtil.isUserChosenFormat(dataItemIdentifier, _romDataDefinition);

			frequencyDataItem = false;
			percentOfTotalDataItem = false;

			// This is the default when there is no column and no calculation. The predefined
			// handling below may add percent of total on top of it.
			if (externalColumnName == null && isCalculatedDataItem == false) {
				// no underlying data - just aggregate frequencies
				frequencyDataItem = true;
			}

			String stringTotal = null;
			TotalType totalType = null;
			calculationString = null;
			if (isPredefinedDataItem) {
				baseIdentifier = RomUtil.getBaseIdentifierForPredefinedDataItem(dataItemIdentifier, _romDataDefinition);
				calculationString = RomUtil.getPredefinedCalculationForDataItem(dataItemIdentifier, _romDataDefinition);
				stringTotal = RomUtil.getPredefinedTotalForDataItem(dataItemIdentifier, _romDataDefinition);
				totalType = TotalType.getTotalTypeFromRomString(stringTotal);

				// The three percent calculations below overwrite any aggregation passed in by the
				// client, so a caller's aggregation has no effect on them.
				if (EqualsUtil.areEquals("totalCountPercent", calculationString)) {
					// aggregate a total count measure first and then
					// calculate the percent of total from it
					aggregation = "totalCount";
					percentOfTotalDataItem = true;
				} else if (EqualsUtil.areEquals("totalCount", calculationString)) {
					// just get a frequency with no calculation
					frequencyDataItem = true;
				} else if (EqualsUtil.areEquals("sumPercent", calculationString)) {
					percentOfTotalDataItem = true;
					aggregation = "sum";
				} else if (EqualsUtil.areEquals("countPercent", calculationString)) {
					percentOfTotalDataItem = true;
					aggregation = "count";
				} else {
					// any other predefined calculation falls back to a
					// frequency
					frequencyDataItem = true;
				}
			} // end if isPredefinedDataItem true

			// Calculated items are tested first, so they override any predefined or frequency
			// flags. If the result is a hierarchy, measure stays null and null is returned.
			if (isCalculatedDataItem) {
				RomCalculatedItem romCalculatedItem = RomUtil.getCalculatedDataItem(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler);

				String expression = RomUtil.getPrefixStringRepresentationOfRomNumericExpression(romCalculatedItem.getExpression());

				// make these here ready to pass into the function
				List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();

				// check if the data item is a post aggregate or not
				boolean aggregatedValue = RomUtil.isDataItemPostAggregateCalculation(dataItemIdentifier, _romDataDefinition);
				ReferencedDataItem referencedDataItem = new ReferencedDataItem(dataItemIdentifier, aggregatedValue, false);

				// A fresh empty list is passed because this is a top-level resolution of the item.
				Object returnObject = createCalculatedMeasureOrHierarchyFromRomDefinition(referencedDataItem, romCalculatedItem.getName(), expression, axisType, dataItemIdentifiersBeingResolved, true, aggregation,
						timeframe, overrideAttributes);
				// if its a hierarchy return null for the measure instead
				if (returnObject instanceof MeasureColumn) {
					measure = (MeasureColumn) returnObject;
				}
			} else if (percentOfTotalDataItem) {
				// an aggregated input measure is created first and a post
				// aggregate percent of total calculation is built on top of it

				// without an external column take the column of the base
				// predefined data item
				if (externalColumnName == null && baseIdentifier != null) {
					// The base item is added to the query so that its column can be borrowed. If
					// it does not resolve to a measure, externalColumnName stays null.
					addDataItemIdentifierIfItDoesNotExist(baseIdentifier);
					MeasureColumn measureOfBase = getMeasureWithIdentifierName(baseIdentifier);
					if (measureOfBase != null) {
						externalColumnName = measureOfBase.getUnbinnedColumnName();
					}
				}

				// Helper measures get a generated identifier so they cannot collide with client
				// data item identifiers. The count path below takes a second one.
				String aggregatedMeasureIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");

				// The fallback applies only when neither the caller nor the ROM data definition
				// supplied a format.
				if (format == null) {
					// put generic default format in if none specified on
					// measure
					format = "PERCENT8.2";
				}

				MeasureColumn aggregatedMeasure = null;
				// In detail mode a hidden original measure is added, and each value is turned into
				// missing or one. The aggregated measure then applies "count" to that result
				// rather than to the raw column.
				if (EqualsUtil.areEquals(aggregation, "count") && isDetail()) {
					String originalDataItemIdentifier = _uniqueIdentifierProvider.getUniqueIdentifierWithinQuery("_local_id_");
					// create an ORIGINAL measure for the one we just found
					String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getSocketTimeout());

					String binOption = "none";
					MeasureColumn originalMeasure = new MeasureColumn(originalDataItemIdentifier, axisType, format, dataType, label, aggregation, externalColumnName, binOption, isUserChosenFormat,
							_uniqueIdentifierProvider, _dataErrorHandler);

					originalMeasure.setNotForTransfer();

					addMeasure(originalMeasure);

					// count each value as missing or one and aggregate that
					CalculationOperation calculation = CalculationOperation.getInstanceForCountAsMissingOrOne(originalDataItemIdentifier, _dataErrorHandler);

					aggregatedMeasure = MeasureColumn.getInstanceForCalculation(getCalculationSupportInfo(), aggregatedMeasureIdentifier, axisType, label, format, aggregation, calculation);

				} else if (EqualsUtil.areEquals(aggregation, "totalCount")) {
					// frequency tells the subsequent code that it should not
					// expect an external column

					aggregatedMeasure = MeasureColumn.getInstanceForFrequency(getCalculationSupportInfo(), aggregatedMeasureIdentifier, format, axisType, label);

				} else {
					String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getSocketTimeout());
					String binOption = "none";

					aggregatedMeasure = new MeasureColumn(aggregatedMeasureIdentifier, axisType, format, dataType, label, aggregation, externalColumnName, binOption, isUserChosenFormat,
							_uniqueIdentifierProvider, _dataErrorHandler);
				}

				// The helper is never transferred to the client, but its post aggregate result
				// must be kept because the percent of total calculation reads it.
				aggregatedMeasure.setNotForTransfer();
				aggregatedMeasure.setNeedPostAggregateResult(true);

				// Only helper measures are added here; the measure this method returns is never
				// added, so the caller must add it, as
				// constructHierarchiesAndMeasuresReferencedThatDontExist does.
				addMeasure(aggregatedMeasure);

				// make new calculation for percent of total
				CalculationOperation calculation = null;

				// Partially aggregated data needs the aggregatable variant. The plain percent of
				// total cannot be combined again on the mid tier.
				if (_partiallyAggregatedData) {

					// need a version of the calculation that aggregates the
					// components on the mid tier to provide end result
					calculation = CalculationOperation.getInstanceForAggregatablePercentOfTotal(aggregatedMeasureIdentifier, totalType, _dataErrorHandler);

				} else {
					calculation = CalculationOperation.getInstanceForPercentOfTotal(aggregatedMeasureIdentifier, totalType, _dataErrorHandler);
				}

				measure = MeasureColumn.getInstanceForPostAggregegateCalculation(getCalculationSupportInfo(), dataItemIdentifier, axisType, label, format, calculation);

				if (_partiallyAggregatedData) {
					// Tells the client which aggregation the helper measure used, such as "count"
					// or "sum", so it can combine the parts.
					measure.addProperty("partiallyAggregatedAggregationForClient", aggregation);
				}

				// tag the measure with the calculation name
				measure.addProperty("calculationName", calculationString);
			} else if (frequencyDataItem) {
				// no underlying column to aggregate, so retrieve the frequency
				measure = MeasureColumn.getInstanceForFrequency(getCalculationSupportInfo(), dataItemIdentifier, format, axisType, label);

			} else { // return the measure anyway

				// Without an aggregation from the caller or the ROM data definition, the measure
				// counts values of the external column.
				if (aggregation == null) {
					// no aggregation type available, fall back on a count
					measure = MeasureColumn.getInstanceForCount(dataItemIdentifier, axisType, label, externalColumnName);
				} else {

					// Plain measures use the fast socket timeout, while the percent of total
					// helpers above use the normal socket timeout.
					String dataType = DataSourceUtil.getDataType(externalColumnName, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout());
					String binOption = RomUtil.getBinOptionForDataItem(dataItemIdentifier, _romDataDefinition);

					measure = new MeasureColumn(dataItemIdentifier, axisType, format, dataType, label, aggregation, externalColumnName, binOption, isUserChosenFormat, _uniqueIdentifierProvider, _dataErrorHandler);
				}
			}

		}

		return measure;
	}

	/**
	 * Add a data item that is part of a construct of measure itself (such as
	 * percent of total) into the data items that are needed but may not exist.
	 *
	 * @param dataItemIdentifier
	 *            of the data item to add if missing
	 */
	public void addDataItemIdentifierIfItDoesNotExist(String dataItemIdentifier) {
		// A fresh list is created on each call, so every call starts its resolution with nothing
		// already in progress.
		List<String> dataItemIdentifiersBeingResolved = new ArrayList<String>();

		ReferencedDataItem referencedDataItem = new ReferencedDataItem(dataItemIdentifier);

		List<ReferencedDataItem> referencedDataItemIdentifierList = new ArrayList<ReferencedDataItem>();
		referencedDataItemIdentifierList.add(referencedDataItem);

		addDataItemsThatDontExist(referencedDataItemIdentifierList, dataItemIdentifiersBeingResolved);

	}

	/**
	 * drop count distinct measures that are transferred from the measure list;
	 * every count distinct measure is made not for transfer and no longer
	 * needs a post aggregate result
	 */
	public void removeCountDistinctMeasures() {
		// Works on a copy because addMeasure appends to _measureList. Rebuilding through
		// addMeasure also drops null entries and anything measureAlreadyInList rejects.
		List<MeasureColumn> originalMeasureList = new ArrayList<MeasureColumn>();
		originalMeasureList.addAll(_measureList);
		_measureList = new ArrayList<MeasureColumn>();
		for (MeasureColumn measureColumn : originalMeasureList) {
			if (measureColumn != null) {
				boolean copyThis = false;
				// This is tested before setNotForTransfer below, so a count distinct measure that
				// was already hidden is kept, while one that was being transferred is dropped.
				// Either way its post aggregate result is switched off.
				if (measureColumn.isNotForTransfer()) {
					copyThis = true;
				}
				if (!measureColumn.isCountDistinct()) {
					copyThis = true;
				} else {
					// disable this countDistinct processing
					measureColumn.setNeedPostAggregateResult(false);
					measureColumn.setNotForTransfer();
				}

				if (copyThis) {
					addMeasure(measureColumn);
				}
			}
		}
	}

	/**
	 * Counts measures whose results the mid tier needs, meaning they are either transferred or
	 * have a post aggregate result. Null entries are skipped.
	 */
	public int getAggregatedMeasureCount() {
		int measureCount = 0;
		for (MeasureColumn measureColumn : _measureList) {
			if (measureColumn != null) {
				if (measureColumn.needPostAggregateResult() || measureColumn.isNotForTransfer() == false) {
					measureCount++;
				}
			}
		}
		return measureCount;
	}

	public void removeAllSorting() {
		// Clears the mid tier sorting step along with the definition so the data steps do not keep
		// sorting on a removed definition.
		_sortDefinition = new QuerySortDefinition();
		_dataSteps.clearOperator(DataStepOperators.midTierSorting);
	}

	public void removeAllTotals() {
		// Clears the client flag and all three total steps together, so no column, row or grand
		// totals remain.
		_totalsRequestedByClient = false;
		_dataSteps.clearOperator(DataStepOperators.columnTotal);
		_dataSteps.clearOperator(DataStepOperators.rowTotal);
		_dataSteps.clearOperator(DataStepOperators.grandTotal);
	}

	public void removeRank() {
		_rankDefinition = new RankDefinition();
	}

	/**
	 * currently does nothing.
	 */
	public void hideAllDataItems() {

	}

	/**
	 * stop transfer and post aggregate results of every measure that does not
	 * have count distinct aggregation
	 */
	public void hideNonCountDistinctMeasures() {
		for (MeasureColumn measureColumn : _measureList) {
			if (measureColumn.isCountDistinct()) {
				continue;
			}
			measureColumn.setNotForTransfer();
			measureColumn.setNeedPostAggregateResult(false);
		}
	}

	/**
	 * return the visible category columns with a user defined format that are
	 * sorted on their raw value
	 */
	public List<String> getVisibleIdentifiersWithUserDefinedFormatAndUnformattedSortingFlag() {
		List<String> identifiersWithUserDefinedFormatList = new ArrayList<String>();
		for (Hierarchy hierarchy : _hierarchyList) {
			if (hierarchy != null) {
				List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
				for (CategoryColumn categoryColumn : categoryColumnList) {
					if (categoryColumn != null) {
						if (categoryColumn.isUserDefinedFormat() && categoryColumn.getColumnUsage().isVisible()) {

							String levelName = categoryColumn.getName();

							String sortOn = RomUtil.getSortOnForIdentifier(levelName, _romDataDefinition);

							boolean sortOnRawValue = SortHelper.getSortOnRawValue(sortOn);

							// Only columns whose ROM sort option asks for the raw value are
							// listed. Columns sorted on the formatted form are left out.
							if (sortOnRawValue) {
								identifiersWithUserDefinedFormatList.add(levelName);
							}

						}
					}
				}
			}
		}
		return identifiersWithUserDefinedFormatList;
	}

	public List<String> getCategoryColumnIdentifierListWithUserDefinedFormat() {
		List<String> identifiersWithUserDefinedFormatList = new ArrayList<String>();
		for (Hierarchy hierarchy : _hierarchyList) {
			if (hierarchy != null) {
				List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
				for (CategoryColumn categoryColumn : categoryColumnList) {
					if (categoryColumn != null) {
						if (categoryColumn.isUserDefinedFormat()) {
							identifiersWithUserDefinedFormatList.add(categoryColumn.getName());
						}
					}
				}
			}
		}
		return identifiersWithUserDefinedFormatList;
	}

	/**
	 * return whether the query is sorting on any post aggregate measure
	 */
	public boolean sortingOnPostAggregateCalculation() {

		if (_sortDefinition != null) {

			List<DataItemSortDefinition> dataItemSortDefinitionList = _sortDefinition.getOrderedIdentifiersToSortOnBothAxis();
			if (dataItemSortDefinitionList != null) {

				for (DataItemSortDefinition dataItemSortDefinition : dataItemSortDefinitionList) {
					if (dataItemSortDefinition != null) {

						String identifier = dataItemSortDefinition.getIdentifier();

						MeasureColumn measureColumn = getMeasureWithIdentifierName(identifier);
						if (measureColumn != null) {
							if (measureColumn.isPostAggregateCalculation()) {
								return true;
							}
						}

					}
				}
			}

		}

		return false;
	}

	/**
	 * return whether the query is sorting on the formatted form of any
	 * category column with a user defined format
	 */
	public boolean sortingFormattedUserDefinedFormat() {
		boolean result = false;
		List<String> identifiersWithUserDefinedFormatList = getCategoryColumnIdentifierListWithUserDefinedFormat();
		for (String identifier : identifiersWithUserDefinedFormatList) {
			// Keeps scanning after a match and returns true if any user defined format column is
			// sorted on its formatted form.
			result |= _sortDefinition.isSortOnFormattedFormOfIdentifier(identifier);
		}
		return result;
	}

	/**
	 * return whether the query has a count distinct measure with a many to one
	 * format applied on the server
	 */
	public boolean usesCountDistinctWithManyToOneFormat() {

		boolean result = false;
		for (MeasureColumn measure : _measureList) {
			if (measure == null) {
				continue;
			}
			boolean countDistinct = measure.isCountDistinct();
			boolean manyToOneFormat = measure.isManyToOneFormatAppliedOnServer();

			if (countDistinct && manyToOneFormat) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * return whether the query is aggregating count distinct middleware
	 */
	public boolean usesCountDistinct() {

		boolean result = false;
		for (MeasureColumn measure : _measureList) {
			if (measure == null) {
				continue;
			}
			// A measure is needed on the mid tier when it is transferred or when its post
			// aggregate result is used. Hidden measures without a post aggregate result do not
			// count.
			boolean resultNeededOnMidTier = false;
			if (measure.needPostAggregateResult()) {
				resultNeededOnMidTier = true;
			}
			if (measure.isNotForTransfer() == false) {
				resultNeededOnMidTier = true;
			}
			if (resultNeededOnMidTier) {
				result |= measure.isCountDistinct();
			}
		}
		return result;
	}

	/**
	 * return whether the query needs any measure on the mid tier that is not
	 * count distinct
	 */
	public boolean hasNonCountDistinctMeasures() {

		boolean result = false;
		for (MeasureColumn measure : _measureList) {
			if (measure == null) {
				continue;
			}
			boolean resultNeededOnMidTier = false;
			if (measure.needPostAggregateResult()) {
				resultNeededOnMidTier = true;
			}
			if (measure.isNotForTransfer() == false) {
				resultNeededOnMidTier = true;
			}
			if (resultNeededOnMidTier) {
				result |= !measure.isCountDistinct();
			}
		}
		return result;
	}

	public boolean hasNormalAggregateMeasure() {
		boolean result = false;
		for (MeasureColumn measure : _measureList) {
			if (measure == null) {
				continue;
			}
			boolean resultNeededOnMidTier = false;
			if (measure.needPostAggregateResult()) {
				resultNeededOnMidTier = true;
			}
			if (measure.isNotForTransfer() == false) {
				resultNeededOnMidTier = true;
			}
			// Post aggregate calculations are excluded, so only measures aggregated directly count
			// as normal.
			if (measure.isPostAggregateCalculation() == false && resultNeededOnMidTier) {
				result |= !measure.isCountDistinct();
			}
		}
		return result;
	}

	/**
	 * @param dataItemIdentifierList
	 *            identifiers to check
	 * @return the identifiers that are neither a hierarchy nor a measure yet
	 */
	public List<String> getListOfDataItemIdentifierNotAlreadyInMeasureOrHierarchy(List<String> dataItemIdentifierList) {
		List<String> dataItemIdentifiersNotExistingList = new ArrayList<String>();
		// Duplicates in the input are not collapsed. A repeated missing identifier is returned
		// once for each occurrence.
		for (String dataItemIdentifier : dataItemIdentifierList) {
			boolean found = false;
			for (Hierarchy hierarchy : _hierarchyList) {
				if (EqualsUtil.areEquals(hierarchy.getName(), dataItemIdentifier)) {
					found = true;
				}
			}
			for (MeasureColumn measure : _measureList) {
				if (EqualsUtil.areEquals(measure.getName(), dataItemIdentifier)) {
					found = true;
				}
			}
			if (found == false) {
				dataItemIdentifiersNotExistingList.add(dataItemIdentifier);
			}
		}
		return dataItemIdentifiersNotExistingList;
	}

	public void constructHierarchiesAndMeasuresReferencedThatDontExist(List<String> dataItemIdentifiersToConsider) {
		List<String> dataItemIdentifiersNotExistingList = getListOfDataItemIdentifierNotAlreadyInMeasureOrHierarchy(dataItemIdentifiersToConsider);
		for (String dataItemIdentifier : dataItemIdentifiersNotExistingList) {

			// Referenced items go on the page axis. New measures are hidden here because
			// createMeasureFromRomDefinition hides only measures that already exist. A measure
			// that cannot be resolved is skipped.
			if (RomUtil.isCategorical(dataItemIdentifier, _romDataDefinition, _dataSource, _dataErrorHandler, getQueryLimits().getFastSocketTimeout())) {
				// referenced data items are placed on the page axis

				Hierarchy hierarchy = createHierarchyFromRomDefinition(dataItemIdentifier, "page");
				addHierarchy(hierarchy);
			} else {
				MeasureColumn measure = createMeasureFromRomDefinition(dataItemIdentifier, "page", null, null);
				if (measure != null) {
					measure.setNotForTransfer();
					addMeasure(measure);
				}

			}
		}
	}

	public void removeMeasure(String dataItemIdentifier) {

		// safely remove all instances of it from measure list
		for (Iterator<MeasureColumn> iterator = _measureList.iterator(); iterator.hasNext();) {
			MeasureColumn measureColumn = iterator.next();
			if (EqualsUtil.areEquals(measureColumn.getName(), dataItemIdentifier)) {
				iterator.remove();
			}
		}

	}

	// [param:in] measure - populated measure column, including name and axis, etc
	public void addMeasure(MeasureColumn measure) {

		// A null measure is ignored, and so is one that measureAlreadyInList reports as present.
		// Either way the list is left unchanged.
		if (_measureList != null && measure != null) {
			if (!measureAlreadyInList(measure)) {
				_measureList.add(measure);
			}
		}
	}

	public boolean isMeasure(String dataItemIdentifier) {
		boolean result = false;
		MeasureColumn measureColumn = getMeasureWithIdentifierName(dataItemIdentifier);
		if (measureColumn != null) {
			result = true;
		}
		return result;
	}

	// [return] MeasureColumn - existing measure if found, or null if not found
	public MeasureColumn getMeasureWithIdentifierName(String dataItemIdentifier) {
		MeasureColumn result = null;
		if (_measureList != null) {
			for (MeasureColumn existingMeasure : _measureList) {
				if (existingMeasure != null) {
					if (EqualsUtil.areEquals(dataItemIdentifier, existingMeasure.getName())) {
						result = existingMeasure;
						break;
					}
				}
			}
		}
		return result;
	}

	// [return] Hierarchy - existing hierarchy if found, or null if not found
	public Hierarchy getHierarchyWithIdentifierName(String dataItemIdentifier) {
		Hierarchy result = null;
		if (_hierarchyList != null) {
			for (Hierarchy existingHierarchy : _hierarchyList) {
				if (existingHierarchy != null) {
					if (EqualsUtil.areEquals(dataItemIdentifier, existingHierarchy.getName())) {
						result = existingHierarchy;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Searches every level of every hierarchy and returns the first column with the name, or null
	 * if none matches.
	 */
	public CategoryColumn getCategoryColumnWithIdentifierName(String dataItemIdentifier) {
		if (_hierarchyList != null) {
			for (Hierarchy existingHierarchy : _hierarchyList) {
				if (existingHierarchy != null) {
					List<CategoryColumn> categoryColumnList = existingHierarchy.getCategoryColumnLevelList();
					if (categoryColumnList != null) {
						for (CategoryColumn categoryColumn : categoryColumnList) {

							if (categoryColumn != null) {

								if (EqualsUtil.areEquals(dataItemIdentifier, categoryColumn.getName())) {
									return categoryColumn;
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
	 * @param dataItemIdentifier
	 *            identifier to look for
	 * @return whether a measure or hierarchy with this identifier exists
	 */
	public boolean dataItemIdentifierExistsAsMeasureOrHierarchy(String dataItemIdentifier) {
		// Measures are checked before hierarchies. If neither matches, the result is false.
		boolean alreadyInList = false;
		if (getMeasureWithIdentifierName(dataItemIdentifier) != null) {
			return true;
		}

		if (getHierarchyWithIdentifierName(dataItemIdentifier) != null) {
			return true;
		}
		return alreadyInList;
	}


}
