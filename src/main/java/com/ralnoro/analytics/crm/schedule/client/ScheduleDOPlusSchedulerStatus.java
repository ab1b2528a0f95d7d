package com.ralnoro.analytics.crm.schedule.client;

/**
 * A schedule as the scheduler holds it, with how it compares to the schedule of the object
 * ("scheduleInSync", "scheduleNotSubmitted", "scheduleNotFound", "scheduleNotInSyncParseable",
 * "scheduleNotInSyncNotParseable").
 */
public class ScheduleDOPlusSchedulerStatus {

	private ScheduleDO _schedulerScheduleDO;
	private String _schedulerStatus;

	public ScheduleDOPlusSchedulerStatus(ScheduleDO schedulerScheduleDO, String schedulerStatus) {
		_schedulerScheduleDO = schedulerScheduleDO;
		_schedulerStatus = schedulerStatus;
	}

	/** The scheduler's schedule (null unless it could be read from the scheduler). */
	public ScheduleDO getSchedulerScheduleDO() {
		return _schedulerScheduleDO;
	}

	public void setSchedulerScheduleDO(ScheduleDO schedulerScheduleDO) {
		_schedulerScheduleDO = schedulerScheduleDO;
	}

	public String getSchedulerStatus() {
		return _schedulerStatus;
	}

	public void setSchedulerStatus(String schedulerStatus) {
		_schedulerStatus = schedulerStatus;
	}
}
