/*
 * Runs a three-step Swing wizard that collects model retrain settings for the project selected in
 * the projects tree and sends them to the model retrain config service. initDialogAction reads the
 * project's target properties and retrainable models, checks that the project can be retrained,
 * then loads the retrain folder in an AppWorker before showing the first form. Back and Next swap
 * the three forms, which are created on first visit and kept so their entries survive navigation.
 * Finish gathers the changes from each form that was created, builds a ModelRetrainConfigDTO and
 * refreshes the tree node of the retrain folder.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.form.ModelRetrainForm1;
import com.ralnoro.analytics.app.mds.form.ModelRetrainForm2;
import com.ralnoro.analytics.app.mds.form.ModelRetrainForm3;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.tree.MMTree;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.HelpLoader;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.metadata.ChoicesDTO;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainConfigDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class NewRetrainWizAction extends DialogAction {

	private static final long serialVersionUID = 310L;
	
	/**
	 * Event id matched in dialogButtonActionPerformed to open the help page.
	 */
	public static final String ACTION_Help = "dialog-help";
	
	private Project proj;
	private String projectID; 
	private MMNode projNode;
	private ModelRetrainForm1 form1;
	private ModelRetrainForm2 form2;
	private ModelRetrainForm3 form3;
	/**
	 * Holds the form now shown; onBack and onNext branch on its runtime type.
	 */
	private Object currentForm = null;
	private String repositoryId;
	private ProjectServiceInterface projectService;
	/**
	 * Rows from retrieveRetrainableModels, handed to both form1 and form2; stays an empty list if
	 * retrieval fails.
	 */
	private List<Map<String, String>> projModels;
	private ServerObj selectedProject;
	private Map<String, String> projPropertiesMap = new HashMap<String, String>();
	private String targetName;
	private String targetEvent;
	private String targetLevel;
	/**
	 * Filled from project properties in initData, with empty strings in place of absent values;
	 * initValidate overwrites targetEvent with "0" for prediction projects.
	 */
	private String targetProbility;
	private String projFunction;
	private String predictionRole;
	
	/**
	 * Static, so these are shared by every instance of the action; projectDTO is set in
	 * initDialogAction and modelRetrainDTO by the background worker.
	 */
	public static MetadataDTO projectDTO;
	public static MetadataDTO versionDTO;
	public static MetadataDTO modelRetrainDTO;
	
	/**
	 * Assigned during field initialization; the dialog is 80% of the screen with the fraction
	 * truncated by the int cast, e.g. 1920x1080 gives 1536x864.
	 */
	public JFrame jf = this.getDialogParent();
	public int dialogwidth = (int) (jf.getToolkit().getScreenSize().width*0.8);
	public int dialogheight = (int) (jf.getToolkit().getScreenSize().height*0.8);
	private NodeInterface modelRetrainNode;
	
	/**
	 * Keeps the dialog hidden on execute so that the worker's finished step shows it only after
	 * the retrain folder has loaded.
	 */
	protected void preExecute(ActionEvent e) {
		makeVisibleOnExecute = false;
	}
	
	protected void onFinish() {
		try {
			// Without write access the user is told and nothing is collected or sent.
			if (!RepositoryImpl.getInstance().doesUserHaveWriteAccess()) {
				throw new AuthorizationException(TXT.NOT_AUTHORIZED);
			}
		} catch (AuthorizationException ex) {
			new InfoListener().exceptionThrown(ex);
			return;
		}
		
		// Empty defaults let the steps the user never reached add nothing; form2 and form3 stay
		// null until onNext first creates them.
		List<String> rtModelList = new ArrayList<String>();
		Map<String, String> rtSettingMap = new HashMap<String, String>();
		List<String> cpModelList = new ArrayList<String>();
		Map<String, String> cpSettingMap = new HashMap<String, String>();
		List<String> recipientList = new ArrayList<String>();
		String strTrainDS = "";
		String strCompareDS = "";
		
		// model retrain settings
		form1.setChange();
		rtModelList = form1.getRetrainModelChangeList();
		rtSettingMap = form1.getRetrainSettingChangeMap();
		strTrainDS = form1.getTrainDS();
		
		// compare models
		if (form2 != null) {
			form2.setChange();
			cpModelList = form2.getCompareModelChangeList();
			cpSettingMap = form2.getCompareSettingChangeMap();
			strCompareDS = form2.getCompareDS();
		}
		
		// notification
		if (form3 != null) {
			form3.setChange();
			recipientList = form3.getRecipientChangeList();
		}
		
		// nothing changed
		if (rtModelList.size() == 0 && rtSettingMap.size() == 0
				&& cpModelList.size() == 0 && cpSettingMap.size() == 0
				&& recipientList.size() == 0) {
			return;
		}
		
		// Carries the collected changes together with the project path, repository id and retrain
		// folder URL to the service.
		ModelRetrainConfigDTO mrcDto = new ModelRetrainConfigDTO();
		mrcDto.setProjSMMPath(selectedProject.getMMPath());
		mrcDto.setRmList(rtModelList);
		mrcDto.setRmSetting(rtSettingMap);
		mrcDto.setVmList(cpModelList);
		mrcDto.setVdSetting(cpSettingMap);
		mrcDto.setRecipientList(recipientList);
		mrcDto.setProjPropertiesMap(projPropertiesMap);
		mrcDto.setRepositoryId(repositoryId);
		mrcDto.setDavUrl(modelRetrainDTO.getEntityUrl());
		mrcDto.setTrainDS(strTrainDS);
		mrcDto.setCompareDS(strCompareDS);
		
		mrcDto.setTargetName(targetName);
		mrcDto.setTargetEvent(targetEvent);
		mrcDto.setTargetLevel(targetLevel);
		mrcDto.setTargetProbility(targetProbility);
		// For prediction projects the target probability slot carries the PredictionRole value
		// instead of EventProbabilityRole; projFunction is never null because initData substitutes
		// "".
		if (projFunction.equalsIgnoreCase("prediction")) {
			mrcDto.setTargetProbility(predictionRole);
		}
		
		// Service errors go to InfoListener and anything else to ExceptionListener; in every case
		// the tree refresh below still runs.
		try {
			ModelRetrainConfigInterface mrService = ServiceClientFactory.getModelRetrainConfigService();
			
			mrService.createModelRetrainSasFile(modelRetrainDTO.getId(), mrcDto);
		} catch (ItemAlreadyExistsException e) {
			new InfoListener().exceptionThrown(e);
		} catch (RemoteException e) {
			new InfoListener().exceptionThrown(e);
		} catch (ServiceException e) {
			new InfoListener().exceptionThrown(e);
		} catch (Throwable t) {
			new ExceptionListener().exceptionThrown(t);
		}
		
		// If the retrain node was not found when the dialog opened, the selected project node is
		// refreshed and searched again.
		if (modelRetrainNode == null) {
			ProjectsTreeView.refreshNode(ProjectsTreeView.getSelectedNode());
			modelRetrainNode = this.getModelRetrainNode();
		}
		
		if (modelRetrainNode != null) {
			ProjectsTreeView.refreshNode(modelRetrainNode);
		}
	}
	
	/**
	 * The two checks run in sequence: leaving step 2 sets the current form to form1, so the second
	 * check fails; leaving step 3 only matches the second. The size and position are reset only on
	 * return to step 1.
	 */
	protected void onBack() {
		if (this.getCurrentForm() instanceof ModelRetrainForm2) {
			dialog.setSize(new Dimension(dialogwidth, dialogheight));
			dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());
			dialog.setMessage(RB.getString("Retrain.step1.title.txt"));
			dialog.setContents(form1);
			this.setBackEnabled(false);
			this.setCurrentForm(form1);
		}

		if (this.getCurrentForm() instanceof ModelRetrainForm3) {
			dialog.setContents(form2);
			this.setNextEnabled(true);
			this.setCurrentForm(form2);
			dialog.setMessage(RB.getString("Retrain.step2.title.txt"));
		}
	}
	
	protected void onNext() {
		// Finish is enabled on any Next press, even when the current form then fails validation.
		this.setFinishEnabled(true);
		if (this.getCurrentForm() instanceof ModelRetrainForm1) {
			if (form1.onValidate()) {
				// Created once and reused, so going back and forward keeps the user's choices.
				if (form2 == null) {
					form2 = new ModelRetrainForm2(this.getDialogTitle(), ICON.PUBLISH_TITLE);
					form2.setData(projModels);
				}
				dialog.setContents(form2);
				this.setBackEnabled(true);
				this.setCurrentForm(form2);
				dialog.setMessage(RB.getString("Retrain.step2.title.txt"));
			}
		} else if (this.getCurrentForm() instanceof ModelRetrainForm2) {
			if (form2.onValidate()) {
				if (form3 == null) {
					form3 = new ModelRetrainForm3(this.getDialogTitle(), ICON.PUBLISH_TITLE, null);
				}
				dialog.setContents(form3);
				this.setBackEnabled(true);
				// Step 3 is the last, so Next is turned off there.
				this.setNextEnabled(false);
				this.setCurrentForm(form3);
				dialog.setMessage(RB.getString("Retrain.step3.title.txt"));
			}
		}
	}
	
	protected void onCancel() {
		super.onCancel();
	}	
	
	protected void onHelp() {		
		HelpLoader.loadHelp(App.getHelpPath(), dialog.getJDialog(),"definemodelretraintask");
	}
	
	protected boolean onValidate() {
		if (super.onValidate()) {
			// Every form created so far is checked, so finishing on step 3 re-checks steps 1 and
			// 2.
			if (!form1.onValidate()) return false;
			if (form2 != null && !form2.onValidate()) return false;
			if (form3 != null && !form3.onValidate()) return false;
			return true;
		} else {
			return false;
		}
	}

	protected String getDialogTitle() {
		return TXT.DIALOG_PUBLISH_TITLE;
	}
	
	/**
	 * Clearing form2 and form3 makes each run start fresh; initData must run before initValidate,
	 * which reads the target fields it sets, and a failed check ends the action with no wizard
	 * shown.
	 */
	public void initDialogAction() {
		form2 = null;
		form3 = null;
		projNode = (MMNode) ProjectsTreeView.getSelectedNode();
		proj = (Project) ProjectsTreeView.getSelectedDataObject();
		projectDTO = (MetadataDTO) proj.getRemoteObject();
		this.initData();
		
		if (!this.initValidate()) return;
		
		this.setBackEnabled(false);
		this.setNextEnabled(true);
		
		dialog.setSize(new Dimension(dialogwidth, dialogheight));
		dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());
		
		// construct fetches the retrain folder and flag records whether that worked; finished then
		// shows step 1 or a failure message, and resets the working state set just before start.
		AppWorker worker = new AppWorker() {
			boolean flag =false;
			
			public Object construct() {
				try {
					modelRetrainDTO = projectService.getRetrainFolder(projectDTO.getId());
					flag = true;
					// flag is set before the node lookup, so a missing retrain node does not block
					// the wizard; onFinish repeats the lookup.
					modelRetrainNode = getModelRetrainNode();
		    	} catch (Throwable e) {
		    		new ExceptionListener().exceptionThrown(e);
		    	}
		    	return null;
			}
			
			public void finished() {
		    	App.setWorking(false);
		    	if (flag) {
			    	form1 = new ModelRetrainForm1(getDialogTitle(), ICON.PUBLISH_TITLE);
					form1.setData(projModels);
					dialog.setContents(form1);
					setCurrentForm(form1);
					setLongDescription(RB.getString("Retrain.step1.title.txt"));
					dialog.getJDialog().setVisible(true);
					form1.setDividerLocation(0.5);
		    	} else {
		    		AppDialog dialog = new AppInfoDialog();
		    		dialog.setMessage(RB.getString("Retrain.msg.create.node.fail.txt"));
		    		dialog.setVisible(true);
		    	}
		        
		    }
		};

		App.setWorking(true);
		worker.start();
	}
	
	/**
	 * Checks that the project's target settings support retraining and
	 * shows the missing settings to the user otherwise.
	 * 
	 * @return true if the project can be retrained
	 */
	private boolean initValidate() {
		// Messages accumulate, one per line, and any message blocks the wizard; e.g. a
		// classification project with no target variable and no target event gets two lines in one
		// dialog.
		String msg = "";
		if (projFunction.equalsIgnoreCase("classification")) {
			if (targetProbility == null || targetProbility.equals("")) {
				msg += RB.getString("Retrain.msg.no.event.probability.variable.txt")
					+ "\n";
			}
			if (targetName == null || targetName.equals("")) {
				msg += RB.getString("Retrain.msg.no.target.variable.txt")
					+ "\n";
			}
			if (targetEvent == null || targetEvent.equals("")) {
				msg += RB.getString("Retrain.msg.no.target.event.txt")
					+ "\n";
			}
			if (targetLevel == null || targetLevel.equals("")) {
				msg += RB.getString("Retrain.msg.no.target.level.txt")
					+ "\n";
			}
		} else if (projFunction.equalsIgnoreCase("prediction")) {
			// Plain equals is enough here because initData never leaves these fields null.
			if (targetName.equals("")) {
				msg += RB.getString("Retrain.msg.no.target.variable.txt")
					+ "\n";
			}
			// The level must be binary or interval, compared without regard to case.
			if (!"binary".equalsIgnoreCase(targetLevel)
					&& !"interval".equalsIgnoreCase(targetLevel)) {
				msg += RB.getString("Retrain.msg.err.target.level.txt")
				+ "\n";
			}
			if (predictionRole.equals("")) {
				msg += RB.getString("Retrain.msg.no.prediction.role.txt")
					+ "\n";
			}
			// Set whether or not the checks above passed.
			targetEvent = "0";
		} else {
			// Any other function, including an empty one, is reported as unsupported.
			msg +=  RB.getString("Retrain.msg.no.support.txt")
				+ "\n";
		}
		
		if (!msg.equals("")) {
			AppDialog dialog = new AppInfoDialog();
    		dialog.setMessage(msg);
    		dialog.setSize(new Dimension(525, 250));
    		dialog.setVisible(true);
    		return false;
		}
		
		return true;
	}
	
	/**
	 * Reads the project properties into fields, resolves the repository id and loads the models
	 * that can be retrained.
	 */
	private void initData() {
		String path = proj.getMMPath();
		selectedProject = (ServerObj)getSelectedNode().getUserObject();
		projectService = ServiceClientFactory.getProjectService();
		
		Map<String, Object> map = proj.getProperties();
		
		// A null current value becomes "" so later checks can compare strings.
		targetProbility = ((ChoicesDTO)map.get("EventProbabilityRole")).getCurrentValue()==null?""
				:((ChoicesDTO)map.get("EventProbabilityRole")).getCurrentValue();
		targetEvent = map.get("ClassTargetEvent")==null?"":(String)map.get("ClassTargetEvent");
		targetName = map.get("ClassTargetVar")==null?"":(String)map.get("ClassTargetVar");
		targetLevel = map.get("ClassTargetLevel")==null?"":(String)map.get("ClassTargetLevel");
		projFunction = map.get("Function")==null?"":(String)map.get("Function");
		predictionRole = "";
		Object pr = map.get("PredictionRole");
		if (pr != null && ((ChoicesDTO)pr).getCurrentValue() != null) predictionRole = ((ChoicesDTO)pr).getCurrentValue();
		
		// get all valid models
		repositoryId = path.substring(2);
		repositoryId = repositoryId.substring(0, repositoryId.indexOf("/"));
		
		projModels = new ArrayList<Map<String,String>>();
		MMRepositoryServiceInterface repositoryService = ServiceClientFactory.getMMRepositoryService();
		projectID = projectDTO.getId();
		try {
			// On failure the error is reported and projModels keeps the empty list created above.
			projModels = repositoryService.retrieveRetrainableModels(projectID);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}
	
	public Object getCurrentForm() {
		return currentForm;
	}
	
	public NodeInterface getSelectedNode() {
		NodeInterface node = ProjectsTreeView.getSelectedNode();
		return node;
	}
	
	public void setCurrentForm(Object currentForm) {
		this.currentForm = currentForm;
	}
	
	/**
	 * Makes sure the project's children are loaded, then returns the first child of projNode whose
	 * type is "ModelRetrain", or null if there is none.
	 */
	private NodeInterface getModelRetrainNode() {
		NodeInterface rtnVal = null;
		
		final MMTree mmTree = ProjectsTreeView.getTree();
		final NodeInterface selectNode = ProjectsTreeView.getSelectedNode();
		// The if covers only the try block: the refresh happens only for a collapsed node, while
		// the scan below always runs.
		if (mmTree.isNodeCollapsed(selectNode))
		try
		{
			if (SwingUtilities.isEventDispatchThread())
			{
				mmTree.refreshNode(selectNode);	
			}
			else
			{
				// invokeAndWait blocks the calling thread until the refresh is done on the event
				// thread, so the scan below sees the loaded children.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run()
					{
						mmTree.refreshNode(selectNode);
					}
				});
			}
		}
		catch (Throwable e)
		{
			String msg = BaseERR.GENERAL; 
			new ExceptionListener().exceptionThrown(msg, e);
		}
		
		Enumeration<NodeInterface> children = (Enumeration) this.projNode.children();
		while(children.hasMoreElements()) {
			NodeInterface node = children.nextElement();
			if (node.getType() != null && node.getType().equals("ModelRetrain")) {
				rtnVal = node;
				break;
			}
		}
		return rtnVal;
	}
	
	/**
	 * Cancel always closes the dialog, OK and Finish close it only after onValidate passes; the
	 * field is nulled after dispose so a disposed dialog is not reused.
	 */
	public void dialogButtonActionPerformed(java.awt.event.ActionEvent evt, java.lang.String eventID) {
		if (eventID.equals("dialog-cancel")) {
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
		} else if (eventID.equals(ACTION_Help)) {
			onHelp();
		}
	}
	
}
