package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.TreeMap;

/**
 * This class contains logic necessary for the interaction between the server and the client
 * in regards to notes. The Notes Service Interface provides methods that allow the user to
 * create a notes structure, set and retrieve the values of notes in a given structure, and
 * finally check to see if the notes structure exists.
 *
 */
public interface RemoteNoteServiceInterface {


    /**
     * This method is used to create the structure for notes
     * within a user's working project.
     *
     * @param buildingStructureFromXML This boolean is used to determine whether or not the hierarchy XML
     *                                 file is being used to create the note structure.
     * @param buildingStructureWithOneLevel This boolean is used to determine if the user is building the
     *                                      notes structure at the total level.
     * @param buildingStructureWithMultiByVariables This boolean is used to determine if the user is
     *                                           working with more than one by variable in their project.
     * @throws CheckedExceptionWrapper Throws a checked exception wrapper if the logic associated with
     *                                 this class is trying to bind to another Checked Exception.
     */
    void createNotesStructure (String wdsName, ByVariable[] hierarchyVariables, boolean buildingStructureFromXML, boolean buildingStructureWithOneLevel, boolean buildingStructureWithMultiByVariables, int numberOfByVariables) throws CheckedExceptionWrapper;

    /**
     * This method is used to determine whether or not the current working project contains
     * notes that have already been set.
     *
     * @param unitKey This is the specific unit key that the user is interested in.
     * @return  This returns a boolean value with the result of whether or not the current
     *          working project contains notes for a certain level.
     * @throws CheckedExceptionWrapper Throws a checked exception wrapper if the logic associated with
     *                                 this class is trying to bind to another Checked Exception.
     */
    boolean notesExist(String wdsName, String[] unitKey) throws CheckedExceptionWrapper;

    /**
     * This method is used to set the value of various notes for a given
     * unit key in the current project.
     *
     *
     * @param levelValue This is the value for the level that has been selected for a given note.
     * @param unitKey This is the identifier that follows the levelValue.
     * @param noteType This is the type of the note being set.
     * @param noteText This is the text that makes up the value of the given note type for a unit key/level value.
     * @param valueIdArray This an array of by values that correspond to the current unit key.
     * @throws CheckedExceptionWrapper Throws a checked exception wrapper if the logic associated with
     *                                 this class is trying to bind to another Checked Exception.
     */
    void setNote(String wdsName, String levelValue, String unitKey, String noteType, String noteText, String noteAuthor, ByVariableValue[] valueIdArray) throws CheckedExceptionWrapper;

    /**
     * This method is used to fetch the notes that have already been set for
     * of a given unit key.
     *
     * @param numberOfNotesType This number identifies the number of notes that have been set for
     *                          the project.
     * @param unitKey This value refers to specific ID for an observation.
     * @param selectedLevelStartIndex This number refers to the index of the highest level selected.
     * @return The method returns a tree map that contains the notes found for the given unit key.
     * @throws CheckedExceptionWrapper Throws a checked exception wrapper if the logic associated with
     *                                 this class is trying to bind to another Checked Exception.
     */
    TreeMap<String, String> getUnitNotesMap(String wdsName, String[] unitKey, int[] selectedLevelStartIndex, String numberOfNotesType) throws CheckedExceptionWrapper;

}
