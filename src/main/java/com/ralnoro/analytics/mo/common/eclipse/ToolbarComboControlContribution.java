package com.ralnoro.analytics.mo.common.eclipse;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Toolbar item with a "Filter" label and a combo. It notifies a single observer when the selected
 * index changes to a different item.
 */
public class ToolbarComboControlContribution extends ControlContribution implements IPropertyChangeObservable {

	/**
	 * Message externalized to resource bundle
	 */
	private static final String FILTER_txt = Messages.ToolbarComboControlContribution_FILTER_txt;
	
	private String[] items;
	private int defaultIndex;
	
	private Combo filterCombo;
	
	private IPropertyChangeObserver observer;
	
	/**
	 * Keep track of filter index of the previous item selected
	 */
	private int currentFilterIndex;
	
	public ToolbarComboControlContribution(String id, String[] items, int defaultIndex) {
		super(id);
		this.items = items;
		this.defaultIndex = defaultIndex;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.action.ControlContribution#createControl(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createControl(Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		
		// Leave a little vertical spacing around the combo
		layout.marginHeight = 1;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		panel.setLayout(layout);
		panel.setLayoutData(gridData);
		
		// Filter label
		Label label = new Label(panel, SWT.NONE);
		label.setText(FILTER_txt);
		
		// Filter combo
		this.filterCombo = new Combo(panel, SWT.BORDER);
		gridData = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		gridData.heightHint = 5;
		this.filterCombo.setLayoutData(gridData);
		this.filterCombo.setItems(this.items);
		this.filterCombo.select(this.defaultIndex);
		// Starts at the default so that selecting the default item again sends no notification.
		this.currentFilterIndex = this.defaultIndex;
		
		this.filterCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Check to see if anyone is listening - there should only be one.
				if (observer != null) {
					int selectedIndex = filterCombo.getSelectionIndex();
					// The combo is not read-only, so the index can be -1 when the text matches no
					// item; that case is ignored.
					if (selectedIndex != -1) {
						if (selectedIndex != currentFilterIndex) {
							currentFilterIndex = selectedIndex;
							observer.propertyChanged();
						}
					}
				}
			}
		});
		
		return panel;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable#addPropertyChangeObserver(com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver)
	 */
	public void addPropertyChangeObserver(IPropertyChangeObserver observer) {
		// Replaces any earlier observer; only the most recent one is notified.
		this.observer = observer;
	}
	
	/**
	 * Returns the index of the selected filter combo item
	 * 
	 * @return Selected filter combo item index.
	 */
	public int getFilterIndex() {
		// This is the last index passed on to the observer, not a live read of the combo.
		return this.currentFilterIndex;
	}
	
}
