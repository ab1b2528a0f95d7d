/*
 * Supplies the session service type's fixed name, description, interface name and reference name,
 * and keeps one instance: the document from the first getInstance call is used and later ones are
 * ignored.
 */
package com.ralnoro.analytics.crm.services.deployment;

import org.w3c.dom.Document;

public class SessionServiceType extends ServiceType
{
  public static SessionServiceType getInstance(Document doc)
  {
    if (null==singleton)
      singleton = new SessionServiceType(doc);
    return singleton;
  }

  static SessionServiceType singleton = null;

  protected SessionServiceType(Document doc)
  {
    super(doc);
  }

  protected String getName()
  {
    return "Session Service";
  }

  protected String getDescription()
  {
    return "BIP Session Service Type";
  }

  protected String getInterfaceName()
  {
    return "com.ralnoro.services.session.SessionServiceInterface";
  }

  protected String getReferenceName()
  {
    return "$SessionServiceType";
  }
}
