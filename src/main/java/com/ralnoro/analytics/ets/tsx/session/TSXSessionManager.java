package com.ralnoro.analytics.ets.tsx.session;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

import java.net.URL;

/**
 * {@link TSXSessionManager}'s role is to establish and close connection
 * sessions on a middle tier to a given {@code CorePort}. It is designed to pool
 * connections to the {@code CorePort} so that all connections to the same
 * {@code CorePort} actually represents different sessions on the same
 * connection. This is to say that closing a session on a given connection will
 * not close the underlying connection. Regardless of session handling, the
 * {@code CorePort} may choose to destroy an inactive connection. The only call
 * that will actually destroy (and hence close) a connection is the method
 * {@link #close(TSXSession)}.
 */
public interface TSXSessionManager {

    /**
     * Creates a new connection given the TSXURL specified. Note that multiple
     * sessions can be created using the same TSXURL, as long as the user passed
     * in the {@link TSXURL} remains the same. If the username is different, then
     * a TSXAuthorizationException will be thrown.
     *
     * @throws TSXSessionException Thrown if the session cannot be created for any other
     *                             reason than login failure
     * @return an instance of the URL initialised object reference to the server
     */
    public abstract TSXSession createSession() throws TSXSessionException;

    /**
     * Creates an IWA connection to the session with the TSXUrl specified,
     *
     * @throws TSXException a TSXException exception
     * @return an instance of the URL initialised object reference to the server
     */
    public abstract TSXSession createIWASession() throws TSXException;

    /**
     * Creates a new TSXSession given the TSXUrl specified. Note that multiple
     * sessions can be created using the same TSXUrl, as long as the user passed
     * in the {@link TSXURL} remains the same. If the username is different, then
     * a TSXAuthorizationException will be thrown.
     *
     * @throws TSXException a TSXException exception
     * @return an instance of the URL initialised object reference to the server
     */
    public abstract TSXSession createSession(String login, String password) throws TSXException;

    /**
     * Closes the specified TSXSession instance.
     *
     * @throws TSXSessionException Thrown if the session cannot be closed
     */
    public abstract void close(TSXSession tsx) throws TSXSessionException;

    /**
     * Sets the application's name.
     *
     * @param applicationName the application's name
     */
    public abstract void setApplicationName(String applicationName);

    /**
     * Returns the application's name.
     *
     * @return the application's name
     */
    public abstract String getApplicationName();

    /**
     * Sets the title displayed on the login window
     *
     * @param tsxLoginTitle the title of the login window, or {@code null} if not
     *                     title is to be displayed
     */
    public abstract void setLoginTitle(String tsxLoginTitle);

    /**
     * Gets the title displayed on the login window
     *
     * @return the title of the login window, or null if not title is to be
     * displayed
     */
    public abstract String getLoginTitle();

    /**
     * Sets the icon path displayed at the top right corner of the login window.
     * If no logo is specified, the SAS TSX icon is displayed.
     *
     * @param tsxLoginIcon a valid URL leading to an in image or {@code null} to
     *                     display nothing
     */
    public abstract void setLoginIcon(URL tsxLoginIcon);

    /**
     * Gets the icon path displayed at the top right corner of the login window.
     * If no logo is specified, the SAS TSX icon is displayed.
     *
     * @return a valid URL leading to an in image or {@code null} to display
     * nothing
     */
    public abstract URL getLoginIcon();

    /**
     * Sets the splash image displayed on the login window
     *
     * @param tsxLoginSplash The path to the login splash image. If no splash is
     *                       specified, the SAS TSX login splash is displayed.
     */
    public abstract void setLoginSplash(URL tsxLoginSplash);

    /**
     * Gets the splash image displayed on the login window
     *
     * @return The path to the login splash image. If no splash is specified, the
     * SAS TSX login splash is displayed.
     */
    public abstract URL getLoginSplash();

}
