package com.ralnoro.analytics.crm.custdata.datapattern;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Set;

/**
 * Allows the user to own what tables (like temporary tables) are removed at a
 * certain point.
 * 
 *
 */
public interface TablesRemoved {

    /**
     * Returns the Set of temporary tables that have been removed by an object.
     * 
     * @return a non-null immutable Set of table names that have been removed.
     */
    @NonNull
    Set<String> getTablesRemoved();
}
