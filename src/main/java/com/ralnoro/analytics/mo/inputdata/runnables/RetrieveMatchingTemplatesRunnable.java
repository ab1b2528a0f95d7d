/*
 * Fetches the input data templates that match one selected library through the template service,
 * run as a progress-monitor task of unknown length. run opens the task, calls retrieveTemplates
 * and closes the task. On an MOException the error is kept, its stack trace is printed and
 * templates is left unset, so callers read isSuccess, getTemplates or getException afterwards.
 */
package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.services.IInputDataTemplateService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveMatchingTemplatesRunnable implements IRunnableWithProgress {

	public static final String RETRIEVING_TEMPLATES_THAT_MATCH_THE_SELECTED_LIBRARY = Messages.RetrieveMatchingTemplatesRunnable_RETRIEVING_TEMPLATES_MATCHING_SELECTED_LIB_MESSAGE_txt;

	private SASLibraryDO selectedLibraryDO;
	private ArrayList templates;
	private Exception exception;

	public RetrieveMatchingTemplatesRunnable(SASLibraryDO selectedLibraryDO) {
		this.selectedLibraryDO = selectedLibraryDO;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(RETRIEVING_TEMPLATES_THAT_MATCH_THE_SELECTED_LIBRARY, IProgressMonitor.UNKNOWN);

		retrieveTemplates();

		monitor.done();
	}

	private void retrieveTemplates() {
		try {
			IInputDataTemplateService inputDataTemplateService = ServicesManager.getInstance().getInputDataTemplateService();
			// Holds whatever list the service returns; it stays null if the call throws, so check
			// isSuccess before using getTemplates.
			templates = inputDataTemplateService.getMatchingInputDataTemplates(selectedLibraryDO);
		} catch (MOException e) {
			this.exception = e;
			e.printStackTrace();
		}
	}

	/**
	 * True only when no exception was recorded by run.
	 */
	public boolean isSuccess() {
		return this.exception == null;
	}

	/**
	 * @return the templates
	 */
	public ArrayList getTemplates() {
		return templates;
	}

	/**
	 * @return the exception
	 */
	public Exception getException() {
		return exception;
	}

}
