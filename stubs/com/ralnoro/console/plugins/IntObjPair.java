// Stand-in for the platform's class (com.ralnoro.console.plugins.IntObjPair).
package com.ralnoro.console.plugins;

public class IntObjPair {
}
