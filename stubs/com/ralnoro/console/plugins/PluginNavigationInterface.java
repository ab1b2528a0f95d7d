// Stand-in for the platform's interface (com.ralnoro.console.plugins.PluginNavigationInterface).
package com.ralnoro.console.plugins;

public interface PluginNavigationInterface {
}
