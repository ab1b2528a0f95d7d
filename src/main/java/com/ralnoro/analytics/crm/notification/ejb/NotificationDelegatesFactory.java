package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.notification.client.Notification;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * Factory that gives NotificationDelegates appropriate for different engines
 */
public class NotificationDelegatesFactory {

    private final static String delegates_file     = "delegates.properties";

    private static NotificationDelegatesFactory factory         = null;

    private Properties         delegatesClasses = null;

    private Map                delegatesMap     = null;

    private Log           _log             = null;

    /**
     * This is a lazy singleton, guarded by the class lock. If loading fails, factory stays null,
     * so the next call tries again.
     */
    public static synchronized NotificationDelegatesFactory getInstance()
            throws InfrastructureException {
        if (factory == null) {
            try {
                factory = new NotificationDelegatesFactory();
            } catch (IOException ex) {
                throw new InfrastructureException("could not find delegates", ex);
            }
        }
        return factory;
    }

    public NotificationDelegatesFactory() throws IOException {
        loadDelegates();
    }

    private Log getLog() {
        if (_log == null) {
            _log = LoggingService.getInstance().getLog(getClass().getName());
        }
        return _log;
    }

    private void loadDelegates() throws IOException {
        // we load the properties file
        delegatesClasses = new Properties();
        // The name is resolved relative to this class's package. A missing file gives a null
        // stream, which load rejects with a NullPointerException rather than an IOException.
        InputStream in = this.getClass().getResourceAsStream(delegates_file);
        delegatesClasses.load(in);
        in.close();
    }

    /**
     * Get the delegate for a certain engine
     * 
     * @param engine
     *                the engine key in the delegates properties file, e.g. "email"
     * 
     * @return the delegate registered for the engine
     * @throws InfrastructureException
     */
    public synchronized Notification getDelegate(String engine) throws InfrastructureException {

        // The map is created on first use. Its keys are held weakly, so an entry can be dropped
        // once its key is no longer referenced elsewhere. The delegate is then built again on the
        // next request.
        if (delegatesMap == null) {
            delegatesMap = new WeakHashMap();
        }
        // Each engine key gets one instance, which later calls reuse. Reflection failures are
        // wrapped in an InfrastructureException.
        if (!delegatesMap.containsKey(engine)) {
            Throwable th = null;
            String msg = null;
            try {
                createDelegate(engine);
            } catch (ClassNotFoundException ex) {
                msg = "Could find class for engine: " + engine;
                th = ex;
            } catch (InstantiationException ex) {
                msg = "Could not create engine: " + engine;
                th = ex;
            } catch (IllegalAccessException ex) {
                msg = "Could not create engine: " + engine;
                th = ex;
            }
            if (th != null) {
                throw new InfrastructureException(msg, th);
            }
        }
        //we got the actual delegate
        getLog();
        // The configured class must implement Notification, or this cast throws.
        return (Notification) delegatesMap.get(engine);
    }

    /**
     * An engine with no entry in the properties file yields a null class name, and Class.forName
     * then throws a NullPointerException. The class needs an accessible no-argument constructor.
     */
    private void createDelegate(String engine) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException {

        // we read the name of the delegate class from properties file
        String delegateClass = delegatesClasses.getProperty(engine);

        // we instantiate it
        Class clazz = Class.forName(delegateClass);
        Object obj = clazz.newInstance();

        // we place it in a map for further usage
        delegatesMap.put(engine, obj);        
    }

}
