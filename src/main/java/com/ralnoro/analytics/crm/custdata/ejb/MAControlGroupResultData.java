/*
 * Interprets the results of the controlGroup stored process, which receives the communication name
 * and the control group name as arguments. handleResults starts from success with a count of -1
 * and stops at the first failure. In status.txt, error code 315 is turned into a warning flag,
 * while any other failure logs the return codes. counts.txt sets the count from its lines. Other
 * result names are skipped without being read.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MAControlGroupResultData extends MAResultData {

   private static final long serialVersionUID = 1;

   private final static String MYNAME="controlGroup";

   private final static String COMMNAME = "CommName";
   private final static String CONTROLGROUPNAME = "ControlGroupName";


   // This error is not fatal.
   private final static String NOTMET_WARNING = "315";

   // This error is fatal.
   private final static String NOTMET_FATAL = "316";

   /**
    * Set when the run's only failure was code 315, so callers can treat the run as a warning
    * instead of an error.
    */
   private boolean _containsWarningErrorMessage = false;

   public MAControlGroupResultData(SID sid,
                                   String commName,
                                   String controlGroupName) {

      super(sid);

      setName(MYNAME);
      // Both names go into the inherited argument map under these keys, and the getters read them
      // back from there.
      getArgMap().put(COMMNAME, commName);
      getArgMap().put(CONTROLGROUPNAME, controlGroupName);
   }


   public void handleResults(StoredProcessResult[] results) {

      // By default, assume everything is fine.
      setResultsOK( true );
      // -1 means no count; it remains if counts.txt is missing or empty.
      setCount( -1 );

      for (int i=0; i < results.length && getResultsOK(); i++) {

         if ( results[i].getName().equals("status.txt") ) {

            setResultsOK( checkStatusResult( results[i].getStream() ) );

                    // Code 315 turns the failure back into success, so the loop continues. Any
                    // other code, 316 included, stays a failure and ends the loop.
                    if( !getResultsOK() && NOTMET_WARNING.equals(getMAErrorCode()) ) {
                        setResultsOK(true);
                        setContainsWarningErrorMessage(true);
                    }
                    else if( !getResultsOK() ) {
                        // Are there ANY error messages with this condition?
                        // Yes.  We have to support the detailed error messages returned via the framework.
                        getLog().error( "Stored process exception" + getReturnCodes() );
                    }
                }
                else if ( results[i].getName().equals("counts.txt") ) {

           BufferedReader in =
        new BufferedReader(
               new InputStreamReader(
                              results[i].getStream()
                           )
               );

                    try {

                       String line;
                       while ( ( line = in.readLine() ) != null  ) {
                  setCount( Long.parseLong( line.trim() ) );
                       }

                    }
              catch(NumberFormatException e) {
                   setResultsOK(false);
                   getLog().debug("Trying to recover from this exception.", new Object[] { e.getMessage() });
              }
              catch(IOException e) {
                  setResultsOK(false);
                  getLog().debug("Trying to recover from this exception.", new Object[] { e.getMessage() });
             }
              finally {
                  // Closing the reader closes the result stream too; a failure here is only
                  // logged.
                  try {
                      in.close();
                  }
                  catch(IOException e) {
                      getLog().debug("Could not close the counts stream.", new Object[] { e.getMessage() });
                  }
             }
        }
     }
  }

   public boolean isContainsWarningErrorMessage() {

        return _containsWarningErrorMessage;
   }

   public void setContainsWarningErrorMessage(boolean containsWarningErrorMessage) {

    this._containsWarningErrorMessage = containsWarningErrorMessage;
   }

   public String getControlGroupName() {
      // Returns null instead of failing when there is no argument map.
      if( null == getArgMap() ) {
         return null;
      }

      return (String) getArgMap().get(CONTROLGROUPNAME);
   }

   public String getCommName() {
     if( null == getArgMap() ) {
        return null;
     }

     return (String) getArgMap().get(COMMNAME);
  }

   public boolean isStoredProcessResultErrorLogging() {
     return false;
   }
}
