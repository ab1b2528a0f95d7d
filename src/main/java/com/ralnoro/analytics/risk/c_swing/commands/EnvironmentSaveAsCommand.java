package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.JThread;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.env.EnvironmentSaveAsPrompt;
import com.ralnoro.analytics.risk.c_swing.components.env.LastEnvSaveUtil;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/**
 * <p>Title: Environment Save As Command.</p>
 * <p>Description: Saves the current environment.</p>
 */
public class EnvironmentSaveAsCommand extends RiskItemCommand {
  /**
   * A prefix for resources defined for this command.
   */
  public static final String RBKEY = "EnvironmentSaveAsCommand.";

  /**
   * This class' resource bundle.
   */
  private static final ResourceBundle RB = ResourceManager.getResourceBundle(EnvironmentSaveAsCommand.class);

  /**
   * Stores the save-as prompt, if one is used.
   */
  private EnvironmentSaveAsPrompt _prompt;

  /**
   * The full environment name, once obtained.
   */
  protected String _name;

  /**
   * The environment description, once obtained.
   */
  protected String _description;

  /**
   * Set when the command has been canceled.
   */
  private volatile boolean _canceled;

  /**
   * Holds the exception which occurred while
   * saving/opening the selected item.
   */
  private volatile Exception _exception;

  /**
   * Holds reference to flag which indicates
   * whether or not the environment is saving.
   */
  private volatile boolean _saving;

  /**
   * Determines whether or not the environment should be opened
   * after the save command is processed.  By default this is
   * set to true.
   */
  private boolean _openOnSave = true;

  /**
   * Checks if saving process fails.
   */
  private boolean _saveFailed = false;

  /**
   * Determines whether or not the environment should be opened
   * after the save command is processed.
   */
  public boolean getOpenOnSave() {
    return _openOnSave;
  }


  /**
   * Determines whether or not the environment should be opened
   * after the save command is processed.
   */
  public void setOpenOnSave(boolean openOnSave) {
    _openOnSave = openOnSave;
  }


  /**
   * Runnable implementation class used for saving the environment.
   */
  private class EnvironmentSaver implements Runnable {
    /** The environment name to save as */
    private String _nameL;

    /** The description to save with the environment. */
    private String _desc;

    /** The environment to save to the server. */
    private Environment _env;

    /** The exception encountered during save. */
    private Exception _e;

    /** Holds reference to flag which indicates whether or not the environment is saving. */
    private volatile boolean _savingL;

    /** Constructor */
    private EnvironmentSaver() {}

    /** Constructor */
    private EnvironmentSaver(Environment env, String name, String desc) {
      this();
      _env = env;
      _nameL = name;
      _desc = desc;
    }

    /** {@inheritDoc} **/
    @Override
    public void run() {
      // Any exception is caught and kept in _e for doCommand to rethrow, never thrown from run.
      try {
        // Without a description the environment is saved under the name alone.
        if (_desc == null) {
          _env.saveAs(_nameL);
        } else {
          _env.saveAsWithDescription(_nameL, _desc);
        }
        // A successful save clears open-on-save on the outer command, so commandFinished then
        // dispatches no open command.
        EnvironmentSaveAsCommand.this.setOpenOnSave(false);
      } catch (Exception e) {
        _e = e;
      } finally {
        _savingL = false;
      }
    }

    /** Returns the exception encountered during save.
     * @return The exception encountered during save. */
    public Exception getException() {
      return _e;
    }

    /** Returns whether or not the environment is saving. **/
    public boolean isSaving() {
      return _savingL;
    }
  }


  @Override
  protected void doCommand(EventObject event, Object context) throws Exception {
    // Resolves and caches _name, which the progress message below uses.
    String name = getEnvironmentName();
    Environment env = getRiskItem().getEnvironment();
    // The description from getEnvironmentDescription is passed; when null, the saver saves without a
    // description.
    EnvironmentSaver saver = new EnvironmentSaver(env, name, getEnvironmentDescription());
    // isSaving reports true only from here until start returns.
    _saving = true;
    MessageFormat format = new MessageFormat(RB.getString(RBKEY + "msg.saving"));
    String message = format.format(new Object[]{_name});
    Component c = MainView.getView().getComponent();
    JThread blocker = new JThread(SwingUtilities.getWindowAncestor(c), message, saver);
    blocker.start();
    _saving = false;
    // A failure kept by the saver is rethrown, so the command fails before the current environment
    // is switched.
    if (saver.getException() != null) throw saver.getException();
    // The environment is read again from the item after the save.
    env = getRiskItem().getEnvironment();
    try {
        // A failure to close the current environment is ignored; the saved environment is made
        // current regardless.
        getMainWindowBuilder().closeCurrentEnvironment();
    }catch(Exception e) {}
    
    getMainWindowBuilder().setCurrentEnvironment(env);

    // Recorded last, only after a save that threw nothing.
    LastEnvSaveUtil.recordLastSavedEnv(env, getRiskItem().getSession());
  }


  @Override
  protected RiskItemPrompt createRiskItemPrompt() {
    // The save-as prompt is shown only when no name can be resolved, e.g. for a new environment or
    // a non-String context.
    _prompt = (getEnvironmentName() == null ? new EnvironmentSaveAsPrompt(getView(), getRiskItem()) : null);
    return _prompt;
  }


  protected String getEnvironmentName() {
    // A found name is cached until commandFinished clears it; a null result is looked up again on
    // the next call.
    if (_name != null) return _name;
    if (_prompt != null) {
      _name = _prompt.getEnvironmentName();
    } else {
      // Check the context for the name.
      Object context = getContext();
      // A String context names the environment directly.
      if (context instanceof String) {
        _name = (String)context;
      }
      // A new environment has no name to save under yet.
      Environment env = getRiskItem().getEnvironment();
      // A new environment always resolves to null here, which makes createRiskItemPrompt show the
      // save-as prompt.
      _name = (env.isNew() ? null : _name);
    }
    return _name;
  }


  protected String getEnvironmentDescription() {
    // Cached like the name; with no environment the description is empty, and a RiskException
    // leaves it null.
    if (_description != null) return _description;
    if (_prompt != null) {
      _description = _prompt.getDescription();
    } else {
      Environment env = getRiskItem().getEnvironment();
      try {
      _description = ((env != null) ? env.getDescription() : "");
      }catch (RiskException e) {}
    }
    return _description;
  }


  @Override
  protected void commandException(Command command, PropertyChangeEvent event) {
    // Kept for commandFinished, which shows it in place of the success message.
    _exception = command.getException();
    // didSaveFail reports this; commandStarted clears it for the next run.
    _saveFailed = true;
  }


  @Override
  protected void commandCanceled(Command command, PropertyChangeEvent event) {
    // A canceled run shows neither the success message nor the error in commandFinished.
    _canceled = true;
    super.commandCanceled(command, event);
  }


  @Override
  protected void commandStarted(Command command, PropertyChangeEvent event) {
    _saveFailed = false;
    super.commandStarted(command, event);
  }


  @Override
  protected void commandFinished(Command command, PropertyChangeEvent event) {
    if (!_canceled) {
      // Read before the per-run state is cleared below, since the message and the open command
      // need it.
      String name = getEnvironmentName();
      Component component = JWindowBuilder.getTopLevelWindow(MainView.getView().getComponent());
      if (_exception == null) {
        MessageFormat format = new MessageFormat(RB.getString(RBKEY + "msg.save"));
        String message = format.format(new Object[]{name});
        UIUtilities.showMessageDialog((Frame)component, message);
        if (getOpenOnSave()) {
          EnvironmentOpenCommand eoc = new EnvironmentOpenCommand();
          // The saved name becomes the context of the open command.
          CommandDispatcher.dispatchCommand(eoc, null, name, true);
        }
      } else {
        UnhandledExceptionPrompt.handleUnhandledException(component, _exception, false);
      }
    }
    // Per-run state is cleared so the same command object can run again; _saveFailed is kept for
    // didSaveFail.
    _name = null;
    _description = null;
    _prompt = null;
    _canceled = false;
    _exception = null;
    super.commandFinished(command, event);
  }

  /**
   * <p>
   * Returns flag which indicates whether or not the environment is being saved.
   * </p>
   *
   * @return Returns <code>boolean</code> flag indicating status of the save process.
   */
  public boolean isSaving() {
    return _saving;
  }

  /**
   * Indicates whether saving the environment failed or not
   * @return Returns true if saving environment failed, otherwise false.
   */
  public boolean didSaveFail() {
    return _saveFailed;
  }

}
