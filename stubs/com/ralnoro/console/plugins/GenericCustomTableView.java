// Stand-in for the platform's class (com.ralnoro.console.plugins.GenericCustomTableView).
package com.ralnoro.console.plugins;

public class GenericCustomTableView {
}
