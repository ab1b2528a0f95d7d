/*
 * Works out whether a file exists from the output of the maexists stored process. handleResults
 * first resets the existence answer and the OK flag to true. It then reads the first line of
 * results.txt and checks status.txt with checkStatusResult. A read failure clears both flags, and
 * an unexpected result name clears only the existence answer. isExists reports the outcome, so it
 * is only meaningful after handleResults has run.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MAFileExistsResultData extends MAResultData {
   private static final long serialVersionUID = 1;


   private final static String MYNAME="maexists";

   /**
    * The existence answer; handleResults sets it back to true before reading, so a call with no
    * results reports true.
    */
   private boolean _exists = false;

   public MAFileExistsResultData(SID sid) {

      super(sid);
      setName(MYNAME);
   }

   public void handleResults(StoredProcessResult[] results) {

      _exists = true;
      setResultsOK( true );

      for (int i=0; i < results.length && getResultsOK(); i++) {

         if ( results[i].getName().equals("results.txt") ) {

            BufferedReader in =
                  new BufferedReader(
                        new InputStreamReader(
                              results[i].getStream()
                        )
                  );

            try {

               String line = in.readLine();
               // An empty file or any first line other than yes fails the check. Case is ignored,
               // so "Yes" passes, but "yes " with a trailing space does not.
               if ( line == null || !line.equalsIgnoreCase("yes") ) {

                  _exists = false;

               }

            } catch(NumberFormatException e) {
               _exists = false;
               setResultsOK(false);
               getLog().debug("Trying to recover from this exception.", new Object[] { e.getMessage() });
            } catch(IOException e) {
               _exists = false;
               setResultsOK(false);
               getLog().debug("Trying to recover from this exception.", new Object[] { e.getMessage() });
            } finally {
               // Closing the reader also closes the result stream beneath it; a failure to close
               // is only logged.
               try {
                  in.close();
               } catch(IOException e) {
                  getLog().debug("Trying to recover from this exception.", new Object[] { e.getMessage() });
               }
            }

         } else if ( results[i].getName().equals("status.txt") ) {

            setResultsOK( checkStatusResult( results[i].getStream() ) );

         } else {

            // An unexpected result name clears the answer but keeps the OK flag set, so the loop
            // keeps reading the remaining results.
            _exists = false;
            getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());

         }
      }
   }

   /**
    * @see com.ralnoro.analytics.crm.custdata.ejb.MAResultData#getCount()
    */
   public long getCount() {
	   return _count;
   }

   public boolean isExists() {
      return _exists;
   }

}
