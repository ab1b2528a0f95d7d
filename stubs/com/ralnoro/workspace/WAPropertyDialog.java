// Stand-in for the platform's class (com.ralnoro.workspace.WAPropertyDialog).
package com.ralnoro.workspace;

public class WAPropertyDialog {
}
