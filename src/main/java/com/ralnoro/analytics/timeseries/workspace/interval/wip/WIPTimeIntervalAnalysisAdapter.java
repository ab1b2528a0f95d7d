/*
 * Detects or validates the interval of a SAS data set's time ID, loads custom intervals named in
 * the INTERVALDS option, and does interval arithmetic such as intnx, intck, period lists and
 * shifted intervals. Every operation generates SAS code, passes it to submit(), and then reads
 * back the WORK tables, dictionary views or macro variables that code created through sqlAdapter.
 * Each query therefore has to follow the submit that produced its table. The language service and
 * the single GenericSQLAccessAdapter are shared by all methods. Date-based methods convert between
 * java.util.Date and SAS numbers through SASDate, in both directions.
 */
package com.ralnoro.analytics.timeseries.workspace.interval.wip;

import com.ralnoro.analytics.timeseries.easysql.ColumnMetadata;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.GenericSQLAccessAdapter;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.timeseries.interval.IntervalDetectionException;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeIdMinMaxData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalCodeGenerator;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalDetailsData;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalFrequencyData;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;
import com.ralnoro.analytics.timeseries.interval.impl.CustomInterval;
import com.ralnoro.analytics.timeseries.interval.impl.PredefinedTimeInterval;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIdIntervalDataImpl;
import com.ralnoro.analytics.timeseries.workspace.interval.TimeIntervalAnalyzer;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs SAS code through the language service and reads the results back over the SQL connection.
 * Each step submits code first and then queries the tables or macro variables it created.
 */
public class WIPTimeIntervalAnalysisAdapter extends TimeIntervalAnalyzer {
   
   /**
    * Reads every query result. The two-argument constructor sets it, and the no-argument
    * constructor leaves it null.
    */
   GenericSQLAccessAdapter sqlAdapter;
   
   public WIPTimeIntervalAnalysisAdapter () {
   }
   
   /**
    * The service goes into the inherited languageService field, which submit() reads through
    * getLanguageService(). Queries here read WORK tables that submitted code creates, so the
    * connection has to reach the session the service submits to.
    */
   public WIPTimeIntervalAnalysisAdapter (LanguageServiceInterface languageService, Connection connection) {
      this();
      this.languageService = languageService;
      this.sqlAdapter = new GenericSQLAccessAdapter(connection);
   }
   
   /**
    * Only the first query, the interval data, decides success. When it yields a row, the other
    * three are read and bundled with the error text. An SQLException from any of the four reads
    * becomes CANNOT_GET_INTERVAL_DATA_RESULTS.
    */
   @Override
   @SuppressWarnings("unchecked")
   public TimeIdIntervalData analyzeTimeInterval(String dataSet, String timeId, String ssStr, String intervalName,
         String byVars, boolean plots) throws TimeIntervalException {
      TimeIdIntervalData tidinfo = null;
      String errorText;
      TimeIntervalData timeIntervalData = null;
      TimeIntervalDetailsData timeIntervalDetailsData = null;
      TimeIdMinMaxData timeIdMinMaxData = null;
      TimeIntervalFrequencyData timeIntervalFrequencyData = null;
      // With no interval name the code detects the interval; with a name it validates that
      // interval against the time ID.
      String sasCode = (intervalName == null)
            ? TimeIntervalCodeGenerator.getIntervalAnalysisSASCode(dataSet, timeId, ssStr, intervalName, byVars, false)
            : TimeIntervalCodeGenerator.getValidateIntervalSASCode(dataSet, timeId, ssStr, intervalName, byVars, false);
      // The returned text holds the SAS error lines of this submit; it is empty when none were
      // logged.
      errorText = submit(sasCode);
      try {
         // The interval data is read first, so a failed procedure is reported before the other
         // tables are touched.
         timeIntervalData = getTimeIntervalData();
         // A null result means the query returned no row. Logged errors select the time ID
         // message, otherwise the generic procedure failure is raised.
         if (timeIntervalData == null) {
            if (errorText != null && errorText.length() != 0)
               throw new IntervalDetectionException(TimeIntervalMessage.PROBLEMS_WITH_TIMEID_P, new String[] { timeId });
            intervalName = "NONE";
            throw new IntervalDetectionException(TimeIntervalMessage.TIMEID_PROCEDURE_FAILED);
         }
         // These three run only after interval data exists. Each can still be null when its query
         // returns no row, and the result object is built with those nulls.
         timeIntervalDetailsData = getTimeIntervalDetailsData();
         timeIdMinMaxData = getTimeIdMinMaxData();
         timeIntervalFrequencyData = getTimeIntervalFrequencyData();

         // errorText is passed on so callers still see logged errors when results were produced.
         return new TimeIdIntervalDataImpl(timeIntervalData, timeIntervalDetailsData, timeIdMinMaxData, timeIntervalFrequencyData, errorText);
      } catch (SQLException e) {
         throw new IntervalDetectionException(TimeIntervalMessage.CANNOT_GET_INTERVAL_DATA_RESULTS);
      }
   }

   /**
    * names and datasets are parallel arrays, and the loop runs over datasets.length. The macro
    * reads the format attached to each data set's BEGIN variable into the global vfmt, which is
    * then mapped to names[i].
    */
   @SuppressWarnings("unchecked")
   private Map<String,String> getCustomIntervalFormats(String[] names, String[] datasets) throws TimeIntervalException {
      int i = 0;
      Map<String,String> fmtmap = new HashMap<String, String>();
      try {
         // The macro clears vfmt with %let vfmt= at the start of every call. A data set that
         // cannot be opened, or that lacks BEGIN, therefore does not inherit the previous data
         // set's format. Those cases write NOTE lines, not ERROR lines, to the log.
         String macro = "\n%macro HPF_GetVariableFormat(data=, var=);\n"
               + "%global vfmt;\n"
               + "%let vfmt=;\n"
               + "%let argsok=1;\n"
               + "%if &data=\n"
               + "%then %do;\n"
               + "  %put ERROR: The data argument was not specified.;\n"
               + "  %let argsok=0;\n"
               + "  %end;\n"
               + "%if &var=\n"
               + "%then %do;\n"
               + "  %put ERROR: The var argument was not specified.;\n"
               + "  %let argsok=0;\n"
               + "  %end;\n"
               + "%if &argsok\n"
               + "%then %do;\n"
               + "  %let dsid=%sysfunc(open(&data,i));\n"
               + "  %if &dsid %then %do;\n"
               + "    %let vnbr=%sysfunc(varnum(&dsid,&var));\n"
               + "    %if &vnbr\n"
               + "    %then %do;\n"
               + "      %let vfmt=%sysfunc(varfmt(&dsid, &vnbr));\n"
               + "      %let rc=%sysfunc(close(&dsid));\n"
               + "    %end;\n"
               + "    %else %put NOTE: Variable &var not found in data set &data;\n"
               + "  %end;\n"
               + "  %else %put NOTE: Cannot open data set &data;\n"
               + "%end;\n"
               + "%mend HPF_GetVariableFormat;";
         // The definition must be submitted before the loop, since every per-data-set call invokes
         // it. The error text returned by submit is not checked here.
         submit (macro);
         for (i = 0; i < datasets.length; i++) {
            // Each call overwrites vfmt, so it is read before the next data set's call is
            // submitted.
            submit ("%HPF_GetVariableFormat(data=" + datasets[i] + ", var=BEGIN);");
            String format = getMacroVariableValue("vfmt");
            fmtmap.put(names[i], format);
         }
         return fmtmap;
      } catch (SQLException e) {
         // i still holds the index being processed when the query failed, so the message names
         // that interval.
         throw new TimeIntervalException(TimeIntervalMessage.CANNOT_GET_CUSTOM_INTERVAL_FORMAT_P, 
               new String[] { names[i] }, e);
      }
   }
  
   /**
    * The returned setting is the raw option text that loadCustomIntervals parses into
    * NAME=libref.dataset pairs.
    */
   private String getINTERVALDSoption() throws TimeIntervalException  {
      try {
         String qry = "select setting from dictionary.options where optname=\"INTERVALDS\"";
         return sqlAdapter.submitStringQuery(qry, true);
      } 
      catch (SQLException e) {
         throw new TimeIntervalException(TimeIntervalMessage.CANNOT_READ_INTERVALDS_OPTION, e);
      } 
   }

   /**
    * Returns, per data set, {max(begin), max(season)}. Season defaults to 1 when there is no
    * SEASON column. A data set without a BEGIN column is rejected.
    */
   private double[][] getCustomIntervalSeasonality(String[] datasets) throws TimeIntervalException {
      int count = datasets.length;
      // Row i holds data set i's values: column 0 is the latest BEGIN value and column 1 is the
      // season.
      double[][] maxvals = new double[count][2];
      int i = 0;
      try {
         for (i = 0; i < count; i++){
            // The query is run only for its column metadata.
            ColumnMetadata colmeta = getColumnMetadata(datasets[i]);
            // Both checks come from the same metadata, so each data set is scanned with select *
            // before any max query runs against it.
            boolean hasBegin = colmeta.findColumn("begin") != null;
            boolean hasSeason = colmeta.findColumn("season") != null;
            if (!hasBegin)
               throw new TimeIntervalException(TimeIntervalMessage.MISSING_BEGIN_VARIABLE_P, new String[] { datasets[i] });
            
            // NaN is always overwritten by one of the two branches below, while 1 remains the
            // season when the SEASON column is absent.
            maxvals[i][0] = Double.NaN;
            maxvals[i][1] = 1;
            if (hasSeason) {
               double da[] = getDoubles("select max(begin), max(season) from " + datasets[i]);
               maxvals[i][0] = da[0];
               maxvals[i][1] = da[1];
            }
            else 
               maxvals[i][0] = (Double)sqlAdapter.submitObjectQuery("select max(begin) from " + datasets[i], DataType.DOUBLE);
         }
         return maxvals;
      } catch (SQLException chex) {
         throw new TimeIntervalException(TimeIntervalMessage.CANNOT_READ_CUSTOM_INTERVAL_DATASET_P, 
               new String[] { datasets[i] }, chex);
      }
   }

   /**
    * Only the first row is read. With no row, both entries stay 0.0. A data set with no rows makes
    * max() return SQL NULL, which getDouble reads as 0, so the season becomes 0 after the int
    * cast. A read error inside the handler is swallowed, and the array keeps whatever was set
    * before it.
    */
   @SuppressWarnings("unchecked")
   private double[] getDoubles(String query) throws SQLException {
      SQLResults<double[]> rslt = sqlAdapter.submitQuery(query, new SQLResultsHandler<double[]>() {
         public double[] process(ResultSet rs) {
            double da[] = new double[2];
            try {
               if (rs.next()) {
                  da[0]= rs.getDouble(1);
                  da[1]= rs.getDouble(2);
               }
            } catch(Exception ex) {
            }
            return da;
         }
      }, true);
      return rslt.data;
   }

   /**
    * The handler's value is discarded. Only rslt.columns, the column list that
    * getCustomIntervalSeasonality searches for BEGIN and SEASON, is returned.
    */
   @SuppressWarnings("unchecked")
   private ColumnMetadata getColumnMetadata(String dataset) throws SQLException {
      SQLResults<Double> rslt = sqlAdapter.submitQuery("select * from " + dataset, new SQLResultsHandler<Double>() {
         public Double process(ResultSet rs) {
            Double begin = Double.NaN;
            try {
               if (rs.next()) begin = rs.getDouble(1);
            } catch(Exception ex) {
               ex.printStackTrace();
            }
            return begin;
         }
      }, true);
      return rslt.columns;
   }
   
   /**
    * Returns null, not an empty map, when the option is empty. Otherwise the order is: parse
    * entries, reject bad names, read each data set's maxima, read formats, and build one
    * CustomInterval per entry keyed by its name.
    */
   @SuppressWarnings("unchecked")
   public Map<String,BaseTimeInterval> loadCustomIntervals() throws TimeIntervalException {
      String intervaldsOption = getINTERVALDSoption();
      if (intervaldsOption.length() == 0) return null;
      // entries of the form NAME=libref.dataset
      Pattern  pattern = Pattern.compile("(\\w+)=(\\w+\\.\\w+)");
      Matcher matcher = pattern.matcher(intervaldsOption);
      // For the setting "WEEK5=lib.w X=lib.h", find() yields the groups WEEK5/lib.w and then
      // X/lib.h.
      boolean hit = matcher.find();
      ArrayList<String> names = new ArrayList<String>();
      ArrayList<String> dsets = new ArrayList<String>();
      // 1 to 32 word characters: letters optionally followed by digits
      Pattern namePattern = Pattern.compile("(?=\\b\\w{1,32}\\b)[A-Za-z]+\\d*");
      StringBuffer badIntvlNames = new StringBuffer();
      // count equals names.size() and dsets.size(). The build loop uses it as the row count of
      // maxvals as well.
      int count = 0;
      // find() skips text that is not NAME=libref.dataset, so such text is ignored rather than
      // reported.
      while (hit) {
         String intervalName = matcher.group(1).toUpperCase();
         Matcher nameMatcher = namePattern.matcher(intervalName);
         if (nameMatcher.matches()) {
            names.add(intervalName);
            dsets.add(matcher.group(2));
            count++;
         }
         else
            badIntvlNames.append(intervalName).append(" ");
         hit = matcher.find();
      }
      
      // Every bad name is gathered before failing, so one exception lists them all
      // space-separated, for example "5DAY MY_INT ". No data set is read when any name is bad.
      if (badIntvlNames.length() > 0) 
         throw new TimeIntervalException(TimeIntervalMessage.INVALID_CUSTOM_INTERVAL_P, 
               new String[] { badIntvlNames.toString() });
      
      // dataSets keeps the same index order as names, so maxvals[i] and the format lookup line up
      // with names.get(i).
      String[] dataSets = dsets.toArray(new String[0]);
      // Seasonality is read before formats, so a data set without BEGIN fails before the format
      // macro is submitted.
      double[][] maxvals = getCustomIntervalSeasonality(dataSets);
      Map<String,String> fmtmap = getCustomIntervalFormats(names.toArray(new String[0]), dataSets);
      // Custom intervals are ordered after every predefined one. With N predefined values, the
      // first custom interval gets N+1.
      int order = PredefinedTimeInterval.values().length;
      Map<String,BaseTimeInterval> cimap = new HashMap<String, BaseTimeInterval>();
      for (int i = 0; i < count; i++) { 
         String name = names.get(i);
         // When a name repeats, fmtmap already holds the format read for its last data set, so
         // every entry with that name receives that format.
         String format = fmtmap.get(name);
         // The cast truncates the season, so 12.0 gives 12. The maximum BEGIN value is passed
         // through unchanged as a double.
         CustomInterval interval = new CustomInterval(name, name, (int)maxvals[i][1], 
               1, format, format,
               maxvals[i][0], false, ++order, "");
         // A name listed twice replaces the earlier entry.
         cimap.put(interval.getName(), interval);
      }
      
      return cimap;
   }
   
   @SuppressWarnings("unchecked")
   public double intnx(String intervalName, double start, int increment, Alignment alignment)
         throws TimeIntervalException {

      // Math.random()*1000 is truncated to 0..999. A draw of 0 makes the product 0, which gives
      // the table name _0.
      long time_x_random = System.currentTimeMillis() * (long) (Math.random() * 1000);
      // The product is written in hex, so a product of 255 gives the table work._ff.
      String uniqname = Long.toHexString(time_x_random);
      StringBuffer sb = new StringBuffer("options nosource;\n");
      sb.append("data _");
      sb.append(uniqname);
      sb.append(";\nkeep result;\ninterval=");
      // Quoting keeps the interval name a literal in the data step.
      sb.append(sasQuote(intervalName));
      sb.append(";\nstart = ");
      // append(double) writes the Java text of the number, so 21915 appears as 21915.0 in the SAS
      // code.
      sb.append(start);
      sb.append(";\nincrement = ");
      sb.append(increment);
      sb.append(";\nalignment = \"");
      // The alignment's toString() text is placed inside double quotes as the fourth intnx
      // argument.
      sb.append(alignment);
      sb.append("\";\nresult = intnx(interval, start, increment, alignment);\noutput;\nrun;\n");
      sb.append("options source;");
      // The error text returned by submit is ignored. A failed step shows up when the query below
      // cannot read the table.
      submit(sb.toString());
      double result = Double.NaN;
      try {
         result = (Double) sqlAdapter.submitObjectQuery("select result from work._" + uniqname, DataType.DOUBLE);
      } catch (SQLException e) {
         throw new TimeIntervalException(TimeIntervalMessage.CANNOT_GET_QUERY_RESULTS, e);
      }
      // Drops the temporary table so WORK does not keep one per call.
      submit("proc datasets nolist;delete _" + uniqname + ";run;");

      return result;
   }
   
   /**
    * Follows the same pattern as intnx, with no nosource wrapper: the step counts interval
    * boundaries between start and end, and the result column is read from its own temporary table.
    */
   @SuppressWarnings("unchecked")
   public double intck(String intervalName, double start, double end)
         throws TimeIntervalException {

      long time_x_random = System.currentTimeMillis() * (long) (Math.random() * 1000);
      String uniqname = Long.toHexString(time_x_random);
      StringBuffer sb = new StringBuffer("data _");
      sb.append(uniqname);
      sb.append(";\nkeep result;\ninterval=");
      sb.append(sasQuote(intervalName));
      sb.append(";\nstart = ");
      sb.append(start);
      sb.append(";\nend = ");
      sb.append(end);
      sb.append(";\nresult = intck(interval, start, end);\noutput;\nrun;");
      submit(sb.toString());
      double result = Double.NaN;
      try {
         result = (Double) sqlAdapter.submitObjectQuery("select result from work._" + uniqname, DataType.DOUBLE);
      } catch (SQLException e) {
         throw new TimeIntervalException(TimeIntervalMessage.CANNOT_GET_QUERY_RESULTS, e);
      }
      // The delete runs only after a successful read. When the query throws, the table is left in
      // WORK.
      submit("proc datasets nolist;delete _" + uniqname + ";run;");

      return result;
   }
   
   /**
    * Columns 1 to 9 are read in a fixed order, with strings trimmed and numbers read as double and
    * truncated to int. A missing row or a read error gives null, which analyzeTimeInterval treats
    * as a failed analysis.
    */
   @SuppressWarnings("unchecked")
   private TimeIntervalData getTimeIntervalData() throws SQLException {
      SQLResults<TimeIntervalData> rslt = sqlAdapter.submitQuery(TimeIntervalCodeGenerator.INTERVAL_DATA_QUERY, 
            new SQLResultsHandler<TimeIntervalData>() {
               public TimeIntervalData process(ResultSet rs) {
                  TimeIntervalData tid = null;
                  try {
                     if (rs.next())
                        tid = new TimeIntervalData(
                              trimmed(rs.getString(1)), (int)rs.getDouble(2), 
                              trimmed(rs.getString(3)), (int)rs.getDouble(4), 
                              trimmed(rs.getString(5)), trimmed(rs.getString(6)), trimmed(rs.getString(7)), 
                              (int)rs.getDouble(8), trimmed(rs.getString(9)));
                  } catch(Exception ex) {
                     ex.printStackTrace();
                  }
                  return tid;
               }
         }, true);
      return rslt.data;
   }

   /**
    * Four numeric columns from the first row are truncated to int. The result is null when there
    * is no row, or when reading throws and the stack trace is printed.
    */
   @SuppressWarnings("unchecked")
   private TimeIntervalDetailsData getTimeIntervalDetailsData() throws SQLException {
      SQLResults<TimeIntervalDetailsData> rslt = sqlAdapter.submitQuery(TimeIntervalCodeGenerator.INTERVAL_BYDATA_QUERY, 
            new SQLResultsHandler<TimeIntervalDetailsData>() {
               public TimeIntervalDetailsData process(ResultSet rs) {
                  TimeIntervalDetailsData tid = null;
                  try {
                     if (rs.next())
                        tid = new TimeIntervalDetailsData((int)rs.getDouble(1), (int)rs.getDouble(2), (int)rs.getDouble(3), (int)rs.getDouble(4));
                  } catch(Exception ex) {
                     ex.printStackTrace();
                  }
                  return tid;
               }
         }, true);
      return rslt.data;
   }
   
   /**
    * Both values are truncated to int. Java's cast drops fractions and clamps anything beyond the
    * int range to Integer.MIN_VALUE or MAX_VALUE.
    */
   @SuppressWarnings("unchecked")
   private TimeIdMinMaxData getTimeIdMinMaxData() throws SQLException {
      SQLResults<TimeIdMinMaxData> rslt = sqlAdapter.submitQuery(TimeIntervalCodeGenerator.TIMEID_MINMAX_QUERY, 
            new SQLResultsHandler<TimeIdMinMaxData>() {
               public TimeIdMinMaxData process(ResultSet rs) {
                  TimeIdMinMaxData timmd = null;
                  try {
                     if (rs.next())
                        timmd = new TimeIdMinMaxData((int)rs.getDouble(1), (int)rs.getDouble(2));
                  } catch(Exception ex) {
                     ex.printStackTrace();
                  }
                  return timmd;
               }
         }, true);
      return rslt.data;
   }
   
   /**
    * Columns are a trimmed string, an int-truncated count and an unrounded double, all read from
    * the first row.
    */
   @SuppressWarnings("unchecked")
   private TimeIntervalFrequencyData getTimeIntervalFrequencyData() throws SQLException {
      SQLResults<TimeIntervalFrequencyData> rslt = sqlAdapter.submitQuery(TimeIntervalCodeGenerator.INTERVAL_MOST_FREQUENT_QUERY, 
            new SQLResultsHandler<TimeIntervalFrequencyData>() {
               public TimeIntervalFrequencyData process(ResultSet rs) {
                  TimeIntervalFrequencyData tifd = null;
                  try {
                     if (rs.next()) 
                     tifd = new TimeIntervalFrequencyData (
                           trimmed(rs.getString(1)), (int)rs.getDouble(2), rs.getDouble(3));
                  } catch(Exception ex) {
                     // Unlike the other three readers, a read error here is rethrown as
                     // IllegalStateException instead of being printed and turned into null.
                     throw new IllegalStateException(ex);
                  }
                  return tifd;
               }
         }, true);
      return rslt.data;
   }
   
   /**
    * Submits code and returns the SAS error lines joined without separators, or an empty string
    * when the log has no lines. The log summary is read before reset() is called.
    */
   private String submit(String code) throws TimeIntervalException {
      try {
         SubmitType submitRequest = new SubmitType();
         submitRequest.setSourceLine(code);
         LanguageServiceInterface ls = getLanguageService();
         ls.submit(submitRequest);
         SASLogSummary logSummary = ls.getSASLogSummary();
         
         StringBuffer sb = new StringBuffer();
         List<LogLineItem> list;
         Iterator<LogLineItem> iterator;

         // When the summary reports no log lines, the error list is not read and the result is
         // empty.
         if (logSummary.getNumLogLines() > 0) {
            LogLineItemList itemList = logSummary.getSASErrors();
            list = itemList.getItems();
            iterator = list.iterator();
            while (iterator.hasNext()) {
               LogLineItem lli = iterator.next();
               // Lines are concatenated directly, so the error lines "ERROR: A" and "ERROR: B"
               // come back as "ERROR: AERROR: B".
               sb.append(lli.getLine());
            }
         }
         // A GeneralServiceExceptionHolder from submit, getSASLogSummary or reset becomes
         // ERROR_IN_SUBMIT, and reset is skipped in that case.
         ls.reset();
         return sb.toString();

      } catch (GeneralServiceExceptionHolder ex) {
         throw new TimeIntervalException(TimeIntervalMessage.ERROR_IN_SUBMIT, ex);
      }
   }

   /**
    * Wraps the value in single quotes and doubles embedded ones, so A'B becomes 'A''B'. A null
    * value becomes 'null' through String.valueOf.
    */
   private static String sasQuote(String value) {
      return "'" + String.valueOf(value).replace("'", "''") + "'";
   }

   /**
    * Trims the value; a missing character value is read as blank, which trims to "".
    */
   private static String trimmed(String value) {
      return value == null ? "" : value.trim();
   }

   private String getMacroVariableValue(String variable) throws SQLException, TimeIntervalException {
      // The name is upper-cased because it is matched in upper case in sashelp.vmacro.
      String query = "select value from sashelp.vmacro where name='" + variable.toUpperCase() + "';";
      return sqlAdapter.submitStringQuery(query, true);
   }
   
   @SuppressWarnings("unchecked")
   private Double[] getTimeIntervalPeriods(String sasCode) throws TimeIntervalException, SQLException {
      // The submitted macro code is expected to create work._periods. Its error text is not
      // checked.
      submit(sasCode);
      SQLResults<Double[]> rslt = sqlAdapter.submitQuery("select * from work._periods;", 
            new SQLResultsHandler<Double[]>() {
               public Double[] process(ResultSet rs) {
                  ArrayList<Double> periods  = new ArrayList<Double>();
                  try {
                     // Rows are read in the order the query returns them, taking the first column.
                     // SQL NULL becomes 0.0 through getDouble. A read error ends the loop and
                     // returns the periods collected so far.
                     while (rs.next()) 
                        periods.add(new Double(rs.getDouble(1)));
                  } catch(java.sql.SQLException ex) { }
                  return periods.toArray(new Double[0]);
               }
         }, true);
      return rslt.data;
   }
   
   /**
    * The end date is converted to a SAS datetime or date value, depending on dateTime, and the
    * returned periods are converted back the same way.
    */
   public Date[] getPeriodsBefore(String intervalName, Date endDate, int periodsBefore, 
         boolean dateTime, Alignment alignment, boolean inclusive) throws TimeIntervalException {
      // The count is turned into text before formatting, for the same reason as the end value.
      String perStr = String.valueOf(periodsBefore);
      String incl = inclusive ? "Y": "N";
      double end = dateTime ? SASDate.toSASDateTime(endDate): SASDate.toSASDate(endDate, true);
      String endStr = String.valueOf(end);
      // The number was already turned into a String, so MessageFormat does not apply locale
      // grouping (21915 would otherwise become 21,915). The pattern itself must not contain single
      // quotes, which MessageFormat treats as escapes. The quoted interval name is passed as an
      // argument, and arguments are not parsed.
      String macroCall = MessageFormat.format("%hpfutil();%HPF_periodsbefore({0}, {1}, {2}, \"{3}\", {4})",
            sasQuote(intervalName), endStr, perStr, alignment, incl);

      Double[] periods;
      try {
         periods = getTimeIntervalPeriods (macroCall);
      } catch (SQLException ex) { 
         throw new TimeIntervalException(ex);
      } 
      // Each SAS value is converted back with the same dateTime flag used for the end date. An
      // empty _periods table gives an empty array.
      Date[] dates = new Date[periods.length];
      for (int i = 0; i < periods.length; i++)
         dates[i] = dateTime ? SASDate.fromSASDateTime(periods[i].doubleValue()): SASDate.fromSASDate(periods[i].doubleValue());
     return dates;
   }
   
   /**
    * Mirrors getPeriodsBefore, but converts the start date and calls HPF_periodsafter, with the
    * same quoting, number-to-text handling and conversion back to Date.
    */
   public Date[] getPeriodsAfter(String intervalName, Date startDate, int periodsAfter, 
         boolean dateTime, Alignment alignment, boolean inclusive) throws TimeIntervalException {
      String perStr = String.valueOf(periodsAfter);
      String incl = inclusive ? "Y": "N";
      double start = dateTime ? SASDate.toSASDateTime(startDate): SASDate.toSASDate(startDate, true);
      String startStr = String.valueOf(start);
      String macroCall = MessageFormat.format("%hpfutil();%HPF_periodsafter({0}, {1}, {2}, \"{3}\", {4})",
            sasQuote(intervalName), startStr, perStr, alignment, incl);

      Double[] periods;
      try {
         periods = getTimeIntervalPeriods (macroCall);
      } catch (SQLException ex) { 
         throw new TimeIntervalException(ex);
      } 
      Date[] dates = new Date[periods.length];
      for (int i = 0; i < periods.length; i++)
         dates[i] = dateTime ? SASDate.fromSASDateTime(periods[i].doubleValue()): SASDate.fromSASDate(periods[i].doubleValue());
     return dates;
   }


   /**
    * Returns raw SAS date or datetime values; getTimeIntervalPeriods converts them to Date.
    */
   public Double[] getTimeIntervalPeriodValues(String intervalName, 
         Date startDate, Date endDate, boolean isDateTime, Alignment alignment, boolean inclusive) 
               throws TimeIntervalException {
      double start, end;
      if (isDateTime) {
         start = SASDate.toSASDateTime(startDate);
         end = SASDate.toSASDateTime(endDate);
      }
      else {
         start = SASDate.toSASDate(startDate, true);
         end = SASDate.toSASDate(endDate, true);
      }
      
      String startStr = String.valueOf(start);
      String endStr = String.valueOf(end);
      String incl = inclusive ? "Y": "N";
      // Both dates are converted with the same flag, so the macro receives two values of one kind.
      // The newline keeps %hpfutil and the period macro on separate source lines.
      String macroCall = MessageFormat.format ("%hpfutil();\n%HPF_getperiods({0}, {1}, {2}, \"{3}\", {4})", 
            sasQuote(intervalName), startStr, endStr, alignment, incl);
      try {
         Double[] periods = getTimeIntervalPeriods (macroCall);
         return periods;
      } catch (SQLException ex) { 
         throw new TimeIntervalException(ex);
      } 
   }

   /**
    * Converts each raw value from getTimeIntervalPeriodValues back to a Date using the isDateTime
    * flag that produced it.
    */
   public Date[] getTimeIntervalPeriods(String intervalName, 
         Date startDate, Date endDate, boolean isDateTime, Alignment alignment, boolean inclusive) 
               throws TimeIntervalException {
      Double[] periods = getTimeIntervalPeriodValues (intervalName, startDate, endDate, isDateTime, alignment, inclusive);
      Date[] dates = new Date[periods.length];
      for (int i = 0; i < periods.length; i++)
         dates[i] = isDateTime ? SASDate.fromSASDateTime(periods[i].doubleValue()): SASDate.fromSASDate(periods[i].doubleValue());
      return dates;
   }
   

   @Override
   public String getShiftedInterval(TimeInterval timeInterval, double sasStDate) throws TimeIntervalException {
      double end = Double.NaN;
      // With maxshift below 1 the loop does not run, null is returned and the interval's shift is
      // left unchanged.
      int maxshift = timeInterval.getMaxShift();
      String newIntervalName = null;
      for(int shift = 1; shift <= maxshift; shift++) {
         // The shift is set on the caller's object. On return it stays at the matching shift, or
         // at maxshift when none matched. Whatever getName() returns after this call is what intnx
         // receives and what is returned.
         timeInterval.setShift(shift);
         try {
            // Each shift tried costs one submit and one query through intnx. A failure is
            // rewrapped with the current name.
            end = intnx(timeInterval.getName(), sasStDate, 0, Alignment.BEGINNING);
         } catch (TimeIntervalException e) {
            throw new TimeIntervalException (
                  TimeIntervalMessage.CALCULATION_FAILED_WITH_INTERVAL_P, 
                  new String[]{timeInterval.getName()}, e);
         }
         // intnx with increment 0 and BEGINNING gives the start of the interval containing the
         // date. Equality means the date lies on a boundary of this shift.
         if (end == sasStDate) {
            // The values are compared as exact doubles, so the start date has to equal the
            // interval start returned by SAS exactly.
            newIntervalName = timeInterval.getName();
            break;
         }
      }
      return newIntervalName;
   }

   
}
