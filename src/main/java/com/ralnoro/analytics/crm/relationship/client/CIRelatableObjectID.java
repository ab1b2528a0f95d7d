package com.ralnoro.analytics.crm.relationship.client;

import java.io.Serializable;

/**
 * ID of a relatable object: the object's own id and, where known, its key in the metadata repository.
 */
public class CIRelatableObjectID implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String _id;

  private final String _reposKey;

  public CIRelatableObjectID(final String id) {
    this(id, null);
  }

  public CIRelatableObjectID(final String id, final String reposKey) {
    _id = id;
    _reposKey = reposKey;
  }

  public String getId() {
    return _id;
  }

  /** @return the repository key, or <code>null</code> where it is to be looked up */
  public String getReposKey() {
    return _reposKey;
  }
}
