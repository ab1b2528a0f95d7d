/*
 * Serializable holder for the outcome of one service request. It keeps plain string fields, the
 * two line responses that WSLogHelper.getLog fills in, and four lists of log line items. The lists
 * have no setters: each getter creates an empty ArrayList on first use and returns that same list
 * afterwards, so callers add items to it directly and never receive null.
 */
package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WSStatus implements Serializable {

	/**
	 * Fixed stream identifier, so serialized instances are not rejected merely because the class
	 * was recompiled with compatible fields.
	 */
	private static final long serialVersionUID = -4462658113160807106L;

	private String status;

	private String displayValue;

	private String message;

	private String event;

	/**
	 * Holds the log line result from getLog, while sasResponse holds the list line result.
	 */
	private LinesResponseType sasLog;

	private LinesResponseType sasResponse;

	private String submitLine;

	private String executeTime;
	
	/**
	 * These four lists start null and are created only by their getters.
	 */
	private List<LogLineItem> sasErrors;
	private List<LogLineItem> sasWarnings;
	
	private List<LogLineItem> applicationErrors;
	private List<LogLineItem> applicationMessages;

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String value) {
		this.displayValue = value;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String value) {
		this.message = value;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String value) {
		this.event = value;
	}

	public LinesResponseType getSasLog() {
		return sasLog;
	}

	public void setSasLog(LinesResponseType value) {
		this.sasLog = value;
	}

	public LinesResponseType getSasResponse() {
		return sasResponse;
	}

	public void setSasResponse(LinesResponseType value) {
		this.sasResponse = value;
	}

	public String getSubmitLine() {
		return submitLine;
	}

	public void setSubmitLine(String value) {
		this.submitLine = value;
	}
	
	public String getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(String value) {
		this.executeTime = value;
	}

	public List<LogLineItem> getSasErrors() {
		// Because creation waits for the first read, an instance whose lists were never read is
		// serialized with those fields still null.
		if(sasErrors == null) {
			sasErrors = new ArrayList<LogLineItem>();
		}
		return sasErrors;
	}

	public List<LogLineItem> getSasWarnings() {
		if(sasWarnings == null) {
			sasWarnings = new ArrayList<LogLineItem>();
		}
		return sasWarnings;
	}

	public List<LogLineItem> getApplicationErrors() {
		if(applicationErrors == null) {
			applicationErrors = new ArrayList<LogLineItem>();
		}		
		return applicationErrors;
	}

	public List<LogLineItem> getApplicationMessages() {
		if(applicationMessages == null) {
			applicationMessages = new ArrayList<LogLineItem>();
		}
		return applicationMessages;
	}
}
