/*
 * Declares session-scoped remote access to unit notes: reading notes for unit keys and levels,
 * setting one note, checking for existence and creating the notes structure.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.TreeMap;

public interface RemoteNoteServiceInterface {
    /**
     * Returns a TreeMap, so entries come back ordered by the natural String order of their keys.
     */
    TreeMap<String, String> getUnitNotesMap(String sessionId, String[] unitKeys, int[] levels, String dataSetName) throws CheckedExceptionWrapper;

    /**
     * The level is a String here, while getUnitNotesMap takes levels as ints.
     */
    void setNote(String sessionId, String dataSetName, String unitKey, String level, String author, String text, ByVariableValue[] byValues) throws CheckedExceptionWrapper;

    boolean notesExist(String sessionId, String[] unitKeys) throws CheckedExceptionWrapper;

    /**
     * Takes BY variables, three boolean flags and an int count.
     */
    void createNotesStructure(String sessionId, ByVariable[] byVariables, boolean firstFlag, boolean secondFlag, boolean thirdFlag, int count) throws CheckedExceptionWrapper;
}
