/*
 * Checks a batch of requested type changes on a scenario's calculated measures against every place
 * those measures are already referenced. The public entry point resolves names to measures and
 * type codes to types position by position, then picks a rule for each pair from the measure's
 * current type and the target type. Each rule asks read-only scans whether the measure appears in
 * the filter rules of suppression rules, constraints, min/max contact policies or blocking contact
 * policies, or as an operand of a customer- or household-scope constraint computation. Every scan
 * stops at the first hit, and all matching is by measure name.
 */
package com.ralnoro.analytics.mo.scenario.measures;

import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.measure.MeasureType;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.ConstraintComputationType;
import com.ralnoro.analytics.mo.model.scenario.ConstraintScope;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;

import java.util.ArrayList;

/**
 * Decides which requested type changes on calculated measures would break filters or constraints
 * that already use those measures.
 */
public class MeasureTypeChangeValidator {

	/**
	 * Pairs the i-th requested name with the i-th type code by position; names that resolve to no
	 * calculated measure are skipped. Returns the measures whose change would be
	 * refused, in name order.
	 */
	public static ArrayList getMeasuresWithInvalidTypeChanges(Scenario scenario, ArrayList measureNames, ArrayList newMeasureTypeCodes){
		ArrayList invalidMeasures = new ArrayList();
		ArrayList currentMeasures = getCalculatedMeasures(scenario, measureNames);
        // All type codes are parsed before any measure is checked, so one bad code aborts the
        // whole call with no partial result.
        ArrayList newMeasureTypes = getMeasureTypes(newMeasureTypeCodes);
        // The loop runs over name positions, so the code list must have at least as many entries
        // as the name list or get(i) throws IndexOutOfBoundsException; extra codes are ignored.
        for(int i = 0; i < currentMeasures.size(); i++){
        	Measure measure = (Measure)currentMeasures.get(i);
            MeasureType newMeasureType = (MeasureType)newMeasureTypes.get(i);
            // A name given twice resolves to the same measure twice, so that measure can be added
            // to the result twice.
            if(measure != null && isInvalidMeasureTypeChange(scenario, measure, newMeasureType))
                invalidMeasures.add(measure);         
        }
        return invalidMeasures;
	}
	/**
	 * Scans the whole calculated list once per requested name, so the cost grows with names times
	 * calculated measures.
	 */
	private static ArrayList getCalculatedMeasures(Scenario scenario, ArrayList measureNames){
		ArrayList measures = new ArrayList();
		ArrayList calculatedMeasures = scenario.getMeasures().getCalculatedMeasures();
        for(int i = 0; i < measureNames.size(); i++){
        	String name = (String)measureNames.get(i);
        	// Reserving the slot before searching lets a match overwrite the last element instead
        	// of appending, which keeps exactly one entry per name.
        	measures.add(null);
        	for(int j = 0; j < calculatedMeasures.size(); j++){
        		Measure measure = (Measure)calculatedMeasures.get(j);
        		// Names are matched only against calculated measures and the first match wins.
        		// Names with no calculated measure leave a null in their place, so the result keeps
        		// the input's positions.
        		if(name.equals(measure.getName())){
                    measures.set(measures.size() - 1, measure);
                    break;
        		}
        	}
        }
        return measures;
	}	
	private static ArrayList getMeasureTypes(ArrayList measureTypeCodes){
		ArrayList measureTypes = new ArrayList();
		for(int i = 0; i < measureTypeCodes.size(); i++){
			String codeAsString = (String)measureTypeCodes.get(i);
            // Codes arrive as strings, and a non-numeric code throws NumberFormatException before
            // any check runs.
            int code = Integer.parseInt(codeAsString);
            MeasureType measureType = MeasureType.getMeasureType(code);
            measureTypes.add(measureType);
		}
		return measureTypes;
	}
	/**
	 * The first branch whose current-type and new-type tests both hold decides, and only that
	 * branch's usage check is run; a pair covered by no branch returns false.
	 */
	private static boolean isInvalidMeasureTypeChange(Scenario scenario, Measure measure, MeasureType newMeasureType){
        boolean invalid = false;
        // A communication measure cannot become a customer or offer measure while it sits in a
        // communication filter or feeds a customer or household constraint computation.
        if(measure.getType().isCommunication() &&
           (newMeasureType.isCustomer() || newMeasureType.isOffer()) &&
           (isMeasureUsedAsFilterType(scenario, measure, MeasureType.COMMUNICATION) ||
            isMeasureUsedInConstraintsInComputationForNonAggregateConstraintScope(scenario, measure))){
        	invalid = true;
        }else if(measure.getType().isCustomer() &&
                 newMeasureType.isCommunication() &&        		 
                 isMeasureUsedAsFilterType(scenario, measure, MeasureType.CUSTOMER)){
            invalid = true;        	
        }else if(measure.getType().isCustomer() &&
                 newMeasureType.isOffer() &&
                (isMeasureUsedInConstraintsAsFilterType(scenario, measure, MeasureType.CUSTOMER) ||
                 isMeasureUsedInMinMaxContactPoliciesAsFilterType(scenario, measure, MeasureType.CUSTOMER) ||
                 isMeasureUsedInBlockingContactPoliciesAsFilterType(scenario, measure, MeasureType.CUSTOMER))){
            invalid = true;
        }else if(measure.getType().isOffer() &&
                 newMeasureType.isCommunication() &&
                 isMeasureUsedInSuppressionRulesAsFilterType(scenario, measure, MeasureType.CUSTOMER)){
        	invalid = true;   
        }
        return invalid;
	}	
	/**
	 * Stops at the first area that uses the measure, checking suppression rules, constraints,
	 * min/max policies and blocking policies in that order.
	 */
	private static boolean isMeasureUsedAsFilterType(Scenario scenario, Measure measure, MeasureType measureFilterType){
    	boolean found = false;
    	if(isMeasureUsedInSuppressionRulesAsFilterType(scenario, measure, measureFilterType)){
            found = true;
    	}else if(isMeasureUsedInConstraintsAsFilterType(scenario, measure, measureFilterType)){
            found = true;
    	}else if(isMeasureUsedInMinMaxContactPoliciesAsFilterType(scenario, measure, measureFilterType)){
            found = true;
    	}else if(isMeasureUsedInBlockingContactPoliciesAsFilterType(scenario, measure, measureFilterType)){
            found = true;
    	}
    	return found;
    }	
	/**
	 * The filter type passed in selects which of each rule's two filters is tested; the scan ends
	 * at the first rule whose filter names the measure.
	 */
	private static boolean isMeasureUsedInSuppressionRulesAsFilterType(Scenario scenario, Measure measure, MeasureType measureFilterType){
    	boolean found = false;
    	ArrayList rules = scenario.getSuppressionRulesModel().getEntries();
        for(int i = 0; i < rules.size(); i++){
        	SuppressionRule rule = (SuppressionRule) rules.get(i);
        	MeasureFilter filter = null;
        	if(measureFilterType.isCommunication())
        		filter = rule.getCommunicationFilter();
        	else if(measureFilterType.isCustomer())
        		filter = rule.getCustomerFilter();
        	if(isMeasureUsedAsFilter(measure, filter)){
                found = true;
                break;
        	}
        }
        return found;
    }
    /**
     * Same first-hit scan as for suppression rules, over the constraints model, with the filter
     * type choosing each constraint's communication or customer filter.
     */
    private static boolean isMeasureUsedInConstraintsAsFilterType(Scenario scenario, Measure measure, MeasureType measureFilterType){
    	boolean found = false;
    	ArrayList constraints = scenario.getConstraintsModel().getEntries();
        for(int i = 0; i < constraints.size(); i++){
        	Constraint constraint = (Constraint) constraints.get(i);
        	MeasureFilter filter = null;
        	if(measureFilterType.isCommunication())
        		filter = constraint.getCommunicationFilter();
        	else if(measureFilterType.isCustomer())
        		filter = constraint.getCustomerFilter();
        	if(isMeasureUsedAsFilter(measure, filter)){
                found = true;
                break;
        	}
        }
        return found;
    }
    /**
     * Looks at the measures a constraint computes over, not at its filters, so a measure can count
     * here even when no filter mentions it.
     */
    private static boolean isMeasureUsedInConstraintsInComputationForNonAggregateConstraintScope(Scenario scenario, Measure measure){
    	boolean found = false;
    	ArrayList constraints = scenario.getConstraintsModel().getEntries();
        for(int i = 0; i < constraints.size(); i++){
        	Constraint constraint = (Constraint) constraints.get(i);
        	ConstraintScope constraintScope = constraint.getConstraintScope();
        	// Only customer and household scopes are checked here; constraints with any other
        	// scope never count as a use.
        	if(constraintScope.isCustomer() || constraintScope.isHousehold()){
                ConstraintComputationType computationType = constraint.getComputationType();
                // Sum and average use only the first measure. Example: a household constraint
                // averaging X counts for X, and a ratio with first measure Y and second measure X
                // counts for both Y and X.
                if((computationType.isSum() || computationType.isAverage()) && 
                   constraint.getMeasure1().getName().equals(measure.getName())){
                    found = true;
                    break;
                }else if(computationType.isRatio() && (
                    constraint.getMeasure1().getName().equals(measure.getName()) ||
                    constraint.getMeasure2().getName().equals(measure.getName()))){
                    found = true;
                    break;
                }
        	}
        }
        return found;
    }    
    /**
     * Same first-hit scan over the contact policies model, using each policy's communication or
     * customer filter.
     */
    private static boolean isMeasureUsedInMinMaxContactPoliciesAsFilterType(Scenario scenario, Measure measure, MeasureType measureFilterType){
    	boolean found = false;
    	ArrayList contactPolicies = scenario.getContactPoliciesModel().getEntries();
        for(int i = 0; i < contactPolicies.size(); i++){
        	ContactPolicy contactPolicy = (ContactPolicy)contactPolicies.get(i);
        	MeasureFilter filter = null;
        	if(measureFilterType.isCommunication())
        		filter = contactPolicy.getCommunicationFilter();
        	else if(measureFilterType.isCustomer())
        		filter = contactPolicy.getCustomerFilter();
        	if(isMeasureUsedAsFilter(measure, filter)){
                found = true;
                break;
        	}
        }
        return found;
    } 
    /**
     * Unlike the other scans, one policy may need two filter checks for the communication type; a
     * break inside either check ends the loop over all policies.
     */
    private static boolean isMeasureUsedInBlockingContactPoliciesAsFilterType(Scenario scenario, Measure measure, MeasureType measureFilterType){
    	boolean found = false;
        ArrayList blockingContactPolicies = scenario.getBlockingContactPoliciesModel().getEntries();
        for(int i = 0; i < blockingContactPolicies.size(); i++){
        	BlockingContactPolicy blockingContactPolicy = (BlockingContactPolicy)blockingContactPolicies.get(i);
        	MeasureFilter filter = null;
        	// A blocking policy has two communication filters, A and B, and a match in either one
        	// counts.
        	if(measureFilterType.isCommunication()){
        		filter = blockingContactPolicy.getBlockingCommunicationFilterA();
        		if(isMeasureUsedAsFilter(measure, filter)){
                    found = true;
                    break;
        		}
        		filter = blockingContactPolicy.getBlockingCommunicationFilterB();
                if(isMeasureUsedAsFilter(measure, filter)){
                    found = true;
                    break;
        	    }
        	}else if(measureFilterType.isCustomer()){
        		filter = blockingContactPolicy.getCustomerFilter();
                if(isMeasureUsedAsFilter(measure, filter)){
                    found = true;
                    break;
        	    }       		
        	}
        }
        return found;
    } 
    /**
     * Walks the filter's rules in order, fetching the rule list again on each pass; a filter with
     * no rules never matches.
     */
    private static boolean isMeasureUsedAsFilter(Measure measure, MeasureFilter filter){
    	boolean found = false;
        for(int i = 0; i < filter.getRules().size(); i++){
        	MeasureFilterRule rule = (MeasureFilterRule)filter.getRules().get(i);
            // Matches by measure name, not by object identity, so a renamed measure no longer
            // matches its old rules.
            if(rule.getMeasure().getName().equals(measure.getName())){
                found = true;
                break;
        	}
        }
        return found;
    }
}
