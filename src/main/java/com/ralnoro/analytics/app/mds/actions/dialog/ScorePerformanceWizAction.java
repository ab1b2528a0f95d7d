/*
 * Runs a four-step Swing wizard that loads a project's performance monitoring task from a remote
 * service, lets the user edit it across four forms, and saves it back. initDialogAction fetches
 * the task into the static taskDto and then shows form1. onNext and onBack swap wrapped panels and
 * record the visible form in currentForm, building forms 2 to 4 the first time they are reached.
 * Finish runs onValidate over all four forms, copies their values into taskDto, saves it under the
 * performance node id and refreshes the project tree. A button on form 3 runs a smaller check and
 * then asks the service to validate the chosen data source.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.form.ScorePerformanceForm1;
import com.ralnoro.analytics.app.mds.form.ScorePerformanceForm2;
import com.ralnoro.analytics.app.mds.form.ScorePerformanceForm3;
import com.ralnoro.analytics.app.mds.form.ScorePerformanceForm4;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.tree.MMTree;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.HelpLoader;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Wizard action for defining the performance monitoring task of a project.
 */
public class ScorePerformanceWizAction extends DialogAction {
   private static final long serialVersionUID = 310L;
    public static final String ACTION_Help = "dialog-help"; 
	/**
	 * Shared by every instance of this action. It stays null until the worker's fetch succeeds,
	 * and onFinish and validateDataSourceCondition then write user input into it.
	 */
	public static PerformanceMonitorTaskDTO taskDto=null;
	private ScorePerformanceForm1 form1;
	private ScorePerformanceForm2 form2;
	private ScorePerformanceForm3 form3;
	private ScorePerformanceForm4 form4;
	private JPanel wrapForm1;
	private JPanel wrapForm2;
	private JPanel wrapForm3;
	private JPanel wrapForm4;

	/**
	 * onNext and onBack dispatch on the runtime type of this value, so it must be updated with
	 * every setContents call or navigation would jump to the wrong step.
	 */
	private Object currentForm = null;
	/**
	 * Empty until the worker resolves it. It is the key passed to the load, save and data-source
	 * validation calls.
	 */
	private String performanceNodeId = "";
	/**
	 * @return the currentForm
	 */
	public Object getCurrentForm() {
		return currentForm;
	}

	/**
	 * @param currentForm
	 *            the currentForm to set
	 */
	public void setCurrentForm(Object currentForm) {
		this.currentForm = currentForm;
	}

	@Override
	public void dialogButtonActionPerformed(ActionEvent evt, String eventID) {
		if (eventID.equals("dialog-cancel")) {
			/*hide dialog, user is already made aware of this canceled action*/
			dialog.setVisible(false);
			onCancel();
			dialog.getJDialog().dispose();
			dialog = null;
		} else if (eventID.equals("dialog-ok")) {
			if (onValidate()) {
				dialog.setVisible(false);
				onOK();
				dialog.getJDialog().dispose();
				dialog = null;
			}
		} else if (eventID.equals("dialog-finish")) {
			if (onValidate()) {
				dialog.setVisible(false);
				onFinish();
				dialog.getJDialog().dispose();
				dialog = null;
			}
		} else if (eventID.equals("dialog-back")) {
			onBack();
		} else if (eventID.equals("dialog-next")) {
			onNext();
		}else if (eventID.equals(ACTION_Help)) {
			onHelp();
		}
	}

	/**
	 * Clearing forms 2 to 4 forces each run to rebuild them, and form1 is rebuilt once the worker
	 * finishes. Finish stays hidden and Back stays disabled because the first step has no
	 * predecessor.
	 */
	public void initDialogAction() {
		form2 = null;
		form3 = null;
		form4 = null;

		/*
		 * prevent users from hitting finish when there are more forms to see.
		 */
		getButtonByActionID("dialog-finish").setVisible(false);

		/*don't permit user initiated go back*/
		setBackEnabled(false);

		setNextEnabled(true);
		dialog.setSize(new Dimension(680, 660));

		// construct performs the remote lookups. finished builds and shows form1 only when
		// freeOfError was set, so a failed fetch never opens the wizard.
		AppWorker worker = new AppWorker() {
			boolean freeOfError = false;

			public Object construct() {

				performanceNodeId = getPerformanceNodeId();
				PerformanceMonitorTaskServiceInterface performanceMonitorService = ServiceClientFactory.getPerformanceMonitorTaskInterface();
				try{
					taskDto = performanceMonitorService.getPerformanceMonitorTaskDTO(performanceNodeId);
					freeOfError = true;
				}catch(Exception e){
					// When the root cause is a PreconditionNotMeetException, its own message goes
					// straight into an error dialog. Any other failure is reported as a general
					// error. In both cases freeOfError stays false.
					if(ExceptionUtils.getRootCause(e) instanceof PreconditionNotMeetException) {
					    AppDialog dialog = new AppErrorDialog();
	                    dialog.setMessage(ExceptionUtils.getRootCause(e).getMessage());
	                    dialog.setSize(new Dimension(450, 200));
	                    dialog.setVisible(true);
					}else{
						String msg = BaseERR.GENERAL;
						new ExceptionListener().exceptionThrown(msg, e);
					}
				}
			    return null;
			}

			public void finished() {
				if (freeOfError) {
					form1 = new ScorePerformanceForm1(getDialogTitle(), ICON.PUBLISH_TITLE);
					wrapForm1 = newWrapForm(form1, 
							RB.getString("PerformanceForm.form1.description.txt"));
					dialog.setContents(wrapForm1);
					setCurrentForm(form1);
					// Clears the busy state that was set just before worker.start, and the else
					// branch clears it too, so the busy state is reset whether or not the fetch
					// succeeded.
					App.setWorking(false);
	                setLongDescription(RB.getString("PerformanceForm.form1.title.txt"));

					// The dialog is shown only here, because preExecute turned off showing it on
					// execute.
					dialog.getJDialog().setVisible(true);
				} else {
					App.setWorking(false);
				}
			}

		};
		App.setWorking(true);
		worker.start();

	}
	/**
	 * Keeps the dialog hidden on execute; it is shown once the task data has been loaded.
	 * 
	 * @param e
	 */
	@Override
	protected void preExecute(ActionEvent e) {
		
        makeVisibleOnExecute = false;
	}

	@Override
	protected void onFinish(){
		
		try {
			// This only runs from the Finish path, and Finish is visible only on form4, so forms 1
			// to 4 all exist by then. The selected model is non-null because onValidate rejects a
			// missing model.
			taskDto.inputVariablesInUse = form1.getSelectedInputVars();
			taskDto.outputVariablesInUse = form1.getSelectedOutputVars();
			taskDto.characteristicAlertCondition = (String)form2.inputForm.getProp("CharAlert");
			taskDto.characteristicWarningCondition = (String)form2.inputForm.getProp("CharWarning");
			taskDto.stabilityAlertCondition = (String)form2.inputForm.getProp("StabAlert");
			taskDto.stabilityWarningCondition = (String)form2.inputForm.getProp("StabWarning");
			taskDto.assessmentAlertCondition = (String)form2.inputForm.getProp("MAAlert");
			taskDto.assessmentWarningCondition = (String)form2.inputForm.getProp("MAWarning");
			taskDto.dataSource = form3.responseSelection.getText();
			taskDto.dateLabel = form3.depText.getText();
			taskDto.dataCollectionDate = form3.dep.getDate();
			taskDto.contacts = form4.contactList;
			taskDto.runScoringFlag = form3.isScoringTaskToRun();
			taskDto.modelUUID = form3.selectModelForm.getSelectedModel().getModelUUID();
			taskDto.isHPUsed = form3.isHpUsed();
			PerformanceMonitorTaskServiceInterface performanceMonitorService = ServiceClientFactory.getPerformanceMonitorTaskInterface();
			performanceMonitorService.savePerformanceMonitorTask(performanceNodeId, taskDto);
		} catch (Exception e) {
			// A PreconditionNotMeetException is reported with its own root message and anything
			// else as a general error. Either way execution continues to the tree refresh below.
			if(ExceptionUtils.getRootCause(e) instanceof PreconditionNotMeetException) {
            	new ExceptionListener().exceptionThrown(ExceptionUtils.getRootCause(e).getMessage(), e);
            }else{
            	String msg = BaseERR.GENERAL;
    			new ExceptionListener().exceptionThrown(msg, e);
            }
		}
		// Refreshes the performance monitor child of the selected project when one is found, and
		// otherwise falls back to the selected node itself.
		NodeInterface performanceNode = getPerformanceNode();
		if(performanceNode==null){
			ProjectsTreeView.refreshNode(ProjectsTreeView.getSelectedNode());
		}else{
			ProjectsTreeView.refreshNode(performanceNode);
		}
	}

	@Override
	protected void onBack() {
		// Each branch shows the previous wrapped panel. Returning to form1 disables Back because
		// it is the first step, and leaving form4 re-enables Next and hides Finish again.
		if (getCurrentForm() instanceof ScorePerformanceForm2) {
			dialog.setMessage(RB.getString("PerformanceForm.form1.title.txt"));
			dialog.setContents(wrapForm1);
			setBackEnabled(false);
			setCurrentForm(form1);
		} else if (getCurrentForm() instanceof ScorePerformanceForm3) {
			dialog.setContents(wrapForm2);
			setCurrentForm(form2);
			dialog.setMessage(RB.getString("PerformanceForm.form2.title.txt"));
		} else if (getCurrentForm() instanceof ScorePerformanceForm4) {
			dialog.setContents(wrapForm3);
			setNextEnabled(true);
			getButtonByActionID("dialog-finish").setVisible(false);
			setCurrentForm(form3);
			dialog.setMessage(RB.getString("PerformanceForm.form3.title.txt"));
		}
	}

	@Override
	protected void onNext() {

		// Finish is enabled on every step, but its button stays hidden until form4 is reached, so
		// the user can press it only on the last step.
		setFinishEnabled(true);

		if (getCurrentForm() instanceof ScorePerformanceForm1) {
			// Forms are created at most once per run and then reused, so values entered on a step
			// survive moving back and forth.
			if (form2 == null) {
				form2 = new ScorePerformanceForm2(getDialogTitle(),
						ICON.PUBLISH_TITLE);
				wrapForm2 = newWrapForm(form2, 
						RB.getString("PerformanceForm.form2.description.txt"));
			}
			dialog.setContents(wrapForm2);
			setBackEnabled(true);
			setCurrentForm(form2);
			dialog.setMessage(RB.getString("PerformanceForm.form2.title.txt"));
		}else if(getCurrentForm() instanceof ScorePerformanceForm2){
			//create form 3
			if (form3 == null) {
				form3 = new ScorePerformanceForm3(getDialogTitle(),
						ICON.PUBLISH_TITLE);
				wrapForm3 = newWrapForm(form3, 
						RB.getString("PerformanceForm.form3.description.txt"));
			    // The listener is attached only when form3 is created, so revisiting step three
			    // never adds a second listener.
			    form3.checkDataSourceButton.addActionListener(new ActionListener() {
			      @Override
			      public void actionPerformed(ActionEvent e) {
			        validateDataSourceCondition();
			      }
				});
			}
			dialog.setContents(wrapForm3);
			setBackEnabled(true);
			setNextEnabled(true);
			setCurrentForm(form3);
			dialog.setMessage(RB.getString("PerformanceForm.form3.title.txt"));
		}else if(getCurrentForm() instanceof ScorePerformanceForm3){
			if (form4 == null) {
				// form4 receives the wizard's JDialog as its parent window.
				form4 = new ScorePerformanceForm4(getDialogTitle(),
						ICON.PUBLISH_TITLE,dialog.getJDialog());
				wrapForm4 = newWrapForm(form4, 
						RB.getString("PerformanceForm.form4.description.txt"));
			}
			dialog.setContents(wrapForm4);
			setBackEnabled(true);
			setNextEnabled(false);
			getButtonByActionID("dialog-finish").setVisible(true);
			setCurrentForm(form4);
			dialog.setMessage(RB.getString("PerformanceForm.form4.title.txt"));

		}
	}


    protected void onHelp() {
        HelpLoader.loadHelp(App.getHelpPath(), dialog.getJDialog(), "monitorprojectperformance");
    }
   
	@Override
	protected boolean onValidate() {
		if (super.onValidate()) {
			try {
				// Commits any cell edits still in progress on the property sheet and the contact
				// table, so the checks below read committed values.
				form2.inputForm.getPropSheet().stopAndSaveEdit();
				form4.contactEditor.stopCellEditing();
				// Each failed check appends one resource message and a newline, and an empty msg
				// means the input is valid. For example, no input variables plus a blank CharAlert
				// produces two lines, an error dialog and a return value of false.
				String msg="";
				if(form1.getSelectedInputVars().size()==0){
					msg = msg + RB.getString("PerformanceForm.msg.input.variable.miss.txt")+"\n";
				}
				
				if(form1.getSelectedOutputVars().size()==0){
					msg = msg + RB.getString("PerformanceForm.msg.output.variable.miss.txt")+"\n";
				}
				if(form2.inputForm.getProp("CharAlert")==null||
						 ((String)form2.inputForm.getProp("CharAlert")).equals("")){ 
					msg = msg + RB.getString("PerformanceForm.msg.pls.input.charAlert.txt")+"\n"; 
				}
				if(form2.inputForm.getProp("CharWarning")==null||
						 ((String)form2.inputForm.getProp("CharWarning")).equals("")){ 
					msg = msg + RB.getString("PerformanceForm.msg.pls.input.charWarning.txt")+"\n"; 
				}
				if(form2.inputForm.getProp("StabAlert")==null||
						 ((String)form2.inputForm.getProp("StabAlert")).equals("")){ 
					msg = msg + RB.getString("PerformanceForm.msg.pls.input.stabAlert.txt")+"\n"; 
				}
				if(form2.inputForm.getProp("StabWarning")==null||
						 ((String)form2.inputForm.getProp("StabWarning")).equals("")){ 
					msg = msg + RB.getString("PerformanceForm.msg.pls.input.stabWarning.txt")+"\n"; 
				}
				if(form2.inputForm.getProp("MAAlert")==null||
						 ((String)form2.inputForm.getProp("MAAlert")).equals("")){ 
					msg = msg + RB.getString("PerformanceForm.msg.pls.input.maAlert.txt")+"\n"; 
				}
				if(form2.inputForm.getProp("MAWarning")==null||
						 ((String)form2.inputForm.getProp("MAWarning")).equals("")){ 
					msg = msg + RB.getString("PerformanceForm.msg.pls.input.maWarning.txt")+"\n"; 
				}
				if(form3.responseSelection.getText().equals("")){
					msg = msg + RB.getString("PerformanceForm.msg.pls.input.reportDS.txt")+"\n"; 
				}
				if(form3.depText.getText()== null || form3.depText.getText().equals("")){
					msg = msg + RB.getString("PerformanceForm.msg.pls.input.datelabel.txt")+"\n"; 
				}
				if(form3.selectModelForm.getSelectedModel()==null){
					msg = msg + RB.getString("PerformanceForm.msg.select.model.msg.txt")+"\n"; 
				}
				List<ContactVO> contactList = form4.contactList;
				// Each contact's email is checked with Util.checkEmailAddress, and every invalid
				// address is listed on its own line.
				for (ContactVO contact : contactList) {		
				    String email = contact.email;
				    if (!Util.checkEmailAddress(email)) {
				     msg += email + " " + TXT.DIALOG_EMAIL_INVALIDE + "\n";
				    }
				   }
				if(msg.equals("")){
					return true;
				}else{
	                AppDialog dialog = new AppErrorDialog();
	                dialog.setMessage(msg);
	                dialog.setVisible(true);
	                dialog.setSize(new Dimension(250, 425));
				}
				return false;
			} catch (Exception e) {
				// Ordinary exceptions are reported through InfoListener and any other Throwable
				// through ExceptionListener. Both paths reject the input.
				new InfoListener().exceptionThrown(e);
				return false;
			} catch (Throwable t) {
				new ExceptionListener().exceptionThrown(t);
				return false;
			}
		} else {
			return false;
		}
	}

	protected String getDialogTitle() {
		return TXT.DIALOG_PUBLISH_TITLE;
	}

	/**
	 * Expects the selected tree object to be a Project. Its remote MetadataDTO id is used to look
	 * up the project's performance monitor folder, and any service failure is rethrown unchecked.
	 */
	public String getPerformanceNodeId() {
		Project proj = (Project) ProjectsTreeView.getSelectedDataObject();
	    MetadataDTO projectDTO = (MetadataDTO) proj.getRemoteObject();
	    ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
		try {
			return projectService.getPerformanceMonitorFolder(projectDTO.getId()).getId();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * A collapsed selection is first validated, reselected and expanded on the event dispatch
	 * thread, either directly or through invokeAndWait, so its children are present before the
	 * scan. Returns the first child of type "PerformanceMonitor", or null if there is none.
	 */
	public NodeInterface getPerformanceNode(){
		NodeInterface rtnVal=null;
		final MMTree mmTree = ProjectsTreeView.getTree();
		final NodeInterface selectNode = ProjectsTreeView.getSelectedNode();
		if(mmTree.isNodeCollapsed(selectNode)){
			try {
				if (SwingUtilities.isEventDispatchThread()) {
					refreshProjectNode(mmTree, selectNode);
				} else {
					SwingUtilities.invokeAndWait(new Runnable(){
						@Override
						public void run() {
							refreshProjectNode(mmTree, selectNode);
						}
					});
				}
			} catch (Throwable e) {
				String msg = BaseERR.GENERAL;
				new ExceptionListener().exceptionThrown(msg, e);
			} 
		}
		Enumeration<NodeInterface> children = (Enumeration) ProjectsTreeView.getSelectedNode().children();
		while(children.hasMoreElements()){
			NodeInterface node = children.nextElement();
			if(node.getType()!=null && node.getType().equals("PerformanceMonitor")){
				rtnVal=node;
				break;
			}
		}
		return rtnVal;
	}
	/**
	 * Runs on the event dispatch thread, because getPerformanceNode routes every call through that
	 * thread before touching the tree.
	 */
	private void refreshProjectNode(MMTree mmTree, NodeInterface selectNode) {
		ProjectsTreeView.validateNode(selectNode);	
		mmTree.selectNode(selectNode);
		mmTree.expandNode(selectNode);
	}
	
	/**
	 * Checks only what the data-source check needs: the variables on form1 and the data source on
	 * form3. form4 may not exist yet, so its editor is guarded. Problems are shown in an info
	 * dialog rather than an error dialog.
	 */
	private boolean validateInput() {
		if (super.onValidate()) {
			try {
				form2.inputForm.getPropSheet().stopAndSaveEdit();
				if(form4!=null ){
					form4.contactEditor.stopCellEditing();
				}
				String msg="";
				if(form1.getSelectedInputVars().size()==0){
					msg = msg + RB.getString("PerformanceForm.msg.input.variable.miss.txt")+"\n";
				}
				
				if(form1.getSelectedOutputVars().size()==0){
					msg = msg + RB.getString("PerformanceForm.msg.output.variable.miss.txt")+"\n";
				}
				if(form3.responseSelection.getText().equals("")){
					msg = msg + RB.getString("PerformanceForm.msg.pls.input.reportDS.txt")+"\n"; 
				}
				if(msg.equals("")){
					return true;
				}else{
	                AppDialog dialog = new AppInfoDialog();
	                dialog.setMessage(msg);
	                dialog.setVisible(true);
	                dialog.setSize(new Dimension(250, 425));
				}
				return false;
			} catch (Exception e) {
				new InfoListener().exceptionThrown(e);
				return false;
			} catch (Throwable t) {
				new ExceptionListener().exceptionThrown(t);
				return false;
			}
		} else {
			return false;
		}
	}
	/**
	 * Stops at the first sign of incomplete input. The selected variables and data source are
	 * written into the shared taskDto before the service call, so they remain there afterwards.
	 */
	private void validateDataSourceCondition() {
		
		boolean validated = validateInput();
		if(validated==false){
			return;
		}
		taskDto.inputVariablesInUse = form1.getSelectedInputVars();
		taskDto.outputVariablesInUse = form1.getSelectedOutputVars();
		taskDto.dataSource = form3.responseSelection.getText();
		PerformanceMonitorTaskServiceInterface performanceMonitorService = ServiceClientFactory.getPerformanceMonitorTaskInterface();
		String message = null;
		try{	
			message = performanceMonitorService.validateDataSourceCondition(performanceNodeId, taskDto);
		}catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
			return;
		}
		AppDialog dialog = null;
		// A null or empty reply from the service means the data source passed. Any other text is
		// the service's own explanation and is shown in an error dialog.
		if(message == null || message.length()==0){
			dialog = new AppInfoDialog();
			String successMessage = RB.getString("PerformanceForm.form3.validate.data.source.success.fmt.txt");
			// MessageFormat fills the resource pattern's first argument with the data source name.
			// For example, a pattern containing {0} and a data source named sales yields that text
			// with sales in place of {0}.
			successMessage = MessageFormat.format(successMessage, taskDto.dataSource);
			dialog.setTitle(RB.getString("PerformanceForm.form3.validate.button.txt"));
			dialog.setMessage(successMessage);
			dialog.setSize(new Dimension(600, 180));

		}else{
			dialog = new AppErrorDialog();
			dialog.setTitle(RB.getString("PerformanceForm.form3.validate.button.txt"));
			dialog.setMessage(message);
			dialog.setSize(new Dimension(600, 310));
		}
		dialog.setVisible(true);
	}
}
