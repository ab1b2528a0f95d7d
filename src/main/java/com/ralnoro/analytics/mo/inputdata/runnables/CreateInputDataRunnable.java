/*
 * Creates a new input data entry, and optionally an input data template, as a JFace progress
 * operation. run first asks the input data service whether the input data name is unique. If the
 * model asks for a template, it then checks that the template name is unique. It then creates the
 * input data, passing the template name and description along, and creates the template only when
 * that creation neither failed nor reported errors. Each outcome is kept in a field for the caller
 * to read through the getters after run returns.
 */
package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.IInputDataTemplateService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.NewInputDataModel;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class CreateInputDataRunnable implements IRunnableWithProgress {

	/**
	 * Task names shown on the progress monitor as each stage starts; the text comes from the
	 * Messages bundle.
	 */
	public static final String CREATING_INPUT_DATA_TEMPLATE = Messages.CreateInputDataRunnable_CREATING_INPUT_DATA_TEMPLATE_MESSAGE_txt;
	public static final String CREATING_AND_VALIDATING_INPUT_DATA = Messages.CreateInputDataRunnable_CREATING_AND_VALIDATING_INPUT_DATA_MESSAGE_txt;
	public static final String CHECKING_THAT_INPUT_DATA_TEMPLATE_NAME_IS_UNIQUE = Messages.CreateInputDataRunnable_CHECKING_INPUT_DATA_TEMPLATE_UNIQUE_MESSAGE_txt;
	public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.CreateInputDataRunnable_OPERATION_CANCELLED_MESSAGE_txt;
	public static final String CHECKING_THAT_INPUT_DATA_NAME_IS_UNIQUE = Messages.CreateInputDataRunnable_CHECKING_INPUT_DATA_UNIQUE_MESSAGE_txt;

	/**
	 * Supplies the input data and its name, the create-template flag and the new template; it is
	 * only read, never changed here.
	 */
	private NewInputDataModel model;
	private InputData newInputData;
	private boolean inputDataNameUnique;
	/**
	 * Stays false when no template is requested, because the template check is skipped; callers
	 * should read it only when the model's create-template flag is set.
	 */
	private boolean templateNameUnique;
	/**
	 * Null when the input data name or the template name was not unique, since creation is then
	 * skipped.
	 */
	private CreateRefreshInputDataResult createInputResult;
	private StoredProcessReturnValueDO createTemplateReturnValueDO;
	
	/**
	 * Holds an MOException caught by run; null means no service call threw.
	 */
	private Exception exception;

	public CreateInputDataRunnable(NewInputDataModel model) {
		this.model = model;
	}

	/**
	 * Check input data name unique, check template name unique if required, create input data, create 
	 * template if required
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,	InterruptedException {
		try {
			// UNKNOWN total work gives an indeterminate progress display; later stages only swap
			// the task name.
			monitor.beginTask(CHECKING_THAT_INPUT_DATA_NAME_IS_UNIQUE, IProgressMonitor.UNKNOWN);
			
			// check the input data name is unique
			inputDataNameUnique = checkInputDataNameUnique();
			
			// if input data name is unique
			if (inputDataNameUnique) {
				createInputData(monitor);
			}

			// Cancellation is checked only after every service call has finished, so cancelling
			// does not stop the work. It only makes run throw InterruptedException, and any
			// results already stored stay in their fields.
			monitor.done();

			// if user cancelled operation
			if (monitor.isCanceled()) {
				throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
			}
		}
		catch (MOException e) {
			// The exception is stored rather than rethrown, so run returns normally and the caller
			// must check isSuccess. Fields set before the failure keep their values.
			exception = e;
		}
	}

	private void createInputData(IProgressMonitor monitor) throws MOException, InterruptedException {
		
		// Defaults to true so that, with no template requested, the input data is still created.
		boolean proceed = true;
		
		// if template is to be created
		if (model.isCreateTemplate()) {
			// check the template name is unique
			monitor.setTaskName(CHECKING_THAT_INPUT_DATA_TEMPLATE_NAME_IS_UNIQUE);
			templateNameUnique = checkTemplateNameUnique();
			proceed = templateNameUnique;
		}
		// if template name is unique or template is not to be created
		if (proceed) {
			// create the input data setup
			monitor.setTaskName(CREATING_AND_VALIDATING_INPUT_DATA);
			createInputResult = createInputData();
			
			// When the process failed, newInputData stays null and no template is attempted.
			if (!createInputResult.isProcessFailedInMO()) {
				newInputData = createInputResult.getNewInputData();
				boolean containsErrors = createInputResult.isContainsErrors();
				
				// if template is to be created and no errors
				if (model.isCreateTemplate() && !containsErrors) {
					// create the template
					monitor.setTaskName(CREATING_INPUT_DATA_TEMPLATE);
					createTemplateReturnValueDO = createTemplate();
				}	
			}
		}		
	}

	private boolean checkInputDataNameUnique() throws MOException {
		IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
		return inputDataService.isNameUnique(model.getInputData().getName());
	}
	
	private boolean checkTemplateNameUnique() throws MOException {
		IInputDataTemplateService inputDataTemplateService = ServicesManager.getInstance().getInputDataTemplateService();
		String templateName = model.getNewTemplate().getName();
		return inputDataTemplateService.isNameUnique(templateName);
	}

	private CreateRefreshInputDataResult createInputData() throws MOException {
		IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
		
		// Empty strings are passed to the service when no template is wanted; otherwise the new
		// template's name and description go with the input data.
		String templateName = "";
		String templateDescription = "";
		if (model.isCreateTemplate()) {
			templateName = model.getNewTemplate().getName();
			templateDescription = model.getNewTemplate().getDescription();
		}
		return inputDataService.createInputData(model.getInputData(), templateName, templateDescription);
	}

	private StoredProcessReturnValueDO createTemplate() throws MOException {
		return ServicesManager.getInstance().getInputDataTemplateService().createInputDataTemplate(model.getNewTemplate());
	}

	/**
	 * A non-unique name is not an exception, so this can be true while nothing was created;
	 * callers also check the uniqueness flags and the result.
	 */
	public boolean isSuccess() {
		return (exception == null);
	}

	public Exception getException() {
		return exception;
	}
	
	public boolean isInputDataNameUnique() {
		return inputDataNameUnique;
	}

	public boolean isTemplateNameUnique() {
		return templateNameUnique;
	}

	public CreateRefreshInputDataResult getCreateInputDataResult() {
		return createInputResult;
	}

	public StoredProcessReturnValueDO getCreateTemplateStoredProcessReturnValue() {
		return createTemplateReturnValueDO;
	}

	public InputData getNewInputData() {
		return newInputData;
	}
}
