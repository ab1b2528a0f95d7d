package com.ralnoro.analytics.mfg.warranty.apwebapp.util;

import com.ralnoro.analytics.mfg.warranty.apwebapp.servlet.HTMLHelper;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Sums SHARE log totals for lines stamped between the start and end dates. Counters and
 * _processLine are never reset, so one instance covers one pass over one log.
 */
public class ProcessShareLogHelper implements Runnable {

    private static final String		EL			= System.getProperty("line.separator");
    /**
     * SimpleDateFormat is not thread-safe, and this single static instance is shared by every
     * helper, so parsing synchronizes on it. Month text is parsed in English.
     */
    private static final SimpleDateFormat	_sdf			= new SimpleDateFormat("ddMMMyyyy:HH:mm:ss.SSS", Locale.ENGLISH);
    private static final String		KEY_MESSAGES		= "Messages processed:";
    private static final String		KEY_BYTES		= "Bytes transferred:";
    private static final String		KEY_ACTIVE		= "Active time:";
    private static final String		KEY_ELAPSED		= "Elapsed time:";

    /**
     * Set by timestamp lines. While it is true, later lines are counted, scanned for totals and
     * copied to the extract. It starts false, so lines before the first in-range timestamp are
     * ignored.
     */
    private boolean     		_processLine		= false;
    private int				_processedLineCount;
    private long			_messageCount;
    private long			_bytesTransferredCount;
    private long			_activeTime;
    private long			_elapsedTime;

    private Date			_startDateTime;
    private Date			_endDateTime;

    public ProcessShareLogHelper(Date startDateTime, Date endDateTime) {
	_startDateTime = startDateTime;
	_endDateTime = endDateTime;
    }

    public File processShareLogFile(StringBuffer sb, HttpServletRequest request, HTMLHelper helper)
	throws WarrantyException
    {

	File shareLogExtractFile = null;

	// get the share log using the dates
	String shareLogPath = findShareLogInDirectory(request);
	String dir = Configuration.LOG_JOB_SUMMARIES_SHARE_LOG_DIRECTORY.getValue();
	String dirKey = Configuration.LOG_JOB_SUMMARIES_SHARE_LOG_DIRECTORY.getKey();

	try {

	    // An empty path means the directory setting is empty or no file in it was modified on the
	    // start date. The message tells these two cases apart.
	    if (QueueClientUtil.isEmpty(shareLogPath)) {

		String message = null;
		if (QueueClientUtil.isEmpty(dir)) {
		    message = MessageFormat.format(RB.getStringResource("shareLog.appConfigShareLogDirectoryNeeded.fmt.txt"), dirKey);
		} else {
		    message = MessageFormat.format(RB.getStringResource("shareLog.appConfigShareLogDirectoryNotFound.fmt.txt"), dirKey);
		}

		sb.append("<pre>").append(HTMLHelper.EL);
		sb.append(message).append(EL);
		sb.append("</pre>").append(HTMLHelper.EL);

		return null;

	    }

	    // share log found
	    File shareLog = new File(shareLogPath);
	    if (!shareLog.exists()) {

		String message = MessageFormat.format(RB.getStringResource("shareLog.appConfigShareLogDirectoryScanFailed.fmt.txt"), dirKey);

		sb.append("<pre>").append(HTMLHelper.EL);
		sb.append(message).append(EL);
		sb.append("</pre>").append(HTMLHelper.EL);

		return null;

	    }

	    shareLogExtractFile = processShareLogFileInternal(sb, shareLog, helper);

	} catch (Exception e) {

	    // wrap and re-throw
	    throw new WarrantyException("Failed to process SHARE log at [" + shareLogPath + "]", e);

	}


	return shareLogExtractFile;

    }

    private File processShareLogFileInternal(
		    StringBuffer sb, File shareLog, HTMLHelper helper
	    )
	throws Exception
    {

	// create the temp share extract file
	File tempLogDir = QueueUtil.getJobLogDirectoryPathTemp();
	// The millisecond timestamp in the name keeps extracts from separate calls apart. The leading
	// separator is accepted by File(parent, child).
	File shareLogExtractFile = new File(
		tempLogDir.getAbsolutePath(),
		File.separator + "ShareExtract_" + System.currentTimeMillis() + ".txt"
	);

	// open the extract file for non-appending
	FileOutputStream	fos	= null;

	// process the share log
	BufferedReader		bfr	= null;
	try {

	    fos = new FileOutputStream(
		    shareLogExtractFile,
		    false	// non-appending
	    );

	    bfr = new BufferedReader(new FileReader(shareLog));
	    String line = bfr.readLine();
	    while (line != null) {

		processLine(line, fos);
		line = bfr.readLine();

	    }

	} catch (Exception e) {
	    e.printStackTrace();
	    throw e;
	} finally {

	    // clean up
	    if (fos != null) {
		fos.close();
	    }

	    if (bfr != null) {
		try {bfr.close();} catch (Exception e) {
		    Throwable t = QueueClientUtil.getRootCause(e);
		    System.out.println("Failed to close failed job error index: " + t.getLocalizedMessage());
		}
	    }

	}

	// display the summary
	helper.writeStartTable(sb, true);

	// summary column heading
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

	// summary values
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
	// Guards against dividing by zero. Integer division truncates, e.g. 1500 ms active of 4000 ms
	// elapsed shows 37%.
	if (_elapsedTime > 0) {
	    sb.append(((_activeTime*100) / _elapsedTime));
	    sb.append("%");
	} else {
	    sb.append(RB.getStringResource("jobStat.appConfigShareLogDirectoryNeeded.notAvailable.txt"));
	}
	sb.append("</td></tr>");

	// share log path, to aid developers
	sb.append("<tr><td align=\"center\" colspan=\"6\">");
	sb.append(shareLog);
	sb.append("</td></tr>");

	helper.writeEndTable(sb);

	return shareLogExtractFile;

    }

    private void processLine(String line, FileOutputStream fos)
	throws ParseException
    {

	// A line starting with a digit is taken as a timestamp and may switch processing on or off.
	// The line itself is then counted and written only if the new state is on. Key lines are
	// inspected only while in range.
	if (!QueueClientUtil.isEmpty(line) && Character.isDigit(line.charAt(0))) {
	    processDateLine(line);
	} else {
	    if (_processLine) {
		processKeyLine(line);
	    }
	}

	// write the line to the extract file if processing
	if (_processLine) {

	    _processedLineCount++;

	    try {
		// Uses the default charset. A write failure stops the processing, so an incomplete
		// extract is never returned.
		fos.write(line.getBytes());
		fos.write(QueueUtil.EL.getBytes());
	    } catch (Exception e) {
		throw new RuntimeException("Failed to write extract file line: [" + line + "]", e);
	    }

	}

    }

    private void processDateLine(String line) {

	// The timestamp is the text before the first space. If it fails to parse, _processLine keeps
	// its previous value.
	int spaceIdx = line.indexOf(' ');
	if (spaceIdx != -1) {

	    // check if date is in range
	    String dateStr = line.substring(0, spaceIdx);
	    try {

		Date testDate;
		synchronized (_sdf) {
		    testDate = _sdf.parse(dateStr);
		}
		// The range is inclusive at both ends.
		if (!testDate.before(_startDateTime) && !testDate.after(_endDateTime)) {
		    _processLine = true;
		} else {
		    _processLine = false;
		}

	    } catch (ParseException pe) {
		// safe to ignore this line
	    }

	}

    }

    private void processKeyLine(String line) throws ParseException {

	// Each key is checked on its own, so one line can add to several totals.
	int idx = line.indexOf(KEY_MESSAGES);
	if (idx != -1) {
	    long messageCount = extractNumberFromCountLine(KEY_MESSAGES, line, idx);
	    _messageCount += messageCount;
	}

	idx = line.indexOf(KEY_BYTES);
	if (idx != -1) {
	    long bytesTransferredCount = extractNumberFromCountLine(KEY_BYTES, line, idx);
	    _bytesTransferredCount += bytesTransferredCount;
	}

	idx = line.indexOf(KEY_ACTIVE);
	if (idx != -1) {
	    long activeTime = extractNumberFromTimeLine(KEY_ACTIVE, line, idx);
	    _activeTime += activeTime;
	}

	idx = line.indexOf(KEY_ELAPSED);
	if (idx != -1) {
	    long elapsedTime = extractNumberFromTimeLine(KEY_ELAPSED, line, idx);
	    _elapsedTime += elapsedTime;
	}

    }

    // handles counts with optional comma separators, e.g. 4,063
    //
    // returns the count
    private long extractNumberFromCountLine(String key, String line, int keyIdx) {

	// drop the label text and trim
	// e.g.
	// 4,063
	// 1234567
	String number = line.substring(key.length() + keyIdx + 1).trim();

	// strip the comma separators
	// 4,063
	// 1234567
	int commaIdx = number.indexOf(',');
	// Removes every comma, e.g. "4,063" becomes "4063". The substring above skips the key plus one
	// character before trimming.
	while (commaIdx != -1) {
	    number = number.substring(0, commaIdx) + number.substring(commaIdx+1);
	    commaIdx = number.indexOf(',');
	}

	// cull out any trailing characters
	int nonNumberIndex = -1;
	// Cuts at the first non-digit, e.g. "4063 msgs" becomes "4063". Text starting with a non-digit
	// becomes empty, and parsing then raises the RuntimeException below.
	for (int i=0; (nonNumberIndex==-1 && i<number.length()); i++) {
	    if (!Character.isDigit(number.charAt(i))) {
		nonNumberIndex = i;
	    }
	}
	if (nonNumberIndex != -1) {
	    number = number.substring(0, nonNumberIndex); 
	}

	// will raise an exception
	try {
	    long longValue = Long.parseLong(number);
	    return longValue;
	} catch (Exception e) {
	    throw new RuntimeException("Failed to extrac number from count line: [" + line + "]");
	}

    }

    // handles this format:   hh:mm:ss.SSS
    // e.g. 00:00:00.000
    //
    // returns milliseconds
    private long extractNumberFromTimeLine(String key, String line, int keyIdx)
	throws ParseException
    {

	long timeValue = 0;

	String time = line.substring(key.length() + keyIdx + 1).trim();

	// get milliseconds
	int milliIdx = time.indexOf('.');
	if (milliIdx != -1) {

	    String millis = time.substring(milliIdx+1);
	    time = time.substring(0, milliIdx);
	    // The fraction is read as a whole number and divided by ten with rounding, e.g. ".1235"
	    // gives 124 ms.
	    long fourDigitValue = Long.parseLong(millis);

	    // normalize the four digit fraction to milliseconds
	    long millisValue = Math.round(fourDigitValue / 10.0);

	    timeValue += millisValue;

	}

	// note: time format is not always "hh:mm:ss"
	// actual format can occasionally be "hhh:mm:ss" (eg. 318:16:13)
	// so the hours field is parsed without a width limit

	int parseLimit = 1;
	long multiplier = 1000;	// start adding seconds
	int colonIdx = time.lastIndexOf(':');
	// Three passes, so seconds, minutes and hours are added. E.g. "318:16:13"
	// gives 13*1000 + 16*60000 + 318*3600000 = 1145773000 ms.
	while (colonIdx != -1 && parseLimit < 4) {

	    // get the value to the right of the colon
	    // eg.  "13" as in  318:16:13
	    String nextNumber = time.substring(colonIdx+1);

	    // get the value to the left of the colon
	    // eg.  318:16 then 318
	    time = time.substring(0, colonIdx);
	    if (parseLimit == 2) {
		colonIdx = -1;
	    }

	    // add time to the total
	    long value = Long.parseLong(nextNumber);
	    timeValue += (multiplier * value);
	    multiplier *= 60;

	    colonIdx = time.lastIndexOf(':');
	    parseLimit++;

	}

	// add the remaining hours field
	if (parseLimit == 3 && time.length() > 0 && time.indexOf(':') == -1) {
	    timeValue += (multiplier * Long.parseLong(time));
	}

	return timeValue;

    }

    private String findShareLogInDirectory(HttpServletRequest request) {

	// scan the log directory for log file
    	// for a file with the given date
	String path = null;

	String startDateStr = QueueClientUtil.getShortDate(_startDateTime, request.getLocale());

	String dir = Configuration.LOG_JOB_SUMMARIES_SHARE_LOG_DIRECTORY.getValue();
	if (!QueueClientUtil.isEmpty(dir)) {

			File shareLogDir = new File(dir);
			if (shareLogDir.exists() && shareLogDir.isDirectory()) {

	    		File[] logFiles = shareLogDir.listFiles();
	    		// Short dates are compared in the request locale, so the time of day is ignored.
	    		// If several files match, the last one listed wins.
	    		for (int i=0; i<logFiles.length; i++) {

					// match on the date modified for the file

					Date dateModified = new Date(logFiles[i].lastModified());
					String logDateStr = QueueClientUtil.getShortDate(dateModified, request.getLocale());

					if (logDateStr.equalsIgnoreCase(startDateStr)) {
						path = logFiles[i].getAbsolutePath();
					}

	    		}

			}

    	}

    	return path;

    }

    public void run() {

	try {

	    QueueUtil.setJobLogLocation("/logs");

		StringBuffer sb = new StringBuffer();
		File shareLog = new File("C:\\InFluid\\SWA\\Debugging\\shareServer18Feb09.log");
		HTMLHelper helper = new HTMLHelper();
		File shareExtractFile = processShareLogFileInternal(sb, shareLog, helper);

		System.out.println(shareExtractFile.getAbsolutePath());

	} catch (Exception e) {
		System.out.println("Failed to process SHARE log file: " + e.getMessage());
	}

    }

    public static void main(String[] args) {

	Date refDate = new Date();
	// The window is the 24 hours (86400000 ms) ending now: start is one day back, and end is start
	// plus one day.
	Date startDate = new Date(refDate.getTime() - (86400000L));
	Date endDate = new Date(startDate.getTime() + (86400000L));

	Thread t = new Thread(
		new ProcessShareLogHelper(startDate, endDate)
	);
	t.start();

    }
}
