package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.diagram.inbound.VariableTablePanel;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SetCellEditor2IdentifierCommand;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

/**
 * A button cell editor used for the identifier cell in the table editor of an IB variable.
 * The button runs a command to select an identifier for the selected variable.
 * 
 */
public class Identifier2CellEditor extends ButtonCellEditor {
  /**Either an AddEventVariable2Panel, AddProcessVariable2Panel or VariableTablePanel, the panel
   * this cell editor is attached to */
  private JPanel _varTable;
  
  /**Create a new identifier cell editor.
  * @param varTable the AddEventVariable2Panel, AddProcessVariable2Panel or VariableTablePanel
  * the variable table is in
  */
  public Identifier2CellEditor(JPanel varTable) {
    // The panel is kept so the selected variable can be read from it each time the button is
    // pressed.
    _varTable = varTable;
  }
  
  /** Select an identifier for the variable selected in the panel.
   * @param e the event triggering this code
   */
  public void actionPerformed(ActionEvent e) {
    // The panel's top-level ancestor must be a Dialog, or this cast throws ClassCastException.
    SetCellEditor2IdentifierCommand cmd = new SetCellEditor2IdentifierCommand(
        this, (Dialog)_varTable.getTopLevelAncestor()); 
    // For any panel type other than the three below, var stays null and the command receives null.
    IBVariableDO var = null;
    if(_varTable instanceof AddEventVariable2Panel) {
       var = ((AddEventVariable2Panel)_varTable).getSelectedVariable();
       
    } else if (_varTable instanceof AddProcessVariable2Panel) {
      var = ((AddProcessVariable2Panel)_varTable).getSelectedVariable();
      
    } else if(_varTable instanceof VariableTablePanel) {
      var = ((VariableTablePanel)_varTable).getSelectedVariable();
    }     
    
    cmd.execute(var);
  }
}
