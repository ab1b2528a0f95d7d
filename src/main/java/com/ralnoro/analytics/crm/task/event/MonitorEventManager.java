/*
 * Collects monitor events from producers and fans them out to registered consumers on one
 * background thread. The send methods build a MonitorEvent, start the thread if it is not running,
 * and put the event on a queue. The thread takes events in order, and propagateEvent records each
 * one in a map of active items before delivering it. Each active item is keyed by event identity
 * and holds the latest event chained to earlier ones, so a new consumer can be replayed full
 * timelines. The manager's own monitor guards both the consumer list and the active map, and the
 * periodic audit prunes both.
 */
package com.ralnoro.analytics.crm.task.event;

import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MonitorEventManager extends LogAwareBean
{
    
    /**
     * The manager is supplied by WebAppContext, so callers share whatever instance it holds.
     */
    public static MonitorEventManager getInstance()
    {
        return WebAppContext.getMonitorEventManager();
    }
    
    
    ///////////////
    // Consumer Interface
    ///////////////

    private final Map<MonitorEvent,MonitorEvent> _activeEvents = new TreeMap<MonitorEvent, MonitorEvent>();
    /**
     * Read and changed only under the manager's monitor; propagateEvent iterates over a copy.
     */
    private final List<MonitorEventConsumer> _consumers = new ArrayList<MonitorEventConsumer>();
    /**
     * Created without a capacity, so put waits only once Integer.MAX_VALUE events are queued.
     */
    private final BlockingQueue<MonitorEvent> _eventsForNotification = new LinkedBlockingQueue<MonitorEvent>();

    private final MonitorThread _monitorThread = new MonitorThread();
    
    /**
     * Consumers that are null, return false from audit or throw are dropped first. Then active
     * items are dropped when their SID has no session or the check throws. The whole pass holds
     * the monitor, so no event is recorded meanwhile.
     */
    public void audit() throws ApplicationException
    {
        synchronized(this)
        {
            Iterator<MonitorEventConsumer> iter = _consumers.iterator();
            while( iter.hasNext() )
            {
                MonitorEventConsumer c = iter.next();
                if ( null == c )
                {
                    iter.remove();
                    continue;
                }
                try
                {
                    if ( !c.audit() )
                        iter.remove();
                }
                catch( Exception e )
                {
                    iter.remove();
                }
            }
            
            
            Iterator<Map.Entry<MonitorEvent,MonitorEvent>> iter1 = _activeEvents.entrySet().iterator();
            while( iter1.hasNext() )
            {
                try
                {
                    Map.Entry<MonitorEvent,MonitorEvent> event = iter1.next();
                    
                    if ( null == event || !MASessionHelper.sessionExists(event.getKey().getSID() ))
                    {
                        iter1.remove();
                    }
                }
                catch( Exception e)
                {
                    // A failure on one entry removes that entry rather than ending the audit.
                    iter1.remove();
                }
            }
        }
    }
    

    public void sendThreadEvent(String threadName, MonitorEvent.Action action) throws ApplicationException
    {
        // Only the thread name, action and target are set; the other fields become empty in
        // MonitorEvent.
        sendEvent(  null,   // sid
                    null,   // taskname
                    null,   // sequenceName
                    null,   // sequenceID
                    threadName,    // threadName
                    action,
                    MonitorEvent.Target.THREAD );
    }

    public void sendEvent(  SID sid, 
                            String taskName, 
                            String sequenceName, 
                            String sequenceID,
                            String threadName, 
                            MonitorEvent.Action action, 
                            MonitorEvent.Target target ) throws ApplicationException
    {
        sendEvent( sid, taskName, sequenceName, sequenceID, threadName, action, target, null );
    }

    /**
     * Rebuilds an event from JSON written by MonitorEvent.toJSON. Every property except
     * createdTime must be present, because getString throws JSONException, which is rethrown as
     * ApplicationException. The real SID is kept for session checks, while the JSON's sid becomes
     * the surrogate.
     */
    public void sendSurrogateEvent( SID realSid, String jsonEvent ) throws ApplicationException 
    {
        checkMonitorThread();
        
        // convert json to a MonitorEvent and send it
        
        try
        {
            JSONObject object = (JSONObject)new JSONTokener(jsonEvent).nextValue();
            String surrogateSid = object.getString(MonitorEvent.PROP_SID);
            String taskName = object.getString(MonitorEvent.PROP_TASKNAME);
            String sequenceName = object.getString(MonitorEvent.PROP_SEQUENCENAME);
            String sequenceID = object.getString(MonitorEvent.PROP_SEQUENCEID);
            String threadName = object.getString(MonitorEvent.PROP_THREADNAME);
            String action = object.getString(MonitorEvent.PROP_ACTION);
            String target = object.getString(MonitorEvent.PROP_TARGET);
            String icon = object.getString(MonitorEvent.PROP_ICON);
            
            // Names are upper-cased to match the enums, since toJSON writes them in lower case. An
            // unknown name makes valueOf throw IllegalArgumentException, which is not caught here.
            MonitorEvent.Action rAction = MonitorEvent.Action.valueOf( action.toUpperCase() );
            MonitorEvent.Target rTarget = MonitorEvent.Target.valueOf( target.toUpperCase() );
            
            MonitorEvent e = new MonitorEvent(  realSid, surrogateSid, taskName, sequenceName, sequenceID, threadName, 
                                                rAction, rTarget, null,    // prior event -- n/a
                                                icon );
            
            try
            {
                // If put is interrupted, the interrupt is restored and the caller is told. Any
                // other failure drops the event and is only logged at debug level.
                _eventsForNotification.put(e);
            }
            catch( InterruptedException ie )
            {
                Thread.currentThread().interrupt();
                throw new ApplicationException(ie);
            }
            catch( Throwable t)
            {
                getLog().debug(t);
            }
        }
        catch( JSONException e )
        {
            throw new ApplicationException(e);
        }
    }

    
    public void sendEvent(  SID sid, 
                            String taskName, 
                            String sequenceName, 
                            String sequenceID,
                            String threadName, 
                            MonitorEvent.Action action, 
                            MonitorEvent.Target target,
                            String icon ) throws ApplicationException
    {        
        // Started before queuing, so the event has a thread to take it.
        checkMonitorThread();
        
        MonitorEvent e = new MonitorEvent(sid,taskName,sequenceName,sequenceID,threadName,action,target,null,icon);
        try
        {
            _eventsForNotification.put(e);
        }
        catch( InterruptedException ie )
        {
            Thread.currentThread().interrupt();
            throw new ApplicationException(ie);
        }
        catch( Throwable t)
        {
            getLog().debug(t);
        }
    } 

    /**
     * Synchronized so that two first senders cannot both call start.
     */
    private synchronized void checkMonitorThread()
    {
        if ( !_monitorThread.isAlive() )
            _monitorThread.start();
    }
    
    /**
     * The consumer is added, then sent each active item's timeline oldest first while the monitor
     * is held, so the active map cannot change during the replay. If receiveEvent throws, the
     * exception reaches the caller but the consumer stays registered.
     */
    public synchronized void registerMonitorEventConsumer( MonitorEventConsumer consumer ) throws ApplicationException
    {
        _consumers.add(consumer);
        
        // catchup consumer with existing process events
        for( MonitorEvent e : _activeEvents.values() )
        {
            List<MonitorEvent> timeline = e.getEventTimeline();            
            for( MonitorEvent catchupEvent : timeline )
            {
                consumer.receiveEvent(catchupEvent);
            }            
        }
    }

    /**
     * Removes by equals; a consumer not in the list is ignored.
     */
    public synchronized void unregisterMonitorEventProducer( MonitorEventConsumer consumer) throws ApplicationException
    {
        _consumers.remove(consumer);
    }


    ///////////////
    // Publisher
    ///////////////
    
    private class MonitorThread extends Thread
    {
        public void run()
        {
            try
            {
                while( true )
                {
                    // take blocks while the queue is empty, and events are delivered one at a time
                    // in queue order. An interrupt ends the loop and the thread.
                    MonitorEvent e = _eventsForNotification.take();
                    propagateEvent(e);
                }
            }
            catch( InterruptedException e )
            {
                
            }
            
        }
    }
    
    /**
     * Example for task "load" in one session: BEGIN is stored alone, POSTPROCESS replaces it with
     * a chain whose prior is BEGIN, and COMPLETED removes the item. TERMINATED leaves the map as
     * is, and every action is still delivered to consumers.
     */
    void propagateEvent(MonitorEvent e )
    {
        List<MonitorEventConsumer> csmrs = null;
        
        synchronized( this )
        {
            if ( MonitorEvent.Action.COMPLETED == e.getAction() )
            {
                _activeEvents.remove(e);
            }
            else if ( MonitorEvent.Action.TERMINATED != e.getAction())
            {
                MonitorEvent existing = _activeEvents.get(e);
                if ( null == existing )
                {
                    _activeEvents.put(e, e);
                }
                else
                {
                    existing = e.copyAndSetPrior(existing);
                    // TreeMap keeps the first key object and only swaps the value, which becomes
                    // the newest event linked to the older chain.
                    _activeEvents.put(e, existing);      // will replace as same key
                }
            }
            
            // Consumers are copied under the lock and called outside it. A slow consumer therefore
            // does not block registration, audit or senders, and the removals below do not disturb
            // the loop.
            if ( _consumers.size() > 0 )
                csmrs = new ArrayList<MonitorEventConsumer>(_consumers);
        }
        
        // notify consumers
        if ( null != csmrs)
        {
            for( MonitorEventConsumer consumer : csmrs )
            {
                try
                {
                    consumer.receiveEvent(e);
                }
                catch( Exception ex)
                {
                    // A consumer that throws is unregistered; the rest of the copy still receives
                    // the event.
                    synchronized( this )
                    {
                        _consumers.remove(consumer);
                    }
                }
            }
        }
    }
}
