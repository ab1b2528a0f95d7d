/*
 * Fetches every input data template from the template service as a JFace progress operation. A
 * failure is caught and stored instead of thrown, so callers check isSuccess before using
 * getTemplates.
 */
package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.services.IInputDataTemplateService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class RetrieveAllTemplatesRunnable implements IRunnableWithProgress {

	/**
	 * This label is shown while the call runs, even though the call below passes no library and
	 * fetches every template.
	 */
	public final static String RETRIEVING_TEMPLATES_THAT_MATCH_THE_SELECTED_LIBRARY = Messages.RetrieveMatchingTemplatesRunnable_RETRIEVING_TEMPLATES_MATCHING_SELECTED_LIB_MESSAGE_txt;
	
	private ArrayList templates;
	
	private Exception exception;

	/**
	 * Constructor
	 */
	public RetrieveAllTemplatesRunnable() {
		// no-op
	}

	/**
	 * Do the runnable
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,	InterruptedException {
		monitor.beginTask(RETRIEVING_TEMPLATES_THAT_MATCH_THE_SELECTED_LIBRARY, IProgressMonitor.UNKNOWN);
		
		// retrieve all templates
		retrieveTemplates();
		
		monitor.done();
	}

	/**
	 * Retrieve all templates
	 */
	private void retrieveTemplates() {
		try {
			IInputDataTemplateService inputDataTemplateService = ServicesManager.getInstance().getInputDataTemplateService();
			// On an exception the list stays null, not empty.
			templates = inputDataTemplateService.getAllInputDataTemplates();
		} catch (Exception e) {
			exception = e;
		}
	}

	/**
	 * True only when the template service call did not throw.
	 */
	public boolean isSuccess() {
		return (exception == null);
	}

	public ArrayList getTemplates() {
		return templates;
	}
	
	public Exception getException() {
		return exception;
	}

}
