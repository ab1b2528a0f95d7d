/*
 * Extracts an entity's location parts into a fixed four-slot array indexed by the LOCATION_
 * constants. Slots that do not apply to the entity's type stay null. A second method joins those
 * slots into a dotted package identifier, and FullNameHelper reads the array to build full names.
 */
package com.ralnoro.analytics.cmpfunceditor.utils;

import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;

public class LocationHelper 
{
    public final static int LOCATION_LIBRARY = 0;
    public final static int LOCATION_DATASET = 1;
    public final static int LOCATION_PACKAGE = 2;
    public final static int LOCATION_GROUP = 3;
    	    
    // 0     = Library
    // 1     = Dataset
    // 2     = Package
    // 3     = Group
    public static String [] getIdentifyingInfoHack(final ETSEntitySummary entity) 
    {
        String [] retval = new String[4];
        retval[LOCATION_LIBRARY] = entity.getLibraryName();
        
        // The dataset slot is filled from the containee first; a dataset summary then overwrites
        // it with its own name.
        if (entity instanceof ETSDataSetContainee) {
            retval[LOCATION_DATASET] = ((ETSDataSetContainee)entity).getDatasetName();
        } 
		
        if (entity instanceof ETSDataSetSummary) {
            retval[LOCATION_DATASET] = ((ETSDataSetSummary)entity).getName();
        } else if (entity instanceof ETSPackageSummary) {
            retval[LOCATION_PACKAGE] = ((ETSPackageSummary)entity).getName();
        } else if (entity instanceof ETSSasCodeSummary) {
            if (entity instanceof ETSFunctionSummary) {
                retval[LOCATION_PACKAGE] = ((ETSFunctionSummary)entity).getPackageName();
            }
            // The group slot takes the server-side group name here, but the plain name for group
            // summaries below.
            retval[LOCATION_GROUP] = ((ETSSasCodeSummary)entity).getGroupServerSideName();
        } else if (entity instanceof ETSGroupSummary) {
            if (entity instanceof ETSFunctionGroupSummary) {
                retval[LOCATION_PACKAGE] = ((ETSFunctionGroupSummary)entity).getPackageName();
            }
            retval[LOCATION_GROUP] = ((ETSGroupSummary)entity).getName();
        }
        return retval;
    }
    
    public static String getFullIdentifyingPackageName(final ETSEntitySummary entity) 
    {
        // Returns null for any entity that is not a package, function group or function summary.
        if (!(entity instanceof ETSPackageSummary ||
            entity instanceof ETSFunctionGroupSummary ||
            entity instanceof ETSFunctionSummary)) {
                return null;
            }
            
        StringBuffer buffer = new StringBuffer();
        String [] retval = getIdentifyingInfoHack(entity);
        buffer.append(retval[LOCATION_LIBRARY]);
        buffer.append(".");
        buffer.append(retval[LOCATION_DATASET]);
        // Example: library "LIB", dataset "DS" and package "pkg" give "LIB.DS.fp.pkg".
        buffer.append(".fp.");
        buffer.append(retval[LOCATION_PACKAGE]);
            
        return buffer.toString();
    }
}
