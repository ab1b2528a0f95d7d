/*
 * An EJB session bean that loads a Spring context and the default notification objects when
 * created, then serves three requests. getDefaultNotifications hands out clones of the cached
 * defaults. sendNotification gets the "email" delegate, gives it this bean's context and forwards
 * each event to it. getApplicationURL reads the external URL of a named application registration
 * from the "config" bean of the core context.
 */
package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.notification.client.Notification;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.framework.config.ApplicationRegistration;
import com.ralnoro.framework.config.ConfigurationServiceInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * NotificationBean is the implementation of
 * <code>Notification (local) </code>
 * 
 */
public class NotificationBean extends AbstractSessionBean implements
		Notification {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null if NotificationHelper failed during ejbCreate.
	 */
	private List defaultNotifications;
	/**
	 * Null when the classpath config failed to load; replaceable through setApplicationContext.
	 */
	private ApplicationContext appContext;
	/**
	 * Method initialize for EJB.
	 */
	@Override
	public void ejbCreate() {
		// The two setup steps are independent. A failure in either is logged and creation still
		// completes, leaving that field null.
		try{
			appContext = getApplicationContext();				
			getLog().debug("Application Context for notification (mid tier events) initilized");
		}
		catch (Exception eXptn) {
			// A failed config load is already caught inside getApplicationContext, which returns
			// null instead of throwing.
			getLog().debug("NotificationBean :: ejbCreate :: Exception = " + eXptn.getMessage() );
		}
		try {
			defaultNotifications = NotificationHelper
					.createDefaultNotificationDOs();
		} catch (ApplicationException e) {
			getLog().error(e);
		}
	}
			
	/**
	 * @see Notification#getDefaultNotifications()
	 */
	public List getDefaultNotifications() throws ApplicationException {
		// Covers the case where the defaults could not be created; callers get an empty list.
		if (null == defaultNotifications) {
			return new ArrayList(0);
		}
		try {
			// Each element is cloned so callers cannot change the cached defaults. A clone failure
			// is wrapped in ApplicationException.
			List rv = new ArrayList(defaultNotifications.size());
			Iterator iter = defaultNotifications.iterator();
			while (iter.hasNext()) {
				rv.add(((NotificationDO) iter.next()).clone());
			}
			return rv;
		} catch (CloneNotSupportedException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * @see Notification#sendNotification(com.ralnoro.analytics.crm.security.client.SID,
	 *      com.ralnoro.analytics.crm.notification.client.NotificationEventDO)
	 */
	public void sendNotification(SID sid, NotificationEventDO notification)
			throws ApplicationException {
		try {
			// The delegate is fetched and given this bean's context on every call, so it sends
			// through whatever appContext holds at that moment, even null.
			Notification delegate = NotificationDelegatesFactory.getInstance()
					.getDelegate("email");
			getLog().debug("NotificationBean :: sendNotification :: notification delegate = " + delegate );
			delegate.setApplicationContext(this.appContext);
			getLog().debug("NotificationBean :: sendNotification :: ApplicationContext = " + this.appContext );
			delegate.sendNotification(sid, notification);
		} catch (InfrastructureException eX) {
			throw new ApplicationException(eX);
		}
	}

	/**
	 * @see Notification#sendNotification(com.ralnoro.analytics.crm.security.client.SID,
	 *      java.util.List)
	 */
	public void sendNotification(SID sid, List notificationEventDO)
			throws ApplicationException {
		// Events are sent one at a time in list order. An exception stops the remaining events,
		// and the earlier ones stay sent.
		Iterator iter = notificationEventDO.iterator();
		while (iter.hasNext()) {
			NotificationEventDO event = (NotificationEventDO) iter.next();
			sendNotification(sid, event);
		}
	}

	/**
	 * Builds a new Spring context from the classpath file on each call. Any Throwable is logged at
	 * error level and null is returned.
	 */
	private ApplicationContext getApplicationContext() {
		ApplicationContext context = null;
		try{
			// Builds a fresh context on every call; ejbCreate calls it once per bean instance.
			context = new ClassPathXmlApplicationContext("classpath:spring-config/ci-notification-config.xml");
		}catch(Throwable nSmE){
			getLog().error("Error in NotificationBean.getApplicationContext() :" + nSmE.getMessage(), nSmE);
		}
		return context;
	}

	/**
	 * @see Notification#setApplicationContext(ApplicationContext)
	 */
	public void setApplicationContext(ApplicationContext appContext) throws ApplicationException {
		// Replaces the context loaded in ejbCreate; later sends use this one.
		this.appContext = appContext;
		
	}

	/**
	 *  Returns the external URL of the registered Campaign Web Studio application.
	 *  @see Notification#getApplicationURL
	 */
	public String getApplicationURL() throws ApplicationException {
		ConfigurationServiceInterface config = (ConfigurationServiceInterface)CICoreContext.getInstance().getBean("config");
		getLog().debug("NotificationBean :: getApplicationURL :: Instance of ConfigurationServiceInterface = " + config );
		getLog().debug("NotificationBean.getApplicationURL() + List of applications = " + config.getApplicationNames());
		getLog().debug("***************************************************");
		getLog().debug("NotificationBean.getApplicationURL() + List of Registred  applications = " + config.getRegistrations());
		getLog().debug("***************************************************");
		// The registration is looked up by a fixed name and must exist, since its methods are
		// called right after.
		ApplicationRegistration cwsReg = config.getRegistration("Campaign Web Studio 5.4");
		getLog().debug("NotificationBean :: getApplicationURL :: Instance of ApplicationRegistration = " + cwsReg);
		getLog().debug("NotificationBean.getApplicationURL() :: ApplicationRegistration name = " + cwsReg.getName());
		getLog().debug("NotificationBean.getApplicationURL() :: ApplicationRegistration context = " + cwsReg.getContext());
		getLog().debug("NotificationBean.getApplicationURL() :: ApplicationRegistration URL = " + cwsReg.getUrl());
		// Returns the external URL, not the getUrl value logged above.
		String baseURL = cwsReg.getExternalUrl();
		return baseURL;
	}
}
