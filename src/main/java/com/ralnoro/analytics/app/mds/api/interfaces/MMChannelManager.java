/*
 * Declares one method, returning channels as a raw List.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.util.List;

public interface MMChannelManager {
	public List getChannels();

}
