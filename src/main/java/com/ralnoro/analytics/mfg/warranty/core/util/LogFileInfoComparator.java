package com.ralnoro.analytics.mfg.warranty.core.util;

import com.ralnoro.analytics.mfg.warranty.apwebapp.util.WebUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.LogFileInfo;

import java.util.Comparator;
import java.util.Locale;

/**
 * Specialized comparator used for sorting Batch Job log entries 
 * by userId or modified timestamp.
 *  
 *
 */
public class LogFileInfoComparator implements Comparator {

	private boolean isByUser;
	private Comparator comparator;
	
	/**
	 * The locale decides how user ids are ordered; ties on user fall back to newest first.
	 */
	public LogFileInfoComparator(final Locale locale, final boolean isByUser) {
		this.isByUser = isByUser;
		comparator = WebUtil.getComparator(locale, true);
	}

	@Override
	public int compare(final Object obj1, final Object obj2) {
		
		LogFileInfo info1 = (LogFileInfo)obj1;
		LogFileInfo info2 = (LogFileInfo)obj2;
		
		int compare = 0;
		// get modified time for the two logs 
		long mod1 = info1.getModified();
		// Newest first: a larger mod2 gives 1. The values are compared explicitly, since casting a
		// long difference to int can overflow.
		long mod2 = info2.getModified();
		
		// set modified comparison int (newest first)
		int modCompare = (mod2 > mod1) ? 1 : (mod1 > mod2 ? -1 : 0);
		
		// if comparing by userId
		if (isByUser) {
			// return user comparison value if not zero
			compare = comparator.compare(info1.getUserId(), info2.getUserId());
			// otherwise return the mod time comparison
			if (compare == 0) {
				compare = modCompare;
			}			
		} else {
			// return the modified comparison
			compare = modCompare;
		}
		
		return compare;
	}
}
