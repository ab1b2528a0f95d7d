/*
 * Calls PluginAdapterFactory.createPluginAdapter with a null argument and ignores the result.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.adapter;

public class Example1 {

	public static void main(String[] args) {
		PluginAdapterFactory.createPluginAdapter(null);
	}

}
