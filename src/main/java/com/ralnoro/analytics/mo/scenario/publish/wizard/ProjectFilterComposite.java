/*
 * A labelled read-only combo lets the user choose between showing all projects and showing only
 * their own. The constructor builds the widgets first and then applies the initial choice, which
 * is also recorded in currentSelectionIndex. The selection listener compares each user selection
 * with that index. Only when they differ does it update the index and notify the single registered
 * observer. The two query methods read the combo directly.
 */
package com.ralnoro.analytics.mo.scenario.publish.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ProjectFilterComposite extends Composite implements IPropertyChangeObservable {

	public final static String FILTER_LABEL = Messages.ToolbarComboControlContribution_FILTER_txt;
	public final static String ALL_PROJECTS_LABEL = Messages.ProjectsViewFilter_PROJECTS_VIEW_FILTER_ALL_PROJECTS_LABEL_txt;
	public final static String MY_PROJECTS_LABEL =  Messages.ProjectsViewFilter_PROJECTS_VIEW_FILTER_MY_PROJECTS_LABEL_txt;
	
	/**
	 * These indices must match the order in which layoutComponents adds the labels:
	 * ALL_PROJECTS_LABEL goes first at 0 and MY_PROJECTS_LABEL second at 1.
	 */
	public static final int ALL_PROJECTS_INDEX = 0;
	public static final int MY_PROJECTS_INDEX = 1;
	
	/**
	 * Holds the last selection already accepted, so the listener can ignore events that pick the
	 * entry already shown.
	 */
	private int currentSelectionIndex;
	private Combo filterCombo;

	/**
	 * Only one observer is held, and a later registration replaces the earlier one. While it is
	 * null, changes are still tracked but nobody is notified.
	 */
	private IPropertyChangeObserver observer;
	
	public ProjectFilterComposite(Composite parent, boolean displayMyProjects) {
		super(parent, SWT.NONE);
		// Must run before setDefaultFilterSelection, because filterCombo is created here.
		layoutComponents();
		setDefaultFilterSelection(displayMyProjects);
	}
	
	/**
	 * Set the default filter option selection.
	 * @param displayMyProjects true if myProjects filter is to be set
	 */
	private void setDefaultFilterSelection(boolean displayMyProjects){
		if (displayMyProjects)
		{
			filterCombo.select(MY_PROJECTS_INDEX);
			// A programmatic select does not send a selection event in SWT, so the index is set by
			// hand to keep selectionChanged accurate.
			currentSelectionIndex = MY_PROJECTS_INDEX;
		}
		else
		{
			filterCombo.select(ALL_PROJECTS_INDEX);
			currentSelectionIndex = ALL_PROJECTS_INDEX;
		}
	}
	
	private void layoutComponents() {
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 0;
		layout.marginBottom = 10;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 5;
		setLayout(layout);
		
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		setLayoutData(gridData);

		Label label = new Label(this, SWT.NONE);
		label.setText(FILTER_LABEL);

		gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		label.setLayoutData(gridData);

		filterCombo = new Combo(this, SWT.BORDER | SWT.READ_ONLY);
		filterCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Picking the entry already selected returns false here. For example, choosing
				// "all" while "all" is shown leaves the index alone and sends no notification.
				if (selectionChanged()) {
					currentSelectionIndex = filterCombo.getSelectionIndex();
					if (observer!=null){		
						observer.propertyChanged();
					}
				}
			}
		});

		filterCombo.add(ALL_PROJECTS_LABEL);
		filterCombo.add(MY_PROJECTS_LABEL);

		gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gridData.widthHint = 100;
		filterCombo.setLayoutData(gridData);
	}
	
	private boolean selectionChanged() {
		return filterCombo.getSelectionIndex() != currentSelectionIndex;
	}

	@Override
	public void addPropertyChangeObserver(IPropertyChangeObserver observer){
		this.observer = observer;
	}
	
	/**
	 * Reads the combo itself rather than currentSelectionIndex.
	 */
	public boolean isAllProjectsSelected(){
		return filterCombo.getSelectionIndex() == ALL_PROJECTS_INDEX;
	}
	
	public boolean isMyProjectsSelected(){
		return filterCombo.getSelectionIndex() == MY_PROJECTS_INDEX;		
	}
}
