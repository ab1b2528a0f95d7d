/*
 * Reads the outputs of the ma_temp_library_mgmt stored process and records whether the run
 * succeeded. handleResults walks the result files in order. It checks status.txt, takes the
 * library statement from the first line of libdata.txt, logs debug.txt, and fails on any other
 * name, stopping at the first failure. getLibraryStatement then returns that statement, which
 * stays null unless a nonblank line was read.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The Result Data class for the Manage Base Library stored process
 */
public class ManageBaseLibraryResultData extends MAResultData
{
   private static final long          serialVersionUID    = 1L;
   
   private static final String        MYNAME              = "ma_temp_library_mgmt";

   /**
    * Set only by handleResults from libdata.txt; null means no statement was received.
    */
   private String                     _libstmt            = null;

   /**
    * Create an instance of this object.
    * 
    * @param sid the current security context, for logging.
    */

   public ManageBaseLibraryResultData(SID sid) {
      super(sid);
      setName(MYNAME);
   }
   
   public String getLibraryStatement() {
      return _libstmt;
   }
   
   /**
    * Handle the result types from the stored process; DEBUG, STATUS and LIBSTMT.
    */
   public void handleResults(StoredProcessResult[] results) {
      setResultsOK(true);
      // The loop stops after the first failure, so a failing status.txt placed before libdata.txt
      // leaves _libstmt unread.
      for (int i=0;i<results.length && getResultsOK();i++)
      {
         if (results[i].getName().equals("status.txt")) { 
            setResultsOK(checkStatusResult(results[i].getStream()));
         }
         else if (results[i].getName().equals("libdata.txt")) {
            BufferedReader in = null;
            try {
               in = new BufferedReader(new InputStreamReader(results[i].getStream()));
               // Only the first line is used; a missing or blank line marks the run as failed.
               String inLine = in.readLine();
               if (null != inLine && inLine.trim().length() != 0) {
                  _libstmt = inLine;
                  getLog().debug("Retrieved libstmt: " + _libstmt);
               }
               else {
                  getLog().error("Did not receive the libname statement of the new library.");
                  setResultsOK(false);
               }
            }
            catch (IOException e) { 
               getLog().error(e);
               setResultsOK(false);
            } 
            finally {
               if (null != in) {
                  try {
                     in.close();
                  } catch (IOException e) {
                     getLog().warn("Unexpected Exception closing stored process library data (ignoring):", e);
                  }
               }
            }
         }
         else if (results[i].getName().equals("debug.txt")) {
            try {
               // The debug stream is closed even when debug logging is off, and errors here are
               // logged without failing the run.
               if (getLog().isDebugEnabled())
                  this.logDebug(results[i].getStream());
               results[i].getStream().close();
            } catch (Exception e) {
               getLog().warn("Unexpected Exception handling stored process debug text (ignoring):", e);
            }
         }
         else {
            // Any unrecognised file name fails the run, which also ends the loop.
            setResultsOK(false);   
            getLog().error("Unexpected result type from SAS Stored Process: " + results[i].getName());
         }
      }     
   }

}
