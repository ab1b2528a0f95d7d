package com.ralnoro.bidata.util;

import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataIdentifier;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.packager.PackageResult;
import com.ralnoro.bidata.packager.PackageResultSetter;
import com.ralnoro.bireport.models.ReportElement;
import com.ralnoro.bireport.models.ReportElementFactory;
import com.ralnoro.bireport.models.data.live.DataDefinition;
import com.ralnoro.bireport.models.data.live.MultidimensionalQuery;
import com.ralnoro.bireport.models.data.live.RelationalQuery;
import com.ralnoro.bireport.models.data.live.definition.ParentDataDefinition;
import com.ralnoro.bireport.models.names.ReportElementDictionary;
import com.ralnoro.bireport.models.rom.RomReportElement;
import com.ralnoro.bireport.models.rom.RomSASReport;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomAbstractQuery;
import com.ralnoro.bireport.models.rom.data.live.RomAxes;
import com.ralnoro.bireport.models.rom.data.live.RomAxis;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinitions;
import com.ralnoro.bireport.models.rom.data.live.RomDataItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.bireport.models.rom.data.live.RomMultidimensionalQuery;
import com.ralnoro.bireport.models.rom.data.live.RomRelationalQuery;
import com.ralnoro.bireport.models.rom.data.live.definition.RomBusinessItems;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomQueryDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.iface.data.RomBusinessItemOrResultItemInterface;
import com.ralnoro.bireport.models.rom.iface.data.live.definition.RomBusinessItemsContentInterface;
import com.ralnoro.bireport.models.rom.interaction.RomInteractionElementReference;
import com.ralnoro.bireport.models.rom.interaction.RomObjectReference;
import com.ralnoro.bireport.models.rom.interaction.RomVariableName;
import com.ralnoro.bireport.models.xml.XML;

import java.util.ArrayList;
import java.util.List;

public class RomUtil {

	public static RomAxis getOrAttachRomAxis(String axisName, RomAbstractQuery romAbstractQuery) {
		RomAxis romAxisResult = null;
		if (romAbstractQuery != null) {
			RomAxes romAxes = romAbstractQuery.getAxes();
			if (romAxes != null) {
				List<RomAxis> romAxisList = romAxes.getAxisList();
				if (romAxisList != null) {
					boolean foundMatch = false;
					// Has no break, so if several axes share the type, the last one in the list
					// wins.
					for (RomAxis romAxis : romAxisList) {
						if (romAxis != null && EqualsUtil.areEquals(romAxis.getType(), axisName)) {
							romAxisResult = romAxis;
							foundMatch = true;
						}
					}
					// A new axis is only created when an axis list already exists; null axes or a
					// null list return null without attaching anything.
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

	public static RomAxis getOrAttachRomAxis(String axisName, RomDataDefinition romDataDefinition) {
		if (romDataDefinition != null) {
			List<RomRelationalQuery> relationalQueryList = romDataDefinition.getRelationalQueryList();
			// Only the first relational query is used. Multidimensional queries are consulted only
			// when there are no relational queries, and null is returned when there are neither.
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

	public static void addDataItemToAxis(String axisName, RomRelationalDataItem romRelationalDataItem, RomDataDefinition romDataDefinition) {
		List<RomAxis> romAxisList = getRomAxisListForBothRelationalAndMultidimensionalQuery(romDataDefinition);
		// Does not create a missing axis. It appends to every axis of that type, with no duplicate
		// check. A null item still stores the list, possibly a new empty one.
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
							boolean found = false;
							int foundIndex = 0;
							// Has no break, so when several entries share the identifier only the
							// last one is removed; one call removes at most one entry per matching
							// axis.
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

				// The relational lookup wins; the multidimensional lookup is only a fallback. If
				// neither finds the identifier, the axis may still have been created and given an
				// empty list. Duplicates are not checked.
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
		// The same item instance goes into both the business items and the column axis list.
		RomRelationalDataItem romRelationalDataItem = new RomRelationalDataItem();
		romRelationalDataItem.setBaseObject(romDataItem);
		businessItemList.add(romRelationalDataItem);
		romBusinessItems.setBusinessItemsContentList(businessItemList);

		romDataDefinition.setBusinessItems(romBusinessItems);

		RomRelationalQuery romRelationalQuery = new RomRelationalQuery();
		List<RomRelationalQuery> romRelationalQueryList = new ArrayList<RomRelationalQuery>();
		romRelationalQueryList.add(romRelationalQuery);

		// Only one relational query is created and no multidimensional query, so the single-axis
		// overloads resolve to this query.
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
		boolean result = false;
		AggregatableDetailFlag aggregatableDetailType = getTargettedMeasuresOrDistinctCountForDetail(romDataDefinition, romSASReport, dataProviderManager, dataErrorHandler, socketTimeout);
		// Only the IS_MEASURE flag matters, so a combined distinct count and measure result also
		// counts as a slider target.
		if (aggregatableDetailType != null && aggregatableDetailType.isFlag(AggregatableDetailFlag.IS_MEASURE)) {
			result = true;
		}
		return result;
	}

	public static AggregatableDetailFlag getTargettedMeasuresOrDistinctCountForDetail(RomDataDefinition romDataDefinition, RomSASReport romSASReport, DataProviderManagerInterface dataProviderManager, DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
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

		// Returns before any data provider is fetched when no filter or brush target items exist.
		if (potentialMeasures.size() == 0) {
			return AggregatableDetailFlag.INDETERMINATE;
		}

		// romDataDefinition and dataErrorHandler are dereferenced from here on. The handler check
		// also returns ERROR for a severe error already recorded before this call.
		DataSourceInterface dataSource = getAndInitializeDataProvider(dataProviderManager, romDataDefinition.getDataSource(), dataErrorHandler, socketTimeout);
		if (dataErrorHandler.severeErrorExists()) {
			return AggregatableDetailFlag.ERROR;
		}

		// Do any require measure?
		boolean isMeasure = false;
		// Stops at the first item that is not categorical, since one measure is enough.
		for (String potentialMeasure : potentialMeasures) {
			if (!isCategorical(potentialMeasure, romDataDefinition, dataSource, dataErrorHandler, socketTimeout)) {
				isMeasure = true;
				break;
			}
		}

		if (isMeasure) {
			// Does the data definition have a visible Count Distinct data item?
			if (doesDataDefinitionHaveVisibleCountDistinctDataItem(romDataDefinition, dataErrorHandler, socketTimeout)) {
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

		// Catches severe errors raised by the categorical or distinct count checks when neither
		// produced a result.
		if (dataErrorHandler.severeErrorExists()) {
			return AggregatableDetailFlag.ERROR;
		}
		return AggregatableDetailFlag.INDETERMINATE;
	}

	/**
	 * A ParentDataDefinition is judged by its child definitions; any other definition is judged
	 * alone. A pluggable child sets the model to null at once.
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
		// Children are checked in list order, so a detail query in an earlier child returns
		// "detail" before a later pluggable child is reached. For example, [aggregated child,
		// pluggable child] gives null, while [detail child, pluggable child] gives "detail".
		for(DataDefinition dataDefinition : dataDefinitionList) {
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
		// Null means no child had any query; "aggregated" means at least one query existed and
		// none was detail.
		if(toBeNull) {
			PackageResultSetter.setConsumerDataModel(pr, null);
		}
		else {
			PackageResultSetter.setConsumerDataModel(pr, "aggregated");
		}
	}

	/**
	 * Same rules as setConsumerDataModel for one definition. dataDefinition must be non-null.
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

	public static String getName(RomBusinessItemOrResultItemInterface businessItem) {
		String result = null;
		// RomQueryDataItem is tested first. Any other type, or null, yields null.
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

	public static List<String> getListOfInteractionVariables(RomInteractionElementReference interactionElementReference) {
		List<String> variableList = new ArrayList<String>();
		if (interactionElementReference != null) {
			List<RomObjectReference> businessItemList = interactionElementReference.getVariableObjectList();
			if (businessItemList != null) {
				for (RomObjectReference romObjectItem : businessItemList) {
					RomBusinessItemOrResultItemInterface businessItem = romObjectItem.getVariableObject();
					RomBusinessItemOrResultItemInterface romLevelObject = romObjectItem.getLevelObject();
					String name = getName(businessItem);
					if (name != null) {
						if (romLevelObject != null) {
							// A level reference is joined with a dot, so item "Geography" with
							// level "Country" becomes "Geography.Country".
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
								// A null purpose accepts every interaction. Duplicate variables
								// are kept, and the returned list is never null.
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

		if (romDataSource != null && dataProviderManager != null &&
				romDataSource.getInMemoryResource() != null) {
			String dataSourceName = romDataSource.getInMemoryResource().getResourceName();
			LasrDataIdentifier lasrDataIdentifier = new LasrDataIdentifier(dataSourceName);

			result = dataProviderManager.getDataSource(lasrDataIdentifier, dataErrorHandler, socketTimeout);
		}

		// A severe error is recorded whenever no data source is found, including when the manager,
		// data source or in-memory resource is null. dataErrorHandler must be non-null.
		if (result == null) {
			DataError error = new DataError(ErrorLevel.Severe, ErrorType.DataSourceNotFound, new Exception("No valid data source."));
			dataErrorHandler.addError(error);
		}
		else if( !dataErrorHandler.severeErrorExists()) {
			// Only a LASR source loads its components here, and only while no severe error is
			// recorded. The source is returned even when a severe error exists, so callers must
			// check the handler.
			if (result instanceof LasrDataSource) {
				LasrDataSource lasrDataSource = (LasrDataSource)result;
				lasrDataSource.getDataSourceComponentsWithoutDistinctCounts(dataErrorHandler, socketTimeout);
			}
		}
		return result;
	}

	public static String getRomReportElementXML(RomReportElement romReportElement) {
		// Returns an empty string rather than null when the element is null.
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
		RomDataDefinition result = null;

		if (romSASReport != null) {

			RomDataDefinitions romDataDefinitions = romSASReport.getDataDefinitions();
			if (romDataDefinitions != null) {
				List<RomDataDefinition> romDataDefinitionList = romDataDefinitions.getDataDefinitionList();
				if (romDataDefinitionList != null) {

					// Matches only on RomQueryDataItem names. Returns the first definition in list
					// order that has a match, and null when none matches.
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
	}



}
