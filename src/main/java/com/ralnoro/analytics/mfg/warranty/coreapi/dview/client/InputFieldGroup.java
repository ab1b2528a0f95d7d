/*
 * Holds a fixed description of a group of input fields: its own ID, its parent's ID, a sequence
 * number, a display name and a child-type value. No field has a setter, and equality and hashing
 * use only the ID, so two groups with the same ID but different names compare equal.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

public final class InputFieldGroup 
  extends BaseDTO
{
  private static final long serialVersionUID = 16448L;
  
  private ID _id;
  private ID _parentId;
  private int _seqNo;
  private String _name;
  private InputFieldGroupChildType _childType;

  public InputFieldGroup(ID id, ID parentId, int seqNo, String name, 
                         InputFieldGroupChildType childType) 
  {
    _id = id;
    _parentId = parentId;
    _seqNo = seqNo;
    _name = name;
    _childType = childType;
  }

  /**
   * Returns the shallow copy from super.clone, so the ID and child-type objects are shared with
   * the original.
   */
  public Object clone()
  {
    try {
      InputFieldGroup clone = (InputFieldGroup)super.clone();
      return clone;
    } catch (CloneNotSupportedException e) {
      throw new Error("Assertion failure");
    }
  }
  
  public ID getId()
  {
    return _id;
  }

  public ID getParentId()
  {
    return _parentId;
  }

  public int getSeqNo()
  {
    return _seqNo;
  }

  public String getName()
  {
    return _name;
  }

  public InputFieldGroupChildType getChildType()
  {
    return _childType;
  }
  
  /**
   * Only the name is returned, so this is null when the group was built with a null name.
   */
  public String toString()
  {
    return getName();
  }
  
  public boolean equals(Object obj) 
  {
    if (obj instanceof InputFieldGroup) {
      return ((InputFieldGroup)obj)._id.equals(_id);
    }
    return false;
  }
  
  public int hashCode()
  {
    return _id.hashCode();
  }
}
