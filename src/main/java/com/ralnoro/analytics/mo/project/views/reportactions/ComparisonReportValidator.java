package com.ralnoro.analytics.mo.project.views.reportactions;

import com.ralnoro.analytics.mo.model.scenario.Scenario;

import java.util.List;

/**
 * Class used to validate the current scenario selection for each 
 * scenario action.
 *
 */
public class ComparisonReportValidator {
	
	/**
	 *  Validate the selection list using the following rules:
	 * - Non-optimized scenarios (that are neither optimized, promoted nor imported) will not 
	 *   be included in the comparison report, if one or more non-optimized scenarios
	 *   are included in the selection list, the selection will be invalid
	 *  - If imported scenarios are selected, exactly one optimized scenario must be selected
	 *    as the base scenario
	 *  - Without imported scenarios, at least two optimized scenarios must be selected
	 *  - Imported scenarios must use the same input data as the non-imported scenarios
	 <p>
	 * If a non-scenario item is included in the selection list, the selection is invalid.
	 * </p>
	 * @param selectionList
	 * @return
	 */
	public static boolean isValidSelection(List selectionList) {
		boolean valid = true;				
		int numberImported = 0;
		int numberOptimized = 0;
		int numberNonOptimized = 0;
		
		// loop through each item in the collection
		for (int i = 0; i < selectionList.size(); i++) {			
			// check if our selection is a scenario
			if (selectionList.get(i) instanceof Scenario) {
				Scenario scenario = (Scenario) selectionList.get(i);				
				// check if the scenario is neither optimized nor promoted
				if (!scenario.getStatus().isOptimized() && !scenario.getStatus().isPromoted()) {
					// check if the scenario is imported
					if (scenario.getStatus().isImported()) {
						numberImported++;		
					}
					else {
						numberNonOptimized++;
					}					
				}
				else {
					numberOptimized++;
				}
			}
			else {
				// found a non-scenario selection
				valid = false;
				break;
			}
		}			
		
		if (numberNonOptimized > 0) {
			// this condition violates rule number 1
			valid = false;
		}
		else if (numberImported >= 1 && numberOptimized != 1 ) {
			// this condition violates rule number 2
			valid = false;
		}
		else if (numberOptimized <= 1 && numberImported == 0) {
			// fewer than two optimized scenarios selected, this is not a valid selection
			valid = false;
		}
		
		if (valid) {
			if (numberImported > 0) {
				valid = isImportedScenariosUsingSameInputData(selectionList);
			}
		}
		
		return valid;
	}	
	
	/**
	 * Validate the imported data. Every imported scenario in the selection list must use
	 * the same input data as each non-imported scenario in the selection list.
	 * @param selectionList
	 */
	private static boolean isImportedScenariosUsingSameInputData(List selectionList) {
		boolean valid = true;
		
		// loop through each item in the collection
		for (int i = 0; i < selectionList.size(); i++) {			
			Scenario scenario = (Scenario) selectionList.get(i);				
			// check if the scenario is imported
			if (scenario.getStatus().isImported()) {
				
				// now check if there is any other selected scenario which does not use same data set
				for (int j = 0; j < selectionList.size(); j++) {
					Scenario temp = (Scenario) selectionList.get(j);
										
					if (!temp.getStatus().isImported()) {
						// if the optimized scenario and imported scenario do not use the same data set
						if (scenario.getInputDataId() != temp.getInputDataId()) {
							valid = false;
							break;
						}
					}
				}
				
				if (!valid) {
					break;
				}
			}
		}		
		
		return valid;
	}
}
