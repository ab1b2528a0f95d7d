/*
 * Formats each record for the launcher's log handlers as one line of localized text, prefixed
 * "ERROR " for SEVERE records, followed by any stack trace.
 */
package com.ralnoro.analytics.crm.ma.launcher.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ResourceBundle;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter
{
    private static final ResourceBundle RB = ResourceBundle.getBundle(LogFormatter.class.getName());
    public static final String ERROR_LABEL="ERROR ";
 
    private final StringWriter _buf = new StringWriter();
    private final PrintWriter _msgBuf = new PrintWriter(_buf);
    
    @Override
    public synchronized String format(final LogRecord record) {
    	// One buffer serves every call, so format is synchronized and clears it first.
    	_buf.getBuffer().setLength(0);
    	final Level level = record.getLevel();
        if (level == Log.ERROR) {
        	_msgBuf.print(ERROR_LABEL);
    	} 
        // Replacing the bundle makes formatMessage read patterns such as "extraInfo.fmt.txt" as
        // keys in this class's bundle.
        record.setResourceBundle(RB);
        final String message = formatMessage(record);
        
        _msgBuf.println(message);
        final Throwable thrown = record.getThrown();
        if (thrown != null) {
        	thrown.printStackTrace(_msgBuf);
        }
        return _buf.toString();
    }
}
