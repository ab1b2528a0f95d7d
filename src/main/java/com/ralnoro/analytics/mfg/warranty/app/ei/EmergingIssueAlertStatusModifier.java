/*
 * Lets a JFace table cell editor change an alert's status in the paged Emerging Issue details
 * table. getValue maps the row's stored status to its index in the column's range of allowed
 * values and records it as the old status. modify maps the chosen index back to a status, reads
 * the alert's identity from the row and the table descriptor, and runs an
 * UpdateEmergingIssueAlertStatusCommand only if the status really changed. The command is handed
 * this modifier, and the getters expose the values captured during the edit.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.UpdateEmergingIssueAlertStatusCommand;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.util.Util;

import java.util.Iterator;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Item;

/**
 * Cell Modifier for editing alert status values in an Emerging Issue category details
 * table.
 */
public class EmergingIssueAlertStatusModifier implements ICellModifier {

	private PagedTablePanel _tablePanel;
	private ID _alertOrganizerId;
	private ID _alertId;
	/**
	 * Set by getValue, which the cell editor flow calls before modify. modify compares against
	 * whatever the most recent getValue recorded.
	 */
	private EIAlertStatusType _oldStatus;
	private EIAlertStatusType _newStatus;
	private EIType _eiCategoryType;
	
	public EmergingIssueAlertStatusModifier(PagedTablePanel tablePanel) {
		_tablePanel = tablePanel;
	}
	
	public ID getAlertOrganizerId() {
		return _alertOrganizerId;
	}

	public ID getAlertId() {
		return _alertId;
	}
	
	public EIType getEICategoryType() {
		return _eiCategoryType;
	}
	
	public EIAlertStatusType getOldAlertStatusType() {
		return _oldStatus;
	}
	
	public EIAlertStatusType getNewAlertStatusType() {
		return _newStatus;
	}
	
	/**
	 * Only columns that have both a matching name property and a cell editor can be edited; the
	 * element itself is not examined. The loop stops at the first match, and a provider with no
	 * columns gives false.
	 */
	public boolean canModify(Object element, String property) {
		boolean modify = false;

		CustomTableViewer tableViewer = _tablePanel.getTableViewer();
		ITableColumnProvider colProvider = tableViewer.getColumnProvider();
		
		Iterator iter = colProvider.getAllColumnInfo().iterator();
		while ((! modify) && iter.hasNext()) {
			ColumnInfo info = (ColumnInfo) iter.next();
			modify = (info.getNameProperty().equals(property) && (info.getCellEditor() != null));
		}
		
		return modify;
	}

	public Object getValue(Object element, String property) {
		Object rval = null;		
		
		// get table metadata
		TableMetadata tableMeta = _tablePanel.getTableMetadata();
		
		// get current alert status value from the selected row
		TableColumnMetadata meta = tableMeta.getColumnMetadata(property);
		int colIdx = meta.getColumnIndex();
		int relColIdx = meta.getRelatedColumnIndex();
		Object colVal = ((Row)element).getColumnValue(colIdx);
		// A related column index other than -1 means the status value is stored in another column,
		// so that value takes the place of the displayed one.
		if (relColIdx != -1) {
			colVal = ((Row)element).getColumnValue(relColIdx);
		}
		
		BaseDTO[] values = meta.getRangeOfValues();	
		// The first matching status wins. For example, with range [A, B, C] and a column value
		// equal to B's internal representation, this returns Integer 1 and sets _oldStatus to B.
		// If nothing matches, it returns null and leaves _oldStatus unchanged.
		for (int i = 0; i < values.length && (rval == null); i++) {
			BaseDTO value = values[i];
			if (! (value instanceof EIAlertStatusType)) {
				throw new IllegalStateException("Alert status is not an instance of " + 
						EIAlertStatusType.class.getName());
			}
			EIAlertStatusType statusType = (EIAlertStatusType) value;
			if (statusType.getInternalRepresentation().equals(colVal)) {
				rval = new Integer(i);
				_oldStatus = statusType;
			}
		}
		
		return rval;
	}
	
	public void modify(Object element, String property, Object value) {
		if (element instanceof Item) {
			// JFace may pass the table Item instead of the row, so the Row is taken from the
			// item's data.
			element = ((Item) element).getData();
		}
		
		// get table metadata
		TableMetadata tableMeta = _tablePanel.getTableMetadata();
		
		// get new alert status type
		TableColumnMetadata meta = tableMeta.getColumnMetadata(property);
		BaseDTO[] values = meta.getRangeOfValues();
		// The value is the index produced by the editor, which is the same index getValue returned
		// against the same range.
		int idx = ((Integer) value).intValue();
		BaseDTO newValue = values[idx];
		if (! (newValue instanceof EIAlertStatusType)) {
			throw new IllegalStateException("Alert status is not an instance of " + 
					EIAlertStatusType.class.getName());
		}		
		
		// get the alert identity from the selected row
		Row row = (Row) element;
		Object alertKey = row.getColumnValue(
				EmergingIssueUtil.getAlertKeyColumnIndex(tableMeta));
		EITableDescriptor eiTd = (EITableDescriptor) tableMeta.getTableDescriptor();
		// All identity fields are filled in before the command is created with this modifier, so
		// its getters already reflect this edit.
		_alertOrganizerId = eiTd.getAlertOrganizerId();
		_eiCategoryType = eiTd.getEICategoryType();
		_alertId = EmergingIssueUtil.getAlertId(alertKey);
		_newStatus = (EIAlertStatusType) newValue;

		// Only modify the alert status if values are actually different
		if (Util.unequal(_oldStatus, _newStatus)) {
			UpdateEmergingIssueAlertStatusCommand cmd =
					new UpdateEmergingIssueAlertStatusCommand(this);
			cmd.run();
		}
	}
}
