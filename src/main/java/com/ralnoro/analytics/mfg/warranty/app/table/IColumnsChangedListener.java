/*
 * Callback, registered on a column provider, fired when its column set changes.
 */
package com.ralnoro.analytics.mfg.warranty.app.table;

import java.util.EventListener;

public interface IColumnsChangedListener extends EventListener {
	
	public void columnsChanged(ColumnsChangedEvent evt);

}
