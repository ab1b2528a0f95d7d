// Stand-in for the platform's information services (com.ralnoro.services.information.util.RB): the labels of its
// object types; a key "Name.txt" gives the label "Name".
package com.ralnoro.services.information.util;

public class RB
{
  public static String getStringResource(String key)
  {
    return key.endsWith(".txt") ? key.substring(0, key.length() - 4) : key;
  }
}
