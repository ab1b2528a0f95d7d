/*
 * Bundles one field-interaction rule: a list of InputFieldSelection conditions joined by a boolean
 * operator, a list of field changes, and two maps from a changed field's ID to lists of
 * validations within that field and across fields. The constructor builds a set of the conditions'
 * field IDs so hasCondition answers with a set lookup instead of scanning the list.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class InputFieldInteraction 
  extends BaseDTO
{
  private static final long serialVersionUID = 16448L;
  
  private List _conditions;
  private Set _conditionIds;
  private BooleanOperator _conditionOp;
  private List _inputFieldChanges;
  /**
   * The constructor overwrites both maps with its arguments, so passing null leaves the field
   * null.
   */
  private Map _intraFieldValidation = new HashMap();
  private Map _interFieldValidation = new HashMap();

  InputFieldInteraction(List conditions, BooleanOperator conditionOp, 
                        List inputFieldChanges, 
                        Map intraFieldValidation, Map interFieldValidation)
  {
    _conditions = conditions;
    _conditionOp = conditionOp;
    _inputFieldChanges = inputFieldChanges;
    _intraFieldValidation = intraFieldValidation;
    _interFieldValidation = interFieldValidation;
    
    // conditions must be non-null and hold only InputFieldSelection objects, or construction
    // throws; duplicate field IDs collapse to one set entry.
    int nConditions = conditions.size();
    _conditionIds = new HashSet(nConditions);
    for (int i = 0; i < nConditions; i++) {
      InputFieldSelection condition = (InputFieldSelection)conditions.get(i);
      _conditionIds.add(condition.getFieldId());
    }
  }

  List getConditions()
  {
    return _conditions;
  }
  
  boolean hasCondition(ID fieldId)
  {
    return _conditionIds.contains(fieldId);
  }
  
  BooleanOperator getConditionOp()
  {
    return _conditionOp;
  }
  
  List getInputFieldChanges()
  {
    return _inputFieldChanges;
  }

  /**
   * Returns null when no list is stored for the ID.
   */
  List getIntraFieldValidation(ID changedFieldId)
  {
    return (List)_intraFieldValidation.get(changedFieldId);
  }
  
  List getInterFieldValidation(ID changedFieldId)
  {
    return (List)_interFieldValidation.get(changedFieldId);
  }
}
