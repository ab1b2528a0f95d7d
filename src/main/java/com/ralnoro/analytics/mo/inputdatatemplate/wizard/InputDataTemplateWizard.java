package com.ralnoro.analytics.mo.inputdatatemplate.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.services.IInputDataTemplateService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.NewInputDataTemplateModel;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The Create Input Data Template Wizard.
 */
public class InputDataTemplateWizard extends Wizard implements INewWizard {
	public static final String THE_FOLLOWING_ERROR_OCCURRED_1 = Messages.InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_ERROR_MESSAGE_fmt_txt;
	public static final String ERROR_1 = Messages.InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_STP_FAILED_ERROR_MESSAGE_fmt_txt;
	public static final String ERROR = Messages.InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_ERROR_txt;
	public static final String DO_YOU_WANT_TO_CANCEL_THIS_TASK = Messages.InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_CONF_DIALOG_MESSAGE_txt;
	public static final String CONFIRMATION = Messages.InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_CONF_DIALOG_TITLE_txt;
    public static final String CREATE_INPUT_DATA_TEMPLATE_WIZARD = Messages.InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_TITLE_txt;
    public static final String CREATING_INPUT_DATA_TEMPLATE = Messages.InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_PROGRESS_MESSAGE_txt;
	public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.InputDataTemplateWizard_INPUT_DATA_TEMPLATE_WIZ_OPERATION_CANCELLED_txt;
	
	/**
	 * These names must match the names the page constructors pass to WizardPage.
	 */
	public static final String NAME_PAGE = "NamePage"; //$NON-NLS-1$
	public static final String SELECT_INPUT_DATA_PAGE = "SelectInputDataPage"; //$NON-NLS-1$
	public static final String CONFIRMATION_PAGE = "ConfirmationPage"; //$NON-NLS-1$
	
	private InputDataTemplateNamePage inputDataTemplateNamePage;
	private SelectInputDataPage selectInputDataPage;
	private InputDataTemplateConfirmationPage confirmationPage;
	
	private NewInputDataTemplateModel model;
	
	// this is the newly created InputDataTemplate
	private InputDataTemplate newTemplate;
	
    /**
     * Construct an instance of InputDataTemplateWizard.
     */
    public InputDataTemplateWizard() {
        setWindowTitle(CREATE_INPUT_DATA_TEMPLATE_WIZARD);
        // A progress monitor is needed because performFinish runs the service through
        // getContainer().run.
        setNeedsProgressMonitor (true);
        setHelpAvailable (true);       
        
        model = new NewInputDataTemplateModel();
    }   

    /**
     * Initialization method required for INewWizard.
     * @param workbench
     * @param selection
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // do nothing      
    }

    /**
     * A method to add pages to a wizard.
     */
    public void addPages() {
    	inputDataTemplateNamePage = new InputDataTemplateNamePage();
    	selectInputDataPage = new SelectInputDataPage();
    	confirmationPage = new InputDataTemplateConfirmationPage();
    	
        addPage (inputDataTemplateNamePage);
        addPage (selectInputDataPage);
        addPage (confirmationPage);
    }
    
    /*
     * @see IWizard.performCancel
     */
    public boolean performCancel() {
        // Cancel always closes the wizard and asks nothing.
        return true;
    }
    
    /*
     * @see IWizard.canFinish
     */
    public boolean canFinish() {
        IWizardPage page = getContainer().getCurrentPage();
        // Finish is enabled only on the confirmation page, whatever the other pages report.
        return (page == confirmationPage);
    }
    
    /*
     * @see IWizard.performFinish
     */
    public boolean performFinish() {
        try {
        	// the method run() is called, indirectly, inside the following method
            CreateInputDataTemplateRunnable runnable = 
            	new CreateInputDataTemplateRunnable(model);
        	// fork=true runs the service off the UI thread, and this call blocks until it ends.
        	// cancelable=false offers no cancel control. An InvocationTargetException or
        	// InterruptedException from here reaches the catch below.
        	getContainer().run(true, false, runnable);
        	
        	// There are three outcomes. A caught exception shows the generic message. An error
        	// status names the stored process. A success status keeps the new template. A status
        	// that is neither success nor error shows nothing.
        	if (runnable.isSuccess()) {
        		// When isSuccess is true, returnValueDO is non-null. A null return would have
        		// thrown NullPointerException inside the runnable and been recorded as its
        		// exception.
        		if (runnable.getReturnValue().getExecutionStatus().isSucess()) {
        			newTemplate = runnable.getNewTemplate();
        		} else if (runnable.getReturnValue().getExecutionStatus().isError()) {
        			String errorMessage = MessageFormat.format(ERROR_1,
        	                new String[] { runnable.getReturnValue().getStoredProcessName() });
        			MessageDialog.openError(getShell(), ERROR, errorMessage);
        			return false;
        		}
        	} else {
    			// the task caused an error
    			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1,
    	                new String[] { runnable.getException().toString() });
            	MessageDialog.openError(getShell(), ERROR, errorMessage);        			
            	return false;
        	}
        } catch (Exception e) {
			String errorMessage = MessageFormat.format(THE_FOLLOWING_ERROR_OCCURRED_1,
	                new String[] { e.toString() });
        	MessageDialog.openError(getShell(), ERROR, errorMessage);        			
        	return false;
        }
            
    	// Error paths return false above and keep the wizard open with the entered data; reaching
    	// here closes the wizard.
    	return true; // true = the wizard closes; false = the wizard stays open
    }
    
    /**
     * Class that actually does the work of invoking the service
     * that creates an Input Data Template.
     * 
     * This class is invoked in com.ralnoro.analytics.mo.inputdatatemplate.wizard.InputDataTemplateWizard#performFinish .
     *
     */
    class CreateInputDataTemplateRunnable implements IRunnableWithProgress {

    	// this is the model that contains input data template information
    	private NewInputDataTemplateModel model;
    	
    	// holds the newly created inputDataTemplate assuming server side operation succeeded
        private InputDataTemplate newTemplate;
        
        // return value of the service invocation
        private StoredProcessReturnValueDO returnValueDO;
        
        // holds exception if one is caught
        private Exception exception;
        
        /**
         * Constructs a CreateInputDataTemplateRunnable object.
         * @param model the model that contains inputDataTemplate details
         */
        public CreateInputDataTemplateRunnable(NewInputDataTemplateModel model) {
        	this.model = model;
        }
        
        /**
         * Method that creates the InputDataTemplate.
         */
        public void run(IProgressMonitor monitor)
                throws InvocationTargetException, InterruptedException {

            // -1 is IProgressMonitor.UNKNOWN, which shows an indeterminate progress bar.
            monitor.beginTask(CREATING_INPUT_DATA_TEMPLATE, -1);

            createInputDataTemplate();

            // The cancellation check comes after the work is done, so a cancel cannot stop the
            // service call once it has started.
            monitor.done();

            // if the user cancelled the job, report it with an InterruptedException
            if (monitor.isCanceled())
              throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
        }
        
        /*
         * Invokes the server side service that creates the Input Data Template.
         */
        private void createInputDataTemplate() {
        	// Every exception is stored rather than thrown, so service failures reach
        	// performFinish through isSuccess, not through run.
        	try {
        		IInputDataTemplateService inputDataTemplateService = ServicesManager.getInstance().getInputDataTemplateService();
            	returnValueDO = inputDataTemplateService.createInputDataTemplate(model.getInputDataTemplate());
            	if (returnValueDO.getExecutionStatus().isSucess()) {
            		int inputDataTemplateId = returnValueDO.getId();
                	// The full template is fetched by the returned id only on success. Otherwise
                	// newTemplate stays null.
                	newTemplate = inputDataTemplateService.getInputDataTemplate(inputDataTemplateId);
            	}
        	} catch (Exception e) {
                exception = e;
            }
        }
        
        /**
         * Determines if an exception was caught while the service was running.
         * @return true if no exception was caught
         */
        public boolean isSuccess() {
        	return (exception == null);
        }

        /**
         * Returns the exception object if the task caused an exception during execution.
         * @return the exception object that was caught or null if no exception occurred
         */
        public Exception getException() {
            return exception;
        }
        
        /**
         * Returns the result of invoking the service that creates an input data template.
         * @return StoredProcessReturnValueDO object containing the return value
         */
        public StoredProcessReturnValueDO getReturnValue() {
        	return returnValueDO;
        }
        
        /**
         * Returns the newly created inputDataTemplate.
         * @return the newly created InputDataTemplate
         */
        public InputDataTemplate getNewTemplate() {
        	return newTemplate;
        }
    }
    
    /**
     * Returns the model containing the input data template information.
     * 
     * @return the model containing the input data template information.
     */
    public NewInputDataTemplateModel getModel() {
    	return model;
    }   
    
    /**
     * Returns the newly created input data template.
     * 
     * The newTemplate field is null unless the service
     * operation completed successfully.
     * 
     * @return the newly created input data template.
     */
	public InputDataTemplate getNewTemplate() {
		// This is null until performFinish completes with a success status.
		return newTemplate;
	}
}
