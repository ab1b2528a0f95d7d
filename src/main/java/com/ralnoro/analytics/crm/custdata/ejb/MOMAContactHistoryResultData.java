package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

/**
 * The Result Data class for the MOMA contact history stored process.
 */
public class MOMAContactHistoryResultData extends MAResultData
{
   private static final long    serialVersionUID     = 1L;
   private static final String  MYNAME="mamo_contact_history";

   /**
    * Create an instance of this object.
    * 
    * @param sid the current security context, for logging.
    */

   public MOMAContactHistoryResultData(SID sid) {
      super(sid);
      setName(MYNAME);
   }

   /**
    * Process the results from the Stored Process.
    */
   @Override
   public void handleResults(StoredProcessResult[] results) {
      // Starts as OK. Each status.txt result replaces the flag with its own check, and any
      // unrecognised name clears it, so with several results the outcome depends on their order.
      setResultsOK(true);
      for (int i = 0; i < results.length; i++) {
         if (results[i].getName().equals("status.txt")) {
            setResultsOK(checkStatusResult(results[i].getStream()));
         }
         else if (results[i].getName().equals("debug.txt")) {
            // Debug text is only logged at debug level, but the stream is closed either way.
            // Failures here are only warned about and never change the result flag.
            try {
               if (getLog().isDebugEnabled())
                  this.logDebug(results[i].getStream());
               results[i].getStream().close();
            }
            catch (Exception e) {
               getLog()
                     .warn(
                           "Unexpected Exception handling stored process debug text (ignoring):",
                           e);
            }
         }
         else {
            setResultsOK(false);
            getLog().error(
                  "Unexpected result type from SAS Stored Process: "
                        + results[i].getName());
         }
      }
   }
}
