/*
 * A bean returned from a solution import. It holds the new scenario, the stored process's
 * StoredProcessExecutionStatus, two validity flags and a raw list of errors. The fields are
 * independent: the flags default to false and the scenario, status and list to null. A SUCCESS
 * status therefore does not imply that errors is empty.
 */
package com.ralnoro.analytics.mo.model.storedprocess;

import java.util.ArrayList;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

/**
 * What importing a solution as a scenario gave: the new scenario, the stored process's status, whether the scenario name was unique and the solution file name valid, and the errors.
 */
public class ImportSolutionResult implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private Scenario newScenario;
    private StoredProcessExecutionStatus storedProcessExceutionStatus;
    private boolean scenarioNameUnique;
    private boolean validSolutionFileName;
    /**
     * This is a raw ArrayList, so its element type is not fixed here. The getter returns the list
     * itself, not a copy.
     */
    private ArrayList errors;

    public Scenario getNewScenario ()
    {
        return newScenario;
    }

    public void setNewScenario (Scenario newScenario)
    {
        this.newScenario = newScenario;
    }

    public StoredProcessExecutionStatus getStoredProcessExceutionStatus ()
    {
        return storedProcessExceutionStatus;
    }

    public void setStoredProcessExceutionStatus (StoredProcessExecutionStatus storedProcessExceutionStatus)
    {
        this.storedProcessExceutionStatus = storedProcessExceutionStatus;
    }

    public boolean isScenarioNameUnique ()
    {
        return scenarioNameUnique;
    }

    public void setScenarioNameUnique (boolean scenarioNameUnique)
    {
        this.scenarioNameUnique = scenarioNameUnique;
    }

    public boolean isValidSolutionFileName ()
    {
        return validSolutionFileName;
    }

    public void setValidSolutionFileName (boolean validSolutionFileName)
    {
        this.validSolutionFileName = validSolutionFileName;
    }

    public ArrayList getErrors ()
    {
        return errors;
    }

    public void setErrors (ArrayList errors)
    {
        this.errors = errors;
    }

    public boolean containsErrors ()
    {
        // Null and empty lists both mean no errors, so callers need not check for null first.
        return errors != null && !errors.isEmpty();
    }

}
