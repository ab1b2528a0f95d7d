package com.ralnoro.analytics.forecasting.client.impl;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Builds SAS comment text in major, minor and simple styles, optionally replacing single-word keys
 * with ResourceBundle text.
 */
public class SasComment
{
	// ----------- MAJOR ---------------------------------------------------------------------------

	/**
	 * Returns String that represents SAS major comment (key is used as plain text).<br>
	 * **********************************************************************<br>
	 * * [key]<br>
	 * **********************************************************************;<br>
	 * 
	 * @param key
	 *            plain text
	 * @return String that represents SAS major comment.
	 */
	public static String getMajor(String key)
	{
		return getMajor(key, null);
	}

	/**
	 * Returns String that represents SAS major comment.<br>
	 * **********************************************************************<br>
	 * * [content of key]<br>
	 * **********************************************************************;<br>
	 * 
	 * @param key
	 *            key in property file or plain text
	 * @param rb
	 *            ResourceBundle used as property resources
	 * @return String that represents SAS major comment.
	 */
	public static String getMajor(String key, ResourceBundle rb)
	{
		String[] lines =
		{
			key
		};
		return getMajor(lines, rb);
	}

	/**
	 * Returns String that represents SAS major comment (array entries are used as plain text).<br>
	 * **********************************************************************<br>
	 * * keys[0]<br>
	 * * keys[1]<br>
	 * **********************************************************************;<br>
	 * 
	 * @param keys
	 *            array of plain text
	 * @return String that represents SAS major comment.
	 */
	public static String getMajor(String[] keys)
	{
		return getMajor(keys, null);
	}

	/**
	 * Returns String that represents SAS major comment.<br>
	 * **********************************************************************<br>
	 * * text from keys[0]<br>
	 * * text from keys[1]<br>
	 * **********************************************************************;<br>
	 * 
	 * @param keys
	 *            array of keys in property file or array of plain text
	 * @param rb
	 *            ResourceBundle used as property resources
	 * @return String that represents SAS major comment.
	 */
	public static String getMajor(String[] keys, ResourceBundle rb)
	{
		String prefix = "**********************************************************************\n";
		String inLiner = "* ";
		String suffix = "*********************************************************************;\n";

		for (int i = 0; i < keys.length; i++)
		{
			// Modifies the caller's array in place. A null element throws NullPointerException
			// here, before getComment's null check. Because keys are uppercased before lookup,
			// bundle keys must be upper case.
			keys[i] = keys[i].trim().toUpperCase();
		}

		return getComment(keys, rb, prefix, inLiner, suffix);
	}

	// ----------- MINOR ---------------------------------------------------------------------------

	/**
	 * Returns String that represents SAS minor comment (key is used as plain text).<br>
	 * *----------------------------------------------------------------------<br>
	 * * [key]<br>
	 * *---------------------------------------------------------------------;<br>
	 * 
	 * @param key
	 *            plain text
	 * @return String that represents SAS minor comment.
	 */
	public static String getMinor(String key)
	{
		return getMinor(key, null);
	}

	/**
	 * Returns String that represents SAS minor comment.<br>
	 * *----------------------------------------------------------------------<br>
	 * * [content of key]<br>
	 * *---------------------------------------------------------------------;<br>
	 * 
	 * @param key
	 *            key in property file or plain text
	 * @param rb
	 *            ResourceBundle used as property resources
	 * @return String that represents SAS minor comment.
	 */
	public static String getMinor(String key, ResourceBundle rb)
	{
		String[] lines =
		{
			key
		};
		return getMinor(lines, rb);
	}

	/**
	 * Returns String that represents SAS minor comment (array entries are used as plain text).<br>
	 * *----------------------------------------------------------------------<br>
	 * * keys[0]<br>
	 * * keys[1]<br>
	 * *---------------------------------------------------------------------;<br>
	 * 
	 * @param keys
	 *            array of plain text
	 * @return String that represents SAS minor comment.
	 */
	public static String getMinor(String[] keys)
	{
		return getMinor(keys, null);
	}

	/**
	 * Returns String that represents SAS minor comment.<br>
	 * *----------------------------------------------------------------------<br>
	 * * text from keys[0]<br>
	 * * text from keys[1]<br>
	 * *---------------------------------------------------------------------;<br>
	 * 
	 * @param keys
	 *            array of keys in property file / array of plain text
	 * @param rb
	 *            ResourceBundle used as property resources
	 * @return String that represents SAS minor comment.
	 */
	public static String getMinor(String[] keys, ResourceBundle rb)
	{
		String prefix = "*----------------------------------------------------------------------\n";
		String inLiner = "* ";
		String suffix = "*---------------------------------------------------------------------;\n";

		for (int i = 0; i < keys.length; i++)
		{
			// Same in-place change as getMajor, but lowercased, so bundle keys used with minor
			// comments must be lower case.
			keys[i] = keys[i].trim().toLowerCase();
		}

		return getComment(keys, rb, prefix, inLiner, suffix);
	}

	// ----------- SIMPLE --------------------------------------------------------------------------

	/**
	 * Returns String that represents SAS simple comment (key is used as plain text).<br>
	 * * [key] ;<br>
	 * 
	 * @param key
	 *            plain text
	 * @return String that represents SAS simple comment.
	 */
	public static String getSimple(String key)
	{
		return getSimple(key, null);
	}

	/**
	 * Returns String that represents SAS simple comment.<br>
	 * * [content of key] ;<br>
	 * 
	 * @param key
	 *            key or plain text
	 * @param rb
	 *            ResourceBundle used as property resources
	 * @return String that represents SAS simple comment.
	 */
	public static String getSimple(String key, ResourceBundle rb)
	{
		String prefix = "* ";
		// A null inLiner makes getComment append the text with no line break, giving a single line
		// such as "* text ;".
		String inLiner = null;
		String suffix = " ;\n";

		// Lowercased before lookup, so bundle keys must be lower case. A null key throws
		// NullPointerException.
		String[] lines =
				{
					key.toLowerCase().trim()
				};
		return getComment(lines, rb, prefix, inLiner, suffix);
	}

	// ------------- UTILITY -------------------------------------------------------------------

	/**
	 * Auxiliary function to generate SAS comment according to parameter values.
	 * 
	 * @param keys
	 *            array of keys or plain text. Here are replaced characters that cannot be commented
	 *            out in SAS (';' is replaced with ','). ResourceBundle is applied.
	 * @param rb
	 *            ResourceBundle used as property resources
	 * @param prefix
	 *            outputted at the begin of comment
	 * @param inLiner
	 *            outputted at the begin of each line, if is null new line will be NOT placed at the
	 *            end of each key
	 * @param suffix
	 *            outputted at the end of comment
	 * @return String that represents SAS comment
	 */
	private static String getComment(String[] keys, ResourceBundle rb, String prefix, String inLiner, String suffix)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(prefix);

		for (int i = 0; i < keys.length; i++)
		{
			// Null and empty entries are skipped. An array holding only blank text yields just the
			// prefix followed by the suffix.
			if (keys[i] != null && keys[i].length() > 0)
			{
				// Localizing happens before the ';' replacement, so semicolons in bundle text are
				// replaced too. A single-word key missing from the bundle throws
				// MissingResourceException out of every public getter.
				keys[i] = localize(keys[i], rb);
				keys[i] = replaceWrongCharacters(keys[i]);

				if (inLiner != null)
				{
					sb.append(inLiner).append(keys[i]).append("\n");
				}
				else
				{
					sb.append(keys[i]);
				}
			}
		}

		sb.append(suffix);
		return sb.toString();
	}

	/**
	 * Function replace ';' character for ',' to prevent broken SAS code.
	 * 
	 * @param key
	 *            Input SAS keyword (or a group of keywords on one line).
	 * @return Filtered keyword.
	 */
	private static String replaceWrongCharacters(String key)
	{
		if (key != null && key.length() > 0)
		{
			// A SAS "* ... ;" comment ends at the first ';', so a semicolon left in the text would
			// end the comment early and expose the rest as code.
			key = key.replace(';', ',');
		}

		return key;
	}

	/**
	 * Get text from ResourceBundle if key is a single word, otherwise key is returned.
	 * 
	 * @param key
	 *            key to resource bundle
	 * @param rb
	 *            ResourceBundle
	 * @return ResourceBundle value if key contains no space and a bundle is given, otherwise return
	 *         key without any change. A single-word key missing from the bundle causes a
	 *         MissingResourceException.
	 */
	private static String localize(String key, ResourceBundle rb)
	{
		if (rb != null && key != null && key.length() > 0)
		{
			key = key.trim();

			// Text containing a space is never looked up and is used as it stands.
			if (key.indexOf(" ") < 0)
			{
				key = rb.getString(key);
			}
		}

		return key;
	}

	/**
	 * Returns String that represents SAS line where were replaced comments from* [key] to* [resource
	 * bundle value]
	 * 
	 * @param rb -
	 *            resource bundle used as property resources
	 * @param keyPrefix -
	 *            key prefix used to search
	 * @param keySuffix -
	 *            key suffix used to search
	 * @param line -
	 *            SAS line to filter
	 * @return String that represents SAS line
	 */
	public static String filterSASCodeLine(ResourceBundle rb, String keyPrefix, String keySuffix, String line)
	{
		// With no bundle, the line comes back untouched; otherwise a null line throws
		// NullPointerException.
		if (rb != null)
		{
			String s = line.trim();

			// Example: line "  * title;" with keyPrefix "a" and keySuffix "b" looks up
			// "a.title.b". If it is found, the result is "  * " followed by the value and ";",
			// keeping the original indentation.
			if (s.startsWith("* "))
			{
				String trailer = "";
				s = s.substring(2);
				if (s.endsWith(";"))
				{
					trailer = ";";
					// The trailing ';' is dropped for the lookup and re-added after the bundle
					// text, so a statement that was terminated stays terminated.
					s = s.substring(0, s.length() - 1).trim();
				}

				// Comments of more than one word are never treated as keys.
				if (s.indexOf(" ") < 0)
				{
					StringBuffer sb = new StringBuffer();

					if (keyPrefix != null)
					{
						sb.append(keyPrefix).append(".");
					}
					sb.append(s);
					if (keySuffix != null)
					{
						sb.append(".").append(keySuffix);
					}

					try
					{
						s = rb.getString(sb.toString());

						sb = new StringBuffer();
						// Leading whitespace contains no "* ", so this finds the same marker the
						// trimmed test matched.
						int pos = line.indexOf("* ");

						sb.append(line.substring(0, pos + 2));
						sb.append(s);
						sb.append(trailer);
						line = sb.toString();
					}
					catch (MissingResourceException e)
					{
						// getting value to comment out failed, keep SAS code unchanged
					}
				}
			}
		}

		return line;
	}
}
