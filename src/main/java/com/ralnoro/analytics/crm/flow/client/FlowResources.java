package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.ResourceBundle;

/**
 * Class will return message resources
 */
public class FlowResources
{
	public static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.flow.client.FlowResources"; //$NON-NLS-1$

	
	/**
	 * One helper is shared by all the static methods below for this bundle.
	 */
	private static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);
						
	// Non-message resources
	
	// resource file name for the expression used to create the flow node document in the MA Node Doc Report
	public static final String MANODEDOC_EXPRESSION = "MANodeDocReport.ItemExpression.txt"; //$NON-NLS-1$	
	
	/**
	 * Return the resource bundle
	 */
	public static ResourceBundle getResourceBundle()
	{
		return _helper.getResourceBundle();
	}

	/**
	 * Get a message from the default resource bundle based on the messageID
	 * @param messageID  key corresponding to the message
	 * @return   String
	 */
	public static String getResource(String messageID) 
	{
		return _helper.getResource(messageID);
	}
	
	/**
	 * Get a message from the default resource bundle based on the messageID and where
	 * the message has {x} placeholders
	 * @param messageID
	 * @param replacements
	 * @return  String
	 */
	public static String getResource( String messageID, Object[] replacements)
	{	
		// Replacements fill the {x} placeholders in order: {0} takes replacements[0].
		return _helper.getResource(messageID, replacements);
	}
	
	/**
	 * Check whether a key exists in the resource bundle
	 * @param nodeMessageID
	 */
	public static boolean keyExists(String nodeMessageID) {
		// Lets callers test whether a key is present instead of requesting its message.
		return _helper.keyExists(nodeMessageID);
	}

	/**
	 * Appends the messages of a range of keys, keyPrefix1 to keyPrefix<i>count</i>, one line each;
	 * a key that the bundle lacks is left out.
	 */
	public static void dumpRangeKey(StringBuilder sb, String keyPrefix, int count) {
		for (int i = 1; i <= count; i++) {
			if (keyExists(keyPrefix + i)) {
				sb.append(getResource(keyPrefix + i)).append('\n');
			}
		}
	}
}
