package com.ralnoro.analytics.mfg.queueapi.client;

/**
 * This is class can be used to hold states 
 * for queued job release..
 */
public class JCTActivationRequest
{  
  /**
   * Creates a JCTActivationRequest
   * 
   * @param subjectId  id of the subject whose job is to be released
   * @param jobName    name of the worker job
   * @param jobType    type of the worker job
   * @param jobId      id of the worker job
   * @param releaseJob true if the job is to be released
   */      
  public JCTActivationRequest( String subjectId, String jobName, String jobType, String jobId, boolean releaseJob )
  {
    // Unlike the other holders here, this class is not Serializable. With this constructor the
    // subject type stays null.
    _subjectId = subjectId;
    _jobName = jobName;
    _jobType = jobType;  //items of interest for getting the related JCT value
    _jobId = jobId;
    _releaseJob = releaseJob;
  }  
  
  
  public JCTActivationRequest( String subjectId, String subjectType, String jobName, String jobType, String jobId, boolean releaseJob )
  {
    // Delegates first, so the shared fields are set before the subject type is added.
    this( subjectId, jobName, jobType, jobId, releaseJob );
    _subjectType = subjectType;
  }  
  
  
  /**
   * Lets user compare this, based on the subject and job identity, ignoring case.
   * @param subjectId subject id
   * @param jobName for the worker job
   * @param jobType, like 'alpha'
   * @return true if all three match
   */
  public boolean equals( String subjectId, String jobName, String jobType) 
  {    
    // This is an overload, not Object.equals, so collections and hashing never use it. Job id,
    // subject type and the release flag are not compared. A null argument throws
    // NullPointerException; a null stored field just fails the match.
    if ( subjectId.equalsIgnoreCase( _subjectId ) &&
         jobName.equalsIgnoreCase( _jobName ) &&
         jobType.equalsIgnoreCase( _jobType ) )
    {
      return true;
    }
    
    return false;
  } 

  
  public String getSubjectId()
  {
    return _subjectId;
  }

  
  public String getSubjectType()
  {
    return _subjectType;
  }
  
  
  public String getJobName()
  {
    return _jobName;
  }

  
  public String getJobType()
  {
    return _jobType;
  }

  
  public String getJobId()
  {
    return _jobId;
  }
  
  
  public void setReleaseJob( boolean data )
  {
    _releaseJob = data;
  }

  
  public boolean isReleaseJob()
  {
    return _releaseJob;
  }


  private String _subjectId;
  private String _subjectType;
  private String _jobName;
  private String _jobType;
  private String _jobId;
  private boolean _releaseJob;
}
