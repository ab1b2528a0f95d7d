/*
 * Interprets the results of the export stored process for one communication. handleResults starts
 * from success and stops at the first failure. results.txt or status.txt goes to
 * checkStatusResult, where codes 310 and 311 become success with the countsExceedThreshold flag
 * set. counts.txt has a header line of 1 or 2, followed by a total population count and, for 2, a
 * dropped count. A bad header, a blank value or an unexpected result name fails the run.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MAExportResultData extends MAResultData {

   private static final long serialVersionUID = 2;

   private final static String MYNAME="export";

   private final static String LOWER_NOTMET_WARNING = "310";
   private final static String UPPER_NOTMET_WARNING = "311";

   /**
    * -1 until a counts.txt with header 2 supplies a dropped count; it is set back to -1 when that
    * line is blank or missing.
    */
   private long _droppedCount = -1;

   /**
    * Set when the only failure was code 310 or 311; the run is then still treated as successful.
    */
   private boolean _countsExceedThreshold = false;


   public MAExportResultData(SID sid, String commName) {
      super(sid);

      setName(MYNAME);

      getArgMap().put("CommName", commName);
   }

   /**
    * @return Returns the _countsExceedThreshold.
    */
   public boolean isCountsExceedThreshold() {
      return _countsExceedThreshold;
   }
   /**
    * @param countsExceedThreshold The _countsExceedThreshold to set.
    */
   public void setCountsExceedThreshold(boolean countsExceedThreshold) {
      _countsExceedThreshold = countsExceedThreshold;
   }

   public long getDroppedCount() {
      return _droppedCount;
   }

   public void setDroppedCount(long droppedCount) {
      _droppedCount = droppedCount;
   }

   public void handleResults(StoredProcessResult[] results) {

      // By default, assume everything is fine.
      setResultsOK( true );

      for (int i=0; i < results.length && getResultsOK(); i++) {

         if ( results[i].getName().equals("results.txt") ||
              results[i].getName().equals("status.txt") ) {

            setResultsOK( checkStatusResult( results[i].getStream() ) );

                    // Codes 310 and 311 turn the failure back into success and raise the threshold
                    // flag; any other code keeps the result failed and ends the loop.
                    if( !getResultsOK() &&
                        ( getMAErrorCode().equals(LOWER_NOTMET_WARNING)  ||
                                getMAErrorCode().equals(UPPER_NOTMET_WARNING) ) ) {
                        setResultsOK(true);
                        setCountsExceedThreshold(true);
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

               String line = null;
               int numLines = 0;

               line = in.readLine();

               // The header must be exactly 1 or 2. A 1 means only the total count follows, and a
               // 2 means the total and then the dropped count.
               if( null != line &&
                   (line.equalsIgnoreCase("1") || line.equalsIgnoreCase("2"))) {

                  // the first line gives the number of count lines that follow
                  numLines = parseSingleInt(line);

                  line = in.readLine();

                  // A missing or blank total line fails the run and resets the count to -1.
                  if (line == null || line.length() == 0) {
                     StringBuffer stb = new StringBuffer();
                     stb.append("missing total population count after executing node ");
                     stb.append(getNodeName());
                     getLog().error(stb);
                     setResultsOK(false);
                     setErrorMessage("Unexpected value in 1st line of counts.txt:" + line);
                     setCount( -1 );
                  }
                  else {

                     // All spaces are removed before parsing, so " 1 200" parses as 1200.
                     line = line.replaceAll(" ", "");
                     setCount(Long.parseLong(line));
                  }

                  // The dropped count is read only when the header said 2.
                  if( numLines == 2 ) {
                     line = in.readLine();

                     if( line == null || line.length() == 0) {
                        StringBuffer stb = new StringBuffer();
                        stb.append("missing dropped count after executing node ");
                        stb.append(getNodeName());
                        getLog().error(stb);
                        setResultsOK(false);
                        setErrorMessage("Unexpected value in 1st line of counts.txt:" + line);
                        setDroppedCount( -1 );
                     } else {
                        line = line.replaceAll(" ", "");
                        setDroppedCount(Long.parseLong(line));
                     }
                  }
               }
               else {
                  // Any other header, or an empty file, fails the run, resets the count to -1 and
                  // records the offending line in the error message.
                  setResultsOK(false);
                  StringBuffer errMess = new StringBuffer();

                  errMess.append("Unexpected value in 1st line of counts.txt for node ");
                  errMess.append(getNodeName());
                  errMess.append(": ");
                  errMess.append(line);
                  getLog().error(errMess);
                  setCount( -1 );
                  setErrorMessage("Unexpected value in 1st line of counts.txt:" + line);

               }

            }
            catch(NumberFormatException e) {
               // Non-numeric count text fails the run, and only the exception message is logged at
               // debug level.
               setResultsOK(false);
               getLog().debug("Trying to recover from number format exception.", new Object[] { e.getMessage() });
            }
            catch(IOException e) {
               setResultsOK(false);
               getLog().debug("Trying to recover from I/O exception.", new Object[] { e.getMessage() });
            } finally {
               // Unlike the read errors above, a failure to close the reader also clears the OK
               // flag.
               try {
                  in.close();
               }
               catch(IOException ie) {
                  setResultsOK(false);
                  if ( getLog().isWarnEnabled() ) {

                  }
                  getLog().warn("Unable to close result stream in MAExportResultData, ignoring");
               }
            }


         } else {
            // Any other result name fails the run and ends the loop.
            setResultsOK( false );
            getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
         }
      }
   }
}
