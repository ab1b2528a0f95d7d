/*
 * Checks the results returned by the stored process: the status file decides whether results are
 * OK, and any other result is logged as unexpected and its stream closed without being read.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.IOException;

/**
 * Manages results. 
 *
 */
public class TreatmentPackageHashGenerationResultData extends MAResultData
{
   /** The serialVersionUID. */
   private static final long serialVersionUID = 1L;
   
   /** 
    * Name of result file: {@code status.txt}
    */
   private static final String STATUS_FILE_NAME = "status.txt"; 
                                                                                                                              
   /**
    * Constructor.
    */
   public TreatmentPackageHashGenerationResultData(SID sid)
   {
      super(sid);
   }
   
   @Override
   public void handleResults(StoredProcessResult[] results)  
   {
      getLog().debug("ma_mo_trt_pkg handleResults called");
      // Success is assumed up front, so an empty results array leaves the results marked OK.
      setResultsOK(true);
      // The loop stops at the first failed status check, so later results are neither examined nor
      // closed.
      for (int i = 0; i < results.length && getResultsOK(); i++) {
         if (results[i].getName().equals(STATUS_FILE_NAME)) {
            setResultsOK(checkStatusResult(results[i].getStream()));
         } 
         else {
            getLog().error("handleResults - Unexpected result type from SAS Stored Process: " + results[i].getName());
            try {
               // An unexpected result's stream is closed unread; a close failure is only logged
               // and the loop carries on.
               results[i].getStream().close();
            } catch (IOException e) {
               // Just catching the IOException in order to try and recover from this error.
               getLog().debug("handleResults - Trying to recover from this exception.", e.getMessage());
            }
         }
      }
   }
} // TreatmentPackageHashGenerationResultData
