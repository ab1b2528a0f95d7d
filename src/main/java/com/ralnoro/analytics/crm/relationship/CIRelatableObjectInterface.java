package com.ralnoro.analytics.crm.relationship;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

/**
 * Relatable object interface.
 *
 */
public interface CIRelatableObjectInterface {
  /**
   * Get key of object.
   * 
   * @param sid
   *          SID of user.
   * @return key of the related object in the metadata repository
   * @throws ApplicationException
   *           if unable to retrieve the Repository key
   */
  public String getKey(SID sid) throws ApplicationException;

  /**
   * Returns the label.
   * 
   * @return label for relatable object.
   */
  public String getLabel();

  /**
   * Sets the label.
   * 
   * @param label
   *          to be associated to relatable object
   */
  public void setLabel(String label);

  /**
   * Remove all relationships for this relatable object.
   */
  public void removeAllRelationships();

  /**
   * Remove from relationships for this related object.
   */
  public void removeFROMRelationships();

  /**
   * Remove to relationships for this relatable object.
   */
  public void removeTORelationships();

  /**
   * Debug relationships.
   * 
   * @return Relationships in a String.
   */
  public String getRelationshipsDebug();

  /**
   * Update relationships with the given relatable object.
   * 
   * @param rro
   *          relationship to be updated/added.
   */
  public void updateRelationship(CIRelatableObject rro);

  /**
   * Update relationships.
   * 
   * @param rroList
   *          list of objects relationships to be updated.
   */
  public void updateRelationships(List<CIRelatableObject> rroList);

  /**
   * Delete relatable object.
   */
  public void delete();

  /**
   * Get relationships.
   * 
   * @return List ROO relationships.
   */
  public List<CIRelatableObject> getRelationships();

  /**
   * Checks whether child relationships exist for this entity.
   * 
   * @return true if one or more child relationships exist for this entity;otherwise false
   */
  public boolean hasFROMRelationships();

  /**
   * Checks whether parent relationships exist for this relatable object.
   * 
   * @return true if one or more parent relationships exist for this entity;otherwise false
   */
  public boolean hasTORelationships();

  /**
   * Gets TO relationships of the given type.
   * 
   * @param domainType
   *          type to be matched.
   * @return TO relationships of the domain type.
   */
  public List<String> getTORelationshipsByType(long domainType);

  /**
   * Gets FROM relationships of the given type.
   * 
   * @param domainType
   *          type to be matched.
   * @return FROM relationships of the domain type.
   */
  public List<String> getFROMRelationshipsByType(long domainType);

}
