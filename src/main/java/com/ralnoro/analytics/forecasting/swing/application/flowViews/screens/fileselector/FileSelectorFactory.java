/*
 * Picks RemoteFileSelector when the adapter's isWIPVersion returns true and LocalFileSelector
 * otherwise, and records the latest choice in the shared static flag.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector;

import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

public class FileSelectorFactory {
	public static boolean isRemoteSelector = false;
	public static FileSelector getFileSelector(PluginAdapter adapter){
		if(adapter.isWIPVersion()){
			isRemoteSelector = true;
		    return new RemoteFileSelector(adapter);
		}
		else{
			isRemoteSelector = false;
		    return new LocalFileSelector(adapter);
		}
	}
}
