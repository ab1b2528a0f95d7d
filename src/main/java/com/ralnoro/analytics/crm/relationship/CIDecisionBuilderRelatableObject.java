package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * An instance of CIDecisionBuilderRelatableObject encapsulates a decision builder object.
 *
 */
public class CIDecisionBuilderRelatableObject extends CIRelatableObject {
  /**
   * The domain type for decision builder flow object is 814106.
   */
  private static final long TYPE_DECISIONBUILDERFLOW = 814106;

  /**
   * The domain type for decision builder flow objects is 814106.
   */
  public final static long domainType = TYPE_DECISIONBUILDERFLOW;

  /**
   * Constructor of CIDecisionBuilderRelatableObject taking the session id (for distributed as SID) and id as
   * parameters.
   * 
   * @param sid
   * @param id
   */
  public CIDecisionBuilderRelatableObject(final SID sid, final CIRelatableObjectID id) {
    super(sid, id);

    // The key is set here from the id, so getKey returns it without calling getRepositoryKey later.
    // As in getRepositoryKey, the suffix is added only when missing: id "A1" gives
    // "A1/Decision". Any key that came with the ID is kept, and an ID without an id gets none.
    if (_reposKey == null && _id != null) {
      _reposKey = getRepositoryKey(sid, id.getId());
    }
    _type = TYPE_DECISIONBUILDERFLOW;
  }

  /**
   * Constructor of CIDecisionBuilderRelatableObject taking the session id (for distributed as SID), an ID, and decision label as
   * parameters.
   * 
   * @param sid
   * @param id
   * @param label
   */
  public CIDecisionBuilderRelatableObject(final SID sid, final CIRelatableObjectID id, final String label) {
    this(sid, id);
    _label = label;
  }

  /**
   * Get repository key for this decision builder.
   * 
   * @param sid
   * @param id
   * @return Repository key for this decision builder.
   */
  protected String getRepositoryKey(final SID sid, final String id) {
    String key = id;
    // The suffix is added only when missing, so "A1" and "A1/Decision" both give "A1/Decision". A
    // null id throws NullPointerException here.
    if (!key.endsWith("/Decision")) {
      key += "/" + "Decision";
    }
    return key;
  }
}
