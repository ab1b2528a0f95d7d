package com.ralnoro.analytics.cmpfunceditor.visuals.log;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.ui.components.log.LogGroup;
import com.ralnoro.analytics.cmp.ui.components.log.LogGroupManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

/**
 * Sets up the log groups and forwards log4j output from loggers under "com.ralnoro" to the
 * java.util.logging "Application" logger.
 */
public class FCmpLogGroupManager extends LogGroupManager
{
	
	Logger _log4j = Logger.getLogger("com.ralnoro.analytics.cmpfunceditor");
	LogOutputStream _log4japp;
	WriterAppender _log4jwriter;
	boolean _submitMprint = false;
	
	public void createLogGroups( )
	{
		//===================================================================================
		// Add the log groups and loggers that messages are logged to.
		//===================================================================================
		
		Level debugAndErrorLevels[] = new Level[] { SYSTEM_OUT, SYSTEM_ERR};

		getLogger("Debug");
		LogGroup group = getNewLogGroupInstance("System", debugAndErrorLevels);
		AbstractSystemManager.getInstance().getLogGroupManager().addLogGroup(group);
					
		getLogger("Application");
		getLogger("SAS");

		//===================================================================================
		// Debug mode is switched on by the system property DEBUG=ON.
		//===================================================================================
		String isdebug = System.getProperty("DEBUG");
		boolean isdebugon = false;
		// Debug mode is on only for DEBUG=ON. Case and surrounding spaces are ignored, so " on "
		// counts.
		if (!StringUtility.isNullOrEmpty(isdebug))
		{
			if (isdebug.toUpperCase().trim().equals("ON"))
			{
				isdebugon = true;
			}
		}
		
		// This is the level given to forwarded log4j lines: OFF normally, INFO in debug mode.
		Level log4jlevel = Level.OFF;
		if (isdebugon)
		{
			log4jlevel = Level.INFO;
		}
		
		// In debug mode every named logger, including Debug, Application and SAS requested above,
		// is set to ALL so that no level filtering applies.
		if (isdebugon)
		{
			//--------------------------------------------------------------------------------
			//  first set all to be all (if debug mode is set on)
			//--------------------------------------------------------------------------------
			Iterator<String> ln = getLoggerNames();
			while (ln.hasNext())
			{
				String lna = ln.next();
				java.util.logging.Logger lna2 = getLogger(lna);
				if (lna2 != null)
				{
					lna2.setLevel(Level.ALL);
				}
			}
			

		}
		
		java.util.logging.Logger log = getLogger("Application");

		_log4japp = new LogOutputStream(log, log4jlevel);
		_log4jwriter = new WriterAppender(
				new PatternLayout("%-5p %m%n"),
				_log4japp
			);

		// Flushes after each log4j event so that every message reaches the stream as it is
		// written.
		_log4jwriter.setImmediateFlush(true);
		
		Logger com_ralnoro = Logger.getLogger("com.ralnoro");
		// Being attached to "com.ralnoro", the appender also receives events from child loggers such
		// as _log4j, as long as their additivity stays on.
		com_ralnoro.addAppender(_log4jwriter);

	}
	
	
	public boolean getSubmitMprint()
	{
		return _submitMprint;
	}

	//================================================================================
	// Log records are not held back until the log window is shown.
	//================================================================================
	public boolean suppressLogRecordsUntilWindowIsShown()
	{
		return false;
	}
	
	//--------------------------------------------------------------------------------------
	// Collects written bytes into lines and logs each complete line at the set level.
	//--------------------------------------------------------------------------------------
	public class LogOutputStream extends OutputStream 
	{
		private java.util.logging.Logger logger;
		private Level level;
		private String mem;
		private ByteArrayOutputStream buf = new ByteArrayOutputStream();

		public LogOutputStream(java.util.logging.Logger logger, Level level) 
		{
			setLogger(logger);
			setLevel(level);
			mem = null;
		}

		public void setLogger(java.util.logging.Logger logger) 
		{
			this.logger = logger;
		}

		public java.util.logging.Logger getLogger()
		{
			return logger;
		}

		public void setLevel(Level level)
		{
			this.level = level;
		}

		public Level getLevel() 
		{
			return level;
		}
		
		@Override
		public void write(int b)
		{
			// Bytes are collected and turned into a String with the platform default charset
			// once the line is complete.
			if ((b & 0xff) == '\n')
			{
				mem = new String(buf.toByteArray());
				buf.reset();
				flush();
			}
			else
			{
				buf.write(b);
			}
		}
		
		/**
		 * Logs the completed line, even an empty one, unless the level is OFF, then clears it.
		 */
		@Override
		public void flush()
		{
			if (mem != null && level != Level.OFF)
			{
				logger.log(level, mem);
			}
			mem = null;
		}
	}	
}
