package com.ralnoro.bidata.util;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.IdentifierTriple;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.util.Rom.RomUtilDataDefinition;
import com.ralnoro.bireport.models.ReportElement;
import com.ralnoro.bireport.models.ReportElementInterface;
import com.ralnoro.bireport.models.SASReport;
import com.ralnoro.bireport.models.data.live.DataDefinition;
import com.ralnoro.bireport.models.data.live.definition.ParentDataDefinition;
import com.ralnoro.bireport.models.names.BeanElementDictionary;
import com.ralnoro.bireport.models.rom.RomReportElement;
import com.ralnoro.bireport.models.rom.RomSASReport;
import com.ralnoro.bireport.models.rom.RomVisualElement;
import com.ralnoro.bireport.models.rom.data.live.RomAxis;
import com.ralnoro.bireport.models.rom.data.live.RomBusinessItem;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinitions;
import com.ralnoro.bireport.models.rom.data.live.definition.RomMultidimensionalDataItem;
import com.ralnoro.bireport.models.rom.data.live.definition.RomParentDataDefinition;
import com.ralnoro.bireport.models.rom.data.live.definition.RomRelationalDataItem;
import com.ralnoro.bireport.models.rom.data.live.source.RomHierarchy;
import com.ralnoro.bireport.models.rom.data.live.source.RomLevel;
import com.ralnoro.bireport.models.rom.iface.RomReportElementInterface;
import com.ralnoro.bireport.models.rom.interaction.RomInteraction;
import com.ralnoro.bireport.models.rom.interaction.RomInteractionElementReference;
import com.ralnoro.bireport.models.rom.interaction.RomInteractions;
import com.ralnoro.bireport.models.rom.prompts.RomPromptDefinition;
import com.ralnoro.bireport.models.rom.prompts.visual.RomPrompt;

import java.util.ArrayList;
import java.util.List;

public class RomUtil {
	/**
	 * Defaults to 1 for a missing item, a non-hierarchy base or a hierarchy without a level list.
	 * A hierarchy with an empty level list gives 0.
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
	 * Depth is the number of drill members. It is 0 for a null item or a null member list.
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
	 * Only the parent and grandparent are checked. A report nested any deeper yields null.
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
	 * A parent data definition is walked up recursively. Otherwise only the parent and grandparent
	 * are tried.
	 */
	public static SASReport getSASReport(DataDefinition dataDefinition) {
		SASReport result = null;
		if(dataDefinition!=null) {
			ReportElement parent = dataDefinition.getParent();
			if(parent instanceof SASReport) {
				return (SASReport)parent;
			}else if (parent instanceof ParentDataDefinition){
				return getSASReport((ParentDataDefinition)parent);
			} else {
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
		
		// The definition must be non-null because its name is read before any check. Matching is
		// by name, not identity, so a separately built copy with the same name still matches.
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
								
								// References without a direct data object fall back to the data
								// definition of their visual element.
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
	
	public static RomDataDefinition getRomDataDefinitionForVisualElement(RomVisualElement visualElement) {
		RomDataDefinition romDataDefinition = null;
		if(visualElement!=null) {
			// Prompts hold their data definition through the prompt definition. Every other visual
			// element exposes it directly.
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

	/**
	 * Returns an empty list, never null. Only references whose purpose is "target" qualify, so
	 * source references to this definition are ignored.
	 */
	public static List<RomInteraction> getInteractionsOfTypeTargetingDataDefinition(RomDataDefinition romDataDefinition, RomSASReport SASReport, String interactionType) {
		List<RomInteraction> targetIteractionList = new ArrayList<RomInteraction>();
		String ourTargetName = romDataDefinition.getName();
		if(ourTargetName!=null && SASReport!=null) {
			RomInteractions interactions = SASReport.getInteractions();
			if(interactions!=null) {
				List<RomInteraction> interactionList = interactions.getInteractionList();
				if(interactionList!=null) {
					for(RomInteraction interaction:interactionList) {
						// Interactions of other types, and null interactions, are skipped before
						// their references are read.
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
										// An interaction is added once per matching target
										// reference. If it has two such references, it appears
										// twice in the result.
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
	 * The non-short-circuit |= runs all four checks even after one is already true.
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
	 * Interactions are found on the first definition, while visibility is read from the second.
	 * The method returns true as soon as one required item is not visible there.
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
	
	public static boolean isThisDataDefinitionTheTargetOfAnInteraction(RomDataDefinition romDataDefinition, RomSASReport SASReport) {
		return isThisDataDefinitionTheTargetOfAFilter(romDataDefinition, SASReport) || isThisDataDefinitionTheTargetOfABrush(romDataDefinition, SASReport);
	}
	
	public static boolean hasVisibleLookupDataItems(RomDataDefinition romDataDefinition, DataSteps dataSteps, DataErrorHandlerInterface dataErrorHandler) {
		boolean result = false;
		// Both the column and row axes are always queried, even when the column axis already has
		// lookup items.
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
	 * Visible items that are not post-aggregate calculations are ignored. The result is true when
	 * there are no visible items at all. Every post-aggregate item must match both the calculation
	 * type and the total type, or the answer is false.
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
	
	public static boolean doesDataDefinitionHaveVisibleBinnedTimeSeriesBinThatChangesOnInteractions (RomDataDefinition romDataDefinition) {
		// The returned list is iterated without a null check, so the lookup must return a list.
		List<RomDataDefinition> romDataDefinitionList = RomUtilDataDefinition.findDataDefinitionsWithQueries(romDataDefinition, true);
		for(RomDataDefinition foundRomDataDefinition: romDataDefinitionList) {
			if(foundRomDataDefinition!=null) {
				List<RomRelationalDataItem> romRelationalDataItemList = RomUtil.getVisibleRelationalDataItemList(foundRomDataDefinition);
				if(romRelationalDataItemList!=null) {
					for(RomRelationalDataItem romRelationalDataItem: romRelationalDataItemList) {
						String binOption = romRelationalDataItem.getBinOption();
						
						// Only these two bin options count. Any other value, including null, does
						// not.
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
							// The aggregation is read against the definition that was passed in,
							// with the item name taken from the found definition.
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
	 * Page-axis items are left out. Business items that do not resolve to a relational data item
	 * are dropped, so the result is never null but may be empty.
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

	public static boolean isThisDataDefinitionTheTargetOfAFilter(RomDataDefinition romDataDefinition, RomSASReport SASReport) {
		boolean result = false;
		// True when at least one non-null filter interaction targets this definition.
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
	
	public static boolean isThisDataDefinitionTheTargetOfABrush(RomDataDefinition romDataDefinition, RomSASReport SASReport) {
		boolean result = false;
		// True when at least one non-null brush interaction targets this definition.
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
	 * Always returns a new report. It stays unfilled when no report can be reached, and the error
	 * is recorded only if a handler was given.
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
	
	public static RomDataDefinition constructRomDataDefinition(com.ralnoro.bireport.models.data.live.DataDefinition dataDefinition) {
		
		// Stays this fresh, empty definition when the input is null, no report is found or no name
		// matches, so callers never get null.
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
							// Later matches overwrite earlier ones, so the last definition with
							// this name wins. Within one pass, a top-level definition with the
							// name replaces a matching child found just above it.
							if(EqualsUtil.areEquals(consideredDataDefinition.getName(), dataDefinition.getName())) {
								romDataDefinition = consideredDataDefinition;
							}
						}
					}
				}
			}
		}
		// Children are pointed back at the definition being returned, so lookups that walk up from
		// a child reach this parent.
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
	 * Returns the first reference whose purpose is "source", or null when there is none.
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
	 * Returns the first reference whose purpose is "target", or null when there is none.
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
	 * Only column and row axes count as visible. Page and any other axis types are skipped. A null
	 * identifier or axis list gives false.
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
}
