package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.staging.StagingConst;
import com.ralnoro.analytics.crm.ma.staging.StagingUtil;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeResultsHandler;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;

/**
 * This class handles the results from running SAS code. The
 * <code>handleResults</code> in this class identifies the SAS return codes.
 * It is up to the using class to decide what to do with these codes.
 * From client side, use <code>isResultOk</code> and <code>isWarning</code>
 * to determine if the results are ok and what message to produce.
 * 
 * Note: this class does not override or use <code>handleUpdateCount</code>
 *
 */
public class StagingSasResultsHandler implements SasCodeResultsHandler, StagingConst {

   /**
    * Member variables
    */
   private Log _log = null;
   private SID _sid = null;
   private boolean _resultOK = false;
   private int _resultCode = 0; 

   /**
    * Identify and log the SAS results. Handlers should take note of the warning return
    * code 4. This code should not be handled as an error. In this case, execution
    * has completed. User should be notified of the best judgement result.
    */
   @Override
   public void handleResults(
         CarriageControl[] logCarriageControls,
         LineType[] logLineTypes,
         String[] logLines,
         CarriageControl[] outputCarriageControls, 
         LineType[] outputLineTypes,
         String[] outputLines)  {
      
      // Only the first line starting with SYSCC= is used. Lines are trimmed and upper-cased first,
      // so " syscc=4" gives code 4. The fields are never reset, so a second call on the same
      // instance starts from the earlier result.
      if (null != outputLines) {
         for (int n = 0; n < outputLines.length; n++) {
            String line = outputLines[n].trim().toUpperCase();
            if (null == line) {
               continue;
            }
            if (!line.startsWith("SYSCC=")) {
               continue;
            }
            
            // Found the SYSCC return code.
            _resultCode = StagingUtil.getInt(line.substring("SYSCC=".length()));
            // Codes 0 through 2 and the warning code 4 count as OK. Code 3, negative codes and
            // codes above 4 leave _resultOK false but keep the code.
            if ((_resultCode > -1 && _resultCode <= 2) || 
                (_resultCode == 4)) {
               _resultOK = true;
            }
            break;
         }
      }
      
      // The log is searched only when the output gave no accepted code and the code is still 0. A
      // rejected code from the output, such as 8, is kept and the log is not read.
      if ((false == _resultOK) && (0 == _resultCode)) {
         // Check the log lines.
         if (null != logLines) {
            for (int n = 0; n < logLines.length; n++) {
               String line = logLines[n].trim().toUpperCase();
               if (null == line) {
                  continue;
               }
               if (!line.startsWith("SYSCC=")) {
                  continue;
               }
               
               // Found the SYSCC return code.
               _resultCode = StagingUtil.getInt(line.substring("SYSCC=".length()));
               if ((_resultCode > -1 && _resultCode <= 2) || 
                   (_resultCode == 4)) {
                  _resultOK = true;
               }
               break;
            }
         }
      }
      // Log the results
      logResult("SAS Output\n", outputCarriageControls, outputLines);
      // Output is written before the log, and both are written only when debug logging is enabled.
      logResult("SAS Log\n", logCarriageControls, logLines);
   }

   /**
    * Use this method to determine whether the SAS script was executed without error
    * @return true if the SAS return code was accepted as ok
    */
   public boolean isResultOK() {
      return _resultOK;
   }
   
   /**
    * Use this method to determine whether return status is the warning return code 4
    * @return true if the SAS return code is 4
    */
   public boolean isWarning() {
      // Code 4 also makes isResultOK true, so callers check this to tell a warning from a clean
      // run.
      return _resultCode == 4;
   }

   public SID getSid() {
      return _sid;
   }

   public void setSid(SID sid) {
      this._sid = sid;
   }

   /**
    * Writes out the log or SAS output according to carriage control type.
    * 
    * @param header 
    *       String that label the output. This value is something like
    *       SAS Output\n or SAS Log\n. Which label is passed in will depend 
    *       on the calling method. <br>
    * @param carriageControls
    *       Array of carriage controls, one per line. Identifies relationship to previous line.
    * @param lines
    *       Array of strings made up of the output lines.
    */
   private void logResult(String header, CarriageControl[] carriageControls, String[] lines) {
      // If either array is null, nothing is logged for that part.
      if (null == carriageControls || null == lines) {
         return;
      }
      if (getLog().isDebugEnabled()) {
         StringBuffer buf = new StringBuffer();
         buf.append(header);
         // carriageControls needs at least as many entries as lines, one per line.
         for (int ndx = 0; ndx < lines.length; ++ndx) {
            CarriageControl cc = carriageControls[ndx];
            // Skip-line adds one blank line before the text and skip-two-lines adds two. Any other
            // non-normal control adds nothing.
            if (CarriageControl.CarriageControlNormal != cc) {
               if (CarriageControl.CarriageControlSkipLine == cc) {
                  buf.append("\n");
               }
               else if (CarriageControl.CarriageControlSkipTwoLines == cc) {
                  buf.append("\n\n");
               }
            }
            buf.append(lines[ndx]);
            buf.append("\n");
         }
         getLog().debug(buf);
      }
   }

   /**
    * The log is created on first use with the SID set at that moment. Calling setSid later does
    * not change it.
    */
   private Log getLog() {
      if (this._log == null) {
         LoggingService ls = LoggingService.getInstance();
         String className = this.getClass().getName();
         this._log = ls.getLog(getSid(), className);
      }
      return this._log;
   }
}
