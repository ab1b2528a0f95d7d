package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.text.MessageFormat;

/**
 * Utility for creating a new environment, either from inherited environments or as a working sample,
 * and then opening it.
 * 
 * Environment manipulations must occur on the AWT Event Thread. The server calls that wrap
 * environment actions must be performed on a separate worker thread. This thread ensures the
 * grunt code for environment actions executes in the approriate threading context.
 * 
 * On the AWT thread, calls initialSwingStuff before anything else before server calls. serverCalls
 * is called on the worker thread, invokeLater to finalSwingStuff, then completion.
 */
public class EnvironmentThreadNew extends EnvironmentThreadOpen {
  /**
   * Names of the environments the new one inherits from; null is treated as none. Not used when
   * creating from a sample.
   */
  String [] _inheritEnvNames = null;
  /** The new environment's description will be set to this, if not null */
  String _description = "";
  /** Whether the new environment is a working copy of a sample environment. */
  boolean _isFromSample = false;

  /**
   * Constructor for the new environment thread.
   * 
   * @param environment the Environment to be opened.
   * @param envName if " environment " is null, this can be the name of an environment to be opened.
   * @param querySaveOldBeforeOpen whether to ask if the previously opened environment should be saved if
   *          necessary. If this is false, this logic will be skipped.
   * @param previouslyOpenEnv the previously open environment that may need to be prompted for
   *          saving before this new environment is opened.
   * @param calledFrom the prompt that spawned this thread; busy display will appear over this.
   */
  public EnvironmentThreadNew(Environment environment, String envName, boolean querySaveOldBeforeOpen,
      Environment previouslyOpenEnv, PromptBuilder calledFrom, Session session, String [] inheritEnvNames,
      String description, boolean isFromSample) {
    super(environment, envName, querySaveOldBeforeOpen, previouslyOpenEnv, calledFrom, session);
    //defaults in super class OK.
    _inheritEnvNames = inheritEnvNames;
    // Can be null, in which case serverCalls leaves the description unset.
    _description = description;
    _isFromSample = isFromSample;
    
    String resourceString = null;
    if (_isFromSample) {
      resourceString = "InitialEnvironmentDialog.infomsg.creatingWorkingSample";
    } else {
      resourceString = "InitialEnvironmentDialog.infomsg.creatingNewEnv";
    }
    // Must follow super(), because the parent constructor resets _firstBusyMsg to null. The
    // message fills in envName as passed, which may be null or empty.
    _firstBusyMsg = MessageFormat.format(RB.getString(resourceString), new Object [] {envName});
  }

  public boolean closeCurrentEnvironment() {
    return true;
  }

  /**
   * Called before finalSwingStuff. Here, the environment is created on the server.
   */
  public void serverCalls() throws RiskException {
    // Null names give an empty array, so createEnvironment gets no parents.
    Environment [] inheritEnv = new Environment [_inheritEnvNames == null ? 0 : _inheritEnvNames.length];
    for (int i = 0; i < inheritEnv.length; i++) {
      inheritEnv[i] = getSession().getEnvironment(_inheritEnvNames[i]);
    }
    
    /*
     * If this is to be a working sample, the new env will be a clone of the named environment.
     */
    Environment env = null;
    // In the sample case _oetEnvironmentName names an existing environment, which is cloned. The
    // inherited names are ignored.
    if (_isFromSample) {
      env = getSession().getEnvironment(_oetEnvironmentName);
      env = getSession().createEnvironment(env);
    } else {
      env = getSession().createEnvironment(_oetEnvironmentName, inheritEnv);
    }

    if (_description != null) {
      env.setDescription(_description);
    }
    // Replaces the requested name with the full name of the created environment.
    _oetEnvironmentName = env.getNameWithLibRef();
    // Unlike the parent, this does not call open(). The created environment goes straight to
    // setCurrentEnvironment in finalSwingStuff, and a RiskException reaches run() unwrapped.
    setEnvironmentToOpen(env);
  }

  protected boolean shouldCheckEnvName() {
    // A sample name refers to an existing environment, so checkEnvironmentName is skipped.
    // Otherwise the parent rule applies.
    return _isFromSample ? false : super.shouldCheckEnvName();
  }
  
  /**
   * Passed to checkEnvironmentName so that it validates the name for creation.
   */
  public boolean isEnvCreate() {
    return true;
  }

}
