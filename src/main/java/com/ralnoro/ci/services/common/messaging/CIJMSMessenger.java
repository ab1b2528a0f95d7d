package com.ralnoro.ci.services.common.messaging;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * A connection that publishes one message to a topic of the CI services: the client topic, whose
 * events go to the users' clients, or the internal topic, whose events go to the other mid tiers. The
 * connection factory and the topics are looked up by their JNDI names.
 */
public class CIJMSMessenger {

	public static final String CONNECTION_FACTORY = "jms/CIConnectionFactory";
	public static final String CLIENT_TOPIC = "jms/CIClientEvent";
	public static final String INTERNAL_TOPIC = "jms/CIInternalEvent";

	private final Connection connection;
	private final Session session;
	private final Topic topic;

	private CIJMSMessenger(String topicName) throws JMSException {
		try {
			InitialContext ctx = new InitialContext();
			ConnectionFactory factory = (ConnectionFactory) ctx.lookup(CONNECTION_FACTORY);
			topic = (Topic) ctx.lookup(topicName);
			connection = factory.createConnection();
		} catch (NamingException e) {
			JMSException je = new JMSException(e.getMessage());
			je.initCause(e);
			throw je;
		}
		try {
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		} catch (JMSException | RuntimeException e) {
			try {
				connection.close();
			} catch (JMSException ce) {
				e.addSuppressed(ce);
			}
			throw e;
		}
	}

	/** A connection to the topic of the clients' events. */
	public static CIJMSMessenger getClientConnection() throws JMSException {
		return new CIJMSMessenger(CLIENT_TOPIC);
	}

	/** A connection to the topic of the mid tiers' internal events. */
	public static CIJMSMessenger getInternalConnection() throws JMSException {
		return new CIJMSMessenger(INTERNAL_TOPIC);
	}

	public ObjectMessage createObjectMessage() throws JMSException {
		return session.createObjectMessage();
	}

	/** Publishes the message to the topic, then closes the connection. */
	public void publishAndDisconnect(ObjectMessage msg) throws JMSException {
		try {
			MessageProducer producer = session.createProducer(topic);
			producer.send(msg);
			producer.close();
		} finally {
			connection.close();
		}
	}
}
