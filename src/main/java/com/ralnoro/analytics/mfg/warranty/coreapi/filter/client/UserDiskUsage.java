/*
 * Pairs a user with a total disk usage figure; equality, hash and display text all come from the
 * owner alone.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

public class UserDiskUsage
  extends BaseDTO
{
  //
  // Attributes
  //
  private static final long serialVersionUID = 0x00004080;
  private UserIdentity _owner;
  private long _totalDiskUsage;


  public Object clone()
  {
    try
    {
      UserDiskUsage clone = (UserDiskUsage)(super.clone());
      return clone;
    }
    catch (CloneNotSupportedException e)
    {
      // The checked CloneNotSupportedException is converted into an unchecked Error so the method
      // needs no throws clause.
      throw new Error("Assertion failure");
    }
  }


  //
  // Public Methods
  //
  public UserIdentity getOwner()
  {
    return _owner;
  }

  public void setOwner(UserIdentity owner)
  {
    _owner = owner;
  }


  public long getTotalDiskUsage()
  {
    return _totalDiskUsage;
  }

  public void setTotalDiskUsage(long totalDiskUsage)
  {
    _totalDiskUsage = totalDiskUsage;
  }

  public final String toString()
  {
    // Needs an owner to be set, since the owner is dereferenced without a check.
    return _owner.getUserDisplayName();
  }

  public boolean equals(Object o)
  {
    // Total disk usage is ignored, and an object without an owner equals nothing, so two usages
    // for the same user compare equal whatever their sizes.
    if ((o instanceof UserDiskUsage) && (_owner != null))
    {
      return _owner.equals(((UserDiskUsage)o)._owner);
    }
    else
    {
      return false;
    }
  }

  public int hashCode()
  {
    return (_owner != null) ? _owner.hashCode() : 0;
  }

}
