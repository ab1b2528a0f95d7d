/*
 * Reads results back from a language workspace service and turns them into status data or console
 * output. printLog prints the workspace events, then flushes the list and log buffers to standard
 * output. getLog copies a workspace's log and output text into a status object. forXML escapes
 * text so it can be placed inside XML.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.services.impl.MiningSASWorkspace;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ArrayOfLanguageEventsType;
import com.ralnoro.svcs.workspace.client.types.FlushListResponse;
import com.ralnoro.svcs.workspace.client.types.FlushListType;
import com.ralnoro.svcs.workspace.client.types.FlushLogResponse;
import com.ralnoro.svcs.workspace.client.types.FlushLogType;
import com.ralnoro.svcs.workspace.client.types.LanguageWorkspaceEvent;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.List;

public class MiningLogHelper  {

	/**
	 * Character count passed as the request size for both flush calls in printLog; it is public
	 * and non-final, so changing it alters every later call.
	 */
	public static BigInteger numCharRequest = new BigInteger("30000000");
	
	/**
	 * Prints each event's ID and type, then flushes the list buffer before the log buffer, each
	 * request asking for up to numCharRequest characters; nothing is returned and a service
	 * failure propagates as GeneralServiceExceptionHolder.
	 */
	@SuppressWarnings("unused")
	public static void printLog(LanguageServiceInterface languageService) throws GeneralServiceExceptionHolder {

		ArrayOfLanguageEventsType eventType = languageService.getLanguageEvents();
		List<LanguageWorkspaceEvent> events = eventType.getListOfEvents();
		for (LanguageWorkspaceEvent event : events) {
			System.out.println("event : " + event.getID() + " : " + event.getType());
		}

		//-- Get the response list
		FlushListType listType = new FlushListType();
		listType.setNumCharsRequested(numCharRequest);
		FlushListResponse listResponse = languageService.flushList(listType);
		System.out.println("list response : " + listResponse.getListBuffer());

		//-- Get the log
		FlushLogType logType = new FlushLogType();
		logType.setNumCharsRequested(numCharRequest);
		FlushLogResponse logResponse = languageService.flushLog(logType);
		System.out.println("log response :" + logResponse.getLogBuffer());
	}

	/**
	 * Overwrites the status's log and response fields with the workspace's current log and output
	 * text.
	 */
	public static void getLog(MiningSASWorkspace sas, EnterpriseMinerStatus status) throws GeneralServiceExceptionHolder {

		status.setSasLog(sas.getSASLog());
		status.setSasResponse(sas.getSASOutput());
	}

	/**
	 * Appends each summary item to statusList in order, printing its application name and message
	 * type; duplicates are kept, and a null summary list leaves statusList untouched.
	 */
	@SuppressWarnings("unused")
	private static void addErrorAndWarning( List<LogLineItem> statusList, List<LogLineItem> logSummaryList) {
		if (logSummaryList== null) {
			System.out.println("logSummaryList is null");
			return;
		}
		for (LogLineItem item : logSummaryList) {
			System.out.println("logSummaryList :" + item.getApplicationName() + ":" + item.getMessageType());
			statusList.add(item);
		}
	}

	/**
	 * Replaces the five XML-special characters with entities and undefined characters with a
	 * space; for example a<b & 'c' becomes a&lt;b &amp; &#039;c&#039;, and an empty string gives
	 * an empty result because current() is DONE at once.
	 */
	public static String forXML(String aText){
		final StringBuilder result = new StringBuilder();
		StringCharacterIterator iterator = null;
		// The text is escaped as given. A null aText throws NullPointerException.
		iterator = new StringCharacterIterator(aText);
		char character =  iterator.current();
		while (character != CharacterIterator.DONE ){
			if (character == '<') {
				result.append("&lt;");
			} else if (character == '>') {
				result.append("&gt;");
			} else if (character == '\"') {
				result.append("&quot;");
			} else if (character == '\'') {
				result.append("&#039;");
			} else if (character == '&') {
				result.append("&amp;");
			} else{
				if ( ! Character.isDefined(character) ) {
					result.append(' ');
					System.out.println("character is not defined : " + character);
				} else {
					//the char is not a special one : add it to the result as is
					result.append(character);
				}
			}
			// next() returns DONE after the last character, which ends the loop.
			character = iterator.next();
		}
		return result.toString();
	}
}
