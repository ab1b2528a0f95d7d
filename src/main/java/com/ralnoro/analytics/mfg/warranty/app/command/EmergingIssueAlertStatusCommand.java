/*
 * Changes the status of the alerts selected in the emerging-issue table. It reads the selected
 * rows on the UI side and locates the alert status column. It then takes that column's range of
 * values, which must be EIAlertStatusType instances, as the choices offered in a status dialog. If
 * the user confirms, one EIAlertStatusChange is built per selected row, recording the status
 * currently shown in the row as the old status. The batch is sent to the EI workspace and the
 * alerts table is refreshed. A missing view, a missing status column or a range of another type
 * each end in IllegalStateException.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueAlertStatusDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueUtil;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusChange;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class EmergingIssueAlertStatusCommand extends ThreadedCommand {
	
	/**
	 * Raw list of Row objects filled inside runSyncSWT; index i here must match index i of the
	 * alert ID list built from it.
	 */
	private List _selAlertRows;
	/**
	 * Kept as a field so the dialog's result can be read after the Runnable that opened it has
	 * returned.
	 */
	private EmergingIssueAlertStatusDialog _dialog;
	
	protected void execute() throws Exception {
		
		EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView) AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
		if (detailsView == null) {
			throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
		}
		
		//
		// Get the selected alert rows from the table.
		//
		DefaultAlertCategoryDetailsPanel detailsPanel = (DefaultAlertCategoryDetailsPanel)detailsView.getCategoryDetailsPanel();
		final EmergingIssueTablePanel tablePanel = detailsPanel.getTablePanel();
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_selAlertRows = tablePanel.getSelectedAlertRows();
			}
		});
		
		//
		// Get the alert status column index.
		//
		TableMetadata tableMeta = tablePanel.getPagedTablePanel().getTableMetadata();
		// -1 means the table has no alert status column, which ends in the exception at the bottom
		// of this method.
		final int alertStatusColIdx = EmergingIssueUtil.getAlertStatusColumnIndex(tableMeta);
		
		if (alertStatusColIdx != -1) {
		
			//
			// Get the possible values for alert status.
			//
            TableColumnMetadata colMeta = tableMeta.getColumnMetadata(alertStatusColIdx);
            BaseDTO[] values = colMeta.getRangeOfValues();
            
            // The instanceof check tests the array's runtime component type, so an array declared
            // BaseDTO[] but created as EIAlertStatusType[] passes. A zero-length BaseDTO[] does
            // not pass.
            if (values instanceof EIAlertStatusType[]) {
				
            	// IDs are produced in the same order as the selected rows, which lets the loop
            	// below pair alertIds.get(i) with _selAlertRows.get(i).
            	final List alertIds = getAlertIds(tablePanel.getAlertKeyColumnIndex(), _selAlertRows);
            	// The same list serves both as the dialog's choices and as the lookup table for
            	// the old status of each row.
            	final List statusTypes = Arrays.asList(values);
            	
            	//
            	// Show a dialog allowing the user to pick a new value
            	// for alert status.
            	//
            	AppUtil.runSyncSWT(new Runnable() {
            		public void run() {
            			_dialog = new EmergingIssueAlertStatusDialog(AppUtil.getActiveShell(), alertIds, statusTypes);
            			_dialog.open();
            		}
            	});
            	
            	// When the dialog is not confirmed, nothing is sent to the back end and the table
            	// is not refreshed.
            	if (_dialog.returnIsOK()) {
            	
					EIAlertStatusType selAlertStatusType = _dialog.getSelectedAlertStatusType();
					EITableDescriptor eiTd = (EITableDescriptor) tableMeta.getTableDescriptor();
					
					List<EIAlertStatusChange> changes = new ArrayList<EIAlertStatusChange>();
					// The bound comes from the selected rows; alertIds has the same size because
					// it was built from that same list.
					int len = _selAlertRows.size();
					for(int i = 0; i < len; i++) {
						ID alertId = (ID)alertIds.get(i);
						Row row = (Row) _selAlertRows.get(i);
						// The status cell holds the status type's string representation, not the
						// type itself; if no type in the range has that representation, the old
						// status passed on is null.
						String statusTypeAsStringRep = (String)row.getColumnValue(alertStatusColIdx);
						EIAlertStatusType oldStatusType = getAlertStatusTypeByStringRepresentation(statusTypes, statusTypeAsStringRep);
						// The organizer id comes from the table descriptor, so every change in the
						// batch belongs to the organizer whose table is shown.
						EIAlertStatusChange c = new EIAlertStatusChange(eiTd.getAlertOrganizerId(), alertId, oldStatusType, selAlertStatusType);
						changes.add(c);
					}
					
					//
					// Change the alert status in the back end.
					//
					if (!changes.isEmpty()) {
						EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
						proxy.updateMultipleAlertStatus(eiTd.getEICategoryType(), changes);
					
						//
						// Refresh the alerts table.
						//
						RefreshEmergingIssueAlertsCommand cmd = new RefreshEmergingIssueAlertsCommand(true);
						cmd.run();
					}
				}
				
            } else {
            	// The message names the class of the first value, or "null" when the range is
            	// empty.
            	throw new IllegalStateException("Expected range of values for column [" + colMeta.getName()
            			+ "] to be of type " + EIAlertStatusType.class.getName()
            			+ ".  Found type " + (values.length == 0 ? "null" : values[0].getClass().getName()) + " instead.");
            }
            
		} else {
			throw new IllegalStateException("Alert status column not found.");
		}
    }
	
	//
	// Get the IDs of the selected alerts.
	//
	private List getAlertIds(int alertKeyColumnIndex, List alertRows) {
		// Sized to the row count and filled in row order, one ID per row; an empty row list gives
		// an empty ID list.
		List alertIds = new ArrayList(alertRows.size());
		Iterator iter = alertRows.iterator();
		while(iter.hasNext()) {
			Row row = (Row)iter.next();
			Object alertKey = row.getColumnValue(alertKeyColumnIndex);
			// The raw key cell is turned into an ID by EmergingIssueUtil, the same conversion the
			// graph-selection command uses.
			ID alertId = EmergingIssueUtil.getAlertId(alertKey);
			alertIds.add(alertId);
		}
		return alertIds;
	}
	
	//
	// Get an alert status type instance given its string representation.
	//
	private EIAlertStatusType getAlertStatusTypeByStringRepresentation(List statusTypes, String stringRep) {
		// Linear search that stops at the first type whose string representation equals stringRep.
		// It returns null when nothing matches, when the list is empty, or when stringRep is null,
		// because equals(null) is false.
		EIAlertStatusType rval = null;
		Iterator iter = statusTypes.iterator();
		while(rval == null && iter.hasNext()) {
			EIAlertStatusType type = (EIAlertStatusType)iter.next();
			if (type.getStringRepresentation().equals(stringRep)) {
				rval = type;
			}
		}
		return rval;
	}

}
