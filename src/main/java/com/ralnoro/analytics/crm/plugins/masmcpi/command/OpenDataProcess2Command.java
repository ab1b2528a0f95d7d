/*
 * Opens a data process definition in DataProcess2Dialog, either by creating a new one or by
 * opening an existing one. preExecute fetches the business contexts and picks the progress text.
 * executeThreaded turns the argument into _process and fetches the system resources. postExecute
 * needs both of those fields already set. A read-only definition only produces a lock or
 * permission message before the dialog opens. For an existing editable definition, its variables
 * are first checked against the table's columns, and the process is then refreshed from the server
 * with the user's variable selections kept.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.DataProcess2Dialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Node;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JOptionPane;

public class OpenDataProcess2Command extends ThreadedCommand {
    private Process2Node _node;
    private String _progressMessage;
    /**
     * Set in executeThreaded from one of three argument forms. postExecute may replace it with a
     * refreshed copy.
     */
    ProcessDO _process;
    private List<BusinessContextConciseInfoDO> _contextList;
    private boolean _isNew = false;
    private List<ResourceDO> _resources;

    /**
     * Command to create a new process definition or open existing one
     */
    public OpenDataProcess2Command(Process2Node node) {
        super();
        _node = node;
    }

    @Override
    protected void preExecute(Object args) throws Exception {
        // A null argument means a new process, and any other value means an existing one.
        // executeThreaded uses the same test.
        _contextList = getBusinessContexts();

        if (args == null) {
            _progressMessage = SMCResources
                    .getString("Process2Node.creating.txt");
        } else {
            _progressMessage = SMCResources
                    .getString("Process2Node.opening.txt");
        }
    }

    @Override
    protected boolean showProgressBar() {
        return true;
    }

    @Override
    protected String getProgressBarMessage() {
        return _progressMessage;
    }

    @Override
    protected void executeThreaded(Object args) throws Exception {
        // Reset on every run so that a create from an earlier run cannot mark a later open as new.
        _isNew = false;
        if (args == null) { // create new process
            _process = MASession.getInboundAssetsManager().createProcess(MASession.getSID());
            // data process type
            _process.setProcessType(2);
            _isNew = true;
        } else if (args instanceof ProcessDO) { // Opening existing process
            _process = (ProcessDO) args;
        } else if (args instanceof ProcessConciseDO) {// opening existing
            String processId = ((ProcessConciseDO) args).getId();
            FolderDO folder = ((ProcessConciseDO) args).getFolder();
            // A concise entry carries only the id and folder, so the full process, with all its
            // variables, is loaded here.
            _process = MASession.getInboundAssetsManager().loadProcessAllVars(MASession.getSID(), processId, folder, false);
        } else {
            // Anything other than null, a ProcessDO or a ProcessConciseDO is rejected before any
            // dialog state is set.
            throw new IllegalArgumentException("Invalid command argument.");
        }
        _resources = getSystemResources();
    }

    @Override
    protected void postExecute(Object args) throws Exception {


        boolean ok = true;
        Object lockedValue = _process.getLockedBy();
        // Stays empty when no lock holder is set, so the lock message always gets a string
        // argument.
        String lockedBy = "";
        if (lockedValue != null) {
            lockedBy = lockedValue.toString();
        }

        // Only a message is shown here. ok stays true, so a read-only definition still reaches the
        // dialog.
        if (_process.getIsReadOnly()) {
            if (_process.getLockedBy() != null && !_process.getLockedBy().equals("")) {
                MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt", lockedBy));
            } else {
                MessageUtil.displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
            }
        } else if (!_isNew) {
            // verify variables
            List<String> l = getMissingVariablesList();
            // The user chooses whether to continue. Only YES keeps ok true, so No, Cancel or
            // closing the box means the dialog is never opened.
            if (l != null && l.size() > 0) {
                int rc = MessageUtil.displayListMessage(SMCResources.getString(
                        "Process2Dialog.deletedVariables.txt"), l,
                        SMCResources.getString("Process2Dialog.warning.title"),
                        JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);

                ok = (rc == JOptionPane.YES_OPTION);
            }
        }
        if (ok) {
            // The refresh only happens for an existing, writable process bound to a non-empty
            // library and table name. A new process skips it, so it goes to the dialog exactly as
            // created.
            if (!_isNew && !_process.isReadOnly() && _process != null && _process.getLibName() != null && !_process.getLibName().equals("")
                    && _process.getTableName() != null && !_process.getTableName().equals("")) {
                // The variable lists are captured before refreshProcess replaces _process, so
                // their selections can be copied onto the refreshed lists afterwards.
                List keepInputVariables = _process.getCriteriaVariableList();
                List keepOutputVariables = _process.getUpdateVariableList();

                _process = MASession.getInboundAssetsManager().refreshProcess(MASession.getSID(), _process);

                setSelected(keepInputVariables, _process.getCriteriaVariableList());
                setSelected(keepOutputVariables, _process.getUpdateVariableList());
            }

            // pases the process data ojbject to the dialog, along with
            // Process2Node, list of business contexts and list of system resources

            DataProcess2Dialog dialog = new DataProcess2Dialog(
                    Workspace.getWorkspace(), _process, _node,
                    _contextList, _resources);

            // The list is refreshed when the dialog reports a save. After a cancel it is still
            // refreshed if the dialog deleted something, and the process cache is cleared first so
            // that the reload does not show deleted entries.
            if (showDialog(dialog)) {
                _node.refresh();
            } else if (dialog.getSomethingDeleted()) {
                // clear process cache
                MASession.getInboundAssetsManager().clearProcessCache();
                // refresh process list.
                _node.refresh();
            }
        }
    }

    /**
     * Copies the selected flag, description and identifier from old variables onto refreshed
     * variables that have the same physical name. Nothing changes if either list is null or empty.
     * For example, old [A selected, B unselected] and new [A, B, C] end as A selected, B
     * unselected and C unselected.
     */
    private void setSelected(List<IBVariableDO> oldVars, List<IBVariableDO> newVars) {
        if (oldVars != null && oldVars.size() > 0 && newVars != null && newVars.size() > 0) {
            //clear all selections
            Iterator<IBVariableDO> newIt = newVars.iterator();
            // Every refreshed variable is unselected first, so a variable with no old counterpart
            // ends up unselected.
            while (newIt.hasNext()) {
                IBVariableDO newVar = newIt.next();
                newVar.setSelected(false);
            }

            Iterator<IBVariableDO> oldIt = oldVars.iterator();
            while (oldIt.hasNext()) {
                IBVariableDO oldVar = oldIt.next();
                newIt = newVars.iterator();
                while (newIt.hasNext()) {
                    IBVariableDO newVar = newIt.next();
                    if (newVar.getPhysicalName().equals(oldVar.getPhysicalName())) {
                        newVar.setSelected(oldVar.getSelected());
                        newVar.setDescription(oldVar.getDescription());
                        newVar.setIdentifier(oldVar.getIdentifier());
                        // Only the first refreshed variable with a matching name takes the old
                        // values.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the physical names of variables that have no column in the process's library table,
     * and logs a warning for each one. Matching is exact string equality. For example, columns
     * {ID, AGE} and criteria variables [ID, SCORE] give ["SCORE"].
     */
    private List<String> getMissingVariablesList() throws Exception {
        List<String> l = new ArrayList<String>();
        List<ColumnAttributes> columns = MASession.getConfigManager().getLibnameTableColumns(MASession.getSID(), _process.getLibName(), _process.getTableName());
        // When no column list comes back, the result is an empty list, so postExecute shows no
        // warning.
        if (columns != null) {
            Set<String> columnNames = new HashSet<String>();
            Iterator<ColumnAttributes> it = columns.iterator();
            while (it.hasNext()) {
                ColumnAttributes colAttr = it.next();
                columnNames.add(colAttr.getColumnName());
            }

            List<IBVariableDO> variables = _process.getCriteriaVariableList();
            // The update variables are checked only when there are no criteria variables. The two
            // lists are never checked together.
            if (variables == null || variables.size() == 0) {
                variables = _process.getUpdateVariableList();
            }

            Iterator<IBVariableDO> varIt = variables.iterator();
            while (varIt.hasNext()) {
                IBVariableDO var = varIt.next();
                if (!columnNames.contains(var.getPhysicalName())) {
                    l.add(var.getPhysicalName());
                    ConsoleLog.logWarn(var.getPhysicalName()
                            + " column not found in " + _process.getLibName()
                            + " " + _process.getTableName());
                }
            }
        }
        return l;
    }

    /**
     * Get a list of business contexts.
     * @return list of BusinessContextConciseInfoDO objects
     */
    private List<BusinessContextConciseInfoDO> getBusinessContexts() {
        // Runs the listing command and returns the list it collected.
        ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
        cmd.execute();

        return cmd.getList();
    }

    /**
     * Get a list of all System resources
     * @return list of ResourceDO objects
     */
    private List<ResourceDO> getSystemResources() throws Exception {

        List<ResourceDO> retVal = null;
        // Asks for resources of type 4.
        retVal = MASession.getInboundAssetsManager().getResources(MASession.getSID(), 4);
        // A null result is replaced by an empty list, so the dialog always receives a list.
        if (retVal == null) {
            retVal = new ArrayList<ResourceDO>();
        }
        if (retVal.size() == 0) {
            ConsoleLog.logDebug("No System resources listed");
        }
        return retVal;

    }
}
