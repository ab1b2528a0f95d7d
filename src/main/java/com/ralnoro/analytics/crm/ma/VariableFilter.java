/*
 * Decides whether a list of inbound variables satisfies a filter list, and whether two variable
 * lists hold the same variables. Both static methods take raw lists and cast their elements, so
 * the variable lists must hold IBVariableDO objects. For each element of the first list, each
 * method rescans the second list from its start, so the work grows with the product of the two
 * sizes.
 */
package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;

import java.util.Iterator;
import java.util.List;

public class VariableFilter {

  /**
   * Counts required and optional variables and how many of each found a filter entry, then judges
   * the match from those counts.
   */
  public static boolean isMatchWithFilter(List objVars, List inputVariableFilter) throws ApplicationException {

    // A null filter never matches, even when objVars is empty.
    if (inputVariableFilter == null) { return false; }

    Iterator itObjVars = objVars.iterator();
    IBVariableDO nextObjVar;
    Iterator itFilterVars;
    Object nextFilterObj;
    IBVariableDO nextFilterVar;
    boolean isMatchFound = false;
    boolean isFullMatch = true;
    int numRequiredVars = 0;
    int numOptionalVars = 0;
    int numRequiredMatched = 0;
    int numOptionalMatched = 0;
    IdentifierDO nextFilterID;
    IdentifierDO nextID;

    // Stops at the first required variable without a match, since the result is then already
    // false.
    while (itObjVars.hasNext() && isFullMatch) {
      nextObjVar = (IBVariableDO) itObjVars.next();
      itFilterVars = inputVariableFilter.iterator();
      isMatchFound = false;

      // The first matching filter entry ends the scan; later entries are not checked.
      while (itFilterVars.hasNext() && !isMatchFound) {
        nextFilterObj = itFilterVars.next();
        if (nextFilterObj instanceof IBVariableDO) {
          nextFilterVar = (IBVariableDO) nextFilterObj;
          if (nextObjVar.getName().equals(nextFilterVar.getName())) {
            if (nextObjVar.isCompatibleType(nextFilterVar.getType())) {
              isMatchFound = true;
            }
          }
        } // IBVariableDO
        else if (nextFilterObj instanceof IdentifierDO) {
          // An identifier entry is compared with the variable's own identifier and is skipped when
          // the variable has none.
          nextFilterID = (IdentifierDO) nextFilterObj;
          nextID = nextObjVar.getIdentifier();
          if (nextID != null && nextFilterID != null) {
            if (nextID.getName().equals(nextFilterID.getName())) {
              if (nextID.isCompatibleType(nextFilterID.getType())) {
                isMatchFound = true;
              }
            }
          }
        } // IdentifierDO
      }

      if (nextObjVar.isRequired()) {
        numRequiredVars++;
        if (isMatchFound) {
          numRequiredMatched++;
        }
      }
      else {
        numOptionalVars++;
        if (isMatchFound) {
          numOptionalMatched++;
        }
      }

      if (numRequiredVars > numRequiredMatched) {
        isFullMatch = false;
      }

    }

    // With required variables, all must match; for example, 3 required with 2 matched gives false.
    if (numRequiredVars > 0) {
      if (numRequiredVars > numRequiredMatched) {
        isFullMatch = false;
      }
    }
    else if (numOptionalVars > 0) {
      if (numOptionalMatched == 0) {
        isFullMatch = false;
      }
    }

    // An empty objVars with a non-null filter returns true.
    return isFullMatch;
  }

  /**
   * Returns true when both lists are null, or when the sizes are equal and each ciVars entry finds
   * an rdmVars entry.
   */
  public static boolean compareVars(List ciVars, List rdmVars) {
    boolean comparison = true;

    /*
     * Variables must exactly match in order to be considered the same. The checks below will return true only if 
     * one of the following is true: a) both lists of variables are null. b) This list of variables has the exact same variables as the other list of variables. The comparison is done based on the 
     * physical name and type of the variables.
     */
    if (ciVars == null && rdmVars == null) {
      comparison = true;
    }
    else if (ciVars == null || rdmVars == null) {
      comparison = false;
    }
    else if (ciVars.size() != rdmVars.size()) {
      comparison = false;
    }
    else {
      comparison = true;
      Iterator ciIt = ciVars.iterator();
      Iterator rdmIt;
      boolean isMatchFound;
      IBVariableDO nextCIVar;
      IBVariableDO nextRDMVar;

      while (ciIt.hasNext() && comparison) {
        isMatchFound = false;
        nextCIVar = (IBVariableDO) ciIt.next();
        rdmIt = rdmVars.iterator();
        while (rdmIt.hasNext() && !isMatchFound) {
          nextRDMVar = (IBVariableDO) rdmIt.next();
          // A match needs an equal physical name and the same type.
          if (nextCIVar.getPhysicalName().equals(nextRDMVar.getPhysicalName()) && nextCIVar.getType() == nextRDMVar.getType()) {
            isMatchFound = true;
          }
        }
        if (!isMatchFound) {
          comparison = false;
        }
      }
    }

    return comparison;
  }

}
