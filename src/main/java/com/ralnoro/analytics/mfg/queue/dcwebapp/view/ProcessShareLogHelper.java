/*
 * Scans a SHARE log for a date range, copies the in-range lines to a new extract file, and sums
 * their message, byte, active-time and elapsed-time figures into an HTML summary table.
 * processShareLogFile picks the log from the configured directory by matching its last-modified
 * day to the start date, then processShareLogFileInternal reads it line by line through
 * processLine. A line starting with a digit is taken as a timestamp that switches _processLine on
 * or off for the lines after it. While it is on, key lines are parsed into running totals held in
 * instance fields. The class extends the embedded HTML view to reuse its table and locale helpers,
 * and run and main drive it standalone.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.ConfigProviderInterface;
import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Processes a SHARE log to extract usage metrics.
 */
public class ProcessShareLogHelper extends BaseEmbeddedHtmlView implements Runnable {

   private static final String EL = System.getProperty("line.separator");
   
   /**
    * Parses the timestamp that opens a date line: day, English month abbreviation, four-digit
    * year, then the time with milliseconds after a colon. Locale.ENGLISH keeps month names
    * parseable whatever the default locale is.
    */
   private final SimpleDateFormat   _sdf          = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss.SSS", Locale.ENGLISH);
   /**
    * Labels are searched for anywhere in a line, and the value is read starting one character
    * after the label ends.
    */
   private static final String KEY_MESSAGES = "Messages processed:";
   private static final String KEY_BYTES = "Bytes transferred:";
   private static final String KEY_ACTIVE = "Active time:";
   private static final String KEY_ELAPSED = "Elapsed time:";
   
   private Date    _startDateTime;
   private Date    _endDateTime;
   
   private boolean _processLine = false;   // reset for each date line found.  Line(s) from date line until next date line are processed.
   
   /**
    * Counts every line written to the extract, date lines included, and is shown in the summary
    * table.
    */
   private int     _processedLineCount;
   
   /**
    * Running totals summed over all in-range blocks, with times in milliseconds. They are never
    * reset, so a second run on the same instance adds onto the first run's totals.
    */
   private long    _messageCount;
   private long    _bytesTransferredCount;
   private long    _activeTime;
   private long    _elapsedTime;
   
   /**
    * Constructor.
    * 
    * @param startDateTime start of the time range to extract
    * @param endDateTime end of the time range to extract
    */
   public ProcessShareLogHelper(Date startDateTime, Date endDateTime) {
      super();
      
      _startDateTime = startDateTime;
      _endDateTime = endDateTime;
   }

   /* (non-Javadoc)
    * @see com.ralnoro.analytics.mfg.queue.dcwebapp.view.BaseEmbeddedHtmlView#getPageContent(java.lang.StringBuffer, java.util.Map)
    */
   protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
      throw new UnsupportedOperationException("This class derived from BaseEmbeddedHtmlView just for helper methods");
   }

   /**
    * Executes SHARE log analysis.
    * 
    * @param model view model holding the SHARE log location
    * @return the extract file, or null if no SHARE log was found
    * @throws QueuingException if processing the SHARE log fails
    */
   public File processShareLogFile(Map<String, Object> model) throws QueuingException {
      // Read here only to choose between the two messages when no log is found; the lookup below
      // reads the same key again.
      String shareLogDirectory = (String) model.get("modattrShareLogLocation");
      
      final String dirKey = ConfigProviderInterface.LOG_JOB_SUMMARIES_SHARE_LOG_DIRECTORY.getLabelKey();
      StringBuffer sb = new StringBuffer();
      
      File shareLogExtractFile = null;
      
      // Null when the directory is unset or missing, or when it holds no entry last modified on
      // the start day.
      String shareLogPath = findShareLogInDirectory(model);
      try {
         if (QueueClientUtil.isEmpty(shareLogPath)) {
            String message = null;
            if (QueueClientUtil.isEmpty(shareLogDirectory)) {
               message = MessageFormat.format(RB.getStringResource("shareLog.appConfigShareLogDirectoryNeeded.fmt.txt"), dirKey);
            }
            else {
               message = MessageFormat.format(RB.getStringResource("shareLog.appConfigShareLogDirectoryNotFound.fmt.txt"), dirKey);
            }
            
            sb.append("<pre>").append(DCConst.EL);
            sb.append(message).append(EL);
            sb.append("</pre>").append(DCConst.EL);
            
            // A missing log is reported by returning null, not by throwing.
            return null;
         }
         
         File shareLog = new File(shareLogPath);
         if (!shareLog.exists()) {
            String message = MessageFormat.format(RB.getStringResource("shareLog.appConfigShareLogDirectoryScanFailed.fmt.txt"), dirKey);
            
            sb.append("<pre>").append(DCConst.EL);
            sb.append(message).append(EL);
            sb.append("</pre>").append(DCConst.EL);
            
            return null;
         }
         
         shareLogExtractFile = processShareLogFileInternal(sb, shareLog);
         
         return shareLogExtractFile;
      }
      catch (Exception e) {
         // Any failure is wrapped with the log path, including the runtime exceptions raised while
         // parsing or writing lines.
         throw new QueuingException("Failed to process SHARE log at [" + shareLogPath + "]", e);
      }
   }

   
   private File processShareLogFileInternal(StringBuffer sb, File shareLog) throws Exception {
      File tempLogDir = QueueUtil.getJobLogDirectoryPathTemp();
      // The millisecond timestamp in the name gives each run its own file, and the stream below
      // opens it for overwrite rather than append.
      File shareLogExtractFile = new File( tempLogDir.getAbsolutePath(),
                                           File.separator + "ShareExtract_" + System.currentTimeMillis() + ".txt");
      FileOutputStream fos = null;
      BufferedReader bfr = null;
      try {
         fos = new FileOutputStream(shareLogExtractFile, false);
         
         bfr = new BufferedReader(new FileReader(shareLog));
         
         // Lines must be fed in file order, because each date line sets the state used by the
         // lines that follow it.
         String line = bfr.readLine();
         while (line != null) {
            processLine(line, fos);
            
            line = bfr.readLine();
         }
      }
      catch (Exception e) {
e.printStackTrace();         
         throw e;
      }
      finally {
         if (fos != null) {
            // The writer is closed first, and a failure there propagates; a failure closing the
            // reader is only printed.
            fos.close();
         }
         
         if (bfr != null) {
            try {
               bfr.close();
            }
            catch (Exception e2) {
               Throwable t = QueueClientUtil.getRootCause(e2);
               System.out.println("Failed to close failed job error index: " + t.getLocalizedMessage());
            }
         }
      }
      
      //
      // Now lay out the extracted content.
      //
      writeStartTable(sb, true);
      
      //
      // Summary table
      //
      sb.append("<tr><th>");
      sb.append(RB.getStringResource("shareLog.colMessages.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("shareLog.colBytesTransferred.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("shareLog.colActiveTime.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("shareLog.colElapsedTime.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("shareLog.colShareLogLinesReadCount.txt"));
      sb.append("</th><th>");
      sb.append(RB.getStringResource("shareLog.colPercentActiveOfElapsed.txt"));
      sb.append("</th></tr>");
      
      sb.append("<tr><td align=\"right\">");
      sb.append(_messageCount);
      sb.append("</td><td align=\"right\">");
      sb.append(_bytesTransferredCount);
      sb.append("</td><td align=\"right\">");
      QueueClientUtil.displayTimeStandard(sb, _activeTime);
      sb.append("</td><td align=\"right\">");
      QueueClientUtil.displayTimeStandard(sb, _elapsedTime);
      sb.append("</td><td align=\"right\">");
      sb.append(_processedLineCount);
      sb.append("</td><td align=\"right\">");
      if (_elapsedTime > 0) {
         // This is an integer percentage truncated toward zero: 45000 ms active over 60000 ms
         // elapsed gives 75%. A zero elapsed total shows the not-available text instead of
         // dividing by zero.
         sb.append( _activeTime * 100 / _elapsedTime);
         sb.append("%");
      }
      else {
         sb.append(RB.getStringResource("jobStat.appConfigShareLogDirectoryNeeded.notAvailable.txt"));
      }
      sb.append("</td></tr>");
      
      //
      // Display SHARE log path
      //
      sb.append("<tr><td align=\"center\" colspan=\"6\">");
      sb.append(shareLog);
      sb.append("</td></tr>");
      
      writeEndTable(sb);

      return shareLogExtractFile;
   }

   
   private void processLine(String line, FileOutputStream fos) throws ParseException {
      // A line starting with a digit is treated as a date line, and the isEmpty check runs first
      // so that charAt(0) is not read on an empty line. Because of the else, key labels on a date
      // line itself are never parsed.
      if (!QueueClientUtil.isEmpty(line) && (Character.isDigit(line.charAt(0)))) {
         processDateLine(line);
      }
      else if (_processLine) {
         processKeyLine( line);
      }
      
      // This is checked after a date line has updated the flag, so an in-range date line is itself
      // written and counted, and an out-of-range one is not.
      if (_processLine) {
         ++_processedLineCount;
         
         try {
            // Write to extract file.
            fos.write(line.getBytes());
            // Each line ends with QueueUtil's separator, not the one in the source log, and
            // getBytes uses the platform default charset.
            fos.write(QueueUtil.EL.getBytes());
         }
         catch (Exception e) {
            throw new RuntimeException("Failed to write extract file line: [" + line + "]", e);
         }
      }
   }

   
   private void processDateLine(String line) {
      int spaceIdx = line.indexOf(' ');
      // A digit-led line with no space, or one whose prefix fails to parse, leaves the flag as it
      // was, so the previous block's state carries on.
      if (spaceIdx != -1) {
         String dateStr = line.substring( 0,  spaceIdx);
         
         try {
            Date testDate = _sdf.parse(dateStr);
            // Both bounds are inclusive: a timestamp equal to the start or the end counts as in
            // range.
            if (testDate.before(_startDateTime) || testDate.after(_endDateTime)) {
               _processLine = false;
            }
            else {
               _processLine = true;
            }
         }
         catch (ParseException pe) {
            // Ignore
         }
      }
   }
   
   private void processKeyLine(String line) throws ParseException {
      // Each label is checked on its own, so a line holding several labels adds to each matching
      // total.
      int idx = line.indexOf( KEY_MESSAGES);   // "Messages processed:"
      if (idx != -1) {
         long messageCount = extractNumberFromCountLine( KEY_MESSAGES, line, idx);
         _messageCount += messageCount;
      }
      
      idx = line.indexOf( KEY_BYTES);  // Bytes transferred:
      if (idx != -1) {
         long bytesTransferredCount = extractNumberFromCountLine( KEY_BYTES, line, idx);
         _bytesTransferredCount += bytesTransferredCount;
      }
      
      idx = line.indexOf( KEY_ACTIVE);
      if (idx != -1) {
         long activeTime = extractNumberFromTimeLine( KEY_ACTIVE, line, idx);
         _activeTime += activeTime;
      }
      
      idx = line.indexOf( KEY_ELAPSED);
      if (idx != -1) {
         long elapsedTime = extractNumberFromTimeLine( KEY_ELAPSED, line, idx);
         _elapsedTime += elapsedTime;
      }
   }
   
   private long extractNumberFromCountLine(String key, String line, int keyIdx) {
      // Skips the one character after the label, normally a space, and then trims.
      final String number = line.substring( keyIdx + key.length() + 1).trim();
      
      String valueStr = number;      
      int commaIdx = valueStr.indexOf(',');
      while (commaIdx != -1) {
         // Removes every comma as a thousands separator before the digit scan.
         valueStr = valueStr.substring( 0,  commaIdx) + valueStr.substring( commaIdx + 1);
         
         commaIdx = valueStr.indexOf(',');
      }
      
      int nonNumberIndex = -1;
      int i = 0;
      // Stops at the first non-digit so trailing text is dropped: "1,234 msgs" becomes "1234 msgs"
      // after comma removal and then 1234.
      while ((nonNumberIndex == -1) && (i < valueStr.length())) {
         if (!Character.isDigit( valueStr.charAt(i))) {
            nonNumberIndex = i;
         }
         ++i;
      }
      
      if (nonNumberIndex != -1) {
         valueStr = valueStr.substring( 0, nonNumberIndex);
      }
      try {
         // If the text is empty, for example because the value starts with a letter, or if it is
         // too large for a long, parseLong throws and this becomes a RuntimeException.
         long longValue = Long.parseLong(valueStr);
         return longValue;
      }
      catch (Exception e) {
         throw new RuntimeException("Failed to extrac number from count line: [" + line + "]");
      }
   }

   private long extractNumberFromTimeLine(String key, String line, int keyIdx) throws ParseException {
      long timeValue = 0;
      
      String time = line.substring( keyIdx + key.length() + 1).trim();  // + 1 for the character after the label
      
      // The text after the dot is read as ten-thousandths of a second and rounded to milliseconds:
      // "4567" gives 456.7, which rounds to 457.
      int milliIdx = time.indexOf('.');
      if (milliIdx != -1) {
         String millis = time.substring( milliIdx + 1);
         time = time.substring( 0,  milliIdx);
         long fourDigitValue = Long.parseLong(millis);
         long millisValue = Math.round(fourDigitValue / 10d);
         timeValue +=  millisValue;
      }
      
      // parseLimit caps the loop at two colon-separated fields, and multiplier steps through 1000,
      // 60000 and 3600000 as the fields move from seconds to minutes to hours.
      int parseLimit = 1;
      long multiplier = 1000;
      int colonIdx = time.lastIndexOf(':');
      // Takes the fields right of the last two colons, seconds then minutes, and then the field left
      // of the last colon taken, minutes or hours. "02:03.4560" gives 456 + 3000 + 120000 = 123456 ms
      // and "1:02:03" gives 3000 + 120000 + 3600000 = 3723000 ms.
      while ((colonIdx != -1) && (parseLimit < 3)) {
         String nextNumber = time.substring( colonIdx + 1);
         time = time.substring(0,  colonIdx);
         long value = Long.parseLong(nextNumber);
         timeValue += (multiplier * value);
         
         multiplier *= 60;
         
         colonIdx =  time.lastIndexOf(':');
         ++parseLimit;
      }
      // Adds the remaining leftmost field only when at least one colon was consumed, no colon is
      // left and something remains.
      if ((colonIdx == -1) && (parseLimit > 1) && (time.length() > 0)) {
         timeValue += (multiplier * Long.parseLong(time));
      }
      
      return timeValue;
   }
   
   /**
    * Attempts to find a SHARE log in the configured SHARE log directory whose
    * last-modified date matches the start date.
    */
   private String findShareLogInDirectory(Map<String, Object> model) {
      Locale userLocale = getUserLocale(model);
      
      String path = null;
      
      // Days are compared as short date strings formatted in the user's locale, so a match holds
      // at whatever granularity that short format shows.
      String startDateStr = QueueClientUtil.getShortDate(_startDateTime, userLocale);
      
      String shareLogDirectory = (String) model.get("modattrShareLogLocation");
      if (!QueueClientUtil.isEmpty(shareLogDirectory)) {
         File shareLogDir = new File(shareLogDirectory);
         if (shareLogDir.exists() && shareLogDir.isDirectory()) {
            File[] logFiles = shareLogDir.listFiles();
            
            int i = 0;
            // Every entry is checked, and the last match in listFiles order wins; File does not
            // specify that order, so with several matches the chosen log can vary.
            while (i < logFiles.length) {
               // Subdirectories are compared too, because entries are not filtered by type.
               Date dateModified = new Date(logFiles[i].lastModified());
               
               String logDateStr = QueueClientUtil.getShortDate(dateModified, userLocale);
               
               if (logDateStr.equalsIgnoreCase(startDateStr)) {
                  // Use the log modified on the start date
                  path = logFiles[i].getAbsolutePath();
               }
               
               ++i;
            }
         }
      }
      
      return path;
   }

   /* (non-Javadoc)
    * @see java.lang.Runnable#run()
    */
   public void run() {
      try {
         QueueUtil.setJobLogLocation("/logs");
         
         final StringBuffer sb = new StringBuffer();
         File shareLog = new File( "C:\\Example\\Debugging\\shareServer18Feb09.log");
         // Calls the internal method directly on a fixed local file, skipping the directory lookup
         // and the model, and then prints where the extract was written.
         File shareExtractFile = processShareLogFileInternal( sb, shareLog);
         System.out.println( shareExtractFile.getAbsolutePath());
      }
      catch (Exception e) {
         System.out.println("Failed to process SHARE log file: " + e.getMessage());
      }
   }
   
   public static void main(String[] args) {
      Date refDate = new Date();
      // The range runs from 24 hours before now up to now; 86400 * 1000 is 86,400,000 ms and fits
      // in an int.
      Date startDate = new Date( refDate.getTime() - (86400 * 1000));
      Date endDate = new Date( startDate.getTime() + (86400 * 1000));
      
      Thread t = new Thread( new ProcessShareLogHelper( startDate, endDate));
      t.start();
   }
}
