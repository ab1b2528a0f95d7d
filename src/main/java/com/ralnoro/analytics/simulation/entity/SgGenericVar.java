/*
 * Holds one arbitrary object per observation handle for a variable of an EntityDataModel. It works
 * like the string variable, but stores values as given without trimming and uses a String object
 * as the default missing marker. changeCapacity resizes the value array and keeps the fraction
 * array in step when fractions are on. setValue calls the inherited calcFracts with the
 * observation's ordinal from the data model, but only when the value actually changes.
 */
package com.ralnoro.analytics.simulation.entity;

class SgGenericVar extends SgVariable
{
  protected Object[] m_values;
  /**
   * Compared with equals, so any stored string equal to "missing object" counts as missing.
   */
  protected Object m_missingValue = new String("missing object");

  public SgGenericVar(EntityDataModel dataModel, int varHandle, int numObs) {
    super(dataModel, varHandle, numObs);
    m_valueType = "Generic Object Variable";

    // At least one slot is allocated, though the superclass received the original count.
    if(numObs <= 0)  numObs = 1;

    m_values = new Object[numObs];
    setFractOn(false);
    setMissingValues(0, numObs-1);
  }

  public boolean isNumeric()  {  return false;  }

  public void setNominal(boolean isNominal)  { }
  public boolean isNominal() {  return true;  }


  public void changeCapacity(int newObsCapacity) {
      int oldCapacity = m_values != null ? m_values.length : 0;
      // resize when growing or when the current capacity is more than ~20% too large
      if (oldCapacity < newObsCapacity || oldCapacity > 1.2*newObsCapacity+1) {
          int validCapacity = Math.min(newObsCapacity, oldCapacity);
          Object[] newValues  = new Object[newObsCapacity];
          if(m_values != null && validCapacity > 0)
              System.arraycopy(m_values, 0, newValues, 0, validCapacity);
          m_values = newValues;

          // On shrink fromHandle exceeds toHandle and the loop does nothing.
          setMissingValues(oldCapacity, newObsCapacity-1);
          if (isFractOn()) {
              int[] newFractValues  = new int[newObsCapacity];
              if(m_fractValues != null && validCapacity > 0)
                  System.arraycopy(m_fractValues, 0, newFractValues, 0, validCapacity);
              m_fractValues = newFractValues;
              for (int i = oldCapacity; i < newObsCapacity; i++)
                  m_fractValues[i] = 0;
          }
      }
  }
  protected int getCapacity (){
      return m_values != null ? m_values.length : 0;
    }

  public boolean setValue(int obsHandle, Object value) {
    // A null value throws NullPointerException here. A value equal to the stored one returns false
    // without calling calcFracts.
    if(value.equals(m_values[obsHandle])) return false;

    m_values[obsHandle] = value;
    calcFracts(m_dataModel.m_obsOrdinals[obsHandle]);
    return true;
  }


  /** Returns the value stored for the given observation handle.
   *@param obsHandle     The internal key of the observation.
   *@return Specified value.
   */
  public Object getValue(int obsHandle) {
        return m_values[obsHandle];
    }


  public void copyValue(int fromHandle, int toHandle) {
    m_values[toHandle] = m_values[fromHandle];
    if (isFractOn()) m_fractValues[toHandle] = m_fractValues[fromHandle];
  }

  /**
   * Stored as given. A null marker makes later resizes fill new slots with null, which still
   * counts as missing.
   */
  public void setDefaultMissingValue(Object missingValue) { m_missingValue = missingValue; }
  public Object getDefaultMissingValue() { return m_missingValue; }

  protected void setMissingValues(int fromHandle, int toHandle) {
      for(int obsHandle = fromHandle; obsHandle <= toHandle; obsHandle++)  m_values[obsHandle] = m_missingValue;
  }

  public boolean isValueMissing(int obsHandle) {
      // A slot counts as missing when it is null or equals the current marker.
      return m_values[obsHandle] == null || m_values[obsHandle].equals(m_missingValue);
  }

}
