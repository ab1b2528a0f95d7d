/*
 * Sorts LogFileInfo records newest first by modified time. When isByUser is set, it sorts first by
 * user id with the locale comparator from PAMUtil, then newest first within each user.
 */
package com.ralnoro.analytics.mfg.pam.common.command;

import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.model.dto.LogFileInfo;

import java.util.Comparator;
import java.util.Locale;

public class LogFileInfoComparator implements Comparator {

	private boolean isByUser;
	private Comparator comparator;
	
	public LogFileInfoComparator(Locale locale, boolean isByUser) {
		this.isByUser = isByUser;
		this.comparator = PAMUtil.getComparator(locale, true);
	}
	
	@Override
	public int compare(Object obj1, Object obj2) {
		// Both casts throw ClassCastException when an argument is not a LogFileInfo.
		LogFileInfo info1 = (LogFileInfo)obj1;
		LogFileInfo info2 = (LogFileInfo)obj2;
		int compare = 0;
		
		long mod1 = info1.getModified();
		long mod2 = info2.getModified();
		// Reversed order: mod1 = 200 and mod2 = 100 gives -1, so info1 comes first.
		int modCompare = mod2>mod1?1:mod1>mod2?-1:0;

		if (isByUser) {
			compare = comparator.compare(info1.getUserId(), info2.getUserId());
			if (compare == 0) compare =  modCompare;
		} else {
			compare = modCompare;
		}
		
	    return compare;
	}

}
