// Stand-in for the platform's class (com.ralnoro.console.plugins.AbstractNode).
package com.ralnoro.console.plugins;

public abstract class AbstractNode {
}
