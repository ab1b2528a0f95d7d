/*
 * Resolves a calculation's referenced identifiers against a list of named columns and collects the
 * external column names those columns report. The calculation supplies identifiers recursively,
 * each is matched by name through getNamedColumnForIdentifier, and the results are merged into a
 * set, so duplicates collapse and order is lost.
 */
package com.ralnoro.bidata.util;

import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.calculation.CalculationOperation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NamedColumnUtil {

    /**
     * Given a calculation find a list of external columns which are referenced
     * by the calculation or any of the Calculated Columns it refers to.
     */
    public static Set<String> getExternalColumnReferencedThisCalculationIncludesImplicitly(CalculationOperation calculation, List<NamedColumnInterface> namedColumnList){
        Set<String> externalColumnSet = new HashSet<String>();
        if (calculation != null) {
            List<String> referencedDataItemList = calculation.recursiveGetReferencedDataItemIdentifiers();
            for(String identifier:referencedDataItemList){
                // Identifiers with no matching named column are skipped rather than reported.
                NamedColumnInterface namedColumn = getNamedColumnForIdentifier(identifier, namedColumnList);
                if (namedColumn != null)
                    externalColumnSet.addAll(namedColumn.getExternalColumnReferencesThisRefersTo());
            }
        }
        return externalColumnSet;
    }

    public static NamedColumnInterface getNamedColumnForIdentifier(String identifier, List<NamedColumnInterface> namedColumnList) {
        if (identifier != null && namedColumnList != null && namedColumnList.size() > 0) {
            // The first matching column wins; null entries are passed over, and a null identifier
            // or empty list yields null.
            for (NamedColumnInterface namedColumn: namedColumnList) {
                if ( namedColumn != null && EqualsUtil.areEquals(namedColumn.getName(), identifier))
                    return namedColumn;
            }
        }

        return null;
    }
}
