/*
 * Publishes client events as JMS object messages through an injected JmsTemplate. No destination
 * is passed, so the template sends to its default destination. A flag can switch publishing off,
 * and then publishEvent does nothing.
 */
package com.ralnoro.analytics.mo.eventhandler;

import com.ralnoro.analytics.mo.model.events.IMOEvent;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.apache.log4j.Logger;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;

public class ClientEventsTopicSender {

    private static final Logger log = Logger.getLogger(ClientEventsTopicSender.class.getName());

    /**
     * Defaults to true, so events are sent unless the setter turns messaging off.
     */
    private boolean messagingTurnedOn = true;

    private JmsTemplate jmsTemplate;

    private String topicName = "";

    public boolean isMessagingTurnedOn() {
        return messagingTurnedOn;
    }

    public void setMessagingTurnedOn(boolean messagingTurnedOn) {
        this.messagingTurnedOn = messagingTurnedOn;
    }

    public JmsTemplate getJmsTemplate() {
        return jmsTemplate;
    }

    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void publishEvent(final IMOEvent event) {
        if (messagingTurnedOn) {
        // send (publish) the event
            this.jmsTemplate.send(new MessageCreator() {
                public Message createMessage(Session session) throws JMSException {
                    try {
                        // The event travels as a serialized object message, so the event and every
                        // object it refers to must be serializable. A JMSException is logged and
                        // rethrown, and JmsTemplate then passes it to publishEvent's caller as an
                        // unchecked Spring JmsException.
                        return session.createObjectMessage(event);
                    } catch (JMSException e) {
                        log.error(e.toString());
                        throw e;
                    }
                }
            });
        }
    }
}
