/*
 * Logs a user on to a model-management server and keeps the resulting session. The no-argument
 * logon reads the server URL and client options from system properties, fills in a default port
 * and shows a logon dialog. It then takes the session from the MDSSessionFactory the dialog used,
 * and records the chosen server name and port in static fields shared by all instances. logoff
 * closes and clears the session, and getSession exposes it.
 */
package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.User;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.ApplicationInfo;
import com.ralnoro.analytics.modelmanager.client.MDSSessionFactory;
import com.ralnoro.apps.session.Session;
import com.ralnoro.apps.session.SessionFactory;
import com.ralnoro.apps.session.visuals.APLogOn;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.JFrame;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class UserImpl implements User {

    private Session session;
    /**
     * Static, so the last logon in the JVM sets these for every instance; only the dialog path of
     * logon() fills them.
     */
    public static String servername;
    public static String serverport;
    private static final Log log = new Log4JLogger(UserImpl.class.getName());

    public UserImpl() {
    }

    /**
     * <p/>
     * This method logs on a user to the specified Modelware server
     *
     * @param user     (i.e. the userid used to access the server)
     * @param password (i.e. the password associated with the userid)
     * @param host     (a qualified address of a valid Modelware server)
     */
    public void logon(String user, String password, String host) {

        // Only the host goes into the factory config; the user and password are passed to
        // newSession.
        Map config = new HashMap(1);
        config.put("host", host);

        SessionFactory factory = null;

        try {
            factory = new SessionFactory(config);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
        try {
            // If newSession throws, the assignment is skipped and the previous session, if any, is
            // kept.
            session = factory.newSession(user, password);
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }
    }

    /**
     * Main logon method
     */
    public void logon() {
        log.info("get connection...");
        if (session == null) {
            log.debug("did not log in");
        }

        // A non-null URL here marks the host as provided, which later restricts the dialog's
        // server and embedded options.
        String host = System.getProperty("mds.appserver.url");
        boolean workstationMode = false;
        boolean hostProvided = false;
        int i = 0;

        if (host != null) {
            workstationMode = false;
            hostProvided = true;
        }

        String user = null;

        MDSSessionFactory apLogOnHandler = new MDSSessionFactory();

        if (workstationMode) {
            session = apLogOnHandler.createWorkstationSession();
        }

        // An existing session skips the whole dialog, so a second call for a logged-on user only
        // logs completion.
        if (session == null) {

            if (host != null) {
                Matcher m = SessionFactory.URL_PATTERN.matcher(host);
                if (m.matches()) {
                    String host1 = m.group(2);
                    String port = m.group(6);
                    if (port == null || port.trim().length() < 1) {
                        // When the URL matches but has no port group, the port defaults to 6411,
                        // e.g. a host group of mds01 gives mds01:6411.
                        port = Integer.toString(6411);
                        host = host1 + ":" + port;
                    }
                }

            }

            ResourceBundle rb = RB.getInstance().getBundle();
            APLogOn logon = new APLogOn(new JFrame(), ApplicationInfo.NAME, rb, apLogOnHandler);
            URL url = RB.getInstance().getImageUrl("icon_splash.icon");
            logon.setImageIcon(url);
            logon.setApplicationVersion(ApplicationInfo.VERSION);

            if (host != null) {
                logon.setDefaultServer(host);
            }

            if (user != null) {
                logon.setUserValue(user);
            }

            if (hostProvided) {
                // Locking the server field needs both a provided host and mds.restrict.host set to
                // true. Embedded mode is turned off whenever a host was provided or
                // mds.thin.client is true.
                if ("true".equalsIgnoreCase(System.getProperty("mds.restrict.host"))) {
                    logon.setServerFieldEnabled(false);
                }
                logon.setEmbeddedEnabled(false);
            }

            if ("true".equalsIgnoreCase(System.getProperty("mds.thin.client"))) {
                logon.setEmbeddedEnabled(false);
            }

            int rc = -1;

            try {
                rc = logon.show();
                // Stores the raw server value first and replaces it with the host group only when
                // the URL pattern matches.
                servername = logon.getServerValue();
                Matcher m = SessionFactory.URL_PATTERN.matcher(logon.getServerValue());
                if (m.matches()) {
                    servername = m.group(2);
                    serverport = m.group(6);
                    if (serverport == null || serverport.trim().length() < 1) {
                        serverport = Integer.toString(6411);
                    }
                }
                AppLog.debug(logon.getUserValue() + " login to " + logon.getServerValue());
            } catch (Throwable e) {
                String msg = BaseERR.GENERAL;
                new ExceptionListener().exceptionThrown(msg, e);
            }
            // A return code of 2 from the dialog ends the JVM with status 0.
            if (rc == 2) {
                System.exit(0);
            }

            // The session is read from the handler even when showing the dialog failed, so it may
            // be null. Disposing the parent releases the JFrame created for the dialog.
            session = apLogOnHandler.getSession();
            apLogOnHandler = null;
            url = null;
            logon.getParent().dispose();
            logon = null;
        }

        if (session != null) {
            log.info("Logon Complete");
        } else {
            log.info("Logon Failed, session is null");
        }

    }


    public void logoff() {
        if (session != null) {
            try {
                session.close();
            } catch (Throwable t) {
                // The close failure is rethrown with its message only, while finally still clears
                // the session.
                throw new RuntimeException(t.getMessage());
            } finally {
                session = null;
            }
        }
    }

    public Session getSession() {
        return session;
    }

    public static void main(String[] args) {

    }

}
