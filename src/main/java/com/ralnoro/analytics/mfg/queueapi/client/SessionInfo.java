package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;
import java.util.Locale;

/**
 * Holds the user identity for a session, plus a locale that is set separately.
 */
public class SessionInfo implements Serializable
{
    private static final long serialVersionUID = 16448L;

    private String userUniqueName;
    private String userDisplayName;
    /**
     * Not set by the constructor, so it stays null until setLocale is called.
     */
    private Locale locale;

    
    /* ******************************************
     * constructor
     *
     * @param userUniqueName
     * @param userDisplayName
     */
    public SessionInfo(String userUniqueName, String userDisplayName)
    {
        super();        
        this.userUniqueName = userUniqueName;
        this.userDisplayName = userDisplayName;
    }


    /* ******************************************
     * set the locale
     *
     * @param locale
     */
    public void setLocale(Locale locale)
    {
        // Makes the object mutable after construction. Because the class is Serializable, the
        // locale travels with it.
        this.locale = locale;
    }


    /* ******************************************
     * get the locale
     *
     * @return
     */
    public Locale getLocale()
    {
        return locale;
    }


    /* ******************************************
     * get the unique user name
     *
     * @return
     */
    public String getUserUniqueName()
    {
        return userUniqueName;
    }

    /* ******************************************
     * get the display version of the user name
     *
     * @return
     */
    public String getUserDisplayName()
    {
        return userDisplayName;
    }



}
