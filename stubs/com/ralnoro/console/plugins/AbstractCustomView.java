// Stand-in for the platform's class (com.ralnoro.console.plugins.AbstractCustomView).
package com.ralnoro.console.plugins;

public abstract class AbstractCustomView {
}
