package com.ralnoro.analytics.eminer.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * One bundle over several: a key is looked up in each bundle in turn and the first that holds it
 * answers. By default the bundles are asked in the order given (the more specific first); with
 * laterOverrides the last bundle is asked first, so bundles added later override the earlier ones.
 */
public class ChainedResourceBundle extends ResourceBundle
{
	private final ResourceBundle[] bundles;
	private final boolean laterOverrides;

	public ChainedResourceBundle(ResourceBundle[] bundles)
	{
		this(bundles, false);
	}

	public ChainedResourceBundle(ResourceBundle[] bundles, boolean laterOverrides)
	{
		this.bundles = bundles.clone();
		this.laterOverrides = laterOverrides;
	}

	protected Object handleGetObject(String key)
	{
		for (int i = 0; i < bundles.length; i++)
		{
			ResourceBundle b = bundles[laterOverrides ? bundles.length - 1 - i : i];
			if (b != null && b.containsKey(key))
				return b.getObject(key);
		}
		return null;
	}

	public Enumeration<String> getKeys()
	{
		Set<String> keys = new LinkedHashSet<String>();
		for (ResourceBundle b : bundles)
		{
			if (b != null)
				keys.addAll(Collections.list(b.getKeys()));
		}
		return Collections.enumeration(keys);
	}
}
