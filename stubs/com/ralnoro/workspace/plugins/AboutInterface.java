// Stand-in for the platform's class (com.ralnoro.workspace.plugins.AboutInterface).
package com.ralnoro.workspace.plugins;

public class AboutInterface {
}
