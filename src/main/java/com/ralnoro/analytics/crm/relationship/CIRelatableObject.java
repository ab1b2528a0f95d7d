package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.relationship.client.CIRelatableObjectID;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.svcs.content.relationship.client.RelationshipDirection;

import java.util.List;

/**
 * An instance of a CIRelatableObject.
 *
 */
public class CIRelatableObject implements CIRelatableObjectInterface {
  /**
   * ID.
   */
  protected String _id;

  /**
   * Repository key.
   */
  protected String _reposKey;

  /**
   * Domain type.
   */
  protected long _type;

  /**
   * Label.
   */
  protected String _label;

  /**
   * Relationship type.
   */
  protected String _relationshipType = "A";

  /**
   * SID.
   */
  protected SID _sid;

  /**
   * Constructor for ERM relatable object.
   * 
   * @param sid
   *          SID instance of user.
   * @param roId
   *          ID of relatable object.
   */
  CIRelatableObject(final SID sid, final CIRelatableObjectID roId) {
    // roId must not be null. A null key from it means getKey resolves the key on demand.
    _id = roId.getId();
    // subclasses may replace the repository key
    _reposKey = roId.getReposKey();

    // set SID of user
    _sid = sid;
  }

  /**
   * Get key of object.
   * 
   * @param sid
   *          SID of user
   * @return key of the related object in the metadata repository, or <code>null</code> if it cannot be retrieved
   */
  public String getKey(final SID sid) {
    // The lookup uses the sid argument, not the stored _sid. A successful non-null result is
    // cached and never recomputed. After a failure or a null result the field stays null, and the
    // next call tries again. Exceptions are printed, not thrown, so callers see null.
    if (null == _reposKey) {
      try {
        _reposKey = getRepositoryKey(sid, _id);
      } catch (ApplicationException aex) {
        aex.printStackTrace();
      }
    }
    return _reposKey;
  }

  /**
   * Returns the type.
   * 
   * @return domain type of the related object.
   */
  public long getType() {
    return _type;
  }

  /**
   * Sets the label.
   * 
   * @param label
   *          to be associated to relatable object
   */
  public void setLabel(final String label) {
    this._label = label;
  }

  /**
   * Returns the label.
   * 
   * @return label for relatable object
   */
  public String getLabel() {
    return _label;
  }

  /**
   * Sets the relationship type.
   * 
   * @param relationshipType
   */
  public void setRelationshipType(final String relationshipType) {
    _relationshipType = relationshipType;
  }

  /**
   * Returns the relationship type.
   * 
   * @return the relationship type
   */
  public String getRelationshipType() {
    return _relationshipType;
  }

  /**
   * Remove all relationships for this relatable object.
   */
  public void removeAllRelationships() {
    CIRelationshipInterface svc = WebAppContext.getRelationshipService();
    // Each relationship call fetches the service from WebAppContext and passes the stored _sid.
    svc.removeAllRelatableObjectRelationships(_sid, this);
  }

  /**
   * Remove from relationships for this related object.
   */
  public void removeFROMRelationships() {
    CIRelationshipInterface svc = WebAppContext.getRelationshipService();
    svc.removeFromRelatableObjectRelationships(_sid, this);
  }

  /**
   * Remove to relationships for this relatable object.
   */
  public void removeTORelationships() {
    CIRelationshipInterface svc = WebAppContext.getRelationshipService();
    svc.removeToRelatableObjectRelationships(_sid, this);
  }

  /**
   * Update relationships with the given relatable object.
   * 
   * @param rro
   *          Related object.
   */
  public void updateRelationship(final CIRelatableObject rro) {
    CIRelationshipInterface svc = WebAppContext.getRelationshipService();
    svc.updateLeftAndRightRelationShip(_sid, this, rro);
  }

  /**
   * Update relationships.
   * 
   * @param rroList
   *          ROO list.
   */
  public void updateRelationships(final List<CIRelatableObject> rroList) {
    // A null list is ignored. An empty list is still passed to the service.
    if (null != rroList) {
      CIRelationshipInterface svc = WebAppContext.getRelationshipService();
      svc.updateLeftAndRightRelationShips(_sid, this, rroList);
    }
  }

  /**
   * Debug relationships.
   * 
   * @return Relationships in a String.
   */
  public String getRelationshipsDebug() {
    CIRelationshipInterface svc = WebAppContext.getRelationshipService();
    return svc.relatableObjectRelationshipsDebug(_sid, this);
  }

  /**
   * Get relationships.
   * 
   * @return List ROO relationships.
   */
  public List<CIRelatableObject> getRelationships() {
    CIRelationshipInterface svc = WebAppContext.getRelationshipService();
    return svc.relatableObjectRelationships(_sid, this);
  }

  /**
   * Delete relatable object.
   */
  public void delete() {
    CIRelationshipInterface svc = WebAppContext.getRelationshipService();
    svc.delete(_sid, this);
  }

  /**
   * Returns the related object details in <code>String</code> format.
   * 
   * @return details of related object in <code>String</code> format
   */
  public String toString() {
    // This reads the field directly without triggering a lookup, so the key shows null until
    // getKey has succeeded or a key was supplied.
    return "[Relatable object:" + "[Key '" + _reposKey + "', Id '" + _id + "', Label '" + _label + "']]";
  }

  /**
   * Checks whether child relationships exist for this entity.
   * 
   * @return true if one or more child relationships exist for this entity;otherwise false
   */
  public boolean hasFROMRelationships() {
    CIRelationshipInterface svc = WebAppContext.getRelationshipService();
    final List<String> rel = svc.listRelatableObjectsForDomainTypeAndDirection(_sid, this,
        RelationshipDirection.FROM, -1);
    // A null result and an empty list both count as no relationships.
    return null != rel && rel.size() > 0;
  }

  /**
   * Checks whether parent relationships exist for this relatable object.
   * 
   * @return <code>true</code> if one or more parent relationships exist for this entity;otherwise <code>false</code>
   */
  public boolean hasTORelationships() {
    CIRelationshipInterface svc = WebAppContext.getRelationshipService();
    final List<String> rel = svc.listRelatableObjectsForDomainTypeAndDirection(_sid, this, RelationshipDirection.TO, -1);
    return null != rel && rel.size() > 0;
  }

  /**
   * Gets TO relationships of the given type.
   * 
   * @param domainType
   *          Domain type to match.
   * @return TO relationships of the domain type.
   */
  public List<String> getTORelationshipsByType(final long domainType) {
    CIRelationshipInterface svc = WebAppContext.getRelationshipService();
    final List<String> rel = svc.listRelatableObjectsForDomainTypeAndDirection(_sid, this, RelationshipDirection.TO,
        domainType);
    // The service result is returned as is, so it may be null.
    return rel;
  }

  /**
   * Gets FROM relationships of the given type.
   * 
   * @param domainType
   *          Domain type to match.
   * @return FROM relationships of the domain type.
   */
  public List<String> getFROMRelationshipsByType(final long domainType) {
    CIRelationshipInterface svc = WebAppContext.getRelationshipService();
    final List<String> rel = svc.listRelatableObjectsForDomainTypeAndDirection(_sid, this, RelationshipDirection.FROM,
        domainType);
    return rel;
  }

  /**
   * For sub-classes.
   * 
   * @param sid
   *          SID of user.
   * @param id
   *          ID to look for.
   * @return Repository key.
   * @throws ApplicationException
   *           Application exception which is thrown from persistor.
   */
  protected String getRepositoryKey(final SID sid, final String id) throws ApplicationException {
    // The base version returns the current field, so for a plain CIRelatableObject without a key,
    // getKey keeps returning null.
    return _reposKey;
  }
}
