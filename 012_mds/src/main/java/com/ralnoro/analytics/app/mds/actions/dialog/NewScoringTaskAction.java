/*
 * Collects a scoring task's name, description, server, model, input and output tables and test
 * flag from a ScoringWzdPanel1 wizard, and creates the task under the selected task folder.
 * initDialogAction builds the wizard around the selected object. onValidate checks the entered
 * values. createNewObjectOnThread reads the wizard again, calls RepositoryImpl.createScoringTask
 * and returns its result to the base action. gainedFocus starts the wizard's editing.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.TaskFolder;
import com.ralnoro.analytics.app.mds.form.ScoringWzdPanel1;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

import java.awt.Dimension;

/**
 * Action to create a scoringTask.
 */
public class NewScoringTaskAction extends BaseImportDialogAction {

    private static final long serialVersionUID = 1L;
    private ScoringWzdPanel1 scoringWizard;
    private String name;
    private String desc;
    private String server;
    private Model model;
    private Table input;
    private Table output;
    /**
     * True when the wizard's test-scoring radio button is selected; passed on to
     * createScoringTask.
     */
    private boolean isForTesting;

    @Override
    public void initDialogAction() {
        // get the parent node. This is the node that should be added to
        parent = (NodeInterface) MDSApp.getSelectedObject();

        scoringWizard = new ScoringWzdPanel1(parent);
        dialog.setContents(scoringWizard);
        dialog.setSize(new Dimension(565, 580));

    }

    @Override
    protected boolean onValidate() {
        AppDialog infoDialog = new AppInfoDialog();
        // getProp returns the wizard's name text whatever id is given.
        Object name = getProp("name");
        // The checks run in order: non-blank name, special characters, model, input table, output
        // table. The first failure shows its own message and returns false.
        if (name != null && !name.toString().trim().equals("")) {
            String funcName = name.toString().trim();
            if (Util.checkSpecialCharacter(funcName)) {
                infoDialog.setMessage(RB.getString("dialog_add_user_defined_start_with_number.txt"));
                infoDialog.setSize(new Dimension(450, 225));
                infoDialog.setVisible(true);
                return false;
            }

            Model model = scoringWizard.getModel();
            if (model == null) {
                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage(TXT.DIALOG_NEW_SCORING_TASK_ACTION_NO_MODEL_SPECIFIED);
                dialog.setVisible(true);
                return false;
            }

            Table input = scoringWizard.getInputTable();
            if (input == null) {
                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage(TXT.DIALOG_NEW_SCORING_TASK_ACTION_NO_INPUT_SPECIFIED);
                dialog.setVisible(true);
                return false;
            }

            Table output = scoringWizard.getOutputTable();
            if (output == null) {
                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage(TXT.DIALOG_NEW_SCORING_TASK_ACTION_NO_OUTPUT_SPECIFIED);
                dialog.setVisible(true);
                return false;
            }

            return true;
        } else {
            String msg = TXT.ERROR_NAME_MISSING;
            infoDialog.setMessage(msg);
            infoDialog.setVisible(true);
            infoDialog.setSize(new Dimension(200, 400));
            return false;
        }

    }

    @Override
    protected Object createNewObjectOnThread() {
        model = scoringWizard.getModel();
        // The wizard is read again and its text fields trimmed, so the values used are those
        // present when the task is created.
        name = scoringWizard.getStName().trim();
        desc = scoringWizard.getSpDescription().trim();
        server = scoringWizard.getServer().trim();
        input = scoringWizard.getInputTable();
        output = scoringWizard.getOutputTable();
        isForTesting = scoringWizard.getTestScoringRadioButton();

        // The folder comes from the tree's selected node, which must wrap a TaskFolder.
        TaskFolder taskFolder = (TaskFolder) ProjectsTreeView.getSelectedNode().getUserObject();
        return RepositoryImpl.createScoringTask(name, desc, taskFolder, server, model, input, output, isForTesting);
    }

    @Override
    protected Object getProp(String id) {
        // Ignores id and always returns the wizard's name text, which is what onValidate reads as
        // "name".
        return scoringWizard.getStName();
    }

    @Override
    protected void gainedFocus() {
        // start editing...
        scoringWizard.startEditing();
    }
}
