package com.ralnoro.bidata.query;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.datastep.DataStepOperation;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.datastep.OrderedListDataStepOperand;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.rank.RankHelper;
import com.ralnoro.bidata.util.CollectionUtil;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds all the structural aspects of the query.  This is what
 * the rows, the columns, the point of view, and their respective
 * link structures that occur as a result of these choices (not
 * the data itself).
 *
 */
public class QueryProperties implements QueryPropertiesInterface {
	
	private Filter _dataDetailFilter = new Filter();
	private Filter _brushDetailFilter = new Filter();
	private RomDataDefinition _romDataDefinition;
	private DataSteps _dataSteps = new DataSteps();
	private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();
	
	private List<Hierarchy> _hierarchyList = new ArrayList<Hierarchy>();
	private List<MeasureColumn> _measureList = new ArrayList<MeasureColumn>();
	
	private boolean _totalsOnBottom = true;
	private boolean _totalAreNotDuplicated = false;
	
	private RankDefinition _rankDefinition = new RankDefinition();
	    
    /**
     * Eliminates cancelled and duplicate data steps.
     * 
     */
    public void eliminateUnusedDataSteps() {
    	// Cancellations go first so that operations left next to each other after a cancelled pair
    	// is removed are collapsed by the duplicate pass.
    	_dataSteps = eliminateCancelledDataSteps(_dataSteps);
    	_dataSteps = eliminateDuplicateDataSteps(_dataSteps);
    }
    
    public DataSteps eliminateDuplicateDataSteps(DataSteps incomingDataSteps) {
    	DataSteps formingDataSteps = new DataSteps();
    	
    	if (incomingDataSteps != null) {
	    	List<DataStepOperation> dataStepOperationList = incomingDataSteps.getDataStepOperationList();
			
			if (dataStepOperationList != null) {
				for (int index = 0; index < dataStepOperationList.size(); index++) {
					DataStepOperation thisDataStepOperation = dataStepOperationList.get(index);
					
					DataStepOperation nextDataStepOperation = null;
					if ((index + 1) < dataStepOperationList.size()) {
						nextDataStepOperation = dataStepOperationList.get(index + 1);
					}
					
					// Only consecutive equal operations collapse, and the last one of a run is
					// kept: A,A,B,A becomes A,B,A. The final operation is compared with null and
					// so is always kept.
					if (!thisDataStepOperation.equals(nextDataStepOperation)) {
						formingDataSteps.addDataStep(thisDataStepOperation);
					}	
				}
			}
    	}
		return formingDataSteps;
    }
    
    public DataSteps eliminateCancelledDataSteps(DataSteps incomingDataSteps) {
    	DataSteps formingDataSteps = new DataSteps();
		
    	if (incomingDataSteps != null) {
    		List<DataStepOperation> dataStepOperationList = incomingDataSteps.getDataStepOperationList();
    		
    		if (dataStepOperationList != null) {
	    		// Cancellations are removed in repeated passes, because removing one pair can
	    		// bring a new cancelling pair together. The pass count is capped at 1000 so a list
	    		// that keeps reporting cancellations cannot loop forever.
	    		for (int emergencyBreak = 0; containsCancellation(dataStepOperationList) && (emergencyBreak < 1000); emergencyBreak++) {
	    			List<Integer> contradictionIndices = getCancelledIndexList(dataStepOperationList);
	    			// Indices are removed from highest to lowest so each removal leaves the
	    			// positions still to be removed unchanged. With indices 2 and 5, removing 5
	    			// first keeps 2 valid; removing 2 first would move the target at 5 to 4.
	    			Collections.sort(contradictionIndices);
	    			Collections.reverse(contradictionIndices);
	    					
	    			for (Integer index : contradictionIndices) {
	    				// intValue() selects remove(int), which removes by position rather than by
	    				// an Integer value.
	    				dataStepOperationList.remove(index.intValue());
	    			}
	    		}
	    		
	    		List<String> dataStepStringList = new ArrayList<String>();
	    		for (DataStepOperation dataStepOperation : dataStepOperationList) {
	    			if (dataStepOperation != null) {
	    				dataStepStringList.add(dataStepOperation.getExpressionAsString());
	    			}
	    		}
	    
	    		// The result is rebuilt from expression strings, so null operations are dropped.
	    		formingDataSteps = new DataSteps(dataStepStringList, _dataErrorHandler);
    		}
    	}
    	
		return formingDataSteps;
	}

    public void markHierarchyLevelsForDataSteps(DataSteps dataSteps) {
    	if (dataSteps != null) {
	    	List<DataStepOperation> dataStepOperationList = dataSteps.getDataStepOperationList();
			
			if (dataStepOperationList != null) {
				for (DataStepOperation dataStepOperation : dataStepOperationList) {
					addRolledUpMemberExpandColumns(dataStepOperation);
					addRolledUpTotalColumns(dataStepOperation);
					addRolledUpMemberExpandAllColumns(dataStepOperation);
					removeRelevantTimeFrameColumns(dataStepOperation);
				}		
			}    
    	}
    	// Called even when dataSteps is null.
    	addRolledUpSubtotalColumns(dataSteps);
	}	
    
    public void markHierarchyLevelsReferencedByFilters() {
    	// The detail and brush filters are combined, so references from either one mark levels.
    	Filter totalFilter = new Filter(_dataDetailFilter, _brushDetailFilter); 
    	Map<String,Integer> dataItemIdentifierMap = totalFilter.getReferencedDataItemIdentifiersWithDepth();
    	
    	for (String dataItemIdentifier : dataItemIdentifierMap.keySet()) {
    		Integer referencedDepth = dataItemIdentifierMap.get(dataItemIdentifier);
    		
    		Hierarchy hierarchy = getHierarchy(dataItemIdentifier);
    		
    		if (hierarchy != null) {
	    		// Every level from 1 down to the referenced depth is marked; depth 3 marks 1, 2
	    		// and 3, and a depth below 1 marks none.
	    		for (int markDepth = 1; markDepth <= referencedDepth; markDepth++) {
	    			hierarchy.addReferencedByConsumer(markDepth);
	    		}
    		}
    		
    		CategoryColumn categoryColumn = getCategoryColumnWithIdentifierName(dataItemIdentifier);
    		
    		if (categoryColumn != null) {
    			ColumnUsage columnUsage = categoryColumn.getColumnUsage();
    			columnUsage.setReferredTo(true);
    		}
    	}
    }
    
    public void markHierarchyAsVisible(String dataItemIdentifier) {
		Hierarchy hierarchy = getHierarchy(dataItemIdentifier);
		if (hierarchy != null) {
			hierarchy.setFullVisible();
		}
    }
    
    
    public void markHierarchyLevelsForLevelMapAndDrill(DataItemSetWithLevels dataItemSetWithLevels) {
    	if (dataItemSetWithLevels != null) {
	    	List<DataItemWithLevel> dataItemWithLevelList = dataItemSetWithLevels.getListOfDataItemsWithLevels();
	    	
	    	for (DataItemWithLevel dataItemWithLevel : dataItemWithLevelList) {
	    		if (dataItemWithLevel != null) {			
					Hierarchy hierarchy = getHierarchy(dataItemWithLevel.getDataItemIdentifier());
					if (hierarchy != null) {
						List<String> drillList = getStringDrillDefinitionForDataItem(hierarchy.getName());			
						hierarchy.addDesiredDepthRangeWithDataValues(dataItemWithLevel, drillList);
					}
	    		}
	    	}
    	} 
    }
    
    public List<String> getListOfVisibleMultidimensionalDataItems() {
    	return RomUtil.getListOfVisibleMultidimensionalDataItems(_romDataDefinition);
    }
    
    public List<String> getListOfHierarchyIdentifiers() {
    	List<String> result = new ArrayList<String>();
    	
    	if (_hierarchyList != null) {
    		for (Hierarchy hierarchy : _hierarchyList) {
    			result.add(hierarchy.getName());
    		}
    	}
    	
    	return result;
    }
    
    public List<String> getListOfVisibleMultidimensionalDataItemsParticipatingInQuery() {
    	return RomUtil.getListOfVisibleMultidimensionalDataItems(_romDataDefinition);
    }

    /**
     * Depth starts at 1. An expand or expandAll at depth d shows d+1, and the deepest one wins. A
     * collapseAll is applied afterwards and overrides it; the last collapseAll in the list sets
     * the depth, even to a shallower value. Example: expand at 2 gives 3, then collapseAll at 1
     * gives 1.
     */
    public int getDeepestExpansionOfDataItem(String dataItemIdentifier) {
		int depth = 1;
		
		List<DataStepOperation> dataStepOperationList = _dataSteps.getListOfOperationsMatchingDataItemIdentifier(dataItemIdentifier);
		
		for (DataStepOperation dataStepOperation : dataStepOperationList) {
			if ((dataStepOperation != null) && 
				(dataStepOperation.usesOperator(DataStepOperators.expand) || dataStepOperation.usesOperator(DataStepOperators.expandAll))) {
				int foundDepth = dataStepOperation.getOperationDepth()+1;
				if (foundDepth > depth) {
					depth = foundDepth;
				}
			}
		}

		for (DataStepOperation dataStepOperation : dataStepOperationList) {
			if ((dataStepOperation != null) && dataStepOperation.usesOperator(DataStepOperators.collapseAll)) {
				int foundDepth = dataStepOperation.getOperationDepth();
				depth = foundDepth;
			}
		}
		
		return depth;
	}
    
    /**
     * A drill at depth d starts the hierarchy at d+1, so a drill at 2 gives 3. The result is never
     * below 1.
     */
    public int getStartingDepthOfDrillOfDataItem(String dataItemIdentifier) {
		int depth = 1;
		
		List<DataStepOperation> dataStepOperationList = _dataSteps.getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators.drill, dataItemIdentifier);
		
		for (DataStepOperation dataStepOperation : dataStepOperationList) {
			if ((dataStepOperation != null) && (dataStepOperation.usesOperator(DataStepOperators.drill))) {
				int foundDepth = dataStepOperation.getOperationDepth()+1;
				if (foundDepth > depth) {
					depth = foundDepth;					
				}
			}
		}

		return depth;
	}
    
    /**
     * Returns the ordered list of the deepest drill only. With equal depths the first drill wins,
     * because only a strictly deeper drill replaces it. The list is empty when no drill carries an
     * ordered list.
     */
    public List<String> getStringDrillDefinitionForDataItem(String dataItemIdentifier) {
		List<String> returnList = new ArrayList<String>();
		
		int depth = 1;
		
		List<DataStepOperation> dataStepOperationList = _dataSteps.getListOfOperationsMatchingOperatorAndDataItem(DataStepOperators.drill, dataItemIdentifier);
		
		for (DataStepOperation dataStepOperation : dataStepOperationList) {
			if ((dataStepOperation != null) && (dataStepOperation.usesOperator(DataStepOperators.drill))) {
				int foundDepth = dataStepOperation.getOperationDepth()+1;
				if (foundDepth > depth) {
					depth = foundDepth;
					
					List<OrderedListDataStepOperand> orderedListList = dataStepOperation.getAllOrderedLists();
					if ((orderedListList != null) && (orderedListList.size() > 0)) {
						OrderedListDataStepOperand orderedList = orderedListList.get(0);
						if (orderedList != null) {					
							returnList = orderedList.getAsStringList();							
						}
					}					
				}
			}
		}

		return returnList;
	}

    /**
     * A depth is skipped only when all of these hold: no subtotal is used, an expandAll exists at
     * this depth, no stand-alone expand remains below it, and no collapse exists at this depth.
     */
    public boolean shouldWeSkipDepthForExpandAllNoSubtotals(int depth, String dataItemIdentifier) {
    	boolean result = false;
		
    	if (!_dataSteps.isOperatorAndIdentifierUsed(DataStepOperators.subtotal, dataItemIdentifier)) {    	
			if (_dataSteps.isOperatorAndIdentifierUsedAtDepth(DataStepOperators.expandAll, dataItemIdentifier, depth)) {
				List<DataStepOperation> expandList = _dataSteps.gatherExpandsRemovingExpandsUsedInExpandAllAtOurDepthOrOneLower(dataItemIdentifier, depth-1);
				if ((expandList == null) || (expandList.size() == 0)) {
					if (!_dataSteps.isOperatorAndIdentifierUsedAtDepth(DataStepOperators.collapse, dataItemIdentifier, depth)) {
						result = true;  // Already up to level.
					}
				}						
			}
    	}

		return result;
	}
    
    public void markHierarchyLevelsForGrandTotal() {
    	for (Hierarchy hierarchy : _hierarchyList) {
    		hierarchy.markVisibleColumnsRolledUp();
    	}
    }
    
    public void markHierarchyLevelsForTotalOnAxis(String axisType) {
    	for (Hierarchy hierarchy : _hierarchyList) {
    		String identifier = hierarchy.getName();
    		
    		if (EqualsUtil.areEquals(hierarchy.getAxis(), axisType)) {
    			int startingDepth = getStartingDepthOfDrillOfDataItem(identifier);
    			hierarchy.markAsRolledUpAndRemoveDataItemWithLevel(startingDepth);
    		}
    	}
    }
    
    /**
     * Helper method to gather up all the measures on a defined axis.
     */
    public List<MeasureColumn> getMeasuresOnAxis(String axisType) {
    	List<MeasureColumn> matchingMeasureList = new ArrayList<MeasureColumn>();
    	
    	for (MeasureColumn measure : _measureList) {
    		if (EqualsUtil.areEquals(measure.getAxis(), axisType)) {
    			matchingMeasureList.add(measure);
    		}
    	}
    	
    	return matchingMeasureList;
	}
    
    /**
     * Helper method to gather up all the hierarchies on a defined axis.
     */
	public List<Hierarchy> getHierarchiesOnAxis(String axisType) {
		List<Hierarchy> matchingHierarchyList = new ArrayList<Hierarchy>();
		
		for (Hierarchy hierarchy : _hierarchyList) {
			if (EqualsUtil.areEquals(hierarchy.getAxis(), axisType)) {
				matchingHierarchyList.add(hierarchy);
			}
		}
		
		return matchingHierarchyList;
	}
	
	/**
	 * Marks the hierarchies on the given axis as absent so that they are
	 * not included in the query.
	 */
	public void removeHierarchiesOnAxis(String axisType) {
		for (Hierarchy hierarchy : _hierarchyList) {
			if (EqualsUtil.areEquals(hierarchy.getAxis(), axisType)) {
				hierarchy.markAsAbsent();
			}
		}
	}
	
	public void markHierarchyAsAbsent(String hierarchyName) {
		for (Hierarchy hierarchy : _hierarchyList) {
			if (EqualsUtil.areEquals(hierarchy.getName(), hierarchyName)) {
				hierarchy.markAsAbsent();
			}
		}
	}
 
	/**
	 * For a given column/row/both configuration, computes the necessary queries
	 * that need to be run to get all the data that is desired.  Each query
	 * carries the depth needed to support the totals and the hierarchies
	 * that are being rolled up.
	 * 
	 */
	public List<DataItemSetWithLevels> generateAggregatePermutationListForTotal(boolean rollUpColumn, boolean rollUpRow) {
		// Builds the cross product of the depth ranges of all hierarchies. The empty seed lets the
		// first hierarchy expand from one set: two hierarchies each spanning depths 1..2 give 4
		// sets.
		List<DataItemSetWithLevels> permutationList = new ArrayList<DataItemSetWithLevels>();
		permutationList.add(new DataItemSetWithLevels());  // Seed with an empty definition to expand from.
		Set<String> rolledOutIdentifiers = new HashSet<String>();  // Hierarchies that get no subtotal roll-up queries.
		
		for (Hierarchy hierarchy : _hierarchyList) {
			String identifier = hierarchy.getName();
			// The old sets are copied before clearing because each depth of this hierarchy is
			// applied to every set built so far.
			List<DataItemSetWithLevels> workingPermutationList = new ArrayList<DataItemSetWithLevels>(permutationList);
			permutationList.clear();

			/*
			 * Algorithm:
			 * 
			 * For each hierarchy does a conversion: for each definition of the query
			 * that is being massaged up to that point, create a new query set with this
			 * expansion added.
			 */
			
			int highestNumericDepth = getDeepestExpansionOfDataItem(identifier);
			int lowestNumericDepth = getStartingDepthOfDrillOfDataItem(identifier);
			
			// If the drill starts deeper than any expansion, the range collapses to that single
			// depth.
			if (lowestNumericDepth > highestNumericDepth) {
				highestNumericDepth = lowestNumericDepth;
			}
			
			/**
			 * Total State Modifications
			 */
			
			if (hierarchy.isOnPage()) {
				// Depth 0 is the rolled-up level; the 0..0 range adds exactly one set per existing
				// set.
				highestNumericDepth = 0;
				lowestNumericDepth = 0;
				rolledOutIdentifiers.add(hierarchy.getName());
			}			
			
			if (hierarchy.isRolledUpOrAbsent()) {
				highestNumericDepth = 0;
				lowestNumericDepth = 0;
				
				// Hierarchies removed for a period calculation still take part in the subtotal
				// roll-up queries below.
				if (!hierarchy.isRemovedForPeriodCalculation()) {
					rolledOutIdentifiers.add(hierarchy.getName());  // No need to add duplicate periodic queries
				}
			}
			
			if (rollUpColumn && EqualsUtil.areEquals(hierarchy.getAxis(), "column")) {
				highestNumericDepth = 0;
				lowestNumericDepth = 0;
				rolledOutIdentifiers.add(hierarchy.getName());
			}
			
			if (rollUpRow && EqualsUtil.areEquals(hierarchy.getAxis(), "row")) {
				highestNumericDepth = 0;
				lowestNumericDepth = 0;
				rolledOutIdentifiers.add(hierarchy.getName());
			}
			
			/**
			 * Integrate new permutation
			 */
			for (int depth = lowestNumericDepth; depth <= highestNumericDepth; depth++) {
				if (!shouldWeSkipDepthForExpandAllNoSubtotals(depth, identifier)) {
					for (DataItemSetWithLevels dataItemSet: workingPermutationList) {
						DataItemSetWithLevels expandedDefinition = new DataItemSetWithLevels(dataItemSet);
						expandedDefinition.setHighestNumericLevel(identifier, depth);
						// Every depth in the range keeps the drill start as its lowest level.
						expandedDefinition.setLowestNumericLevel(identifier, lowestNumericDepth);
						
						permutationList.add(expandedDefinition);
					}
				}
			}
		}
		
		for (Hierarchy hierarchy : _hierarchyList) {
			String identifier = hierarchy.getName();
			
			if (!rolledOutIdentifiers.contains(identifier)) {
				if (_dataSteps.isOperatorAndIdentifierUsed(DataStepOperators.subtotal, identifier)) {
					String ourAxis = hierarchy.getAxis();
					
					/**
					 * For a specific hierarchy, query to roll-up the other hierarchies it is
					 * on the outside of.
					 */
					List<String> otherHierarchiesToRollUp = new ArrayList<String>();
					// foundOurselves is set after the axis check, so only hierarchies after this
					// one in _hierarchyList on the same axis are rolled up. List order is
					// therefore treated as nesting order, outermost first.
					boolean foundOurselves = false;  // More than one hierarchy can have subtotals and that needs to be ok.
					
					for (Hierarchy innerHierarchy : _hierarchyList) {
						if (foundOurselves && (EqualsUtil.areEquals(innerHierarchy.getAxis(), ourAxis))) {
							otherHierarchiesToRollUp.add(innerHierarchy.getName());
						}
						
						if (EqualsUtil.areEquals(hierarchy, innerHierarchy)) {
							foundOurselves = true;
						}
					}
					
					if (otherHierarchiesToRollUp.size() > 0) {
						// The list is copied because expanded definitions are appended to
						// permutationList while iterating. addIfNotInList keeps an already present
						// definition from being added twice.
						List<DataItemSetWithLevels> workingPermutationList = new ArrayList<DataItemSetWithLevels>(permutationList);

						for (DataItemSetWithLevels dataItemSet: workingPermutationList) {
							DataItemSetWithLevels expandedDefinition = new DataItemSetWithLevels(dataItemSet);
							for (String otherHierarchyIdentifier : otherHierarchiesToRollUp) {
								expandedDefinition.setHighestNumericLevel(otherHierarchyIdentifier, 0);
								expandedDefinition.setLowestNumericLevel(otherHierarchyIdentifier, 0);
							}
							
							CollectionUtil.addIfNotInList(permutationList, expandedDefinition);
						}
					}
				}
			}
		}
			
		return permutationList;
	}
	
	public boolean rollUpForOuterHierarchySubtotal(Hierarchy hierarchy, DataSteps dataSteps) {
		boolean result = false;
		
		if (hierarchy != null) {
			String ourAxis = hierarchy.getAxis();
			
			if (ourAxis != null) {
				for (Hierarchy otherHierarchy : _hierarchyList) {
					if (otherHierarchy != null) {
						// Only hierarchies before this one in _hierarchyList count as outer.
						// Reaching itself ends the search with false, and so does a null axis.
						if (EqualsUtil.areEquals(otherHierarchy, hierarchy)) {						
							return false; // Already on the inside of any OUTER subtotals.
						}
									
						if (EqualsUtil.areEquals(otherHierarchy.getAxis(), ourAxis)) {
							if (dataSteps.isOperatorAndIdentifierUsed(DataStepOperators.subtotal, otherHierarchy.getName())) {
								return true;
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	public List<DataItemSetWithLevels> generateTotalPermutationList() {
		List<DataItemSetWithLevels> permutationList = new ArrayList<DataItemSetWithLevels>();
		
		// A grand total is built when grandTotal is used, or when both row and column totals are
		// used. Both axes are rolled up.
		if (isDataStepOperatorUsed(DataStepOperators.grandTotal) ||
				(isDataStepOperatorUsed(DataStepOperators.rowTotal) &&
				 isDataStepOperatorUsed(DataStepOperators.columnTotal))) {
			
			List<DataItemSetWithLevels> potentialPermutationList = generateAggregatePermutationListForTotal(true, true);			
			for (DataItemSetWithLevels dataItemSetWithLevels : potentialPermutationList) {
				dataItemSetWithLevels.setGrandTotal(true);
			}
			
			// addAllNotInList skips definitions already gathered by another total kind.
			CollectionUtil.addAllNotInList(permutationList, potentialPermutationList);
		}
		
		if (isDataStepOperatorUsed(DataStepOperators.rowTotal)) {
			// A row total rolls up the column-axis hierarchies; a column total rolls up the
			// row-axis ones.
			List<DataItemSetWithLevels> potentialPermutationList = generateAggregatePermutationListForTotal(true, false);		
			for (DataItemSetWithLevels dataItemSetWithLevels : potentialPermutationList) {
				dataItemSetWithLevels.setRowTotal(true);
			}
			
			CollectionUtil.addAllNotInList(permutationList, potentialPermutationList);
		}
		
		if (isDataStepOperatorUsed(DataStepOperators.columnTotal)) {
			List<DataItemSetWithLevels> potentialPermutationList = generateAggregatePermutationListForTotal(false, true);	
			for (DataItemSetWithLevels dataItemSetWithLevels : potentialPermutationList) {
				dataItemSetWithLevels.setColumnTotal(true);
			}
			
			CollectionUtil.addAllNotInList(permutationList, potentialPermutationList);
		}
		
		return permutationList;
	}
	
	public List<DataItemSetWithLevels> generateNonTotalPermutationList() {
		List<DataItemSetWithLevels> permutationList = new ArrayList<DataItemSetWithLevels>();
		
		// With onlyTotals in use, no non-total queries are produced.
		if (!isDataStepOperatorUsed(DataStepOperators.onlyTotals)) {
			permutationList = generateAggregatePermutationListForTotal(false, false);
		}
		
		return permutationList;
	}
	
	/**
	 * Produce query list which should cause all down stream calculations to be 
	 * performed and linked.
	 * 
	 */
	public List<DataItemSetWithLevels> generateAggregatePermutationList() {
		List<DataItemSetWithLevels> permutationList;
		
		// _totalsOnBottom decides whether non-total queries come before total queries. When
		// _totalAreNotDuplicated is set, total and non-total definitions already in the list are
		// not added again.
		if (_totalsOnBottom) {		
			permutationList = generateNonTotalPermutationList();
			List<DataItemSetWithLevels> potentialPermutationList = generateTotalPermutationList();
			
			if (_totalAreNotDuplicated) {
				CollectionUtil.addAllNotInList(permutationList, potentialPermutationList);
			} else {
				CollectionUtil.addAll(permutationList, potentialPermutationList);
			}
		} else {
			permutationList = generateTotalPermutationList();
			List<DataItemSetWithLevels> potentialPermutationList = generateNonTotalPermutationList();
			
			if (_totalAreNotDuplicated) {
				CollectionUtil.addAllNotInList(permutationList, potentialPermutationList);
			} else {
				CollectionUtil.addAll(permutationList, potentialPermutationList);
			}
		}		
		
		/*
		 * Update the permutation list to take into account
		 * ranking.
		 */
		List<RankForGroupBy> rankForGroupByList = _rankDefinition.getRankForGroupByList();
		
		/**
		 * Two cases to consider:
		 * 
		 * 1) Computing Other.  This requires a second query for the other row.
		 *
		 * 2) Not computing other.
		 */
		
		for (RankForGroupBy rankForGroupBy : rankForGroupByList) {
			// The list is copied because other sets are appended while iterating. Sets appended
			// for one rank are still visited by later ranks.
			List<DataItemSetWithLevels> originalPermutationList = new ArrayList<DataItemSetWithLevels>(permutationList);
			
			for (DataItemSetWithLevels dataItemSetWithLevels : originalPermutationList) {
				String levelIdentifier = rankForGroupBy.getLevelIdentifier();

				boolean rankLevelItemIsVisible = doesDataItemWithLevelVisiblyContainIdentifierDirectlyOrIndirectly(dataItemSetWithLevels, levelIdentifier);
				
				if (rankLevelItemIsVisible) {
					if (rankForGroupBy.computeOther() && rankForGroupBy.hasFunctioningRankFilter()) {
						// The copy is taken before the rank filter is added below, so the other
						// set carries only the all-other filter.
						DataItemSetWithLevels allOtherDataItemSetWithLevels = new DataItemSetWithLevels(dataItemSetWithLevels);
						Filter allOtherFilter = rankForGroupBy.getAllOtherFilter();
						allOtherDataItemSetWithLevels.addFilter(allOtherFilter);
						
						DataItemWithLevel dataItemWithLevel = getDataItemWithLevelCorrespondingToIdentifier(allOtherDataItemSetWithLevels, levelIdentifier);
						
						if (dataItemWithLevel != null) {
							// Level 0 rolls the rank level up, so every member outside the rank
							// filter falls into one other row. Without a matching data item the
							// other set is discarded.
							dataItemWithLevel.setHighestNumericLevel(0);
							dataItemWithLevel.setLowestNumericLevel(0);
							permutationList.add(allOtherDataItemSetWithLevels);
							
							// Marks the rolled-up row as being the other.
							List<String> identifierAndLinkedColumnList = RankHelper.getListIncludingColumnIdentifierAndLinkedColumsIdentifiers(levelIdentifier, this);
							allOtherDataItemSetWithLevels.addRowMetadataMarker(RowMetadata.getInstanceForOther(identifierAndLinkedColumnList, allOtherFilter));
						}
					}
					
					Filter filter = rankForGroupBy.getFilter();
		
					dataItemSetWithLevels.addFilter(filter);
					
				} else {
					/*
					 * If the rank level is not visible, the rank filter is still applied,
					 * but the other cannot be computed.
					 */
					if (!rankForGroupBy.computeOther()) {
						Filter filter = rankForGroupBy.getFilter();
						dataItemSetWithLevels.addFilter(filter);						
					}
				}
			}
		}
		
		return permutationList;
	}
	
}
