package com.ralnoro.analytics.crm.ccs.common.jms;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.ConfigFactory;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * This class acts as a placeholder for jms resources.
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class JMSFactory {
	private static JMSFactory factory;
	// One key space holds connection factories, destinations and sessions. Session keys are the
	// session prefix, the destination and the dedicated id joined together. Insertion order is
	// kept, so shutDown closes sessions in the order they were created.
	private Map jmsResourcesMap = new LinkedHashMap();
	private QueueConnection qconnection;
	private TopicConnection tconnection;
	// Static; set by shutDown and cleared again by a later startJMSFactory.
	private static boolean isShutDown = false;
	private Log log = null;
	private Properties startProperties;

	/**
	 * JMS Factory instance creator
	 * 
	 * @throws CICommonException
	 */
	private JMSFactory() throws CICommonException {
		// Registered before any Spring or JNDI work, so health checks made during startup get this
		// service's reason rather than ignoring it.
		registerHealthState(ServiceHealth.SERVICE_HEALTH_PREPARING, null);
		ApplicationContext beanFactory = new ClassPathXmlApplicationContext("spring-config/custintelmid-springconfig.xml");
		ConfigFactory configuration = (ConfigFactory) beanFactory.getBean("configFactory");
		// A missing key gives null, and Properties.setProperty then throws NullPointerException.
		// That exception is not caught here, so the health state stays PREPARING.
		String jndiFactoryClassName = configuration.getConfigProperty("jms.jndi.ctx.factory", null);
		String jndiProvider = configuration.getConfigProperty("jms.jndi.provider", null);
		Properties props = new Properties();
		props.setProperty("java.naming.factory.initial", jndiFactoryClassName);
		props.setProperty("java.naming.provider.url", jndiProvider);
		// Kept so refreshJMS can run init again with the same settings.
		this.startProperties = props;
		init(props);
	}

	private void init(Properties startupProperties) throws CICommonException {
		String[] errorCodeArgs = null;
		try {
			// get connection factories and topic/queue
			InitialContext context = new InitialContext(startupProperties);

			// The connection factories are looked up first because session creation below needs
			// qconnection and tconnection.
			Object resource = jndiLookup(context, "CICommonQueueConnectionFactory");
			getLog().debug("Got CICommonQueueConnectionFactory :: " + resource);
			jmsResourcesMap.put("CICommonQueueConnectionFactory", resource);
			QueueConnectionFactory qfactory = (QueueConnectionFactory) resource;
			this.qconnection = qfactory.createQueueConnection();
			getLog().debug("Got Queue connection  :: " + qconnection);
			qconnection.start();

			resource = jndiLookup(context, "CICommonTopicConnectionFactory");
			getLog().debug("Got CICommonTopicConnectionFactory :: " + resource);
			jmsResourcesMap.put("CICommonTopicConnectionFactory", resource);
			TopicConnectionFactory tFactory = (TopicConnectionFactory) resource;
			this.tconnection = tFactory.createTopicConnection();
			getLog().debug("Got topic connection " + tconnection);
			tconnection.start();

			resource = jndiLookup(context, "CICommonAdminRequestQueue");
			getLog().debug("Got CICommonAdminRequestQueue :: " + resource);
			jmsResourcesMap.put("CICommonAdminRequestQueue", resource);

			resource = jndiLookup(context, "CICommonAdminResponseQueue");
			getLog().debug("Got CICommonAdminResponseQueue :: " + resource);
			jmsResourcesMap.put("CICommonAdminResponseQueue", resource);

			resource = jndiLookup(context, "CICommonExecutionStatusQueue");
			getLog().debug("Got CICommonExecutionStatusQueue :: " + resource);
			jmsResourcesMap.put("CICommonExecutionStatusQueue", resource);

			resource = jndiLookup(context, "CICommonErrorsTopic");
			getLog().debug("Got CICommonErrorsTopic :: " + resource);
			jmsResourcesMap.put("CICommonErrorsTopic", resource);

			resource = jndiLookup(context, "CICommonExecutionErrorsTopic");
			getLog().debug("Got CICommonExecutionErrorsTopic :: " + resource);
			jmsResourcesMap.put("CICommonExecutionErrorsTopic", resource);

			// Sessions are created ahead of time with an empty dedicated id. For example, this key
			// is "CICommonQueueSessionCICommonAdminResponseQueue".
			getSessionForDestination("CICommonQueueSession" + "CICommonAdminResponseQueue", true, "");
			getSessionForDestination("CICommonQueueSession" + "CICommonExecutionStatusQueue", true, "");
			getSessionForDestination("CICommonTopicSession" + "CICommonErrorsTopic", false, "");
			getSessionForDestination("CICommonTopicSession" + "CICommonExecutionErrorsTopic", false, "");

			// This session comes from the topic connection and is keyed
			// "CICommonTopicSessionCICommonAdminRequestQueueADMIN_TASK".
			getSessionForDestination("CICommonTopicSession" + "CICommonAdminRequestQueue",false,"ADMIN_TASK");

			registerHealthState(ServiceHealth.SERVICE_HEALTH_STARTED, errorCodeArgs); // all is well and we have registered all the
																						// resources with the factory.

		} catch (NamingException e) {
			// The exception message becomes the only argument for the error code. Rethrowing makes
			// the constructor fail, so startJMSFactory leaves factory unchanged.
			errorCodeArgs = new String[] { e.getLocalizedMessage() };
			registerHealthState(ServiceHealth.SERVICE_HEALTH_FAILED, errorCodeArgs);
			getLog().error("Error occurred in JMSFactory.init ", e);
			closeConnections();

			throw new CICommonException(e);
		} catch (JMSException e) {
			errorCodeArgs = new String[] { e.getLocalizedMessage() };
			registerHealthState(ServiceHealth.SERVICE_HEALTH_FAILED, errorCodeArgs);
			getLog().error("Error occurred in JMSFactory.init ", e);
			closeConnections();
			throw new CICommonException(e);
		}
	}

	/**
	 * Creates the factory instance and initializes its JMS resources.
	 * 
	 * @throws CICommonException
	 */
	public static void startJMSFactory() throws CICommonException {
		// factory is assigned only if the constructor completes.
		factory = new JMSFactory();
		isShutDown = false;
	}

	public static JMSFactory getJMSFactory() throws CICommonException {
		// Throws an unchecked IllegalStateException before startup and again after shutDown.
		if (factory == null)
			throw new IllegalStateException("JMS Factory not yet initialized");
		return factory;

	}

	/**
	 * This method will return the JMS Resource queue from the preloaded Queue Map.
	 * 
	 * @param queueName Name of the Queue
	 */
	public Queue getQueue(String queueName) {

		// Any name in the map is cast, so a connection factory or session key here throws
		// ClassCastException.
		if (jmsResourcesMap.containsKey(queueName)) {

			return (Queue) jmsResourcesMap.get(queueName);

		}

		return null;
	}

	/**
	 * This method will return the JMS Resource Topic from the preloaded Queue Map.
	 * 
	 * @param topicName Name of the Topic
	 */
	public Topic getTopic(String topicName) {

		if (jmsResourcesMap.containsKey(topicName)) {
			return (Topic) jmsResourcesMap.get(topicName);

		}

		return null;
	}

	/**
	 * This is a factory method for generating a message for the JMS Destinations.
	 * 
	 * @param destination
	 * @param messageSelectorAttributes this can be used to generate the properties of the message for selectors.
	 * @param forQueue if the intent is to send information to a queue.
	 * @return
	 * @throws CICommonException
	 */
	public MapMessage createMessage(String destination, Map messageSelectorAttributes, boolean forQueue, String dedicatedSessionId)
		throws CICommonException {

		MapMessage message = null;
		try {
			if (forQueue) {

				// The session key is built the same way as in createQueueSender, so with the same
				// dedicated id the message and the producer share a session.
				QueueSession session = (QueueSession) getSessionForDestination("CICommonQueueSession" + destination, true, dedicatedSessionId);
				message = session.createMapMessage();

			} else {
				TopicSession session = (TopicSession) getSessionForDestination("CICommonTopicSession" + destination, false, dedicatedSessionId);
				message = session.createMapMessage();
			}
			// JMSType and JMSCorrelationID are removed from the caller's map, and a missing one is
			// set to an empty string. The remaining entries become message properties for
			// selectors. By the JMS rules, a value that is not a primitive wrapper or a String
			// fails with an exception, which is wrapped here.
			if (messageSelectorAttributes != null) {
				Object jmsType = messageSelectorAttributes.remove("JMSType");
				message.setJMSType(jmsType != null ? jmsType + "" : "");
				Object correlationID = messageSelectorAttributes.remove("JMSCorrelationID");
				message.setJMSCorrelationID(correlationID != null ? correlationID + "" : "");
				Iterator iter = messageSelectorAttributes.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next() + "";
					message.setObjectProperty(key, messageSelectorAttributes.get(key));
				}
			}
		} catch (JMSException e) {
			throw new CICommonException(e);
		}
		return message;
	}

	/**
	 * Returns the cached session for the destination, creating and caching a new one if none exists.
	 * 
	 * @param destination
	 * @param forQueue
	 * @param dedicatedSessionId
	 * @return
	 * @throws JMSException
	 */
	private Session getSessionForDestination(String destination, boolean forQueue, String dedicatedSessionId) throws JMSException {
		// String concatenation makes a null id append "null". An empty id matches the sessions
		// created in init.
		String qualifiedDestination = destination+dedicatedSessionId;
		Session jmsSession = null;
		Object o;
		if (forQueue) {
			o = (QueueSession) jmsResourcesMap.get(qualifiedDestination);
			if (o == null) {
				// Sessions are non-transacted and acknowledge automatically.
				o = qconnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
				jmsResourcesMap.put(qualifiedDestination, o);
				getLog().debug("Created a new Session for :- " + qualifiedDestination + " :: " + o);
			}
		} else {
			o = (TopicSession) jmsResourcesMap.get(qualifiedDestination);
			if (o == null) {
				o = tconnection.createTopicSession(false, TopicSession.AUTO_ACKNOWLEDGE);
				jmsResourcesMap.put(qualifiedDestination, o);
				getLog().debug("Created a new Session for :- " + qualifiedDestination + " :: " + o);
			}
		}
		return (Session) o;
	}

	/**
	 * This is a utility method which could be used to create a message consumer, or subscriber for the destination being asked for
	 * listening to.
	 * 
	 * @param destinationName
	 * @param messageSelector
	 * @param forQueue
	 * @return
	 * @throws CICommonException
	 */
	public MessageConsumer createMessageConsumer(String destinationName, String messageSelector, boolean forQueue, String dedicatedSessionId)
		throws CICommonException {
		if (forQueue)
			return createQueueReceiver(destinationName, messageSelector, dedicatedSessionId);
		else
			return createTopicSubscriber(destinationName, messageSelector, dedicatedSessionId);
	}

	/**
	 * This is a utility method to create message producers, for destinations's passed in here.
	 * 
	 * @param destinationName
	 * @param forQueue
	 * @return
	 * @throws CICommonException
	 */
	public MessageProducer createMessageProducer(String destinationName, boolean forQueue, String dedicatedSessionId) throws CICommonException {

		if (forQueue) {
			return createQueueSender(destinationName, dedicatedSessionId);
		} else {

			return createTopicPublisher(destinationName, dedicatedSessionId);
		}
	}

	/**
	 * This method will create a queue sender.
	 * 
	 * @param queueName Name of the Queue
	 * @return This method returns QueueSender isntance
	 * @throws CICommonException
	 */

	public QueueSender createQueueSender(String queueName, String dedicatedSessionId) throws CICommonException {

		if (queueName == null) {
			throw new CICommonException(new NullPointerException("Queue Name cannot be null"));
		}

		if (queueName.equals("")) {
			throw new CICommonException(new IllegalArgumentException("Queue Name cannot be empty string"));
		}

		// Only names looked up in init are present, so any other queue is rejected.
		Object obj = jmsResourcesMap.get(queueName);
		if (obj == null) {
			throw new CICommonException("Cannot create session for unknown queue " + queueName);
		}
		try {
			Object obj1 = getSessionForDestination("CICommonQueueSession" + queueName, true, dedicatedSessionId);

			if (obj1 == null) {
				throw new CICommonException("Queue Session Not found for Queue " + queueName);
			}

			Queue queue = (Queue) obj;
			QueueSession session = (QueueSession) obj1;
			QueueSender sender = session.createSender(queue);
			// Non-persistent delivery means a provider restart can lose messages that are not yet
			// delivered.
			sender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
			return sender;

		} catch (JMSException e) {
			throw new CICommonException("Could not create Sender for " + queueName, e);
		}
	}

	/**
	 * This method will create a queue receiver for the specific queue in setup.
	 * 
	 * @param queueName JNDI Name of the queue
	 * @param messageSelector filter for defining the messages which is needed
	 * @return Queue Receiver for the queue
	 * @throws CICommonException if anything goes wrong
	 */
	QueueReceiver createQueueReceiver(String queueName, String messageSelector, String dedicatedSessionId) throws CICommonException {

		if (queueName == null) {
			throw new CICommonException(new NullPointerException("Queue Name cannot be null"));
		}

		if (queueName.equals("")) {
			throw new CICommonException(new IllegalArgumentException("Queue Name cannot be empty string"));
		}

		Object obj = jmsResourcesMap.get(queueName);
		if (obj == null) {
			throw new CICommonException("Cannot create session for unknown queue " + queueName);
		}
		try {
			Object obj1 = getSessionForDestination("CICommonQueueSession" + queueName, true, dedicatedSessionId);

			if (obj1 == null) {
				throw new CICommonException("Queue Session Not found for Queue " + queueName);
			}

			Queue queue = (Queue) obj;
			QueueSession session = (QueueSession) obj1;
			QueueReceiver reciever = session.createReceiver(queue, messageSelector);
			return reciever;

		} catch (JMSException e) {
			throw new CICommonException("Could not create Reciever for " + queueName);
		}
	}

	/**
	 * This method will return a topic publisher on the topic. Used to publiush messages to the desired topic
	 * 
	 * @param topicName Name of the topic
	 * @return TopicPublisher Topic Publisher for the specific topic
	 * @throws CICommonException if anything goes wrong
	 */
	public TopicPublisher createTopicPublisher(String topicName, String dedicatedSessionId) throws CICommonException {

		if (topicName == null) {
			throw new CICommonException(new NullPointerException("Topic Name cannot be null"));
		}

		if (topicName.equals("")) {
			throw new CICommonException(new IllegalArgumentException("Topic Name cannot be empty string"));
		}

		Object obj = jmsResourcesMap.get(topicName);
		if (obj == null) {
			throw new CICommonException("Cannot create session for unknown topic " + topicName);
		}
		try {
			Object obj1 = getSessionForDestination("CICommonTopicSession" + topicName, false, dedicatedSessionId);
			if (obj1 == null) {
				throw new CICommonException("Topic Session Not found for topic " + topicName);
			}

			Topic topic = (Topic) obj;
			TopicSession session = (TopicSession) obj1;
			TopicPublisher sender = session.createPublisher(topic);
			sender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
			return sender;

		} catch (JMSException e) {
			throw new CICommonException("Could not create publisher for " + topicName, e);
		}
	}

	/**
	 * This method will create a topic subscriber with the topic mentioned.
	 * 
	 * @param topicName JNDI Name of the topic
	 * @param messageSelector filter for defining the messages which is needed
	 * @return TopicSubscriber for the particular topic
	 * @throws CICommonException
	 */
	TopicSubscriber createTopicSubscriber(String topicName, String messageSelector, String dedicatedSessionId) throws CICommonException {

		if (topicName == null) {
			throw new CICommonException(new NullPointerException("Topic Name cannot be null"));
		}

		if (topicName.equals("")) {
			throw new CICommonException(new IllegalArgumentException("Topic Name cannot be empty string"));
		}

		Object obj = jmsResourcesMap.get(topicName);
		if (obj == null) {
			throw new CICommonException("Cannot create session for unknown topic " + topicName);
		}
		try {
			Object obj1 = getSessionForDestination("CICommonTopicSession" + topicName, false, dedicatedSessionId);

			if (obj1 == null) {
				throw new CICommonException("Topic Session Not found for topic " + topicName);
			}

			Topic topic = (Topic) obj;
			TopicSession session = (TopicSession) obj1;
			// noLocal is true, and every topic session shares tconnection. Messages published
			// through this factory are therefore not delivered to its own subscribers.
			TopicSubscriber reciever = session.createSubscriber(topic, messageSelector, true);
			return reciever;

		} catch (JMSException e) {
			throw new CICommonException("Could not create Subscriber for " + topicName);
		}
	}

	/**
	 * This method will create a Queue Browser for the requested queue with a filter to look for messages on the queue.
	 * 
	 * @param queueName
	 * @param messageSelector
	 * @return
	 * @throws CICommonException
	 */

	public QueueBrowser createQueueBrowser(String queueName, String messageSelector, String dedicatedSessionId) throws CICommonException {

		if (queueName == null) {
			throw new CICommonException(new NullPointerException("Queue Name cannot be null"));
		}

		if (queueName.equals("")) {
			throw new CICommonException(new IllegalArgumentException("Queue Name cannot be empty string"));
		}

		Object obj = jmsResourcesMap.get(queueName);
		if (obj == null) {
			throw new CICommonException("Cannot create session for unknown queue " + queueName);
		}
		try {
			Object obj1 = getSessionForDestination("CICommonQueueSession" + queueName, true, dedicatedSessionId);

			if (obj1 == null) {
				throw new CICommonException("Queue Session Not found for Queue " + queueName);
			}

			Queue queue = (Queue) obj;
			QueueSession session = (QueueSession) obj1;
			QueueBrowser browser;
			// A null or empty selector uses the overload that takes no selector.
			if (messageSelector == null || messageSelector.equals("")) {
				browser = session.createBrowser(queue);
			} else {
				browser = session.createBrowser(queue, messageSelector);
			}
			return browser;

		} catch (JMSException e) {
			throw new CICommonException("Could not create browser for queue " + queueName, e);
		}
	}

	/*
	 * Closes the cached sessions, closes the connections and releases the factory.
	 */
	public void shutDown() throws CICommonException {
		Iterator iter = jmsResourcesMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next() + "";
			// Only session entries are closed; connection factories and destinations are skipped
			// by their key prefix.
			if (!(key.startsWith("CICommonQueueSession") || key.startsWith("CICommonTopicSession")))
				continue;
			Session session = (Session) jmsResourcesMap.get(key);
			try {
				// A failure to close one session is logged, and the loop carries on to the rest.
				session.close();
			} catch (JMSException e) {
				getLog().warn("Websphere does not permit stopping of  JMS sessions from within Applications");
			}
		}

		try {
			// If closing the queue connection throws, the topic connection is not closed, but
			// the finally block still clears everything.
			qconnection.close();
			tconnection.close();
		} catch (JMSException e) {
			getLog().warn("Websphere does not permit stopping of  JMS connections from within Applications");
		} finally {
			this.qconnection = null;
			this.tconnection = null;
			jmsResourcesMap.clear();
			// Any later call on this instance that uses the map throws NullPointerException.
			jmsResourcesMap = null;
			factory = null;
			isShutDown = true;
		}
	}

	public static boolean isFactoryShutDown() {
		return isShutDown;
	}

	/**
	 * Looks up a resource by its JNDI name.
	 * 
	 * @param context
	 * @param jndiName
	 * @return
	 * @throws NamingException
	 */
	private Object jndiLookup(InitialContext context, String jndiName) throws NamingException {
		return context.lookup(jndiName);
	}

	@Override
	protected void finalize() throws Throwable {

		try {
			qconnection.stop();
			tconnection.stop();
			this.qconnection = null;
			this.tconnection = null;
			jmsResourcesMap.clear();
			jmsResourcesMap = null;
		} finally {
			super.finalize();
		}
	}

	private Log getLog() {
		if (log == null) {
			log = LoggingManager.getInstance().getLogForContext(getClass().getName());
		}
		return log;
	}

	/**
	 * Re-initializes the JMS resources with the startup properties, so that the user can refresh all the JMS resources in case
	 * something goes wrong.
	 * 
	 * @throws CICommonException if some problem happens while re-initializing the factory. The exceptions are wrapped into this one and
	 *             re-thrown, while the cause is logged.
	 */
	public void refreshJMS() throws CICommonException {
		// The existing map is reused; cached sessions are dropped first so they are recreated
		// from the new connections.
		Iterator iter = jmsResourcesMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next() + "";
			if (key.startsWith("CICommonQueueSession") || key.startsWith("CICommonTopicSession"))
				iter.remove();
		}
		closeConnections();
		init(this.startProperties);
	}

	private void closeConnections() {
		try {
			if (qconnection != null)
				qconnection.close();
		} catch (JMSException e) {
			getLog().warn("Could not close JMS queue connection");
		}
		try {
			if (tconnection != null)
				tconnection.close();
		} catch (JMSException e) {
			getLog().warn("Could not close JMS topic connection");
		}
		this.qconnection = null;
		this.tconnection = null;
	}

	private void registerHealthState(int healthState, String[] errorCodeArgs) {
		// Every state uses the same error code, so only the state and the arguments change the
		// reason text.
		ServiceHealth healthService = new ServiceHealth(ServiceHealth.SERVICE_JMSFACTORY, healthState, "jmsfactorynotavailable",
			errorCodeArgs);
		HealthMonitor.getHealthMonitor().registerHealthState(ServiceHealth.SERVICE_JMSFACTORY, healthService);
	}
}
