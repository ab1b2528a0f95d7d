/*
 * Publishes JMS messages to the MAClientEvent topic. The constructor is private, so instances come
 * from getConnection, which connects at once. Connecting looks up the connection factory and topic
 * by JNDI name, opens a non-transacted auto-acknowledge session with a publisher, and starts the
 * connection. Callers then build ObjectMessages and publish them, and close the session and
 * connection with disconnect or publishAndDisconnect.
 */
package com.ralnoro.analytics.crm.task.ejb;

import javax.ejb.EJBException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Sends messages to MAClientEvent JMS Topic
 */
class ClientMessenger {
	private TopicConnection topicConnection;
	private TopicSession topicSession;
	private TopicPublisher publisher;

	private ClientMessenger() {
	}
	
	// public factory method 
	public static ClientMessenger getConnection() throws JMSException{
		ClientMessenger messenger = new ClientMessenger();
		messenger.connect();
		return messenger;
	}
	
	/** 
	 * Create new TopicConnection and TopicSession
	 */
	private void connect() throws JMSException {
		try {
			Context messaging = new InitialContext();
			TopicConnectionFactory topicFactory = (TopicConnectionFactory) messaging
					.lookup("MAJMSTopicConnectionFactory");
			Topic eventTopic = (Topic) messaging.lookup("MAClientEvent");
			
			this.topicConnection = topicFactory.createTopicConnection();
			this.topicSession = topicConnection.createTopicSession(false,Session.AUTO_ACKNOWLEDGE);
			this.publisher = topicSession.createPublisher(eventTopic);
			this.topicConnection.start();
		} catch (NamingException e) {
			// A JNDI lookup failure leaves as an unchecked EJBException, not a JMSException, so
			// callers of getConnection see it as a runtime error.
			throw new EJBException("Naming Exception", e);
		}		
	}
	
	/**
	 * Close the TopicSession and TopicConnection
	 */	
	public void disconnect() throws JMSException{
		// Each close is guarded on its own because connect may have thrown before the session was
		// created; the session closes before its connection.
		if(this.topicSession!= null){
			this.topicSession.close();	
		}
		if(this.topicConnection != null){
			this.topicConnection.close();				
		}
	}
	
	
	/**
	 * Initialize and return an ObjectMessage
	 */
	public ObjectMessage createObjectMessage() throws JMSException{
		if(!connected()){
			throw new IllegalStateException("Not connected to JMS");
		}
		return this.topicSession.createObjectMessage();
	}	
	
	/**
	 * Send this message to the MAClientEvent topic.
	 * @param message
	 * @throws JMSException
	 */
	public void publish(Message message) throws JMSException{
		if(!connected()){
			throw new IllegalStateException("Not connected to JMS");
		}		
		this.publisher.publish(message);				
	}
	
	public void publishAndDisconnect(Message message) throws JMSException{
		try{
			publish(message);
		} finally {
			// The finally block closes the session and connection even when publish throws; if
			// disconnect also throws, its exception replaces the one from publish.
			disconnect();	
		}
	}
	/**
	 * @return True if a topic connection has been created, false otherwise.
	 */
	private boolean connected(){
		// Stays true after disconnect, because disconnect closes the connection without clearing
		// the field.
		return this.topicConnection != null;
	}
}
