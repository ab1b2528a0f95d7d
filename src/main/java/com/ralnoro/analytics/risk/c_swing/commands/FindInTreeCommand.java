/*
 * Selects a named object in the main window's item tree. The name comes from the find tool bar's
 * name combo box and the object type from its type combo box. The command is available only while
 * an environment is current.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;

import java.awt.event.ActionListener;
import java.util.EventObject;

public class FindInTreeCommand extends Command {
    ActionListener _actionListener = null;

    public FindInTreeCommand() {
    }

    public FindInTreeCommand(EventObject event, Object
      context) {
        super(event, context);
    }

    /**
     * This method can be overriden by the extending classes to
     * provide additional functionality during command
     * execution
     */
    protected void doCommand(EventObject event, Object context
                             ) throws Exception {
        MainWindowBuilder wb = getMainWindowBuilder();
      String riskItemName = (String)wb.getFindTool().getToolBarFindNameJComboBox().getSelectedItem();

      Object otype = wb.getFindTool().getToolbarFindObjectTypeJComboBox().getSelectedItem();

      // The type selection is mapped to an ObjectType: ObjectType items pass through,
      // VarObjectType maps to OBJ_VARIABLE and InstrumentTypeAlias to OBJ_INSTTYPE; anything else,
      // including no selection, leaves it null.
      ObjectType objectType = null;

      if(otype != null && otype instanceof ObjectType){
        objectType = (ObjectType)otype;
      }else if(otype instanceof VarObjectType){
        objectType = ObjectType.OBJ_VARIABLE;
      }else if(otype instanceof InstrumentTypeAlias){
        objectType = ObjectType.OBJ_INSTTYPE;
      }

        // When setSelectedObject reports failure the command just returns; no further step follows
        // either way.
        if(!wb.setSelectedObject(objectType,riskItemName)){
            return;
        }
    }

    /**
     * This method can be overriden by the extending classes to
     * provide additional functionality before command execution
     */
    protected boolean canDoCommand(EventObject event, Object
      context) throws Exception {

        // Any exception while reading the session counts as unavailable.
        try {
          return MainView.getView().getSession().getCurrentEnvironment() != null;
        } catch (Exception e) {
            return false;
        }
    }
}
