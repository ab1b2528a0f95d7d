/*
 * Extends ServerObj with its tables as a raw List.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.util.List;

public interface Library extends ServerObj {
	public List getTables();

}
