// Stand-in for the platform's interface (com.ralnoro.console.plugins.CustomTableInterface).
package com.ralnoro.console.plugins;

public interface CustomTableInterface {
}
