/*
 * Sorts LogInfo records by timestamp, oldest first. When isByUser is set, it sorts first by user
 * id with PAMUtil's locale comparator, and timestamps only break ties between equal ids.
 */
package com.ralnoro.analytics.mfg.pam.common.command;

import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.model.dto.LogInfo;

import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * this class compares LogInfo objects according to timestamp,
 * optionally by user id first
 *
 */
public class LogInfoComparator implements Comparator {

	private boolean isByUser;
	private Comparator comparator;

	public LogInfoComparator(Locale locale, boolean isByUser) {
		this.isByUser = isByUser;
		this.comparator = PAMUtil.getComparator(locale, true);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		LogInfo info1 = (LogInfo)obj1;
		LogInfo info2 = (LogInfo)obj2;
		int compare = 0;

		Date mod1 = info1.getTimestamp();
		Date mod2 = info2.getTimestamp();
		// Date.compareTo is ascending, the reverse of LogFileInfoComparator: an earlier timestamp
		// on info1 gives a negative value and sorts it first.
		int modCompare = mod1.compareTo(mod2);

		if (isByUser) {
			compare = comparator.compare(info1.getUserId(), info2.getUserId());
			// Records with equal user ids keep timestamp order, so 09:00 sorts before 10:00 for
			// one user.
			if (compare == 0) compare =  modCompare;
		} else {
			compare = modCompare;
		}

	    return compare;
	}

}
