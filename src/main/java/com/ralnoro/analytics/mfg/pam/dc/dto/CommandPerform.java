/*
 * Holds one command's performance record: job identity, type and name, the subject and person it
 * relates to, the run date, and boxed observation count, run time and wait time. Every field has a
 * getter and a setter, and CommandPerformAccumulator extends it to sum times across observations.
 */
package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Class used to hold command performance timing information.
 *
 */
public class CommandPerform implements Serializable 
{
    //
    // Constants
    //
	private static final long serialVersionUID = 16448;
	
	//
	// Variables
	//
	private String jobId;
	private String jobTypeCode;
	/**
	 * A boxed Character, so the flag may be null as well as a value.
	 */
	private Character isBatchFlg;
	private String jobName;
	private String subjectId;
	private String subjectTypeCode;
	private String personOmrName;
	private Date runDttm;
	/**
	 * These three are boxed Longs; CommandPerformAccumulator.add unboxes them to add on, so they
	 * must be non-null before it is called.
	 */
	private Long obsCount;
	private Long runTime;
	private Long waitTime;

	//
	// Construction and initialization
	//
	public CommandPerform(
		String jobId,
		String jobTypeCode,
		Character isBatchFlg,
		String jobName,
		String subjectId,
		String subjectTypeCode,
		String personOmrName,
		Date runDttm,
		Long obsCount,
		Long runTime,
		Long waitTime)
	{
		// Every argument is stored as given, with no null checks; the Date is kept by reference,
		// so later changes to that object show here.
		this.jobId = jobId;
		this.jobTypeCode = jobTypeCode;
		this.isBatchFlg = isBatchFlg;
		this.jobName = jobName;
		this.subjectId = subjectId;
		this.subjectTypeCode = subjectTypeCode;
	    this.personOmrName = personOmrName;
		this.runDttm = runDttm;
		this.obsCount = obsCount;
		this.runTime = runTime;
		this.waitTime = waitTime;
	}
	
	//
	// Access
	//
	public String getJobId()
	{
		return jobId;
	}
	public void setJobId(String jobId)
	{
		this.jobId = jobId;
	}
	public String getJobTypeCode()
	{
		return jobTypeCode;
	}
	public void setJobTypeCode(String jobTypeCode)
	{
		this.jobTypeCode = jobTypeCode;
	}
	public Character getIsBatchFlg()
	{
		return isBatchFlg;
	}
	public void setIsBatchFlg(Character isBatchFlg)
	{
		this.isBatchFlg = isBatchFlg;
	}
	public String getJobName()
	{
		return jobName;
	}
	public void setJobName(String jobName)
	{
		this.jobName = jobName;
	}
	public String getSubjectId()
	{
		return subjectId;
	}
	public void setSubjectId(String subjectId)
	{
		this.subjectId = subjectId;
	}
	public String getSubjectTypeCode()
	{
		return subjectTypeCode;
	}
	public void setSubjectTypeCode(String subjectTypeCode)
	{
		this.subjectTypeCode = subjectTypeCode;
	}
	public String getPersonOmrName()
	{
		return personOmrName;
	}
	public void setPersonOmrName(String personOmrName)
	{
		this.personOmrName = personOmrName;
	}
	/**
	 * Returns the stored Date object itself, so a caller that changes it changes this record too.
	 */
	public Date getRunDttm()
	{
		return runDttm;
	}
	public void setRunDttm(Date runDttm)
	{
		this.runDttm = runDttm;
	}
	public Long getObsCount()
	{
		return obsCount;
	}
	public void setObsCount(Long obsCount)
	{
		this.obsCount = obsCount;
	}
	public Long getRunTime()
	{
		return runTime;
	}
	public void setRunTime(Long runTime)
	{
		this.runTime = runTime;
	}
	public Long getWaitTime()
	{
		return waitTime;
	}
	public void setWaitTime(Long waitTime)
	{
		this.waitTime = waitTime;
	}
}
