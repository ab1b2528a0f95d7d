package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.graphics.silk.xml.SILKParser;
import com.ralnoro.text.SASFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class AppUtil 
{
	// Constants for opening HTML files in the system's default web browser.
	private static final String WINDOWS_URL_COMMAND = "rundll32.exe url.dll,FileProtocolHandler";
	private static final String HTML_SUFFIX = ".html";
	private static final String HTM_SUFFIX = ".htm";
	private static final String VALID_HTML_SUFFIX = ".ht%6Dl";
	private static final String VALID_HTM_SUFFIX = ".ht%6D";


	/**
	 * A null array throws NullPointerException.
	 */
	public static boolean arrayContains(int [] array, int n)
	{
		for (int i=0; i<array.length; i++)
			if (array[i] == n) 
				return true;
		return false;
	}

	/**
	 * Every element must be non-null because equals is called on it; obj itself may be null.
	 */
	public static boolean arrayContains(Object [] array, Object obj)
	{
		for (int i=0; i<array.length; i++)
			if (array[i].equals(obj)) 
				return true;
		return false;
	}
	
	/**
	 * Every element must be a non-null Integer, or this throws ClassCastException or
	 * NullPointerException.
	 */
	public static int[] toIntArray(List values)
	{
		int[] rval = new int[values.size()];
		for (int i=0; i<rval.length; i++)
			rval[i] = ((Integer)values.get(i)).intValue();
		return rval;
	}
	
	public static boolean isEmpty(String s)
	{
		return s == null || s.equals("");
	}

	public static boolean isEmpty(List l)
	{
		return l == null || l.isEmpty();
	}

	/**
	 * This is a substring test, not equality. For example, "Marketing" contains "KET" when
	 * ignoreCase is true. A null source or null value always gives false.
	 */
	public static boolean matchString(Object source, Object value, boolean ignoreCase)
	{
		boolean rval = false;
		if ( (source != null) && (value != null) )
		{
			if ( ignoreCase )
				rval = (source.toString().toLowerCase().indexOf(value.toString().toLowerCase()) >= 0);
			else
				rval = (source.toString().indexOf(value.toString()) >= 0);
		}
		return rval;
	}

	/**
	 * Only the principal and credentials are passed in; all other JNDI environment settings come
	 * from the usual defaults.
	 */
	public static Object lookup(MAUser user, String jndiName) throws NamingException
	{
		Hashtable ht = new Hashtable();
		ht.put(Context.SECURITY_PRINCIPAL, user.getUserId());
		ht.put(Context.SECURITY_CREDENTIALS, user.getPassword());

		InitialContext context = new InitialContext(ht);
		return context.lookup(jndiName);
	}

	public static int compareStrings(String s1, String s2)
	{
		return BaseDO.compareStrings(s1, s2);
	}

	/**
	 * Each value is formatted and trimmed, and the separator is followed by a space. For example,
	 * ["a", "b"] with "," gives "a, b". A null list gives "".
	 */
	public static String formatList(List values, String separator)
	{
		StringBuffer buf = new StringBuffer();
		if ( (values != null) )
		{
			Iterator iter = values.iterator();
			while (iter.hasNext())
			{
				Object value = iter.next();
				if ( (buf.length() > 0) )
					buf.append(separator).append(" ");
				buf.append(TextFormatter.formatValue(value).trim());
			}
		}
		return buf.toString();
	}

	public static boolean areEqual(Object obj1, Object obj2)
	{
		if ( (obj1 == null) && (obj2 == null) )
			return true;
		else if ( (obj1 != null) && obj1.equals(obj2) )
			return true;
		else
			return false;
	}

	/**
	 * Case is ignored only when both arguments are Strings; anything else falls back to equals().
	 */
	public static boolean areEqualIgnoreCase(Object obj1, Object obj2)
	{
		if ( (obj1 == null) && (obj2 == null) )
			return true;
		else if ( (obj1 instanceof String && obj2 instanceof String) && ((String)obj1).equalsIgnoreCase(((String)obj2)) )
			return true;
		else if ( (obj1 != null) && obj1.equals(obj2) )
			return true;
		else
			return false;
	}

	public static void saveGraphXML(Object obj, String fileName)
	{
		String xml = SILKParser.getXML(obj);

		try 
		{
			// Write the string to the file.
			FileOutputStream out = new FileOutputStream(fileName);
			try
			{
				out.write(xml.getBytes());
				out.flush();
			}
			finally
			{
				out.close();
			}
		} 
		catch (IOException e) 
		{
			System.out.println("FILE WRITE FAILED. " + e.getMessage());
		}
	}

	/**
	 * A format counts as valid when SASFormat accepts it without throwing. A null or empty format
	 * is never valid.
	 */
	public static boolean isValidFormat(String format)
	{
		if (!isEmpty(format))
			try 
			{
				SASFormat.isValidFormat(format, Locale.getDefault());
				return true;
			} 
			catch (Exception e) 
			{
				return false;
			}
		else 
			return false;
	}

	/**
	 * A format that is non-empty but not recognized as a SAS format is treated as user-defined.
	 */
	public static boolean isUserDefinedFormat(String format)
	{
		return !isEmpty(format) && !isValidFormat(format);
	}


	/**
	 * Only the calendar date in the default time zone is compared, so 09:00 and 23:59 on the same
	 * date match.
	 */
	public static boolean sameDay(Date d1, Date d2)
	{
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(d1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(d2);

		return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
	}


	/**
	 * True when d2 falls on the same day as d1 or later; the argument order matters.
	 */
	public static boolean sameDayOrAfter(Date d1, Date d2)
	{
		if (sameDay(d1,d2))
			return true;

		return (d2.after(d1));
	}

	/**
	 * Opens the HTML document associated with the given URI in the system's
	 * default web browser.
	 * 
	 * @param url
	 *            the URI where the document resides
	 */
	public static final void showURLInApplication(String url)
	{
		if (url == null)
		{
			return;
		}

		String osName = System.getProperty("os.name");
		if (osName == null)
		{
			return;
		}

		// Only Windows is handled; on any other OS this does nothing.
		if (osName.startsWith("Win"))
		{
			try
			{
				if (url.startsWith("\\\\")
						|| (url.length() >= 7 && url.substring(0, 7)
								.equalsIgnoreCase("file://")))
				{
					// Launch the local or network HTML file unchanged.
					// Do nothing for UNC or file scheme URLs.
				}
				else
				{
					// Mask the .htm and .html suffixes with an escaped character.
					if (url.endsWith(HTML_SUFFIX))
					{
						// Replace ".html" at end of URI with ".ht%6Dl",
						// which is equivalent to ".html".
						url = replace(url, HTML_SUFFIX, VALID_HTML_SUFFIX);
					}
					else if (url.endsWith(HTM_SUFFIX))
					{
						// Replace ".htm" at end of URI with ".ht%6D",
						// which is equivalent to ".htm".
						url = replace(url, HTM_SUFFIX, VALID_HTM_SUFFIX);
					}
				}

				// The command splits into the program and its argument. The URL is added as one
				// separate array element, so spaces in it are not split up.
				String[] command = WINDOWS_URL_COMMAND.split(" ");
				String[] cmdArray = new String[command.length + 1];
				System.arraycopy(command, 0, cmdArray, 0, command.length);
				cmdArray[command.length] = url;
				Runtime.getRuntime().exec(cmdArray);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the last occurrence of <var>oldValue</var> in <var>str</var>
	 * and everything after it with <var>newValue</var>.
	 * 
	 * @param str the string to be changed
	 * @param oldValue the substring to be replaced by the new substring
	 * @param newValue the replacement string
	 * @return the part of <var>str</var> before the last occurrence of
	 *  <var>oldValue</var>, followed by <var>newValue</var>
	 */
	private static String replace(String str, String oldValue, String newValue)
	{
		// The caller has already checked endsWith(oldValue), so only the suffix is replaced and
		// nothing after it is lost.
		String before, after;
		after = str.substring(0, str.lastIndexOf(oldValue));
		before = newValue;
		return after + before;
	}
	
}
