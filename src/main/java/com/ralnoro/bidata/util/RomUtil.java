/*
 * Static helpers that answer questions about a report's data definition by walking its object
 * model: resolving identifiers to data items, reading labels, formats, types and aggregations, and
 * collecting axes, filters, sort definitions, interaction variables and geo lookups. Identifier
 * lookups try the kinds of item in a fixed order per method, usually relational first. Typed
 * overloads then fall back from the item's own setting to its base object and finally to the live
 * data source component found under the item's external reference. Some methods change the model:
 * they add or remove axis items, create axes, or clear totals and navigation steps. Nothing is
 * cached, so every call re-walks the model as it is now.
 */
package com.ralnoro.bidata.util;
import com.ralnoro.bidata.datasource.DataSourceComponentInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.util.Rom.RomUtilGroup;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomCalculatedItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.RomTimeframe;
import com.ralnoro.bireport.models.rom.data.live.RomTimeframes;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomPredefinedDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomQueryDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomAggregateCalculatedItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomGroupedItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomHierarchy;
import com.ralnoro.bireport.models.rom.data.live.source.RomLevel;
import com.ralnoro.bireport.models.rom.data.live.source.RomSourcePredefinedDataItem;
import com.ralnoro.bireport.models.rom.iface.data.RomBusinessItemOrResultItemInterface;
import com.ralnoro.bireport.models.rom.iface.data.live.RomDataSourceInterface;

import java.util.ArrayList;
import java.util.List;
import com.ralnoro.bidata.datasource.LasrDataSourceComponent;
import com.ralnoro.bidata.util.Rom.RomUtilTimeFrame;
import com.ralnoro.bireport.models.expression.NumericExpression;
import com.ralnoro.bireport.models.expression.ValueExpression;
import com.ralnoro.bireport.models.rom.data.live.RomExpression;
import com.ralnoro.bireport.models.rom.expression.RomValueExpression;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItemFolder;
import com.ralnoro.bireport.models.rom.data.live.RomFilterItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomBusinessItems;
import com.ralnoro.bireport.models.rom.iface.data.RomBusinessItemReferentInterface;
import com.ralnoro.bireport.models.rom.iface.data.live.RomBusinessItemFolderContentInterface;
import com.ralnoro.bireport.models.rom.iface.data.live.definition.RomBusinessItemsContentInterface;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.lasr.ColumnInfo;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bireport.models.rom.data.live.RomAxis;
import com.ralnoro.bidata.externalGeo.AssociatedColumnInfo;
import com.ralnoro.bidata.externalGeo.AssociatedRegionInfo;
import com.ralnoro.bidata.externalGeo.GeoExternalDefinition;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bireport.models.rom.data.live.RomAxes;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedColumn;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedColumns;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedRegion;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomGeoDataItem;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomLookup;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomLookupDataItem;
import java.util.Iterator;
import com.ralnoro.bidata.query.IdentifierTriple;
import com.ralnoro.bireport.models.rom.data.live.navigation.RomNavigationSteps;
import com.ralnoro.bireport.models.rom.data.live.navigation.RomStep;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperandInterface;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.query.filter.expression.function.FilterOperators;
import com.ralnoro.bidata.query.filter.expression.function.GenericFilterOperand;
import com.ralnoro.bidata.query.filter.expression.function.OrderedListFilterOperand;
import com.ralnoro.bidata.query.sort.AxisSortDefinition;
import com.ralnoro.bidata.query.sort.DataItemSortDefinition;
import com.ralnoro.bireport.models.ReportElementFactory;
import com.ralnoro.bireport.models.data.live.definition.MeasureSortItem;
import com.ralnoro.bireport.models.names.BeanElementDictionary;
import com.ralnoro.bireport.models.rom.data.live.RomAppliedFilters;
import com.ralnoro.bireport.models.rom.data.live.RomSortItem;
import com.ralnoro.bireport.models.rom.data.live.RomSortItems;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMeasureSortItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.definition.RomSortLevel;
import com.ralnoro.bireport.models.rom.data.live.definition.RomSortMember;
import com.ralnoro.bireport.models.rom.expression.RomValueTuple;
import com.ralnoro.bireport.models.rom.data.live.RomAggregateFilters;
import com.ralnoro.bireport.models.rom.data.live.RomDetailFilters;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalFilterItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomDataSourceSubsetFilters;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.util.Rom.RomUtilDataDefinition;
import com.ralnoro.bireport.models.ReportElement;
import com.ralnoro.bireport.models.ReportElementInterface;
import com.ralnoro.bireport.models.SASReport;
import com.ralnoro.bireport.models.data.live.DataDefinition;
import com.ralnoro.bireport.models.data.live.definition.ParentDataDefinition;
import com.ralnoro.bireport.models.rom.RomReportElement;
import com.ralnoro.bireport.models.rom.RomSASReport;
import com.ralnoro.bireport.models.rom.RomVisualElement;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinitions;
import com.ralnoro.bireport.models.rom.iface.RomReportElementInterface;
import com.ralnoro.bireport.models.rom.interaction.RomInteraction;
import com.ralnoro.bireport.models.rom.interaction.RomInteractionElementReference;
import com.ralnoro.bireport.models.rom.interaction.RomInteractions;
import com.ralnoro.bireport.models.rom.prompts.RomPromptDefinition;
import com.ralnoro.bireport.models.rom.prompts.visual.RomPrompt;
import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.datasource.LasrDataIdentifier;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.packager.PackageResult;
import com.ralnoro.bidata.packager.PackageResultSetter;
import com.ralnoro.bireport.models.data.live.MultidimensionalQuery;
import com.ralnoro.bireport.models.data.live.RelationalQuery;
import com.ralnoro.bireport.models.names.ReportElementDictionary;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractQuery;
import com.ralnoro.bireport.models.rom.interaction.RomObjectReference;
import com.ralnoro.bireport.models.rom.interaction.RomVariableName;
import com.ralnoro.bireport.models.xml.XML;

/**
 * Holds no fields; every member is static, so calls share no state beyond the model objects passed
 * in.
 */
public class RomUtil {
	/**
	 * Function to check if the column exists in the datasource.
	 * 
	 * @param externalColumnName
	 * @param dataSource
	 * @param dataErrorHandler
	 * @param socketTimeout
	 * @return
	 */
	public static boolean doesColumnExistInDataSource(String externalColumnName, DataSourceInterface dataSource,
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		boolean foundColumnInDataSource = false;

		// A column counts as present exactly when the data source hands back a non-null component
		// for that name; a null name or null data source returns false without asking the data
		// source.
		if ((dataSource != null) && externalColumnName != null) {
			DataSourceComponentInterface dataSourceComponent = dataSource.getDataSourceComponent(externalColumnName,
					dataErrorHandler, socketTimeout);

			if (dataSourceComponent != null) {
				foundColumnInDataSource = true;
			}
		}
		return foundColumnInDataSource;
	}

	/**
	 * Find all the Rom Data Items that return the requested column
	 * 
	 * @param columnIdentifier
	 *            column in question
	 * @param romDataSource
	 *            RomDataSource to search
	 * @return List containing all the RomDataItems object/s matching the column
	 *         name
	 */
	public static List<RomAbstractDataItem> findRomDataItemsForColumn(String columnIdentifier,
			RomDataSourceInterface romDataSource) {
		// Every match is collected, not just the first, because several data items can point at
		// the same external column. The list is new and empty, never null, when nothing matches or
		// either argument is null.
		List<RomAbstractDataItem> romDataItemList = new ArrayList<RomAbstractDataItem>();

		if (columnIdentifier != null && romDataSource != null) {
			// Get all the DataItems for the DataSource
			List<RomAbstractDataItem> searchRomDataItemList = getRomDataItemListForDataSource(romDataSource);

			// Only items under the data source's business item folder are searched, depth first in
			// folder order; business items declared on a data definition are not part of this
			// search.
			for (RomAbstractDataItem romDataItem : searchRomDataItemList) {
				// For Each DataItem If it returns the requested column, add the
				// DataItem to the List to return
				if (romDataItem != null) {
					if (columnIdentifier.equals(romDataItem.getExternalReference())) {
						romDataItemList.add(romDataItem);
					}
				}
			}
		}

		return romDataItemList;
	}

	/**
	 * Returns to predefined calculation type of the predefined dataitem
	 * 
	 * @param dataItemIdentifier
	 *            of the predefined dataitem
	 * @param romDataDefinition
	 *            use to look up the predefined dataitem
	 * @return predefined calculation type of the predefined dataitem
	 */
	public static String getPredefinedCalculationForDataItem(String dataItemIdentifier,
			RomDataDefinition romDataDefinition) {
		String result = null;
		RomBusinessItemOrResultItemInterface romPredefinedDataItem = getRomPredefinedDataItem(dataItemIdentifier,
				romDataDefinition);

		// Both predefined types are tested because the lookup can return a predefined item
		// declared on the definition or a source predefined item from the data source folders; any
		// other result, including null, leaves the calculation null.
		if (romPredefinedDataItem instanceof RomPredefinedDataItem) {
			result = ((RomPredefinedDataItem) romPredefinedDataItem).getCalculation();
		}
		if (romPredefinedDataItem instanceof RomSourcePredefinedDataItem) {
			result = ((RomSourcePredefinedDataItem) romPredefinedDataItem).getCalculation();
		}
		return result;
	}

	/**
	 * Returns dataitem identifier of the base dataitem
	 * 
	 * @param dataItemIdentifier
	 *            of the predefined dataitem
	 * @param romDataDefinition
	 *            use to look up the predefined dataitem
	 * @return dataitem identifier base of the predefined dataitem
	 */
	public static String getBaseIdentifierForPredefinedDataItem(String dataItemIdentifier,
			RomDataDefinition romDataDefinition) {
		String result = null;
		RomBusinessItemOrResultItemInterface romPredefinedDataItem = getRomPredefinedDataItem(dataItemIdentifier,
				romDataDefinition);

		// Same two-way dispatch as the calculation getter; the base identifier comes from
		// whichever predefined type was found.
		if (romPredefinedDataItem instanceof RomPredefinedDataItem) {
			result = ((RomPredefinedDataItem) romPredefinedDataItem).getBase();
		}
		if (romPredefinedDataItem instanceof RomSourcePredefinedDataItem) {
			result = ((RomSourcePredefinedDataItem) romPredefinedDataItem).getBase();
		}
		return result;
	}

	/**
	 * Returns the total parameter of the predefined calculation type
	 * 
	 * @param dataItemIdentifier
	 *            of the predefined dataitem
	 * @param romDataDefinition
	 *            use to look up the predefined dataitem
	 * @return the total paramter of the predefined calculation type
	 */
	public static String getPredefinedTotalForDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition) {

		String result = null;

		RomBusinessItemOrResultItemInterface romPredefinedDataItem = getRomPredefinedDataItem(dataItemIdentifier,
				romDataDefinition);

		if (romPredefinedDataItem instanceof RomPredefinedDataItem) {
			result = ((RomPredefinedDataItem) romPredefinedDataItem).getTotal();

			// A predefined item with no total is reported as "grandTotal", so total comparisons
			// never see null for an existing item; null is returned only when no predefined item
			// resolves.
			if (result == null) {
				result = "grandTotal";
			}
		}

		if (romPredefinedDataItem instanceof RomSourcePredefinedDataItem) {
			result = ((RomSourcePredefinedDataItem) romPredefinedDataItem).getTotal();

			if (result == null) {
				result = "grandTotal";
			}
		}

		return result;
	}

	/**
	 * Returns external name of the relational data item, multi-dimensional data
	 * item, predefined data item or data item
	 * 
	 * @param dataItemIdentifier
	 *            of the data item
	 * @param romDataDefinition
	 *            use to look up the data item
	 * @return external column name of the data item
	 */
	public static String getExternalColumnNameForDataItem(String dataItemIdentifier,
			RomDataDefinition romDataDefinition) {
		String result = null;

		// Resolution order decides which item wins when names collide: a relational item in the
		// definition or its parents, then a multidimensional item, then predefined items, and only
		// then a plain data item from the data source folders. Each typed overload ends at the
		// external reference of the underlying RomDataItem.
		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);

		if (romRelationalDataItem != null) {
			return getExternalColumnNameForDataItem(romRelationalDataItem, romDataDefinition);
		}

		RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(dataItemIdentifier,
				romDataDefinition);

		if (romMultidimensionalDataItem != null) {
			return getExternalColumnNameForDataItem(romMultidimensionalDataItem, romDataDefinition);
		}

		RomBusinessItemOrResultItemInterface romPredefinedDataItem = getRomPredefinedDataItem(dataItemIdentifier,
				romDataDefinition);

		if (romPredefinedDataItem instanceof RomPredefinedDataItem) {
			return getExternalColumnNameForDataItem((RomPredefinedDataItem) romPredefinedDataItem, romDataDefinition);
		}
		if (romPredefinedDataItem instanceof RomSourcePredefinedDataItem) {
			return getExternalColumnNameForDataItem((RomSourcePredefinedDataItem) romPredefinedDataItem,
					romDataDefinition);
		}

		// Reached only when no query-level kind matched; a source predefined data item found here
		// is followed to its base by the single-argument overload.
		RomAbstractDataItem romDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);

		if (romDataItem != null) {
			return getExternalColumnNameForDataItem(romDataItem);
		}

		return result;
	}

	/**
	 * Checks if predefined dataitem's total type is equal to the given
	 * parameter.
	 * 
	 * @param dataItemIdentifier
	 *            of the predefined dataitem
	 * @param romDataDefinition
	 *            of the predefined dataitem
	 * @param postAggregateTotal
	 *            total parameter in question
	 * @return true if the dataitem's total is equal, false otherwise
	 */
	public static boolean isDataItemPostAggregateCalculationOfTotalType(String dataItemIdentifier,
			RomDataDefinition romDataDefinition, String postAggregateTotal) {
		RomBusinessItemOrResultItemInterface romPredefinedDataItem = getRomPredefinedDataItem(dataItemIdentifier,
				romDataDefinition);

		// The predefined lookup runs twice, once here to test existence and again inside
		// getPredefinedTotalForDataItem. An unset total compares as "grandTotal", so an item
		// without a total matches a postAggregateTotal of "grandTotal".
		if (romPredefinedDataItem != null) {
			String totalString = getPredefinedTotalForDataItem(dataItemIdentifier, romDataDefinition);

			return EqualsUtil.areEquals(totalString, postAggregateTotal);

		}

		return false;
	}

	/**
	 * Checks if predefined dataitem's calculation type is equal to the given
	 * parameter. i.e. if the calculation = our value then is post aggregate
	 * calculation.
	 * 
	 * @param dataItemIdentifier
	 *            of the predefined dataitem
	 * @param romDataDefinition
	 *            of the predefined dataitem
	 * @param postAggregateCalculation
	 *            calculation type in question
	 * @return true if the dataitem's calculation is equal, false otherwise
	 */
	public static boolean isDataItemPostAggregateCalculationOfType(String dataItemIdentifier,
			RomDataDefinition romDataDefinition, String postAggregateCalculation) {
		RomBusinessItemOrResultItemInterface romPredefinedDataItem = getRomPredefinedDataItem(dataItemIdentifier,
				romDataDefinition);

		if (romPredefinedDataItem != null) {

			// Only predefined items can match; a relational item also qualifies when its base
			// resolves to a source predefined item, because getRomPredefinedDataItem follows that
			// link.
			String calculationString = getPredefinedCalculationForDataItem(dataItemIdentifier, romDataDefinition);

			return EqualsUtil.areEquals(calculationString, postAggregateCalculation);
		}

		return false;

	}

	/**
	 * Checks if dataitem represents a post aggregate calculation (if its
	 * predefined and total count percent, sum percent, count percent) or if
	 * it's a {@link RomAggregateCalculatedItem}
	 * 
	 * @param dataItemIdentifier
	 *            of the dataitem
	 * @param romDataDefinition
	 *            of the dataitem
	 * @return true if the calculation is a post aggregate calculation, false
	 *         otherwise
	 */
	public static boolean isDataItemPostAggregateCalculation(String dataItemIdentifier,
			RomDataDefinition romDataDefinition) {

		boolean result = false;

		// Three tests in order: a predefined item whose calculation is one of the percent kinds, a
		// relational item whose base object is a RomAggregateCalculatedItem, and a data source
		// item of that type. A relational item that exists but is not aggregate-calculated returns
		// false at once, so the data source test is skipped for it.
		if (isPredefinedDataItemPostAggregateInNature(dataItemIdentifier, romDataDefinition)) {
			return true;
		}

		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
		if (romRelationalDataItem != null) {
			return isDataItemPostAggregateCalculation(romRelationalDataItem, romDataDefinition);
		}

		Object romDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);
		if (romDataItem instanceof RomAggregateCalculatedItem) {
			return true;
		}

		return result;

	}

	/**
	 * Checks if predefined dataitem represents a post aggregate calculation
	 * (total count percent, sum percent, count percent)
	 * 
	 * @param dataItemIdentifier
	 *            of the predefined dataitem
	 * @param romDataDefinition
	 *            of the predefined dataitem
	 * @return true if the predefined dataitem represents a post aggregate
	 *         calculation, false otherwise
	 */
	public static boolean isPredefinedDataItemPostAggregateInNature(String dataItemIdentifier,
			RomDataDefinition romDataDefinition) {
		RomBusinessItemOrResultItemInterface romPredefinedDataItem = getRomPredefinedDataItem(dataItemIdentifier,
				romDataDefinition);

		if (romPredefinedDataItem != null) {

			// Calculations not named in the branches below, including null, fall through to the
			// final false.
			String calculationString = getPredefinedCalculationForDataItem(dataItemIdentifier, romDataDefinition);

			/** Total count percent is post aggregate calculation */
			if (EqualsUtil.areEquals("totalCountPercent", calculationString)) {
				return true;
			}
			/** Total count is not post aggregate calculation */
			else if (EqualsUtil.areEquals("totalCount", calculationString)) {
				return false;

				/** Sum percent is post aggregate calculation */
			} else if (EqualsUtil.areEquals("sumPercent", calculationString)) {
				return true;

				/** Count percent is post aggregate calculation */
			} else if (EqualsUtil.areEquals("countPercent", calculationString)) {
				return true;
			}

		}

		return false;

	}

	/**
	 * Returns the dataitem identifier of the base dataitem of a relational,
	 * predefined or multi-dimensional dataitem.
	 * 
	 * @param dataItemIdentifier
	 *            data item identifier of the data item
	 * @param romDataDefinition
	 *            use to look up the dataitem
	 * @return identifier of the base dataitem, null if no base item exists
	 */
	public static String getBaseItemIdentifier(String dataItemIdentifier, RomDataDefinition romDataDefinition) {

		// Grouped and plain data items have no base and give null; the interval and timeframe
		// getters rely on that null to keep the identifier they were given.
		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
		if (romRelationalDataItem != null) {
			return romRelationalDataItem.getBase();
		}

		RomBusinessItemOrResultItemInterface romPredefinedDataItem = getRomPredefinedDataItem(dataItemIdentifier,
				romDataDefinition);
		if (romPredefinedDataItem instanceof RomPredefinedDataItem) {
			return ((RomPredefinedDataItem) romPredefinedDataItem).getBase();
		}
		if (romPredefinedDataItem instanceof RomSourcePredefinedDataItem) {
			return ((RomSourcePredefinedDataItem) romPredefinedDataItem).getBase();
		}

		RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(dataItemIdentifier,
				romDataDefinition);
		if (romMultidimensionalDataItem != null) {
			return romMultidimensionalDataItem.getBase();
		}

		return null;
	}

	/**
	 * Returns the ROM Source data item identifier of the date dataitem associated with specified timeframe.
	 * @param timeframe
	 * @param romDataDefinition
	 * @return
	 */
	public static String getDateIdentifierForTimeframe(String timeframe, RomDataDefinition romDataDefinition) {
		String dateItemIdentifier = null;
		if(romDataDefinition != null){
			RomDataSource romDataSource = romDataDefinition.getDataSource();
			if(romDataSource != null){
				RomTimeframes romTimeFrames = romDataSource.getTimeframes();
				if (romTimeFrames != null) {
					List<RomTimeframe> romTimeFrameList = romTimeFrames.getTimeframes();
					if (romTimeFrameList != null) {
						// The loop does not stop at the first match, so when several timeframes
						// share a name the last one's temporal data item is returned; null when no
						// timeframe matches or any link in the chain is null.
						for (RomTimeframe romTimeframe : romTimeFrameList) {
							if(romTimeframe != null && EqualsUtil.areEquals(romTimeframe.getName(), timeframe)){
								dateItemIdentifier = romTimeframe.getTemporalDataItem();
							}
						}
					}
				}
			}
		}
		return dateItemIdentifier;
	}

	/**
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 * @return
	 */
	public static String getInnerIntervalForDataItem(String dataItemIdentifier,
			RomDataDefinition romDataDefinition) {

		String interval = null;

		// Query-level items are swapped for their base identifier first, because intervals are
		// read from the RomDataItem in the data source. Example: relational item dd1 whose base is
		// di4 reads the inner interval of data source item di4; an identifier without a base is
		// looked up unchanged.
		String baseItemIdentifier = getBaseItemIdentifier(dataItemIdentifier, romDataDefinition);

		if (baseItemIdentifier != null) {
			dataItemIdentifier = baseItemIdentifier;
		}

		RomAbstractDataItem romAbstractDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);
		// Only RomDataItem carries intervals; calculated, grouped or other abstract items leave
		// the result null.
		if (romAbstractDataItem instanceof RomDataItem) {
			RomDataItem romDataItem = (RomDataItem) romAbstractDataItem;
			interval = romDataItem.getInnerInterval();
		}
		return interval;

	}

	/**
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 * @return
	 */
	public static String getOuterIntervalForDataItem(String dataItemIdentifier,
			RomDataDefinition romDataDefinition) {
		String interval = null;

		// Same base-resolution step as the inner interval getter, reading the outer interval
		// instead.
		String baseItemIdentifier = getBaseItemIdentifier(dataItemIdentifier, romDataDefinition);

		if (baseItemIdentifier != null) {
			dataItemIdentifier = baseItemIdentifier;
		}

		RomAbstractDataItem romAbstractDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);
		if (romAbstractDataItem instanceof RomDataItem) {
			RomDataItem romDataItem = (RomDataItem) romAbstractDataItem;
			interval = romDataItem.getOuterInterval();
		}
		return interval;

	}
	/** 
	 * Checks if the column is an associated columns
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 * @return
	 */
	public static boolean getIncludeAssociatedColumnForDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition){
		boolean includeAssociatedDataItem = false;
		RomRelationalDataItem romRDI = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
		// A relational item answers from its own include-associated-columns flag, even when that
		// flag is false, and the level search below is skipped.
		if(romRDI != null){
			includeAssociatedDataItem = romRDI.isIncludeAssociatedColumns();
		}else{
			// Otherwise the identifier is treated as a hierarchy level: it is included when an
			// associated query item in this definition is based on a hierarchy with a level
			// referring to it. Only the definition's own business items are scanned, not its
			// parent's.
			List<RomQueryDataItem> asscoiatedBI = getListOfRomQueryDataItemAreAssociated(romDataDefinition);
			for(RomQueryDataItem romQueryDataItem : asscoiatedBI){
				RomBusinessItem romBI = romQueryDataItem.getBaseObject();
				if((Object) romBI instanceof RomHierarchy){
					List<RomLevel> romlevelList = ((RomHierarchy) (Object) romBI).getLevelList();
					for(RomLevel romlevel : romlevelList){
						// The first level whose reference equals the identifier ends the search
						// with true.
						if(romlevel.getReference().equals(dataItemIdentifier)){
							includeAssociatedDataItem = true;
							return includeAssociatedDataItem;
						}
					}
				}
			}
		}
		return includeAssociatedDataItem;

	}
	/**
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 * @param dataSource
	 * @param dataErrorHandler
	 * @param socketTimeout
	 * @return
	 */
	public static String getTimeFrameIdentifierForDataItem(String dataItemIdentifier,
			RomDataDefinition romDataDefinition, DataSourceInterface dataSource,
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {

		String timeframe = null;

		// Like the interval getters, the timeframe is read from the base RomDataItem once the
		// identifier has been replaced by its base.
		String baseItemIdentifier = getBaseItemIdentifier(dataItemIdentifier, romDataDefinition);
		if (baseItemIdentifier != null) {
			dataItemIdentifier = baseItemIdentifier;
		}

		RomAbstractDataItem romAbstractDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);
		if (romAbstractDataItem instanceof RomDataItem) {
			RomDataItem romDataItem = (RomDataItem) romAbstractDataItem;
			timeframe = romDataItem.getTimeframe();
		}

		return timeframe;
	}

	/**
	 * Searches the definition and its chain of parent data definitions, so an item declared on a
	 * parent also counts.
	 */
	public static boolean isRelationalDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition) {

		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
		if (romRelationalDataItem != null) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the name of the data item behind a relational item, else echoes the identifier.
	 * Example: relational dd1 based on data item di4 gives di4, while a multidimensional or
	 * unknown identifier comes back as given.
	 */
	public static String getBaseDataItemIdentifier(String dataItemIdentifier, RomDataDefinition romDataDefinition) {

		String result = dataItemIdentifier;

		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
		if (romRelationalDataItem != null) {
			if (romDataDefinition != null) {
				RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
				if (romBusinessItem instanceof RomAbstractDataItem) {
					RomAbstractDataItem romDataItem = (RomAbstractDataItem) romBusinessItem;
					result = romDataItem.getName();
				}
			}
		}

		return result;
	}

	/**
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 * @param dataSource
	 * @param dataErrorHandler
	 * @param socketTimeout
	 * @return
	 */
	public static String getLabelForDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition,
			DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {

		// The typed overloads used below return null unless the data source argument is non-null,
		// even when the item carries its own label; only the grouped item branch works without
		// one.
		String result = null;

		// Each kind is tried in turn and the first kind that matches decides, even if its label
		// then resolves to null. A grouped item known only to RomUtilGroup is the last resort.
		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);

		if (romRelationalDataItem != null) {
			return getLabelForDataItem(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler,
					socketTimeout);
		}

		RomBusinessItemOrResultItemInterface romPredefinedDataItem = getRomPredefinedDataItem(dataItemIdentifier,
				romDataDefinition);

		if (romPredefinedDataItem instanceof RomPredefinedDataItem) {
			return getLabelForDataItem((RomPredefinedDataItem) romPredefinedDataItem, romDataDefinition, dataSource,
					dataErrorHandler, socketTimeout);
		}
		if (romPredefinedDataItem instanceof RomSourcePredefinedDataItem) {
			return getLabelForDataItem((RomSourcePredefinedDataItem) romPredefinedDataItem, romDataDefinition,
					dataSource, dataErrorHandler, socketTimeout);
		}

		RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(dataItemIdentifier,
				romDataDefinition);

		if (romMultidimensionalDataItem != null) {
			return getLabelForDataItem(romMultidimensionalDataItem, romDataDefinition, dataSource, dataErrorHandler,
					socketTimeout);
		}

		RomAbstractDataItem romDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);

		if (romDataItem != null) {
			return getLabelForDataItem(romDataItem, dataSource, dataErrorHandler, socketTimeout);
		}

		RomGroupedItem romGroupedItem = RomUtilGroup.getRomGroupedItem(dataItemIdentifier, romDataDefinition);
		if (romGroupedItem != null) {
			return romGroupedItem.getLabel();
		}

		return result;

	}

	/**
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 * @param dataSource
	 * @param dataErrorHandler
	 * @param socketTimeout
	 * @return
	 */
	public static String getAggregationForDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition,
			DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		String result = null;

		// Unlike the label lookups, these paths accept a null data source: the relational and
		// RomDataItem overloads then return only aggregations set on the items themselves.
		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);

		if (romRelationalDataItem != null) {
			return getAggregationForDataItem(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler,
					socketTimeout);
		}

		RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(dataItemIdentifier,
				romDataDefinition);

		// A multidimensional item is used only when its base is a RomDataItem; a hierarchy-based
		// one falls through to the data source lookup under the same identifier.
		if (romMultidimensionalDataItem != null) {
			RomBusinessItem baseObject = romMultidimensionalDataItem.getBaseObject();

			if (baseObject instanceof RomDataItem) {
				return getAggregationForDataItem((RomDataItem) baseObject, romDataDefinition, dataSource,
						dataErrorHandler, socketTimeout);
			}
		}

		RomAbstractDataItem romAbstractDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);

		if (romAbstractDataItem != null) {
			if (romAbstractDataItem instanceof RomDataItem) {
				RomDataItem romDataItem = (RomDataItem) romAbstractDataItem;
				return getAggregationForDataItem(romDataItem, romDataDefinition, dataSource, dataErrorHandler,
						socketTimeout);
			}
		}

		return result;
	}

	/**
	 * Checks if the identifier is a predefined data item
	 * 
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 * @return true if the predefined dataitem exists in the {@link RomDataDefinition}
	 */
	public static boolean isPredefinedDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition) {

		// Also true for a relational item whose base resolves to a source predefined item in the
		// data source, since getRomPredefinedDataItem follows that link.
		RomBusinessItemOrResultItemInterface romPredefinedDataItem = getRomPredefinedDataItem(dataItemIdentifier,
				romDataDefinition);
		if (romPredefinedDataItem != null) {
			return true;
		}
		return false;
	}

	/**
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 * @param dataSource
	 * @param dataErrorHandler
	 * @return
	 */
	public static boolean isCalculatedDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition,
			DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler) {

		// A relational item is calculated when its base object is a RomCalculatedItem; otherwise,
		// or when no relational item exists, a data source item with that name is tested directly.
		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);

		if (romRelationalDataItem != null) {
			Object baseObject = romRelationalDataItem.getBaseObject();

			if (baseObject instanceof RomCalculatedItem) {
				return true;
			}
		}

		RomAbstractDataItem romDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);

		if ((Object) romDataItem instanceof RomCalculatedItem) {
			return true;
		}

		return false;
	}

	/**
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 * @param dataSource
	 * @param dataErrorHandler
	 * @return
	 */
	public static boolean isPostAggregateCalculatedDataItem(String dataItemIdentifier,
			RomDataDefinition romDataDefinition, DataSourceInterface dataSource,
			DataErrorHandlerInterface dataErrorHandler) {

		// Same two-step test as isCalculatedDataItem, looking for a RomAggregateCalculatedItem
		// instead.
		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);

		if (romRelationalDataItem != null) {
			Object baseObject = romRelationalDataItem.getBaseObject();

			if (baseObject instanceof RomAggregateCalculatedItem) {
				return true;
			}
		}

		RomAbstractDataItem romDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);

		if ((Object) romDataItem instanceof RomAggregateCalculatedItem) {
			return true;
		}

		return false;
	}
    
    /**
     * Get a Calculated Data Item Expression
     * 
     * @param dataItemIdentifier The Identity String for a calculated data item
     * @param romDataDefinition  The RomDataDefinition object
     * @return String            The Calculated Data Item Expression (Prefix Notation)
     */
    public static String getCalculatedDataItemExpression(String dataItemIdentifier, 
                                                         RomDataDefinition romDataDefinition,
                                                         DataSourceInterface dataSource, 
                                                         DataErrorHandlerInterface dataErrorHandler) {
        // If this item is a relational item ...
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        // The relational base wins here, whereas getCalculatedDataItem prefers the data source
        // item; both paths render the expression in prefix notation, or give null when it cannot
        // be built.
        if (romRelationalDataItem != null) {
            // Handle the case where the Relational Data Item is Calculated
            Object baseObject = romRelationalDataItem.getBaseObject();
            if (baseObject instanceof RomCalculatedItem) {
                RomExpression romExpression = ((RomCalculatedItem)baseObject).getExpression();
                return RomUtil.getPrefixStringRepresentationOfRomNumericExpression(romExpression); 
            }
        }
        
        // No Relational data item of type calculated.  Now check the data item itself.
        RomAbstractDataItem romAbstractDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
            // If the RomDataItem is of type RomCalculatedItem
            if (romAbstractDataItem instanceof RomCalculatedItem) {
                RomCalculatedItem romCalculatedItem = 
                               (RomCalculatedItem)romAbstractDataItem;
                RomExpression romExpression = romCalculatedItem.getExpression();
                return RomUtil.getPrefixStringRepresentationOfRomNumericExpression(romExpression); 
            }

        // No Relational or Regular RomCalculatedItem of data item type RomCalculatedItem
        return null;
    }

    /**
     * Get a Calculated Data Item
     * 
     * @param dataItemIdentifier The Identity String for a calculated data item
     * @param romDataDefinition  The RomDataDefinition object
     * @return RomCalculatedItem The Calculated Data Item 
     */
    public static RomCalculatedItem getCalculatedDataItem(String dataItemIdentifier, 
                                                          RomDataDefinition romDataDefinition,
                                                          DataSourceInterface dataSource, 
                                                          DataErrorHandlerInterface dataErrorHandler) {
        RomCalculatedItem returnRomCalculatedItem = null;
        
        // Both lookups always run; the relational base is kept only when no data source item of
        // calculated type shares the identifier.
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            // Handle the case where the Relational Data Item is Calculated
            Object baseObject = romRelationalDataItem.getBaseObject();
            if (baseObject instanceof RomCalculatedItem) {
                returnRomCalculatedItem = (RomCalculatedItem) baseObject;
            }
        }
        
        // A data item of type RomCalculatedItem takes precedence over the relational one
        RomAbstractDataItem romAbstractDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        // If the RomDataItem is of type RomCalculatedItem
        if (romAbstractDataItem instanceof RomCalculatedItem) {
            returnRomCalculatedItem = (RomCalculatedItem)romAbstractDataItem;
        }

        return returnRomCalculatedItem;
    }
    
    /**
     * Extracts a String representation of a RomExpression from the RomExpression object
     * 
     * @param romExpression     The RomExpression to describe
     * @return String           The String representation of romExpression
     */
    public static String getPrefixStringRepresentationOfRomNumericExpression(RomExpression romExpression) {
        
        // Null at any step, whether the expression, its value expression or the instance chosen by
        // NumericExpression.getInstance, gives null.
        String result = null;

        if (romExpression != null) {
            
            RomValueExpression romValueExpression = romExpression.getValueExpression();
            if (romValueExpression != null) {
                // The instance chosen for the bean is loaded from that same bean before
                // toPrefixNotation renders it.
                ValueExpression valueExpression = NumericExpression.getInstance(romValueExpression);
            
                if (valueExpression != null) {
                    valueExpression.loadFromRomBean(romValueExpression);
                    result = valueExpression.toPrefixNotation();
                }
            }
        }
        
        return result;       
    }
    
    /**
     * Check whether the item can be resolved to a known kind of data item
     * 
     */
    public static boolean isResolvable(String dataItemIdentifier, 
                                       RomDataDefinition romDataDefinition,
                                       DataSourceInterface dataSource, 
                                       DataErrorHandlerInterface dataErrorHandler) {
        // Six resolvers are tried in order and the first hit returns true, so the order only
        // affects how much is searched; time frames are checked last, through RomUtilTimeFrame.
        RomRelationalDataItem romRelationalDataItem;
        RomMultidimensionalDataItem romMultidimensionalDataItem;
        RomAbstractDataItem romDataItem;
        RomGroupedItem romGroupedItem;
        boolean result = false;
        
        // If this item is a relational item ...
        romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            return true;
        }
        
        // If this item is a predefined item ...
        RomBusinessItemOrResultItemInterface romPredefinedDataItem = null;
        romPredefinedDataItem = RomUtil.getRomPredefinedDataItem(dataItemIdentifier, romDataDefinition);
        if (romPredefinedDataItem != null) {
            return true;
        }
        
        // If this item is a multidimensional item ...
        romMultidimensionalDataItem = RomUtil.getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            return true;
        }
        
        // If this is an Element Identity of the RomDataItem itself ...
        romDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        if (romDataItem != null) {
            return true;
        }

        // If this is an Element Identity of the Grouped Data Items ...
        romGroupedItem = RomUtilGroup.getRomGroupedItem(dataItemIdentifier, romDataDefinition);
        if (romGroupedItem != null) {
            return true;
        }

        // If this is an Element Identity of the Time Frame Data Items ...
        if (RomUtilTimeFrame.isTimeFrame(dataItemIdentifier, romDataDefinition)) {
            return true;
        }
       
        return result;
    }
    
    
    /**
     * 
     * Return the binning option for the dataItem. 
     * 
     */
    public static String getBinOptionForDataItem(String dataItemIdentifier, 
                                                 RomDataDefinition romDataDefinition) {
        // Only relational items, including those on parent definitions, carry a bin option; every
        // other kind gives null.
        String result = null;
        
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            return romRelationalDataItem.getBinOption();
        }
 
        return result;
    }

    
    /**
     * 
     * Return the fixed bin cardinality of the dataItem, or 0. 
     * 
     */
    public static int getFixedCardinalityForDataItem(String dataItemIdentifier, 
                                                 RomDataDefinition romDataDefinition) {
        // 0 is returned both when the relational item reports 0 and when no relational item
        // exists.
        int result = 0;
        
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            result = romRelationalDataItem.getFixedBinCardinality();
        }
 
        return result;
    }
     
    
    /**
     * 
     * Return the maximum cardinality of the dataItem, or 0. 
     * 
     */
    public static int getMaxCardinalityForDataItem(String dataItemIdentifier, 
                                                 RomDataDefinition romDataDefinition) {
        // Same as the fixed cardinality getter: 0 both for a reported 0 and for a non-relational
        // identifier.
        int result = 0;
        
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            result = romRelationalDataItem.getMaxCardinality();
        }
 
        return result;
    }
     
    
    /**
     * 
     *  Return the LasrDataSourceComponent object for the dataItemIdentifier.
     *  
     */
    public static LasrDataSourceComponent getDataSourceComponentForDataItem(String dataItemIdentifier, 
                                                             RomDataDefinition romDataDefinition, 
                                                             DataSourceInterface dataSource, 
                                                             DataErrorHandlerInterface dataErrorHandler, 
                                                             int socketTimeout) {
        // If this item is a relational item ...
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        // Every branch ends at the RomDataItem overload, which asks the live data source by
        // external reference and keeps the component only if it is a LasrDataSourceComponent. A
        // multidimensional item based on a hierarchy falls through to the plain data item search.
        if (romRelationalDataItem != null) {
            return getDataSourceComponentForDataItem(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }
        
        // If this item is a multidimensional item ...
        RomMultidimensionalDataItem romMultidimensionalDataItem = RomUtil.getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            RomBusinessItem baseObject = romMultidimensionalDataItem.getBaseObject();
            if (baseObject instanceof RomDataItem) {
                return getDataSourceComponentForDataItem((RomDataItem)baseObject, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
            }
        }
        
        // If this is an Element Identity of the RomDataItem itself ...
        RomAbstractDataItem romAbstractDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        // If the item is of type RomDataItem
        if (romAbstractDataItem instanceof RomDataItem) {
            RomDataItem romDataItem = (RomDataItem)romAbstractDataItem;
            return getDataSourceComponentForDataItem(romDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }
        
        return null;
    }
   
    
    /**
     * 
     *  Return the data type for the dataItemIdentifier. 
     *  
     */
    public static String getDataTypeForDataItem(String dataItemIdentifier, 
                                                RomDataDefinition romDataDefinition, 
                                                DataSourceInterface dataSource, 
                                                DataErrorHandlerInterface dataErrorHandler, 
                                                int socketTimeout) {
        // Multidimensional items are not tested here, so a multidimensional identifier is typed
        // only if a data source item shares its name.
        String result = null;
        
        // If this item is a relational item ...
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        if (romRelationalDataItem != null) {
            return getDataTypeForDataItem(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }
        
        // If this item is a predefined item ...
        RomBusinessItemOrResultItemInterface romPredefinedDataItem = null;
        romPredefinedDataItem = RomUtil.getRomPredefinedDataItem(dataItemIdentifier, romDataDefinition);
        // Predefined items of either kind are reported as "double" without consulting the data
        // source.
        if (romPredefinedDataItem instanceof RomPredefinedDataItem) {
            return "double";
        }
        
        if (romPredefinedDataItem instanceof RomSourcePredefinedDataItem) {
            return "double";
        }
        
        // If this is an Element Identity of the RomDataItem itself ...
        RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        if (romDataItem != null) {
            return getDataTypeForDataItem(romDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }
        
        return result;
    }    
    
    /**
     * 
     *  Return the format for the dataItemIdentifier. 
     *  
     */
    public static String getFormatForDataItem(String dataItemIdentifier, 
                                                RomDataDefinition romDataDefinition, 
                                                DataSourceInterface dataSource, 
                                                DataErrorHandlerInterface dataErrorHandler, 
                                                int socketTimeout) {
        // If this item is a relational item ...
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        // Order: relational, predefined (own format only, no fallback), multidimensional with a
        // RomDataItem base, then a data source item; null when none resolves.
        if (romRelationalDataItem != null) {
            return getFormatForDataItem(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }

        // If this item is a predefined item ...
        RomBusinessItemOrResultItemInterface romPredefinedDataItem = null;
        romPredefinedDataItem = RomUtil.getRomPredefinedDataItem(dataItemIdentifier, romDataDefinition);
        if (romPredefinedDataItem instanceof RomPredefinedDataItem) {
            return getFormatForDataItem((RomPredefinedDataItem)romPredefinedDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }
    
        if (romPredefinedDataItem instanceof RomSourcePredefinedDataItem) {
            return getFormatForDataItem((RomSourcePredefinedDataItem)romPredefinedDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
        }        
        
        // If this item is a multidimensional item ...
        RomMultidimensionalDataItem romMultidimensionalDataItem = RomUtil.getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            RomBusinessItem baseObject = romMultidimensionalDataItem.getBaseObject();
            if (baseObject instanceof RomDataItem) {
                return getFormatForDataItem((RomDataItem)baseObject, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
            }
        }
        
        // If this is an Element Identity of the RomDataItem itself ...
        RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        if (romDataItem != null) {
            return getFormatForDataItem(romDataItem, dataSource, dataErrorHandler, socketTimeout);
        }
        
        return null;
    }   
    
    /**
     * Returns true if the user has chosen a format based on the RomDataDefinition information.
     * Returns false if the user has not chosen a format.
     * 
     * @param dataItemIdentifier    The data item ID.
     * @param romDataDefinition     The current RDD.
     * @return <code>boolean</code> True if the user has chosen a format, else false.
     */
    public static boolean isUserChosenFormat(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
        //If the item is a relational item get a specific RomRelationalDataItem object...
        RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        // A format counts as chosen when it is non-empty on the relational item, on its base
        // RomDataItem, or on a data source item; formats found only on the source column do not
        // count.
        if (romRelationalDataItem != null) {
            return isUserChosenFormat(romRelationalDataItem, romDataDefinition);
        }
        //If the item is a regular item get the particular RomDataItem ...
        RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
        if (romDataItem != null) {
            return isUserChosenFormat(romDataItem);
        }
        return false;
    }
    
    /**
     * Returns true if the user has chosen a format based on the RomRelationalDataItem.
     * Returns false if the user has not chosen a format.
     * 
     * @param romRelationalDataItem The object representation of the relational data item.
     * @param romDataDefinition     The current RDD.
     * @return <code>boolean</code> True if the user has chosen a format, else false.
     */
    
    public static boolean isUserChosenFormat(RomRelationalDataItem romRelationalDataItem, RomDataDefinition romDataDefinition) {
        boolean result = false;
        
        if (romRelationalDataItem != null && romDataDefinition != null) {
            //If the item is a relational item get the format...
            String format = romRelationalDataItem.getFormat();
            //If there is actually a format assigned, return true...
            if (format != null && format.length() != 0) {
                // An empty string counts as no format, so "" on the relational item still lets the
                // base data item's format decide.
                return true;
            }
            
            //No format on the relational item, so check the underlying data item.
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return isUserChosenFormat((RomDataItem)romBusinessItem);
            }
        }
        return result;
    }
    /**
     *
     * Return the LasrDataSourceComponent for a RomRelationalDataItem
     *
     * @param romRelationalDataItem     The RomRelationalDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The data source component of the underlying data item, or null
     */
    public static LasrDataSourceComponent getDataSourceComponentForDataItem(RomRelationalDataItem romRelationalDataItem,
        											 			 	 	        RomDataDefinition romDataDefinition,
        											 			 	 	        DataSourceInterface dataSource,
        											 			 	 	        DataErrorHandlerInterface dataErrorHandler,
        											 			 	 	        int socketTimeout) {
        // Only a RomDataItem base can be mapped to a source column; grouped, calculated or
        // hierarchy bases give null.
        LasrDataSourceComponent sourceComponent = null;

        if (romRelationalDataItem != null && romDataDefinition != null && dataSource != null ) {
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getDataSourceComponentForDataItem((RomDataItem)romBusinessItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
            }
        }
        return sourceComponent;
    }



    /**
     *
     * Return the format for a RomPredefinedDataItem
     *
     * @param romPredefinedDataItem     The RomPredefinedDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The format of the predefined data item
     */
    public static String getFormatForDataItem(RomPredefinedDataItem romPredefinedDataItem,
        											 			 	 	        RomDataDefinition romDataDefinition,
        											 			 	 	        DataSourceInterface dataSource,
        											 			 	 	        DataErrorHandlerInterface dataErrorHandler,
        											 			 	 	        int socketTimeout)
    {
        // Returns the item's own format with no fallback to its base; null is also returned when
        // the data source argument is null.
        String result = null;

        if (romPredefinedDataItem != null && romDataDefinition != null && dataSource != null) {
            result = romPredefinedDataItem.getFormat();
        }

        return result;
    }

    /**
     *
     * Return the data type for a RomRelationalDataItem
     *
     * @param romRelationalDataItem     The RomRelationalDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The data type of the underlying data item or group, or null
     */
    public static String getDataTypeForDataItem(RomRelationalDataItem romRelationalDataItem,
                                                RomDataDefinition romDataDefinition,
                                                DataSourceInterface dataSource,
                                                DataErrorHandlerInterface dataErrorHandler,
                                                int socketTimeout) {
        String result = null;

        if (romRelationalDataItem != null && romDataDefinition != null && dataSource != null) {
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getDataTypeForDataItem((RomDataItem)romBusinessItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
            }
            // A grouped base is typed by RomUtilGroup.getTypeForGroupedItem; any base other than a
            // RomDataItem or grouped item gives null.
            if (romBusinessItem instanceof RomGroupedItem) {
                return RomUtilGroup.getTypeForGroupedItem((RomGroupedItem)romBusinessItem);
            }
        }
        return result;
    }

    /**
     *
     * Return the format for a RomRelationalDataItem
     *
     * @param romRelationalDataItem     The RomRelationalDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The format of the relational item, else of its underlying data item or group
     */
    public static String getFormatForDataItem(RomRelationalDataItem romRelationalDataItem,
                                              RomDataDefinition romDataDefinition,
                                              DataSourceInterface dataSource,
                                              DataErrorHandlerInterface dataErrorHandler,
                                              int socketTimeout) {
        // Fallback chain: the relational item's own non-empty format, then the base RomDataItem's
        // format (which itself falls back to the source column), then a grouped base's format.
        // Example: relational format "" over a RomDataItem whose format is null returns the source
        // column's format.
        String result = null;

        if (romRelationalDataItem != null && romDataDefinition != null && dataSource != null) {
            // If there is a format assigned to the relational data item use that...
            result = romRelationalDataItem.getFormat();

            // Get the format for the base object...
            if (result == null || result.length() == 0) {
                RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
                if (romBusinessItem instanceof RomDataItem) {
                    return getFormatForDataItem((RomDataItem)romBusinessItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
                }
                if (romBusinessItem instanceof RomGroupedItem) {
                    return ((RomGroupedItem)romBusinessItem).getFormat();
                }
            }
        }
        return result;
    }

    /**
     *
     * Return the external column name for a RomRelationalDataItem
     *
     * @param romRelationalDataItem     The RomRelationalDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @return The external column name, or null
     */
    public static String getExternalColumnNameForDataItem(RomRelationalDataItem romRelationalDataItem,
                                                          RomDataDefinition romDataDefinition) {
        String result = null;

        if (romRelationalDataItem != null && romDataDefinition != null) {
            // When the base object is not a RomDataItem, the relational item's reference is looked
            // up by name among the data source items; a miss passes null on and yields null.
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getExternalColumnNameForDataItem((RomDataItem)romBusinessItem);
            }
            // Otherwise look up the data item the relational item refers to
            RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(romRelationalDataItem.getReference(), romDataDefinition);
            return getExternalColumnNameForDataItem(romDataItem);
        }
        return result;
    }

    /**
     *
     * Return the external column name for a RomMultidimensionalDataItem
     *
     * @param romMultidimensionalDataItem     The RomMultidimensionalDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @return The external column name, or null
     */
    public static String getExternalColumnNameForDataItem(RomMultidimensionalDataItem romMultidimensionalDataItem,
                                                          RomDataDefinition romDataDefinition) {
        // Only a RomDataItem base yields a column name; a hierarchy or any other base gives null.
        String result = null;

        if (romMultidimensionalDataItem != null && romDataDefinition != null) {
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getExternalColumnNameForDataItem((RomDataItem)romBusinessItem);
            }
        }
        return result;
    }

    /**
     *
     * Return the external column name for a RomPredefinedDataItem
     *
     * @param predefinedDataItem     The RomPredefinedDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @return The external column name, or null
     */
    public static String getExternalColumnNameForDataItem(RomPredefinedDataItem predefinedDataItem,
                                                          RomDataDefinition romDataDefinition) {
        // The column name is that of the base RomDataItem; a predefined item without such a base
        // gives null.
        String result = null;

        if (romDataDefinition != null && predefinedDataItem != null) {
            RomBusinessItem romBusinessItem = predefinedDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getExternalColumnNameForDataItem((RomDataItem)romBusinessItem);
            }
        }
        return result;
    }

    /**
     *
     * Return the external column name for a RomSourcePredefinedDataItem
     *
     * @param predefinedDataItem     The RomSourcePredefinedDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @return The external column name, or null
     */
    public static String getExternalColumnNameForDataItem(RomSourcePredefinedDataItem predefinedDataItem,
                                                          RomDataDefinition romDataDefinition) {
        // Same as the RomPredefinedDataItem overload, for items found in the data source folders.
        String result = null;

        if (romDataDefinition != null && predefinedDataItem != null) {
            RomBusinessItem romBusinessItem = predefinedDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                return getExternalColumnNameForDataItem((RomDataItem)romBusinessItem);
            }
        }
        return result;
    }
    
    /**
     *
     * Return the label for a RomPredefinedDataItem
     *
     * @param romPredefinedDataItem     The RomPredefinedDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The label of the predefined data item
     */
    public static String getLabelForDataItem(RomPredefinedDataItem romPredefinedDataItem,
        											 			 	 	        RomDataDefinition romDataDefinition,
        											 			 	 	        DataSourceInterface dataSource,
        											 			 	 	        DataErrorHandlerInterface dataErrorHandler,
        											 			 	 	        int socketTimeout)
    {
        // Only the item's own label is used; neither its base nor the data source is consulted,
        // although the data source must be non-null.
        String result = null;
        
        if (romPredefinedDataItem != null && romDataDefinition != null && dataSource != null) {
            result = romPredefinedDataItem.getLabel();
        }

        return result;
    }

    /**
     *
     * Return the label for a RomSourcePredefinedDataItem
     *
     * @param romPredefinedDataItem     The RomSourcePredefinedDataItem object
     * @param romDataDefinition     The RomDataDefinition object
     * @param dataSource            The data source object
     * @return The label of the predefined data item
     */
    public static String getLabelForDataItem(RomSourcePredefinedDataItem romPredefinedDataItem,
        											 			 	 	        RomDataDefinition romDataDefinition,
        											 			 	 	        DataSourceInterface dataSource,
        											 			 	 	        DataErrorHandlerInterface dataErrorHandler,
        											 			 	 	        int socketTimeout)
    {
        // Same as the RomPredefinedDataItem overload, for source predefined items.
        String result = null;

        if (romPredefinedDataItem != null && romDataDefinition != null && dataSource != null) {
            result = romPredefinedDataItem.getLabel();
        }

        return result;
    }

    /**
     * Returns true if the base object of the relational data item is a RomAggregateCalculatedItem.
     * @param romRelationalDataItem
     * @param romDataDefinition
     * @return 
     */
    public static boolean isDataItemPostAggregateCalculation(RomRelationalDataItem romRelationalDataItem,
            											 	 	 RomDataDefinition romDataDefinition)
    {
    	if (romRelationalDataItem != null && romDataDefinition != null) 
    	{
    		Object romBusinessItem = romRelationalDataItem.getBaseObject();
    		if (romBusinessItem instanceof RomAggregateCalculatedItem) 
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Always returns false; only relational data items are checked for a post-aggregate calculation.
     *
     * @param romDataItem
     * @param romDataDefinition
     * @return 
     */
    public static boolean isDataItemPostAggregateCalculation(RomDataItem romDataItem,
    											 	 	 		 RomDataDefinition romDataDefinition)
    {
    	return false;
    }


    /**
    * 
    *  Return the label for a RomRelationalDataItem.
    *  
    */
   public static String getLabelForDataItem(RomRelationalDataItem romRelationalDataItem,
										    RomDataDefinition romDataDefinition, 
									        DataSourceInterface dataSource, 
									        DataErrorHandlerInterface dataErrorHandler, 
									        int socketTimeout) {
       String result = null;
       // An empty label counts as missing. Fallback: the base RomDataItem's label, then its source
       // column's label; a grouped base gives its own label; any other base leaves the relational
       // value as it was.
       if (romRelationalDataItem != null && romDataDefinition != null && dataSource != null ) {
           
    	   // If there is a label assigned to the relational data item use that...
           result = romRelationalDataItem.getLabel();
			
               // Get the label for the base object...
			   if (result == null || result.length() == 0) {

				   RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();

				   if (romBusinessItem instanceof RomDataItem) {
					   return getLabelForDataItem((RomDataItem)romBusinessItem, dataSource, dataErrorHandler, socketTimeout);
				   }
				   if (romBusinessItem instanceof RomGroupedItem) {
					   return ((RomGroupedItem)romBusinessItem).getLabel();
				   }
			    }
		   }
       
       return result;
   }
   
   /**
    * Returns the relational item's aggregation when non-empty, otherwise the base RomDataItem's,
    * which can itself come from the source column's aggregation type. The data source may be null;
    * only the source lookup is then skipped. Bases that are not RomDataItem leave the relational
    * value, possibly null or empty.
    */
   public static String getAggregationForDataItem(RomRelationalDataItem romRelationalDataItem,
		    									  	RomDataDefinition romDataDefinition,
		    									  	DataSourceInterface dataSource,
		    									  	DataErrorHandlerInterface dataErrorHandler,
		    									  	int socketTimeout) {
	   String result = null;
	   if (romRelationalDataItem != null && romDataDefinition != null) {
	      
	       // If there is an aggregation assigned to the relational data item use that...
	       result = romRelationalDataItem.getAggregation();

		   // Get the aggregation for the base object...
		   if (result == null || result.length() == 0) {

			   RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
			   if (romBusinessItem instanceof RomDataItem) {
				   return getAggregationForDataItem((RomDataItem)romBusinessItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
			   }
		   }
	   }
	     
	     return result;
	}
   

   /**
    * 
    *  Return the label for a RomMultidimensionalDataItem.
    *  
    */
   public static String getLabelForDataItem(RomMultidimensionalDataItem romMultidimensionalDataItem,
										    RomDataDefinition romDataDefinition, 
									        DataSourceInterface dataSource, 
									        DataErrorHandlerInterface dataErrorHandler, 
									        int socketTimeout) {
       // A hierarchy base delegates to the hierarchy overload, which uses the first level's data
       // item when the hierarchy has no label of its own.
       String result = null;
       if (romMultidimensionalDataItem != null && romDataDefinition != null && dataSource != null ) {
           
           // If there is a label assigned to the multidimensional data item use that...
           result = romMultidimensionalDataItem.getLabel();
			
		   // Get the label for the base object...
		   if (result == null || result.length() == 0) {

			   RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();

			   if (romBusinessItem instanceof RomDataItem) {
				   return getLabelForDataItem((RomDataItem)romBusinessItem, dataSource, dataErrorHandler, socketTimeout);
			   }
			   if (romBusinessItem instanceof RomHierarchy) {
				   return getLabelForDataItem((RomHierarchy)romBusinessItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
			   }
		    }
       }
       
       return result;
       
   }

	/**
	 * Own non-empty format first, then the base RomDataItem's format with its source fallback; a
	 * hierarchy base contributes nothing, so the item's own null or empty value is returned for
	 * it.
	 */
	public static String getFormatForDataItem(
			RomMultidimensionalDataItem romMultidimensionalDataItem,
			RomDataDefinition romDataDefinition, DataSourceInterface dataSource,
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		String result = null;
		// Check the input.
		if (romMultidimensionalDataItem != null && romDataDefinition != null
				&& dataSource != null) {
			// Get the format.
			result = romMultidimensionalDataItem.getFormat();
			if (result == null || result.length() == 0) {
				RomBusinessItem romBusinessItem = romMultidimensionalDataItem
						.getBaseObject();
				if (romBusinessItem instanceof RomDataItem) {
					return getFormatForDataItem((RomDataItem) romBusinessItem,
							romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
				}
			}
		}
		return result;
	}

	/**
	 * Hierarchy label first, else the label of the data item the first level (index 0) refers to,
	 * else null. Example: an unlabeled hierarchy with levels referring to dd7 and dd8 takes the
	 * label resolved for dd7's data item.
	 */
	public static String getLabelForDataItem(RomHierarchy romHierarchy,
			RomDataDefinition romDataDefinition, DataSourceInterface dataSource,
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		String result = null;
		// Check the input.
		if (romHierarchy != null && romDataDefinition != null && dataSource != null) {
			// Get the label.
			result = romHierarchy.getLabel();
			if (result == null || result.length() == 0) {
				List<RomLevel> romLevelList = romHierarchy.getLevelList();
				if (romLevelList != null && romLevelList.size() > 0) {
					RomLevel romLevel = romLevelList.get(0);
					if (romLevel != null) {
						RomBusinessItemReferentInterface romBusinessItem = romLevel
								.getReferenceObject();
						if (romBusinessItem instanceof RomDataItem) {
							return getLabelForDataItem((RomDataItem) romBusinessItem,
									dataSource, dataErrorHandler, socketTimeout);
						}
					}
				}
			}
		}
		return result;
	}

	public static String getLabelForDataItem(RomAbstractDataItem romDataItem,
			DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		// The live source is asked only when the item's own label is null or empty; the lookup key
		// is the item's external reference, and a missing component leaves the empty or null
		// value.
		String result = null;
		// Check the input.
		if (romDataItem != null && dataSource != null) {
			// Does the data item have a label?
			result = romDataItem.getLabel();
			if (result == null || result.length() == 0) {
				// Get the label.
				String columnIdentifier = romDataItem.getExternalReference();
				DataSourceComponentInterface dataItem = dataSource.getDataSourceComponent(
						columnIdentifier, dataErrorHandler, socketTimeout);
				if (dataItem != null) {
					result = dataItem.getLabel();
				}
			}
		}
		return result;
	}

	public static String getFormatForDataItem(RomAbstractDataItem romDataItem,
			DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler,
			int socketTimeout) {
		// Same pattern as the label overload: the item's own non-empty format wins, else the
		// component found under the external reference supplies it.
		String result = null;
		// Check the input.
		if (romDataItem != null && dataSource != null) {
			// Does the data item have a format?
			result = romDataItem.getFormat();
			if (result == null || result.length() == 0) {
				// Get the format.
				String columnIdentifier = romDataItem.getExternalReference();
				DataSourceComponentInterface dataItem = dataSource.getDataSourceComponent(
						columnIdentifier, dataErrorHandler, socketTimeout);
				if (dataItem != null) {
					result = dataItem.getFormat();
				}
			}
		}
		return result;
	}

	/**
	 * Gets the aggregation for a RomDataItem, falling back to the aggregation
	 * type of the matching data source component.
	 */
	public static String getAggregationForDataItem(RomDataItem romDataItem,
			RomDataDefinition romDataDefinition, DataSourceInterface dataSource,
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		String result = null;
		// Check the input.
		if (romDataItem != null && romDataDefinition != null) {
			// Get the aggregation.
			result = romDataItem.getAggregation();
			if (result == null || result.length() == 0) {
				String columnIdentifier = romDataItem.getExternalReference();
				// With a null data source the source lookup is skipped and the item's own value,
				// possibly null or empty, is returned.
				if (dataSource != null) {
					DataSourceComponentInterface dataItem = dataSource.getDataSourceComponent(
							columnIdentifier, dataErrorHandler, socketTimeout);
					if (dataItem != null) {
						result = dataItem.getAggregationType();
					}
				}
			}
		}
		return result;
	}

	/**
	 * A source predefined item is followed to its base RomDataItem's external reference; if its
	 * base is not a RomDataItem, the predefined item's own external reference is used. Null input
	 * gives null.
	 */
	public static String getExternalColumnNameForDataItem(RomAbstractDataItem romDataItem) {
		String result = null;
		if (romDataItem instanceof RomSourcePredefinedDataItem) {
			RomBusinessItem baseObject = ((RomSourcePredefinedDataItem) romDataItem)
					.getBaseObject();
			if (baseObject instanceof RomDataItem) {
				RomDataItem baseRomDataItem = (RomDataItem) baseObject;
				return getExternalColumnNameForDataItem(baseRomDataItem);
			}
		}
		if (romDataItem != null) {
			result = romDataItem.getExternalReference();
		}
		return result;
	}

	/**
	 * Only the item's own format is tested, never the source column's.
	 */
	public static boolean isUserChosenFormat(RomAbstractDataItem romDataItem) {
		boolean result = false;
		if (romDataItem != null) {
			// Get the format.
			String format = romDataItem.getFormat();
			if (format != null && format.length() != 0) {
				return true;
			}
		}
		return result;
	}

	/**
	 * Components that are not LasrDataSourceComponent instances are returned as null, so callers
	 * get that type or nothing.
	 */
	public static LasrDataSourceComponent getDataSourceComponentForDataItem(
			RomDataItem romDataItem, RomDataDefinition romDataDefinition, DataSourceInterface dataSource,
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		LasrDataSourceComponent result = null;
		// Check the input.
		if (romDataItem != null && romDataDefinition != null && dataSource != null) {
			// Look up the data source component.
			String columnIdentifier = romDataItem.getExternalReference();
			DataSourceComponentInterface dataItem = dataSource.getDataSourceComponent(
					columnIdentifier, dataErrorHandler, socketTimeout);
			if (dataItem instanceof LasrDataSourceComponent) {
				result = (LasrDataSourceComponent) dataItem;
			}
		}
		return result;
	}

	public static String getFormatForDataItem(RomDataItem romDataItem,
			RomDataDefinition romDataDefinition, DataSourceInterface dataSource,
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		// Same own-format-then-source-column rule as the RomAbstractDataItem overload, but the
		// data definition must also be non-null.
		String result = null;
		// Check the input.
		if (romDataItem != null && romDataDefinition != null && dataSource != null) {
			// First check if the data item has a format.
			result = romDataItem.getFormat();
			if (result == null || result.length() == 0) {
				// Get the format.
				String columnIdentifier = romDataItem.getExternalReference();
				DataSourceComponentInterface dataItem = dataSource.getDataSourceComponent(
						columnIdentifier, dataErrorHandler, socketTimeout);
				if (dataItem != null) {
					result = dataItem.getFormat();
				}
			}
		}
		return result;
	}

	public static String getDataTypeForDataItem(RomAbstractDataItem romDataItem,
			RomDataDefinition romDataDefinition, DataSourceInterface dataSource,
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		String result = null;
		// Check the input.
		if (romDataItem != null && romDataDefinition != null && dataSource != null) {
			// Calculated and grouped items carry their own type, and a grouped item without one is
			// typed "string". Anything still null or empty, including a calculated item with no
			// type, is filled from the source column. Example: a calculated item with data type ""
			// takes the type of the column under its external reference.
			if ((Object) romDataItem instanceof RomCalculatedItem) {
				RomCalculatedItem romCalculatedItem = (RomCalculatedItem) (Object) romDataItem;
				result = romCalculatedItem.getDataType();
			}
			if ((Object) romDataItem instanceof RomGroupedItem) {
				RomGroupedItem romGroupedItem = (RomGroupedItem) (Object) romDataItem;
				result = romGroupedItem.getDataType();
				if (result == null) {
					result = "string";
				}
			}
			if (result == null || result.length() == 0) {
				// Get the data type.
				String columnIdentifier = romDataItem.getExternalReference();
				DataSourceComponentInterface dataItem = dataSource.getDataSourceComponent(
						columnIdentifier, dataErrorHandler, socketTimeout);
				if (dataItem != null) {
					result = dataItem.getDataType();
				}
			}
		}
		return result;
	}

	public static RomFilterItem getRomRelationalFilterItemMatchingName(String name,
			RomDataDefinition romDataDefinition) {
		// Filter items in the data source folder tree are searched before the definition's own
		// business items, so a source filter hides a definition filter of the same name; parent
		// definitions are not searched.
		RomFilterItem result = null;
		// Check the input.
		if (name != null && romDataDefinition != null) {
			RomDataSource romDataSource = romDataDefinition.getDataSource();
			List<RomFilterItem> romFilterItemList = getRomFilterItemListForDataSource(romDataSource);
			if (romFilterItemList != null) {
				for (RomFilterItem romFilterItem : romFilterItemList) {
					if (name.equals(romFilterItem.getName())) {
						return romFilterItem;
					}
				}
			}
			// Otherwise look in the business items of the data definition.
			RomBusinessItems romBusinessItems = romDataDefinition.getBusinessItems();
			if (romBusinessItems != null) {
				List<RomBusinessItemsContentInterface> romBusinessItemList = romBusinessItems
						.getBusinessItemsContentList();
				for (RomBusinessItemsContentInterface romBusinessItemContent : romBusinessItemList) {
					if (romBusinessItemContent instanceof RomFilterItem) {
						RomFilterItem romFilterItem = (RomFilterItem) romBusinessItemContent;
						if (name.equals(romFilterItem.getName())) {
							return romFilterItem;
						}
					}
				}
			}
		}
		return result;
	}

	public static RomAbstractDataItem getRomDataItem(String name,
			RomDataDefinition romDataDefinition) {
		// Searches only the data source's folder tree, depth first, and returns the first item
		// with that name; the definition's business items and its parents are not consulted. The
		// instanceof test also skips null entries.
		RomDataItem result = null;
		// Check the input.
		if (name != null && romDataDefinition != null) {
			RomDataSource romDataSource = romDataDefinition.getDataSource();
			List<RomAbstractDataItem> romDataItemList = getRomDataItemListForDataSource(romDataSource);
			if (romDataItemList != null) {
				for (RomAbstractDataItem romDataItem : romDataItemList) {
					if (romDataItem instanceof RomAbstractDataItem && name.equals(romDataItem.getName())) {
						return romDataItem;
					}
				}
			}
		}
		return result;
	}

	public static RomHierarchy getRomHierarchy(String name,
			RomDataDefinition romDataDefinition) {
		// Same depth-first folder search as getRomDataItem, restricted to hierarchies.
		RomHierarchy result = null;
		// Check the input.
		if (name != null && romDataDefinition != null) {
			RomDataSource romDataSource = romDataDefinition.getDataSource();
			List<RomHierarchy> romHierarchyList = getRomHierarchyListForDataSource(romDataSource);
			if (romHierarchyList != null) {
				for (RomHierarchy romHierarchy : romHierarchyList) {
					if (name.equals(romHierarchy.getName())) {
						return romHierarchy;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Depth-first walk: a subfolder's contents are appended where the subfolder appears, so list
	 * order follows the folder tree's reading order. Null entries fail both instanceof tests and
	 * are skipped.
	 */
	private static void addFilterDataItemsFromFolder(List<RomFilterItem> romFilterItemList,
			RomBusinessItemFolder businessItemFolder) {
		// Check input.
		if (romFilterItemList != null && businessItemFolder != null) {
			List<RomBusinessItemFolderContentInterface> businessItemList = businessItemFolder
					.getBusinessItemFolderContentList();
			for (RomBusinessItemFolderContentInterface businessItemFolderContent : businessItemList) {
				if (businessItemFolderContent instanceof RomFilterItem) {
					// Add the filter item.
					romFilterItemList.add((RomFilterItem) businessItemFolderContent);
				}
				else if (businessItemFolderContent instanceof RomBusinessItemFolder) {
					// Recursively call this method.
					addFilterDataItemsFromFolder(romFilterItemList,
							(RomBusinessItemFolder) businessItemFolderContent);
				}
			}
		}
	}

	public static List<RomFilterItem> getRomFilterItemListForDataSource(
			RomDataSourceInterface dataSource) {
		// The list is always new and non-null, empty when the data source or its folder is null.
		List<RomFilterItem> romFilterItemList = new ArrayList<>();
		// Check input
		if (dataSource != null) {
			addFilterDataItemsFromFolder(romFilterItemList,
					dataSource.getBusinessItemFolder());
		}
		return romFilterItemList;
	}

	/**
	 * Data items are added without descending into them; only RomBusinessItemFolder entries are
	 * recursed. One list is shared across all recursion levels, which is why it is passed in
	 * rather than returned.
	 */
	private static void addDataItemsFromFolder(List<RomAbstractDataItem> romDataItemList,
			RomBusinessItemFolder businessItemFolder) {
		// Check input.
		if (romDataItemList != null && businessItemFolder != null) {
			List<RomBusinessItemFolderContentInterface> businessItemList = businessItemFolder
					.getBusinessItemFolderContentList();
			for (RomBusinessItemFolderContentInterface businessItemFolderContent : businessItemList) {
				if (businessItemFolderContent instanceof RomAbstractDataItem) {
					// Add the data item.
					romDataItemList.add((RomAbstractDataItem) businessItemFolderContent);
				}
				else if (businessItemFolderContent instanceof RomBusinessItemFolder) {
					// Recursively call this method.
					addDataItemsFromFolder(romDataItemList,
							(RomBusinessItemFolder) businessItemFolderContent);
				}
			}
		}
	}

	private static void addBusinessItemsFromFolder(List<RomBusinessItemFolderContentInterface> romDataItemList,
			RomBusinessItemFolder businessItemFolder) {
		// Check input.
		if (romDataItemList != null && businessItemFolder != null) {
			List<RomBusinessItemFolderContentInterface> businessItemList = businessItemFolder
					.getBusinessItemFolderContentList();
			for (RomBusinessItemFolderContentInterface businessItemFolderContent : businessItemList) {
				// Unlike the typed walks, every non-null entry is added, folders included, and
				// folders are then also descended into, so a folder appears ahead of its own
				// contents. Example: a subfolder F holding items a and b contributes F, a, b in
				// that order.
				if (businessItemFolderContent instanceof RomBusinessItemFolderContentInterface) {
					// Add the business item.
					romDataItemList.add(businessItemFolderContent);
				}
				if (businessItemFolderContent instanceof RomBusinessItemFolder) {
					// Recursively call this method.
					addBusinessItemsFromFolder(romDataItemList,
							(RomBusinessItemFolder) businessItemFolderContent);
				}
			}
		}
	}

	public static List<RomAbstractDataItem> getRomDataItemListForDataSource(
			RomDataSourceInterface dataSource) {
		List<RomAbstractDataItem> romDataItemList = new ArrayList<>();
		// Check input
		if (dataSource != null) {
			addDataItemsFromFolder(romDataItemList, dataSource.getBusinessItemFolder());
		}
		return romDataItemList;
	}

	public static List<RomBusinessItemFolderContentInterface> getRomBusinessItemListForDataSource(
			RomDataSourceInterface dataSource) {
		List<RomBusinessItemFolderContentInterface> romDataItemList = new ArrayList<RomBusinessItemFolderContentInterface>();
		// Check input
		if (dataSource != null) {
			addBusinessItemsFromFolder(romDataItemList, dataSource.getBusinessItemFolder());
		}
		return romDataItemList;
	}

	/**
	 * Same depth-first walk as the other folder collectors, keeping only hierarchies.
	 */
	private static void addHierarchiesFromFolder(List<RomHierarchy> romHierarchyList,
			RomBusinessItemFolder businessItemFolder) {
		// Check input.
		if (romHierarchyList != null && businessItemFolder != null) {
			List<RomBusinessItemFolderContentInterface> businessItemList = businessItemFolder
					.getBusinessItemFolderContentList();
			for (RomBusinessItemFolderContentInterface businessItemFolderContent : businessItemList) {
				if (businessItemFolderContent instanceof RomHierarchy) {
					// Add the hierarchy.
					romHierarchyList.add((RomHierarchy) businessItemFolderContent);
				}
				else if (businessItemFolderContent instanceof RomBusinessItemFolder) {
					// Recursively call this method.
					addHierarchiesFromFolder(romHierarchyList,
							(RomBusinessItemFolder) businessItemFolderContent);
				}
			}
		}
	}

	/**
	 * Only RomSourcePredefinedDataItem entries are collected; predefined items declared on a data
	 * definition sit in its business items and are found by getRomPredefinedDataItem instead.
	 */
	private static void addPredefinedDataItemsFromFolder(
			List<RomSourcePredefinedDataItem> romPredefinedDataItemList,
			RomBusinessItemFolder businessItemFolder) {
		// Check input.
		if (romPredefinedDataItemList != null && businessItemFolder != null) {
			List<RomBusinessItemFolderContentInterface> businessItemList = businessItemFolder
					.getBusinessItemFolderContentList();
			for (RomBusinessItemFolderContentInterface businessItemFolderContent : businessItemList) {
				if (businessItemFolderContent instanceof RomSourcePredefinedDataItem) {
					// Add the predefined data item.
					romPredefinedDataItemList
							.add((RomSourcePredefinedDataItem) businessItemFolderContent);
				}
				else if (businessItemFolderContent instanceof RomBusinessItemFolder) {
					// Recursively call this method.
					addPredefinedDataItemsFromFolder(romPredefinedDataItemList,
							(RomBusinessItemFolder) businessItemFolderContent);
				}
			}
		}
	}

	public static List<RomHierarchy> getRomHierarchyListForDataSource(
			RomDataSourceInterface dataSource) {
		List<RomHierarchy> romHierarchyList = new ArrayList<RomHierarchy>();
		// Check input
		if (dataSource != null) {
			addHierarchiesFromFolder(romHierarchyList, dataSource.getBusinessItemFolder());
		}
		return romHierarchyList;
	}

	public static List<RomSourcePredefinedDataItem> getPredefinedDataItemListForDataSource(
			RomDataSourceInterface dataSource) {
		List<RomSourcePredefinedDataItem> romPredefinedDataItemList = new ArrayList<RomSourcePredefinedDataItem>();
		// Check input
		if (dataSource != null) {
			addPredefinedDataItemsFromFolder(romPredefinedDataItemList,
					dataSource.getBusinessItemFolder());
		}
		return romPredefinedDataItemList;
	}
	
	/**
	 * Resolves a relational identifier, searching parent definitions too, to its base RomDataItem;
	 * grouped, calculated or other bases give null.
	 */
	public static RomDataItem getBaseRomDataItemMatchingRelationalDataItemIdentifier(String dataItemIdentifier,
			RomDataDefinition romDataDefinition) {
		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier,
				romDataDefinition);
		if (romRelationalDataItem != null) {
			RomBusinessItem baseQueryItem = romRelationalDataItem.getBaseObject();
			if (baseQueryItem instanceof RomDataItem) {
				return (RomDataItem) baseQueryItem;
			}
		}
		return null;
	}
    
    /**
     * Resolves a data item identifier to the column used for filtering, looking at the query data
     * elements, the named columns, the measures, the hierarchy columns and finally the ROM data definition.
     */
    public static ColumnInfo resolveDataItemIdentifierToFilterColumnInfo(
        String literalValue,
        boolean explicitlyUseBinnedForm,
        boolean explicitlyUseRawForm,
        LasrColumnSet lasrColumnSet,
        List<LasrDataSourceComponent> dataSourceItems,
        RomDataDefinition romDataDefinition)
    {
        // lasrColumnSet must be non-null whenever literalValue is, since its lists are read
        // without a check. The first source that matches decides the column and its flags.
        if (literalValue != null) {
            
            LasrQueryDataElement dataElement = getQueryDataElementMatchingIdentifier(literalValue, lasrColumnSet.getQueryDateElementList());
            if(dataElement != null)  {
                // Query data elements default to the binned column only when their usage is
                // categorical.
                boolean flagReturnBinnedForm = false;
                if(dataElement.isUsageCategorical()) {
                    flagReturnBinnedForm = true;
                }

                // The raw flag is applied before the binned flag, so when both are set the binned
                // name wins for query data elements.
                if(explicitlyUseRawForm) {
                    flagReturnBinnedForm =false;
                }

                if(explicitlyUseBinnedForm) {
                    flagReturnBinnedForm =true;
                }
                
                if(flagReturnBinnedForm) {
                    return new ColumnInfo(dataElement.getBinnedColumnName(), dataElement.isOutputColumnNumeric(), dataElement.getFormat());    
                }
                return new ColumnInfo(dataElement.getUnbinnedColumnName(), dataElement.isOutputColumnNumeric(), dataElement.getFormat());
            }
            
            // If we didn't find or can't find a QDE associated with the column, 
            // then look for it in "all of the columns".
            NamedColumnInterface namedColumn = getNamedColumnMatchingIdentifier(literalValue, lasrColumnSet.getReferencedNamedColumnList());
            if(namedColumn != null) {
                // Named columns take their default from getUseBinnedFormAsDefault, and here the
                // raw flag is applied last, so with both flags set the unbinned name wins, the
                // opposite precedence to query data elements.
                boolean flagReturnBinnedForm = namedColumn.getUseBinnedFormAsDefault();
                if(explicitlyUseBinnedForm) {
                    flagReturnBinnedForm =true;
                }

                if(explicitlyUseRawForm) {
                    flagReturnBinnedForm =false;
                }

                // Named columns supply no format, so the format is null in either form.
                if(flagReturnBinnedForm) {
                    return new ColumnInfo(namedColumn.getBinnedColumnName(), namedColumn.isBinnedNumeric(), null);    
                }
                return new ColumnInfo(namedColumn.getUnbinnedColumnName(), namedColumn.isUnbinnedNumeric(), null);
            }

            MeasureColumn measureColumn = getMeasureColumntMatchingIdentifier(literalValue, lasrColumnSet.getMeasureColumnList());
            if(measureColumn != null) {
                // Measures default to the unbinned name and ignore the raw flag; they are always
                // reported as numeric with the measure's format.
                boolean flagReturnBinnedForm = false;
                if(explicitlyUseBinnedForm) {
                    flagReturnBinnedForm =true;
                }

                if(flagReturnBinnedForm) {
                    return new ColumnInfo(measureColumn.getBinnedColumnName(), true, measureColumn.getFormat());    
                }
                return new ColumnInfo(measureColumn.getUnbinnedColumnName(), true, measureColumn.getFormat());
            }

            CategoryColumn categoryColumn = getCategoryColumntMatchingIdentifier(literalValue, lasrColumnSet.getHierarchyList());
            if(categoryColumn != null) {
                // Categories default to binned and only the raw flag changes that; numeric output
                // also covers time-based category columns.
                boolean flagReturnBinnedForm = true;
                if(explicitlyUseRawForm) {
                    flagReturnBinnedForm = false;
                }

                if(flagReturnBinnedForm) {
                    // categories default to the binned form
                    return new ColumnInfo(categoryColumn.getBinnedColumnName(), categoryColumn.isNumericOrTimeBased(), categoryColumn.getFormat());
                }
                return new ColumnInfo(categoryColumn.getUnbinnedColumnName(), categoryColumn.isNumericOrTimeBased(), categoryColumn.getFormat());
            }

            // ROM fallback, where the binning flags play no part: the base data item of a
            // relational item first, else a data source item with that name, each mapped to a
            // column through the data source component list.
            if(romDataDefinition != null) {
                RomAbstractDataItem romDataItem = getBaseRomDataItemMatchingRelationalDataItemIdentifier(
                    literalValue,
                    romDataDefinition);
                if(romDataItem != null) {
                    return getColumnInfoForRomDataItem(romDataItem, dataSourceItems);
                }
                else {
                    romDataItem = getRomDataItem(literalValue, romDataDefinition);
                    if(romDataItem != null) {
                        return getColumnInfoForRomDataItem(romDataItem, dataSourceItems);
                    }
                }
            }
        }

        return null;
    }
    
    public static ColumnInfo getColumnInfoForRomDataItem(
        RomAbstractDataItem romAbstractDataItem, 
        List<LasrDataSourceComponent> dataSourceItems)
    {
        // The component is matched by the data item's external reference against component names,
        // and time-based columns count as numeric. Example: an item with format "" over a
        // time-based column c1 whose format is F gives column c1, numeric, format F.
        DataSourceComponentInterface dataSourceComponent = findDataSourceComponent(dataSourceItems, romAbstractDataItem);
        if(dataSourceComponent != null) {
            boolean isNumericOutput = false;
            if(dataSourceComponent.isNumeric() ||
                dataSourceComponent.isTimeBased())
            {
                isNumericOutput = true;
            }

            // The item's own format wins over the format of the data source column.
            String format = romAbstractDataItem.getFormat();
            if(format == null ||
                format.length() < 1)
            {
                format = dataSourceComponent.getFormat();
            }
            return new ColumnInfo(dataSourceComponent.getName(), isNumericOutput, format);
        }
        
        return null;
    }

    public static ColumnInfo getColumnInfoForQueryDataItem(
        LasrQueryDataElement queryDataElement)
    {
        // Always reports the binned column name, unlike the filter resolver, which can choose the
        // unbinned one; the element must be non-null.
        return new ColumnInfo(
            queryDataElement.getBinnedColumnName(),
            queryDataElement.isOutputColumnNumeric(),
            queryDataElement.getFormat());
    }
    
    public static ColumnInfo resolveDataItemIdentifierToColumnInfo(
        String literalValue,
        List<LasrQueryDataElement> queryDataElementList,
        List<LasrDataSourceComponent> dataSourceItems,
        RomDataDefinition romDataDefinition)
    {
        if (literalValue != null) {
            // A narrower resolver without named, measure or category columns and without binning
            // flags: a query data element gives its binned column, otherwise the relational item's
            // base RomDataItem is mapped. A data item not reached through a relational item is not
            // resolved here.
            LasrQueryDataElement queryDataElement = getQueryDataElementMatchingIdentifier(literalValue, queryDataElementList);
            if(queryDataElement != null) {
                return getColumnInfoForQueryDataItem(queryDataElement);
            }
            if(romDataDefinition != null) {
                RomDataItem romDataItem = getBaseRomDataItemMatchingRelationalDataItemIdentifier(
                    literalValue,
                    romDataDefinition);
                if(romDataItem != null) {
                    return getColumnInfoForRomDataItem(romDataItem, dataSourceItems);
                }
            }
        }

        return null;
    }

    public static CategoryColumn getCategoryColumntMatchingIdentifier(
        String literalValue,
        List<Hierarchy> hierarchyList)
    {
        if(literalValue != null &&
            hierarchyList != null)
        {
            for(Hierarchy hierarchy : hierarchyList) {
                if(hierarchy != null) {
                    int maxDepth = hierarchy.getDepth();
                    // Depths run from 1 to getDepth inclusive, so hierarchy columns are addressed
                    // one-based. Example: a depth-3 hierarchy is probed at 1, 2 and 3, and the
                    // first column in list order with a matching name wins.
                    for(int iDepth=1; iDepth <=maxDepth; iDepth++) {
                        CategoryColumn categoryColumn = hierarchy.getColumn(iDepth);
                        if(categoryColumn != null &&
                            EqualsUtil.areEquals(literalValue, categoryColumn.getName()))
                        {
                            return categoryColumn;
                        }
                    }
                }
            }
        }

        return null;
    }

    public static NamedColumnInterface getNamedColumnMatchingIdentifier(
        String literalValue,
        List<NamedColumnInterface> namedColumnList)
    {
        if(literalValue != null &&
            namedColumnList != null)
        {
            // First match in list order; null entries are skipped.
            for(NamedColumnInterface namedColumn : namedColumnList) {
                if(namedColumn != null &&
                    EqualsUtil.areEquals(literalValue, namedColumn.getName()))
                {
                    return namedColumn;
                }
            }
        }

        return null;
    }
    
    public static MeasureColumn getMeasureColumntMatchingIdentifier(
        String literalValue,
        List<MeasureColumn> measureColumnList)
    {
        if(literalValue != null &&
            measureColumnList != null)
        {
            // First match in list order; null entries are skipped.
            for(MeasureColumn measureColumn : measureColumnList) {
                if(measureColumn != null &&
                    EqualsUtil.areEquals(literalValue, measureColumn.getName()))
                {
                    return measureColumn;
                }
            }
        }

        return null;
    }
    
    public static LasrQueryDataElement getQueryDataElementMatchingIdentifier(
        String literalValue, 
        List<LasrQueryDataElement> queryDataElementList)
    {
        if(literalValue != null &&
            queryDataElementList != null)
        {
            // Each element matches either by its measure column's name or by its level name,
            // measure first; list entries must be non-null because getMeasureColumn is called on
            // each.
            for(LasrQueryDataElement queryDataElement : queryDataElementList) {
                MeasureColumn measureColumn = queryDataElement.getMeasureColumn();
                if(measureColumn != null) {
                    if(EqualsUtil.areEquals(measureColumn.getName(), literalValue)) {
                        return queryDataElement;
                    }
                }

                if(EqualsUtil.areEquals(queryDataElement.getLevelName(), literalValue)) {
                        return queryDataElement;
                }
            }
        }

        return null;
    }

    public static DataSourceComponentInterface findDataSourceComponent(
        List<LasrDataSourceComponent> dataSourceItemList,
        RomAbstractDataItem romDataItem)
    {
        if(romDataItem != null &&
            dataSourceItemList != null)
        {
            // Exact, case-sensitive match of the external reference against component names; the
            // first match wins and a data item with a null reference finds nothing.
            final String dataItemReference = romDataItem.getExternalReference();
            if(dataItemReference != null) {
                for(DataSourceComponentInterface dataSourceItem : dataSourceItemList) {
                    if(dataItemReference.equals(((LasrDataSourceComponent)dataSourceItem).getName())) {
                        return dataSourceItem;
                    }
                }
            }
        }

        return null;
    }

    public static boolean hasDataItemIdentifiersWithBinOption(
        RomDataDefinition romDataDefinition)
    {
        // Only this definition's own relational items are checked, not a parent's; an empty bin
        // option does not count.
        if(romDataDefinition != null) {
            RomBusinessItems romBusinessItems = romDataDefinition.getBusinessItems();
            if(romBusinessItems != null) {
                List<RomBusinessItemsContentInterface> romBusinessItemList = romBusinessItems.getBusinessItemsContentList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItemsContentInterface romBusinessItem : romBusinessItemList) {
                        if ((Object) romBusinessItem instanceof RomRelationalDataItem) {
                            final RomRelationalDataItem romRelationalDataItem = (RomRelationalDataItem) (Object) romBusinessItem;
                            String binOption = romRelationalDataItem.getBinOption();
                            if (binOption != null &&
                                binOption.length() > 0)
                            {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    public static RomRelationalDataItem getRomRelationalDataItem(
        String dataItemIdentifier,
        RomDataDefinition romDataDefinition)
    {
        // This definition's business items are searched first and the parent only afterwards, so a
        // child's item shadows a parent's item of the same name.
        if(romDataDefinition != null) {
            RomBusinessItems romBusinessItems = romDataDefinition.getBusinessItems();
            if(romBusinessItems != null &&
                dataItemIdentifier != null)
            {
                List<RomBusinessItemsContentInterface> romBusinessItemList = romBusinessItems.getBusinessItemsContentList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItemsContentInterface romBusinessItem : romBusinessItemList) {
                        if ((Object) romBusinessItem instanceof RomRelationalDataItem) {
                            final RomRelationalDataItem romRelationalDataItem = (RomRelationalDataItem) (Object) romBusinessItem;
                            String name = romRelationalDataItem.getName();
                            if (EqualsUtil.areEquals(dataItemIdentifier, name)) {
                                return romRelationalDataItem;
                            }
                        }
                    }
                }
            }
            
            // Not found here: continue with the parent data definition.
            if(romDataDefinition.getParent() instanceof RomDataDefinition) {
                // Recursion continues while the parent is itself a RomDataDefinition and stops at
                // the first parent of any other type.
                return getRomRelationalDataItem(dataItemIdentifier, (RomDataDefinition)romDataDefinition.getParent());
            }
        }

        return null;
    }

    public static RomBusinessItemOrResultItemInterface getSourcePredefinedDataItem(
        String dataItemIdentifier,
        RomDataDefinition romDataDefinition)
    {
        // Every entry of the data source's folder tree, folders included, is checked for a
        // RomSourcePredefinedDataItem with that name; the first one found is returned.
        if(romDataDefinition != null) {
            List<RomBusinessItemFolderContentInterface> romBusinessItemList = getRomBusinessItemListForDataSource(romDataDefinition.getDataSource());
            if (romBusinessItemList != null) {
                for (RomBusinessItemFolderContentInterface romBusinessItem : romBusinessItemList) {
                    if((Object) romBusinessItem instanceof RomSourcePredefinedDataItem) {
                        final RomSourcePredefinedDataItem romPredefinedDataItem = (RomSourcePredefinedDataItem) (Object) romBusinessItem;
                        String name = romPredefinedDataItem.getName();
                        if(EqualsUtil.areEquals(dataItemIdentifier, name)) {
                            return romPredefinedDataItem;
                        }
                    }
                }
            }
        }

        return null;
    }

    public static RomBusinessItemOrResultItemInterface getRomPredefinedDataItem(
        String dataItemIdentifier,
        RomDataSource romDataSource)
    {
        // Source-level lookup used as the final step of the definition lookup; only source
        // predefined items found in the folder tree can match.
        List<RomSourcePredefinedDataItem> romPredefinedDataItemList = getPredefinedDataItemListForDataSource(romDataSource);
        
        if(romPredefinedDataItemList != null) {
            for (RomSourcePredefinedDataItem romPredefinedDataItem : romPredefinedDataItemList) {
                if(romPredefinedDataItem != null &&
                    EqualsUtil.areEquals(romPredefinedDataItem.getName(), dataItemIdentifier)) {
                        return romPredefinedDataItem;
                }
            }
        }
        
        return null;
    }

    public static RomBusinessItemOrResultItemInterface getRomPredefinedDataItem(
        String dataItemIdentifier,
        RomDataDefinition romDataDefinition)
    {
        if(romDataDefinition != null) {
            RomBusinessItems romBusinessItems = romDataDefinition.getBusinessItems();
            if(romBusinessItems != null &&
                dataItemIdentifier != null)
            {
                List<RomBusinessItemsContentInterface> romBusinessItemList = romBusinessItems.getBusinessItemsContentList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItemsContentInterface romBusinessItem : romBusinessItemList) {
                        if ((Object) romBusinessItem instanceof RomPredefinedDataItem) {
                            final RomPredefinedDataItem romPredefinedDataItem = (RomPredefinedDataItem) (Object) romBusinessItem;
                            String name = romPredefinedDataItem.getName();
                            if (EqualsUtil.areEquals(dataItemIdentifier, name)) {
                                return romPredefinedDataItem;
                            }
                        }
                        else if ((Object) romBusinessItem instanceof RomRelationalDataItem) {
                            // A relational item with the requested name is followed through its
                            // base to a source predefined item, and the search ends there even
                            // when that lookup finds nothing.
                            final RomRelationalDataItem romRelationalDataItem = (RomRelationalDataItem) (Object) romBusinessItem;
                            String name = romRelationalDataItem.getName();
                            if (EqualsUtil.areEquals(dataItemIdentifier, name)) {
                                String base = romRelationalDataItem.getBase();
                                return getSourcePredefinedDataItem(base, romDataDefinition);
                            }
                        }
                    }
                }
            }
            
            // Unmatched names go to the parent definition; a definition that has a data definition
            // parent never consults its own data source, so the data source is checked only at the
            // top of the chain.
            if(romDataDefinition.getParent() instanceof RomDataDefinition) {
                return getRomPredefinedDataItem(dataItemIdentifier, (RomDataDefinition)romDataDefinition.getParent());
            }
                
            
            if(romDataDefinition.getDataSource() != null) {
                return getRomPredefinedDataItem(dataItemIdentifier, romDataDefinition.getDataSource());
            }
        }

        return null;
    }

    public static RomMultidimensionalDataItem getRomMultidimensionalDataItem(String dataItemReference,
        RomDataDefinition romDataDefinition)
    {
        // Same child-then-parent search as getRomRelationalDataItem, restricted to
        // multidimensional items.
        if(romDataDefinition != null) {
            RomBusinessItems romBusinessItems = romDataDefinition.getBusinessItems();
            if(romBusinessItems != null &&
                dataItemReference != null)
            {
                List<RomBusinessItemsContentInterface> romBusinessItemList = romBusinessItems.getBusinessItemsContentList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItemsContentInterface romBusinessItem : romBusinessItemList) {
                        if ((Object) romBusinessItem instanceof RomMultidimensionalDataItem) {
                            final RomMultidimensionalDataItem romMultidimensionalDataItem = (RomMultidimensionalDataItem) (Object) romBusinessItem;
                            String name = romMultidimensionalDataItem.getName();
                            if (EqualsUtil.areEquals(dataItemReference, name)) {
                                return romMultidimensionalDataItem;
                            }
                        }
                    }
                }
            }
            
            if(romDataDefinition.getParent() instanceof RomDataDefinition) {
                return getRomMultidimensionalDataItem(dataItemReference, (RomDataDefinition)romDataDefinition.getParent());
            }
        }

        return null;
    }

    public static boolean isUsageCategorical(
        RomMultidimensionalDataItem romMultidimensionalDataItem,
        RomDataDefinition romDataDefinition,
        DataSourceInterface dataSource,
        DataErrorHandlerInterface dataErrorHandler,
        int socketTimeout)
    {
        // Decision order: explicit usage on the item, a hierarchy base (always categorical),
        // explicit usage on the base RomDataItem, then the source column, where time-based or
        // category columns count as categorical. Example: usage unset on both item and base over a
        // time-based column gives true. Every unresolved case ends as false.
        if(romMultidimensionalDataItem != null &&
            romDataDefinition != null &&
            dataSource != null)
        {
            if(EqualsUtil.areEquals(romMultidimensionalDataItem.getUsage(), "categorical")) {
                return true;
            }
            else if(EqualsUtil.areEquals(romMultidimensionalDataItem.getUsage(), "quantitative")) {
                return false;
            }
            
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            if((Object) romBusinessItem instanceof RomHierarchy) {
                return true;
            }
            else if (romBusinessItem instanceof RomDataItem) {
                RomDataItem romDataItem = (RomDataItem) romBusinessItem;
                if(EqualsUtil.areEquals(romDataItem.getUsage(), "categorical")) {
                    return true;
                }
                else if(EqualsUtil.areEquals(romDataItem.getUsage(), "quantitative")) {
                    return false;
                }
                String columnIdentifier = romDataItem.getExternalReference();
                if(columnIdentifier != null) {
                    DataSourceComponentInterface dataItem = dataSource.getDataSourceComponent(
                        columnIdentifier,
                        dataErrorHandler,
                        socketTimeout);
                    if(dataItem != null) {
                        if(dataItem.isTimeBased()) {
                            return true;
                        }
                        else if(dataItem.isCategory()) {
                            return true;
                        }
                        else {
                            return false;
                        }
                    }
                }
            }
        }

        return false;
    }

    public static boolean isUsageCategorical(
        RomAbstractDataItem romDataItem,
        RomDataDefinition romDataDefinition,
        DataSourceInterface dataSource,
        DataErrorHandlerInterface dataErrorHandler,
        int socketTimeout)
    {
        if(romDataItem != null &&
            romDataDefinition != null &&
            dataSource != null)
        {
            // Grouped items are categorical whatever their usage. Without an explicit
            // "categorical" or "quantitative" usage, the source column decides through
            // DataSourceUtil.isUsageCategorical; with no column the answer is false.
            if((Object) romDataItem instanceof RomGroupedItem) {
                return true;
            }
            
            if(EqualsUtil.areEquals(romDataItem.getUsage(), "categorical")) {
                return true;
            }
            else if(EqualsUtil.areEquals(romDataItem.getUsage(), "quantitative")) {
                return false;
            }
            
            String columnIdentifier = romDataItem.getExternalReference();
            if(columnIdentifier != null) {
                DataSourceComponentInterface dataItem = dataSource.getDataSourceComponent(
                    columnIdentifier,
                    dataErrorHandler,
                    socketTimeout);
                if(dataItem != null) {
                    return DataSourceUtil.isUsageCategorical(dataItem);
                }
            }

            if ((Object) romDataItem instanceof RomCalculatedItem)  {
                return false;
            }
        }

        return false;
    }

    public static boolean isUsageCategorical(
        RomRelationalDataItem romRelationalDataItem,
        RomDataDefinition romDataDefinition,
        DataSourceInterface dataSource,
        DataErrorHandlerInterface dataErrorHandler,
        int socketTimeout)
    {
        if(romRelationalDataItem != null &&
            romDataDefinition != null &&
            dataSource != null)
        {
            // The relational item's explicit usage overrides its base; without one, a RomDataItem
            // base is judged by the RomAbstractDataItem overload and a grouped base is
            // categorical. Example: usage "quantitative" on a relational item over a categorical
            // column gives false.
            if(EqualsUtil.areEquals(romRelationalDataItem.getUsage(), "categorical")) {
                return true;
            }
            else if(EqualsUtil.areEquals(romRelationalDataItem.getUsage(), "quantitative")) {
                return false;
            }
            
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                RomDataItem romDataItem = (RomDataItem) romBusinessItem;
                return isUsageCategorical(
                    romDataItem,
                    romDataDefinition,
                    dataSource,
                    dataErrorHandler,
                    socketTimeout);
            }

            if ((Object) romBusinessItem instanceof RomGroupedItem) {
                return true;
            }
        }

        return false;
    }

    /**
     * These are the only two axis types that are visible: "column" and "row".
     */
    public static boolean isAxisVisible(RomAxis romAxis)
    {
        boolean result = false;
        if(romAxis != null) {
            if(EqualsUtil.areEquals(romAxis.getType(), "column")) {
                return true;
            }
            if(EqualsUtil.areEquals(romAxis.getType(), "row")) {
                return true;
            }
        }

        return result;
    }
	
	public static List<RomAxis> getVisibleRomAxisListForBothRelationalAndMultidimensionalQuery(RomDataDefinition rom) {
		List<RomAxis> axisList = new ArrayList<RomAxis>();
		if (rom != null) {
			// Axes of relational queries come before those of multidimensional queries, each in
			// query and axis order; the list is new but holds the model's own RomAxis objects.
			List<RomRelationalQuery> relationalQueryList = rom.getRelationalQueryList();
			if (relationalQueryList != null) {
				for (RomRelationalQuery relationalQuery : relationalQueryList) {
					RomAxes axes = relationalQuery.getAxes();
					if (axes != null) {
						List<RomAxis> relationalRomAxisList = axes.getAxisList();
						if (relationalRomAxisList != null) {
							for (RomAxis axis : relationalRomAxisList) {
								if (isAxisVisible(axis)) {
									axisList.add(axis);
								}
							}
						}
					}
				}
			}
			List<RomMultidimensionalQuery> multidimensionalQueryList = rom.getMultidimensionalQueryList();
			if (multidimensionalQueryList != null) {
				for (RomMultidimensionalQuery multidimensionalQuery : multidimensionalQueryList) {
					RomAxes axes = multidimensionalQuery.getAxes();
					if (axes != null) {
						List<RomAxis> multidimensionalRomAxisList = axes.getAxisList();
						if (multidimensionalRomAxisList != null) {
							for (RomAxis axis : multidimensionalRomAxisList) {
								if (isAxisVisible(axis)) {
									axisList.add(axis);
								}
							}
						}
					}
				}
			}
		}
		return axisList;
	}
	
	public static List<RomAxis> getRomAxisListForBothRelationalAndMultidimensionalQuery(RomDataDefinition rom) {
		// Same order as the visible variant but keeps every axis type, page included; since the
		// list holds the model's axes, changes made to these axes change the model.
		List<RomAxis> axisList = new ArrayList<RomAxis>();
		if (rom != null) {
			List<RomRelationalQuery> relationalQueryList = rom.getRelationalQueryList();
			if (relationalQueryList != null) {
				for (RomRelationalQuery relationalQuery : relationalQueryList) {
					RomAxes axes = relationalQuery.getAxes();
					if (axes != null) {
						List<RomAxis> relationalRomAxisList = axes.getAxisList();
						if (relationalRomAxisList != null) {
							axisList.addAll(relationalRomAxisList);
						}
					}
				}
			}
			List<RomMultidimensionalQuery> multidimensionalQueryList = rom.getMultidimensionalQueryList();
			if (multidimensionalQueryList != null) {
				for (RomMultidimensionalQuery multidimensionalQuery : multidimensionalQueryList) {
					RomAxes axes = multidimensionalQuery.getAxes();
					if (axes != null) {
						List<RomAxis> multidimensionalRomAxisList = axes.getAxisList();
						if (multidimensionalRomAxisList != null) {
							axisList.addAll(multidimensionalRomAxisList);
						}
					}
				}
			}
		}
		return axisList;
	}
	
	public static String getLookupDataItemNameOffGeoDataItem(RomGeoDataItem geoDataItem, String lookupAttributeName) {
		// Returns the reference of the first lookup on the geo data item whose property equals the
		// attribute name, or null.
		String lookupDataItemName = null;
		if (geoDataItem != null && lookupAttributeName != null) {
			List<RomLookup> lookupList = geoDataItem.getLookupList();
			if (lookupList != null) {
				for (RomLookup lookup : lookupList) {
					if (lookup != null) {
						String lookupName = lookup.getProperty();
						if (EqualsUtil.areEquals(lookupName, lookupAttributeName)) {
							return lookup.getReference();
						}
					}
				}
			}
		}
		return lookupDataItemName;
	}
	
	public static String getLookupDataItemOffGeoDataItem(RomGeoDataItem geoDataItem, String lookupAttributeName) {
		// Same search as getLookupDataItemNameOffGeoDataItem: the first lookup with a matching
		// property supplies its reference.
		String lookupDataItemName = null;
		if (geoDataItem != null && lookupAttributeName != null) {
			List<RomLookup> lookupList = geoDataItem.getLookupList();
			if (lookupList != null) {
				for (RomLookup lookup : lookupList) {
					if (lookup != null) {
						String lookupName = lookup.getProperty();
						if (EqualsUtil.areEquals(lookupName, lookupAttributeName)) {
							return lookup.getReference();
						}
					}
				}
			}
		}
		return lookupDataItemName;
	}
	public static RomLookupDataItem getRomLookupDataItem(String name, RomDataDefinition rom) {
		// Child-then-parent search over business items, like getRomRelationalDataItem, restricted
		// to lookup data items.
		RomBusinessItems romBusinessItems = null;
		if (rom != null) {
			romBusinessItems = rom.getBusinessItems();
			if (romBusinessItems != null && name != null) {
				List<RomBusinessItemsContentInterface> items = romBusinessItems.getBusinessItemsContentList();
				if (items != null) {
					Iterator<RomBusinessItemsContentInterface> iterator = items.iterator();
					while (iterator.hasNext()) {
						RomBusinessItemsContentInterface object = iterator.next();
						if (object instanceof RomLookupDataItem) {
							RomLookupDataItem dataItem = (RomLookupDataItem) object;
							String businessItemName = dataItem.getName();
							if (EqualsUtil.areEquals(name, businessItemName)) {
								return dataItem;
							}
						}
					}
				}
			}
			if (rom.getParent() instanceof RomDataDefinition) {
				RomDataDefinition parent = (RomDataDefinition) rom.getParent();
				return getRomLookupDataItem(name, parent);
			}
		}
		return null;
	}
	
	public static String getCoordinateSpaceForDataItem(String dataItemName, RomDataDefinition rom) {
		// Only data source items that are geo data items have a coordinate space; any other result
		// gives null.
		String coordinateSpace = null;
		RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(dataItemName, rom);
		if (romDataItem instanceof RomGeoDataItem) {
			RomGeoDataItem geoDataItemTmp = (RomGeoDataItem) romDataItem;
			coordinateSpace = geoDataItemTmp.getCoordinateSpace();
		}
		return coordinateSpace;
	}
	
	public static List<RomLookupDataItem> getRomLookupDataItemListAttachedToDataItem(String lookupName, String axisType, RomDataDefinition rom) {
		// Keeps the lookup items found on axes of the given type whose lookup names lookupName;
		// duplicates across several axes or queries are kept.
		List<RomLookupDataItem> matchingLookupDataItemList = new ArrayList<RomLookupDataItem>();
		List<RomLookupDataItem> lookupDataItemList = RomUtil.getListOfRomLookupDataItem(rom, axisType);
		if (lookupDataItemList != null) {
			Iterator<RomLookupDataItem> itr = lookupDataItemList.iterator();
			while (itr.hasNext()) {
				RomLookupDataItem dataItem = itr.next();
				if (dataItem != null) {
					String lookupTmp = dataItem.getLookup();
					if (EqualsUtil.areEquals(lookupTmp, lookupName)) {
						matchingLookupDataItemList.add(dataItem);
					}
				}
			}
		}
		return matchingLookupDataItemList;
	}
	
	public static String getRomLookupExternalSource(RomLookupDataItem romLookupDataItem, RomGeoDataItem romGeoDataItem, RomDataDefinition rom) {
		String externalSource = null;
		if (romLookupDataItem != null && romGeoDataItem != null) {
			String property = romLookupDataItem.getProperty();
			List<RomLookup> romLookupList = romGeoDataItem.getLookupList();
			if (romLookupList != null) {
				Iterator<RomLookup> itr = romLookupList.iterator();
				while (itr.hasNext()) {
					RomLookup romLookup = itr.next();
					if (romLookup != null) {
						// The loop keeps going after a match, so when several lookups share the
						// property the last one's external source is returned.
						if (EqualsUtil.areEquals(property, romLookup.getProperty())) {
							externalSource = romLookup.getExternalSource();
						}
					}
				}
			}
		}
		return externalSource;
	}
	
	public static String getRomAssociatedColumns(RomLookupDataItem romLookupDataItem, RomGeoDataItem romGeoDataItem, RomDataDefinition rom) {
		String externalSource = null;
		if (romLookupDataItem != null && romGeoDataItem != null) {
			RomAssociatedColumns associatedColumns = romGeoDataItem.getAssociatedColumns();
			associatedColumns.getAssociatedColumnList();
		}
		return externalSource;
	}
	
	public static GeoExternalDefinition constructGeoExternalDefinitionForRomGeoDataItem(RomGeoDataItem romGeoDataItem, String lookupDataItemName, String nameOfGeoLocationIdentifier, String axisType, RomDataDefinition rom) {
		// A definition is built only for geo items of type "external"; any other type, or a null
		// item, gives null. Associated columns and regions are copied first, then lookup items on
		// the axis fill in the latitude, longitude, map and polygon identifiers.
		GeoExternalDefinition geoExternalDefinition = null;
		if (romGeoDataItem != null && EqualsUtil.areEquals(romGeoDataItem.getGeoType(), "external") //$NON-NLS-1$
		) {
			geoExternalDefinition = new GeoExternalDefinition();
			geoExternalDefinition.setCoordinateSpace(romGeoDataItem.getCoordinateSpace());
			geoExternalDefinition.setGeoLocationDataIdentifer(nameOfGeoLocationIdentifier);
			if (romGeoDataItem.getAssociatedColumns() != null) {
				romGeoDataItem.getAssociatedColumns().getAssociatedColumnList();
				// Each associated column and region record is also tagged with the geo item's
				// name.
				for (RomAssociatedColumn associatedColumn : romGeoDataItem.getAssociatedColumns().getAssociatedColumnList()) {
					AssociatedColumnInfo associatedColumnInfo = new AssociatedColumnInfo(associatedColumn.getName(), associatedColumn.getReference(), romGeoDataItem.getName(), associatedColumn.getRegionType());
					geoExternalDefinition.addAssociatedColumnInfo(associatedColumnInfo);
				}
				
			}
			if (romGeoDataItem.getAssociatedRegions() != null) {
				romGeoDataItem.getAssociatedRegions().getAssociatedRegionList();
				for (RomAssociatedRegion associatedRegion : romGeoDataItem.getAssociatedRegions().getAssociatedRegionList()) {
					AssociatedRegionInfo associatedRegionInfo = new AssociatedRegionInfo(associatedRegion.getName(), associatedRegion.getRegionTypeLabel(), associatedRegion.getRegionId(), associatedRegion.getRegionType(), associatedRegion.getRegionDisplay(), romGeoDataItem.getName());
					geoExternalDefinition.addAssociatedRegionInfo(associatedRegionInfo);
				}
				
			}
			List<RomLookupDataItem> romLookupDataItemList = RomUtil.getRomLookupDataItemListAttachedToDataItem(lookupDataItemName, axisType, rom);
			Iterator<RomLookupDataItem> itr1 = romLookupDataItemList.iterator();
			// Every recognised property overwrites the shared external source, so the last
			// recognised lookup item in axis order decides it; lookup items with other properties
			// are ignored.
			while (itr1.hasNext()) {
				RomLookupDataItem romLookupDataItem = itr1.next();
				String property = romLookupDataItem.getProperty();
				if (EqualsUtil.areEquals(property, "latitude")) {//$NON-NLS-1$
					String latitudeIdentifer = romLookupDataItem.getName();
					String externalSource = RomUtil.getRomLookupExternalSource(romLookupDataItem, romGeoDataItem, rom);
					geoExternalDefinition.setExternalSource(externalSource);
					geoExternalDefinition.setLatitudeIdentifer(latitudeIdentifer);
				} else if (EqualsUtil.areEquals(property, "longitude")) {//$NON-NLS-1$
					String longitudeIdentifer = romLookupDataItem.getName();
					String externalSource = RomUtil.getRomLookupExternalSource(romLookupDataItem, romGeoDataItem, rom);
					geoExternalDefinition.setExternalSource(externalSource);
					geoExternalDefinition.setLongitudeIdentifier(longitudeIdentifer);
				} else if (EqualsUtil.areEquals(property, "mapId")) {//$NON-NLS-1$
					String mapIdentifier = romLookupDataItem.getName();
					String externalSource = RomUtil.getRomLookupExternalSource(romLookupDataItem, romGeoDataItem, rom);
					geoExternalDefinition.setExternalSource(externalSource);
					geoExternalDefinition.setMapIdentifier(mapIdentifier);
				} else if (EqualsUtil.areEquals(property, "polygonId")) {//$NON-NLS-1$
					String polygonIdentifier = romLookupDataItem.getName();
					String externalSource = RomUtil.getRomLookupExternalSource(romLookupDataItem, romGeoDataItem, rom);
					geoExternalDefinition.setExternalSource(externalSource);
					geoExternalDefinition.setPolygonIdentifier(polygonIdentifier);
				}
			}
		}
		return geoExternalDefinition;
	}
	
	public static GeoExternalDefinition getGeoExternalDefinitionLookupDataItemsOnAxis(RomDataDefinition rom, String axisType, DataErrorHandlerInterface dataErrorHandler, DataSteps dataSteps) {
		GeoExternalDefinition geoExternalDefinition = null;
		// All matching axes and items are visited and each qualifying geo item rebuilds the
		// definition, so the last one found wins; null when none qualifies.
		List<RomAxis> romAxisList = RomUtil.getRomAxisListForBothRelationalAndMultidimensionalQuery(rom);
		if (romAxisList != null) {
			Iterator<RomAxis> itr = romAxisList.iterator();
			while (itr.hasNext()) {
				RomAxis romAxis = itr.next();
				if (EqualsUtil.areEquals(axisType, romAxis.getType())) {
					List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
					if (businessItemList != null) {
						Iterator<RomBusinessItem> itrbitem = businessItemList.iterator();
						while (itrbitem.hasNext()) {
							RomBusinessItem romBusinessItem = itrbitem.next();
							if (romBusinessItem instanceof RomMultidimensionalDataItem) {
								RomMultidimensionalDataItem mdi = (RomMultidimensionalDataItem) romBusinessItem;
								RomBusinessItem romBusinessItemX = ((RomMultidimensionalDataItem) romBusinessItem).getBaseObject();
								if (romBusinessItemX instanceof RomHierarchy) {
									RomHierarchy baseObject = (RomHierarchy) romBusinessItemX;
									// For a hierarchy, the current drill depth picks the level:
									// after drilling from level 0 to level 1, the level 1 data
									// item is the one tested for being a geo item. Without data
									// steps level 0 is used.
									int drillDepthMultiDim = 0;
									if (dataSteps != null) {
										drillDepthMultiDim = dataSteps.getDrillDepth(mdi.getName());
									}
									String geoDataItemReference =  RomUtil.getLevelDataItemReference(baseObject, drillDepthMultiDim);
									RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(geoDataItemReference, rom);
									if (romDataItem instanceof RomGeoDataItem) {
										RomGeoDataItem romGeoDataItem = (RomGeoDataItem) romDataItem;
										// The hierarchy's name becomes the lookup name and the
										// level's geo data item name the location identifier.
										geoExternalDefinition = RomUtil.constructGeoExternalDefinitionForRomGeoDataItem(romGeoDataItem, baseObject.getName(), romDataItem.getName(), axisType, rom);
									}
								}
							}
							if (romBusinessItem instanceof RomRelationalDataItem) {
								RomRelationalDataItem mdi = (RomRelationalDataItem) romBusinessItem;
								RomBusinessItem romBusinessItemX = mdi.getBaseObject();
								if (romBusinessItemX instanceof RomGeoDataItem) {
									RomGeoDataItem romGeoDataItem = (RomGeoDataItem) romBusinessItemX;
									// For a relational item the geo item's own name is the lookup
									// name and the relational item's name the location identifier.
									geoExternalDefinition = RomUtil.constructGeoExternalDefinitionForRomGeoDataItem(romGeoDataItem, romGeoDataItem.getName(), mdi.getName(), axisType, rom);
								}
							}
						}
					}
				}
			}
		}
		return geoExternalDefinition;
	}
	
	public static List<RomLookupDataItem> getListOfRomLookupDataItem(RomDataDefinition rom, String axisType) {
		// Collects lookup data items placed directly on axes of the given type across every query,
		// in axis order.
		List<RomLookupDataItem> pList = new ArrayList<RomLookupDataItem>();
		List<RomAxis> romAxisList = RomUtil.getRomAxisListForBothRelationalAndMultidimensionalQuery(rom);
		if (romAxisList != null) {
			Iterator<RomAxis> itr = romAxisList.iterator();
			while (itr.hasNext()) {
				RomAxis romAxis = itr.next();
				if (EqualsUtil.areEquals(axisType, romAxis.getType())) {
					List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
					if (businessItemList != null) {
						Iterator<RomBusinessItem> itrbitem = businessItemList.iterator();
						while (itrbitem.hasNext()) {
							RomBusinessItem romBusinessItem = itrbitem.next();
							if (romBusinessItem != null && romBusinessItem instanceof RomLookupDataItem) {
								RomLookupDataItem romLookupDataItem = (RomLookupDataItem) romBusinessItem;
								pList.add(romLookupDataItem);
							}
						}
					}
				}
			}
		}
		return pList;
	}
	
	
	
	//associated columns
	public static List<RomQueryDataItem> getListOfRomQueryDataItemAreAssociated(RomDataDefinition rom) {
		// Only this definition's own business items are checked; relational and multidimensional
		// items qualify when their include-associated-columns flag is set.
		List<RomQueryDataItem> pList = new ArrayList<RomQueryDataItem>();
		if (rom != null) {
			RomBusinessItems romBusinessItems = rom.getBusinessItems();
			if (romBusinessItems != null) {
				List<RomBusinessItemsContentInterface> romBusinessItemList = romBusinessItems.getBusinessItemsContentList();
				if (romBusinessItemList != null) {
					Iterator<RomBusinessItemsContentInterface> itr = romBusinessItemList.iterator();
					while (itr.hasNext()) {
						RomBusinessItemsContentInterface romBusinessItem = itr.next();
						if (romBusinessItem instanceof RomRelationalDataItem) {
							if (((RomRelationalDataItem) romBusinessItem).isIncludeAssociatedColumns()) {
								pList.add((RomRelationalDataItem) romBusinessItem);
							}
						} else if (romBusinessItem instanceof RomMultidimensionalDataItem) {
							if (((RomMultidimensionalDataItem) romBusinessItem).isIncludeAssociatedColumns()) {
								pList.add((RomMultidimensionalDataItem) romBusinessItem);
							}
						}
					}
				}
			}
		}
		return pList;
	}
	
	
	public static RomQueryDataItem getRomQueryDataItemAreAssociated(RomDataDefinition rom, String axisType, String baseDataItemName) {
		// Returns the first associated item on an axis of the given type whose base identifier
		// equals baseDataItemName, or null.
		List<RomAxis> romAxisList = RomUtil.getRomAxisListForBothRelationalAndMultidimensionalQuery(rom);
		if (romAxisList != null) {
			Iterator<RomAxis> itr = romAxisList.iterator();
			while (itr.hasNext()) {
				RomAxis romAxis = itr.next();
				if (EqualsUtil.areEquals(axisType, romAxis.getType())) {
					List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
					if (businessItemList != null) {
						Iterator<RomBusinessItem> itrbitem = businessItemList.iterator();
						while (itrbitem.hasNext()) {
							RomBusinessItem romBusinessItem = itrbitem.next();
							if (romBusinessItem != null) {
								if (romBusinessItem instanceof RomRelationalDataItem) {
									if (((RomRelationalDataItem) romBusinessItem).isIncludeAssociatedColumns()) {
										if (EqualsUtil.areEquals(((RomRelationalDataItem) romBusinessItem).getBase(), baseDataItemName )) {
											return (RomRelationalDataItem) romBusinessItem;
										}
									}
								} else if (romBusinessItem instanceof RomMultidimensionalDataItem) {
									if (((RomMultidimensionalDataItem) romBusinessItem).isIncludeAssociatedColumns()) {
										if (EqualsUtil.areEquals(((RomMultidimensionalDataItem) romBusinessItem).getBase(), baseDataItemName )) {
										return (RomMultidimensionalDataItem) romBusinessItem;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	public static List<IdentifierTriple> getListofLookupDataItemsOnAxisWithDataSourceLookups(RomDataDefinition romDataDefinition, String axisDefinition, DataErrorHandlerInterface dataErrorHandler, DataSteps dataSteps) {
		// Each axis item whose reference names a lookup data item is traced to a geo data item,
		// and a triple of lookup item name, lookup data item on the geo item, and geo item name is
		// recorded. Items that are not lookups, or whose geo item cannot be found, add nothing.
		List<IdentifierTriple> dataItemIdentifierList = new ArrayList<IdentifierTriple>();
		
		List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
		
		if(romAxisList != null){
			for(RomAxis romAxis : romAxisList){
				if(EqualsUtil.areEquals(axisDefinition, romAxis.getType())){
					List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
					if(businessItemList != null){
						for(RomBusinessItem romBusinessItem : businessItemList){
							if(romBusinessItem != null){
								RomLookupDataItem romLookupDataItem = getRomLookupDataItem(romBusinessItem.getReference(), romDataDefinition);
								if(romLookupDataItem != null){
									RomBusinessItem romLookupBusinessItem = romLookupDataItem.getLookupObject();
									RomGeoDataItem romGeoDataItem = null;
									RomAbstractDataItem romDataItem = null;
									// Without a resolved lookup object, the lookup name is first
									// tried as a data source item.
									if(romLookupBusinessItem == null){
										//assume external lookup table that referrers to geo data item
										romDataItem = getRomDataItem(romLookupDataItem.getLookup(), romDataDefinition);
										if(romDataItem instanceof RomGeoDataItem){
											romGeoDataItem = (RomGeoDataItem)romDataItem;
										}
										// Only when no data item has that name is it treated as a
										// hierarchy, reached through the visible multidimensional
										// item based on it; a data item that exists but is not geo
										// ends the attempt.
										if(romDataItem == null){
											//not a data item: resolve the level of the hierarchy at the current drill depth
											RomHierarchy romHierarchy = getRomHierarchy(romLookupDataItem.getLookup(), romDataDefinition);
											String multidimensionalIdentifier = getMultidimensionalDataItemIdentifierReferringToHierarchy(romLookupDataItem.getLookup(), romDataDefinition);
											// Depth 0, the top level, is used when no data steps
											// are given.
											int drillDepth = 0;
											if(dataSteps != null){
												drillDepth = dataSteps.getDrillDepth(multidimensionalIdentifier);
											}
											String geoDataItemReference = getLevelDataItemReference(romHierarchy, drillDepth);
											romDataItem = getRomDataItem(geoDataItemReference, romDataDefinition);
											if(romDataItem instanceof RomGeoDataItem){
												romGeoDataItem = (RomGeoDataItem)romDataItem;
											}
										}
									}
									else if(romLookupBusinessItem instanceof RomHierarchy){
										//also assume hierarchy on a geo data item is the lookup
										RomHierarchy romHierarchy = (RomHierarchy)romLookupBusinessItem;
										// Same depth-based level choice as above, for a lookup
										// object that is itself the hierarchy.
										String multidimensionalIdentifier = getMultidimensionalDataItemIdentifierReferringToHierarchy(romLookupDataItem.getLookup(), romDataDefinition);
										int drillDepth = 0;
										if(dataSteps != null){
											drillDepth = dataSteps.getDrillDepth(multidimensionalIdentifier);
										}
										String geoDataItemReference = getLevelDataItemReference(romHierarchy, drillDepth);
										romDataItem = getRomDataItem(geoDataItemReference, romDataDefinition);
										if(romDataItem instanceof RomGeoDataItem){
											romGeoDataItem = (RomGeoDataItem)romDataItem;
										}
									}
									else if(romLookupBusinessItem instanceof RomGeoDataItem){
										romGeoDataItem = (RomGeoDataItem)romLookupBusinessItem;
									}
									if(romGeoDataItem != null){
										String lookupProperty = romLookupDataItem.getProperty();
										String lookupDataItemIdentifier = getLookupDataItemOffGeoDataItem(romGeoDataItem, lookupProperty);
										// When the geo item has no lookup for the property, the
										// fixed name "externalDataItem" is recorded as the second
										// identifier.
										if(lookupDataItemIdentifier == null){
											lookupDataItemIdentifier = "externalDataItem";
										}
										IdentifierTriple identifierPair = new IdentifierTriple(romLookupDataItem.getName(), lookupDataItemIdentifier, romGeoDataItem.getName());
										dataItemIdentifierList.add(identifierPair);
									}
								}
							}
						}
					}	
				}
			}
		}
		
		return dataItemIdentifierList;
	}
	
	public static List<String> getListOfQuantitativeDataItemsOnDataSource(RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
		// Every data item in the source folder tree is classified with isUsageCategorical and the
		// names of the non-categorical ones are kept; each item can cost a query to the live data
		// source.
		List<String> dataItemIdentifierList = new ArrayList<String>();
		
		if(romDataDefinition != null){
			RomDataSource romDataSource = romDataDefinition.getDataSource();
			if(romDataSource != null){
				List<RomAbstractDataItem> romDataItemList = getRomDataItemListForDataSource(romDataSource);
				if(romDataItemList != null){
					for(RomAbstractDataItem romDataItem : romDataItemList){
						if(romDataItem instanceof RomAbstractDataItem){
							boolean isCategorical = isUsageCategorical(romDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
							if(!isCategorical){
								String dataItemName = romDataItem.getName();
								dataItemIdentifierList.add(dataItemName);
							}
						}
					}
				}
			}
		}
		
		return dataItemIdentifierList;
	}
	
	public static List<String> getListOfCategoricalDataItemsOnDataSource(RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
		// Categorical data items from the folder tree are collected first; grouped items from
		// RomUtilGroup are then appended without a usage check.
		List<String> dataItemIdentifierList = new ArrayList<String>();
		
		if(romDataDefinition != null){
			RomDataSource romDataSource = romDataDefinition.getDataSource();
			if(romDataSource != null){
				List<RomAbstractDataItem> romDataItemList = getRomDataItemListForDataSource(romDataSource);
				if(romDataItemList != null){
					for(RomAbstractDataItem romDataItem : romDataItemList){
						if(romDataItem instanceof RomAbstractDataItem){
							boolean isCategorical = isUsageCategorical(romDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
							if(isCategorical){
								String dataItemName = romDataItem.getName();
								dataItemIdentifierList.add(dataItemName);
							}
						}
					}
				}
				
				List<RomGroupedItem> romGroupedItemList = RomUtilGroup.getRomGroupedItemListForDataSource(romDataSource);
				if(romGroupedItemList != null){
					for(RomGroupedItem romGroupedItem : romGroupedItemList){
						if(romGroupedItem instanceof RomGroupedItem){
							dataItemIdentifierList.add(romGroupedItem.getName());
						}
					}
				}

			}
		}
		
		return dataItemIdentifierList;
	}
	
	public static List<String> getListOfVisibleQuantitativeDataItemsOnAxis(RomDataDefinition romDataDefinition, String axisDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
		// Relational items on the axis without a reference, and predefined items, are listed by
		// name without a usage check. Other items are resolved by reference as relational and as
		// multidimensional, and listed under their reference when not categorical.
		List<String> dataItemIdentifierList = new ArrayList<String>();
		
		List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
		
		if(romAxisList != null){
			for(RomAxis romAxis : romAxisList){
				if(EqualsUtil.areEquals(axisDefinition, romAxis.getType())){
					List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
					if(businessItemList != null){
						for(RomBusinessItem romBusinessItem  : businessItemList){
							if(romBusinessItem != null){
								String reference = romBusinessItem.getReference();
								if(reference == null && romBusinessItem instanceof RomRelationalDataItem){
									dataItemIdentifierList.add(((RomRelationalDataItem)romBusinessItem).getName());
									continue;
								}
								if(romBusinessItem instanceof RomPredefinedDataItem) {
									dataItemIdentifierList.add(((RomPredefinedDataItem)romBusinessItem).getName());
									continue;
								}
								RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(reference, romDataDefinition);
								if(romRelationalDataItem != null){
									boolean isCategorical = isUsageCategorical(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
									if(!isCategorical){
										dataItemIdentifierList.add(romBusinessItem.getReference());
									}
								}
								
								RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(reference, romDataDefinition);
								if(romMultidimensionalDataItem != null){
									boolean isCategorical = isUsageCategorical(romMultidimensionalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
									if(!isCategorical){
										dataItemIdentifierList.add(romBusinessItem.getReference());
									}
								}
							}
						}
					}	
				}
			}
		}
		return dataItemIdentifierList;	
	}
	
	public static boolean isCategorical(String dataItemIdentifier, RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
		// Differs from isUsageCategorical(String) only in treating a hierarchy name as
		// categorical; unknown identifiers give false.
		boolean result = false;
		
		RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
		if(romRelationalDataItem != null){
			return isUsageCategorical(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
		}
		RomMultidimensionalDataItem romMultidimensionalDataItem = RomUtil.getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
		if(romMultidimensionalDataItem != null){
			return isUsageCategorical(romMultidimensionalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
		}
		RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
		if(romDataItem != null){
			return isUsageCategorical(romDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
		}
		RomHierarchy romHierarchy = RomUtil.getRomHierarchy(dataItemIdentifier, romDataDefinition);
		if(romHierarchy != null){
			return true;
		}
		RomGroupedItem romGroupedItem = RomUtilGroup.getRomGroupedItem(dataItemIdentifier, romDataDefinition);
		if(romGroupedItem != null){
			return true;
		}
		
		return result;
	}
	
	public static boolean isUsageCategorical(String dataItemIdentifier, RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
		// Same order as isCategorical without the hierarchy step, so a bare hierarchy name gives
		// false here.
		boolean result = false;
		
		RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
		if(romRelationalDataItem != null){
			return isUsageCategorical(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
		}
		RomMultidimensionalDataItem romMultidimensionalDataItem = RomUtil.getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
		if(romMultidimensionalDataItem != null){
			return isUsageCategorical(romMultidimensionalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
		}
		RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(dataItemIdentifier, romDataDefinition);
		if(romDataItem != null){
			return isUsageCategorical(romDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
		}
		RomGroupedItem romGroupedItem = RomUtilGroup.getRomGroupedItem(dataItemIdentifier, romDataDefinition);
		if(romGroupedItem != null){
			return true;
		}
		
		return result;
	}
	
	public static List<String> getListOfVisibleCategoricalDataItemsOnAxis(RomDataDefinition romDataDefinition, String axisDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
		// Unlike the quantitative variant, items without a reference and predefined items are not
		// listed. Each reference is looked up as relational and as multidimensional and added once
		// for each kind it resolves to that is categorical.
		List<String> dataItemIdentifierList = new ArrayList<String>();
		
		List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
		
		if(romAxisList != null){
			for(RomAxis romAxis : romAxisList){
				if(EqualsUtil.areEquals(axisDefinition, romAxis.getType())){
					List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
					if(businessItemList != null){
						for(RomBusinessItem romBusinessItem  : businessItemList){
							if(romBusinessItem != null){
								String reference = romBusinessItem.getReference();
								RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(reference, romDataDefinition);
								if(romRelationalDataItem != null){
									boolean isCategorical = isUsageCategorical(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
									if(isCategorical){
										dataItemIdentifierList.add(romBusinessItem.getReference());
									}
								}
								
								RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(reference, romDataDefinition);
								if(romMultidimensionalDataItem != null){
									boolean isCategorical = isUsageCategorical(romMultidimensionalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
									if(isCategorical){
										dataItemIdentifierList.add(romBusinessItem.getReference());
									}
								}
							}
						}
					}	
				}
			}
		}
		return dataItemIdentifierList;	
	}
	
	public static List<String> getListOfVisibleCategoricalDataItems(RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
		List<String> dataItemIdentifierList = new ArrayList<String>();
		
		// Column-axis items come first, then row-axis items; the list created above is replaced by
		// the column result, which is then extended.
		dataItemIdentifierList = RomUtil.getListOfVisibleCategoricalDataItemsOnAxis(romDataDefinition, "column", dataSource, dataErrorHandler, socketTimeout);
		List<String> rowList = RomUtil.getListOfVisibleCategoricalDataItemsOnAxis(romDataDefinition, "row", dataSource, dataErrorHandler, socketTimeout);
		dataItemIdentifierList.addAll(rowList);
			
		return dataItemIdentifierList;	
	}
	
	public static List<String> getListOfVisibleDataItemIdentifiers(RomDataDefinition romDataDefinition){
		// References from column and row axes only, in axis order with duplicates kept; axis items
		// without a reference are left out.
		List<String> listOfIdentifiers = new ArrayList<String>();
		
		if(romDataDefinition != null){
			List<RomAxis> romAxisList = getVisibleRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
			if(romAxisList != null){
				for(RomAxis romAxis : romAxisList){
					if(romAxis != null){
						List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
						if(businessItemList != null){
							for(RomBusinessItem romBusinessItem : businessItemList){
								if(romBusinessItem.getReference() != null){
									String businessItemDisplayName = romBusinessItem.getReference();
									listOfIdentifiers.add(businessItemDisplayName);
								}
							}
						}
					}
				}
			}	
		}
		return listOfIdentifiers;
	}
	
	public static List<String> getListOfDataItemIdentifiers(RomDataDefinition romDataDefinition){
		// Same as the visible variant but over every axis type, page included.
		List<String> listOfIdentifiers = new ArrayList<String>();
		
		if(romDataDefinition != null){
			List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
			if(romAxisList != null){
				for(RomAxis romAxis : romAxisList){
					if(romAxis != null){
						List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
						if(businessItemList != null){
							for(RomBusinessItem romBusinessItem : businessItemList){
								if(romBusinessItem.getReference() != null){
									String businessItemDisplayName = romBusinessItem.getReference();
									listOfIdentifiers.add(businessItemDisplayName);
								}
							}
						}
					}
				}
			}	
		}
		return listOfIdentifiers;
	}
	
	/**
	 * Only non-empty step expressions are appended, keeping step order; the list passed in is
	 * extended in place.
	 */
	private static void addNavigationStepsToStringList(RomNavigationSteps romNavigationSteps, List<String> stepsAsStringList){
		if(romNavigationSteps != null){
			List<RomStep> romStepList = romNavigationSteps.getStepList();
			if(romStepList != null){
				for(RomStep romStep : romStepList){
					if(romStep != null){
						String expression = romStep.getExpression();
						if(expression != null && expression.length() > 0){
							stepsAsStringList.add(expression);
						}
					}
				}
			}
		}
	}
	
	/**
	 * All four total flags are turned off on multidimensional queries, while relational queries
	 * only have their column totals turned off.
	 */
	public static void clearTotalsAndSubtotals(RomDataDefinition romDataDefinition){
		if(romDataDefinition != null){
			List<RomMultidimensionalQuery> multidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
			if(multidimensionalQueryList != null){
				for(RomMultidimensionalQuery romMultdimensionalQuery : multidimensionalQueryList){
					if(romMultdimensionalQuery != null){
						romMultdimensionalQuery.setColumnSubtotals(false);
						romMultdimensionalQuery.setColumnTotals(false);
						romMultdimensionalQuery.setRowSubtotals(false);
						romMultdimensionalQuery.setRowTotals(false);
					}
				}
			}
			List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
			if(relationalQueryList != null){
				for(RomRelationalQuery romRelationalQuery : relationalQueryList){
					if(romRelationalQuery != null){
						romRelationalQuery.setColumnTotals(false);
					}
				}
			}
		}
	}
	
	/**
	 * Each query receives a new, empty RomNavigationSteps object rather than null.
	 */
	public static void clearNavigationSteps(RomDataDefinition romDataDefinition){
		if(romDataDefinition != null){
			List<RomMultidimensionalQuery> multidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
			if(multidimensionalQueryList != null){
				for(RomMultidimensionalQuery romMultdimensionalQuery : multidimensionalQueryList){
					if(romMultdimensionalQuery != null){
						romMultdimensionalQuery.setNavigationSteps(new RomNavigationSteps());
					}
				}
			}
			List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
			if(relationalQueryList != null){
				for(RomRelationalQuery romRelationalQuery : relationalQueryList){
					if(romRelationalQuery != null){
						romRelationalQuery.setNavigationSteps(new RomNavigationSteps());
					}
				}
			}
		}
	}
	
	/**
	 * Steps of multidimensional queries come before those of relational queries; empty expressions
	 * are dropped.
	 */
	public static List<String> getNavigationSteps(RomDataDefinition romDataDefinition){
		List<String> navigationStepsStringList = new ArrayList<String>();
		
		if(romDataDefinition != null){
			List<RomMultidimensionalQuery> multidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
			if(multidimensionalQueryList != null){
				for(RomMultidimensionalQuery romMultdimensionalQuery : multidimensionalQueryList){
					if(romMultdimensionalQuery != null){
						RomNavigationSteps romNavigationSteps = romMultdimensionalQuery.getNavigationSteps();
						RomUtil.addNavigationStepsToStringList(romNavigationSteps, navigationStepsStringList);

					}
				}
			}
			List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
			if(relationalQueryList != null){
				for(RomRelationalQuery romRelationalQuery : relationalQueryList){
					if(romRelationalQuery != null){
						RomNavigationSteps romNavigationSteps = romRelationalQuery.getNavigationSteps();
						RomUtil.addNavigationStepsToStringList(romNavigationSteps, navigationStepsStringList);
					}
				}
			}
		}
		
		return navigationStepsStringList;
	}
	
	/**
	 * Only multidimensional queries count; relational column totals are reported by areRowTotalsOn
	 * instead.
	 */
	public static boolean areColumnTotalsOn(RomDataDefinition romDataDefinition){
		boolean result = false;
		
		if(romDataDefinition != null){
			List<RomMultidimensionalQuery> multidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
			if(multidimensionalQueryList != null){
				for(RomMultidimensionalQuery romMultdimensionalQuery : multidimensionalQueryList){
					if(romMultdimensionalQuery != null){
						result |= romMultdimensionalQuery.isColumnTotals();
					}
				}
			}
		}
		
		return result;
	}
    
    /**
     * Creates axis sort definition based on the model's bean properties.
     * 
     * @param axissId "row" | "column"
     * @param romDataDefinition The model definition root
     * @param dataSteps Data steps definition 
     * @param dataErrorHandler An instance of {@link DataErrorHandlerInterface}
     * @return An {@link AxisSortDefinition} containing the list of supported {@link DataItemSortDefinition} entries
     */
    public static AxisSortDefinition createAxisSortDefinition(String axissId, 
            RomDataDefinition romDataDefinition, DataSteps dataSteps, 
            DataErrorHandlerInterface dataErrorHandler) {
        // When any relational query exists only the "column" axis gets a definition and any other
        // axis id gives null; multidimensional sorting is used only when there is no relational
        // query.
        AxisSortDefinition info = null;
        // look first for relational definitions
        // note that the following method will return null if no relation query is defined in model
        RomRelationalQuery romRelationalQuery = RomUtil.getRelationalQuery(romDataDefinition);
        if (romRelationalQuery != null) {
        	if (EqualsUtil.areEquals(axissId, "column")) {
        		info = RomUtil.constructAxisDefinitionForRelationalQuery("column", romDataDefinition, romRelationalQuery);        	
        	}
        } else {
        	// now look at multidimensional definitions
        	info = RomUtil.constructAxisDefinitionForMultidimensionalQuery(axissId, romDataDefinition, 
        			dataSteps, dataErrorHandler);
        }
        return info;
    }

    /**
     * Returns the sortOn setting (raw / formatted / custom) of the data item with the given identifier.
     * 
     * @param dataItemIdentifier The identifier of the data item
     * @param romDataDefinition The model definition root
     * @return The sortOn value, or <code>null</code> if none is found
     */
    public static String getSortOnForIdentifier(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
        // A grouped base answers with its own sortOn. When the relational item's base is a
        // RomDataItem its sortOn is used even if null; otherwise, or when no relational item
        // exists, the identifier is looked up as a data source item.
        String result = null;
        RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
        RomAbstractDataItem romDataItem = null;
        if (romRelationalDataItem != null) {
            RomBusinessItem romBusinessItem = romRelationalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomDataItem) {
                romDataItem = (RomDataItem) romBusinessItem;
            }
            // grouped items carry their own sortOn setting
            if (romBusinessItem instanceof RomGroupedItem) {
                return ((RomGroupedItem) romBusinessItem).getSortOn();
            }
        }
        if (romDataItem == null) {
            romDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);
        }
        if (romDataItem != null) {
            result = romDataItem.getSortOn();
        }
        return result;
    }
    
    /**
     * Constructs the {@link DataItemSortDefinition} specifically for measures, based on the {@link RomMeasureSortItem}
     * passed in input.
     * @param romMeasureSortItem A {@link RomMeasureSortItem} element with the root of the information about the sorting
     *        action for a measure.
     * @param dataErrorHandler An instance of {@link DataErrorHandlerInterface}
     * @return An instance of {@link DataItemSortDefinition}, or <code>null</code> if the element cannot be resolved.
     */
    public static DataItemSortDefinition constructDataItemSortDefinitionForMeasure(
            RomMeasureSortItem romMeasureSortItem, DataErrorHandlerInterface dataErrorHandler) {
        // Reference and direction are read from the bean as given; only the sort members are read
        // from the resolved copy.
        String dataItemIdentifier = romMeasureSortItem.getReference();
        String direction = romMeasureSortItem.getSortDirection();
        // we must normalize the Rom Bean element, in case it has any shortcut from
        // Report App object model (e.g. MeasureReferenceItems)
        MeasureSortItem measureSortItem = (MeasureSortItem) ReportElementFactory.makeResolvedReportElement(
                romMeasureSortItem);
        if (measureSortItem != null) {
            // The round trip through the report element model expands shortcuts and turns the
            // result back into a ROM bean, so the members read below are in resolved form; a
            // failed round trip gives null.
            RomMeasureSortItem deNormalizedRomMeasureSortData = (RomMeasureSortItem) measureSortItem.makeRomBean(new BeanElementDictionary());
            if (deNormalizedRomMeasureSortData != null) {
                // now construct the DataFilterDefinition list
                List<RomSortMember> sortMemberList = deNormalizedRomMeasureSortData.getSortMemberList();
                FilterOperation composedFilter = null;
                List<FilterOperation> filterOperationList = new ArrayList<FilterOperation>();
                if (sortMemberList != null) {
                    for (RomSortMember romSortMember : sortMemberList) {
                        // first we must parse the filter and construct the appropriate instance
                        String filterIdentifier = romSortMember.getReference();
                        RomValueTuple romValueTuple = romSortMember.getValueTuple();
                        // Members with a value tuple filter on membership in an ordered list of
                        // values, eq(member, list). Each value is rendered in prefix notation, and
                        // values for which NumericExpression yields no instance are left out of
                        // the list.
                        if ((romValueTuple != null) && (romValueTuple.getValueList() != null) 
                        			&& (romValueTuple.getValueList().size() > 0)) {
                            List<RomValueExpression> romValues = romValueTuple.getValueList();
                            OrderedListFilterOperand orderedListFilterOperand = new OrderedListFilterOperand();
                            for (RomValueExpression romValue : romValues) {
                                ValueExpression value = NumericExpression.getInstance(romValue);
                                if (value != null) {
                                    value.loadFromRomBean(romValue);
                                    String filterFormula = value.toPrefixNotation();
                                    GenericFilterOperand filterOperand = GenericFilterOperand.getInstance(filterFormula, dataErrorHandler); 
                                    orderedListFilterOperand.addOperand(filterOperand);
                                }
                            }
                            FilterOperation filterOperation = new FilterOperation(FilterOperators.eq);
                            FilterOperandInterface filterDataOperand = GenericFilterOperand.getInstanceFromDataItemIdentifier(filterIdentifier, dataErrorHandler);
                            filterOperation.addOperand(filterDataOperand);
                            filterOperation.addOperand(orderedListFilterOperand);
                            filterOperationList.add(filterOperation);
                        } else if (filterIdentifier != null) {
                            // single value: build the equality filter expression
                			StringBuilder sbuff = new StringBuilder();
                            // Members without a tuple use their single value text as is. Example:
                            // reference dd3 with value 5 builds eq(${dd3},5).
                            String filterFormula = romSortMember.getValue();
                            sbuff.append("eq(${");
                            sbuff.append(filterIdentifier);
                            sbuff.append("},");
                            sbuff.append(filterFormula);
                            sbuff.append(")");
                			FilterOperation filterOperation = new FilterOperation(sbuff.toString(), dataErrorHandler);
                			filterOperationList.add(filterOperation);
                        }
                    }
                }
                if (filterOperationList.size() > 0) {
                    // A single filter is used as is; two or more are combined with and; none
                    // leaves the filter null.
                    if (filterOperationList.size() == 1) {
                        composedFilter = filterOperationList.get(0);
                    } else {
                        composedFilter = new FilterOperation(FilterOperators.and, filterOperationList);
                    }
                }
                DataItemSortDefinition dataItemSortDefinition = 
                        new DataItemSortDefinition(dataItemIdentifier, direction, composedFilter);
                return dataItemSortDefinition;
            }
        }
        return null;
    }
    
    /**
     * Constructs an {@link AxisSortDefinition} out of the {@link RomMultidimensionalQuery}
     * data structures of the data definition
     * 
     * @param axisId "row" | "column"
     * @param romDataDefinition The model definition root
     * @param dataSteps Data steps definition
     * @param dataErrorHandler An instance of {@link DataErrorHandlerInterface}
     * @return An {@link AxisSortDefinition}
     */
    public static AxisSortDefinition constructAxisDefinitionForMultidimensionalQuery(
            String axisId, RomDataDefinition romDataDefinition, DataSteps dataSteps,
            DataErrorHandlerInterface dataErrorHandler) {
        // romDataDefinition must be non-null. Sort items of every multidimensional query are
        // gathered for the requested axis; an axis id other than "row" or "column" finds none and
        // gives an empty definition.
        List<DataItemSortDefinition> dataItemSortDefinitionList = new ArrayList<DataItemSortDefinition>();
        List<RomMultidimensionalQuery> romMultidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
        if (romMultidimensionalQueryList != null) {
            for (RomMultidimensionalQuery romMultidimensionalQuery : romMultidimensionalQueryList) {
                if (romMultidimensionalQuery != null) {
                	// Extracts the relevant Rom Sort elements based on the requested axisId (row/column) and
                    // the structure of the multidimensional query
                    RomSortItems romSortItems = null;
                    if (EqualsUtil.areEquals(axisId, "row")) {
                    	// row sort elements are associated to the correspondent "RowEdge"
                    	romSortItems = romMultidimensionalQuery.getRowSortItems();
                    }
                    if (EqualsUtil.areEquals(axisId, "column")) {
                    	// column sort elements are associated to the correspondent "ColumnEdge"
                    	romSortItems = romMultidimensionalQuery.getColumnSortItems();
                    }
                	if (romSortItems != null) {
                		List<RomSortItem> romSortItemsList = romSortItems.getSortItemList();
                		if (romSortItemsList != null) {
                			for (RomSortItem romSortItem : romSortItemsList) {
                				if (romSortItem != null) {
                					String dataItemId = romSortItem.getReference();
                					// we need to map the dataItemId to a set of levels identifiers
                					// in order to account for drillUp / drillDown actions
                					List<String> levelIdList = RomUtil.getLevelDataItemIdentifiers(dataItemId, romDataDefinition);
                					// we try to process the level information of the sort data
                					// (if this information is available) and associate it to the correspondent 
                					// level data items info
                					List<RomSortLevel> romSortLevelList = romSortItem.getSortLevelList();
                					if ((romSortLevelList != null) && (romSortLevelList.size() > 0)) {
                						// we construct several data item sort definition (one for each level)
                						// In order to identify properly each levels the respective list of the level identifiers
                						// needs to match the list of the RomSortLevels; levels without a matching identifier are skipped
                						for (int i = 0; i < romSortLevelList.size(); i++) {
                							RomSortLevel romSortLevel = romSortLevelList.get(i);
                							if (romSortLevel != null) {
                								// Sort level i pairs with level identifier i, so a
                								// hierarchy with fewer levels than sort levels drops
                								// the extra sort levels.
                								if (levelIdList.size() > i) {
            										String levelDataItemIdentifier = levelIdList.get(i);
            										// sort on raw / formatted / custom is associated to the level data item 
            										boolean formatted = true;
            										boolean customSort = false;
            										// The level data item's own sortOn sets the defaults
            										// and the sort level's sortOn overrides them.
            										// Example: level item "custom" and sort level "raw"
            										// give formatted false and customSort true, since
            										// nothing clears customSort once set.
            										String sortOnValue = getSortOnForIdentifier(levelDataItemIdentifier, romDataDefinition);
            										if (EqualsUtil.areEquals(sortOnValue, "raw")) {
            					    					formatted = false;
            					    				}
            					    				if (EqualsUtil.areEquals(sortOnValue, "custom")) {
            					    					customSort = true;
            					    				}
            										// overriding of sort on raw / formatted / custom at level by level sort data
            										sortOnValue = romSortLevel.getSortOn();
            				    					if (EqualsUtil.areEquals(sortOnValue, "raw")) {
            				    						formatted = false;
            				    					}
            				    					if (EqualsUtil.areEquals(sortOnValue, "formatted")) {
            				    						formatted = true;
            				    					}
            										if (EqualsUtil.areEquals(sortOnValue, "custom")) {
            											customSort = true;
            										}
            										String direction = romSortLevel.getSortDirection();
            										// we construct the object to pass to the DataItemSortDefinition
            										DataItemSortDefinition dataItemSortDefinition =
            												new DataItemSortDefinition(levelDataItemIdentifier, direction, formatted, customSort);
            										// we add to the list of the returned DataItemSortDefinition
            										dataItemSortDefinitionList.add(dataItemSortDefinition);
            									}
                							}
                						}
                					} else {
                						// Measure sort items without sort levels get a filtered
                						// definition from
                						// constructDataItemSortDefinitionForMeasure.
                						if (romSortItem instanceof RomMeasureSortItem) {
                							DataItemSortDefinition dataItemSortDefinition =  
                									RomUtil.constructDataItemSortDefinitionForMeasure(
                											(RomMeasureSortItem) romSortItem, dataErrorHandler);
                							dataItemSortDefinitionList.add(dataItemSortDefinition);
                						} else {
                							// not a measure nor has any parseable sort level information
                							String itemId = romSortItem.getReference();
                							String direction = romSortItem.getSortDirection();
                							// search for sortOn at sort data
                							// If none can be retrieved the raw/formatted/custom of the SortItem must be retrieved 
                							String sortOnValue = romSortItem.getSortOn();
                							boolean formatted = true;
                							boolean customSort = false;
                							// Without a sortOn on the sort item, the drill depth
                							// selects the level currently shown. Example: levels
                							// dd1, dd2, dd3 with drill depth 1 make dd2 both the
                							// sorted item and the source of sortOn; depths outside
                							// 0 to 2 keep the sort item's reference.
                							if (sortOnValue == null) {
                								// retrieve the info of the query dataItem (if available)
                								if ((dataSteps != null) && (levelIdList != null)) {
                									// try to see if a drill up / drill down action was performed from within the tool
                									// and rely instead on the reference to the current level data item
                									int drillDepth = dataSteps.getDrillDepth(itemId);
                									if ((drillDepth >= 0) && (drillDepth < levelIdList.size())) {
                										itemId = levelIdList.get(drillDepth);
                									}
                								}
                								// We report the raw / formatted / custom info from the level (hierarchy)
                								sortOnValue = getSortOnForIdentifier(itemId, romDataDefinition);
                							}
                							if (EqualsUtil.areEquals(sortOnValue, "raw")) {
                								formatted = false;
                							}
                							if (EqualsUtil.areEquals(sortOnValue, "custom")) {
                								customSort = true;
                							}
                							DataItemSortDefinition dataItemSortDefinition =
                									new DataItemSortDefinition(itemId, direction, formatted, customSort);
                							dataItemSortDefinitionList.add(dataItemSortDefinition);
                						}
                					}
                				}
                			}
                		}
                	}
                }
            }
        }
        AxisSortDefinition axisSortDefinition = new AxisSortDefinition(axisId, dataItemSortDefinitionList);
        return axisSortDefinition;
    }
    
    /**
     * Constructs an {@link AxisSortDefinition} out of a {@link RomRelationalQuery}
     * data structure
     * 
     * @param axisId The axis identifier
     * @param romDataDefinition The model definition root
     * @param romRelationalQuery The root of the relational query
     * @return An {@link AxisSortDefinition}
     */
    public static AxisSortDefinition constructAxisDefinitionForRelationalQuery(String axisId, RomDataDefinition romDataDefinition,
    		RomRelationalQuery romRelationalQuery) {
        // Every sort item is kept in order; the identifier's sortOn sets the defaults and the sort
        // item's own sortOn overrides them, where "formatted" can restore formatted but nothing
        // clears customSort.
        List<DataItemSortDefinition> dataItemSortDefinitionList = new ArrayList<DataItemSortDefinition>();
        if (romRelationalQuery != null) {
            RomSortItems romSortItems = romRelationalQuery.getSortItems();
            if (romSortItems != null) {
            	List<RomSortItem> romSortItemsList = romSortItems.getSortItemList();
            	if (romSortItemsList != null) {
            		for (RomSortItem romSortItem : romSortItemsList) {
            			if (romSortItem != null) {
            				String itemId = romSortItem.getReference();
            				String direction = romSortItem.getSortDirection();
            				// search for sortOn at Identifier, then at sort data level
            				String sortOnValue = RomUtil.getSortOnForIdentifier(itemId, romDataDefinition);
            				boolean formatted = true;
            				boolean customSort = false;
            				if (EqualsUtil.areEquals(sortOnValue, "raw")) {
            					formatted = false;
            				}
            				if (EqualsUtil.areEquals(sortOnValue, "custom")) {
            					customSort = true;
            				}
            				sortOnValue = romSortItem.getSortOn();
            				if (EqualsUtil.areEquals(sortOnValue, "raw")) {
            					formatted = false;
            				}
            				if (EqualsUtil.areEquals(sortOnValue, "formatted")) {
            					formatted = true;
            				}
            				if (EqualsUtil.areEquals(sortOnValue, "custom")) {
            					customSort = true;
            				}
            				DataItemSortDefinition dataItemSortDefinition =
            						new DataItemSortDefinition(itemId, direction, formatted, customSort);
            				dataItemSortDefinitionList.add(dataItemSortDefinition);
            			}
            		}
            	}
            }
        }
        AxisSortDefinition axisSortDefinition = new AxisSortDefinition(axisId, dataItemSortDefinitionList);
        return axisSortDefinition;
    }    
    
    /**
     * Collects the sort items of all relational and multidimensional queries of the data definition.
     */
    public static List<DataItemSortDefinition> getSortItems(RomDataDefinition romDataDefinition) {
    	// Relational sort items use the same two-stage sortOn as the relational axis builder.
    	List<DataItemSortDefinition> sortItemList = new ArrayList<DataItemSortDefinition>();
    	if (romDataDefinition != null) {
    		List<RomRelationalQuery> romRelationalQueryList = romDataDefinition.getRelationalQueryList();
    		if (romRelationalQueryList != null) {
    			for (RomRelationalQuery romRelationalQuery : romRelationalQueryList) {
    				if (romRelationalQuery != null) {
    					RomSortItems romSortItems = romRelationalQuery.getSortItems();
    					if (romSortItems != null) {
    						List<RomSortItem> romSortItemsList = romSortItems.getSortItemList();
    						if (romSortItemsList != null) {
    							for (RomSortItem romSortItem : romSortItemsList) {
    								if (romSortItem != null) {
    									String itemId = romSortItem.getReference();
    									// search for sortOn at Identifier, then at sort data level
    									boolean formatted = true;
    			    					boolean customSort = false;
    			    					String identifierSortOnValue = RomUtil.getSortOnForIdentifier(itemId, romDataDefinition);
    			    					if (EqualsUtil.areEquals(identifierSortOnValue, "raw")) {
    			    						formatted = false;
    			    					}
    			    					if (EqualsUtil.areEquals(identifierSortOnValue, "custom")) {
    			    						customSort = true;
    			    					}
    			    					String sortOnValue = romSortItem.getSortOn();
    									if (EqualsUtil.areEquals(sortOnValue, "raw")) {
    										formatted = false;
    									}
    									if (EqualsUtil.areEquals(sortOnValue, "formatted")) {
    										formatted = true;
    									}
    									if (EqualsUtil.areEquals(sortOnValue, "custom")) {
    										customSort = true;
    									}
    									String direction = romSortItem.getSortDirection();                   
    				                    DataItemSortDefinition dataItemSortDefinition =  	    			                    	
    				                    		new DataItemSortDefinition(itemId, direction, formatted, customSort);
            				    		sortItemList.add(dataItemSortDefinition);
    								}
    							}
    						}
    					}
    				}
    			}
    		}
    		// Multidimensional items use only the sort item's own sortOn, taken from getSortItems
    		// rather than the row or column lists, and "formatted" there leaves the default of
    		// formatted true.
    		List<RomMultidimensionalQuery> romMultidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
    		if (romMultidimensionalQueryList != null) {
    			for (RomMultidimensionalQuery romMultidimensionalQuery : romMultidimensionalQueryList) {
    				if (romMultidimensionalQuery != null) {
    					RomSortItems romSortItems = romMultidimensionalQuery.getSortItems();
    					if (romSortItems != null) {
    						List<RomSortItem> romSortItemsList = romSortItems.getSortItemList();
    						if (romSortItemsList != null) {
    							for (RomSortItem romSortItem : romSortItemsList) {
    								if (romSortItem != null) {
    									String itemId = romSortItem.getReference();
    									String direction = romSortItem.getSortDirection();                   
    				                    String sortOnValue = romSortItem.getSortOn();
    				                    boolean formatted = true;
    			    					boolean customSort = false;
    									if (EqualsUtil.areEquals(sortOnValue, "raw")) {
    										formatted = false;
    									}
    									if (EqualsUtil.areEquals(sortOnValue, "custom")) {
    										customSort = true;
    									}
    				                    DataItemSortDefinition dataItemSortDefinition =  	    			                    	
    				                    		new DataItemSortDefinition(itemId, direction, formatted, customSort);
            				    		sortItemList.add(dataItemSortDefinition);
    								}
    							}
    						}
    					}
    				}
    			}
    		}
        }
        return sortItemList;
    }

    /**
     * Returns <code>true</code> is the rowTotals property (at multidimensional query level) or the
     * columnTotals property (at relational query level) is set to true.
     * 
     * @param romDataDefinition the Rom data definition root
     * @return <code>true</code> if any of these properties is set to true 
     * <code>false</code> otherwise
     */
    public static boolean areRowTotalsOn(RomDataDefinition romDataDefinition) {
    	boolean rowTotalsOn = false;
    	if (romDataDefinition != null) {
    		List<RomMultidimensionalQuery> romMultdimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
    		if (romMultdimensionalQueryList != null) {
    			for (RomMultidimensionalQuery romMultdimensionalQuery : romMultdimensionalQueryList) {
    				if (romMultdimensionalQuery != null) {
    				  rowTotalsOn |= romMultdimensionalQuery.isRowTotals();
    				}
    			}
    		}
    		List<RomRelationalQuery> romRelationalQueryList = romDataDefinition.getRelationalQueryList();
    		if (romRelationalQueryList != null) {
    			for (RomRelationalQuery romRelationalQuery : romRelationalQueryList) {
    				if (romRelationalQuery != null) {
    					rowTotalsOn |= romRelationalQuery.isColumnTotals();
    				}
    			}
    		}
    	}
    	return rowTotalsOn;
    }

    /**
     * Returns <code>true</code> is the column subtotals property (at multidimensional query level) is set to true.
     * 
     * @param romDataDefinition the Rom data definition root
     * @return <code>true</code> is the column subtotals property (at multidimensional query level) is set to true 
     * <code>false</code> otherwise
     */
    public static boolean areColumnSubtotalsOn(RomDataDefinition romDataDefinition) {
    	boolean columnSutotalsOn = false;
    	if (romDataDefinition != null) {
    		List<RomMultidimensionalQuery> romMultdimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
    		if (romMultdimensionalQueryList != null) {
    			for (RomMultidimensionalQuery romMultdimensionalQuery : romMultdimensionalQueryList) {
    				if (romMultdimensionalQuery != null) {
    					columnSutotalsOn |= romMultdimensionalQuery.isColumnSubtotals();
    				}
    			}
    		}
    	}
    	return columnSutotalsOn;
    }

    /**
     * Returns <code>true</code> is the row subtotals property (at multidimensional query level) is set to true.
     * 
     * @param romDataDefinition the Rom data definition root
     * @return <code>true</code> is the row subtotals property (at multidimensional query level) is set to true 
     * <code>false</code> otherwise
     */
    public static boolean areRowSubtotalsOn(RomDataDefinition romDataDefinition) {
    	boolean rowSutotalsOn = false;
    	if (romDataDefinition != null) {
    		List<RomMultidimensionalQuery> romMultdimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
    		if (romMultdimensionalQueryList != null) {
    			for (RomMultidimensionalQuery romMultdimensionalQuery : romMultdimensionalQueryList) {
    				if (romMultdimensionalQuery != null) {
    					rowSutotalsOn |= romMultdimensionalQuery.isRowSubtotals();
    				}
    			}
    		}
    	}
    	return rowSutotalsOn;
    }

    /**
     * Obtain the {@code List} of detail {@link RomFilterItem} defined on the {@link RomDataDefinition}
     * and on its data source.
     */
    public static List<RomFilterItem> getListOfDetailRomFilterItems(RomDataDefinition romDataDefinition) {
        List<RomFilterItem> detailFilters = new ArrayList<RomFilterItem>();
        // accummulate DetailFilter from data definition
        List<RomFilterItem> detailFiltersOnDataDefinition = getListOfDetailRomFilterItemsOnDataDefinition(romDataDefinition);
        detailFilters.addAll(detailFiltersOnDataDefinition);
        // accummulate Detail filter items from data source
        List<RomFilterItem> detailFiltersOnDataSource = getListOfDetailRomFilterItemsOnDataSource(romDataDefinition);
        detailFilters.addAll(detailFiltersOnDataSource);
        return detailFilters;
    }
    
    /**
     * Gets the data subset filters at data source level
     * @param romDataDefinition The definition of the current widget (or control, or relation)
     * @return A {@link List} of {@link RomFilterItem}
     */
    public static List<RomFilterItem> getListOfDataSubsetFilterItems(RomDataDefinition romDataDefinition) {
    	// Only data source subset filters are collected; filters on the definition or its queries
    	// are not.
    	List<RomFilterItem> detailFilters = new ArrayList<RomFilterItem>();
        List<RomFilterItem> dataSubsetFilters = getListOfDataSubsetRomFilterItemsOnDataSource(romDataDefinition);
        detailFilters.addAll(dataSubsetFilters);
        return detailFilters;
    }
    
    /**
     * Obtain the {@code List} of aggregate {@link RomFilterItem} defined on the {@link RomDataDefinition}
     * and on its data source.
     */
    public static List<RomFilterItem> getListOfAggregateRomFilterItems(RomDataDefinition romDataDefinition) {
        List<RomFilterItem> aggregateFilters = new ArrayList<RomFilterItem>();
        // accummulate Aggregate filters from data definition
        List<RomFilterItem> aggregateFiltersOnDataDefinition = getListOfAggregateRomFilterItemsOnDataDefinition(romDataDefinition);
        aggregateFilters.addAll(aggregateFiltersOnDataDefinition);
        // accummulate Aggregate filters from data source
        List<RomFilterItem> aggregateFiltersOnDataSource = getListOfAggregateRomFilterItemsOnDataSource(romDataDefinition);
        aggregateFilters.addAll(aggregateFiltersOnDataSource);
        return aggregateFilters;
    }

    /**
     * Obtain the {@code List} of detail {@link RomFilterItem} applied on the {@link RomDataDefinition}
     * and on its relational and multidimensional queries.
     */
    public static List<RomFilterItem> getListOfDetailRomFilterItemsOnDataDefinition(RomDataDefinition romDataDefinition) {
    	// Order: the parent definition's own applied filters, then each relational query's, then
    	// each multidimensional query's; duplicates are not removed and query entries must be
    	// non-null.
    	List<RomFilterItem> detailFilters = new ArrayList<RomFilterItem>();
    	if (romDataDefinition != null) { 
    		if (romDataDefinition instanceof RomParentDataDefinition) {
    			// accummulate detail Filters from RomParentDataDefinition
    			final RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition) romDataDefinition;
    			final RomAppliedFilters romAppliedFilters = romParentDataDefinition.getAppliedFilters();
                _accummulateDetailExpressionFilters(romAppliedFilters, detailFilters, romDataDefinition);
    		}
    		// accummulate applied filters from a RomRelationalDataDefinition
            final List<RomRelationalQuery> romRelationalQueryList = romDataDefinition.getRelationalQueryList();
            if (romRelationalQueryList != null) {
            	for (final RomRelationalQuery romRelationalQuery : romRelationalQueryList) {
            		// accummulate Filter
                    RomAppliedFilters romAppliedFilters = romRelationalQuery.getAppliedFilters();
                    _accummulateDetailExpressionFilters(romAppliedFilters, detailFilters, romDataDefinition);
    			}
            }
            // accummulate applied filters from a RomMultidimensionalDataDefinition
            final List<RomMultidimensionalQuery> romMultidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
            if (romMultidimensionalQueryList != null) {
            	for (final RomMultidimensionalQuery romRelationalQuery : romMultidimensionalQueryList) {
            		// accummulate Filter
                    RomAppliedFilters romAppliedFilters = romRelationalQuery.getAppliedFilters();
                    _accummulateDetailExpressionFilters(romAppliedFilters, detailFilters, romDataDefinition);
    			}
            }
        } 
    	return detailFilters;
    }
    
    /**
     * @param romDataDefinition - RomDataDefinition to query
     * @return the first occurance of a RomRelationalQuery in the Data Definition otherwise returns null
     */
    public static RomRelationalQuery getRelationalQuery(RomDataDefinition romDataDefinition) {
        // Null entries in the list are skipped; the first non-null query is returned.
        if (romDataDefinition != null) {
            List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
            if (relationalQueryList != null) {
                for (RomRelationalQuery romRelationalQuery : relationalQueryList) {
                    if (romRelationalQuery != null) {
                        return romRelationalQuery;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * @param romDataDefinition - RomDataDefinition to query
     * @return true if any RomRelationalQuery in the Data Definition exists, otherwise returns false
     */
    public static boolean hasRelationalQuery(RomDataDefinition romDataDefinition) {
        if (romDataDefinition != null) {
            List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
            if (relationalQueryList != null) {
                for (RomRelationalQuery romRelationalQuery : relationalQueryList) {
                    if (romRelationalQuery != null) {
                        return true;
                    }
                }
                
            }
        }
        return false;
    }
    
    /**
     * @param romDataDefinition - Data Definition to query
     * @return true if any RomRelationalQuery or RomMultidimensionalQuery in the romDataDefinition exists, otherwise returns false
     */
    public static boolean hasRelationalOrMultidimensionalQuery(RomDataDefinition romDataDefinition) {
        if (romDataDefinition != null) {
            List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
            if (relationalQueryList != null) {
                for (RomRelationalQuery romRelationalQuery : relationalQueryList) {
                    if (romRelationalQuery != null) {
                        return true;
                    }
                }
            }
            List<RomMultidimensionalQuery> multidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
            if (multidimensionalQueryList != null) {
                for (RomMultidimensionalQuery romMultidimensionalQuery : multidimensionalQueryList) {
                    if (romMultidimensionalQuery != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same sources and order as the detail variant, collecting aggregate filters instead.
     */
    public static List<RomFilterItem> getListOfAggregateRomFilterItemsOnDataDefinition(RomDataDefinition romDataDefinition) {
        List<RomFilterItem> aggregateFilters = new ArrayList<RomFilterItem>();
        if (romDataDefinition != null) {
            if (romDataDefinition instanceof RomParentDataDefinition) {
                RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition)romDataDefinition;
                RomAppliedFilters romAppliedFilters = romParentDataDefinition.getAppliedFilters();
                _accummulateAggregateExpressionFilters(romAppliedFilters, aggregateFilters, romDataDefinition);
            }

            List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
            if (relationalQueryList != null) {
                for (RomRelationalQuery romRelationalQuery : relationalQueryList) {

                    RomAppliedFilters romAppliedFilters = romRelationalQuery.getAppliedFilters();
                    _accummulateAggregateExpressionFilters(romAppliedFilters, aggregateFilters, romDataDefinition);
                }
            }
            
            List<RomMultidimensionalQuery> multidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
            if (multidimensionalQueryList != null) {
                for (RomMultidimensionalQuery romRelationalQuery : multidimensionalQueryList) {

                    RomAppliedFilters romAppliedFilters = romRelationalQuery.getAppliedFilters();
                    _accummulateAggregateExpressionFilters(romAppliedFilters, aggregateFilters, romDataDefinition);
                }
            }
        }
        return aggregateFilters;
    }
    
    /**
     * Only the data source's applied detail filters are read; the definition's own are gathered by
     * getListOfDetailRomFilterItemsOnDataDefinition.
     */
    public static List<RomFilterItem> getListOfDetailRomFilterItemsOnDataSource(RomDataDefinition romDataDefinition) {
        List<RomFilterItem> detailFilters = new ArrayList<RomFilterItem>();
        if (romDataDefinition != null) {
            
            RomDataSource romDataSource = romDataDefinition.getDataSource();
            if (romDataSource != null) {
                RomAppliedFilters romAppliedFilters = romDataSource.getAppliedFilters();
                _accummulateDetailExpressionFilters(romAppliedFilters, detailFilters, romDataDefinition);
            }
        }
        return detailFilters;
    }
    
    public static List<RomFilterItem> getListOfDataSubsetRomFilterItemsOnDataSource(RomDataDefinition romDataDefinition) {
        
        // Subset Filters
        List<RomFilterItem> dataSubsetFilters = new ArrayList<RomFilterItem>();
        if (romDataDefinition != null) {
            
            RomDataSource romDataSource = romDataDefinition.getDataSource();
            if (romDataSource != null) {
                RomAppliedFilters romAppliedFilters = romDataSource.getAppliedFilters();
                _accummulateDataSubsetExpressionFilters(romAppliedFilters, dataSubsetFilters, romDataDefinition);
            }
        }
        return dataSubsetFilters;
    }
    
    public static List<RomFilterItem> getListOfAggregateRomFilterItemsOnDataSource(RomDataDefinition romDataDefinition) {
        // Aggregate Filters
        List<RomFilterItem> detailFilters = new ArrayList<RomFilterItem>();
        if (romDataDefinition != null) {
            
            RomDataSource romDataSource = romDataDefinition.getDataSource();
            if (romDataSource != null) {
                RomAppliedFilters romAppliedFilters = romDataSource.getAppliedFilters();
                _accummulateAggregateExpressionFilters(romAppliedFilters, detailFilters, romDataDefinition);
            }
        }
        return detailFilters;
    }

    /**
     * Inline relational filter items are added directly; any other entry is treated as a reference
     * and resolved by name, first in the data source folders and then in the definition's business
     * items, and unresolved references are dropped.
     */
    private static void _accummulateDataSubsetExpressionFilters(RomAppliedFilters romAppliedFilters, List<RomFilterItem> subsetFilters, 
            RomDataDefinition romDataDefinition) {
        if (romAppliedFilters != null) {
            RomDataSourceSubsetFilters romDataSourceSubsetFilters = romAppliedFilters.getDataSourceSubsetFilters();
            if (romDataSourceSubsetFilters != null) {
                
                List<RomBusinessItem> romBusinessItemList = romDataSourceSubsetFilters.getBusinessItemList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItem romBusinessItem : romBusinessItemList) {
                        if (romBusinessItem instanceof RomRelationalFilterItem) {
                            subsetFilters.add((RomRelationalFilterItem)romBusinessItem);
                        } else {
                            String reference = romBusinessItem.getReference();
                            if (reference != null) {
                                RomFilterItem romFilterItem = getRomRelationalFilterItemMatchingName(reference, romDataDefinition);
                                if (romFilterItem != null) {
                                    subsetFilters.add(romFilterItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same inline-or-reference handling as the subset accumulator, reading detail filters.
     */
    private static void _accummulateDetailExpressionFilters(RomAppliedFilters romAppliedFilters, List<RomFilterItem> detailFilters, 
            RomDataDefinition romDataDefinition) {
        if (romAppliedFilters != null) {
            RomDetailFilters romDetailFilters = romAppliedFilters.getDetailFilters();
            if (romDetailFilters != null) {
                
                List<RomBusinessItem> romBusinessItemList = romDetailFilters.getBusinessItemList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItem romBusinessItem : romBusinessItemList) {
                        if (romBusinessItem instanceof RomRelationalFilterItem) {
                            detailFilters.add((RomRelationalFilterItem)romBusinessItem);
                        } else {
                            String reference = romBusinessItem.getReference();
                            if (reference != null) {
                                RomFilterItem romFilterItem = getRomRelationalFilterItemMatchingName(reference, romDataDefinition);
                                if (romFilterItem != null) {
                                    detailFilters.add(romFilterItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same inline-or-reference handling as the subset accumulator, reading aggregate filters.
     */
    private static void _accummulateAggregateExpressionFilters(RomAppliedFilters romAppliedFilters, List<RomFilterItem> detailFilters, 
            RomDataDefinition romDataDefinition) {
        if (romAppliedFilters != null) {
            RomAggregateFilters romAggregateFilters = romAppliedFilters.getAggregateFilters();
            if (romAggregateFilters != null) {
                
                List<RomBusinessItem> romBusinessItemList = romAggregateFilters.getBusinessItemList();
                if (romBusinessItemList != null) {
                    for (RomBusinessItem romBusinessItem : romBusinessItemList) {
                        if (romBusinessItem instanceof RomRelationalFilterItem) {
                            detailFilters.add((RomRelationalFilterItem)romBusinessItem);
                        } else {
                            String reference = romBusinessItem.getReference();
                            if (reference != null) {
                                RomFilterItem romFilterItem = getRomRelationalFilterItemMatchingName(reference, romDataDefinition);
                                if (romFilterItem != null) {
                                    detailFilters.add(romFilterItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any page-axis item resolves to a multidimensional item with a non-null reference.
     */
    public static boolean hasPageAxisMultidimensionalDataItems(RomDataDefinition romDataDefinition) {
        boolean result = false;
        List<String> multidimensionalIdentifierList = getListOfPageAxisMultidimensionalDataItems(romDataDefinition);
        if (multidimensionalIdentifierList.size() > 0)
            result = true;
        return result;
    }
    
    /**
     * True when any column or row axis item resolves to a multidimensional item with a non-null
     * reference.
     */
    public static boolean hasVisibleMultidimensionalDataItems(RomDataDefinition romDataDefinition) {
        boolean result = false;
        List<String> multidimensionalIdentifierList = getListOfVisibleMultidimensionalDataItems(romDataDefinition);
        if (multidimensionalIdentifierList.size() > 0)
            result = true;
        return result;
    }

    public static String getMultidimensionalDataItemIdentifierReferringToHierarchy(String hierarchyIdentifier, RomDataDefinition romDataDefinition) {

        // Only items on column or row axes are considered; the name of the first whose base equals
        // the hierarchy identifier is returned, else null.
        List<RomMultidimensionalDataItem> romMultidimensionalDataItemList = getListOfVisibleMultidimensionalDataItemsAsRomObjects(romDataDefinition);
        for (RomMultidimensionalDataItem romMultidimensionalDataItem : romMultidimensionalDataItemList) {
            if (romMultidimensionalDataItem != null) {
                
                String identifier = romMultidimensionalDataItem.getName();
                String targetHierarchy = romMultidimensionalDataItem.getBase();
                
                if (EqualsUtil.areEquals(hierarchyIdentifier, targetHierarchy))
                    return identifier;
            }
        }
        return null;
    }

    public static List<RomMultidimensionalDataItem> getListOfPageAxisMultidimensionalDataItemsAsRomObjects(RomDataDefinition romDataDefinition) {

        // Each page-axis item is resolved by its reference through the definition chain;
        // unresolved references are skipped and duplicates kept.
        List<RomMultidimensionalDataItem> romMultidimensionalDataItemList = new ArrayList<RomMultidimensionalDataItem>();

        if (romDataDefinition != null) {

            List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
            if (romAxisList != null) {
                for (RomAxis romAxis : romAxisList) {
                    if ("page".equals(romAxis.getType())) {
                        List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
                        if (businessItemList != null) {
                            for (RomBusinessItem romBusinessItem : businessItemList) {
                                if (romBusinessItem != null) {
                                    String reference = romBusinessItem.getReference();
                                    RomMultidimensionalDataItem romMultidimensionalDataItem = null;

                                    romMultidimensionalDataItem = getRomMultidimensionalDataItem(reference, romDataDefinition);

                                    if (romMultidimensionalDataItem != null)
                                        romMultidimensionalDataItemList.add(romMultidimensionalDataItem);
                                }
                            }
                        }
                    }
                }
            }
        }
        return romMultidimensionalDataItemList;
    }
    
    
    public static List<RomMultidimensionalDataItem> getListOfVisibleMultidimensionalDataItemsAsRomObjects(RomDataDefinition romDataDefinition) {
        
        // Same resolution as the page-axis variant, over column and row axes.
        List<RomMultidimensionalDataItem> romMultidimensionalDataItemList = new ArrayList<RomMultidimensionalDataItem>();
        
        if (romDataDefinition != null) {
        
            List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
            if (romAxisList != null) {
                for (RomAxis romAxis : romAxisList) {
                    if (("column".equals(romAxis.getType()) ||
                         "row".equals(romAxis.getType()))) {
                        List<RomBusinessItem> businessItemList = romAxis.getBusinessItemList();
                        if (businessItemList != null) {
                            for (RomBusinessItem romBusinessItem : businessItemList) {
                                if (romBusinessItem != null) {
                                    String reference = romBusinessItem.getReference();
                                    RomMultidimensionalDataItem romMultidimensionalDataItem = null;                                    
                                    
                                    romMultidimensionalDataItem = getRomMultidimensionalDataItem(reference, romDataDefinition);

                                    if (romMultidimensionalDataItem != null)
                                        romMultidimensionalDataItemList.add(romMultidimensionalDataItem);
                                }
                            }
                        }
                    }
                }
            }
        }
        return romMultidimensionalDataItemList;
    }

    public static List<String> getListOfPageAxisMultidimensionalDataItems(RomDataDefinition romDataDefinition) {

        // Each resolved item contributes its own reference, not its name; items without a
        // reference are skipped.
        List<String> multidimensionalDataItemIdentifierList = new ArrayList<String>();
        List<RomMultidimensionalDataItem> romMultidimensionalDataItemList = getListOfPageAxisMultidimensionalDataItemsAsRomObjects(romDataDefinition);
        for (RomMultidimensionalDataItem romMultidimensionalDataItem : romMultidimensionalDataItemList) {
            if (romMultidimensionalDataItem != null) {
                
                String identifier = romMultidimensionalDataItem.getReference();
                if (identifier != null)
                    multidimensionalDataItemIdentifierList.add(identifier);
            }
        }
        return multidimensionalDataItemIdentifierList;
    }

    public static List<String> getListOfVisibleMultidimensionalDataItems(RomDataDefinition romDataDefinition) {
        
        List<String> multidimensionalDataItemIdentifierList = new ArrayList<String>();
        List<RomMultidimensionalDataItem> romMultidimensionalDataItemList = getListOfVisibleMultidimensionalDataItemsAsRomObjects(romDataDefinition);
        for (RomMultidimensionalDataItem romMultidimensionalDataItem : romMultidimensionalDataItemList) {
            if (romMultidimensionalDataItem != null) {
                
                String identifier = romMultidimensionalDataItem.getReference();
                if (identifier != null)
                    multidimensionalDataItemIdentifierList.add(identifier);
            }
        }
        return multidimensionalDataItemIdentifierList;
    }

    public static boolean isMultidimensionalDataItemWithHierarchy(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
        boolean result = false;
        RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomHierarchy) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isMultidimensionalDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
        boolean result = false;
        RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            result = true;
        }
        return result;
    }
    
    public static boolean doesVisibleRomMultidimensionalDataItemExist(RomDataDefinition romDataDefinition) {
        
        boolean romMultidimensionalDataItemExists = false;
        
        List<String> multidimensionalDataItemIdentifierList = getListOfVisibleMultidimensionalDataItems(romDataDefinition);

        if (multidimensionalDataItemIdentifierList != null && multidimensionalDataItemIdentifierList.size() > 0)
            romMultidimensionalDataItemExists = true;
        
        return romMultidimensionalDataItemExists;
    }

    /**
     * True only when getDrillMemberList reports at least one member for the item.
     */
    public static boolean doesDrillExistOnMultidimensionalDataItem(RomMultidimensionalDataItem romMultidimensionalDataItem) {
        boolean result = false;
        if (romMultidimensionalDataItem != null) {
            List<String> memberList = getDrillMemberList(romMultidimensionalDataItem);
            if (memberList != null && memberList.size() > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The item must be non-null, since its base object is read without a check.
     */
    public static boolean isHierarchy(RomMultidimensionalDataItem romMultidimensionalDataItem) {
        boolean result = false;
        RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
        if (romBusinessItem instanceof RomHierarchy) {
            result = true;
        }
        return result;
    }
    
    public static List<String> getDrillMemberList(RomMultidimensionalDataItem romMultidimensionalDataItem) {
        List<String> drillMemberList = new ArrayList<String>();
        return drillMemberList;
    }
    
    /**
     * A hierarchy base replaces the item's own label with the hierarchy's label, even when that
     * label is null. Example: item label L over an unlabeled hierarchy gives null.
     */
    public static String getRomMultidimensionalDataItemLabel(RomMultidimensionalDataItem romMultidimensionalDataItem) {

        String label = null;

        if (romMultidimensionalDataItem != null) {
            label = romMultidimensionalDataItem.getLabel();
            
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            if (romBusinessItem instanceof RomHierarchy) {
                RomHierarchy romHierarchy = (RomHierarchy)romBusinessItem;
                label = romHierarchy.getLabel();
            }
        }
        return label;
    }
    
    /**
     * One entry per identifier, in input order, with null for identifiers that resolve to no
     * label, so positions line up with the input. The input list must be non-null.
     */
    public static List<String> getLabelListForIdentifierList(List<String> dataItemIdentifierList, RomDataDefinition romDataDefinition, 
            DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
        
        List<String> labelList = new ArrayList<String>();
        for (String dataItemIdentifier : dataItemIdentifierList) {
            String label = getLabelForDataItem(dataItemIdentifier, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
            labelList.add(label);
        }
        return labelList;
    }
    
    /**
     * Level references in hierarchy order; null levels and null references are skipped, so a
     * position matches the level's depth only when every level has a reference. Non-hierarchy
     * items give an empty list.
     */
    public static List<String> getLevelDataItemIdentifiers(String multidimensionalDataItemIdentifier, RomDataDefinition romDataDefinition) {
        
        List<String> levelDataItemIdentifiersList = new ArrayList<String>();
        
        RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(multidimensionalDataItemIdentifier, romDataDefinition);
        if (romMultidimensionalDataItem != null) {
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            romMultidimensionalDataItem.getBase();
            
            if (romBusinessItem instanceof RomHierarchy) {
                RomHierarchy romHierarchy = (RomHierarchy)romBusinessItem;
                List<RomLevel> romLevelList = romHierarchy.getLevelList();
                if (romLevelList != null && romLevelList.size() > 0) {
                    
                    for (RomLevel romLevel : romLevelList) {
                        if (romLevel != null) {
                            String dataReference = romLevel.getReference();
                            if (dataReference != null) {
                                levelDataItemIdentifiersList.add(dataReference);
                            }
                        }
                    }
                }
            }
        }
        return levelDataItemIdentifiersList;
    }

    // Level index is zero-based
    public static String getLevelDataItemReference(RomHierarchy romHierarchy, int levelIndex) {
        // Example: levels referring to dd1, dd2, dd3 with index 2 give dd3, index 3 gives null.
        // levelIndex must not be negative, as the size checks do not exclude it.
        String dataReference = null;
        if (romHierarchy != null) {
            List<RomLevel> romLevelList = romHierarchy.getLevelList();
            if (romLevelList != null && romLevelList.size() > 0 && romLevelList.size() > levelIndex) {
                
                RomLevel targetLevel = romLevelList.get(levelIndex);
                dataReference = targetLevel.getReference();
            }
        }
        return dataReference;
    }

    // Level index is zero-based
    public static String getLevelDataItemReference(RomMultidimensionalDataItem romMultidimensionalDataItem, int levelIndex) {
        // Bases that are not hierarchies give null.
        String dataReference = null;
        if (romMultidimensionalDataItem != null) {
            RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
            romMultidimensionalDataItem.getBase();
            
            if (romBusinessItem instanceof RomHierarchy) {
                RomHierarchy romHierarchy = (RomHierarchy)romBusinessItem;
                return getLevelDataItemReference(romHierarchy, levelIndex);
            }
        }
        return dataReference;
    }
	/**
	 * Depth is 1 for anything that is not a hierarchy-based multidimensional item; a hierarchy
	 * with an empty level list gives 0, and a null level list keeps 1.
	 */
	public static int getMaxDepthOfDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
		int result = 1;
		RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
		if(romMultidimensionalDataItem!=null) {
			RomBusinessItem romBusinessItem = romMultidimensionalDataItem.getBaseObject();
			romMultidimensionalDataItem.getBase();
			//a hierarchy is as deep as its number of levels
			if((Object)romBusinessItem instanceof RomHierarchy) {
				RomHierarchy romHierarchy = (RomHierarchy)(Object)romBusinessItem;
				List<RomLevel> romLevelList = romHierarchy.getLevelList();
				if(romLevelList!=null) {
					result = romLevelList.size();
				}
			}
		}
		return result;
	}
	
	/**
	 * The depth is the number of members getDrillMemberList reports; a null item gives 0.
	 */
	public static int getDrillDepth(RomMultidimensionalDataItem romMultidimensionalDataItem) {
		int drillDepth = 0;
		if(romMultidimensionalDataItem!=null) {
			List<String> drillMemberList = getDrillMemberList(romMultidimensionalDataItem);
			if(drillMemberList!=null) {
				drillDepth = drillMemberList.size();
			}
		}
		return drillDepth;
	}
	
	/**
	 * Looks at most two levels up: the definition's parent, or that parent's parent when the first
	 * is a RomReportElement; deeper nesting gives null.
	 */
	public static RomSASReport getRomSASReport(RomDataDefinition dataDefinition) {
		RomSASReport result = null;
		if(dataDefinition!=null) {
			RomReportElementInterface parent = dataDefinition.getParent();
			if(parent instanceof RomSASReport) {
				return (RomSASReport)parent;
			}else if (parent instanceof RomReportElement){
				parent = ((RomReportElement)parent).getParent();
				if(parent instanceof RomSASReport) {
					return (RomSASReport)parent;
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Walks up through any chain of ParentDataDefinition parents recursively; any other non-null
	 * parent is followed only one more level.
	 */
	public static SASReport getSASReport(DataDefinition dataDefinition) {
		SASReport result = null;
		if(dataDefinition!=null) {
			ReportElement parent = dataDefinition.getParent();
			if(parent instanceof SASReport) {
				return (SASReport)parent;
			}else if (parent instanceof ParentDataDefinition){
				return getSASReport((ParentDataDefinition)parent);
			} else if (parent != null) {
				parent = ((ReportElementInterface)parent).getParent();
				if(parent instanceof SASReport) {
					return (SASReport)parent;
				}
			}
		}
		
		return result;
	}
	
	
	public static List<RomInteractionElementReference> getInteractionsElementReferencesReferencingDataDefinition(RomDataDefinition romDataDefinition, RomSASReport SASReport) {
		List<RomInteractionElementReference> targetIteractionElementReferenceList = new ArrayList<RomInteractionElementReference>();
		
		// romDataDefinition must be non-null, since its name is read before any check; without a
		// name nothing matches. References that only name a visual element are mapped to that
		// element's definition before the name comparison.
		String ourTargetName = romDataDefinition.getName();
		if(ourTargetName!=null && SASReport!=null) {
			RomInteractions interactions = SASReport.getInteractions();
			if(interactions!=null) {
				List<RomInteraction> interactionList = interactions.getInteractionList();
				if(interactionList!=null) {
					for(RomInteraction interaction:interactionList) {
						List<RomInteractionElementReference> potentialInteractionElementList = interaction.getInteractionElementReferenceList();
						if(potentialInteractionElementList!=null) {
							for(RomInteractionElementReference interactiveElementReference: potentialInteractionElementList) {
								
								Object dataObject = interactiveElementReference.getDataObject();
								
								if(dataObject==null) {
									RomVisualElement visualElement = interactiveElementReference.getElementObject();
									dataObject = getRomDataDefinitionForVisualElement(visualElement);
								}
								
								if(dataObject instanceof RomDataDefinition) {
									String possibleMatchingRomDataDefinition = ((RomDataDefinition)dataObject).getName();
									if(ourTargetName.equals(possibleMatchingRomDataDefinition)) {
										targetIteractionElementReferenceList.add(interactiveElementReference);
									}
								}
							}
						}
					}
				}
			}
		}
		return targetIteractionElementReferenceList;
	}
	
	/**
	 * Prompts keep their data definition behind the prompt definition's data object; every other
	 * visual element exposes it directly.
	 */
	public static RomDataDefinition getRomDataDefinitionForVisualElement(RomVisualElement visualElement) {
		RomDataDefinition romDataDefinition = null;
		if(visualElement!=null) {
			if(visualElement instanceof RomPrompt) {
				RomPrompt romPrompt = (RomPrompt)visualElement;
				RomPromptDefinition definitionObject = romPrompt.getDefinitionObject();
				if(definitionObject!=null) {
					Object possibleRomDataDefinition = definitionObject.getDataObject();
					if(possibleRomDataDefinition instanceof RomDataDefinition) {
						romDataDefinition = (RomDataDefinition)possibleRomDataDefinition;
					}
				}
			}else {
				romDataDefinition = visualElement.getDataDefinition();
			}
		}
		return romDataDefinition;
	}

	public static List<RomInteraction> getInteractionsOfTypeTargetingDataDefinition(RomDataDefinition romDataDefinition, RomSASReport SASReport, String interactionType) {
		List<RomInteraction> targetIteractionList = new ArrayList<RomInteraction>();
		// Matching needs the same definition name and purpose "target", and the interaction is
		// added once per matching reference, so one with two such references appears twice.
		String ourTargetName = romDataDefinition.getName();
		if(ourTargetName!=null && SASReport!=null) {
			RomInteractions interactions = SASReport.getInteractions();
			if(interactions!=null) {
				List<RomInteraction> interactionList = interactions.getInteractionList();
				if(interactionList!=null) {
					for(RomInteraction interaction:interactionList) {
						if(interaction!=null && EqualsUtil.areEquals(interactionType, interaction.getType())) {
							List<RomInteractionElementReference> potentialInteractionElementList = interaction.getInteractionElementReferenceList();
							if(potentialInteractionElementList!=null) {
								for(RomInteractionElementReference interactiveElementReference: potentialInteractionElementList) {
									Object dataObject = interactiveElementReference.getDataObject();
									if(dataObject==null) {
										RomVisualElement visualElement = interactiveElementReference.getElementObject();
										dataObject = getRomDataDefinitionForVisualElement(visualElement);
									}
									if(dataObject instanceof RomDataDefinition) {
										String possibleMatchingRomDataDefinition = ((RomDataDefinition)dataObject).getName();
										if(ourTargetName.equals(possibleMatchingRomDataDefinition) && EqualsUtil.areEquals(interactiveElementReference.getPurpose(), "target")) {
											targetIteractionList.add(interaction);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return targetIteractionList;
	}
	



	
	/**
	 * Any of the four flags suffices; relational column totals count through areRowTotalsOn.
	 */
	public static boolean isTotalOrSubtotalOn(RomDataDefinition romDataDefinition) {
		boolean result = false;
		result |= areRowTotalsOn(romDataDefinition);
		result |= areColumnTotalsOn(romDataDefinition);
		result |= areRowSubtotalsOn(romDataDefinition);
		result |= areColumnSubtotalsOn(romDataDefinition);
		return result;
	}
	

	/**
	 * Only definitions targeted by a filter or brush are checked. Required items are the
	 * target-purpose variables of interactions referencing the targeted definition, and visibility
	 * is judged on dataGatherDataDefinition's column and row axes; one required item absent there
	 * gives true.
	 */
	public static boolean isThisDataDefinitionTheTargetOfAnInteractionAgainstAHiddenColumn(RomDataDefinition dataDefinitionTargettedByInteractions, RomDataDefinition dataGatherDataDefinition, RomSASReport romSASReport) {
		if(isThisDataDefinitionTheTargetOfAFilter(dataDefinitionTargettedByInteractions, romSASReport) || isThisDataDefinitionTheTargetOfABrush(dataDefinitionTargettedByInteractions, romSASReport)) {
			List<String> visibleDataItemIdentifierList = RomUtil.getListOfVisibleDataItemIdentifiers(dataGatherDataDefinition);
			List<String> requiredDataItemList = obtainRequiredDataItemsForInteractions(dataDefinitionTargettedByInteractions, romSASReport);
			if(requiredDataItemList!=null) {
				for(String requiredItemIdentifier: requiredDataItemList) {
					if(!CollectionUtil.isIdentifierInList(requiredItemIdentifier, visibleDataItemIdentifierList)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * A filter or brush interaction targeting the definition is enough.
	 */
	public static boolean isThisDataDefinitionTheTargetOfAnInteraction(RomDataDefinition romDataDefinition, RomSASReport SASReport) {
		return isThisDataDefinitionTheTargetOfAFilter(romDataDefinition, SASReport) || isThisDataDefinitionTheTargetOfABrush(romDataDefinition, SASReport);
	}
	
	/**
	 * Both column and row axes are checked; either yielding a lookup triple gives true.
	 */
	public static boolean hasVisibleLookupDataItems(RomDataDefinition romDataDefinition, DataSteps dataSteps, DataErrorHandlerInterface dataErrorHandler) {
		boolean result = false;
		List<IdentifierTriple> dataItemIdentifierList = RomUtil.getListofLookupDataItemsOnAxisWithDataSourceLookups(romDataDefinition, "column", dataErrorHandler, dataSteps);
		if(dataItemIdentifierList!=null && dataItemIdentifierList.size()>0) {
			result  = true;
		}
		dataItemIdentifierList = RomUtil.getListofLookupDataItemsOnAxisWithDataSourceLookups(romDataDefinition, "row", dataErrorHandler, dataSteps);
		if(dataItemIdentifierList!=null && dataItemIdentifierList.size()>0) {
			result  = true;
		}
		return result;
	}
	
	/**
	 * True when no visible item is a post-aggregate calculation. Otherwise each such item must
	 * have exactly this calculation and total. Example: one visible "sumPercent" item with no
	 * total passes for "sumPercent" and "grandTotal" but fails for "countPercent" and
	 * "grandTotal".
	 */
	public static boolean isOnlyVisiblePostAggregateCalculationOfTypeAndTotal(RomDataDefinition romDataDefinition, String postAggregateCalculationCalculation, String totalType) {
		List<String> visibleDataItemIdentifierList = RomUtil.getListOfVisibleDataItemIdentifiers(romDataDefinition);
		if(visibleDataItemIdentifierList!=null) {
			for(String identifier: visibleDataItemIdentifierList) {
				if(RomUtil.isDataItemPostAggregateCalculation(identifier, romDataDefinition)) {
					if(RomUtil.isDataItemPostAggregateCalculationOfType(identifier, romDataDefinition, postAggregateCalculationCalculation)) {
						if(RomUtil.isDataItemPostAggregateCalculationOfTotalType(identifier, romDataDefinition, totalType)) {
							//ok
						}else {
							return false;
						}
					}else {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * True as soon as one visible identifier is a post-aggregate calculation.
	 */
	public static boolean doesThisContainVisiblePostAggregateCalculation(RomDataDefinition romDataDefinition) {
		boolean result = false;
		
		List<String> visibleDataItemIdentifierList = RomUtil.getListOfVisibleDataItemIdentifiers(romDataDefinition);
		if(visibleDataItemIdentifierList!=null) {
			for(String identifier: visibleDataItemIdentifierList) {
				if(RomUtil.isDataItemPostAggregateCalculation(identifier, romDataDefinition)) {
					return true; 
				}
			}
		}
		return result;
	}
	
	/**
	 * Checks every definition with queries found by
	 * RomUtilDataDefinition.findDataDefinitionsWithQueries from this one; a visible relational
	 * item binned with "fixedBinCardinality" or "calendar" gives true.
	 */
	public static boolean doesDataDefinitionHaveVisibleBinnedTimeSeriesBinThatChangesOnInteractions (RomDataDefinition romDataDefinition) {
		List<RomDataDefinition> romDataDefinitionList = RomUtilDataDefinition.findDataDefinitionsWithQueries(romDataDefinition, true);
		for(RomDataDefinition foundRomDataDefinition: romDataDefinitionList) {
			if(foundRomDataDefinition!=null) {
				List<RomRelationalDataItem> romRelationalDataItemList = RomUtil.getVisibleRelationalDataItemList(foundRomDataDefinition);
				if(romRelationalDataItemList!=null) {
					for(RomRelationalDataItem romRelationalDataItem: romRelationalDataItemList) {
						String binOption = romRelationalDataItem.getBinOption();
						
						if(EqualsUtil.areEquals(binOption, "fixedBinCardinality")) {
							return true;
						}
						if(EqualsUtil.areEquals(binOption, "calendar")) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	public static boolean doesDataDefinitionHaveVisibleCountDistinctDataItem(RomDataDefinition romDataDefinition, DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		List<RomDataDefinition> romDataDefinitionList = RomUtilDataDefinition.findDataDefinitionsWithQueries(romDataDefinition, true);
		for(RomDataDefinition foundRomDataDefinition: romDataDefinitionList) {
			if(foundRomDataDefinition!=null) {
				List<RomRelationalDataItem> romRelationalDataItemList = RomUtil.getVisibleRelationalDataItemList(foundRomDataDefinition);
				if(romRelationalDataItemList!=null) {
					for(RomRelationalDataItem romRelationalDataItem: romRelationalDataItemList) {
						if(romRelationalDataItem!=null) {
							// The data source is passed as null, so only aggregations set on the
							// relational item or its base data item count, never a column's
							// default; the name is resolved against romDataDefinition and its
							// parents.
							String aggregation = RomUtil.getAggregationForDataItem(romRelationalDataItem.getName(), romDataDefinition, null, dataErrorHandler, socketTimeout);
							if(EqualsUtil.areEquals(aggregation, "countDistinct")) {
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
	 * Every axis except page contributes, so types other than column and row count too; references
	 * that do not resolve to relational items are skipped.
	 */
	public static List<RomRelationalDataItem> getVisibleRelationalDataItemList(RomDataDefinition romDataDefinition){
		List<RomRelationalDataItem> relationalDataItemList = new ArrayList<RomRelationalDataItem>();
		List<RomAxis> romAxisList = RomUtil.getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
		if(romAxisList!=null) {
			for(RomAxis romAxis: romAxisList) {
				if(romAxis!=null && !EqualsUtil.areEquals(romAxis.getType(), "page")) {
					List<RomBusinessItem> romBusinessItemList = romAxis.getBusinessItemList();
					if(romBusinessItemList!=null) {
						for(RomBusinessItem romBusinessItem: romBusinessItemList) {
							String reference = romBusinessItem.getReference();
							
							RomRelationalDataItem romRelationalDataItem = RomUtil.getRomRelationalDataItem(reference, romDataDefinition);
							if(romRelationalDataItem!=null) {
								relationalDataItemList.add(romRelationalDataItem);
							}
						}
					}
				}
			}
		}
		return relationalDataItemList;
	}

	/**
	 * True when at least one non-null filter interaction targets the definition.
	 */
	public static boolean isThisDataDefinitionTheTargetOfAFilter(RomDataDefinition romDataDefinition, RomSASReport SASReport) {
		boolean result = false;
		List<RomInteraction> interactionList = getInteractionsOfTypeTargetingDataDefinition(romDataDefinition, SASReport, "filter");
		if(interactionList!=null) {
			for(RomInteraction interaction: interactionList) {
				if(interaction!=null) {
					result = true;
				}
			}
		}
		return result;
	}	
	
	/**
	 * True when at least one non-null brush interaction targets the definition.
	 */
	public static boolean isThisDataDefinitionTheTargetOfABrush(RomDataDefinition romDataDefinition, RomSASReport SASReport) {
		boolean result = false;
		List<RomInteraction> interactionList = getInteractionsOfTypeTargetingDataDefinition(romDataDefinition, SASReport, "brush");
		if(interactionList!=null) {
			for(RomInteraction interaction: interactionList) {
				if(interaction!=null) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * A new RomSASReport is always returned; when no report can be reached from the definition it
	 * stays empty and, if a handler is given, a severe parse error is recorded.
	 */
	public static RomSASReport constructRomSASReport(com.ralnoro.bireport.models.data.live.DataDefinition dataDefinition, DataErrorHandlerInterface dataErrorHandler) {
		BeanElementDictionary dictionary = new BeanElementDictionary();
		RomSASReport romSASReport = new RomSASReport();
		SASReport sasReport = getSASReport(dataDefinition);
		if(sasReport!=null) {
			sasReport.fillRomBean(romSASReport, dictionary);
		}else {
			if(dataErrorHandler!=null) {
				DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.ParseError, new Exception("Unable to parse sas report to make romSasReport"));
				dataErrorHandler.addError(dataError);
			}
		}
		return romSASReport;
	}
	
	/**
	 * The whole report is converted to ROM beans and the definition with the same name is picked
	 * from top-level definitions and children of parent definitions; the loop does not stop, so a
	 * later match overwrites an earlier one. With no match an empty RomDataDefinition is returned.
	 */
	public static RomDataDefinition constructRomDataDefinition(com.ralnoro.bireport.models.data.live.DataDefinition dataDefinition) {
		
		RomDataDefinition romDataDefinition = new RomDataDefinition();
		
		BeanElementDictionary dictionary = new BeanElementDictionary();
		RomSASReport romSASReport = new RomSASReport();
		if(dataDefinition!=null) {
			
			SASReport sasReport = getSASReport(dataDefinition);
			if(sasReport!=null) {
				sasReport.fillRomBean(romSASReport, dictionary);
				RomDataDefinitions romDataDefinitions = romSASReport.getDataDefinitions();
				if(romDataDefinitions!=null) {
					List<RomDataDefinition> romDataDefinitionList = romDataDefinitions.getDataDefinitionList();
					if(romDataDefinitionList!=null) {
						for(RomDataDefinition consideredDataDefinition: romDataDefinitionList) {
							if(consideredDataDefinition instanceof RomParentDataDefinition) {
								RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition)consideredDataDefinition;
								List<RomDataDefinition> childrenOfParentDataDefinitionList = romParentDataDefinition.getDataDefinitionList();
								if(childrenOfParentDataDefinitionList!=null) {
									for(RomDataDefinition childOfParent: childrenOfParentDataDefinitionList) {
										if(childOfParent!=null && EqualsUtil.areEquals(childOfParent.getName(), dataDefinition.getName())) {
											romDataDefinition = childOfParent;
										}
									}
								}
							}
							if(EqualsUtil.areEquals(consideredDataDefinition.getName(), dataDefinition.getName())) {
								romDataDefinition = consideredDataDefinition;
							}
						}
					}
				}
			}
		}
		// A parent definition's children get their parent link set to it, which the parent-chain
		// lookups such as getRomRelationalDataItem follow; the child list must be non-null.
		if(romDataDefinition instanceof RomParentDataDefinition) {
			RomParentDataDefinition romParentDataDefinition = (RomParentDataDefinition)romDataDefinition;
			List<RomDataDefinition> romChildDefinitionList = romParentDataDefinition.getDataDefinitionList();
			for(RomDataDefinition romChildDataDefinition: romChildDefinitionList) {
				if(romChildDataDefinition!=null) {
					romChildDataDefinition.setParent(romDataDefinition); 
				}
			}
			
		}
		return romDataDefinition;
	}
	
	/**
	 * The first non-null reference with purpose "source" is returned, or null.
	 */
	public static RomInteractionElementReference getSource(RomInteraction romInteraction) {
		RomInteractionElementReference result = null;
		
		if(romInteraction!=null) {
			List<RomInteractionElementReference> interactionElementReferenceList = romInteraction.getInteractionElementReferenceList();
			if(interactionElementReferenceList!=null) {
				for(RomInteractionElementReference interactionElementReference: interactionElementReferenceList) {
					if(interactionElementReference!=null && EqualsUtil.areEquals(interactionElementReference.getPurpose(), "source")) {
						return interactionElementReference;
					}
				}
			}
		}
		return result;
		
	}
	
	/**
	 * The first non-null reference with purpose "target" is returned, or null.
	 */
	public static RomInteractionElementReference getTarget(RomInteraction romInteraction) {
		RomInteractionElementReference result = null;
		
		if(romInteraction!=null) {
			List<RomInteractionElementReference> interactionElementReferenceList = romInteraction.getInteractionElementReferenceList();
			if(interactionElementReferenceList!=null) {
				for(RomInteractionElementReference interactionElementReference: interactionElementReferenceList) {
					if(interactionElementReference!=null && EqualsUtil.areEquals(interactionElementReference.getPurpose(), "target")) {
						return interactionElementReference;
					}
				}
			}
		}
		return result;
		
	}

	/**
	 * Only column and row axes count; the first axis item whose reference matches ends the search.
	 */
	public static boolean isDataItemOnVisibleAxis(String dataItemIdentifier, List<RomAxis> romAxisList) {
		boolean result = false;
		
		if(romAxisList!=null && dataItemIdentifier!=null) {
			for(RomAxis romAxis: romAxisList) {
				if(romAxis!=null) {
					String type = romAxis.getType();
					if(EqualsUtil.areEquals(type, "column") || EqualsUtil.areEquals(type, "row")) {
						List<RomBusinessItem> romBusinessItemList = romAxis.getBusinessItemList();
						if(romBusinessItemList!=null) {
							for(RomBusinessItem romBusinessItem: romBusinessItemList) {
								if(romBusinessItem!=null && EqualsUtil.areEquals(dataItemIdentifier, romBusinessItem.getReference())) {
									return true;
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * When several axes share the type the last one is returned. A missing axis is created,
	 * parented to the axes and appended; null is returned when the query has no axes or no axis
	 * list.
	 */
	public static RomAxis getOrAttachRomAxis(String axisName, RomAbstractQuery romAbstractQuery) {
		RomAxis romAxisResult = null;
		if (romAbstractQuery != null) {
			RomAxes romAxes = romAbstractQuery.getAxes();
			if (romAxes != null) {
				List<RomAxis> romAxisList = romAxes.getAxisList();
				if (romAxisList != null) {
					boolean foundMatch = false;
					for (RomAxis romAxis : romAxisList) {
						if (romAxis != null && EqualsUtil.areEquals(romAxis.getType(), axisName)) {
							romAxisResult = romAxis;
							foundMatch = true;
						}
					}
					if (!foundMatch) {
						RomAxis romAxis = new RomAxis();
						romAxis.setType(axisName);
						romAxis.setParent(romAxes);
						romAxisList.add(romAxis);
						romAxes.setAxisList(romAxisList);
						romAxisResult = romAxis;
					}
				}
			}
		}
		return romAxisResult;
	}

	/**
	 * The first relational query is used when any exists, else the first multidimensional query;
	 * no other query is touched.
	 */
	public static RomAxis getOrAttachRomAxis(String axisName, RomDataDefinition romDataDefinition) {
		if (romDataDefinition != null) {
			List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
			if (relationalQueryList != null && relationalQueryList.size() > 0) {
				return getOrAttachRomAxis(axisName, relationalQueryList.get(0));
			}
			else {
				List<RomMultidimensionalQuery> romMultidimensionalQueryList = romDataDefinition.getMultidimensionalQueryList();
				if (romMultidimensionalQueryList != null && romMultidimensionalQueryList.size() > 0) {
					return getOrAttachRomAxis(axisName, romMultidimensionalQueryList.get(0));
				}
			}
		}
		return null;
	}

	/**
	 * Appends the item to every axis of that name across all queries, creating the item list where
	 * it is null; a null item only ensures the list exists.
	 */
	public static void addDataItemToAxis(String axisName, RomRelationalDataItem romRelationalDataItem, RomDataDefinition romDataDefinition) {
		List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
		if (axisName != null && romAxisList != null) {
			for (RomAxis romAxis : romAxisList) {
				if (romAxis != null) {
					String type = romAxis.getType();
					if (EqualsUtil.areEquals(type, axisName)) {
						List<RomBusinessItem> romBusinessItemList = romAxis.getBusinessItemList();
						if (romBusinessItemList == null) {
							romBusinessItemList = new ArrayList<RomBusinessItem>();
						}
						if (romRelationalDataItem != null) {
							romBusinessItemList.add(romRelationalDataItem);
						}
						romAxis.setBusinessItemList(romBusinessItemList);
					}
				}
			}
		}
	}
	/**
	 * Finds the RomAxis whose type is the same as axis name and removes the corresponding
	 * data item from it.
	 * @param axisName
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 */
	public static void removeDataItemFromAxis(String axisName, String dataItemIdentifier, RomDataDefinition romDataDefinition) {
		List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
		if (axisName != null && romAxisList != null && dataItemIdentifier != null) {
			for (RomAxis romAxis : romAxisList) {
				if (romAxis != null) {
					String type = romAxis.getType();
					if (EqualsUtil.areEquals(type, axisName)) {
						List<RomBusinessItem> romBusinessItemList = romAxis.getBusinessItemList();
						if (romBusinessItemList != null) {
							// Only the last matching occurrence is removed on each axis of that
							// name. Example: references dd1, dd2, dd1 lose the third entry and
							// become dd1, dd2.
							boolean found = false;
							int foundIndex = 0;
							for (int index = 0; index < romBusinessItemList.size() ; index++) {
								RomBusinessItem romBusinessItem = romBusinessItemList.get(index);
								if (romBusinessItem != null && EqualsUtil.areEquals(romBusinessItem.getReference(), dataItemIdentifier)) {
									found = true;
									foundIndex = index;
								}
							}
							if (found) {
								romBusinessItemList.remove(foundIndex);
							}
							romAxis.setBusinessItemList(romBusinessItemList);
						}
					}
				}
			}
		}
	}


	/**
	 * Adds a data item to the end of the axis with the given name, creating that axis if needed.
	 * @param axisName
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 */
	public static void addDataItemToAxis(String axisName, String dataItemIdentifier, RomDataDefinition romDataDefinition) {
		if (axisName != null && dataItemIdentifier != null) {

			RomAxis romAxis = getOrAttachRomAxis(axisName, romDataDefinition);
			if (romAxis != null) {
				List<RomBusinessItem> romBusinessItemList = romAxis.getBusinessItemList();
				if (romBusinessItemList == null) {
					romBusinessItemList = new ArrayList<RomBusinessItem>();
					romAxis.setBusinessItemList(romBusinessItemList);
				}

				// Relational items take precedence over multidimensional items of the same name;
				// when neither resolves nothing is added, though the axis may already have been
				// created. Existing entries are not checked, so an item can be listed twice.
				RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
				if (romRelationalDataItem == null) {
					RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(dataItemIdentifier, romDataDefinition);
					if (romMultidimensionalDataItem != null) {
						romBusinessItemList.add(romMultidimensionalDataItem);
					}
				} else {
					romBusinessItemList.add(romRelationalDataItem);
				}
			}
		}

	}

	/**
	 * The axes of every relational and multidimensional query are searched.
	 */
	public static boolean isDataItemOnVisibleAxis(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
		boolean result = false;
		List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
		if (romAxisList != null) {
			result = isDataItemOnVisibleAxis(dataItemIdentifier, romAxisList);
		}
		return result;
	}

	/**
	 * Adds the data item to the column axis and removes it from the page axis.
	 * @param dataItemIdentifier
	 * @param romDataDefinition
	 */
	public static void moveDataItemOntoVisibleAxis(String dataItemIdentifier, RomDataDefinition romDataDefinition) {
		// Adding comes first; an identifier that resolves to no item is still removed from the
		// page axis without appearing on the column axis.
		addDataItemToAxis("column", dataItemIdentifier, romDataDefinition);
		removeDataItemFromAxis("page", dataItemIdentifier, romDataDefinition);
	}

	/**
	 * Constructs a new data definition holding a single data item on its column axis,
	 * so that a temporary valid dataModel can be created.
	 * @param romDataItem
	 * @param romDataSource
	 */
	public static RomDataDefinition constructRomDataDefinitionForRomDataItem(RomAbstractDataItem romDataItem, RomDataSource romDataSource) {
		RomDataDefinition romDataDefinition = new RomDataDefinition();
		romDataDefinition.setDataSource(romDataSource);

		RomBusinessItems romBusinessItems = new RomBusinessItems();
		List<RomBusinessItemsContentInterface> businessItemList = new ArrayList<RomBusinessItemsContentInterface>();
		// The relational item receives only its base object; no name is set on it here.
		RomRelationalDataItem romRelationalDataItem = new RomRelationalDataItem();
		romRelationalDataItem.setBaseObject(romDataItem);
		businessItemList.add(romRelationalDataItem);
		romBusinessItems.setBusinessItemsContentList(businessItemList);

		romDataDefinition.setBusinessItems(romBusinessItems);

		RomRelationalQuery romRelationalQuery = new RomRelationalQuery();
		List<RomRelationalQuery> romRelationalQueryList = new ArrayList<RomRelationalQuery>();
		romRelationalQueryList.add(romRelationalQuery);

		romDataDefinition.setRelationalQueryList(romRelationalQueryList);

		RomAxes romAxes = new RomAxes();
		romRelationalQuery.setAxes(romAxes);
		List<RomAxis> romAxisList = new ArrayList<RomAxis>();
		RomAxis columnAxis = new RomAxis();
		columnAxis.setType("column");
		List<RomBusinessItem> axisItemList = new ArrayList<RomBusinessItem>();
		axisItemList.add(romRelationalDataItem);
		columnAxis.setBusinessItemList(axisItemList);
		romAxisList.add(columnAxis);

		romAxes.setAxisList(romAxisList);
		return romDataDefinition;
	}


	public static boolean isThisDataDefinitionTheTargetOfASlider(RomDataDefinition romDataDefinition,
			RomSASReport romSASReport,
			DataProviderManagerInterface dataProviderManager, DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		// True only when the targeted items include a non-categorical one, meaning the flag
		// carries IS_MEASURE.
		boolean result = false;
		AggregatableDetailFlag aggregatableDetailType = getTargettedMeasuresOrDistinctCountForDetail(romDataDefinition, romSASReport, dataProviderManager, dataErrorHandler, socketTimeout);
		if (aggregatableDetailType != null && aggregatableDetailType.isFlag(AggregatableDetailFlag.IS_MEASURE)) {
			result = true;
		}
		return result;
	}

	public static AggregatableDetailFlag getTargettedMeasuresOrDistinctCountForDetail(RomDataDefinition romDataDefinition, RomSASReport romSASReport, DataProviderManagerInterface dataProviderManager, DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		// Candidates are the target-purpose variables of interactions referencing the definition,
		// gathered only when a filter or brush targets it; with none, INDETERMINATE is returned
		// before any data source is opened.
		List<String> potentialMeasures = new ArrayList<String>();
		if (RomUtil.isThisDataDefinitionTheTargetOfAFilter(romDataDefinition, romSASReport) ||
				RomUtil.isThisDataDefinitionTheTargetOfABrush(romDataDefinition, romSASReport)) {
			List<String> requiredDataItemList = RomUtil.obtainRequiredDataItemsWithPurposeForInteractions(romDataDefinition, romSASReport, "target");
			if (requiredDataItemList != null) {
				for (String requiredItemIdentifier : requiredDataItemList) {
					potentialMeasures.add(requiredItemIdentifier);
				}
			}
		}

		if (potentialMeasures.size() == 0) {
			return AggregatableDetailFlag.INDETERMINATE;
		}

		DataSourceInterface dataSource = getAndInitializeDataProvider(dataProviderManager, romDataDefinition.getDataSource(), dataErrorHandler, socketTimeout);
		// dataErrorHandler must be non-null. Any severe error in the handler, including one
		// recorded before this call, turns into ERROR here.
		if (dataErrorHandler.severeErrorExists()) {
			return AggregatableDetailFlag.ERROR;
		}

		// Do any require measure?
		boolean isMeasure = false;
		// One non-categorical candidate is enough to treat the targeted items as involving
		// measures.
		for (String potentialMeasure : potentialMeasures) {
			if (!isCategorical(potentialMeasure, romDataDefinition, dataSource, dataErrorHandler, socketTimeout)) {
				isMeasure = true;
				break;
			}
		}

		if (isMeasure) {
			// Does the data definition have a visible Count Distinct data item?
			if (doesDataDefinitionHaveVisibleCountDistinctDataItem(romDataDefinition, dataErrorHandler, socketTimeout)) {
				// Measures plus a visible countDistinct item give both flags, combined through
				// addFlag.
				return AggregatableDetailFlag.IS_DISTINCTCOUNT.addFlag(AggregatableDetailFlag.IS_MEASURE);
			}
			else {
				return AggregatableDetailFlag.IS_MEASURE;
			}
		}

		// Now we have the targeted item being non-measures. Do we have Distinct Count data items?
		if (RomUtil.doesDataDefinitionHaveVisibleCountDistinctDataItem(romDataDefinition, dataErrorHandler, socketTimeout)) {
			return AggregatableDetailFlag.IS_DISTINCTCOUNT;
		}

		if (dataErrorHandler.severeErrorExists()) {
			return AggregatableDetailFlag.ERROR;
		}
		return AggregatableDetailFlag.INDETERMINATE;
	}

	/**
	 * A parent definition is judged by its children, any other by itself. A "pluggable" definition
	 * gives null at once and any detail query gives "detail" at once; otherwise "aggregated" when
	 * some query exists, else null. Example: children with an aggregate relational query and a
	 * detail multidimensional query give "detail".
	 */
	public static void setConsumerDataModel(PackageResult pr, DataDefinition writtenDataDefinition) {
        List<DataDefinition> dataDefinitionList = new ArrayList<DataDefinition> ();
        if( writtenDataDefinition instanceof ParentDataDefinition) {
        	ParentDataDefinition parentDataDefinition = (ParentDataDefinition)writtenDataDefinition;
        	dataDefinitionList = parentDataDefinition.getDataDefinitionList();
        }
        else {
        	dataDefinitionList.add(writtenDataDefinition);
        }
		boolean toBeNull = true;
		for(DataDefinition dataDefinition : dataDefinitionList) {
			// A pluggable child met before any detail query makes the result null even when
			// earlier children had queries.
			if("pluggable".equals(dataDefinition.getType())) {
 				PackageResultSetter.setConsumerDataModel(pr, null);
				return;
			}
	        List<RelationalQuery> relQueryList = dataDefinition.getRelationalQueryList();
	        if( relQueryList != null && relQueryList.size() > 0) {
      			toBeNull = false;
	        	for(RelationalQuery query : relQueryList) {
	        		if(query.isDetail()) {
 		    			PackageResultSetter.setConsumerDataModel(pr, "detail");
						return;
	        		}
	        	}
	        }
	        List<MultidimensionalQuery> multDimQueryList = dataDefinition.getMultidimensionalQueryList();
	        if( multDimQueryList != null && multDimQueryList.size() > 0) {
      			toBeNull = false;
	        	for(MultidimensionalQuery query : multDimQueryList) {
	        		if(query.isDetail()) {
 		    			PackageResultSetter.setConsumerDataModel(pr, "detail");
						return;
	        		}
	        	}
	        }
		}
		if(toBeNull) {
			PackageResultSetter.setConsumerDataModel(pr, null);
		}
		else {
			PackageResultSetter.setConsumerDataModel(pr, "aggregated");
		}
	}

	/**
	 * Same rules as setConsumerDataModel applied to one definition, without looking at children.
	 */
	public static void setConsumerDataModelForIndependentChild(PackageResult pr, DataDefinition dataDefinition) {
		boolean toBeNull = true;
		if("pluggable".equals(dataDefinition.getType())) {
				PackageResultSetter.setConsumerDataModel(pr, null);
			return;
		}
		List<RelationalQuery> relQueryList = dataDefinition.getRelationalQueryList();
		if( relQueryList != null && relQueryList.size() > 0) {
  			toBeNull = false;
			for(RelationalQuery query : relQueryList) {
				if(query.isDetail()) {
	    			PackageResultSetter.setConsumerDataModel(pr, "detail");
					return;
				}
			}
		}
		List<MultidimensionalQuery> multDimQueryList = dataDefinition.getMultidimensionalQueryList();
		if( multDimQueryList != null && multDimQueryList.size() > 0) {
  			toBeNull = false;
			for(MultidimensionalQuery query : multDimQueryList) {
				if(query.isDetail()) {
	    			PackageResultSetter.setConsumerDataModel(pr, "detail");
					return;
				}
			}
		}
		if(toBeNull) {
			PackageResultSetter.setConsumerDataModel(pr, null);
		}
		else {
			PackageResultSetter.setConsumerDataModel(pr, "aggregated");
		}
	}

	/**
	 * Only query data items and data items yield a name; other kinds, including null, give null.
	 */
	public static String getName(RomBusinessItemOrResultItemInterface businessItem) {
		String result = null;
		if (businessItem instanceof RomQueryDataItem) {
			RomQueryDataItem romRelationalDataItem = (RomQueryDataItem) businessItem;
			result = romRelationalDataItem.getName();
		}
		else if (businessItem instanceof RomDataItem) {
			RomDataItem romDataItem = (RomDataItem) businessItem;
			result = romDataItem.getName();
		}
		return result;
	}

	/**
	 * Resolved variable objects take precedence: when that list exists, even empty, the plain
	 * variable names are ignored. A variable with a level is written as name.level, so variable
	 * dd1 with level dd2 gives "dd1.dd2".
	 */
	public static List<String> getListOfInteractionVariables(RomInteractionElementReference interactionElementReference) {
		List<String> variableList = new ArrayList<String>();
		if (interactionElementReference != null) {
			List<RomObjectReference> businessItemList = interactionElementReference.getVariableObjectList();
			if (businessItemList != null) {
				for (RomObjectReference romObjectItem : businessItemList) {
					RomBusinessItemOrResultItemInterface businessItem = romObjectItem.getVariableObject();
					RomBusinessItemOrResultItemInterface romLevelObject = romObjectItem.getLevelObject();
					String name = getName(businessItem);
					// Variables whose object yields no name are skipped.
					if (name != null) {
						if (romLevelObject != null) {
							name = name + "." + getName(romLevelObject);
						}
						variableList.add(name);
					}
				}
			}
			else {
				List<RomVariableName> romVariableList = interactionElementReference.getVariableList();
				if (romVariableList != null) {
					for (RomVariableName romVariableName : romVariableList) {
						if (romVariableName != null) {
							variableList.add(romVariableName.getVariable());
						}
					}
				}
			}
		}
		return variableList;
	}

	public static List<String> obtainRequiredDataItemsForInteractions(RomDataDefinition romDataDefinition, RomSASReport romSASReport) {
		return obtainRequiredDataItemsWithPurposeForInteractions(romDataDefinition, romSASReport, "target");
	}

	/**
	 * A null purpose keeps variables from every reference; otherwise only references with exactly
	 * that purpose contribute, with duplicates kept.
	 */
	public static List<String> obtainRequiredDataItemsWithPurposeForInteractions(RomDataDefinition romDataDefinition, RomSASReport romSASReport, String purpose) {
		List<String> requiredDataItemList = new ArrayList<String>();
		List<RomInteractionElementReference> interactionElementList = getInteractionsElementReferencesReferencingDataDefinition(romDataDefinition, romSASReport);

		if (interactionElementList != null) {
			for (RomInteractionElementReference interactionElementReference : interactionElementList) {
				if (interactionElementReference != null) {
					List<String> variableList = getListOfInteractionVariables(interactionElementReference);
					if (variableList != null && variableList.size() > 0) {
						for (String variable : variableList) {
							if (variable != null) {
								if( purpose == null ) {
									requiredDataItemList.add(variable);
								}
								else if(purpose.equals(interactionElementReference.getPurpose())) {
									requiredDataItemList.add(variable);
								}
							}
						}
					}
				}
			}
		}
		return requiredDataItemList;
	}

	private static DataSourceInterface getAndInitializeDataProvider (DataProviderManagerInterface dataProviderManager, RomDataSource romDataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		DataSourceInterface result = null;

		// The data source is found under the in-memory resource name; a missing resource, manager
		// or result records a severe DataSourceNotFound error and returns null.
		if (romDataSource != null && dataProviderManager != null &&
				romDataSource.getInMemoryResource() != null) {
			String dataSourceName = romDataSource.getInMemoryResource().getResourceName();
			LasrDataIdentifier lasrDataIdentifier = new LasrDataIdentifier(dataSourceName);

			result = dataProviderManager.getDataSource(lasrDataIdentifier, dataErrorHandler, socketTimeout);
		}

		if (result == null) {
			DataError error = new DataError(ErrorLevel.Severe, ErrorType.DataSourceNotFound, new Exception("No valid data source."));
			dataErrorHandler.addError(error);
		}
		else if( !dataErrorHandler.severeErrorExists()) {
			// A LasrDataSource is asked for its components without distinct counts only when no
			// severe error is recorded yet.
			if (result instanceof LasrDataSource) {
				LasrDataSource lasrDataSource = (LasrDataSource)result;
				lasrDataSource.getDataSourceComponentsWithoutDistinctCounts(dataErrorHandler, socketTimeout);
			}
		}
		return result;
	}

	/**
	 * A null element gives an empty string, not null; otherwise the element is rebuilt as a report
	 * element and serialized by XML.getXMLAsString.
	 */
	public static String getRomReportElementXML(RomReportElement romReportElement) {
		String xml = "";
		if (romReportElement != null) {
			ReportElement element = (ReportElement) ReportElementFactory.makeReportElement(romReportElement, new ReportElementDictionary());
			xml = XML.getXMLAsString(element);
		}
		return xml;
	}

	/**
	 * Simplistic identifier comparison that should be good enough in most cases
	 * @param simpleIdentifier
	 * @param romSASReport
	 */
	public static RomDataDefinition getRomDataDefinitionWithIdentifier(String simpleIdentifier, RomSASReport romSASReport) {
		// Only the business items of top-level definitions are searched, and the first definition
		// holding a query data item of that name is returned; children of parent definitions are
		// not visited.
		RomDataDefinition result = null;

		if (romSASReport != null) {

			RomDataDefinitions romDataDefinitions = romSASReport.getDataDefinitions();
			if (romDataDefinitions != null) {
				List<RomDataDefinition> romDataDefinitionList = romDataDefinitions.getDataDefinitionList();
				if (romDataDefinitionList != null) {

					for(RomDataDefinition romDataDefinition : romDataDefinitionList) {
						if (romDataDefinition!=null) {
							RomBusinessItems romBusinessItems = romDataDefinition.getBusinessItems();
							if (romBusinessItems!=null) {
								List<RomBusinessItemsContentInterface> contentBusinessList = romBusinessItems.getBusinessItemsContentList();
								if (contentBusinessList != null) {
									for(RomBusinessItemsContentInterface businessContent : contentBusinessList) {
										if (businessContent != null) {
											if (businessContent instanceof RomQueryDataItem) {
												RomQueryDataItem dataItem = (RomQueryDataItem) businessContent;
												if (EqualsUtil.areEquals(dataItem.getName(), simpleIdentifier)) {
													return romDataDefinition;
												}
											}
										}
									}
								}
							}
						}
					}


				}
			}
		}
		return result;
	}}
