package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * EmergingIssuesAutomatedPropertiesDialog is a pop-up version of the details panel for an automated emerging issues model.
 * It presents the user with a specialized dialog for editing analysis properties.
 */

public class EmergingIssuesAutomatedPropertiesDialog
    extends EmergingIssuesAnalysisPropertiesDialog {
    /**
     * Create a new dialog.
     *
     * @param parentShell
     *          the parent shell for the new dialog
     * @param analysis
     *          the selected analysis
     * @param analyses
     *          the other analyses to check against the name
     * @param holder
     *          dynamic input field holder for the options
     */
    public EmergingIssuesAutomatedPropertiesDialog(Shell parentShell,
        EIAnalysis analysis, List analyses, InputFieldHolder holder) {
        super(parentShell, analysis, analyses, holder);
    }

    /**
     * Create a new dialog with no field holder set.
     *
     * @param parentShell
     *          the parent shell for the new dialog
     * @param analysis
     *          the selected analysis
     * @param analyses
     *          the other analyses to check against the name
     */
    public EmergingIssuesAutomatedPropertiesDialog(Shell parentShell,
        EIAnalysis analysis, List analyses) {
        super(parentShell, analysis, analyses);
    }

    /**
     * Set the data for the dialog; only the input field holder is kept.
     *
     * @param filterId
     *          ignored
     * @param holder
     *          dynamic input field holder for the options
     */
    @Override
    public void setData(ID filterId, InputFieldHolder holder) {
        // filterId is ignored because this dialog has no data selection panel. The holder must be
        // set before the options panel is created to be shown there.
        _holder = holder;
    }

    /**
     * Omit the data selection panel
     */
    @Override
    protected void createDataSelectionExpandablePanel(Composite panel) {
    }

    /**
     * Create the analysis options panel and fill it with the input fields.
     *
     * @param panel
     *          the parent container
     */
    @Override
    protected void createAnalysisOptionsExpandablePanel(Composite panel) {
        super.createAnalysisOptionsExpandablePanel(panel);

        // Runs after the superclass has built _analysisFieldsPanel, which is then filled from
        // _holder.
        _analysisFieldsPanel.setInputFieldHolder(_holder);
        _analysisSettingsExpandablePanel.setEnabled(true);
    }

    /**
     * Override to remove the locale panel
     */
    @Override
    protected void addLocalePanel() {
    }

    /**
     * Validate the content of the form controls.
     *
     * @return true if the data is valid
     */
    @Override
    protected boolean validate() {
        // Checks the raw text, so a name of only spaces passes this step. The uniqueness check
        // below uses the trimmed name.
        if (_nameText.getText().length() == 0) {
            Message.showMessage(RB.getStringResource(
                    "EmergingIssuesAnalysisPropertiesDialog.requiredName.txt"));

            return false;
        }

        if (!DONameUtil.confirmValidDomainObjectName(_nameText.getText())) {
            _nameText.selectAll();
            _nameText.setFocus();

            return false;
        }

        // Trimmed, so names differing only in surrounding spaces count as the same.
        if (!validateUniqueName(_nameText.getText().trim())) {
            Message.showMessage(RB.getStringResource(
                    "EmergingIssuesAnalysisPropertiesDialog.notUniqueName.txt"));

            _nameText.selectAll();
            _nameText.setFocus();

            return false;
        }

        // Field validation runs only after all name checks pass.
        return _analysisFieldsPanel.validate(true);
    }
}
