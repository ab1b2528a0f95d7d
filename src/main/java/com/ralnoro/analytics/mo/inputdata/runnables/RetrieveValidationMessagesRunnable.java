/*
 * Fetches the validation messages stored for one input data id and replaces each message's text
 * with a translation built from its localized key and parameters. All of run sits in one try
 * block. An MOException from the service is kept for isSuccess and getException instead of being
 * thrown, while cancellation seen after the loop is reported as an InterruptedException. Callers
 * read the translated entries through getMessages.
 */
package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.InputDataValidationRefreshMessagesResourceBundle;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataValidationMessage;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveValidationMessagesRunnable implements IRunnableWithProgress {

	public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.RetrieveValidationMessagesRunnable_OPERATION_CANCELLED_ERROR_MESSAGE_txt;
	public static final String RETRIEVING_INPUT_DATA_VALIDATION_MESSAGES = Messages.RetrieveValidationMessagesRunnable_RETRIEVING_INPUT_DATA_VALIDATION_MSGS_MESSAGE_txt;

	private int inputDataId;
	private ArrayList messages;
	private Exception exception;

	public RetrieveValidationMessagesRunnable(int inputDataId) {
		this.inputDataId = inputDataId;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

		try {
			monitor.beginTask(RETRIEVING_INPUT_DATA_VALIDATION_MESSAGES, IProgressMonitor.UNKNOWN);
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			// If this call throws, messages keeps its earlier value and monitor.done is skipped,
			// because the catch block below does not call it.
			messages = inputDataService.getInputDataValidationMessages(inputDataId);

			// Translate messages
			for (int i = 0; i < messages.size(); i++) {

				InputDataValidationMessage messageEntry = (InputDataValidationMessage) messages.get(i);
				String localizedMessageKeyAndParameters = messageEntry.getLocalizedMessageKeyAndParameters();
				// Each entry is changed in place, so getMessages returns the same objects the
				// service returned, now carrying translated text.
				String message = InputDataValidationRefreshMessagesResourceBundle.getInstance().translateMessage(localizedMessageKeyAndParameters);

				messageEntry.setMessage(message);
			}

			monitor.done();

			// Cancellation is checked only once, after every message is translated, so cancelling
			// does not shorten the work; it only turns the outcome into an InterruptedException.
			if (monitor.isCanceled()) {
				throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
			}

		} catch (MOException e) {
			this.exception = e;
		}
	}

	/**
	 * @return the exception
	 */
	public Exception getException() {
		return exception;
	}

	public boolean isSuccess() {
		return this.exception == null;
	}

	/**
	 * @return the messages
	 */
	public ArrayList getMessages() {
		return messages;
	}

}
