/*
 * Declares a single hook that turns a class name into a Class or throws ClassNotFoundException.
 */
package com.ralnoro.analytics.app.mds.plugins;

public interface IPluginClassLoader {
	Class loadClass(String clazzName) throws ClassNotFoundException;
}
