package com.ralnoro.analytics.crm.ma.launcher.wrapper;

import com.ralnoro.analytics.crm.cm.client.LocalContext;
import com.ralnoro.analytics.crm.cm.client.LocalContextImpl;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.launcher.client.LaunchMessage;
import com.ralnoro.analytics.crm.ma.launcher.log.Log;
import com.ralnoro.analytics.crm.ma.launcher.wrapper.client.CommandComplete;
import com.ralnoro.analytics.crm.ma.launcher.wrapper.client.ExceptionMessage;
import com.ralnoro.analytics.crm.ma.launcher.wrapper.client.LogLocationMessage;
import com.ralnoro.analytics.crm.ma.launcher.wrapper.client.PrintableMessage;
import com.ralnoro.analytics.crm.security.client.SID;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.io.output.NullOutputStream;
import org.apache.log4j.Level;

/**
 * This is the per-session context through which the wrapped MA launcher code reports its messages to the launcher's
 * message queue.
 */
@SuppressWarnings({ "checkstyle:javadocvariable", "PMD.ImmutableField" })
public class LauncherContext {

	// One static context serves every session, so values are kept apart only by calling begin()
	// before the setters and end() afterwards.
	private static final LocalContextImpl context = new LocalContextImpl();

	// These constants are the context keys, and Transport copies exactly these keys from one
	// session to another.
	enum Keys {
		SESSION_ID,
		MESSAGE_QUEUE,
		PROPERTIES,
		LOGGER,
	}

	/**
	 * Set the session ID of this launcher context.
	 * 
	 * @param sessionId the session ID from the Launcher
	 */
	public static void setSessionID(int sessionId) {
		context.put(Keys.SESSION_ID, sessionId);
	}

	public static int getSessionID() {
		return context.getCastObject(Keys.SESSION_ID);
	}

	public static void setMessageQueue(@NonNull BlockingQueue<LaunchMessage> queue) {
		context.put(Keys.MESSAGE_QUEUE, queue);
	}

	public static BlockingQueue<LaunchMessage> getMessageQueue() {
		return context.getCastObject(Keys.MESSAGE_QUEUE);
	}

	/**
	 * set the session's client tier system properties
	 * 
	 * @param systemProperties name - value pairs
	 */
	public static void setProperties(Map<String, String> systemProperties) {
		// A null map is replaced by an empty one, so a lookup finds no entry and returns null
		// instead of failing.
		if (null == systemProperties) {
			context.put(Keys.PROPERTIES, new HashMap<>());
		} else {
			context.put(Keys.PROPERTIES, systemProperties);
		}
	}

	/**
	 * Use this rather than System.getProperty.
	 * 
	 * @param key name of the property
	 * @return value of the system property pass in
	 */
	public static String getProperty(String key) {
		// If properties were never set in this session, every key reads as null through the
		// empty-map default.
		return (String) ((Map<?, ?>) context.getCastObject(Keys.PROPERTIES, Collections.emptyMap())).get(key);
	}

	/**
	 * Use this rather than System.getProperty.
	 * 
	 * @param key name of the property
	 * @param def default value if the passed-in property is missing
	 * @return value of the system property pass in (or the "def" value)
	 */
	public static String getProperty(String key, String def) {
		// The default is used only when the key is absent or maps to null, not when the value is
		// an empty string.
		String rv = getProperty(key);
		return null == rv ? def : rv;
	}

	/**
	 * Log the given message to the server log via this launcher and into the user MA log with the given level.
	 * 
	 * @param logLevel the desired log level, OFF has no effect
	 * @param message the message to log
	 */
	public static void log(Level logLevel, String message) {
		enqueue(new PrintableMessage(logLevel, message));
	}

	/**
	 * Log the given pattern and arguments, formatted with {@link MessageFormat}.
	 * 
	 * @param logLevel the desired log level, OFF has no effect
	 * @param pattern the pattern
	 * @param args the arguments to the pattern
	 */
	public static void logPattern(Level logLevel, String pattern, Object... args) {
		log(logLevel, MessageFormat.format(pattern, args));
	}

	/**
	 * Log the given message and it's associated throwable to the server log via this launcher and into the user MA log with the given
	 * level.
	 * 
	 * @param logLevel the desired log level, OFF has no effect
	 * @param message the message to log
	 * @param cause the throwable cause for the message
	 */
	public static void log(Level logLevel, String message, Throwable cause) {
		log(logLevel, message);
		logException(cause);
	}

	/**
	 * Log the exception with the given throwable
	 * 
	 * @param cause the throwable to log
	 */
	public static void logException(Throwable cause) {
		// ExceptionMessage takes an ApplicationException, so any other throwable is wrapped first
		// and an existing one is passed through unchanged.
		final ApplicationException ae;
		if (cause instanceof ApplicationException) {
			ae = (ApplicationException) cause;
		} else {
			ae = new ApplicationException(cause);
		}
		enqueue(new ExceptionMessage(ae));
	}

	/**
	 * Open a log file.
	 * 
	 * @param filename name of the file
	 * @param append whether to append to the file
	 */
	public static void openLogFile(String filename, boolean append) {
		enqueue(new LogLocationMessage(LogLocationMessage.Action.OPEN, LogLocationMessage.Type.FILE, filename, append));
	}

	/**
	 * Close a log file.
	 * 
	 * @param filename name of the file
	 */
	public static void closeLogFile(String filename) {
		enqueue(new LogLocationMessage(LogLocationMessage.Action.CLOSE, LogLocationMessage.Type.FILE, filename, false));
	}

	/**
	 * Open a log path.
	 * 
	 * @param filename name of the file
	 * @param append whether to append to the file
	 */
	public static void openLogPath(String filename, boolean append) {
		enqueue(new LogLocationMessage(LogLocationMessage.Action.OPEN, LogLocationMessage.Type.PATH, filename, append));
	}

	/**
	 * Close a log path.
	 * 
	 * @param filename name of the file
	 */
	public static void closeLogPath(String filename) {
		enqueue(new LogLocationMessage(LogLocationMessage.Action.CLOSE, LogLocationMessage.Type.PATH, filename, false));
	}

	/**
	 * Send a signal to the client telling the server-side launcher that it has completed its work
	 * 
	 * @param returnCode a final return code for the completed command
	 */
	public static void sendComplete(int returnCode) {
		enqueue(new CommandComplete(returnCode, null));
	}

	// Every outgoing message passes through here, so the serialization check runs before the
	// message is queued for the client.
	private static void enqueue(LaunchMessage message) {
		assertSerializable(message);
		getMessageQueue().add(message);
	}

	/**
	 * get the SID associated with the calling client tier
	 * 
	 * @return a SASIdentity
	 */
	public static SID getSID() {
		return BaseProxyImpl.getSID(null);
	}

	/**
	 * get the log associated with the calling client tier.
	 * 
	 * @return a Log
	 */
	public static Log getLog() {
		// A logger is created once per session and cached in the context.
		if (null == (context.get(Keys.LOGGER.name()))) {
			try {
				context.put(Keys.LOGGER, Log.newInstance(getSID()));
			} catch (Throwable t) {
				// If no logger can be built for the caller's SID, one with a null SID is returned
				// but not cached, so the next call tries again.
				return Log.newInstance(null);
			}
		}
		return context.getCastObject(Keys.LOGGER);
	}

	// The object is written to a NullOutputStream, so the bytes are thrown away. Any failure is
	// only printed, and the caller still queues the message.
	private static void assertSerializable(Object o) {
		try {
			NullOutputStream nos = new NullOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(nos);
			oos.writeObject(o);
			oos.close();
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

	/**
	 * Begin (start) the session.
	 */
	public static void begin() {
		context.begin();
	}

	/**
	 * End (stop) the session.
	 */
	public static void end() {
		context.end();
	}

	/**
	 * Begin (start) the session optionally storing values in the session
	 * 
	 * @param transport transports values into the session, may be null
	 */
	public static void begin(ContextTransport transport) {
		// A null transport starts a session with no values stored in it.
		if (null == transport) {
			begin();
		} else {
			transport.beginAndStoreValuesIn(context);
		}
	}

	/**
	 * Return an arbitrary object representing the current state of the session
	 * 
	 * @return bag of objects representing the users session.
	 */
	public static ContextTransport store() {
		// The snapshot holds only the keys that have non-null values when store() is called.
		ContextTransport ct = new Transport();
		ct.storeValuesFrom(context);
		return ct;
	}

	/**
	 * Carries context values from one session into another.
	 */
	public interface ContextTransport {
		void storeValuesFrom(LocalContext context);

		void beginAndStoreValuesIn(LocalContext context);
	}

	// This holds a session's key values so they can be put into a new session, for example on
	// another thread.
	private static class Transport implements ContextTransport {

		private final Map<Keys, Object> stored = new HashMap<>();

		@Override
		public void storeValuesFrom(LocalContext context) {
			if (null != context) {
				for (Keys key : Keys.values()) {
					Object o = context.getCastObject(key);
					if (null != o) {
						stored.put(key, o);
					}
				}
			}
		}

		@Override
		public void beginAndStoreValuesIn(LocalContext context) {
			if (null != context) {
				// begin() runs before the puts so the copied values land in the new session rather
				// than the previous one.
				context.begin();
				for (Map.Entry<Keys, Object> e : stored.entrySet()) {
					context.put(e.getKey(), e.getValue());
				}
			}
		}
	}
}
