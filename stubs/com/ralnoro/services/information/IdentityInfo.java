// Stand-in for the platform's identity information of a metadata server connection
// (com.ralnoro.services.information): the classes of the signed-in user, none here.
package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.List;

public class IdentityInfo
{
  private final List<String> userClass = new ArrayList<String>();

  /** The user's classes ("Unrestricted" and the like). */
  public List<String> getUserClass()
  {
    return userClass;
  }
}
