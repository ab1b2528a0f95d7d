/*
 * Serves the Notification interface by building default notification lists and by sending
 * notification events through an email delegate. A Spring context is loaded from a classpath XML
 * file when the bean is constructed and kept in appContext. That context is passed to the delegate
 * before each send, and setApplicationContext can replace it. Default lists come from
 * NotificationHelper: either copies of the full defaults, or a set filtered by which components
 * the MA configuration reports as installed for the session. The application URL is read from a
 * configuration-service registration that is looked up by application name.
 */
package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.client.Notification;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Bean implementation class for Enterprise Bean: Notification
 */
public class NotificationBean extends LogAwareBean implements Notification
{
    private final static long serialVersionUID = 2L;

    /**
     * Filled on each getDefaultNotifications call; if the helper throws, the field keeps whatever
     * an earlier call stored.
     */
    private List defaultNotifications;

    /**
     * May be null when the Spring file fails to load; the value is handed unchanged to the email
     * delegate on every send.
     */
    private ApplicationContext appContext;

    /**
     * Loading the Spring context cannot fail construction. On error it is logged and
     * appContext stays null until setApplicationContext is called.
     */
    public NotificationBean()
    {
        try
        {
            // getApplicationContext already catches every Throwable and returns null, so this
            // catch only covers the logging calls around it.
            appContext = getApplicationContext();
            getLog().debug("Application Context for notification (mid tier events) initialized " + appContext);
        }
        catch (Exception e)
        {
            getLog().debug("NotificationBean :: ejbCreate :: Exception = " + e.getMessage());
        }
    }

    /**
     * @see com.ralnoro.analytics.crm.notification.client.Notification#getDefaultNotifications()
     */
    public List getDefaultNotifications() throws ApplicationException
    {
        try
        {
            // An ApplicationException here is only logged; the method then uses the previously
            // stored list, or an empty list if there is none.
            defaultNotifications = NotificationHelper.createDefaultNotificationDOs();
        }
        catch (ApplicationException e)
        {
            getLog().error(e);
        }
        if (null == defaultNotifications)
        {
            return new ArrayList(0);
        }
        try
        {
            // Each stored DO is cloned into a new list of the same size, so the caller receives
            // the clones rather than the objects held in the field; a clone failure surfaces as
            // ApplicationException.
            final List rv = new ArrayList(defaultNotifications.size());
            Iterator iter = defaultNotifications.iterator();
            while (iter.hasNext())
            {
                rv.add(((NotificationDO) iter.next()).clone());
            }
            return rv;
        }
        catch (CloneNotSupportedException e)
        {
            throw new ApplicationException(e);
        }
    }

    public List<NotificationDO> getDefaultNotificationsForInstalledComponents(SID sid) throws ApplicationException 
    {
    	
    	//Initialize to empty
    	List<NotificationDO> ndos = new ArrayList<NotificationDO>();    	
    	try
    	{
	    	//Retrieve some config info
	    	MAConfigBean config = WebAppContext.getMAConfigBean();
	    	// Both flags are read for the same SID and passed to the helper with the MA flag first
	    	// and the inbound flag second, the reverse of the order they are read here.
	    	boolean rdmInstalled = config.isInboundInstalled(sid);
	    	boolean maInstalled = config.isMAInstalled(sid);
	    	
	    	//retrieve created notifications
	    	ndos = NotificationHelper.createDefaultNotificationsForInstalledComponents(maInstalled, rdmInstalled);
    	}
    	catch (ApplicationException e)
    	{
    		// Any ApplicationException from the config lookups or the helper is logged, and the
    		// initial empty list is returned instead.
    		getLog().error(e);
    	}
    	
    	return ndos;
    }    
    
    

    /**
     * @see com.ralnoro.analytics.crm.notification.client.Notification#sendNotification(com.ralnoro.analytics.crm.security.client.SID,
     *      com.ralnoro.analytics.crm.notification.client.NotificationEventDO)
     */
    @Override
    public void sendNotification(SID sid, NotificationEventDO notification) throws ApplicationException
    {
        try
        {
            // Every event goes through the delegate registered under "email", whatever the event
            // holds.
            final Notification delegate = NotificationDelegatesFactory.getInstance().getDelegate("email");
            getLog(sid).debug("NotificationBean :: sendNotification :: notification delegate = " + delegate);
            // The context is set on the delegate before every send, so a context later passed to
            // setApplicationContext reaches the next delegate used.
            delegate.setApplicationContext(appContext);
            getLog(sid).debug("NotificationBean :: sendNotification :: ApplicationContext = " + appContext);
            delegate.sendNotification(sid, notification);
        }
        catch (InfrastructureException eX)
        {
            // InfrastructureException from the factory or the delegate is rethrown wrapped, so
            // callers only ever see ApplicationException.
            throw new ApplicationException(eX);
        }
    }

    /**
     * @see com.ralnoro.analytics.crm.notification.client.Notification#sendNotification(com.ralnoro.analytics.crm.security.client.SID,
     *      java.util.List)
     */
    public void sendNotification(SID sid, List notificationEventDO) throws ApplicationException
    {
        // Events are sent one at a time in list order; the first failure stops the loop and leaves
        // later events unsent, and an empty list sends nothing.
        Iterator iter = notificationEventDO.iterator();
        while (iter.hasNext())
        {
            NotificationEventDO event = (NotificationEventDO) iter.next();
            sendNotification(sid, event);
        }
    }

    private ApplicationContext getApplicationContext()
    {
        ApplicationContext context = null;
        try
        {
            // Any Throwable raised while building the context is logged and null is returned, so
            // the constructor still completes.
            context = new ClassPathXmlApplicationContext(
                    "classpath:spring-config/server/ci-notification-config.xml");
        }
        catch (Throwable t)
        {
            getLog().error("Error in NotificationBean.getApplicationContext() :" + t.getMessage(), t);
        }
        return context;
    }

    @Override
    public void setApplicationContext(ApplicationContext appContext) throws ApplicationException
    {
        this.appContext = appContext;
    }
    
    
    /**
     * Returns the external URL of the registered application.
     */
    @Override
    public String getApplicationURL() throws ApplicationException
    {
        // The URL comes from the registration that getApplicationRegistration finds by name.
        return getApplicationRegistration().getExternalUrl();
    }

    public ApplicationRegistration getApplicationRegistration()
    {
    	ConfigurationServiceInterface config = new ConfigurationService().getConfigurationService();
    	
    	// When set, the system property replaces the default application name used to find the
    	// registration.
    	String appNameOverride = System.getProperty("sas.ci.appname.override");
    	if (appNameOverride == null) {
    		appNameOverride = "Customer Intelligence Studio 6.6";
    	}
    	
    	ApplicationRegistration cwsReg = config.getRegistration(appNameOverride);
    	
        return cwsReg;
    }
}
