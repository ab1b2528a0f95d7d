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

import org.apache.log4j.Logger;

/**
 * Action run before a scoring task is executed or scheduled. If the output variables are not all mapped to output
 * table columns, a form is shown to define this mapping.
 */
public class PreExecuteScoringJobAction extends DialogAction {
  
  private static Logger log = Logger.getLogger(PreExecuteScoringJobAction.class.getName());

  private static final long serialVersionUID = 310L;

  private ScoringTaskOutputTableForm otMappingForm;

  /**
   * Set in preExecute from the first argument; stays null if that argument is neither "execute"
   * nor "schedule".
   */
  private Action action;

  private enum Action {
    EXECUTION, SCHEDULE
  }

  public void initDialogAction() {
    otMappingForm = new ScoringTaskOutputTableForm("dialog_scoring_task_step2_title.txt", ICON.PUBLISH_TITLE, false);
    // The selected tree node must hold a ScoringTask.
    ScoringTask st = (ScoringTask) ProjectsTreeView.getSelectedNode().getUserObject();
    otMappingForm.updateData(st.getModel(), st.getInputTable(), st.getOutputTable());
    dialog.setContents(otMappingForm);
    dialog.setSize(new Dimension(500, 630));
  }

  @Override
  protected boolean onValidate() {
    if (super.onValidate()) {
      if (!otMappingForm.onValidate()) {
        // do not proceed if the output table mapping is not valid
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void onOK() {
    // The form is null if initDialogAction has not run, and then nothing is saved.
    if (otMappingForm != null) {
      ScoringTask st = (ScoringTask) ProjectsTreeView.getSelectedNode().getUserObject();
      otMappingForm.saveData(st);
    }
  }

  @Override
  protected void onCancel() {
    // The second flag is true here, as for NO or CANCEL in preExecute, unlike the mapping-complete
    // case where only the dialog is skipped.
    setActionCanceled(true, true);
  }

  /**
   * Determines the requested action and, if the output table mapping is incomplete, asks the user whether to define
   * it.
   */
  @Override
  protected void preExecute(ActionEvent e) {
    String[] args = getArgs();
    // The first argument is required and is compared ignoring case.
    if (args[0].equalsIgnoreCase("execute")) {
      action = Action.EXECUTION;
    } else if (args[0].equalsIgnoreCase("schedule")) {
      action = Action.SCHEDULE;
    }
    // A complete mapping skips the dialog but still lets postExecute run the requested action.
    if (checkOutputTableMapping()) {
      // The dialog is not necessary if the variable mapping is already defined
      setActionCanceled(true, false);
    } else {
      String dialogMsg = "";
      if (action.equals(Action.EXECUTION)) {
        dialogMsg = RB.getString("dialog_PreExecuteScoringTaskAction_msg.txt");
      } else if (action.equals(Action.SCHEDULE)) {
        dialogMsg = RB.getString("dialog_PreExecuteScoringJobAction_msg.txt");
      }
      String dialogTitle = TXT.DIALOG_PRE_EXECUTE_SCORING_JOB_TITLE;
      if (!DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle)) {
        // prevent execution on NO or CANCEL action
        setActionCanceled(true, true);
      }
    }
  }
  
  /**
   * Starts the follow-up action by its UI id; nothing is started if no action was determined.
   */
  protected void postExecute(ActionEvent e) {
    if (Action.EXECUTION.equals(action)) {
      AppAction executeAction = UIFactory.getAction("execute-scoringJob-background-action");
      executeAction.execute();
    } else if (Action.SCHEDULE.equals(action)) {
      AppAction scheduleAction = UIFactory.getAction("scoring-schedule-action");
      scheduleAction.execute();
    }
  }

  /**
   * Check the user defined variable to column mapping.
   * 
   * @return true if each variable has an assigned column
   */
  private boolean checkOutputTableMapping() {
    ScoringTask st = (ScoringTask) ProjectsTreeView.getSelectedNode().getUserObject();
    Table outputTable = st.getOutputTable();
    Map<?, ?> vars = outputTable.getColumns();
    Iterator<?> iter = vars.keySet().iterator();
    while (iter.hasNext()) {
      ColumnDTO column = (ColumnDTO) vars.get(iter.next());
      // A null or empty mapping for any output column makes the mapping incomplete.
      String mappingColumn = st.getOutputDataMapEntry(outputTable, new ColumnImpl(column));
      if (mappingColumn == null || "".equals(mappingColumn)) {
        return false;
      }
    }
    return true;
  }
}
