package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;

import java.util.Iterator;
import java.util.List;

public class VariableFilter {

	/**
	 * Filter entries may be IBVariableDO, matched by name and compatible type. They may also be
	 * IdentifierDO, matched against the variable's identifier the same way. Other entries are
	 * ignored. Empty objVars returns true; null objVars throws. Example: A required, B optional:
	 * filter {A} is true, filter {B} is false.
	 */
	public static boolean isMatchWithFilter(List objVars, List inputVariableFilter) throws ApplicationException{
		// search thru all items in filter list
        // if obj matches the filter list then we will return true, otherwise 
        // we will return false.  a null filter list returns false.
    	if (inputVariableFilter == null) {
    		return false;
    	}

    	Iterator itObjVars = objVars.iterator();
    	IBVariableDO nextObjVar;
    	IBVariableDO nextFilterVar;
    	IdentifierDO nextFilterID;
    	IdentifierDO nextID;
    	boolean isMatchFound = false;
    	boolean isFullMatch = true;
    	
    	int numRequiredVars = 0;
    	int numOptionalVars = 0;
    	int numRequiredMatched = 0;
    	int numOptionalMatched = 0;

    	// Stops at the first unmatched required variable; the remaining variables are not
    	// examined.
    	while (itObjVars.hasNext() && isFullMatch) {
    		nextObjVar = (IBVariableDO) itObjVars.next();
    		Iterator itFilterVars = inputVariableFilter.iterator();
    		isMatchFound = false;
    		while (itFilterVars.hasNext() && !isMatchFound) {
    			Object nextFilterObj = itFilterVars.next();
    			if (nextFilterObj instanceof IBVariableDO) {
        			nextFilterVar = (IBVariableDO) nextFilterObj;
        			if (nextObjVar.getName().equals(nextFilterVar.getName())) {
        				if(nextObjVar.isCompatibleType(nextFilterVar.getType())){
        					isMatchFound = true;
        				}
        			} 
        		} else if (nextFilterObj instanceof IdentifierDO) {
        			nextFilterID = (IdentifierDO) nextFilterObj;
        			nextID = nextObjVar.getIdentifier();
        			if (nextID != null && nextFilterID != null && nextID.getName().equals(nextFilterID.getName())) {
        				if(nextID.isCompatibleType(nextFilterID.getType())){
        					isMatchFound = true;
        				}
        			}
        		}
    		}
    		
    		// keep track of required vs optional variables:
    		// if there are any required variables, all of them must be matched by the filter;
    		// if there are no required variables, at least one optional variable must be matched.
    		
    		if (nextObjVar.isRequired()) {
    			numRequiredVars++;
    			if(isMatchFound){
    				numRequiredMatched++;
    			}
    		} else {
    			numOptionalVars++;
    			if(isMatchFound){
    				numOptionalMatched++;
    			}
    		}
    		
    		// stop as soon as a required variable is unmatched
    		if(numRequiredVars > numRequiredMatched){
    			isFullMatch=false;
    		}
    		
    		
    	}

    	// check to make sure the right combinations exist
		if(numRequiredVars > 0){
    		// With any required variable present, optional matches do not count.
    		if(numRequiredVars > numRequiredMatched){
    			isFullMatch=false;
    		}
    	} else if(numOptionalVars > 0){
    		// With only optional variables, one match suffices: for optional C and D, filter {C}
    		// gives true.
    		if(numOptionalMatched == 0){
    			isFullMatch=false;
    		}
    	}
    	
		// with no required and no optional variables the result is a match
    	
    	return isFullMatch;
	}

	/**
	 * Order-insensitive, physical names compared ignoring case, types compared with ==. Only size
	 * and containment of ciVars in rdmVars are checked, so duplicates can hide a difference: [a,
	 * a] against [a, b] is true.
	 */
	public static boolean compareVars(List ciVars, List rdmVars) {
		boolean comparison = true;

		if (ciVars == null && rdmVars == null) {
			comparison = true;
			
		} else {
			if (ciVars == null || rdmVars == null) {
				comparison = false;
				
			} else {
				if (ciVars.size() != rdmVars.size()) {
					comparison = false;
					
				} else {
					comparison = true;
					Iterator ciIt = ciVars.iterator();
					while (ciIt.hasNext() && comparison) {
						boolean isMatchFound = false;
						IBVariableDO nextCIVar = (IBVariableDO)ciIt.next();
						
						Iterator rdmIt = rdmVars.iterator();
						while(rdmIt.hasNext() && !isMatchFound) {
							IBVariableDO nextRDMVar = (IBVariableDO)rdmIt.next();
							if (nextCIVar.getPhysicalName().equalsIgnoreCase(nextRDMVar.getPhysicalName()) && 
									nextCIVar.getType() == nextRDMVar.getType()) {
								isMatchFound = true;
							} else {
								isMatchFound = false;
							}
						}
						if (!isMatchFound) {
							comparison = false;
						}
					}
				}
			}
		}
		return comparison;
	}


}
