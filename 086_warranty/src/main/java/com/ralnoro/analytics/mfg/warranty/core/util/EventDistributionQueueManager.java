/*
 * Fans out posted events to per-client in-memory queues and hands them back to polling clients. A
 * client first calls createClientQueue to get a number, then calls getEvents with that number
 * again and again. Meanwhile postEvent copies each event into every live queue, and
 * destroyClientQueue drops one. Every ClientQueue's event list and access time is read and changed
 * only while holding the clientQueues monitor, which is also the wait/notify channel that wakes
 * pollers when events arrive or a queue disappears. Queues left unpolled for more than 30 minutes
 * are pruned during postEvent.
 */
package com.ralnoro.analytics.mfg.warranty.core.util;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EventInterface;
import com.ralnoro.services.logging.LoggerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements event distribution by placing the message in a per-client queue.
 */
public class EventDistributionQueueManager {
    private LoggerInterface logger = null;
    /**
     * Next client number to hand out; numbers start at 1 and rise by one per createClientQueue
     * call, so within one manager a number is not handed out twice.
     */
    private long clientCounter = 1;
    /**
     * Holds the ClientQueue instances and is also the lock guarding the list and every queue in
     * it.
     */
    private List clientQueues = new ArrayList();



    public EventDistributionQueueManager(LoggerInterface logger) {
        this.logger = logger;
    }

    public long createClientQueue() {
        long clientNumber;
        synchronized (clientQueues) {
            clientNumber = clientCounter++;
            ClientQueue queue = new ClientQueue(clientNumber);
            clientQueues.add(queue);
        }
        return clientNumber;
    }

    public void destroyClientQueue(long clientNumber) {
        synchronized (clientQueues) {
            removeClientQueue(clientNumber);
            // Wakes threads blocked in getEvents so that a long-polling caller for this number
            // finds its queue gone and returns null.
            clientQueues.notifyAll();
        }
    }

    public void postEvent(EventInterface event) {
        synchronized (clientQueues) {
            try {
                long now = System.currentTimeMillis();
                // Walks backwards so that removing a stale queue at index i does not shift the
                // queues still to be visited.
                for ( int i=clientQueues.size()-1; i>=0; i-- ) {
                    ClientQueue q = (ClientQueue)clientQueues.get(i);

                    long quiessentTime = now - q.getLastAccessed();

                    // 1800000 ms is 30 minutes since the queue was created or last polled; such a
                    // queue is dropped instead of receiving the event. Otherwise the event is
                    // skipped only for the poster's own queue when it is marked for other parties.
                    if ( quiessentTime > 1800000 ) {
                        removeClientQueue(q.getId());
                    }
                    else if (event.isOnlyForOtherParties() && event.getEventQueueId() == q.getId()) {
                        //Filter message
                    }
                    else {
                        String message = "(Server) Adding event to queue: " + event.getEventQueueId() + " Type: " + event.toString();
                        System.out.println(message);
                        logger.info(message);
                        q.addEvent(event);
                    }
                }

                // Wakes every poller waiting in getEvents so it rechecks its queue now instead of
                // at the end of its timed wait.
                clientQueues.notifyAll();
            }
            catch (Exception e) {
                // Failures are logged here and not rethrown, so postEvent returns normally to the
                // poster.
                logger.error(e);
                e.printStackTrace();
            }
        }
    }


    /**
      * Waits for up to <code>EVENTS_LOOP_SLEEP_MILLIS</code> milliseconds for the desired queue to contain events.
     * If <code>EVENTS_LOOP_DO_LONG_POLLING</code> is <code>false</code>, then this will only retry
     * events until <code>EVENTS_LOOP_SHORT_POLLING_RETRIES</code> retries have been attempted (if it was <code>true</code>, it
     * will block until events arrive or the queue is gone).
     *
      * @param clientNumber
      * @return List of events
      */
     public List getEvents(long clientNumber) {
         long sleepMillis = Configuration.EVENTS_LOOP_SLEEP_MILLIS.getNumericValue();

         boolean doLongPolling = Configuration.EVENTS_LOOP_DO_LONG_POLLING.getBooleanValue();

         int shortPollingRetryMax = Configuration.EVENTS_LOOP_SHORT_POLLING_RETRIES.getNumericValue();
         // Ensures at least one retry, even when the configured value is zero or negative.
         if(shortPollingRetryMax < 1){ shortPollingRetryMax = 1; /* minimum 1 */ }

         int shortPollingRetryCount = 0;
         boolean waited = false;
         List events = null;
         // With short polling and a retry maximum of 3, four empty passes raise the count to 1, 2,
         // 3, then 4, each waiting up to sleepMillis, and the loop then ends with null. With long
         // polling, only finding events or finding the queue missing ends the loop.
         while (events == null && (doLongPolling || shortPollingRetryCount <= shortPollingRetryMax)) {
             synchronized (clientQueues) {
                 boolean found = false;
                 try {
                     int count = clientQueues.size();
                     for ( int i=0; !found && i < count; i++ ) {
                         ClientQueue q = (ClientQueue)clientQueues.get(i);
                         if ( q.getId() == clientNumber ) {
                             events = q.getEvents();
                             found = true;
                         }
                     }
                 } catch (Exception e) {
                     logger.error(e);
                     e.printStackTrace();
                 }
                 // A missing queue ends long polling only after at least one wait, so a queue
                 // destroyed mid-wait yields null; under short polling a missing queue just uses
                 // up retries.
                 if (!found && doLongPolling && waited) {
                     return null;
                 }

                if(events == null) {

                    if(!doLongPolling) {
                        shortPollingRetryCount++;
                    }

                    try {
                        // wait releases the lock so postEvent and destroyClientQueue can run, and
                        // returns on their notifyAll or after sleepMillis, after which the loop
                        // checks again.
                        clientQueues.wait(sleepMillis);
                        waited = true;
                    } catch (java.lang.InterruptedException ie) {
                        // Restores the interrupt status before giving up with null, so the caller
                        // can still see the interruption.
                        Thread.currentThread().interrupt();
                        return null;
                    } catch (Exception e) {
                        logger.error(e);
                        e.printStackTrace();
                    }
                }
                else {
                    for (int i=0; i<events.size(); i++) {
                        EventInterface event = (EventInterface)events.get(i);
                        String message = "(Server) Harvested event from queue: " + event.getEventQueueId() + " Type: " +
                        		event.toString();
                        System.out.println(message);
                        logger.info(message);
                    }
                }
            }
         }



         return events;
     }

    /**
     * The caller must hold the clientQueues lock; this removes the first queue with the number and
     * does nothing if none matches.
     */
    private void removeClientQueue(long clientNumber) {
        boolean found = false;
        int count = clientQueues.size();
        for ( int i=0; !found && i < count; i++ ) {
            ClientQueue q = (ClientQueue)clientQueues.get(i);
            if ( q.getId() == clientNumber ) {
                clientQueues.remove(q);
                found = true;
            }
        }
    }



    private class ClientQueue {
        private long id;
        /**
         * Starts the idle clock at creation, so a new queue has 30 minutes before it can be pruned
         * even if never polled.
         */
        private long lastAccessed = System.currentTimeMillis();
        private List events = new ArrayList();



        public ClientQueue(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }


        public long getLastAccessed() {
            return lastAccessed;
        }

        public void addEvent(EventInterface event) {
            events.add(event);
        }

        /**
         * Drains the queue by returning a copy of the pending events and clearing them, or null
         * when empty, which getEvents treats as a reason to keep waiting. Polling an empty queue
         * still refreshes the access time and keeps the queue from being pruned.
         */
        public List getEvents() {
            lastAccessed = System.currentTimeMillis();

            List currentEvents = null;
            if (events.size() > 0) {
                currentEvents = new ArrayList();
                currentEvents.addAll(events);
                events.clear();
            }

            return currentEvents;
        }
    }

}
