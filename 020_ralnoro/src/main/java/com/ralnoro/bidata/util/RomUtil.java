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

/**
 * Static lookups that resolve a data item identifier against a RomDataDefinition. Most methods try
 * the item kinds in a fixed order and answer from the first kind that resolves. That order is not
 * the same in every method, so an identifier that resolves as more than one kind can get answers
 * from different kinds.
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

		// A null column name or data source returns false without querying the data source.
		// Otherwise any non-null component counts as the column existing.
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
		// Never returns null. The list is empty when either argument is null or nothing matches.
		List<RomAbstractDataItem> romDataItemList = new ArrayList<RomAbstractDataItem>();

		if (columnIdentifier != null && romDataSource != null) {
			// Get all the DataItems for the DataSource
			List<RomAbstractDataItem> searchRomDataItemList = getRomDataItemListForDataSource(romDataSource);

			for (RomAbstractDataItem romDataItem : searchRomDataItemList) {
				// For Each DataItem If it returns the requested column, add the
				// DataItem to the List to return
				if (romDataItem != null) {
					// Calling equals on the identifier keeps a null external reference from
					// throwing, and the match is exact and case-sensitive. Every match is kept in
					// source order, so several items can come back for one column.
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

		// Null when no predefined item of either kind is found. The two checks are independent
		// rather than else-if, so an object of both types would report the source item's value.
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

		// A predefined item with no total reports "grandTotal". Null comes back only when no
		// predefined item of either kind is found.
		if (romPredefinedDataItem instanceof RomPredefinedDataItem) {
			result = ((RomPredefinedDataItem) romPredefinedDataItem).getTotal();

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

		// Lookup order is relational, multidimensional, predefined, then plain data item. Each
		// branch returns its overload's answer directly, even when that is null, without trying
		// the later kinds.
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

		// Because of the "grandTotal" default, an existing predefined item with no total matches a
		// postAggregateTotal of "grandTotal". A missing item is always false, whatever the
		// argument.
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

		// A missing predefined item is always false, even when postAggregateCalculation is null.
		if (romPredefinedDataItem != null) {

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

		// The predefined check runs first. A relational item then returns its overload's answer
		// and stops, so the RomAggregateCalculatedItem check below only sees identifiers that are
		// neither predefined-post-aggregate nor relational.
		if (isPredefinedDataItemPostAggregateInNature(dataItemIdentifier, romDataDefinition)) {
			return true;
		}

		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
		if (romRelationalDataItem != null) {
			return isDataItemPostAggregateCalculation(romRelationalDataItem, romDataDefinition);
		}

		// Held as Object so the instanceof test compiles whatever the static relation between the
		// two types.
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

			// Only the three percent values give true. "totalCount", null and any other
			// calculation all give false, so the explicit "totalCount" branch returns the same as
			// falling through.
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

		// Order here is relational, predefined, then multidimensional, unlike
		// getExternalColumnNameForDataItem where multidimensional comes before predefined. A found
		// item with a null base returns null at once, without trying the later kinds.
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
						// There is no break, so with several timeframes of the same name the last
						// one's temporal data item wins. Null entries are skipped.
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

		// Intervals are read from the base item when one exists, so a relational, predefined or
		// multidimensional item reports its base's interval. Without a base, the identifier itself
		// is looked up. Only a RomDataItem carries intervals; any other kind gives null.
		String baseItemIdentifier = getBaseItemIdentifier(dataItemIdentifier, romDataDefinition);

		if (baseItemIdentifier != null) {
			dataItemIdentifier = baseItemIdentifier;
		}

		RomAbstractDataItem romAbstractDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);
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

		// Same base substitution as getInnerIntervalForDataItem.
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
		// A relational item answers from its own flag. Otherwise the result is true only when an
		// associated query item's base is a RomHierarchy with a level whose reference equals this
		// identifier, and the method returns on the first such level.
		if(romRDI != null){
			includeAssociatedDataItem = romRDI.isIncludeAssociatedColumns();
		}else{
			List<RomQueryDataItem> asscoiatedBI = getListOfRomQueryDataItemAreAssociated(romDataDefinition);
			for(RomQueryDataItem romQueryDataItem : asscoiatedBI){
				RomBusinessItem romBI = romQueryDataItem.getBaseObject();
				// Widening to Object lets the instanceof test and cast compile whatever the static
				// relation between RomBusinessItem and RomHierarchy.
				if((Object) romBI instanceof RomHierarchy){
					List<RomLevel> romlevelList = ((RomHierarchy) (Object) romBI).getLevelList();
					for(RomLevel romlevel : romlevelList){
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

		// The timeframe comes from the base item when one exists, as for the interval lookups.
		// Only a RomDataItem yields a timeframe.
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

	public static boolean isRelationalDataItem(String dataItemIdentifier, RomDataDefinition romDataDefinition) {

		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);
		if (romRelationalDataItem != null) {
			return true;
		}

		return false;
	}

	public static String getBaseDataItemIdentifier(String dataItemIdentifier, RomDataDefinition romDataDefinition) {

		// Defaults to the input identifier. It is replaced by the base object's name only for a
		// relational item whose base is a RomAbstractDataItem.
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

		String result = null;

		// Order is relational, predefined, multidimensional, plain data item, then grouped item. A
		// grouped item's label is used only when no data item resolves for the same identifier.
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

		// Only a RomDataItem, reached directly or as a base, yields an aggregation. Every other
		// kind gives null.
		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);

		if (romRelationalDataItem != null) {
			return getAggregationForDataItem(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler,
					socketTimeout);
		}

		RomMultidimensionalDataItem romMultidimensionalDataItem = getRomMultidimensionalDataItem(dataItemIdentifier,
				romDataDefinition);

		if (romMultidimensionalDataItem != null) {
			RomBusinessItem baseObject = romMultidimensionalDataItem.getBaseObject();

			// A multidimensional item whose base is not a RomDataItem does not return here. It
			// falls through to the plain data item lookup below.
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

		// True for either predefined kind, since getRomPredefinedDataItem's result is only tested
		// for null.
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

		// Unlike the label and aggregation lookups, a relational item whose base is not calculated
		// still falls through to the direct lookup below.
		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);

		if (romRelationalDataItem != null) {
			Object baseObject = romRelationalDataItem.getBaseObject();

			if (baseObject instanceof RomCalculatedItem) {
				return true;
			}
		}

		RomAbstractDataItem romDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);

		// Widening to Object lets the instanceof test compile whatever the static relation between
		// RomAbstractDataItem and RomCalculatedItem.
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

		// Same two-step test as isCalculatedDataItem, but for RomAggregateCalculatedItem. A
		// relational item with a non-matching base still falls through to the direct lookup.
		RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(dataItemIdentifier, romDataDefinition);

		if (romRelationalDataItem != null) {
			Object baseObject = romRelationalDataItem.getBaseObject();

			if (baseObject instanceof RomAggregateCalculatedItem) {
				return true;
			}
		}

		RomAbstractDataItem romDataItem = getRomDataItem(dataItemIdentifier, romDataDefinition);

		// Widening to Object lets the instanceof test compile whatever the static relation between
		// the two types.
		if ((Object) romDataItem instanceof RomAggregateCalculatedItem) {
			return true;
		}

		return false;
	}


}
