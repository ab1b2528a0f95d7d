/*
 * Holds a screen's settings (icon, titles, help text, parent component, action type, destination
 * server and source and destination hosts) in one Hashtable and reads them back through typed
 * getters, each keyed by one of the public static key strings. Callers fill it either by putting
 * entries into the table that getScreenProperties returns or by replacing the whole table with
 * setScreenProperties. A getter whose key is absent returns null.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.Icon;

public class ScreenProperties 
{
    private Icon m_screenIcon;
    private String m_titleString;
    private String m_helpString;
    /**
     * Starts empty, so every getter returns null before anything is stored. setScreenProperties
     * replaces this instance, after which a table fetched earlier from getScreenProperties is no
     * longer the one the getters read.
     */
    private Hashtable m_screenProperties = new Hashtable();
    
    /**
     * Each key pairs with one getter, which casts the stored value to that getter's return type. A
     * value of another type stored under a key makes that getter throw ClassCastException.
     */
    public static String iconKey = "ICON";
    public static String titleKey = "TITLE_STRING";
    public static String menuTitleKey = "MENU_TITLE_STRING";
    public static String helpKey = "HELP_STRING";
    public static String action_type = "ACTION_TYPE";
    public static String parentcomponent_key = "PARENT_KEY";
    public static String destworkspaceserver_name = "DEST_SERVER_NAME";
    public static String srchostname = "SRC_ENV_HOST";
    public static String desthostname = "DEST_ENV_HOST";
            
    public ScreenProperties()
    {
        
    }
    
    public Icon getScreenIcon()
    {
       return (Icon)m_screenProperties.get(iconKey);   
    }
    public String getTitleString()
    {
         return (String)m_screenProperties.get(titleKey);  
    }
    public String getMenuTitleString()
    {
         return (String)m_screenProperties.get(menuTitleKey); 
    }
    
    public String getHelpString()
    {
        return (String)m_screenProperties.get(helpKey); 
    }
    
    public Component getParentComponent()
    {
        return (Component)m_screenProperties.get(parentcomponent_key);
    }
    
    public String getDestWorkSpaceServerName()
    {
        return (String)m_screenProperties.get(destworkspaceserver_name);
    }
    
    public String getSrcEnvironmentHostName()
    {
        return (String)m_screenProperties.get(srchostname);
    }
    
    public String getDestEnvironmentHostName()
    {
        return (String)m_screenProperties.get(desthostname);
    }
    
    /**
     * Returns the live table, not a copy, so entries put into it are seen by the getters.
     */
    public Hashtable getScreenProperties()
    {
        return m_screenProperties;
    }
    
    public ContextActionHelper.ACTION_TYPE getActionType()
    {
        return (ContextActionHelper.ACTION_TYPE)m_screenProperties.get(action_type);
    }
    
    public void setScreenProperties(Hashtable arrayOfProperties)
    {
        m_screenProperties = arrayOfProperties;
    }    
}
