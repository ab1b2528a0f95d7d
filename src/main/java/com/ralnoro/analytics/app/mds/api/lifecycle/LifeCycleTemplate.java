package com.ralnoro.analytics.app.mds.api.lifecycle;

import com.ralnoro.modelmanager.domain.MetadataDTO;

/**
 * Encapsulates a lifecycle template object, as the repository service lists it, so that it can be
 * bound to GUI components.
 */
public class LifeCycleTemplate
{
   final MetadataDTO lifecycle;

   public LifeCycleTemplate(MetadataDTO lifecycle)
   {
      this.lifecycle = lifecycle;
   }

   public String toString()
   {
      return lifecycle.getName() == null ? "" : lifecycle.getName();
   }

   /**
    * Whether the template is the default life cycle (the life-cycle service says so); a failure is reported and
    * gives false.
    */
   public boolean isDefault()
   {
      try
      {
         return Boolean.TRUE.equals(com.ralnoro.modelmanager.client.ServiceClientFactory.getLifecycleServiceInterface().isDefault(lifecycle.getId()));
      }
      catch (Throwable e)
      {
         new com.ralnoro.analytics.avp.util.ExceptionListener().exceptionThrown(e);
      }
      return false;
   }

   /**
    * Returns the template that corresponds to this object
    */
   public MetadataDTO getLifeCycleTemplate()
   {
      return lifecycle;
   }
}
