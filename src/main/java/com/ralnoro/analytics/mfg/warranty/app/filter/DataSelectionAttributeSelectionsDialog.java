/*
 * Shows one attribute's label and the text of its current selections in a dialog whose only button
 * is Close, reading both once from the holder given to the constructor. createUI builds a
 * two-column name row above a one-column panel holding a caption and a read-only, wrapping,
 * scrolling text field that takes the remaining space.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class displays an attribute label and the
 * current selections assigned to the attribute.
 * 
 *
 */
public class DataSelectionAttributeSelectionsDialog extends BaseDialog {

	/**
	 * Must be non-null when createUI runs, because its getters are called there without a check.
	 */
	private DataSelectionAttributeSelectionsHolder _selectionsHolder;
	
	/**
	 * Public constructor
	 * @param parentShell
	 * @param selectionsHolder
	 */
	public DataSelectionAttributeSelectionsDialog(Shell parentShell, DataSelectionAttributeSelectionsHolder selectionsHolder) {
		super(parentShell);
		_selectionsHolder = selectionsHolder;
		setInitialSize(new Point(400, 500));
		setDialogTitle(RB.getStringResource("DataSelectionAttributeSelectionsDialog.diaglogTitle.txt"));
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Create a Close button
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
	}
	
	/**
	 * Create a panel with the attribute label and value info.
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#createUI(org.eclipse.swt.widgets.Composite)
	 */
	@Override
    protected void createUI(Composite parent) {
    	GridLayout gl = new GridLayout(2, false);
    	gl.marginWidth = 0;
    	gl.marginHeight = 0;
    	gl.horizontalSpacing = 3;
    	Composite namePanel = new Composite(parent, SWT.NONE);
    	namePanel.setLayout(gl);
    	// Grabs width but not height, so all extra vertical space goes to the values panel below.
    	namePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    	Label label = new Label(namePanel, SWT.WRAP);
    	label.setText(RB.getStringResource("DataSelectionAttributeSelectionsDialog.attrNameLabel.txt"));
    	label = new Label(namePanel, SWT.WRAP);
    	// SWT rejects a null string here, so the holder's label must not be null.
    	label.setText(_selectionsHolder.getAttributeLabel());
    	
    	// create the values panel
    	gl = new GridLayout(1, false);
    	gl.marginWidth = 0;
    	gl.marginHeight = 0;
    	gl.verticalSpacing = 1;
    	// Uses the same variable name for a new single-column layout with 1-pixel rows, keeping
    	// the caption close to the field.
    	Composite selsPanel = new Composite(parent, SWT.NONE);
    	selsPanel.setLayout(gl);
    	selsPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    	Label selsLabTxt = new Label(selsPanel, SWT.NONE);
    	selsLabTxt.setText(RB.getStringResource("DataSelectionAttributeSelectionsDialog.selsLabel.txt"));
    	Text fld = new Text(selsPanel, SWT.READ_ONLY | SWT.V_SCROLL | SWT.WRAP | SWT.BORDER);
    	// Gives the field a white background regardless of its read-only style.
    	fld.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
    	fld.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    	// The value string is shown as given; as with the label, SWT rejects null.
    	fld.setText(_selectionsHolder.getCurrentValueString());
	}
    
}
