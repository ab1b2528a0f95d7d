package com.ralnoro.analytics.crm.auxdataio.extract;

import com.ralnoro.analytics.crm.auxdataio.AuxdataioResources;
import com.ralnoro.analytics.crm.auxdataio.integration.MAIntegrationCommand;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.ErrorUtil;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.Date;

/**
 * Title:        MAExtract<p>
 * Description:  Extract Utility program.  Extracts segment data from MA.<p>
 * Contains the main( ) for the command line program that performs the extract.<p>
 * Usage: <br>MAExtract <username> <password> <domain> <contextName> <input file> <output file> [<input style-sheet file> <output style-sheet file>]
 * <br>Where input file is the full file name and path that points to a file describing the segment to be extracted.
 * <br>Where output file is the full path and name of the file to write the segment to.
 * <br>Where input style-sheet file is the full file name and path that points to a stylesheet for transforming the input file.
 * <br>Where output style-sheet file is the full file name and path that points to a stylesheet for transforming the output file.
 * <p>
 */
public class MAExtract extends MAIntegrationCommand {

	/**
	 * Created lazily by getLog, and replaced whenever Log.validate rejects the current one.
	 */
	private static Log _log = null;// log to use Program utility setup
	private static String _userID = null; // The metadata user id from which the logging will use the user preferences logging levels (if present).

  private static final String LOGGING_LEVEL_PROP = "MAExtract.loggingLevel";



  /**
   * Constructor
   * @throws ApplicationException
   */
  public MAExtract() throws ApplicationException {
   // The shared static log is passed to the superclass. It can be null if creating a Log failed.
   super(getLog());

  }

  /**
  * Usage: MAExtract <username> <password> <domain> <contextName> <input file> <output file> [<input style-sheet file> <output style-sheet file>]
  * <br>Where input file is the full file name and path that points to a file describing the segment to be extracted.
  * <br>Where output file is the full path and name of the file to write the segment to.
  * <br>this program is run to bulkfeed a segment from MA
  */
  public static void main(String[] args) {

    // This getLog call can run before _userID is set. A log created here has a null user, and it
    // is reused for as long as it stays valid.
    if (ClassTester.isDeveloperMode()) {
      String msg = "Started " + new java.util.Date();
      Log log = MAExtract.getLog();
      log.log(0, msg);
    }

    // Fewer than 6 or more than 8 arguments print usage and exit with -101. Only 6 to 8 arguments
    // run the extract.
    int numberParams = args.length;
    if(numberParams > 0) {

      // Set the userID to use for logging
      String user = args[0].trim();
      // Must be set before the log is next created, so that the user's logging preferences apply
      // to it.
      MAExtract._userID = user;

      //output the copyright message.
      copyrightMessage(MAExtract.getLog(), AuxdataioResources.getResource("MAExtract.copyright.txt","SAS MA Extract Utility. Copyright(c) 2004-2020 SAS, Cary, NC, USA. All Rights Reserved."));
    }

    // not enough parameters specified, display usage and exit
    if(numberParams < 6) {
      copyrightMessage(MAExtract.getLog(), AuxdataioResources.getResource("MAExtract.copyright.txt","SAS MA Extract Utility. Copyright(c) 2004-2020 SAS, Cary, NC, USA. All Rights Reserved."));
      String msg = AuxdataioResources.getResource("MAExtract.usage.txt","Usage: sasmaextract <username> <password> <domain> <contextName> <input file> <output file> [<input style-sheet file> <output style-sheet file>]\nNot enough parameters specified.");
      MAExtract.getLog().log(6, msg);

      // Also write the usage message to stderr unless the last logging status is 0.
      if (Log.getLastLoggingStatus() != 0) {
        System.err.println(msg) ;
      }
      // quit
      ErrorUtil.exit(-101);
    }
    // too many parameters specified, display usage and exit
    else if(numberParams > 8) {
      String msg = AuxdataioResources.getResource("MAExtract.usage.txt","Usage: sasmaextract <username> <password> <domain> <contextName> <input file> <output file> [<input style-sheet file> <output style-sheet file>]\nToo many parameters specified.");
      MAExtract.getLog().log(6, msg);
      MAExtract.getLog();

      // Also write the usage message to stderr unless the last logging status is 0.
      if (Log.getLastLoggingStatus() != 0) {
        System.err.println(msg) ;
      }
      // quit
      ErrorUtil.exit(-101);
    }
    // correct number of parameters specified, run the extract
    else {
          // Get the user name and password.
          String pass = args[1].trim();
          String domain = args[2].trim();
          String contextName = args[3].trim();

          // get parameters
          String input = args[4].trim();
          MAExtract.getLog().log(2, "MAExtract.main() start");
          String output = "";
          if(numberParams > 5) {
            output = args[5].trim();
          }
          // The optional style-sheet arguments default to an empty string when they are not given.
          String inXSL = "";
          if(numberParams > 6) {
            inXSL = args[6].trim();
          }
          String outXSL = "";
          if(numberParams > 7) {
            outXSL = args[7].trim();
          }
          /*write parameters to the log*/
          for(int i=0;i<numberParams;i++) {
            if(i!=1) { // don't write out the password.
              MAExtract.getLog().println("arg[" + i + "] <" + args[i].trim() +">");
            }
          }

          try {

                    // create the extract utility
                    MAExtract extractUtility = new MAExtract();
                    // run with the parameters specified by the command line
                    extractUtility.run(_userID, pass, domain, contextName, input, output, inXSL, outXSL);

          } catch(ApplicationException ae) {
              String msg = ErrorUtil.getErrorMessage(ae);
              // Blank messages are not logged; the stack trace is logged either way.
              if (msg != null && msg.trim().length() > 0) {
                MAExtract.getLog().log(6, msg);
              }
              Log.printStackTrace(MAExtract.getLog(), ae);
              ErrorUtil.exit(1);
          }
    }

    // exit successfully
    MAExtract.getLog().log(2, "MAExtract.main() end");
    if (ClassTester.isDeveloperMode()) {
      String msg = "Finished " + new java.util.Date();
      MAExtract.getLog().log(0, msg);
    }
    // This line is reached after a successful run, which exits with 0; a caught
    // ApplicationException exits earlier with a non-zero status.
    ErrorUtil.exit(0);
  }

  private static Log getLog() {
    // If creating the new Log throws, the previous invalid or null log is returned, so callers can
    // receive null.
    if (!Log.validate(_log)) { // The current log is bad so replace it with a valid one.
      // The log name comes from the "log.Extract.logName" log property and falls back to
      // "MAExtract".
      String logName = Log.getLogProperty("log.Extract.logName", "MAExtract");
      try {

        // Create the log for the current user
        _log = new Log(MAExtract.class, _userID, logName);

      } catch(ApplicationException ae) {
        // Don't do anything with this exception here; _log is left unchanged.
      }
    }
    return _log;
  }

}
