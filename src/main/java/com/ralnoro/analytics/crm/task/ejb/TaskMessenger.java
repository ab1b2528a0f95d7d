/*
 * Holds one JMS queue connection, session and sender for posting messages to the queue bound as
 * MATaskRequest, reached through the connection factory bound as MAJMSQueueConnectionFactory.
 * Instances are built only by getConnection, which connects at once, so each returned messenger is
 * ready to use. Callers create messages with createObjectMessage and send them, then call
 * disconnect; sendAndDisconnect does both steps. The session is not transacted and acknowledges
 * automatically, so sends are not grouped into a transaction.
 */
package com.ralnoro.analytics.crm.task.ejb;

import javax.ejb.EJBException;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

class TaskMessenger {
  private QueueConnection queueConnection;
  private QueueSession queueSession;
  private QueueSender queueSender;


  private TaskMessenger() {
  }

  public static TaskMessenger getConnection() throws JMSException {
    TaskMessenger messenger = new TaskMessenger();
    messenger.connect();
    return messenger;
  }

  /**
   * Connect to the queueing subsystem.
   */
  private void connect() throws JMSException {
    try {

      Context messaging = new InitialContext();
      QueueConnectionFactory queueFactory = (QueueConnectionFactory) messaging
            .lookup("MAJMSQueueConnectionFactory");
      Queue taskRequestQueue = (Queue) messaging.lookup("MATaskRequest");

      queueConnection = queueFactory.createQueueConnection();
      queueSession = queueConnection.createQueueSession(false,
            QueueSession.AUTO_ACKNOWLEDGE);
      queueSender = queueSession.createSender(taskRequestQueue);
      queueConnection.start();
    } catch (JMSException e) {
      // The connection may already exist if a later step failed, so it is closed here to avoid
      // leaving it open. A failure while closing is ignored so that the caller sees the first
      // exception.
      if (queueConnection != null) {
        try {
          queueConnection.close();
        } catch (JMSException closeFailure) {
          // the original failure is rethrown below
        }
      }
      throw e;
    } catch (NamingException e) {
      // A failed JNDI lookup becomes an unchecked EJBException, so connect and getConnection
      // declare only JMSException.
      throw new EJBException("Naming Exception", e);
    } 
  }
  
  public void disconnect() throws JMSException{
    if (queueSession != null) {
        queueSession.close();
    }
    if (queueConnection != null) {
        queueConnection.close();
    }
  }
  


  public ObjectMessage createObjectMessage() throws JMSException {
    if (!connected()) {
        throw new IllegalStateException("Not connected to JMS");
    }
    return queueSession.createObjectMessage();
  }
  
  public void send(Message message) throws JMSException {
    if (!connected()) {
        throw new IllegalStateException("Not connected to JMS");
    }
    queueSender.send(message);
  }
  /**
   * Send message and be sure to disconnect 
   */
  public void sendAndDisconnect(Message message) throws JMSException {
    try {
        send(message);
    } finally {
        disconnect();
    }
  }
    
  /**
   * Check that we have a connection to the queue.
   * 
   * @return true if a queue connection exists
   */
  private boolean connected() {
    return (queueConnection != null);
  }

}
