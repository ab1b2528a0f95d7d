package com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.drillinfo;

import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionVariable;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInfoVariable;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DrillInfoUtil {
	
	private DrillInfoUtil() { }
	
	
	
	/**
	 * Moves mergeFrom's DrillInformation objects into mergeTo and renumbers them in place. The
	 * analysis type chain becomes mergeTo's followed by mergeFrom's.
	 */
	public static void mergeDrillInformation(SubsettingDataFilter mergeTo, SubsettingDataFilter mergeFrom) {
		List mergeToDrillInfo = mergeTo.getDrillInformation();
		int lastDrillLevel = mergeTo.getLastDrillLevel();
		int newDrillLevel = lastDrillLevel;
		// first merge drill info of SDF "mergeFrom" into "mergeTo"
		for (Iterator mergeFromDrillInfoItr = mergeFrom.getDrillInformation().iterator(); mergeFromDrillInfoItr.hasNext(); ) {
        	DrillInformation drillInfo = (DrillInformation)mergeFromDrillInfoItr.next();
        	// Numbering continues from mergeTo's last level and steps up on each level change.
        	// Example: with last level 2, incoming levels 1,1,2 become 3,3,4. An incoming first
        	// level equal to the last level joins that level.
        	if (lastDrillLevel != drillInfo.getDrillLevel()) newDrillLevel++;
        	lastDrillLevel = drillInfo.getDrillLevel();
        	drillInfo.setDrillLevel(newDrillLevel);
        	mergeToDrillInfo.add(drillInfo);
        }
		
		Set mergeToDataSources = mergeFrom.getDataSources();
		mergeToDataSources.addAll(mergeTo.getDataSources());
		mergeTo.setDataSources(mergeToDataSources);
		
		Set mergeToDataTypes = mergeFrom.getDataTypes();
		mergeToDataTypes.addAll(mergeTo.getDataTypes());
		mergeTo.setDataTypes(mergeToDataTypes);
		
		List mergeToAnalTypeChain = mergeTo.getAnalysisTypeChain();
		mergeToAnalTypeChain.addAll(mergeFrom.getAnalysisTypeChain());
		mergeTo.setAnalysisTypeChain(mergeToAnalTypeChain);
		
		return;
	}
	
	
	
	// Assumes drill info is sorted in ascending order by the drill level.
	// The leading drill levels that come before the first level containing a calculated variable are removed
	// from drillInformation and returned. The remaining levels stay in drillInformation and are renumbered
	// starting at the first drill level. If levels were removed, items are removed from the TOP of the analysis
	// type chain so that it is no longer than the number of remaining levels; if no levels remain, the analysis
	// type chain is cleared.
	public static List removeFirstNDrillLevelsNotContainingCalculatedVariables(List drillInformation, List analysisTypeChain) {
		ArrayList drillInfoForThisLevel = new ArrayList();
		ArrayList drillInfoForFirstNLevelsWithoutCalculatedVariables = new ArrayList();
		ArrayList drillInfoForRemainingLevels = new ArrayList();
		
		int firstDrillLevel = -1;
		int lastDrillLevel = -1;
		boolean foundCalculatedVar = false;

		for (Iterator drillInfoItr = drillInformation.iterator(); drillInfoItr.hasNext(); ) {
			DrillInformation drillInfo = (DrillInformation)drillInfoItr.next();
			
			if (firstDrillLevel == -1) firstDrillLevel = drillInfo.getDrillLevel();
			
			// Items are grouped by level, and each whole level is assigned when the next level
			// begins. The level holding the first calculated variable therefore stays in the
			// remaining levels.
			if (lastDrillLevel != -1 && drillInfo.getDrillLevel() != lastDrillLevel) {
				if (!foundCalculatedVar) {
					drillInfoForFirstNLevelsWithoutCalculatedVariables.addAll(drillInfoForThisLevel);
				}
				else {
					drillInfoForRemainingLevels.addAll(drillInfoForThisLevel);
				}
				drillInfoForThisLevel.clear();
			}
			if (!foundCalculatedVar) foundCalculatedVar = drillInfo.containsAtLeastOneCalculatedVariable();
			drillInfoForThisLevel.add(drillInfo);
        	lastDrillLevel = drillInfo.getDrillLevel();
        }
		// clean up last level
		if (!foundCalculatedVar) {
			drillInfoForFirstNLevelsWithoutCalculatedVariables.addAll(drillInfoForThisLevel);
		}
		else {
			drillInfoForRemainingLevels.addAll(drillInfoForThisLevel);
		}
		
		
		drillInformation.clear();
		drillInformation.addAll(drillInfoForRemainingLevels);
		
		
		// If nothing was removed, the remaining levels and the analysis type chain are left
		// untouched. Empty input returns an empty list.
		if (!drillInfoForFirstNLevelsWithoutCalculatedVariables.isEmpty()) {
			if (drillInfoForRemainingLevels.isEmpty()) {
				// no drill level in the drill chain contains a calculated variable
				analysisTypeChain.clear();
			}
			else {
				// There is drill information remaining, but we might have to cut some off from the top of the analysis type chain.
				// Before removing any analysis types, the drill levels are re-adjusted since some of what was originally
				// included in the drill chain has been removed.
				
				lastDrillLevel = -1;
				// Example: levels 1,2,3 with a calculated variable first at level 2. Level 1 is
				// returned, levels 2 and 3 become 1 and 2, and a 3-entry chain loses its first
				// entry.
				int newDrillLevel = firstDrillLevel;
				int nDrillLevels = 1;
				
				for (Iterator drillInfoItr = drillInfoForRemainingLevels.iterator(); drillInfoItr.hasNext(); ) {
					DrillInformation drillInfo = (DrillInformation)drillInfoItr.next();

					if (lastDrillLevel != -1 && lastDrillLevel != drillInfo.getDrillLevel()) {
						newDrillLevel++;
						nDrillLevels++;
					}
					lastDrillLevel = drillInfo.getDrillLevel();
					drillInfo.setDrillLevel(newDrillLevel);
				}
				
				int nAnalTypes = analysisTypeChain.size();
				if (nAnalTypes > nDrillLevels) {
					int nToBeRemoved = nAnalTypes - nDrillLevels;
					for (int i= 0; i < nToBeRemoved; i++) analysisTypeChain.remove(0);
				}
			}
		}
		
		return drillInfoForFirstNLevelsWithoutCalculatedVariables;
	}
	
	
	
	
	/**
	 * Updates every attribute backed by a variable of the selection's data type. Returns, in order
	 * and without duplicates, those that matched no attribute. Variables of other data types are
	 * neither merged nor returned.
	 */
	public static Collection mergeDrillInfoVariablesIntoDataSelection(
		Collection drillInfoVariables, DataSelection dataSelection) {
		
		LinkedHashSet unmergedFromSameDataType = new LinkedHashSet();
		
		DataType dsDataType = dataSelection.getDataType();
		
		for (Iterator drillInfoVarItr = drillInfoVariables.iterator(); drillInfoVarItr.hasNext(); ) {
			DrillInfoVariable var = (DrillInfoVariable)drillInfoVarItr.next();
			
			if (dsDataType.equals(var.getDataTypeRecord().getDataType())) {
				boolean merged = false;
				
				List attributesBackedByVariable = dataSelection.getAttributesBackedByVariable(var.getId(), false);
				
				for (Iterator dsAttrItr = attributesBackedByVariable.iterator(); dsAttrItr.hasNext(); ) {
					DataSelectionAttribute dsAttr = (DataSelectionAttribute)dsAttrItr.next();
					DataSelectionVariable dsVar = dsAttr.getVariable(var.getId());
					
					if (dsVar != null) {
						dsVar.setSasLogicalOperator(var.getOp());
						dsAttr.updateVariable(dsVar);
						dsAttr.setCurrentValues(var.getValues());
						
						merged = true;
					}
				}
				if (!merged) unmergedFromSameDataType.add(var);
			}
		}
		
		return unmergedFromSameDataType;
	}
}
