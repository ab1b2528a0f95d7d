/*
 * Wraps a server lifecycle object as a folder node whose children are its milestones.
 * getMilestones fetches the milestones once through the lifecycle service, keyed by the metadata
 * DTO id, then caches them. It also fills each milestone's task cache. Properties are read from
 * the server on every call and are not cached. The name, icon, menu and type are fixed values, not
 * values read from the server.
 */
package com.ralnoro.analytics.app.mds.api.lifecycle;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.folder.AbstractMMFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.LifeCycle;
import com.ralnoro.analytics.app.mds.api.interfaces.Milestone;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Entry point to lifecycle information. Method call specific to obtaining
 * milestones of this lifecycle.
 */
public class LifeCycleImpl extends AbstractMMFolder implements LifeCycle
{
   /** Milestones belonging to lifecycle.*/
   private List /*MilestoneImpl*/ milestones;

   /**
    *
    * @param serverObject The server object to wrap.
    */
   public LifeCycleImpl(final Object serverObject)
   {
      super(serverObject);
   }

   /**
    * Cache-first: a list that is already cached is returned as is. Otherwise the list is built and
    * cached only when every step succeeds.
    */
   public List getMilestones()
   {
      // A null field means "not yet loaded or the last load failed", so a failed load is retried
      // on the next call.
      if (null != milestones)
      {
         return milestones;
      }
      try
      {
         List /*MilestoneImpl*/ temp = new ArrayList();
         Milestone milestone = null;
         // Remote lookup by the metadata DTO id. An authorization failure goes to InfoListener and
         // any other failure goes to ExceptionListener.
         List serverMilestones = ServiceClientFactory.getLifecycleServiceInterface().getMilestones(getMetadataDTO().getId());

         for (Iterator iter = serverMilestones.iterator(); iter.hasNext();)
         {
            milestone = new MilestoneImpl(iter.next());
            temp.add(milestone);
            // The result is discarded. The call only fills each milestone's own task cache, so
            // three milestones cost four server calls in all. A milestone whose task fetch fails
            // reports the error itself and returns null, so the loop keeps going.
            milestone.getMilestoneTasks();
         }

         // The cache holds MilestoneImpl wrappers, never the server's milestone DTOs.
         this.milestones = temp;

      }
      catch (AuthorizationException e)
      {
         new InfoListener().exceptionThrown(e);
      }
      catch (Throwable e)
      {
         final String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, e);
      }

      // Returns null when the fetch failed, because temp is never assigned to the field if any
      // step throws.
      return milestones;
   }

   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getType()
    */
   public String getType()
   {
      return ServerObj.TYPE_LIFECYCLE;
   }

   /**
    * This will return a Map of the name/value pairs of all the lifecycle's properties.
    */
   public Map getProperties()
   {
      try
      {
         // The properties are fetched on every call with no caching.
         return ServiceClientFactory.getLifecycleServiceInterface().getProperties(getMetadataDTO().getId());
      }
      catch (AuthorizationException e)
      {
         new InfoListener().exceptionThrown(e);
      }
      catch (Throwable e)
      {
         final String msg = BaseERR.GENERAL;
         new ExceptionListener().exceptionThrown(msg, e);
      }

      // Null is returned after either kind of failure, so callers must check for it.
      return null;
   }

   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getMenu()
    */
   public JMenu getMenu()
   {
      return UIFactory.createMenu("lifecycle-popup");
   }

   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getIcon()
    */
   public Icon getIcon()
   {
      return ServerObj.ICON_LIFECYCLE;
   }

   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getName()
    */
   public String getName()
   {
      // The name is a localized fixed string and ignores the name stored on the server.
      return RB.getString("LifeCycleImpl.LifeCycle.txt");
   }

   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#updateActions()
    */
   public void updateActions()
   {
      // super runs first so that the copy and rename actions disabled next stay disabled. These
      // actions are static fields shared by all server objects.
      super.updateActions();
      ServerObj.copy.setEnabled(false);
      ServerObj.rename.setEnabled(false);
   }
}
