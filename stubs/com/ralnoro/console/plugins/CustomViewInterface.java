// Stand-in for the platform's interface (com.ralnoro.console.plugins.CustomViewInterface).
package com.ralnoro.console.plugins;

public interface CustomViewInterface {
}
