package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Contains a text box and buttons which perform a literal search on columns in a table control
 *
 */
public class TableFilterPanel extends Composite {
	private Text _findField;
	private Button _containsRB;
	private Button _startsWithRB;
	private TableViewer _viewer;
	private ITableColumnProvider _columnProvider;
	private int[] _columnIds;
	/**
	 * This is a single space, and split treats it as a regex. Runs of spaces produce empty tokens,
	 * which getFilterTokens drops.
	 */
	private static final String PATTERN_SEPARATOR = " "; //$NON-NLS-1$
	private static final String COLUMN_VALUE_SEPARATOR = " "; //$NON-NLS-1$
	
	/**
	 * Create an Instance of a TableFilterPanel.
	 * @param parent the parent composite to hose this panel
	 * @param style SWT style bits
	 */
	public TableFilterPanel(Composite parent, int style) {
		super(parent, style);
		init();
	}
	
	/**
	 * Set the TableViewer to filter.
	 * @param viewer the TableViewer that filters the table.
	 */
	public void setTableViewer(TableViewer viewer) {
		_viewer = viewer;
		// The filter reads the text field and the radio state each time it runs, so a refresh is
		// enough to apply a new search.
		_viewer.addFilter(new TableFilter());
	}
	
	/**
	 * Set the table's column provider to display the findable columns.
	 * @param provider the column provider
	 */
	public void setColumnProvider(ITableColumnProvider provider) {
		_columnProvider = provider;
	}
	
	/**
	 * Set the column ids to filter.
	 * @param columnIds an array of columnIds to filter
	 */
	public void setFilterColumns(int[] columnIds) {
		_columnIds = columnIds;
	}
	
	/**
	 * Remove text from the TableFilterPanel and refresh table.
	 */
	public void clearFindField() {
		if (_findField != null) {
			_findField.setText(""); //$NON-NLS-1$
			refreshViewer();
		}
	}
	
	/**
	 * Get the TableViewer or null if one hasn't been set.
	 * @return the TableViewer.
	 */
	public TableViewer getViewer() {
		return _viewer;
	}
	
	/**
	 * Called after the viewer has been refreshed; subclasses can override it.
	 */
	protected void viewerFiltered() {
	}
	
	/**
	 * Refresh the viewer.
	 */
	private void refreshViewer() {
		_viewer.refresh();
		// This hook runs only after the refresh, so overrides see the filtered rows.
		viewerFiltered();
	}
	
	private void init() {
		GridLayout layout = new GridLayout(4, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 3;
		this.setLayout(layout);
		
		Label findLabel = new Label(this, SWT.NONE);
		findLabel.setText(RB.getStringResource("TableFilterPanel.findLabel.txt")); //$NON-NLS-1$
		_findField = new Text(this, SWT.BORDER);
		GridData gd = new GridData();
		gd.widthHint = 150;
		_findField.setLayoutData(gd);
		_findField.addModifyListener(new ModifyListener() {
			@Override
            public void modifyText(ModifyEvent e) {
				// The table is filtered on every keystroke.
				refreshViewer();
			}
		});
		
		_containsRB = new Button(this, SWT.RADIO);
		_containsRB.setText(RB.getStringResource("TableFilterPanel.containsRB.txt")); //$NON-NLS-1$
		// Contains is the default mode. SWT radio buttons in the same parent deselect each other,
		// so only one mode is ever active.
		_containsRB.setSelection(true);
		_containsRB.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		_containsRB.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				refreshViewer();
			}
		});
		
		_startsWithRB = new Button(this, SWT.RADIO);
		_startsWithRB.setText(RB.getStringResource("TableFilterPanel.startsWithRB.txt")); //$NON-NLS-1$
		_startsWithRB.setSelection(false);
		_startsWithRB.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		_startsWithRB.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(SelectionEvent e) {
				refreshViewer();
			}
		});
	}
	
	/**
	 * The inner class TableFilter used to filter TableElements based upon user search criteria.
	 *
	 */
	private class TableFilter extends ViewerFilter {
		/**
		 * Returns true if the parent/element combination is included in the filter.
		 * @param viewer the viewer
		 * @param parentElement the element's parent
		 * @param element the element
		 * @return true if the given parent/element combination are included in the filter list
		 */
		@Override
        public boolean select(Viewer viewer, Object parentElement, Object element) {
			boolean rval = true;
			
			// With no provider or no filter columns, every row is kept.
			if (_columnProvider != null && _columnIds != null) {
				String filterText = _findField.getText();
			    
				// check if a pattern was entered
				if (!AppUtilShared.isEmpty(filterText)) {
					// Starts-with mode matches the untrimmed text against each visible column on
					// its own. One matching column is enough to keep the row.
					if (_startsWithRB.getSelection()) {
						boolean match = false;
						for (int i = 0; i < _columnIds.length; i++) {
							int colId = _columnIds[i];
							ColumnInfo colInfo = _columnProvider.getColumnInfo(colId);
							// make sure that we only look at visible columns
							if (colInfo != null && colInfo.isVisible()) {
								String value = TextFormatter.formatObject(_columnProvider.getColumnValue(element, colId));
								if (AppUtil.matchString(value, filterText, false)) {
									match = true;
									break;
								}
							}
						}
						rval = match;
					}
					else {
						// Contains mode trims the text and splits it into words. Every word must
						// match somewhere in the joined values of the visible columns.
						filterText = filterText.trim();
						List tokens = getFilterTokens(filterText);
						// check if element passes the pattern
						// build a string consisting of all the column values (using the separator)
						StringBuffer buf = new StringBuffer();
						for (int i = 0; i < _columnIds.length; i++) {
							int colId = _columnIds[i];
							ColumnInfo colInfo = _columnProvider.getColumnInfo(colId);
							if (colInfo != null && colInfo.isVisible()) {
								String value = TextFormatter.formatObject(_columnProvider.getColumnValue(element, colId));
								buf.append(value);
								// append the separator if not at the end of the ids
								if (i + 1 < _columnIds.length) {
									buf.append(COLUMN_VALUE_SEPARATOR);
								}
							}
						}
						String allColumnValuesAsString = buf.toString(); 
						// If no filter column is visible, the joined string is empty. In that case
						// rval stays true and the row is kept.
						if (buf.length() > 0) {
							// Make sure that all tokens match
							boolean allTokensMatch = true;
							Iterator iter = tokens.iterator();
							while(iter.hasNext()) {
								// All words must match. With the text "front pad", a row is kept
								// only if both "front" and "pad" match.
								if (!AppUtil.matchString(allColumnValuesAsString, (String)iter.next(), true)) {
									allTokensMatch = false;
									break;
								}
							}
							rval = allTokensMatch;
						}
					}
				}
			}
			
			return rval;
		}
		
		/**
		 * Return a list of the filter tokens contained in filterText
		 * @param filterText the filter text
		 * @return a list of the filter tokens contained in filterText
		 */
		private List getFilterTokens(String filterText) {
			List rval = new ArrayList();
			// Example: "a  b" splits into "a", "", "b". The empty token is dropped below.
			String[] tokens = filterText.split(PATTERN_SEPARATOR);
			for (int i = 0; i < tokens.length; i++) {
				if (!tokens[i].equals("")) { //$NON-NLS-1$
					rval.add(tokens[i]);
				}
			}
			return rval;
		}
	}
}
