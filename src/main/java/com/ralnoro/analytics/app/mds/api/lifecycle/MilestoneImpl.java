/*
 * Wraps a server milestone as a folder node whose children are its milestone tasks. The tasks are
 * fetched once through the milestone service, keyed by the metadata DTO id, then wrapped as
 * MilestoneTaskImpl and cached. LifeCycleImpl fills this cache as soon as it loads milestones.
 * Properties and percent complete are read from the server on every call. An authorization failure
 * goes to InfoListener and any other failure goes to ExceptionListener.
 */
package com.ralnoro.analytics.app.mds.api.lifecycle;

import com.ralnoro.analytics.app.mds.api.folder.AbstractMMFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Milestone;
import com.ralnoro.analytics.app.mds.api.interfaces.MilestoneTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.ExceptionListenerInterface;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class MilestoneImpl extends AbstractMMFolder implements Milestone
{
    /**
     * The logger for this class, used only to record how long the task fetch takes, at debug
     * level.
     */
    private static final Log log = new Log4JLogger(MilestoneImpl.class.getName());


   /**
    * Cached task wrappers. The field stays null until a fetch succeeds.
    */
   private List /*MilestoneTaskImpl*/ milestoneTasks;

   public MilestoneImpl(Object serverObject)
   {
      super(serverObject);
   }

   /**
    * Cache-first. A failed fetch leaves the field null, so this method returns null and the next
    * call tries again.
    */
   public List getMilestoneTasks()
   {
      if (null != milestoneTasks)
         return milestoneTasks;

      try
      {
          List /*MilestoneTaskImpl*/ temp = new ArrayList();
          MilestoneTask milestoneTask = null;
          long start = System.currentTimeMillis();
          // Inside the try, this local list shadows the field of the same name. It holds the raw
          // server objects, while the field only ever receives the wrapped list.
          List milestoneTasks = ServiceClientFactory.getMilestoneServiceInterface().getMilestoneActions(getMetadataDTO().getId());
          long end = System.currentTimeMillis();
          log.debug("executed in " + (end-start) + "ms.");
          for (Iterator iter = milestoneTasks.iterator(); iter.hasNext();)
          {
              milestoneTask = new MilestoneTaskImpl(iter.next());
              temp.add(milestoneTask);
          }
          // The list is assigned only after every item is wrapped, so a failure part way through
          // never leaves a partial cache.
          this.milestoneTasks = temp;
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
      // This reads the field, not the local list, so it returns null after a failure.
      return milestoneTasks;
   }


   /**
    * This will return a Map of the name/value pairs of a milestone's properties.
    */
   public Map getProperties()
   {
      Map map = null;
      try
      {
         // The properties are fetched on every call with no caching.
         map = ServiceClientFactory.getMilestoneServiceInterface().getProperties(getMetadataDTO().getId());
      }
      catch (RemoteException e)
      {
         // A remote failure is reported with the same general message as any other
         // non-authorization failure.
         final String msg = BaseERR.GENERAL;
         final ExceptionListenerInterface eListener = new ExceptionListener();
         eListener.exceptionThrown(msg, e);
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

      // Null unless the server call succeeded.
      return map;
   }

   /**
    * Returns the percentage of this milestone's tasks that are complete,
    * 0 meaning none and 100 meaning all. Falls back to 100 when it cannot be read.
    *
    * @return integer pertaining to percentage complete
    */
   public Integer getPercentComplete()
   {
      // Starts at 100. If the call throws, 100 is returned, for example a milestone whose service
      // call fails reads as 100 complete.
      int percentComplete = 100;
      try
      {
         percentComplete = ServiceClientFactory.getMilestoneServiceInterface().getPrecentageCompleted(getMetadataDTO().getId());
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
      // The primitive is boxed because the method's contract returns an Integer.
      return new Integer(percentComplete);
   }

   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getType()
    */
   public String getType()
   {
      return TYPE_MILSTONE;
   }

   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#getIcon()
    */
   public Icon getIcon()
   {
      return ServerObj.ICON_MILESTONE;
   }

   /*
    * (non-Javadoc)
    * @see com.ralnoro.analytics.app.mds.api.interfaces.ServerObj#updateActions()
    */
   public void updateActions()
   {
      // super runs first so that disabling the shared static copy and rename actions overrides
      // whatever the base class enabled.
      super.updateActions();
      ServerObj.copy.setEnabled(false);
      ServerObj.rename.setEnabled(false);
   }
}
