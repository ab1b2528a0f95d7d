package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.apps.session.SessionInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates the properties of a session being monitored.
 */
public class SessionPropertyProvider implements PropertiesBean {

    //~ Instance fields ------------------------------------------------------------------------------------

    SessionInfo _sessionInfo;

    /**
     * Loaded once for the class and shared by every session's property sheet.
     */
    private static PropertyDescriptor[] sessionDescriptors = Utility.loadPropertyDescriptors(
            SessionPropertyProvider.class, "SessionProperties.xml", VisualUtilities.RB);

    //~ Constructors ---------------------------------------------------------------------------------------

    /**
     * Creates a new instance of SessionPropertyProvider
     * 
     * @param s A SessionInfo object.
     */
    public SessionPropertyProvider(SessionInfo s) {
        _sessionInfo = s;
    }

    //~ Methods --------------------------------------------------------------------------------------------

    /**
     * Retrieves the value of the UserName property.
     * 
     * @return A String object.
     */
    public String getUserName() {
        return (_sessionInfo.getUserName());
    }

    /**
     * The map will use the following keys to expose properties to the desktop application.
     */
    public Map getProperties() {
        // A new map is built on each call, so later changes to it do not reach the session.
        Map properties = new HashMap();

        // The raw SessionInfo is exposed alongside the display values.
        properties.put("_SessionInfo", _sessionInfo); // $NON-NLS-1$
        properties.put( //$NON-NLS-1$
            "UserName", _sessionInfo.getUserName()); // $NON-NLS-1$
        properties.put("Userid", _sessionInfo.getUserId()); //$NON-NLS-1$
        // Date(long) reads the start time as milliseconds since the epoch.
        properties.put("SessionStart", new Date(_sessionInfo.getStartTime())); //$NON-NLS-1$

        return (properties);
    }

    /**
     * Returns the descriptors of the session properties.
     * 
     * @return A PropertyDescriptor[] object.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return sessionDescriptors;
    }
}
