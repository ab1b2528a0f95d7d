/*
 * Builds a two-column grid with a label and a read-only combo per filter, keeping the combos in an
 * array parallel to the filters so a combo's selection index picks the matching ReportFilterValue.
 * Each selection notifies the one registered observer, which can then ask isAllFiltersSelected and
 * getSelectedReportFilterValues.
 */
package com.ralnoro.analytics.mo.scenario.publish.wizard;

import com.ralnoro.analytics.mo.model.report.ReportFilter;
import com.ralnoro.analytics.mo.model.report.ReportFilterValue;
import com.ralnoro.analytics.mo.ui.labels.ReportFilterTypeNames;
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

/**
 * One row per filter of the report: the filter type and a drop-down of its values. Every filter
 * must have a value chosen before the report can be published.
 */
public class ReportFiltersComposite extends Composite implements IPropertyChangeObservable {

	/**
	 * Combo i belongs to filter i; both arrays have the same length.
	 */
	private ReportFilter[] reportFilters;
	private Combo[] combos;
	private IPropertyChangeObserver propertyChangeObserver;

	public ReportFiltersComposite(Composite parent, ReportFilter[] reportFilters) {
		super(parent, SWT.NONE);
		this.reportFilters = reportFilters;

		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		this.setLayout(layout);
		this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		combos = new Combo[reportFilters.length];
		for (int i = 0; i < reportFilters.length; i++) {
			Label label = new Label(this, SWT.NONE);
			label.setText(ReportFilterTypeNames.getName(reportFilters[i].getReportFilterType().getCode()));
			label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

			// Read-only, so the only possible selection is one of the listed items, or none (index
			// -1) until the user picks.
			combos[i] = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
			// Item order must match getFilterValues, because getSelectedReportFilterValues uses
			// the selection index to look the value up there.
			combos[i].setItems(reportFilters[i].getFilterValuesAsStrings());
			combos[i].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			combos[i].addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					propertyChanged();
				}
			});
		}
	}

	/**
	 * With zero filters the loop does not run and the answer is true.
	 */
	public boolean isAllFiltersSelected() {
		for (int i = 0; i < combos.length; i++) {
			if (combos[i].getSelectionIndex() < 0) {
				return false;
			}
		}
		return true;
	}

	/** One value per filter, in the order of the filters; null where none is chosen. */
	public ReportFilterValue[] getSelectedReportFilterValues() {
		ReportFilterValue[] values = new ReportFilterValue[reportFilters.length];
		for (int i = 0; i < reportFilters.length; i++) {
			int index = combos[i].getSelectionIndex();
			values[i] = index < 0 ? null : (ReportFilterValue) reportFilters[i].getFilterValues().get(index);
		}
		return values;
	}

	/**
	 * Holds a single observer; a later call replaces the earlier one.
	 */
	public void addPropertyChangeObserver(IPropertyChangeObserver propertyChangeObserver) {
		this.propertyChangeObserver = propertyChangeObserver;
	}

	private void propertyChanged() {
		// Without an observer a selection change is simply not reported.
		if (propertyChangeObserver != null) {
			propertyChangeObserver.propertyChanged();
		}
	}
}
