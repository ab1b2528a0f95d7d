package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.ProcessPersistenceManager;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

/**
 * An instance of CIDecisionProcessRelatableObject encapsulates a Ci Decision Process object.
 *
 */
public class CIDecisionProcessRelatableObject extends CIRelatableObject {
  /**
   * The domain type for CI Decision Process object is 170010.
   */
  private static final long TYPE_CIDECISION_PROCESS = 170010;

  /**
   * The domain type for CI Decision Process objects is 170010.
   */
  public final static long domainType = TYPE_CIDECISION_PROCESS;

  /**
   * Constructor of CIDecisionProcessRelatableObject taking the session id (for distributed as SID) and id as
   * parameters.
   * 
   * @param sid
   * @param id
   */
  public CIDecisionProcessRelatableObject(final SID sid, final CIRelatableObjectID id) {
    super(sid, id);
    _type = TYPE_CIDECISION_PROCESS;
    // This replaces the default relationship type "A" set in CIRelatableObject. The label
    // constructor chains here, so it gets "D" too. setRelationshipType can still change it later.
    _relationshipType = "D";
  }

  /**
   * Constructor of CIDecisionProcessRelatableObject taking the session id (for distributed as SID), an ID, and process label as
   * parameters.
   * 
   * @param sid
   * @param id
   * @param label
   */
  public CIDecisionProcessRelatableObject(final SID sid, final CIRelatableObjectID id, final String label) {
    this(sid, id);
    _label = label;
  }

  /**
   * Get repository key for this decision process.
   * 
   * @param sid
   * @param id
   * @return Repository key for this decision process.
   * @throws ApplicationException
   */
  protected String getRepositoryKey(final SID sid, final String id) throws ApplicationException {
    // The session comes from the sid argument, not the stored _sid. The key comes from the process
    // persistence layer. A null result leaves getKey's cache empty, so the next getKey call
    // repeats this lookup.
    final PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    final ProcessPersistenceManager persistor = new ProcessPersistenceManager(psdo);
    final String reposKey = persistor.getRepositoryKey(id);
    return reposKey;
  }
}
