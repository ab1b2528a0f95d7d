package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.inbound.VariableTablePanel;
import com.ralnoro.analytics.crm.app.diagram.inbound.VariableValueDialog;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

/**
 * This commands shows the "select variable value" dialog, from where a user can
 * select a value for some variable.
 * This command is used when the UI requires "selecting" a value for some variable.
 */
public class SelectVariableValueCommand extends ThreadedCommand{
   
   private VariableTablePanel _varTable;
   private ButtonCellEditor _editor; 
   private IBVariableDO _var;
   private FlowInterface _flow;
   private Object _varContext;
   
   /* Value which the user selected from the "select value" dialog */
   private Object _newValue = null;   
   /* Was a value selected from the "select value" dialog */
   private boolean _valueSelected = false;
   
   
   
   /**
    * The editor both seeds the dialog and receives the chosen value. The table is held in waiting
    * state from preExecute until cleanup.
    */
   public SelectVariableValueCommand(VariableTablePanel varTable, ButtonCellEditor editor,
                                     IBVariableDO var, FlowInterface flow, Object varContext) {      
      _varTable = varTable;
      _editor = editor;
      _var = var;
      _flow = flow;
      _varContext = varContext;
   }
   
   
   
   protected void preExecute(Object args) throws Exception {
      setDialogWaitingState (_varTable, true); 
   }

   
   protected void executeThreaded(Object args) throws Exception {
      
      // The dialog starts from the value currently in the cell editor.
      Object initValue = _editor.getCellEditorValue();      
      VariableValueDialog dialog = new VariableValueDialog (getFrame(), _var, initValue, _flow, _varContext, _varTable);      
      
      // On cancel _newValue stays null. _valueSelected tells that case apart from a chosen value
      // that happens to be null.
      if (showDialog(dialog)){
         _newValue = dialog.getSelectedValue();
         _valueSelected = true;
      }        
   }
   

   protected void postExecute(Object args) throws Exception {
      if (_valueSelected) {
         _editor.setCellEditorValue(_newValue);         
      }
   }

   
   /**
    * Editing always ends here. It is stopped when a value was chosen and cancelled otherwise, and
    * the waiting state set in preExecute is cleared in both cases.
    */
   protected void cleanup(Object args) {
      if (_valueSelected){
         _editor.stopCellEditing(); 
      } else {
         /**
          * If the user canceled the action (no special value selected), we have to cancel the editing. 
          */
         _editor.cancelCellEditing();                   
      }  
      
      setDialogWaitingState (_varTable, false);  
   }   
}
