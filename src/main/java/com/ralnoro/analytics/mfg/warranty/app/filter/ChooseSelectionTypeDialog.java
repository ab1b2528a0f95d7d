package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Populates the selection type dialog for either claim or product selection
 * types and returns the result of user selection.
 */
public class ChooseSelectionTypeDialog extends BaseDialog {

    private DataSelectionType _type;
    private Button _productButton;
    private Button _claimButton;

	/**
	 * Constructor.
	 */
	public ChooseSelectionTypeDialog(Shell parentShell) {
		super(parentShell);
		setDialogTitle(RB.getStringResource("ChooseSelectionTypeDialog.dialogTitle.txt"));
		setResizable(false);
	}

	/**
	 * @return DataSelectionType - the option that the user has chosen, null if user cancels
	 */
	public DataSelectionType getSelectedType() { 
	    // Stays null until saveData runs, so a cancelled dialog leaves null.
	    return _type;
	}

	/**
	 * Little dialog with two radio buttons - one indicating "product", and the
	 * other for "claim".
	 */
	@Override
	protected void createUI(Composite parent) {
		Label titleLabel = new Label(parent, 0);
		titleLabel.setText(RB.getStringResource("ChooseSelectionTypeDialog.headerLabel.txt"));

		_productButton = new Button(parent, SWT.RADIO);
		_productButton.setText(DataSelectionType.PRODUCT.toString());
		// Product is preselected, so one of the two radio buttons is selected from the start.
		_productButton.setSelection(true);
		
		_claimButton = new Button(parent, SWT.RADIO);
		_claimButton.setText(DataSelectionType.CLAIM.toString());
	}

    @Override
    protected void saveData() {
        // Anything other than a selected claim button maps to PRODUCT.
        if(_claimButton.getSelection()) {
            _type = DataSelectionType.CLAIM;
        } else {
            _type = DataSelectionType.PRODUCT;
        }
    }
	
}
