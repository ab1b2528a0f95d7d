package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

// this class represents a comparison between two input fields, used to enforce 'less than' 'equal' 'greater than' between two similar fields 
class InputFieldComparison 
  extends BaseDTO
{
  private static final long serialVersionUID = 16448L;
  
  private ID _sourceFieldId;
  private ComparisonOperator _op;
  private ID _targetFieldId;
  
  /**
   * All three arguments are required. Any null fails with IllegalArgumentException, and the
   * message lists the three values given.
   */
  InputFieldComparison(ID sourceFieldId, ComparisonOperator op, ID targetFieldId)
  {
    if (null == sourceFieldId || null == op || null == targetFieldId)
      throw new IllegalArgumentException("one or more invalid arguments: " + sourceFieldId +
                                         ", " + op + ", " + targetFieldId);
    
    _sourceFieldId = sourceFieldId;
    _op = op;
    _targetFieldId = targetFieldId;
  }
  
  public ComparisonOperator getOperator()
  {
    return _op;
  }

  public ID getSourceFieldId()
  {
    return _sourceFieldId;
  }

  public ID getTargetFieldId()
  {
    return _targetFieldId;
  }
}
