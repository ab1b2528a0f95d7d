package com.ralnoro.analytics.mfg.warranty.coreapi.user.client;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Localization information to pass down to application layer
 */
public class LocaleList implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** List of LocaleDescriptor objects that describes each available locale */
	private List availableLocales = new ArrayList();

	/**
	 * Fill in locales
	 * @param localeDescriptor LocaleDescriptor instance
	 */
	public void addLocaleDescriptor(LocaleDescriptor localeDescriptor)
	{
		// Duplicates are not rejected. Every lookup returns the first match.
		availableLocales.add(localeDescriptor);
	}

	/**
	 * Makes a list of the user-friendly locale descriptions
	 * 
	 * @return list of Strings
	 */
	public List getDescriptions()
	{
		List descriptions = new ArrayList();
		int size = size();
		LocaleDescriptor descriptor = null;
		for (int index = 0; index < size; index++)
		{
			descriptor = (LocaleDescriptor) availableLocales.get(index);
			descriptions.add(descriptor.getDescription());
		}

		return descriptions;
	}

	/**
	 * Returns the number of available locale descriptors
	 */
	public int size()
	{
		return availableLocales.size();
	}

	/**
	 * Returns the available locale descriptor that is set as the default
	 * user locale
	 * 
	 * @return LocaleDescriptor
	 */
	public LocaleDescriptor getDefault()
	{
		LocaleDescriptor result = null;
		LocaleDescriptor descriptor = null;
		int size = size();
		// Returns the first descriptor flagged default, or null if none is flagged.
		for (int index = 0; index < size; index++)
		{
			descriptor = (LocaleDescriptor) availableLocales.get(index);
			if (descriptor.isDefault())
			{
				result = descriptor;
				break;
			}
		}

		return result;
	}
	
	/**
	 * Get the specific locale descriptor.
	 * @param locale 
	 * @return LocaleDescriptor or the default if the locale cannot be found. 
	 */
	public LocaleDescriptor getDescriptor(Locale locale) 
	{
		int size = size();
		for (int i = 0; i < size; ++i) 
		{
			LocaleDescriptor ld = 
				(LocaleDescriptor) availableLocales.get(i);
			// Locale.equals is exact, so "en_US" does not match a descriptor for "en".
			if (ld.getLocale().equals(locale)) {
				return ld;
			}
		}
		// This can still be null when no descriptor is flagged default.
		return getDefault(); // can't find?  return default
	}
	
	/**
	 * Returns the default locale description
	 * 
	 * @return String
	 */
	public String getDefaultLocalDescription()
	{
		// Throws NullPointerException when no descriptor is flagged default. The same holds for
		// getDefaultLocale().
		return getDefault().getDescription();
	}

	/**
	 * Returns the default locale
	 * 
	 * @return Locale
	 */
	public Locale getDefaultLocale()
	{
		return getDefault().getLocale();
	}

	/**
	 * Returns the description of the locale for the current user.
	 * 
	 * @param userLocale
	 * @return String
	 */
	public String getLocaleDescription(Locale userLocale)
	{
		String description = null;
		LocaleDescriptor descriptor = null;
		int size = size();
		for (int index = 0; index < size; index++)
		{
			descriptor = (LocaleDescriptor) availableLocales.get(index);
			if (descriptor.getLocale().equals(userLocale))
			{
				description = descriptor.getDescription();
				break;
			}
		}

		return description;
	}
	
	/*
	 * Returns TRUE if the userLocale is supported by UWS. 
	 */
	public boolean isSupported(Locale userLocale)
	{
	    String description = getLocaleDescription(userLocale);
	    // A matching descriptor whose description is null is reported as unsupported.
	    return description != null;
	}
	
	/**
	 * Returns the Locale matching the Locale description that is passed in.
	 * 
	 *  @param description of Locale
	 *  @return the associated Locale
	 */
	public Locale getLocale(String description)
	{
		Locale locale = null;
		// Descriptions are matched through the shared comparator, with ignoreCase false, instead
		// of equals.
		Comparator comparator = MiscUtil.getComparator((Locale) null, false);
		LocaleDescriptor descriptor = null;
		int size = size();
		for (int index = 0; index < size; index++)
		{
			descriptor = (LocaleDescriptor) availableLocales.get(index);
			if (comparator.compare(descriptor.getDescription(), description) == 0 )
			{
				locale = descriptor.getLocale();
				break;
			}
		}
		return locale;
	}
	
	/**
	 * Returns the List of LocaleDescriptor objects that the application can support
	 * <p>
	 * This method is for use by SWA developers only, providing access to
	 * a preprocessed list that facilitates downstream processing.
	 * @return Ordered list of LocaleDescriptor objects 
	 */
	public List getLocales()
	{
		// Returns the backing list itself, so changes made through it alter this LocaleList.
		return availableLocales;
	}
}
