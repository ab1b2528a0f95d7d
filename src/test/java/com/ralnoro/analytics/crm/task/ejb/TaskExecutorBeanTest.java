/*
 * Starts the CRM core web host with its embedded message broker and checks that the task executor
 * listening on the request queue drops a sequence when the request names a different session from
 * its owner. The sequence is put into the owner's task cache, a request naming another SID is sent
 * to the queue, and the test polls until the cache no longer holds the sequence.
 */
package com.ralnoro.analytics.crm.task.ejb;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskConst;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.appserver.CrmCoreWebHost;

import java.io.File;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.Test;

/**
 * The task executor as the CRM core host deploys it (a listener on the task request queue): a request naming a task
 * sequence of another session drops that sequence from the task cache instead of running it.
 */
class TaskExecutorBeanTest
{
    @Test
    void aSequenceRequestedForAnotherSessionIsDropped() throws Exception
    {
        // The webapp folder is a relative path, so the test depends on the working directory it is
        // run from.
        CrmCoreWebHost host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
        host.start();
        // The host is stopped in the finally block even when an assertion fails, so its broker and
        // listeners do not outlive the test.
        try
        {
            SID owner = new SID("owner");
            TaskSequence sequence = new TaskSequence(owner, TaskType.TASK_TYPE_NOEVENT);
            // The cache is looked up by the owner's SID, and the sequence starts out stored there.
            TaskCache.getInstance(owner).addTaskSequence(sequence);
            // Without this check, a sequence that was never cached would pass the final assertion
            // without the executor doing anything.
            assertNotNull(TaskCache.getInstance(owner).getTaskSequence(sequence.getId()));

            // The connection uses the broker URL the host reports, so it reaches the same broker
            // the executor listens on.
            Connection connection = new ActiveMQConnectionFactory(host.getBrokerUrl()).createConnection();
            try
            {
                Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
                // The request is an object message holding an array of the requesting SID and the
                // sequence id; the requester here is not the owner.
                session.createProducer(session.createQueue(TaskConst.QUEUE_TASK_REQUEST))
                        .send(session.createObjectMessage(new Object[] { new SID("other"), sequence.getId() }));
            }
            finally
            {
                // Closing after the send ends the client side only; delivery to the listener goes
                // on asynchronously.
                connection.close();
            }
            // The listener works asynchronously, so the test polls for up to 100 rounds of 100 ms,
            // about 10 seconds, and ends early once the sequence is gone.
            for (int i = 0; i < 100 && TaskCache.getInstance(owner).getTaskSequence(sequence.getId()) != null; i++)
            {
                Thread.sleep(100);
            }
            assertNull(TaskCache.getInstance(owner).getTaskSequence(sequence.getId()));
        }
        finally
        {
            host.stop();
        }
    }
}
