package com.ralnoro.analytics.crm.app.event;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;

import org.junit.jupiter.api.Test;

class EventManagerTest
{
    /** When the server refuses the event session, the connection opened for it is closed before the error is passed on
     * (the sign-on then retries with a new one). */
    @Test
    void aRefusedSubscriptionClosesItsConnection()
    {
        AtomicBoolean closed = new AtomicBoolean();
        TopicConnection conn = (TopicConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { TopicConnection.class }, (p, m, a) -> {
                if (m.getName().equals("createTopicSession"))
                    throw new JMSException("refused");
                if (m.getName().equals("close"))
                    closed.set(true);
                return null;
            });
        TopicConnectionFactory factory = (TopicConnectionFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { TopicConnectionFactory.class }, (p, m, a) -> m.getName().equals("createTopicConnection") ? conn : null);

        assertThrows(JMSException.class, () -> EventManager.getInstance().subscribeServerEvents(factory));
        assertTrue(closed.get());
    }
}
