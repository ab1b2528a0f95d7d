/*
 * Sends notifications by loading a Spring application context from a classpath XML file in the
 * constructor and passing it to the delegate that the delegates factory returns for the "email"
 * engine, which does the actual sending. It also supplies default notification objects from
 * NotificationHelper: either the full set as clones, or a set chosen by which components the MA
 * configuration reports as installed. Failures in those lookups are logged and produce an empty or
 * earlier result instead of an exception.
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
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Bean implementation of the Notification service.
 */
public class NotificationBean extends LogAwareBean implements Notification {

    private static final long serialVersionUID = 2L;

    /**
     * Holds the last list NotificationHelper returned successfully; when a later call fails, that
     * previous list is cloned and returned again.
     */
    private List defaultNotifications;

    /**
     * Null if loading failed in the constructor; it is pushed onto the email delegate before every
     * send and can be replaced through setApplicationContext.
     */
    private ApplicationContext appContext;

    public NotificationBean() {
        super();
        try {
            this.appContext = getApplicationContext();
            getLog().debug("Application Context for notification (mid tier events) initialized " + this.appContext);
        } catch (java.lang.Exception ex) {
            getLog().debug("NotificationBean :: ejbCreate :: Exception = " + ex.getMessage());
        }
    }

    public List getDefaultNotifications() throws ApplicationException {
        try {
            defaultNotifications = NotificationHelper.createDefaultNotificationDOs();
        } catch (ApplicationException e) {
            getLog().error(e);
        }

        if (null == defaultNotifications) {
            return new ArrayList(0);
        }
        try {
            // Each element is cloned, so callers can change the returned objects without touching
            // the held defaults; one NotificationDO that refuses cloning fails the whole call as
            // an ApplicationException.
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
     * Return a list of default notification objects for the installed features of
     * the system. For example, if MA is installed the returned list will include MA
     * notifications. If RDM is installed it will contain RDM notifications.
     * */
    public List<NotificationDO> getDefaultNotificationsForInstalledComponents(SID sid)
            throws ApplicationException {

        // Starts empty, so an ApplicationException from the config checks or the helper yields an
        // empty list instead of failing.
        List<NotificationDO> ndos = new ArrayList<NotificationDO>();

        try {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            boolean rdmInstalled = config.isInboundInstalled(sid);
            boolean maInstalled = config.isMAInstalled(sid);

            ndos = NotificationHelper.createDefaultNotificationsForInstalledComponents(maInstalled, rdmInstalled);

        } catch (ApplicationException e) {
            getLog().error(e);
        }

        return ndos;
    }

    @Override
    public void sendNotification(SID sid, NotificationEventDO notification)
            throws ApplicationException {
        try {
            // The factory builds one delegate per engine key and returns the cached instance on
            // later calls while its map entry remains, so the same delegate can serve many sends.
            Notification delegate = NotificationDelegatesFactory.getInstance().getDelegate("email");

            getLog(sid).debug(
                    "NotificationBean :: sendNotification :: notification delegate = " + delegate);
            
            // Because the delegate is shared, its context is reset from this bean on each send,
            // and a null context is passed on as null.
            delegate.setApplicationContext(appContext);
            
            getLog(sid).debug("NotificationBean :: sendNotification :: ApplicationContext = " + appContext);
            delegate.sendNotification(sid, notification);
        } catch (InfrastructureException ex) {
            throw new ApplicationException(ex);
        }

    }

    /**
     * Events are sent one by one in list order; the first failure stops the loop, so earlier
     * events stay sent and later ones are skipped, and a non-NotificationEventDO element fails its
     * cast.
     */
    public void sendNotification(SID sid, List notificationEventDO) throws ApplicationException {
        Iterator iter = notificationEventDO.iterator();
        while (iter.hasNext()) {
            NotificationEventDO event = (NotificationEventDO) iter.next();
            sendNotification(sid, event);
        }
    }

    /**
     * Any Throwable from parsing the XML or creating its beans is logged at debug level and null
     * is returned, so building the bean never fails because of the context.
     */
    private ApplicationContext getApplicationContext() {
        ApplicationContext context = null;
        try {
            context = new ClassPathXmlApplicationContext(
                    "classpath:spring-config/server/ci-notification-config.xml");
        } catch (Throwable t) {
            getLog().debug(
                    "Error in NotificationBean.getApplicationContext() :" + t.getMessage());
        }
        return context;
    }
    @Override
    public void setApplicationContext(ApplicationContext appContext)
            throws ApplicationException {
        this.appContext = appContext;        
    }
    
    public ApplicationRegistration getApplicationRegistration() {
        
        ConfigurationServiceInterface config =  CICoreContext.getInstance().getConfigurationService();
        ApplicationRegistration cwsReg =  config.getRegistration("Customer Intelligence Studio 6.3");
        return cwsReg;
    }

}
