/*
 * Holds one job's identity (application, job, subject, user, error code, batch flag, run date)
 * together with running totals of its wait and run times. The constructor seeds every value,
 * including counts and totals carried over from earlier data, and updateTimings then folds each
 * further observation into those totals.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;
import java.util.Date;

/**
 * Class for holding job performance data for an individual job.
 * 
 */
public class JobPerform implements Serializable {
	/**
	 * Serialization version id checked on deserialization; changing it makes earlier serialized
	 * instances fail to load.
	 */
	private static final long serialVersionUID = 16448L;
	private String _appName;
    private String _jobName;
    private String _subjectId;
    private String _subjectType;
    private String _userUniqueName;
    private String _errorCode;
    private boolean _isBatch;
    private Date _runDate;
    /**
     * Number of observations summed into the two timing totals, so an average is total divided by
     * this count, e.g. 900 ms over 3 gives 300 ms.
     */
    private long _obsCount;
    private long _runTimeMillis;
    private long _waitTimeMillis;

    public JobPerform(String appName, String jobName, String subjectId, String subjectType,
        String userUniqueName, String errorCode, boolean isBatch, Date runDate, long obsCount,
        long runTimeMillis, long waitTimeMillis) {
        _appName = appName;
        _jobName = jobName;
        _subjectId = subjectId;
        _subjectType = subjectType;
        _userUniqueName = userUniqueName;
        _errorCode = errorCode;
        _isBatch = isBatch;
        _runDate = runDate;
        _obsCount = obsCount;
        _runTimeMillis = runTimeMillis;
        _waitTimeMillis = waitTimeMillis;
    }

    /**
     * Counts one more observation and adds to both sums: from count 2, wait 100 and run 500, a
     * call with (30, 200) gives 3, 130 and 700.
     */
    public void updateTimings(long waitToStartMillis, long executionTimeMillis) {
        _obsCount++;
        _waitTimeMillis = _waitTimeMillis + waitToStartMillis;
        _runTimeMillis = _runTimeMillis + executionTimeMillis;
    }

    public String getAppName() {
        return _appName;
    }

    public String getJobName() {
        return _jobName;
    }

    public String getSubjectId() {
        return _subjectId;
    }

    public String getSubjectType() {
        return _subjectType;
    }

    public String getUserUniqueName() {
        return _userUniqueName;
    }

    public String getErrorCode() {
        return _errorCode;
    }

    public boolean getIsBatch() {
        return _isBatch;
    }

    /**
     * Returns the stored Date reference itself, so a caller changing it changes this record.
     */
    public Date getRunDate() {
        return _runDate;
    }

    public long getObsCount() {
        return _obsCount;
    }

    public long getRunTimeMillis() {
        return _runTimeMillis;
    }

    public long getWaitTimeMillis() {
        return _waitTimeMillis;
    }
}
