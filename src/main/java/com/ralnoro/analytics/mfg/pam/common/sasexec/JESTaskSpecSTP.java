package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.Locale;

/**
 * Subclass class for executing a stored process through the 
 * Job Execution Service layer.  Figures out the other stuff necessary
 * for the JESTaskSpec to operate.
 *
 */
public class JESTaskSpecSTP extends JESTaskSpecBase{
    
    private String storedProcessPath;
    private String storedprocessName;
    private String codeUnitName;
    private PromptValuesInterface stpPromptValues;
    /**
     * The executor treats a pam_message equal to this (case-insensitive) as no error. The field is
     * public and non-final, so changing it changes which messages fail a job.
     */
    public static String PAM_MSG_DEFAULT_STATUS = "NO_ERR_MESSAGE";

    /**
     * Explicit constructor for creating a JESTaskSpecSTP instance
     * 
     * @param codeUnitName is the name of the calling code unit that utilizes this facility
     * @param storedprocessName is the name of the piece of code that will do the executing
     * @param storedProcessPath is any relevant path information needed for locating the stored process.
     */
    public JESTaskSpecSTP (String codeUnitName, 
                           String storedprocessName, 
                           String storedProcessPath)
    {
        this.storedprocessName = storedprocessName;
        this.storedProcessPath = storedProcessPath;
        // The code unit name must be non-empty by the time execute runs, or buildTasks rejects the
        // spec.
        this.codeUnitName = codeUnitName;
    }
    
    /**
     * Explicit constructor for creating a JESTaskSpecSTP instance that includes a user session locale
     * 
     * @param codeUnitName is the name of the calling code unit that utilizes this facility
     * @param storedprocessName is the name of the piece of code that will do the executing
     * @param storedProcessPath is any relevant path information needed for locating the stored process.
     * @param sessionLocale is the user session locale
     */
    public JESTaskSpecSTP (String codeUnitName, 
                           String storedprocessName, 
                           String storedProcessPath,
                           Locale sessionLocale)
    {
        this.storedprocessName = storedprocessName;
        this.storedProcessPath = storedProcessPath;
        this.codeUnitName = codeUnitName;
        // This adds a second locale parameter after the default one from the base constructor.
        // Both are pushed in order, so this one goes last. A null sessionLocale throws
        // NullPointerException.
        this.addParameter(new JESParameter(SAS_SESSION_LOCALE, sessionLocale.toString()));
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String getCodeUnitName()
    {
        return codeUnitName;
    }

    /**
     * Setter that can be used to change the code unit name, the default
     * of which is set at time of construction.  Change the name to something
     * more appropriate for display if needed.
     * 
     * @param codeUnitName to set
     */
    public void setCodeUnitName(String codeUnitName)
    {
        // This also changes the JES task name, which is derived from the code unit name.
        this.codeUnitName = codeUnitName;
    }

    /**
     * Setter for injecting a set of already created STP prompt values
     * 
     * @param promptValues can be constructed as necessary and passed in to the underlying
     *        stored process task
     */
    public void setPromptValues(PromptValuesInterface promptValues)
    {
        // Passed as-is to the stored process task when the job is built; null is passed through.
        stpPromptValues = promptValues;
    }

    /**
     * Getter for obtaining the prompts instance that was set on this spec
     * 
     * @return a set of JES wrapped prompt values
     */
    public PromptValuesInterface getPromptValues()
    {
        return stpPromptValues;
    }
    
    /**
     * Setter to inject the path for finding the stored process that we
     * want to run.
     * @param storedProcessPath
     */
    public void setStoredProcessPath(String storedProcessPath)
    {
        this.storedProcessPath = storedProcessPath;
    }

    /**
     * Getter to obtain the stored process path value.
     * @return getting the stored process path
     */
    public String getStoredProcessPath()
    {
        return storedProcessPath;
    }

    /**
     * Setter to inject the STP name.
     * @param storedprocessName
     */
    public void setStoredprocessName(String storedprocessName)
    {
        this.storedprocessName = storedprocessName;
    }

    /**
     * Getter to obtain the STP name
     * @return getting the STP name
     */
    public String getStoredprocessName()
    {
        return storedprocessName;
    }
}
