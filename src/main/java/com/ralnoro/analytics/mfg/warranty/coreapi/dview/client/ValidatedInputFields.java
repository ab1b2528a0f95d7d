package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ValidatedInputFields extends BaseDTO {

  private static final long serialVersionUID = 0x4040L;
  private Map _allFields;
  private Map _invalidFieldValues;

  /**
   * Construct a ValidatedInputFields DTO with the given attributes.
   *
   * @param allFields all fields included in a given input form
   * @param invalidFieldValues values for the input fields which are invalid for a specific reason
   */
  public ValidatedInputFields(final Collection allFields, final Map invalidFieldValues) {
    if (allFields != null) {
      // Fields are keyed by InputField id, so a later field with the same id replaces an earlier
      // one. Every element must be an InputField, or the cast throws ClassCastException.
      _allFields = new HashMap(allFields.size());
      Iterator itr = allFields.iterator();
      while (itr.hasNext()) {
        InputField f = (InputField) itr.next();
        _allFields.put(f.getId(), f);
      }
    } else {
      _allFields = new HashMap(0);
    }
    // The caller's map is kept as is, not copied, so later changes to it show through. A null
    // argument becomes an empty map.
    _invalidFieldValues = (invalidFieldValues != null ? invalidFieldValues : new HashMap());
  }

  /** Get all fields for a given input form */
  public Map getAllFields() {
    return _allFields;
  }

  /** Get invalid values keyed by the Id of the corresponding InputField */
  public Map getInvalidFieldValues() {
    return _invalidFieldValues;
  }

  /** Get whether there are any invalid fields */
  public boolean hasInvalidFields() {
    // Never null, since the constructor replaces a null map.
    return !_invalidFieldValues.isEmpty();
  }
}
