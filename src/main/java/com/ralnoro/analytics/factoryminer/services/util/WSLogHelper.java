/*
 * Pulls diagnostics out of a language service session and either prints them or stores them.
 * printLog writes the pending events first, then the list buffer, then the log buffer. It sends
 * them to a log4j Logger at a chosen level, or to standard output when no logger is given, and
 * logIt maps that level to the matching Logger call. getLog instead requests log and list output
 * as lines and hands both results to a WSStatus for the caller to read.
 */
package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfLanguageEventsType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.FlushListResponse;
import com.ralnoro.svcs.workspace.client.types.FlushListType;
import com.ralnoro.svcs.workspace.client.types.FlushLogResponse;
import com.ralnoro.svcs.workspace.client.types.FlushLogType;
import com.ralnoro.svcs.workspace.client.types.LanguageWorkspaceEvent;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.math.BigInteger;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class WSLogHelper {
	/**
	 * Character cap sent with both buffer requests in printLog, for example 30,000,000 characters
	 * each for the list and the log; it is public and not final, so any change applies to every
	 * later call.
	 */
	public static BigInteger numCharRequest = new BigInteger("30000000");

	/**
	 * Line cap used for both requests in getLog, so each of the log and list results asks for at
	 * most 10,000 lines.
	 */
	private static int logLineSize = 10000;

	public static void printLog(LanguageServiceInterface languageService,
			Logger logger, Level level) throws GeneralServiceExceptionHolder {

		ArrayOfLanguageEventsType eventType = languageService
				.getLanguageEvents();

		List<LanguageWorkspaceEvent> events = eventType.getListOfEvents();
		for (LanguageWorkspaceEvent event : events) {
			String message = "event : " + event.getID() + " : "
					+ event.getType();
			// When logger is null the level argument is never used; otherwise level must be
			// non-null, because logIt calls level.toInt() on it.
			if (logger == null)
				System.out.println(message);
			else
				logIt(logger, level, message);
		}

		FlushListType listType = new FlushListType();
		listType.setNumCharsRequested(numCharRequest);

		FlushListResponse listResponse = languageService.flushList(listType);
		String message = listResponse.getListBuffer();
		if (logger == null)
			System.out.println("listResponse :\n " + message);
		else
			logIt(logger, level, "listResponse :\n " + message);

		FlushLogType logType = new FlushLogType();
		logType.setNumCharsRequested(numCharRequest);

		FlushLogResponse logResponse = languageService.flushLog(logType);
		message = logResponse.getLogBuffer();
		if (logger == null)
			System.out.println("logResponse :\n" + message);
		else
			logIt(logger, level, "logResponse :\n" + message);
	}

	private static void logIt(Logger logger, Level level, String message) {
		// Only the six named levels produce output; a level such as ALL or OFF matches no case, so
		// the message is dropped without any error.
		switch (level.toInt()) {
		case Level.TRACE_INT:
			logger.trace(message);
			break;
		case Level.DEBUG_INT:
			logger.debug(message);
			break;
		case Level.INFO_INT:
			logger.info(message);
			break;
		case Level.WARN_INT:
			logger.warn(message);
			break;
		case Level.ERROR_INT:
			logger.error(message);
			break;
		case Level.FATAL_INT:
			logger.fatal(message);
			break;
		}
	}

	public static void getLog(LanguageServiceInterface languageService,
			WSStatus status) throws GeneralServiceExceptionHolder {

		FlushLinesInputType inputType = new FlushLinesInputType();
		inputType.setNumLinesRequested(BigInteger.valueOf(logLineSize));
		LinesResponseType responseType = languageService
				.flushLogLines(inputType);

		// The log result is stored before the list is requested, so if flushListLines throws,
		// status keeps the new sasLog alongside whatever sasResponse it held before.
		status.setSasLog(responseType);

		inputType = new FlushLinesInputType();
		inputType.setNumLinesRequested(BigInteger.valueOf(logLineSize));

		responseType = languageService.flushListLines(inputType);
		status.setSasResponse(responseType);
	}
}
