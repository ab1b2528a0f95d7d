/*
 * Receives the SAS log and output lines from a code run, trims and uppercases each line, and
 * writes them to a debug log with blank lines inserted according to each line's carriage control.
 * The log is looked up lazily from the logging service using whatever session id is set when it is
 * first needed. A channel-based file copy helper is also kept here.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.staging.StagingConst;
import com.ralnoro.analytics.crm.platformservices.sascode.SasCodeResultsHandler;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class UploadToS3ResultsHandler implements SasCodeResultsHandler, StagingConst
{
	private Log _log = null;

	private SID _sid = null;
	
	/**
	 * Constructor
	 */
	public UploadToS3ResultsHandler()
	{
		// empty
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.crm.platformservices.sascode.SasCodeResultsHandler#handleResults(com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl[], com.ralnoro.iom.SAS.ILanguageServicePackage.LineType[], java.lang.String[], com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl[], com.ralnoro.iom.SAS.ILanguageServicePackage.LineType[], java.lang.String[])
	 */
	public void handleResults(CarriageControl[] logCarriageControls, LineType[] logLineTypes, String[] logLines, CarriageControl[] outputCarriageControls, LineType[] outputLineTypes, String[] outputLines)
	{
		if (outputLines != null)
		{
			for (int i = 0; i < outputLines.length; i++)
				{
				// Rewrites the caller's array in place, so the runner's own array holds the
				// trimmed, uppercased text afterwards.
				outputLines[i] = outputLines[i].trim().toUpperCase();
				}
		}
		if (logLines != null)
		{
			for(int i = 0; i < logLines.length; i++)
				{
				logLines[i] = logLines[i].trim().toUpperCase();	
				}
		}

		// Output is logged before the SAS log, each under its own header.
		logResult("SAS Output\n", outputCarriageControls, outputLines);
		logResult("SAS Log\n", logCarriageControls, logLines);
	}

	/**
	 * Performs a file copy using Channels
	 * 
	 * @param source
	 * @param dest
	 * @throws IOException
	 */
	private void copyFile(File source, File dest) throws IOException
	{
		FileChannel sourceChannel = null;
		FileChannel destChannel = null;
		try
		{
			sourceChannel = new FileInputStream(source).getChannel();
			destChannel = new FileOutputStream(dest).getChannel();
			// Copies from position zero up to the source size taken at this moment.
			destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
		}
		finally
		{
			sourceChannel.close();
			destChannel.close();
		}
	}

	public SID getSid()
	{
		return _sid;
	}

	public void setSid(SID sid)
	{
		_sid = sid;
	}

	private void logResult(String header, CarriageControl[] carriageControls, String[] lines)
	{
		// Nothing is logged unless both arrays are present; line i is paired with carriage control
		// i.
		if (carriageControls == null || lines == null)
			return;

		// Checking the level first avoids building the buffer when debug output would be
		// discarded.
		if (getLog().isDebugEnabled())
		{
			StringBuffer buf = new StringBuffer();

			buf.append(header);
			for (int i = 0; i < lines.length; i++)
			{
				CarriageControl control = carriageControls[i];

				// Normal control adds nothing before the text, skip-line adds one blank line and
				// skip-two-lines adds two, so a skip-two-lines line "X" becomes "\n\nX\n".
				if (CarriageControl.CarriageControlNormal == control)
				{}
				else if (CarriageControl.CarriageControlSkipLine == control)
					buf.append("\n");
				else if (CarriageControl.CarriageControlSkipTwoLines == control)
					buf.append("\n\n");

				buf.append(lines[i]);
				buf.append("\n");
			}

			getLog().debug(buf);
		}
	}

	/**
	 * Gets log to use
	 * 
	 * @return
	 */
	private Log getLog()
	{
		if (_log == null)
		{
			// The log is created once and cached, so setting a new sid later does not change it.
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(getSid(), className);
		}

		return _log;
	}
}
