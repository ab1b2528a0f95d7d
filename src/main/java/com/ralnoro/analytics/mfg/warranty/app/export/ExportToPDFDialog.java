/*
 * Dialog that collects the header text for an exported PDF report and stores it in an
 * ExportAnalysisOptions object the caller reads back afterward. The OK button stays disabled while
 * the header is null, empty or only whitespace. That check runs once when the buttons are built
 * and again after each key release. Validation reuses the domain object name rules, and saveData
 * copies the text into the options.
 */
package com.ralnoro.analytics.mfg.warranty.app.export;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Allow user to enter a header to appear at the top of exported reports.
 */
public class ExportToPDFDialog extends BaseDialog {

    private ExportAnalysisOptions _options;
    private Text _headerText;

	/**
	 * Constructor
	 */
	public ExportToPDFDialog(Shell parentShell, ExportAnalysisOptions options) {
		super(parentShell);
        setDialogTitle(RB.getStringResource("ExportToPDFDialog.title.txt"));
        // A null argument gets a fresh default options object, so the getter never returns null.
        _options = (options != null)?options:new ExportAnalysisOptions();
	}
	
	public ExportAnalysisOptions getExportAnalysisOptions() {
	    return _options;
	}
	
    /**
     * normal creation but then disable the OK button until text entered.
     */
	@Override
    protected void createButtonsForButtonBar(Composite parent) {
	    super.createButtonsForButtonBar(parent);
        // The OK button only exists after the superclass call, so its initial state is set here
        // from any header already in the options.
        setOKButtonEnabled((_options.getReportHeader() != null) && (_options.getReportHeader().trim().length() > 0));
	}

	@Override
	protected void createUI(Composite parent) {
		Composite panel = new Composite(parent, 0);
		GridLayout layout = new GridLayout(3, false);
		layout.horizontalSpacing = 6;
		layout.verticalSpacing = 12;
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		Label headerLabel = new Label(panel, 0);
		headerLabel.setText(RB.getStringResource("ExportToPDFDialog.header.txt"));
		GridData layoutData = new GridData(SWT.LEFT, GridData.CENTER, false, false);
		headerLabel.setLayoutData(layoutData);

		_headerText = new Text(panel, SWT.BORDER);
		if ((_options.getReportHeader() != null) && (_options.getReportHeader().trim().length() > 0)) {
            _headerText.setText(_options.getReportHeader());
		}
		_headerText.setTextLimit(132);
		layoutData = new GridData(GridData.FILL, GridData.CENTER, true, false);
		layoutData.horizontalSpan = 2;
		layoutData.widthHint = 275;
		_headerText.setLayoutData(layoutData);
        // The domain object name listener restricts typed characters, and validate later checks
        // the whole text against the name rule.
        _headerText.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());
        _headerText.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
            }

            // This uses key release rather than key press, so getText already includes the
            // character just typed.
            public void keyReleased(KeyEvent e) {
                String reportHeader = _headerText.getText();
                setOKButtonEnabled((reportHeader != null) && (reportHeader.trim().length() > 0));             
            }
        });
		// Selecting the text lets the first keystroke replace a preloaded header.
		if (_headerText.getText() != null) {
			_headerText.selectAll();
		}
		_headerText.setFocus();
	}

	@Override
	protected boolean validate() {
		// validate the name is ok:
		if (!DONameUtil.confirmValidDomainObjectName(_headerText.getText())) {
			// Returning false keeps the dialog open, with the text reselected and focused for
			// retyping.
			_headerText.selectAll();
			_headerText.setFocus();
			return false;
		}
		return super.validate();
	}

	/**
	 * Update the user's header text to include as the first step to exporting the PDF
	 */
	@Override
	protected void saveData() {
        // The raw text is stored untrimmed, even though OK enablement looks at the trimmed length.
        _options.setReportHeader(_headerText.getText());
	}
}
