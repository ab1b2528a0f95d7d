// Stand-in for the platform's class (com.ralnoro.workspace.WAPropertyTab).
package com.ralnoro.workspace;

public class WAPropertyTab {
}
