/*
 * Collects a project name, a description and one input data row from the user, then creates a
 * project from them through the project service while a progress dialog is shown. createDialogArea
 * builds the widgets. Pressing OK first runs validate, which gathers every rule violation into one
 * bulleted error dialog. Only when that list is empty does createProject run. createProject reads
 * all widget values on the UI thread and hands them to CreateProjectRunnable, which calls the
 * service on a worker thread and keeps either the result or the exception for the UI thread to
 * inspect afterwards. The dialog closes only on success, after which getNewProject returns the
 * created project.
 */
package com.ralnoro.analytics.mo.project.views.projectactions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.RefreshInProgressException;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.CreateProjectResult;
import com.ralnoro.analytics.mo.scenario.wizard.SelectInputDataTableViewer;
import com.ralnoro.analytics.mo.services.IProjectService;
import com.ralnoro.analytics.mo.services.ServicesManager;
import com.ralnoro.analytics.mo.ui.model.Session;
import com.ralnoro.analytics.mo.util.MessageListUtil;
import com.ralnoro.analytics.mo.util.NameValidator;
import com.ralnoro.analytics.mo.util.ProductUtil;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CreateProjectDialog extends Dialog {

    // dialog title
    public static final String TITLE = Messages.CreateProjectDialog_TITLE_txt;

    // attribute labels
    public static final String NAME = Messages.CreateProjectDialog_NAME_txt;
    /**
     * Added by validate when the trimmed name is empty.
     */
    public static final String NAME_REQUIRED = Messages.CreateProjectDialog_NAME_REQUIRED_txt; 
    public static final String DESCRIPTION = Messages.CreateProjectDialog_DESCRIPTION_txt;
    
    // table viewer title
    public static final String SELECT_INPUT_DATA = Messages.CreateProjectDialog_SELECT_INPUT_DATA_txt;

    // error messages
    public static final String INPUT_DATA_SELECTION_REQUIRED= Messages.CreateProjectDialog_INPUT_DATA_SELECTION_REQUIRED_txt;
    public static final String NAME_EXCEEDS_MAX_NUMBER_BYTES= Messages.CreateProjectDialog_NAME_EXCEEDS_MAX_NUMBER_BYTES_txt;
    public static final String NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES = Messages.CreateProjectDialog_NAME_CONTAINS_INVALID_CHARS_txt;
    public static final String NAME_ALREADY_EXISTS= Messages.CreateProjectDialog_NAME_ALREADY_EXISTS_txt;
    public static final String NAME_ALREADY_EXISTS_IN_DIFFERENT_BUSINESS_CONTEXT= Messages.CreateProjectDialog_NAME_ALREADY_EXISTS_IN_DIFFERENT_BUSINESS_CONTEXT_txt;
    /**
     * A format pattern with one argument; validate fills it with the list of characters to show
     * the user.
     */
    public static final String INVALID_DESCRIPTION = Messages.CreateProjectDialog_DESC_CONTAINS_INVALID_CHARS_fmt_txt;
    
    //progress dialog messages 
    public static final String CREATING_PROJECT = Messages.CreateProjectDialog_CREATING_PROJECT_PROGRESS_MESSAGE_txt;
    
    /**
     * Becomes the message of the InterruptedException that CreateProjectRunnable.run throws when
     * its monitor reports cancellation.
     */
    public static final String THE_LONG_RUNNING_OPERATION_WAS_CANCELLED = Messages.GenericMessage_LONG_RUNNING_OPERATION_CANCELED_txt; 
    
    // used to display a list of available input data
    private List inputDataList;    
    
    // the text widgets that display the project name and description
    private Text nameText;
    private Text descText;
        
    /**
     * Created in createInputDataTableViewer and read by getSelectedInputData, so it only holds a
     * selection while the dialog's widgets exist.
     */
    private SelectInputDataTableViewer tableViewer;
    
    /**
     * Display.getCurrent() is null off the UI thread, so the dialog must be constructed on the UI
     * thread. inputDataList must be an ArrayList, because createInputDataTableViewer casts it
     * before handing it to the table.
     */
    public CreateProjectDialog(List inputDataList) {
        super(Display.getCurrent().getActiveShell());        
                      
        this.inputDataList = inputDataList;
    }        
    
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(TITLE);
        newShell.setImages(ProductUtil.getProductImages());      
    }
    
    /**
     * Rows are stacked in a single column in this order: name, description, input data table,
     * separator.
     */
    protected Control createDialogArea(Composite parent){
        
        // create a GridLayout with non-uniform cell widths
        GridLayout layout = new GridLayout(1, false);
        
        // remove the default margins and padding
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 5;
        
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, false, false);       
        
        // create the main composite with the gridlayout
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(layoutData);
        
        // add all the rows for the main composite
        this.createNameComposite(composite);
        this.createDescriptionComposite(composite);
        this.createInputDataTableViewer(composite);
        this.createSeparator(composite);
        
        return composite;
    }  
    
    private void createNameComposite(Composite parent) {               
        GridLayout layout = new GridLayout(1, false);
        
        layout.marginHeight = 5;
        layout.marginTop = 10;
        layout.marginWidth = 15;
        layout.verticalSpacing = 0;
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        
        Label nameLabel = new Label(composite, SWT.NONE);
        nameLabel.setText(NAME);
        GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
        nameLabel.setLayoutData(gridData);
        
        nameText = new Text(composite, SWT.BORDER);
        // The widget caps the name at 32 characters, while validate separately caps it at 32
        // bytes, so a name that fits here can still be rejected.
        nameText.setTextLimit(32);
        nameText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    }

    private void createDescriptionComposite(Composite parent) {               
        GridLayout layout = new GridLayout(1, false); 
        
        layout.marginHeight = 5;
        layout.marginWidth = 15;
        layout.verticalSpacing = 0;
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        
        Label descLabel = new Label(composite, SWT.NONE);
        descLabel.setText(DESCRIPTION);
        GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, false, false);
        descLabel.setLayoutData(gridData);
        
        descText = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.BORDER);
        // Descriptions are capped at 256 characters by the widget alone; validate checks only
        // their characters, not their length.
        descText.setTextLimit(256);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.heightHint = 60;
        descText.setLayoutData(gridData);      
    }
 
    private void createInputDataTableViewer(Composite parent) {
        
        GridLayout layout = new GridLayout(1, false);       
        layout.marginHeight = 10;
        layout.marginWidth = 15;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 5;        

        Composite composite = new Composite(parent, SWT.NONE);        
        composite.setLayout(layout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        gridData.horizontalSpan = 2;
        composite.setLayoutData(gridData);
        
        // add a heading
        createTitleLabel(composite);
        
        // Without MOMA functionality both the status and the campaign-group-deleted columns are
        // hidden. With it, only the status column is hidden.
        if (!Session.getInstance().isDisplayMOMAFunctionality()){
            String[] columnNamesNotToInclude = {SelectInputDataTableViewer.STATUS, SelectInputDataTableViewer.CAMPAIGN_GROUP_DELETED};            
            tableViewer = new SelectInputDataTableViewer(composite, columnNamesNotToInclude);
            
        } else {
            
            String[] columnNamesNotToInclude = {SelectInputDataTableViewer.STATUS};            
            tableViewer = new SelectInputDataTableViewer(composite, columnNamesNotToInclude);
        }
        // Throws ClassCastException if the constructor was given a List that is not an ArrayList.
        tableViewer.setModel((ArrayList)inputDataList);
        
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.widthHint = 700;
        gridData.heightHint = 200;
        tableViewer.getTable().setLayoutData(gridData);
    }
    
    // create a label for the title of table viewer
    private void createTitleLabel(Composite parent) {
        
        GridLayout layout = new GridLayout(2, false);
        
        // zero out all the padding for the gridlayout
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
    
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
            
        Label nameLabel = new Label(composite, SWT.NONE);
        nameLabel.setText(SELECT_INPUT_DATA);                 
    }

    private void createSeparator(Composite parent) {
        
        GridLayout layout = new GridLayout(1, true);
        layout.marginTop = 10;
        layout.marginBottom = 0;
        layout.marginWidth = 0;
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        
        Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));       
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        
        // OK button    
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,true);
        
        // cancel button
        createButton(parent, IDialogConstants.CANCEL_ID,IDialogConstants.CANCEL_LABEL, false);
                
        // help button
        createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
        // The help button gets a listener built from the help property looked up under the
        // PROJECTCREATE key.
        getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("PROJECTCREATE")));
    }

    @Override
    protected void okPressed() {
    
        // super.okPressed is reached only when validation finds nothing and creation succeeds.
        // Every other path leaves the dialog open so the user can correct the input and press OK
        // again.
        try {
             // first check to confirm that all the required input data is present
            ArrayList errors = this.validate();
            
            // display a collection of errors if the validation fails
            if (errors.size() > 0) {
                displayErrors(errors);
            }
            
            // otherwise, create the project
            else if (this.createProject()) {
                super.okPressed();
            }
            
        } catch (MOException e) {
            
            // MOException can only come from validate here, because createProject catches its own
            // exceptions.
            String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] {e.toString()});
            MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_ERROR_TITLE_txt, errorMessage);
        }                               
    }
    
    /*
     *  Check for missing input data and data constraint violations. All the violations are collected
     *  in an array and returned.
     */
    private ArrayList validate() throws MOException {
              
        ArrayList errors = new ArrayList();
        
        boolean unix = Session.getInstance().getConfiguration().isUnix();
        // Counts bytes in the platform default charset. For example, 20 characters that each
        // encode to 2 bytes give 40 bytes, which exceeds 32 and adds NAME_EXCEEDS_MAX_NUMBER_BYTES
        // even though the widget accepted them.
        boolean isProjectNameValidLength = this.getProjectName().getBytes().length <= 32 ? true : false;
        // A Unix configuration uses the English-only directory-name check. Other platforms use the
        // general directory-name check.
        boolean isProjectNameValidDirectoryName = unix ? 
        		com.ralnoro.analytics.mo.util.NameValidator.isValidEnglishDirectoryName(this.getProjectName()) :
        			com.ralnoro.analytics.mo.util.NameValidator.isValidDirectoryName(this.getProjectName());
        

        // The checks are independent, so one press can report several problems. For example, an
        // empty name with no row selected yields at least two entries, while the empty name passes
        // the length check at 0 bytes.
        if (StringUtil.isEmpty(this.getProjectName())) {
            errors.add(NAME_REQUIRED);
        }
        if (!isProjectNameValidLength) {
            errors.add(NAME_EXCEEDS_MAX_NUMBER_BYTES);         
           } 
        
        if (!isProjectNameValidDirectoryName) {
            errors.add(NAME_CAN_ONLY_CONTAIN_LETTERS_DIGITS_AND_SPACES);
        }
        
        if (!NameValidator.isValidName(this.getProjectDescription())) {
            errors.add(MessageFormat.format(INVALID_DESCRIPTION, new String[] {"% ^ & * + = [ ] { } | \\ ; : ' \" , < > / ~ `"}));
        }       
        
        // getSelectedInputData returns null when no table row is selected.
        if (this.getSelectedInputData() == null) {
            errors.add(INPUT_DATA_SELECTION_REQUIRED);
        }
                
        return errors;
    }
    
    private void displayErrors(ArrayList errors) {
      
        String errorMessage = MessageListUtil.createBulletedList(errors);
        MessageDialog.openError(this.getShell(), Messages.GenericMessage_TITLE_txt, errorMessage);   
    }
    
    public String getProjectName() {
        // Reads the live widget, so it is only valid while the dialog is open; after close the
        // widgets are disposed. Surrounding whitespace is dropped before validation and before the
        // name is stored on the project.
        return this.nameText.getText().trim();
    }
    
    public String getProjectDescription() {
        return this.descText.getText().trim();
    }
    
    public boolean isInputDataSelected() {
        return (this.getSelectedInputData() == null) ? false : true;
    }
    
    public InputData getSelectedInputData() {
        
        // getFirstElement returns null for an empty selection, which validate and
        // isInputDataSelected treat as no input data.
        IStructuredSelection selection = (IStructuredSelection) this.tableViewer.getSelection();
        
        // getFirstElement doesn't throw a NoSuchElementException like next()
        InputData inputData = (InputData) selection.getFirstElement();
        
        return inputData;
    }
    
    /**
     * Returns null until createProject has succeeded, because newProject is assigned only on that
     * path.
     */
    public Project getNewProject() {
        return newProject;
    }
    
    private Project newProject;
    
    //return true, if the new project was created.
    private boolean createProject() {
    	
    	// Stays false on every failure path: a thrown exception, an exception kept by the
    	// runnable, or a result that carries an error message.
    	boolean createdProject = false;

    	try {
    		              
    		// create the project
    		Project project = new Project();
    		// All widget values are read here on the UI thread, because the runnable runs forked
    		// on another thread where SWT widgets must not be touched.
    		project.setName(this.getProjectName());
    		project.setDescription(getProjectDescription());
    		project.setInputData(getSelectedInputData());
    		project.setUserId(Session.getInstance().getUser().getUserId());
            
    		// set the business context to empty string if not set by MO
    		String businessContext = "";
            
    		// The business context is an empty string unless MOMA functionality is on, in which
    		// case the session's business context name is passed to the service.
    		if (Session.getInstance().isDisplayMOMAFunctionality()){
    			businessContext = Session.getInstance().getBusinessContext().getName();
            }

    		CreateProjectRunnable runnable = new CreateProjectRunnable(project, businessContext);

    		ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getCurrent().getActiveShell());

    		// fork is true and cancelable is false. The call blocks until the runnable finishes,
    		// and InvocationTargetException or InterruptedException propagate to the catch below.
    		dialog.run(true, false, runnable);

    		// isSuccess only reflects exceptions caught around the service call. A returned result
    		// can still report an error, which the else branch checks.
    		if (!runnable.isSuccess()) {   
    			
    			// A refresh in progress on the input data gets its own message, formatted with the
    			// project name and the input data name carried by the exception.
    			if (runnable.getException() instanceof RefreshInProgressException) {
   					RefreshInProgressException refreshInProgressException = (RefreshInProgressException) runnable.getException();  
	    			String projectName = this.getProjectName();
	    			String inputDataName = refreshInProgressException.getInputDataName();      
	                String title = Messages.GenericMessage_TITLE_txt;
	                String message = MessageFormat.format(Messages.CreateProjectDialog_CANNOT_CREATE_PROJECT_BECAUSE_OF_REFRESH_MESSAGE_fmt_txt, new String[]{ projectName, inputDataName});
	                MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
    			}
    			
    			else {
    			    displayErrorMessage(runnable.getException().getMessage());
    			}
    		}
	            
	        else {
	        	CreateProjectResult result = runnable.getCreateProjectResult();
	                    
	        	// check to see if an error occurred
	        	if (result.containsErrorMessage()) {
	        		String errorMessage = result.getErrorMessage();
	        		MessageDialog.openError(Display.getCurrent()
							.getActiveShell(),
							Messages.GenericMessage_TITLE_txt,
							errorMessage);
	        	}
	        	
	        	else {	                
                                                
	        		// Only here is newProject set and the dialog allowed to close.
	        		newProject = result.getNewProject();                   
	        		createdProject = true;
	        	}                    
	        }               
          } catch (Exception e) {		
        	  // Catches failures from building the project, from the session lookups and from
        	  // dialog.run, including the InterruptedException thrown when the monitor reports
        	  // cancellation.
        	  displayErrorMessage(e.getMessage());
          }
                   
          return createdProject;
    }        
            
    // display a generic error message        
    private void displayErrorMessage(String message) {
   
         // Wraps the given text in the generic "following error occurred" pattern.
         String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] {message});
         MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_TITLE_txt, errorMessage);       
     }        
        
     /**
      * Fields are written on the worker thread during run and read by the UI thread only after
      * dialog.run has returned.
      */
     class CreateProjectRunnable implements IRunnableWithProgress {
        		
            private Project project;           
        	private String businessContext;
        	
            private CreateProjectResult result;
            private Exception exception;
                  
            public CreateProjectRunnable(Project project, String businessContext) {
            	
                this.project = project;                
            	this.businessContext = businessContext;
            }
        	
    		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
    			
    			// -1 is IProgressMonitor.UNKNOWN, so the progress dialog shows indeterminate
    			// progress.
    			monitor.beginTask(CREATING_PROJECT, -1);
    			createProject();
    			monitor.done();
    			
    			// check to see if the long running operation has been canceled
    			if (monitor.isCanceled()) {
    				// Checked only after the service call completes, so a cancelled run still
    				// creates the project before this exception is thrown.
    				throw new InterruptedException(THE_LONG_RUNNING_OPERATION_WAS_CANCELLED);
    			}
    		}			
            
            private void createProject() {
                                
                try {
                    
                    IProjectService projectService = ServicesManager.getInstance().getProjectService();
                    result = projectService.createProject(project, businessContext);
                    
                } catch (Exception e) {
                    // The exception is kept rather than rethrown, so dialog.run returns normally
                    // and the dialog's createProject decides how to report it.
                    exception = e;
                }
            }
                 
            /**
             * True when the service call threw nothing; in that case result holds the service's
             * return value.
             */
            public boolean isSuccess() {
                return exception == null;
            }
            
            public Exception getException() {
                return exception;
            }
            
            public CreateProjectResult getCreateProjectResult() {
                return result;
            }
        }
}
