package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

/**
 * An instance of CIDecisionCampaignRelatableObject encapsulates a decision campaign object.
 *
 */
public class CIDecisionCampaignRelatableObject extends CIRelatableObject {
  /**
   * The domain type for CI Campaign object is 170019.
   */
  private static final long TYPE_CICAMPAIGN_DECISION = 170019;

  /**
   * The domain type for CI Campaign objects is 170019.
   */
  public final static long domainType = TYPE_CICAMPAIGN_DECISION;

  /**
   * Constructor of CIDecisionCampaignRelatableObject taking the session id (for distributed as SID) and id as
   * parameters.
   * 
   * @param sid
   * @param id
   */
  public CIDecisionCampaignRelatableObject(final SID sid, final CIRelatableObjectID id) {
    super(sid, id);
    // The repository key stays as the ID supplied it. When that is null, getKey resolves it on its
    // first call through getRepositoryKey.
    _type = TYPE_CICAMPAIGN_DECISION;
  }

  /**
   * Constructor of CIDecisionCampaignRelatableObject taking the session id (for distributed as SID), an ID, and campaign label as
   * parameters.
   * 
   * @param sid
   * @param id
   * @param label
   */
  public CIDecisionCampaignRelatableObject(final SID sid, final CIRelatableObjectID id, final String label) {
    this(sid, id);
    _label = label;
  }

  /**
   * Get repository key for this decision/campaign.
   * 
   * @param sid
   * @param id
   * @return Repository key for this decision/campaign.
   * @throws ApplicationException
   */
  protected String getRepositoryKey(final SID sid, final String id) throws ApplicationException {
    // The session comes from the sid argument, not the stored _sid. A new persistence manager is
    // built on each call. getKey caches a non-null result in _reposKey, so the lookup runs again
    // only while the key is still null.
    final PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
    final CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
    return campPersistor.getRepositoryKey(id);
  }
}
