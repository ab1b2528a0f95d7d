/*
 * Keeps a list of pending messages for each named queue in one map, with the map's monitor as the
 * lock. postMessage appends a message to every queue present and wakes any waiting readers.
 * getMessages empties one queue, waiting on the same monitor in timed steps until messages arrive
 * or its retries run out. destroyClientQueue removes a queue and wakes readers, so a long-polling
 * read ends.
 */
package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteCallBackInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.MessageInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The mid tier's callback service (WarrantyCallbackService): one message queue a client session,
 * named by the client (its session id), which the client's message listener reads and the mid tier
 * posts its events to (RemoteWarrantyAnalysisApplicationImpl.postEvent). A read waits for messages
 * as the events settings say (events.doLongPolling, events.retrieveSleepMillis,
 * events.shortPollingRetries).
 */
public class RemoteCallBackImpl implements RemoteCallBackInterface
{
    private static Logger _logger = Logger.getLogger(RemoteCallBackImpl.class.getName());

    /**
     * Set by each constructor call, so getInstance returns null until an instance exists and the
     * latest one after that.
     */
    private static RemoteCallBackImpl _instance;

    /** The client queues by name; guarded by its own monitor, which getMessages waits on. */
    private final Map<String, ClientQueue> _clientQueues = new LinkedHashMap<String, ClientQueue>();

    public static RemoteCallBackImpl getInstance()
    {
        return _instance;
    }

    public RemoteCallBackImpl()
    {
        _instance = this;
    }

    public void createClientQueue(String queueName, String ownerUniqueName)
    {
        synchronized (_clientQueues)
        {
            // Reusing a name replaces that queue, and any messages still pending in it are lost.
            _clientQueues.put(queueName, new ClientQueue(ownerUniqueName));
        }
    }

    public void destroyClientQueue(String queueName)
    {
        synchronized (_clientQueues)
        {
            _clientQueues.remove(queueName);
            _clientQueues.notifyAll();
        }
    }

    /** Adds a message to every client queue */
    public void postMessage(MessageInterface message)
    {
        synchronized (_clientQueues)
        {
            for (Iterator<Map.Entry<String, ClientQueue>> itr = _clientQueues.entrySet().iterator(); itr.hasNext();)
            {
                Map.Entry<String, ClientQueue> e = itr.next();
                _logger.info("(Server) Adding message to queue: " + e.getKey() + " Type: " + message);
                // A message posted while no queues exist is dropped, and every queue holds the
                // same message object.
                e.getValue().messages.add(message);
            }
            _clientQueues.notifyAll();
        }
    }

    public List<MessageInterface> getMessages(String queueName) throws WarrantyException
    {
        long sleepMillis = Configuration.EVENTS_LOOP_SLEEP_MILLIS.getNumericValue();
        boolean doLongPolling = Configuration.EVENTS_LOOP_DO_LONG_POLLING.getBooleanValue();
        // Retries never drop below 1. With a setting of 2, the loop checks three times and waits
        // three times before returning null.
        int shortPollingRetryMax = Math.max(1, Configuration.EVENTS_LOOP_SHORT_POLLING_RETRIES.getNumericValue());
        int retries = 0;
        synchronized (_clientQueues)
        {
            // Long polling has no retry limit, and a wait ends early when a post or destroy
            // notifies.
            while (doLongPolling || retries <= shortPollingRetryMax)
            {
                ClientQueue queue = _clientQueues.get(queueName);
                if (queue != null && !queue.messages.isEmpty())
                {
                    // The copy and the clear happen under the lock, so each message is returned
                    // only once.
                    List<MessageInterface> messages = new ArrayList<MessageInterface>(queue.messages);
                    queue.messages.clear();
                    return messages;
                }
                if (!doLongPolling)
                    retries++;
                try
                {
                    _clientQueues.wait(sleepMillis);
                }
                catch (InterruptedException e)
                {
                    throw new WarrantyException("Interrupted while waiting for messages of queue " + queueName, e);
                }
                // Only long polling notices that a queue is missing or destroyed. Short polling
                // waits out all its retries.
                if (doLongPolling && !_clientQueues.containsKey(queueName))
                    return null;
            }
        }
        // Returns null rather than an empty list when there are no messages.
        return null;
    }

    /**
     * Its list is only read or changed while the map's monitor is held.
     */
    private static class ClientQueue
    {
        final String owner;
        final List<MessageInterface> messages = new ArrayList<MessageInterface>();

        ClientQueue(String owner)
        {
            this.owner = owner;
        }
    }
}
