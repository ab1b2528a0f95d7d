/*
 * Wraps one checkbox in a zero-margin composite and forwards user toggles to the listener given at
 * construction. Code can set the box through setAutoUpdateSelection and can choose to keep the
 * listener from being told.
 */
package com.ralnoro.analytics.mfg.warranty.app.report;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Shared widget holding the auto update checkbox. Changes in checkbox state are passed
 * to the listener unless they were set with the ignore flag.
 */
public class AutoUpdateCheckboxPanel extends Composite {

	private Button _autoUpdate;
	/**
	 * True only during setAutoUpdateSelection, when the ignore argument asks for suppression.
	 */
	private volatile boolean _ignore;
	
	
	public AutoUpdateCheckboxPanel(Composite parent, int style, final AutoUpdateCheckboxPanelListener listener) {
		super(parent, style);
		
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 6;
		// Only the top margin is set, which leaves a gap above the checkbox.
		layout.marginTop = 15;
		setLayout(layout);
		
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		setLayoutData(gd);
		
		_autoUpdate = new Button(this, SWT.CHECK);
		_autoUpdate.setText(RB.getStringResource("ReportDetailsDialog.autoUpdate.txt")); //$NON-NLS-1$
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		_autoUpdate.setLayoutData(gd);
		
		_autoUpdate.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The selection handler checks the flag, so any event raised while a suppressed
				// set is in progress never reaches the listener.
				if (!_ignore) {
					listener.autoUpdateSelected(_autoUpdate.getSelection());
				}
			}
		});
	}
	
	public boolean getAutoUpdateSelection() {
		return _autoUpdate.getSelection();
	}
	
	/**
	 * The flag is reset to false once the box is set, so suppression lasts for this one call only.
	 */
	public void setAutoUpdateSelection(boolean selected, boolean ignore) {
		_ignore = ignore;
		_autoUpdate.setSelection(selected);
		_ignore = false;
	}
	
	public interface AutoUpdateCheckboxPanelListener {
		public void autoUpdateSelected(boolean selected);
	}
}
