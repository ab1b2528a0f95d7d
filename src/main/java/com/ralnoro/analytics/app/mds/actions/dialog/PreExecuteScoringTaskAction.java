package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.dto.ColumnImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.form.ScoringTaskOutputTableForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;

/**
 * Action that is executed prior to executing the scoring task on a table.
 * <p>
 * If not all output table columns of the selected scoring task are mapped,
 * it asks the user whether to proceed and displays a dialog that allows the
 * user to map them. If the user cancels, the execution is cancelled as well.
 */
public class PreExecuteScoringTaskAction extends DialogAction {
    private static final long serialVersionUID = 310L;

    private ScoringTaskOutputTableForm otMappingForm;

    /**
     * Creates the output table mapping form for the selected scoring task.
     */
    @Override
    public void initDialogAction() {
        // The mapping form is loaded with the selected scoring task's model, input table and
        // output table.
        this.otMappingForm = new ScoringTaskOutputTableForm("dialog_scoring_task_step2_title.txt", ICON.PUBLISH_TITLE, false);

        ScoringTask st = (ScoringTask) ProjectsTreeView.getSelectedNode().getUserObject();
        this.otMappingForm.updateData(st.getModel(), st.getInputTable(), st.getOutputTable());
        this.dialog.setContents(this.otMappingForm);
        this.dialog.setTitle(TXT.DIALOG_PRE_EXECUTE_SCORING_TITLE);
        this.dialog.setMessage(TXT.DIALOG_NEW_SCORING_STEP2_DESC);
        this.dialog.setSize(new Dimension(500, 630));
    }

    // ---------------------------------------------
    // Override methods
    // ---------------------------------------------

    @Override
    protected boolean onValidate() {
        // The mapping form is validated only after the base validation passes.
        boolean isValid = super.onValidate();

        if (isValid) {
            if (!this.otMappingForm.onValidate()) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onOK() {

        // Mappings are saved only when the form was built by initDialogAction.
        if (this.otMappingForm != null) {
            ScoringTask st = (ScoringTask) ProjectsTreeView.getSelectedNode().getUserObject();
            this.otMappingForm.saveData(st);
        }

    }

    /**
     * Sets the action as being cancelled. We assume that the user does not want
     * to execute workflow.
     */
    @Override
    protected void onCancel() {
        setActionCanceled(true, true);
    }

    @Override
    protected void preExecute(ActionEvent e) {

        // The two cancel flags differ. (true, false) skips the mapping dialog but keeps the
        // workflow going. (true, true) stops both, as onCancel does.
        if (checkOutputTableMapping()) {
            // everything is properly mapped. Continue workflow but next method
            // will not be called.
            setActionCanceled(true, false);
        } else {
            // Ask the user if he/she wants to proceed with the execution.
            // If the user replies NO to the dialog, then cancel the workflow.
            String dialogMsg = RB.getString("dialog_PreExecuteScoringTaskAction_msg.txt");
            String dialogTitle = TXT.DIALOG_PRE_EXECUTE_SCORING_TITLE;
            if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
                // user cancelled so we cancel worfklow as well.
                setActionCanceled(true, true);
            }
        }

    }

    /**
     * Executes the scoring task table action.
     */
    @Override
    protected void postExecute(ActionEvent e) {
        // Execution is looked up by the registered action id; renaming that id breaks this step.
        AppAction executeAction = UIFactory.getAction("execute-scoringTask-table-action");
        executeAction.execute();
    }

    // ---------------------------------------------
    // Private methods
    // ---------------------------------------------

    /**
     * Returns true if all output table columns have a mapping entry,
     * false otherwise.
     */
    private boolean checkOutputTableMapping() {
        // Every output column must map to a non-null, non-empty input column. The first gap
        // returns false. An output table with no columns counts as fully mapped.
        ScoringTask st = (ScoringTask) ProjectsTreeView.getSelectedNode().getUserObject();
        Table outputTable = st.getOutputTable();
        Map<?, ?> vars = outputTable.getColumns();
        Iterator<?> iter = vars.keySet().iterator();
        while (iter.hasNext()) {
            // Map values are ColumnDTOs; each is wrapped in a ColumnImpl for the mapping lookup.
            ColumnDTO column = (ColumnDTO) vars.get(iter.next());
            String mappingColumn = st.getOutputDataMapEntry(outputTable, new ColumnImpl(column));
            if (mappingColumn == null || "".equals(mappingColumn)) {
                return false;
            }
        }
        return true;
    }
}
