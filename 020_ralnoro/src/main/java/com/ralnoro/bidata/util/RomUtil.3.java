package com.ralnoro.bidata.util;
import com.ralnoro.bidata.datasource.DataSourceComponentInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSourceComponent;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItemFolder;
import com.ralnoro.bireport.models.rom.data.live.RomCalculatedItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.RomFilterItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomBusinessItems;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomGroupedItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomHierarchy;
import com.ralnoro.bireport.models.rom.data.live.source.RomLevel;
import com.ralnoro.bireport.models.rom.data.live.source.RomSourcePredefinedDataItem;
import com.ralnoro.bireport.models.rom.iface.data.RomBusinessItemReferentInterface;
import com.ralnoro.bireport.models.rom.iface.data.live.RomBusinessItemFolderContentInterface;
import com.ralnoro.bireport.models.rom.iface.data.live.RomDataSourceInterface;
import com.ralnoro.bireport.models.rom.iface.data.live.definition.RomBusinessItemsContentInterface;

import java.util.ArrayList;
import java.util.List;

public class RomUtil {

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
					// The cast selects the RomDataItem overload that takes a data definition. A
					// base object of any other type leaves the result as the item's own null or
					// empty format.
					return getFormatForDataItem((RomDataItem) romBusinessItem,
							romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
				}
			}
		}
		return result;
	}

	public static String getLabelForDataItem(RomHierarchy romHierarchy,
			RomDataDefinition romDataDefinition, DataSourceInterface dataSource,
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		String result = null;
		// Check the input.
		if (romHierarchy != null && romDataDefinition != null && dataSource != null) {
			// Get the label.
			result = romHierarchy.getLabel();
			if (result == null || result.length() == 0) {
				// With no hierarchy label, the label of the data item referenced by the first
				// level is used. If that level references something other than a RomDataItem, the
				// hierarchy's own null or empty label is returned unchanged.
				List<RomLevel> romLevelList = romHierarchy.getLevelList();
				if (romLevelList != null && romLevelList.size() > 0) {
					RomLevel romLevel = romLevelList.get(0);
					if (romLevel != null) {
						RomBusinessItemReferentInterface romBusinessItem = romLevel
								.getReferenceObject();
						if (romBusinessItem instanceof RomDataItem) {
							// romDataDefinition is not passed on, so this overload does not
							// require it beyond the check above.
							return getLabelForDataItem((RomDataItem) romBusinessItem,
									dataSource, dataErrorHandler, socketTimeout);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * The item's own label wins when non-empty. Otherwise the column named by its external
	 * reference supplies it, and a missing component yields the item's null or empty label.
	 */
	public static String getLabelForDataItem(RomAbstractDataItem romDataItem,
			DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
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

	/**
	 * The item's own format wins when non-empty. Otherwise the column named by its external
	 * reference supplies it, and a missing component leaves the item's null or empty format.
	 */
	public static String getFormatForDataItem(RomAbstractDataItem romDataItem,
			DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler,
			int socketTimeout) {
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
				// Unlike the format and label lookups, a null data source is allowed here. The
				// item's own aggregation, possibly null or empty, is then returned without a
				// lookup.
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

	public static String getExternalColumnNameForDataItem(RomAbstractDataItem romDataItem) {
		String result = null;
		// A predefined item reports the external column of its base data item, resolved
		// recursively. If the base is not a RomDataItem, the predefined item's own external
		// reference is used.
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
	 * A non-empty format stored on the item counts as user chosen. The data source format is never
	 * consulted.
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
			// A component of any other kind yields null, as does a missing component.
			if (dataItem instanceof LasrDataSourceComponent) {
				result = (LasrDataSourceComponent) dataItem;
			}
		}
		return result;
	}

	/**
	 * Like the overload without a data definition, but a null definition also yields null without
	 * any lookup.
	 */
	public static String getFormatForDataItem(RomDataItem romDataItem,
			RomDataDefinition romDataDefinition, DataSourceInterface dataSource,
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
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
			// The casts go through Object because Java rejects instanceof and casts between types
			// it can prove unrelated. Calculated and grouped items are checked that way against
			// the abstract data item type.
			if ((Object) romDataItem instanceof RomCalculatedItem) {
				RomCalculatedItem romCalculatedItem = (RomCalculatedItem) (Object) romDataItem;
				result = romCalculatedItem.getDataType();
			}
			if ((Object) romDataItem instanceof RomGroupedItem) {
				RomGroupedItem romGroupedItem = (RomGroupedItem) (Object) romDataItem;
				result = romGroupedItem.getDataType();
				// Only a null grouped data type defaults to "string". An empty string falls
				// through to the data source lookup below, as does any null or empty calculated
				// type.
				if (result == null) {
					result = "string";
				}
			}
			// This is reached for every kind of item, so an item whose own type is missing takes
			// the type of the column named by its external reference.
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
		RomFilterItem result = null;
		// Check the input.
		if (name != null && romDataDefinition != null) {
			RomDataSource romDataSource = romDataDefinition.getDataSource();
			List<RomFilterItem> romFilterItemList = getRomFilterItemListForDataSource(romDataSource);
			if (romFilterItemList != null) {
				// Filter items in the data source's folder tree are searched first. A filter item
				// there shadows one with the same name among the data definition's business items.
				// Names are compared case-sensitively.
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
				// Only top-level business items of the definition are searched. Nothing here
				// descends into nested content.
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
		RomDataItem result = null;
		// Check the input.
		if (name != null && romDataDefinition != null) {
			RomDataSource romDataSource = romDataDefinition.getDataSource();
			List<RomAbstractDataItem> romDataItemList = getRomDataItemListForDataSource(romDataSource);
			if (romDataItemList != null) {
				// The first match in depth-first folder order wins. Duplicate names further down
				// are never returned.
				for (RomAbstractDataItem romDataItem : romDataItemList) {
					if (romDataItem instanceof RomAbstractDataItem && name.equals(romDataItem.getName())) {
						return romDataItem;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first hierarchy with this exact name in depth-first folder order, or null.
	 */
	public static RomHierarchy getRomHierarchy(String name,
			RomDataDefinition romDataDefinition) {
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
	 * Depth-first walk: entries of a nested folder are inserted at the folder's position, keeping
	 * document order. The folder tree must not contain itself, or the recursion never ends.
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

	/**
	 * Always returns a new list, empty when the data source is null or has no filter items.
	 */
	public static List<RomFilterItem> getRomFilterItemListForDataSource(
			RomDataSourceInterface dataSource) {
		List<RomFilterItem> romFilterItemList = new ArrayList<>();
		// Check input
		if (dataSource != null) {
			addFilterDataItemsFromFolder(romFilterItemList,
					dataSource.getBusinessItemFolder());
		}
		return romFilterItemList;
	}

	/**
	 * Same depth-first walk as for filter items, collecting every abstract data item, including
	 * calculated, grouped and predefined ones.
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
				if (businessItemFolderContent instanceof RomBusinessItemFolderContentInterface) {
					// Add the business item.
					romDataItemList.add((RomBusinessItemFolderContentInterface) businessItemFolderContent);
				}
				else if (businessItemFolderContent instanceof RomBusinessItemFolder) {
					// Recursively call this method.
					addBusinessItemsFromFolder(romDataItemList,
							(RomBusinessItemFolder) businessItemFolderContent);
				}
			}
		}
	}

	/**
	 * Always returns a new list, empty when the data source is null.
	 */
	public static List<RomAbstractDataItem> getRomDataItemListForDataSource(
			RomDataSourceInterface dataSource) {
		List<RomAbstractDataItem> romDataItemList = new ArrayList<>();
		// Check input
		if (dataSource != null) {
			addDataItemsFromFolder(romDataItemList, dataSource.getBusinessItemFolder());
		}
		return romDataItemList;
	}

	/**
	 * Always returns a new list, empty when the data source is null.
	 */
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
	 * Same depth-first walk, collecting hierarchies only. Nested folders are searched; hierarchies
	 * are not descended into.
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
	 * Same depth-first walk, collecting predefined data items only.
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

	/**
	 * Always returns a new list, empty when the data source is null.
	 */
	public static List<RomHierarchy> getRomHierarchyListForDataSource(
			RomDataSourceInterface dataSource) {
		List<RomHierarchy> romHierarchyList = new ArrayList<RomHierarchy>();
		// Check input
		if (dataSource != null) {
			addHierarchiesFromFolder(romHierarchyList, dataSource.getBusinessItemFolder());
		}
		return romHierarchyList;
	}

	/**
	 * Always returns a new list, empty when the data source is null.
	 */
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
	 * Returns null when no relational data item matches or when its base object is not a
	 * RomDataItem.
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
}
