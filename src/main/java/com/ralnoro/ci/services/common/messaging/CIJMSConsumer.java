package com.ralnoro.ci.services.common.messaging;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * A listener's subscription to a topic of the CI services, given the messages that its selector
 * (filter) lets through, until it is closed.
 */
public class CIJMSConsumer {

	private final Connection connection;

	private CIJMSConsumer(Connection connection) {
		this.connection = connection;
	}

	/** Subscribes the listener to the topic of that JNDI name, for the messages that the filter selects. */
	public static CIJMSConsumer newFilteredConsumer(MessageListener listener, String filter, String topicName)
			throws JMSException {
		Connection connection;
		Topic topic;
		try {
			InitialContext ctx = new InitialContext();
			ConnectionFactory factory = (ConnectionFactory) ctx.lookup(CIJMSMessenger.CONNECTION_FACTORY);
			topic = (Topic) ctx.lookup(topicName);
			connection = factory.createConnection();
		} catch (NamingException e) {
			JMSException je = new JMSException(e.getMessage());
			je.initCause(e);
			throw je;
		}
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(topic, filter);
			consumer.setMessageListener(listener);
			connection.start();
		} catch (JMSException | RuntimeException e) {
			try {
				connection.close();
			} catch (JMSException ce) {
				e.addSuppressed(ce);
			}
			throw e;
		}
		return new CIJMSConsumer(connection);
	}

	public void close() throws JMSException {
		connection.close();
	}
}
