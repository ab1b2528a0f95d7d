/*
 * Orders LinkedIdentityInfo objects by name using a locale-based comparator from PAMUtil, and can
 * optionally put persons (non-groups) ahead of all groups.
 */
package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;

import java.util.Comparator;
import java.util.Locale;

public class LinkedIdentityInfoComparator implements Comparator
{
	private Comparator comparator = null;
	private boolean isPersonsFirst;
	
	private LinkedIdentityInfoComparator(boolean isPersonsFirst)
	{
		this.isPersonsFirst = isPersonsFirst;
	}

	public LinkedIdentityInfoComparator( String locale, boolean isPersonsFirst)
	{
		this(isPersonsFirst);
		this.comparator = PAMUtil.getComparator(locale, true);
	}
	public LinkedIdentityInfoComparator( Locale locale, boolean isPersonsFirst)
	{
		this(isPersonsFirst);
		this.comparator = PAMUtil.getComparator(locale, true);
	}

	public int compare(Object o1, Object o2)
	{
		try
		{
			LinkedIdentityInfo info1 = (LinkedIdentityInfo)o1;
			LinkedIdentityInfo info2 = (LinkedIdentityInfo)o2;
			// With persons-first set and exactly one group in the pair, the group sorts after the
			// person: person against group gives -1, group against person gives 1.
			if (this.isPersonsFirst && (info1.getIsGroup() != info2.getIsGroup()))
			{
				int compareValue = -1;
				if (info1.getIsGroup())
					compareValue = 1;
				return compareValue;
			}
			else
				return comparator.compare(info1.getName(), info2.getName());
		}
		catch (Exception e)
		{
			// Any failure, such as an argument that is not a LinkedIdentityInfo, is rethrown as an
			// unchecked exception.
			throw new RuntimeException("Failed to sort metadata objects", e);
		}
	}

}
