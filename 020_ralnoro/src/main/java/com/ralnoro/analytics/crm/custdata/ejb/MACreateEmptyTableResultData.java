/*
 * Interprets the result files of the createEmptyTable stored process. handleResults starts from
 * success and sends results.txt or status.txt to the inherited checkStatusResult. It accepts
 * counts.txt without reading it, and fails on any other result name.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

@SuppressWarnings("unchecked")
public class MACreateEmptyTableResultData extends MAResultData {

   private static final long serialVersionUID = 1;


   private final static String MYNAME="createEmptyTable";

   public MACreateEmptyTableResultData(SID sid) {

      super(sid);
      setName(MYNAME);

   }

   public void handleResults(StoredProcessResult[] results) {

      // By default, assume everything is fine.
      setResultsOK( true );

      // The loop stops at the first result that clears the OK flag, so any later results are never
      // read.
      for (int i=0; i < results.length && getResultsOK(); i++) {

         if ( results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt") ) {

            setResultsOK( checkStatusResult( results[i].getStream() ) );

         } else if ( results[i].getName().equals("counts.txt") ) {

            // Shouldn't get here.

         } else {

            setResultsOK( false );
            getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
         }
      }
   }

}
