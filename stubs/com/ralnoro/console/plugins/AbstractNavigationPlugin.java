// Stand-in for the platform's class (com.ralnoro.console.plugins.AbstractNavigationPlugin).
package com.ralnoro.console.plugins;

public abstract class AbstractNavigationPlugin {
}
