package com.ralnoro.analytics.forecasting.client.api;

import java.io.Serializable;

/**
 * An extension of EntityDescription, to deal with entities hosted by an environment.
 */
public class EnvironmentEntityDescription extends EntityDescription implements Serializable {
   private static final long serialVersionUID = 1L;
   
   /**
    * Held by reference and may be null; as a non-transient Serializable field it is serialized
    * along with this entity.
    */
   private EnvironmentDescription environment;
   
   /**
    * Constructor
    */
   public EnvironmentEntityDescription() {
      super();
   }
   
   public EnvironmentDescription getEnvironment() {
      return(environment);
   }
   
   public void setEnvironment(EnvironmentDescription ed) {
      environment = ed;
   }
}
