package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.treatment.ArbitrationDialog;
import com.ralnoro.analytics.crm.app.treatment.PackagePanel;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.OfferArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

import java.awt.Frame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Show the arbitration dialog.
 */
public class ArbitrationDialogCommand extends ThreadedCommand
{
  // =================================== Member Variables ==================================

  private OfferArbitrationDO _offerArbitration;
  private ButtonCellEditor _editor;
  private FlowInterface _flow;
  private Object _varContext;
  private int _maxTreatments;
  /**
   * Null unless more than one table row was selected. Otherwise it maps a variable name to the
   * value setValueEmpty cleared, so restoreValues can put it back. A later variable with the same
   * name replaces the earlier entry.
   */
  private Map<String, IBVariableValueDO> _maskedOutVariables;

  // ===================================== Constructors ===================================

  /**
   * Constructor.
   *
   * @param offerArbitration
   * @param editor
   * @param flow
   * @param varContext
   * @param maxTreatments
   */
  public ArbitrationDialogCommand(OfferArbitrationDO offerArbitration,
    ButtonCellEditor editor, FlowInterface flow, Object varContext, int maxTreatments)
  {
    _offerArbitration = offerArbitration;
    _editor = editor;
    _flow = flow;
    _varContext = varContext;
    _maxTreatments = maxTreatments;
  }

  // ======================================= Methods ======================================

  @Override
  protected void preExecute(Object args) throws Exception
  {
    // args must be a PackagePanel whose top-level ancestor is a BaseDialog. cleanup clears this
    // waiting state.
    PackagePanel panel = (PackagePanel)args;
    BaseDialog dialog = (BaseDialog)panel.getTopLevelAncestor();
    dialog.setWaitingState(true);
  }

  @Override
  protected void executeThreaded(Object args) throws Exception
  {
    PackagePanel panel = (PackagePanel)args;
    MATable table = panel.getTable();
    // Reset on each run so a single-row run never restores stale masks.
    _maskedOutVariables = null;
    if(table.getSelectedRowCount() > 1)
    {
      _maskedOutVariables = new HashMap<String, IBVariableValueDO>();
      ArbitrationDO selectedArbitration = _offerArbitration.getArbitration();
      // Only process arbitration has input variables to compare. A null method counts as process.
      if(selectedArbitration != null && (selectedArbitration.getMethod() == null ||
        selectedArbitration.getMethod().equals(ArbitrationDO.Method.PROCESS)))
      {
        ProcessDO selectedProcess = _offerArbitration.getArbitration().getArbitrationProcess();
        if(selectedProcess != null)
        {
          List<IBVariableDO> selectedVariables = selectedProcess.getInputVariableList();
          int[] selRows = table.getSelectedRows();
          for(int i = 0; i < selRows.length; i++)
          {
            ArbitrationDO arb = panel.getArbitrationAt(selRows[i]);
            ProcessDO process = arb.getArbitrationProcess();
            // The row holding the selected arbitration is skipped. Only other rows sharing the
            // same process are compared.
            if(!arb.equals(selectedArbitration))
            {
              if(process != null)
              {
                if(process.equals(selectedProcess))
                {
                  List<IBVariableDO> inputVariables = process.getInputVariableList();
                  for(IBVariableDO v : inputVariables)
                  {
                    IBVariableValueDO value = v.getValue();
                    if(setToBlank(v, selectedVariables))
                    {
                      // This clears the equal variable in the selected process's list, not v
                      // itself.
                      setValueEmpty(v, selectedVariables);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Checks to see if the value of the current selected process is blank. When 2 or more
   * treatments are selected, it is a multiple assignment. If the current and selected
   * treatment have different arbitration process, then set the value of variable from the
   * current treatment to null which would be overwritten by value from selected treatment.
   *
   * @param variable The variable that we are trying to mask if needed.
   * @param varList The list of variables for the current selected treatment.
   */
  private boolean setToBlank(IBVariableDO variable, List<IBVariableDO> varList)
  {
    // True only when the first variable in varList with the same name has a value that differs
    // from variable's. For example, East against West gives true, and East against East gives
    // false.
    boolean retVal = false;
    if(variable != null && varList != null)
    {
      for(IBVariableDO v : varList)
      {
        if(v.getName().equals(variable.getName()))
        {
          if(v.getValue() != null)
          {
            // If there is a currently selected value for the variable, then we should
            // now set it to blank.
            IBVariableValueDO v1 = v.getValue();
            IBVariableValueDO v2 = variable.getValue();
            if(v1 != null && v2 != null && !v1.getValue().equals(v2.getValue()))
            {
              retVal = true;
            }
          }
          // only the first variable with a matching name is examined
          break;
        }
      }
    }
    return retVal;
  }

  /**
   * Sets the value of the current variable on the currently selected treatment to null.
   * Keep a pointer to the value's object, so that this can be restored later, if the user
   * decides not to override.
   *
   * @param v The currently selected treatment whose variable value needs to be nulled out.
   * @param varList The list of all variables for the 'selected' treatment.
   */
  private void setValueEmpty(IBVariableDO v, List<IBVariableDO> varList)
  {
    if(varList != null)
    {
      for(IBVariableDO var : varList)
      {
        // Every equal entry is cleared. The map keeps the last value saved per name.
        if(var.equals(v))
        {
          // Save this in a map. Once executed we will either
          // 1. Restore the values - if the user click cancel.
          // 2. Uses the selected values - if the user clicks OK.
          _maskedOutVariables.put(var.getName(), var.getValue());
          var.setValue(null);
        }
      }
    }
  }

  private void restoreValues(ArbitrationDO arbitration)
  {
    // Only variables still null after the dialog and whose name was masked get their old value
    // back. Values set in the dialog are kept.
    if(arbitration != null && (arbitration.getMethod() == null ||
      arbitration.getMethod().equals(ArbitrationDO.Method.PROCESS)))
    {
      ProcessDO process = arbitration.getArbitrationProcess();
      if(process != null && process.getInputVariableList() != null)
      {
        List<IBVariableDO> inputVariables = process.getInputVariableList();
        for(IBVariableDO v : inputVariables)
        {
          if(v.getValue() == null)
          {
            if(_maskedOutVariables.containsKey(v.getName()))
            {
              v.setValue(_maskedOutVariables.get(v.getName()));
            }
          }
        }
      }
    }
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
   */
  protected void postExecute(Object args) throws Exception
  {
    PackagePanel panel = (PackagePanel)args;

    Frame owner = (Frame)getApp().getAppHost();
    ArbitrationDialog dialog = new ArbitrationDialog(owner, _offerArbitration, _flow, _varContext,
      panel.getCheckedTreatments(), _maxTreatments, panel.isDecisionTreatmentType());

    dialog.pack();
    dialog.setLocationRelativeTo(owner);
    dialog.setVisible(true);

    // Only OK updates the panel and the cell editor. Otherwise masked values are restored.
    if(dialog.okClicked())
    {
      _offerArbitration = dialog.getOfferArbitration();

      panel.setMultipleArbitrations(_offerArbitration);

      if(_maskedOutVariables != null)
      {
        // Runs after the dialog's result is taken, so values left blank get back what they held
        // before masking.
        restoreValues(_offerArbitration.getArbitration());
      }
      
      // The value must be set before stopCellEditing so the table commits the new arbitration.
      _editor.setCellEditorValue(_offerArbitration);
      _editor.stopCellEditing();
    }
    else if(_maskedOutVariables != null)
    {
      restoreValues(_offerArbitration.getArbitration());
    }

    dialog.dispose();
  }

  /**
   * Get the OfferArbitration object.
   *
   * @return OfferArbitrationDO
   */
  public OfferArbitrationDO getOfferArbitration()
  {
    return _offerArbitration;
  }

  @Override
  protected void cleanup(Object args)
  {
    // Undoes the waiting state set in preExecute.
    PackagePanel panel = (PackagePanel)args;
    BaseDialog dialog = (BaseDialog)panel.getTopLevelAncestor();
    dialog.setWaitingState(false);
  }
}
