/*
 * Holds the string keys of one resource bundle and a set of static lookups that all delegate to a
 * single shared ResourceHelper created from BUNDLE_NAME. Callers pass one of the key constants to
 * getResource, supplying an argument array for the overload that takes one, or test a key first
 * with keyExists.
 */
package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.ResourceBundle;

public class MaResources
{
	public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.ma.MaResources";

	// Lock break warning messages
	public static final String LOCK_BREAK_SOON = "Lock.BreakSoonWarning.fmt"; 
	public static final String LOCK_BROKEN = "Lock.BrokenWarning.fmt"; 

	public static final String CAMPAIGN_TEXT = "Campaign.txt";
	public static final String CAMPAIGN_GROUP_TEXT = "CampaignGroup.txt";
	public static final String DIAGRAM_TEXT = "Diagram.txt";

	// Time units used in the lock messages

	public static final String UNIT_SECOND = "Lock.Unit.Second.txt";
	public static final String UNIT_SECONDS = "Lock.Unit.Seconds.txt";

	public static final String UNIT_MINUTE = "Lock.Unit.Minute.txt";
	public static final String UNIT_MINUTES = "Lock.Unit.Minutes.txt";
		
	
	public static final String MO_NEEDS_TO_BREAK_GROUP_LOCK = "Lock.MoNeedsToBreakGroupLock.fmt"; 
	public static final String MO_NEEDS_TO_BREAK_CAMPAIGN_LOCK = "Lock.MoNeedsToBreakCampaignLock.fmt"; 
	public static final String CAMPAIGN_REQUIRES_UPDATING = "Lock.CampaignRequiresUpdating.fmt"; 

	public static final String DIAGRAM_SCHEDULED_FOR_EXECUTION = "Lock.DiagramScheduledForExecution.fmt";
	public static final String CAMPAIGN_SCHEDULED_FOR_EXECUTION = "Lock.CampaignScheduledForExecution.fmt";
	public static final String CAMPAIGN_GROUP_SCHEDULED_FOR_EXECUTION = "Lock.CampaignGroupScheduledForExecution.fmt";
	
	
	/**
	 * Created once when the class initialises and shared by every static method, so all lookups
	 * use the same bundle.
	 */
	private static ResourceHelper helper = new ResourceHelper(MaResources.BUNDLE_NAME);
	
	
	public static ResourceBundle getResourceBundle()
	{
		return helper.getResourceBundle();
	}
	
	
	public static String getResource(String key)
	{
		return helper.getResource(key);
	}
	
	
	/**
	 * The args are handed to the helper together with the key, and the helper does the
	 * substitution.
	 */
	public static String getResource(String key, Object[] args)
	{
		return helper.getResource(key, args);
	}
    
	/**
	 * Lets a caller test whether a key is present before looking it up.
	 */
	public static boolean keyExists(String key)
    {
        return helper.keyExists(key);
    }	
}
