package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.List;

//represents a single (non-nested) search expression and contains
//a list of "current values" associated with it.

class InputFieldSelection
  extends BaseDTO
{
  private static final long serialVersionUID = 16448L;
  
  private ID _fieldId;
  private List _values;
  private BooleanOperator _selectionOp;
  private boolean _applyLogicalNot;
  private InputFieldSelectionValueType _inputFieldSelectionValueType = null;

  /**
   * The values list is kept by reference, so later changes by the caller show through getValues.
   */
  InputFieldSelection(ID fieldId, List values, BooleanOperator selectionOp, 
                      boolean applyLogicalNot, InputFieldSelectionValueType inputFieldSelectionValueType)
  {
    _fieldId = fieldId;
    _values = values;
    _selectionOp = selectionOp;
    _applyLogicalNot = applyLogicalNot;
    _inputFieldSelectionValueType = inputFieldSelectionValueType;
  }
  
  public InputFieldSelectionValueType getInputFieldSelectionValueType() 
  {
    return _inputFieldSelectionValueType;
  }
  
  ID getFieldId()
  {
    return _fieldId;
  }
  
  List getValues()
  {
    return _values;
  }

  BooleanOperator getSelectionOp()
  {
    return _selectionOp;
  }
  
  boolean applyLogicalNot()
  {
    return _applyLogicalNot;
  }
  
  /**
   * This test and the two below need a non-null value type; a selection built with null makes each
   * of them throw NullPointerException.
   */
  public boolean isNoValuesSelection()
  {
    //this should be a symantic test for NoValue condition
    if (_inputFieldSelectionValueType.equals(InputFieldSelectionValueType.NO_VALUES)) {
      return true;
    }
    return false;
  }
  
  public boolean isAnyValueSelection() 
  {
    //this should be a symantic test for AnyValue condition
    if (_inputFieldSelectionValueType.equals(InputFieldSelectionValueType.ANY_VALUE)) {
      return true;
    }
    return false;
  }
  
  public boolean isAllValuesSelection()
  {
    //this should be a symantic test for AllValues condition
    if (_inputFieldSelectionValueType.equals(InputFieldSelectionValueType.ALL_VALUES)) {
      return true;
    }
    return false;
  }
}
