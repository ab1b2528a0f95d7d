/*
 * Publishes MOMA input data as a JMS object message through a Spring JmsTemplate; when
 * messagingTurnedOn is false the send is skipped with no error.
 */
package com.ralnoro.analytics.mo.eventhandler;

import com.ralnoro.analytics.mo.model.moma.MOMAInputData;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;

public class MOMAQueueSender {

    private boolean messagingTurnedOn = true;
    private JmsTemplate jmsTemplate;
    private String queueName = "";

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

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String topicName) {
        this.queueName = topicName;
    }

    public void sendMOMAInputDataNotification(final MOMAInputData momaInputData) {
        if (messagingTurnedOn) {
            // JmsTemplate.send with only a MessageCreator goes to the template's default
            // destination.
            jmsTemplate.send(new MessageCreator() {
                public Message createMessage(Session session) throws JMSException {
                    // An ObjectMessage carries a serialized Serializable object, so MOMAInputData
                    // must be Serializable for this to compile.
                    return session.createObjectMessage(momaInputData);
                }
            });
        }
    }
}
