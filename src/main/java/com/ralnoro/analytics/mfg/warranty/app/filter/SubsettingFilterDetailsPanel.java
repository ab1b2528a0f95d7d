/*
 * Shows the drill-level selections of one SubsettingDataFilter as grids of bordered SWT cells,
 * rebuilt from scratch each time a different filter is set. setFilter triggers onFilterChanged,
 * which disposes the old widgets in _contentPanel and calls createDrillLevelsPanel. That method
 * adds a heading per non-empty drill level and hands each level to createTablePanel.
 * createTablePanel builds either an attribute/selection grid per drill index or one sorted grid
 * from the level's Swing TableModel. Header, plain and link cells come from createColumnHeader,
 * createCell and createHyperlinkCell. A link cell carries its attribute so a click can run a
 * selections command for the current filter.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.command.DrillInformationAttributeSelectionsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BorderPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformationAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.NaturalOrderComparator;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class SubsettingFilterDetailsPanel extends Composite {
	
	/**
	 * Key under which a link cell stores its DrillInformationAttribute, read back by
	 * onAttributeSelectionsLinkSelected.
	 */
	private static final String DRILL_INFO_KEY = "drillInfo";
	
	/**
	 * Filter currently shown; null leaves the content panel empty.
	 */
	private SubsettingDataFilter _filter;
	
	/**
	 * Sole child of this panel; every generated widget lives here, so clearing means disposing its
	 * children while the container itself stays.
	 */
	private Composite _contentPanel;
	
	public SubsettingFilterDetailsPanel(
				final Composite parent,
				final int       style
			) {
		super(parent, style);
		
		// Builds the content panel, so setFilter may be called as soon as the constructor returns.
		init();
	}
	
	public void setFilter(
				final SubsettingDataFilter filter
			) {
		// The rebuild only happens when Util.unequal reports a difference, so setting the same
		// filter again keeps the existing widgets.
		if (Util.unequal(_filter, filter)) {
			_filter = filter;
			onFilterChanged();
		}
	}
	
	public SubsettingDataFilter getFilter() {
		return _filter;
	}

	private void init() {
		// Zero margins let the content panel fill this composite edge to edge.
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth  = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		
		layout = new GridLayout(1, false);
		layout.marginWidth  = 0;
		layout.marginHeight = 0;
		_contentPanel = new Composite(this, SWT.NONE);
		_contentPanel.setLayout(layout);
		_contentPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL,true, true));
	}
	
	private void onFilterChanged() {
		
		// Old widgets must be disposed first; otherwise the new grids would be appended below the
		// previous ones.
		Control[] children = _contentPanel.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].dispose();
		}
		
		if (_filter != null) {
			
			createDrillLevelsPanel();
		}
		
		// Controls were added at several nesting depths, so layout(true, true) recomputes every
		// descendant, not just the direct children.
		_contentPanel.layout(true, true);
	}

	private void createDrillLevelsPanel() {
		
		if (!showDrillInformation()) {
			return;
		}
		
		Label drillLevelSelLabel = new Label(_contentPanel, SWT.WRAP);
		drillLevelSelLabel.setText(RB.getStringResource("SubsettingFilterDetailsPanel.selections.drillLevels.control.label"));
		
		List drillLevels = _filter.getDrillInformation();
		// Sorts the filter's drill list by ascending drill level, so headings appear in level
		// order whatever order the list holds.
		Collections.sort(
			drillLevels,
			new Comparator() {
				
				public int compare(Object o1, Object o2) {
					return ((DrillInformation) o1).getDrillLevel() - ((DrillInformation) o2).getDrillLevel();
				}
			}
		);
		
		Iterator iter = drillLevels.iterator();
		while (iter.hasNext()) {
			DrillInformation drillLevel = (DrillInformation) iter.next();
			// A level without drill indices gets neither a heading nor a table.
			if (drillLevel.getDrillIndices().isEmpty()) {
				continue;
			}
			
			Label drillTypeLabel = new Label(_contentPanel, SWT.WRAP);
			DrillType dt = drillLevel.getDrillType();
			// A level with no drill type still gets a heading, using a placeholder text in the
			// formatted string.
			drillTypeLabel.setText(AppUtil.format(
										RB.getStringResource("SubsettingFilterDetailsPanel.drillType.fmt"),
										(dt != null
													? dt.toString()
													: RB.getStringResource("SubsettingFilterDetailsPanel.drillTypeMissing.txt")
										)
									)
							);
			
			createTablePanel(_contentPanel, drillLevel);
		}
	}
	
	/**
	 * Returns false for an empty list or for a single level with no indices; with two or more
	 * levels it returns true even if every level is empty, in which case only the section label
	 * appears.
	 */
	private boolean showDrillInformation() {
		
		List drillLevels = _filter.getDrillInformation();
		if (drillLevels.isEmpty()) {
			return false;
		}
		
		if (drillLevels.size() == 1) {
			DrillInformation drillLevel = (DrillInformation) drillLevels.get(0);
			return !drillLevel.getDrillIndices().isEmpty();
		}
		else {
			return true;
		}
	}
	
	private void createTablePanel(
				final Composite       parent,
				final DrillInformation drillLevel
			) {
		
		// The TableModel grid is used only when the level has a model and the filter is
		// accessible; every other case goes to the attribute/selection grid.
		if (!drillLevel.hasTableModel() || !_filter.isAccessible()) {
			List drillIndices = drillLevel.getDrillIndices(); 
			int nDrillIndices = drillIndices.size();
			
			for (int drillIndex = 0; drillIndex < nDrillIndices; drillIndex++) {
				
				// Each drill index gets its own two-column panel with a header row, stacked
				// vertically in the parent.
				List attributesLabels = drillLevel.getAttributeLabels();
				GridLayout layout = new GridLayout(2, false);
				layout.marginWidth      = 0;
				layout.marginHeight     = 0;
				layout.horizontalSpacing = 0;
				layout.verticalSpacing   = 0;
				Composite panel = new Composite(parent, SWT.NONE);
				panel.setLayout(layout);
				panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL,true, true));
			
				// With no attribute labels the headers draw their bottom border, closing off the
				// otherwise empty table.
				createColumnHeader(panel, RB.getStringResource("SubsettingFilterDetailsPanel.attrCol.txt"), true, attributesLabels.isEmpty());
				createColumnHeader(panel, RB.getStringResource("SubsettingFilterDetailsPanel.selCol.txt"),  false, attributesLabels.isEmpty());
				
				if (_filter.isAccessible()) {
					// Drill indices are cast to String and paired with each attribute label to
					// look up the attribute shown in a row.
					String theDrillIndex = (String) drillIndices.get(drillIndex);
					
					int nAttrLabels = attributesLabels.size();
					for (int attrIndex = 0; attrIndex < nAttrLabels; attrIndex++) {
			
						DrillInformationAttribute attr  = drillLevel.getDrillInformationAttribute(theDrillIndex, (String) attributesLabels.get(attrIndex));
						String           attrValue = attr.getLabel();
						String           selValue  = attr.getCurrentValueString();
						
						// With three labels, attrIndex 2 is the last row and its cells draw a
						// bottom border.
						boolean lastRow = (attrIndex == (nAttrLabels - 1));
						// An empty current value is shown as a localized placeholder text rather
						// than a blank cell.
						if (AppUtilShared.isEmpty(selValue)) {
							selValue = RB.getStringResource("SubsettingFilterDetailsPanel.allSelections.txt");
						}
						
						// Preview attributes get a clickable label that stores the attribute, so
						// the click handler knows which one was chosen.
						if (attr.isPreviewValueString()) {
							LinkLabel attrSelsLink = createHyperlinkCell(panel, true, lastRow);// / leftcol on, last row
							attrSelsLink.setText(attrValue);
							attrSelsLink.setToolTipText(RB.getStringResource("SubsettingFilterDetailsPanel.attrSelsLink.tip"));
							attrSelsLink.addSelectionListener(
								new SelectionAdapter() {
									
									public void widgetSelected(SelectionEvent e) {
										onAttributeSelectionsLinkSelected((LinkLabel) e.getSource());
									}
								}
							);
							attrSelsLink.setData(DRILL_INFO_KEY, attr);
						}
						else {
							createCell(panel, attrValue, true, lastRow);// / leftcol on, last row
						}
						createCell(panel, selValue,  false, lastRow); // leftcol off, last row
					}
				}
				else {
					// Without access, one row of restricted-access placeholder text is shown, and
					// the break stops further panels even when several drill indices exist.
					String attrValue = RB.getStringResource("DataSelection.restrictedAccess.attribute.txt");
					String selValue  = RB.getStringResource("DataSelection.restrictedAccess.values.txt");
			
					createCell(panel, attrValue, true, true);// / leftcol on, last row
					createCell(panel, selValue, false, true); // leftcol off, last row			
					break;
				}
			}
		}
		else {
			createTablePanelFromSwingTableModel(parent, drillLevel);
		}
	}

	private void createTablePanelFromSwingTableModel(
				final Composite       parent,
				final DrillInformation drillLevel
			) {
		// Builds one grid with a column per model column, a header row, then the model's rows
		// sorted.
		TableModel tm = drillLevel.getTableModel();
		
		int nCols = tm.getColumnCount();
		int nRows = tm.getRowCount();
		
		GridLayout layout = new GridLayout(nCols, false);
		layout.marginWidth      = 0;
		layout.marginHeight     = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing   = 0;
		Composite panel = new Composite(parent, SWT.NONE);
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL,true, true));
		
		
		for (int col = 0; col < nCols; col++) {
			String colName = tm.getColumnName(col);
			createColumnHeader(panel, colName, col == 0, nRows == 0);
		}
		
		// One table row, ordered by natural comparison of its values column by column
		class Row
			implements Comparable
		{
			/**
			 * Each row holds its own comparator in the user's locale, used by compareTo.
			 */
			NaturalOrderComparator comparator = new NaturalOrderComparator(UserUtil.getUserLocale());
			List<String>              values     = new ArrayList<>(nCols);
			
			public int compareTo(Object o) {
				Row other = (Row) o;
				if (values.size() < other.values.size()) return -1;
				if (values.size() < other.values.size()) return  1;
				
				int rv = 0;
				// Stops at the first column that differs, so rows sort by the first column with
				// later columns breaking ties; for ("A","9") and ("A","10") the second column
				// decides.
				for (int i = 0, len = values.size(); i < len && rv == 0; i++) {
					String thisValue  = values.get(i);
					String otherValue = other.values.get(i);
					
					rv = comparator.compare(thisValue, otherValue);
				}
				
				return rv;
			}
		}
		
		List<Row> rows = new ArrayList<>(nRows);
		
		for (int row = 0; row < nRows; row++) {
			Row r = new Row();
			for (int col = 0; col < nCols; col++) {
				// Model cells must be Strings; any other type throws ClassCastException here.
				String selValue = (String) tm.getValueAt(row, col);
				r.values.add(selValue);
			}
			rows.add(r);
		}
		
		Collections.sort(rows);
		
		
		for (int row = 0; row < nRows; row++) {
			Row r = rows.get(row);
			for (int col = 0; col < nCols; col++) {
				String selValue = r.values.get(col);
				// Last row of the sorted list draws the closing bottom border.
				boolean  lastRow =  row == nRows - 1;
				boolean  leftCol = col == 0;
				
				if (AppUtilShared.isEmpty(selValue)) {
					selValue = RB.getStringResource("SubsettingFilterDetailsPanel.allSelections.txt");
				}
			
				createCell(panel, selValue, leftCol, lastRow);
			}
		}
	}

	private void createColumnHeader(
				final Composite  parent,
				final String     label,
				final boolean    leftCol,
				final boolean    noRows
			) {
		// TOP and RIGHT are always drawn, LEFT only on the first column, BOTTOM only when no rows
		// follow; with zero grid spacing neighbouring cells then form one continuous grid.
		BorderPanel panel = new BorderPanel(
										parent,
										SWT.TOP
									|	  (noRows   ? SWT.BOTTOM : 0)
									|	  (leftCol  ? SWT.LEFT   : 0)
									|	  SWT.RIGHT
								);
		panel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		((GridLayout) panel.getLayout()).marginHeight = 3;
		((GridLayout) panel.getLayout()).marginWidth  = 2;
		
		Label hdrLabel = new Label(panel, SWT.CENTER);
		hdrLabel.setText(label);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		// Height is one text line in the label's font; the 100-pixel width hint keeps columns from
		// sizing to their text.
		gd.heightHint = computeHeaderHeight(hdrLabel);
		gd.widthHint  = 100;
		hdrLabel.setLayoutData(gd);
	}
	
	private int computeHeaderHeight(final Label label) {
		// A GC holds a native resource, so it is disposed right after reading the font height.
		GC gc = new GC(label);
		int rval = gc.getFontMetrics().getHeight();
		gc.dispose();
		return rval;
	}

	private void createCell(
				final Composite  parent, 
				final String     value, 
				final boolean    leftCol,
				final boolean    lastRow
			) {
		// Only value columns of a filter without access get the restricted icon; attribute columns
		// never do.
		boolean iconVisible = !leftCol && _filter != null && !_filter.isAccessible();
		
		// The bottom-left cell of a grid, for example, gets TOP|BOTTOM|LEFT|RIGHT.
		BorderPanel panel = new BorderPanel(
										parent,
										SWT.TOP
									|	  (lastRow  ? SWT.BOTTOM : 0)
									|	  (leftCol  ? SWT.LEFT   : 0)
									|	  SWT.RIGHT
								);
		// Two columns put the icon and text side by side; without an icon the text takes the first
		// column.
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 2;
		layout.marginWidth  = 4;
		panel.setLayout(layout);
		panel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// INHERIT_DEFAULT makes the child labels show the white cell background.
		panel.setBackgroundMode(SWT.INHERIT_DEFAULT);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		if (iconVisible) {
			Label iconLabel = new Label(panel, SWT.NONE);
			Image image = AppUtil.createAccessRestrictedImage();
			iconLabel.setImage(image);
		}
		
		Label rowLabel = new Label(panel, SWT.WRAP);
		rowLabel.setText(value);

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.widthHint = 100;
		rowLabel.setLayoutData(gd);
	}
	
	/**
	 * Unlike createCell, adjusts the BorderPanel's existing GridLayout; the caller sets the link's
	 * text, tooltip, listener and data.
	 */
	private LinkLabel createHyperlinkCell(
				final Composite  parent, 
				final boolean    leftCol,
				final boolean    lastRow
			) {
			BorderPanel panel = new BorderPanel(
											parent,
											SWT.TOP
										|	  (lastRow ? SWT.BOTTOM : 0)
										|	  (leftCol ? SWT.LEFT   : 0)
										|	  SWT.RIGHT
									);
			panel.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
			panel.setBackgroundMode(SWT.INHERIT_DEFAULT);
			panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			
			((GridLayout) panel.getLayout()).marginHeight = 2;
			((GridLayout) panel.getLayout()).marginWidth  = 4;
			
			LinkLabel rowLink = new LinkLabel(panel, SWT.WRAP);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
			gd.widthHint = 100;
			rowLink.setLayoutData(gd);
			
			return rowLink;
		}

	private void onAttributeSelectionsLinkSelected(
				final LinkLabel link
			) {
		// A link with no stored attribute does nothing; otherwise the command runs immediately
		// with the current filter's id.
		DrillInformationAttribute attribute = (DrillInformationAttribute) link.getData(DRILL_INFO_KEY);
		if (attribute != null) {
			DrillInformationAttributeSelectionsCommand cmd = new DrillInformationAttributeSelectionsCommand(
																		_filter.getId(),
																		attribute
																	);
																	
			cmd.run();
		}
	}	
}
