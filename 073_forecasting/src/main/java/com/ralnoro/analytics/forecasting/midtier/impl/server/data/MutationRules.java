/*
 * Holds class-renaming rules read from a properties file and maps an old fully qualified class
 * name to its new name, or to null when no rule applies. Keys ending in '*' become package rules
 * and the rest exact class rules. commonPrefix is the longest prefix shared by all stored keys,
 * which BeanService searches for in XML text. The no-argument constructor gives an empty rule set
 * whose commonPrefix is null.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.data;

import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MutationRules
{
	public final String  commonPrefix;
	private final Map<String, String> classRules;
	private final Map<String, String> packageRules;

	public MutationRules()
	{
		commonPrefix = null;
		classRules = Collections.emptyMap();
		packageRules = Collections.emptyMap();
	}

	public MutationRules(InputStream is) throws FileNotFoundException
	{
		Properties p = PropertiesUtility.loadFileProperties(is, null, true);
		classRules = new HashMap<String, String>();
		packageRules = new HashMap<String, String>();
		String prefix = null;
		for (Object key : p.keySet())
		{
			String s = key.toString();
			String value = p.getProperty(s);
			if (s.endsWith("*"))
			{
				s = ConversionUtility.clipTail(s, '.');
				if (value.endsWith("*"))
				{
					value = ConversionUtility.clipTail(value, '.');
				}
				packageRules.put(s, value);
			}
			else
			{
				classRules.put(s, value);
			}
			// Longest common prefix of the keys seen so far: for "com.a.X" and "com.b.Y" it
			// becomes "com.", and with a single key it is that key.
			prefix = prefix == null ? s : maxPrefix(prefix, s);
		}
		commonPrefix = prefix == null ? "com.ralnoro.analytics.forecasting." : prefix;
	}

	public boolean isEmpty()
	{
		return classRules.isEmpty() && packageRules.isEmpty();
	}

	private String maxPrefix(String a, String b)
	{
		char[] ac = a.toCharArray();
		char[] bc = b.toCharArray();
		for (int lim = Math.min(ac.length, bc.length), i = 0; i < lim; ++i)
		{
			if (ac[i] != bc[i]) return new String(ac, 0, i);
		}
		return new String(ac, 0, Math.min(ac.length, bc.length));

	}
	/**
	 * An exact class rule wins. Otherwise the package part is swapped and the rest kept:
	 * getPackageName gives "a.b" for "a.b.Foo", so a matching package rule with value V yields V +
	 * ".Foo".
	 */
	public String getMutatedClassName(String originalName)
	{
		String mutated = classRules.get(originalName);
		if (mutated != null) return mutated;
		String pkg = getPackageName(originalName);
		if ((mutated = packageRules.get(pkg)) != null) return mutated + originalName.substring(pkg.length());
		return null;
	}

	/**
	 * The package is everything before the last dot that precedes the first uppercase letter:
	 * "a.b.Foo" gives "a.b", "Foo" gives "", and a name with no uppercase letter keeps all before
	 * its last dot.
	 */
	private String getPackageName(String className)
	{
		int mark = 0;
		char[] chars = className.toCharArray();
		for (int i = 0; i < chars.length; ++i)
		{
			if (chars[i] == '.')
			{
				mark = i;
			}
			else if (Character.isUpperCase(chars[i]))
			{
				// Leading upper excluded from package
				return new String(chars, 0, mark);
			}
		}
		return new String(chars, 0, mark);
	}
}
