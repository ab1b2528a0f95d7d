/*
 * Saves the current environment under its existing name by reusing the save-as flow with that name
 * passed in as context. As a result, the save-as prompt appears only when the environment is new.
 * The command is available only while the environment has unsaved changes. Opening after save is
 * turned off for the run, and that setting and the caller's context are put back in
 * commandFinished.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.EventObject;

/**
 * <p>Title: Environment Save Command.</p>
 * <p>Description: Saves the current environment under its existing name.</p>
 */
public class EnvironmentSaveCommand extends EnvironmentSaveAsCommand {
  /**
   * The open-on-save setting in effect before the save.
   */
  private boolean _openOnSave;

  /**
   * Context in effect before commandStart replaced it; restored in commandFinished.
   */
  private Object _ctx;

  /**
   * Hides the superclass's _name, which getEnvironmentName fills separately from the context set
   * here.
   */
  private String _name;


  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    if (!super.canDoCommand(event, context)) return false;
    RiskItem item = getRiskItem();
    Environment env = item.getEnvironment();
    if (env == null) return false;
    try {
      // Only a modified environment can be saved; a RiskException is rethrown unchecked.
      return env.isModified();
    } catch (RiskException e) {
      throw new RuntimeException(e);
    }
  }


  @Override
  protected void commandStart(Command command, PropertyChangeEvent event) throws PropertyVetoException {
    RiskItem item = getRiskItem();
    Environment env = item.getEnvironment();
    // The old context is kept, then replaced by the name before super.commandStart, so later
    // prompt and name lookups see this name.
    _ctx = getContext();
    _name = env.getNameWithLibRef();
    setContext(_name);
    super.commandStart(command, event);
  }


  @Override
  protected void doCommand(EventObject event, Object context) throws Exception {
    _openOnSave = getOpenOnSave();
    // The prior value is saved first so commandFinished can restore it after this run turns
    // opening off.
    setOpenOnSave(false);
    getRiskItem();
    super.doCommand(event, _name);
  }


  @Override
  protected void commandFinished(Command command, PropertyChangeEvent event) {
    // Restoring only after super.commandFinished, which reads getOpenOnSave, keeps the reopen
    // skipped for this run.
    super.commandFinished(command, event);
    setOpenOnSave(_openOnSave);
    setContext(_ctx);
  }
}
