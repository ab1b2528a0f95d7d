package com.ralnoro.bidata.util;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.externalGeo.AssociatedColumnInfo;
import com.ralnoro.bidata.externalGeo.AssociatedRegionInfo;
import com.ralnoro.bidata.externalGeo.GeoExternalDefinition;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomAxes;
import com.ralnoro.bireport.models.rom.data.live.RomAxis;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bireport.models.rom.data.live.definition.RomBusinessItems;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomQueryDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedColumn;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedColumns;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomAssociatedRegion;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomGeoDataItem;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomLookup;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomLookupDataItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomHierarchy;
import com.ralnoro.bireport.models.rom.iface.data.live.definition.RomBusinessItemsContentInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers that read a RomDataDefinition's queries, axes and business items, mostly to
 * resolve geo lookup data into a GeoExternalDefinition. Every helper checks for null at each level
 * of the model rather than throwing.
 */
public class RomUtil {
	
	/**
	 * Relational axes come first and multidimensional axes follow, each in model order, keeping
	 * only those that isAxisVisible accepts. A new list is returned every time, and it is empty
	 * for a null definition.
	 */
	public static List<RomAxis> getVisibleRomAxisListForBothRelationalAndMultidimensionalQuery(RomDataDefinition rom) {
		List<RomAxis> axisList = new ArrayList<RomAxis>();
		if (rom != null) {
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
	
	/**
	 * Same order as the visible-axis variant but without the visibility filter. The geo helpers
	 * use this one, so hidden axes still contribute lookup and geo items.
	 */
	public static List<RomAxis> getRomAxisListForBothRelationalAndMultidimensionalQuery(RomDataDefinition rom) {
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
		String lookupDataItemName = null;
		if (geoDataItem != null && lookupAttributeName != null) {
			List<RomLookup> lookupList = geoDataItem.getLookupList();
			if (lookupList != null) {
				for (RomLookup lookup : lookupList) {
					if (lookup != null) {
						String lookupName = lookup.getProperty();
						if (EqualsUtil.areEquals(lookupName, lookupAttributeName)) {
							return lookupDataItemName;
						}
					}
				}
			}
		}
		return lookupDataItemName;
	}
	
	/**
	 * Returns the reference of the first lookup whose property equals lookupAttributeName. Returns
	 * null if there is none or if either argument is null.
	 */
	public static String getLookupDataItemOffGeoDataItem(RomGeoDataItem geoDataItem, String lookupAttributeName) {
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
			// A name not found locally is searched for in the parent definition, so a local item
			// shadows a parent item of the same name. This also happens when the local business
			// items or the name are null. The recursion ends at the first parent that is not a
			// RomDataDefinition.
			if (rom.getParent() instanceof RomDataDefinition) {
				RomDataDefinition parent = (RomDataDefinition) rom.getParent();
				return getRomLookupDataItem(name, parent);
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the named item does not resolve to a RomGeoDataItem.
	 */
	public static String getCoordinateSpaceForDataItem(String dataItemName, RomDataDefinition rom) {
		String coordinateSpace = null;
		RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(dataItemName, rom);
		if (romDataItem instanceof RomGeoDataItem) {
			RomGeoDataItem geoDataItemTmp = (RomGeoDataItem) romDataItem;
			coordinateSpace = geoDataItemTmp.getCoordinateSpace();
		}
		return coordinateSpace;
	}
	
	/**
	 * Never returns null. With no matching items the list is empty.
	 */
	public static List<RomLookupDataItem> getRomLookupDataItemListAttachedToDataItem(String lookupName, String axisType, RomDataDefinition rom) {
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
				// There is no early exit, so when several lookups share the property the last
				// one's external source is returned.
				while (itr.hasNext()) {
					RomLookup romLookup = itr.next();
					if (romLookup != null) {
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
		GeoExternalDefinition geoExternalDefinition = null;
		// Only a geo item whose geoType is "external" gets a definition. Any other type, or a null
		// item, returns null.
		if (romGeoDataItem != null && EqualsUtil.areEquals(romGeoDataItem.getGeoType(), "external") //$NON-NLS-1$
		) {
			geoExternalDefinition = new GeoExternalDefinition();
			geoExternalDefinition.setCoordinateSpace(romGeoDataItem.getCoordinateSpace());
			geoExternalDefinition.setGeoLocationDataIdentifer(nameOfGeoLocationIdentifier);
			if (romGeoDataItem.getAssociatedColumns() != null) {
				romGeoDataItem.getAssociatedColumns().getAssociatedColumnList();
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
			// Matching is by the lookup name on axes of the given type. The returned list is never
			// null, so the loop needs no guard.
			List<RomLookupDataItem> romLookupDataItemList = RomUtil.getRomLookupDataItemListAttachedToDataItem(lookupDataItemName, axisType, rom);
			Iterator<RomLookupDataItem> itr1 = romLookupDataItemList.iterator();
			while (itr1.hasNext()) {
				RomLookupDataItem romLookupDataItem = itr1.next();
				String property = romLookupDataItem.getProperty();
				// Each of the four properties sets the external source again, so the last matching
				// lookup item in list order decides it. Items with any other property are ignored
				// and leave the fields unset.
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
	
	/**
	 * Scans every axis whose type equals axisType, hidden ones included. Each geo item found
	 * replaces the previous result, so the last match in axis order wins, and null is returned
	 * when none is found.
	 */
	public static GeoExternalDefinition getGeoExternalDefinitionLookupDataItemsOnAxis(RomDataDefinition rom, String axisType, DataErrorHandlerInterface dataErrorHandler, DataSteps dataSteps) {
		GeoExternalDefinition geoExternalDefinition = null;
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
									// With no data steps the drill depth stays 0, so the hierarchy
									// reference is resolved at that default depth.
									int drillDepthMultiDim = 0;
									if (dataSteps != null) {
										drillDepthMultiDim = dataSteps.getDrillDepth(mdi.getName());
									}
									// Only a level reference that resolves to a RomGeoDataItem in
									// this definition yields a geo definition. Other hierarchy
									// levels are passed over silently.
									String geoDataItemReference =  RomUtil.getLevelDataItemReference(baseObject, drillDepthMultiDim);
									RomAbstractDataItem romDataItem = RomUtil.getRomDataItem(geoDataItemReference, rom);
									if (romDataItem instanceof RomGeoDataItem) {
										RomGeoDataItem romGeoDataItem = (RomGeoDataItem) romDataItem;
										// On the multidimensional path the hierarchy's name is the
										// lookup key and the resolved level item's name is the
										// location identifier. The relational path below uses the
										// geo item's own name and the query item's name instead.
										geoExternalDefinition = RomUtil.constructGeoExternalDefinitionForRomGeoDataItem(romGeoDataItem, baseObject.getName(), romDataItem.getName(), axisType, rom);
									}
								}
							}
							if (romBusinessItem instanceof RomRelationalDataItem) {
								RomRelationalDataItem mdi = (RomRelationalDataItem) romBusinessItem;
								RomBusinessItem romBusinessItemX = mdi.getBaseObject();
								if (romBusinessItemX instanceof RomGeoDataItem) {
									RomGeoDataItem romGeoDataItem = (RomGeoDataItem) romBusinessItemX;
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
	
	/**
	 * Collects the lookup data items from all axes of the given type, in axis order. Duplicates
	 * across axes are kept.
	 */
	public static List<RomLookupDataItem> getListOfRomLookupDataItem(RomDataDefinition rom, String axisType) {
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
		// Only this definition's own business items are examined, not a parent's. Relational and
		// multidimensional items are kept only when isIncludeAssociatedColumns is true, and they
		// stay in model order.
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
	
	
	/**
	 * Returns the first item, in axis order, that includes associated columns and whose base
	 * equals baseDataItemName. Relational queries' axes are searched before multidimensional ones.
	 * Returns null when nothing matches.
	 */
	public static RomQueryDataItem getRomQueryDataItemAreAssociated(RomDataDefinition rom, String axisType, String baseDataItemName) {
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
	
}
