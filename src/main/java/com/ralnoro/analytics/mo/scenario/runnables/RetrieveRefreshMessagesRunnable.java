/*
 * Fetches the refresh messages recorded for one scenario and replaces each entry's message and
 * reason with translations of their stored key-and-parameter strings. Any exception is caught and
 * kept rather than thrown, so run never raises InvocationTargetException. Callers check isSuccess
 * and getException after run returns.
 */
package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.InputDataValidationRefreshMessagesResourceBundle;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.scenario.ScenarioRefreshMessage;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveRefreshMessagesRunnable implements IRunnableWithProgress {

	/** Displayed to user when a running operation is cancelled. */
	public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.RetrieveRefreshMessagesRunnable_RETRIEVE_REFRESH_MSGS_RUNNABLE_OPERATION_CANCELLED_txt;
	
	/** Displayed to the user as a progress message while retrieving refresh messages. */
	public static final String RETRIEVING_REFRESH_MESSAGES = Messages.RetrieveRefreshMessagesRunnable_RETRIEVE_REFRESH_MSGS_RUNNABLE_PROGRESS_MESSAGE_txt;
	

	private int scenarioId;
	private ArrayList messages;
	/**
	 * Set by any exception caught in run, checked or unchecked; it stays null unless a run fails.
	 */
	private Exception exception;
	
	public RetrieveRefreshMessagesRunnable(int scenarioId) {
		this.scenarioId = scenarioId;
	}
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try { 
			monitor.beginTask(RETRIEVING_REFRESH_MESSAGES, IProgressMonitor.UNKNOWN);
			//retrieve the refresh messages 
			IScenarioService scenarioService = ServicesManager.getInstance().getScenarioService();
			messages = scenarioService.getRefreshMessages(scenarioId);
			//translate the messages		 
			for (int i=0; i<messages.size(); i++) {
				ScenarioRefreshMessage messageEntry = (ScenarioRefreshMessage)messages.get(i);
				String localizedMessageKeyAndParameters = messageEntry.getLocalizedMessageKeyAndParameters();
				String translatedMessage = InputDataValidationRefreshMessagesResourceBundle.getInstance().translateMessage(localizedMessageKeyAndParameters);
				String localizedReasonKeyAndParameters = messageEntry.getLocalizedReasonKeyAndParameters();
				String translatedReason = InputDataValidationRefreshMessagesResourceBundle.getInstance().translateMessage(localizedReasonKeyAndParameters);
				messageEntry.setMessage(translatedMessage);
				messageEntry.setReason(translatedReason);
			}
			monitor.done();
		} catch (Exception e) {
			exception = e;
		}
	}
	public Exception getException() {
		return exception;
	}
	/**
	 * When false, getMessages may be null, or only partly translated, depending on where the
	 * failure happened.
	 */
	public boolean isSuccess() {
		return exception==null;
	}
	public ArrayList getMessages() {
		return messages; //return a collection of ScenarioRefreshMessage objects 
	}

}
