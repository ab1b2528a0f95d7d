package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Panel used for adding a table filter panel and select all link (when table style is SWT.CHECK) above
 * {@link CustomTableViewer}.
 */
public class CustomTableViewerFilterPanel extends Composite {
	/**
	 * Token for second argument passed to format string
	 */
	private static final String ARG2_TOKEN = "{1}"; // NOI18N
	
	private CustomTableViewer _tableViewer;
	TableFilterPanel _tableFilterPanel;
	
	private Label _itemCountLabel;
	
	private String _fmtStr;
	private String _noneStr;
	private boolean _noSelectAll;
	
	/**
	 * Create a filter panel to be used with a CustomTableViewer, which when
	 * combined with CustomTablePager gives it a FIND, SELECT ALL, and
	 * item count display capabilities.
	 * <p>
	 * Assumes "itemCountAndSelectedLabel.fmt.txt", "itemCountLabel.fmt.txt",
	 * and "itemCountLabel.none.txt" are in Resources.java and they are formatted
	 * so it shows the number of filtered items in {0} and the number of checked items 
	 * in {1} if applicable.
 	 */
	public CustomTableViewerFilterPanel(Composite parent, int style) {
		// With null format and none strings, setCustomTableViewer loads the defaults from
		// Resources. The two-count format is picked only for SWT.CHECK tables.
		this(parent, style, null, null, false);
	}

	/**
	 * Create a filter panel to be used with a CustomTableViewer, which when
	 * combined with CustomTablePager gives it a FIND, SELECT ALL, and
	 * item count display capabilities.
	 * <p>
	 * Use the fmtStr to pass the format and nonStr to pass the message to use. 
	 * The fmtStr should contain {0} for count of displayed items
	 * and {1} for number of checked items (applicable only for SWT.CHECK style tables).
	 */
	public CustomTableViewerFilterPanel(Composite parent, int style, String fmtStr, String noneStr, boolean noSelectAll) {
		super(parent, style);
		
		_fmtStr = fmtStr;
		_noneStr = noneStr;
		_noSelectAll = noSelectAll;
	}
	
	/**
	 * Set the CustomTableViewer to show filter find field and the item count and select all link.
	 * (Filter table columns to show)
	 * @param tableViewer CustomTableViewer to show filter above
	 * @param filterColumns array of column IDs to filter
	 */
	public void setCustomTableViewer(CustomTableViewer tableViewer, int[] filterColumns) {
		if (tableViewer == null) {
			throw new IllegalArgumentException("null tableViewer");
		}
		_tableViewer = tableViewer;
		
		// The default format is chosen here and not in the constructor because the check style can
		// only be read once a viewer is set.
		if (_fmtStr == null) {
			if (isCheckStyleConstantSetOnCustomTableViewer()) {
				_fmtStr = RB.getStringResource("CustomTableViewerPanel.itemCountAndSelectedLabel.fmt.txt");
			} else {
				_fmtStr = RB.getStringResource("CustomTableViewerPanel.itemCountLabel.fmt.txt");
			}
		}
		
		if (_noneStr == null) { 
			_noneStr = RB.getStringResource("CustomTableViewerPanel.itemCountLabel.none.txt");
		}
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		setLayout(layout);
		
		// After a find, each visible item's check mark is set again from isChecked. Items with no
		// data are unchecked. postFind runs before the count update, so overrides see the new
		// check marks.
		_tableFilterPanel = new TableFilterPanel(this, SWT.NONE) {
			protected void viewerFiltered() {
				// post find row selection to be checked items
				TableItem[] items = CustomTableViewerFilterPanel.this._tableViewer.getTable().getItems();
				int nItems=items.length;
				for (int i=0; i<nItems; i++) {
					TableItem item = items[i];
					Object element = item.getData();
					if (element!=null)
						item.setChecked(CustomTableViewerFilterPanel.this.isChecked(element));
					else
						item.setChecked(false);
				}
				CustomTableViewerFilterPanel.this.postFind();
				CustomTableViewerFilterPanel.this.updateItemCountLabel();
			}
		};
		GridData gd = new GridData(SWT.LEFT,SWT.CENTER,true,true);
		gd.horizontalSpan = 2;
		_tableFilterPanel.setLayoutData(gd);
		_tableFilterPanel.setTableViewer(_tableViewer);
		_tableFilterPanel.setColumnProvider(_tableViewer.getColumnProvider());
		_tableFilterPanel.setFilterColumns(filterColumns);
		
		// The link appears only for check-style tables that have not opted out. Without it, the
		// count label spans both grid columns.
		boolean addSelectAllLink = isCheckStyleConstantSetOnCustomTableViewer() && !_noSelectAll;
		
		_itemCountLabel = new Label(this,SWT.NONE);
		gd = new GridData(SWT.LEFT,SWT.CENTER,true,false);
		// Width is sized for the longer of the none message and the format filled with 999999 per
		// count. For example, "{0} items" gives "999999 items", 12 characters, so counts up to six
		// digits fit.
		int maxChars = _noneStr.length();
		if (formatStringHasTwoArguments()) {
			maxChars = Math.max(maxChars, AppUtil.format(_fmtStr, Integer.toString(999999), Integer.toString(999999)).length());
		} else {
			maxChars = Math.max(maxChars, AppUtil.format(_fmtStr, Integer.toString(999999)).length());
		}
		gd.minimumWidth = AppUtil.convertWidthInCharsToPixels(AppUtil.calculateFontMetrics(_itemCountLabel), maxChars);
		gd.horizontalSpan = addSelectAllLink ? 1 : 2;
		_itemCountLabel.setLayoutData(gd);
		
		if (addSelectAllLink) {
			LinkLabel selectAllLink = new LinkLabel(this,SWT.NONE);
			selectAllLink.setText(RB.getStringResource("CustomTableViewerPanel.selectAllLink.label.txt"));
			selectAllLink.setToolTipText(RB.getStringResource("CustomTableViewerPanel.selectAllLink.tip"));
			gd = new GridData(SWT.RIGHT,SWT.CENTER,true,false);
			selectAllLink.setLayoutData(gd);
			selectAllLink.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Checks every element the viewer returns. postSelectAll runs before the
					// refresh, and the label is updated last so it counts the new checks.
					List elements = _tableViewer.getElements();
					
					Iterator itr = elements.iterator();
					while (itr.hasNext()) {
						Object element = itr.next();
						_tableViewer.setChecked(element, true);
					}
					
					postSelectAll();
					
					_tableViewer.refresh();
					
					updateItemCountLabel();
				}
			});
		}
		
		tableViewer.addTableRefreshedListener(new ITableRefreshedListener() {
			public void tableRefreshed() {
				updateItemCountLabel();
			}
		});
		
		// Only check-style tables change check state, so only they need the count refreshed on a
		// check change.
		if (isCheckStyleConstantSetOnCustomTableViewer()) {
			tableViewer.addCheckStateListener(new ICheckStateListener() {
				public void checkStateChanged(CheckStateChangedEvent event) {
					updateItemCountLabel();
				}
			});
		}
		
	}
	
	/**
	 * Get the CustomTableViewer set on this panel.
	 */
	public CustomTableViewer getCustomTableViewer() {
		return _tableViewer;
	}
	
	/**
	 * Returns true if CustomTableViewer is style SWT.CHECK and associated with this panel.
	 */
	public boolean isCheckStyleConstantSetOnCustomTableViewer() {
		// Returns false until a viewer has been set.
		return _tableViewer != null ? (_tableViewer.getTable().getStyle() & SWT.CHECK) != 0 : false; 
	}
	
	public void clearFindField() {
		if (_tableFilterPanel != null) {
			_tableFilterPanel.clearFindField();
		}
	}
	
	/**
	 * The checked count is shown whenever the format holds "{1}", whatever the table style.
	 */
	private boolean formatStringHasTwoArguments() {
		return _fmtStr != null ? _fmtStr.contains(ARG2_TOKEN) : false;
	}
	
	/**
	 * -1 means unknown. A total below 1, from no viewer, a null list or no elements, shows the
	 * none message. If getCheckedElements returns null, "-1" is formatted as the checked count.
	 */
	private void updateItemCountLabel() {
		int totalVisibleItems = -1;
		int checkedVisibleItems = -1;
		if (_tableViewer != null) {
			List elements = _tableViewer.getElements();
			if (elements != null) {
				totalVisibleItems = elements.size();
			}
			if (formatStringHasTwoArguments()) {
				Object[] checked = _tableViewer.getCheckedElements();
				if (checked != null) {
					checkedVisibleItems = checked.length;
				}
			}
		}
		
		if (totalVisibleItems < 1) {
			_itemCountLabel.setText(_noneStr);
		} else if (formatStringHasTwoArguments()) {
			_itemCountLabel.setText(AppUtil.format(_fmtStr, Integer.toString(totalVisibleItems), Integer.toString(checkedVisibleItems)));
		} else {
			_itemCountLabel.setText(AppUtil.format(_fmtStr, Integer.toString(totalVisibleItems)));
		}
		// Resizes the label to fit the new text.
		_itemCountLabel.pack();
	}
	
	/**
	 * Hook called after select all has checked every element and before the refresh.
	 */
	protected void postSelectAll() {
		// NOP - to be overridden
	}
	
	/**
	 * Post Find, this method looks through the table items and determines
	 * whether the item holding the element is checked.
	 */
	protected boolean isChecked(Object element)
	{
		Table table = _tableViewer.getTable();
		int nItems=table.getItemCount();
		for(int i=0; i<nItems; i++)
		{
			TableItem item = table.getItem(i);
			if (item != null && element.equals(item.getData()))
				return (item.getChecked());
		}
		return false;
	}
	
	/**
	 * Hook called after a find has restored check marks and before the count label update.
	 */
	protected void postFind() {
		// NOP - to be overridden
	}	
	
}
