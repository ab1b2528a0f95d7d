package com.ralnoro.analytics.mfg.queue.infoserv;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle accessor for the infoserv package.
 */
public final class RB extends RBBase
{
	/**
	 * The single shared instance that every static accessor below reads from.
	 */
	private static RB rb = new RB();

	/**
	 * Create an instance of this resource bundle.
	 */
	public RB()
	{
		super("Resources");
	}

	/**
	 * Get a string from the resource bundle.
	 * 
	 * @param classKey
	 *            the calling class name, convert to resource bundle root name.
	 * @param subKey the specific message to be returned.
	 * @return Returns the string retrieved from the resource bundle.
	 */
	 public static String getStringResource(String classKey, String subKey)
	 {
	  // The lookup key is classKey and subKey joined with no separator, so "Queue.jct." plus
	  // "x.txt" looks up "Queue.jct.x.txt".
	  return rb._getStringResource(classKey + subKey);
	 }
	 
	 /**
	 * Get a string from the resource bundle.
	 * 
	 * @param classKey
	 *            the calling class name, convert to resource bundle root name.
	 * @param subKey the specific message to be returned.
	 * @param l locale for generated message.
	 * @return Returns the string retrieved from the resource bundle.
	 */
	 public static String getStringResource(String classKey, String subKey, Locale l)
	 {
	  return rb._getStringResource(classKey+subKey, l);
	 }
	 
	 /**
	  * The key is used exactly as given. Callers in this package pass full keys such as
	  * "Queue.jct.jobColumnChanged.fmt".
	  */
	 public static String getStringResource(String key)
	 {
	  return rb._getStringResource(key);
	 }
	 
	 public static String getStringResource(String key, Locale l)
	 {
	  return rb._getStringResource(key, l);
	 }
	 
	 /**
	 * Get all other resources (e.g. images)
	 *
	 * Call
	 *	 <code>
	 *	     RB.getResources().getString(key);
	 *	 </code>
	 * to get non-string resources
	 *
	 * @return the resources for this bundle.
	 */
	 public static ResourceBundle getResources()
	 {
	     return rb._getResources();
	 }
}
