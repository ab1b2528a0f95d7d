/*
 * Builds SAS program text that detects or validates the time interval of a time ID variable, by
 * filling MessageFormat placeholders in fixed statement templates. getIntervalAnalysisArgs checks
 * the inputs and builds one seven-element argument array that both public builders use, so the
 * placeholders {0} to {6} in every template must keep that array's order. The generated code
 * leaves its results in the work tables _tidchk, _xtidinf, _xtidetails and _intfreq, which the
 * public query strings read, so a query gives current results only after the matching code has
 * been submitted.
 */
package com.ralnoro.analytics.timeseries.interval;

import java.text.MessageFormat;

public class TimeIntervalCodeGenerator
{
    /**
     * Observation limit used when the sample size string is null or not an integer; it reaches the
     * SAS code as the obs= value.
     */
    private static int INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE = 10000;
   /**
    * Deletes earlier work tables first, so old results cannot be read back after a failed run. It
    * then sorts at most {2} observations of data set {0} by the by-variables {1} and the time ID
    * {3} into _xtidsrt. obs is reset to max afterward so that later steps see every sorted row.
    */
   private static String INTERVAL_PREPARE_STMT = 
       "\noptions nonotes;" +
       "\nproc options option=intervalds;" +
       "\nrun;" +
       "\nproc datasets nolist lib=work;" +
       "\ndelete _xtidinf _xtidetails _tidchk _intfreq _xtidsrt;" +
       "\nrun;" +
       "\noptions notes obs={2};" +
       "\nproc sort data={0} out=_xtidsrt;" +
       "\nby {1} {3};" +
       "\nrun;" +
       "\noptions obs=max;"
       ;

   /**
    * Stores the smallest and largest time ID values of the sorted sample in work._tidchk, which
    * TIMEID_MINMAX_QUERY reads.
    */
   private static String INTERVAL_MINMAX_STMT =
     "\nproc means data=_xtidsrt noprint;" +
     "\nvar {3};" +
        "\noutput out=_tidchk(keep=min max) min=min max=max;" +
        "\nrun;";

   /**
    * {5} adds a BY statement when by-variables are given and {6} adds plot=all when plots are
    * requested; both are empty otherwise.
    */
   private static String INTERVAL_TIMEID_STMT = 
      "\nproc timeid data=_xtidsrt outinterval=_xtidinf outintervaldetails=_xtidetails {6};" +
      "\nid {3} align=INFER;{5}" + 
      "\nrun;";

   /**
    * Counts the detail rows for each interval and sorts them by descending count, so the first row
    * of _intfreq is the most frequent interval.
    */
   private static String INTERVAL_MOST_FREQUENT_STMT =
      "\nproc freq data=_xtidetails noprint;" +
      "\ntables interval / list nocum nopct out=_intfreq;" +
      "\nrun;" +
      "\nproc sort data=_intfreq;" +
      "\nby descending count;" +
      "\nrun;";

   /**
    * SAS macro that sets the global macro variable vfmt to the format of variable var in data set
    * data. vfmt stays empty when an argument is missing, the data set cannot be opened or the
    * variable is not found.
    */
   public static final String HPF_GETVARIABLEFORMAT = 
      "\n%macro HPF_GetVariableFormat(data=, var=);" +
      "\n%global vfmt;" +
      "\n%let vfmt=;" +
      "\n%let argsok=1;" +
      "\n%if &data=" +
      "\n%then %do;" +
      "\n  %put ERROR: The data argument was not specified.;" +
      "\n  %let argsok=0;" +
      "\n  %end;" + 
      "\n%if &var=" +
      "\n%then %do;" +
      "\n  %put ERROR: The var argument was not specified.;" +
      "\n  %let argsok=0;" +
      "\n  %end;" +
      "\n%if &argsok" +
      "\n%then %do;" +
      "\n  %let dsid=%sysfunc(open(&data,i));" +
      "\n  %if &dsid %then %do;" +
      "\n    %let vnbr=%sysfunc(varnum(&dsid,&var));" +
      "\n    %if &vnbr" +
      "\n    %then %do;" +
      "\n      %let vfmt=%sysfunc(varfmt(&dsid, &vnbr));" +
      "\n    %end;" +
      "\n    %else %put NOTE: Variable &var not found in data set &data;" +
      "\n    %let rc=%sysfunc(close(&dsid));" +
      "\n  %end;" +
      "\n  %else %put NOTE: Cannot open data set &data;" +
      "\n%end;" +
      "\n%mend HPF_GetVariableFormat;";

   /**
    * Runs the same sort, min/max, timeid and frequency steps as the analysis code, but without the
    * table cleanup, and passes the caller's interval {4} to the ID statement so that interval is
    * checked against the data.
    */
   public static String INTERVAL_VALIDATE_STMT = 
      "options obs={2};" +
      "proc sort data={0} out=_xtidsrt;" +
      "by {1} {3};" +
      "run;" +
      "options obs=max;\n" +
      "proc means data=_xtidsrt noprint;\n" +
      "var {3};\n" +
      "output out=_tidchk(keep=min max) min=min max=max;\n" +
      "run;\n" +
      "proc timeid data=_xtidsrt outinterval=_xtidinf outintervaldetails=_xtidetails {6};\n" + 
      "id {3} align=INFER interval={4};{5}\n" +
      "run;\n" +
      "proc freq data=_xtidetails noprint;\n" +
      "tables interval / list nocum nopct out=_intfreq;\n" +
      "run;\n" +
      "proc sort data=_intfreq;\n" +
      "by descending count;\n" +
      "run;";

   private static final String ODS_INIT_STATEMENTS =
                                                       "ods exclude variable dataset;\n" +
                                                         "ods listing close;\n" +
                                                         "ods path verify;\n" +
                                                         "ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n" +
                                                         "ods graphics on / imagefmt = GRAPHDEF;\n";
   private static final String ODS_END_STATEMENTS =     "\nrun;\n" +
                                                         "ods tagsets.odsapp close;\n" +
                                                         "ods graphics off;\n" +
                                                         "ods _all_ close;\n";

   public static String TIMEID_MINMAX_QUERY =         "select min, max from work._tidchk;";




   /**
    * TimeIntervalData's constructor takes these nine columns in the same order.
    */
   public static String INTERVAL_DATA_QUERY =         "select timeid, status, msg, nintervals, mininterval, maxinterval, interval, seasonality, format from work._xtidinf";
   /**
    * Returns one row holding the largest value of each column across all by-groups.
    */
   public static String INTERVAL_BYDATA_QUERY =         "select max(nspans), max(nintcnts), max(noffsets), max(status) from work._xtidetails;";

   /**
    * Rows arrive in the descending-count order set by the frequency sort.
    */
   public static String INTERVAL_MOST_FREQUENT_QUERY =  "select interval, count, percent from work._intfreq;";
   public static String getIntervalAnalysisSASCode(String dataSet, String timeId, String ssStr, String intervalName, String byVars, boolean plots) throws IntervalDetectionException
   {

      Object[] args = getIntervalAnalysisArgs(dataSet, timeId, ssStr, intervalName, byVars, plots);
      // The concatenated templates never use {4}, so intervalName has no effect on this output.
      return MessageFormat.format(   INTERVAL_PREPARE_STMT + INTERVAL_MINMAX_STMT + INTERVAL_TIMEID_STMT + INTERVAL_MOST_FREQUENT_STMT, args);
   }

   public static String getValidateIntervalSASCode(String dataSet, String timeId, String ssStr, String intervalName, String byVars, boolean plots) throws IntervalDetectionException
   {
      Object[] args = getIntervalAnalysisArgs(dataSet, timeId, ssStr, intervalName, byVars, plots);
      return MessageFormat.format(INTERVAL_VALIDATE_STMT, args);
   }


   /**
    * Each array index is the placeholder number in the templates: 0 data set, 1 by-variables, 2
    * sample size, 3 time ID, 4 interval, 5 BY statement, 6 plot option.
    */
   private static Object[] getIntervalAnalysisArgs(String dataSet, String timeId, String ssStr, String intervalName, String byVars, boolean plots) throws IntervalDetectionException
   {
      String plotstmt, bystmt;
      if(dataSet == null)
         throw new IntervalDetectionException(TimeIntervalMessage.INVALID_DATA_SET_NAME_P, new String[] { dataSet });

      if(timeId == null)
         throw new IntervalDetectionException(TimeIntervalMessage.MISSING_TIME_ID);

      // validate sample size
      ssStr = validateSampleSize(ssStr);
      // An empty byVars gives no BY statement; for example, "region store" becomes "\nby region
      // store;".
      bystmt=(byVars.length()>0)?"\nby "+byVars+";":"";

      plotstmt = plots?"plot=all":"";
      Object[] args = {dataSet, byVars, ssStr, timeId, intervalName, bystmt, plotstmt};
      return args;
   }


   /**
    * Converts the caller's sample size into an obs= value. Null or non-integer input gives
    * "10000", zero or negative gives "max" (no limit), and a positive integer is returned
    * unchanged. For example, "500" stays "500", "-1" becomes "max" and "abc" becomes "10000".
    */
   private static String validateSampleSize(String ssStr) 
   { 
      try
      {
         if(ssStr == null)
            ssStr = String.valueOf(INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE);
         else
         {
            int ss = Integer.parseInt(ssStr);
            if(ss <=0)
               ssStr="max"; 
         }
      } 
      catch (NumberFormatException nfex)
      {
         ssStr = String.valueOf(INTERVAL_DETECT_DEFAULT_SAMPLE_SIZE);
      }
      return ssStr;
   }

}
