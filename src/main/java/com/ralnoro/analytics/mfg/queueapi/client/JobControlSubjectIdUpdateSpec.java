package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * This class lets you identify the subject ID whose complementary JCTs 
 * should be renamed.
 * 
 */
public class JobControlSubjectIdUpdateSpec implements Serializable
{
  private static final long serialVersionUID = 0x4040L;
  
  
  /**
   * Constructs an object. 
   * 
   * @param jobId            the job id for the job changing its input object id.
   *                         
   * @param oldId            the old subject id that had been in the job 
   * 
   * @param subjectType       in case the found job has multiple JCT records 
   *                         this will allow the right one to be interrogated
   * 
   * @param queuingOnBehalfOfUserId  the user on whose behalf the update is queued
   *
   * @param analysisLocale - en_US, etc.   
   */
  public JobControlSubjectIdUpdateSpec( String jobId,
                                        String oldId,
                                        String subjectType,
                                        String queuingOnBehalfOfUserId,
                                        String analysisLocale)
  {
    // The locale is kept as a plain string, not a Locale, and no argument is checked. The new
    // subject id is not taken here; it stays null until setNewSubjectId is called.
    _jobId = jobId;
    _oldSubjectId = oldId;
    _subjectType = subjectType;
    _queuingOnBehalfOfUserId = queuingOnBehalfOfUserId;
    _analysisLocale = analysisLocale;
  } 
 
  
  /**
   * Set the new subject id
   */
  public void setNewSubjectId( String newId )
  {
    // Can be called more than once, and the last value wins. Nothing stops it from equalling the
    // old id.
    _newSubjectId = newId;    
  }
  

  /**
   * @return the newSubjectId.
   */
  public String getNewSubjectId()
  {
    return _newSubjectId;
  }


  /**
   * @return the jobId.
   */
  public String getJobId()
  {
    return _jobId;
  }
  
  
  /**
   * @return the queuingOnBehalfOfUserId.
   */
  public String getQueuingOnBehalfOfUserId()
  {
    return _queuingOnBehalfOfUserId;
  }
  
  
  /**
   * @return the locale
   */
  public String getAnalysisLocale()
  {
    return _analysisLocale;
  }
  
  
  /**
   * @return the oldSubjectId.
   */
  public String getOldSubjectId()
  {
    return _oldSubjectId;
  }  
  
  
  /**
   * @return the subjectType.
   */
  public String getSubjectType()
  {
    return _subjectType;
  } 
  
  
 
  private String _oldSubjectId;
  private String _newSubjectId;
  private String _subjectType;
  private String _jobId;
  private String _queuingOnBehalfOfUserId;
  private String _analysisLocale;
}
