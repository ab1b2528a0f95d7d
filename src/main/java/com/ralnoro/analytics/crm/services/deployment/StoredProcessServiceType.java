package com.ralnoro.analytics.crm.services.deployment;

import org.w3c.dom.Document;

public class StoredProcessServiceType extends ServiceType
{
  /**
   * The first call's document is kept. Later calls return the same instance regardless of the
   * document passed.
   */
  public static StoredProcessServiceType getInstance(Document doc)
  {
    if (null==singleton)
      singleton = new StoredProcessServiceType(doc);
    return singleton;
  }

  static StoredProcessServiceType singleton = null;

  protected StoredProcessServiceType(Document doc)
  {
    super(doc);
  }

  protected String getName()
  {
    return "Stored Process Service";
  }

  protected String getDescription()
  {
    return "BIP Stored Process Service Type";
  }

  protected String getInterfaceName()
  {
    return "com.ralnoro.services.storedprocess.StoredProcessServiceInterface";
  }

  protected String getReferenceName()
  {
    return "$StoredProcessServiceType";
  }
}
