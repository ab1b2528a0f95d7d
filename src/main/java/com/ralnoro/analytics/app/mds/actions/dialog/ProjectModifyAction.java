/*
 * Edits an existing project's name, description, model function and input and output variable
 * lists in a dialog. preExecute takes the selected tree node and project, stops early if the
 * project's metadata is locked, and otherwise caches the project's remote metadata and default
 * version. initDialogAction builds a property sheet above two variable tables and fills them from
 * the project. onValidate reads the edited values, records the changed fields in a map and checks
 * the name. onOK hands the update to an AppWorker: with no default version it updates directly,
 * otherwise it first checks the edits against the champion model, and finished() renames the
 * project, may clear the champion and refreshes the node.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.form.ProjectVariableForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * ProjectModifyAction Action takes care of updating name, description and function of project.
 * Also, it keeps track of changes done to input and output variable forms. 
 *
 */

public class ProjectModifyAction extends DialogAction {
	
	private static final long serialVersionUID = 310L;
	/** Currently selected Project. */
	Project curProj;
	
	/**
	 * Remote metadata of the current project, cached in preExecute; its id addresses every project
	 * service call in onOK.
	 */
	MetadataDTO projectDTO;
	
	/**
	 * Default version metadata; when it is null, onOK updates the definition without consulting
	 * the champion model.
	 */
	MetadataDTO defVerDTO;

    /**
     * Represents the current project node.
     */
    private NodeInterface curNode;
    
    /**
     * Choices for the model function property: DisplayDataItem entries for known functions plus
     * one empty string entry, whose selected item onValidate reads back.
     */
    ChoiceList modelFunctions;
    
    ChoiceList projectContract;

    /**
    * The general input form.
    */
    private GeneralInputForm projPropertyForm;

    /**
    * The project input form which contains the input variable table.
    */
    private ProjectVariableForm projInputForm;

    /**
    * The project output form which contains the output variable table.
    */
    private ProjectVariableForm projOutputForm;

    /** Name of project before the modification. */
    private String projOldName;
    
    /** Name of project after the modification. */
    private String projNewName;
    
    /** Description of project before the modification. */
    private String projOldDesc;
    
    /** Function of project before the modification. */
    private String projOldFunc;
    
    /** Input variables of project after the modification. */
    private List<Map<String, String>> inputVar;
    
    /** Output variables of project after the modification. */
    private List<Map<String, String>> outputVar;

    /** The bottom split pane component. */
    private JSplitPane jsplitBottom;

    /** The main split pane component. */
    private JSplitPane jsplitMain;

    /** The property panel component. */
    private JPanel propertyPanel = null;
    
    /**
     * New values of the changed fields only, keyed "Description", "Function" and "Name"; rebuilt
     * on each onValidate and passed to updateProjectDefinition.
     */
    private Map<String, String> changeMap;
    
	@Override
	protected void preExecute(ActionEvent e) {
		// The node is kept so finished() can relabel and refresh it after the update.
		curNode = (NodeInterface) MDSApp.getSelectedObject();
		curProj = (Project) ProjectsTreeView.getSelectedDataObject();
		
        // A locked project cancels here, before the metadata fields are read or any dialog content
        // is built.
        if (!handleMetaLocked()) {
            onCancel();
            return;
        }
        projectDTO = (MetadataDTO) curProj.getRemoteObject();
		defVerDTO = curProj.getDefaultVersion();
	}
	
    public void initDialogAction() {
    	createProjectModifyPanel();
    	initDataForModify();
    }
    
    private void createProjectModifyPanel() {
        // The property panel fills the top of the main split, and a second split fills its bottom,
        // with the input table above the output table.
        jsplitBottom = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        jsplitMain = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        
        // The panel is built once and reused while the field is set; onCancel sets it back to null
        // so the next run builds a fresh one.
        if (propertyPanel == null)
            propertyPanel = createPropertyPanel();
        jsplitMain.setTopComponent(propertyPanel);
        
        // The two forms differ only in label and in the third argument, 0 for the input table and
        // 1 for the output table; both are bound to curProj.
        projInputForm = new ProjectVariableForm(RB.getString("Dynamic.project.label.input.txt"), null, 0, curProj);
        jsplitBottom.setTopComponent(projInputForm);
        projOutputForm = new ProjectVariableForm(RB.getString("Dynamic.project.label.output.txt"), null, 1, curProj);
        jsplitBottom.setBottomComponent(projOutputForm);
        // Extra space is split evenly between the two tables, while the property panel gets 35
        // percent of the main split's extra space.
        jsplitBottom.setResizeWeight(0.5);
        jsplitMain.setBottomComponent(jsplitBottom);
        jsplitMain.setResizeWeight(0.35);
        dialog.setContents(jsplitMain);
        
        // The packed size is overridden by three quarters of the screen, e.g. a 1920x1080 screen
        // gives a 1440x810 dialog, which is then centered.
        dialog.getJDialog().pack();
        JFrame jf = this.getDialogParent();
        int dialogwidth = (int) (jf.getToolkit().getScreenSize().width * 0.75);
        int dialogheight = (int) (jf.getToolkit().getScreenSize().height * 0.75);
        dialog.setSize(new Dimension(dialogwidth, dialogheight));
        GUITools.centerWindowOnScreen(dialog.getJDialog());
    }
    
    private JPanel createPropertyPanel() {
        this.projPropertyForm = new GeneralInputForm(RB
                .getString("propertysheet_property_header.txt"), RB
                        .getString("propertysheet_value_header.txt"));

        PropertySheet ps = this.projPropertyForm.getPropSheet();
        this.projPropertyForm.specificNode = PropertyTable.createCategory("project", TXT.PROJECT_PROPERTIES);
       
        ps.addCategory(this.projPropertyForm.specificNode);
        
        modelFunctions = new ChoiceList();
        // Only the five recognized names are added, each with a localized label; any other name
        // from the repository gets no entry.
        List<String> funcList = RepositoryImpl.getModelFunctions();
        Iterator<String> iter = funcList.iterator();
        
        while(iter.hasNext()) {
        	String funcName = iter.next();
        	if(funcName.equals("any")) {
            	modelFunctions.addElement(new DisplayDataItem("any", RB.getString("project.function.any.txt")));
            }
        	else if(funcName.equals("analytical")) {
            	modelFunctions.addElement(new DisplayDataItem("analytical", RB.getString("project.function.analytical.txt")));
            }
        	else if(funcName.equals("segmentation")) {
            	modelFunctions.addElement(new DisplayDataItem("segmentation", RB.getString("project.function.segmentation.txt")));
            }
        	else if(funcName.equals("prediction")) {
            	modelFunctions.addElement(new DisplayDataItem("prediction", RB.getString("project.function.prediction.txt")));
            }
        	else if(funcName.equals("classification")) {
            	modelFunctions.addElement(new DisplayDataItem("classification", RB.getString("project.function.classification.txt")));
            }
        }
        
      	// The empty entry is selected as the default, so no function is shown until
      	// initDataForModify selects the project's current one.
      	modelFunctions.addElement("");
      	modelFunctions.setSelectedItem("");
      	PropertyTable.createProperty("modelFunction", TXT.PROJECT_MODEL_FUNCTION, modelFunctions,
      			this.projPropertyForm.specificNode, null, false, true);
        
        ps.fireTableDataChanged();
        JPanel Panel = new JPanel(new BorderLayout());
        Panel.setBorder(BorderFactory.createTitledBorder(RB.getString("Project.property.txt")));
        Panel.add(this.projPropertyForm, BorderLayout.CENTER);
        return Panel;
    }
    
    private void initDataForModify() {
    	// The old values are kept so onValidate can tell which fields the user changed.
    	projOldName = curProj.getName();
    	projPropertyForm.setProp("name", projOldName);
    	projOldDesc = curProj.getDescription();
    	projPropertyForm.setProp("desc", projOldDesc);
    	projOldFunc = curProj.getModelFunction();
    	modelFunctions.setSelectedItem(projOldFunc);
    	projInputForm.setData(curProj.getInputVars());
    	projOutputForm.setData(curProj.getOutputVars());
    }

    @Override
    protected boolean onValidate() {
        if (this.projPropertyForm != null) {
            PropertySheet propSheet = this.projPropertyForm.getPropSheet();
            // Commits a cell still being edited, so its value counts in the required check and in
            // the reads below.
            propSheet.stopAndSaveEdit();
            if (propSheet.getRequiredProperties(true).size() > 0) {
                DialogHelper.showUserMessage(this.dialog.getJDialog(),
                        RB.getString("dialog_modify_project_ds_title.txt"),
                        RB.getString("dialog_missing_required.txt"));

                return false;
            }
        }
        
        // The function arrives as a DisplayDataItem, whose internal name such as "prediction" is
        // used, or as the plain empty string entry, used unchanged.
        projNewName = (String)projPropertyForm.getProp("name");
        String newProjDesc = (String)projPropertyForm.getProp("desc");
        Object selFunc = ((ChoiceList)projPropertyForm.getProp("modelFunction")).getSelectedItem();
        String newProFunc = (selFunc instanceof DisplayDataItem) ? ((DisplayDataItem)selFunc).getName() : (String)selFunc;
        inputVar = projInputForm.getVarList();
        outputVar = projOutputForm.getVarList();
       
        changeMap = new HashMap<String, String>();
        
        // Only differing fields are recorded; e.g. renaming "Alpha" to "Beta" while keeping
        // description and function gives the map {Name=Beta}.
        if (!newProjDesc.equals(projOldDesc))
        	changeMap.put("Description", newProjDesc);
        if (!newProFunc.equals(projOldFunc))
        	changeMap.put("Function", newProFunc);
        if (!projNewName.equals(projOldName))
        	changeMap.put("Name", projNewName);

        AppDialog infoDialog = new AppInfoDialog();

        // An empty or null name is rejected with a warning; the change map built above is only
        // acted on after validation passes.
        if (projNewName == null || projNewName.equals("")) {
            String msg = TXT.WARNING_NAME_NOT_FOUND;
            infoDialog.setMessage(msg);
            infoDialog.setSize(new Dimension(450, 225));
            infoDialog.setVisible(true);
            return false;
        }
        else {
            // A name with special characters is rejected and the action is also marked canceled,
            // which the empty name case does not do.
            if (Util.checkSpecialCharacter(projNewName)) {
                infoDialog.setMessage(RB.getString("invalidText.txt"));
                infoDialog.setSize(new Dimension(450, 225));
                infoDialog.setVisible(true);

                this.setActionCanceled(true);

                return false;
            }
        }

        return true;
    }
    
    /**
     * Shows a notice and returns false when the project's metadata is locked, true otherwise.
     */
    private boolean handleMetaLocked() {
        if (curProj.isMetadataLocked()) {
            AppDialog dialog = new AppInfoDialog();
            dialog.setMessage(RB.getString("Dynamic.project.locked.metadata.cannot.modify.txt"));
            dialog.setSize(new Dimension(525, 250));
            dialog.setVisible(true);
            return false;
        }
        return true;
    }
    
    /**
     * Finalizes results of dialog.
     */
    @Override
    protected void onOK() {
    	// construct() performs the update, and finished() does the follow-up on the node and the
    	// champion model; the busy flag is set before start and cleared in finished().
    	final AppWorker worker = new AppWorker() {

            // Worker fields shared between construct() and finished(); unclearVersion carries a
            // confirmed clear of the champion from one to the other.
            private ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
            private boolean unclearVersion = false;

    		public Object construct() {
    			try {
    				
    				// Without a default version there is no champion model to check, so the edits
    				// are applied at once.
    				if(defVerDTO == null){
    					curProj.updateProjectDefinition(changeMap, inputVar, outputVar);
    					return null;
    				}
    				
    				// The champion model is checked against the edited variable lists, converted
    				// to Variable arrays.
    				MetadataDTO modelDTO = projectService.getChampionModel(projectDTO.getId());
    		        Model curModel = new ModelImpl(modelDTO);
    		        List<Variable> vInputList = Variable.getVariableList(projInputForm.getVarList());
    		        Variable[] vInputArray = vInputList.toArray(new Variable[vInputList.size()]);
    		        List<Variable> vOutputList = Variable.getVariableList(projOutputForm.getVarList());
    		        Variable[] vOutputArray = vOutputList.toArray(new Variable[vOutputList.size()]);
    		      
    		        boolean confirmedClear = false;
    		        // An empty output list needs the user's confirmation first; declining returns
    		        // without any update, and confirming only sets a flag used if the model check
    		        // passes.
    		        if (vOutputList.size() == 0) {
    		        	String dialogTitle = RB.getString("dialog_modify_project_ds_title.txt");
    		    		String dialogMsg = RB.getString("Dynamic.project.confirm.clear.default.msg.txt");    		    		
    		    		if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle))
    		    			return null;
    		            confirmedClear = true;
    		        } 

    		        // When both checks pass, the definition is updated and the champion is cleared
    		        // later in finished(), but only if the user confirmed above.
    		        if (curModel.verifyModelInputVar(vInputArray) && curModel.verifyModelOutput(vOutputArray)) {
    		        	curProj.updateProjectDefinition(changeMap, inputVar, outputVar);
    		        	unclearVersion = confirmedClear;
    		        }
    		        else {
    		        	// On a mismatch, an unfrozen default version lets the user clear the
    		        	// champion at once and then update; a frozen one only shows a message, and
    		        	// nothing is updated.
    		        	Version curVersion = new VersionImpl(defVerDTO);
    			        if (! curVersion.isFrozen()) {
    			        	String dialogTitle = RB.getString("dialog_modify_project_ds_title.txt");
    			    		String dialogMsg = RB.getString("Dynamic.project.confirm.clear.default.msg.txt");
    			    		if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
    			    			projectService.setChampionModel(projectDTO.getId(), null, true);
    			    			curProj.updateProjectDefinition(changeMap, inputVar, outputVar);
    			    		}
    			    		return null;
    			        } else {
    				        AppDialog infoDlg = new AppInfoDialog();
    						String msg = RB.getString("Dynamic.project.msg.not.to.modify.txt");
    						infoDlg.setMessage(msg);					
    	        			infoDlg.setSize(new Dimension(550, 250));
    						infoDlg.setVisible(true);
    				        return null;
    			        }
    		        }
    		        
    			} catch (ServiceException e) {
    				// Service and remote errors are reported through InfoListener rather than
    				// propagated, and construct() then returns null.
    				new InfoListener().exceptionThrown(e);
    			} catch (RemoteException e) {
    				new InfoListener().exceptionThrown(e);
    			}
    			return null;
    		}
    		
    		public void finished() {
                App.setWorking(false);
                
                // Renaming runs whichever branch construct() took; the node label is only changed
                // when the project has a name.
                curProj.rename(projNewName, projOldName);
                if (curProj.getName() != null) {
                 	curNode.setValue(curProj.getName());
                }
                // The flag is set only after an empty output list was confirmed and both model
                // checks passed, so the champion is cleared here after the update.
                if (unclearVersion) {
                	try {
                		projectService.setChampionModel(projectDTO.getId(), null, true);
    				} catch (RemoteException e) {
    					new InfoListener().exceptionThrown(e);
    				} catch (ServiceException e) {
    					new InfoListener().exceptionThrown(e);
    				}
                }
                // Refreshes the node so the tree shows the new name and state.
                ProjectsTreeView.refreshNode(curNode);
            }
    	};

    	// The busy flag goes on before the worker starts and is turned off at the start of
    	// finished().
    	App.setWorking(true);
    	worker.start();
    }
    
    /**
     * Sets the action canceled when cancel button is pressed.
     */
    @Override
    protected void onCancel() {
    	// Dropping the panel makes the next createProjectModifyPanel build a new property panel
    	// instead of reusing this one.
    	propertyPanel = null;
        setActionCanceled(true);
    }

}
