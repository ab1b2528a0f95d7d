/*
 * Computes and holds the next GMT run time for an auditor, with defaults of priority 500, a
 * one-minute interval and no offset; AuditManager runs the auditor once its current time is after
 * this value, then calls setNextRunTime with that time.
 */
package com.ralnoro.analytics.crm.audit;

import java.util.Calendar;

public abstract class AuditorBase implements Auditor {	
	private Calendar _nextRunTimeGMT = null;
	
	public AuditorBase() {
		setNextRunTime(null);
	}
	
	public Calendar getNextRunTime() {
		return _nextRunTimeGMT;
	}
	
	public int getOffsetInMinutes() {
		return 0;
	}
	
	public int getPriority() {
		return 500;
	}

	public void setNextRunTime(Calendar currentTime) {	
		
		if (null == currentTime) {
			currentTime = AuditManager.getCalendar();
		} else {
			// Cloned because AuditManager passes one calendar to every due auditor.
			currentTime = (Calendar)currentTime.clone();
		}
		int offset = getOffsetInMinutes();
		int factor = 1;
		switch (getAuditInterval()) {
		case FIVE_MINUTES:
			factor = 5;
			break;
		case TEN_MINUTES:
			factor = 10;
			break;
		case FIFTEEN_MINUTES:
			factor = 15;
			break;
		case HALF_HOUR:
			factor = 30;
			break;
		case ONE_HOUR:
			factor = 60;
			break;
		case ONE_DAY:
			factor = (60*24);
			break;
		default: //AuditInterval.ONE_MINUTE (1)
			factor = 1;
			offset = 0;
		}
		
		offset = offset % factor;
		currentTime.set(Calendar.SECOND, 0);
		if (factor > 60) {
			currentTime.set(Calendar.MINUTE, 0);
			currentTime.set(Calendar.HOUR_OF_DAY, 0);
			
			//This is one day
			currentTime.add(Calendar.DATE, 1);
			currentTime.add(Calendar.MINUTE, offset);
		} else if (factor == 60) {
			if (currentTime.get(Calendar.MINUTE) >= offset) {
				currentTime.add(Calendar.HOUR, 1);
			}
			currentTime.set(Calendar.MINUTE, offset);
		} else {
			// Steps one interval ahead, then rounds down to the interval boundary and adds the
			// offset: 10:07 at fifteen minutes with offset 3 becomes 10:22, then 10:18.
			currentTime.add(Calendar.MINUTE, factor);
			int minute = currentTime.get(Calendar.MINUTE);
			minute -= minute%factor;
			minute += offset;
			currentTime.set(Calendar.MINUTE, minute);
		}
		_nextRunTimeGMT = currentTime;
	}
	
	public AuditInterval getAuditInterval() {
		return AuditInterval.ONE_MINUTE;
	}
}
