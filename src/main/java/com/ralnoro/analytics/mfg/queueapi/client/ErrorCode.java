package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;
import java.util.Locale;

/**
 * A unique description of a server error.  For optimal
 * performance, these objects may be held statically in
 * canonical form.
 */
public class ErrorCode implements Serializable
{
  private static final long serialVersionUID = 0x4040L; 

  /**
   * Create an error code.
   * 
   * @param rbKey for retrieving the same from the l10n 
   * @param surfaceErrorDetailsInClient set the flag to indicate if the error details is to be shown on the UI
   * @param logErrorInClient set the flag to indicate if the error details is to be shown in a log
   */
  protected ErrorCode( String rbKey, boolean surfaceErrorDetailsInClient, boolean logErrorInClient )
  {
    // The constructor is protected, so new codes come only from the constants below or from
    // subclasses.
    _rbKey = rbKey;
    _surfaceErrorDetailsInClient = surfaceErrorDetailsInClient;
    _logErrorInClient = logErrorInClient;
  }
  
  
  /**
   * @return Returns the surfaceErrorDetailsInClient.
   */
  public boolean getSurfaceErrorDetailsInClient()
  {
    return _surfaceErrorDetailsInClient;
  }


  /**
   * @return Returns the logErrorInClient.
   */
  public boolean getLogErrorInClient()
  {
    return _logErrorInClient;
  }
  
  
  /**
   * For the client to find the rbkey -- to separate the display of error code 
   * from its underlying internal implementation!
   * @return internal rbkey
   */  
  public String getRBKey()
  {
    return _rbKey;
  }
  
  
  /**
   * Resource bundle key of the error code text; also identifies the error code
   */
  final String       _rbKey;
  
  /**
   * Indicate if the error code is to be surfaced in the UI.
   */
  final boolean      _surfaceErrorDetailsInClient;

  /**
   * Indicate if the error code is to be written to the log.
   */
  final boolean      _logErrorInClient;

  
  /**
   * Each constant is built once when the class loads. Both flags are false for every code defined
   * here.
   */
  public static final ErrorCode JCT_RECORD_NOT_FOUND = 
    new ErrorCode( "ec.failedToFindJctRecordForAnalysis.txt", false, false);

  public static final ErrorCode JCT_ANALYSIS_ALREADY_IN_PROCESS =
    new ErrorCode( "ec.analysisAlreadyInProgress.txt", false, false);

  public static final ErrorCode JCT_ANALYSIS_CANNOT_BE_RESET_DURING_RUN =
    new ErrorCode( "ec.analysisCannotBeResetDuringRun.txt", false, false);

  public static final ErrorCode JCT_ANALYSIS_NEEDS_RESET_TO_RUN_AGAIN =
    new ErrorCode( "ec.analysisNeedsResetToRunAgain.txt", false, false);

  public static final ErrorCode JCT_ANALYSIS_IN_PROCESS_OF_RESET_TO_RUN_AGAIN =
    new ErrorCode( "ec.analysisInProcessOfResetToRunAgain.txt", false, false);

  public static final ErrorCode JCT_ANALYSIS_IN_PROCESS_OF_RESET_ALREADY =
    new ErrorCode( "ec.analysisInProcessOfResetAlready.txt", false, false);
  
  public static final ErrorCode JCT_ANALYSIS_NEEDS_RUN_BEFORE_RESET_POSSIBLE =
    new ErrorCode( "ec.analysisNeedsToBeRunBeforeResetIsPossible.txt", false, false);
  
  public static final ErrorCode JCT_UNEXPECTED_JOB_RELEASE_USE_CASE_SEE_ADMIN =
    new ErrorCode( "ec.unknownJobReleaseUseCase.txt", false, false);
  
  
  //error codes are equal when their rb keys are equal
  public boolean equals(Object obj)
  {
    // Only the key counts, so two codes with the same key but different flags are equal. This
    // keeps deserialized copies equal to the constants. A null key throws NullPointerException
    // here.
    if ( obj instanceof ErrorCode )
    {
      return _rbKey.equals( ((ErrorCode)obj)._rbKey );
    }

    return false;
  }

  
  public int hashCode()
  {
    // Hashes the key alone, to stay consistent with equals.
    return _rbKey.hashCode();
  }

  
  /**
   * @return error code text in java VM locale.
   */
  public String toString()
  {
    // Returns display text, not the key; use getRBKey when the code must be identified.
    return RB.getStringResource(_rbKey);
  }

  
  /**
   * @param locale
   * @return error code text in specified locale.
   */
  public String toString(Locale locale)
  {
    return RB.getStringResource(_rbKey, locale);
  }
}
