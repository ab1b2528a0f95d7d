/*
 * Derives an entity's location as a four-slot array of library, dataset, package and group names,
 * filled according to the entity's runtime type. Slots that don't apply to a type stay null.
 * getFullIdentifyingPackageName reads these same slot indexes to build a package path.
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

public class LocationHelper {

    public static final int LOCATION_LIBRARY = 0;
    public static final int LOCATION_DATASET = 1;
    public static final int LOCATION_PACKAGE = 2;
    public static final int LOCATION_GROUP = 3;

    /**
     * The library slot is always read. A package summary fills the package slot with its own name.
     * A SAS code summary or a group summary fills the group slot, and it also fills the package
     * slot when it is a function summary or a function group.
     */
    public static String[] getIdentifyingInfoHack(ETSEntitySummary entity) {
        String[] retval = new String[4];
        retval[LOCATION_LIBRARY] = entity.getLibraryName();

        if (entity instanceof ETSDataSetContainee) {
            retval[LOCATION_DATASET] = ((ETSDataSetContainee)entity).getDatasetName();
        }

        // This check comes after the containee check, so a dataset summary's own name overrides
        // any dataset name it got as a containee.
        if (entity instanceof ETSDataSetSummary) {
            retval[LOCATION_DATASET] = ((ETSDataSetSummary)entity).getName();
        } else if (entity instanceof ETSPackageSummary) {
            retval[LOCATION_PACKAGE] = ((ETSPackageSummary)entity).getName();
        } else if (entity instanceof ETSSasCodeSummary) {
            if (entity instanceof ETSFunctionSummary) {
                retval[LOCATION_PACKAGE] = ((ETSFunctionSummary)entity).getPackageName();
            }
            retval[LOCATION_GROUP] = ((ETSSasCodeSummary)entity).getGroup();
        } else if (entity instanceof ETSGroupSummary) {
            if (entity instanceof ETSFunctionGroupSummary) {
                retval[LOCATION_PACKAGE] = ((ETSFunctionGroupSummary)entity).getPackageName();
            }
            retval[LOCATION_GROUP] = ((ETSGroupSummary)entity).getName();
        }

        return retval;
    }

    /**
     * Returns null for any entity other than a package, function group or function summary. For
     * those it joins the slots as library.dataset.fp.package: for example, MYLIB, FUNCS and P1
     * give "MYLIB.FUNCS.fp.P1". A null slot is appended as the text "null".
     */
    public static String getFullIdentifyingPackageName(ETSEntitySummary entity) {
        if (!((entity instanceof ETSPackageSummary) || (entity instanceof ETSFunctionGroupSummary) || (entity instanceof ETSFunctionSummary))) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();

        // Sniff-out the package information
        String[] retval = getIdentifyingInfoHack(entity);

        // Not the best error checking but, ok for now
        buffer.append(retval[LocationHelper.LOCATION_LIBRARY]);
        buffer.append(".");
        buffer.append(retval[LocationHelper.LOCATION_DATASET]);
        buffer.append(".fp.");
        buffer.append(retval[LocationHelper.LOCATION_PACKAGE]);

        return buffer.toString();
    }
}
