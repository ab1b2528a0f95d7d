package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * An instance of CIModelRelatableObject encapsulates a model object.
 *
 */
public class CIModelRelatableObject extends CIRelatableObject {

  /**
   * The domain type for model object is 531001.
   */
  private static final long TYPE_MODEL = 531001;

  /**
   * The domain type for CI model objects is 531001.
   */
  public final static long domainType = TYPE_MODEL;

  /**
   * Constructor of CIModelRelatableObject taking the session id (for distributed as SID) and id as parameters.
   * 
   * @param sid
   * @param id
   */
  public CIModelRelatableObject(final SID sid, final CIRelatableObjectID id) {
    super(sid, id);
    // No repository key is computed here. getKey derives one on demand by appending "/Model".
    _type = TYPE_MODEL;
  }

  /**
   * Constructor of CIModelRelatableObject taking the session id (for distributed as SID), an ID, and model label as parameters.
   * 
   * @param sid
   * @param id
   * @param label
   */
  public CIModelRelatableObject(final SID sid, final CIRelatableObjectID id, final String label) {
    this(sid, id);
    _label = label;
  }

  /**
   * Get repository key for Model.
   * 
   * @param sid
   * @param id
   * @return Repository key for model.
   */
  protected String getRepositoryKey(final SID sid, final String id) {
    String key = id;
    // The suffix is added only when missing, so "M7" and "M7/Model" both give "M7/Model". A null
    // id throws NullPointerException.
    if (!key.endsWith("/Model")) {
      key += "/" + "Model";
    }
    return key;
  }
}
