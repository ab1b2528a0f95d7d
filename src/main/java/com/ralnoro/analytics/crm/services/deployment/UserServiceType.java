/*
 * Supplies the user service type's fixed name, description, interface name and reference name,
 * keeping one instance whose document comes from the first getInstance call; UserService adds it
 * to its type set.
 */
package com.ralnoro.analytics.crm.services.deployment;

import org.w3c.dom.Document;

public class UserServiceType extends ServiceType
{
  public static UserServiceType getInstance(Document doc)
  {
    if (null==singleton)
      singleton = new UserServiceType(doc);
    return singleton;
  }

  static UserServiceType singleton = null;

  protected UserServiceType(Document doc)
  {
    super(doc);
  }

  protected String getName()
  {
    return "User Service";
  }

  protected String getDescription()
  {
    return "BIP User Service Type";
  }

  protected String getInterfaceName()
  {
    return "com.ralnoro.services.user.UserServiceInterface";
  }

  protected String getReferenceName()
  {
    return "$UserServiceType";
  }
}
