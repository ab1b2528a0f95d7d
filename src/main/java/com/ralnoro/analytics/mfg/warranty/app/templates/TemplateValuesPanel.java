/*
 * Shows one template's input field values in a sorted table viewer and records, by row colour,
 * which of them are available. setTemplateValues greys each row whose value
 * TemplatesLinkPanel.contains does not find in the available list. getAvailableTemplateValues and
 * hasUnavailableTemplateValues read that state back by comparing each row's foreground with the
 * system grey, so they reflect only the last setTemplateValues call. Example: values A, B, C with
 * only A and C available leave B grey, return A and C in table order, and report true.
 */
package com.ralnoro.analytics.mfg.warranty.app.templates;

import com.ralnoro.analytics.mfg.warranty.app.dview.InputFieldValueColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

public class TemplateValuesPanel extends Composite {
	private CustomTableViewer _tableViewer;
	
	public TemplateValuesPanel(Composite parent, int style) {
		super(parent, style);
		init();
	}

	public void setTemplateValues(List templateValues, List availableValues) {
		_tableViewer.setInput(templateValues);
		_tableViewer.refresh();

		// rows whose value is not available are shown in the disabled color
		for (int i = 0; i < _tableViewer.getTable().getItemCount(); i++) {
			TableItem item = _tableViewer.getTable().getItem(i);
			if (item != null) {
				Object element = item.getData();
				if (!TemplatesLinkPanel.contains((InputFieldValue) element, availableValues)) {
					item.setForeground(getDisabledRowColor());
				} else {
					// Setting null restores the default colour, so a row keeps no grey from an
					// earlier value set.
					item.setForeground(null);
				}
			}
		}

		_tableViewer.refresh();
	}

	public List getAvailableTemplateValues() {
		ArrayList availableTemplateValues = new ArrayList();

		for (int i = 0; i < _tableViewer.getTable().getItemCount(); i++) {
			TableItem item = _tableViewer.getTable().getItem(i);

			// Rows are judged by colour alone, so any row set to the system grey counts as
			// unavailable here.
			if (item != null && !getDisabledRowColor().equals(item.getForeground())) {
				availableTemplateValues.add(item.getData());
			}
		}

		return availableTemplateValues;
	}

	public boolean hasUnavailableTemplateValues() {
		for (int i = 0; i < _tableViewer.getTable().getItemCount(); i++) {
			TableItem item = _tableViewer.getTable().getItem(i);
			if (item != null) {
				if (getDisabledRowColor().equals(item.getForeground())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
    public void setEnabled(boolean enabled) {
		// The table is enabled or disabled together with the panel itself.
		_tableViewer.getTable().setEnabled(enabled);
		super.setEnabled(enabled);
	}

	private void init() {
		GridLayout layout;
		GridData gd;
		
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 3;
		this.setLayout(layout);
		
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
	
		_tableViewer  = new CustomTableViewer(this, SWT.BORDER);
		_tableViewer.getTable().setLayoutData(gd);

		_tableViewer.setContentProvider(new ArrayContentProvider());
		// One column provider drives labels, sorting and columns, so row order follows the sorter
		// rather than the input list.
		InputFieldValueColumnProvider colProvider = new InputFieldValueColumnProvider(true, true);
		_tableViewer.setLabelProvider(new DefaultTableLabelProvider(colProvider));
		_tableViewer.setComparator(new DefaultTableSorter(colProvider));
		_tableViewer.setColumnProvider(colProvider);
	}
	
	private Color getDisabledRowColor() {
		return super.getDisplay().getSystemColor(SWT.COLOR_GRAY);
	}
}
