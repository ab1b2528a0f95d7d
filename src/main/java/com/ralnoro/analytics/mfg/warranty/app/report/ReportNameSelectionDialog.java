/*
 * Asks the user for a report name while showing the existing reports in a table. A name is
 * accepted only when it is non-blank, passes the domain-object name check and does not match the
 * name of any existing report. On acceptance, saveData stores the trimmed name, and getReportName
 * returns it.
 */
package com.ralnoro.analytics.mfg.warranty.app.report;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ReportNameSelectionDialog extends BaseDialog {
    private List _existingReports;
    private String _initialReportName;
    private String _finalReportName;

    private ReportTablePanel _tablePanel;
    private Text _reportNameField;

    public ReportNameSelectionDialog (Shell parentShell, List existingReports, String initialReportName) {
        super(parentShell);

        // A null list becomes an empty one, so createUI and validate can iterate it without
        // checks.
        _existingReports = (existingReports != null) ? existingReports : Collections.EMPTY_LIST;

        if (initialReportName != null) {
            _initialReportName = initialReportName.trim();
        }

        setDialogTitle(RB.getStringResource("ReportNameSelectionDialog.dialogTitle.txt"));
        setInitialSize(new Point(600,400));
    }

    /**
     * Returns the trimmed name saved on acceptance, otherwise the trimmed initial name, which may
     * be null.
     */
    public String getReportName() {
        if (_finalReportName != null) {
            return _finalReportName;
        }
        return _initialReportName;
    }

    protected void createUI(Composite parent) {
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 3;
        Composite contentPanel = new Composite(parent, SWT.NONE);
        contentPanel.setLayout(layout);
        contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        //build table panel
        _tablePanel = new ReportTablePanel(contentPanel, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 2;
        gd.heightHint = 200;
        _tablePanel.setLayoutData(gd);

        //create the report name field
        Label reportNameLabel = new Label(contentPanel, SWT.NONE);
        reportNameLabel.setText(RB.getStringResource("ReportNameSelectionDialog.reportNameLabel.txt"));
        reportNameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

        _reportNameField = new Text(contentPanel, SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        _reportNameField.setLayoutData(gd);
        // Input is capped at 132 characters.
        _reportNameField.setTextLimit(132);

        //set initial content

        _tablePanel.setReportList(_existingReports);
        if (_initialReportName != null) {
            _reportNameField.setText(_initialReportName);
        }
        // Added after the initial text is set, so that text is not passed through the verify
        // listener.
        _reportNameField.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());
    }

    /**
     * On failure the field's text is selected and focused so that the user can retype the name at
     * once.
     */
    protected boolean validate() {
        if (!isValidReportName(_reportNameField.getText(), _existingReports)) {
            _reportNameField.selectAll();
            _reportNameField.setFocus();
            return false;
        }
        return true;
    }

    protected void saveData() {
        _finalReportName = _reportNameField.getText().trim();
    }

    /**
     * Compares the trimmed name case-sensitively with each report's name, so " Q1 " clashes with
     * an existing "Q1" but "q1" does not. Both arguments must be non-null, and a message is shown
     * here for a blank or duplicate name.
     */
    public static boolean isValidReportName(String reportName, List reports) {
        if (reportName.trim().equals("")) {
            Message.showMessage(RB.getStringResource("ReportNameSelectionDialog.noNameMsg.txt"));
            return false;
        }

        if (!DONameUtil.confirmValidDomainObjectName(reportName.trim())) {
          return false;
        }

        for (Iterator iter = reports.iterator(); iter.hasNext(); ) {
            ReportDescriptor desc = (ReportDescriptor)iter.next();
            if (reportName.trim().equals(desc.getName())) {
                Message.showMessage(RB.getStringResource("ReportNameSelectionDialog.notUniqueName.txt"));
                return false;
            }
        }
        return true;
    }
}
