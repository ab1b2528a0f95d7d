/*
 * Holds the identifying and descriptive fields of one queued job, plus a map of job-specific
 * string attributes. Equality and hashing go by job id alone, ignoring case. equalsByTypeIdentity
 * compares name, application and type instead, and equalsByInstanceIdentity passes application,
 * name, subject id and subject type pairs to QueueClientUtil. The run-code override and matched
 * flags change only through their setters.
 */
package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class JobSpec implements Serializable {
  private static final long serialVersionUID = 16448L;

  protected String _jobId;

  protected String _waitOnJobId;

  protected String _waitOnJobType;

  protected String _jobName;

  protected String _jobLabel;

  protected String _jobType;

  protected String _jobLocale;

  protected String _userId;

  protected String _subjectId;

  protected String _subjectType;

  protected String _applicationName;

  protected String _runCode;

  protected boolean _isRunCodeOverridden; // to keep track if server code was overridden

  protected boolean _isMatched = false; // keeps track of whether jobs have been matched up

  /**
   * Maps attribute names to string values; getJobAttributes hands out this same map, so changes
   * made through it affect the spec.
   */
  private Map _jobSpecificAttributes = new HashMap();

  public JobSpec(String jobId, String waitOnJobId, String waitOnJobType, String jobName,
      String jobLabel, String jobType, String jobLocale, String userId,
      String subjectId, String subjectType, String applicationName, String runCode) {

    _jobId = jobId;
    _waitOnJobId = waitOnJobId;
    _waitOnJobType = waitOnJobType;
    _jobName = jobName;
    _jobLabel = jobLabel;
    _jobType = jobType;
    _jobLocale = jobLocale;
    _userId = userId;
    _subjectId = subjectId;
    _subjectType = subjectType;
    _applicationName = applicationName;
    _runCode = runCode;
  }

  // Assumes the jobId for each JobSpec is unique
  public boolean equals(Object spec) {

    boolean equals = false;

    // This object's _jobId must be non-null here; a null id on the other spec simply gives false.
    if (spec instanceof JobSpec) {
      JobSpec testSpec = (JobSpec) spec;
      equals = _jobId.equalsIgnoreCase(testSpec._jobId);
    } else {
      // Object's equals is identity, so any non-JobSpec argument, null included, gives false.
      equals = super.equals(spec);
    }

    return equals;
  }

  // Consistent with equals: built from the job id without regard to case.
  public int hashCode() {

    int hash = 0;

    if (_jobId != null) {
      for (int i = 0; i < _jobId.length(); i++) {
        // Folding each char to upper and then lower case matches how equalsIgnoreCase compares
        // chars, so ids differing only in case hash alike, e.g. "Ab" and "aB" both give 31*97+98 =
        // 3105; a null id hashes to 0.
        hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(_jobId.charAt(i)));
      }
    }

    return hash;
  }

  public boolean equalsByTypeIdentity(JobSpec jobSpec) {

    final boolean equals;

    // Job id and subject are ignored; all three fields must be non-null on this spec.
    if (_jobName.equalsIgnoreCase(jobSpec._jobName) &&
        _applicationName.equalsIgnoreCase(jobSpec._applicationName) &&
        _jobType.equalsIgnoreCase(jobSpec._jobType)) {
      equals = true;
    } else {
      equals = false;
    }

    return equals;
  }

  public boolean equalsByInstanceIdentity(JobSpec jobSpec) {
    return QueueClientUtil.equalsByInstanceIdentity(_applicationName, jobSpec._applicationName,
          _jobName, jobSpec._jobName, _subjectId, jobSpec._subjectId, _subjectType,
          jobSpec._subjectType);
  }

  // Keeps track of whether jobs have been matched
  public void setIsMatched(boolean isMatched) {
    _isMatched = isMatched;
  }

  public boolean getIsMatched() {
    return _isMatched;
  }

  public void setJobId(String  jobId) {
    _jobId = jobId;
  }

  public String  getJobId() {
    return _jobId;
  }

  public void setWaitOnJobId(String  waitOnJobId) {
    _waitOnJobId = waitOnJobId;
  }

  public String  getWaitOnJobId() {
    return _waitOnJobId;
  }

  public void setWaitOnJobType(String  waitOnJobType) {
    _waitOnJobType = waitOnJobType;
  }

  public String  getWaitOnJobType() {
    return _waitOnJobType;
  }

  public String getJobName() {
    return _jobName;
  }

  public String getJobLabel() {
    return _jobLabel;
  }

  public String getJobType() {
    return _jobType;
  }

  public String getJobLocale() {
    return _jobLocale;
  }

  public String getSubjectId() {
    return _subjectId;
  }

  public String getSubjectType() {
    return _subjectType;
  }

  public String getUserId() {
    return _userId;
  }

  public String getApplicationName() {
    return _applicationName;
  }

  public void insertJobAttribute(String name, String value)
      throws QueuingException {
    _jobSpecificAttributes.put(name, value);

  }

  public void insertJobAttributes(String[][] nameValuePairs)
      throws QueuingException {
    // Row 0 holds names and row 1 their values, with the count taken from row 0, so row 1 must be
    // at least as long; {{"a","b"},{"1","2"}} stores a=1 and b=2, and a repeated name keeps its
    // last value.
    int length = nameValuePairs[0].length;
    for (int i = 0; i < length; i++) {
      String name = nameValuePairs[0][i];
      String value = nameValuePairs[1][i];
      _jobSpecificAttributes.put(name, value);
    }
  }

  public String getJobAttribute(String name)
      throws QueuingException {
    // Returns null when no attribute has this name.
    return (String) _jobSpecificAttributes.get(name);
  }

  public Map getJobAttributes() throws QueuingException {
    return _jobSpecificAttributes;
  }

  public void removeJobAttribute(String name) throws QueuingException {
    _jobSpecificAttributes.remove(name);
  }

  public void setRunCode(String runCode) {
    _runCode = runCode;
  }
  
  public String getRunCode() {
    return _runCode;
  }

  public void setIsRunCodeOverridden(boolean set) {
    _isRunCodeOverridden = set;
  }

  public boolean getIsRunCodeOverridden() {
    return _isRunCodeOverridden;
  }
}
