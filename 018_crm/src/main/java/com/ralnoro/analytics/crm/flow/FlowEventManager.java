package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowEventManager
{

   /**
    * Guarded by this object's lock. Listeners are notified in the order they were registered.
    */
   List _listeners;

   public FlowEventManager()
   {
      _listeners = new ArrayList();
   }

   public synchronized void register(FlowEventListener listener)
   {
      // Null listeners and duplicates (by equals) are ignored.
      if (listener != null && !_listeners.contains(listener))
      {
         _listeners.add(listener);
      }
   }

   public synchronized void remove(FlowEventListener listener)
   {
      if (listener != null)
      {
         _listeners.remove(listener);
      }
   }

   // No extra data (i.e. "flow contents changed")
   public void fire(String action) throws ApplicationException
   {
      fire(new FlowEvent(action));
   }

   // Event associated with a node (i.e "Process Node changed")
   public void fire(String nodeId, String action) throws ApplicationException
   {
      fire(new FlowEvent(nodeId, action));
   }

   public void fire(String nodeId, String action, EventDataDO event)
         throws ApplicationException
   {
      fire(new FlowEvent(nodeId, action, event));
   }

   public void fire(String nodeId, String action, TreatmentDO updatedTreatment,
                    TreatmentDO originalTreatment) throws ApplicationException
   {
      fire(new FlowEvent(nodeId, action, updatedTreatment, originalTreatment));
   }
   
   public void fire( String nodeId, String action, ProcessDO process) throws ApplicationException
   {
      fire(new FlowEvent(nodeId, action, process));
   }

   // Notify all listeners
   private synchronized void fire(FlowEvent event) throws ApplicationException
   {
      // The lock is held while listeners run. Listeners are notified from a copy of the list, so
      // a listener that registers or removes listeners inside handleEvent affects only later
      // events. An exception from one listener stops delivery to the
      // rest.
      Iterator it = new ArrayList(_listeners).iterator();
      while (it.hasNext())
      {
         FlowEventListener listener = (FlowEventListener) it.next();
         listener.handleEvent(event);
      }
   }

}
