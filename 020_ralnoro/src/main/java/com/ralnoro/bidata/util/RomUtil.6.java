package com.ralnoro.bidata.util;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.IdentifierTriple;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.util.Rom.RomUtilGroup;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomAxis;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomPredefinedDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomGeoDataItem;
import com.ralnoro.bireport.models.rom.data.live.geomap.RomLookupDataItem;
import com.ralnoro.bireport.models.rom.data.live.navigation.RomNavigationSteps;
import com.ralnoro.bireport.models.rom.data.live.navigation.RomStep;
import com.ralnoro.bireport.models.rom.data.live.source.RomGroupedItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomHierarchy;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that read and reset a RomDataDefinition. The list methods return an empty list
 * rather than null when the definition, axes or items are missing.
 */
public class RomUtil {

	/**
	 * For each business item on the axis whose reference names a lookup data item, finds the geo
	 * data item behind the lookup and emits a triple of lookup name, lookup identifier and geo
	 * data item name. Items whose geo data item cannot be found are dropped without an entry.
	 */
	public static List<IdentifierTriple> getListofLookupDataItemsOnAxisWithDataSourceLookups(RomDataDefinition romDataDefinition, String axisDefinition, DataErrorHandlerInterface dataErrorHandler, DataSteps dataSteps) {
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
									// With no lookup object, the lookup reference is tried first
									// as a data item and then as a hierarchy.
									if(romLookupBusinessItem == null){
										//assume external lookup table that referrers to geo data item
										romDataItem = getRomDataItem(romLookupDataItem.getLookup(), romDataDefinition);
										if(romDataItem instanceof RomGeoDataItem){
											romGeoDataItem = (RomGeoDataItem)romDataItem;
										}
										if(romDataItem == null){
											//not a data item: resolve the level of the hierarchy at the current drill depth
											RomHierarchy romHierarchy = getRomHierarchy(romLookupDataItem.getLookup(), romDataDefinition);
											String multidimensionalIdentifier = getMultidimensionalDataItemIdentifierReferringToHierarchy(romLookupDataItem.getLookup(), romDataDefinition);
											// Without data steps the depth stays 0, so the level
											// is chosen as if nothing had been drilled.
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
										// The entry is still emitted when the geo data item has no
										// item for this property, with the fixed identifier
										// "externalDataItem" in its place.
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
	
	/**
	 * Lists the names of data source items whose usage is not categorical. Grouped items are left
	 * out here, while the categorical variant always includes them.
	 */
	public static List<String> getListOfQuantitativeDataItemsOnDataSource(RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
		List<String> dataItemIdentifierList = new ArrayList<String>();
		
		if(romDataDefinition != null){
			RomDataSource romDataSource = romDataDefinition.getDataSource();
			if(romDataSource != null){
				List<RomAbstractDataItem> romDataItemList = getRomDataItemListForDataSource(romDataSource);
				if(romDataItemList != null){
					for(RomAbstractDataItem romDataItem : romDataItemList){
						// This check is false for null elements, so it only skips nulls in the
						// list.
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
	
	/**
	 * Lists the names of categorical data source items, followed by every grouped item of the data
	 * source without a usage check. This matches isCategorical, which treats grouped items as
	 * categorical.
	 */
	public static List<String> getListOfCategoricalDataItemsOnDataSource(RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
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
						// False only for null elements.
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
								// A relational data item defined inline on the axis has no
								// reference, so it is added by its own name without a usage check.
								if(reference == null && romBusinessItem instanceof RomRelationalDataItem){
									dataItemIdentifierList.add(((RomRelationalDataItem)romBusinessItem).getName());
									continue;
								}
								// Predefined items always count as quantitative here and are added
								// by name, before any reference lookup.
								if(romBusinessItem instanceof RomPredefinedDataItem) {
									dataItemIdentifierList.add(((RomPredefinedDataItem)romBusinessItem).getName());
									continue;
								}
								// The relational and multidimensional lookups both run, so a
								// reference found by both is added twice.
								RomRelationalDataItem romRelationalDataItem = getRomRelationalDataItem(reference, romDataDefinition);
								if(romRelationalDataItem != null){
									boolean isCategorical = isUsageCategorical(romRelationalDataItem, romDataDefinition, dataSource, dataErrorHandler, socketTimeout);
									if(!isCategorical){
										// The reference is added, not the resolved item's name.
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
	
	/**
	 * The first lookup that matches decides: relational, then multidimensional, then any data
	 * item. Only after those fail do hierarchies and grouped items count as categorical. An
	 * identifier that matches nothing gives false.
	 */
	public static boolean isCategorical(String dataItemIdentifier, RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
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
	
	/**
	 * Same order as isCategorical, but hierarchies are not checked, so a hierarchy identifier
	 * gives false here.
	 */
	public static boolean isUsageCategorical(String dataItemIdentifier, RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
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
	
	/**
	 * Unlike the quantitative variant, there is no shortcut for inline or predefined items. An
	 * item is listed only if its reference resolves to a relational or multidimensional data item.
	 */
	public static List<String> getListOfVisibleCategoricalDataItemsOnAxis(RomDataDefinition romDataDefinition, String axisDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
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
	
	/**
	 * Column items come before row items. Duplicates across the two axes are kept.
	 */
	public static List<String> getListOfVisibleCategoricalDataItems(RomDataDefinition romDataDefinition, DataSourceInterface dataSource, DataErrorHandlerInterface dataErrorHandler, int socketTimeout){
		List<String> dataItemIdentifierList = new ArrayList<String>();
		
		dataItemIdentifierList = RomUtil.getListOfVisibleCategoricalDataItemsOnAxis(romDataDefinition, "column", dataSource, dataErrorHandler, socketTimeout);
		List<String> rowList = RomUtil.getListOfVisibleCategoricalDataItemsOnAxis(romDataDefinition, "row", dataSource, dataErrorHandler, socketTimeout);
		dataItemIdentifierList.addAll(rowList);
			
		return dataItemIdentifierList;	
	}
	
	/**
	 * Reads only the visible axes; getListOfDataItemIdentifiers reads all of them. Each item's
	 * reference is collected, and items without one are skipped.
	 */
	public static List<String> getListOfVisibleDataItemIdentifiers(RomDataDefinition romDataDefinition){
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
	
	/**
	 * Same as getListOfVisibleDataItemIdentifiers but over every axis, visible or not.
	 */
	public static List<String> getListOfDataItemIdentifiers(RomDataDefinition romDataDefinition){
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
	 * Appends step expressions in step order and skips null steps and null or empty expressions.
	 * Both the steps object and its list may be null.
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
	 * Turns off every total and subtotal flag on multidimensional queries. Relational queries only
	 * have column totals to clear.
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
	 * Each query gets a new empty navigation steps object rather than null.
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
	 * Expressions from all multidimensional queries come first, then those from relational
	 * queries, each in list order.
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
	 * True if any multidimensional query has column totals on. Relational queries are not
	 * consulted, even though clearTotalsAndSubtotals resets their column totals.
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
}
