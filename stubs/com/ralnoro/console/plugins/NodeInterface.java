// Stand-in for the platform's interface (com.ralnoro.console.plugins.NodeInterface).
package com.ralnoro.console.plugins;

public interface NodeInterface {
}
