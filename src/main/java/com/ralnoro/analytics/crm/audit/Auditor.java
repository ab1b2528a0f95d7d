package com.ralnoro.analytics.crm.audit;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.Calendar;

/**
 * Contract for work scheduled by AuditManager. Implementations decide their own next run time; the
 * manager only compares it with the current time.
 */
public interface Auditor {

	/**
	 * Mid-range default; lower numbers run earlier within a pass.
	 */
	public static final int DEFAULT_PRIORITY = 500;

	/**
	 * AuditorBase maps these to 1, 5, 10, 15, 30, 60 and 1440 minutes. For ONE_MINUTE it ignores
	 * any offset.
	 */
	public enum AuditInterval {
		ONE_MINUTE, FIVE_MINUTES, TEN_MINUTES,
		FIFTEEN_MINUTES, HALF_HOUR, ONE_HOUR, ONE_DAY
	}
	
	/**
	 * 
	 * @return interval the audit runs at
	 */
	public AuditInterval getAuditInterval();
	
	/**
	 * Provides an offset for when the audit runs within the Audit Interval.
	 * Offset cannot exceed value of the audit interval.
	 */
	public int getOffsetInMinutes();

	/**
	 * 
	 * @return Gets indication of when next to run.
	 */
	public Calendar getNextRunTime();

	/**
	 * This method will set the next time to run for the audit. Audits should
	 * set their next run based on what they consider current. No assumptions
	 * should be made on the next run being some configured interval from the 
	 * currently configured next run time.
	 * @param currentTime The current time at which as the system was queried
	 * for running audits on its last audit scheduling run.
	 */
	public void setNextRunTime(Calendar currentTime);

	/**
	 * A just to indicate at what relative point the audit should run. Higher 
	 * priority number indicates lower priority. With 1 being the highest.
	 * Ties are broken arbitrarily.
	 * 
	 * @return the priority of this audit. Defaults to 500 if not specified.
	 */
	public int getPriority();

	/**
	 * Called to run the audit.
	 */
	public void runAudit() throws ApplicationException;

	/**
	 * A method of getting a good description of what this audit does.
	 */
	public String getDescription();
}
