/*
 * Gives the display name of a scenario status, taken from Messages, for each of the eight status
 * predicates it checks.
 */
package com.ralnoro.analytics.mo.ui.labels;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ScenarioStatus;

/**
 * This class holds the status name mapping.
 */
public class ScenarioStatusNames {
	public static final String PROMOTED = Messages.ScenarioStatusNames_PROMOTED_txt;
	public static final String CANCELED = Messages.ScenarioStatusNames_CANCELED_txt;
	public static final String IMPORTED = Messages.ScenarioStatusNames_IMPORTED_txt;
	public static final String INFEASIBLE = Messages.ScenarioStatusNames_INFEASIBLE_txt;
	public static final String FAILED = Messages.ScenarioStatusNames_FAILED_txt;
	public static final String OPTIMIZED = Messages.ScenarioStatusNames_OPTIMIZED_txt;
	public static final String SUBMITTED = Messages.ScenarioStatusNames_SUBMITTED_txt;
	public static final String UNOPTIMIZED = Messages.ScenarioStatusNames_UNOPTIMIZED_txt;
	
	/**
	 * Checks the status predicates in a fixed order, unoptimized first and promoted last, and
	 * returns the label of the first one that holds; if several hold, the earlier one wins. A
	 * status matching none yields an empty string, and a null status throws NullPointerException.
	 */
	public static String getName(ScenarioStatus scenarioStatus) {
		String statusName = "";
		
		if (scenarioStatus.isUnoptimized()) {
			statusName = UNOPTIMIZED;
		} else if (scenarioStatus.isSubmitted()) {
			statusName = SUBMITTED;
		} else if (scenarioStatus.isOptimized()) {
			statusName = OPTIMIZED;
		} else if (scenarioStatus.isFailed()) {
			statusName = FAILED;
		} else if (scenarioStatus.isInfeasible()) {
			statusName = INFEASIBLE;
		} else if (scenarioStatus.isImported()) {
			statusName = IMPORTED;
		} else if (scenarioStatus.isCanceled()) {
			statusName = CANCELED;
		} else if (scenarioStatus.isPromoted()) {
			statusName = PROMOTED;
		}
		
		return statusName;
	}
}
