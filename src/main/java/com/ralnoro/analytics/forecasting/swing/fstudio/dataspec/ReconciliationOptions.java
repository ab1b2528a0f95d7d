package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import java.util.ArrayList;

/**
 * A panel of reconciliation options that follows the hierarchy's levels: it is told the level
 * list again whenever the levels change.
 */
public interface ReconciliationOptions {

	/**
	 * Rebuilds the reconciliation choices for the levels (the BY variables in hierarchy order).
	 */
	public void updateReconciliationOptions(ArrayList levelList);
}
