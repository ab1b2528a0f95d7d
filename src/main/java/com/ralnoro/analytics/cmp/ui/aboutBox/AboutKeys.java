/*
 * Holds the resource keys that AboutPanel passes to ResourceManager to fetch the About dialog's
 * title, captions and button labels. AboutPanel loads the bundle tied to this class in its static
 * initializer before any lookup.
 */
package com.ralnoro.analytics.cmp.ui.aboutBox;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * This class is proxied for the key-values used in the ResourceManager.
 *
 * @see com.ralnoro.analytics.cmp.resources.ResourceManager
 */
public class AboutKeys extends CommonKeys {
	public static final String APP_ABOUT_VERSION = "AppAboutVersion.txt";
	public static final String APP_ABOUT_BUILD_DATE = "AppAboutBuildDate.txt";
	/**
	 * AboutPanel looks this up with the application name as its argument, as it does
	 * APP_ABOUT_TITLE.
	 */
	public static final String APP_ABOUT_BOLD_HTML_TITLE = "AppAboutBoldHTMLTitle.fmt.txt";
	public static final String APP_ABOUT_LEGAL_NOTICES = "AppAboutLegalNotices.txt";
	public static final String APP_ABOUT_CONFIG_DETAILS = "AppAboutConfigDetails.txt";
	public static final String APP_ABOUT_ITEM = "AppAboutItem.txt";
	public static final String APP_ABOUT_VALUE = "AppAboutValue.txt";
	public static final String APP_ABOUT_TITLE = "AppAboutTitle.fmt.txt";

}
