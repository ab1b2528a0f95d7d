package com.ralnoro.analytics.forecasting.client.impl.filter;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FilterCodeGenerator {

    /**
     * This static method removes the by-name variables (types 1000 and 1001) from the given set.
     */
    private static void removeByNameVars(Set vars) {
        // Removal goes through the iterator so the set can be changed while it is being walked.
        // The caller's set is changed in place.
        Iterator iter = vars.iterator();
        while (iter.hasNext()) {
            FilterVariable fvar = (FilterVariable) iter.next();
            if (fvar.getType() == 1000
                    || fvar.getType() == 1001) {
                iter.remove();
            }
        } // while
    } // removeByNameVars

    /**
     * This static method returns the non-by-name filter variables among the system sort variables
     * and the where clause elements of filter as a set.
     * @throws HierarchyFilterException if the system sort order of filter is undefined
     */
    private static Set getNonByNameBaseAndSortVariables(ServerSideFilterImpl filter) throws HierarchyFilterException {
        // Being a set, this holds a variable only once when it appears both as a sort variable and
        // in the where clause.
        Set outSet = new HashSet();
        // add system sort variables
        Map sortVars = filter.getSystemSortVariables();
        // A null sort map means the system sort order is undefined and is an error. An empty map
        // simply contributes no variables.
        if (sortVars == null)
            throw new HierarchyFilterException(
                    new IllegalStateException("Filter " + filter.getName() + " is not in expected state; its system sort order is undefined."));
        // Only the keys of the sort map are used, and its values are ignored.
        Iterator iter = sortVars.keySet().iterator();
        while (iter.hasNext()) {
            FilterVariable fvar = (FilterVariable) iter.next();
            if (fvar.getType() == 1000
                    || fvar.getType() == 1001) {
                ; // do not add
            } else {
                outSet.add(fvar);
            }
        } // while iter.hasnext loop

        // check the where clause elements
        ArrayList elements = filter.getWhereClauseElements();
        // A null list of where clause elements is allowed and adds nothing.
        if (elements != null) {
            Iterator iter1 = elements.iterator();
            while (iter1.hasNext()) {
                WhereClauseElement elem = (WhereClauseElement) iter1.next();
                FilterVariable fvar = elem.getVariable();
                if (fvar.getType() == 1000
                        || fvar.getType() == 1001) {
                    ; // do not add
                } else {
                    outSet.add(fvar);
                }
            } // while iter1.hasnext
        } // elements not null

        // The returned set is newly built here, so changing it does not touch the filter's own
        // collections.
        return outSet;
    } // getNonByNameBaseAndSortVariables


    /**
     *  This class stores the information we need about system-of-filter variables.
     */
    private static class SOFVarConditionStore {
        final private static int NONRECONLEVEL_INDEX = 0;
        final private static int RECONLEVEL_INDEX = 1;
        /**
         * Each array holds one map per level, indexed by NONRECONLEVEL_INDEX and RECONLEVEL_INDEX.
         */
        Map[] outstatFitVars = {new HashMap(), new HashMap()}; // one map per recon level
        Map[] outstatForVars = {new HashMap(), new HashMap()}; // one map per recon level
        Map[] recstatFitVars = {new HashMap(), new HashMap()}; // one map per recon level
        Map[] recstatForVars = {new HashMap(), new HashMap()}; // one map per recon level
        // the next 4 arrays keep track of conditions
        String[] outstatFitCondition = {null, null}; // Condition for outstat/fit vars, one per recon level
        String[] outstatForCondition = {null, null};
        String[] recstatFitCondition = {null, null};
        String[] recstatForCondition = {null, null};
        /**
         * These flags are true when some processed type reads its source data at that level for
         * fit or for. Index 0 is the non-recon level and index 1 is the recon level.
         */
        boolean[] outstatFit = {false, false};
        boolean[] outstatFor = {false, false};
        boolean[] recstatFit = {false, false};
        boolean[] recstatFor = {false, false};

        /**
         * Only types present as keys in keepSetByType are processed. A null conditionsByType, or a
         * type with no entry in it, adds variables but no condition.
         */
        public SOFVarConditionStore(Map keepSetByType, Map conditionsByType, ForecastingProjectImpl projectRmi) throws ForecastingException {
            // system-of-filter variable types to process
            Integer[] sofTypesToProcess = {
                new Integer(1005),
                new Integer(1006),
                new Integer(1007),
                new Integer(1008),
                new Integer(1009),
                new Integer(1010),
                new Integer(1011)
            };

            // The order of this array fixes the order in which conditions for the same group and
            // level are joined.
            for (int isof = 0; isof < sofTypesToProcess.length; isof++) {
                Integer typekey = sofTypesToProcess[isof];
                if (keepSetByType.containsKey(typekey)) {
                    String conditions = null;
                    if (conditionsByType != null)
                        conditions = (String)conditionsByType.get(typekey);

                    // add type to the non-reconlevel and the reconlevel parts of the stat data.
                    for (int irecon = 0; irecon < 2; irecon++) {
                        // The buffers are created fresh for each type and level, because
                        // getTypeLevelSpecificData appends to them. Reusing them would let one
                        // type's source text or condition leak into the next one's FIT test.
                        StringBuffer typeSpecificSourceData = new StringBuffer();
                        StringBuffer typeSpecificConditionToAdd = new StringBuffer();
                        StringBuffer typeSpecificDropVars = new StringBuffer();
                        StringBuffer typeSpecificKeepVars = new StringBuffer();
                        StringBuffer typeSpecificRenames = new StringBuffer();
                        boolean isReconLevel = false;
                        if (irecon == NONRECONLEVEL_INDEX)
                            isReconLevel = false;
                        else if (irecon == RECONLEVEL_INDEX)
                            isReconLevel = true;

                        // get where clause, source data, and extra vars needed for current type at current recon level
                        getTypeLevelSpecificData(typekey, isReconLevel,projectRmi,
                                                 typeSpecificSourceData, typeSpecificConditionToAdd,
                                                 typeSpecificDropVars, typeSpecificKeepVars, typeSpecificRenames, null);

                        // determine whether type (at current recon level) adds variables to outstat or recstat
                        boolean isFit = typeSpecificConditionToAdd.indexOf("'FIT'") >= 0;
                            // The source data decides between the outstat and the recstat groups.
                            // Any source that does not mention outstat falls to the recstat branch
                            // below.
                            if (typeSpecificSourceData.indexOf("outstat") >= 0) {
                            if (isFit) {
                                outstatFit[irecon] = true;
                            } else { // FOR
                                outstatFor[irecon] = true;
                            }
                            // At the recon level, types 1007, 1010 and 1011, and 1005 only when
                            // the project needs hierarchical reconciliation, send their variables
                            // to the recstat maps even though their source data is outstat. Only
                            // the outstat flag set above is raised for them, so the flags follow
                            // the source data and the maps follow the destination.
                            if (isReconLevel && (typekey.intValue() == 1007 ||
                                                 typekey.intValue() == 1010 ||
                                                 typekey.intValue() == 1011 ||
                                                 (typekey.intValue() == 1005 && projectRmi.isHierarchicalReconciliationNeeded()))) {
                                if (isFit) {
                                    updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), recstatFitVars[irecon]);
                                    if (conditions != null) {
                                        // The first condition is stored as it is, so no leading
                                        // space appears. Later ones are joined with a single
                                        // space, so "a" and then "b" give "a b".
                                        if (recstatFitCondition[irecon] == null)
                                            recstatFitCondition[irecon] = conditions;
                                        else
                                            recstatFitCondition[irecon] += (" " + conditions);
                                    }
                                } else {
                                    updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), recstatForVars[irecon]);
                                    if (conditions != null) {
                                        if (recstatForCondition[irecon] == null)
                                            recstatForCondition[irecon] = conditions;
                                        else
                                            recstatForCondition[irecon] += (" " + conditions);
                                }
                            }
                            } else {
                                if (isFit) {
                                    updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), outstatFitVars[irecon]);
                                    if (conditions != null) {
                                        if (outstatFitCondition[irecon] == null)
                                            outstatFitCondition[irecon] = conditions;
                                        else
                                            outstatFitCondition[irecon] += (" " + conditions);
                                    }
                                } else {
                                    updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), outstatForVars[irecon]);
                                    if (conditions != null) {
                                        if (outstatForCondition[irecon] == null)
                                            outstatForCondition[irecon] = conditions;
                                        else
                                            outstatForCondition[irecon] += (" " + conditions);
                                    }
                            }
                            }
                        } else {
                            // Sources other than outstat always raise the matching recstat flag,
                            // unlike the recon-level outstat branch above.
                            if (isFit) {
                                recstatFit[irecon] = true;
                                updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), recstatFitVars[irecon]);
                                if (conditions != null) {
                                    if (recstatFitCondition[irecon] == null)
                                        recstatFitCondition[irecon] = conditions;
                                    else
                                        recstatFitCondition[irecon] += (" " + conditions);
                                }
                            } else {
                                recstatFor[irecon] = true;
                                updateSOFtypesByVar(typekey, (Set)keepSetByType.get(typekey), recstatForVars[irecon]);
                                if (conditions != null) {
                                    if (recstatForCondition[irecon] == null)
                                            recstatForCondition[irecon] = conditions;
                                    else
                                            recstatForCondition[irecon] += (" " + conditions);
                                    }
                                }
                            }
                        } // for irecon
                } // if keepSetByType.contains
            } // for isof
        } // constructor
    } // SOFVarConditionStore



}
