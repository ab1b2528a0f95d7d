package com.ralnoro.analytics.mfg.pam.common.sasexec;

import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * A task spec has a code unit name and a list of parameters that are pushed into the JES task and
 * read back after it runs.
 */
public abstract class JESTaskSpecBase
{  
  /**
   * Every spec starts with this parameter, set from I18NUtil's locale. Field initializers run
   * before the constructor body, so the list declared below already exists when it is added.
   */
  protected static final String SAS_SESSION_LOCALE = "pam_sas_session_locale";

  /**
   * Constructor. 
   */
  public JESTaskSpecBase()
  {
    // Add the SAS session locale.
    addParameter(new JESParameter(SAS_SESSION_LOCALE, I18NUtil.getLocale().toString()));
  }
  
    /**
     * Gets the name of the code unit that this code was derived from.
     * 
     * @return the name of the code unit that the SAS code was based on.
     */
    abstract public String getCodeUnitName();
    
    /**
     * List of parameters to push into JES task and pull values out after
     * execution.
     */
    private List<JESParameter> parameters = new ArrayList<JESParameter>();

    /**
     * Adds a parameter to push into JES task and pull values out of
     * execution.
     * 
     * @param parameter the parameter to add
     */
    public void addParameter(JESParameter parameter)
    {
        parameters.add(parameter);
    }

    /**
     * 
     * @return The List of parameters to push into JES task and pull values out of
     * execution.
     */
    public List<JESParameter> getParameters()
    {
        // This is the live list, so changes made by callers alter what gets pushed into the task.
        return parameters;
    }

}
