// Stand-in for the platform's interface (com.ralnoro.console.plugins.ElementInterface).
package com.ralnoro.console.plugins;

public interface ElementInterface {
}
