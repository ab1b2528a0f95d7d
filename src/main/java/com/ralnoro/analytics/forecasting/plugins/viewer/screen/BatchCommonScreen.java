/*
 * Shows a Swing dialog that applies one batch operation to a list of projects in one environment.
 * The operation is chosen by an integer code, and the projects come from a table. The constructor
 * loads environment descriptions on a background thread and builds the layout; copy and move also
 * get a destination panel and suggested target names that are unique in the destination. The OK
 * button goes through doDefaultButtonAction to doAction. doAction reads the selected rows,
 * validates them, asks for confirmation and hands a CodeExecutor to a busy indicator window. The
 * executor loops over projectList (and, for copy or move, the parallel oldprojectList), calls the
 * adapter for each project and reports each one's status. The waitCancelled callback sets a
 * volatile flag that the loop checks, so projects not yet started are reported as skipped.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectVersionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.action.CrossServerDialogAction;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CopyTableModel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.GenericTableComponent;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.SimpleTableModel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.SourceDestinationPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.SourceDestinationPanelWithoutProjectName;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.analytics.timeseries.apvisual.WaitWindowActionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Screen for batch operations (register, unregister, delete, access settings,
 * copy and move) on the projects of an environment.
 */
public class BatchCommonScreen extends AbstractPluginScreen implements ProjectInterface,WaitWindowActionHandler {
    
    /**
     * Receives debug-level entries for every exception caught inside the worker loops, before the
     * error handler decides whether to show it.
     */
    private static Logger logger = Logger.getLogger(BatchCommonScreen.class);

	/**
	 * Separator placed between a clashing copy's base name and its counter, e.g. "Sales" becomes
	 * "Sales_Copy_1"; moves use "_" instead, giving "Sales_1".
	 */
	private static final String COPY_STRING = "_Copy_";

    /** The main panel. */
    private JPanel mainPanel;

	/**Panel for destination environment*/
	private SourceDestinationPanel m_srcDestPanel = null;

	/**Button panel*/
	private ButtonPanel m_buttonPanel;

	/**
	 * Every label, title and message comes from this bundle; getString throws
	 * MissingResourceException if a key is absent, so each key used below must exist in the
	 * bundle.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

    /** The properties. */
    ScreenProperties screenProperties = null;

    /** The Generic Table Component */
    GenericTableComponent m_tableComponent = null;

    /** The batch operation: 1 copy, 2 move, 5 delete, 6 register, 7 unregister, 9 access settings */
    int m_operation=-1;

    /** set to true if the task is cancelled */
    volatile boolean isCancelled = false;

	/**Busy Window*/
	NewBusyIndicatorWindow busyWindow = null;

	/** Exceptions of failed projects, keyed by their row index */
	private Hashtable m_exceptionList = new Hashtable();

	/**List of Environment Descriptions*/
	 EnvironmentDescription[] m_envDescription = null;
	 
	 /**
	  * Archive location entered in the cross-server dialog; it stays null until that dialog's OK
	  * handler calls setSrcArchiveLoc, and the copy/move worker reads it only on the cross-server
	  * path.
	  */
	 String crossServerarchiveLoc=null;
	 /**
	  * Remote location from the same cross-server dialog, stored by setDestArchiveLoc and passed
	  * next to the archive location to the adapter's move or copy call.
	  */
	 String crossServerremoteLoc=null;
	 /**
	  * MessageFormat pattern chosen in doAction (moving or copying step text) and formatted in the
	  * worker with the current target name as argument {0}.
	  */
	 private String stepprocessingtext ;
	 /**
	  * Reset to true at the start of doAction; the cross-server dialog's listener clears it on any
	  * command other than OK, and doAction then returns before disposing the screen.
	  */
	 boolean toProceed=true;
       
	/**
	 * Names the worker acts on: for copy/move the target names from the table's new-name column,
	 * for other operations the selected project names.
	 */
	private List projectList= null;
	/**
	 * Source names for copy/move, index-aligned with projectList so entry i is copied or moved to
	 * projectList entry i; it is not assigned for other operations.
	 */
	private List oldprojectList= null;
	/**
	 * Last suggested target name for each table row, used to tell whether the user has edited a
	 * row's name since the suggestion was made.
	 */
	private String [] newName;

    /**
     * Instantiates a new batch screen.
     *
     * @throws SMCPluginException 
     * 
     */
    
    public BatchCommonScreen(PluginAdapter adapter, ScreenProperties uiProp, int operation) throws SMCPluginException {
        // The base screen is built before anything here, so adapter is already available to the
        // background thread and to createUI.
        super(adapter, uiProp);
       //	Get the environment descriptions
			Thread newThread = new Thread(){
				// Runs off the event thread; m_envDescription stays null until the adapter call
				// returns, and on failure only a stack trace is printed.
				public void run(){
					try {
						m_envDescription = getEnvironmentDescriptions();
					} catch (SMCPluginException exp) {
						exp.printStackTrace();
					}
				}
			};
			// The thread is not joined; getEnvironmentDescription and isCrossServer read
			// m_envDescription later, when doAction runs.
			newThread.start();
        // Both fields are assigned before createUI because it reads m_operation for the label and
        // layout and uses screenProperties through getSourceEnvName and getDestinationEnvName.
        screenProperties = uiProp;
		m_operation=operation;
		createUI();
        // Fixed-size dialog; the layout is computed once in createUI.
        setResizeable(false);
        
		// The help broker can be null, which the check below guards; the switch has a single case,
		// so only register binds a help topic and sets a title here.
		HelpBroker hb = ForecastSMCHelp.getHelpBroker();
		switch(m_operation){
			case 6 : // batch register
				// Binds both the Help button and the help key on the main panel to the same topic.
				if (hb != null) {
					hb.enableHelpOnButton(m_buttonPanel.getButton(ButtonPanel.HELP), "batchregisterdlg", null);
					hb.enableHelpKey(mainPanel, "batchregisterdlg", null);
				}

				setTitle(rb.getString("Batch.register.txt"));
		}
    }
    /*
     * create the UI 
     */
    public void createUI() throws SMCPluginException {
					

    
					// Outer container with a 9-pixel empty margin; it is also the view component
					// used to find the hosting dialog.
					mainPanel = new JPanel(new BorderLayout(0, 0));
					mainPanel.setBorder(new EmptyBorder(9, 9, 9, 9));

					// Starts with the move text; the chain below replaces it for each known code,
					// and any other code keeps this default.
					JLabel moveLabel = new JLabel(rb.getString("Batch.movelabel.txt"));
		
					// The source environment name is argument {0} for the register, delete,
					// access-settings and unregister labels; copy and move labels take no
					// argument.
					String[] args = new String[]{getSourceEnvName()};
					if (m_operation==6)
						moveLabel.setText(MessageFormat.format(rb.getString("Batch.registerlabel.txt"), args));
					else if(m_operation==5)
						moveLabel.setText(MessageFormat.format(rb.getString("Batch.deletelabel.txt"), args));
					else if(m_operation==9)
						moveLabel.setText(MessageFormat.format(rb.getString("Batch.accessSettinglabel.txt"), args));
					else if(m_operation==7)
						moveLabel.setText(MessageFormat.format(rb.getString("Batch.unregisterlable.txt"), args));

					else if(m_operation==1)
						moveLabel.setText(rb.getString("Batch.copylabel.txt"));
					else if(m_operation==2)
						moveLabel.setText(rb.getString("Batch.movelabel.txt"));

			        
					/* Create the progress table */
					m_tableComponent = new GenericTableComponent(m_operation,adapter,this);

					/* Create the other UI components */
					if (getDestinationEnvName().size()>1)
						m_srcDestPanel = new SourceDestinationPanelWithoutProjectName(2, this);
					else
						m_srcDestPanel = new SourceDestinationPanelWithoutProjectName(this);


					// Copy, move, delete and unregister get button panel style 6; register and
					// access settings get style 1. registerBtns wires whatever buttons the panel
					// provides.
					if(m_operation!=1 && m_operation!=2 && m_operation!=5 && m_operation!=7)
						m_buttonPanel = new ButtonPanel(1);
					else
						m_buttonPanel =  new ButtonPanel(6);

        
					// Copy and move need a target-name column. Column 1 holds the source name, and
					// column 2 is filled with a name unique in the current destination.
					if(m_operation ==1 || m_operation ==2) {
					       	
							CopyTableModel model =   (CopyTableModel)m_tableComponent.getModel();
							boolean isMove = m_operation == 2;
							// Set the new names for copy.
							 newName = new String[m_tableComponent.getModel().getRowCount()];
							// One suggestion per table row, e.g. a copy of "Sales" where "Sales"
							// already exists in the destination becomes "Sales_Copy_1".
							for (int i=0; i< newName.length;i++){
								String name = (String)model.getValueAt(i,1);
								newName[i] = getNewProjectName(name, isMove);
								model.setValueAt(newName[i],i,2);
							}
						// When the destination changes, suggestions are recomputed against the new
						// environment.
						m_srcDestPanel.addDestinationActionListener( new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								try{
									CopyTableModel model =   (CopyTableModel)m_tableComponent.getModel();
									boolean isMove = m_operation == 2;
									for (int i=0; i< newName.length;i++){
										String name = (String)model.getValueAt(i,1);
										String suggestion = getNewProjectName(name, isMove);
										// A cell is replaced only while it still equals the
										// previous suggestion (ignoring case), so typed names
										// survive. Example: suggestion "Sales_Copy_1", user typed
										// "Q3", new suggestion "Sales"; the cell stays "Q3".
										if (((String)model.getValueAt(i,2)).equalsIgnoreCase(newName[i]))
											model.setValueAt(suggestion,i,2);
										// newName always takes the new suggestion, so the next
										// destination change compares against it.
										newName[i] = suggestion;
									}
									// Forces the table to show the model values changed above.
									m_tableComponent.repaint();
								}catch (SMCPluginException exp){
									GenericOptionPane.showErrorDialog(exp.getMessage(), rb.getString("Screen.error.title.txt"), exp.getCause());
								}
							}
						});

						// Grid rows for copy/move: label, table (the only row with weight, so it
						// takes spare space), destination panel, separator, buttons.
						GridBag.addTo(mainPanel, moveLabel, 0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
						GridBag.addTo(mainPanel, m_tableComponent, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 0, 6, 0));
						GridBag.addTo(mainPanel, m_srcDestPanel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 6, 0) );
						GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL), 0, 3, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
						GridBag.addTo(mainPanel, m_buttonPanel, 0, 4, 3, 1, 0, 0,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        
					} else {

						// Same layout without the destination panel, so the separator and buttons
						// move up one row.
						GridBag.addTo(mainPanel, moveLabel, 0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
						GridBag.addTo(mainPanel, m_tableComponent, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 0, 6, 0));
						GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL), 0, 2, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
						GridBag.addTo(mainPanel, m_buttonPanel, 0, 3, 3, 1, 0, 0,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
					} 
					// Must follow the button panel's creation, since listeners are attached to its
					// buttons.
					registerBtns();
}
/**
 * Attaches listeners by matching each button's text, ignoring case, against the ButtonPanel
 * constants.
 */
private void registerBtns(){

		List buttons = m_buttonPanel.getButtons();
		for(int i=0; i < buttons.size(); i++) {

			final JButton button = (JButton) buttons.get(i);
			// OK goes through the base class's default-button handling with false as its second
			// argument.
			if(button.getText().equalsIgnoreCase(ButtonPanel.OK))
			button.addActionListener(new ActionListener() {
				 public void actionPerformed(ActionEvent e) {
					doDefaultButtonAction(e, false);
				}
			});
			if(button.getText().equalsIgnoreCase(ButtonPanel.CANCEL))
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel closes the whole application window without running any operation.
					getApplicationWindow().dispose();
				}
			});
			if(button.getText().equalsIgnoreCase(ButtonPanel.HELP))
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				}
			});
		}
				
}
/**enable ok button
*@param enable flag for ok button activation 
**/
public void enableOKBtn(boolean enable){
	// Assumes the panel has an OK button; getButton's result is dereferenced directly.
	m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(enable);
}
	/**
	 * Method validateData.
	 * @return boolean
	 */
    public boolean validateData(List oldProjectList, List projectList) throws SMCPluginException {
    	
		// Dialog that hosts this screen, used as parent for the validation messages.
		JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
		// Calls the three-argument overload for the source environment with a null project and
		// true; its return value is not kept.
		adapter.getProjectDescription(getSourceEnvName(),null,true);
	   	
	   	// Register returns true at once, before any name or lock check.
	   	if(m_operation == 6){
    	   	return true;
    	}
        
       	// For unregister and delete, validation fails at the first selected project that is locked
       	// in the source environment; checkIfProjectInUse has already shown the message.
       	if(m_operation == 7 || m_operation == 5){
       		for(int i = 0; i < projectList.size(); i++) {
			   	String projectName = (String)projectList.get(i);
			   	String[] args = new String[] {projectName};
               		//check for project in use
                    	if(checkIfProjectInUse(projectName ))
                        return false;
               	}
        	return true;
        }
       	
       	// Move requires a different destination environment; the names are compared ignoring case.
       	if(m_operation == 2){
			// if same source and destination environment, show error
			if(getSourceEnvName().equalsIgnoreCase(m_srcDestPanel.getDestinationEnvName()) ) {
			    GenericOptionPane.showMessageDialog(dialog, rb.getString("MoveScreen.sameEnvError.txt"), rb.getString("Screen.error.title.txt"),JOptionPane.ERROR_MESSAGE);
			    return false;
			}
       	}

       	// Reached for codes 1, 2 and 9. Each name is checked in order: not empty, a valid SAS name
       	// after trimming, not already in the destination, and for move an unlocked source. The
       	// first failure shows a message and returns false.
       	for(int i = 0; i < projectList.size(); i++) {
		   String projectName = (String)projectList.get(i);
		   String[] args = new String[] {projectName};
		   //Check if it is empty, null
		   if (projectName == null || projectName.length() == 0){
			GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(rb.getString("CopyScreen.invalidName1.txt"), args), rb.getString("Screen.error.title.txt"),JOptionPane.WARNING_MESSAGE);
			return false;
		   }
		   
		   //Check if the project name is valid
		   if(!SASName.isNameValid(projectName.trim())){
			   GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(rb.getString("CopyScreen.invalidName1.txt"), args), rb.getString("Screen.error.title.txt"),JOptionPane.ERROR_MESSAGE);
			   return false;
		   }
        	//Check for duplicate project name
		   if(checkIfProjectExists(projectName.trim(), false)){
			GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(rb.getString("CopyScreen.duplicate1.txt"), args), rb.getString("Screen.error.title.txt"),JOptionPane.ERROR_MESSAGE);
			// After a move name clash, the row keyed by its source name is reset to its last
			// suggested target name.
			if(m_operation==2){// reset the names.
				CopyTableModel model =   (CopyTableModel)m_tableComponent.getModel();
				model.setNewProjectName((String)oldProjectList.get(i), newName[i]);				
			}
			return false;
		   }                      

		   // Move also checks the lock on the source project, taken from oldProjectList at the
		   // same index.
		   if(m_operation == 2) {
				// The lock check uses the source name because the project being moved lives in the
				// source environment.
				boolean isLocked = checkIfProjectInUse((String)oldProjectList.get(i));
				if(isLocked)
				   return false;
		   }
        }
        
        return true;
    }
    /**
     * Linear search ignoring case; returns null when no environment matches. It reads
     * m_envDescription, which the constructor's thread fills.
     */
    public EnvironmentDescription getEnvironmentDescription(String envName){
    	for( int i=0; i< m_envDescription.length; i++){
    		if( m_envDescription[i].getName().equalsIgnoreCase(envName))
    			return m_envDescription[i];
    	}
    	return null;
    } private boolean isCrossServer(){
    	// Source and destination are looked up separately; either can be null if the descriptions
    	// do not contain that name.
    	EnvironmentDescription desc1= getEnvironmentDescription(getSourceEnvName());
    	EnvironmentDescription desc2= getEnvironmentDescription(m_srcDestPanel.getDestinationEnvName());
		if ((desc1!= null) && (desc2!= null)){
			// Example: source on host "alpha" and destination on host "beta" gives true; both on
			// "alpha" gives false.
			if(desc1.getHostName().equals(desc2.getHostName())){
				return false;
			}else{
				return true;
			}
		}
    	return false;
    } 
    /**
     * Passes the adapter's array straight through, or its exception to the caller.
     */
    public EnvironmentDescription[] getEnvironmentDescriptions() throws SMCPluginException{
    	EnvironmentDescription[] environments=null;
   		environments = adapter.getEnvironmentDescriptions();
		return environments;
    } 
	/**
	* Method setSrcArchiveLoc
	* set for cross server archive location
	*/
	public void setSrcArchiveLoc(String path){
   		// Called from the cross-server dialog's OK handler before the worker starts.
   		crossServerarchiveLoc = path;
    } 
	/**
	* Method setDestArchiveLoc
	* set for cross server remote location
	*/
    public void setDestArchiveLoc(String path){
    	// Also set only from the cross-server dialog's OK handler; null means no remote location
    	// was given.
    	crossServerremoteLoc = path;
    } 
    
   
            
    /**
	 * Method doAction.
	 */
	protected void doAction() {
		// Initialize
		toProceed=true; 
		// Copy/move take both name lists from the copy model: targets as projectList, sources as
		// oldprojectList.
		if(m_operation ==1 || m_operation ==2) {
			
			// Target names as currently shown in the table, including user edits.
			projectList = ((CopyTableModel)m_tableComponent.getModel()).getNewNames();
			// Source names of the selected rows, in the same order as the target names.
			oldprojectList = ((CopyTableModel)m_tableComponent.getModel()).getSelectedProjectList();
			
		} else {
			// Other operations use the simple model and need only the selected names.
			projectList = ((SimpleTableModel)m_tableComponent.getModel()).getSelectedProjectList();
		}
    	
				// An empty selection does nothing: no message and no confirmation.
				if(!projectList.isEmpty()){
					boolean isDataValidated = false;
					// Validation may query the adapter; any plugin exception is shown in an error
					// dialog and counts as failed validation.
					try{
					    isDataValidated = validateData(oldprojectList,projectList );
					} catch(SMCPluginException exp){
                        isDataValidated = false;
               			GenericOptionPane.showErrorDialog(exp.getMessage(), rb.getString("Screen.error.title.txt"), exp.getCause());
					}
                    
					if(isDataValidated)
					{
						// Screen's host dialog; each confirmed branch disposes it before the work
						// starts.
						JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
		
						// Instantiate the busy indicator window
							Container parent = (Container)screenProperties.getParentComponent();
							busyWindow = null;
							while (busyWindow == null) {
								if(parent instanceof Dialog) {
								   busyWindow = new NewBusyIndicatorWindow((Dialog)parent);
								   break;
								}
								if(parent instanceof Frame) {
								   busyWindow = new NewBusyIndicatorWindow((Frame)parent);
								   break;
								}
								parent = parent.getParent();
							}
		
					// Each case builds its own executor; it runs only when setBusy is called with
					// it.
					CodeExecutor process = null;
					int option;
		
					switch(m_operation){
						case 5: // batch delete
							// Yes/No confirmation; any other answer, including closing the dialog,
							// skips deletion.
							option = GenericOptionPane.showConfirmDialog(dialog, rb.getString("Batch.deleteConfirm.txt"), rb.getString("Batch.delete.confirm.title.txt"), JOptionPane.YES_NO_OPTION);

							if(option == JOptionPane.YES_OPTION){

								// The screen closes before the busy window opens, so only the busy
								// window stays visible.
								dialog.dispose();
		
								// Start the delete process
								process = new CodeExecutor(){
									// Per project: move progress to index i, show the step text,
									// and unless cancelled call the adapter. A project counts as
									// done only if it was attempted and threw nothing.
									public void run() throws Exception {
										boolean isClean = true;
										boolean success = true;
										boolean attempted = false;
										
										// One-element argument array reused for every project's
										// step message.
										String[] args = new String[1];
										for(int i = 0; i < projectList.size(); i++){
									
											isClean = true;
											attempted = false ;
		
											// Update the progress indicator
											if(busyWindow!=null)
												busyWindow.updateProgress(i);
		
											// The cancel flag is checked before each adapter call,
											// so a cancel during project i still lets that call
											// finish. Example with 3 projects, cancelled during
											// the second: first complete, second completes, third
											// skipped.
											try {
												// Delete the project
												args[0] = (String)projectList.get(i);
												String tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.deleting.step.txt"), args);
												if(busyWindow!=null){
													busyWindow.intermediateStatus(tempString);
													busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.deleting.step.txt"), args));
												}
												if(!isCancelled){
													attempted = true ;
													adapter.delete(getSourceEnvName(),(String)projectList.get(i)); 
												}
												
											} catch(ForecastingSessionException e) {
												// A failure is logged and marks the project unclean
												// without stopping the loop.
												logger.debug("Exception encountered", e);
												// When the error handler returns false, the failure
												// is shown in the busy window and the exception is
												// stored under the row index in m_exceptionList.
												if(!PluginErrorHandler.handleException(e)){
													busyWindow.intermediateStatus(" ");
													busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
													m_exceptionList.put(new Integer(i), e);
												}
												
												isClean = false;
											} 
											
											// Unattempted projects are reported as skipped and
											// make the overall result unsuccessful.
											if(!attempted){
												busyWindow.intermediateStatus(" ");
												busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
												success = false;
											} else{
	
												// Display success only if no exeception was thrown
												if(!isClean || busyWindow==null){
													// With no busy window, no per-project completion is
													// shown and the result counts as unsuccessful.
													success = false;
												}else{
													busyWindow.intermediateStatus(" ");
													busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
												}
											}
										}
		
										// Close the busy window
										busyWindow.updateProgress(projectList.size());
										// Overall success is true only if every project was
										// attempted and finished without an exception.
										busyWindow.setIsSuccess(success);
										busyWindow.stopProcess();
		
									}
								};
							// Progress runs from 0 to the number of projects; this screen is
							// passed as the WaitWindowActionHandler whose waitCancelled sets the
							// cancel flag.
							if(busyWindow!=null)
								busyWindow.setBusy(true, rb.getString("Batch.busyIndicator.title.txt"),rb.getString("Batch.busyIndicator.deleting.txt"), BatchCommonScreen.this, true, 0, projectList.size(), process);
						 }
						 break;
						case 6: // batch register
                            // Register asks with a warning icon and no parent component; only Yes
                            // proceeds.
                            int result = GenericOptionPane.showConfirmDialog(null, rb.getString("Batch.registerConfirm.txt"), rb.getString("Batch.confirm.title.txt"),JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
							if(result == JOptionPane.YES_OPTION){
                               		// The wait cursor is set only when there is no busy window,
                               		// and it is restored in the else branch after setBusy.
                               		if(busyWindow == null)
                               			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								// The host dialog is disposed before the worker is handed over.
								dialog.dispose();
									// Start the register process
									process = new CodeExecutor(){
										// Same per-project pattern as delete, with session,
										// authorization and plugin exceptions each recorded
										// against their row.
										public void run() throws Exception {
											boolean isClean = true;
											boolean success = true;
											boolean attempted = false ;
											String[] args = new String[1];
											// Iterates the selected names from the simple table
											// model.
											for(int i = 0; i < projectList.size(); i++){
		
												isClean = true;
												attempted = false ;
		
												// Update the progress indicator
												if(busyWindow!=null)
													busyWindow.updateProgress(i);
		
												try {
													// Register the project
													args[0] = (String)projectList.get(i);
													String tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.register.step.txt"), args);
										 			if(busyWindow!=null){
														busyWindow.intermediateStatus(tempString);
														busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.register.step.txt"), args));
													}
													// The cancel check comes after the step text is
													// shown, so a skipped project still shows its step
													// message before "skipped".
													if(!isCancelled){
														attempted = true ;
																// Registers the project in the source environment;
																// no destination is involved.
																adapter.register(getSourceEnvName(), (String)projectList.get(i));
													}
												} catch(ForecastingSessionException e) {
													// Session failures are handled the same way as
													// authorization and plugin failures below: logged,
													// possibly shown, and stored by index.
													logger.debug("Exception encountered", e);
													if(!PluginErrorHandler.handleException(e)){
														busyWindow.intermediateStatus(" ");
														busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
														m_exceptionList.put(new Integer(i), e);
													}
													
													isClean = false;
												} catch(ForecastingAuthorizationException e) {
													logger.debug("Exception encountered", e);
													if(!PluginErrorHandler.handleException(e)){
														busyWindow.intermediateStatus(" ");
														busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
														m_exceptionList.put(new Integer(i), e);
													}
													
													isClean = false;
												} catch(SMCPluginException e) {
													logger.debug("Exception encountered", e);
													if(!PluginErrorHandler.handleException(e)){
														busyWindow.intermediateStatus(" ");
														busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
														m_exceptionList.put(new Integer(i), e);
													}
													
													isClean = false;
												}
		
												
		
												// The outcome rules match delete: skipped, failed or
												// complete per project, with one overall success
												// flag.
												if(!attempted){
													busyWindow.intermediateStatus(" ");
													busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
													success = false;
												} else{
		
													// Display success only if no exeception was thrown
													if(!isClean || busyWindow==null){
														success = false;
													}else{
														busyWindow.intermediateStatus(" ");
														busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
													}
												}
											}
		
											// Close the busy window
											busyWindow.updateProgress(projectList.size());
											busyWindow.setIsSuccess(success);
											busyWindow.stopProcess();
		
										}
									};
								// Passes the register heading with the same progress range and
								// cancel handler as the other operations.
								if(busyWindow!=null)
									busyWindow.setBusy(true, rb.getString("Batch.busyIndicator.title.txt"),rb.getString("Batch.busyIndicator.register.txt"), BatchCommonScreen.this, true, 0, projectList.size(), process);
								else
									dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            }
                         break;
						case 1: // batch copy
						case 2: // batch move
		
                            // Source and destination environment names fill arguments {0} and {1}
                            // of the confirmation text.
                            String[] args = new String[] {getSourceEnvName(), m_srcDestPanel.getDestinationEnvName()};

							// The confirmation text, busy heading, step pattern and button labels
							// are chosen below by operation.
							String confirmtext = null;
							String processingtext = null;
							String button1 = null, button2 = null;
		
							// Move uses the move button label and moving texts; any other code
							// reaching here (copy) uses the copy texts.
							if(m_operation == 2) {
								button1= rb.getString("MoveScreen.moveButton.txt");
								button2=  rb.getString("CopyScreen.cancelButton.txt");
								confirmtext = MessageFormat.format(rb.getString("Batch.unMoveConfirm.txt"), args);
								processingtext = rb.getString("BusyStateIndicator.movingproject.txt");
								 stepprocessingtext = rb.getString("Batch.busyIndicator.moving.step.txt");
							} else {	
								button1= rb.getString("CopyScreen.copyButton.txt");
								button2=  rb.getString("CopyScreen.cancelButton.txt");
								confirmtext = MessageFormat.format(rb.getString("Batch.unCopyConfirm.txt"), args);
								processingtext = rb.getString("BusyStateIndicator.copyingproject.txt");
								 stepprocessingtext = rb.getString("Batch.busyIndicator.copying.step.txt");
							}  
							// Button order matters: index 0 is the go-ahead label, which the
							// dialog result is compared against.
							String[] buttonString = new String[]{ button1, button2};
							// Index 0 is the first (go-ahead) button; any other return value,
							// including a closed dialog, cancels the copy or move.
							option = GenericOptionPane.showOptionDialog(dialog,confirmtext , rb.getString("Batch.common.title.txt"), JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,null,buttonString,buttonString[0]);
		
							// only the first button proceeds
							if(option == 0){
		
								// check if cross server
								if((m_srcDestPanel.getMode() == 2) && isCrossServer()){
									//Get the Source and Destination location							            
                                    Hashtable table = screenProperties.getScreenProperties();
                                    // Safe to dereference because isCrossServer returned true only
                                    // when both descriptions were found; the host names are put
                                    // into the screen properties before the cross-server dialog is
                                    // created.
                                    table.put(ScreenProperties.srchostname, getEnvironmentDescription(getSourceEnvName()).getHostName());            			
                                    table.put(ScreenProperties.desthostname, getEnvironmentDescription(m_srcDestPanel.getDestinationEnvName()).getHostName());            			
	                                // The action is built with the same screen properties that now
	                                // carry both host names.
	                                final CrossServerDialogAction action = new CrossServerDialogAction (adapter,screenProperties);

	                                // The dialog is obtained before it is shown, so the listener
	                                // can be attached first.
	                                final CrossServerDialog crossServerDialog = action.getScreen();

	                                // OK stores the entered source and destination paths; any
	                                // other command clears toProceed.
	                                crossServerDialog.addActionListener(new ActionListener(){
	   									public void actionPerformed( ActionEvent e ) {
   											  if ( e.getActionCommand().equals(ButtonPanel.OK) ) {
   											  		setSrcArchiveLoc(crossServerDialog.getSourcePath());
   											  		setDestArchiveLoc(crossServerDialog.getDestPath());
   											  }else{
   											  		toProceed=false;
   											  }
	                                        }
	                                });

	                                // Shows the cross-server dialog; toProceed is tested right
	                                // after, so the listener must have fired by then for a cancel
	                                // to stop the operation.
	                                action.actionPerformed(getActionEvent());
	                                if (!toProceed){
	                                	// Returning here leaves the batch screen open and starts
	                                	// no work.
	                                	return;
	                                }
								}//end if cross server
							       
					    	   // Disposed only after any cross-server input, so a cancel there
					    	   // keeps the screen open.
					    	   dialog.dispose();
		
								// Start the copy process
								process = new CodeExecutor(){
									// Each index i pairs the source name oldprojectList[i] with
									// the target name projectList[i].
									public void run() throws Exception {
										boolean isClean = true;
										boolean success = true;
										boolean attempted = false ;
										String[] args = new String[1];
			
										// The step text is shown before the cancel check, as in
										// the other loops.
										for(int i = 0; i < projectList.size(); i++){
		
											isClean = true;
											attempted = false;
		
											// Update the progress indicator
											if(busyWindow!=null)
												busyWindow.updateProgress(i);

											// display project name/step information on busy window status area.
											args[0] = (String)projectList.get(i);
											// stepprocessingtext was chosen for move or copy
											// before this executor was built.
											String tempString = MessageFormat.format(stepprocessingtext, args);
											if(busyWindow!=null){
												busyWindow.intermediateStatus(tempString);
												busyWindow.updateProgressText(tempString);
											}
		
											// Three catch blocks follow; the last catches any
											// Exception, so one failing project never ends the
											// loop.
											try {
		
												// Copy the project or move the project
										           if(!isCancelled){
													   // Set before the adapter call, so a project that
													   // throws still counts as attempted, but not as
													   // clean.
													   attempted = true;
													   // Mode 2 is the panel constructed in createUI when
													   // more than one destination environment exists; only
													   // then is the host comparison made.
													   if (m_srcDestPanel.getMode() == 2 ){
													   	// The host check is repeated for each project,
													   	// reading the environment descriptions each time.
													   	if (isCrossServer()) // with archive/remote paths
													   	{
														    // Cross-server move or copy passes the archive and
														    // remote paths gathered from the dialog, with the
														    // target name repeated as the last name argument.
														    if(m_operation ==2)
													   		  adapter.move(getSourceEnvName(),(String)oldprojectList.get(i), m_srcDestPanel.getDestinationEnvName(),(String)projectList.get(i), 
																  			"Move", crossServerarchiveLoc, crossServerremoteLoc,(String)projectList.get(i), false);
													   	    else			    	
														     adapter.copy(getSourceEnvName(),(String)oldprojectList.get(i), m_srcDestPanel.getDestinationEnvName(),(String)projectList.get(i), 
																			  "Copy", crossServerarchiveLoc, crossServerremoteLoc,(String)projectList.get(i), false);
													   	
													   	}
													   	else // without path
													   	{
															// Same-server move or copy in mode 2 passes null
															// paths.
															if(m_operation ==2)
												   			 adapter.move(getSourceEnvName(),(String)oldprojectList.get(i), m_srcDestPanel.getDestinationEnvName(),(String)projectList.get(i), 
																		 "Move", null, null,(String)projectList.get(i), false);
														    else			    	
															  adapter.copy(getSourceEnvName(),(String)oldprojectList.get(i), m_srcDestPanel.getDestinationEnvName(),(String)projectList.get(i), 
																				 "Copy", null, null,(String)projectList.get(i), false);
														    
													   	}
													   }
													   else{
														// Outside mode 2, move still names the destination
														// environment; copy uses the three-argument overload
														// with source environment, source name and target
														// name.
														if(m_operation ==2)
													   	 adapter.move(getSourceEnvName(),(String)oldprojectList.get(i), m_srcDestPanel.getDestinationEnvName(),(String)projectList.get(i), 
		                                                                  "Move", null, null,(String)projectList.get(i), false);
											    	    else
											    	  	 adapter.copy(getSourceEnvName(),(String)oldprojectList.get(i),(String)projectList.get(i));
			
													   } 
			
										           	}
											} catch(ForecastingProjectVersionException e) {
											 				// Version errors are handled like the other
											 				// failures: logged, possibly shown, stored by row
											 				// index.
											 				logger.debug("Exception encountered", e);
								   					   		if(!PluginErrorHandler.handleException(e))
								   					   		{
								   					   			busyWindow.intermediateStatus(" ");
								   					   			busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
														   		m_exceptionList.put(new Integer(i), e);
								   					   		}
								   					   		
								   							isClean = false;											 
											}	catch(ForecastingSessionException e) {
												logger.debug("Exception encountered", e);
											   if(!PluginErrorHandler.handleException(e)){
												busyWindow.intermediateStatus(" ");
												busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
												m_exceptionList.put(new Integer(i), e);
											  }
												
											  isClean = false;
										  }
										 catch(Exception ex) {
											// Any other exception is handled the same way, so
											// unexpected failures are also recorded per project.
											logger.debug("Exception encountered", ex);
										   if(!PluginErrorHandler.handleException(ex)){
											busyWindow.intermediateStatus(" ");
											busyWindow.updateStatus(ex,rb.getString("Batch.busyIndication.failed.txt"));
											m_exceptionList.put(new Integer(i), ex);
										  }
											
										  isClean = false;
										  
										  }
		
										
		
											// Skipped and failed projects both make the overall
											// result unsuccessful.
											if(!attempted){
												  busyWindow.intermediateStatus(" ");
												  busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
												  success = false;
											   }
											  else{
		  
												  // Display success only if no exeception was thrown
												    if(!isClean || busyWindow==null){
													   success = false;
													}else{
													  busyWindow.intermediateStatus(" ");
													  busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
													}
  										        }
										}
		
										// Close the busy window
										busyWindow.updateProgress(projectList.size());
										busyWindow.setIsSuccess(success);
										busyWindow.stopProcess();
									}
								};
								if(busyWindow!=null)
									busyWindow.setBusy(true,  rb.getString("Batch.busyIndicator.title.txt"),processingtext, BatchCommonScreen.this, true, 0, projectList.size(), process);
							}//end if
							break;
						case 7: // batch unregister
							// Yes/No confirmation for unregister; any other answer leaves the
							// screen open with nothing done.
							option = GenericOptionPane.showConfirmDialog(dialog, rb.getString("Batch.unRegisterConfirm.txt"), rb.getString("Batch.unregister.confirm.title.txt"), JOptionPane.YES_NO_OPTION);
							if(option == JOptionPane.YES_OPTION){
		
								// The host dialog closes before the worker starts.
								dialog.dispose();
								// Start the UnRegister process
								process = new CodeExecutor(){
									// Same per-project pattern as register, calling unregister on
									// the source environment.
									public void run() throws Exception {
										boolean isClean = true;
										boolean success = true;
										boolean attempted = false ;
										String[] args = new String[1];
		
										for(int i = 0; i < projectList.size(); i++){
		
											isClean = true;
											attempted = false ;
		
											// Update the progress indicator
											if(busyWindow!=null)
												busyWindow.updateProgress(i);
		
											try {
												// Unregister the project
												args[0] = (String)projectList.get(i);
												String tempString = MessageFormat.format(rb.getString("Batch.busyIndicator.unregister.step.txt"), args);
												if(busyWindow!=null){
													busyWindow.intermediateStatus(tempString);
													busyWindow.updateProgressText(MessageFormat.format(rb.getString("Batch.busyIndicator.unregister.step.txt"), args));
												}
												// The cancel flag is read from the worker thread; it
												// is volatile so a cancel set from another thread is
												// seen.
												if(!isCancelled){
													attempted = true ;
													// Unregisters the project in the source environment;
													// failures fall through to the three catch blocks
													// below.
													adapter.unregister(getSourceEnvName(), (String)projectList.get(i));
												}
											} catch(ForecastingSessionException e) {
												logger.debug("Exception encountered", e);
												if(!PluginErrorHandler.handleException(e)){
													busyWindow.intermediateStatus(" ");
													busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
													m_exceptionList.put(new Integer(i), e);
												}
												
												isClean = false;
											} catch(ForecastingAuthorizationException e) {
												logger.debug("Exception encountered", e);
												if(!PluginErrorHandler.handleException(e)){
													busyWindow.intermediateStatus(" ");
													busyWindow.updateStatus(e,rb.getString("Batch.busyIndication.failed.txt"));
													m_exceptionList.put(new Integer(i), e);
												}
												
												isClean = false;
											} catch(SMCPluginException exp) {
												logger.debug("Exception encountered", exp);
												if(!PluginErrorHandler.handleException(exp)){
													busyWindow.intermediateStatus(" ");
													busyWindow.updateStatus(exp,rb.getString("Batch.busyIndication.failed.txt"));
													m_exceptionList.put(new Integer(i), exp);
												}
												
												isClean = false;
											}
		
		
											if(!attempted){
												busyWindow.intermediateStatus(" ");
												busyWindow.updateStatus(rb.getString("Batch.busyIndication.skipped.txt"));
												success = false;
											} else{
		
												// Display success only if no exeception was thrown
												if(!isClean || busyWindow==null){
													success = false;
												}else{
													busyWindow.intermediateStatus(" ");
													busyWindow.updateStatus(rb.getString("Batch.busyIndication.complete.txt"));
												}
											}
										}
		
										// Close the busy window
										busyWindow.updateProgress(projectList.size());
										busyWindow.setIsSuccess(success);
										busyWindow.stopProcess();
		
									}
								};
							if(busyWindow!=null)
								busyWindow.setBusy(true, rb.getString("Batch.busyIndicator.title.txt"),rb.getString("BusyStateIndicator.unregisterproject.txt"), BatchCommonScreen.this, true, 0, projectList.size(), process);
						    }
						 break;
						 
					}
	     		}
    		}
	}

	/**
	 * Method getViewComponent.
	 * @return Component
	 */
	public Component getViewComponent() {
        // Also serves as the anchor for finding the host dialog with
        // SwingUtilities.getWindowAncestor.
        return mainPanel;
    }

	/**
	 * No extra initialisation; all setup happens in the constructor and createUI.
	 */
	protected void init() {}
	/**
	 * Builds the destination choices from the configured environment list; it never returns an
	 * empty list.
	 */
	public List getDestinationEnvName() {
		// A new list is built on every call, so callers may change it freely.
		ArrayList servers = new ArrayList();
		
		// Move drops the source environment, compared ignoring case. Example: environments [A, B]
		// with source A give [B] for move and [A, B] for other operations.
		if(m_operation ==2){
			if (screenProperties.getEnvironmentList()!=null )
			for(int i=0; i< screenProperties.getEnvironmentList().size(); i++){
				if(!((String)screenProperties.getEnvironmentList().get(i)).equalsIgnoreCase(screenProperties.getEnvironmentName()))
					servers.add((String)screenProperties.getEnvironmentList().get(i));	
			}
		}else{
			if (screenProperties.getEnvironmentList()!=null )
			for(int i=0; i< screenProperties.getEnvironmentList().size(); i++){
				servers.add((String)screenProperties.getEnvironmentList().get(i));
			}
		}

		
		// With no candidates, a single " " entry is returned, so a size above 1 means at least two
		// real environments.
		if(servers.isEmpty())
			servers.add(new String(" "));

		return servers;
	}
	
	/**
	 * Never returns null: a missing environment name becomes "".
	 */
	public String getSourceEnvName(){
	   
	   // Reads the configured environment name on every call rather than caching it.
	   if(screenProperties.getEnvironmentName()!=null)
		   	return screenProperties.getEnvironmentName();
	   else
		   return "";
    }
	
	/**
	 * Method getProjectName.
	 * @return String
	 */
	public String getProjectName() {
       
		// Do not use this for batch operations
		return null;
    }

	/**
	 * Method waitCancelled.
	 */
	public void waitCancelled() {
		// Read by the worker loops before each adapter call; projects from then on are reported as
		// skipped.
		isCancelled = true;
	}

	/**
	 * Method waitCancelledConfirmation.
	 * @return boolean
	 */
	public boolean waitCancelledConfirmation() {
		// Always returns false.
		return false;
	}
	/**
	 * Keeps the name if it is free in the destination; otherwise appends the separator and counter
	 * 1, 2, … until the name is free. Example: "Sales" and "Sales_Copy_1" both exist, so the
	 * result is "Sales_Copy_2".
	 */
	private String getNewProjectName(String projectName,boolean move) throws SMCPluginException {
        // Move uses "_" and copy uses COPY_STRING, so a move of "Sales" gives "Sales_1".
        String separator = move ? "_" : COPY_STRING;
		String newProjectName = projectName;
		// Each existence check is an adapter lookup in the destination, so n clashes cost n+1
		// lookups.
		if(checkIfProjectExists(projectName,true))
        {
			// Formats with the default locale, so large counters may include grouping separators,
			// e.g. "1,000".
			NumberFormat formatter = NumberFormat.getInstance();
			// Counting starts at 1 and goes up by one per clash.
			int counter = 1;
			newProjectName = projectName+ separator +formatter.format(counter);
			// Loops until the adapter reports no project with the candidate name; an adapter
			// exception ends it.
			while(checkIfProjectExists(newProjectName,true))
			{
				counter++;
            	newProjectName = projectName + separator + formatter.format(counter);
        	}
		}
		return newProjectName;
	}
	/**
	 * Asks the adapter for the project in the destination environment selected in the panel; a
	 * non-null description means the name is taken.
	 */
	private boolean checkIfProjectExists(String newProjectName, boolean showConfirmDialog) throws SMCPluginException{
		
    	// The dialog lookup result is not used when checking existence.
    	JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
		// Always queries the destination environment, also during validation of access settings.
		ProjectDescription description = adapter.getProjectDescription(m_srcDestPanel.getDestinationEnvName(), newProjectName);
		
		// A non-null description means a project with that name is already present in the
		// destination environment.
		if(description != null){
			return true;
		}
		return false;
	}
	/**
	 * Looks the project up in the source environment. Returns true, after showing an error naming
	 * the project, only if it exists and is locked; a missing project gives false.
	 */
	private boolean checkIfProjectInUse(String projectName)throws SMCPluginException{
	
		    JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
			// The source environment is used because delete, unregister and move all act on
			// projects there.
			ProjectDescription description = adapter.getProjectDescription(getSourceEnvName(),projectName);
			// A missing project (null description) is not reported as in use.
			if(description != null && description.isLocked()){
				String[] args = new String[] {projectName};
				GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(rb.getString("MoveScreen.projectInUse.txt"), args), rb.getString("Screen.error.title.txt"),JOptionPane.ERROR_MESSAGE);
				return true;
			}
		
		return false;
	}
}
