/*
 * Extends the container description with the model's factor and response anchors, its entity types
 * and a string-keyed user property map, all stored by reference as passed.
 */
package com.ralnoro.analytics.simulation.persistence;

import java.util.HashMap;
import java.util.Map;

public class SimModelInfo extends ContainerInfo {

   private AnchorInfo[] _factorAnchors, _responseAnchors;
   private EntityTypeInfo[] _entityTypes;
   private Map<String, Object> _userProperties;

   public void setFactorAnchors(AnchorInfo[] factorAnchors) {
      _factorAnchors = factorAnchors;
   }
   public AnchorInfo[] getFactorAnchors() {
      return _factorAnchors;
   }

   public void setResponseAnchors(AnchorInfo[] responseAnchors) {
      _responseAnchors = responseAnchors;
   }
   public AnchorInfo[] getResponseAnchors() {
      return _responseAnchors;
   }

   public void setEntityTypes(EntityTypeInfo[] types) {
      _entityTypes = types;
   }
   public EntityTypeInfo[] getEntityTypes() {
      return _entityTypes;
   }

   public void setUserProperties(Map<String, Object> userProps) {
      _userProperties = userProps;
   }
   public Map<String, Object> getUserProperties() {
      return _userProperties;
   }
   public void putUserProperty(String key, Object value) {
      // The map is created on first use, including after setUserProperties(null), so
      // putUserProperty never fails on a missing map.
      if (_userProperties == null) _userProperties = new HashMap<String, Object>();
      _userProperties.put(key, value);
   }
}
