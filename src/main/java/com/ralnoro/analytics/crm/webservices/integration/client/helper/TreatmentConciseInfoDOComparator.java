package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.text.Collator;
import java.util.Comparator;

/**
 * Comparator for Treatments.
 */
public class TreatmentConciseInfoDOComparator implements Comparator<TreatmentConciseInfoDO> {

	/**
	 * Compare two TreatmentConciseInfoDO objects. Here we have to compare by the concatenation of the
	 * treatment's folder path + treatment's name.
	 */
	public int compare(TreatmentConciseInfoDO t1, TreatmentConciseInfoDO t2) {
	    // put null objects first
		if (t1 != null && t2 != null) {
			FolderDO t1Folder = t1.getFolder();
			// A treatment with no folder sorts as an empty path, so its key starts with a space.
			// Example: folder "/A" and name "X" give "/A X". A null name appears as the text
			// "null".
			String t1FullPathName = null == t1Folder? "":t1Folder.getFullPathName();
			String t1FullPathNameAndName = t1FullPathName + " " + t1.getName();
			FolderDO t2Folder = t2.getFolder();
			String t2FullPathName = null == t2Folder? "":t2Folder.getFullPathName();
			String t2FullPathNameAndName = t2FullPathName + " " + t2.getName();
			// The order follows the default locale's collation rules, not raw character codes.
			Collator collator = Collator.getInstance();
			int compare = collator.compare(t1FullPathNameAndName, t2FullPathNameAndName);
			return compare;
		} else if (t1 == null && t2 == null) {
			return 0;
		} else {
			// A null sorts before any non-null treatment.
			return (t1 == null ? -1 : 1);
		}
	}
}
