/*
 * Looks up a message pattern by key in the bundle named by RESOURCES for a locale and fills its
 * placeholders with MessageFormat. The overload without a locale uses the JVM default.
 */
package com.ralnoro.analytics.riskhp.mid.nls;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18NResolver
{
	
	public static String RESOURCES = "com/ralnoro/analytics/riskhp/mid/resources";

	static public String getText(String messageKey, Object ... parms)
	{
		return I18NResolver.getText(messageKey, Locale.getDefault(), parms);
	}
	
	static public String getText(String messageKey, Locale locale, Object ... parms)
	{
		// Lets callers such as LocalizedException pass a null locale.
		if ( locale == null )
		{
			locale = Locale.getDefault();
		}
		try
		{
			ResourceBundle bundle = ResourceBundle.getBundle(RESOURCES, locale);
			return MessageFormat.format(bundle.getString(messageKey), parms);
		}
		catch( MissingResourceException mre )
		{
			 System.out.println("couldn't find the requested resource bundle! ");
		}
		// Reached when the bundle or key is missing. Key 'x' with parameters 1 and 2 gives 'x [1,
		// 2]'.
		return messageKey + " "+Arrays.deepToString(parms);
		
	}
}
