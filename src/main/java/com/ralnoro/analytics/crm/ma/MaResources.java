package com.ralnoro.analytics.crm.ma;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.ResourceBundle;

/**
 *
 * This encapsulates all MA related text.
 *
 */
public class MaResources
{
	/**
	 * This must match the bundle's package path and base name, or the bundle lookup fails.
	 */
	public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.ma.MaResources";

	// ---
	// Lock messages
	// ---
	public static final String LOCK_BREAK_SOON = "Lock.BreakSoonWarning.fmt";
	public static final String LOCK_BROKEN = "Lock.BrokenWarning.fmt";
	public static final String CAMPAIGN_TEXT = "Campaign.txt";
	public static final String CAMPAIGN_GROUP_TEXT = "CampaignGroup.txt";
	public static final String DIAGRAM_TEXT = "Diagram.txt";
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
	public static final String OBJECT_UNLOCKED_ADMIN = "Lock.AdministratorUnlocked.fmt.txt";

	// ---
	// Miscellaneous message strings
	// ---
	public static final String MEMBER_VIEW_PERMISSION_NOT_GRANTED  = "optgroup.MemberViewPermissionNotGranted.txt";

	/**
	 * Every lookup goes through this one helper, built once at class load for BUNDLE_NAME.
	 */
	private static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);

	public static ResourceBundle getResourceBundle()
	{
		return _helper.getResourceBundle();
	}


	/**
	 * Return text from external resource using {@code key}.
	 *
	 * @param key Key of resource string.
	 * @return external resource text string
	 */
	public static String getResource(String key)
	{
		return _helper.getResource(key);
	}

	/**
	 * provide text corresponding to {@code key}; the text at the {@code key} will then be used as a {@code MessageFormat}
	 * @param key Key of resource string
	 * @param args format arguments
	 * @return message formatted with {@code args}
	 */
	public static String getResource(String key, Object[] args)
	{
		// The text stored at key is the pattern. For example, a pattern of "{0} of {1}" with args
		// {3, 5} gives "3 of 5".
		return _helper.getResource(key, args);
	}

	/**
	 * Verify that the given key exists.
	 *
	 * @param key key to lookup
	 * @return true if the key is present otherwise false
	 */
	public static boolean keyExists(String key)
	{
		// Lets callers test a key before calling getResource, instead of relying on what a missing
		// key returns.
		return _helper.keyExists(key);
	}


}
