/*
 * Holds a screen's properties in a single Hashtable keyed by the public string constants below,
 * with getters that cast whatever value is stored under each key. Values are added to the table
 * returned by getScreenProperties or supplied whole through setScreenProperties. The getters only
 * read from the table.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import java.awt.Component;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Icon;

/**
 * List of variables for receiving properties for the screen
 */
public class ScreenProperties
{
	private Icon m_screenIcon;
	private String m_titleString;
	private String m_helpString;
	private Hashtable m_screenProperties;
	
	/**
	 * The keys are public and static but not final. Reassigning one changes the lookup for every
	 * instance, and the getters then miss values stored under the old string.
	 */
	public static String iconKey = "ICON";
	public static String titleKey = "TITLE_STRING";
	public static String menuTitleKey = "MENU_TITLE_STRING";
	public static String helpKey = "HELP_STRING";
  public static String nodeName = "NODE_NAME";
  public static String environment_name = "ENVIRONMENT_NAME";
  public static String environmentList = "ENVIRONMENTS";
  public static String environmentLocation = "ENVIRONMENT_LOCATION";
  public static String created_date = "CREATED_DATE";	
  public static String created_by = "CREATED_BY";
  public static String updated_date = "UPDATED_DATE";
  public static String action_type = "ACTION_TYPE";
  public static String parentcomponent_key = "PARENT_KEY";
  public static String destworkspaceserver_name = "DEST_SERVER_NAME"; 
  public static String srchostname = "SRC_ENV_HOST"; 
  public static String desthostname = "DEST_ENV_HOST"; 
  
	/**
	 * Constructor
	 */
	public ScreenProperties()
	{
		// Starts empty, so every getter returns null until entries are added.
		m_screenProperties = new Hashtable();
	}
	
	/**
	 * Returns the icon of the screen
	 */
	public Icon getScreenIcon()
	{
		// An absent key yields null. A value of the wrong type under a key makes this cast throw
		// ClassCastException, and the same holds for every getter below.
		return (Icon)m_screenProperties.get(iconKey); 
	}
	
	/**
	 * Get the title string for use in new screen creation
	 * @return	Returns the title of the screen
	 */
	public String getTitleString()
	{
		return (String)m_screenProperties.get(titleKey); 
	}
	
	/**
	 * Get the title string for use in new menu item creation
	 * @return	Returns the title of the screen
	 */
	public String getMenuTitleString()
	{
		return (String)m_screenProperties.get(menuTitleKey); 
	}
	
	/**
	 * Returns the help string of the screen
	 */
	public String getHelpString()
	{
		return (String)m_screenProperties.get(helpKey);
	}
	
	public Component getParentComponent()
	{
		return (Component)m_screenProperties.get(parentcomponent_key);
	}
	
	public String getEnvironmentName()
	{
		return (String)m_screenProperties.get(environment_name);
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
	
	public String getCurrentProjectName()
	{
		// Reads the same key as getNodeName, so both return the same value.
		return (String)m_screenProperties.get(nodeName);
	}
	
	public List getEnvironmentList()
	{
		return (List)m_screenProperties.get(environmentList);
	}
	
	public Hashtable getScreenProperties()
	{
		// Returns the live table, not a copy, so entries put into it are seen by every getter.
		return m_screenProperties;
	}
	
	public String getEnvironmentLocation()
	{
		return (String)m_screenProperties.get(environmentLocation);
	}
	
	public String getCreatedDate()
	{
		return (String)m_screenProperties.get(created_date);
	}
	
	public String getCreatedBy()
	{
		return (String)m_screenProperties.get(created_by);
	}
	
	public String getUpdatedDate()
	{
		return (String)m_screenProperties.get(updated_date);
	}
	
	public String getActionType()
	{
		return (String)m_screenProperties.get(action_type);
	}
	
  public String getNodeName()
  {
	  return (String) m_screenProperties.get(nodeName);
  }
  
  public void setScreenProperties(Hashtable arrayOfProperties)
  {
	  // Keeps the caller's table by reference. Passing null makes later getters throw
	  // NullPointerException.
	  this.m_screenProperties = arrayOfProperties;
  }
}
