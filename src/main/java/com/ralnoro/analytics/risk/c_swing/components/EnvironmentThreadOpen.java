package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.EnvironmentOpenCommand;
import com.ralnoro.analytics.risk.c_swing.commands.QueryEnvironmentSaveCommand;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Container;
import java.util.ResourceBundle;
import javax.swing.JOptionPane;

import javax.swing.SwingUtilities;

/**
 * Utility for performing common operations that can take long periods of time to execute, such as
 * opening environments.
 * 
 * Environment manipulations must occur on the AWT Event Thread. The server calls that wrap
 * environment actions must be performed on a separate worker thread. This thread ensures the
 * grunt code for environment actions executes in the approriate threading context.
 * 
 * On the AWT thread, calls initialSwingStuff before anything else before server calls. serverCalls
 * is called on the worker thread, invokeLater to finalSwingStuff, then completion.
 */
public class EnvironmentThreadOpen extends Thread {
  /**
   * Shared with subclasses for their busy and error messages. Keys are looked up in
   * InitialEnvironmentDialog's bundle.
   */
  protected static final ResourceBundle RB = ResourceManager.getResourceBundle(InitialEnvironmentDialog.class);

  /** The full workspace name of environments to open. */
  protected String _oetEnvironmentName = "";
  /**
   * Whether to prompt for saving the previously opened environment, before opening a new one.
   */
  protected boolean _oetQueryOldSave = false;
  /**
   * Holds any exception trapped during server calls
   */
  protected Exception _oetException = null;
  /**
   * True == opening, false == terminating environment
   */
  protected boolean _openEnvironment = true;
  /** The environment that was previously open, if any. */
  protected Environment _priorOpenEnvironment = null;
  /** The non-null environment that is to be opened. */
  protected Environment _targetOpenEnvironment = null;
  /** Whether the busy display has been set. */
  protected boolean _busySet = false;
  /**
   * The prompt that did the open call; busy display and error dialogs appear over this
   */
  PromptBuilder _calledFrom = null;
  /** If these exist, it means status messages are received about this env. */
  EnvStatusPropertyChangeListener _statusChange;
  /** A reference to the executing session */
  Session _session;
  /**
   * Whether the action was cancelled and the server calls should be skipped.
   */
  protected boolean _quit = false;

  /**
   * If non-null, then this string will be displayed as the busy message in initialSwingStuff
   * instead of any default strings.
   */
  protected String _firstBusyMsg = null;

  /**
   * Constructor for the open environment thread. The environment is null if this is for an
   * environment that hasn't been created yet; eg, cloning.
   * 
   * @param environment the Environment to be opened; can be null.
   * @param envName if " environment " is null, this can be the name of an environment to be opened.
   * @param querySaveOldBeforeOpen whether to ask if the previously opened environment should be saved if
   *          necessary. If this is false, this logic will be skipped.
   * @param previouslyOpenEnv the previously open environment that may need to be prompted for
   *          saving before this new environment is opened.
   * @param calledFrom the prompt that spawned this thread; busy display will appear over this.
   */
  public EnvironmentThreadOpen(Environment environment, String envName, boolean querySaveOldBeforeOpen,
      Environment previouslyOpenEnv, PromptBuilder calledFrom, Session session) {
    if (environment != null) {
      setEnvironmentToOpen(environment);
    }
    // A non-empty envName takes precedence over the environment's own name. If both are missing,
    // the name stays "".
    if (envName != null && envName.length() > 0) {
      _oetEnvironmentName = envName;
    } else if (environment != null) {
      _oetEnvironmentName = environment.getNameWithLibRef();
    }
    _oetQueryOldSave = querySaveOldBeforeOpen;
    _openEnvironment = true; // only opens!
    // Subclasses set their own message after calling this constructor.
    _firstBusyMsg = null;
    _priorOpenEnvironment = previouslyOpenEnv;
    _calledFrom = calledFrom;
    _session = session;
  }

  /**
   * This can be overriden in subclasses when the session is not otherwise available (eg, new env).
   * 
   * @return the session object associated with this env action.
   */
  public Session getSession() {
    return _session;
  }

  public boolean isEnvCreate() {
    return false;
  }

  protected boolean shouldCheckEnvName() {
    // The name is validated only when no Environment object was supplied.
    return getEnvironmentToOpen() == null;
  }

  /**
   * Called on AWT thread before anything else. A busy display will be started here.
   */
  public void initialSwingStuff() throws RiskException {
    if (shouldCheckEnvName()) { // don't check if the environment is already known
      _oetEnvironmentName = EnvironmentSelectorPrompt.checkEnvironmentName(_oetEnvironmentName, _calledFrom, isEnvCreate());
      // Null means the name was not accepted. _quit stops the server calls, and finalSwingStuff
      // then calls cancelFinish.
      if (_oetEnvironmentName == null) {
        _quit = true;
        return;
      }
    }

    if (_oetQueryOldSave) {
      if (! oldEnvSaveContinueOpen(_oetEnvironmentName)) {
        _quit = true;
        return;
      }
    }

    if (_calledFrom != null) {
      ResourceBundle commandBundle = ResourceManager.getResourceBundle(EnvironmentOpenCommand.class);
      // _firstBusyMsg, when set, replaces the default "loading" text built from the environment
      // name.
      String busyMsg = _firstBusyMsg == null ? ((new ResourceManager.MessageFormat(commandBundle
          .getString("EnvironmentOpenCommand.infomsg.loading.fmt.txt"))).format(new Object [] { _oetEnvironmentName }))
          : _firstBusyMsg;
      _calledFrom.setBusy(true, busyMsg);
    }
    // Set even when there is no prompt; finalSwingStuff checks _calledFrom separately.
    _busySet = true;

    /*
     * if this work is called in response to a prompt, then that prompt will exist and the busy
     * display will show in the prompt. Otherwise, the status messages will appear on the parent
     * window.
     */
    _statusChange = new EnvStatusPropertyChangeListener(_oetEnvironmentName,
        _calledFrom == null ? MainView.getView().getComponent() : _calledFrom.getContents());

    MainView.getView().getSession().addPropertyChangeListener(_statusChange);

    // A failure while closing the current environment is only printed and does not stop the open.
    if (closeCurrentEnvironment()) {
      try {
        getMainWindowBuilder().closeCurrentEnvironment();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public boolean closeCurrentEnvironment() {
    return true;
  }

  /**
   * Called before finalSwingStuff. Here, the environment is actually opened on the server.
   */
  public void serverCalls() throws RiskException {
    try {
      setEnvironmentToOpen(getSession().getEnvironment(_oetEnvironmentName));
      // getEnvironment gives null for an unknown name, which is turned into an error that names
      // it.
      if (getEnvironmentToOpen() == null) {
        throw new RiskException(ResourceManager.MessageFormat.format(RB
            .getString("InitialEnvironmentDialog.env.errmsg.noEnvExists.fmt.txt"), _oetEnvironmentName));
      }
      getEnvironmentToOpen().open();
    } catch (RiskException e) {
      throw new RuntimeException(e); // captured in run() and shown through the UnhandledExceptionPrompt.
    }
  }

  /**
   * Clean up any component UI that's changed as a result of the worker thread.
   */
  public void finalSwingStuff() {
    getSession().removePropertyChangeListener(_statusChange);
    _statusChange = null;

    // The busy display is cleared before any error dialog is shown.
    if (_busySet && (_calledFrom != null))
      _calledFrom.setBusy(false, "");

    // Precedence: an exception is reported even if _quit is also set, and success is reached only
    // when neither applies.
    if (_oetException != null) {
      failureFinish(_oetException, RB.getString("InitialEnvironmentDialog.env.errmsg.serverOpen.txt"));
    } else if (_quit) {
      cancelFinish();
    } else {
      /*
       *  The important thing is to set the environment so the user can at least see new content
       *  in some places; a client-side failure is reported separately.
       */
      try {
        // Runs on the AWT thread, because run() reaches this through invokeLater.
        getMainWindowBuilder().setCurrentEnvironment(getEnvironmentToOpen());
        successfulFinish();
      } catch (Exception e) {
        failureFinish(e, RB.getString("InitialEnvironmentDialog.env.errmsg.clientDisplay.txt"));
      }
    }
  }

  public void cancelFinish() {
    //no-op
  }

  public void successfulFinish() {
    //noop
  }

  public void failureFinish(Exception e, String failMsg) {
    RiskException re = new RiskException(failMsg, e);
    // With no prompt, the dialog has a null parent.
    UnhandledExceptionPrompt.handleUnhandledException(_calledFrom != null ? _calledFrom.getContents() : null, re);
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  public void run() {
    try {
      Runnable r = new Runnable() {
        public void run() {
          try {
            initialSwingStuff();
          } catch (Exception e) {
            _oetException = e;
          }
        }
      };
      // Blocks the worker until initialSwingStuff has finished on the AWT thread, so serverCalls
      // sees its _quit and name results. Exceptions from invokeAndWait itself land in the outer
      // catch.
      SwingUtilities.invokeAndWait(r);
      // Server calls run only if the UI step neither failed nor was cancelled.
      if ((_oetException == null) && (! _quit)) {
        serverCalls();
      }
    } catch (Exception e) {
      _oetException = e;
    }
    // Always scheduled, even after a failure, so that the busy display is cleared and the error is
    // reported.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          finalSwingStuff();
        } finally {
          // In finally, so references are released even if finalSwingStuff throws.
          cleanup();
        }
      }
    });
  }

  /**
   * Nulls any references that this instances may have inherited via the constructor params. So that
   * the window can be GC'ed.
   */
  protected void cleanup() {
    // Makes cleanup safe to call more than once. After it runs, getSession() returns null.
    if (_session == null) { // eg, already cleaned up; return. 
      return;
    }
    
    // finalSwingStuff normally removes the listener first; this covers the case where it did not
    // get that far.
    if (_statusChange != null)
      getSession().removePropertyChangeListener(_statusChange);
    _statusChange = null;
    _oetEnvironmentName = null;
    _oetException = null;
    _priorOpenEnvironment = null;
    _targetOpenEnvironment = null;
    _calledFrom = null;
    _session = null;
  }

  /**
   * Query the user to save the prior open environment, prior to opening new environment.
   * 
   * @param newName the name of the environment that will be opened if the user decides to allow it.
   * @return true if the new environment can be opened, false if the user cancels the action in
   *         response to a save prompt.
   */
  protected boolean oldEnvSaveContinueOpen(String newName) {
    // With no prior environment there is nothing to save, so the open continues.
    if (_priorOpenEnvironment == null)
      return true;

    QueryEnvironmentSaveCommand command = new QueryEnvironmentSaveCommand();
    CommandDispatcher.dispatchCommand(command, null, _priorOpenEnvironment, true);
    // The user is asked to confirm only when the save failed. Only Yes lets the open
    // continue.
    if (command.didSaveFail()) {
      ResourceManager.MessageFormat msgFormat = new ResourceManager.MessageFormat(ResourceManager.getResourceBundle(
          EnvironmentOpenCommand.class).getString("EnvironmentOpenCommand.errmsg.save.fmt.txt"));
      String message = msgFormat.format(new Object [] {_priorOpenEnvironment.getNameWithLibRef(), newName });
      return UIUtilities.showConfirmDialog(_calledFrom != null ? _calledFrom.getContents() : null, message) == JOptionPane.YES_OPTION;
    } else {
      return true;
    }
  }

  protected void setEnvironmentToOpen(Environment env) {
    _targetOpenEnvironment = env;
  }

  protected Environment getEnvironmentToOpen() {
    return _targetOpenEnvironment;
  }

  protected MainWindowBuilder getMainWindowBuilder() {
    // Looked up from MainView's component on every call rather than cached.
    return (MainWindowBuilder) JWindowBuilder.getJWindowBuilder((Container) MainView.getView().getComponent());
  }

}
