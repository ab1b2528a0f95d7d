/*
 * Lets the user change the input and output table settings of the project selected in the projects
 * tree, but only after checking that the project may be changed. preExecute stores the selected
 * project in curProj and runs projValidate, which cancels the action for a retired project or for
 * one with a frozen, retired or in-production version. initDialogAction fills a property form with
 * the project's name, description, model function and two folder panels seeded from its stored
 * table properties. onOK commits pending edits and, only when a table panel was edited, runs
 * createNewObjectOnThread on a worker: it confirms with the user, unsets champion models, reports
 * what was cleared and stores the new table map.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.form.SasFolderPanel;
import com.ralnoro.analytics.app.mds.i18n.TXT;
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
import com.ralnoro.analytics.modelmanager.core.ProjectState;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class  ProjectModifyAction extends DialogAction
{
    private static final long serialVersionUID = 1L;

    // the keys used by getProp and setProp
    public static final String TABLE_OUTPUT = "ProjectOutputDS";
    /**
     * These strings are both the property names shown in the form and the keys read from and
     * written to the project's property map, so changing them changes which stored properties this
     * dialog edits.
     */
    public static final String TABLE_INPUT  = "ProjectInputDS";

    ChoiceList          modelFunctions;
    SasFolderPanel      outputTables;
    SasFolderPanel      inputTables;
    /**
     * Tree node captured when the dialog opens; onOK validates it and the worker refreshes it once
     * the change is done.
     */
    NodeInterface       parent;
    GeneralInputForm    inputForm;
    /**
     * Set in preExecute and read by every later step, so preExecute has to run before projValidate
     * and initDialogAction.
     */
    Project             curProj;

    String              projectInputDS;
    String              projectOutputDS;
    /**
     * Set while scanning versions and reset to false after the message is shown, so a later run of
     * this action starts clean.
     */
    boolean             hasChampionModel=false;
	boolean             hasDefaultVersion=false;

    protected void preExecute(ActionEvent e)
    {
        // Project data object is needed
        curProj=(Project)ProjectsTreeView.getSelectedDataObject();

        // projValidate has already shown its own message before returning false, so only the
        // cancel flag is set here.
        if (!projValidate())
        {
            setActionCanceled(true);
        }
    }

    protected Object createNewObjectOnThread()
    {
        // The map is built from each panel's toString before the user confirms; those strings
        // become the stored property values.
        Map<String, String> tableMap = new HashMap<String, String>();
        tableMap.put(TABLE_INPUT, inputTables.toString());
        tableMap.put(TABLE_OUTPUT, outputTables.toString());

        String dialogTitle = RB.getString("Confirm.dialog.title.txt");
        String dialogMsg = RB.getString("Project.modify.input.output.confirm.txt");
        // Declining returns before any champion model is touched, so the project is left
        // unchanged.
        if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle))
        {
            return null;
        }

		List<String> modelList =new ArrayList<String>();
		String defaultVersion="";
		List versions=curProj.getVersions();
	    Iterator iter= versions.iterator();
	    // Each version holding a champion model loses it; a version without one is skipped even if
	    // it is the default. Example: version A with champion m1 and default version B with
	    // champion m2 give modelList [m1, m2], defaultVersion "B", and B's scoring track removed.
	    while (iter.hasNext())
	    {
	    	VersionImpl version=(VersionImpl)iter.next();
	    	Model championModel = version.getChampionModel();
	    	if (championModel!=null)
	    	{
	    		hasChampionModel=true;
	    		modelList.add(championModel.getName());

	    		//Unset champion model
	    		RepositoryImpl.unsetChampionModel(championModel);
	    	    // Only a default version that had a champion model gets its scoring track removed.
	    	    if (version.isDefault())
	    	    {
	    	    	hasDefaultVersion=true;
	    	    	defaultVersion=version.getName();

	    	    	//Remove scoring track
	    	    	RepositoryImpl.unsetScoringTrack(version);
	    	    }
	    	}
	    }
	    if (hasChampionModel)
	    {
	    	StringBuffer msgBuf = new StringBuffer();
			AppDialog infoDialog = new AppInfoDialog();

			// modelList.toString yields a bracketed list such as "[m1, m2]"; the array is cast to
			// Object[] so its elements become the format arguments.
			String msg1 = MessageFormat.format(RB.getString("Project.unset.championmodel.txt"), (Object[]) new String[]{modelList.toString()});
			msgBuf.append(msg1);
			if (hasDefaultVersion)
			{
				String msg2 = MessageFormat.format(RB.getString("Project.clear.version.txt"), (Object[]) new String[]{defaultVersion});
				msgBuf.append("\n").append(msg2);
			}

			infoDialog.setMessage(msgBuf.toString());
			infoDialog.setSize(new Dimension(450, 225));
			infoDialog.setVisible(true);
			hasChampionModel=false;
			hasDefaultVersion=false;
	    }

	    // The table map is stored after the champion models are unset, and also when there were
	    // none to unset.
	    curProj.setProperty(tableMap);

        // The worker in onOK does nothing with this value; its finished step only refreshes the
        // node.
        return null;
    }

    protected Object getProp(String id)
    {
        // Reads from the form, whose properties are the ones registered in initDialogAction.
        return inputForm.getProp(id);
    }

    public void initDialogAction()
    {
        parent = (NodeInterface) MDSApp.getSelectedObject();

        inputForm = new GeneralInputForm();
        dialog.setContents(inputForm);

        // retrieve the selected project properties
        Map pMap = curProj.getProperties();
        String name = curProj.getName();
        String desc = curProj.getDescription();

        inputForm.setProp("name", name);
        inputForm.setProp("desc", desc);
        String modelFunction = curProj.getModelFunction();

        // A key missing from the property map leaves the field null.
        projectInputDS = (String)pMap.get(TABLE_INPUT);
        projectOutputDS = (String)pMap.get(TABLE_OUTPUT);

        PropertySheet ps = inputForm.getPropSheet();
        inputForm.specificNode = PropertyTable.createCategory("project", TXT.PROJECT_PROPERTIES);
        ps.addCategory(inputForm.specificNode);

        // The project's current function is added and selected so that it shows as chosen even
        // when the repository's list lacks it.
        modelFunctions = new ChoiceList(RepositoryImpl.getModelFunctions());
        modelFunctions.addElement(modelFunction);
        modelFunctions.setSelectedItem(modelFunction);

        PropertyTable.createProperty("modelFunction", TXT.PROJECT_MODEL_FUNCTION, modelFunctions,
                inputForm.specificNode, null, false, true);

        // Name and description are displayed but locked.
        ps.getPropertyNode("name").getMeta().setEditable(false);
        ps.getPropertyNode("desc").getMeta().setEditable(false);

        inputTables = new SasFolderPanel(null);
        inputTables.setText(projectInputDS);
        outputTables = new SasFolderPanel(null);
        outputTables.setText(projectOutputDS);

        // These panels' edited flags are what onOK checks to decide whether any work is done.
        PropertyTable.createProperty(TABLE_INPUT, TXT.PROJECT_INPUT_TABLE, inputTables,
                inputForm.specificNode, null, true, true);
        PropertyTable.createProperty(TABLE_OUTPUT, TXT.PROJECT_OUTPUT_TABLE, outputTables,
                inputForm.specificNode, null, true, true);

        // Redraws the sheet after the category and its properties were added.
        ps.fireTableDataChanged();
    }

	/**
	 * Checks run in order (retired project state, then each version for frozen, retired and in
	 * production); the first failing check shows its message and returns false, so at most one
	 * message appears.
	 */
	public boolean projValidate()
	{
		Map properties=curProj.getProperties();

        ProjectState state = (ProjectState) properties.get("State");
        AppDialog infoDialog = new AppInfoDialog();

        // A project with no "State" property passes this check.
        if(state != null && ProjectState.RETIRED == state)
        {
            infoDialog.setMessage(RB.getString("Project.retired.info.txt"));
            infoDialog.setSize(new Dimension(450, 225));
            infoDialog.setVisible(true);

            return false;
        }

        List versions=curProj.getVersions();

	    Iterator iter= versions.iterator();
	    while (iter.hasNext())
	    {
	    	VersionImpl version=(VersionImpl)iter.next();

	        if (version.isFrozen())
	        {
	            infoDialog.setMessage(RB.getString("Project.has.frozen.version.txt"));
	            infoDialog.setSize(new Dimension(500, 225));
	            infoDialog.setVisible(true);

	            return false;
	        }

	        if (version.isRetired())
	        {
	            infoDialog.setMessage(RB.getString("Project.has.retired.version.txt"));
	            infoDialog.setSize(new Dimension(500, 200));
	            infoDialog.setVisible(true);

	            return false;
	        }

	        if (version.isInProduction())
	        {
	            infoDialog.setMessage(RB.getString("Project.has.production.version.txt"));
	            infoDialog.setSize(new Dimension(500, 200));
	            infoDialog.setVisible(true);

	            return false;
	        }

	    }

		return true;
	}

    protected void onOK()
    {
        if (inputForm != null)
        {
            // Commits a cell still being edited so the edited flags below reflect the latest
            // input.
            inputForm.getPropSheet().stopAndSaveEdit();
        }

        // With neither table edited, nothing is written and no worker starts.
        if (!inputTables.getEdited() && !outputTables.getEdited())
        {
            return;
        }

        ProjectsTreeView.validateNode(parent);

        AppWorker worker = new AppWorker()
        {
            Object rv;

            public Object construct()
            {
                rv = createNewObjectOnThread();

                return rv;
            }

            public void finished()
            {
                ProjectsTreeView.refreshNode(parent);
                App.setWorking(false);
            }
        };

        // Marked busy before the worker starts; finished clears the flag after refreshing the
        // node.
        App.setWorking(true);
        worker.start();
    }
}
