package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import java.io.Serializable;

/**
 * One orphaned object listed under an OrphanedDataHeader: the key it is stored under, its name,
 * description and owner.
 */
public class OrphanedDataItem implements Serializable {
  private static final long serialVersionUID = 16448L;

  private String keyId;

  private String name;

  private String description;

  private String owner;

  public OrphanedDataItem(String keyId, String name, String description, String owner) {
    this.keyId = keyId;
    this.name = name;
    this.description = description;
    this.owner = owner;
  }

  public String getKeyId() {
    return keyId;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getOwner() {
    return owner;
  }
}
