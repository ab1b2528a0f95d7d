package com.ralnoro.analytics.app.mds.api.lifecycle;

import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;

/**
 * Encapsulates a lifecycle template object so that it can be
 * bound to GUI components.
 */
public class LifeCycleTemplate
{
   /**
    * Wraps a remote interface, so each call below can fail remotely.
    */
   final LifecycleInterface lifecycle;

   /**
    * Initializes the Template by wrapping a remote LifeCycle
    * @param lifecycle remote LifeCycle interface
    */
   public LifeCycleTemplate(LifecycleInterface lifecycle)
   {
      this.lifecycle = lifecycle;
   }

   /*
    * (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      try
      {
         return lifecycle.getName();
      }
      catch (Throwable e)
      {
         final String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, e);
         // Returns an empty string after reporting, so a GUI component that renders this never
         // gets null.
         return "";
      }
   }

   /**
    * Returns the template that corresponds to this object
    * @return remote LifeCycle interface
    */
   public LifecycleInterface getLifeCycleTemplate()
   {
      return lifecycle;
   }

   public boolean isDefault()
   {
      try
      {
         return lifecycle.isDefault();
      }
      catch (Throwable e)
      {
         new ExceptionListener().exceptionThrown(e);
      }
      // Any failure is reported and the template is then treated as not the default.
      return false;
   }

}
