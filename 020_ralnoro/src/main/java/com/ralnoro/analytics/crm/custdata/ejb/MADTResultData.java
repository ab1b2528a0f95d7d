/*
 * Interprets the result files of the DtUpdate stored process. Only status.txt decides success,
 * through the inherited checkStatusResult. Any other result is logged as an error and has its
 * stream closed, but it does not clear the OK flag, so the loop goes on to the next result.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.IOException;

public class MADTResultData extends MAResultData {
   
   private static final long serialVersionUID = 1;
   private final static String MYNAME="DtUpdate";
   
   private final static String STATUS_FILE_NAME="status.txt";

   public MADTResultData(SID sid) {

      super(sid);
      setName(MYNAME);
   }


   public void handleResults(StoredProcessResult[] results) {

      getLog().debug("DTUpdate HandleResults called");
       
      // By default, assume everything is fine.
      setResultsOK( true );

      for (int i=0; i < results.length && getResultsOK(); i++) {

         if ( results[i].getName().equals(STATUS_FILE_NAME) ) {

            setResultsOK( checkStatusResult( results[i].getStream() ) );
             

        } else {

            // Here an unexpected name is logged only; the result stays successful.
            getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
            try {
               results[i].getStream().close();
            }
            catch(IOException e) {
               // A failure to close the stream is logged at debug level and otherwise ignored.
               getLog().debug("Trying to recover from this exception.", new Object[] { e.getMessage() });
            }
         }
      }
   }
}
