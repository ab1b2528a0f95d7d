package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

/**
 * Dialog that allows end user to pick from a list of variables.
 */
public class ChooseVariableDialog extends BaseDialog implements ActionListener {

    // panel containing ui elements
    private ChooseVariablePanel _chooseVarPanel;

    // keep track of the values from the last variable selection to default to next time
    private static String _lastSelectedDataPatternId = null;
    /**
     * These ids are static, so every dialog in the session shares them. Both stay null until the
     * first OK.
     */
    private static String _lastSelectedSubjectId = null;


    /**
     * Creates a new ChooseVariableDialog to select a variable using the info passed
     * in as arguments.
     * @param parent parent Frame
     * @param dataPatterns list of DataPatternDOs
     * @param subjects list of SubjectDOs
     * @param nodeId node identifier passed to the panel
     */
    public ChooseVariableDialog(Frame parent, List dataPatterns, List subjects, String nodeId) {
        super(parent);
        this.setTitle(AppResources.getResource("ChooseVarDialog.title"));
        this._chooseVarPanel = new ChooseVariablePanel(dataPatterns,subjects,nodeId);
        // The panel reports "stateChanged" and "variableSelected" through this listener.
        this._chooseVarPanel.addActionListener(this);

        this.initDialog("maug_select_data_item");
        this.setOKDefaultButton(true);

        // use the last selected subjectId and dataPatternId, if provided
        if (_lastSelectedDataPatternId != null) {
            _chooseVarPanel.setSelectedPattern(_lastSelectedDataPatternId);
        }
        if (_lastSelectedSubjectId != null) {
            _chooseVarPanel.setSelectedSubject(_lastSelectedSubjectId);
        }
        // OK starts enabled only when the restored selection already yields a variable.
        this.setOKButtonEnabled(this.getSelectedVariable() != null);
    }

    /**
     * Returns the variable the user selected.
     * @return VarInfoDO representing the variable the user selected or null if no selection has been made
     */
    public VarInfoDO getSelectedVariable() {
        return this._chooseVarPanel.getSelectedVariable();
    }

    /**
     * Returns the subject the user selected.
     * @return SubjectDO representing the subject the user selected or null if no selection has been made
     */
    public SubjectDO getSelectedSubject() {
        return this._chooseVarPanel.getSelectedSubject();
    }

    /**
     * Returns the data pattern the user selected.
     * @return DataPatternDO representing the variable the user selected or null if no selection has been made
     */
    public DataPatternDO getSelectedPattern() {
        return this._chooseVarPanel.getSelectedPattern();
    }

    /**
     * Selects a subject and variable in the panel.
     * @param subjectID Subject identifier.
     * @param variableID Variable identifier.
     */
    public void setSelectedSubjectAndVariable(String subjectID, String variableID) {
        this._chooseVarPanel.setSelectedSubjectAndVariable(subjectID, variableID);
    }

    /**
     * Enables or disables the ability to switch subjects in the subject chooser.
     * @param state New state for the subject chooser.
     */
    public void setAllowSubjectChange(boolean state) {
    	this._chooseVarPanel.setAllowSubjectChange(state);
    }


    /**
     * Turns on or off the create button. If on, the user will be able to click it
     * to create a new variable.
     * @param state New state for the button.
     */
    public void setCreateButtonVisible(boolean state) {
    	this._chooseVarPanel.setCreateButtonVisible(state);
    }

    /**
     * Turns on or off the edit button. If on, the user will be able to click it
     * to edit a variable.
     * @param state New state for the button.
     */
    public void setEditButtonVisible(boolean state) {
        this._chooseVarPanel.setEditButtonVisible(state);
    }

    /**
     * Shows or hides the subject chooser and labels.
     * @param state New state for all controls.
     */
    public void setSubjectVisible(boolean state) {
    	this._chooseVarPanel.setSubjectVisible(state);
    }

    /**
     * Sets the filter that determines what variables are displayed.
     * @param filter New filter.
     */
    public void setVariableFilter(VariableFilter filter) {
    	this._chooseVarPanel.setVariableFilter(filter);
    }

    /**
     * Overidden to set all controls in dialog into the waiting state.
     * @param state New state of dialog.
     */
    public void setWaitingState(boolean state) {
    	this._chooseVarPanel.setWaitingState(state);
    	super.setWaitingState(state);
    }

    /**
     * Handles events passed up by the ChooseVariablePanel used by the dialog.
     * @param e information about the event.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("stateChanged")) {
            // make sure the dialog's waiting state matches the state of the panel
            if (this.isWaiting() != this._chooseVarPanel.isWaiting()) {
            	// Call super directly because this class's override would push the state back into
            	// the panel it came from.
            	super.setWaitingState(this._chooseVarPanel.isWaiting());
            }
            // disable the ok button if we are busy or if we don't have a var selected
            this.setOKButtonEnabled(this.getSelectedVariable() != null && !this._chooseVarPanel.isWaiting());
        }
        else if (cmd.equals("variableSelected")) {
            // a variable has been chosen, close the dialog
            this.setOKClicked();
            this.handleOKClicked();
        }
    }

    /**
     * Overridden to provide the content panel.
     * @return Content panel.
     */
    protected JPanel createContentPanel() {
        return this._chooseVarPanel;
    }

    /**
     * Overidden to store information about variable the user chose and use as
     * default for later dialogs during this session.
     */
    protected void handleOKClicked() {
        super.handleOKClicked();
        // Runs after super. This relies on a pattern and subject being selected whenever OK can be
        // reached.
        _lastSelectedDataPatternId = this.getSelectedPattern().getId();
        _lastSelectedSubjectId = this.getSelectedSubject().getId();
    }

    /**
     * Release resources used by the panel when it is closed.
     */
    protected void cleanup() {
        this._chooseVarPanel.cleanup();
    }
}
