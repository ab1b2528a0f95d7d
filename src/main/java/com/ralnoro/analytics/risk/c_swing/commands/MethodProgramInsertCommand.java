/*
 * Inserts a "MethodProgram" item into the "MethodProgramLibrary" group on the configuration tab.
 * The command is enabled only when the environment reports at least one method program type. The
 * first type's description is cached during one run and cleared when the command finishes.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

public class MethodProgramInsertCommand extends InsertCommand {
  /**
   * Description of the first method program type, loaded on first use and reset after each run.
   */
  private String _methodProgramTypeName;
  
  protected RiskItem getInsertionPoint() {
    return getGroup(MainWindowBuilder.getConfigurationTabName(), "MethodProgramLibrary");
  }
  
  protected String getNewObjectType() {
    return "MethodProgram";
  }
  
  /**
   * Loads lazily from the item's environment; when no types exist the field stays null, so every
   * later call asks the environment again.
   */
  protected String getMethodProgramTypeName() {
    if (this._methodProgramTypeName == null) {
      Environment env = getRiskItem().getEnvironment();
      try {
        MethodProgramType[] types = env.getMethodProgramTypes();
        if (types.length > 0) {
          this._methodProgramTypeName = types[0].getDescription();
        }
      } catch (RiskException ex) {
        // Wrapped unchecked so a lookup failure propagates out of the enablement check.
        throw new RuntimeException(ex);
      }
    }
    return this._methodProgramTypeName;
  }
  
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    if (!super.canDoCommand(event, context)) {
      return false;
    }
    // Disabled when the environment has no method program types, because the description is then
    // null.
    return getMethodProgramTypeName() != null;
  }
  
  protected void commandFinished(Command command, PropertyChangeEvent event) {
    super.commandFinished(command, event);
    
    // Cleared so that the next run reads the types again and picks up any change.
    this._methodProgramTypeName = null;
  }
}
