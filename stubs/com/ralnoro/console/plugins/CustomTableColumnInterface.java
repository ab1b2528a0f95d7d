// Stand-in for the platform's interface (com.ralnoro.console.plugins.CustomTableColumnInterface).
package com.ralnoro.console.plugins;

public interface CustomTableColumnInterface {
}
