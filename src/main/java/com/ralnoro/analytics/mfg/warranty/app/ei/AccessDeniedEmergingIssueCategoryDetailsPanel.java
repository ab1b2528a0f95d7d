package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * An instance of this class is a simple informational display panel that is
 * presented when the caller has no authority to view the selected emerging issue category.
 */
public class AccessDeniedEmergingIssueCategoryDetailsPanel extends EmergingIssueCategoryDetailsPanel
{
	/**
	 * Constructs the information panel.
	 * @param parent the parent widget.  Cannot be null.
	 * @param style the SWT style for this widget.
	 */
	public AccessDeniedEmergingIssueCategoryDetailsPanel (Composite parent, int style)
	{
		super (parent, style);
		init();
	}	// constructor
 
	/**
	 * Performs static initialization of this object.
	 */
	private void init()
	{
		// Two columns so the icon sits to the left of the message on a single row.
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 3;
		layout.verticalSpacing = 6;
		layout.marginHeight = 9;
		layout.marginWidth = 9;
		setLayout(layout);
		// The panel fills the width it is given but does not claim extra vertical space, so it
		// stays as tall as its content.
		GridData gd = new GridData (GridData.FILL, GridData.FILL, true, false);
		setLayoutData(gd);
		gd = new GridData (SWT.LEFT, GridData.FILL, false, false);
		Label iconLabel = new Label(this, SWT.NONE);
		iconLabel.setLayoutData(gd);
		Image image = AppUtil.createAccessRestrictedImage ();
		iconLabel.setImage(image);
		gd = new GridData (SWT.LEFT, GridData.FILL, true, false);
		// SWT.WRAP together with horizontal grab lets a long message wrap to the panel width
		// instead of widening the panel.
		Label messageLabel = new Label (this, SWT.WRAP);
		messageLabel.setLayoutData(gd);
		messageLabel.setText(RB.getStringResource("AccessDeniedEmergingIssueCategoryDetailsPanel.restrictedAccess.values.txt"));
	}	// init
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryDetailsPanel#getSelectionProvider()
	 */
	protected ISelectionProvider getSelectionProvider ()
	{
		// Returns a no-op provider, since there is nothing to select here: getSelection always
		// returns null and listeners are never notified. A new instance is created on each call.
		return new ISelectionProvider ()
		{
			public void addSelectionChangedListener(ISelectionChangedListener arg0) {}
			public ISelection getSelection() {return null;}
			public void removeSelectionChangedListener(ISelectionChangedListener arg0) {}
			public void setSelection(ISelection arg0) {}
		};
	}	// getSelectionProvider
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryDetailsPanel#onCategoryHolderChanged()
	 */
	protected void onCategoryHolderChanged()
	{}	// onCategoryHolderChanged
 
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryDetailsPanel#getTaskListActions()
	 */
	public List getTaskListActions()
	{
		// Collections.EMPTY_LIST is immutable, so callers must not add to the returned list.
		return Collections.EMPTY_LIST;
	}	// getTaskListActions
 
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryDetailsPanel#isTaskListDirty()
	 */
	public boolean isTaskListDirty()
	{
		// Nothing on this panel can be edited, so it is never dirty.
		return false;
	}	// isTaskListDirty
}	// AccessDeniedEmergingIssueCategoryDetailsPanel
