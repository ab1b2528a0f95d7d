package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.analytics.mfg.warranty.app.commons.MetaOptionType;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Contains a label and combo box to filter a column in the table.
 * 
 */
public class TableColumnFilterPanel extends Composite {
	private TableViewer _viewer;
	private ITableColumnProvider _columnProvider;
	/**
	 * -1 means no column has been chosen yet. Until one is set, layoutUI does nothing and
	 * TableFilter lets every row through.
	 */
	private int _columnId = -1;
	private Label _viewLabel;
	private ComboViewer _comboViewer;
	
	/**
	 * Create a table column filter panel.
	 * 
	 * @param parent the parent of the filter panel
	 * @param style SWT style bits to apply to the composite
	 */
	public TableColumnFilterPanel(Composite parent, int style) {
		super(parent, style);
		init();
	}
	
	/**
	 * Set the table viewer the filters.
	 * @param viewer the table viewer the filters.
	 */
	public void setTableViewer(TableViewer viewer) {
		_viewer = viewer;
		layoutUI();
	}
	
	/**
	 * Set the table's column provider to display the findable columns.
	 * @param provider the column provider
	 */
	public void setColumnProvider(ITableColumnProvider provider) {
		_columnProvider = provider;
		layoutUI();
	}
	
	/**
	 * Set the column id to filter.
	 * @param columnId the column to filter.
	 */
	public void setFilterColumn(int columnId) {
		_columnId = columnId;
		layoutUI();
	}
	
	private void init() {
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 3;
		this.setLayout(layout);
		
		_viewLabel = new Label(this, SWT.NONE);
		
		_comboViewer = new ComboViewer(this, SWT.READ_ONLY | SWT.DROP_DOWN);
		_comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				_viewer.refresh();
			}
		});
	}
	
	private void layoutUI() {
		// Every setter calls this, but it only does anything once the viewer, the column provider
		// and the column id are all set. The setters can therefore be called in any order.
		if (_viewer != null && _columnProvider != null && _columnId != -1) {
			ColumnInfo colInfo = _columnProvider.getColumnInfo(_columnId);
			if (colInfo != null) {
				String label = colInfo.getLabel();
				_viewLabel.setText(AppUtil.format(RB.getStringResource("TableColumnFilterPanel.view.control.label.fmt"), label));
			}
			
			// The combo choices are taken from the viewer's input as it is at this moment. The
			// viewer's content provider must be an IStructuredContentProvider, or the cast fails.
			Object tableInput = _viewer.getInput();
			IStructuredContentProvider provider = (IStructuredContentProvider)_viewer.getContentProvider();
			Object[] elements = provider.getElements(tableInput);
			List elementsAsList = Arrays.asList(elements);
			
			List comboInput = new ArrayList(elementsAsList.size() + 1);
			// ALL goes first so that it is the default choice and sits at the top of the list.
			// Choosing it keeps every row, because TableFilter passes any MetaOptionType
			// selection.
			MetaOptionType all = MetaOptionType.ALL;
			comboInput.add(all);
			comboInput.addAll(elementsAsList);
			
			_comboViewer.setContentProvider(new CustomContentProvider());
			_comboViewer.setLabelProvider(new LabelProvider());
			_comboViewer.setInput(comboInput);
			_comboViewer.setSelection(new StructuredSelection(all), true);
			
			_viewer.addFilter(new TableFilter());
		}
	}
	
	/**
	 * Inner class TableFilter
	 *
	 */
	private class TableFilter extends ViewerFilter {
		/**
		 * Returns true if the parent/element combination is included in the filter.
		 * @param viewer the table viewer
		 * @param parentElement the parent object in the table
		 * @param element the child object in the table
		 * @return true if element is included in table.
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// With no column or no provider there is nothing to compare against, so every row is
			// kept.
			boolean passesFilter = _columnId == -1 || _columnProvider == null;
			
			if (!passesFilter) {
				IStructuredSelection selection = (IStructuredSelection)_comboViewer.getSelection();
				Object selObj = selection.getFirstElement();
				// If no selection or the selection is an instance of MetaOptionType, just pass the filter
				// because MetaOptionType does not appear in the data.
				if (selObj == null || selObj instanceof MetaOptionType) {
					passesFilter = true;
				}
				else {
					Object elementVal = _columnProvider.getColumnValue(element, _columnId);
					// A row is kept only when its value in the filter column equals the chosen
					// combo value. Example: choosing "B" keeps the rows whose column value is "B".
					passesFilter = Util.equal(selObj, elementVal);
				}
			}
			
			return passesFilter;
		}
	}
	
	/**
	 * Inner class CustomContentProvider
	 *
	 */
	private class CustomContentProvider extends ArrayContentProvider {
		/**
		 * @see org.eclipse.jface.viewers.ArrayContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			// Turns the list of rows into the distinct values of the filter column. The
			// LinkedHashSet keeps the order in which values are first seen and shows each
			// duplicate once. Example: rows with values A, B, A become ALL, A, B.
			Object[] elements = super.getElements(inputElement);
			Set values = new LinkedHashSet(elements.length);
			
			for (int i = 0; i < elements.length; i++) {	
				Object element = elements[i];
				if (element instanceof MetaOptionType) {
					values.add(element);
				}
				else {
					Object value = _columnProvider.getColumnValue(element, _columnId);
					values.add(value);
				}
			}
			
			return values.toArray();
		}
	}
}
