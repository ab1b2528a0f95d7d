/*
 * Holds a new scenario, two independent flags and an error message. The flags default to false and
 * the other fields to null until set, and no method keeps them consistent with each other.
 */
package com.ralnoro.analytics.mo.model.scenario;

/**
 * What creating a scenario gave: the new scenario, whether its name was unique, and the error message.
 */
public class CreateScenarioResult implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private Scenario newScenario;
    private boolean nameUnique;
    /**
     * This is set separately from nameUnique and from the error message, so a result can be
     * successful and still contain an error message.
     */
    private boolean successful;
    private String errorMessage;

    public Scenario getNewScenario ()
    {
        return newScenario;
    }

    public void setNewScenario (Scenario newScenario)
    {
        this.newScenario = newScenario;
    }

    public boolean isNameUnique ()
    {
        return nameUnique;
    }

    public void setNameUnique (boolean nameUnique)
    {
        this.nameUnique = nameUnique;
    }

    public boolean isSuccessful ()
    {
        return successful;
    }

    public void setSuccessful (boolean successful)
    {
        this.successful = successful;
    }

    public String getErrorMessage ()
    {
        return errorMessage;
    }

    public void setErrorMessage (String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public boolean containsErrorMessage ()
    {
        // Null and empty both count as no message.
        return errorMessage != null && errorMessage.length() > 0;
    }

}
