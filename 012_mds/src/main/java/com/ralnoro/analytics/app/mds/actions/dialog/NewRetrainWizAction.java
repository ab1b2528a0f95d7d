/*
 * Gathers model-retrain settings for the project selected in the projects tree through a
 * three-step wizard and sends them to the model retrain configuration service. initDialogAction
 * reads the project's target properties and retrainable models, then stops if any target property
 * is missing. Otherwise a background worker makes sure a "ModelRetrain" folder exists, fetches it
 * into the static modelRetrainDTO, and only then shows the first form. onNext and onBack swap
 * form1, form2 and form3 in the shared dialog, creating the later two on first use and tracking
 * the one shown in currentForm. On finish, after a write-access check, the change lists from each
 * form reached are packed into a ModelRetrainConfigDTO and submitted against the retrain folder's
 * id.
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
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.HelpLoader;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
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

public class NewRetrainWizAction extends DialogAction
{
	private static final long serialVersionUID = 310L;

	public  static final String ACTION_Help                = "dialog-help";

	private    Project            proj;
	private    String             projectID;
	private    MMNode             projNode;
	private ModelRetrainForm1 		form1;
	private ModelRetrainForm2 		form2;
	private ModelRetrainForm3 		form3;
	/**
	 * Holds whichever of form1, form2 or form3 is on screen; onNext and onBack branch on its
	 * runtime type, and it stays null until the worker's finished step shows form1.
	 */
	private   Object                      currentForm     = null;
	
	// parametres used for creating final retrain model node
	private String                 repositoryId;
	/**
	 * This field and the target fields below are filled by initData before the dialog opens, then
	 * copied into the DTO in onFinish.
	 */
	private ProjectServiceInterface projectService;
	private List<Map<String, String>> projModels;
	private ServerObj selectedProject;
	private Map<String, String> projPropertiesMap = new HashMap<String, String>();
	private String targetName;
	private String targetEvent;
	private String targetLevel;
	private String targetProbility;
	
	/**
	 * Static, so these are shared by every instance; modelRetrainDTO is set by the worker in
	 * initDialogAction and read in onFinish for both the entity URL and the folder id.
	 */
	public  static MetadataDTO         projectDTO;
	public static MetadataDTO versionDTO;
	public static MetadataDTO modelRetrainDTO;

	public JFrame jf = getDialogParent();
    /**
     * Both sizes are 80% of the screen, truncated by the cast; a 1920x1080 screen gives 1536x864.
     */
    public int dialogwidth = (int) (jf.getToolkit().getScreenSize().width*0.8);
    public int dialogheight = (int) (jf.getToolkit().getScreenSize().height*0.8);
	
	
	
	@Override
	protected void preExecute(ActionEvent e)
	{
		// Keeps the base action from showing the dialog on execute; the worker in initDialogAction
		// shows it only once the retrain folder is confirmed.
		super.makeVisibleOnExecute = false;
	} 

	@Override
	protected void onFinish()
	{
		//check permission
		try {
			// Checked before any form data is read, so a user without write access gets a notice
			// and nothing is sent.
			if(!RepositoryImpl.getInstance().doesUserHaveWriteAccess())
				throw new AuthorizationException(TXT.NOT_AUTHORIZED);
		} catch (AuthorizationException ex) {
			new InfoListener().exceptionThrown(ex);
			return;
		}
		// initial the data received from 3 step of wizards
	
		List<String>              rtModelList        = new ArrayList<String>();
		Map<String, String> 	rtSettingMap = new HashMap<String, String>();
		List<String>              cpModelList        = new ArrayList<String>();
		Map<String, String> 	cpSettingMap = new HashMap<String, String>();
		List<String>              recipientList        = new ArrayList<String>();
		String strTrainDS = "";
		String strCompareDS = "";
				
		// retrain setting
		form1.setChange();		
		// Each form's setChange is called just before its change getters are read.
		rtModelList = form1.getRetrainModelChangeList();
		rtSettingMap = form1.getRetrainSettingChangeMap();
		strTrainDS = form1.getTrainDS();
        // form2 and form3 exist only if the user reached those steps with Next; otherwise their
        // lists stay empty and strCompareDS stays "".
        if (form2 != null) {
        	// compareion setting
        	form2.setChange();
        	cpModelList = form2.getCompareModelChangeList();
    		cpSettingMap = form2.getCompareSettingChangeMap();
    		strCompareDS = form2.getCompareDS();
        }
        if (form3 != null) {
        	// notification setting
        	form3.setChange();
        	recipientList = form3.getRecipientChangeList();
        }
               
        // nothing need change
        if(rtModelList.size() ==0 && rtSettingMap.size() ==0 && cpModelList.size() ==0 && cpSettingMap.size() ==0 && recipientList.size() ==0)
        	return;
        
		// create DTO object
		 ModelRetrainConfigDTO mrcDto = new ModelRetrainConfigDTO();
		 // selectedProject comes from the same tree selection as proj, read in initData.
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
		
		// process creation
		try
		{
			ModelRetrainConfigInterface mrService = ServiceClientFactory.getModelRetrainConfigService();
			// Uses the id of the retrain folder fetched by the worker, not the project id.
			mrService.createModelRetrainSasFile(modelRetrainDTO.getId(), mrcDto);
		} 
		catch (ItemAlreadyExistsException e) 
		{
			new InfoListener().exceptionThrown(e);
		} 
		catch (RemoteException e) 
		{
			new InfoListener().exceptionThrown(e);
		} 
		catch (ServiceException e) 
		{
			new InfoListener().exceptionThrown(e) ;
		} 
		catch (Throwable t) 
		{
			new ExceptionListener().exceptionThrown(t);
		} 
        
        // refresh the ModelRetrain node if it exists
		if (getModelRetrainNode() != null) { 
			ProjectsTreeView.refreshNode(getModelRetrainNode());
		}
         

		}

	/**
	 * step back action, show the previous form
	 */
	@Override
	protected void onBack()
	{
		// The two checks are not else-if, but the first branch sets currentForm to form1, so the
		// second check then fails and one press moves back exactly one step.
		if (getCurrentForm() instanceof ModelRetrainForm2) 
        {
			// Going back to step 1 also restores the 80% size and recenters on the application
			// frame.
			dialog.setSize(new Dimension(dialogwidth, dialogheight));
			dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());
			dialog.setMessage(RB.getString("Retrain.step1.title.txt"));
          dialog.setContents(form1);
          setBackEnabled(false);
          setCurrentForm(form1);
        }
		if (getCurrentForm() instanceof ModelRetrainForm3) 
        {
			dialog.setContents(form2);
			// Next was disabled when step 3 was reached, so it is turned back on here.
			setNextEnabled(true);
	          setCurrentForm(form2);
	       		dialog.setMessage(RB.getString("Retrain.step2.title.txt"));
        }

	}
	
	/**
	 * step forward action, show the next form
	 */
	@Override
	protected void onNext()
	{
		// Finish is enabled on every Next press, even when the current form fails validation and
		// stays on screen.
		setFinishEnabled(true);
		if (getCurrentForm() instanceof ModelRetrainForm1) 
        {
			
            if (form1.onValidate()) 
            {
            	// form2 is built once and reused, so going back and forward keeps what the user
            	// entered.
            	if (form2 == null)
            	{
                	form2 = new ModelRetrainForm2 (getDialogTitle(), ICON.PUBLISH_TITLE);
                	form2.setData(projModels);
                }
                
                dialog.setContents(form2);
                setBackEnabled(true);
                setCurrentForm(form2);
                
                dialog.setMessage(RB.getString("Retrain.step2.title.txt"));
            }
        }
        else if (getCurrentForm() instanceof ModelRetrainForm2) 
        {
            if (form2.onValidate()) 
            {
            	if (form3 == null)
            	{
                	// The third constructor argument is passed as null.
                	form3 = new ModelRetrainForm3 (getDialogTitle(), ICON.PUBLISH_TITLE, null);
                }
                dialog.setContents(form3);
                setBackEnabled(true);
                // Step 3 is the last one, so only Back and Finish stay usable.
                setNextEnabled(false);
                setCurrentForm(form3);
                
                dialog.setMessage(RB.getString("Retrain.step3.title.txt"));
            }
        }
		
	}
	
	@Override
	protected void onCancel()
	{
		super.onCancel();
	}
	
	protected void onHelp()
	{
		HelpLoader.loadHelp(App.getHelpPath(), dialog.getJDialog(), "definemodelretraintask");
	}
	
	
	@Override
	protected boolean onValidate()
	{
		// Validates only the forms created so far; a step never reached is skipped rather than
		// treated as invalid.
		if (super.onValidate()) 
		{
			if (!form1.onValidate()) 
			{
				return false;
			}
			if (form2 != null && !form2.onValidate())
			{
				return false;
			}
			if (form3 != null && !form3.onValidate())
			{
				return false;
			}
			return true;
		}
		return false;
	}
	
	protected String getDialogTitle()
	{
		return TXT.DIALOG_PUBLISH_TITLE;
	}
	
	
	public void initDialogAction()
	{
		// Cleared so a new run starts without the later forms of an earlier run; form1 is rebuilt
		// in the worker's finished step.
		form2					= null;
		form3					= null;
		
		// Assumes the selected node is an MMNode and its data object a Project; any other
		// selection fails on these casts.
		projNode	= (MMNode) ProjectsTreeView.getSelectedNode();
        proj = (Project)ProjectsTreeView.getSelectedDataObject();
        // Must be set before initData, which reads projectDTO's id.
        projectDTO =  (MetadataDTO) proj.getRemoteObject();
        
        //open the ProjectServiceInterface, repository service, to retrieve data
        initData();
        // Returns before the dialog is sized or shown when any target property is missing.
        if (!initValidate()) 
        {
            return;
        }
		
		setBackEnabled(false);
		setNextEnabled(true);
		dialog.setSize(new Dimension(dialogwidth, dialogheight));
		dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());
		
		// construct does the remote folder work and records success in flag; finished reads flag
		// and either shows the wizard or reports failure.
		final AppWorker worker = new AppWorker() {
				boolean flag = false;
				
				public Object construct() {
		            // flag is true only when the retrain folder already existed or was created
		            // with a non-empty id, and was then fetched without error. The folder is
		            // fetched whether or not flag is true.
		            flag = createRetrainNode(projectDTO);
					try {
						modelRetrainDTO = projectService.getRetrainFolder(projectDTO.getId());
					} catch (Throwable e) {
						// A failed fetch overrides a successful create, so the wizard never opens
						// without modelRetrainDTO.
						flag = false;
						new ExceptionListener().exceptionThrown(e);
					}
					return null;
				}

				public void finished() {
					App.setWorking(false);

					if(flag){
						// On success form1 is filled with the retrainable models and becomes the
						// current form before the dialog is made visible.
						form1 					= new ModelRetrainForm1 (getDialogTitle(), ICON.PUBLISH_TITLE);
						form1.setData(projModels);
						dialog.setContents(form1);
						setCurrentForm(form1);
					
						setLongDescription(RB.getString("Retrain.step1.title.txt"));
				
					
						dialog.getJDialog().setVisible(true);
						form1.setDividerLocation(0.5);
					}else{
						
						// This local dialog hides the wizard's dialog field; the wizard itself is
						// never shown on this path.
						AppDialog dialog = new AppInfoDialog();
						dialog.setMessage(RB.getString("Retrain.msg.create.node.fail.txt"));
						dialog.setVisible(true);
					
					}

				}
			};
		
		// Paired with App.setWorking(false) at the start of finished.
		App.setWorking(true);
		worker.start();
		
   }
	
	private boolean initValidate() 
	{
		// Messages accumulate one line per missing property; missing target name and level
		// together give a two-line notice.
		String msg = "";
		if(targetProbility == null || targetProbility.equals("") ) 
			msg = msg + RB.getString("Retrain.msg.no.event.probability.variable.txt") + "\n";
		if(targetName == null || targetName.equals("")) 
			msg = msg + RB.getString("Retrain.msg.no.target.variable.txt") + "\n";
		if(targetEvent == null || targetEvent.equals("")) 
			msg = msg + RB.getString("Retrain.msg.no.target.event.txt") + "\n";
		if(targetLevel == null || targetLevel.equals("")) 
			msg = msg + RB.getString("Retrain.msg.no.target.level.txt") + "\n";
		if(!msg.equals("")){
			AppDialog dialog = new AppInfoDialog();
			dialog.setMessage(msg);
			dialog.setSize(new Dimension(525,250));
			dialog.setVisible(true);
			return false;
		}
		else {
			return true;
		}
	}
	
	//get necessary data
	private void initData() {
		String path = proj.getMMPath();
		selectedProject = (ServerObj) getSelectedNode().getUserObject();
		projectService = ServiceClientFactory.getProjectService();
		Map<String, Object> map = proj.getProperties();		
		// An absent property becomes "", so initValidate treats absent and empty alike; a present
		// value must be a String or the cast fails.
		targetProbility = map.get("EventProbabilityRole") == null? "":(String) map.get("EventProbabilityRole") ;
		targetEvent = map.get("ClassTargetEvent") == null ? "":(String) map.get("ClassTargetEvent");
		targetName = map.get("ClassTargetVar") == null ? "":(String) map.get("ClassTargetVar");
		targetLevel = map.get("ClassTargetLevel") == null ? "":(String) map.get("ClassTargetLevel") ;
		// Takes the segment after the first two characters up to the next slash: "//repo/proj"
		// gives "repo/proj", then "repo"; with no further slash indexOf returns -1 and substring
		// throws.
		repositoryId = path.substring(2);
	    repositoryId = repositoryId.substring(0, repositoryId.indexOf("/"));
	    // This empty list remains if the retrieval below throws, so the forms still receive a
	    // list.
	    projModels = new ArrayList<Map<String, String>>();
	    MMRepositoryServiceInterface repositoryService = ServiceClientFactory.getMMRepositoryService();
	    projectID = projectDTO.getId();
	    try {
			projModels = repositoryService.retrieveRetrainableModels(projectID);
		} catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
	}

	public Object getCurrentForm()
	{
		return currentForm;
	}

	public NodeInterface getSelectedNode()
	{
		//get the node which is selected in the tree
		NodeInterface node = ProjectsTreeView.getSelectedNode();
		return node;
	}
	
	public void setCurrentForm(Object currentForm)
	{
		this.currentForm = currentForm;
	}
	
	/**
	 * Relies on projNode set in initDialogAction; returns null when no child has type
	 * "ModelRetrain".
	 */
	private NodeInterface getModelRetrainNode() {
		NodeInterface rtnVal = null;
		Enumeration<?> children = projNode.children();
		while (children.hasMoreElements()) {
			NodeInterface node = (NodeInterface)children.nextElement();
			if (node.getType()!=null && node.getType().equals("ModelRetrain")) {
			    rtnVal = node;
			    break;
			}
		}
		return rtnVal;
	}
	
	/**
	 * Returns true when the folder already exists or a new one comes back with a non-empty id.
	 */
	private boolean createRetrainNode(MetadataDTO dto){
		boolean flag =false;
		boolean existed = false;
		
		ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
		try{
			// If this check throws, existed stays false and a new folder is attempted.
			existed = projectService.hasRetrainFolder(dto.getId());
		}catch (Throwable e) {
			new ExceptionListener().exceptionThrown(e);
		}
		
		if(!existed){
			String mrNodeID=null;
			try{
	           MMRepositoryServiceInterface repositoryService = ServiceClientFactory.getMMRepositoryService();
	           // Creates the folder under projectDTO's id and refreshes the project node so the
	           // new child appears in the tree.
	           mrNodeID = repositoryService.createFolderObject("ModelRetrain","",projectDTO.getId(),"ModelRetrain").getId();
	           ProjectsTreeView.refreshNode(projNode);
		       }catch (Throwable e) {
				new ExceptionListener().exceptionThrown(e);
			   }
			   
			   if(mrNodeID !=null && !mrNodeID.equals("")){
				   flag = true;
			   }
		}else{
			flag = true;
		}

		return flag;
	}

	@Override
	public void dialogButtonActionPerformed(ActionEvent evt, String eventID)
	{
		// Cancel, OK and Finish hide the dialog, run their handler, dispose it and clear the
		// field; OK and Finish do so only when onValidate passes, otherwise the dialog stays open.
		if (eventID.equals("dialog-cancel"))
        {
			dialog.setVisible(false);
            onCancel();
            dialog.getJDialog().dispose();
            dialog = null;
        }
        else if (eventID.equals("dialog-ok"))
        {
            if (onValidate())
            {
            	dialog.setVisible(false);
                onOK();
                dialog.getJDialog().dispose();
                dialog = null;
            }
        }
        else if (eventID.equals("dialog-finish"))
        {
        	if (onValidate())
            {
        		// The wizard is hidden before onFinish, so any notices from onFinish appear on
        		// their own.
        		dialog.setVisible(false);
                onFinish();
                
                dialog.getJDialog().dispose();
                dialog = null;
            }
        }
        else if (eventID.equals("dialog-back"))
        {
        	// Back, Next and Help leave the dialog open.
        	onBack();
        }
        else if (eventID.equals("dialog-next"))
        {
        	onNext();
        }
        else if (eventID.equals(ACTION_Help))
        {
        	onHelp();
        }
	}
	
}
