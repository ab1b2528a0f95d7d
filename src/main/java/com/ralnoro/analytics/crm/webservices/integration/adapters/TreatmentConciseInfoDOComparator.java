package com.ralnoro.analytics.crm.webservices.integration.adapters;

import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.text.Collator;
import java.util.Comparator;

/**
 * Comparator class used by Collections.sort() to sort the
 * list of treatments.
 */
public class TreatmentConciseInfoDOComparator implements Comparator<TreatmentConciseInfoDO> {

	/**
	 * Default constructor.
	 */
	public TreatmentConciseInfoDOComparator() {
		super();
	}

	/**
	 * Determines the sort order of TreatmentConciseDO instances within a list.
	 * 
	 * This will prepend the full path name of the folder that the treatment
	 * is within, to the treatment name, and then compare the full thing.
	 * For example:
	 *   AaFolder My Treatment
	 *   AaFolder My Treatmenu
	 *   AbFolder My Treatment
	 * 
	 * @param 	t1 	one of the Treatment objects to compare
	 * @param 	t2	the other Treatment object to compare
	 * @return 	Less than zero if the first argument is less than the second.
	 *         	Zero if the two arguments are equal.
	 *         	Greater than zero if the first argument is greater than the
	 *         		second.
	 */
	@Override
	public int compare(TreatmentConciseInfoDO t1, TreatmentConciseInfoDO t2) {
		int compare;

		// Null entries sort before non-null ones, and two nulls compare equal, so a list
		// containing nulls can still be sorted.
		if (t1 != null && t2 != null) {

			String t1FullPathName;
			FolderDO t1Folder = t1.getFolder();
			if (null == t1Folder)
				t1FullPathName = "";
			else
				t1FullPathName = t1Folder.getFullPathName();
			// A missing folder counts as an empty path, so the key becomes a space followed by the
			// name. Folder AaFolder and name My Treatment give "AaFolder My Treatment".
			String t1FullPathNameAndName = t1FullPathName + " " + t1.getName();

			String t2FullPathName;
			FolderDO t2Folder = t2.getFolder();
			if (null == t2Folder)
				t2FullPathName = "";
			else
				t2FullPathName = t2Folder.getFullPathName();
			String t2FullPathNameAndName = t2FullPathName + " " + t2.getName();

			// The collator uses the JVM default locale, so the order follows that locale's rules
			// rather than plain character codes.
			Collator collator = Collator.getInstance();
			compare = collator.compare(t1FullPathNameAndName, t2FullPathNameAndName);
		}
		else {
			if (t1 == null && t2 == null) {
				compare = 0;
			}
			else if (t1 == null) {
				compare = -1;
			}
			else {
				compare = 1;
			}
		}

		return compare;
	}

}
