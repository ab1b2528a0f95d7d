/*
 * Orders campaign groups by folder path plus name using locale-aware Collator comparison, with
 * null entries placed first.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.text.Collator;
import java.util.Comparator;

public class CampaignGroupConciseInfoDOComparator implements Comparator<CampaignGroupConciseInfoDO>
{
	public int compare(CampaignGroupConciseInfoDO t1, CampaignGroupConciseInfoDO t2)
	{
		int compare = 0;
		if (t1 != null && t2 != null)
		{
			FolderDO t1Folder = t1.getFolder();
			// A missing folder gives an empty path, so a group named X with no folder compares as
			// " X", while folder /A gives "/A X".
			String t1FullPathName = null == t1Folder ? "" : t1Folder.getFullPathName();
			String t1FullPathNameAndName = t1FullPathName + " " + t1.getName();

			FolderDO t2Folder = t2.getFolder();
			String t2FullPathName = null == t2Folder ? "" : t2Folder.getFullPathName();
			String t2FullPathNameAndName = t2FullPathName + " " + t2.getName();

			// Collator.getInstance() uses the default locale, so the resulting order can differ
			// between locales.
			Collator collator = Collator.getInstance();
			compare = collator.compare(t1FullPathNameAndName, t2FullPathNameAndName);
		}
		else
		{
			if (t1 == null && t2 == null)
			{
				compare = 0;
			}
			else
			{
				compare = t1 == null ? -1 : 1; // nulls considered lesser
			}
		}
		return compare;
	}
}
