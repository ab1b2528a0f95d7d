package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

/**
 * The {@link EmergingIssueUtil} is a helper class for Emerging Issue UI presentation components.
 */
public final class EmergingIssueUtil {

	/**
	 * All members are static, so no instance is needed.
	 */
	protected EmergingIssueUtil() {}
	
	/**
	 * Returns the logical identifier for the specified alertKey.
	 * @param alertKey the alert key element from a table row.
	 * @return {@link ID} which can be used for comparing equality of an alert key from a table
	 * row with the alert identifier of an alert message event.
	 */
	public static ID getAlertId(Object alertKey) {
		// Non-ID keys are wrapped using their toString() so a table cell value can be compared
		// with an alert ID. A null key throws NullPointerException.
		return (alertKey instanceof ID) ? ((ID) alertKey) : new ID(alertKey.toString());
	}
	
	/**
	 * Returns the column index containing the alert key
	 * @param tableMeta the table metadata.
	 * @return int the column index containing the alert key
	 */
	public static int getAlertKeyColumnIndex(TableMetadata tableMeta) {
		int colIndex = -1;
		
		// Metadata columns are 1-based. The loop stops at the first key column and returns that
		// column's own index, or -1 if none is found.
		for (int i = 1, n = tableMeta.getColumnCount(); i <= n && colIndex == -1; i++) {
			TableColumnMetadata colMeta = tableMeta.getColumnMetadata(i);
			if (colMeta.isKeyColumn()) colIndex = colMeta.getColumnIndex();
		}
		
		return colIndex;
	}
	
	/**
	 * Returns the column index that is modifiable by the user and can alter the alert status of
	 * a row in the Emerging Issue alert table.
	 * @param tableMeta the table metadata.
	 * @return int the column index containing the alert status, or -1 if the
	 * alert status column is not discoverable.
	 */
	public static int getAlertStatusColumnIndex(TableMetadata tableMeta) {
		int colIndex = -1;
		
		// This returns the loop position i, unlike the key lookup. The first editable column whose
		// value range is an EIAlertStatusType[] wins.
		for (int i=1, n=tableMeta.getColumnCount(); i<=n && colIndex==-1; i++) {
			TableColumnMetadata colMeta = tableMeta.getColumnMetadata(i);
			if (colMeta.isEditable() && colMeta.getRangeOfValues() instanceof EIAlertStatusType[]) {
				colIndex = i;
			}
		}
		
		return colIndex;
	}
}
