// Stand-in for the platform's interface (com.ralnoro.console.plugins.TableModelInterface).
package com.ralnoro.console.plugins;

public interface TableModelInterface {
}
