/*
 * Lets the user edit a scenario's customer and communication measure filters in
 * MeasureFiltersComposite, and merges the result back into the scenario only when OK is pressed
 * and the composite's filter set is dirty. Filters in the scenario and in the composite's set are
 * paired by cache id. Ids are assigned before the composite is built, and the merge runs in three
 * steps: deletions, then rule updates for dirty filters, then additions. OK starts disabled and is
 * enabled by propertyChanged when the composite reports a change. Afterwards isDirty tells the
 * caller whether a merge happened.
 */
package com.ralnoro.analytics.mo.scenario.measurefilters;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioMeasureFilters;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DisplayMeasureFiltersDialog extends Dialog implements IPropertyChangeObserver {

	public static final String MEASURE_FILTERS = Messages.DisplayMeasureFiltersDialog_DISPLAY_MEASURE_FILTERS_DIALOG_TITLE_txt;
	
	private Scenario scenario;
	private boolean isReadOnly;
	private TableViewerSortingPreference communicationIndicatorMeasuresTableSortingPreferences;
	private TableViewerSortingPreference customerIndicatorMeasuresTableSortingPreferences;
	/**
	 * Set only by okPressed when the composite's filters are dirty; it stays false after Cancel.
	 */
	private boolean dirty;
	private MeasureFiltersComposite filtersComposite;
	
	public DisplayMeasureFiltersDialog(Shell parentShell, Scenario scenario, boolean isReadOnly, TableViewerSortingPreference communicationIndicatorMeasuresTableSortingPreferences,TableViewerSortingPreference customerIndicatorMeasuresTableSortingPreferences) {
		super(parentShell);
		this.scenario = scenario;
		this.isReadOnly = isReadOnly;
		this.communicationIndicatorMeasuresTableSortingPreferences = communicationIndicatorMeasuresTableSortingPreferences;
		this.customerIndicatorMeasuresTableSortingPreferences = customerIndicatorMeasuresTableSortingPreferences;
	}

	protected void configureShell(Shell newShell) {
	    super.configureShell(newShell);
	    newShell.setText(MEASURE_FILTERS);
	}
	
	protected Control createDialogArea(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		
		GridData gridData = new GridData();
		// Preferred size of the dialog area, 670 by 450 pixels.
		gridData.widthHint = 670;
		gridData.heightHint = 450;
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(layout);
		composite.setLayoutData(gridData);

		createFiltersComposite(composite);
		createSeparator(composite);
		
	    return composite;
	}
	
	private void createFiltersComposite(Composite parent) {
		// Ids must be assigned before the composite is created, because okPressed pairs the
		// composite's filters with the scenario's filters by these cache ids.
		scenario.getMeasureFilters().assignCacheIds();
		
		filtersComposite = new MeasureFiltersComposite(parent, scenario, isReadOnly, communicationIndicatorMeasuresTableSortingPreferences, customerIndicatorMeasuresTableSortingPreferences);
		// Registering here is what lets propertyChanged enable OK after the first edit.
		filtersComposite.addPropertyChangeObserver(this);
	}
	
	private void createSeparator(Composite parent) {
	    GridLayout layout = new GridLayout(1, true);
	    layout.marginTop = 5;
	    layout.marginBottom = 5;
	    layout.marginWidth = 0;
	    
	    Composite composite = new Composite(parent, SWT.NONE);
	    composite.setLayout(layout);
	    composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	    
	    Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
	    separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}
	
	/**
	 * Passes straight through to Dialog, which dispatches the OK and Cancel ids to okPressed and
	 * cancelPressed.
	 */
	protected void buttonPressed(int buttonId) {
	    super.buttonPressed(buttonId);
	}

	protected void okPressed() {
		// If the returned set is not dirty, nothing is written to the scenario and dirty stays
		// false, although the dialog still closes as OK.
		ScenarioMeasureFilters updatedMeasureFilters = filtersComposite.getMeasureFiltersCopy();
		
		if( updatedMeasureFilters.isDirty() ) {
			this.dirty = true;
			scenario.getMeasureFilters().setDirty(true);
			
			// Deletions are matched against the scenario lists before filters with id -1 are
			// appended to them, so only filters that were in the scenario when the dialog opened
			// are checked for removal.
			processDeletedMeasureFilters(updatedMeasureFilters);
			processUpdatedMeasureFilters(updatedMeasureFilters);
			processNewMeasureFilters(updatedMeasureFilters);
		}
		
	    super.okPressed();
	}
	
	// Filters added in the dialog have no cache id yet (-1)
	private void processNewMeasureFilters( ScenarioMeasureFilters updatedMeasureFilters ) {
		// Example: customer filters with ids 0 and 1 plus one with -1. Only the -1 filter is
		// appended, and it is the same object the composite returned.
		for( int i=0; i<updatedMeasureFilters.getCustomerFilters().size(); i++ ) {
			MeasureFilter filter = (MeasureFilter) updatedMeasureFilters.getCustomerFilters().get(i);
			if( filter.getCacheId() == -1 ) {
				scenario.getMeasureFilters().getCustomerFilters().add(filter);
			}
		}

		for( int i=0; i<updatedMeasureFilters.getCommunicationFilters().size(); i++ ) {
			MeasureFilter filter = (MeasureFilter) updatedMeasureFilters.getCommunicationFilters().get(i);
			if( filter.getCacheId() == -1 ) {
				scenario.getMeasureFilters().getCommunicationFilters().add(filter);
			}
		}
	}
	
	private void processUpdatedMeasureFilters( ScenarioMeasureFilters updatedMeasureFilters ) {
		for( int i=0; i<updatedMeasureFilters.getCustomerFilters().size(); i++ ) {
			MeasureFilter filter = (MeasureFilter) updatedMeasureFilters.getCustomerFilters().get(i);
			// Only filters that keep an assigned id and are marked dirty are merged; clean filters
			// leave their scenario counterpart untouched.
			if( filter.getCacheId() != -1 && filter.isDirty() ) {
				updateMeasureFilterWithSameCacheId(scenario.getMeasureFilters().getCustomerFilters(), filter);
			}
		}
		
		for( int i=0; i<updatedMeasureFilters.getCommunicationFilters().size(); i++ ) {
			MeasureFilter filter = (MeasureFilter) updatedMeasureFilters.getCommunicationFilters().get(i);
			if( filter.getCacheId() != -1 && filter.isDirty() ) {
				updateMeasureFilterWithSameCacheId(scenario.getMeasureFilters().getCommunicationFilters(), filter);
			}
		}
	}
	
	/**
	 * Gives the first scenario filter with a matching cache id the updated filter's rules and
	 * marks it dirty; if no id matches, the update is dropped.
	 */
	private void updateMeasureFilterWithSameCacheId(ArrayList scenarioMeasureFilters, MeasureFilter updatedMeasureFilter) {
		for( int i=0; i<scenarioMeasureFilters.size(); i++ ) {
			MeasureFilter scenarioMeasureFilter = (MeasureFilter) scenarioMeasureFilters.get(i);
			if( scenarioMeasureFilter.getCacheId() == updatedMeasureFilter.getCacheId() ) {
				scenarioMeasureFilter.setRules(updatedMeasureFilter.getRules());
				scenarioMeasureFilter.setDirty(true);
				break;
			}
		}
	}
	
	private void processDeletedMeasureFilters(ScenarioMeasureFilters updatedMeasureFilters) {
		// Removes from the live scenario list while walking it, so i-- re-reads the index the next
		// element shifts into. Example: with ids 0, 1, 2 and 1 missing from the updated list,
		// removing at i=1 moves id 2 to index 1, and i-- makes the loop check it next.
		for( int i=0; i<scenario.getMeasureFilters().getCustomerFilters().size(); i++ ) {
			MeasureFilter scenarioMeasureFilter = (MeasureFilter) scenario.getMeasureFilters().getCustomerFilters().get(i);
			if( !isMeasureFilterInList(scenarioMeasureFilter, updatedMeasureFilters.getCustomerFilters()) ) {
				scenario.getMeasureFilters().getCustomerFilters().remove(scenarioMeasureFilter);
				i--;
				// Filters for which isNew is true are simply dropped; all others are kept in the
				// deleted-customer list.
				if( !scenarioMeasureFilter.isNew() ) {
					scenario.getMeasureFilters().getDeletedCustomerFilters().add(scenarioMeasureFilter);
				}
			}
		}
		
		for( int i=0; i<scenario.getMeasureFilters().getCommunicationFilters().size(); i++ ) {
			MeasureFilter scenarioMeasureFilter = (MeasureFilter) scenario.getMeasureFilters().getCommunicationFilters().get(i);
			if( !isMeasureFilterInList(scenarioMeasureFilter, updatedMeasureFilters.getCommunicationFilters()) ) {
				scenario.getMeasureFilters().getCommunicationFilters().remove(scenarioMeasureFilter);
				i--;
				if( !scenarioMeasureFilter.isNew() ) {
					scenario.getMeasureFilters().getDeletedCommunicationFilters().add(scenarioMeasureFilter);
				}
			}
		}
	}
	
	/**
	 * Matches by cache id alone, not by object identity or content; an empty list gives false.
	 */
	private boolean isMeasureFilterInList(MeasureFilter measureFilter, ArrayList list) {
		boolean found = false;
		
		for( int i=0; i<list.size(); i++ ) {
			MeasureFilter tempFilter = (MeasureFilter) list.get(i);
			if( tempFilter.getCacheId() == measureFilter.getCacheId() ) {
				found = true;
				break;
			}
		}

		return found;
	}

	public boolean isDirty() {
		return dirty;
	}
	
	@Override
	public void propertyChanged() {
		// Enables OK on the first reported change; nothing in this dialog disables it again.
		getButton(IDialogConstants.OK_ID).setEnabled(true);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
		// The Help button opens help looked up under the "MEASUREFILTER" key.
		getButton(IDialogConstants.HELP_ID).addSelectionListener(new HelpSelectionAdapter(HelpProperties.get("MEASUREFILTER")));
		// OK starts disabled, so the dialog cannot be confirmed until the composite reports a
		// change; Cancel and Help stay enabled.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

}
