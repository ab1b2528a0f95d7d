package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import java.util.ArrayList;

/**
 * The reconciliation settings of a hierarchy, which follow the list of BY variables (the
 * hierarchy levels) as the user changes it.
 */
public interface ReconciliationOptions {

	/**
	 * Rebuilds the reconciliation choices for the given BY variable list (top level first).
	 */
	void updateReconciliationOptions(ArrayList levelList);
}
